package com.ti.et.web.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.logging.Logger;

/**
 * Stand-in for the web content server (a host) from which the web content package
 * (com.ti.et.web) takes its location list and the locations' Atom feeds. It listens on
 * 127.0.0.1 only and answers GET /PATH with the file PATH under its folder, for example the
 * location list html/feeds/FeedList.csv and feeds such as feeds/algebra.xml. In .xml and .csv
 * files, ${server} is replaced with this server's base URL, so that feed URLs and file links
 * can point back here. A missing file gets 404.
 * The program takes its feed list from the file feeds.txt in its preferences folder (the same
 * columns as FeedList.csv); its "Feed URL" column names the feeds here.
 * Start it by hand with: WebContentServer FOLDER PORT
 */
public class WebContentServer {

	private static final Logger LOG = Logger.getLogger(WebContentServer.class.getName());

	private final File folder;
	private final HttpServer server;

	public WebContentServer(File folder, int port) throws IOException {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::answer);
	}

	public void start() {
		server.start();
		LOG.info("Web content server stand-in at " + getBaseURL() + " answering from " + folder);
	}

	public void stop() {
		server.stop(0);
	}

	public String getBaseURL() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	private void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		File file = new File(folder, path).getCanonicalFile();
		byte[] body = null;
		if (file.getPath().startsWith(folder.getCanonicalPath()) && file.isFile()) {
			body = Files.readAllBytes(file.toPath());
			if (path.endsWith(".xml") || path.endsWith(".csv")) {
				body = new String(body, StandardCharsets.UTF_8).replace("${server}", getBaseURL())
						.getBytes(StandardCharsets.UTF_8);
			}
		}
		LOG.fine(exchange.getRequestMethod() + " " + path + (body == null ? " 404" : " 200"));
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", contentType(path));
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static String contentType(String path) {
		if (path.endsWith(".xml")) {
			return "application/atom+xml; charset=utf-8";
		} else if (path.endsWith(".csv")) {
			return "text/csv; charset=utf-8";
		}
		return "application/octet-stream";
	}

	public static void main(String[] args) throws IOException {
		WebContentServer s = new WebContentServer(new File(args[0]), Integer.parseInt(args[1]));
		s.start();
		System.out.println(s.getBaseURL());
	}
}
