/*
 * Callback for view-mode changes: viewChanged receives one of the six constants, 1 through 6,
 * declared here.
 */
package com.ti.et.phoenix.gui;

public interface GuiViewListener {
    public static final int iNormalView             = 1;
    public static final int iDeviceSizeView         = 2;
    public static final int iDeviceOnlyView         = 3;
    public static final int iSideScreen2XView       = 4;
    public static final int iPresentationModeView   = 5;
    public static final int iKeypadView             = 6;

    public void viewChanged(int iView);
}
