/*
 * Stand-in for the card-payment plugin's back-end server (XML over HTTP, the messages the
 * plugin's RequestSender posts). It is not the real server: it runs on 127.0.0.1, keeps what
 * earlier requests stored for this run (SMS codes sent, image code, cards bound) in memory,
 * "sends" SMS codes by keeping them (lastSmsCode) and printing them, and answers every payment
 * unpaid unless a test's own call (setPaying) sets it paid.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Parses each posted upomp XML message into a flat map of its child elements and dispatches on the
 * application attribute with ".Req" removed. The reply fields are written back in the order they
 * were added, followed by respCode "0000", or by the code and text of a Refusal. Every message is
 * answered under the class lock, so the SMS codes, the one image code shared by all sessions, the
 * bound-card lists and the bind id counter are read and changed by one thread at a time. A
 * sessionId is echoed back, or a random one is issued when it is absent, but it is never checked
 * against earlier requests. Cards are accepted only when they start with one of the six hard-coded
 * bank prefixes, and the prefix alone decides whether a card is credit or debit. The image code is
 * drawn as seven-segment digits and served from /vcode/ under any file name.
 */
public final class PluginServer {
	/** Bank name, bank id, debit card prefix, credit card prefix. */
	private static final String[][] BANKS = {
			{ "中国工商银行", "0102", "622202", "427020" },
			{ "中国农业银行", "0103", "622848", "622836" },
			{ "中国银行", "0104", "621661", "625906" },
			{ "中国建设银行", "0105", "621700", "436742" },
			{ "招商银行", "0308", "622588", "439225" },
			{ "中国邮政储蓄银行", "0100", "621799", null } };
	/** Lit segments (a b c d e f g) of the digits 0 to 9 drawn in the image code. */
	private static final String[] SEGMENTS = { "abcdef", "bc", "abged", "abgcd", "fgbc", "afgcd",
			"afgedc", "abc", "abcdefg", "abcdfg" };
	/** Each message the server answers, with the fields it cannot do without. */
	private static final String[][] REQUIRED = {
			{ "GetMobileMac", "mobileNumber" },
			{ "GetVerifyCode" },
			{ "GetBankInfo", "pan" },
			{ "GetPanBankBindList", "loginName" },
			{ "PanBankBind", "loginName", "operationType" },
			{ "PanBankBindExpress", "loginName", "pan", "pin", "merchantId", "merchantOrderId", "merchantOrderTime" },
			{ "Pay", "mobileNumber", "pan", "pin", "merchantId", "merchantOrderId", "merchantOrderTime" },
			{ "GetBankService", "tranType" } };
	private static final String[] CARD_FIELDS = { "bindId", "panType", "panBank", "panBankId", "pan",
			"mobileNumber", "isDefault" };

	private static HttpServer server;
	private static final SecureRandom random = new SecureRandom();
	private static final Map<String, String> smsCodes = new HashMap<String, String>();
	/** Bound cards by login name, each a map of CARD_FIELDS. */
	private static final Map<String, List<Map<String, String>>> cards = new HashMap<String, List<Map<String, String>>>();
	private static String imageCode;
	private static byte[] image;
	private static int lastBindId;
	private static volatile boolean paying;

	/** Starts the server, points the plugin's setting at it and returns its address. */
	public static synchronized String start() throws Exception {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/gateway", PluginServer::handle);
			server.createContext("/vcode/", PluginServer::image);
			server.start();
		}
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/gateway";
		System.setProperty("upomp.server.url", url);
		return url;
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
		smsCodes.clear();
		cards.clear();
		imageCode = null;
		image = null;
		paying = false;
	}

	/** Test use only: payments from now on succeed (true) or stay unpaid (false). */
	public static void setPaying(boolean isPaying) {
		paying = isPaying;
	}

	/** The last SMS code sent to this mobile number, or null. */
	public static synchronized String lastSmsCode(String mobile) {
		return smsCodes.get(mobile);
	}

	/** The code shown by the last image code, or null. */
	public static synchronized String lastImageCode() {
		return imageCode;
	}

	private static void handle(HttpExchange exchange) {
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(exchange.getRequestBody()).getDocumentElement();
			Map<String, String> request = new HashMap<String, String>();
			for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
				if (node instanceof Element) {
					request.put(node.getNodeName(), node.getTextContent());
				}
			}
			String application = root.getAttribute("application").replace(".Req", "");
			Map<String, String> reply = new LinkedHashMap<String, String>();
			String session = request.get("sessionId");
			reply.put("sessionId", session == null || session.isEmpty() ? new BigInteger(64, random).toString(16) : session);
			try {
				synchronized (PluginServer.class) {
					answer(application, request, reply, "http://127.0.0.1:" + exchange.getLocalAddress().getPort());
				}
				reply.put("respCode", "0000");
				reply.put("respDesc", "成功");
			} catch (Refusal refusal) {
				reply.put("respCode", refusal.code);
				reply.put("respDesc", refusal.getMessage());
			}
			StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><upomp application=\"")
					.append(escape(application)).append(".Rsp\" version=\"1.0.0\">");
			for (Map.Entry<String, String> field : reply.entrySet()) {
				xml.append('<').append(field.getKey()).append('>').append(escape(field.getValue()))
						.append("</").append(field.getKey()).append('>');
			}
			send(exchange, "text/xml; charset=UTF-8", xml.append("</upomp>").toString().getBytes("UTF-8"));
		} catch (Exception e) {
			try {
				exchange.sendResponseHeaders(400, -1);
			} catch (Exception ignored) {
			}
		} finally {
			exchange.close();
		}
	}

	private static void image(HttpExchange exchange) {
		try {
			byte[] png;
			synchronized (PluginServer.class) {
				png = image;
			}
			if (png == null) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				send(exchange, "image/png", png);
			}
		} catch (Exception ignored) {
		} finally {
			exchange.close();
		}
	}

	private static void send(HttpExchange exchange, String type, byte[] bytes) throws Exception {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/** Fills the reply with the answer, or throws the refusal. */
	private static void answer(String application, Map<String, String> request, Map<String, String> reply,
			String base) throws Exception {
		String[] required = null;
		for (String[] fields : REQUIRED) {
			if (fields[0].equals(application)) {
				required = fields;
			}
		}
		if (required == null) {
			throw new Refusal("0002", "不支持的交易: " + application);
		}
		for (int i = 1; i < required.length; i++) {
			if (isEmpty(request.get(required[i]))) {
				throw new Refusal("0001", "缺少字段: " + required[i]);
			}
		}
		String login = request.get("loginName");
		String mobile = request.get("mobileNumber");
		if (application.equals("GetMobileMac")) {
			if (!mobile.matches("1[0-9]{10}")) {
				throw new Refusal("0003", "手机号格式错误");
			}
			String code = digits(6);
			smsCodes.put(mobile, code);
			System.out.println("PluginServer: SMS code " + code + " sent to " + mobile);
			reply.put("mobileMacDigest", String.format("%032x", new BigInteger(1,
					MessageDigest.getInstance("MD5").digest(code.getBytes()))));
		} else if (application.equals("GetVerifyCode")) {
			imageCode = digits(4);
			image = draw(imageCode);
			reply.put("validateCodeUrl", base + "/vcode/" + random.nextInt(1000000) + ".png");
		} else if (application.equals("GetBankInfo")) {
			String[] bank = bankOf(request.get("pan"));
			reply.put("panBank", bank[0]);
			reply.put("panType", panType(bank, request.get("pan")));
		} else if (application.equals("GetPanBankBindList")) {
			List<Map<String, String>> bound = cardsOf(login);
			for (String field : CARD_FIELDS) {
				StringBuilder joined = new StringBuilder();
				for (Map<String, String> card : bound) {
					joined.append(joined.length() == 0 ? "" : "|").append(card.get(field));
				}
				if (!bound.isEmpty()) {
					reply.put(field, joined.toString());
				}
			}
		} else if (application.equals("PanBankBind")) {
			bind(request);
		} else if (application.equals("PanBankBindExpress")) {
			addCard(login, request.get("pan"), login, request.get("panDate"), request.get("cvn2"));
		} else if (application.equals("Pay")) {
			checkSmsCode(mobile, request.get("mobileMac"));
			if (!isEmpty(request.get("validateCode")) && !request.get("validateCode").equals(imageCode)) {
				throw new Refusal("1002", "图片验证码错误");
			}
			bankOf(request.get("pan"));
			for (String field : new String[] { "payType", "loginName", "mobileNumber", "merchantId",
					"merchantOrderId", "merchantOrderTime", "merchantOrderAmt" }) {
				if (request.get(field) != null) {
					reply.put(field, request.get(field));
				}
			}
			if (!paying) {
				throw new Refusal("2001", "支付未完成");
			}
			Date now = new Date();
			reply.put("settleDate", new SimpleDateFormat("MMdd").format(now));
			reply.put("setlAmt", isEmpty(request.get("merchantOrderAmt")) ? "" : request.get("merchantOrderAmt"));
			reply.put("setlCurrency", "156");
			reply.put("converRate", "1");
			reply.put("cupsQid", new SimpleDateFormat("yyyyMMddHHmmss").format(now) + digits(7));
			reply.put("cupsTraceNum", digits(6));
			reply.put("cupsTraceTime", new SimpleDateFormat("MMddHHmmss").format(now));
			reply.put("cupsRespCode", "00");
		} else if (application.equals("GetBankService")) {
			if (!request.get("tranType").matches("[12]")) {
				throw new Refusal("0003", "交易类型错误");
			}
			StringBuilder names = new StringBuilder(), credit = new StringBuilder(), debit = new StringBuilder();
			for (String[] bank : BANKS) {
				String separator = names.length() == 0 ? "" : "|";
				names.append(separator).append(bank[0]);
				credit.append(separator).append(bank[3] == null ? "0" : "1");
				debit.append(separator).append(bank[2] == null ? "0" : "1");
			}
			reply.put("panBank", names.toString());
			reply.put("creditCard", credit.toString());
			reply.put("debitCard", debit.toString());
		}
	}

	/** PanBankBind: operationType "1" binds, "2" sets the default card, "3" unbinds. */
	private static void bind(Map<String, String> request) throws Refusal {
		String login = request.get("loginName");
		String operation = request.get("operationType");
		if (operation.equals("1")) {
			String mobile = isEmpty(request.get("mobileNumber")) ? login : request.get("mobileNumber");
			checkSmsCode(mobile, request.get("validateCode"));
			if (isEmpty(request.get("pan"))) {
				throw new Refusal("0001", "缺少字段: pan");
			}
			addCard(login, request.get("pan"), mobile, request.get("panDate"), null);
			return;
		}
		if (!operation.matches("[23]")) {
			throw new Refusal("0003", "操作类型错误");
		}
		List<Map<String, String>> bound = cardsOf(login);
		Map<String, String> card = null;
		for (Map<String, String> each : bound) {
			if (each.get("bindId").equals(request.get("bindId"))) {
				card = each;
			}
		}
		if (card == null) {
			throw new Refusal("3003", "未找到该绑定卡");
		}
		if (operation.equals("3")) {
			bound.remove(card);
		}
		// The card set as default, or after an unbind the first card left, is the default one.
		for (Map<String, String> each : bound) {
			each.put("isDefault", each == (operation.equals("2") ? card : bound.get(0)) ? "1" : "0");
		}
	}

	/** Binds pan to login; a credit card needs its expiry date (cvn2 is checked when given). */
	private static void addCard(String login, String pan, String mobile, String date, String cvn2) throws Refusal {
		String[] bank = bankOf(pan);
		String type = panType(bank, pan);
		if (type.equals("00") && isEmpty(date)) {
			throw new Refusal("0001", "缺少字段: panDate");
		}
		if (!isEmpty(cvn2) && !cvn2.matches("[0-9]{3}")) {
			throw new Refusal("0003", "CVN2格式错误");
		}
		List<Map<String, String>> bound = cardsOf(login);
		for (Map<String, String> card : bound) {
			if (card.get("pan").equals(pan.replace(" ", ""))) {
				throw new Refusal("3002", "该卡已绑定");
			}
		}
		Map<String, String> card = new HashMap<String, String>();
		card.put("bindId", String.valueOf(++lastBindId));
		card.put("panType", type);
		card.put("panBank", bank[0]);
		card.put("panBankId", bank[1]);
		card.put("pan", pan.replace(" ", ""));
		card.put("mobileNumber", mobile);
		card.put("isDefault", bound.isEmpty() ? "1" : "0");
		bound.add(card);
	}

	private static void checkSmsCode(String mobile, String code) throws Refusal {
		if (isEmpty(code)) {
			throw new Refusal("0001", "缺少字段: 短信验证码");
		}
		if (!code.equals(smsCodes.get(mobile))) {
			throw new Refusal("1001", "短信验证码错误");
		}
	}

	private static List<Map<String, String>> cardsOf(String login) {
		if (!cards.containsKey(login)) {
			cards.put(login, new ArrayList<Map<String, String>>());
		}
		return cards.get(login);
	}

	/** The bank whose debit or credit prefix the card number starts with. */
	private static String[] bankOf(String pan) throws Refusal {
		String number = pan.replace(" ", "");
		for (String[] bank : BANKS) {
			if (number.matches("[0-9]{13,19}") && (number.startsWith(String.valueOf(bank[2]))
					|| number.startsWith(String.valueOf(bank[3])))) {
				return bank;
			}
		}
		throw new Refusal("3001", "不支持该银行卡");
	}

	/** "00" credit card, "01" debit card. */
	private static String panType(String[] bank, String pan) {
		return pan.replace(" ", "").startsWith(String.valueOf(bank[3])) ? "00" : "01";
	}

	/** The code as a PNG: seven-segment digits, dark on light. */
	private static byte[] draw(String code) throws Exception {
		BufferedImage picture = new BufferedImage(24 * code.length() + 8, 40, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = picture.createGraphics();
		g.setColor(new Color(0xF0F0E0));
		g.fillRect(0, 0, picture.getWidth(), picture.getHeight());
		g.setColor(new Color(0x203080));
		for (int i = 0; i < code.length(); i++) {
			int x = 8 + 24 * i;
			String lit = SEGMENTS[code.charAt(i) - '0'];
			// a top, b upper right, c lower right, d bottom, e lower left, f upper left, g middle
			int[][] bars = { { 2, 0, 12, 3 }, { 14, 2, 3, 14 }, { 14, 18, 3, 14 }, { 2, 31, 12, 3 },
					{ -1, 18, 3, 14 }, { -1, 2, 3, 14 }, { 2, 15, 12, 3 } };
			for (int s = 0; s < 7; s++) {
				if (lit.indexOf('a' + s) >= 0) {
					g.fillRect(x + bars[s][0], 3 + bars[s][1], bars[s][2], bars[s][3]);
				}
			}
		}
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(picture, "png", png);
		return png.toByteArray();
	}

	private static String digits(int count) {
		StringBuilder digits = new StringBuilder();
		for (int i = 0; i < count; i++) {
			digits.append(random.nextInt(10));
		}
		return digits.toString();
	}

	private static boolean isEmpty(String value) {
		return value == null || value.isEmpty();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** A request the server turns down: its respCode and respDesc. */
	private static final class Refusal extends Exception {
		private final String code;

		Refusal(String code, String reason) {
			super(reason);
			this.code = code;
		}
	}
}
