/*
 * Entry screen for a payment: on create it shows a loading dialog and fetches the order's channel
 * info on a background thread. A handler on the main thread then either finishes with a result
 * code for the caller or opens SohuPay with the order and channel info under request code 1000. A
 * zero pay amount finishes with "0000", a failed server result is mapped to a four-digit code, and
 * no response gives "8002". A second path, checkVersionUpdate, fetches the same data, runs a
 * simulated progress loop, and then opens SohuPay or shows an error dialog that closes the screen.
 */
package com.sohu.pay.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;

import com.pay.util.PayUtils;
import com.sohu.aota.Base;
import com.sohu.pay.SohuPluginLink;
import com.sohu.pay.net.JsonHttpClient;
import com.sohu.pay.net.LoadingDialog;
import com.sohu.pay.net.PayManager;
import com.sohu.pay.net.RequestInfo;
import com.sohu.pay.net.VersionStore;
import com.sohu.pay.order.OrderInfo;
import com.sohu.pay.result.GetPayInfoResult;

public class StartSohuPayActivity extends BaseActivity {
	
	ChannelInfoHandler channelInfoHandler;
	GetPayInfoResult channelInfo=null;
	private LoadingDialog progressDialog = null;
	/**
	 * dowork fills one slot per call and progress is set to the returned count, so the loop stops
	 * after 100 calls with indices 0 to 99 filled. Neither counter is reset, so a later
	 * DownloadThread finds progress already at 100.
	 */
	private int[] progressValues = new int[100];
	private int progressCount = 0;
	private int progress=0;
	private ProgressHandler progressHandler;
	private OrderInfo orderInfo;
	/**
	 * Message codes that DownloadThread sends and ProgressHandler switches on.
	 */
	private static final int GETING=1;
	private static final int GET_ERROR=-1;
	private static final int SETUP = 2;

    @Override    


	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		try {
			// A failure here is only printed, and setup continues.
			Base.getInstance(getApplicationContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		PayManager.getInstance().addActivity(this);
		Bundle extras = this.getIntent().getExtras();  
		// The intent extras must contain "orderInfo", because both request builders read it.
		orderInfo=(OrderInfo)extras.getSerializable("orderInfo"); 
		
		// The dialog is shown before the thread starts, so ChannelInfoHandler can always dismiss
		// it through closeProgressDialog.
		showProgressDialog("正在加载中...");
		channelInfoHandler = new ChannelInfoHandler();
		new ChannelInfoThread().start();
	}
	
	private void showProgressDialog(String message)
	{
		// The dialog is created only when none exists, so the message is set only then. A later
		// call while a dialog exists reuses the earlier message.
		if (progressDialog == null) {
			progressDialog = LoadingDialog.create(this);
			LoadingDialog.setMessage(message);
		}
		progressDialog.show();
	}
	
	private void closeProgressDialog()
	{
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Clearing the field lets the next showProgressDialog build a fresh dialog with a new
			// message.
			progressDialog = null;
		}
	}
	
	public void checkVersionUpdate()
	{
		progressHandler = new ProgressHandler();
		new DownloadThread().start();
	}
	
	/**
	 * 模拟下载
	 */
	public int dowork()
	{
		// Math.random()*100 cast to int gives 0 to 99. For example, the first call stores one such
		// value at index 0 and returns 1.
		progressValues[progressCount++]=(int)(Math.random()*100);
		return progressCount;
	}
	
	final class ChannelInfoThread extends Thread{
		private StartSohuPayActivity activity;
		private ChannelInfoThread(){
			activity = StartSohuPayActivity.this;
		}
		public final void run() {
			// Taken before the post, so obj stays null when the post fails. That null leads to
			// result "8002".
			Message msg = activity.channelInfoHandler.obtainMessage();
			RequestInfo info = PayUtils.buildBaseOrderRequest(activity.orderInfo,
					activity);
	        JsonHttpClient client = new JsonHttpClient(info.uri);
	        GetPayInfoResult result=null; 
	        String responseInfo="";
	        Log.i("StartSohuPayActivity", info.postValues.toString());
			if(client.post(info.postValues.toString()) == true)
			{
				responseInfo=client.getResponse();
				Log.i("StartSohuPayActivity", responseInfo);
				if(responseInfo != null)
				{
					result=PayUtils.parsePayChannelResult(responseInfo);
				}	
				// Set whenever the post succeeds, even if the response was null and result is
				// still null.
				msg.obj = result;	
			}
			msg.sendToTarget();
		}
	}
	final class ChannelInfoHandler extends Handler {
		private StartSohuPayActivity activity;
		private ChannelInfoHandler(){			
			activity = StartSohuPayActivity.this;
		}
		public final void handleMessage(Message msg) {
			closeProgressDialog();
			channelInfo = (GetPayInfoResult) msg.obj;
			// Only result "1" continues. Any other result, or null, finishes this screen with a
			// code.
			if (channelInfo != null && "1".equals(channelInfo.getResult())){
				// The cast truncates toward zero, so "0.99" also counts as zero and finishes with
				// "0000". A non-numeric value throws NumberFormatException.
				if((int) Double.parseDouble(channelInfo.getPaymoney()) == 0)
				{	
					Bundle bundle = new Bundle();
					bundle.putString("result","0000");
					Intent intent = new Intent();
					intent.putExtras(bundle);
					activity.setResult(1000, intent);
					activity.finish(); 
				}
				else {
					Intent intent=new Intent();
					Bundle bundle=new Bundle();
					bundle.putSerializable("orderInfo", activity.orderInfo);
					bundle.putSerializable("getChannelInfo", activity.channelInfo);
					intent.putExtras(bundle);
					intent.setClass(activity.getApplicationContext(), SohuPay.class);					 
					activity.startActivityForResult(intent, 1000);
				}
				
			} else {
				if(channelInfo!=null)
				{
					// Maps the server code to the caller's code. For example, "-27" gives "8004",
					// "-45" gives "8014", "-25" and "-29" stay "0000", and any unlisted code gives
					// "8030".
					String mobileBackCode="0000";		
					String resultCode=channelInfo.getResult();
					if("-25".equals(resultCode))
					{
						mobileBackCode="0000";
					}
					else if("-29".equals(resultCode))
					{
						mobileBackCode="0000";
					}
					else if("1".equals(resultCode))
					{
						mobileBackCode="0000";
					}
					else if("-6".equals(resultCode))
					{
						mobileBackCode="8003";
					}
					else if("-6".equals(resultCode))
					{
						mobileBackCode="8003";
					}	
					else if("-27".equals(resultCode))
					{
						mobileBackCode="8004";
					}
					else if("-18".equals(resultCode))
					{
						mobileBackCode="8005";
					}
					else if("-26".equals(resultCode))
					{
						mobileBackCode="8006";
					}
					else if("-7".equals(resultCode))
					{
						mobileBackCode="8007";
					}
					else if("-28".equals(resultCode))
					{
						mobileBackCode="8007";
					}
					else if("-24".equals(resultCode))
					{
						mobileBackCode="8008";
					}
					else if("-30".equals(resultCode))
					{
						mobileBackCode="8009";
					}
					else if("-5".equals(resultCode))
					{
						mobileBackCode="8010";
					}				
					else if("-4".equals(resultCode))
					{
						mobileBackCode="8013";
					}		
					else if("-45".equals(resultCode))
					{
						mobileBackCode="8014";
					}			
					else
					{
						mobileBackCode="8030";
					}					
					Bundle bundle = new Bundle();
					bundle.putString("result",mobileBackCode);
					Intent intent = new Intent();
					intent.putExtras(bundle);
					// Every finish from this handler uses result code 1000, with the mapped code
					// under "result".
					activity.setResult(1000, intent);
					activity.finish(); 
				}
				else
				{
					Bundle bundle = new Bundle();
					// No parsed result at all, from a failed post or an empty response, is
					// reported as "8002".
					bundle.putString("result","8002");
					Intent intent = new Intent();
					intent.putExtras(bundle);
					activity.setResult(1000, intent);
					activity.finish(); 
				}
				
				
				
			}
		}
		
		
	}
	/**
	 * 提供下载模拟下载数据的线程
	 *
	 */
	final class DownloadThread extends Thread{
		private StartSohuPayActivity activity;
		private JsonHttpClient loader;
		private DownloadThread(){
			activity = StartSohuPayActivity.this;
		}
		public final void run() {

			Bundle bundle = new Bundle();
			Message message = activity.progressHandler.obtainMessage();
			Object lock = new Object();
			RequestInfo info = PayUtils.buildBaseOrderRequest(activity.orderInfo,
					activity);
			loader = new JsonHttpClient(info.uri);
			synchronized (lock) {
				if(loader.post(info.postValues.toString()) == true){
					String responseInfo=loader.getResponse();
					Log.i("StartSohuPayActivity", responseInfo);
					if(responseInfo != null)
					{						
						// Stored straight on the activity, where ProgressHandler's SETUP case
						// later reads it.
						activity.channelInfo=PayUtils.parsePayChannelResult(responseInfo);
					}						
				}
			}
			loader = null;
			
			if (activity.channelInfo != null) {
				String resultCode=activity.channelInfo.getResult();
				VersionStore verStore=new VersionStore(activity);
				if(resultCode.equals("1"))
				{	
					String pluginVersion=activity.channelInfo.getPluginVersion();
					if(pluginVersion!=null&&pluginVersion.length()>0)
					{
						String  storeVersion=verStore.getVersion();
						storeVersion.equals(pluginVersion);
					}
						
					
					// Each of the 100 iterations sends a separate empty GETING message. The reused
					// message's what is then overwritten with SETUP below.
					while (activity.progress <100) {
						activity.progress = activity.dowork();	
						message.what = GETING;										
						activity.progressHandler.sendEmptyMessage(GETING);
					}
					//下载完成后清除掉进度对话框，并通知主UI进行更新操作
					if(activity.progress >= 100)
					{
						// Always sends downloadResult 0, which makes ProgressHandler take the
						// branch that passes the channel info on.
						bundle.putSerializable("getChannelInfo", activity.channelInfo);
						bundle.putInt("downloadResult", 0);
						message.setData(bundle);
						message.what = SETUP;
						message.sendToTarget();
					}							
					loader=null;
					// Returning here skips the GET_ERROR send below, so only one of SETUP and
					// GET_ERROR is sent.
					return;
				}
				else
				{
					Log.i("StartSohuPayActivity", "Get channelInfo failed!!");
				}
			}							
			// Reached when no channel info was parsed or its result is not "1".
			message.what = GET_ERROR;
			message.sendToTarget();
		}				
	}
	
	final class ProgressHandler extends Handler {
		private StartSohuPayActivity activity;
		private ProgressHandler(){			
			activity = StartSohuPayActivity.this;
		}
		public final void handleMessage(Message msg) {

			switch (msg.what) {
			case GETING:
				// No progress bar is shown for the download: a step only moves progress on.
				ProgressBar progressBar=null;
				if (progressBar != null) {
					progressBar.setProgress(activity.progress);
				}
				break;
			case GET_ERROR:
				//下载失败
				if (activity.progressDialog != null) {
					activity.progressDialog.dismiss();
					activity.progressDialog = null;
				}				
				final Dialog dialog = new Dialog(activity);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				// The error dialog uses code "-100". OK closes both the dialog and this activity
				// without setting a result.
				PayUtils.showPayResultDialog(activity,"-100", dialog);
				Button okButton=(Button)dialog.findViewById(SohuPluginLink.getBtn_ok_id_file());	
				okButton.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
						activity.finish();							
					}
				});
				break;
			case SETUP:
				//下载成功
				Bundle bundle = msg.peekData();
				// DownloadThread only sends 0, so the first branch runs. The else branch starts
				// SohuPay without channel info.
				int downloadResult = bundle.getInt("downloadResult");
				if (activity.progressDialog != null) {
					activity.progressDialog.dismiss();
					activity.progressDialog = null;
				}
				if(downloadResult==0||downloadResult==1)
				{
					Intent intent=new Intent();
					Bundle bundleSetup=new Bundle();
					bundleSetup.putSerializable("orderInfo", activity.orderInfo);
					bundleSetup.putSerializable("getChannelInfo", activity.channelInfo);
					intent.putExtras(bundleSetup);
					intent.setClass(activity.getApplicationContext(), SohuPay.class);					 
					activity.startActivityForResult(intent, 1000);
				}
				else
				{
					Intent intent=new Intent();
					Bundle bundleNotSetup=new Bundle();
					bundleNotSetup.putSerializable("orderInfo", activity.orderInfo);
					intent.putExtras(bundleNotSetup);
					intent.setClass(activity.getApplicationContext(), SohuPay.class);					 
					activity.startActivityForResult(intent, 1000);
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Overrides BaseActivity's check and returns false on every call for this activity.
	 */
	@Override
	public boolean isNetworkAvailable() { 
		return false; 
		} 
	
}
