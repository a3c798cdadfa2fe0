/*
 * Tells whether the Alipay client is installed, by asking PackageManager for its package.
 */
package com.sohu.pay.alipay;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 检查支付宝客户端是否已安装
 */
public class AliPayChecker
{
    /** 支付宝客户端的包名 */
    public static final String PACKAGE_NAME = "com.eg.android.AlipayGphone";
    
    private Context context;
    
    public AliPayChecker(Context context)
    {
        this.context = context;
    }
    
    public boolean check()
    {
        try
        {
            // Throws NameNotFoundException when the package is absent, which becomes false.
            context.getPackageManager().getPackageInfo(PACKAGE_NAME, 0);
            return true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }
}
