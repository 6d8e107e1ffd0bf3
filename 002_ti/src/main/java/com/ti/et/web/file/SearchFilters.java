package com.ti.et.web.file;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

/**
 * This class represents the implementation of the
 * Search Filters used to represent the navigation.
 * These are made up of stacked levels, starting with level0 being the top,
 * then level1. It should be noted that UI labels may differ from the above.
 * 
 */
public class SearchFilters {
  // These are the three levels of the categories used by the UI
  private List<String> level0 = new ArrayList<String>();
  private List<String> level1 = new ArrayList<String>();
  private List<String> level2 = new ArrayList<String>();
  // These represent the raw strings  
  private List<String> filterStrList = null;
  // Logger
  private Logger LOG = Logger.getLogger(this.getClass().getPackage().getName());

  public SearchFilters(List<String> filterStrList) {
    this.filterStrList = filterStrList;
    buildFilters();
  }

  public List<String> getLevel0() {
    return level0;
  }

  public void setLevel0(List<String> level0) {
    this.level0 = level0;
  }

  public List<String> getLevel1() {
    return level1;
  }

  public void setLevel1(List<String> level1) {
    this.level1 = level1;
  }

  public List<String> getLevel2() {
    return level2;
  }

  public void setLevel2(List<String> level2) {
    this.level2 = level2;
  }

  /**
   * Return an array of 3 categories of filters split from a colon-separated
   * string. The parts are filled from the right: with fewer than three parts,
   * the leading levels are left null.
   * 
   * @param filtersStr
   * @return the three filter levels
   */
  public String[] splitFilters(String filtersStr) {
    // String.split drops trailing empty parts, so "Math:" yields one part. An empty string yields
    // a single empty part, which lands in level 2 as "".
    String[] temp = filtersStr.split(":");
    String[] filters = new String[3];
    if (temp.length >= 3) {
      filters[0] = temp[0].trim();
      filters[1] = temp[1].trim();
      filters[2] = temp[2].trim();

    } else if (temp.length == 2) {
      filters[1] = temp[0].trim();
      filters[2] = temp[1].trim();

    } else if (temp.length == 1) {
      filters[2] = temp[0].trim();
    }

    LOG.finest("FILTERS: " + filters[0] + " " + filters[1] + " " + filters[2]);

    return filters;

  }

  /**
   * The filter lists accumulate, so calling this method again appends to the levels already built.
   * It must not be called while filterStrList is null.
   */
  public void buildFilters() {
    Iterator<String> iterator = filterStrList.iterator();
    while (iterator.hasNext()) {
      String[] filters = splitFilters(iterator.next());
      // add each level's value once
      if (filters[0] != null && !level0.contains(filters[0])) {
        level0.add(filters[0]);
      }
      if (filters[1] != null && !level1.contains(filters[1])) {
        level1.add(filters[1]);
      }
      if (filters[2] != null && !level2.contains(filters[2])) {
        level2.add(filters[2]);
      }
    }

    // Each level is sorted independently. The positions in level0, level1 and level2 therefore do
    // not line up with one another.
    Collections.sort(level0);
    Collections.sort(level1);
    Collections.sort(level2);
  }
}
