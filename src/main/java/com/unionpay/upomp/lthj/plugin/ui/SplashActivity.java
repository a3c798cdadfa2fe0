/*
 * Hosts the payment plugin. onCreate hands the merchant's order bytes to a SplashDataThread, and
 * the handler later runs start on the UI thread with the bytes it receives. start copies the order
 * fields into the shared AppDataHolder, loads the raw config and opens HomeActivity. Once started
 * is set, the host coming back to the front answers the merchant through backToMerchant. setScreen
 * records the front screen in the static host, so title buttons, menu refreshes and alerts are
 * built on that screen rather than on the hidden host.
 */
package com.unionpay.upomp.lthj.plugin.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;
import android.view.View;
import android.widget.Button;

import com.pay.util.ActivityCallback;
import com.pay.util.ActivityStack;
import com.pay.util.AppDataHolder;
import com.pay.util.PayUtils;
import com.pay.util.SplashDataThread;
import com.pay.util.XmlConfigParser;
import com.sohu.pay.demo.R;
import com.unionpay.upomp.lthj.link.PluginLink;

import java.io.ByteArrayInputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * Entry and host of the plugin: reads the merchant's order and the plugin's config, shows the home
 * screen, and answers the merchant with the last pay result once no plugin screen is left.
 */
public class SplashActivity extends Activity implements ActivityCallback {
	/**
	 * 正在运行的插件宿主
	 */
	static SplashActivity host;
	/**
	 * 前台的插件界面，标题按钮和提示框显示在它上面
	 */
	private Activity screen;
	/**
	 * 关于按钮是否可用
	 */
	boolean aboutEnabled;
	/**
	 * 最近一次支付应答码
	 */
	String respCode = "";
	/**
	 * 首页是否已经显示
	 */
	private boolean started;

	/**
	 * Created with the activity on the UI thread, so start and the HomeActivity launch run there.
	 * msg.obj must be the order bytes, or the cast fails.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			start((byte[]) msg.obj);
		}
	};

	public static Handler getHandler(SplashActivity activity) {
		return activity.handler;
	}

	/**
	 * Ignored while no host is running, so no screen is stored after the host is gone.
	 */
	static void setScreen(Activity activity) {
		if (host != null) {
			host.screen = activity;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the thread starts, so setScreen calls from screens opened later find this
		// host.
		host = this;
		SplashDataThread thread = new SplashDataThread(this);
		thread.setData(getIntent().getByteArrayExtra("xml"));
		thread.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The host comes to the front again only when every plugin screen above it has closed.
		if (started && !isFinishing()) {
			backToMerchant();
		}
	}

	@Override
	protected void onDestroy() {
		// Only the current host clears the static, so an older instance destroyed late cannot wipe
		// out a newer one.
		if (host == this) {
			host = null;
		}
		super.onDestroy();
	}

	/**
	 * 保存订单，读取配置文件，然后显示首页
	 */
	private void start(byte[] order) {
		try {
			AppDataHolder data = AppDataHolder.getInstance();
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new ByteArrayInputStream(order), "UTF-8");
			// Only start tags are looked at, so unknown tags are skipped and a tag given twice
			// keeps its last text. nextText reads the element's text and leaves the parser on its
			// end tag.
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type != XmlPullParser.START_TAG) {
					continue;
				}
				if ("merchantId".equals(parser.getName())) {
					data.merchantId = parser.nextText();
				} else if ("merchantOrderId".equals(parser.getName())) {
					data.merchantOrderId = parser.nextText();
				} else if ("merchantOrderTime".equals(parser.getName())) {
					data.merchantOrderTime = parser.nextText();
				}
			}
		} catch (Exception e) {
			// Without a readable order there is nothing to pay.
			PayUtils.logError("order xml", e);
			// A null order also lands in this catch, because the stream cannot be built. The reply
			// carries whatever respCode holds at this point.
			backToMerchant();
			return;
		}
		// A missing config file shows the "no init file" alert and the plugin stops here.
		byte[] config = new PayUtils(this).readRawResource(R.raw.upomp_lthj_config);
		if (config == null) {
			return;
		}
		new XmlConfigParser().parseConfig(config);
		aboutEnable(true);
		started = true;
		changeSubActivity(new Intent(this, HomeActivity.class));
	}

	public void changeSubActivity(Intent intent) {
		startActivity(intent);
	}

	public void changeTitleButton(String title, View.OnClickListener buttonListener) {
		Button button = new Button(screen);
		button.setText(title);
		button.setOnClickListener(buttonListener);
		screen.getActionBar().setCustomView(button);
		screen.getActionBar().setDisplayShowCustomEnabled(true);
	}

	/**
	 * Answers the merchant with the last pay result and closes every plugin screen.
	 */
	public void backToMerchant() {
		// Built fresh on every call: respCode "0000" gives <respCode>0000</respCode> inside the
		// upomp element. setResult has to come before finish for the merchant's activity to
		// receive the extras.
		String xml = "<?xml version='1.0' encoding='UTF-8' ?><upomp application='LanchPay.Rsp' version='1.0.0'>"
				+ "<respCode>" + respCode + "</respCode></upomp>";
		Intent data = new Intent();
		data.putExtra("xml", xml.getBytes());
		setResult(RESULT_OK, data);
		ActivityStack.getInstance().clear();
		PayUtils.releaseResources();
		finish();
	}

	public void quitNotice() {
		new AlertDialog.Builder(screen)
				.setMessage(R.string.upomp_lthj_hp_quit_notice)
				.setPositiveButton(PluginLink.getStringupomp_lthj_ok(),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								backToMerchant();
							}
						})
				.setNegativeButton(R.string.upomp_lthj_hp_cancel, null).show();
	}

	public void aboutEnable(boolean enable) {
		aboutEnabled = enable;
		// The front screen rebuilds its options menu so it can reflect aboutEnabled. With no
		// screen yet, the flag is only stored.
		if (screen != null) {
			screen.invalidateOptionsMenu();
		}
	}
}
