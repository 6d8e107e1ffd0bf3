/*
 * Stand-in for the handheld link library (native NavNet, JNI). It simulates one connected
 * handheld whose files live in a folder on this computer (system property
 * "navnet.handheld.dir", default <tmpdir>/navnet-handheld) and whose screen is an image
 * ("screen.png" in that folder if present, else a drawn test picture).
 */
package com.ti.eps.navnet;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/**
 * The calls of the link library. Each returns 1 on success or a negative code: -259 the node does
 * not answer (not attached), -264 not found, -270 bad file, -274 end of a listing, -275 the
 * destination folder is missing, -279 already exists, -280 folder not empty, -282 path too long,
 * -285 bad characters, -266 cancelled, -1 not enough space. dirEnumNext returns 1 while more
 * entries follow and 2 for the last one.
 *
 * The comm-proxy stand-in learns of the simulated handheld through addNodeNotificationListener;
 * setNodeAttached(false) detaches it (a lost device).
 */
public class NavNet {

	public static final int OK = 1;
	public static final int LAST = 2;
	public static final int ERR_NODE_UNRESPONSIVE = -259;
	public static final int ERR_NOT_FOUND = -264;
	public static final int ERR_CANCELLED = -266;
	public static final int ERR_BAD_FILE = -270;
	public static final int ERR_END_OF_LIST = -274;
	public static final int ERR_DEST_MISSING = -275;
	public static final int ERR_EXISTS = -279;
	public static final int ERR_NOT_EMPTY = -280;
	public static final int ERR_PATH_TOO_LONG = -282;
	public static final int ERR_BAD_CHARS = -285;
	public static final int ERR_NO_SPACE = -1;

	/** Event passed to listeners when the handheld is attached; 0 when detached. */
	public static final int EVENT_ATTACHED = 1;

	private static final long STORAGE = 100L * 1024 * 1024;
	private static final int SCREEN_WIDTH = 320;
	private static final int SCREEN_HEIGHT = 240;
	/** The longest path the handheld takes. */
	public static final int MAX_PATH = 255;
	/** The operating system files this handheld (a CAS color model, code 15) takes. */
	private static final String OS_EXTENSION = ".tcc";
	private static final String BAD_CHARS = "\\:*?\"<>|";

	private static final NodeHandle NODE = new NodeHandle() {
		@Override
		public String toString() {
			return "SimulatedHandheld";
		}
	};
	private static volatile boolean attached = true;
	private static final List<NodeNotificationListener> listeners = new CopyOnWriteArrayList<NodeNotificationListener>();
	private static String installedOS;

	private NavNet() {
	}

	/**
	 * @return the folder that holds the simulated handheld's files
	 */
	public static synchronized File getHandheldFolder() {
		File root = new File(System.getProperty("navnet.handheld.dir",
				new File(System.getProperty("java.io.tmpdir"), "navnet-handheld").getPath()));
		if (!root.exists()) {
			root.mkdirs();
		}
		return root;
	}

	public static NodeHandle getSimulatedNode() {
		return NODE;
	}

	/**
	 * Registers a listener and tells it at once of the handheld when attached.
	 */
	public static void addNodeNotificationListener(NodeNotificationListener listener) {
		listeners.add(listener);
		if (attached) {
			listener.nodeNotificationCallback(NODE, EVENT_ATTACHED);
		}
	}

	public static void removeNodeNotificationListener(NodeNotificationListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Attaches or detaches the simulated handheld and tells the listeners.
	 */
	public static void setNodeAttached(boolean isAttached) {
		attached = isAttached;
		for (NodeNotificationListener l : listeners) {
			l.nodeNotificationCallback(NODE, isAttached ? EVENT_ATTACHED : 0);
		}
	}

	public static String getInstalledOS() {
		return installedOS;
	}

	private static boolean answers(NodeHandle node) {
		return attached && node == NODE;
	}

	private static File toFile(String devicePath) {
		return new File(getHandheldFolder(), devicePath == null ? "" : devicePath);
	}

	public static OpHandle createOperationHandle() {
		return new OpHandle();
	}

	public static void destroyOperationHandle(OpHandle op) {
		if (op != null) {
			op.enumEntries = null;
		}
	}

	public static int getOperationProgress(OpHandle op, IntegerBox progress) {
		progress.setValue(op == null ? 0 : op.progress);
		return OK;
	}

	public static int cancelOperation(OpHandle op) {
		if (op != null) {
			op.cancelled = true;
		}
		return OK;
	}

	/**
	 * The service number and connection handle are ignored, so a connect to the simulated node
	 * succeeds whenever it is attached, and no session with a device is opened.
	 */
	public static int connect(NodeHandle node, int service, ConnectionHandle connection) {
		return answers(node) ? OK : ERR_NODE_UNRESPONSIVE;
	}

	public static int disconnect(ConnectionHandle connection) {
		return OK;
	}

	public static int getNodeInfo(NodeHandle node, OpHandle op, NodeInfo info) {
		if (!answers(node)) {
			return ERR_NODE_UNRESPONSIVE;
		}
		// Every field below is a fixed value rather than one read from a device, except the free
		// storage. That is the fixed 100 MiB less the bytes of all files under the handheld
		// folder, and it never goes below 0.
		long used = sizeOf(getHandheldFolder());
		info.battery = 85;
		info.storage = STORAGE;
		info.storageAvailable = Math.max(0, STORAGE - used);
		info.electronicId = "SIM0000000001";
		info.screen.width = SCREEN_WIDTH;
		info.screen.height = SCREEN_HEIGHT;
		info.screen.bitsPerPixel = 16;
		info.name = "Simulated Handheld";
		info.fileExtensions = ".tns";
		info.osExtensions = OS_EXTENSION;
		info.deviceCode = 15;
		info.version = new Version(3, 1, 0);
		info.boot1Version = new Version(1, 0, 0);
		info.boot2Version = new Version(2, 1, 0);
		info.charging = 0;
		info.ram = 64L * 1024 * 1024;
		info.ramAvailable = 32L * 1024 * 1024;
		info.runLevel = 2;
		info.serialNumber = "SIM-0001";
		info.clockSpeed = 132;
		info.hardwareVersion = 1;
		info.rechargeableBatteryCapacity = 80;
		info.rechargeableBatteryCharging = 0;
		info.keypadType = 4;
		op.progress = 10000;
		return OK;
	}

	/**
	 * Fills the buffer with the screen as 16-bit 5-6-5 pixels, low byte first.
	 */
	public static int getNodeScreen(NodeHandle node, OpHandle op, byte[] buffer, IntegerBox size, Rectangle screen) {
		if (!answers(node)) {
			return ERR_NODE_UNRESPONSIVE;
		}
		BufferedImage img = screenImage();
		// Pixels come from screen.png or the drawn listing rather than from a device. A buffer
		// shorter than 153600 bytes (320 × 240 × 2) gets only its first buffer.length / 2 pixels,
		// and size reports the bytes written.
		int n = Math.min(buffer.length / 2, SCREEN_WIDTH * SCREEN_HEIGHT);
		for (int i = 0; i < n; i++) {
			int rgb = img.getRGB(i % SCREEN_WIDTH, i / SCREEN_WIDTH);
			int r = (rgb >> 16) & 0xFF, g = (rgb >> 8) & 0xFF, b = rgb & 0xFF;
			int p = ((r >> 3) << 11) | ((g >> 2) << 5) | (b >> 3);
			buffer[2 * i] = (byte) (p & 0xFF);
			buffer[2 * i + 1] = (byte) (p >> 8);
		}
		size.setValue(n * 2);
		op.progress = 10000;
		return OK;
	}

	private static BufferedImage screenImage() {
		BufferedImage img = new BufferedImage(SCREEN_WIDTH, SCREEN_HEIGHT, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		File shot = new File(getHandheldFolder(), "screen.png");
		try {
			BufferedImage src = shot.isFile() ? ImageIO.read(shot) : null;
			if (src != null) {
				g.drawImage(src, 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, null);
				g.dispose();
				return img;
			}
		} catch (IOException e) {
			// drawn below instead
		}
		// the home screen: the folders and files at the top level
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		g.setColor(new Color(0, 80, 160));
		g.fillRect(0, 0, SCREEN_WIDTH, 20);
		g.setColor(Color.WHITE);
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 12));
		g.drawString("My Documents", 6, 15);
		g.setColor(Color.BLACK);
		g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 12));
		String[] names = getHandheldFolder().list();
		if (names != null) {
			Arrays.sort(names);
			int y = 38;
			for (String name : names) {
				if (!name.equals("screen.png") && y < SCREEN_HEIGHT) {
					g.drawString(name, 10, y);
					y += 16;
				}
			}
		}
		g.dispose();
		return img;
	}

	/**
	 * This and the file calls below ignore the connection handle and check only the attached flag,
	 * so any handle reaches the one simulated handheld folder.
	 */
	public static int dirEnumInit(ConnectionHandle connection, OpHandle op, String folderPath) {
		if (!attached) {
			return ERR_NODE_UNRESPONSIVE;
		}
		File dir = toFile(folderPath);
		File[] children = dir.listFiles();
		if (!dir.isDirectory() || children == null) {
			return ERR_NOT_FOUND;
		}
		Arrays.sort(children);
		op.enumEntries = new ArrayList<File>();
		for (File f : children) {
			if (!(f.getParentFile().equals(getHandheldFolder()) && f.getName().equals("screen.png"))) {
				op.enumEntries.add(f);
			}
		}
		op.enumIndex = 0;
		return OK;
	}

	/**
	 * Writes the next entry's name, NUL-terminated UTF-8, into the buffer.
	 */
	public static int dirEnumNext(OpHandle op, byte[] name, int maxLength, FileAttributes attrs) {
		if (!attached) {
			return ERR_NODE_UNRESPONSIVE;
		}
		if (op.enumEntries == null || op.enumIndex >= op.enumEntries.size()) {
			return ERR_END_OF_LIST;
		}
		File f = op.enumEntries.get(op.enumIndex++);
		byte[] bytes = f.getName().getBytes(StandardCharsets.UTF_8);
		int len = Math.min(bytes.length, maxLength - 1);
		System.arraycopy(bytes, 0, name, 0, len);
		name[len] = 0;
		fill(f, attrs);
		return op.enumIndex < op.enumEntries.size() ? OK : LAST;
	}

	public static int dirEnumDone(OpHandle op) {
		op.enumEntries = null;
		return OK;
	}

	private static void fill(File f, FileAttributes attrs) {
		attrs.date = f.lastModified() / 1000L;
		attrs.directory = f.isDirectory();
		attrs.size = f.isDirectory() ? 0 : f.length();
	}

	public static int getFileAttributes(ConnectionHandle connection, OpHandle op, String path, FileAttributes attrs) {
		if (!attached) {
			return ERR_NODE_UNRESPONSIVE;
		}
		File f = toFile(path);
		if (!f.exists()) {
			return ERR_NOT_FOUND;
		}
		fill(f, attrs);
		return OK;
	}

	/**
	 * Sends a file of this computer to the handheld.
	 */
	public static int putFile(ConnectionHandle connection, OpHandle op, String hostPath, String devicePath) {
		if (!attached) {
			return ERR_NODE_UNRESPONSIVE;
		}
		File src = new File(hostPath);
		File dest = toFile(devicePath);
		if (!src.isFile()) {
			return ERR_NOT_FOUND;
		}
		int check = checkDestination(devicePath, dest);
		if (check != OK) {
			return check;
		}
		// Free space is the fixed 100 MiB less the folder's current size. For example, with 99 MiB
		// used, a 2 MiB file is refused with -1.
		if (src.length() > STORAGE - sizeOf(getHandheldFolder())) {
			return ERR_NO_SPACE;
		}
		return copy(src, dest, op);
	}

	/**
	 * Gets a handheld file onto this computer.
	 */
	public static int getFile(ConnectionHandle connection, OpHandle op, String devicePath, String hostPath) {
		if (!attached) {
			return ERR_NODE_UNRESPONSIVE;
		}
		File src = toFile(devicePath);
		File dest = new File(hostPath);
		if (!src.isFile()) {
			return ERR_NOT_FOUND;
		}
		if (dest.getParentFile() == null || !dest.getParentFile().isDirectory()) {
			return ERR_DEST_MISSING;
		}
		return copy(src, dest, op);
	}

	/**
	 * Copies a file within the handheld.
	 */
	public static int copyFile(ConnectionHandle connection, OpHandle op, String srcPath, String destPath) {
		if (!attached) {
			return ERR_NODE_UNRESPONSIVE;
		}
		File src = toFile(srcPath);
		File dest = toFile(destPath);
		if (!src.isFile()) {
			return ERR_NOT_FOUND;
		}
		int check = checkDestination(destPath, dest);
		if (check != OK) {
			return check;
		}
		return copy(src, dest, op);
	}

	private static int checkDestination(String devicePath, File dest) {
		if (devicePath.length() > MAX_PATH) {
			return ERR_PATH_TOO_LONG;
		}
		if (!dest.getParentFile().isDirectory()) {
			return ERR_DEST_MISSING;
		}
		return OK;
	}

	private static int copy(File src, File dest, OpHandle op) {
		long total = Math.max(1, src.length());
		long done = 0;
		byte[] buf = new byte[8192];
		try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
			int n;
			while ((n = in.read(buf)) > 0) {
				if (op.cancelled) {
					break;
				}
				out.write(buf, 0, n);
				done += n;
				op.progress = (int) (done * 10000 / total);
			}
		} catch (IOException e) {
			dest.delete();
			return -277;
		}
		if (op.cancelled) {
			dest.delete();
			return ERR_CANCELLED;
		}
		op.progress = 10000;
		return OK;
	}

	public static int mkDir(ConnectionHandle connection, OpHandle op, String path) {
		if (!attached) {
			return ERR_NODE_UNRESPONSIVE;
		}
		File dir = toFile(path);
		if (path.length() > MAX_PATH) {
			return ERR_PATH_TOO_LONG;
		}
		if (!dir.getParentFile().isDirectory()) {
			return ERR_NOT_FOUND;
		}
		if (dir.exists()) {
			return ERR_EXISTS;
		}
		return dir.mkdir() ? OK : -277;
	}

	public static int rmDir(ConnectionHandle connection, OpHandle op, String path) {
		if (!attached) {
			return ERR_NODE_UNRESPONSIVE;
		}
		File dir = toFile(path);
		if (!dir.isDirectory()) {
			return ERR_NOT_FOUND;
		}
		String[] children = dir.list();
		if (children != null && children.length > 0) {
			return ERR_NOT_EMPTY;
		}
		return dir.delete() ? OK : -277;
	}

	public static int deleteFile(ConnectionHandle connection, OpHandle op, String path) {
		if (!attached) {
			return ERR_NODE_UNRESPONSIVE;
		}
		File f = toFile(path);
		if (!f.isFile()) {
			return ERR_NOT_FOUND;
		}
		return f.delete() ? OK : -277;
	}

	public static int rename(ConnectionHandle connection, OpHandle op, String path, String newPath) {
		if (!attached) {
			return ERR_NODE_UNRESPONSIVE;
		}
		File f = toFile(path);
		File to = toFile(newPath);
		if (!f.exists()) {
			return ERR_BAD_FILE;
		}
		if (newPath.length() > MAX_PATH) {
			return ERR_PATH_TOO_LONG;
		}
		String name = to.getName();
		for (int i = 0; i < name.length(); i++) {
			if (BAD_CHARS.indexOf(name.charAt(i)) >= 0) {
				return ERR_BAD_CHARS;
			}
		}
		if (to.exists() && !to.getAbsoluteFile().equals(f.getAbsoluteFile())) {
			return ERR_EXISTS;
		}
		return f.renameTo(to) ? OK : -277;
	}

	/**
	 * Installs an OS file of this computer (one for this model, else -270); the handheld keeps
	 * its name as the installed OS.
	 */
	public static int installOS(NodeHandle node, OpHandle op, String osPath, IntegerBox spaceDeficit) {
		if (!answers(node)) {
			return ERR_NODE_UNRESPONSIVE;
		}
		File os = new File(osPath);
		if (!os.isFile()) {
			return ERR_NOT_FOUND;
		}
		if (!os.getName().toLowerCase().endsWith(OS_EXTENSION)) {
			return ERR_BAD_FILE;
		}
		long free = STORAGE - sizeOf(getHandheldFolder());
		if (os.length() > free) {
			spaceDeficit.setValue((int) (os.length() - free));
			return ERR_NO_SPACE;
		}
		// No OS data is written anywhere: the loop only checks for cancel and steps progress from
		// 1000 to 10000, and the handheld keeps just the file's name as the installed OS.
		for (int i = 1; i <= 10; i++) {
			if (op.cancelled) {
				return ERR_CANCELLED;
			}
			op.progress = i * 1000;
		}
		installedOS = os.getName();
		return OK;
	}

	private static long sizeOf(File f) {
		if (f.isFile()) {
			return f.length();
		}
		long sum = 0;
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				sum += sizeOf(c);
			}
		}
		return sum;
	}
}
