package com.ti.education.nspirejdk;

/**
 * The window of a graph: its size in pixels, and the range, scale and label of each axis.
 */
public interface IWindowSettings {

	int getWidth();

	int getHeight();

	String getXLabel();

	/**
	 * Axis values, not pixels; the pixel size comes from getWidth and getHeight.
	 */
	double getXMin();

	double getXMax();

	double getXScale();

	String getYLabel();

	double getYMin();

	double getYMax();

	double getYScale();
}
