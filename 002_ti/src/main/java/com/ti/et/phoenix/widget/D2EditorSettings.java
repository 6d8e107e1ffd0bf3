package com.ti.et.phoenix.widget;

/**
 * Java wrapper around a native editor settings object, which is reached through the stored handle.
 */
public class D2EditorSettings implements NativeHandle
{

	/***************************
	 * Native Handles are here *  	
	 ***************************/  
    private static native long D2EditorSettings_newN();
	private static native long D2EditorSettings_cloneN(D2EditorSettings h);
	
    protected native long D2Editor_releaseN();
    protected native long D2Editor_setRichTextModeN(boolean mode);
    protected native long D2Editor_setReadOnlyN(boolean readO);
	protected native long D2Editor_setHorizontalJustificationN(int a);
	protected native long D2Editor_setVerticalJustificationN(int a);
	protected native long D2Editor_setMarginN(int pix);    
    
    
	private long handle = 0;
	/******************************
	 * C++ part is done            *
	 ******************************/  
	public D2EditorSettings() 
	{
		this(D2EditorSettings_newN());
	}

	protected D2EditorSettings(long h) 
	{
		handle = h;
	}	
	public D2EditorSettings clone()
	{
		// A zero handle means there is no native object, so cloning fails right away instead of
		// passing zero to native code.
		if (handle == 0)
			throw new NullPointerException("Underlying resource not avaliable");		
		// The copy gets its own native handle from the clone call, so each copy is released
		// separately.
		return new D2EditorSettings(D2EditorSettings_cloneN(this));
	}
	public long getHandle() 
	{
		return handle;
	}		
	public void release()
	{
		// Release is skipped when the handle is zero, and the handle is reset afterwards, so
		// calling it twice calls the native release only once.
		if (handle != 0)
		{
			D2Editor_releaseN();
			handle = 0;
		}
	}	
    @Override
    protected void finalize() throws Throwable
    {
        // The finalizer releases the native settings, and super.finalize runs even if release
        // throws.
        try{release();}
        finally{super.finalize();}
    }	
}
