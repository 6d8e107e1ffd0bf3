package com.ti.et.phoenix.utils;

import com.ti.et.nspirews.NspireApplication;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AppLaunchUtils {
  
  private static final Logger LOG = Logger.getLogger(NspireApplication.class.getSimpleName());
  
  /**
   * Helper method to parse command line arguments for filenames
   * @param args - the command line args array passed into Main from JVM
   * @return an array of File objects or null if no command line files to load
   * 
   */
  public static File[] parseCmdLineArgs(String[]args) {
    // Null or empty arguments give null, not an empty array.
    if (null == args || 0 == args.length) return null;

    // Sized to every argument; missing files are skipped, so trailing slots stay null when some
    // are absent.
    File [] filesToLoad = new File[args.length];
    int fileCount = 0;
    for(int i = 0; i<args.length;i++){
      File f = new File(args[i]);
      if(!f.exists()){
        LOG.severe("File does not exist to be loaded:"+f.getAbsolutePath());
      }else{
        LOG.fine("File to load:"+f.getAbsolutePath());
        filesToLoad[fileCount++]=f;
      }
    }
    
    // When no argument names an existing file, null is returned rather than an array of nulls.
    if(0 == fileCount){
      filesToLoad = null;
      LOG.fine("No files to load from cmd line args...");
    }
    
    return filesToLoad;
    
  }
  
  /**
   * Decodes the argument file names as specified by
   * system property "encodedFilenames".
   * @param cmdLineArgs the array of cmd line args
   * @return the array of cmdLineArgs with each entry decoded in place
   */
  public static String[] decodeFileNames(String[] cmdLineArgs) {
    
    String encode = System.getProperty("encodedFilenames");
    if ( null != encode && encode.equals("true")) {
      for(int i=0; i<cmdLineArgs.length; i++) {
        try {
          if (LOG.isLoggable(Level.FINEST)) {
            LOG.finest("Before decode - Cmd line args[" + i + "]:" + cmdLineArgs[i]);
          }
          cmdLineArgs[i] = MessageUtils.decodeHexFilenameString(cmdLineArgs[i]);
          if (LOG.isLoggable(Level.FINEST)) {
            LOG.finest("After decode - Cmd line args[" + i + "]:" + cmdLineArgs[i]);
          }
        } catch (RuntimeException e) {
          LOG.severe("Exception during decode filename:\n" + e.getMessage());
        }
      }
    }
    return cmdLineArgs;
  }
}
