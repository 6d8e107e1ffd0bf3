package com.ti.et.phoenix.twodeditor;

/**
 * Class that represents the settings for the 2D Editor.
 *
 */
public class D2EditorSettings implements NativeHandle
{
	/**
	 * Zero means no native object; clone and release both check for it.
	 */
	private long handle = 0; // handle of the native settings object
	
    /**
     * Create an D2EditorSettings object.
     */
    public D2EditorSettings()
    {
    	// The new native object is owned by this instance and freed by release or by finalize.
    	this( D2EditorSettings_newN() );
    }

    /* constructor is protected so that an object can be built around an existing native handle */
	protected D2EditorSettings( long handle )
	{
		// The object takes ownership of the given handle, so release on it frees that native
		// object.
		this.handle = handle;
	}
	
	public D2EditorSettings clone()
	{
		// A zero handle would let the native clone read from nothing, so it fails here instead.
		if ( handle == 0 )
			throw new NullPointerException("Underlying resource not avaliable");
		// The copy gets its own native handle and must be released on its own.
		return new D2EditorSettings( D2EditorSettings_cloneN(this) );
	}

	private static native long D2EditorSettings_newN();
	private static native long D2EditorSettings_cloneN( D2EditorSettings settings );
	protected native long D2Editor_releaseN();
	protected native long D2Editor_setRichTextModeN(boolean useRTF);
	protected native long D2Editor_setReadOnlyN(boolean enableIt);
	protected native long D2Editor_setHorizontalJustificationN(int mode);
	protected native long D2Editor_setVerticalJustificationN(int mode);

	protected native long D2Editor_setMarginN(int horizontalMargin,
			int verticalMargin);
	protected native long D2Editor_enableColorN(boolean enableColor);
	protected native long D2Editor_enableImages(boolean enableImages);
	protected native long D2Editor_setBackGround(int color);

	
	/**
	 * Can return zero when no native settings object is attached.
	 */
	public long getHandle() 
	{
		return handle ;
	}
	
	/**
	 * When the java part is not used anymore, call release() to free the native ressource.
	 */
	public void release() 
	{
		// Release is skipped for a zero handle, and handle is reset to zero afterwards, so a
		// second call does nothing.
		if (handle != 0 )
		{
			D2Editor_releaseN();
			handle = 0;
		}
	}
	
	/**
	 * When GC collects the obj, free the native ressource.
	 */
	protected void finalize() throws Throwable 
	{
		try {
			// The finally block makes sure the superclass finalizer runs even if the native
			// release throws.
			release();
		} finally {
			super.finalize();
		}
	}	
	
}
