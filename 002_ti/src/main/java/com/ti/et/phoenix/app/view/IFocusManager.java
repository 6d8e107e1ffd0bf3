package com.ti.et.phoenix.app.view;

import javax.swing.JComponent;

/**
 * the IFocusManager interface defines a getter and a setter for the currently focused component.
 */
public interface IFocusManager {

	/** set the current focused component */ 
	public void setCurrentFocusedComponent( JComponent comp );

	/** returns the component that currently has the focus. */
	public JComponent getCurrentFocusedComponent(  );

	

}
