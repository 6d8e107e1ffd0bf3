package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.IPXDevice;

import java.awt.Point;

/**
 * A view that lists the attached handhelds.
 */
public interface IAllDevicesView {

	/**
	 * @return the handheld shown at the point, or null
	 */
	IPXDevice getDeviceAtPoint(Point point);
}
