package com.ti.et.web.file;

import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.ISearchCriteria;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Metadata for an activity represents a list of file and its metadata object.
 * 
 */
@SuppressWarnings("rawtypes")
public class ActivityMetadata {

  /** The web file. */
  private IWebFile webFile;

  /** Logger. */
  Logger LOG = Logger.getLogger("ActivityMetadata");

  /** Flag to represent whether this metadata is activity metadata or file based metadata. */
  private boolean isActivityMetadata;

  /**
   * The title is should be the same as the name in the rss item. This name may
   * have more "pretty Name" than the file name.
   */
  private String title;
  /**
   * The author.
   */
  private String author;
  private String description;

  private String activityTime;

  /** An activity may contain one or more files. */
  private List<IWebFile> downoadableFiles = new ArrayList<IWebFile>();

  private List<String> subjectArea;

  private List<String> gradeLevel;

  private List<String> devices;

  private SearchFilters searchFilters;

  private long updatedDate;

  private Map<String, Object> mMetadataMap = null;

  /** Metadata key for aggregated package name. */
  public static final String NAME_KEY = "Name"; // Required metadata

  /** Metadata key for author. */
  public static final String AUTHOR_KEY = "Author"; // Required metadata

  /** Metadata key for date posted. */
  public static final String DATE_POSTED_KEY = "DatePosted"; // Required metadata

  /** Metadata key for aggregated file size. */
  public static final String SIZE_KEY = "Size"; // Required metadata

  /** Metadata key for description. */
  public static final String DESCRIPTION_KEY = "Description"; // Optional metadata

  /** Metadata key for grade level. */
  public static final String GRADE_LEVEL_KEY = "GradeLevel"; // Optional metadata

  /** Metadata key for subject area. */
  public static final String SUBJECT_AREA_KEY = "SubjectArea";

  /** Metadata key for devices. */
  public static final String DEVICES_KEY = "Devices";

  /** Metadata key for activity time. */
  public static final String ACTIVITY_TIME_KEY = "ActivityTime";

  /** Metadata key for level 0 of the subject. */
  public static final String SUBJECT_KEY = "Subject";

  /** Metadata key for level 1 of the subject. */
  public static final String TOPIC_KEY = "Topic";

  /** Metadata key for level 2 of the subject. */
  public static final String CATEGORY_KEY = "Category";

  /** Metadata key for the source. */
  public static final String SOURCE_KEY = "Source"; // Required metadata

  /** The required metadata names supported. */
  private String[] requriedMetadataNames = new String[] { NAME_KEY, AUTHOR_KEY,
      DATE_POSTED_KEY, SIZE_KEY, SOURCE_KEY };

  /** The optional metadata names supported. */
  private String[] optionalMetadataNames = new String[] { DESCRIPTION_KEY,
      GRADE_LEVEL_KEY, SUBJECT_AREA_KEY,  DEVICES_KEY, ACTIVITY_TIME_KEY, 
      SUBJECT_KEY, TOPIC_KEY, CATEGORY_KEY };

  /**
   * This reads searchFilters without a null check, so setSubjectArea must have been called before
   * toString. File entries are sorted so the output does not depend on link order.
   */
  @Override
  public String toString() {
    List<String> fileStrings = new ArrayList<String>();
    for (IWebFile file : downoadableFiles) {
      fileStrings.add(file.getName() + " " + file.getFullPath());
    }
    Collections.sort(fileStrings);
    return "ActivityMetadata [activityTime=" + activityTime + ", author="
        + author + ", description=" + description + ", devices=" + devices
        + ", gradeLevel=" + gradeLevel + ", getLevel0="
        + searchFilters.getLevel0() + ", getLevel1="
        + searchFilters.getLevel1() + ", getLevel2="
        + searchFilters.getLevel2() + ", files=" + fileStrings + ", title="
        + title + "]";
  }

  public long getUpdatedDate() {
    return updatedDate;
  }

  public void setUpdatedDate(long updatedDate) {
    this.updatedDate = updatedDate;
  }

  public String getAuthor() {
    return author;
  }

  public void setAuthor(String author) {
    this.author = author;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public List<String> getSubjectArea() {
    return subjectArea;
  }

  /**
   * Setting the subject areas also rebuilds searchFilters. The level lists therefore always derive
   * from the most recent subject-area list.
   */
  public void setSubjectArea(List<String> subjectArea) {
    this.subjectArea = subjectArea;

    searchFilters = new SearchFilters(subjectArea);

  }

  public List<String> getGradeLevel() {
    return gradeLevel;
  }

  public void setGradeLevel(List<String> gradeLevel) {
    this.gradeLevel = gradeLevel;
  }

  public List<String> getDevices() {
    return devices;
  }

  public void setDevices(List<String> devices) {
    this.devices = devices;
  }


  public String getActivityTime() {
    return activityTime;
  }

  public void setActivityTime(String activityTime) {
    this.activityTime = activityTime;
  }


  /**
   * This has package visibility, and it returns the live list rather than a copy.
   */
  List<IWebFile> getFiles() {
    return downoadableFiles;
  }

  public void setFiles(List<IWebFile> files) {
    this.downoadableFiles = files;
  }

  /**
   * When both filters and keywords are given, both must match. When only one is given, it decides
   * alone. With neither, the result is false.
   */
  public boolean isMatch(ISearchCriteria searchCriteria) {

    boolean isMatch = false;

    if (searchCriteria.getFilters() != null) {

      isMatch = isMatchFilter(searchCriteria);
    }
    if (searchCriteria.getKeywords() != null) {

      if (searchCriteria.getFilters() == null) {
        isMatch = isMatchKeyword(searchCriteria);
      } else if (isMatch == true) {
        isMatch = isMatchKeyword(searchCriteria);
      }

    }
    return isMatch;

  }


  public SearchFilters getSearchFilters() {
    return searchFilters;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  /**
   * The filters array must have at least three entries. A null entry means that level is not
   * constrained. If no subject areas were set, every filter matches.
   */
  public boolean isMatchFilter(ISearchCriteria searchCriteria) {

    // compare filters
    if (searchFilters != null) {

      List<String> level0 = searchFilters.getLevel0();

      List<String> level1 = searchFilters.getLevel1();

      List<String> level2 = searchFilters.getLevel2();

      String[] filters = searchCriteria.getFilters();

      // Each filter is compared by exact, case-sensitive membership in the corresponding level
      // list.
      String filter0 = filters[0];

      String filter1 = filters[1];

      String filter2 = filters[2];

      // Compare the filter one by one until one of them doesn't get a match
      if (filter0 != null) {
        if (!level0.contains(filter0)) {
          return false;
        }
      }
      if (filter1 != null) {
        if (!level1.contains(filter1)) {
          return false;
        }
      }
      if (filter2 != null) {
        if (!level2.contains(filter2)) {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * A keyword search matches the title or description only when both are non-null. The comparison
   * ignores case. If neither matches, any file whose own isMatch succeeds makes the activity
   * match.
   */
  public boolean isMatchKeyword(ISearchCriteria searchCriteria) {

    // Compare each keyword one by one until one of them get a match
    for (String keyword : searchCriteria.getKeywords()) {
      // compare with title and description
      if ((title != null) && (description != null)) {
        if (title.toUpperCase().contains(keyword.toUpperCase())
            || description.toUpperCase().contains(keyword.toUpperCase())) {
          return true;
        }
      }
    }
    // check whether any of the files matches the search criteria
    for (int i = 0; i < downoadableFiles.size(); i++) {
      IWebFile webFile = downoadableFiles.get(i);
      if (webFile.isMatch(searchCriteria)) {
        return true;
      }
    }
    return false;
  }


  /**
   * Returns the array of required metadata names for this content. These
   * are metadata that may be used for searching.
   *
   * @return the array of required metadata names for this content.
   */
  public String[] getRequiredMetadataNames() {
    return requriedMetadataNames;
  }


  /**
   * Returns the array of optional metadata names for this content. These
   * are metadata that may be used for display but not necessarily for
   * searching.
   *
   * @return the array of optional metadata names for this content.
   */
  public String[] getOptionalMetadataNames() {
    return optionalMetadataNames;
  }


  /**
   * Return a map of metadata. The keys in this map represent metadata names
   * (i.e. name, size, etc.) and the values represent metadata values.
   *
   * @return the metadata map.
   */
  public Map<String, Object> getMetadataMap() {
    // The map is built only once, on first call. Setter calls made afterwards are not reflected in
    // it.
    if (mMetadataMap == null) {
      synchronized (ActivityMetadata.class) {
        mMetadataMap = new HashMap<String, Object>();
        mMetadataMap.put(NAME_KEY, getTitle());
        mMetadataMap.put(AUTHOR_KEY, getAuthor());
        // When no web file is set, the date and size are stored as null. If the file throws, those
        // entries are left out and the remaining keys are still filled.
        try {
          mMetadataMap.put(DATE_POSTED_KEY, webFile == null ? null : Long.valueOf(webFile.getModifiedDate()));
          mMetadataMap.put(SIZE_KEY, webFile == null ? null : Long.valueOf(webFile.getSize()));
        } catch (FileManagementException e) {
          LOG.warning("Unable to retrieve date or size from the feed: " + e.getMessage());
        }
        mMetadataMap.put(DESCRIPTION_KEY, getDescription());
        mMetadataMap.put(GRADE_LEVEL_KEY, getGradeLevel());
        // Subject, Topic and Category map to levels 0, 1 and 2 of the filters built from the
        // subject areas.
        mMetadataMap.put(SUBJECT_KEY, getSearchFilters() != null ? getSearchFilters().getLevel0() : null);
        mMetadataMap.put(TOPIC_KEY, getSearchFilters() != null ? getSearchFilters().getLevel1() : null);
        mMetadataMap.put(CATEGORY_KEY, getSearchFilters() != null ? getSearchFilters().getLevel2() : null);
        mMetadataMap.put(SUBJECT_AREA_KEY, getSubjectArea());
        mMetadataMap.put(DEVICES_KEY, getDevices());
        mMetadataMap.put(ACTIVITY_TIME_KEY, getActivityTime());
      }
    }
    return mMetadataMap;
  }

  /**
   * Sets a web file to this metadata.
   * 
   * @param webFile the web file to set
   */
  public void setWebFile(IWebFile webFile) {
    this.webFile = webFile;
  }

  /**
   * Returns the web file.
   * 
   * @return the web file for this metadata
   */
  public IWebFile getWebFile() {
    return webFile;
  }

  /**
   * Sets the flag to mark if this metadata holds activity level values.
   * @param isActivityMetadata the isActivityMetadata to set
   */
  public void setActivityMetadata(boolean isActivityMetadata) {
    this.isActivityMetadata = isActivityMetadata;
  }

  /**
   * Returns the flag to mark if this metadata holds activity level values.
   * @return isActivityMetadata the isActivityMetadata
   */
  public boolean isActivityMetadata() {
    return isActivityMetadata;
  }
}
