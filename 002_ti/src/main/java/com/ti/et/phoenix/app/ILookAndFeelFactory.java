/*
 * Declares installing a look and feel and finding a named component within a container.
 */
package com.ti.et.phoenix.app;

import java.awt.Component;
import java.awt.Container;

public interface ILookAndFeelFactory {

	public void setLookAndFeel();
	
	public Component findComponent(String componentName, Container containerComponent);
}
