/*
 * Constants shared by the screen-capture code: image extensions and their chooser description
 * strings, resource paths, action command strings, and integer codes for playback, device and
 * selection states and for view kinds. getExtension is the one helper, and ImageFilter uses it to
 * compare file extensions against these strings.
 */
package com.ti.et.phoenix.screenCapture;

import com.ti.et.phoenix.utils.MessageUtils;

import java.io.File;

/**
 * Utils is the ScreenShotCapture utils class.
 * Contains states, different file filters & resource path etc.
 *
 */

public class Utils {

    /** 
     * supported image file extensions.
     */
    public final static String jpeg = "jpeg";
    /**
     * Lower-case, matching the lower-cased result of getExtension.
     */
    public final static String jpg = "jpg";
    public final static String gif = "gif";
    public final static String tiff = "tiff";
    public final static String tif = "tif";
    public final static String png = "png";
    public final static String tnc = "tnc";
    public final static String tno = "tno";
    public final static String bmp = "bmp";
    /**
     * Plain list of extensions, unlike images_dsc, which adds a localized prefix and wildcards.
     */
    public final static String images = "jpg, jpeg, bmp, png";

    /**
     * supported image file descriptions.
     */
    public final static String tnc_dsc = "*.tnc";
    public final static String tno_dsc = "*.tno";
    public final static String jpg_dsc = "*.jpg, *.jpeg";
    public final static String tif_dsc = "*.tiff, *.tif";
    public final static String gif_dsc = "*.gif";
    public final static String png_dsc = "*.png";
    public final static String bmp_dsc = "*.bmp";
    /**
     * Looked up through MessageUtils once, when the class is initialized. Later changes to the
     * message source do not alter it.
     */
    public final static String images_dsc = MessageUtils.lookupMessage("InsertImageDialog.filter.allImages")+ " (*.jpg, *.jpeg, *.bmp, *.png)";
    public final static String img_dsc = "*.gif, *.jpg, *.jpeg, *.tif, *.tiff, *.png";

    /**
     * resource directory
     */
    public final static String RESOURCE_PATH = "/resources/";
    /**
     * Resolves to "/resources/images/".
     */
    public final static String IMAGE_PATH = RESOURCE_PATH + "images/";

    /**
     * Action command strings.
     */
    public final static String COMBOBOXCHANGED = "comboBoxChanged";
    public final static String UPDATETRIMODEVIEW = "Update Tri-mode View";

    public final static String SELECTED_SCREEN_SHOT = "Selected Screen Shot";
    public final static String CTRL_SELECTED_SCREEN_SHOT_FOR_CAPTURE_WND = "Ctrl Selected Screen Shot For Capture Wnd";
    public final static String SHIFT_SELECTED_SCREEN_SHOT_FOR_CAPTURE_WND = "Shift Selected Screen Shot For Capture Wnd";
    public final static String CTRL_SELECTED_SCREEN_SHOT_FOR_SCREENSHOT = "Ctrl Selected Screen Shot For ScreenShot";
    public final static String SHIFT_SELECTED_SCREEN_SHOT_FOR_SCREENSHOT = "Shift Selected Screen Shot For ScreenShot";

    /**
     * Playback and recording states, numbered 0 to 4.
     */
    public final static int READY_STATE = 0;
    public final static int RECORDING_STATE = 1;
    public final static int PLAYING_STATE = 2;
    public final static int PAUSE_STATE = 3;
    public final static int GRAYOUTALL_STATE = 4;

    /**
     * Negative values keep device states apart from the 0–4 playback states.
     */
    public final static int NO_DEVICE_CONNECTED_STATE = -2;
    public final static int DEVICE_CONNECTED_STATE = -1;

    /**
     * Codes for how many screenshots are selected: none, one, or several.
     */
    public final static int NO_SCREENSHOT_STATE = 0;
    public final static int SINGLE_SCREENSHOT_SELECTED_STATE = 1;
    public final static int MULTIPLE_SCREENSHOT_SELECTED_STATE = 2;

    /**
     * View indices 0 to 5, which line up in order with the NM_ display names below.
     */
    public final static int EQUATION = 0;
    public final static int TABLE = 1;
    public final static int GRAPH = 2;
    public final static int STATPLOT = 3;
    public final static int LIST = 4;
    public final static int WINDOW = 5;

    public final static String NM_EQUATION = "Equation";
    public final static String NM_TABLE = "Table";
    public final static String NM_GRAPH = "Graph";
    public final static String NM_STATPLOT = "StatPlot";
    public final static String NM_LIST = "List";
    public final static String NM_WINDOW = "Window";
    
    public final static int MultiViewNum = 3;

    /**
     * Get the extension of a file.
     * 
     * @param f
     *          the file
     * @return the extension of the file
     */
    public static String getExtension(File f) {
        String ext = null;
        String s = f.getName();
        // The last dot is used, so "shot.Final.PNG" finds the dot at index 10 and returns "png".
        int i = s.lastIndexOf('.');
        // A leading dot (".png", index 0) or a trailing dot ("shot.") leaves ext null, so such
        // names have no extension.
        if (i > 0 && i < s.length() - 1) {
            ext = s.substring(i + 1).toLowerCase();
        }
        return ext;
    }
}
