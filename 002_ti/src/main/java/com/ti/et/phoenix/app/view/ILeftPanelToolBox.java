package com.ti.et.phoenix.app.view;

import java.awt.Component;

/** this interface defines the methods for being able to deal with a Toolbox including a vertical toolbar displayed in a left panel */
public interface ILeftPanelToolBox {
	
	/** returns the component of the toolbox */
	public Component getSelectedComponent();
	
}
