/*
 * Holds the TI fields of one Atom entry (activity time, devices, levels, subject areas and
 * downloadable files) as a ROME feed module under TIAtomModule.TI_URI. The lists start empty. The
 * getters return the live lists and the setters keep the given list itself, while copyFrom puts a
 * new list in each field.
 */
package com.ti.et.web.feed;

import com.sun.syndication.feed.module.ModuleImpl;
import com.ti.et.web.file.IWebFile;

import java.util.ArrayList;
import java.util.List;

/**
 * The TI activity metadata of one Atom entry, as filled by TIAtomModuleParser.
 */
public class TIAtomModuleImpl extends ModuleImpl implements TIAtomModule {

  private static final long serialVersionUID = 1L;

  private String activityTime;
  private List<String> devices = new ArrayList<String>();
  private List<String> levels = new ArrayList<String>();
  private List<String> subjectAreas = new ArrayList<String>();
  @SuppressWarnings("rawtypes")
  private List<IWebFile> downloadableFiles = new ArrayList<IWebFile>();

  public TIAtomModuleImpl() {
    // The interface and namespace URI given here are what ROME uses to match this module to its
    // entry elements.
    super(TIAtomModule.class, TIAtomModule.TI_URI);
  }

  public String getActivityTime() {
    return activityTime;
  }

  public List<String> getDevices() {
    return devices;
  }

  public List<String> getLevels() {
    return levels;
  }

  public List<String> getSubjectAreas() {
    return subjectAreas;
  }

  @SuppressWarnings("rawtypes")
  public List<IWebFile> getDownloadableFiles() {
    return downloadableFiles;
  }

  public void setActivityTime(String activityTime) {
    this.activityTime = activityTime;
  }

  public void setDevices(List<String> devices) {
    this.devices = devices;
  }

  public void setLevels(List<String> levels) {
    this.levels = levels;
  }

  public void setSubjectAreas(List<String> subjectAreas) {
    this.subjectAreas = subjectAreas;
  }

  @SuppressWarnings("rawtypes")
  public void setDownloadableFiles(List<IWebFile> downloadableFiles) {
    this.downloadableFiles = downloadableFiles;
  }

  @SuppressWarnings("rawtypes")
  public Class getInterface() {
    return TIAtomModule.class;
  }

  /**
   * The argument must be a TIAtomModule, or the cast throws ClassCastException. Each list is
   * copied into a new ArrayList, so later changes to the other module's lists do not show here,
   * though the list elements themselves are shared. A null list in the source throws
   * NullPointerException.
   */
  public void copyFrom(Object obj) {
    TIAtomModule module = (TIAtomModule) obj;
    setActivityTime(module.getActivityTime());
    setDevices(new ArrayList<String>(module.getDevices()));
    setLevels(new ArrayList<String>(module.getLevels()));
    setSubjectAreas(new ArrayList<String>(module.getSubjectAreas()));
    setDownloadableFiles(new ArrayList<IWebFile>(module.getDownloadableFiles()));
  }
}
