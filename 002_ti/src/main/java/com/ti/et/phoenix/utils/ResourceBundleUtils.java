/*
 * Resolves localized strings from one resource bundle kept in a static field, so every instance
 * reads whichever bundle the most recent constructor loaded. lookupMessage expands %%key%%
 * references and falls back to DEFAULT_MSG for missing keys; lookupMnemonic and formatMessage
 * build on it. A static initializer attaches a file handler to the shared logger first.
 */
package com.ti.et.phoenix.utils;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.FileHandler;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ResourceBundleUtils{
	
	private static FileHandler fileLogger = null;
	
	private static final Logger log = Logger.getLogger("msgUtils");
	
	//Pattern token for key-in key
	private static final String			KEY_PATTERN_TOKEN		=	"%%";
	//Pattern for key-in key
	private static final Pattern		KEY_PATTERN				=	Pattern.compile(KEY_PATTERN_TOKEN+".*?"+KEY_PATTERN_TOKEN);
	
	//The resource bundle that the application is using at the moment
	private static ResourceBundle	RES;

	static{
		try{
			fileLogger = new FileHandler("C:\\msgUtils.log");
			fileLogger.setFormatter(new AppLogFormatter());
			log.addHandler(fileLogger);
		}catch (SecurityException e){
			e.printStackTrace();
		}catch (IOException e){
			e.printStackTrace();
		}
	}

	/*
	 * Public constants for used resource bundles default bundle
	 */
	public static final String	DEFAULT_MSG			= "###";
	
	public static final String DEFAULT_BUNDLE_NAME = "res.com.ti.eps.nav.strings";

	public ResourceBundleUtils(String bundleName){
		setResourceBundle(ResourceBundle.getBundle(bundleName));
	}

	private static void setResourceBundle(ResourceBundle rES){
		RES = rES;
	}

	public final String lookupMessage(String key){
		if (getResourceBundle() == null)
			log.severe("There is no Resource Bundle loaded!!!!");
		String ret = null;
		try{
			ret = getResourceBundle().getString(key);
			// Each pass replaces the first %%key%% with that key's own recursively expanded value,
			// then rescans the new string; for example "Open %%app%%" with app = "Phoenix" becomes
			// "Open Phoenix", and a missing inner key inserts "###".
			for (Matcher m=KEY_PATTERN.matcher(ret); m.find();){
				String newKey = ret.substring(m.start()+KEY_PATTERN_TOKEN.length(),m.end()-KEY_PATTERN_TOKEN.length());
				ret = KEY_PATTERN.matcher(ret).replaceFirst(Matcher.quoteReplacement(lookupMessage(newKey)));
				m = KEY_PATTERN.matcher(ret);
			}
		}catch (MissingResourceException mre){
			ret = DEFAULT_MSG;
		}
		return ret;
	}
	
	public int lookupMnemonic(String key){
		String msg = lookupMessage(key);
		// The identity check works because a missing key makes lookupMessage return this exact
		// constant.
		if (msg != null && msg != ResourceBundleUtils.DEFAULT_MSG)
			return msg.charAt(0);
		else
			return 0;
	}
	
	public String formatMessage(String key, Object... args){
		String value = lookupMessage(key);
		// Doubling apostrophes makes MessageFormat print them literally; otherwise "Can't open
		// {0}" would start a quoted section and leave {0} unfilled.
		value = value.replaceAll("'", "''");
		return MessageFormat.format(value, args);
	}

	public static ResourceBundle getResourceBundle(){
		return RES;
	}
}
