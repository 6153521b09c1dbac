/*
 * Runnable that, when run, fetches the StatStore instance from InstanceProvider and deletes the
 * stored statistics matched by the statIds string given at construction.
 */
package cn.alletia.nga.library.stat;

import cn.alletia.nga.library.storage.db.InstanceProvider;
import cn.alletia.nga.library.statstore.StatStore;

final class DeleteStatTask implements Runnable {
	private String statIds;

	DeleteStatTask(StatStorageFactory storage, String statIds) {
		this.statIds = statIds;
	}

	@Override
    public final void run() {
        StatStore statStore = InstanceProvider.getInstance(StatStore.class);
        statStore.deleteWhere(statIds);
    }
}
