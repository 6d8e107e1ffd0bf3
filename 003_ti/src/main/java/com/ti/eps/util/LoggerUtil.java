package com.ti.eps.util;

import java.io.IOException;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

/**
 * Utility methods for uniform logging across the framework.
 *
 */
public class LoggerUtil{
	
	private static final int LOG_SIZE_LIMIT = 1048576; // The limit in bytes after which log is rotated
    private static final int LOG_MAX_FILES = 3; // The number of rotation files to maintain
    /**
     * Each run overwrites the log rather than appending; up to 3 files of 1 MiB rotate.
     */
    private static final boolean LOG_APPEND = false;

	/**
	 * Default file level. Level used to control what goes into the log file.
	 */
	private static Level fileLogLevel = Level.INFO;
	/**
	 * Console log level. Level used to control what goes to the console.
	 */
	private static Level consoleLogLevel = Level.ALL;
	
	static {
		// Level.parse throws on a null or unknown name, so an unset property keeps the default.
		try {
			// Initialize default log level for the file log from the system property.
			fileLogLevel = Level.parse(System.getProperty( "fileLogLevel" ));
		} catch(Exception e) {
			// keep the default if the property is not set or invalid
		} 
		try {
			// Initialize default log level for the console from the system property.
			consoleLogLevel = Level.parse(System.getProperty( "consoleLogLevel" ));
		} catch(Exception e) {
			// keep the default if the property is not set or invalid
		} 
	}
	
    private static Formatter formatter = new SimpleFormatter();
    
    /**
     * Setup logging based on the system parameters.
     * @param logFileName log file name
     */
    public static void setupLogging(String logFileName) throws IOException {
       setupLogging(logFileName, null, null);
    }
    
    /**
     * Setup logging based on the passed  parameters.
     * @param logfilename log file name
     * @param logLevel file log level
     * @param consoleLevel console log level
     */
    public static void setupLogging(String logfilename, Level logLevel, Level consoleLevel) throws IOException {
    	
        if (logLevel != null) {
            fileLogLevel = logLevel;
        } 
        if (consoleLevel != null) {
            consoleLogLevel = consoleLevel;
        } 
        
        // Remove all default handlers
        Logger parent = Logger.getLogger("");  
        // Removes the root logger's handlers so each record is written once, only by the handlers
        // added below.
        Handler[] handlers = parent.getHandlers();  
        for (Handler element : handlers) {  
            parent.removeHandler(element);
        }
        // Add the file handler
        FileHandler handler = new FileHandler(logfilename, LOG_SIZE_LIMIT, LOG_MAX_FILES, LOG_APPEND);
        handler.setLevel(fileLogLevel);
        handler.setFormatter(formatter);
        parent.addHandler(handler);
        
        //Add console handler
        if (!Level.OFF.equals(consoleLevel)) {
            StreamHandler consoleHandler = null;
        	consoleHandler = new ConsoleHandler();
            consoleHandler.setLevel(consoleLogLevel);
            consoleHandler.setFormatter(formatter);
            parent.addHandler(consoleHandler);
        }
    }
    
}
