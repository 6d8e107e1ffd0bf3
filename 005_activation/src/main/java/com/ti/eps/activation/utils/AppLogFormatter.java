package com.ti.eps.activation.utils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;

/**
 * Formats the log records in a slightly condensed format.
 */
public class AppLogFormatter extends Formatter {

  /** Map from Level to a short string. */
  private static final Map<Level, String> LEVEL_STRINGS;
  static {
    LEVEL_STRINGS = new HashMap<Level, String>();
    LEVEL_STRINGS.put(Level.SEVERE, "E");
    LEVEL_STRINGS.put(Level.WARNING, "W");
    LEVEL_STRINGS.put(Level.INFO, "I");
    LEVEL_STRINGS.put(Level.CONFIG, "C");
    LEVEL_STRINGS.put(Level.FINE, "D");
    LEVEL_STRINGS.put(Level.FINER, "DD");
    LEVEL_STRINGS.put(Level.FINEST, "DDD");
  }

  /** Number of milliseconds at time of initialization. */
  private static final long INIT_MILLIS = System.currentTimeMillis();

  /** Formats a long zero-padded so that it sorts lexically. */
  private static final NumberFormat MILLIS_FMT = new DecimalFormat("00000000");

  /**
   * This buffer is reused by every call, so calls must not overlap. StreamHandler.publish is
   * synchronized, which keeps calls from the same handler in sequence.
   */
  private StringBuffer buf = new StringBuffer();
  @Override
  public String format(LogRecord rec) {
    // print just salient details in semantically arranged order
    buf.setLength(0);
    // milliseconds since start of program (used for perf debugging)
    long timeDiff = rec.getMillis() - INIT_MILLIS;
    // Zero-padded to 8 digits so lines sort in time order. For example, 1234 ms prints "00001234".
    // Values beyond 8 digits print in full, and records older than class loading come out
    // negative.
    buf.append(MILLIS_FMT.format(timeDiff));
    // short level string ("E", "W", "I", "C", "D", "DD", "DDD")
    buf.append(" <");
    // Levels not in the map, such as custom levels, print as "null".
    buf.append(LEVEL_STRINGS.get(rec.getLevel()));
    buf.append("> <");
    // variable length logger name
    buf.append(rec.getLoggerName());
    buf.append("> ");
    // construct the message from the resource bundle and message format
    buf.append(formatMessage(rec));
    // newline at end.
    buf.append("\r\n");
    // include full call stack, if an exception is associated with this
    processThrowable(buf, rec.getThrown());
    return buf.toString();
  }

  /**
   * Processes a <code>Throwable</code> by appending its call stack to the
   * <code>StringBuffer</code>.
   *
   * @param buf   the <code>StringBuffer</code>
   * @param t     the <code>Throwable</code>
   */
  private void processThrowable(StringBuffer buf, Throwable t) {
    if (t != null) {
      // output to a string so we can print the full call stack
      StringWriter sout = new StringWriter();
      PrintWriter pout = new PrintWriter(sout);
      t.printStackTrace(pout);
      // Closing flushes the PrintWriter, so the whole trace is in the StringWriter before it is
      // copied.
      pout.close();
      buf.append(sout.getBuffer());
    }
  }
}
