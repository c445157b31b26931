// Stand-in for the ad server at https://adserver.example/ad/: answers each app (its id i) from the data files
// under root/<i>/, wrapped as {"errorCode":0,"result":...}, an unknown app with errorCode 1; serves root's images as they are.
package adserver;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.net.ssl.SSLContext;

public class AdServer {
	public static HttpServer start(final File root) throws Exception {
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
		server.createContext("/ad/", exchange -> {
			String name = exchange.getRequestURI().getPath().substring(4);
			String app = String.valueOf(exchange.getRequestURI().getQuery()).replaceFirst("^(.*&)?i=([^&]*).*$", "$2");
			boolean image = name.endsWith(".png");
			File file = new File(root, image ? name : app + "/" + name.replace(".php", ".json"));
			byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
			if (!image) {
				body = (body == null ? "{\"errorCode\":1}"
						: "{\"errorCode\":0,\"result\":" + new String(body, StandardCharsets.UTF_8) + "}").getBytes(StandardCharsets.UTF_8);
			}
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				if (body != null) {
					out.write(body);
				}
			}
		});
		server.start();
		return server;
	}
}
