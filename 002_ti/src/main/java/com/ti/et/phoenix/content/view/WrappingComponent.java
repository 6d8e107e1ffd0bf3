package com.ti.et.phoenix.content.view;

/**
 * This interface is implemented by the components which can wrap their content. 
 * 
 */
public interface WrappingComponent { 
	
	/**
	 * Margin of the content panel before the component.
	 */
	public static final int MARGIN = 20; // in pixels
	
	/**
	 * Wraps the content of the component and places it at the specified position.
	 * @param x
	 * @param y
	 * @param height
	 * @return the new height of the component.
	 */
	public int wrap(int x, int y, int height);
	
	/**
	 * If true, this component has a margin before it. False, otherwise.
	 * @return
	 */
	public boolean hasMargin();
	
}
