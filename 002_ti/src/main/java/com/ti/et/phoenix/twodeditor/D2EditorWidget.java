package com.ti.et.phoenix.twodeditor;

/**
 * Java proxy of the native 2D editor widget; every operation goes through the handle kept by
 * NativeWidget.
 */
public class D2EditorWidget extends NativeWidget
{
	/**
	 * Create the native side of the Widget (d2editor Widget).
	 */
	protected static native long D2Editor_new(NativeWidget parent,
			int widthPixels, int heightPixels, long graphicContext);
	
	/**
	 * Create the native side of the Widget (d2editor Widget) but without context
	 */
	protected static native long D2Editor_new(NativeWidget parent,
			int widthPixels, int heightPixels);
	
	/**
	 * create the d2editor widget by passing a parent NativeWidget
	 */
	protected static native long D2Editor_new(NativeWidget parent);

	/**
	 * The int results of these native setters are dropped by the public wrappers below.
	 */
	protected native int D2Editor_setRTFModeN(boolean val);
	protected native int D2Editor_setTransparencyN(boolean val);
	/**
	 * The cursor and selection positions are passed to native code unchecked.
	 */
	protected native int D2Editor_setExpressionN(String str,
			int cursor_position, int selection_start, String full_expression);
	protected native int D2Editor_setFormattedExpressionN(String formatted_expn, String full_expression);
	protected native int D2Editor_appendFormattedExpressionSeparatedByCommaN(String formatted_expn, String full_expression);
	protected native String D2Editor_getExpressionN();
	protected native void D2Editor_refreshExpressionN();
	protected native String D2Editor_getFormattedExpressionN();
	/**
	 * Only the handle from the given object is needed, so any NativeHandle is accepted.
	 */
	protected native int D2Editor_setSettingsN(NativeHandle settings);
	protected native D2EditorSize D2Editor_getOptimalWidgetSizeN();
	protected native D2EditorSize D2Editor_getExpressionSizeN();
	protected native int D2Editor_UndoN();
	protected native int D2Editor_RedoN(); 
	protected native int D2Editor_setReadOnlyN();

	/**
	 * Takes an int rather than a boolean; setSelectable documents 1 and 0.
	 */
	protected native int D2Editor_setSelectableN(int focused);
	protected native int D2Editor_setFontSizeN(int size);
	protected native int D2Editor_setHorizontalJustificationN(int mode);
	protected native int D2Editor_setTextColorN(int colorRGB);
	/**
	 * Returns a raw native handle that getSettings wraps in a new D2EditorSettings.
	 */
	protected native long D2Editor_getSettingsN();

	public D2EditorWidget() {
		// Passes a null parent, so the native widget is created with no parent.
		super(D2Editor_new(null));
	}

	/**
	 * Constructs a 2D Editor without a parent widget.
	 * @param parent Ignored; the native widget is created without a parent.
	 * @param widthPixels Width of the 2D Editor.
	 * @param heightPixels Height of the 2D Editor.
	 * @param graphicContext Graphic Context for the widget.
	 */
	public D2EditorWidget(Object parent, int widthPixels, int heightPixels, long graphicContext) {
		// The parent argument is ignored and null is passed, unlike the NativeWidget overload.
		super(D2Editor_new( null, widthPixels, heightPixels, graphicContext ) );
	}

	public D2EditorWidget(NativeWidget parent, int widthPixels, int heightPixels, long graphicContext) {
		// Picked over the Object overload when the parent is statically a NativeWidget, so the
		// parent really reaches native code.
		super(D2Editor_new( parent, widthPixels, heightPixels, graphicContext ) );
	}

	public D2EditorWidget(Object parent, int widthPixels, int heightPixels) {
		// The parent argument is ignored and null is passed; no graphics context is given either.
		super(D2Editor_new( null, widthPixels, heightPixels ) );
	}
	
	public D2EditorWidget(NativeWidget parent, int widthPixels, int heightPixels) {
		// Passes the parent on to native code, but with no graphics context.
		super(D2Editor_new( parent, widthPixels, heightPixels ) );
	}

	
	/**
	 * This function calls the undo function on the 2d editor.
	 *
	 */
	public void D2Editor_Undo()
	{
		// The native status result is discarded, so a failed undo is silent.
		D2Editor_UndoN();
	}

	/**
	 * This function calls the redo function on the 2d editor.
	 *
	 */
	public void D2Editor_Redo()
	{
		// The native status result is discarded, so a failed redo is silent.
		D2Editor_RedoN();
	}

	/**
	 * Sets the settings for the editor.
	 * @param settings The settings of the editor.
	 */
	public void setSettings(NativeHandle settings) {
		// The status code is discarded, and the native side only receives the handle.
		this.D2Editor_setSettingsN(settings);		
	}
	
	public void setExpression(String str, int cursor_position, int selection_start, String full_expression)
	{
		// Replaces the expression and places the cursor and selection in one native call; the
		// status code is dropped.
		D2Editor_setExpressionN(str, cursor_position, selection_start, full_expression);
	}

	public String getExpression()
	{
		return this.D2Editor_getExpressionN();
	}
	
	public void refreshExpression()
	{
		this.D2Editor_refreshExpressionN();
	}
	
	public void setFormattedExpression(String formatted_expn, String full_expression)
	{
		D2Editor_setFormattedExpressionN(formatted_expn, full_expression);
	}
	
	public void appendFormattedExpressionSeparatedByComma(String formatted_expn, String full_expression)
	{
		// The comma separation is added by the native side, not here.
		D2Editor_appendFormattedExpressionSeparatedByCommaN(formatted_expn, full_expression);
	}

	public String getFormattedExpression()
	{
		return this.D2Editor_getFormattedExpressionN();
	}
		
	/**
	 * Retrieves the size of the the mathematics expression.
	 * @return The size of the the mathematics expression.
	 */
	public D2EditorSize getExpressionSize()
	{
		// Builds a new D2EditorSize from native values on every call.
		return D2Editor_getExpressionSizeN();
	}
	
	/**
	 * Retrieves the optimal size for the widget.
	 * @return The optimal size for the widget.
	 */
	public D2EditorSize getOptimalWidgetSize()
	{
		// Builds a new D2EditorSize from native values on every call.
		return D2Editor_getOptimalWidgetSizeN();
	}

	/**
	 * Enables/disables the RTF capability.
	 * @param enable True or False.
	 */
	public void setRTFMode(boolean enable) 
	{
		D2Editor_setRTFModeN(enable);
	}

	/**
	 * Enables/disables transparency.
	 * @param enable True or False.
	 */
	public void setTransparency(boolean enable) 
	{
		D2Editor_setTransparencyN(enable);
	}

	/**
	 * Sets the 2D Math Editor into Read-Only mode.
	 */
	public void setReadOnly() {
		// Takes no argument, so this wrapper offers no way to leave read-only mode.
		D2Editor_setReadOnlyN();		
	}

	/**
	 * Sets the 2D Math Editor into Selectable mode.
	 * @param enable If 1 set into Selectable, 0 un-select.
	 */
	public void setSelectable(int enable) {
		// The value is passed through unchecked; 1 sets the editor selectable and 0 un-selects it.
		D2Editor_setSelectableN(enable);		
	}

	/**
	 * Sets the font size for the editor.
	 * @param fontSize The new font size.
	 */
	public void setFontSize(int fontSize) {
		D2Editor_setFontSizeN(fontSize);		
	}

	/**
	 * Sets the horizontal justification of the text in the 2D Editor.
	 * @param mode The mode to set the text justification to.
	 */
	public void setHorizontalJustification(int mode) {
		D2Editor_setHorizontalJustificationN(mode);		
	}

	/**
	 * Sets the text color for the editor.
	 * @param colorRGB Color of text.
	 */
	public void setTextColor(int colorRGB) {
		D2Editor_setTextColorN(colorRGB);		
	}

	/**
	 * Retrieves the settings of the editor.
	 * @return The settings of the editor.
	 */
	public D2EditorSettings getSettings() {
		// Every call wraps the returned handle in a new D2EditorSettings that owns it; each one
		// should be released by the caller.
		return new D2EditorSettings( D2Editor_getSettingsN() );
	}
}
