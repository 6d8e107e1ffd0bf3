package com.ti.et.phoenix.app;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Registry of the application delegates (the workspaces), keyed by the delegate keys of
 * Application (NSPIRE_APP, MYFILES_APP, NAV_APP ...). Keys keep their registration order.
 */
public class AppDelegateManager {

	/**
	 * Registration order matters: Application opens the delegates and asks them to close in this
	 * order.
	 */
	private final Map<String, IApplication> mDelegates = new LinkedHashMap<String, IApplication>();

	public void addDelegate(String key, IApplication delegate) {
		// Re-adding a key replaces the delegate but keeps the key's first position.
		mDelegates.put(key, delegate);
	}

	public IApplication removeDelegate(String key) {
		return mDelegates.remove(key);
	}

	/**
	 * Null when no delegate is registered under the key.
	 */
	public IApplication getDelegate(String key) {
		return mDelegates.get(key);
	}

	public Set<String> getAppDelegates() {
		// A live read-only view: later additions show in it.
		return Collections.unmodifiableSet(mDelegates.keySet());
	}
}
