/*
 * Specializes DocController for a document whose isStudentQP is always true. It records the result
 * of close so that cleanUp is skipped once close has returned true. Both flags are volatile, so a
 * value set on one thread is seen by others.
 */
package com.ti.et.phoenix.document.controller;

import com.ti.et.phoenix.app.IDocumentApplication;

import javax.swing.Icon;

public class StudentQPDocController extends DocController {
	/**
	 * This class only stores this flag and reads it back through its accessors.
	 */
	private volatile boolean isStudentQPAutoClosing = false;
	private volatile boolean isStudentQPClosed = false;

	/**
	 * @param app
	 * @param mIcon
	 */
	public StudentQPDocController(IDocumentApplication app, Icon mIcon) {
		super(app, false, mIcon);
	}

	/**
	 * close method DocController#close().
	 */
	@Override
	public boolean close() {
		isStudentQPClosed = super.close();
		return isStudentQPClosed;
	}

	@Override
	public void cleanUp() {
		// The parent cleanup runs only while close has not succeeded, so a closed controller is
		// not cleaned up a second time here.
		if (!isStudentQPClosed) {
			super.cleanUp();
		}
	}

	/**
	 * This controller always holds a student doc
	 */
	@Override
	public boolean isStudentQP() {
		return true;
	}

	public void setIsStudentQPAutoClosing(boolean isStudentQPAutoClosing) {
		this.isStudentQPAutoClosing = isStudentQPAutoClosing;
	}

	public boolean isStudentQPAutoClosing() {
		return isStudentQPAutoClosing;
	}

	public boolean isStudentQPClosed() {
		return isStudentQPClosed;
	}
}
