package com.ti.et.assessment;

/**
 * This class represents a checked exception that signals a problem with an
 * analysis data file.
 */
public class AnalysisFileException extends Exception {
	/**
	 * Checked exception for problems with an analysis data file.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor for AnalysisFileException.
	 */
	public AnalysisFileException() {
		super();
	}

	/**
	 * Constructor for AnalysisFileException.
	 * 
	 * @param message
	 *            the exception message
	 * @param cause
	 *            the cause
	 */
	public AnalysisFileException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Constructor for AnalysisFileException.
	 * 
	 * @param message
	 *            the exception message
	 */
	public AnalysisFileException(String message) {
		super(message);
	}

	/**
	 * Constructor for AnalysisFileException.
	 * 
	 * @param cause
	 *            the exception cause
	 */
	public AnalysisFileException(Throwable cause) {
		super(cause);
	}
}
