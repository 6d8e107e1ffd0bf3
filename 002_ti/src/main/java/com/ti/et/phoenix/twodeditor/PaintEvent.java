package com.ti.et.phoenix.twodeditor;

/**
 * This is the Java Class for the PaintEvent
 *
 */
public class PaintEvent extends NativeEvent
{
	/* define the properties (public exposed on the java side as read only accessors) */
	protected native long getGCHandleN();
	/**
	 * The area fields are read from the native event on every call rather than cached.
	 */
	protected native int getXN();
	protected native int getYN();
	protected native int getWN();
	protected native int getHN();

	/* this is the C native code which stores the C data */
	public static native long		  newN(long gc_handle, int x, int y, int w, int h);

	/* Creates a PaintEvent for the given graphics context and area */
	public PaintEvent(long GC, int x, int y, int w, int h)
	{
		// The area is stored in the native event and read back through the accessors below.
		super(newN(GC,x,y,w,h));
	}

	public long getGCHandle()
	{
		return getGCHandleN();
	}

	public int getX()
	{
		return getXN();
	}

	public int getY()
	{
		return getYN();
	}

	public int getW()
	{
		return getWN();
	}

	public int getH()
	{
		return getHN();
	}
}
