/*
 * Tests the demo's product screen under Robolectric. The screen lists six products, and a tap
 * starts the pay entry screen for a result. The order it passes is serialized, and its sign is the
 * lowercase hex MD5 of its fields. Those fields are joined as key=value pairs in a fixed order and
 * followed by the sign key.
 */
package com.sohu.pay.demo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.sohu.pay.order.OrderInfo;
import com.sohu.pay.ui.StartSohuPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.math.BigInteger;
import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
public class SohuPayDemoActivityTest {

	@Test
	public void showsSixProductsAndATapStartsPayWithASignedOrder() throws Exception {
		SohuPayDemoActivity demo = Robolectric.setupActivity(SohuPayDemoActivity.class);
		ListView list = (ListView) demo.findViewById(R.id.product_list);
		assertEquals(6, list.getAdapter().getCount());
		// DemoLauncher.texts joins a row's texts, each followed by " | ". Row 3 therefore yields
		// three filled fields and a last, empty one.
		assertEquals("AK47 | ak47机枪一顶！ | 4 | ", DemoLauncher.texts(list.getAdapter().getView(3, null, list)));

		// Row 1 is the second product, so its order carries payID "2" and the name of the second
		// pay point.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		IntentForResult started = shadowOf(demo).getNextStartedActivityForResult();
		assertEquals(1000, started.requestCode);
		assertEquals(StartSohuPayActivity.class.getName(), started.intent.getComponent().getClassName());
		OrderInfo order = (OrderInfo) started.intent.getSerializableExtra("orderInfo");
		assertEquals("2", order.getPayID());
		assertEquals(15, order.getOrderno().length());
		// Order number and time are made at tap time, so the expected string takes them from the
		// order itself. The field order here must match the signing code, or the digest differs.
		String signed = "smid=10001&cid=1&pid=1&payID=2&orderno=" + order.getOrderno() + "&ordertime="
				+ order.getOrdertime() + "&name=计费点2&namedesc=拥有此马甲，在敌人面前可以隐身！&YOUR_SIGN_KEY";
		byte[] md5 = MessageDigest.getInstance("MD5").digest(signed.getBytes("UTF-8"));
		// %032x pads the unsigned digest to 32 hex digits. A digest whose first byte is zero still
		// matches a 32-character sign.
		assertEquals(String.format("%032x", new BigInteger(1, md5)), order.getSign());
	}
}
