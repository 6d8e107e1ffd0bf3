package com.ti.eps.pxconnect.util;

import java.awt.Color;
import java.awt.Font;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A <code>TIAppResources</code> wraps a ResourceBundle, providing a means to define a resource string with a key prefix.
 */
public class TIAppResources extends ResourceBundle {
  private ResourceBundle resources;
  private String prefix; /** Resource key prefix (may be empty) */
  private static final String DEV_POSTFIX = "dev";

  /**
   * Lookup chain: bundle for the given locale, then a "design" bundle, then a "dev" bundle, each
   * keyed by OS as country and OS release as variant.
   */
  public TIAppResources(String appId, Locale locale) {

    appId = "resources/" + appId;
    this.prefix = "";
    ResourceBundle devResources = null;
    Locale devLocale = getOSLocale(DEV_POSTFIX);
    try {
      // The dev bundle is tried with OS country and variant, then country only, then language
      // only; if all fail devResources stays null.
      devResources = ResourceBundle.getBundle(appId, devLocale);
    } catch (Exception e1) {
      try {
        devLocale = new Locale(devLocale.getLanguage(), devLocale.getCountry(), "");
        devResources = ResourceBundle.getBundle(appId, devLocale);
      } catch (Exception e2) {
        try {
          devLocale = new Locale(devLocale.getLanguage(), "", "");
          devResources = ResourceBundle.getBundle(appId, devLocale);
        } catch (Exception e3) {
        }
      }
    }
    ResourceBundle designResources = devResources;
    Locale designLocale = getOSLocale("design");
    try {
      // Falls back to the dev bundle alone when no design bundle can be loaded.
      designResources = new TIAppResources(ResourceBundle.getBundle(appId, designLocale), devResources);
    } catch (Exception e1) {
    }
    try {
      // If the requested locale has no bundle, the design chain becomes the direct delegate and no
      // parent is set, so keys are still found through it.
      this.resources = ResourceBundle.getBundle(appId, locale);
      setParent(designResources);
    } catch (Exception e1) {
      this.resources = designResources;
      setParent(null);
    }
  }

  /**
   * A null prefix is stored as empty so lookups use keys unchanged.
   */
  public TIAppResources(TIAppResources resources, String prefix) {
    this.resources = resources;
    this.prefix = prefix;
    if (this.prefix == null) {
      this.prefix = "";
    }
  }

  private TIAppResources(ResourceBundle resources, ResourceBundle parent) {
    this.resources = resources;
    setParent(parent);
    this.prefix = "";
  }

  /**
   * Builds a locale whose country and variant carry the OS, e.g. "Windows XP" gives (lang, "WIN",
   * "XP") and "Mac OS X" gives (lang, "MAC", "X"); other systems get empty country and variant.
   */
  private Locale getOSLocale(String lang) {

    String country = "";
    String variant = "";
    String os = null;

    try {
      os = System.getProperty("os.name");
    } catch (Exception e) {
    }
    if (os != null) {
      if (os.startsWith("Windows")) {
        country = "WIN";
        if (os.endsWith(" XP")) {
          variant = "XP";
        } else if (os.endsWith(" 95")) {
          variant = "95";
        } else if (os.endsWith(" 98")) {
          variant = "98";
        } else if (os.endsWith(" NT")) {
          variant = "NT";
        }
      } else if (os.startsWith("Mac OS")) {
        country = "MAC";
        if (os.endsWith(" X")) {
          variant = "X";
        }
      }
    }
    return new Locale(lang, country, variant);
  }

  @Override
  public Enumeration getKeys() {
    return resources.getKeys();
  }

  @Override
  public Locale getLocale() {
    return resources.getLocale();
  }

  /**
   * Get a string value
   * 
   * @param key the property key
   * @param defaultValue the default value to use if the key isn't present
   * @return the string value, or the default value if the key isn't present
   */
  public String getString(String key, String defaultValue) {
    String value = null;
    try {
      value = getString(key);
    } catch (MissingResourceException mre) {
      // key not present:
      // just use the default value
    }
    if (value == null) {
      value = defaultValue;
    }
    return value;
  }

  /**
   * Get a <code>boolean</code> value
   * 
   * @param key the property key
   * @param defaultValue the default value to use if the key isn't present
   * @return the boolean value, or the default value if the key isn't present (or is neither "true" nor "false").
   */
  public boolean getBoolean(String key, boolean defaultValue) {
    // Only the exact lowercase strings "true" and "false" count; "TRUE" or " true" give the
    // default.
    String propValue = getString(key, "");
    boolean value;
    if ("true".equals(propValue)) {
      value = true;
    } else if ("false".equals(propValue)) {
      value = false;
    } else {
      value = defaultValue;
    }
    return value;
  }

  /**
   * Get an <code>int</code> value
   * 
   * @param key the property key
   * @param defaultValue the default value to use if the key isn't present
   * @return an integer value, or the defaultValue if the key isn't present (or the value isn't a parseable int).
   */
  public int getInt(String key, int defaultValue) {
    int value = 0;
    String sValue = getString(key, "");
    try {
      value = Integer.parseInt(sValue);
    } catch (Exception e) {
      value = defaultValue;
    }
    return value;
  }

  /**
   * Get a <code>Color</code> value
   * 
   * @param key the property key
   * @param defaultColor the default value to use if the key isn't present
   * @return a <code>Color</code> value, or the defaultValue if the key isn't present (or the value isn't a parseable
   * <code>Color</code>).
   */
  public Color getColor(String key, Color defaultColor) {
    Color color = null;
    // A missing key passes null to Color.decode, whose exception is caught so the default is
    // returned.
    String sColor = getString(key, null);
    try {
      color = Color.decode(sColor);
    } catch (Exception e) {
      color = defaultColor;
    }
    return color;
  }

  /**
   * Get a <code>Font</code> value
   * 
   * @param key the property key
   * @param defaultFont the default value to use if the key isn't present
   * @return a <code>Font</code> value decoded from the property, or the defaultFont if the key isn't present.
   */

  public Font getFont(String key, Font defaultFont) {
    Font font = null;
    String sFont = getString(key, null);
    if (sFont != null) {
      // Font.decode never fails on an odd string; it falls back to its own defaults, so
      // defaultFont applies only when the key is absent.
      font = Font.decode(sFont);
    } else {
      font = defaultFont;
    }
    return font;
  }

  

  @Override
  protected Object handleGetObject(String str) {
    Object value = null;
    // A non-empty prefix is joined with a dot, e.g. prefix "menu" and key "open" look up
    // "menu.open".
    String prefix = this.prefix;
    if (!"".equals(prefix)) {
      prefix = prefix + ".";
    }
    String key = prefix + str;
    try {
      // A missing key yields null so ResourceBundle goes on to search the parent chain.
      value = resources.getObject(key);
    } catch (MissingResourceException mre) {
      // key not present -- return null
    }
    return value;
  }

  /** Get the full key prefix plus new prefix */
  public String getKeyPrefix() {
    String keyPrefix = null;
    if (resources instanceof TIAppResources) {
      TIAppResources parentRes = (TIAppResources) resources;
      keyPrefix = parentRes.getKeyPrefix();
    }
    if ((keyPrefix == null) || "".equals(keyPrefix)) {
      keyPrefix = prefix;
    } else {
      keyPrefix = keyPrefix + "." + prefix;
    }

    return keyPrefix;
  }
}
