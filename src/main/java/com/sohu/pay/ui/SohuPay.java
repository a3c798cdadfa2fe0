/*
 * Shows an order's price and payee details from a GetPayInfoResult passed in by intent, lists its
 * payment channels, and starts payment when a channel row is tapped. Channel type "80" opens
 * ShenZhouPayActivity for result, while "81" and "82" each start a background thread that posts an
 * order request and hands the parsed SubmitOrderResult to a Handler on the main thread. The Alipay
 * handler signs the returned content and passes it to StartAliPay; the UnionPay handler builds a
 * request XML and launches the UnionPay plugin. Each handler field must be assigned before its
 * thread starts, because the thread takes its Message from it.
 */
package com.sohu.pay.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pay.util.PayUtils;
import com.sohu.pay.SohuPluginLink;
import com.sohu.pay.alipay.StartAliPay;
import com.sohu.pay.category.PayCategoryAdapter;
import com.sohu.pay.channel.ChannelInfo;
import com.sohu.pay.command.PluginCommands;
import com.sohu.pay.command.PluginHolder;
import com.sohu.pay.net.JsonHttpClient;
import com.sohu.pay.net.PayManager;
import com.sohu.pay.net.RequestInfo;
import com.sohu.pay.order.OrderInfo;
import com.sohu.pay.result.GetPayInfoResult;
import com.sohu.pay.result.SubmitOrderResult;
import com.unionpay.upomp.lthj.util.PluginHelper;

import java.util.ArrayList;
import java.util.List;

public class SohuPay extends BaseActivity implements OnClickListener{
	private Button helpButton;
	private Button exitButton;
	private TextView payNameView;
	private TextView applyNameView;
	private TextView payContentView;
	private TextView payFeeView;
	private TextView costPriceView;
	ListView listView;
	private List<ChannelInfo> channelList;
	private PayCategoryAdapter channelAdapter;
	/**
	 * The handlers fill these from a successful SubmitOrderResult: payData, paySign and
	 * signedOrder on the Alipay route, and the merchant fields, paySign and requestXml on the
	 * UnionPay route.
	 */
	String payData;
	String paySign;
	String signedOrder;
	String requestXml;
	String merchantId;
	String merchantOrderTime;
	String merchantOrderId;
	PluginHolder xmlSender;
	/**
	 * The order summary and channel list received under "getChannelInfo". It is distinct from the
	 * per-row ChannelInfo locals that share its name.
	 */
	GetPayInfoResult channelInfo;
	OrderInfo orderInfo;
	/**
	 * Created on the main thread just before the matching thread starts, so its messages are
	 * handled there. The thread calls obtainMessage on it, so it must not be null by then.
	 */
	AliPayHandler aliPayHandler;
	UnionPayHandler unionPayHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		PayManager.getInstance().addActivity(this);
		setContentView(SohuPluginLink.getSohumain_layout_file());	 
		
		Bundle extras = this.getIntent().getExtras();  
		// The intent extras must carry both serialized objects, because getData reads channelInfo
		// straight away.
		orderInfo=(OrderInfo)extras.getSerializable("orderInfo");
		channelInfo=(GetPayInfoResult)extras.getSerializable("getChannelInfo");
		
		// findViews must run first, because getData and setListners both use the views it looks
		// up.
		findViews();
		getData();
		setListners();
	}

	public void findViews()
	{
		helpButton =(Button)findViewById(SohuPluginLink.getBtn_help_id_file());					
		exitButton =(Button)findViewById(SohuPluginLink.getBtn_exit_id_file());
		costPriceView=(TextView)findViewById(SohuPluginLink.getTv_pay_costprice_id_file());
		payNameView=(TextView)findViewById(SohuPluginLink.getTv_pay_name_id_file());
		applyNameView=(TextView)findViewById(SohuPluginLink.getTv_applyname_id_file());
		payContentView=(TextView)findViewById(SohuPluginLink.getTv_paycontent_id_file());
		payFeeView=(TextView)findViewById(SohuPluginLink.getTv_pay_fee_id_file());
		listView=(ListView)findViewById(SohuPluginLink.getLvid1_id_file());	
		// A null divider removes the separator lines between channel rows.
		listView.setDivider(null);
		
	}
	public void setListners()
	{		
		helpButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);
		listView.setOnItemClickListener(new ItemClickListener());
	}
	
	public void getData() 
	{
		// Both amounts pass through PayUtils.centsToYuan before the 元 suffix is appended:
		// costPriceView shows getPrice and payFeeView shows getPaymoney.
		costPriceView.setText(PayUtils.centsToYuan(channelInfo.getPrice())+"元");
		payNameView.setText(channelInfo.getPayname());
		applyNameView.setText(channelInfo.getPayNote());
		payContentView.setText(channelInfo.getMerchantname());
		payFeeView.setText(PayUtils.centsToYuan(channelInfo.getPaymoney())+"元");
		channelList=channelInfo.getChannelInfoList();
		channelAdapter=new PayCategoryAdapter(this,channelList);
		listView.setAdapter(channelAdapter);
	}
	/**
	 * The two ids are tested separately. A view that matches neither does nothing, and the new
	 * Intent is used only for the help screen.
	 */
	public void onClick(View view)
	{	
		Intent intent=new Intent();	
		if(view.getId()==SohuPluginLink.getBtn_help_id_file())
		{
			intent.setClass(getApplicationContext(), HelpActivity.class);
			startActivity(intent);	
		}
		if(view.getId()==SohuPluginLink.getBtn_exit_id_file())
		{
			exitButtonClick();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a held back key (repeat count 0) calls exitButtonClick. The
		// method returns false for every key, so it reports none as handled.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {			
			exitButtonClick();			 
		}
		return false;
	}
	/**
	 * Acts only when isNetworkAvailable returns true. A tap while offline, or on a channel type
	 * other than "80", "81" or "82", does nothing.
	 */
	public final class ItemClickListener implements OnItemClickListener {
		private SohuPay activity;
		public ItemClickListener(){
			activity = SohuPay.this;
		}
		public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			if(activity.isNetworkAvailable()==true)
			{
				// The row object comes from the adapter built in getData, so it is one of
				// channelInfo's ChannelInfo entries.
				ChannelInfo channelInfo = (ChannelInfo) activity.listView.getItemAtPosition(position);			
				Intent intent=new Intent();
				Bundle bundle=new Bundle();
				if(channelInfo.getChannelType().equals("80"))
				{
					// ShenZhouPayActivity receives the order, the full channel summary and the
					// tapped channel, and is started with request code 1002.
					bundle.putSerializable("orderInfo", activity.orderInfo);
					bundle.putSerializable("getChannelInfo", activity.channelInfo);
					bundle.putSerializable("channelInfo", channelInfo);
					intent.putExtras(bundle);
					intent.setClass(activity.getApplicationContext(), ShenZhouPayActivity.class);					
					activity.startActivityForResult(intent, 1002);
					
				}
				else if(channelInfo.getChannelType().equals("81"))
				{
					activity.aliPayHandler = activity.new AliPayHandler();
					activity.new AliPayThread().start();
					
				}
				else if(channelInfo.getChannelType().equals("82"))
				{
					activity.unionPayHandler = activity.new UnionPayHandler();
					activity.new UnionPayThread().start();
				}
			}
		}
	}
	
	final class AliPayThread extends Thread{
		private SohuPay activity;
		private AliPayThread(){
			activity = SohuPay.this;
		}
		public final void run() {		
			// Scans every channel and keeps the value from the last type-81 entry: paymoney
			// multiplied by that channel's discount after centsToYuan. With no such entry the
			// request carries "0". Integer.parseInt throws if a channel type is not numeric.
			String payAmount="0";
			ArrayList<ChannelInfo> channelList=activity.channelInfo.getChannelInfoList();
			for(int i=0;i<channelList.size();i++)
			{
				ChannelInfo	channelInfo = channelList.get(i);
				if(Integer.parseInt(channelInfo.getChannelType()) == 81)
				{
					payAmount=PayUtils.multiplyAmounts(
							activity.channelInfo.getPaymoney(),
							PayUtils.centsToYuan(channelInfo.getChannelDiscount())
							);
				}
			}
			// The message is taken before the network call, so msg.obj stays null if the post
			// fails or the response is null. The handler treats null as code "-100".
			Message msg = activity.aliPayHandler.obtainMessage();
			String responseInfo=null;
			SubmitOrderResult submitOrderResult=null;
			RequestInfo info = PayUtils.buildPayRequest(activity.orderInfo,
					activity,
					"81",
					payAmount,
					null,
					null,
					null,
					null);
			JsonHttpClient client = new JsonHttpClient(info.uri);
			if(client.post(info.postValues.toString()) == true)
			{
				responseInfo=client.getResponse();
				if(responseInfo != null)
				{
					submitOrderResult=PayUtils.parseSubmitOrderResult(responseInfo);		
					msg.obj = submitOrderResult;
				}	
			}		
			// Sent on every path, so the handler runs exactly once for each thread.
			msg.sendToTarget();
		}
	}
	final class AliPayHandler extends Handler {
		
		private SohuPay activity;
		private AliPayHandler(){			
			activity = SohuPay.this;
		}
		public final void handleMessage(Message msg) {
			final SubmitOrderResult result = (SubmitOrderResult) msg.obj;
			// Only server result "1" proceeds to Alipay. Every other outcome, including a null
			// result, shows a dialog instead.
			if (result != null && "1".equals(result.getResult()))
			{
				try{
					StartAliPay startAliPay = new StartAliPay();
					// If StartAliPay.isAvailable returns false, the handler returns without a
					// dialog or a result.
					if(!StartAliPay.isAvailable(activity)) return;
					activity.paySign = result.getSign();
					activity.payData = result.getContent();
					// Appends the signature and type in quoted form. For example, content a=1 with
					// sign xyz gives a=1&sign="xyz"&sign_type="RSA".
					activity.signedOrder=activity.payData+"&sign=\""+activity.paySign+"\"&"+"sign_type=\""+"RSA"+"\"";					
					startAliPay.pay(activity, activity.signedOrder);				
				}
				catch(Exception e)
				{
					// Any exception is only logged, and the user sees no dialog.
					android.util.Log.d("sohuPay","Exception is "+e);	
					return;
				}
				
			}		 
			else
			{
				if(result != null)
				{
					final Dialog dialog = new Dialog(activity);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					// PayUtils picks the dialog content from the server code. The OK lookup below
					// needs the layout that call gives the dialog.
					PayUtils.showPayResultDialog(activity,result.getResult(), dialog);
					Button okButton=(Button)dialog.findViewById(SohuPluginLink.getBtn_ok_id_file());	
					okButton.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
							// For "-45" only, OK also returns result "8014" with result code 1002
							// and closes this screen. Other codes just dismiss the dialog.
							if("-45".equals(result.getResult()))
							{
								Bundle bundle = new Bundle();
								bundle.putString("result","8014");
								Intent intent = new Intent();
								intent.putExtras(bundle);
								activity.setResult(1002, intent);
								activity.finish(); 
							}
						}
					});
				}
				else
				{
					// A null result means the post failed or the response was empty. It is shown
					// with code "-100", and OK only dismisses the dialog.
					final Dialog dialog = new Dialog(activity);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					PayUtils.showPayResultDialog(activity,"-100", dialog);
					Button okButton=(Button)dialog.findViewById(SohuPluginLink.getBtn_ok_id_file());	
					okButton.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();	
						}
					});
				}
				
			}
		}
	}
	

	/**
	 * Mirrors AliPayThread but selects the type-82 discount and submits channel "82". Its message
	 * goes to unionPayHandler.
	 */
	final class UnionPayThread extends Thread{
		private SohuPay activity;
		private UnionPayThread(){
			activity = SohuPay.this;
		}
		public final void run() {
			
			String payAmount="0";
			ArrayList<ChannelInfo> channelList=activity.channelInfo.getChannelInfoList();
			for(int i=0;i<channelList.size();i++)
			{
				ChannelInfo	channelInfo = channelList.get(i);
				// As in the Alipay thread, the last matching entry wins and "0" is used when none
				// matches.
				if(Integer.parseInt(channelInfo.getChannelType()) == 82)
				{
					payAmount=PayUtils.multiplyAmounts(
							activity.channelInfo.getPaymoney(),
							PayUtils.centsToYuan(channelInfo.getChannelDiscount())
							);
				}
			}
			Message msg = activity.unionPayHandler.obtainMessage();
			String responseInfo=null;
			SubmitOrderResult  submitOrderResult=null;
			RequestInfo info = PayUtils.buildPayRequest(activity.orderInfo,
					activity,
					"82",
					payAmount,
					null,
					null,
					null,
					null);
			JsonHttpClient client = new JsonHttpClient(info.uri);
			if(client.post(info.postValues.toString()) == true){
				responseInfo=client.getResponse();
				if(responseInfo != null)
				{
					submitOrderResult = PayUtils.parseSubmitOrderResult(responseInfo);
					msg.obj = submitOrderResult;
				}						
			}		
			msg.sendToTarget();
		}
	}
	
	final class UnionPayHandler extends Handler {
		private SohuPay activity;
		private UnionPayHandler(){			
			activity = SohuPay.this;
		}
		public final void handleMessage(Message msg) {
			final SubmitOrderResult result = (SubmitOrderResult) msg.obj;
			// On result "1", copies the merchant id, order time, order id and sign into the
			// activity fields before building the XML.
			if (result != null && "1".equals(result.getResult()))
			{
				try{
					activity.merchantId=result.getMerchantId();
					activity.merchantOrderTime=result.getOrdertime();
					activity.merchantOrderId=result.getOrderId();		
					activity.paySign=result.getSign();
					// The values are concatenated as-is into a single upomp element with
					// application LanchPay.Req. For example, merchantId M1 becomes
					// <merchantId>M1</merchantId>.
					activity.requestXml="<?xml version='1.0' encoding='UTF-8' ?><upomp  application='LanchPay.Req' version='1.0.0' >"
							+"<merchantId>"+activity.merchantId+"</merchantId>"
							+"<merchantOrderId>"+activity.merchantOrderId+"</merchantOrderId>"
							+"<merchantOrderTime>"+activity.merchantOrderTime+"</merchantOrderTime>"
							+"<sign>"+activity.paySign+"</sign>"
							+"</upomp>";						
					activity.xmlSender=new PluginHolder();	
					// hand the request xml over to the UnionPay plugin
					byte[] xmlBytes = activity.requestXml.getBytes();
					Bundle bundle = new Bundle();
					// The bundle given to PluginHelper.LaunchPlugin carries the XML bytes, the
					// command from PluginCommands and a test flag of false.
					bundle.putByteArray("xml", xmlBytes);
					bundle.putString("action_cmd", PluginCommands.pluginCommand);
					bundle.putBoolean("test", false);
					PluginHelper.LaunchPlugin(activity, bundle);
				}
				catch(Exception e)
				{
					// As on the Alipay route, a failure here is only logged.
					android.util.Log.d("sohuPay","Exception is "+e);	
					return;
				}
				
			}		 
			else
			{
				// The failure dialogs are the same as the Alipay handler's: "-45" returns "8014"
				// with result code 1002 and finishes, and null is shown as "-100".
				if(result != null)
				{
					final Dialog dialog = new Dialog(activity);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					PayUtils.showPayResultDialog(activity,result.getResult(), dialog);
					Button okButton=(Button)dialog.findViewById(SohuPluginLink.getBtn_ok_id_file());	
					okButton.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
							if("-45".equals(result.getResult()))
							{
								Bundle bundle = new Bundle();
								bundle.putString("result","8014");
								Intent intent = new Intent();
								intent.putExtras(bundle);
								activity.setResult(1002, intent);
								activity.finish(); 
							}
						}
					});
				}
				else
				{
					final Dialog dialog = new Dialog(activity);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					PayUtils.showPayResultDialog(activity,"-100", dialog);
					Button okButton=(Button)dialog.findViewById(SohuPluginLink.getBtn_ok_id_file());	
					okButton.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();	
						}
					});
				}
				
			}
		}
	}
	
	

}
