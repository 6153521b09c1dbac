/*
 * Receives the reply to the download statistics report and discards both results and exceptions;
 * the constructor argument is not kept.
 */
package cn.alletia.nga.plugin.tit.core.ngJsBridge;

import cn.alletia.nga.common.Delegate;

final class AppStatCallback implements Delegate.Callback {

    AppStatCallback(AppDownloadStatListener appDownloadStatListener) {

    }

    @Override
    public final void onReturn(Object[] objects) {
    }

    @Override
    public final void onException(Exception e) {
    }
}
