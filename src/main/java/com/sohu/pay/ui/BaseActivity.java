/*
 * Base screen that checks for a network on creation and registers itself with the pay manager. It
 * turns key presses and child results into finishing with result code 1000. Child results under
 * request code 1001 carry XML whose respCode decides success, while other request codes pass the
 * child's data straight back. Back calls backButtonClick, which subclasses can override, and
 * exitButtonClick asks before leaving with result 8001.
 */
package com.sohu.pay.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;

import com.pay.util.PayUtils;
import com.sohu.pay.SohuPluginLink;
import com.sohu.pay.net.PayManager;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 基础的Activity
 */
public class BaseActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The return value is ignored; with no network this only shows a dialog, and creation
		// continues.
		this.isNetworkAvailable();
		PayManager.getInstance().addActivity(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back runs backButtonClick only on the first press event, not on auto-repeat; returning
		// false still lets the default back handling run.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			this.backButtonClick();
		} else if (KeyEvent.KEYCODE_MENU == keyCode
				|| KeyEvent.KEYCODE_SEARCH == keyCode) {
			// Returning true consumes the menu and search keys, so nothing else reacts to them.
			return true;
		}
		return false;
	}

	/**
	 * 返回：关闭当前界面
	 */
	public void backButtonClick() {
		this.finish();
	}

	/**
	 * 退出按钮提示
	 */
	public void exitButtonClick() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定要退出吗?");
		builder.setTitle("提示");
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Bundle extras = new Bundle();
						// When the user confirms leaving, the caller receives result code 1000
						// with the extra result=8001.
						extras.putString("result", "8001");
						Intent data = new Intent();
						data.putExtras(extras);
						BaseActivity.this.setResult(1000, data);
						BaseActivity.this.finish();
					}
				});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			 @Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bundle extras = null;
		switch (requestCode) {
		// Success needs respCode 0000 after trimming; data then gets result=0000 and the activity
		// finishes with code 1000. Any other code, or an XML or decoding error, leaves the
		// activity open.
		case 1001:
			if (data != null) {
				extras = data.getExtras();
				byte[] xml = extras.getByteArray("xml");
				try {
					String strXml = new String(xml, "utf-8");
					Bundle resultExtras = new Bundle();

					String respCode = this.readXml(strXml);
					if (respCode != null && !"".equals(respCode.trim())) {
						if ("0000".equals(respCode.trim())) {
							resultExtras.putString("result", "0000");
							data.putExtras(resultExtras);
							BaseActivity.this.setResult(1000, data);
							BaseActivity.this.finish();
						}
					}
				} catch (Exception e) {
				}
			}
			break;
		// Finishes whenever data arrives, but sets the result only when the data has extras.
		case 1002:
			if (data != null) {
				extras = data.getExtras();
				if (null != extras) {
					this.setResult(1000, data);
				}
				this.finish();
			}
			break;
		// Request code 1000 and every unlisted code forward the data and finish only when it has
		// extras; without data or extras the activity stays open.
		case 1000:
			if (data != null) {
				extras = data.getExtras();
				if (null != extras) {
					this.setResult(1000, data);
					this.finish();
				}
			}
			break;
		default:
			if (data != null) {
				extras = data.getExtras();
				if (null != extras) {
					this.setResult(1000, data);
					this.finish();
				}
			}
			break;
		}

	}

	/**
	 * Returns the text of the last direct child of the root named respCode, or an empty string
	 * when there is none or parsing fails; deeper elements are not searched. Example:
	 * <r><respCode>0000</respCode></r> gives "0000".
	 */
	public String readXml(String strxml) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			try {
				// Documents with a DOCTYPE declaration are rejected where the parser supports this
				// feature; otherwise the exception is swallowed and parsing goes on.
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				// 解析器不支持该特性时照常解析
			}
			DocumentBuilder builder = factory.newDocumentBuilder();
			InputStream is = new ByteArrayInputStream(strxml.getBytes("UTF-8"));
			Document doc = builder.parse(is);
			Element root = doc.getDocumentElement();
			NodeList children = root.getChildNodes();
			String respCode = "";
			for (int i = 0; i < children.getLength(); i++) {
				Node child = children.item(i);
				if (child.getNodeName().equals("respCode")) {
					respCode = child.getTextContent();
				}
			}
			if (respCode != null) {
				return respCode;
			} else {
				return "";
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
	
	/**
	 * No network means there is no connectivity manager or no active network. In that case a
	 * dialog offers Wi-Fi settings, and the method returns false without waiting for the user.
	 */
	public boolean isNetworkAvailable() {
		boolean result = true;
		ConnectivityManager conn = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conn == null) {
			PayUtils.logVerbose("couldn't get connectivity manager");
			result = false;
		} else {
			NetworkInfo info = conn.getActiveNetworkInfo();
			if (info == null) {
				// 无网络
				PayUtils.logVerbose("network is not available");
				result = false;
			}
		}

		if (result == false) {
			new AlertDialog.Builder(BaseActivity.this)
					.setTitle("网络不可用")
					.setMessage("请设置网络连接！")
					.setIcon(SohuPluginLink.getRight_drawable_file())
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									Intent setNetwork = new Intent(
											Settings.ACTION_WIFI_SETTINGS);
									BaseActivity.this
											.startActivity(setNetwork);
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							}).show();
		}
		return result;
	}

}
