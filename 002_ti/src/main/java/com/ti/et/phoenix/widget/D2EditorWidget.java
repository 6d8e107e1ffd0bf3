/*
 * Java side of a native editor widget. The constructor has the native side create the editor, and
 * NativeWidget keeps the handle it returns. Each public method then forwards to a native call on
 * this object, passing strings, settings handles and flags straight through and returning the
 * native results unchanged.
 */
package com.ti.et.phoenix.widget;

public class D2EditorWidget extends NativeWidget  {


	public D2EditorWidget()
	{
		// A null parent is passed on to the native factory.
		this(null);
	}
	public D2EditorWidget(NativeWidget parent)
	{
		// Flags 0 and type 1 are fixed here.
		super(D2Editor_new(parent,0 ,1 ));
	}
	public void setSettings(NativeHandle settings)
	{
		D2Editor_setSettingsN(settings);//set Settings for a widget
	}
	public void setExpression(String expression, int expressionCursor, int expressionAnchor, String copyString)
	{
		// The int status from the native setter is discarded, as in setSettings and setRTFMode.
		D2Editor_setExpressionN(expression,  expressionCursor, expressionAnchor, copyString);
	}
	public String getExpression()
	{
		return D2Editor_getExpressionN();
	}
    
	public D2EditorSize getExpressionSize()
	{
		return D2Editor_getExpressionSizeN();
	}

	public D2EditorSize getOptimalWidgetSize()
	{
		return D2Editor_getOptimalWidgetSizeN();
	}


	public void setRTFMode(boolean val)
	{
		D2Editor_setRTFModeN(val);
	}

	/***************************
	 * Native Handles are here *  	
	 ***************************/  	
	protected static native long D2Editor_new(NativeWidget parent, int flags, int type);
	protected native int D2Editor_setRTFModeN(boolean mode);	
	protected native int D2Editor_setExpressionN(String expression, int expressionCursor, int expressionAnchor, String copyString);
	protected native int D2Editor_setSettingsN(NativeHandle settings);//set Settings for a widget
	protected native String D2Editor_getExpressionN();
	protected native D2EditorSize D2Editor_getOptimalWidgetSizeN();
	protected native D2EditorSize D2Editor_getExpressionSizeN();
 
	/******************************
	 * C++ part is done            *
	 ******************************/  	

}
