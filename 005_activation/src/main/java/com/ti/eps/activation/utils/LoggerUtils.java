/*
 * Sets up java.util.logging for the whole process through the root logger: it sets the root level,
 * removes existing handlers, and adds a new file handler plus an optional console handler, both
 * using AppLogFormatter. Levels come from system properties; the file defaults to INFO, and the
 * console defaults to OFF (no handler) when its property is absent or invalid. It then replaces
 * System.out and System.err with LoggerPrintStream objects, so later console output becomes log
 * records.
 */
package com.ti.eps.activation.utils;

import java.io.File;
import java.io.IOException;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;

public class LoggerUtils {
  public static final Level DEFAULT_LOG_LEVEL = Level.INFO;
  public static final String CONSOLE_LOG_LEVEL_PROP = "consoleLogLevel";
  public static final String FILE_LOG_LEVEL_PROP = "fileLogLevel";
  public static final String JNI_FILE_LOG_LEVEL_PROP = "jniFileLogLevel";

  private static final int LOG_LIMIT = 0;
  private static final int LOG_COUNT = 1;
  private static final boolean LOG_APPEND = false;

  public static void setupLogging(String logfilename) throws IOException {
    Level fileLogLevel;
    try {
      // An unset property gives null, and Level.parse(null) throws; the catch prints that trace to
      // the original stderr, which is only redirected at the end of setup.
      fileLogLevel = Level.parse(System.getProperty(FILE_LOG_LEVEL_PROP));
    } catch (Exception e) {
      e.printStackTrace();
      fileLogLevel = DEFAULT_LOG_LEVEL;
    }

    Level consoleLogLevel;
    try {
      consoleLogLevel = Level.parse(System.getProperty(CONSOLE_LOG_LEVEL_PROP));
    } catch (Exception e) {
      e.printStackTrace();
      // OFF makes the other overload skip the console handler entirely.
      consoleLogLevel = Level.OFF;
    }

    setupLogging(logfilename, fileLogLevel, consoleLogLevel);
  }

  public static void setupLogging(String logfilename, Level logLevel, Level consoleLevel) throws IOException {

    Logger parent = Logger.getLogger("");
    // The root level limits every logger that inherits it, and the console handler filters further
    // with its own level.
    parent.setLevel(logLevel);

    /*
     * Clears all handlers
     */
    Handler[] handlers = parent.getHandlers();
    int i = 0;
    // Removing the old handlers means a repeated call does not write each record twice.
    for( i=0; i< handlers.length; i++){
      parent.removeHandler(handlers[i]);
    }

    // Setting the system property phoenix.nolog to true turns off the file handler.
    if (!Boolean.getBoolean("phoenix.nolog")) {
      File logfile = new File(logfilename);
      // Deleting the file first, together with append=false, gives a new file each run; limit 0
      // means no size limit, and count 1 means a single file.
      if (logfile.exists()) logfile.delete();
      try {
        FileHandler handler = new FileHandler(
            logfilename, LOG_LIMIT, LOG_COUNT, LOG_APPEND);
        handler.setFormatter(new AppLogFormatter());
        parent.addHandler(handler);
      } catch (Exception exc) {
        // If the handler cannot be created, logging goes on without a file.
        exc.printStackTrace();
      }
    }

    if (consoleLevel != null && !Level.OFF.equals(consoleLevel)) {
      StreamHandler consoleHandler = new ConsoleHandler();
      consoleHandler.setLevel(consoleLevel);
      consoleHandler.setFormatter(new AppLogFormatter());
      parent.addHandler(consoleHandler);
    }

    // redirect stdout and stderr to "logger"
    System.setOut(new LoggerPrintStream("STDOUT", Level.INFO));
    // The ConsoleHandler was built before this call, so it keeps writing to the original stderr
    // instead of feeding back into the logger.
    System.setErr(new LoggerPrintStream("STDERR", Level.WARNING));

    // keep the AWT and Swing loggers at INFO
    Logger awtLogger = Logger.getLogger("java.awt");
    // Explicit levels override the root level for these logger trees, so lowering the root to FINE
    // does not turn on their detailed output.
    if (awtLogger != null) awtLogger.setLevel(Level.INFO);
    Logger sunAwtLogger = Logger.getLogger("sun.awt");
    if (sunAwtLogger != null) sunAwtLogger.setLevel(Level.INFO);
    Logger swingLogger = Logger.getLogger("javax.swing");
    if (swingLogger != null) swingLogger.setLevel(Level.INFO);
  }
}
