/*
 * Checked exception that carries a message; getError returns that message, or "unknown" when none
 * was given.
 */
package com.ti.leshyinstaller.helpers.gui;

public class CustomException extends Exception{

	private static final long serialVersionUID = -8448260809241864906L;
	String mistake;

    public CustomException(){
        super();
        mistake="unknown";
    }

    public CustomException(String err)
    {
        super(err);
        mistake=err;
    }

    public String getError(){return mistake;}
}
