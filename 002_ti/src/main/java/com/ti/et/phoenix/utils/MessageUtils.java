package com.ti.et.phoenix.utils;

import com.ti.eps.activation.utils.ActivationMessageUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The <code>MessageUtils</code> class provides static utility methods that
 * primarily deal with messages in the application.  Application messages
 * are defined in a resource bundle.
 */
public final class MessageUtils {
  // Logger for this class
  private static final Logger LOG = Logger.getLogger("MessageUtils");

  /**
   * Marks a nested reference inside a message, written as %%key%%.
   */
  private static final String KEY_PATTERN_TOKEN = "%%";
  /**
   * The reluctant .*? makes "%%a%% and %%b%%" two references, a and b, instead of one reference
   * spanning both.
   */
  private static final Pattern KEY_PATTERN =
      Pattern.compile(KEY_PATTERN_TOKEN + ".*?" + KEY_PATTERN_TOKEN);

  /**
   * Loaded lazily by the first lookupMessage call when loadBundle has not been called.
   */
  private static ResourceBundle RES = null; // i18n message bundle

  // Message returned for missing keys, and name of the default resource strings file
  public static final String DEFAULT_MSG = "###";
  public static final String DEFAULT_BUNDLE_NAME = "com.ti.et.phoenix.resource.strings";

  /**
   * Loads the message bundle from the name provided.
   */
  public static final void loadBundle(String name) {
    // ResourceBundle.getBundle throws MissingResourceException if no bundle of this name is found,
    // and the previous bundle is kept.
    RES = ResourceBundle.getBundle(name);
  }

  /**
   * Returns a message log string given an appropriates key from the
   * resource bundle, or DEFAULT_MSG if not found.
   */
  public static final String lookupMessage(String key){
    String ret = null;

    // load the default bundle if none is loaded yet
    if (RES == null) {
      // With no explicit loadBundle call, messages come from DEFAULT_BUNDLE_NAME.
      loadBundle(DEFAULT_BUNDLE_NAME);
    }

    try {
      ret = RES.getString(key);

      // resolve nested %%key%% references
      for (Matcher m = KEY_PATTERN.matcher(ret); m.find(); m = KEY_PATTERN.matcher(ret)) {
        // The key is the text between the first pair of markers, so "%%title%%" gives "title".
        final String newKey = ret.substring(
            m.start() + KEY_PATTERN_TOKEN.length(),
            m.end() - KEY_PATTERN_TOKEN.length());

        // quoteReplacement keeps any $ or \ in the nested text literal. A missing nested key
        // inserts DEFAULT_MSG and does not fail the outer lookup.
        ret = KEY_PATTERN.matcher(ret).replaceFirst(Matcher.quoteReplacement(lookupMessage(newKey)));
      }
    } catch (MissingResourceException mre) {
      LOG.fine(throwableToString(mre));
      // Missing keys are logged at FINE only, and the caller gets DEFAULT_MSG rather than an
      // exception.
      ret = DEFAULT_MSG;
    }
    // yield the result
    return ret;

  }

  /**
   * Returns the stack trace of a throwable as a string, for log messages.
   */
  public static String throwableToString(Throwable t) {
    StringWriter sw = new StringWriter();
    // The string holds the full trace, causes included, as printStackTrace writes it.
    t.printStackTrace(new PrintWriter(sw));
    return sw.toString();
  }

  /**
   * Returns the mnemonic defined for a given key.
   */
  public static int lookupMnemonic(String key){
    // the mnemonic is just the first character
    String msg = lookupMessage(key);
    // The identity check works because lookupMessage returns the DEFAULT_MSG constant itself for a
    // missing key. The result is the first character's code, and 0 means no mnemonic.
    if(msg!=null && msg!=DEFAULT_MSG)
      return msg.charAt(0);
    else
      return 0;
  }

  /**
   * Formats a message given a key and an argument.
   */
  public static String formatMessage(String key, Object arg){
    // just insert the single argument into the message
    return MessageFormat.format(lookupMessage(key), arg);
  }

  /**
   * Formats a message given a key and a set of arguments.
   */
  public static String formatMessage(String key, Object[] args){
    // just insert the many arguments into the message
    return MessageFormat.
        format(lookupMessage(key), args);
  }


  /**
   * Puts a filename back together (as a string) from its HEXed form,
   * four hex digits per character.
   */
  public static String decodeHexFilenameString(String fname) {
    return ActivationMessageUtils.decodeHexFilenameString(fname);
  }

  // simple word wrap, at most 100 characters a line
  public static String wordWrap(String str){
    return ActivationMessageUtils.wordWrap(str);
  }

  // disabled constructor
  private MessageUtils(){ }

}
