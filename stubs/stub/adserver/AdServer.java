// Stand-in for the ad SDK's servers (config, splash config, init, statistics): a local HTTP server
// on 127.0.0.1 that answers from a config file re-read on every request and keeps what it received.
// Config file: {"sid":"s1","timeout":3000,"delayMs":0,"providers":[{"id":1,"keys":["k1","k2"],"timeout":3000}],
// "init":{"bInterval":60,"isClose":0}}; without "init" the init answer has no config.
// Without providers the splash config answers the file's "statuscode" (default 400).
package stub.adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AdServer implements HttpHandler {
	/** One request as received: method, path with query, body. */
	public static final class Received {
		public final String method;
		public final String path;
		public final String body;

		Received(String method, String path, String body) {
			this.method = method;
			this.path = path;
			this.body = body;
		}
	}

	private final File configFile;
	private final HttpServer server;
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final List<Received> received = new CopyOnWriteArrayList<Received>();

	/** Starts serving at once on a free port. */
	public AdServer(File configFile) throws IOException {
		this.configFile = configFile;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this);
		server.setExecutor(executor);
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public List<Received> requests() {
		return new ArrayList<Received>(received);
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		received.add(new Received(exchange.getRequestMethod(), query == null ? path : path + "?" + query,
				readBody(exchange.getRequestBody())));
		String answer;
		try {
			JSONObject config = readConfig();
			JSONArray providers = config == null ? null : config.optJSONArray("providers");
			boolean hasConfig = providers != null && providers.length() > 0;
			if (path.equals("/sdk/config")) {
				delay(config);
				answer = hasConfig ? bannerConfig(config, providers) : "{\"statuscode\":1}";
			} else if (path.equals("/sdk/splashconfig")) {
				delay(config);
				answer = hasConfig ? splashConfig(config, providers)
						: "{\"statuscode\":" + (config == null ? 400 : config.optInt("statuscode", 400)) + "}";
			} else if (path.equals("/sdk/init")) {
				answer = new JSONObject().put("code", "0").put("data", new JSONObject()
						.put("uuid", UUID.randomUUID().toString())
						.put("initBackData", String.valueOf(System.currentTimeMillis()))
						.putOpt("config", config == null ? null : config.optJSONObject("init"))).toString();
			} else {
				answer = "{\"code\":0}";
			}
		} catch (Exception e) {
			answer = null;
		}
		byte[] bytes = (answer == null ? "" : answer).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(answer == null ? 500 : 200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private JSONObject readConfig() throws Exception {
		if (!configFile.isFile()) {
			return null;
		}
		return new JSONObject(new String(Files.readAllBytes(configFile.toPath()), StandardCharsets.UTF_8));
	}

	private static void delay(JSONObject config) throws InterruptedException {
		if (config != null && config.optLong("delayMs") > 0) {
			Thread.sleep(config.optLong("delayMs"));
		}
	}

	private static String keys(JSONObject provider) {
		JSONArray keys = provider.optJSONArray("keys");
		StringBuilder joined = new StringBuilder();
		for (int i = 0; keys != null && i < keys.length(); i++) {
			joined.append(i > 0 ? "," : "").append(keys.optString(i));
		}
		return joined.toString();
	}

	private static String bannerConfig(JSONObject config, JSONArray providers) throws Exception {
		JSONArray network = new JSONArray();
		for (int i = 0; i < providers.length(); i++) {
			JSONObject provider = providers.getJSONObject(i);
			network.put(new JSONObject().put("netowerkid", provider.getInt("id")).put("key", keys(provider))
					.put("timeout", provider.optInt("timeout", 3000)));
		}
		return new JSONObject().put("statuscode", 0).put("sid", config.optString("sid"))
				.put("network", network).toString();
	}

	private static String splashConfig(JSONObject config, JSONArray providers) throws Exception {
		JSONArray ns = new JSONArray();
		for (int i = 0; i < providers.length(); i++) {
			JSONObject provider = providers.getJSONObject(i);
			ns.put(new JSONObject().put("i", provider.getInt("id")).put("k", keys(provider))
					.put("o", provider.optInt("timeout", 3000)));
		}
		String result = new JSONObject().put("sp", 0).put("i", config.optInt("timeout", 3000)).put("ns", ns)
				.toString();
		return new JSONObject().put("statuscode", 200).put("data",
				Base64.getEncoder().encodeToString(result.getBytes(StandardCharsets.UTF_8))).toString();
	}

	private static String readBody(InputStream in) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		for (int n; (n = in.read(chunk)) != -1; ) {
			buffer.write(chunk, 0, n);
		}
		return buffer.toString("UTF-8");
	}
}
