package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;

/**
 * Starts every stand-in of stubs/ (the directory, Elasticsearch with Logstash, SES) on the
 * ports that kapture.properties names, and keeps them running; also the http plumbing they share.
 */
public class Stubs {

	public static void main(String[] args) throws Exception {
		new LdapStub().start();
		new ElkStub().start();
		new SesStub().start();
		System.out.println("Stand-ins running; stop with Ctrl-C");
		Thread.currentThread().join();
	}

	/**
	 * Starts an http server on this machine at the port of the url
	 */
	static HttpServer serve(String url, HttpHandler handler) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", URI.create(url).getPort()), 0);
		server.createContext("/", handler);
		server.start();
		return server;
	}

	static String read(HttpExchange ex) throws IOException {
		return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
	}

	static void reply(HttpExchange ex, int code, String contentType, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", contentType);
		ex.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
