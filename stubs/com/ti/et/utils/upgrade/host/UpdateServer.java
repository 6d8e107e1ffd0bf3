package com.ti.et.utils.upgrade.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.logging.Logger;

/**
 * Stand-in for the web update server (a host) that the update library (com.ti.et.utils.upgrade)
 * asks for new versions. It listens on 127.0.0.1 only and answers from the files in a folder:
 * <ul>
 * <li>POST /query: the update query; answers query.xml</li>
 * <li>POST /download: the download info request; answers download.xml</li>
 * <li>GET /files/NAME: the file files/NAME itself</li>
 * </ul>
 * In the two XML files, ${server} is replaced with this server's base URL, so a
 * DownloadServiceURL can point back here. A missing file gets 404.
 * Start it by hand with: UpdateServer FOLDER PORT, then set the environment variable
 * webUpdateServer=custom:http://127.0.0.1:PORT for the program.
 */
public class UpdateServer {

	private static final Logger LOG = Logger.getLogger(UpdateServer.class.getName());

	private final File folder;
	private final HttpServer server;

	public UpdateServer(File folder, int port) throws IOException {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/query", exchange -> answerXml(exchange, "query.xml"));
		server.createContext("/download", exchange -> answerXml(exchange, "download.xml"));
		server.createContext("/files/", exchange -> answerFile(exchange,
				new File(new File(folder, "files"), new File(exchange.getRequestURI().getPath()).getName())));
	}

	public void start() {
		server.start();
		LOG.info("Update server stand-in at " + getBaseURL() + " answering from " + folder);
	}

	public void stop() {
		server.stop(0);
	}

	public String getBaseURL() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	private void answerXml(HttpExchange exchange, String name) throws IOException {
		String request = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
		LOG.fine("Request:\n" + request);
		File file = new File(folder, name);
		if (!file.isFile()) {
			send(exchange, 404, new byte[0]);
			return;
		}
		String xml = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		send(exchange, 200, xml.replace("${server}", getBaseURL()).getBytes(StandardCharsets.UTF_8));
	}

	private void answerFile(HttpExchange exchange, File file) throws IOException {
		readAll(exchange.getRequestBody());
		send(exchange, file.isFile() ? 200 : 404, file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0]);
	}

	private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		in.transferTo(bytes);
		in.close();
		return bytes.toByteArray();
	}

	public static void main(String[] args) throws IOException {
		new UpdateServer(new File(args[0]), Integer.parseInt(args[1])).start();
	}
}
