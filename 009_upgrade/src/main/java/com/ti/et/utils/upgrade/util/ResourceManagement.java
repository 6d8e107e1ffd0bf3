package com.ti.et.utils.upgrade.util;

import java.net.URL;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;

/** Handle strings and images of the application.
 * Usage:<br>
 *   ResourceManagement.getString("key");<br>
 *   ResourceManagement.getIcon("keyImage");
 */
public class ResourceManagement {

	private static final String COMPONENT_RESOURCE_NAME = "upgrade"; //$NON-NLS-1$
    public final static String RESOURCE_PATH = "/res/";  //$NON-NLS-1$
    public final static String IMAGE_PATH = RESOURCE_PATH + "images/";  //$NON-NLS-1$
    private static ResourceBundle instance = null;
    private static ResourceBundle linksInstace = null;
    /**
     * With the isUnitTesting system property set, every getString key gets "unitTest" in front, so
     * test builds read a separate set of entries.
     */
    private static final String PREFIX = (isUnitTestInstace()) ? "unitTest" : ""; //$NON-NLS-1$ //$NON-NLS-2$

    private static final String LINKS_RESOURCE_NAME = "links"; //$NON-NLS-1$
    private static final String LINKS_RESOURCE_PATH = "links" ; //$NON-NLS-1$
    
    static {
        loadResources();
        loadLinksResources();
    }
    
    private static ResourceBundle loadResources() {
        // The locale check uses reference comparison. Also, getBundle can return a bundle whose
        // locale differs from the default after falling back, so this may reload each call. These
        // loaders are only called from the static block.
        if (instance == null || instance.getLocale() != Locale.getDefault()) {
                instance = ResourceBundle.getBundle(COMPONENT_RESOURCE_NAME,Locale.getDefault()); 
        }
        return instance;
    }
    
    private static ResourceBundle loadLinksResources() {
        if (linksInstace == null || linksInstace.getLocale() != Locale.getDefault()) {
        	linksInstace = ResourceBundle.getBundle(LINKS_RESOURCE_PATH + "." +LINKS_RESOURCE_NAME, //$NON-NLS-1$
					Locale.getDefault(), ResourceManagement.class.getClassLoader());
        }
        return linksInstace;
    }
    
    /** Return the mnemonic code for the label associated with <code>key</code>.
     * @param key The label key.
     * @return The mnemonic code for the label associated with <code>key</code>.
     */
    public static int lookupMnemonic(String key) {
        String msg = getString(key);
        
        int value = 0;
        if (null != msg) {
            value = msg.charAt(0);
        }

        return value;
    }
    
    /** Perform a message formatting like MessageFormat.formatMessage but
     * handle ' in a correct way.<br>
     * Return a html message string.
     * @param key The message key.
     * @param args The arguments for the message.
     * @return the corresponding expanded message.
     */
    public static String formatMessage(String key,Object ... args) {
        return "<html>" + formatMessageNoHTML(key,args) + "</html>"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    /** Perform a message formatting like MessageFormat.formatMessage but
     * handle ' in a correct way and don't return a html string message.
     * @param key The message key.
     * @param args The arguments for the message.
     * @return the corresponding expanded message.
     */
    public static String formatMessageNoHTML(String key,Object ... args) {
        String value = getString(key);
        value = value.replaceAll("'", "''"); //$NON-NLS-1$ //$NON-NLS-2$
        return MessageFormat.format(value,args); 
    }

    /** Get the html greeting label. For example, in l10n file <code>greeting = &lt;html&gt;&lt;b&gt;Hello&lt;/b&gt;&lt;/html&gt;</code>,
     * <code>getHtmlLabel("greetings")</code> returns <code>&lt;html&gt;&lt;b&gt;Hello&lt;/b&gt;&lt;/html&gt;</code>
     * whether <code>"greetings")</code> is used in text area
     * @param key The message key.
     * @return The html message.
     */
    public static String getHtmlLabel(String key) {
        String label = null;
        key = getString(key);
        if (null != key) {
            label = Pattern.compile("<html>", Pattern.CASE_INSENSITIVE).matcher(key).replaceAll(""); //$NON-NLS-1$ //$NON-NLS-2$
            label = Pattern.compile("</html>", Pattern.CASE_INSENSITIVE).matcher(label).replaceAll(""); //$NON-NLS-1$ //$NON-NLS-2$
            label = "<html>" + label + "</html>"; //$NON-NLS-1$ //$NON-NLS-2$
        }
        return label;
    }


    /** Get a localized string from the component bundle.
     * @param key the string key.
     * @return the localized string associated with key, or <code>null</code> if the key doesn't exist.
     */
    public static String getString(String key) {
        String value = null;
        try {
            // Values are trimmed. A missing key, or a bundle that was never loaded, yields null
            // instead of an exception.
            value = instance.getString(PREFIX + key).trim();
        } catch (Exception e) {
            // do nothing. the method will return value
        }
        return value;
    }
    
    private static boolean isUnitTestInstace() {
        return System.getProperty("isUnitTesting") != null; //$NON-NLS-1$
    }
    
    /**
     * Looks under "/images/", not IMAGE_PATH. Returns null when the resource is absent.
     */
    public static ImageIcon getIcon(String name) {
        URL imgURL = ResourceManagement.class.getResource("/images/" + name); //$NON-NLS-1$
        ImageIcon icon = null;
        if (null != imgURL) {
            icon = new ImageIcon(imgURL);
        }
        return icon;
    }
    
    /** 
     * This method will retrieve link string from links resource bundle
     * @param key link key
     * @return the link name
     */
    public static String getLink(String key) {
        String value = null;
        try {
        	// Trimmed like getString, but no unitTest prefix is added to the key.
        	value = linksInstace.getString(key).trim();
        } catch (Exception e) {
            // do nothing. the method will return value
        }
        return value;
    }
}
