package com.ti.et.phoenix.utils;

import com.ti.et.phoenix.app.ProductConfig;

import java.awt.Color;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.UIManager;
import javax.swing.filechooser.FileSystemView;

public class PlatformManagement{
	private static final Logger				LOGGER							= Logger.getLogger("PlatformManagement");

	// / Mac specific constants and methods

	// Constants defined in Apple documentation as int with was translated to a
	// string by java

	private static final int					ksMacFolderCodeUserPreferences	= getIntFromMacOsType("pref");
	private static final int					ksMacFolderCodeDocuments		= getIntFromMacOsType("docs");
	private static final int					ksMacFolderCodeApplicationSupport	= getIntFromMacOsType("asup");
	private static final int					ksMacFolderCodeApplication		= getIntFromMacOsType("apps");
	private static final int					ksMacFolderCodeDesktop			= getIntFromMacOsType("desk");

	// methods on the com.apple.eio.FileManager class
	// These have to be dynamically loaded as the class does not exist on
	// non-Mac platforms

	private static final Method					macFindFolder;

	private static final short					ksMacDomainUser;
	private static final short					ksMacDomainLocal;
	private static final String					ksHomeFolderPath				= System.getProperty("user.home");

	// Local folder constants
	public static final boolean					ksMacPlatform					= isMac();
	public static final String					sPrefsFolder;

	private static String						mApplicationParentFolder;
	private static String						mApplicationDocumentsFolder;
	private static String						tiPlayerUrlEnvVar;
	private static String						tiCreateIframeJavaScriptUrl;
	private static String						tiPlayerUrl;
	private static String						tiPlayerAppUrl;
	private static final String					COMMON_FILES_DIR_PROPERTY			= "commonFilesDir";
	private static final String					COMMON_FILES_DEFAULT			= "\\Program Files\\Common Files";

	public static final short					kSystemDomain					= (short) 0x8002;
	public static final short					kLocalDomain					= (short) 0x8003;
	public static final short					kNetworkDomain					= (short) 0x8004;
	public static final short					kUserDomain						= (short) 0x8005;
	public static final short					kClassicDomain					= (short) 0x8006;

	/**
	 * On Windows platform, the length of path exceeding this then it will not work.
	 */
	public static final int ABSOLUTE_PATHLENGTH_ON_WINDOWS = 255;
	/**
	 * On Mac platform, the length of the Filename(only) exceeding this then it will not work.
	 */
	public static final int FILELENGTH_ON_MAC = 255;
	/**
	 * On Mac platform, the length of path exceeding this then it will not work.
	 */
	public static final int ABSOLUTE_PATHLENGTH_ON_MAC = 1024;
	/*These var are used to set the required java version*/
	static final int SUPPORTED_HIGH_JAVA_VERSION = 6;
	static final int SUPPORTED_LOW_JAVA_VERSION = 22;

	static{
		Method macFindFolderMethod = null;
		short macUserDomain = 0;
		short macLocalDomain = 0;
		if (isMac()){
			try{
				// look up the Mac file manager by name so this compiles on other platforms
				Class<?> macFM = Class.forName("com.apple.eio.FileManager");
				Field userDomainField = macFM.getField("kUserDomain");
				macUserDomain = userDomainField.getShort(null);
				Field localDomainField = macFM.getField("kLocalDomain");
				macLocalDomain = localDomainField.getShort(null);
				macFindFolderMethod = macFM.getMethod("findFolder", short.class, int.class, boolean.class);
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		// The final fields are assigned once, after the try, so they are set on every path,
		// including non-Mac and failed lookups.
		macFindFolder = macFindFolderMethod;
		ksMacDomainUser = macUserDomain;
		ksMacDomainLocal = macLocalDomain;
		sPrefsFolder = getPreferencesFolderOnce();
		mApplicationParentFolder = getDocumentsFolder();
	}

	/**
	 * Access classes that exist on the Mac but don't exist elsewhere dynamically. By not hard coding the names Phoenix can be compiled for non-Macs.
	 * 
	 * @param domain
	 *          The domain in which to search such as kUserDomain
	 * @param folderType
	 *          The tyep of folder to look for as a four letter name translated to an int
	 * @param createIfNeeded
	 *          Should a folder be created if it does not exist
	 * @return The folder found
	 * @throws FileNotFoundException
	 *           If no folder was found and createIfNeeded is false
	 */
	private static String macFindFolder(short domain, int folderType,
			boolean createIfNeeded) throws FileNotFoundException{
		String folder = null;

		if (!isMac())
			throw new IllegalStateException("Cannot call mac function except on mac!");

		if (macFindFolder == null)
			throw new FileNotFoundException("macFileManager not initialized properly");

		try{
			// The reflected call auto-boxes the arguments. A FileNotFoundException thrown inside
			// it arrives wrapped in InvocationTargetException and is unwrapped below, so callers
			// can fall back to a default path.
			folder = (String) macFindFolder.invoke(null, domain, folderType, createIfNeeded);

		}catch (IllegalArgumentException e){
			e.printStackTrace();
		}catch (IllegalAccessException e){
			e.printStackTrace();
		}catch (InvocationTargetException e){
			if (e.getCause() instanceof FileNotFoundException)

				throw (FileNotFoundException) e.getCause();

			e.printStackTrace();
		}

		// This returns null when the invoke fails for any reason other than FileNotFoundException.
		return folder;

	}

	/**
	 * Determine if the OS the program is running on is Mac OS/X
	 * 
	 * @return true if the OS is Mac OS
	 */
	public static boolean isMac(){
		String os = null;
		boolean isMac = false;
		try{
			os = System.getProperty("os.name");
			if (os.startsWith("Mac OS"))
				isMac = true;
		}catch (Exception e){
			LOGGER.log(Level.SEVERE, "Error determining OS", e);

		}
		return isMac;
	}

	public static boolean isRunningOn32bit(){
		/* jvm knows what is the real data model and thus java uses it for loading the native library while for arch its not so */
		String arch = System.getProperty("sun.arch.data.model",System.getProperty("os.arch", "32"));
		if ((arch == null) || ("".equals(arch)) || !arch.contains("64")) 
			return true; //default to 32 bit 
		else
			return false;

	}
	/**
	 * @return The URL of the TI players that TI content will be designed to play on
	 */
	public static String getTiPlayerUrl(){
		String envHost = getTiPlayerUrlEnvVar();
		// The first non-empty lookup is cached for the life of the process, so a later change to
		// TI_Player_Url or to the message bundle has no effect.
		if (tiPlayerUrl == null || "".equals(tiPlayerUrl)) {
			if ("localhost".equalsIgnoreCase(envHost))
				tiPlayerUrl = MessageUtils.lookupMessage("player.URL.localhost");
			else if ("dev".equalsIgnoreCase(envHost))
				tiPlayerUrl = MessageUtils.lookupMessage("player.URL.dev");
			else if ("preprod".equalsIgnoreCase(envHost))
				tiPlayerUrl = MessageUtils.lookupMessage("player.URL.preprod");
			else
				tiPlayerUrl = MessageUtils.lookupMessage("player.URL");
		}
		return tiPlayerUrl;
	}
	public static String getTiPlayerAppUrl(){
		String envHost = getTiPlayerUrlEnvVar();
		// This keeps its own cache, separate from the one used by getTiPlayerUrl.
		if (tiPlayerAppUrl == null || "".equals(tiPlayerAppUrl)) {
			if ("localhost".equalsIgnoreCase(envHost))
				tiPlayerAppUrl = MessageUtils.lookupMessage("player.app.URL.localhost");
			else if ("dev".equalsIgnoreCase(envHost))
				tiPlayerAppUrl = MessageUtils.lookupMessage("player.app.URL.dev");
			else if ("preprod".equalsIgnoreCase(envHost))
				tiPlayerAppUrl = MessageUtils.lookupMessage("player.app.URL.preprod");
			else
				tiPlayerAppUrl = MessageUtils.lookupMessage("player.app.URL");
		}
		return tiPlayerAppUrl;
	}
	public static String getTiCreateIframeJavaScriptUrl(){
		String envHost = getTiPlayerUrlEnvVar();
		if (tiCreateIframeJavaScriptUrl == null || "".equals(tiCreateIframeJavaScriptUrl)) {
			if ("localhost".equalsIgnoreCase(envHost))
				tiCreateIframeJavaScriptUrl = MessageUtils.lookupMessage("player.js.URL.localhost");
			else if ("dev".equalsIgnoreCase(envHost))
				tiCreateIframeJavaScriptUrl = MessageUtils.lookupMessage("player.js.URL.dev");
			else if ("preprod".equalsIgnoreCase(envHost))
				tiCreateIframeJavaScriptUrl = MessageUtils.lookupMessage("player.js.URL.preprod");
			else
				tiCreateIframeJavaScriptUrl = MessageUtils.lookupMessage("player.js.URL");
		}
		return tiCreateIframeJavaScriptUrl;
	}
	/**
	 * @return value of environment variable (TI_Player_Url), defaults to ""
	 */
	public static String getTiPlayerUrlEnvVar(){
		// The variable is read once and cached, and an unset variable is stored as "" so it is not
		// read again.
		if (tiPlayerUrlEnvVar == null) {
			tiPlayerUrlEnvVar = System.getenv("TI_Player_Url");
			if (tiPlayerUrlEnvVar == null)
				tiPlayerUrlEnvVar = "";
		}
		return tiPlayerUrlEnvVar;
	}

	public static boolean isMacOSXSnowLeopardOrBetter(){
		String osName = System.getProperty("os.name");
		if (!osName.startsWith("Mac OS X")){ // don't bother unless we're on mac
			return false;
		}
		String osVersion = System.getProperty("os.version");
		// For example, "10.6.8" splits into ["10","6","8"]; the minor version 6 passes. A major
		// version above 10 passes; one below 10 or unparsable returns false.
		String fragments[] = osVersion.split("\\.");
		int majorVers;
		try{
			majorVers = Integer.parseInt(fragments[0]);
		}catch (NumberFormatException e){
			return false;
		}
		if (majorVers > 10)
			return true;
		if (majorVers != 10) // again, don't bother unless we're on
																		// version 10
			return false;
		if (fragments.length < 2)
			return false;
		try{
			int minorVers = Integer.parseInt(fragments[1]);
			if (minorVers < 6)
				return false;
		}catch (NumberFormatException e){
			return false;
		}
		return true;
	}

	public static boolean isWindows(){
		boolean isWin = false;
		try{
			String os = System.getProperty("os.name");
			if (os.startsWith("Windows"))
				isWin = true;
		}catch (Exception e){
			LOGGER.log(Level.SEVERE, "Error determining OS", e);
		}
		return isWin;
	}
	public static boolean isVista() {
		String os = null;
		boolean isVista = false;
		try{
			os = System.getProperty("os.name");
			if (os.startsWith("Windows Vista"))
				isVista = true;
		}catch (Exception e){

		}
		return isVista;
	}

	public static void main(String[] args){

	}

	/**
	 * @return The user's preferences folder
	 */
	public static String getPreferencesFolder(){
		return sPrefsFolder;
	}

	private static String getPreferencesFolderOnce(){
		String prefsFolder = null;

		// On a Mac the folder is created if missing. If it is not found, this falls back to
		// ~/Library/Preferences under user.home.
		if (ksMacPlatform){
			try{
				prefsFolder = macFindFolder(ksMacDomainUser, ksMacFolderCodeUserPreferences,
						true);
			}catch (FileNotFoundException e){
				e.printStackTrace();
				prefsFolder = ksHomeFolderPath + "/Library/Preferences";
			}
		}else{
			// Windows
			prefsFolder = System.getProperty("user.appdata.path");
			if (null == prefsFolder)
				prefsFolder = ksHomeFolderPath + "\\Application Data";
		}
		return prefsFolder;
	}

	/**
	 * @return the application's preferences folder
	 */
	private static String getAppPrefsFolder(){
		return ProductConfig.getAppPrefsFolder();
	}

	/**
	 * @return The application's preferences folder
	 */
	public static String getApplicationPreferencesFolder(){

		// This produces, for example, <prefs>\Texas Instruments\<app folder>\ with a trailing
		// separator, and callers append file or folder names directly.
		return getPreferencesFolder() + File.separatorChar + "Texas Instruments"
				+ File.separatorChar + getAppPrefsFolder() + File.separatorChar;

	}

	/**
	 * Get the user's Documents folder
	 * 
	 * @return the user's Documents folder
	 */
	public static String getDocumentsFolder(){
		String docFolder = "";

		if (ksMacPlatform){
			try{
				docFolder = macFindFolder(ksMacDomainUser, ksMacFolderCodeDocuments, true);
			}catch (FileNotFoundException e){
				e.printStackTrace();
				docFolder = ksHomeFolderPath + "/Documents";
			}
		}else{
			// Windows
			File myDocuments = FileSystemView.getFileSystemView().getDefaultDirectory();
			docFolder = myDocuments.getAbsolutePath();
		}
		return docFolder;
	}

	/**
	 * Get the user's Application folder
	 * 
	 * @return the user's Application folder
	 */
	public static String getProgramFilesFolder(){
		String programFolder = "";

		if (ksMacPlatform){
			try{
				programFolder = macFindFolder(kLocalDomain, ksMacFolderCodeApplication, true);
			}catch (FileNotFoundException e){
				e.printStackTrace();
				programFolder = ksHomeFolderPath + "/Applications";
			}
		}else{
			// Windows
			programFolder = System.getenv("ProgramFiles");
			if (null == programFolder)
				programFolder = "C:\\Program Files";
		}
		return programFolder;
	}
	public static String getDesktopFolder() {
		String desktopFolder = "";

		if (ksMacPlatform){
			try{
				desktopFolder = macFindFolder(kUserDomain, ksMacFolderCodeDesktop, true);
			}catch (FileNotFoundException e){
				e.printStackTrace();
				desktopFolder = ksHomeFolderPath + "/Desktop";
			}
		}else{
			try {
				// The first file-system root is used as the desktop. If it throws or is empty,
				// this falls back to user.home + "/Desktop".
				desktopFolder = FileSystemView.getFileSystemView().getRoots()[0].getAbsolutePath();
			} catch (Exception e) {
			}
			if(0 >= desktopFolder.length() || "".equals(desktopFolder))
				desktopFolder = System.getProperty("user.home") + "/Desktop";
		}
		return desktopFolder;
	}
	
	private static String queryPathFromRegistry(String value){
		try{
			String key = "\"HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\"";
			// The reg query output line looks like "<name>    REG_SZ    <path>", so everything
			// after the REG_SZ token, trimmed, is the path. Any error or missing token returns
			// null.
			Process process = Runtime.getRuntime().exec("reg query " + key + " /v \"" + value + "\"");
			InputStream inputStream = process.getInputStream();
			// write the output to a string
			StringWriter pathWriter = new StringWriter();
			int c = 0;
			while ((c = inputStream.read()) != -1){
				pathWriter.write(c);
			}
			String path = pathWriter.toString();
			String regToken = "REG_SZ";
			int index = path.indexOf(regToken);
			if (index == -1){
				return null;
			}
			return path.substring(index + regToken.length()).trim();
		}catch (Exception e){
			return null;
		}
	}

	/**
	 * 
	 * @return Default location of imported images
	 */
	public static String getImagesFolder(){
		String path = null;
		if (isMac()){
			path = ksHomeFolderPath + "/Pictures";
		}else{
			path = queryPathFromRegistry("My Pictures");
			// When the registry lookup gives null, this falls back to the Documents folder.
			path = (path == null) ? getDocumentsFolder() : path;
		}
		return path;
	}

	/**
	 * @return Root location used for pre-loaded images
	 */
	public static String getPreLoadedImagesFolder(){
		return getApplicationDocumentsFolder()
				+ MessageUtils.lookupMessage("app.images.relocate.folder");
	}

	/**
	 * 
	 * @return Default location of imported videos
	 */
	public static String getVideosFolder(){
		String path = null;
		if (isMac()){
			path = ksHomeFolderPath + "/Movies";
		}else{
			path = queryPathFromRegistry("My Video");
			path = (path == null) ? getDocumentsFolder() : path;
		}
		return path;
	}

	/**
	 * Return the folder where the application stores its documents.
	 * 
	 * @return string containing application folder path and separator
	 */
	public static String getApplicationDocumentsFolder(){
		// If setApplicationsDocumentsFolder has not been called, the result starts with "null".
		return mApplicationDocumentsFolder + File.separatorChar;
	}
	public static void setApplicationsDocumentsFolder(String folder){
		mApplicationDocumentsFolder = folder;
	}
	/**
	 * Return the folder in application documents folder where the application will store program generated files
	 * 
	 * @return string containing application folder path
	 */
	public static String getApplicationProgramLibraryFolder(){
		return getApplicationDocumentsFolder()
				+ MessageUtils.lookupMessage("app.programLibrary.folder");
	}

	public static String getApplicationDocumentsScreenCapturesFolder(){
		String folder = getApplicationDocumentsFolder()
				+ MessageUtils.lookupMessage("Prompt.StartScreenCaptureDir") + File.separatorChar;
		File f = new File(folder);
		// This creates the capture folder and its parents on first use, and the result ends with a
		// separator.
		if (!f.exists())
			f.mkdirs();
		return folder;
	}

	/**
	 * @return Application Support folder path
	 */
	public static String getAppSupportFolder(){
		String appSupportFolder = "";
		if (ksMacPlatform){
			try{
				appSupportFolder = macFindFolder(ksMacDomainUser,
						ksMacFolderCodeApplicationSupport, true);
			}catch (FileNotFoundException e){
				e.printStackTrace();
				appSupportFolder = ksHomeFolderPath + "/Library/Application Support";
			}
		}else{
			// On Windows, application support shares the preferences folder.
			appSupportFolder = getPreferencesFolder();
		}
		return appSupportFolder;
	}

	/**
	 * @return System Application Support folder path. 
	 * If OS is Mac then the returning path will be /Library/Application Support  and on Windows "\Program Files\Common Files"
	 * unless overridden by the commonFilesDir system property.
	 */
	public static String getSystemAppSupportFolder(){
		String appSupportFolder = "";
		
		if (ksMacPlatform){
			try{
				appSupportFolder = macFindFolder(ksMacDomainLocal,
						ksMacFolderCodeApplicationSupport, true);
			}catch (FileNotFoundException e){
				e.printStackTrace();
				appSupportFolder = "/Library/Application Support";
			}
		}else{
			// The commonFilesDir system property overrides the built-in "\Program Files\Common
			// Files", which has no drive letter.
			appSupportFolder = System.getProperty(COMMON_FILES_DIR_PROPERTY);
			if (appSupportFolder == null) {
				appSupportFolder = COMMON_FILES_DEFAULT;
			}
		}
		
		return appSupportFolder;
	}

	/**
	 * @return Folder path for Application's logs
	 */
	public static String getAppLogFolderPath(){
		return getApplicationPreferencesFolder() + "logs" + File.separatorChar;
	}

	/**
	 * @return Application Support folder path for this platform
	 */
	public static String getApplicationSupportFolder(){
		return getAppSupportFolder() + File.separatorChar
				+ MessageUtils.lookupMessage("documentSaveDialog.startupDir") + File.separatorChar;
	}

	/**
	 * Convert a mac OS type such as 'cffl' to an int
	 * 
	 * @param typeStr
	 *          a four letter string that corresponds to an OS type
	 * @return the int equivalent, or 0 if the string is not 4 characters long
	 */
	public static int getIntFromMacOsType(String typeStr){
		// The result packs the first four bytes big-endian: "pref" has bytes 0x70 0x72 0x65 0x66,
		// giving 0x70726566. Null or any length other than 4 gives 0.
		if (typeStr == null || typeStr.length() != 4){
			return 0;
		}
		int type = 0;
		// This uses the platform default charset, so a non-ASCII character can encode to more than
		// one byte and shift the later bytes out of place.
		byte[] bytes = typeStr.getBytes();
		for (int i = 0; i < 4; i++){
			int t = bytes[i];
			// fix up the int if necessary
			t &= 0xff;
			// shift so this byte is in the proper position
			t <<= (3 - i) * 8;
			type |= t;
		}
		return type;
	}
	/**
	 * Method to check whether the {@link File} object length (both directory and Filename length) exceeds the limit
	 * 
	 * @param file
	 *          to be validated
	 * @return true if the length is less, false otherwise
	 */
	public static boolean isFileLengthValid(File file) {
		if (null == file && !file.exists()) {
			return false;
		}
		final String absolutePath = file.getAbsolutePath();
		final String fileName = file.getName();
		boolean valid = false;
		
		// On a Mac both the full path (up to 1024) and the file name alone (up to 255) are
		// limited; elsewhere only the full path (up to 255) is checked.
		if (isMac() && absolutePath.length() <= ABSOLUTE_PATHLENGTH_ON_MAC && fileName.length() <= FILELENGTH_ON_MAC) {
			valid = true;
		} 
		if (!isMac() && absolutePath.length() <= ABSOLUTE_PATHLENGTH_ON_WINDOWS) {
			valid = true;
		}
		return valid;
	}
	public static void open(File file) throws IOException {
		String path = file.getPath();
		if (!PlatformManagement.isMac()) {

			// On Windows the path is quoted so spaces survive; on the Mac it is passed as a single argument.
			Runtime.getRuntime().exec("rundll32 SHELL32.DLL,ShellExec_RunDLL " + "\"" + path + "\"");
		} else {
			Runtime.getRuntime().exec(new String[] { "open", path });
		}
	}
	
	public static Color getLafBackground(){
		Color c=null;
		if (isMac()) {
			c= UIManager.getColor("window");
		} else {
			c = UIManager.getColor("controlHighlight");
		}
		return c;
	}
	
	public static Color getLafBackgroundLight(){
		Color c=null;
		if (isMac()) {
			// On a Mac this returns a fixed dark grey instead of a look-and-feel colour.
			c= new Color(0x14, 0x14, 0x14);
		} else {
			c = UIManager.getColor("controlHighlight");
		}
		return c;
	}
	
	public static boolean isJava16OrBetter(){
		String javaVersion = System.getProperty("java.version");
		String fragments[] = javaVersion.split("\\.");
		try {
			int majorVers = Integer.parseInt(fragments[0]);
			if (majorVers >= 1) // any parsable major version is accepted
				return true;
		} catch (NumberFormatException e) {
		}

		if (fragments.length < 2)
			return false;
		try {
			int minorVers = Integer.parseInt(fragments[1]);
			// require 1.6.x or later
			if (minorVers < 6)
				return false;
		} catch (NumberFormatException e) {
			return false;
		}
		return true;   	
	}

	/**
	 * Check the Java version installed on the user system is supported by the PhoenixV2 application. 
	 *
	 * @return true if the java version installed is supported, false otherwise
	 */
	public static boolean isJavaVersionSupported() {
		try {
			String javaVersion = System.getProperty("java.version");
			// Version strings without the "1." prefix come from Java 9 and later.
			if (!javaVersion.startsWith("1."))
				return true;
			int firstSeparatorPos = javaVersion.indexOf(".");
			// For "1.6.0_22" this reads the single character after the first dot (6) and the
			// number after the last underscore (22); the update number is only checked when the
			// major version equals the minimum.
			int highVersion = Integer.valueOf(javaVersion.substring(firstSeparatorPos + 1, firstSeparatorPos + 2));
			if (highVersion != SUPPORTED_HIGH_JAVA_VERSION)
				return highVersion > SUPPORTED_HIGH_JAVA_VERSION;
			int lowVersion = Integer.valueOf(javaVersion.substring(javaVersion.lastIndexOf("_") + 1));
			if (lowVersion < SUPPORTED_LOW_JAVA_VERSION) {
				return false;
			}
		} catch (NumberFormatException nfe) {
			return false;
		}
		return true;
	}
}
