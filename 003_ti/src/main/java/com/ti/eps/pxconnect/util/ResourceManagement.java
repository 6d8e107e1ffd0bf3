/*
 * Gives the program static access to one locale-bound TIAppResources bundle, built when the class
 * loads and rebuilt by getRes when needed. Every lookup helper goes through getRes, so a changed
 * default locale takes effect on the next call. It also formats messages, wraps text at 100
 * characters and loads icons from paths stored under resource keys.
 */
package com.ti.eps.pxconnect.util;

import java.net.URL;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;

public class ResourceManagement {

  private static final String APP_NAME = "pxconnect";

  public static final String RESOURCE_PATH = "/resources/";
  public static final String IMAGE_PATH = RESOURCE_PATH + "images/";

  protected static TIAppResources s_resources = null;

  public static final int hardware_version_length = 4;
  public static final int software_version_length = 4;
  public static final int os_version_length = 4;
  public static final int serial_num_length = 8;
  public static final int device_name_length = 8;

  private static final int maxwidth = 100;

  /**
   * A match is either an unbroken run of more than 100 non-space characters, kept whole, or up to
   * 100 characters ending just before whitespace or the end of text. Any trailing whitespace is
   * part of the match.
   */
  private static final Pattern wrapRE = Pattern.compile("(\\S\\S{" + (maxwidth) + ",}|.{1," + maxwidth + "})(\\s+|$)");

  static {
    s_resources = new TIAppResources(getAPP_NAME(), Locale.getDefault());
  }

  private ResourceManagement() {
  }

  public static TIAppResources getRes() {
    // The locale check compares by reference, not equals, so a different Locale instance for the
    // same locale also causes a rebuild.
    if ((s_resources == null) || (s_resources.getLocale() != Locale.getDefault())) {
      s_resources = new TIAppResources(getAPP_NAME(), Locale.getDefault());
    }
    return s_resources;
  }

  /**
   * Strings over 45 characters are cut in the caller's own array to 45 characters plus "...", 48
   * in all, before formatting.
   */
  public static String getFormattedString(String messageProperty, Object[] parms, boolean truncate) {
    for (int i = 0; i < parms.length; i++) {
      if (parms[i] instanceof String) {
        String string = (String) parms[i];
        if (string.length() > 45 && truncate) {
          parms[i] = string.substring(0, 45) + "...";
        }
      }
    }
    return MessageFormat.format(ResourceManagement.getRes().getString(messageProperty), parms);
  }

  
  public static String getFormattedString(String messageProperty, Object[] parms) {
    return getFormattedString(messageProperty, parms, true);
  }

  public static String getString(String key) {
    return ResourceManagement.getRes().getString(key);
  }

  private static String wordWrap(String str) {
    if (str == null) {
      return str;
    }
    StringBuffer sb = new StringBuffer("");
    Matcher m = wrapRE.matcher(str);
    while (m.find()) {

      // Each chunk gets a newline after it, so "ab cd" becomes "ab cd\n", and an empty string
      // yields "".
      sb.append(m.group());
      sb.append('\n');
    }
    return sb.toString();
  }

  public static String getStringAndWrap(String key) {
    return wordWrap(getString(key));
  }

  public static String getAPP_NAME() {
    return APP_NAME;
  }

  public static ImageIcon getIcon(String name) {
    String value = getString(name);
    ImageIcon icon = null;
    URL imgURL = null;
    try {
      // The value is a classpath path. A failed or throwing lookup leaves imgURL null and the
      // method returns null.
      imgURL = ResourceManagement.class.getResource(value);
    } catch (Exception e) {
    }
    if (null != imgURL) {
      icon = new ImageIcon(imgURL);
    }
    return icon;
  }
}
