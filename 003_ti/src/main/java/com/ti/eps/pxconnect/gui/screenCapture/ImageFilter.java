/*
 * Filters a Swing file chooser to one image format, chosen by the string given to the constructor;
 * jpg/jpeg and tif/tiff each count as one format. Directories always pass so the user can browse,
 * and a file passes only when its extension from Utils.getExtension matches the format.
 */
package com.ti.eps.pxconnect.gui.screenCapture;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class ImageFilter extends FileFilter {
    // This filter only shows image files.
    String filetype;
    public ImageFilter(String description){
        filetype=description;
    }

    public boolean accept(File f) {
        if (f.isDirectory()) {
            return true;
        }

        // A null extension skips every inner test and falls through to the final false; an
        // unrecognised filetype likewise rejects every file.
        String extension = Utils.getExtension(f);
        if (filetype.equals("gif")) {
            if (extension != null) {
                if (extension.equals("gif"))
                    return true;
                 else
                    return false;
            }
        } else if (filetype.equals("jpeg") || filetype.equals("jpg")) {
            if (extension != null) {
                if (extension.equals("jpeg") ||
                        extension.equals("jpg")) {
                    return true;
                } else {
                    return false;
                }
            }
        } else if (filetype.equals("tif") || filetype.equals("tiff")) {
            if (extension != null) {
                if (extension.equals("tif") ||
                        extension.equals("tiff")) {
                    return true;
                } else {
                    return false;
                }
            }
        }  else if (filetype.equals("png")) {
            if (extension != null) {
                if (extension.equals("png"))  {
                    return true;
                } else {
                    return false;
                }
            }
        } 

        return false;
    }
 
    //The description of this filter
    public String getDescription() {
        // Returns the pattern text the chooser shows; for example, "jpg" or "jpeg" gives "*.jpg,
        // *.jpeg", and any other unmatched string gives "unknown file description".
        if (filetype.equals("gif")) {
            return "*.gif";
        } else if (filetype.equals("jpeg") || filetype.equals("jpg")) {
            return "*.jpg, *.jpeg";
        } else if (filetype.equals("tiff") || filetype.equals("tif")) {
            return "*.tiff, *.tif";
        } else if (filetype.equals("png")) {
            return "*.png";
        }
        return "unknown file description";
    }

    /**
     * Same mapping as the instance method, for a type string when no filter object exists.
     */
    public static String getDescription(String str) {
        if (str.equals("gif")) {
            return "*.gif";
        } else if (str.equals("jpeg") || str.equals("jpg")) {
            return "*.jpg, *.jpeg";
        } else if (str.equals("tiff") || str.equals("tif")) {
            return "*.tiff, *.tif";
        } else if (str.equals("png")) {
            return "*.png";
        }
        return "unknown file description";
        
    }


}
