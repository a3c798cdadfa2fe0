/*
 * Stand-in for the Alipay client app that AliPayRequest hands the signed order to.
 * It is not the real client: tests register it at AliPayRequest.AUTHORITY (and install
 * AliPayChecker.PACKAGE_NAME so the SDK sees the client). It answers every order unpaid
 * (cancelled) unless a test's own call (setPaying) sets it paying.
 */
package stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

public final class AliPayClient extends ContentProvider {
	private static volatile boolean paying;
	private static volatile String lastOrder;

	public static void setPaying(boolean value) {
		paying = value;
	}

	/** The order the client was handed last. */
	public static String lastOrder() {
		return lastOrder;
	}

	@Override
	public Bundle call(String method, String order, Bundle extras) {
		if (!"pay".equals(method)) {
			return super.call(method, order, extras);
		}
		lastOrder = order;
		String result;
		if (order == null || !order.contains("&sign=\"") || !order.contains("&sign_type=\"RSA\"")) {
			result = "resultStatus={4000};memo={订单信息错误};result={}";
		} else if (paying) {
			result = "resultStatus={9000};memo={};result={" + order + "&success=\"true\"}";
		} else {
			result = "resultStatus={6001};memo={用户中途取消};result={}";
		}
		Bundle reply = new Bundle();
		reply.putString("result", result);
		return reply;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
