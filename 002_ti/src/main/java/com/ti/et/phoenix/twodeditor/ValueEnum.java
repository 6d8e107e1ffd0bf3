package com.ti.et.phoenix.twodeditor;

/**
 * 
 * The Interface associated to the Enums
 *
 */
public interface ValueEnum {
	
	/**
	 * returns the value of the enum specified
	 * @return Value associated to the enum.
	 */
	int getValue();
}
