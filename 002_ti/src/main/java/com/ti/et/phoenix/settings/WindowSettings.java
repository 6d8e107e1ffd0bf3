/*
 * Holds the size, axis labels and axis ranges of a plotting window as plain mutable fields behind
 * getter and setter pairs, and implements IWindowSettings. Each field starts at a fixed default,
 * and nothing is computed or cross-checked between fields.
 */
package com.ti.et.phoenix.settings;

import com.ti.education.nspirejdk.IWindowSettings;

/**
 * 
 * Contains basic window settings, such as size, axis labels and axis ranges.
 * 
 */
public class WindowSettings implements IWindowSettings{

	/**
	 * The width.
	 */
	private int width = 400;

	/**
	 * The height.
	 */
	private int height = 300;

	/**
	 * The xlabel.
	 */
	private String xlabel = "X";

	/**
	 * The ylabel.
	 */
	private String ylabel = "Y";

	/**
	 * By default the x range runs from -10 to 10 and the y range is symmetric about zero, each
	 * with a tick scale of 1.
	 */
	private double xmax = 10.0;
	private double xmin = -10.0;
	private double xscale = 1.0;
	private double ymax = 6.72885561;
	private double ymin = -6.72885561;
	private double yscale = 1.0;

	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}

	public String getXLabel() {
		return xlabel;
	}

	public double getXMax() {
		return xmax;
	}

	public double getXMin() {
		return xmin;
	}

	public double getXScale() {
		return xscale;
	}

	public String getYLabel() {
		return ylabel;
	}

	public double getYMax() {
		return ymax;
	}

	public double getYMin() {
		return ymin;
	}

	public double getYScale() {
		return yscale;
	}

	/**
	 * Each setter stores its value as given, so nothing here keeps min below max or the size
	 * positive.
	 */
	public void setHeight(int val) {
		height = val;
	}

	public void setWidth(int val) {
		width = val;
	}

	public void setXLabel(String val) {
		xlabel = val;
	}

	public void setXMax(double val) {
		xmax = val;
	}

	public void setXMin(double val) {
		xmin = val;
	}

	public void setXScale(double val) {
		xscale = val;
	}

	public void setYLabel(String val) {
		ylabel = val;
	}

	public void setYMax(double val) {
		ymax = val;
	}

	public void setYMin(double val) {
		ymin = val;
	}

	public void setYScale(double val) {
		yscale = val;
	}

}
