/*
 * Formats java.util.logging records as one line made of the wall-clock time, a short level code,
 * the logger name and the localized message, ending in CRLF and followed by any stack trace. For
 * example, a SEVERE record "boom" from logger "App" at 14:03:07.250 becomes "14:03:07.250 <E>
 * <App> boom" plus CRLF.
 */
package com.ti.et.phoenix.utils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;

public class AppLogFormatter extends Formatter {

  /**
   * FINE, FINER and FINEST print as D, DD and DDD; a level missing from this map, such as ALL,
   * prints as "null".
   */
  private static final Map<Level,String> LEVEL_STRINGS;

  private static final long INIT_MILLIS = System.currentTimeMillis();
  /** 8 digit millis field.
   */
  private static final NumberFormat MILLIS_FMT = new DecimalFormat("00000000");
  private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS");

  static {
    LEVEL_STRINGS = new HashMap<Level,String>();
    LEVEL_STRINGS.put(Level.SEVERE, "E");
    LEVEL_STRINGS.put(Level.WARNING, "W");
    LEVEL_STRINGS.put(Level.INFO, "I");
   
    LEVEL_STRINGS.put(Level.CONFIG, "C");
    LEVEL_STRINGS.put(Level.FINE, "D");
    LEVEL_STRINGS.put(Level.FINER, "DD");
    LEVEL_STRINGS.put(Level.FINEST, "DDD");
  }


  private StringBuffer buf = new StringBuffer();


  public AppLogFormatter() {

  }

  /* (non-Javadoc)
   * @see java.util.logging.Formatter#format(java.util.logging.LogRecord)
   */
  @Override
  public String format(LogRecord rec) {
    // The one buffer is emptied and reused on every call rather than allocated per record.
    buf.setLength(0);
    buf.append(timeFormat.format(rec.getMillis()));
    buf.append(" <").append(LEVEL_STRINGS.get(rec.getLevel())).append("> ");
    buf.append("<").append(rec.getLoggerName()).append("> ");
    buf.append(formatMessage(rec));
    buf.append("\r\n");
    processThrowable(buf, rec.getThrown());
    return buf.toString();
  }

  /**
   * Utility method to append a throwable stack trace to buffer.
   * @param buf the buffer to write stack trace
   * @param t the throwable to print, may be null.
   */
  private void processThrowable(StringBuffer buf, Throwable t) {
    // A null throwable adds nothing; otherwise the full printStackTrace text is appended after the
    // message line.
    if(t!=null) {
      StringWriter sout = new StringWriter();
      PrintWriter pout = new PrintWriter(sout);
      t.printStackTrace(pout);
      pout.close();
      buf.append(sout.getBuffer());
    }
  }
}
