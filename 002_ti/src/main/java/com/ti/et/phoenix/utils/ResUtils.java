package com.ti.et.phoenix.utils;

import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.IconsIds;

import java.net.URL;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;

public class ResUtils
{ 
  private static final Logger LOG = Logger.getLogger("ResUtils"); 

  public static HashMap<Integer, String>	mModuleIDMap	= new HashMap<Integer, String>();

  /*
   * A cache of ImageIcon objects that have been instantiated
   * This will keep us from having to go to disk for repeat requests
   * for the same image
   */
  private static HashMap<URL, ImageIcon>	imageIconHashMap	= new HashMap<URL, ImageIcon>();

       // Description: Maps modules to names.
  static
  {
    mModuleIDMap.put(1734700903, "geog");
    mModuleIDMap.put(1935896676, "scpd");
    mModuleIDMap.put(1684238188, "dcol");
    mModuleIDMap.put(1853124708, "ntpd");
    mModuleIDMap.put(1668574311, "ctlg");
    mModuleIDMap.put(1952607348, "tblt");
    mModuleIDMap.put(1915905074, "r2d2");
    mModuleIDMap.put(1937339252, "syst");
    mModuleIDMap.put(1885824356, "pged");
    mModuleIDMap.put(1685353332, "dtst");
    mModuleIDMap.put(1903519091, "ques");
  }

    
   
  /*--------------------------------------------------------------

  getIcon

  Parameters:
    moduleID - ID of the module owning the icon
    iconID   - index of the icon within the module's icon names

  Returns:
    ImageIcon  -> The icon to be used for a toolbar or menubar button

  Description:
    Loads an ImageIcon with the specified ID of the specified module

  --------------------------------------------------------------*/
    public static ImageIcon getIcon(int moduleID, int iconID)
    {
String[] iconNames = IconsIds.MODULE_ICON_MAP.get(moduleID);
ImageIcon imageIcon;
try {
  // An unknown module gives null iconNames, and an out-of-range iconID throws; both land in the
  // catch and load blob.gif.
  String iconValue = iconNames[iconID];
imageIcon = createImageIcon(mModuleIDMap.get(moduleID),iconValue);
} catch (RuntimeException e) {
// The iconNames lookup failed.  Just load a blob.
imageIcon = createImageIcon("","blob.gif");
}

if (null == imageIcon)  //be sure it is not null, defaulting to "blob.gif"
	imageIcon = createImageIcon("","blob.gif"); //looked up directly under /icons
return imageIcon;
}

/*--------------------------------------------------------------

getToolItemName

Parameters:
  moduleID - ID of the module owning the string
  strId    - ID of the string to be retrieved

Returns:
  String  -> The name to use for the toolbar or menubar button

Description:
  Get the appropriate string from the specified application's
  resources

--------------------------------------------------------------*/
public static String getToolItemName (int moduleID, int strId)
{
    return ApplWrapper.GetString(moduleID, strId);

}

  

  /**
   * Checks for the existence of the file with the given name and location
   * If the file is of type image, an ImageIcon is created
   * The method first checks in the cache for the object and returns it if found
   * If not found in cache, a new object is created
   * Images will be looked for underneath the classpath directory: /icons
   */

  public static ImageIcon createImageIcon(String moduleName, String path)
  {
      ImageIcon myImageIcon = null;
      String fullPath = null;
      // A null or blank module name looks the image up directly under /icons/; otherwise it is
      // looked up under /icons/<module>/.
      if(moduleName == null || moduleName.trim().equals("")){
          fullPath = "/icons/" + path;
      } else {
         fullPath = "/icons/" + moduleName + "/" + path; 
      }
      URL imgURL =  ResUtils.class.getResource(fullPath);
      if (imgURL != null) 
      {
           /*
          * Before instantiating a new ImageIcon, see if it is in the cache
          */
        if ( (myImageIcon = imageIconHashMap.get(imgURL)) != null)
        {
            if (LOG.isLoggable(Level.FINEST))
            {
                LOG.finest("Returning icon from cache..." + imgURL); 
            }
                return myImageIcon;
        }
        // The path is used as the icon description.
        myImageIcon = new ImageIcon(imgURL, path);
        imageIconHashMap.put(imgURL, myImageIcon); 
      } 
      else 
      { 
         // A missing resource is logged and gives null, and nothing is cached for it.
         LOG.severe("Image file not found for:" + path); 
      }
      return myImageIcon;
}
     
//Method: createImageIcon
//Description: Returns an ImageIcon, or null if the file was not found.

}
