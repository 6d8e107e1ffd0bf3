package com.ti.eps.pxconnect.app;

import java.util.EventListener;

/**
 * Told when the content of the link changed.
 */
public interface IPXConnectContentListener extends EventListener {
	/**
	 * Takes no argument; it tells only that something changed.
	 */
	public void iPXConnectContentChanged();
}
