package com.ti.et.phoenix.twodeditor;

/**
 * Stores the sizes of the widget and the expression.
 
 */
public class D2EditorSize {

	/**
	 * Width is shared by both the widget and the expression sizes.
	 */
	private int width;
	private int height;
	/**
	 * Height of the expression, kept apart from the widget height.
	 */
	private int height2;
	
	/**
	 * Constructs a Size object.
	 * @param width Width of widget.
	 * @param height Height of widget.
	 * @param height2 Height of expression.
	 */
	public D2EditorSize(int width, int height, int height2) {
		super();
		this.width = width;
		this.height = height;
		this.height2 = height2;
	}

	/**
	 * Instantiates a Dimension objects with the widget's thickness.
	 * @return The Dimension object.
	 */
	public java.awt.Dimension getSize()
	{
		// Uses width and the widget height.
		return new java.awt.Dimension(width, height);
	}
	
	/**
	 * Instantiates a Rectangle objects with the widget's thickness.
	 * @return The Rectangle object.
	 */
	public java.awt.Rectangle getRectangle()
	{
		// The rectangle sits at the origin, so only its size carries meaning.
		return new java.awt.Rectangle(width, height);
	}
	
	/**
	 * Instantiates a Dimension objects with the mathematics expression's thickness.
	 * @return The Dimension object.
	 */
	public java.awt.Dimension getSize2()
	{
		// Uses the same width as the widget but the expression height.
		return new java.awt.Dimension(width, height2);
	}
	
	/**
	 * Instantiates a Rectangle objects with the mathematics expression's thickness.
	 * @return The Rectangle object.
	 */
	public java.awt.Rectangle getRectangle2()
	{
		// The rectangle sits at the origin with the shared width and the expression height.
		return new java.awt.Rectangle(width, height2);
	}
	
}
