/*
 * Holds the handle of a native widget and forwards each public call to a native method on it. The
 * handle is set once by the constructor and only read after that. processEvent passes a
 * NativeEvent to the native side, and size, position, cursor and insertion commands are forwarded
 * the same way. It implements the NativeHandle interface from the widget package, not the one in
 * this package.
 */
package com.ti.et.phoenix.twodeditor;

public class NativeWidget implements com.ti.et.phoenix.widget.NativeHandle
{
	private long	handle = 0;

	protected native  int Widget_moveN(int x, int y);
	protected native int Widget_resizeN(int w, int h);
	protected native int Widget_deleteN();
	protected native int Widget_eventN(com.ti.et.phoenix.twodeditor.NativeEvent event);
	public native int Widget_catalogEventN (NativeEvent event, int x, int y, int flags);
	protected native long Widget_getDocHandleN();

	protected native int Widget_getWidthN();
	protected native int Widget_getHeightN();
	protected native int Widget_getXN();
	protected native int Widget_getYN();
	protected native int Widget_InsertMathExpressionBoxN();
	protected native int Widget_InsertFractionN();

	protected native int SetCursorN(int x, int y);

	/**
	 * Protected, so a subclass passes in a handle it has already created on the native side.
	 */
	protected NativeWidget(long hdl) 
	{
		handle = hdl;
	}

	public long getHandle() 
	{
		return handle;
	}

	public void processEvent(com.ti.et.phoenix.twodeditor.NativeEvent event)
	{
		this.Widget_eventN(event);
	}

	public void delete()
	{
		Widget_deleteN();
	}

	public int getWidth()
	{
		return Widget_getWidthN();
	}

	public int getHeight()
	{
		return Widget_getHeightN();
	}

	public int getX()
	{
		return Widget_getXN();
	}

	public int getY()
	{
		return Widget_getYN();
	}

	public long getDocHandle()
	{
		return this.Widget_getDocHandleN();
	}

	/**
	 * Returns the native status code, which the other forwarding calls drop.
	 */
	public int resize( int w, int h )
	{
		return this.Widget_resizeN(w,h);
	}
	
	public void InsertMathExpressionBox()
	{
		this.Widget_InsertMathExpressionBoxN();
	}
	
	public void InsertFraction()
	{
		this.Widget_InsertFractionN();
	}
	
	public void SetCursor(int x, int y)
	{
		this.SetCursorN(x,y);
	}
}
