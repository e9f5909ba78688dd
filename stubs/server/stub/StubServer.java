// Stand-in for the app's server, run on this machine: sign-in, version check, option icons and the update
// file, answered from the files of stubs/server/data (accounts.json, version.json, icon/, release/).
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StubServer {
	private static final File DATA = new File("stubs/server/data");
	private final HttpServer server;
	public final String url;
	/** the paths asked for, in order */
	public final List<String> requests = new CopyOnWriteArrayList<>();

	public StubServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		url = "http://localhost:" + server.getAddress().getPort();
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		requests.add(path);
		byte[] body;
		int status = 200;
		try {
			if (path.equals("/login")) {
				body = login(query(exchange.getRequestURI().getRawQuery())).getBytes(StandardCharsets.UTF_8);
			} else if (path.equals("/version")) {
				JSONObject version = read("version.json");
				JSONObject release = version.getJSONObject("release");
				release.put("url", url + release.getString("url"));
				body = version.toString().getBytes(StandardCharsets.UTF_8);
			} else {
				File file = new File(DATA, path);
				if (path.contains("..") || !file.isFile()) {
					status = 404;
					body = new byte[0];
				} else {
					body = Files.readAllBytes(file.toPath());
				}
			}
		} catch (JSONException e) {
			status = 500;
			body = e.toString().getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private String login(Map<String, String> query) throws IOException, JSONException {
		JSONObject file = read("accounts.json");
		JSONArray accounts = file.getJSONArray("accounts");
		for (int i = 0; i < accounts.length(); i++) {
			JSONObject account = accounts.getJSONObject(i);
			String password = query.getOrDefault("password", "");
			if (account.getString("account").equals(query.get("account")) && !password.isEmpty()
					&& account.getString("password").equals(password)) {
				JSONObject config = file.getJSONObject("config");
				JSONArray options = config.getJSONArray("3").getJSONArray(1);
				for (int j = 0; j < options.length(); j++) {
					options.getJSONArray(j).put(1, url + options.getJSONArray(j).getString(1));
				}
				return new JSONObject().put("code", 0).put("time", System.currentTimeMillis())
						.put("session", UUID.randomUUID().toString()).put("notice", account.getString("notice"))
						.put("config", config)
						.put("user", new JSONObject().put("user_name", account.getString("user_name"))
								.put("user_status", account.getInt("user_status"))
								.put("EndTime", account.getLong("EndTime")))
						.put("service", new JSONObject().put("type", account.getInt("type"))).toString();
			}
		}
		return new JSONObject().put("code", -2).put("msg", file.getString("refused")).toString();
	}

	private static JSONObject read(String name) throws IOException, JSONException {
		return new JSONObject(new String(Files.readAllBytes(new File(DATA, name).toPath()), StandardCharsets.UTF_8));
	}

	private static Map<String, String> query(String rawQuery) {
		Map<String, String> query = new HashMap<>();
		for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
			String[] keyValue = pair.split("=", 2);
			query.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
					keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
		}
		return query;
	}
}
