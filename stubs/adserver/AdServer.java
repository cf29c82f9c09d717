/*
 * A stand-in for the ad server, not the real one: a plain HTTP server on loopback for runs and
 * tests. Each POST body is decrypted with the key of its "appkey" header and printed with its
 * path; the init path is answered with the text of the JSON file, other paths with a short
 * acknowledgement, both encrypted the same way. A GET is answered with the bytes of the file of
 * that name beside the JSON file, for downloads.
 *
 * Run: java -cp target/classes stubs/adserver/AdServer.java 8080 stubs/ads.json
 */
package adserver;

import com.quabelia.lg.push.CryptoUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class AdServer {

	private final HttpServer server;
	private final File json;

	public AdServer(int port, File json) throws IOException {
		this.json = json;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] reply;
		if ("POST".equals(exchange.getRequestMethod())) {
			String key = CryptoUtil.deriveKey(exchange.getRequestHeaders().getFirst("appkey"));
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			System.out.println("stand-in: POST " + path + " " + CryptoUtil.decrypt(body, key));
			String text = path.equals("/init") ? Files.readString(json.toPath()) : "{\"status\":\"ok\"}";
			reply = CryptoUtil.encrypt(text, key, false).getBytes(StandardCharsets.UTF_8);
		} else {
			File file = new File(json.getParentFile(), path);
			if (!file.isFile()) {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			reply = Files.readAllBytes(file.toPath());
		}
		exchange.sendResponseHeaders(200, reply.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply);
		}
	}

	public static void main(String[] args) throws IOException {
		AdServer server = new AdServer(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("stand-in ad server at " + server.baseUrl());
	}
}
