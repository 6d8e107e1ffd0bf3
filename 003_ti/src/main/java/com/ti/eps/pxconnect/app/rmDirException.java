/*
 * Device exception for a failed directory removal, defaulting to "Error.RemoveDirectoryFailed" and
 * optionally recording the file.
 */
package com.ti.eps.pxconnect.app;

public class rmDirException extends DeviceException {

	public rmDirException(String message) {
		super(message);
	}

	public rmDirException() {
		this("Error.RemoveDirectoryFailed");
	}

	public rmDirException(IPXFile relatedFile) {
		this();
		mRelatedFile = relatedFile;
	}

}
