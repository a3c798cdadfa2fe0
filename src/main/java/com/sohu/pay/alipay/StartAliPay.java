/*
 * Runs an Alipay payment from an activity and reports success back to it. pay stores the activity,
 * hands the order string and the handler to AliPayRequest, and shows a waiting dialog once the
 * request starts. The handler later receives the result string, closes that dialog and, on status
 * 9000, finishes the activity with a result. The activity and progressDialog fields are shared
 * between pay and the handler, so pay must run before any result message arrives.
 */
package com.sohu.pay.alipay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pay.util.PayUtils;

public class StartAliPay 
{
    /**
     * Keeps the dialog opened in pay so that dismissDialog can close it; it is null when no dialog
     * is showing.
     */
    private ProgressDialog progressDialog = null;
    
    Activity activity = null;
    
    /**
     * 检查支付宝是否可用
     * 
     * @param context
     * @return
     */
    public static boolean isAvailable(Context context)
    {
        return new AliPayChecker(context).check();
    }
    
    public final void pay(Activity act, String orderInfo)
    {
    	this.activity = act;
        try
        {
            AliPayRequest payRequest = new AliPayRequest();
            boolean result = payRequest.pay(orderInfo, handler, 1, act);
            
            if (!result)
            {
                // If the request does not start, no waiting dialog is shown.
                return;
            }
            
            // Closes any dialog left from an earlier pay call before opening a new one, so only
            // one dialog is tracked.
            dismissDialog();
            progressDialog = AliPayUtils.createProgressDialog(act, null, "正在支付", false);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs StartAliPay.
     */
    private Handler handler = new Handler()
    {
        @Override
        public final void handleMessage(Message msg)
        {
            try
            {
            	
                String resultstr = (String)msg.obj;
                PayUtils.logInfo(resultstr);
                
                // Only messages whose what is 1 are acted on; all others just reach the
                // superclass.
                switch (msg.what)
                {
                    case 1:
                        dismissDialog();
                        try
                        {
                        	
                        	String respCode = "";
                        	
                        	// For "resultStatus={9000};memo={}", beginIndex is 0 + 14 = 14 and
                        	// endIndex points at "};memo=", so substring yields "9000". If either
                        	// marker is missing, substring can throw, and the catch below shows
                        	// the raw string.
                        	int beginIndex = resultstr.indexOf("resultStatus=") + "resultStatus={".length();
                            int endIndex = resultstr.indexOf("};memo=");
                            respCode = resultstr.substring(beginIndex, endIndex);
                            // Only 9000 closes the activity; any other status leaves it open with
                            // no message.
                            if (respCode.equals("9000"))
                            {
                            	Bundle data = new Bundle();
                            	data.putString("result", "0000");   
                            	Intent intent = new Intent();
                            	intent.putExtras(data);
                            	// Returns result code 1000 with the extra "result" = "0000" to
                            	// whoever started this activity.
                            	activity.setResult(1000, intent); 
                            	activity.finish();
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setTitle("异常提示");
                            builder.setMessage(resultstr);
                            builder.setPositiveButton("确定", null);
                            builder.show();
                        }
                        
                        break;
                }
                
                super.handleMessage(msg);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    };
    
    /**
     * 关闭等待对话框
     */
    final void dismissDialog()
    {
        try
        {
            // The null check makes repeated calls harmless, and clearing the field afterwards
            // stops the same dialog from being dismissed twice.
            if (null == progressDialog)
            {
                return;
            }
            
            progressDialog.dismiss();
            progressDialog = null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
