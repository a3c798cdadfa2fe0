/*
 * Sends one JSON text as an HTTP POST body to a fixed server URL and keeps the reply if it parses
 * as a JSON object. The constructor sets the process-wide default connect and read timeouts. Each
 * post opens a fresh connection, writes the body, reads the whole reply, then closes and drops the
 * connection. getResponse returns the last reply that passed the JSON check.
 */
package com.sohu.pay.net;

import android.util.Log;

import com.pay.util.PayUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;
import org.json.JSONTokener;

public final class JsonHttpClient implements Serializable {
	
	private static final long serialVersionUID = -8576553457942740493L;
	private HttpURLConnection conn;
	public JsonHttpClient(String serverUrl){
		this(serverUrl,"60000");
	}
	
	private String serverUrl;
	
	
	private JsonHttpClient(String serverUrl , String timeOut) {
		this.serverUrl = serverUrl;
		Log.i("jdoe", "server_url=="+serverUrl);
		// These are JVM-wide system properties in milliseconds, so 60000 gives every later
		// connection in the process a 60-second limit, not just this client's.
		System.setProperty("sun.net.client.defaultConnectTimeout", timeOut);
		System.setProperty("sun.net.client.defaultReadTimeout", timeOut);
	}
	
	private boolean openConnection() {
		try {
			Log.i("jdoe", "server_url=="+serverUrl);
			URL url = new URL(serverUrl);
			this.conn = (HttpURLConnection) url.openConnection();
			return true;
		} catch (Exception ex) {
			PayUtils.logError(ex.getLocalizedMessage(), ex);
		}
		return false;
	}
	
	private String responseContent;
	
	/**
	 * Returns false if the URL cannot be opened, writing fails, the reply cannot be read, or the
	 * reply is not a JSON object; responseContent then keeps its previous value.
	 */
	public boolean post(String msgStr) {
		Log.i("jdoe", "msgStr==="+msgStr);
		if (openConnection()) {
			OutputStream out = null;
			InputStream in = null;
			try {
				try {
					conn.setRequestMethod("POST");// 请求方式
					conn.setRequestProperty("content-type", "text/json");
					conn.setDoOutput(true);
					conn.setDoInput(true);
					out = conn.getOutputStream();
					OutputStreamWriter writer = new OutputStreamWriter(out);
					writer.write(msgStr);
					writer.flush();
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}

				try {
					// 获取服务器返回
					conn.getResponseCode();
					in = conn.getInputStream();

					BufferedReader reader = new BufferedReader(
							new InputStreamReader(in, "utf-8"));

					StringBuilder builder = new StringBuilder();

					String line = null;

					while ((line = reader.readLine()) != null) {
						builder.append(line);
					}
					// 校验返回内容是否为合法的JSON
					new JSONObject(new JSONTokener(builder
							.toString()));
					// Stored only after the JSON check passes; reply lines are joined without
					// newlines, so a two-line reply becomes one string.
					responseContent = builder.toString();
					
					Log.i("jdoe", "responseContent="+responseContent);
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			} finally {
				closeQuietly(in);
				closeQuietly(out);
				conn.disconnect();
				conn = null;
			}
		}
		return false;
	}
	
	private static void closeQuietly(InputStream in) {
		try {
			if (in == null) {
				return;
			}
			in.close();
		} catch (Exception e) {

		}
	}
	
	private static void closeQuietly(OutputStream out) {
		try {
			if (out == null) {
				return;
			}
			out.close();
		} catch (Exception e) {

		}
	}

	public String getResponse() {
		return responseContent;
	}
}
