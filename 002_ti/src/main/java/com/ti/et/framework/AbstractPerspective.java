package com.ti.et.framework;

/**
 * Holds the key, labels and loaded flag shared by perspectives; subclasses supply the UI and
 * lifecycle methods.
 */
public abstract class AbstractPerspective implements IPerspective {
	private String _key;
	private String _displayName;
	private String _description;
	private boolean _loaded;

	/**
	 * @return the _key
	 */
	public String getKey() {
		return _key;
	}

	/**
	 * @param key
	 *            the key to set
	 */
	public void setKey(String key) {
		_key = key;
	}

	/**
	 * @return the _displayName
	 */
	public String getDisplayName() {
		// Falls back to the key when no display name was set, so tab and button labels are never
		// null while a key exists.
		return _displayName == null ? getKey() : _displayName;
	}

	/**
	 * @return the _description
	 */
	public String getDescription() {
		// Falls back to the display name, which itself falls back to the key.
		return _description == null ? getDisplayName() : _description;
	}

	/**
	 * @param displayName
	 *            the displayName to set
	 */
	public void setDisplayName(String displayName) {
		_displayName = displayName;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		_description = description;
	}

	/**
	 * @return the _loaded
	 */
	public boolean isLoaded() {
		return _loaded;
	}

	/**
	 * @param loaded
	 *            the loaded to set
	 */
	public void setLoaded(boolean loaded) {
		_loaded = loaded;
	}

}
