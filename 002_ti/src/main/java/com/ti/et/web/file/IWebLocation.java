package com.ti.et.web.file;

import com.ti.et.fileManagement.exports.IDevice;

import java.util.List;

/**
 * Interface that defines a Web Location.
 * 
 */
public interface IWebLocation extends IDevice {
  
  /**
   * Returns a list of urls that represent feeds associated with this web location.
   * 
   * @return a list of feed urls
   */
  public List<String> getFeedUrls();

  /**
   * Sets the list of feed urls for this Web Location.
   * 
   * @param feedUrls
   */
  public void setFeedUrls(List<String> feedUrls);
  
  /**
   * Sets the root file for this Web Location.
   * 
   * @param rootFile
   */
  public void setRootFile(IWebFile rootFile);
  
  
}
