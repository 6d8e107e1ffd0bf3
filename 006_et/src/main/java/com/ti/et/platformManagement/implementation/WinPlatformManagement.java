/*
 * Supplies the Windows answers to the platform interface. As in the Mac manager, each directory
 * getter defers to the base class's system property override and builds its own path only when
 * that yields null. Here the fallback comes from user.home plus "\Application Data", or from the
 * Swing FileSystemView default and home directories. The application data fallbacks are not
 * created on disk, while the documents directories are. Files are opened first with
 * CustomOpenFileProcess and, if that throws anything, with rundll32's FileProtocolHandler through
 * the base class; URLs use rundll32, and launchDefaultBrowser runs explorer.exe.
 */
package com.ti.et.platformManagement.implementation;

import com.ti.et.windows.utilities.CustomOpenFileProcess;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.util.logging.Level;

import javax.swing.filechooser.FileSystemView;

public class WinPlatformManagement extends PlatformManagementFactory {

	/**
	 * When user.local.appdata.path is unset, these legacy suffixes are appended to the parent of
	 * FileSystemView's home directory.
	 */
	private static String LEGACY_NAV_PATH = File.separator + "Local Settings" + File.separator + "Application Data" + File.separator + sTI_label + File.separator + sNavApp_label + File.separator + "navNspireDB";	
	private static String LEGACY_C2C_PATH = File.separator + "Local Settings" + File.separator + "Application Data" + File.separator + sTI_label + File.separator + sC2CApp_label + File.separator + "connectToClassDB";
	private static String locSettings_AppData_TI_FOLDER = File.separator + "Local Settings" + File.separator + "Application Data" + File.separator + sTI_label;
	
	/**
	 * Package-private; outside this package, managers come from
	 * PlatformManagementFactory.getInstance.
	 */
	WinPlatformManagement()
	{
		super();
	}
	
	WinPlatformManagement(String appName, String helpFolderName)
	{
		super(appName, helpFolderName);
	}

	public int getMaxPathLength() 
    {
		return 255;
	}

	public File getAppDataDirectory()
	{
		File appData = super.getAppDataDirectory();
		if(null == appData)
		{
			// Uses a hard-coded backslash, and the folder is returned without being created.
			String applicationData = "\\Application Data";
			String fullPath = System.getProperty("user.home") + applicationData;
			appData = new File(fullPath);
		}
		
		return appData;
	}
	
	public File getTIDataDirectory()
	{
		File appData = super.getTIDataDirectory();
		if(null == appData)
		{
			String applicationData = "\\Application Data";
			// With a home folder of C:\U this gives C:\U\Application Data\Texas Instruments, not
			// created on disk.
			String fullPath = System.getProperty("user.home") + applicationData + TI_SUBFOLDER;
			appData = new File(fullPath);
		}
		
		return appData;
	}
	
	public File getTIAppDataDirectory()
	{
		File appData = super.getTIAppDataDirectory();
		if(null == appData)
		{
			String applicationData = "\\Application Data";
			String fullPath = System.getProperty("user.home") + applicationData + APP_SUBFOLDER;
			appData = new File(fullPath);
		}
		
		return appData;
	}
	
	public File getDocumentsDirectory() 
    {
		File myDocs = super.getDocumentsDirectory();
		
		if(null == myDocs)
		{
			// Uses FileSystemView's default directory, created with mkdirs if absent and returned
			// even if that fails.
			myDocs = FileSystemView.getFileSystemView().getDefaultDirectory();
			if (!myDocs.exists()) 
			{ 
				if ( !myDocs.mkdirs() ) 
				{
					logger.severe("Directory not found: " + myDocs.getAbsolutePath());
				}
			}
		}
		return myDocs;
	}
	
	public File getTIDocumentsDirectory() 
	{
		File myDocs = super.getTIDocumentsDirectory();
		if(null == myDocs)
		{
	    	myDocs = FileSystemView.getFileSystemView().getDefaultDirectory();
	    	String appName = getMyAppName();	

	    	// Gives, for example, <default directory>\My TI App for the default name.
	    	myDocs = new File(myDocs , appName);
	    	if (!myDocs.exists()) 
			{
				if (!myDocs.mkdirs()) 
				{
					logger.severe("Directory not foud: " + myDocs.getAbsolutePath());
				}
			}
		}
		return myDocs;
	}
	
	protected String[] getExecURLOpenCmdArgs(String url)
	{
  	  return new String[] { "rundll32.exe", "url.dll,FileProtocolHandler", url } ;
	}
	
	public void open(File file) 
	{
		boolean shouldAttemptDekstopOpen = false;
		try
		{
			logger.log(Level.INFO, "About to call CustomOpenFileProcess().CustomOpenFileProcess()");
			// Both Exception and Error are caught below, so any failure of the custom opener falls
			// back to the base open.
			new CustomOpenFileProcess().createOpenFileProcess(file);
		}
		catch(Exception ex)
		{				
			shouldAttemptDekstopOpen = true;
			logger.log(Level.INFO, "Exception while calling CustomOpenFileProcess().CustomOpenFileProcess(), " + ex.getMessage());
		}
		catch(Error er)
		{
			logger.log(Level.INFO, "Error while calling CustomOpenFileProcess().CustomOpenFileProcess(), " + er.getMessage());				
			shouldAttemptDekstopOpen = true;
		}
		
		// Reached only after a failure, so a successful custom open never launches the file a
		// second time.
		if(shouldAttemptDekstopOpen)
			super.open(file);
	}
	
	protected String[] getExecFileOpenCmdArgs(String filePath)
	{
        // Shared with URLs; the base open passes this three-element array to Runtime.exec.
        String[] cmd = new String[] { "rundll32.exe", "url.dll,FileProtocolHandler", filePath };

        return cmd;
	}
	
	public String getPlatformName()
	{
		return "Win";
	}
	
	public String toString()
	{
		return "Win " + super.toString();
	}
	
	public String getCommandKeyName()
	{
		return "ctrl";
	}
	
	public File getHelpRoot() 
	{
       	Class<WinPlatformManagement> appClass = WinPlatformManagement.class;
		ProtectionDomain pDomain = appClass.getProtectionDomain();
		CodeSource codeSource = pDomain.getCodeSource();
       	URL libUrl = codeSource.getLocation();
       	File libUrlFile = null;
       	String rootPath ="";
  		try 
       	{
       		// Goes one level up from the code source location, unlike the Mac manager's two: for
       		// C:\App\lib\app.jar the root is C:\App\lib\ with a trailing separator.
       		libUrlFile = new File(libUrl.toURI().getPath());
       		rootPath = libUrlFile.getParentFile().getAbsolutePath() + File.separatorChar;
		} 
       	catch (URISyntaxException uriExcept) 
		{
			// An empty root makes the base a relative File.
			rootPath = "";
		}
       	
		File base = new File(rootPath);
		
		return null == getHelpFolderName() ? base : new File(base,getHelpFolderName());
	}
	
	public Process launchDefaultBrowser(String url) {
		
		if(url == null)
			return null;
		
		String[] cmdArray = null;
		// explorer.exe receives the URL; the Process is returned to the caller, or null when
		// launching throws.
		cmdArray = new String[] {"explorer.exe", url};
		
		Process p = null;
		try {
			p = Runtime.getRuntime().exec(cmdArray);
			return p;
		} 
		catch (Exception ex) 
		{
			logger.log(Level.WARNING, "Could not launch web browser " + p);
			ex.printStackTrace();
			return null;
		}
	}
	
	public String getProgramFilesFolder()
	{
		// Uses the ProgramFiles variable, or its fixed fallback, through the base class.
		return super.getProgramFilesFolder();
	}
	
	public String getApplicationPreferencesFolder()
	{
		String prefsFolder = System.getProperty("user.appdata.path");
		
		if(null == prefsFolder)
		{
			// Same fallback as getAppDataDirectory, returned as a String and not created.
			prefsFolder = ksHomeFolderPath + "\\Application Data";
		}
		
		return prefsFolder;
	}

	public String getTIApplicationPreferencesFolder()
	{
		String prefsFolder = System.getProperty("user.appdata.path");
		
		if(null == prefsFolder)
		{
			prefsFolder = ksHomeFolderPath + "\\Application Data";
		}
		
		return prefsFolder + APP_SUBFOLDER;
	}
	
	public String getLclSetAppDataTIFolder()
	{
		String lclSetAppData = super.getLclSetAppDataTIFolder();
		
		if(lclSetAppData != null)
			return lclSetAppData;
				
		// With a home directory of C:\A\B this gives C:\A\Local Settings\Application Data\Texas
		// Instruments.
		return  (FileSystemView.getFileSystemView().getHomeDirectory()).getParent().toString() + locSettings_AppData_TI_FOLDER; 
	}
	
	public String getLegacyNavDBPath()
	{
		// Prefer the local application data path when it is set
		String localAppDataPath = System.getProperty("user.local.appdata.path"); 
		// The local data property wins, giving <property>\Texas Instruments\TI-Nspire
		// Navigator\navNspireDB.
		if(localAppDataPath != null)
			return localAppDataPath + File.separator + sTI_label + File.separator + sNavApp_label + File.separator + "navNspireDB";
		

		// Otherwise the legacy suffix is appended to the parent of FileSystemView's home
		// directory; nothing is checked or created.
		return (FileSystemView.getFileSystemView().getHomeDirectory()).getParent().toString() + LEGACY_NAV_PATH;
	}
	
	public String getLegacyC2CDBPath()
	{
		String localAppDataPath = System.getProperty("user.local.appdata.path"); 
		if(localAppDataPath != null)
			return localAppDataPath + File.separator + sTI_label + File.separator + sC2CApp_label + File.separator + "connectToClassDB";
		

		// Same rule as the Navigator path, ending in Connect-to-Class\connectToClassDB.
		return (FileSystemView.getFileSystemView().getHomeDirectory()).getParent().toString() + LEGACY_C2C_PATH;
	}
}
