/*
 * Sends a request's message to the plugin server as XML over HTTP and hands the answer back on the
 * UI thread. send builds the message with toData, optionally shows a progress dialog, and starts
 * an Exchange on a new thread. That thread posts the XML, fills the request through fromData or
 * fail, then reposts itself to the main looper, where it closes the dialog and calls the listener.
 * The reply is parsed into a fresh object of the request Data's own class by reflection over its
 * public String fields.
 */
package com.pay.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Xml;

import com.unionpay.upomp.lthj.plugin.model.Data;
import com.unionpay.upomp.lthj.plugin.ui.UIResponseListener;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends requests to the plugin server, whose address is the setting upomp.server.url. A request
 * is posted as &lt;upomp application="NAME.Req" version="1.0.0"&gt; with one element per field of
 * its Data, the header first; the reply has the same shape and is read into a new Data of the
 * same class. The exchange runs off the UI thread; the reply goes to the request's fromData and
 * the request to the listener on the UI thread.
 */
public final class RequestSender {
	private static RequestSender instance;

	private Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized RequestSender getInstance() {
		if (instance == null) {
			instance = new RequestSender();
		}
		return instance;
	}

	/**
	 * showProgress shows a waiting dialog until the reply is there; cancelable lets the back key
	 * close it (the request still completes).
	 */
	public void send(BaseRequest request, UIResponseListener listener,
			Context context, boolean showProgress, boolean cancelable) {
		// Left null when no progress is wanted; Exchange checks for null before dismissing.
		Dialog progress = null;
		if (showProgress) {
			progress = ProgressDialog.show(context, null, "正在处理，请稍候...", true,
					cancelable);
		}
		// toData runs here on the caller's thread, before the worker starts, so the message
		// reflects the request as it was at send time.
		new Thread(new Exchange(new UiTransactionHolder(request, listener),
				request.toData(), progress)).start();
	}

	/**
	 * Runs twice: first on its own thread to talk to the server, then on the UI thread to answer.
	 */
	private final class Exchange implements Runnable {
		private UiTransactionHolder holder;
		private Data data;
		private Dialog progress;
		private boolean answered;

		Exchange(UiTransactionHolder holder, Data data, Dialog progress) {
			this.holder = holder;
			this.data = data;
			this.progress = progress;
		}

		public void run() {
			// The second run, on the main thread: the flag set below tells it that the network
			// part is done.
			if (answered) {
				if (progress != null) {
					progress.dismiss();
				}
				holder.getListener().onResponse(holder.getTransaction());
				return;
			}
			try {
				// Any failure, from connecting to parsing, lands in the catch, so the listener is
				// always called exactly once.
				holder.getTransaction().fromData(post(data));
			} catch (Exception e) {
				DebugLog.log("RequestSender", data.application + ": " + e);
				holder.getTransaction().fail(e.toString());
			}
			// Set before posting so the main-thread run takes the answering branch instead of
			// posting again.
			answered = true;
			handler.post(this);
		}
	}

	private static Data post(Data data) throws Exception {
		// The reply is read into a Data of the same class, so the request's fields serve for both.
		List<Field> fields = fieldsOf(data.getClass());
		StringBuffer xml = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		// Both attributes and every value are HTML-escaped so characters like & or < in user input
		// cannot break the XML.
		xml.append("<upomp application=\"").append(TextUtils.htmlEncode(data.application))
				.append("\" version=\"").append(TextUtils.htmlEncode(data.version)).append("\">");
		for (Field field : fields) {
			// fieldsOf keeps only String fields, so this cast cannot fail; null fields are
			// omitted.
			String value = (String) field.get(data);
			if (value != null) {
				xml.append('<').append(field.getName()).append('>')
						.append(TextUtils.htmlEncode(value))
						.append("</").append(field.getName()).append('>');
			}
		}
		xml.append("</upomp>");

		// The address is read from the system property on every post, with a built-in fallback
		// when it is unset.
		HttpURLConnection conn = (HttpURLConnection) new URL(System.getProperty(
				"upomp.server.url", "https://upomp.example/gateway")).openConnection();
		// Fifteen seconds to connect and thirty to read; a timeout throws and ends the request
		// through fail.
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		// Writing the body makes the connection a POST because output was enabled above.
		out.write(xml.toString().getBytes("UTF-8"));
		out.close();

		// Needs a public no-argument constructor on every Data subclass; otherwise this throws and
		// the request fails.
		Data reply = data.getClass().getDeclaredConstructor().newInstance();
		InputStream in = conn.getInputStream();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			parser.nextTag();
			// The root must be an upomp element; any other root throws.
			parser.require(XmlPullParser.START_TAG, null, "upomp");
			reply.application = parser.getAttributeValue(null, "application");
			reply.version = parser.getAttributeValue(null, "version");
			// Loops while the next tag is a start tag, so it stops at the closing upomp tag.
			while (parser.nextTag() == XmlPullParser.START_TAG) {
				String name = parser.getName();
				// nextText reads the element's text and moves to its end tag, so only flat
				// elements with text are read; nested markup throws.
				String text = parser.nextText();
				// Elements the Data has no field for are skipped.
				for (Field field : fields) {
					if (field.getName().equals(name)) {
						field.set(reply, text);
					}
				}
			}
		} finally {
			// Stream and connection are closed even when parsing throws; the exception still
			// reaches Exchange.
			in.close();
			conn.disconnect();
		}
		return reply;
	}

	/**
	 * The public String fields of a Data class, those of Data (the header) first. application and
	 * version are left out: they are the root's attributes.
	 */
	private static List<Field> fieldsOf(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		// Recursion stops at Data, so fields of Object are never looked at.
		if (type != Data.class) {
			fields.addAll(fieldsOf(type.getSuperclass()));
		}
		for (Field field : type.getDeclaredFields()) {
			int modifiers = field.getModifiers();
			// Only public, non-static String fields count; application and version are written and
			// read as attributes instead.
			if (field.getType() == String.class && Modifier.isPublic(modifiers)
					&& !Modifier.isStatic(modifiers)
					&& !field.getName().equals("application")
					&& !field.getName().equals("version")) {
				fields.add(field);
			}
		}
		return fields;
	}
}
