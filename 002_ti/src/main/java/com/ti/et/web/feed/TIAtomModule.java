package com.ti.et.web.feed;

import com.sun.syndication.feed.module.Module;
import com.ti.et.web.file.IWebFile;

import java.util.List;

/**
 * TI Atom Module.
 * 
 */
public interface TIAtomModule extends Module {

  /** The TI URI. */
  public final static String TI_URI = "http://education.ti.com/content-metadata";

  /** The Atom URI. */
  public final static String ATOM_URI = "http://www.w3.org/2005/Atom";

  /** The TI namespace prefix. */
  public final static String TI_PREFIX = "ti";


  /**
   * Return the activity time.
   */
  String getActivityTime();

  /**
   * Return the devices.
   */
  List<String> getDevices();

  /**
   * Return the levels.
   */
  List<String> getLevels();

  /**
   * Return the subject areas.
   */
  List<String> getSubjectAreas();

  /**
   * Return the downloadable files (i.e. the link entries)
   */
  @SuppressWarnings("rawtypes")
  List<IWebFile> getDownloadableFiles();

  /**
   * @param activityTime the activityTime to set update the model
   */
  void setActivityTime(String activityTime);

  /**
   * @param devices the devices to set update the model
   */
  void setDevices(List<String> devices);

  /**
   * @param levels the levels to set update the model
   */
  void setLevels(List<String> levels);

  /**
   * @param subjectAreas the subjectAreas to set update the model
   */
  void setSubjectAreas(List<String> subjectAreas);

  /**
   * @param downloadableFiles the files to set need to update the model
   */
  @SuppressWarnings("rawtypes")
  void setDownloadableFiles(List<IWebFile> downloadableFiles);
}
