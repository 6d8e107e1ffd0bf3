package com.ti.et.phoenix.jni;

/**
 * The sole purpose of this final class is to provide the definition
 * of the widget ID's on the Java side.
 *
 */
public final class PhoenixCoreLibraryConstants {

	// Widget ID's - Pseudo-enum
	public static final int WIDGET_ID_WIDGET = 0x0000;
	/**
	 * WIDGET_ID_WIDGET and WIDGET_ID_SCRATCHPAD share 0, so a switch on these values cannot have a
	 * case for both.
	 */
	public static final int WIDGET_ID_SCRATCHPAD = 0x0000;
	public static final int WIDGET_ID_GEOGRAPHER = 0x0001;
	public static final int WIDGET_ID_TABULATOR = 0x0002;
	public static final int WIDGET_ID_NOTEPAD = 0x0003;
	public static final int WIDGET_ID_DATAGRAPHER = 0x0004;
	public static final int WIDGET_ID_DATAQUEST_CONSOLE = 0x0005;
	public static final int WIDGET_ID_PROGRAM_EDITOR = 0x0006;
	public static final int WIDGET_ID_QUESTION = 0x0007;
	public static final int WIDGET_ID_SCRIPT = 0x0008;
	public static final int WIDGET_ID_DATAQUEST_APP = 0x0009;
	public static final int WIDGET_ID_PE_OPEN_DLG = 0x000A;
	public static final int WIDGET_ID_PE_NEW_DLG = 0x000B;
	public static final int WIDGET_ID_PE_VIEW_DLG = 0x000C;
	public static final int WIDGET_ID_PE_IMPORT_DLG = 0x000D;
	/**
	 * The values run without gaps from 0 up to 0x000E.
	 */
	public static final int WIDGET_ID_GG_GEOM = 0x000E;
	
}
