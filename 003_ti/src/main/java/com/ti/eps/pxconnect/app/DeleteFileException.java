package com.ti.eps.pxconnect.app;

/**
 * The delete file operation failed as specified.
 */
public class DeleteFileException extends DeviceException {

	/**
	 * Constructor with specified message.
	 * 
	 * @param msg
	 */
	public DeleteFileException(String msg) {
		// The message is stored as given; the related file stays null with this constructor.
		super(msg);
	}

	/**
	 * Default Constructor.
	 * 
	 */
	public DeleteFileException() {
		// The default message is the fixed text "Error.DeleteFileFailed"; constructors taking a
		// file reuse it.
		this("Error.DeleteFileFailed");
	}

	/**
	 * Constructor with specified file.
	 * 
	 * @param file
	 */
	public DeleteFileException(IPXFile file) {
		// The file is set after this() has run, so the default message is kept; a null file leaves
		// relatedFile() returning null.
		this();
		mRelatedFile = file;
	}

}
