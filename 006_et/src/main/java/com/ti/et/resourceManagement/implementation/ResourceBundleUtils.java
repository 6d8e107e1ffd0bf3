package com.ti.et.resourceManagement.implementation;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Message Utilities class to handle ResourceBundle translation utilities
 * This class communicates with a single ResourceBundle
 */
public final class ResourceBundleUtils
{
	/**
	 * Used only to report a missing bundle.
	 */
	private static final Logger log = Logger.getLogger("msgUtils");

    private static final String KEY_PATTERN_TOKEN = "%%";
    /**
     * Greedy match: with two tokens like "%%a%% x %%b%%", the text between the first and last
     * marker, "a%% x %%b", becomes one key.
     */
    private static final Pattern KEY_PATTERN = Pattern.compile(KEY_PATTERN_TOKEN+".*?"+KEY_PATTERN_TOKEN);
    
    /** ResourceBundle for the application **/
    private ResourceBundle RES;

    /** default message when something goes wrong */
    public static final String DEFAULT_MSG = "###";
    
	/** 
	 * Preloads the specified ResourceBundle 
	 * @param bundleName the resource bundle
	 * 
	 */
    public ResourceBundleUtils(String bundleName)
    {
    if(bundleName==null)
            throw new IllegalArgumentException("Bundle name cannot be null!!");
        // Throws MissingResourceException if the bundle cannot be found.
        setResourceBundle(ResourceBundle.getBundle(bundleName));
    }

	/**
	 * Sets the ResourceBundle used for lookups
     * @param resourceBundle a ResourceBundle instance
	 * 
	 */
        private void setResourceBundle(ResourceBundle resourceBundle)
    {
        this.RES = resourceBundle;
    }
    
    /**
     * Returns the message String associated with the keyName, or
     * DEFAULT_MSG if the key is missing. Nested keys of the form %%key%%
     * are replaced by their own messages.
     * @param keyName identifies the message to lookup
     * @return String a translatable message
     */
    public final String lookupMessage(String keyName)
    {
    if(getResourceBundle()==null)
            log.severe("There is no Resource Bundle loaded!!!!");

    String ret=null;
        
        try
        {
            // A null bundle throws NullPointerException here, after the log message.
            ret = getResourceBundle().getString(keyName);
            
            //before return, we can further process to handle involved keys
            Matcher m = KEY_PATTERN.matcher(ret);
            // Each pass replaces the first match, then rescans, so nested replacements are
            // expanded too; a key that refers to itself recurses without end.
            while(m.find())
            {
            String newKey = ret.substring(m.start()+KEY_PATTERN_TOKEN.length(), m.end()-KEY_PATTERN_TOKEN.length());
                
                ret = KEY_PATTERN.matcher(ret).replaceFirst(Matcher.quoteReplacement(lookupMessage(newKey)));
                
                m = KEY_PATTERN.matcher(ret);
            }
        }
        catch(MissingResourceException mre)
        {
            // Missing outer or nested keys give only "###", discarding the rest of the message.
            ret= DEFAULT_MSG;
        }
        
        return ret;
    }
 
    /**
    * Returns the value associated with the key, as an integer
    * specifically for using to retrieve mnemonic values
    * @param key
    * @return int the integer mnemonic value
    */
    public int lookupMnemonic(String key)
    {
    String msg=lookupMessage(key);
        // Identity comparison works because lookupMessage returns the DEFAULT_MSG constant itself;
        // an empty message would throw from charAt.
        if(msg==null || msg=="###")
            return GuiUtils.NO_MNEMONIC_VALUE;
        else
            return (int)msg.charAt(0);
    }
    
    /**
     * Formats the message indicated by key with the passed arguments
     * @param key
     * @param args a vararg representing argument values
     * @return the formatted message
     */
    public String formatMessage(String key, Object... args){
        String value = lookupMessage(key);
        //do not require the ' escaping (message text)
        value = value.replaceAll("\'", "''");
        return MessageFormat.format(value,args);
    } 
    
    public ResourceBundle getResourceBundle() {
		return RES;
	}

}
