/*
 * Stand-in for the app builder's server (api., update. and www.appbuilder.example), which can't
 * be had here. It runs on 127.0.0.1 and is reached through the JVM's http.proxyHost and
 * http.proxyPort. GET /Default.aspx?type=app&id=N answers {"Table":[record]} with the record
 * kept for app N in apps/N.json under its folder, or apps/off.json (id "-1", switched off) for
 * an app it has no record of. It holds no subscription for any app: its records say isTimeOut
 * "1". Every other path is served as a file from its folder.
 */
package appbuilder;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class AppBuilderServer {

	private final HttpServer server;
	private final File folder;

	public AppBuilderServer(File folder) throws IOException {
		this.folder = folder.getCanonicalFile();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange);
			}
		});
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	private void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = null;
		if (path.endsWith("/Default.aspx")) {
			String id = "";
			String query = exchange.getRequestURI().getQuery();
			for (String pair : (query == null ? "" : query).split("&")) {
				if (pair.startsWith("id=")) {
					id = pair.substring(3);
				}
			}
			File record = new File(folder, "apps/" + id + ".json");
			if (!id.matches("\\d+") || !record.isFile()) {
				record = new File(folder, "apps/off.json");
			}
			String json = "{\"Table\":[" + new String(Files.readAllBytes(record.toPath()), StandardCharsets.UTF_8).trim() + "]}";
			body = json.getBytes(StandardCharsets.UTF_8);
		} else {
			File file = new File(folder, path).getCanonicalFile();
			if (file.isFile() && file.getPath().startsWith(folder.getPath() + File.separator)) {
				body = Files.readAllBytes(file.toPath());
			}
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
		exchange.close();
	}
}
