/*
 * Status-bar event carrying a mutable scale value, passed to statusBarScaleItemUpdated.
 */
package com.ti.et.phoenix.statusBar.controller;

public class StatusBarScaleItemUpdated {

	private double scaleValue;

	public StatusBarScaleItemUpdated(double value) {
		setScaleValue(value);
	}

	public void setScaleValue(double value) {
		scaleValue = value;
	}

	public double getScaleValue() {
		return scaleValue;

	}
}
