package com.ti.et.phoenix.print.controller;

/**
 * An enumeration class used to register components that listen to the
 * setup dialog
 * @see PrintDialogListenerIterator
 */
public enum PrintComponent {
	/** The margin controls component */
	IN_OUT, 
	/** The page, pages per sheet and layout controls component */
	VIEW, 
	/** The Header, Footer and Labels controls component */
	LABEL
}
