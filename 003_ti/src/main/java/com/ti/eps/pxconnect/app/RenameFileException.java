/*
 * Device exception for a failed rename, defaulting to the message "Error.RenameFailed" and
 * optionally recording the affected file.
 */
package com.ti.eps.pxconnect.app;

public class RenameFileException extends DeviceException {

	public RenameFileException(String message) {
		super(message);
	}

	public RenameFileException() {
		this("Error.RenameFailed");
	}

	public RenameFileException(IPXFile relatedFile) {
		this();
		mRelatedFile = relatedFile;
	}

}
