/*
 * Holds the installer's localization state in static fields: a map from display names to Locales
 * read from language.properties, the active ResourceBundle, and error strings copied out of it.
 * Class initialization runs initializeLanguages first, which sets languageFilePrefix. It then runs
 * getDefaultLanguage, which uses that prefix to pick a bundle matching the JVM default locale.
 * Finally it copies the error messages and JOptionPane button texts from that bundle.
 * changeLanguage repeats the copy for a chosen locale. getRegisteredLanguages gives the sorted
 * display names, and getLanguageIndex finds the current language's position in
 * SystemProperties.AVAILABLE_LANGUAGES.
 */
package com.ti.leshyinstaller.languages;

import com.ti.leshyinstaller.core.SystemProperties;
import com.ti.leshyinstaller.core.SystemVariables;
import com.ti.leshyinstaller.gui.MainFrame;
import com.ti.leshyinstaller.helpers.callers.FileAccess;

import java.io.IOException;
import java.net.URLDecoder;
import java.text.ChoiceFormat;
import java.text.Format;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class SystemLanguage {
	
	/**
	 * Keyed by display name. Hashtable iteration order is unspecified, so callers that need an
	 * order must sort.
	 */
	public static Hashtable<String, Locale> availableLanguages = new Hashtable<String, Locale>();
	@Deprecated
	public static final Hashtable<String, String> LANGUAGE_MAP = new Hashtable<String, String>();
	/**
	 * Comes from the language.file.prefix property; each bundle's base name is
	 * com.ti.leshyinstaller.languages.<prefix>.
	 */
	public static String languageFilePrefix;
	/**
	 * Active bundle, replaced by getDefaultLanguage and by changeLanguage.
	 */
	public static ResourceBundle tags;

	/**
	 * These messages stay null until the static block below copies them from tags.
	 */
	public static String FOOTER_LAUNCH_ERROR;
	public static String START_SOURCE_INSTALLER_ERROR;
	public static String START_UNKNOWN_INSTALL_ERROR;
	public static String START_LAUNCH_INSTALLER_ERROR;
	public static String START_SAVE_ERROR;
	public static String MAIN_FILES_SOURCE_ERROR;
	public static String MAIN_CRITICAL_ERROR;	
	public static String PROPERTIES_SOURCE_FILES_ERROR;	
	public static String IMAGE_GETTER_SOURCE_ERROR;	
	public static String TRASLATION_MODULE_ERROR;
	public static String LANGUAGE_SOURCE_FILES_ERROR;

	static {
		// Maps locale strings to eight-character codes; none of the methods here reads it.
		LANGUAGE_MAP.put("da_DK", "00000406");
		LANGUAGE_MAP.put("nl_NL", "00000413");
		LANGUAGE_MAP.put("nl_BE", "00000813");
		LANGUAGE_MAP.put("en_US", "00000409");
		LANGUAGE_MAP.put("en_GB", "00000809");
		LANGUAGE_MAP.put("fi_FI", "0000040B");
		LANGUAGE_MAP.put("fr_FR", "0000040C");
		LANGUAGE_MAP.put("fr_CA", "00000C0C");
		LANGUAGE_MAP.put("de_DE", "00000407");
		LANGUAGE_MAP.put("it_IT", "00000410");
		LANGUAGE_MAP.put("no_NO", "00000814");
		LANGUAGE_MAP.put("pt_PT", "00000816");
		LANGUAGE_MAP.put("pt_BR", "00000416");
		LANGUAGE_MAP.put("es", "0000040A");
		LANGUAGE_MAP.put("sv_SE", "0000041D");
		LANGUAGE_MAP.put("zh_CN", "00002052");
		LANGUAGE_MAP.put("zh_TW", "00001028");
	}
	static {
		// Must run before getDefaultLanguage, because the bundle name there is built from
		// languageFilePrefix.
		initializeLanguages();
		getDefaultLanguage();
		// Keys are read in this order, so a missing key leaves that field and every later one
		// null.
		try {
			FOOTER_LAUNCH_ERROR = tags.getString("error.footerLaunch");
			START_SOURCE_INSTALLER_ERROR = tags.getString("error.startSourceInstaller");
			START_UNKNOWN_INSTALL_ERROR = tags.getString("error.startUnkownInstall");
			START_LAUNCH_INSTALLER_ERROR = tags.getString("error.startLaunchInstaller");
			START_SAVE_ERROR = tags.getString("error.startSaveHH");
			MAIN_FILES_SOURCE_ERROR = tags.getString("error.mainFilesSource");
			MAIN_CRITICAL_ERROR = tags.getString("error.mainCritical");
			PROPERTIES_SOURCE_FILES_ERROR = tags.getString("error.propertiesSourceFiles");
			IMAGE_GETTER_SOURCE_ERROR = tags.getString("error.imageGetterSourceFiles");
			TRASLATION_MODULE_ERROR = tags.getString("error.languageModule");
			LANGUAGE_SOURCE_FILES_ERROR = tags.getString("error.languageSourceFiles");
			// JOptionPane Buttons
			UIManager.put("OptionPane.yesButtonText",   tags.getString("dialog.OPyes.button"));
			UIManager.put("OptionPane.noButtonText",    tags.getString("dialog.OPno.button"));
			UIManager.put("OptionPane.cancelButtonText",tags.getString("dialog.OPcancel.button"));
			if (SystemProperties.CURRENT_LANGUAGE != null ) {
				// Picks the dialog locale. A value with a region, such as pt_BR, is kept as is.
				// "da" becomes da_DK and "sv" becomes sv_SE. Any other language code is repeated
				// in upper case as the country, so "de" becomes de_DE.
				JOptionPane.setDefaultLocale((SystemProperties.CURRENT_LANGUAGE.toString().contains("_") ) ? SystemProperties.CURRENT_LANGUAGE : ((SystemProperties.CURRENT_LANGUAGE.toString().equals("da") ) ? new Locale("da","DK") : ( (SystemProperties.CURRENT_LANGUAGE.toString().equals("sv") ) ? new Locale("sv","SE") : new Locale(SystemProperties.CURRENT_LANGUAGE.toString(),SystemProperties.CURRENT_LANGUAGE.toString().toUpperCase()))));
			}
		} catch (MissingResourceException e) {
			FileAccess.logInFile(FileAccess.now()+e.toString());
			FileAccess.logInFile(FileAccess.now()+TRASLATION_MODULE_ERROR);
			// Same SILENT check as in ImageGetter; "NO" shows a dialog and anything else prints.
			if (SystemVariables.adminPreferences.get("SILENT")[1].equalsIgnoreCase("NO") ) {
				JOptionPane.showMessageDialog(MainFrame.parent,TRASLATION_MODULE_ERROR,SystemProperties.INSTALLER_NAME, JOptionPane.WARNING_MESSAGE);
			}else {
				System.out.println(TRASLATION_MODULE_ERROR);
			}
		}
	}

	/**
	 * try to change current language, a missing resource is logged
	 * @param currentLocale Locale The new current language/locale
	 */
	public static void changeLanguage(Locale currentLocale) {
		FileAccess.logInFile(FileAccess.now()+"Switch language to: "+ currentLocale);
		try {
			// plain English uses the base bundle
			if ( currentLocale.equals(new Locale("en")) ){
				tags = ResourceBundle.getBundle("com.ti.leshyinstaller.languages."+languageFilePrefix,new Locale("") );
			}else {
				// Lookup follows the ResourceBundle candidate chain; for pt_BR it tries
				// prefix_pt_BR, then prefix_pt, before falling back further.
				tags = ResourceBundle.getBundle("com.ti.leshyinstaller.languages."+languageFilePrefix, currentLocale);
			}
			FOOTER_LAUNCH_ERROR = tags.getString("error.footerLaunch");
			START_SOURCE_INSTALLER_ERROR = tags.getString("error.startSourceInstaller");
			START_UNKNOWN_INSTALL_ERROR = tags.getString("error.startUnkownInstall");
			START_LAUNCH_INSTALLER_ERROR = tags.getString("error.startLaunchInstaller");
			START_SAVE_ERROR = tags.getString("error.startSaveHH");
			MAIN_FILES_SOURCE_ERROR = tags.getString("error.mainFilesSource");
			MAIN_CRITICAL_ERROR = tags.getString("error.mainCritical");
			PROPERTIES_SOURCE_FILES_ERROR = tags.getString("error.propertiesSourceFiles");
			IMAGE_GETTER_SOURCE_ERROR = tags.getString("error.imageGetterSourceFiles");
			TRASLATION_MODULE_ERROR = tags.getString("error.languageModule");
			LANGUAGE_SOURCE_FILES_ERROR = tags.getString("error.languageSourceFiles");
			// JOptionPane Buttons
			UIManager.put("OptionPane.yesButtonText",   tags.getString("dialog.OPyes.button"));
			UIManager.put("OptionPane.noButtonText",    tags.getString("dialog.OPno.button"));
			UIManager.put("OptionPane.cancelButtonText",tags.getString("dialog.OPcancel.button"));
			// Uses the same rule as the static block: "sv" gives sv_SE, and "it" gives it_IT.
			JOptionPane.setDefaultLocale((currentLocale.toString().contains("_") ) ?currentLocale:( (currentLocale.toString().equals("da") ) ? new Locale("da","DK") : ( (currentLocale.toString().equals("sv") ) ? new Locale("sv","SE") : new Locale(currentLocale.toString(),currentLocale.toString().toUpperCase()))));
		} catch ( MissingResourceException e) {
			e.printStackTrace();
			FileAccess.logInFile(FileAccess.now()+e.toString());
		}finally {
			System.gc();
		}
	}



	/**
	 * Read the language properties file and load the listed languages
	 * into the static variable availableLanguages.
	 */
	public static void initializeLanguages() {
		Properties languages = new Properties();

		try {
			// Resolved next to SystemProperties. A missing file gives a null stream, and
			// Properties.load then throws the NullPointerException caught below.
			languages.load(SystemProperties.class.getResourceAsStream("language.properties"));
			if ( ! languages.isEmpty() ) {
				languageFilePrefix = languages.getProperty("language.file.prefix"); // same prefix for all language files resources/languages
				// Display names are URL-decoded as UTF-8, so "%C3%A7" becomes "ç" and "+" becomes
				// a space.
				StringTokenizer languagesNames = new StringTokenizer(URLDecoder.decode(languages.getProperty("languages.name"),"UTF-8"),",");
				StringTokenizer languagesCountries = new StringTokenizer(languages.getProperty("languages.country"),",");
				StringTokenizer languagesRegions = new StringTokenizer(languages.getProperty("languages.region"),",");
				// The three comma lists must have the same number of tokens; otherwise nothing is
				// added and nothing is logged.
				if  ( languagesNames.countTokens() == languagesCountries.countTokens() && languagesNames.countTokens() == languagesRegions.countTokens()) {
					while (languagesNames.hasMoreTokens()) {
						String country = languagesCountries.nextToken();
						String region = languagesRegions.nextToken();
						String name = languagesNames.nextToken().trim();
						// Tokens are not trimmed, and a single space marks a blank entry. With
						// countries "en,de" and regions "US, ", the result is en_US and de.
						if (country.equals(" ")) {
							country = "en";
						}
						if (!region.equals(" ")) {		
							// A repeated display name overwrites the earlier entry.
							availableLanguages.put(name, new Locale(country, region));
						} else {
							availableLanguages.put(name, new Locale(country));
						}
					}
				}
			} // end if reading languages properties
		} catch (NullPointerException e1) {
			FileAccess.logInFile(FileAccess.now()+" File missing language *.properties. Application will close." );
			FileAccess.logInFile(FileAccess.now()+e1.toString());
		} catch (IOException e) 	{
			FileAccess.logInFile(FileAccess.now()+ " Can't read language *.properties. Application will close." );
			FileAccess.logInFile(FileAccess.now()+e.toString());
		}
	}

	/**
	 * 
	 * @return String array of Strings with the current registered languages
	 */
	public static String[] getRegisteredLanguages() {
		String[] languages = new String[availableLanguages.size()]; 
		Set<Map.Entry<String, Locale>> setOfLanguages = availableLanguages.entrySet();
		Iterator<Map.Entry<String, Locale>> langaugeIterator = setOfLanguages.iterator();
		int position = 0;
		while(langaugeIterator.hasNext()) {
			Map.Entry<String, Locale> languageMap = langaugeIterator.next();
			try {
				// Probes for prefix_<locale>.properties next to this class and discards the byte
				// read. The name is added whether or not that file exists.
				SystemLanguage.class.getResourceAsStream(languageFilePrefix+"_"+languageMap.getValue()+".properties").read();	 
			} catch (IOException e) {
				FileAccess.logInFile(FileAccess.now()+e.toString());
				e.printStackTrace();
			} catch (java.lang.NullPointerException npe) {
				// language file not present
			}
			languages[position] = languageMap.getKey();
			position++;
		}
		// Sorted alphabetically, because the Hashtable order is arbitrary.
		Arrays.sort(languages);
		return languages;
	}


	/**
	 * 
	 * @return Locale Default specific or generic language based on the Registered languages in the Resources.
	 */
	public static Locale getDefaultLanguage() {
		// Norwegian Nynorsk and Bokmål defaults are both mapped to the plain "no" language.
		if (Locale.getDefault().getLanguage().equals("nn") || Locale.getDefault().getLanguage().equals("nb")) {
			Locale.setDefault(new Locale("no"));
		}
		
		try {
			Properties languages = new Properties();
			// A load failure is only logged; the empty Properties then falls through to the
			// English bundle.
			try {
				languages.load(SystemProperties.class.getResourceAsStream("language.properties"));
			} catch (NullPointerException e1) {
				FileAccess.logInFile(FileAccess.now()+" File missing language *.properties. Application will close." );
				FileAccess.logInFile(FileAccess.now()+e1.toString());
			} catch (IOException e) 	{
				FileAccess.logInFile(FileAccess.now()+ " Can't read language *.properties. Application will close." );
				FileAccess.logInFile(FileAccess.now()+e.toString());
			}
			if ( ! languages.isEmpty() ) {
				StringTokenizer languagesCountries = new StringTokenizer(languages.getProperty("languages.country"),",");
				StringTokenizer languagesRegions = new StringTokenizer(languages.getProperty("languages.region"),",");
				// Only countries and regions are paired here; the names list is not checked.
				if  ( languagesCountries.countTokens() == languagesRegions.countTokens()) {
					while (languagesCountries.hasMoreTokens()) {
						String country = languagesCountries.nextToken();
						String region = languagesRegions.nextToken();
						// For an en_US default, the first listed country is returned without its
						// region. With countries "en,de", the result is Locale("en").
						if ( Locale.getDefault().getLanguage().equals("en") && Locale.getDefault().getCountry().equals("US") ) {
							Locale locale = new Locale(country);
							tags = ResourceBundle.getBundle("com.ti.leshyinstaller.languages."+languageFilePrefix,locale);
							return locale;
						}
						// Special cases for zh and nl_NL
						else if ( (country.equals(Locale.getDefault().getLanguage())) ) {
							Locale locale = null;
							// && binds tighter than ||, so this reads as (blank region and not zh)
							// or (blank region, nl, and default country NL); either case gives a
							// language-only locale.
							if ( (region.equals(" "))  && (!country.equals("zh")) || (region.equals(" ")) && (country.equals("nl")) && (Locale.getDefault().getCountry().equals("NL")) ){
								locale = new Locale(country);
							}else {
								locale = new Locale(country,region);
								// A zh entry whose locale differs from the default becomes zh_CN.
								// A zh_TW default keeps a zh,TW entry, while a zh_HK default gets
								// zh_CN.
								if ((country.equals("zh")) && ( ! locale.equals(Locale.getDefault()) ))	{
									locale = new Locale(country,"CN");
								}
								if ((country.equals("nl")) && (Locale.getDefault().getCountry().equals("NL")) ) {
									// Under an NL default, nl entries with a region are skipped,
									// so a later nl entry with a blank region wins.
									continue;
								}
							}
							tags = ResourceBundle.getBundle("com.ti.leshyinstaller.languages."+languageFilePrefix,locale);
							return locale;
						}
					}
				}		
			}
			// With no match, the English bundle is loaded, and the method returns Locale("en")
			// below.
			tags = ResourceBundle.getBundle("com.ti.leshyinstaller.languages."+languageFilePrefix,new Locale("en") );
		}catch (MissingResourceException mre) {
			// Without a bundle the installer cannot run. It logs, shows a dialog unless silent
			// (printing nothing), removes the lock and exits with -1.
			FileAccess.logInFile(FileAccess.now()+mre.getLocalizedMessage()+". Application will close." );
			// Needs to set some text here because it didn't load the language file and System language not set..
			if (SystemVariables.adminPreferences.get("SILENT")[1].equalsIgnoreCase("NO") ) {				
				JOptionPane.showMessageDialog(MainFrame.parent,((SystemLanguage.TRASLATION_MODULE_ERROR !=null)?SystemLanguage.TRASLATION_MODULE_ERROR:"There was a problem running the application. Contact Example Corp to resolve this problem."), SystemProperties.INSTALLER_NAME, JOptionPane.WARNING_MESSAGE);
			}
			FileAccess.logInFile(FileAccess.now()+"Critical error, no languages found, application will exit.");
			FileAccess.removeLock(SystemProperties.APPLICATION_NAME);
			System.exit(-1);
		}
		return new Locale("en");
	}


	/**
	 * get index of a language according of the System current language
	 * @return index of the language. Negative if not found.
	 */
	public static int getLanguageIndex() {
		Set<Map.Entry<String, Locale>> setOfLanguages = availableLanguages.entrySet();
		Iterator<Map.Entry<String, Locale>> langaugeIterator = setOfLanguages.iterator();
		// Used when no entry equals CURRENT_LANGUAGE.
		String findLang = "English (US)"; 
		while (langaugeIterator.hasNext()) {
			Map.Entry<String, Locale> languageMap = langaugeIterator.next();
			if ( SystemProperties.CURRENT_LANGUAGE.equals(languageMap.getValue()))	{		  
				findLang = languageMap.getKey().trim();
				break;
			}
		}
		// binarySearch needs AVAILABLE_LANGUAGES sorted ascending. A missing name returns
		// -(insertion point)-1.
		return Arrays.binarySearch(SystemProperties.AVAILABLE_LANGUAGES, findLang);
	}


	/**
	 * Try to format numbers according to locale.
	 * @param currentLocale Locale The new current language/locale 
	 */
	@Deprecated
	public static void ChangeParseLanguage(Locale currentLocale) {
		 ResourceBundle bundle = ResourceBundle.getBundle("languages.ChoiceBundle",currentLocale);
		 
		 MessageFormat  messageFormat = new MessageFormat("");
		 messageFormat.setLocale(currentLocale);
		 
		 // Choice limits map a count of 0 to noFiles, 1 to oneFile, and 2 or more to
		 // multipleFiles.
		 double fileLimits[] = {0,1,2};
		 String fileStrings[] = {bundle.getString("noFiles"), 
				 bundle.getString("oneFile"),
				 bundle.getString("multipleFiles")};
		 ChoiceFormat choiceForm = new ChoiceFormat(fileLimits, fileStrings);
		 String pattern = bundle.getString("pattern");
		 // Format for each argument in turn: the file-count choice, the pattern's own format for
		 // the word, and a locale number format.
		 Format[] formats = {choiceForm, null, NumberFormat.getInstance()};
		 messageFormat.applyPattern(pattern);
		 messageFormat.setFormats(formats);
		 Integer str0;
		 Integer str2;
		 String str1 = "desk";
		 Object messageArguments[] = {null, str1, null};
		 // Each pass sets arguments 0 and 2 to the same count, from 0 to 3.
		 for (int numFiles = 0; numFiles < 4; numFiles++) {
		     str0 = new Integer(numFiles);
		     str2 = new Integer(numFiles);
		     messageArguments[0] = str0;
		     messageArguments[2] = str2;
		 }
	 }

}
