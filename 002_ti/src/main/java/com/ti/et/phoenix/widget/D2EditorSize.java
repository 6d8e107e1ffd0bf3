/*
 * Holds one width with two heights and hands them out as new AWT Dimension or Rectangle objects,
 * pairing the width with either height; no setter changes them after construction.
 */
package com.ti.et.phoenix.widget;

import java.awt.Dimension;
import java.awt.Rectangle;

public class D2EditorSize 
{
	private int width;
	private int height;
	private int height2;

	public D2EditorSize(int width, int height, int height2)
	{
		this.width = width;
		this.height = height;
		this.height2 = height2;
	}

	public Dimension getSize() 
	{
		return new Dimension(width, height);
	}

	/**
	 * The rectangle is placed at origin 0,0 and sized width by height.
	 */
	public Rectangle getRectangle() 
	{
		return new Rectangle(width, height);
	}	

	public Dimension getSize2() 
	{
		return new Dimension(width, height2);
	}

	public Rectangle getRectangle2() 
	{
		return new Rectangle(width, height2);
	}
}
