package com.ti.et.phoenix.screenCapture;

import com.ti.et.phoenix.utils.GuiUtils;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.filechooser.FileView;

/**
 * A convenience implementation of FileView that
 * gives JPEG, GIF, TIFF and PNG images their own icons
 *
 */
public class ImageFileView extends FileView {

    /** The JPEG icon */
    ImageIcon jpgIcon = GuiUtils.createImageIcon("jpgIcon.gif");

    /** the GIF icon */
    ImageIcon gifIcon = GuiUtils.createImageIcon("gifIcon.gif");

    /** The TIFF icon */
    ImageIcon tiffIcon = GuiUtils.createImageIcon("tiffIcon.gif");

    /** The PNG icon */
    ImageIcon pngIcon = GuiUtils.createImageIcon("pngIcon.png");

    /* (non-Javadoc)
     * @see javax.swing.filechooser.FileView#getName(java.io.File)
     */
    public String getName(File f) 
    {
        // Returning null from these overrides hands the decision back to the look and feel's own
        // file view.
        return null; //let the L&F FileView figure this out
    }

    /* (non-Javadoc)
     * @see javax.swing.filechooser.FileView#getDescription(java.io.File)
     */
    public String getDescription(File f) 
    {
        return null; //let the L&F FileView figure this out
    }

    /* (non-Javadoc)
     * @see javax.swing.filechooser.FileView#isTraversable(java.io.File)
     */
    public Boolean isTraversable(File f) 
    {
        return null; //let the L&F FileView figure this out
    }

    /* (non-Javadoc)
     * @see javax.swing.filechooser.FileView#getTypeDescription(java.io.File)
     */
    public String getTypeDescription(File f) 
    {
        // Extensions are compared as written here, so a name reported in upper case matches none
        // of these types and gets the default description.
        String extension = Utils.getExtension(f);
        String type = null;

        if (extension != null) 
        {
            if (extension.equals("jpeg") || extension.equals("jpg"))
            {
                type = "JPEG Image";
            }
            else if (extension.equals("gif")) 
            {
                type = "GIF Image";
            }
            else if (extension.equals("tiff") || extension.equals("tif"))
            {
                type = "TIFF Image";
            }
            else if (extension.equals("png")) 
            {
                type = "PNG Image";
            }
        }
        
        return type;
    }

    /* (non-Javadoc)
     * @see javax.swing.filechooser.FileView#getIcon(java.io.File)
     */
    public Icon getIcon(File f) 
    {
        // Only the four image kinds get an icon; for any other file the icon stays null, so the
        // look and feel shows its default icon.
        String extension = Utils.getExtension(f);
        Icon icon = null;

        if (extension != null) 
        {
            if (extension.equals("jpeg") || extension.equals("jpg")) 
            {
                icon = jpgIcon;
            } 
            else if (extension.equals("gif")) 
            {
                icon = gifIcon;
            } 
            else if (extension.equals("tiff") || extension.equals("tif")) 
            {
                icon = tiffIcon;
            }
            else if (extension.equals("png")) 
            {
                icon = pngIcon;
            }
        }
        
        return icon;
    }
}
