/*
 * Stand-in for the game's login server (/loginAuthJson) and the SDK's server (/user/init,
 * /pay/getOrder): one small HTTP server on this machine, on the port of the SDK's baseUrl setting.
 * It checks the sign, decrypts "data" and answers from what it was sent.
 */
package standin;

import com.melmelia.sdk.SdkConfig;
import com.melmelia.sdk.util.SignUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public class StandInServer {

	private final HttpServer server;
	/** The last request that the login server read or the SDK's server decrypted */
	public volatile JSONObject lastRequest;

	public static StandInServer start() throws IOException {
		return new StandInServer(URI.create(SdkConfig.getInstance().getBaseUrl()).getPort());
	}

	private StandInServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String reply;
		try {
			String path = exchange.getRequestURI().getPath();
			if (path.equals("/loginAuthJson")) {
				reply = login(new JSONObject(body)).toString();
			} else if (path.equals("/user/init") || path.equals("/pay/getOrder")) {
				reply = sdk(path, form(body)).toString();
			} else {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
		} catch (Exception e) {
			reply = "{\"code\":500,\"msg\":" + JSONObject.quote(String.valueOf(e)) + "}";
		}
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	// The game's login server: a loginKey for the account, the announcement and the server list
	private JSONObject login(JSONObject request) throws Exception {
		lastRequest = request;
		String account = request.optString("accountId");
		JSONObject data = new JSONObject()
				.put("anncInfo", new JSONObject().put("version", "1").put("annc", "Welcome, " + account))
				.put("serverInfo", new JSONObject().put("version", "1")
						.put("servers", new JSONArray().put(new JSONObject().put("id", 1).put("host", "127.0.0.1"))))
				.put("player", new JSONObject().put("loginKey", account.isEmpty() ? "" : account + "." + UUID.randomUUID()));
		return new JSONObject().put("code", 0).put("payurl", request.optString("centerurl") + "pay").put("data", data);
	}

	// The SDK's server: the sign over "data", then the decrypted request
	private JSONObject sdk(String path, Map<String, String> form) throws Exception {
		SdkConfig config = SdkConfig.getInstance();
		Map<String, String> signed = new HashMap<>();
		signed.put("data", form.get("data"));
		if (!SignUtils.sign(signed, config.getSignKey()).equals(form.get("sign"))) {
			return new JSONObject().put("code", 2).put("msg", "sign error");
		}
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(config.getAesKey().getBytes(StandardCharsets.UTF_8), "AES"),
				new IvParameterSpec(config.getAesIv().getBytes(StandardCharsets.UTF_8)));
		JSONObject request = new JSONObject(new String(cipher.doFinal(Base64.getDecoder().decode(form.get("data"))), StandardCharsets.UTF_8));
		lastRequest = request;
		if (!config.getProductCode().equals(request.optString("ProductCode"))) {
			return new JSONObject().put("code", 3).put("msg", "unknown product");
		}
		if (path.equals("/user/init")) {
			return new JSONObject().put("code", 1).put("msg", "ok");
		}
		JSONObject order = new JSONObject()
				.put("orderID", "SY-" + request.optString("cpOrderID"))
				.put("amount", request.optString("amount"))
				.put("sw", "1".equals(request.optString("supportSW")) ? 1 : 0);
		return new JSONObject().put("code", 1).put("msg", "ok").put("data", order);
	}

	private static Map<String, String> form(String body) {
		Map<String, String> form = new HashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}
}
