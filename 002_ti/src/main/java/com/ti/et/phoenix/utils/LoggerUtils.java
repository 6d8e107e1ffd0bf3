/*
 * Configures the root java.util.logging logger: its level, an optional file handler, an optional
 * console handler, and redirection of System.out and System.err into loggers. The one-argument
 * setupLogging reads both levels from system properties and delegates to the three-argument form,
 * which first removes any handlers already on the root logger.
 */
package com.ti.et.phoenix.utils;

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
    // Level.parse throws when the property is missing or not a level, so the file level falls back
    // to INFO and the console level to OFF.
    try {
      fileLogLevel = Level.parse(System.getProperty(FILE_LOG_LEVEL_PROP));
    } catch (Exception ex) {
      fileLogLevel = DEFAULT_LOG_LEVEL;
    }
    Level consoleLogLevel;
    try {
      consoleLogLevel = Level.parse(System.getProperty(CONSOLE_LOG_LEVEL_PROP));
    } catch (Exception ex) {
      consoleLogLevel = Level.OFF;
    }
    setupLogging(logfilename, fileLogLevel, consoleLogLevel);
  }

  public static void setupLogging(String logfilename, Level logLevel, Level consoleLevel)
      throws IOException {

    // The empty name is the root logger, whose level and handlers apply to every logger that does
    // not set its own.
    Logger parent = Logger.getLogger("");
    parent.setLevel(logLevel);

    Handler[] handlers = parent.getHandlers();
    for (int i = 0; i < handlers.length; i++) {
      parent.removeHandler(handlers[i]);
    }

    // Boolean.getBoolean is true only when the property equals the string true, ignoring case.
    if (!Boolean.getBoolean("phoenix.nolog")) {
      // if the boot parameter "phoenix.nolog" is not set,
      // then install the file logger and it's handler

      // first delete any previous logger file
      File logfile = new File(logfilename);
      if (logfile.exists()) {
        logfile.delete();
      }

      // Limit 0 means no size limit, count 1 means a single file, and append false overwrites it.
      FileHandler handler = new FileHandler(logfilename, LOG_LIMIT, LOG_COUNT, LOG_APPEND);
      handler.setLevel(logLevel);
      handler.setFormatter(new AppLogFormatter());
      parent.addHandler(handler);
    }

    if (consoleLevel != null && !Level.OFF.equals(consoleLevel)) {
      // ConsoleHandler captures System.err when it is constructed, so it must be created before
      // System.err is replaced below, or console records would loop back into logging.
      StreamHandler consoleHandler = new ConsoleHandler();
      consoleHandler.setLevel(consoleLevel);
      consoleHandler.setFormatter(new AppLogFormatter());
      parent.addHandler(consoleHandler);
    }

    System.setOut(new LoggerPrintStream("STDOUT", Level.INFO));
    System.setErr(new LoggerPrintStream("STDERR", Level.WARNING));

    // Set AWT, Swing logging to INFO level
    Logger awtLogger = Logger.getLogger("java.awt");
    if (null != awtLogger)
      awtLogger.setLevel(Level.INFO);

    awtLogger = Logger.getLogger("sun.awt");
    if (null != awtLogger)
      awtLogger.setLevel(Level.INFO);

    awtLogger = Logger.getLogger("javax.swing");
    if (null != awtLogger)
      awtLogger.setLevel(Level.INFO);
  }
}
