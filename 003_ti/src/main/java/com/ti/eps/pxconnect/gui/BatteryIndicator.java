/*
 * Shows a battery level as a progress bar ranged 0 to 3, which matches the four BATTERY_
 * constants; a new indicator starts at BATTERY_FULL.
 */
package com.ti.eps.pxconnect.gui;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JProgressBar;

public class BatteryIndicator extends Box
{
    static public int BATTERY_FULL = 0;
    static public int BATTERY_LOW = 1;
    static public int BATTERY_VERYLOW = 2;
    static public int BATTERY_UNKNOWN = 3;

    private JProgressBar mProgressBar = null;

    public BatteryIndicator()
    {
        super(BoxLayout.X_AXIS);
        mProgressBar = new SmoothColorChangingProgressBar(0, 3);
        add(mProgressBar);
        mProgressBar.setValue(BATTERY_FULL);
    }

    /**
     * Values outside 0 to 3 are clamped by the bar's default range model.
     */
    public void setLevel(int batteryLevel)
    {
        mProgressBar.setValue(batteryLevel);
    }
}
