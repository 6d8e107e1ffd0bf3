/*
 * Stand-in for at.jta.Key of the Windows registry library (Regor): a handle on a registry
 * key, named by its full path. A handle is valid while its key exists in the Regor store.
 */
package at.jta;

public class Key {

	private final String path;

	/** An empty handle that names no key. */
	public Key() {
		this(null);
	}

	Key(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public boolean _isValidKey() {
		return path != null && Regor.exists(path);
	}

	@Override
	public String toString() {
		return String.valueOf(path);
	}
}
