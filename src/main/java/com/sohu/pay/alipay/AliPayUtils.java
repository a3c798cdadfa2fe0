/*
 * Helpers for the Alipay flow. readStream drains an input stream into one string.
 * createProgressDialog builds and shows a blocking progress dialog whose cancel listener forwards
 * a back-key press to the owning activity. Each instance also holds two encrypted byte arrays
 * through plain getters and setters.
 */
package com.sohu.pay.alipay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 支付宝工具类
 * 
 */
public class AliPayUtils{
	
	
	/**
	 * Plain holders of the card's encrypted expiry year and month; the getters return the stored
	 * array itself, not a copy.
	 */
	private byte[] encryptedYear;
    
    private byte[] encryptedMonth;

	
	/**
	 * 获取数据流中的内容
	 * 
	 * @param inputStream
	 * @return
	 */
	public static String readStream(InputStream inputStream)
    {
        // No charset is passed to InputStreamReader, so the bytes are decoded with the platform
        // default charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        String line = null;
        StringBuilder stringBuilder = new StringBuilder();
        
        try
        {
            // readLine strips line terminators and nothing is appended between lines, so "a\nb"
            // comes back as "ab".
            while ((line = reader.readLine()) != null)
            {
                stringBuilder.append(line);
            }
        }
        catch (IOException e)
        {
            // On a read failure the exception is only printed, and the text read so far is still
            // returned.
            e.printStackTrace();
        }
        finally
        {
            try
            {
            	// The caller's stream is closed here even after a read error, so it cannot be read
            	// again afterwards.
            	inputStream.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        
        return stringBuilder.toString();
    }
	
	/**
	 * 创建ProgressDialog，并显示（无标题，不可取消）
	 * 
	 * @param context
	 * @param title
	 * @param message
	 * @param cancel
	 * @return
	 */
	public static ProgressDialog createProgressDialog(Context context, CharSequence title, CharSequence message, boolean cancel)
    {
        // context is cast to Activity below, so passing any other kind of Context throws
        // ClassCastException.
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(null);
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(false);
        // Not cancelable, so the back key does not close it; it stays until the code dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setOnCancelListener(new CancelListener((Activity)context));
        progressDialog.show();
        
        return progressDialog;
    }
    
    /**
     * 功能描述：取消监听器，返回上一层
     */
    static final class CancelListener implements DialogInterface.OnCancelListener
    {
        private Activity activity;
        
        CancelListener(Activity activity)
        {
            this.activity = activity;
        }
        
        public final void onCancel(DialogInterface dialog)
        {
            // Reports the cancel to the activity as a back-key press with a null KeyEvent, so the
            // activity's onKeyDown must accept a null event.
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        }
    }
    
    public byte[] getEncryptedYear()
    {
        return this.encryptedYear;
    }
    
    public void setEncryptedYear(byte[] encryptedYear)
    {
        this.encryptedYear = encryptedYear;
    }
    
    public byte[] getEncryptedMonth()
    {
        return this.encryptedMonth;
    }
    
    public void setEncryptedMonth(byte[] encryptedMonth)
    {
    	this.encryptedMonth = encryptedMonth;
    }
}
