/*
 * Receives the reply to the confirmed-download statistics report and ignores it and any exception;
 * the parent argument is not stored.
 */
package cn.alletia.nga.plugin.tit.core.ngJsBridge;

import cn.alletia.nga.common.Delegate;

final class ConfirmStatCallback implements Delegate.Callback {

    ConfirmStatCallback(ConfirmDownloadStatListener parent) {
    }

    @Override
    public final void onReturn(Object[] objects) {
    }

    @Override
    public final void onException(Exception e) {
    }
}
