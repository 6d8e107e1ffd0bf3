/*
 * Holds integer command codes as public static final constants in a class with no methods or
 * state. Codes are grouped by decimal ranges: card, problem and edit commands around 2000, add
 * commands from 2200, palettes from 2500, tools and insertions from 2700, then a few single codes.
 * Choice commands use a separate hexadecimal range. These are compile-time constants, so Java
 * inlines their values into each class that reads them, and changing a value means recompiling
 * those classes.
 */
package com.ti.et.phoenix.jni;

public class CommandClass {

	/* Command Number Definitions */
	public static final int	CMD_NEW_CARD                	= 2000;
	public static final int	CMD_PREV_CARD               	= 2001;
	public static final int	CMD_NEXT_CARD               	= 2002;
	public static final int	CMD_DELETE_CARD             	= 2003;
	public static final int	CMD_SHOW_ALL_CARDS          	= 2004;
	public static final int	CMD_NEW_PROBLEM             	= 2005;
	public static final int	CMD_DELETE_WIDGET           	= 2006;
	public static final int	CMD_GOTO_CARD               	= 2008;
	public static final int	CMD_DELETE                  	= 2009;
	public static final int	CMD_UNDO                    	= 2010;
	public static final int	CMD_REDO                    	= 2011;
	public static final int	CMD_CUT                     	= 2012;
	public static final int	CMD_COPY                    	= 2013;
	public static final int	CMD_PASTE                   	= 2014;
	public static final int	CMD_SWAP_WIDGET             	= 2015;
	public static final int	CMD_CANCEL_SWAP_WIDGET      	= 2016;
	public static final int	CMD_SELECT_WIDGET           	= 2018;
	public static final int	CMD_CANCEL_SELECT_WIDGET    	= 2019;
	public static final int	CMD_CUT_CARD                	= 2020;
	public static final int	CMD_COPY_CARD               	= 2021;
	public static final int	CMD_PASTE_CARD              	= 2022;
	public static final int	CMD_DELETE_PROBLEM          	= 2023;
	public static final int	CMD_COPY_PROBLEM            	= 2024;
	public static final int	CMD_CUT_PROBLEM             	= 2025;
	public static final int	CMD_PASTE_PROBLEM           	= 2026;
	public static final int	EDIT_GROUP_CMD              	= 2030;
	public static final int	EDIT_UNGROUP_CMD            	= 2031;
	public static final int	CMD_GOTO_PVCARD             	= 2036;
	public static final int	CMD_COPY_PV_CARD            	= 2038;
	public static final int	CMD_CUT_PV_CARD             	= 2039;
	public static final int	CMD_PASTE_PV_CARD           	= 2040;
	public static final int	CMD_SET_LANGUAGE            	= 2100;
	/**
	 * CMD_ADD_WIDGET and CMD_ADD_SCRATCHPAD both have the value 2200, so they compare equal and a
	 * switch can use only one of them as a case label. The other add commands run from 2201 to
	 * 2214.
	 */
	public static final int	CMD_ADD_WIDGET              	= 2200;
	public static final int	CMD_ADD_SCRATCHPAD          	= 2200;
	public static final int	CMD_ADD_GEOGRAPHER          	= 2201;
	public static final int	CMD_ADD_TABULATOR           	= 2202;
	public static final int	CMD_ADD_NOTEPAD             	= 2203;
	public static final int	CMD_ADD_DATAGRAPHER         	= 2204;
	public static final int	CMD_ADD_DATAQUEST_CONSOLE   	= 2205;
	public static final int	CMD_ADD_PROGRAM_EDITOR      	= 2206;
	public static final int	CMD_ADD_QUESTION            	= 2207;
	public static final int	CMD_ADD_HELLO_WORLD         	= 2208;
	public static final int	CMD_ADD_DATAQUEST_APP       	= 2209;
	public static final int	CMD_ADD_PE_OPEN_DLG         	= 2210;
	public static final int	CMD_ADD_PE_NEW_DLG          	= 2211;
	public static final int	CMD_ADD_PE_VIEW_DLG         	= 2212;
	public static final int	CMD_ADD_PE_IMPORT_DLG       	= 2213;
	public static final int	CMD_ADD_GEOGRAPHER_GEOM     	= 2214;
	public static final int	CMD_LAYOUT                  	= 2300;
	public static final int	CMD_TOOL                    	= 2400;
	public static final int	CMD_OPEN_CATALOG            	= 2500;
	public static final int	CMD_OPEN_CTRLCAT            	= 2501;
	public static final int	CMD_OPEN_SYMBOL_PALETTE     	= 2502;
	public static final int	CMD_OPEN_TEMPLATE_PALETTE   	= 2503;
	/**
	 * This block skips 2704 to 2706, so CMD_LINE_COLOR at 2707 comes straight after
	 * CMD_INSERT_SLIDER at 2703.
	 */
	public static final int	CMD_OPEN_STATS_DIALOG       	= 2700;
	public static final int	CMD_OPEN_MATH_WIZARD        	= 2701;
	public static final int	CMD_QUEUE_CHAR_INPUT        	= 2702;
	public static final int	CMD_INSERT_SLIDER           	= 2703;
	public static final int	CMD_LINE_COLOR              	= 2707;
	public static final int	CMD_FILL_COLOR              	= 2708;
	public static final int	CMD_TEXT_COLOR              	= 2709;
	public static final int	CMD_INSERT_IMAGE            	= 2710;
	public static final int	CMD_WIDGET_ANIMATION        	= 2711;
	public static final int	CMD_ADD_CONSOLE             	= 2800;
	public static final int	CMD_ADD_CONSOLE_VST         	= 2805;
	public static final int CMD_AUTOLAUNCH_APPLICATION    = 2900;
	/**
	 * Its value, 2034, falls inside the 2000s editing block, between EDIT_UNGROUP_CMD at 2031 and
	 * CMD_GOTO_PVCARD at 2036, even though it is listed here.
	 */
	public static final int CMD_SHOW_COPYRIGHT_INFO       = 2034;
	public static final int	CMD_OPEN_DOCBROWSER         	= 7002;
	
    /**
     * Choice codes span 0x00070000 to 0x00070010, which is 458752 to 458768 in decimal, far above
     * every decimal code. They are declared out of numeric order, for example CMD_ABCD_CHOISE at
     * 0x00070008 comes second, and 0x00070004 has no name.
     */
    public static final int CMD_CUSTOM_CHOICE             = 0x00070001; // BEGIN CHOICE COMMANDS
    public static final int CMD_ABCD_CHOISE               = 0x00070008;             
    public static final int CMD_TRUE_FALSE_CHOICE         = 0x00070002;
    public static final int CMD_YES_NO_CHOISE             = 0x00070003;
    public static final int CMD_ASN_CHOICE                = 0x00070006;
    public static final int CMD_AGREE_DISAGREE_CHOICE     = 0x00070005;
    public static final int CMD_SAGREE_SDISAGREE_CHOICE   = 0x00070007;
    public static final int CMD_EXPLANATION_CHOICE        = 0x00070000;
    public static final int CMD_TEXT_MATCH_CHOICE         = 0x00070009;
    public static final int CMD_NUMBER_CHOICE             = 0x0007000A;
    public static final int CMD_VARIABLE_EXPRESSION_CHOICE= 0x0007000B;
    public static final int CMD_Y_CHOICE                  = 0x0007000C;
    public static final int CMD_FX_CHOICE                 = 0x0007000D;
    public static final int CMD_NUMERICAL_INPUT_CHOICE    = 0x0007000E;
    public static final int CMD_DROP_POINTS_CHOICE        = 0x0007000F;
    public static final int CMD_LISTS_CHOICE              = 0x00070010; // END CHOICE COMMANDS
	
	
}
