package com.ti.eps.pxconnect.gui.deviceExplorer;

/**
 * A view that reads its contents anew on request.
 */
public interface IRefreshable {

	void refresh();
}
