/*
 * Starts, unless already started, an HTTP server at the address's host, port and path; each
 * request's decoded token goes to Matrix.userOf, answered 200 with that id or 403.
 */
package gameserver;

import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;

/**
 * Stand-in for the game's own server: at the address it is started on, GET ?token=...
 * answers {"id":...} for an access token that the 360 stand-in issued, and 403 for any other.
 */
public class GameServer {
	private static HttpServer server;

	public static synchronized void start(String address) throws IOException {
		if (server != null) {
			return;
		}
		URL url = new URL(address);
		server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
		server.createContext(url.getPath(), new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String token = null;
				String query = exchange.getRequestURI().getRawQuery();
				for (String pair : query == null ? new String[0] : query.split("&")) {
					if (pair.startsWith("token=")) {
						token = URLDecoder.decode(pair.substring(6), "UTF-8");
					}
				}
				String id = token == null ? null : Matrix.userOf(token);
				System.out.println("GameServer " + (id == null ? "403 unknown token" : "200 id " + id));
				byte[] body = (id == null ? "{\"error\":\"unknown token\"}" : "{\"id\":\"" + id + "\"}").getBytes("UTF-8");
				exchange.sendResponseHeaders(id == null ? 403 : 200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
	}
}
