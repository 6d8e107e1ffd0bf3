/*
 * Swing file-chooser filter for one image type, set at construction. accept lets directories
 * through and compares the file's lower-cased extension from Utils.getExtension against that type.
 * jpg and jpeg count as one type, as do tif and tiff. The type string itself is compared
 * case-sensitively. Both getDescription methods map the same type names to the description strings
 * in Utils.
 */
package com.ti.et.phoenix.screenCapture;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/** 
* ImageFilter is a file filter class that lets users pick files of a given image extension
 *
 */

public class ImageFilter extends FileFilter {
    String filetype;

    /**
     * Stores the file type this filter accepts.
     * @param description is the suffix of file as filter
     */
    public ImageFilter(String description) {
	filetype = description;
    }

    public boolean accept(File f) {
	// Directories always pass so the chooser can still open folders while filtering.
	if (f.isDirectory()) {
	    return true;
	}

	// Comes back lower-cased, so "Shot.JPG" gives "jpg" and passes a "jpeg" filter. It is null
	// when the name has no usable dot.
	String extension = Utils.getExtension(f);
	if (filetype.equals("gif")) {
	    if (extension != null) {
		if (extension.equals("gif")) {
		    return true;
		} else {
		    return false;
		}
	    }
	} else if (filetype.equals("jpeg") || filetype.equals("jpg")) {
	    if (extension != null) {
		if (extension.equals("jpeg") || extension.equals("jpg")) {
		    return true;
		} else {
		    return false;
		}
	    }
	} else if (filetype.equals("tif") || filetype.equals("tiff")) {
	    if (extension != null) {
		if (!(extension.equals("tif") || extension.equals("tiff"))) {
		    return false;
		} else {
		    return true;
		}
	    }
	} else if (filetype.equals("png")) {
	    if (extension != null) {
		if (extension.equals("png")) {
		    return true;
		} else {
		    return false;
		}
	    }
	}
	// Reached when the extension is null or the filter type is not one of gif, jpeg/jpg, tif/tiff
	// or png.
	return false;
    }

    /**
     * 
     * @return the description about the image file type
     */
    public String getDescription() {
	if (filetype.equals("gif")) {
	    return Utils.gif_dsc;
	} else if (filetype.equals("jpeg") || filetype.equals("jpg")) {
	    return Utils.jpg_dsc;
	} else if (filetype.equals("tiff") || filetype.equals("tif")) {
	    return Utils.tif_dsc;
	} else if (filetype.equals("png")) {
	    return Utils.png_dsc;
	}
	return "unknown file description";
    }
    
    /**
     * Same mapping as the instance method, for callers that hold only a type string and no filter
     * instance.
     */
    public static String getDescription(String filetype) {
	if (filetype.equals("gif")) {
	    return Utils.gif_dsc;
	} else if (filetype.equals("jpeg") || filetype.equals("jpg")) {
	    return Utils.jpg_dsc;
	} else if (filetype.equals("tiff") || filetype.equals("tif")) {
	    return Utils.tif_dsc;
	} else if (filetype.equals("png")) {
	    return Utils.png_dsc;
	}
	return "unknown file description";
    }
}
