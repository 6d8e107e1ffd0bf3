/*
 * Base wrapper for a native event known by its handle. Each subclass creates the native event
 * through its own static factory and passes the handle to the constructor. After that, the getters
 * read the type, time stamp and modifiers through native calls rather than from the Java fields.
 */
package com.ti.et.phoenix.widget;

public class NativeEvent implements NativeHandle
{


    protected int eventType;

    protected long handle;

	/***************************
	 * Native Handles are here *  	
	 ***************************/  
    protected  static native long allocN();
    protected native int deleteN();
    protected native int setEventTypeN(int type);
    protected native int setTimeStampN(long timestamp);
    protected native int setModifiersN(int modifiers);  
    protected native int getEventTypeN();
    protected native long getTimeStampN();
    protected native int getModifiersN();  
	/******************************
	 * C++ part is done            *
	 ******************************/  


    protected NativeEvent(long handle)
    {
        this.handle = handle;
    }

    public int getEventType()
    {
        return getEventTypeN();
    }

    public long getTimeStamp()
    {
        return getTimeStampN();
    }

    public long getModifiers()
    {
        // The native int result is widened to long here.
        return getModifiersN();
    }

    
    public void delete()
    {
        deleteN();
    }

	public long getHandle()
	{
		return handle;
	}		
}
