/*
 * Stand-in for the classroom network hub library (not available). The hub serves the
 * registered services to remote nodes over Java serialization on a TCP socket bound to
 * 127.0.0.1 only, and announces class sessions through files in a local folder.
 */
package com.ti.education.shiny;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Announcement of class sessions: one file per session in a folder of this computer
 * (system property "shiny.zeroconf.dir", default <tmpdir>/shiny-zeroconf).
 */
final class ShinyZeroConf {

	private ShinyZeroConf() {
	}

	private static File folder() {
		File dir = new File(System.getProperty("shiny.zeroconf.dir",
				new File(System.getProperty("java.io.tmpdir"), "shiny-zeroconf").getPath()));
		dir.mkdirs();
		return dir;
	}

	private static File file(String serviceName, String name, int port) {
		String fileName = ShinyServiceUtils.fromClientIDAsBytes((serviceName + "|" + name).getBytes()) + "_" + port;
		return new File(folder(), fileName);
	}

	static void register(String serviceName, String name, String host, int port) {
		Properties p = new Properties();
		p.setProperty("service", serviceName);
		p.setProperty("name", name);
		p.setProperty("host", host);
		p.setProperty("port", String.valueOf(port));
		try {
			OutputStream out = new FileOutputStream(file(serviceName, name, port));
			try {
				p.store(out, null);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException("Cannot announce " + name, e);
		}
	}

	static void deregister(String serviceName, String name, int port) {
		file(serviceName, name, port).delete();
	}

	static List<ShinyServiceInfo> browse(String serviceName) {
		List<ShinyServiceInfo> found = new ArrayList<ShinyServiceInfo>();
		File[] files = folder().listFiles();
		if (null == files) {
			return found;
		}
		for (File f : files) {
			Properties p = new Properties();
			try {
				InputStream in = new FileInputStream(f);
				try {
					p.load(in);
				} finally {
					in.close();
				}
				if (serviceName.equals(p.getProperty("service"))) {
					found.add(new ShinyServiceInfo(p.getProperty("name"), p.getProperty("host"),
							Integer.parseInt(p.getProperty("port"))));
				}
			} catch (IOException e) {
				// removed while being read
			} catch (RuntimeException e) {
				// not an announcement
			}
		}
		return found;
	}
}
