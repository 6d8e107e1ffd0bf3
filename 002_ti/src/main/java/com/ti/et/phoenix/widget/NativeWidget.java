/*
 * Base for Java widgets backed by a native widget. A subclass gets the handle from a native
 * factory and passes it to the constructor. Every method then delegates to a native call, so
 * geometry, the document handle and event dispatch are read from the native side on each call,
 * with nothing cached in Java.
 */
package com.ti.et.phoenix.widget;

public class NativeWidget  implements NativeHandle
{

	/***************************
	 * Native Handles are here *  	
	 ***************************/  
	protected native int Widget_moveN(int x, int y);
	protected native int Widget_resizeN(int w, int h);
	protected native int Widget_deleteN(); 
	protected native int Widget_eventN(NativeEvent event); 
	protected native long Widget_getDocHandleN();
	protected native int Widget_getWidthN();
	protected native int Widget_getHeightN();
	protected native int Widget_getXN();
	protected native int Widget_getYN();
	/******************************
	 * C++ part is done            *
	 ******************************/  


	protected NativeWidget(long handle)
	{
		this.handle = handle;		
	}


	/**
	 * The initializer sets 0, but the constructor body runs after all field initializers, so the
	 * handle passed in is the value kept.
	 */
	private long handle = 0;


	public long getHandle()
	{
	    return handle;
	}

	public void processEvent(NativeEvent event)
	{
	    Widget_eventN(event);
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
	    return Widget_getDocHandleN();
	}

    public int resize(int w, int h) 
	{
        return Widget_resizeN(w, h);
    }

    
    
}
