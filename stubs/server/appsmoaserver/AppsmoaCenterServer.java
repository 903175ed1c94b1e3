// Stand-in for the AppsMoa Center server (the maker's ad and log service, which can't be had): a small
// HTTP server on localhost. It answers the connector's requests from a data file (news ad, exit ad,
// AdMob setting, newest version), serves the ad images named there from the file's folder, hands out
// a new user code per request, and records (and prints) every request it gets.
package appsmoaserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AppsmoaCenterServer {
	public static final File SAMPLE = new File("stubs/server/data/sample.json");

	/** The answers; a test may change them. */
	public final JSONObject data;
	private final File folder;
	private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private int userCodes = 0;
	private HttpServer http;

	public AppsmoaCenterServer(File dataFile) throws Exception {
		data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), "UTF-8"));
		folder = dataFile.getParentFile();
	}

	/** Starts on a free port of localhost and returns the server's address. */
	public String start() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::handle);
		http.start();
		return url();
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** Every request so far, as "action?query". */
	public List<String> requests() {
		synchronized (requests) {
			return new ArrayList<String>(requests);
		}
	}

	/** The parameters of each request of one action so far. */
	public List<Map<String, String>> calls(String action) throws Exception {
		List<Map<String, String>> calls = new ArrayList<Map<String, String>>();
		for (String request : requests()) {
			String[] parts = request.split("\\?", 2);
			if (parts[0].equals(action)) {
				calls.add(parameters(parts.length > 1 ? parts[1] : ""));
			}
		}
		return calls;
	}

	private static Map<String, String> parameters(String query) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		for (String pair : query.split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv[0].length() > 0) {
				map.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
		}
		return map;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String action = exchange.getRequestURI().getPath().substring(1);
		String query = exchange.getRequestURI().getRawQuery();
		String request = action + (query == null ? "" : "?" + query);
		requests.add(request);
		System.out.println("AppsMoa Center server got: " + request);
		try {
			if (action.startsWith("files/")) {
				File file = new File(folder, action.substring("files/".length()).replace("/", ""));
				reply(exchange, file.isFile() ? 200 : 404, file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0]);
			} else {
				reply(exchange, 200, answer(action, parameters(query == null ? "" : query)).toString().getBytes("UTF-8"));
			}
		} catch (Exception e) {
			reply(exchange, 500, String.valueOf(e).getBytes("UTF-8"));
		}
	}

	private JSONObject answer(String action, Map<String, String> params) throws Exception {
		if (action.equals("ad")) {
			JSONObject ad = data.optJSONObject(String.valueOf(params.get("type")));
			if (ad == null) {
				return new JSONObject().put("no", 0);
			}
			return new JSONObject(ad.toString()).put("banner", url() + "/files/" + ad.optString("banner"));
		} else if (action.equals("admob") || action.equals("version")) {
			JSONObject answer = data.optJSONObject(action);
			return answer == null ? new JSONObject() : answer;
		} else if (action.equals("usercode")) {
			synchronized (this) {
				return new JSONObject().put("code", "U" + (++userCodes));
			}
		}
		return new JSONObject().put("result", "ok");
	}

	private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
