/*
 * Declares one query: whether inserting an image is currently enabled.
 */
package com.ti.et.phoenix.app.controller;

public interface InsertInterface {
	public boolean isInsertImageEnabled();
	

}
