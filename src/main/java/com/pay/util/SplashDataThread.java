package com.pay.util;

import android.os.Message;

import com.unionpay.upomp.lthj.plugin.ui.SplashActivity;

public final class SplashDataThread extends Thread {
    private byte[] data;
    private SplashActivity activity;

    public SplashDataThread(SplashActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Must be called before start(). run reads data once, and a null is posted as a null obj.
     */
    public final void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public final void run() {
        Message msg = Message.obtain();
        msg.obj = this.data;

        // The message carries only obj. The handler from getHandler() receives it on its own thread.
        SplashActivity.getHandler(this.activity).sendMessage(msg);
    }
}
