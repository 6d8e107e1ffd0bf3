package com.ti.et.assessment;

/**
 * This class represents a checked exception that is thrown by methods that
 * attempt to create an {@link AssessmentModel} instance from some external
 * assessment data file (such as an XML file) and something goes wrong, such as a
 * lack of read access to the file, an IO error, a parsing error, or an invalid
 * assessment format.
 */
public class AssessmentFileException extends Exception {
	/**
	 * Thrown while building an AssessmentModel from an external file; wrap the underlying IO or
	 * parse error as the cause so it is not lost.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor for AssessmentFileException.
	 */
	public AssessmentFileException() {
		super();
	}

	/**
	 * Constructor for AssessmentFileException.
	 * 
	 * @param message
	 *            the exception message
	 * @param cause
	 *            the cause
	 */
	public AssessmentFileException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Constructor for AssessmentFileException.
	 * 
	 * @param message
	 *            the exception message
	 */
	public AssessmentFileException(String message) {
		super(message);
	}

	/**
	 * Constructor for AssessmentFileException.
	 * 
	 * @param cause
	 *            the exception cause
	 */
	public AssessmentFileException(Throwable cause) {
		super(cause);
	}
}
