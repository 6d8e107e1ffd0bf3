/*
 * Paint event created on the native side from a graphics context handle and an x, y, w, h
 * rectangle. The getters read the context and the rectangle back through native calls on this
 * object.
 */
package com.ti.et.phoenix.widget;

public class PaintEvent extends NativeEvent 
{

	/***************************
	 * Native Handles are here *  	
	 ***************************/  
	public static native long newN(long gc, int x, int y, int w, int h);
	protected native long getGCHandleN();
	protected native int getXN();
	protected native int getYN();
	protected native int getWN();
	protected native int getHN();
	/******************************
	 * C++ part is done            *
	 ******************************/ 

	public PaintEvent(long GC, int x, int y, int w, int h)
	{
		// The native factory runs first, and NativeEvent then stores the handle it returns.
		super(newN(GC, x, y, w, h));
	}


	public long getGCHandle() {
		return getGCHandleN();
	}
	public int getX() {
		return getXN();
	}
	public int getY() {
		return getYN();
	}
	public int getW() {
		return getWN();
	}
	public int getH() {
		return getHN();
	}
}
