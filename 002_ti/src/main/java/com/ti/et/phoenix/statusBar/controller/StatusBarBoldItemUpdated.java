/*
 * Status-bar event carrying a bold value and an optional ExecutionContext, passed to
 * StatusBarItemListenerInterface.statusBarBoldItemUpdated; both fields can be changed after
 * construction.
 */
package com.ti.et.phoenix.statusBar.controller;

import com.ti.et.phoenix.document.controller.ExecutionContext;

public class StatusBarBoldItemUpdated  {

	private double boldValue;
	private ExecutionContext executionContext;

	public ExecutionContext getExecutionContext() {
		return executionContext;
	}

	public void setExecutionContext(ExecutionContext executionContext) {
		this.executionContext = executionContext;
	}

	/**
	 * The execution context stays null until setExecutionContext is called.
	 */
	public StatusBarBoldItemUpdated(double value) {
		boldValue = value;
	}

	public StatusBarBoldItemUpdated(double value, ExecutionContext executionContext) {
		boldValue = value;
		this.executionContext = executionContext;
	}
	public void setBoldValue(double value) {
		boldValue = value;
	}

	public double getBoldValue() {
		return boldValue;

	}
}
