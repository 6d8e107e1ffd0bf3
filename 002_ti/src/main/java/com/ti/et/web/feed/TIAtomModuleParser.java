package com.ti.et.web.feed;

import com.sun.syndication.feed.module.Module;
import com.sun.syndication.io.ModuleParser;
import com.ti.et.web.file.IWebFile;
import com.ti.et.web.file.WebFile;
import com.ti.et.web.handler.FeedHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.Parent;

/**
 * This class parses Atom entry elements.
 * 
 */
public class TIAtomModuleParser implements ModuleParser {

  /** Logger. */
  private Logger LOG = Logger
      .getLogger(this.getClass().getPackage().getName());

  /** Namespace used by all of the activity-specific elements. */
  private static final Namespace TI_NS = Namespace
      .getNamespace("ti", TIAtomModule.TI_URI);

  /** Namespace used by all of the Atom specific elements. */
  private final static Namespace ATOM_NS = Namespace
      .getNamespace(TIAtomModule.ATOM_URI);

  private final String ACTIVITY_TIME = "activity-time";
  private final String CATEGORY = "category";
  private final String DEVICE = "device";
  private final String LEVEL = "level";
  private final String SUBJECT_AREA = "subject-area";
  private final String LINK = "link";
  private final String SCHEME = "scheme";
  private final String TERM = "term";
  private final String REL = "rel";
  private final String ENCLOSURE = "enclosure";
  private final String HREF = "href";
  private final String LENGTH = "length";
  private final String TYPE = "type";
  private final String TITLE = "title";
  private final String SELF = "self";

  // Used by the logger.
  private String title;
  private String url;


  public TIAtomModuleParser() {
    LOG = Logger.getLogger(this.getClass().getPackage().getName());

  }

  /** Return the namespace. */
  public String getNamespaceUri() {
    return TIAtomModule.TI_URI;
  }

  /**
   * @param dcRoot the entry element to parse
   * @return the parsed module, or null if the entry is invalid
   */
  public Module parse(Element dcRoot) {

    // hasParseError is a static flag on FeedHandler and is reset for every entry, so it only
    // reflects the entry parsed most recently.
    LOG.finest("TIAtomModuleParser called...");
    FeedHandler.hasParseError = false;
    boolean foundSomething = false;

    TIAtomModule fm = new TIAtomModuleImpl();

    // Keep the title around. To be used by the logger.
    Element e = dcRoot.getChild("title", ATOM_NS);
    if (e != null) {
      title = e.getText();
    }

    // Keep the url around. To be used by the logger.
    Parent parent = dcRoot.getParent();
    // The parent of the entry is the feed, and its rel="self" link supplies the url used in log
    // messages.
    if (parent != null) {
      url = parseURL(parent.getContent());
    }

    // 1 All items must have "activity-time" elements.
    e = dcRoot.getChild(ACTIVITY_TIME, TI_NS);
    // An entry without a non-empty activity-time is rejected before any other element is read.
    if (e == null || e.getText().equals("")) {
      LOG.finest("Parsing Error: " + ACTIVITY_TIME
          + " is missing or empty. Skipping Link: " + url + "; Item: " + title);
      FeedHandler.hasParseError = true;
      return null;
    } else {
      foundSomething = true;
      fm.setActivityTime(e.getText());
    }

    // 2 All items must have at least one "category" element
    List<?> eList = dcRoot.getChildren(CATEGORY, ATOM_NS);
    if (eList.size() > 0) {
      foundSomething = true;
      try {
        // All three lists come from the same category elements. An empty scheme or term, or a
        // missing attribute, on any one category rejects the entry through the catch below.
        fm.setDevices(parseCategories(eList, DEVICE));
        fm.setLevels(parseCategories(eList, LEVEL));
        List<String> subjectAreas = parseCategories(eList, SUBJECT_AREA);
        // Devices and levels may come back empty, but an entry with no subject-area term is
        // rejected.
        if (subjectAreas.size() > 0) {
          fm.setSubjectAreas(subjectAreas);
        } else {
          LOG.finest("Parsing Error: " + SUBJECT_AREA
              + " is missing or empty. Skipping Link: " + url + "; Item: "
              + title);
          FeedHandler.hasParseError = true;
          return null;
        }
      } catch (Exception e1) {
        LOG.finest("Parsing Error: scheme/term is missing or empty. Skipping Link: "
            + url + "; Item: " + title);
        FeedHandler.hasParseError = true;
        return null;
      }
    } else {
      LOG.finest("Parsing Error: " + CATEGORY + " is missing. Skipping Link: "
          + url + "; Item: " + title);
      FeedHandler.hasParseError = true;
      return null;
    }

    eList = dcRoot.getChildren(LINK, ATOM_NS);
    // Links are optional, so an entry with no link elements keeps an empty file list. A malformed
    // enclosure link rejects the whole entry.
    if (eList.size() > 0) {
      foundSomething = true;
      try {
        fm.setDownloadableFiles(parseDownloadableFile(eList));
      } catch (Exception e1) {
        LOG.finest("Parsing Error: " + HREF + "/" + LENGTH + "/" + TYPE + "/"
            + TITLE + " in " + LINK + " is missing. Skipping Link: " + url
            + "; Item: " + title);
        FeedHandler.hasParseError = true;
        return null;
      }
    }

    // Any path reaching this point has set foundSomething, because every failure before it returns
    // null.
    if (foundSomething) {
      FeedHandler.hasValidItems = true;
    }
    return (foundSomething) ? fm : null;
  }

  /**
   * parseCategories looks through the category elements and returns a list of
   * the terms whose scheme contains type. E.g. if type = subject-area, the
   * result will contain the terms of the subject-area categories only, such as
   * mathematics, mathematics/statistics, etc
   * 
   * @param eList passed in the list of categories
   * @param type - get the category for each type. E.g. device, subject-area,
   *        level etc see above.
   * @return List<String>
   * @throws Exception
   */
  private List<String> parseCategories(List<?> eList, String type)
      throws Exception {

    LOG.finest("Parsing: " + type);
    List<String> items = new ArrayList<String>();
    for (int i = 0; i < eList.size(); i++) {
      Element e = (Element) eList.get(i);

      // getAttribute returns null when the attribute is absent, so getValue throws a
      // NullPointerException. The caller catches it as a rejected entry.
      String scheme = e.getAttribute(SCHEME).getValue();
      String term = e.getAttribute(TERM).getValue();

      if (scheme.equals("") || term.equals("")) {
        LOG.finest(SCHEME + "/" + TERM + " in " + type
            + " is empty. Skipping Link: " + url + "; Item: " + title);
        throw new Exception();
      }
      // This is a substring match, so a scheme containing "level" anywhere counts as a level
      // category. For example, both ".../level" and ".../grade-level" match.
      if (scheme.indexOf(type) != -1) {
        items.add(term);
      }
    }
    return items;
  }

  /**
   * 
   * Parsing downloadable files.
   * 
   * @param eList the link elements
   * @return the downloadable files found in the enclosure links
   * @throws Exception
   */
  @SuppressWarnings("rawtypes")
  private List<IWebFile> parseDownloadableFile(List<?> eList)
      throws Exception {

    LOG.finest("Parsing downloadable files");
    List<IWebFile> fileList = new ArrayList<IWebFile>();
    for (int i = 0; i < eList.size(); i++) {

      Element e = (Element) eList.get(i);

      // Check to see if this link relates to a downloadable file or other.
      // Link elements other than downloadable file should be ignored.
      if (e.getAttributeValue(REL) != null
          && e.getAttribute(REL).getValue().equals(ENCLOSURE)) {

        String fullPath = e.getAttribute(HREF).getValue();
        // A non-numeric length throws a NumberFormatException, which the caller treats as a
        // malformed link.
        int size = Integer.parseInt(e.getAttribute(LENGTH).getValue());
        String mimeType = e.getAttribute(TYPE).getValue();
        String name = e.getAttribute(TITLE).getValue();
        // The length is not checked here, so 0 and negative sizes are accepted.
        if (fullPath.equals("") || mimeType.equals("") || name.equals("")) {
          LOG.finest(HREF + "/" + LENGTH + "/" + TYPE + "/" + TITLE
              + " is empty. Skipping Link: " + url + "; Item: " + title);
          throw new Exception();
        } else {
          IWebFile file = new WebFile(name, fullPath, mimeType, size);
          fileList.add(file);
        }
      }
    }
    return fileList;
  }

  /**
   * Parse the URL where the feed is taken from, will be used by the logger.
   */
  private String parseURL(List<?> eList) {

    LOG.finest("Parsing URL");

    String url = null;
    for (int i = 0; i < eList.size(); i++) {

      Object e = eList.get(i);

      if (e instanceof Element) {
        Element element = (Element) e;
        // The first self link with an href wins. A self link whose href is missing is skipped and
        // the search continues.
        if (element.getAttributeValue(REL) != null
            && element.getAttribute(REL).getValue().equals(SELF)) {
          try {
            url = element.getAttribute(HREF).getValue();
            break;
          } catch (NullPointerException npe) {
            continue;
          }
        }
      }
    }
    // The result is null when the feed has no usable self link, and the log messages then print
    // "null".
    return url;
  }

}
