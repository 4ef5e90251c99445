// Stand-in for the theme server (api.themeserver.example, not to be had here), for the tests and the start only:
// answers get.php?Action=get_theme from themes.csv beside it (category,package,image) and serves images/.
package themeserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThemeServer {

	private static final Path DIR = Paths.get("stubs", "server");

	private static HttpServer server;

	public static synchronized void start() throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			server.createContext("/get.php", ThemeServer::themes);
			server.createContext("/images/", exchange -> {
				Path image = DIR.resolve("images").resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName());
				if (Files.isRegularFile(image)) {
					send(exchange, 200, "image/png", Files.readAllBytes(image));
				} else {
					send(exchange, 404, "text/plain", new byte[0]);
				}
			});
			server.start();
		}
	}

	private static void themes(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] keyValue = pair.split("=", 2);
			query.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
		}
		if (!"get_theme".equals(query.get("Action"))) {
			send(exchange, 400, "text/plain", new byte[0]);
			return;
		}
		List<String[]> themes = new ArrayList<>();
		for (String line : Files.readAllLines(DIR.resolve("themes.csv"))) {
			String[] theme = line.split(",");
			if (theme[0].equals(query.get("include_category"))) {
				themes.add(theme);
			}
		}
		if ("yes".equals(query.get("random"))) {
			Collections.shuffle(themes);
		}
		int limit = query.containsKey("limit_record") ? Integer.parseInt(query.get("limit_record")) : themes.size();
		List<String> result = new ArrayList<>();
		for (String[] theme : themes.subList(0, Math.min(limit, themes.size()))) {
			result.add("{\"full_image_url\":\"api.themeserver.example/images/" + theme[2] + "\",\"url\":\"" + theme[1] + "\"}");
		}
		send(exchange, 200, "application/json", ("{\"result\":[" + String.join(",", result) + "]}").getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
