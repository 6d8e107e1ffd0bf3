package com.ti.eps.pxconnect.gui.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TIFileFilter
        extends javax.swing.filechooser.FileFilter implements java.io.FileFilter {

    // Accept all directories and all files with one of the added file types.
    public boolean accept(File f) {

        // Directories are always accepted so the user can navigate in a file chooser.
        if (f.isDirectory()) {
            return true;
        }

        // Files with no usable extension get null and are rejected.
        String extension = getExtension(f);
        boolean accept = false;

        if (extension != null) {
            // loop over our file types to see if this file is supported by this
            // particular type.
            for (Iterator it = fileTypes.iterator(); it.hasNext();) {
                String type = (String) it.next();
                // The match ignores case, and the extension is already lower-cased.
                if (extension.equalsIgnoreCase(type)) {
                    // The loop keeps going after a match. Duplicate types are harmless.
                    accept = true;
                }
            }
        }

        return accept;
    }

    // The description of this filter
    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void addFileType(String fileType) {
        this.fileTypes.add(fileType);
    }

    /*
     * * Get the extension of a file.
     */
    public static String getExtension(File f) {
        String ext = null;
        String s = f.getName();
        int i = s.lastIndexOf('.');

        // A leading dot or a trailing dot yields no extension. For example ".profile" gives null,
        // "a." gives null, and "x.8XP" gives "8xp".
        if (i > 0 && i < s.length() - 1) {
            ext = s.substring(i + 1).toLowerCase();
        }
        return ext;
    }

    private String description;
    /**
     * This starts empty, so only directories are accepted until addFileType is called.
     */
    List fileTypes = new ArrayList();

    // Public file types and handy group types
    // Basic calculator types and download capable
    public static final String EDC = "edc"; //$NON-NLS-1$
    public static final String TIP = "tip"; //$NON-NLS-1$
    public static final String USF = "usf"; //$NON-NLS-1$
    /**
     * The constant name differs from its value, which is "caf".
     */
    public static final String AAT = "caf"; //$NON-NLS-1$
    public static final String CBL = "cbl"; //$NON-NLS-1$
    public static final String TI_INTERACTIVE = "tii"; //$NON-NLS-1$

    // Constants for open file dialog
    public static final String TIMESPAN = "tsd"; //$NON-NLS-1$
    // Application files
    public static final String TI83P_APPVAR = "8xv"; //$NON-NLS-1$
    public static final String TI89_APPVAR = "89y"; //$NON-NLS-1$
    public static final String TI92P_APPVAR = "9xy"; //$NON-NLS-1$
    public static final String TIV200_APPVAR = "v2y"; //$NON-NLS-1$
    // Numbers
    public static final String TI83P_NUMBER = "8xn"; //$NON-NLS-1$
    public static final String TI89_NUMBER = "89n"; //$NON-NLS-1$
    public static final String TI92P_NUMBER = "9xn"; //$NON-NLS-1$
    public static final String TIV200_NUMBER = "v2n"; //$NON-NLS-1$
    // Complex numbers
    public static final String TI83P_COMPLEX = "8xc"; //$NON-NLS-1$
    // Lists
    public static final String TI83P_LIST = "8xl"; //$NON-NLS-1$
    public static final String TI89_LIST = "89l"; //$NON-NLS-1$
    public static final String TI92P_LIST = "9xl"; //$NON-NLS-1$
    public static final String TIV200_LIST = "v2l"; //$NON-NLS-1$
    // Matrices
    public static final String TI83P_MATRIX = "8xm"; //$NON-NLS-1$
    public static final String TI89_MATRIX = "89m"; //$NON-NLS-1$
    public static final String TI92P_MATRIX = "9xm"; //$NON-NLS-1$
    public static final String TIV200_MATRIX = "v2m"; //$NON-NLS-1$
    // Graph databases
    public static final String TI83P_GRAPHDB = "8xd"; //$NON-NLS-1$
    public static final String TI89_GRAPHDB = "89d"; //$NON-NLS-1$
    public static final String TI92P_GRAPHDB = "9xd"; //$NON-NLS-1$
    public static final String TIV200_GRAPHDB = "v2d"; //$NON-NLS-1$
    // Equations
    public static final String TI83P_EQUATION = "8xy"; //$NON-NLS-1$
    // Data variables
    public static final String TI89_DATA = "89c"; //$NON-NLS-1$
    public static final String TI92P_DATA = "9xc"; //$NON-NLS-1$
    public static final String TIV200_DATA = "v2t"; //$NON-NLS-1$
    // Pictures
    public static final String TI83P_PICTURE = "8xi"; //$NON-NLS-1$
    public static final String TI89_PICTURE = "89i"; //$NON-NLS-1$
    public static final String TI92P_PICTURE = "9xi"; //$NON-NLS-1$
    public static final String TIV200_PICTURE = "v2i"; //$NON-NLS-1$
    // Strings
    public static final String TI83P_STRING = "8xs"; //$NON-NLS-1$
    public static final String TI89_STRING = "89s"; //$NON-NLS-1$
    public static final String TI92P_STRING = "9xs"; //$NON-NLS-1$
    public static final String TIV200_STRING = "v2s"; //$NON-NLS-1$
    // Programs
    public static final String TI83P_PROGRAM = "8xp"; //$NON-NLS-1$
    public static final String TI89_PROGRAM = "89p"; //$NON-NLS-1$
    public static final String TI92P_PROGRAM = "9xp"; //$NON-NLS-1$
    public static final String TIV200_PROGRAM = "v2p"; //$NON-NLS-1$
    // Functions
    public static final String TI89_FUNCTION = "89f"; //$NON-NLS-1$
    public static final String TI92P_FUNCTION = "9xf"; //$NON-NLS-1$
    public static final String TIV200_FUNCTION = "v2f"; //$NON-NLS-1$
    // Window range
    public static final String TI83P_WINDOWRANGE = "8xw"; //$NON-NLS-1$
    // Recall window
    public static final String TI83P_RECALLWINDOW = "8xz"; //$NON-NLS-1$
    // Table range
    public static final String TI83P_TABLERANGE = "8xt"; //$NON-NLS-1$
    // Text files
    public static final String TI89_TEXT = "89t"; //$NON-NLS-1$
    public static final String TI92P_TEXT = "9xt"; //$NON-NLS-1$
    /**
     * This holds the same value as TIV200_DATA, so either constant matches the same files.
     */
    public static final String TIV200_TEXT = "v2t"; //$NON-NLS-1$
    // Figures
    public static final String TI89_FIGURE = "89a"; //$NON-NLS-1$
    public static final String TI92P_FIGURE = "9xa"; //$NON-NLS-1$
    public static final String TIV200_FIGURE = "v2a"; //$NON-NLS-1$
    // Macros
    public static final String TI89_MACRO = "89x"; //$NON-NLS-1$
    public static final String TI92P_MACRO = "9xx"; //$NON-NLS-1$
    public static final String TIV200_MACRO = "v2x"; //$NON-NLS-1$
    // Assembly
    public static final String TI89_ASSEMBLY = "89z"; //$NON-NLS-1$
    public static final String TI92P_ASSEMBLY = "9xz"; //$NON-NLS-1$
    public static final String TIV200_ASSEMBLY = "v2z"; //$NON-NLS-1$
    // Groups
    public static final String TI83P_GROUP = "8xg"; //$NON-NLS-1$
    public static final String TI89_GROUP = "89g"; //$NON-NLS-1$
    public static final String TI92P_GROUP = "9xg"; //$NON-NLS-1$
    public static final String TIV200_GROUP = "v2g"; //$NON-NLS-1$
    // Labreports
    public static final String TI89_LABREPORT = "89z"; //$NON-NLS-1$
    public static final String TI92P_LABREPORT = "9xz"; //$NON-NLS-1$
    public static final String TIV200_LABREPORT = "v2z"; //$NON-NLS-1$
    // Operating systems
    public static final String TI83P_OS = "8xu"; //$NON-NLS-1$
    public static final String TI89_OS = "89u"; //$NON-NLS-1$
    public static final String TI92P_OS = "9xu"; //$NON-NLS-1$
    public static final String TIV200_OS = "v2u"; //$NON-NLS-1$
    // Applications
    public static final String TI83P_FLASHAPP = "8xk"; //$NON-NLS-1$
    public static final String TI89_FLASHAPP = "89k"; //$NON-NLS-1$
    public static final String TI92P_FLASHAPP = "9xk"; //$NON-NLS-1$
    public static final String TIV200_FLASHAPP = "v2k"; //$NON-NLS-1$
    // Certificates
    public static final String TI83P_FLASHCERT = "8xq"; //$NON-NLS-1$
    public static final String TI89_FLASHCERT = "89q"; //$NON-NLS-1$
    public static final String TI92P_FLASHCERT = "9xq"; //$NON-NLS-1$
    public static final String TIV200_FLASHCERT = "v2q"; //$NON-NLS-1$

    // Public handy groupings for filters
    public static final String CSV = "csv"; //$NON-NLS-1$
    public static final String LINK = "lnk"; //$NON-NLS-1$
    public static final String MSEXCEL = "xls"; //$NON-NLS-1$
    public static final String MSWORD = "doc"; //$NON-NLS-1$
    public static final String MSPPT = "ppt"; //$NON-NLS-1$
    public static final String RTF = "rtf"; //$NON-NLS-1$
    public static final String ACROBAT = "pdf"; //$NON-NLS-1$
    public static final String HTML = "html"; //$NON-NLS-1$
    public static final String HTM = "htm"; //$NON-NLS-1$
    public static final String XML = "xml"; //$NON-NLS-1$
    public static final String TEXT = "txt"; //$NON-NLS-1$
    public static final String ZIP = "zip"; //$NON-NLS-1$
    public static final String JPEG = "jpeg"; //$NON-NLS-1$
    public static final String JPG = "jpg"; //$NON-NLS-1$
    public static final String GIF = "gif"; //$NON-NLS-1$
    public static final String TIFF = "tiff"; //$NON-NLS-1$
    public static final String TIF = "tif"; //$NON-NLS-1$
    public static final String PNG = "png"; //$NON-NLS-1$
    public static final String BMP = "bmp"; //$NON-NLS-1$

}
