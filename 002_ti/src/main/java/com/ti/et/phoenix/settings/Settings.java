package com.ti.et.phoenix.settings;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.smartview.view.EmulatorManager;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.phoenix.utils.UserPropertyManagement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * Represents the settings currently selected. The defaults are the factory
 * settings read from the message resources.
 */
public class Settings {

    /**
     * The number of significant digits to display. Applies only when displaying
     * decimals. This value should be an integer.
     */
    private int displayDigits;

    /**
     * The angle mode (degree, rad, grad).
     */
    private int angle;

    /**
     * The format to use when displaying exponentials (normal, proper, fraction).
     */
    private int exponentialFormat;

    /**
     * The format to use for complex numbers (real+imaginary vs. magnitude+angle).
     */
    private int complexFormat;

    /**
     * Whether results should be exact or approximate by default.
     */
    private int exactOrApproximate;

    /**
     * Unit system settings (SI, US Imperial).
     */
    private int unitSystem;

    /**
     * Vector format settings (rectangular, cylindrical, spherical).
     */
    private int vectorFormat;

    /**
     * Color switch (emulator type 3 or 4 or 5).
     */
    private int colorSwitch;

    /**
     * Keypad type (the stored emulator type).
     */
    private int keypadType;

    /**
     * This is true until the first setColorSwitch() call derives the switch from the emulator
     * type.
     */
    private boolean initColorSwitch = true;

    /**
     * The base to display numbers in (decimal, hex, binary).
     */
    private int base;
    
    /**
     * The number of significant digits to display in geometry. Applies only when displaying
     * decimals. This value should be an integer.
     */
    private int ggDisplayDigits;
    /**
     * The angle mode for graph (degree, rad, grad).
     */
    private int ggGraphingAngle;
    /**
     * The angle mode for geometry (degree, rad, grad).
     */
    private int ggGeometryAngle;
    
	/**
	 * Graph Setting - show 3D axis end values.
	 */
	private int ggAxisEndValues;
	/**
	 * Graph Setting - hide plot labels.
	 */
	private int ggHidePlotLabels; 
	/**
	 * Graph Setting - show function manip handle on mouse over
	 */
	private int ggToolTipFuncManip;
	/**
	 * Graph Setting - automatically find points of interest
	 */
	private int ggAutofindPOI;

    /**
     * Empty to begin with. Should the default not be found in the
     * properties file, then this value will be blank (and not translated).
     */
    private String stringlocale = "";

    /**
     * This maps a locale code to its language name in the current message resources, for example
     * "en_GB" to its localized name.
     */
    private static HashMap<String, String> LOCALE_MAP = new HashMap<String, String>();
    /**
     * Definition of supported Languages (these also match to their
     * corresponding entries in PHOENIX_LOCALES).
     */
    private static ArrayList<String> LANGUAGES = new ArrayList<String>();
    private static ArrayList<String> LOCALES = new ArrayList<String>();

    /**
     * Set the supported Languages for the given language set: all languages,
     * all languages except Chinese, or English and Chinese only.
     * @param langSet the language set to configure
     * @see #LANGS_ALL
     * @see #LANGS_ROW
     * @see #LANGS_ZH
     * 
     */
    public static void configLanguages(int langSet) {
    	// Both lists are rebuilt from scratch on each call, so calling this again replaces the
    	// previous language set instead of adding to it.
    	LANGUAGES.clear();
    	LOCALES.clear();
    	switch (langSet) {

    	case LANGS_ALL:
    	case LANGS_ROW:
    		LANGUAGES.add(MessageUtils.lookupMessage("locale.da"));
    		LANGUAGES.add(MessageUtils.lookupMessage("locale.de"));
    		LANGUAGES.add(MessageUtils.lookupMessage("locale.en"));
    		LANGUAGES.add(MessageUtils.lookupMessage("locale.en_GB"));
    		LANGUAGES.add(MessageUtils.lookupMessage("locale.fr"));
    		LANGUAGES.add(MessageUtils.lookupMessage("locale.it"));
    		LANGUAGES.add(MessageUtils.lookupMessage("locale.no"));
    		LANGUAGES.add(MessageUtils.lookupMessage("locale.es"));
    		LANGUAGES.add(MessageUtils.lookupMessage("locale.fi"));
    		LANGUAGES.add(MessageUtils.lookupMessage("locale.nl"));
    		LANGUAGES.add(MessageUtils.lookupMessage("locale.nl_BE"));
    		LANGUAGES.add(MessageUtils.lookupMessage("locale.pt"));
    		LANGUAGES.add(MessageUtils.lookupMessage("locale.sv"));
    		
    		LOCALES.add("da");
    		LOCALES.add("de");
    		LOCALES.add("en");
    		LOCALES.add("en_GB");
    		LOCALES.add("fr");
    		LOCALES.add("it");
    		LOCALES.add("no");
    		LOCALES.add("es");
    		LOCALES.add("fi");
    		LOCALES.add("nl");
    		LOCALES.add("nl_BE");
    		LOCALES.add("pt");
    		LOCALES.add("sv");

    		// LANGS_ALL falls through into the Chinese block below, while LANGS_ROW stops here.
    		// This break is what keeps Chinese out of the non-zh set.
    		if (langSet != LANGS_ALL) {
    			break;
    		}
    		// all languages also include Chinese

    	case LANGS_ZH:

    		// On Mac, no Chinese entries are added. For LANGS_ZH this means both lists stay empty,
    		// and for LANGS_ALL it means only the thirteen entries added above.
    		if (!PlatformManagement.isMac()) {

    			// The LANGS_ZH set skipped the block above, so English and British English are
    			// added here. This gives that set four entries: en, en_GB, zh_CN and zh_TW.
    			if (langSet == LANGS_ZH) {
    				LANGUAGES.add(MessageUtils.lookupMessage("locale.en"));
    				LANGUAGES.add(MessageUtils.lookupMessage("locale.en_GB"));
    				LOCALES.add("en");
    				LOCALES.add("en_GB");
    			}

    			LANGUAGES.add(MessageUtils.lookupMessage("locale.zh_CN"));
    			LANGUAGES.add(MessageUtils.lookupMessage("locale.zh_TW"));
    			LOCALES.add("zh_CN");
    			LOCALES.add("zh_TW");
    		}
    		break;
    	}
    	// This records the set that configValidLocale checks. It is set even when the switch
    	// matched no case.
    	CURRENT_LANG_SET = langSet;
    	PHOENIX_LANGUAGES = LANGUAGES.toArray(new String[LANGUAGES.size()]);
    	PHOENIX_LOCALES = LOCALES.toArray(new String[LOCALES.size()]);

    	// The map pairs each locale code with its name by index. It has to be filled before the
    	// sort below, because sorting reorders only PHOENIX_LANGUAGES, so afterwards index i in
    	// the two arrays no longer refers to the same language.
    	for (int i = 0; i < PHOENIX_LANGUAGES.length; i++) {
    		LOCALE_MAP.put(PHOENIX_LOCALES[i], PHOENIX_LANGUAGES[i]);
    	}

    	// After this sort, PHOENIX_LANGUAGES is in alphabetical display order and PHOENIX_LOCALES
    	// stays in insertion order. Use LOCALE_MAP, not a shared index, to move between a name and
    	// a code.
    	Arrays.sort(PHOENIX_LANGUAGES);
    }

    public static final int LANGS_ALL = 1;      // all supported languages
    public static final int LANGS_ROW = 2;      // supported languages for non-zh
    public static final int LANGS_ZH = 3;       // supported languages for zh

    private static int CURRENT_LANG_SET = LANGS_ROW;

    // Supported language names (sorted) and locale codes.
    private static String[] PHOENIX_LANGUAGES = null;
    private static String[] PHOENIX_LOCALES = null;

    private static Logger LOG = Logger.getLogger("Settings");

    /**
     * Switches the default locale to one valid for the current language set.
     *
     * @return true if the locale was changed
     */
    public static boolean configValidLocale() {
        boolean reboot = false;
        // This is only the language part of the default locale. For example, zh_TW gives "zh" and
        // en_GB gives "en".
        String currentLanguage = Locale.getDefault().getLanguage();
        Locale locale = null;
        LOG.info("Language set configure:" + CURRENT_LANG_SET);
        switch (CURRENT_LANG_SET) {
        case LANGS_ROW:
            // Under the non-zh set, any zh* default language is switched to English while the
            // current country is kept. The stored locale becomes "en", and true tells the caller
            // the change needs a restart.
            if (currentLanguage.toLowerCase(Locale.getDefault()).startsWith("zh")) {
                LOG.info("current locale:" + currentLanguage + " new locale:en");
                currentLanguage = "en";
                locale = new Locale(currentLanguage, Locale.getDefault().getCountry());
                Locale.setDefault(locale);
                UserPropertyManagement.setLocale(currentLanguage);
                reboot = true;
            }
            break;
        case LANGS_ZH:
            // Under the zh set, an English or Chinese default is left alone. Any other default
            // language becomes zh_CN, both for the running JVM and in the stored user property.
            if (!currentLanguage.toLowerCase(Locale.getDefault()).startsWith("zh")
                    && !currentLanguage.toLowerCase(Locale.getDefault()).startsWith("en")) {
                LOG.info("current locale:" + currentLanguage + " new locale:zh_CN");
                currentLanguage = "zh";
                locale = new Locale(currentLanguage, "CN");
                Locale.setDefault(locale);
                UserPropertyManagement.setLocale("zh_CN");
                reboot = true;
            }
        default:
            break;
        }
        return reboot;
    }
    /**
     * This single shared instance is returned by both getFactoryDefaultSettings and
     * getSystemSettings. Loading either one overwrites the fields seen by every holder of an
     * earlier result.
     */
    private static Settings settings = new Settings();

    static {
    	// This block runs after the static list and map initializers and after CURRENT_LANG_SET is
    	// given LANGS_ROW, because static initialization follows text order. Moving it above those
    	// fields would either use null lists or have the later initializer overwrite the
    	// configured set.
    	if (ApplWrapper.isLicenseCheckEnabled()) {
    		configLanguages(LANGS_ROW);
    	}
    	else {
    		configLanguages(LANGS_ALL);
    	}
    }

    private Settings() {
    }

    /**
     * The factory defaults are read from the message resources each time this is called, not
     * cached.
     */
    public static Settings getFactoryDefaultSettings() {
        return getDefaultSettingsFromFile();
    }

    /**
     * Stored user values are layered over the factory defaults. This returns null if a stored
     * number cannot be parsed.
     */
    public static Settings getSystemSettings() {
        return getSystemSettingsFromFile();
    }

    public static String[] getSupportedLanguages() {
        return PHOENIX_LANGUAGES;
    }

    public static String[] getSupportedLocales() {
        return PHOENIX_LOCALES;
    }

    /**
     * @param isoLocale name of 2char locale
     * @return locale name in current language
     */
    public static String getLocaleName(String isoLocale) {
        // This returns null for a code that is not in the map. The map is never cleared, so
        // entries from an earlier configLanguages call remain.
        return LOCALE_MAP.get(isoLocale);
    }

    /**
     * Returns the iso locale string of the language.
     * @param lang localized name of language (i.e. current locale)
     * @return the iso locale of the input
     */
    public static String getISOLocale(String lang) {
        // If no name matches, the first configured locale code is the fallback. With LANGS_ROW
        // that is "da". Names are compared ignoring case.
        String iso = Settings.PHOENIX_LOCALES[0];

        for (int i = 0; i < Settings.PHOENIX_LOCALES.length; i++) {
            String langStr = LOCALE_MAP.get(Settings.PHOENIX_LOCALES[i]);
            if (langStr.equalsIgnoreCase(lang)) {
                iso = Settings.PHOENIX_LOCALES[i];
                break;
            }
        }
        return iso;
    }

    /**
     * Accessor for the angle mode.
     *
     * @return The angle mode.
     */
    public int getAngle() {
        return angle;
    }

    /**
     * Setter for the angle mode.
     *
     * @param angleMode The new angle mode.
     */
    public void setAngle(int angleMode) {
        this.angle = angleMode;
    }


    /**
     * Accessor for the base.
     *
     * @return The base (radix) to use!
     */
    public int getBase() {
        return base;
    }

    /**
     * Setter for the base.
     *
     * @param base The new number base (radix).
     */
    public void setBase(int base) {
        this.base = base;
    }


    /**
     * Accessor for the complex format.
     *
     * @return -> Whether to use real+img. or magnitude + angle.
     */
    public int getComplexFormat() {
        return complexFormat;
    }

    /**
     * Setter for the complex format.
     *
     * @param complexFormat -> New complex format.
     */
    public void setComplexFormat(int complexFormat) {
        this.complexFormat = complexFormat;
    }

    /**
     * Accessor for the number of digits to display.
     *
     * @return The number of digits to display.
     */
    public int getDisplayDigits() {
        return displayDigits;
    }

    /**
     * Setter for the display digits.
     *
     * @param newNumDisplayDigits The new display digit value.
     */
    public void setDisplayDigits(int newNumDisplayDigits) {
        this.displayDigits = newNumDisplayDigits;
    }

    /**
     * Accessor for if results should be exact or approximate.
     *
     * @return Whether to use exact or approximate.
     */
    public int getExactOrApproximate() {
        return exactOrApproximate;
    }

    /**
     * Setter for exact/approximate.
     *
     * @param exactOrApproximate -> Whether to set exact or approximate.
     */
    public void setExactOrApproximate(int exactOrApproximate) {
        this.exactOrApproximate = exactOrApproximate;
    }

    /**
     * Accessor for the exponential format.
     *
     * @return The exponential format.
     */
    public int getExponentialFormat() {
        return exponentialFormat;
    }

    /**
     * Setter for the exponential format.
     *
     * @param exponentialFormat The new exponential format.
     */
    public void setExponentialFormat(int exponentialFormat) {
        this.exponentialFormat = exponentialFormat;
    }

    /**
     * Accessor for the locale.
     *
     * @return The locale string for this app.
     */
    public String getStringLocale() {
        return stringlocale;
    }
    
    /**
     * Setter for the locale. A value "0" to "6" is taken as a locale ordinal.
     *
     * @param locale The new locale string.
     */
    public void setLocaleString(String locale ) {
        // The strings "0" to "6" are treated as old ordinal values rather than locale codes. They
        // are 1-based, so "1" selects the first supported locale. "0" maps to index -1, which
        // setLocale ignores, so stringlocale stays as it was.
        if ("0".equals(locale) || "1".equals(locale) || "2".equals(locale)  || "3".equals(locale) ||
                "4".equals(locale) || "5".equals(locale) ||
                "6".equals(locale)
                )
            setLocale(Integer.parseInt(locale));
        else this.stringlocale = locale;
    }
    
    /**
     * Accessor for the locale.
     *
     * @return The locale of this app.
     */
    @Deprecated
    public int getLocale() {
        //Calculate it given the string
        int localeIndex = 1;
 	    // The result is the 1-based position of stringlocale in the supported locales. An unknown
 	    // or empty locale string gives 1, the same as the first entry.
 	    for (int i=0; i< getSupportedLocales().length; i++) {
            if (getSupportedLocales()[i].equals(stringlocale)) {
                return i + 1;
            }
        }
        return localeIndex;
    }
    
    /**
     * Setter for the locale.
     *
     * @param localeOrdinal The new locale.
     */
    @Deprecated
    public void setLocale(int localeOrdinal) {
        try {
            // An ordinal outside 1..size throws inside the try and is ignored, so the previous
            // locale string is kept.
            this.stringlocale = getSupportedLocales()[localeOrdinal-1];
        } catch (Exception e) {
           
        }
    }
    
    
    /**
     * Accessor for the unit system.
     *
     * @return The unit system.
     */
    public int getUnitSystem() {
        return unitSystem;
    }

    /**
     * Setter for the unit system.
     *
     * @param unitSystem The new unit system.
     */
    public void setUnitSystem(int unitSystem) {
        this.unitSystem = unitSystem;
    }

    /**
     * Accessor for the vector format.
     *
     * @return The vector format.
     */
    public int getVectorFormat() {
        return vectorFormat;
    }

    /**
     * Setter for the vector format.
     *
     * @param vectorFormat The new vector format.
     */
    public void setVectorFormat(int vectorFormat) {
        this.vectorFormat = vectorFormat;
    } 
    
    /**
     * Accessor for the color switch.
     *
     * @return returns the color switch
     */
    public int getColorSwitch() {
        return colorSwitch;
    }

    /**
     * Setter for the color switch.
     *
     * @param switchValue -> intended value of the setting
     */
    public void setColorSwitch(int switchValue) {
        this.colorSwitch = switchValue;
    }
    
    
    /**
     * Initializes the color switch once, based on the stored emulator type:
     * on for types 3, 4 and 5, off otherwise.
     *
     */
    
    public void setColorSwitch() {
        // Only the first call reads the stored emulator type. Later calls, including every reload
        // of the defaults, leave colorSwitch unchanged, so a value set through setColorSwitch(int)
        // survives those reloads.
        if(initColorSwitch) {
            this.keypadType = EmulatorManager.getStoredEmulatorType();
            if(this.keypadType == 3 ||
               this.keypadType == 4 ||
               this.keypadType == 5) 
                this.colorSwitch = 1;
            else this.colorSwitch = 0;
            initColorSwitch = false;
        }
    }
    
    
    /**
     * Loads the factory default settings from the message resources into the
     * shared settings instance.
     */
    static public Settings getDefaultSettingsFromFile() {
        // Integer.parseInt throws NumberFormatException on a missing or non-numeric resource
        // value. The caller getSystemSettingsFromFile catches that exception and returns null.
        settings.setDisplayDigits(Integer.parseInt(MessageUtils.lookupMessage("general.displayDigits.default")));
        settings.setAngle(Integer.parseInt(MessageUtils.lookupMessage("general.angleFormat.default")));
        settings.setExponentialFormat(Integer.parseInt(MessageUtils.lookupMessage("general.expFormat.default")));
        settings.setComplexFormat(Integer.parseInt(MessageUtils.lookupMessage("general.complexFormat.default")));
        settings.setExactOrApproximate(Integer.parseInt(MessageUtils.lookupMessage("general.exactOrApprox.default")));
        settings.setUnitSystem(Integer.parseInt(MessageUtils.lookupMessage("general.unitSystem.default")));
        settings.setVectorFormat(Integer.parseInt(MessageUtils.lookupMessage("general.vectorFormat.default")));
        settings.setBase(Integer.parseInt(MessageUtils.lookupMessage("general.base.default")));
        
        // The locale default goes through setLocaleString, so an ordinal-style value such as "2"
        // is turned into a locale code here.
        settings.setLocaleString(MessageUtils.lookupMessage("locale.default"));
        //See whether or not to set the color scheme of the Ti84 Emulator
        settings.setColorSwitch();
        //Graph Settings Defaults
        settings.setGGDisplayDigits(Integer.parseInt(MessageUtils.lookupMessage("general.ggDisplayDigits.default")));
        settings.setGGGraphingAngle(Integer.parseInt(MessageUtils.lookupMessage("general.ggGraphingAngle.default")));
        settings.setGGGeometryAngle(Integer.parseInt(MessageUtils.lookupMessage("general.ggGeometryAngle.default")));
     
        // set the other GG global defaults
        settings.setGGAxisEndValues(MessageUtils.lookupMessage("general.ggAxisEndValues.default").equalsIgnoreCase("1") ? 1 : 0);
        settings.setGGHidePlotLabels(MessageUtils.lookupMessage("general.ggHidePlotLabels.default").equalsIgnoreCase("1") ? 1 : 0);
        settings.setGGToolTipFuncManip(MessageUtils.lookupMessage("general.ggToolTipFuncManip.default").equalsIgnoreCase("1") ? 1 : 0);
        settings.setGGAutoFindPOI(MessageUtils.lookupMessage("general.ggAutoFindPOI.default").equalsIgnoreCase("1") ? 1 : 0);

        return settings;

    }

    /*
     * Applies the settings to every other open document's execution context,
     * restores the current window's context and stores the settings as user
     * properties.
     */
    public void persistSettingsToFile(Settings settings) {
        {
            IDocumentApplication mApp = Application.getINSTANCE().getDocumentApp();
            DocController currentWindow = mApp.focusManager().getCurrentDocController();

            //Go through and set up execution contexts to mirror new settings.
            Vector<DocController> windows = mApp.getWindows();
            // Null windows and the focused window are skipped. The focused window is handled
            // separately below.
            for (DocController window : windows) {
                if (window != null && window != currentWindow) {
                    // The settings are pushed into each other document's execution context.
                    ApplWrapper.SetDocumentSettings(window.getExecContext().getId(), settings, true);
                }
            }
            //restore context for current window
            ApplWrapper.setCurrentExecutionContextN(currentWindow.getExecContext().getId());

            // The property keys written here must match the keys read in
            // getSystemSettingsFromFile, or saved values fall back to the defaults.
            UserPropertyManagement.setUserProperty("displayDigits", String.valueOf(settings.getDisplayDigits()));
            UserPropertyManagement.setUserProperty("angle", String.valueOf(settings.getAngle()));
            UserPropertyManagement.setUserProperty("exponentialFormat", String.valueOf(settings.getExponentialFormat()));
            UserPropertyManagement.setUserProperty("complexFormat", String.valueOf(settings.getComplexFormat()));
            UserPropertyManagement.setUserProperty("exactOrApproximate", String.valueOf(settings.getExactOrApproximate()));
            UserPropertyManagement.setUserProperty("unitSystem", String.valueOf(settings.getUnitSystem()));
            UserPropertyManagement.setUserProperty("vectorFormat", String.valueOf(settings.getVectorFormat()));
            UserPropertyManagement.setUserProperty("base", String.valueOf(settings.getBase()));
            // This stores the locale code string, such as "en_GB", not an ordinal.
            UserPropertyManagement.setUserProperty("locale", String.valueOf(settings.getStringLocale()));

            //Graph Settings
            UserPropertyManagement.setUserProperty("ggDisplayDigits", String.valueOf(settings.getGGDisplayDigits()));
            UserPropertyManagement.setUserProperty("ggGraphingAngle", String.valueOf(settings.getGGGraphingAngle()));
            UserPropertyManagement.setUserProperty("ggGeometryAngle", String.valueOf(settings.getGGGeometryAngle()));
            
            // Add the new graph settings to the properties object
            UserPropertyManagement.setUserProperty("ggAxisEndValues", String.valueOf(settings.getGGAxisEndValues()));
            UserPropertyManagement.setUserProperty("ggHidePlotLabels", String.valueOf(settings.getGGHidePlotLabels()));
            UserPropertyManagement.setUserProperty("ggToolTipFuncManip", String.valueOf(settings.getGGToolTipFuncManip()));
            UserPropertyManagement.setUserProperty("ggAutoFindPOI", String.valueOf(settings.getGGAutoFindPOI()));

        }
    }

    /**
     * Gets the saved user settings from the local settings file.
     *
     * @return null denotes error in reading/converting
     *         Settings object on success
     */

    static public Settings getSystemSettingsFromFile() {
        // get defaults in case of problems
        Settings settings = Settings.getDefaultSettingsFromFile();
        // The defaults were already written into the shared instance before this point. If a
        // stored value fails to parse, null is returned, and fields read before the failure keep
        // their stored values.
        try {
            settings.setDisplayDigits(UserPropertyManagement.getInteger("displayDigits", settings.getDisplayDigits()));
            settings.setAngle(UserPropertyManagement.getInteger("angle", settings.getAngle()));
            settings.setExponentialFormat(UserPropertyManagement.getInteger("exponentialFormat", settings.getExponentialFormat()));
            settings.setComplexFormat(UserPropertyManagement.getInteger("complexFormat", settings.getComplexFormat()));
            settings.setExactOrApproximate(UserPropertyManagement.getInteger("exactOrApproximate", settings.getExactOrApproximate()));
            settings.setUnitSystem(UserPropertyManagement.getInteger("unitSystem", settings.getUnitSystem()));
            settings.setVectorFormat(UserPropertyManagement.getInteger("vectorFormat", settings.getVectorFormat()));
            settings.setBase(UserPropertyManagement.getInteger("base", settings.getBase()));
            // A stored ordinal from "0" to "6" is still accepted and converted by setLocaleString.
            settings.setLocaleString(UserPropertyManagement.getString("locale", settings.getStringLocale()));
            //Now get the Graph Settings
            settings.setGGDisplayDigits(UserPropertyManagement.getInteger("ggDisplayDigits", settings.getGGDisplayDigits()));
            settings.setGGGraphingAngle(UserPropertyManagement.getInteger("ggGraphingAngle", settings.getGGGraphingAngle()));
            settings.setGGGeometryAngle(UserPropertyManagement.getInteger("ggGeometryAngle", settings.getGGGeometryAngle()));
            
            // Use properties to store the graph settings
            settings.setGGAxisEndValues(UserPropertyManagement.getInteger("ggAxisEndValues", settings.getGGAxisEndValues()));
            settings.setGGHidePlotLabels(UserPropertyManagement.getInteger("ggHidePlotLabels", settings.getGGHidePlotLabels()));
            settings.setGGToolTipFuncManip(UserPropertyManagement.getInteger("ggToolTipFuncManip", settings.getGGToolTipFuncManip()));
            settings.setGGAutoFindPOI(UserPropertyManagement.getInteger("ggAutoFindPOI", settings.getGGAutoFindPOI()));
            

        } catch (java.lang.NumberFormatException e) { //File content was invalid
            return null;
        }


        return settings;
    }

	/**
	 * @return the ggDisplayDigits
	 */
	public int getGGDisplayDigits() {
		return ggDisplayDigits;
	}

	/**
	 * @param ggDisplayDigits the ggDisplayDigits to set
	 */
	public void setGGDisplayDigits(int ggDisplayDigits) {
		this.ggDisplayDigits = ggDisplayDigits;
	}

	/**
	 * @return the ggGraphingAngle
	 */
	public int getGGGraphingAngle() {
		return ggGraphingAngle;
	}

	/**
	 * @param ggGraphingAngle the ggGraphingAngle to set
	 */
	public void setGGGraphingAngle(int ggGraphingAngle) {
		this.ggGraphingAngle = ggGraphingAngle;
	}

	/**
	 * @return the ggGeometryAngle
	 */
	public int getGGGeometryAngle() {
		return ggGeometryAngle;
	}

	/**
	 * @param ggGeometryAngle the ggGeometryAngle to set
	 */
	public void setGGGeometryAngle(int ggGeometryAngle) {
		this.ggGeometryAngle = ggGeometryAngle;
	}

	/**
	 * @return the ggAxisEndValues
	 */
	public int getGGAxisEndValues() {
		return ggAxisEndValues;
	}

	/**
	 * @param selected the ggAxisEndValues to set
	 */
	public void setGGAxisEndValues(int selected) {
		this.ggAxisEndValues = selected;
	}

	/**
	 * @return the ggHidePlotLabels
	 */
	public int getGGHidePlotLabels() {
		return ggHidePlotLabels;
	}

	/**
	 * @param selected the ggHidePlotLabels to set
	 */
	public void setGGHidePlotLabels(int selected) {
		this.ggHidePlotLabels = selected;
	}

	/**
	 * @return the ggToolTipFuncManip
	 */
	public int getGGToolTipFuncManip() {
		return ggToolTipFuncManip;
	}

	/**
	 * @param selected the ggToolTipFuncManip to set
	 */
	public void setGGToolTipFuncManip(int selected) {
       this.ggToolTipFuncManip = selected;		
	}

	/**
	 * @return the ggAutofindPOI
	 */
	public int getGGAutoFindPOI() {
		return ggAutofindPOI;
	}

	/**
	 * @param selected the ggAutofindPOI to set
	 */
	public void setGGAutoFindPOI(int selected) {
		this.ggAutofindPOI = selected;
	}

}
