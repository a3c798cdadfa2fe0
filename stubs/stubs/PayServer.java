/*
 * Stand-in for the pay server that the SDK posts F0001/F0002/F0003 to (JSON over HTTP).
 * It is not the real server: it runs on 127.0.0.1, keeps its orders in memory for this run, and
 * answers every order unpaid unless a test's own call (setPaid) sets it paid.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Answers the SDK's three order requests from a fixed product table and a canned list of three
 * channels. Each request is first recorded under "last" plus its reqType for lastRequest. answer
 * then refuses any request that lacks one of the seven order fields or names an unknown payID, and
 * only after that dispatches on reqType. F0002 stores the order under an id made of orderno plus a
 * counter that runs for the whole run, and signs it with an RSA key pair generated at the first
 * start, so its signatures check only against this run's public key. F0003 looks that id up and
 * reports the one shared paid flag for whatever order it finds.
 */
public final class PayServer {
	public static final String MERCHANT_ID = "898000000000001";
	private static final String[] ORDER_FIELDS = { "orderno", "ordertime", "smid", "cid", "pid", "sign", "payID" };
	/** Digits and password lengths of the prepaid cards, by card type 0, 1, 2. */
	private static final int[] CARD_DIGITS = { 17, 15, 19 };
	private static final int[] CARD_PASSWORD_DIGITS = { 18, 19, 18 };

	private static HttpServer server;
	private static KeyPair keys;
	private static final Map<String, String[]> products = new HashMap<String, String[]>();
	private static final Map<String, JSONObject> orders = new ConcurrentHashMap<String, JSONObject>();
	private static final AtomicInteger sequence = new AtomicInteger();
	private static volatile boolean paid;

	/** Starts the server, points the SDK's setting at it and returns its address. */
	public static synchronized String start() throws Exception {
		if (server == null) {
			products.clear();
			product("1", "子弹", 100);
			product("2", "隐蔽马甲", 100);
			product("3", "金币", 200);
			product("4", "AK47", 300);
			product("5", "玫瑰", 400);
			product("6", "屠龙宝刀", 500);
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(1024);
			keys = generator.generateKeyPair();
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/clientreq", PayServer::handle);
			server.start();
		}
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/clientreq";
		System.setProperty("sohupay.server.url", url);
		return url;
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
		orders.clear();
		paid = false;
	}

	/** Test use only: orders queried from now on are paid (true) or unpaid (false). */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/** Test use only: sets the amount of a product, in fen. */
	public static void product(String payId, String productName, int fen) {
		products.put(payId, new String[] { productName, String.valueOf(fen) });
	}

	/** The last request received with this reqType, or null. */
	public static JSONObject lastRequest(String reqType) {
		return orders.get("last" + reqType);
	}

	private static void handle(HttpExchange exchange) {
		try {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				body.write(buffer, 0, n);
			}
			JSONObject request = new JSONObject(body.toString("UTF-8"));
			String reqType = request.optString("reqType");
			orders.put("last" + reqType, request);
			JSONObject reply = answer(reqType, request);
			byte[] bytes = reply.toString().getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "text/json; charset=utf-8");
			exchange.sendResponseHeaders(200, bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		} catch (Exception e) {
			try {
				exchange.sendResponseHeaders(400, -1);
			} catch (Exception ignored) {
			}
		} finally {
			exchange.close();
		}
	}

	private static JSONObject answer(String reqType, JSONObject request) throws Exception {
		JSONObject reply = new JSONObject();
		for (String field : ORDER_FIELDS) {
			if (request.optString(field).isEmpty()) {
				return reply.put("result", "-5");
			}
		}
		String[] product = products.get(request.getString("payID"));
		if (product == null) {
			return reply.put("result", "-6");
		}
		if ("F0001".equals(reqType)) {
			return channels(request, product);
		} else if ("F0002".equals(reqType)) {
			return submit(request, product);
		} else if ("F0003".equals(reqType)) {
			JSONObject order = orders.get(request.optString("orderid"));
			if (order == null) {
				return reply.put("result", "-20");
			}
			return reply.put("result", "1").put("paystatus", paid ? "1" : "0")
					.put("paymoney", order.getString("transamount"));
		}
		return reply.put("result", "-5");
	}

	private static JSONObject channels(JSONObject request, String[] product) throws Exception {
		JSONArray channels = new JSONArray();
		channels.put(new JSONObject().put("id", "80").put("name", "充值卡支付").put("prop", "100"));
		channels.put(new JSONObject().put("id", "81").put("name", "支付宝支付").put("prop", "95"));
		channels.put(new JSONObject().put("id", "82").put("name", "银行卡支付").put("prop", "100"));
		return new JSONObject().put("result", "1").put("version", "1.00.000").put("url", "")
				.put("usercenter", "0").put("accountname", "").put("accountbalances", "0")
				.put("name", request.optString("name")).put("namedesc", request.optString("namedesc"))
				.put("paymoney", product[1]).put("price", product[1]).put("cname", "演示商户")
				.put("productname", product[0]).put("paychannel", channels);
	}

	private static JSONObject submit(JSONObject request, String[] product) throws Exception {
		JSONObject reply = new JSONObject();
		String paytype = request.optString("paytype");
		double amount;
		try {
			amount = Double.parseDouble(request.optString("transamount"));
		} catch (NumberFormatException e) {
			return reply.put("result", "-12");
		}
		if (amount <= 0) {
			return reply.put("result", "-12");
		}
		if ("80".equals(paytype)) {
			String code = checkCard(request, amount);
			if (code != null) {
				return reply.put("result", code);
			}
		} else if (!"81".equals(paytype) && !"82".equals(paytype)) {
			return reply.put("result", "-14");
		}
		String orderId = request.getString("orderno") + sequence.incrementAndGet();
		String orderTime = request.getString("ordertime").replaceAll("[^0-9]", "");
		String content = "partner=\"" + MERCHANT_ID + "\"&out_trade_no=\"" + orderId + "\"&subject=\""
				+ product[0] + "\"&total_fee=\"" + String.format("%.2f", amount / 100.0) + "\"";
		String signed = "82".equals(paytype) ? MERCHANT_ID + orderId + orderTime : content;
		orders.put(orderId, request);
		return reply.put("result", "1").put("merchantId", MERCHANT_ID).put("orderid", orderId)
				.put("ordertime", orderTime).put("content", content).put("sign", sign(signed));
	}

	/** Returns the refusal code of a prepaid card, or null when the card can be charged. */
	private static String checkCard(JSONObject request, double amount) {
		int type;
		try {
			type = Integer.parseInt(request.optString("cardtype"));
		} catch (NumberFormatException e) {
			return "-16";
		}
		if (type < 0 || type >= CARD_DIGITS.length) {
			return "-16";
		}
		String cardno = request.optString("cardno");
		if (!cardno.matches("[0-9]{" + CARD_DIGITS[type] + "}")) {
			return "-9";
		}
		if (!request.optString("cardpsd").matches("[0-9]{" + CARD_PASSWORD_DIGITS[type] + "}")) {
			return "-10";
		}
		try {
			// cardmoney is in fen; transamount of channel 80 is in fen with two decimals.
			if (Double.parseDouble(request.optString("cardmoney")) < amount) {
				return "-8";
			}
		} catch (NumberFormatException e) {
			return "-8";
		}
		return null;
	}

	private static String sign(String text) throws Exception {
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initSign(keys.getPrivate());
		signature.update(text.getBytes("UTF-8"));
		return Base64.getEncoder().encodeToString(signature.sign());
	}
}
