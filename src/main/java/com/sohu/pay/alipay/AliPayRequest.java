/*
 * Hands an order string to the Alipay client through its content provider and reports the client's
 * result through a Handler message. pay first checks that the provider exists, then calls it on a
 * new thread so the UI thread is not blocked.
 */
package com.sohu.pay.alipay;

import android.app.Activity;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

/**
 * 把订单交给支付宝客户端支付
 */
public class AliPayRequest
{
    /** 支付宝客户端接收订单的 ContentProvider */
    public static final String AUTHORITY = AliPayChecker.PACKAGE_NAME + ".pay";
    
    /**
     * 在后台线程中把订单交给客户端的 "pay" 方法，完成后向 handler 发送 what，obj 为客户端返回的
     * "result" 字符串。客户端不在时返回 false，不发送任何消息。
     */
    public boolean pay(final String orderInfo, final Handler handler, final int what, Activity activity)
    {
        final ContentResolver resolver = activity.getContentResolver();
        final Uri uri = Uri.parse("content://" + AUTHORITY);
        // An unstable client is acquired only as a presence check; null means no provider answers
        // for the authority.
        ContentProviderClient client = resolver.acquireUnstableContentProviderClient(uri);
        if (null == client)
        {
            return false;
        }
        // Released at once because the call below goes through the resolver, not this client.
        client.release();
        
        new Thread()
        {
            @Override
            public void run()
            {
                String result = null;
                try
                {
                    // The order travels as the call's argument; a null bundle leaves the result
                    // null.
                    Bundle reply = resolver.call(uri, "pay", orderInfo, null);
                    result = (null == reply) ? null : reply.getString("result");
                }
                catch (Exception e)
                {
                    // 客户端中途退出等，把异常交给 handler 显示
                    result = e.toString();
                }
                // Sent on every path, so the handler always gets exactly one message per
                // successful pay call.
                handler.sendMessage(handler.obtainMessage(what, result));
            }
        }.start();
        return true;
    }
}
