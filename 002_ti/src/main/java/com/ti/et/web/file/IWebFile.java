package com.ti.et.web.file;

import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.exports.ISearchCriteria;

/**
 * Interface that defines a Web file.
 * 
 */
public interface IWebFile extends IFile {
  
  /**
   * Returns the Activity metadata associated with this file
   *
   * @return activityMetadata holder 
   */
  public ActivityMetadata getActivityMetadata();
  
  /**
   * Returns  web file type for this file.
   *
   * @return int representing the web file type.
   */
  public int getWebFileType();
  
  /**
   * Returns the mime type of this file.
   *
   * @return String representing the mime type of this file.
   */
  public String getMimeType();
  
  /**
   * Returns a flag representing whether this file matches given 
   * search criteria.
   * 
   * @param searchCriteria
   * @return boolean flag representing a match.
   */
  public boolean isMatch(ISearchCriteria searchCriteria);
  
  /**
   * Returns flag that represents whether this file was initialized fully or not. 
   * This is to protect web file from performing additional modifications when
   * the metadata values are updated or replaced (while the file is being set up).
   * 
   * @return true if the file is fully initialized
   */
  public boolean isInitialized();
}
