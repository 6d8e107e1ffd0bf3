package com.ti.eps.pxconnect.app;

/**
 * This error is generated when an operation is attempted that just isn't allowed by the handheld based
 * on the OS type or file type.
 */
public class FileOSTypeRuleException extends DeviceException {

	/**
	 * Constructor with specified message.
	 * 
	 * @param msg
	 */
	public FileOSTypeRuleException(String msg) {
		// The message is stored as given; no related file is recorded with this constructor.
		super(msg);

	}

	/**
	 * Default Constructor.
	 * 
	 */
	public FileOSTypeRuleException() {
		// The default message is the fixed text "Error.FileOSRuleViolatedType"; the file
		// constructor reuses it.
		this("Error.FileOSRuleViolatedType");
	}

	/**
	 * Constructor with specified file.
	 * 
	 * @param file
	 */
	public FileOSTypeRuleException(IPXFile file) {
		// The file is set after the default message is in place; a null file leaves relatedFile()
		// returning null.
		this();
		mRelatedFile = file;
	}

}
