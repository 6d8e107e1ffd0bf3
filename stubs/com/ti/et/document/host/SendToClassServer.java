package com.ti.et.document.host;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Stand-in for the classroom network's teacher software (a host) to which send to class
 * (com.ti.et.document.actions.controller.file.SendToClassAction) hands files. It listens on
 * localhost port 45000, the port that action connects to, and reads each connection's send
 * transaction up to its {END} line. It keeps a copy of the file that the transaction's File
 * element names in LocalFileName in its folder, and answers one line
 * &lt;File DeviceFileName=.. StatusCode=.. LocalFileName=.. StatusSeverity=.. /&gt;: StatusCode 0
 * (Info) when the file was kept, 1 (Error) when it could not be. A connection closed before
 * {END} (the action's probe) gets no answer.
 * Start it by hand with: SendToClassServer FOLDER
 */
public class SendToClassServer {

	private static final Logger LOG = Logger.getLogger(SendToClassServer.class.getName());

	public static final int PORT = 45000;

	private final File folder;
	private final ServerSocket server;

	public SendToClassServer(File folder) throws IOException {
		this.folder = folder;
		server = new ServerSocket(PORT, 5, InetAddress.getByName("localhost"));
	}

	public void start() {
		Thread t = new Thread(this::serve, "send-to-class-server");
		t.start();
		LOG.info("Send to class stand-in on localhost:" + PORT + " keeping files in " + folder);
	}

	public void stop() throws IOException {
		server.close();
	}

	private void serve() {
		while (!server.isClosed()) {
			try (Socket s = server.accept()) {
				answer(s);
			} catch (SocketException e) {
				LOG.fine("Send to class stand-in stopped");
			} catch (Exception e) {
				LOG.log(Level.WARNING, "Send to class transaction failed", e);
			}
		}
	}

	private void answer(Socket s) throws Exception {
		BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
		StringBuilder xml = new StringBuilder();
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			if (line.equals("{END}")) {
				Writer out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
				out.write(send(xml.toString()) + "\n");
				out.flush();
				return;
			}
			xml.append(line).append('\n');
		}
	}

	/** Keeps the file of the transaction's File element; gives the status line. */
	private String send(String xml) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml)));
		Element file = (Element) doc.getElementsByTagName("File").item(0);
		File local = new File(file.getAttribute("LocalFileName"));
		boolean kept = false;
		try {
			Files.copy(local.toPath(), new File(folder, local.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
			kept = true;
		} catch (IOException e) {
			LOG.log(Level.WARNING, "Could not keep " + local, e);
		}
		LOG.info((kept ? "Kept " : "Could not keep ") + local);
		Element status = doc.createElement("File");
		status.setAttribute("DeviceFileName", file.getAttribute("DeviceFileName"));
		status.setAttribute("StatusCode", kept ? "0" : "1");
		status.setAttribute("LocalFileName", local.getPath());
		status.setAttribute("StatusSeverity", kept ? "Info" : "Error");
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		StringWriter line = new StringWriter();
		t.transform(new DOMSource(status), new StreamResult(line));
		return line.toString();
	}

	public static void main(String[] args) throws IOException {
		new SendToClassServer(new File(args[0])).start();
	}
}
