package cn.alletia.nga.plugin.tit.core.ngJsBridge;

import cn.alletia.nga.common.Delegate;

final class ConfirmStatCallback implements Delegate.Callback {

    ConfirmStatCallback(ConfirmDownloadStatListener parent) {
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
