/*
 * Holds constants shared by the screen-capture code: image and file extensions with their filter
 * descriptions, resource paths, action command strings, state codes, and the index and display
 * name of each screen kind. Its one method, getExtension, pulls a lowercase extension out of a
 * file name.
 */
package com.ti.eps.pxconnect.gui.screenCapture;

import java.io.File;

public class Utils 
{
    public final static String jpeg = "jpeg";
    public final static String jpg = "jpg";
    public final static String gif = "gif";
    public final static String tiff = "tiff";
    public final static String tif = "tif";
    public final static String png = "png";
    public final static String tnc = "tnc";
    public final static String tno = "tno";
    public final static String tnc_dsc = "*.tnc";
    public final static String tno_dsc = "*.tno";
    public final static String jpg_dsc = "*.jpg, *.jpeg";
    public final static String tif_dsc = "*.tiff, *.tif";
    public final static String gif_dsc = "*.gif";
    public final static String png_dsc = "*.png";
    public final static String img_dsc = "*.gif, *.jpg, *.jpeg, *.tif, *.tiff, *.png";

    public final static String RESOURCE_PATH = "/resources/";
    /**
     * Built from RESOURCE_PATH, so its value is "/resources/images/".
     */
    public final static String IMAGE_PATH = RESOURCE_PATH + "images/";
    
    public final static String COMBOBOXCHANGED = "comboBoxChanged";
    public final static String UPDATETRIMODEVIEW = "Update Tri-mode View";
    public final static String SELECTED_SCREEN_SHOT = "Selected Screen Shot";
    public final static String CTRL_SELECTED_SCREEN_SHOT_FOR_CAPTURE_WND = "Ctrl Selected Screen Shot For Capture Wnd";
    public final static String SHIFT_SELECTED_SCREEN_SHOT_FOR_CAPTURE_WND = "Shift Selected Screen Shot For Capture Wnd";
    public final static String CTRL_SELECTED_SCREEN_SHOT_FOR_SCREENSHOT = "Ctrl Selected Screen Shot For ScreenShot";
    public final static String SHIFT_SELECTED_SCREEN_SHOT_FOR_SCREENSHOT = "Shift Selected Screen Shot For ScreenShot";

	/*   Device Connectivity Status   */
    public static final int READY_STATE = 0;
    /**
     * Activity states run from 0 to 4. The connection codes below are negative, so they never
     * collide with these.
     */
    public static final int RECORDING_STATE = 1;
    public static final int PLAYING_STATE = 2;
    public static final int PAUSE_STATE = 3;
    public static final int GRAYOUTALL_STATE = 4;

    public static final int NO_DEVICE_CONNECTED_STATE = -2;
    public static final int DEVICE_CONNECTED_STATE = -1;
    
    

	/*   Selected Screen State    */
    public static final int NO_SCREENSHOT_STATE = 0;   
    /**
     * Selection states count how many screenshots are selected: none, one, or several.
     */
    public static final int SINGLE_SCREENSHOT_SELECTED_STATE = 1;
    public static final int MULTIPLE_SCREENSHOT_SELECTED_STATE = 2;
    
    
	/*   Screen Shot History      */
    public static final int EQUATION = 0;   
    /**
     * Screen-kind indices run from 0 to 5, and each is paired with the display name of the same
     * suffix below.
     */
    public static final int TABLE = 1;
    public static final int GRAPH = 2;
    public static final int STATPLOT = 3;
    public static final int LIST = 4;
    public static final int WINDOW = 5;
    
    public static final String NM_EQUATION = "Equation";
    public static final String NM_TABLE = "Table";
    public static final String NM_GRAPH = "Graph";
    public static final String NM_STATPLOT = "StatPlot";
    public static final String NM_LIST = "List";
    public static final String NM_WINDOW = "Window";    

    /**
     * The extension is whatever follows the last dot, in lowercase. "shot.PNG" gives "png".
     * ".hidden" gives null because the dot sits at index 0, "file." gives null because nothing
     * follows the dot, and "noext" gives null because lastIndexOf returns -1.
     */
    public static String getExtension(File f) {
        String ext = null;
        String s = f.getName();
        int i = s.lastIndexOf('.');

        if (i > 0 &&  i < s.length() - 1) {
            ext = s.substring(i+1).toLowerCase();
        }
        return ext;
    }	
    
    final public static int MultiViewNum = 3;
}
