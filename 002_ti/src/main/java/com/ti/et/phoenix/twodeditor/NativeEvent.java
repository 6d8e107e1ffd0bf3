package com.ti.et.phoenix.twodeditor;

/**
 * This class is the java proxy of a native event structure
 *
 */
public abstract class NativeEvent implements NativeHandle
{
	/* this is the handle to the content of the structure (the C struct) */
	protected long	handle;

	/**
	 * Event type codes that can be compared with getEventType.
	 */
	public static final int EV_MATH_FN_INPUT = 11;
	public static final int EV_CHAR_INPUT = 13;
	
	/* this is the type of the event */
	protected int eventType;
	

	/* this method construct the event structure in the C side */
	protected static native long allocN() ;

	/* this method call the delete() method on the C side which can destruct the event structure */
	protected native int deleteN();

	/* Set the type of the java event */
	protected native int setEventTypeN(int type);

	/* Set the timestamp of the java event */
	protected native int setTimeStampN(long timestamp);

	/* Set the modifiers of the java event */
	protected native int setModifiersN(int modifiers);

	protected native int getEventTypeN();
	protected native long getTimeStampN();
	protected native int getModifiersN();

	/**
	 * The handle is kept as given; a zero from a failed newN is not checked here.
	 */
	protected NativeEvent(long h) 
	{
		/* when the object is contruction we get the handle to the underlying C structure */
		handle = h;
	}

	public int getEventType()
	{
		return getEventTypeN();
	}

	public long getTimeStamp() 
	{
		return getTimeStampN();
	}

	/**
	 * The native int is widened to long.
	 */
	public long getModifiers() 
	{
		return getModifiersN();
	}


	/**
	 * Frees the native event; the handle is left in place, so it must not be used after this call.
	 */
	public void delete()
	{
		deleteN();
	}

	/* return the handle to the C side */
	public long getHandle()
	{
		return handle;
	}
		
	
}
