/*
 * Groups named file types, each a description plus normalised extensions, and accepts file names
 * whose extension matches any of them. It also tracks one default type, which is the most recently
 * added type until setPreferedfilenameFilter picks another by description. FileType instances sit
 * in a HashSet with identity equality, so iteration order, and with it the order of the returned
 * arrays, is not insertion order. Two types with the same description are both kept.
 */
package com.ti.et.phoenix.utils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

/**
 * FilenameFilter for filenames.  Supports choosing all types or the type you
 * have set as the prefered type.  
 * 
 *
 */
public class CustomFilenameFilter implements FilenameFilter {
  private HashSet<FileType> fileTypes = null;
  private FileType defaultType = null;

  /**
   * Private, so every filter is built through the public constructor, which guarantees at least
   * one type and a non-null defaultType.
   */
  private CustomFilenameFilter() {
    fileTypes = new HashSet<FileType>();
  }

  public CustomFilenameFilter(String description, String... extensions) {
    this();
    addFileType(description, extensions);
  }

  public void addFileType(String description, String... extensions) {
    FileType ft = new FileType(description, extensions);
    fileTypes.add(ft);
    defaultType = ft;

  }

  /* (non-Javadoc)
   * @see java.io.FilenameFilter#accept(java.io.File, java.lang.String)
   */
  public boolean accept(File dir, String name) {
    // The test is contains, not equals, so an extension that is only part of a registered one,
    // such as part of ".tnsp", also matches. Names without an extension are rejected.
    String fileext = CustomFileFilter.getExtension(new File(name));
    if (fileext != null) {
      fileext = fileext.toLowerCase();
      for(FileType fileType : fileTypes) {
        for(String extension : fileType.extensions) {
          if ((fileext != null)) {
            if (extension.contains(fileext)) {
              return true;
            }
          }
        }
      }
    }
    return false;
  }
  
  public String[]getExtensions(){
    ArrayList<String>list = new ArrayList<String>();
    for(FileType fileType : fileTypes) {
      for(String extension : fileType.extensions) {
        list.add(extension);
      }
    }
    String[]extArray = new String[list.size()];
    extArray = list.toArray(extArray);
    return extArray;
  }
  
  public String[]getDescriptions(){
    ArrayList<String>list = new ArrayList<String>();
    for(FileType fileType : fileTypes) {
        list.add(fileType.description);
    }
    String[]descArray = new String[list.size()];
    descArray = list.toArray(descArray);
    return descArray;
  }
  
  public String getDefaultTypeDescription(){
    return defaultType.description;
  }
  
  public String getDefaultTypeExtension(){
    // Never empty, because the FileType constructor rejects an empty extension list.
    return defaultType.getExtensions().get(0);
  }
/**
 * Pass in the filter description, get a list of associated exentions
 *
 */
  public String[]getExtensions(String desc){
    // Descriptions are matched ignoring case, and the first match in set order is returned; an
    // unknown description throws IllegalArgumentException.
    for(FileType fileType : fileTypes) {
        if (fileType.description.equalsIgnoreCase(desc)){
          ArrayList<String>list = fileType.extensions;
          String[]extArray = new String[list.size()];
          extArray = list.toArray(extArray);
          return extArray;
        }
    }
    throw new IllegalArgumentException("The description must be from a fileType already in the filter");
  }
  /**
   * Set this to be the default extension returned, specify the file type 
   *    by description
   */
  public void setPreferedfilenameFilter(String description) {
    boolean notFound = true;
    // The loop does not stop at a match, so when descriptions repeat, the last match in set order
    // becomes the default.
    for(FileType fileType : fileTypes) {
        if (fileType.description.equalsIgnoreCase(description)){
          defaultType = fileType;
          notFound = false;
        }
    }
    if (notFound){
      throw new IllegalArgumentException("The description must be from a fileType already in the filter");
    }
  }

  class FileType{
    private String description;
    private ArrayList<String>extensions = new ArrayList<String>();

    /**
     * Extensions are lower-cased in the English locale and get a leading dot only when they
     * contain none: "TNS" becomes ".tns", ".Tns" becomes ".tns" and "a.b" stays "a.b". A null
     * description is stored as an empty string.
     */
    FileType(String description, String... extensions) {
      if (extensions == null || extensions.length == 0) {
        throw new IllegalArgumentException("Extensions must be non-null and not empty");
      }

      for(String extension : extensions) {
        if (extension.lastIndexOf('.') != -1) { // extension contain "."
          this.extensions.add(extension.toLowerCase(Locale.ENGLISH));
        } else {
          this.extensions.add("." + extension.toLowerCase(Locale.ENGLISH));
        }
      }

      if(description!=null) {
        this.description = description;
      } else {
        this.description = "";
      }
    }
    
    /**
     * Returns the internal list itself, so a caller who changes it changes this type.
     */
    public ArrayList<String> getExtensions(){
      return this.extensions;
    }
    
  }
}
