package cn.alletia.nga.plugin.tit.core.ngJsBridge;

import cn.alletia.nga.common.Delegate;

final class AppStatCallback implements Delegate.Callback {

    AppStatCallback(AppDownloadStatListener appDownloadStatListener) {

    }

    @Override
    public final void onReturn(Object[] objects) {
        Integer code = (Integer) objects[1];
        if (code.intValue() == 200) {
            (new String[1])[0] = "打点成功";
        } else {
            (new String[1])[0] = "打点出错";
        }
    }

    @Override
    public final void onException(Exception e) {
        (new String[1])[0] = "打点出错";
    }
}
