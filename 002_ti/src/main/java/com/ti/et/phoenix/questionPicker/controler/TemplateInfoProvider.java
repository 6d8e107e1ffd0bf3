package com.ti.et.phoenix.questionPicker.controler;

import javax.swing.ImageIcon;

/** Name, command, icon and description of a question template */
public interface TemplateInfoProvider {
	
	/**
	 * Returns the name text after message lookup.
	 */
	public String getTypeName();
		
	/**
	 * Returns the value passed as the argument of command 2900 when the question is inserted.
	 */
	public int getTypeCommand();
	
	public ImageIcon getTypeIcon();
	
	public String getTypeDescription();
	

}
