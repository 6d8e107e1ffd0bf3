package com.ti.eps.activation.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the activation SOAP server (a host) that InternetActivation calls (activate,
 * saveProfile) at app.activation.ActivationURL. It listens on 127.0.0.1 only and always refuses:
 * every call is answered with a SOAP fault. Start it by hand with: ActivationServer PORT
 * (the activation strings name port 18088).
 */
public class ActivationServer {

	private static final Logger LOG = Logger.getLogger(ActivationServer.class.getName());

	private static final Pattern METHOD = Pattern.compile("<(?:[\\w-]+:)?Body[^>]*>\\s*<(?:[\\w-]+:)?(\\w+)");

	private final HttpServer server;

	public ActivationServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::refuse);
	}

	public void start() {
		server.start();
		LOG.info("Activation server stand-in at http://127.0.0.1:" + getPort());
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/**
	 * The request body is read only to pick out the operation name, which is the first element
	 * inside the SOAP Body, for the log and the fault string; nothing is activated or saved, and
	 * activate and saveProfile get the same 500 fault.
	 */
	private void refuse(HttpExchange exchange) throws IOException {
		ByteArrayOutputStream request = new ByteArrayOutputStream();
		exchange.getRequestBody().transferTo(request);
		Matcher m = METHOD.matcher(request.toString(StandardCharsets.UTF_8));
		String method = m.find() ? m.group(1) : "unknown";
		LOG.info("Refusing " + method);
		String fault = "<?xml version='1.0' encoding='UTF-8'?>\n"
				+ "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\">\n"
				+ "<SOAP-ENV:Body>\n<SOAP-ENV:Fault>\n"
				+ "<faultcode>SOAP-ENV:Server</faultcode>\n"
				+ "<faultstring>" + method + " refused</faultstring>\n"
				+ "</SOAP-ENV:Fault>\n</SOAP-ENV:Body>\n</SOAP-ENV:Envelope>\n";
		byte[] body = fault.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(500, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		new ActivationServer(Integer.parseInt(args[0])).start();
	}
}
