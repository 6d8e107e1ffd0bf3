/*
 * Supplies the Mac answers to the platform interface. Each directory getter first asks the base
 * class, which honours a system property override, and only when that yields null does it ask
 * FileManager.findFolder for the user's Application Support, Documents or Preferences folder. When
 * that lookup throws, it falls back to a fixed path under user.home. Data and document directories
 * are created when missing; a failure is only logged, so callers still receive the File. Files and
 * URLs are opened through /usr/bin/open by the base class, while launchDefaultBrowser asks
 * FileManager to open the URL.
 */
package com.ti.et.platformManagement.implementation;

import com.apple.eio.FileManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.util.logging.Level;

public class MacPlatformManager extends PlatformManagementFactory {
	
	/**
	 * Package-private, so code outside this package obtains a manager through
	 * PlatformManagementFactory.getInstance; this form takes the default application name and no
	 * help folder name.
	 */
	MacPlatformManager()
	{
		super();
	}
	MacPlatformManager(String appName, String helpFolderName)
	{
		super(appName, helpFolderName);
	}
	
	/**
	 * Reported as the platform path length limit; the Windows manager reports 255.
	 */
	public int getMaxPathLength() {
		return 1024;
	}

	public File getAppDataDirectory() {

		File appDataDir = super.getAppDataDirectory();
		// A non-null result from the base class means user.appdata.path is set; that override wins
		// and the Mac lookup is skipped.
		if(null == appDataDir)
		{
			String path = null;
			try 
			{	
				// The folder code is the four-character type that getIntFromMacOsType packed,
				// looked up in the user domain.
				path = FileManager.findFolder(PlatformManagementFactory.kUserDomain, PlatformManagementFactory.ksMacFolderCodeApplicationSupport, true);
			} catch (FileNotFoundException e) {
				logger.log(Level.SEVERE, e.getMessage());
				// Fallback when the lookup throws: the conventional folder under the home
				// directory.
				path = System.getProperty("user.home") + "/Library/Application Support";
			}

			appDataDir = new File(path);
			
			if (!appDataDir.exists()) 
			{ 
				// mkdirs creates any missing parents; on failure the File is still returned and
				// only a SEVERE log records it.
				if (!appDataDir.mkdirs()) 
				{
					logger.log(Level.SEVERE, "Unable to make app data dirs");
				}
			}	
		}
		
		return appDataDir;
	}

	public File getTIDataDirectory()
	{
		File tiDataDir = super.getTIDataDirectory();
		if(null == tiDataDir)
		{
			String path = null;
			try 
			{
				// TI_SUBFOLDER appends a separator and "Texas Instruments", giving for example
				// .../Application Support/Texas Instruments.
				path = FileManager.findFolder(PlatformManagementFactory.kUserDomain, PlatformManagementFactory.ksMacFolderCodeApplicationSupport, true) + TI_SUBFOLDER;
			} catch (FileNotFoundException e) {
				logger.log(Level.SEVERE, e.getMessage());
				path = ksHomeFolderPath + "/Library/Application Support" + TI_SUBFOLDER;
			}

			tiDataDir = new File(path);
			
			if (!tiDataDir.exists()) 
			{ 
				if (!tiDataDir.mkdirs()) 
				{
					logger.log(Level.SEVERE, "Unable to make app data dirs");
				}
			}	
		}
		
		return tiDataDir;
	}
	
	public File getTIAppDataDirectory()
	{

		File appDataDir = super.getTIAppDataDirectory();
		if(null == appDataDir)
		{
			String path = null;
			
			try 
			{
				// APP_SUBFOLDER adds the TI folder and the application name, e.g. .../Application
				// Support/Texas Instruments/TI App for the default name.
				path = FileManager.findFolder(PlatformManagementFactory.kUserDomain, PlatformManagementFactory.ksMacFolderCodeApplicationSupport, true)+APP_SUBFOLDER;
			} catch (FileNotFoundException e) {
				logger.log(Level.SEVERE, e.getMessage());
				path = System.getProperty("user.home") + "/Library/Application Support"+APP_SUBFOLDER;
			}

			appDataDir = new File(path);
			
			if (!appDataDir.exists()) 
			{ 
				if (!appDataDir.mkdirs()) 
				{
					logger.log(Level.SEVERE, "Unable to make app data dirs");
				}
			}	
		}
		
		return appDataDir;
	}

	public File getDocumentsDirectory() 
	{
		
		File myDocs = super.getDocumentsDirectory();
		if(null == myDocs)
		{
			String path;
			
			try 
			{
				path = FileManager.findFolder(PlatformManagementFactory.kUserDomain, PlatformManagementFactory.ksMacFolderCodeDocuments, true);
			} catch (FileNotFoundException e) {
				logger.log(Level.SEVERE, e.getMessage());
				path =  System.getProperty("user.home") + "/Documents";
			}

			myDocs = new File(path);
			if (!myDocs.exists()) 
			{ 
				// mkdir creates only the last level, so if the parent is missing the directory
				// stays uncreated and the failure is logged.
				if ( !myDocs.mkdir() ) 
				{
					logger.severe("Directory not found:" + myDocs.getAbsolutePath());
				}
			}
		}
		return myDocs ;
	}
	
	public File getTIDocumentsDirectory() 
	{	
		File myDocs = super.getTIDocumentsDirectory();
		if(null == myDocs)
		{
			String path;
			
			try 
			{
				path = FileManager.findFolder(PlatformManagementFactory.kUserDomain, PlatformManagementFactory.ksMacFolderCodeDocuments, true);
			} catch (FileNotFoundException e) {
				logger.log(Level.SEVERE, e.getMessage());
				path =  System.getProperty("user.home") + "/Documents";
			}

			myDocs = new File(path);
			// getMyAppName prefixes "My ", so the default name yields Documents/My TI App, created
			// with mkdir only if Documents itself exists.
			String appName = getMyAppName();
			myDocs = new File(myDocs,appName) ;
			
			if (!myDocs.exists()) 
			{ 
				if ( !myDocs.mkdir() ) 
				{
					logger.severe("Directory not found:" + myDocs.getAbsolutePath());
				}
			}

		}
		return myDocs ;
	}
	
	public File getHelpRoot() 
	{	
		String rootPath ="";
		String helpFolderName = getHelpFolderName();
		
		try 
		{
			// If the install path cannot be resolved, rootPath stays empty and the result is a
			// relative File.
			rootPath = getInstallPath();
		} catch (URISyntaxException exp) {
			logger.log(Level.SEVERE, exp.getMessage());
		}
		
		// With a null help folder name, as set by the no-argument constructor, the install path
		// itself is returned.
		return null == helpFolderName ? new File(rootPath) : new File(rootPath, helpFolderName);
	}
	
	public static String getInstallPath() throws URISyntaxException{
		String path="";
		
		Class<MacPlatformManager> appClass = MacPlatformManager.class;
		ProtectionDomain pDomain = appClass.getProtectionDomain();
		CodeSource codeSource = pDomain.getCodeSource();
		URL libURL = codeSource.getLocation();
		
		URI uri = libURL.toURI();
		File f = new File(uri.getPath());
		// Goes two levels up from the code source location: for /X/Contents/Java/app.jar the
		// parent is /X/Contents/Java and its parent /X/Contents, returned with a trailing
		// separator.
		path = f.getParentFile().getParent() + File.separatorChar;

		// Any literal %20 still in the path becomes a space.
		path = path.replaceAll("%20", " ");
		
		return path;
	}
	
	protected String[] getExecFileOpenCmdArgs(String filePath)
	{
		// The base open and openURL pass this array to Runtime.exec; URLs use the same command.
		return new String[] {"/usr/bin/open", filePath};
	}
	
	protected String[] getExecURLOpenCmdArgs(String url)
	{
		return getExecFileOpenCmdArgs(url);
	}
	
	public String getPlatformName()
	{
		return "Mac";
	}
	
	public String toString()
	{
		return "Mac " + super.toString();
	}
	
	public String getCommandKeyName()
	{
		return "meta";
	}
	
	public Process launchDefaultBrowser(String url)
	{
		// Returns null in every case, success included, because FileManager.openURL yields no
		// Process; a null url skips the call.
		if(url == null)
			return null;
		
		try {
			FileManager.openURL(url);
		} catch (IOException e) {
			logger.log(Level.WARNING, "Could not launch web browser");
			e.printStackTrace();
		}
		return null;
	}
	
	public String getProgramFilesFolder()
	{
		String programFolder = super.getProgramFilesFolder();
		
		try {
			// The base class value is replaced by this lookup in the local domain or, when the
			// lookup throws, by Applications under the home folder.
			programFolder = FileManager.findFolder(PlatformManagementFactory.kLocalDomain, PlatformManagementFactory.ksMacFolderCodeApplication, true);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			programFolder = ksHomeFolderPath + "/Applications";
		}
		return programFolder;
	}
	
	public String getApplicationPreferencesFolder()
	{
		String prefsFolder = null;	
		
		try {
			prefsFolder = FileManager.findFolder(PlatformManagementFactory.kUserDomain, PlatformManagementFactory.ksMacFolderCodeUserPreferences, true);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			prefsFolder = ksHomeFolderPath + "/Library/Preferences";
		}
		 
		return prefsFolder;
	}
	
	public String getTIApplicationPreferencesFolder()
	{
		String prefsFolder = null;
		
		try {
			prefsFolder = FileManager.findFolder(PlatformManagementFactory.kUserDomain, PlatformManagementFactory.ksMacFolderCodeUserPreferences, true);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			prefsFolder = ksHomeFolderPath + "/Library/Preferences";
		}
		
		// Appends APP_SUBFOLDER to the preferences folder without creating it.
		return prefsFolder + APP_SUBFOLDER;
	}
	
	public String getLegacyNavDBPath() {
		// No legacy Navigator database path exists on Mac, so callers must handle null.
		return null;
	}
	
	@Override
	public String getLegacyC2CDBPath() {
		// A fixed location under the home folder; unlike the Windows version, this method does not
		// consult user.local.appdata.path.
		return ksHomeFolderPath + File.separator + "Library" + File.separator + "Application Support" + File.separator + "Texas Instruments" + File.separator + "Connect-to-Class" + File.separator + "connectToClassDB";
	}
}
