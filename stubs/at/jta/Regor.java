/*
 * Stand-in for at.jta.Regor, the Windows registry library: keeps the registry's keys and
 * values in memory for the run (shared by every Regor), with key names matched without
 * regard to case as Windows does. Keys are reached through Key handles; a missing key
 * opens as null.
 */
package at.jta;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Regor {

	public static final Key HKEY_CLASSES_ROOT = new Key("HKEY_CLASSES_ROOT");
	public static final Key HKEY_LOCAL_MACHINE = new Key("HKEY_LOCAL_MACHINE");

	private static final class Node {
		final String name;
		final Map<String, Node> children = new TreeMap<String, Node>(String.CASE_INSENSITIVE_ORDER);
		final Map<String, String> values = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

		Node(String name) {
			this.name = name;
		}
	}

	private static final Node ROOT = new Node("");

	static {
		ROOT.children.put(HKEY_CLASSES_ROOT.getPath(), new Node(HKEY_CLASSES_ROOT.getPath()));
		ROOT.children.put(HKEY_LOCAL_MACHINE.getPath(), new Node(HKEY_LOCAL_MACHINE.getPath()));
	}

	/**
	 * Never throws in this stub, so it works on any system; the library's Regor reaches only the
	 * Windows registry.
	 */
	public Regor() throws RegistryErrorException {
	}

	static boolean exists(String path) {
		synchronized (ROOT) {
			return find(path) != null;
		}
	}

	private static Node find(String path) {
		Node node = ROOT;
		for (String part : split(path)) {
			node = node.children.get(part);
			if (node == null) {
				return null;
			}
		}
		return node;
	}

	private static String[] split(String path) {
		String p = path.replace('/', '\\');
		while (p.startsWith("\\")) {
			p = p.substring(1);
		}
		while (p.endsWith("\\")) {
			p = p.substring(0, p.length() - 1);
		}
		return p.isEmpty() ? new String[0] : p.split("\\\\+");
	}

	private static String join(Key key, String subKey) throws RegistryErrorException {
		if (key == null || key.getPath() == null) {
			throw new RegistryErrorException("no key given");
		}
		if (subKey == null || split(subKey).length == 0) {
			return key.getPath();
		}
		return key.getPath() + "\\" + String.join("\\", split(subKey));
	}

	private static Node node(Key key) throws RegistryErrorException {
		if (key == null || key.getPath() == null) {
			throw new RegistryErrorException("no key given");
		}
		Node node = find(key.getPath());
		if (node == null) {
			throw new RegistryErrorException("key not found: " + key.getPath());
		}
		return node;
	}

	/** Opens an existing key below the given one; null when it does not exist. */
	public Key openKey(Key key, String subKey) throws RegistryErrorException {
		synchronized (ROOT) {
			String path = join(key, subKey);
			return find(path) == null ? null : new Key(path);
		}
	}

	/** Opens the key below the given one, creating it and any missing parents. */
	public Key createKey(Key key, String subKey) throws RegistryErrorException {
		synchronized (ROOT) {
			String path = join(key, subKey);
			Node node = ROOT;
			for (String part : split(path)) {
				Node child = node.children.get(part);
				if (child == null) {
					if (node == ROOT) {
						throw new RegistryErrorException("no such root key: " + part);
					}
					child = new Node(part);
					node.children.put(part, child);
				}
				node = child;
			}
			return new Key(path);
		}
	}

	/**
	 * Does nothing in this stub, because keys here are only path names; the library's closeKey
	 * releases the opened handle.
	 */
	public void closeKey(Key key) throws RegistryErrorException {
	}

	/** Deletes the subkey, which must have no subkeys of its own; -1 when it cannot. */
	public int delKey(Key key, String subKey) throws RegistryErrorException {
		synchronized (ROOT) {
			String[] parts = split(join(key, subKey));
			if (parts.length < 2) {
				return -1;
			}
			Node parent = find(String.join("\\", java.util.Arrays.copyOf(parts, parts.length - 1)));
			Node child = parent == null ? null : parent.children.get(parts[parts.length - 1]);
			if (child == null || !child.children.isEmpty()) {
				return -1;
			}
			parent.children.remove(parts[parts.length - 1]);
			return 0;
		}
	}

	/** Stores a string value; the empty name is the key's default value. */
	public void saveValue(Key key, String valueName, String value) throws RegistryErrorException {
		synchronized (ROOT) {
			node(key).values.put(valueName == null ? "" : valueName, value);
		}
	}

	/** Reads a string value; null when the key or value does not exist. */
	public String readValueAsString(Key key, String valueName) throws RegistryErrorException {
		synchronized (ROOT) {
			if (key == null || key.getPath() == null) {
				return null;
			}
			Node node = find(key.getPath());
			return node == null ? null : node.values.get(valueName == null ? "" : valueName);
		}
	}

	public String readAnyValueString(Key key, String valueName) throws RegistryErrorException {
		return readValueAsString(key, valueName);
	}

	/** Deletes a value; -1 when it does not exist. */
	public int deleteEntry(Key key, String valueName) throws RegistryErrorException {
		synchronized (ROOT) {
			return node(key).values.remove(valueName == null ? "" : valueName) == null ? -1 : 0;
		}
	}

	/** Names of the subkeys; null when the key has none. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public List listKeys(Key key) throws RegistryErrorException {
		synchronized (ROOT) {
			if (key == null) {
				return null;
			}
			Node node = node(key);
			if (node.children.isEmpty()) {
				return null;
			}
			List names = new ArrayList();
			for (Node child : node.children.values()) {
				names.add(child.name);
			}
			return names;
		}
	}

	/** Names of the values; null when the key has none. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public List listValueNames(Key key) throws RegistryErrorException {
		synchronized (ROOT) {
			if (key == null) {
				return null;
			}
			Node node = node(key);
			if (node.values.isEmpty()) {
				return null;
			}
			return new ArrayList(node.values.keySet());
		}
	}
}
