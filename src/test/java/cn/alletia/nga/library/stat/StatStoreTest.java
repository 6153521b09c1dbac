/*
 * Runs StatStore and its StatDatabase after a real init against the stub server: one event is
 * inserted, read back by _id, uploaded through HttpNetworkClient with a StatCallback, and polled
 * until that callback's delete has removed it. The second half calls the database directly to
 * check projection, ordering and the count a delete returns.
 */
package cn.alletia.nga.library.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import cn.alletia.nga.common.constants.NetConstants;
import cn.alletia.nga.common.managers.init.Inits;
import cn.alletia.nga.common.net.HttpNetworkClient;
import cn.alletia.nga.common.net.dto.HeaderRequest;
import cn.alletia.nga.library.statstore.StatStore;
import cn.alletia.nga.library.storage.db.InstanceProvider;
import cn.alletia.nga.library.storage.db.StatDatabase;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.AdServer;
import stubs.server.StubServer;

/** Stat events kept in the stat database, and deleted once their upload is answered with 200. */
@RunWith(RobolectricTestRunner.class)
public class StatStoreTest {
    @Test
    public void storedEventsAreReadBackAndDeletedAfterUpload() throws Exception {
        StubServer.start();
        Inits.initAndWait("app1");
        StatStore store = InstanceProvider.getInstance(StatStore.class);
        // insert returns the row id, which the selections below use to find this row alone.
        long id = store.insert(new StatEvent(1, "click".getBytes(), 2, 1000L, 3, "extra"));
        List<StatEvent> events = store.query("_id=?", new String[] {String.valueOf(id)});
        assertEquals(1, events.size());
        assertEquals("click", new String(events.get(0).payload));
        assertEquals(2, events.get(0).priority);
        assertEquals(1000L, events.get(0).timestamp);
        assertEquals("extra", events.get(0).extra);

        // The payload is sent as the body, and the selection given to StatCallback names the one
        // row it deletes.
        HttpNetworkClient.getInstance().submit(new HeaderRequest(AdServer.BASE + NetConstants.sdkBizStat,
                events.get(0).payload), new StatCallback(null, "_id=" + id));
        // Polls at most 200 × 25 ms = 5 seconds, since the delete happens on the client's thread
        // after the answer.
        for (int i = 0; i < 200 && !store.query("_id=?", new String[] {String.valueOf(id)}).isEmpty(); i++) {
            Thread.sleep(25);
        }
        assertEquals(0, store.query("_id=?", new String[] {String.valueOf(id)}).size());

        // The database itself orders, projects and deletes with the arguments it is given.
        StatDatabase db = StatStorageFactory.getDatabase();
        store.insert(new StatEvent(1, "a".getBytes(), 2, 1L, 3, "old"));
        store.insert(new StatEvent(1, "b".getBytes(), 2, 2L, 3, "new"));
        // Only the extend2 column is asked for; the row inserted second, with timestamp 2, comes
        // first under insert_time DESC.
        Cursor c = db.query(new String[] {"extend2"}, "priority=?", new String[] {"2"}, "insert_time DESC");
        assertEquals(1, c.getColumnCount());
        assertTrue(c.moveToFirst());
        assertEquals("new", c.getString(0));
        c.close();
        // Exactly 2 also shows the uploaded event, which had priority 2 too, is already gone.
        assertEquals(2, db.delete("priority=?", new String[] {"2"}));
    }
}
