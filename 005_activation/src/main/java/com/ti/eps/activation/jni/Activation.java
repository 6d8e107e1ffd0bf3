/*
 * Wraps a native activation library in static methods, most of them synchronized. A static
 * initializer loads a version bundle and a string bundle, looks up the library name for the
 * current app id, and loads that library, ending the JVM if it cannot. It also reads an optional
 * host:port proxy from the environment. Most query methods pause before their native call, and
 * some end the JVM on error results. isPaidVersion stores its result in a shared flag that
 * isPaidVersionFlag reads.
 */
package com.ti.eps.activation.jni;

import com.ti.eps.activation.ActivationUI;
import com.ti.eps.activation.utils.ActivationMessageUtils;
import com.ti.eps.activation.utils.KeyConfFileReader;

import java.awt.Font;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Logger;

import javax.swing.UIManager;

public class Activation 
{

  private static final Logger LOG = Logger.getLogger("Activation");
	/**
	 * Holds the result of the last isPaidVersion call; it is false until that call or
	 * setPaidVersionFlag changes it.
	 */
	private static boolean paidVersionFlag = false;
  /**
   * Sentinel from the native trial and paid-version queries, checked in getTrialLeft and
   * isPaidVersion.
   */
  private static int COPY_PROTECTION_FAILURE = -500;
  /**
   * Default pause in milliseconds, also used when sleepToAvoidCrash receives a negative time.
   */
  private static int DELAY = 500;
  public static int LOGGING_FAILED = -1202;
  public static Font defaultFont = null;
  /**
   * Proxy host and port stay null, and the override flag stays false, unless the environment value
   * has exactly two colon-separated parts with a numeric second part.
   */
  private static String proxy = null;
  private static Integer port = null;
  private static boolean isProxyOverridden = false;
  
	

  static
  {
    String slassLibName;
    String appId = ActivationUI.getAppId();

    // for build version
    ActivationMessageUtils.loadBundle("com.ti.eps.activation.slas-versions");
    LOG.info("SLAS jar Version:" +   ActivationMessageUtils.lookupMessage("version.major")+ "," + ActivationMessageUtils.lookupMessage("version.minor") + ",0," + ActivationMessageUtils.lookupMessage("version.build") + ",");
    LOG.info("SLAS lib Build Type:" + ActivationMessageUtils.lookupMessage("version.buildType"));

    // for local resource
    ActivationMessageUtils.loadBundle("com.ti.eps.activation.ui.res.strings");

    // The key is built from the app id, so an id of demo looks up app.demo.slasLibName in the
    // bundles loaded above.
    slassLibName = ActivationMessageUtils.lookupMessage("app." + appId + ".slasLibName");

    try 
    {
      LOG.fine("loading " + slassLibName);
      System.loadLibrary(slassLibName);
      LOG.fine("loaded " + slassLibName);
      
      defaultFont = UIManager.getFont("Label.font");
    }
    catch (UnsatisfiedLinkError ule)
    {
      LOG.severe("Failed to load the native library " + slassLibName);
      ule.printStackTrace();
      ActivationUI.displayMissingFilesError(5001);
      // Exiting here means no later method can run without the native library loaded.
      System.exit(-1);
    }
    
    String proxyValue = System.getenv("TI.HttpProxy");
    if (null != proxyValue) {
    	LOG.info("Found proxy env var set to [" + proxyValue + "]");
    	String[] values = proxyValue.split(":"); 
    	if (values.length==2) {
    		try {
				proxy = values[0];
				port = new Integer(values[1]);
				isProxyOverridden = true;
			} catch (Exception e) {
				proxy = null;
				port = null;
			}
    	}	
    } else {
    	LOG.info("No proxy info set...");
    }

  }
  
  public static String getProxy() {
	  return proxy;
  }
  
  public static Integer getPort() {
	  return port;
  }
  
  public static boolean isProxyOverridden() {
	  return isProxyOverridden;
  }

  private static native int initN(String logFilepathname, int level, int restartService);
  private static native String getInstallationIDN();
  private static native String getExpirationDateN();
  private static native int installLicenseN(String activationID);
  private static native int internetActivateN (String licenseNum, String proxyServer, int port);
  private static native int getTrialLeftN();
  private static native int isPaidVersionN();
  private static native int getVersionTypeN(String serialNumber);
  private static native int readInfoN(String filename, int infoType);
  private static native int IVN();
  private static native String getActivationInfoN(String fileName, 
                                                  String productName, 
                                                  String hostName);

  /**
   * Maps the restartService system property to 1 when it is "true" and 0 otherwise, then calls
   * native init. Any nonzero result shows an error and exits. Unless the key file check allows
   * skipping it, IVN is called before 0 is returned.
   */
  public synchronized static int initJNILogging(String logFilepathname, int level)
  {
    KeyConfFileReader.activateKeyFile(false);
    System.out.println("initJNILogging: " + logFilepathname);
    int restartService = 0;
    int result = 0;
    
    if ("true".equals((System.getProperty("restartService"))))
    {
      restartService = 1;
    }
    
    try
    {
      result = initN(logFilepathname, level, restartService);
    }
    catch (UnsatisfiedLinkError ule)
    {
      ule.printStackTrace();
      // A missing native init symbol is treated as success, so the method goes on.
      result = 0;
    }
    
    if (result != 0)
    {
      ActivationUI.displayUnSupportedConfigError();
      System.exit(0);
      return LOGGING_FAILED;
    }
    
    if (!KeyConfFileReader.isCorrectKeySkipIV())
    {
      LOG.fine("Calling IV from Java.");
      IVN();
    }
    System.out.println("Finish initting JNI logging");
    return 0;
  }

  /**
   * Passes straight to native code without the pre-call delay.
   */
  public synchronized static String getActivationInfoFromLicenseFile(String fileName, String productName, String hostName)
  {
    return getActivationInfoN(fileName, productName, hostName);
  }

  /**
   * Retrieves the installation id
   * 
   */
  public synchronized static String getInstallationID ()
  {
    sleepToAvoidCrash("getInstallationID");
    return getInstallationIDN();
  }

  public synchronized static String getExpirationDate()
  {
    sleepToAvoidCrash("getExpirationDate");
    String expDate = getExpirationDateN();
    // A native result of "Error", in any letter case, ends the JVM. Any other string is returned
    // unchanged.
    if ("Error".equalsIgnoreCase(expDate))
    {
      ActivationUI.displayUnSupportedConfigError();
      System.exit(-1);
    }
    return expDate;
  }

  
  public synchronized static int installLicense (String activationID)
  {
    sleepToAvoidCrash("installLicense");
    int result = -1;

    result = installLicenseN(activationID);
    return result;
  }
  
  public synchronized static int internetActivate (String licenseNum, String proxyServer, int port)
  {
    sleepToAvoidCrash("internetActivate");
    return internetActivateN (licenseNum, proxyServer, port);
  }

  /**
   * get the number of trial left
   * 
   */
  public synchronized static int getTrialLeft()
  {
    sleepToAvoidCrash("getTrialLeft");
    int trialLeft = getTrialLeftN ();
    // The failure sentinel shows an error and exits with -1, so callers only ever receive real
    // trial counts.
    if (trialLeft == COPY_PROTECTION_FAILURE)
    {
      ActivationUI.displayMissingFilesError(5002);
      System.exit(-1);
    }
    return trialLeft;
  }

  public synchronized static void sleepToAvoidCrash (String name)
  {
    sleepToAvoidCrash(name, DELAY);
  }

  /**
   * Because these methods are synchronized on the class, the sleep holds the class lock, so
   * concurrent callers queue and each waits at least its own delay. A negative time falls back to
   * DELAY, so -1 sleeps 500 ms, while 0 sleeps not at all.
   */
  public synchronized static void sleepToAvoidCrash (String name, int time)
  {
    if (time < 0)
    {
      time = DELAY;
    }
    
    try
    {
      LOG.fine("delaying for " + name + " ... " + time + " mil seconds" );
      // Thread.sleep is static, so this pauses the calling thread. An interruption is printed and
      // swallowed, and the caller goes on.
      Thread.currentThread().sleep(time);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public synchronized static int isPaidVersion ()
  {
    sleepToAvoidCrash("isPaidVersion");
    int res = 0;
    res = isPaidVersionN ();
    if (res == COPY_PROTECTION_FAILURE)
    {
    	// Unlike getTrialLeft, the sentinel here shows an error without exiting.
    	ActivationUI.displayMissingFilesError(5003);
    }
    // Only a result of exactly 1 sets the flag, so 0 and the sentinel both leave it false.
    paidVersionFlag = (res == 1);
    return res;
  }
  
  public synchronized static int getVersionType(String serialNumber)
  {
    sleepToAvoidCrash("getVersionType");
    return getVersionTypeN(serialNumber);
  }
  
	public synchronized static boolean isPaidVersionFlag() {
		return paidVersionFlag;
	}
	
	public synchronized static void setPaidVersionFlag(boolean paidVersionFlag) {
		Activation.paidVersionFlag = paidVersionFlag;
	}
	
	public static void readInfo(String filename, int infoType) {
		// The native result is discarded, and this call neither delays nor synchronizes.
		readInfoN(filename,infoType);
	}
	
	/**
	 * When sizes differ, only the common prefix is compared, so files of 512 and 510 bytes check
	 * the first 510 and one file that is a prefix of the other counts as equal. Every mismatching
	 * index is logged rather than stopping at the first. A read failure yields false.
	 */
	private static boolean compareBin( String filename1, String filename2 ) {
		boolean result = true;
		try {
			byte[] buf1 = getBytesFromFile(new File(filename1));
			byte[] buf2 = getBytesFromFile(new File(filename2));
			int len;
			if (buf1.length!=buf2.length) {
				LOG.severe("MBR sizes are different...will compare smaller length");
				if (buf1.length<buf2.length) {
					len=buf1.length;
				} else {
					len=buf2.length;
				}
			} else {
				len=buf1.length;
			}
			for (int i = 0; i < len; i++) {
				if (buf1[i]!=buf2[i]) {
					LOG.severe("Mismatch in MBR byte at:" + i + " Old Value:" + buf1[i] + " New Value:" + buf2[i]);
					result = false;
				}
			}
		} catch (IOException e) {
			LOG.severe("While comparing MBR files:" + e.getMessage());
			result = false;
		}
		
		return result;
	}

	public static byte[] getBytesFromFile(File file) throws IOException {
        InputStream is = new FileInputStream(file);

        // Get the size of the file
        long length = file.length();

        // You cannot create an array using a long type.
        // It needs to be an int type.
        // Before converting to an int type, check
        // to ensure that file is not larger than Integer.MAX_VALUE;
        if (length > Integer.MAX_VALUE) {
            // File is too large
        	throw new IOException("File too large...");
        }

        // Create the byte array to hold the data
        byte[] bytes = new byte[(int)length];

        // Read in the bytes
        int offset = 0;
        int numRead = 0;
        // read may return fewer bytes than requested, so the loop repeats until the array is full
        // or the stream ends with -1.
        while (offset < bytes.length
               && (numRead=is.read(bytes, offset, bytes.length-offset)) >= 0) {
            offset += numRead;
        }

        // Ensure all the bytes have been read in
        if (offset < bytes.length) {
            throw new IOException("Could not completely read file "+file.getName());
        }

        // Close the input stream and return bytes
        is.close();
        return bytes;
    }


}
