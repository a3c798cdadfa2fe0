/*
 * Demo screen that lists six hard-coded products. When one is tapped, it builds an OrderInfo,
 * signs it with an MD5 over its fields plus a key, and starts StartSohuPayActivity for a result
 * under request code 1000. The adapter and onItemClick index the same products list by position,
 * and onActivityResult logs the result string that comes back.
 */
package com.sohu.pay.demo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pay.util.PayUtils;
import com.sohu.pay.SohuPluginLink;
import com.sohu.pay.demo.ProductCatalog.Product;
import com.sohu.pay.order.OrderInfo;
import com.sohu.pay.ui.StartSohuPayActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

/**
 * demo应用主界面
 */
public class SohuPayDemoActivity extends Activity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    
	private static String TAG = "SohuPayDemo";
	
	private ListView productList = null;
	private ProductAdapter adapter = null;
    private ArrayList<Product> products;
    private ProgressDialog progressDialog = null;
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        Log.v(TAG, "onCreate");
        setContentView(SohuPluginLink.getTest_main_layout_file());
		
		ProductCatalog catalog = new ProductCatalog();
		// Product is a non-static inner class, so each instance is created through the catalog
		// object.
		Product product = catalog.new Product();
		product.title = "子弹5发！";
		product.desc = "该子弹穿透能力是普通子弹的3倍！";
		product.name = "计费点1";
		product.payId = "1";
		catalog.products.add(product);
		product = catalog.new Product();
		product.title = "隐蔽马甲";
		product.desc = "拥有此马甲，在敌人面前可以隐身！";
		product.name = "计费点2";
		product.payId = "2";
		catalog.products.add(product);
		product = catalog.new Product();
		product.title = "金币5000个";
		product.desc = "2元换取5000金币，使用金币可以购买你想要的武器装备";
		product.name = "计费点3";
		product.payId = "3";
		catalog.products.add(product);
		product = catalog.new Product();
		product.title = "AK47";
		product.desc = "ak47机枪一顶！";
		product.name = "计费点4";
		product.payId = "4";
		catalog.products.add(product);
		product = catalog.new Product();
		product.title = "玫瑰999枚";
		product.desc = "花4元钱，就可以拥有999朵玫瑰！";
		product.name = "计费点5";
		product.payId = "5";
		catalog.products.add(product);
		product = catalog.new Product();
		product.title = "屠龙宝刀";
		product.desc = "此刀无坚不摧，拥有此刀，可以是您的功力至少增加5成！";
		product.name = "计费点6";
		product.payId = "6";
		catalog.products.add(product);
		// The field shares the catalog's list, so a tapped position maps to the same Product the
		// adapter shows.
		products = catalog.products;
		
		productList = (ListView)findViewById(R.id.product_list);
		adapter = new ProductAdapter(this, products);
		productList.setAdapter(adapter);
		productList.setOnItemClickListener(this);
		productList.setOnItemLongClickListener(this);
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		OrderInfo orderInfo = new OrderInfo();
		orderInfo.setCid("1");
		orderInfo.setName(products.get(position).name);
		orderInfo.setNamedesc(products.get(position).desc);
		// The order number is a 10-digit MMddHHmmss stamp plus a random int, cut to 15 characters.
		// For example, 0312143005 with -123456789 gives 0312143005-1234, where the minus sign
		// counts as one of the five random characters.
		String now = new SimpleDateFormat("MMddHHmmss").format(new Date());
		Random random = new Random();
		String orderno = now + random.nextInt();
		orderInfo.setOrderno(orderno.substring(0, 15));
		orderInfo.setOrdertime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		orderInfo.setPayID(products.get(position).payId);
		orderInfo.setPid("1");
		orderInfo.setSmid("10001");
		
		// Name and namedesc are not required; buildSign signs them as empty values when they are
		// missing.
		boolean parmIsOk = orderInfo != null && orderInfo.getCid() != null &&
				orderInfo.getOrderno() != null && orderInfo.getOrdertime() != null &&
				orderInfo.getPayID() != null && orderInfo.getPid() != null && orderInfo.getSmid() != null;
		if (parmIsOk) {
			// 按参数的顺序用=和&连起来，最后拼接签名密钥，再取MD5
			orderInfo.setSign(buildSign(orderInfo));
			
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// The order travels under the key orderInfo. putSerializable requires OrderInfo to be
			// Serializable.
			bundle.putSerializable("orderInfo", orderInfo);
			intent.putExtras(bundle);
			intent.setClass(getApplicationContext(), StartSohuPayActivity.class);
			startActivityForResult(intent, 1000);	
		} else {
			Log.e("SohuPay", "=====>>>>> param errror!!!");
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Returning false leaves the long press unconsumed, so it triggers nothing here.
		return false;
	}
	
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
    
		// Back finishes the activity; every other key returns false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {		
			this.finish();
			return true;
		}
		
		return false;
    }
	
	@Override  
    public void onDestroy() {  
    	super.onDestroy();
        Log.v(TAG, "onDestroy");
    }
	
	/**
	 * 获取支付sign值
	 */
	private static String buildSign(OrderInfo orderInfo) {
		// Joins smid, cid, pid, payID, orderno, ordertime, name and namedesc as key=value pairs
		// with & in that fixed order. It then appends & and the key and returns the lowercase MD5
		// hex. Example:
		// smid=10001&cid=1&pid=1&payID=1&orderno=…&ordertime=…&name=计费点1&namedesc=…&key.
		StringBuilder builder = new StringBuilder();		
		String smid = orderInfo.getSmid();
		builder.append("smid");
		builder.append("=");
		builder.append(smid);
		
		String cid = orderInfo.getCid();
		builder.append("&cid");
		builder.append("=");
		builder.append(cid);
		
		String pid = orderInfo.getPid();
		builder.append("&pid");
		builder.append("=");
		builder.append(pid);
		
		String payID = orderInfo.getPayID();
		builder.append("&payID");
		builder.append("=");
		builder.append(payID);
		
		String orderno = orderInfo.getOrderno();
		builder.append("&orderno");
		builder.append("=");
		builder.append(orderno);		
		
		String ordertime = orderInfo.getOrdertime();
		builder.append("&ordertime");
		builder.append("=");
		builder.append(ordertime);
		
		try{
	   		String name = orderInfo.getName();
	   		builder.append("&name");
	   		builder.append("=");
	   		if (name != null && name.length() > 0) {
	   			// Name and description are URL-decoded before signing, so '+' becomes a space and
	   			// %xx escapes become characters. A null or empty value leaves just name= or
	   			// namedesc=.
	   			builder.append(URLDecoder.decode(name, "utf-8"));
	   		}
	   		
	   		String nameDesc = orderInfo.getNamedesc();
	   		builder.append("&namedesc");
	   		builder.append("=");
	   		if (nameDesc != null && nameDesc.length() > 0) {
	   			builder.append(URLDecoder.decode(nameDesc, "utf-8"));
	   		}	   		
		}catch (UnsupportedEncodingException e) {
			// On this exception the name parts may be only partly written, and signing continues
			// with whatever was built.
			PayUtils.logError(
					"====> exception ", e);	
		}
		
   		builder.append("&");
   		// The key follows a bare & with no label, so it is the last segment hashed.
   		builder.append("YOUR_SIGN_KEY");
   		
		return Md5Util.md5Hex(builder.toString());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String result = null;
		// Only request code 1000, the one used when starting the payment screen, is read; its
		// result extra is logged.
		switch (requestCode) {
			case 1000:
				Bundle bundle = null;
				if(data!=null && (bundle = data.getExtras()) != null) {
					result = bundle.getString("result");
					Log.i("jdoe", "mainSohu #: " + result);
				}
				break;
		}
	}
	
}
