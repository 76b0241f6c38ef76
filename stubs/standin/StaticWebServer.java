/*
 * Stand-in for the web hosts that the app names, www.rockstargames.com (newswire feeds) and
 * media.rockstargames.com (wallpapers and avatars), which can't be reached here.
 * A static web server: it serves the files under a folder by their URL path, every reply typed
 * application/octet-stream, and 404 for a file that is not there. A hosts file sends both host
 * names to 127.0.0.1.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

public class StaticWebServer {

	private final HttpServer server;

	public StaticWebServer(final File root, int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				File file = new File(root, exchange.getRequestURI().getPath());
				if (!file.isFile()) {
					exchange.sendResponseHeaders(404, -1);
					exchange.close();
					return;
				}
				// Plain Java turns image/* replies into ImageProducers; the app reads streams.
				exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
				exchange.sendResponseHeaders(200, file.length());
				InputStream in = new FileInputStream(file);
				OutputStream out = exchange.getResponseBody();
				try {
					byte[] buffer = new byte[8192];
					int read;
					while ((read = in.read(buffer)) != -1)
						out.write(buffer, 0, read);
				} finally {
					in.close();
					exchange.close();
				}
			}
		});
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}
}
