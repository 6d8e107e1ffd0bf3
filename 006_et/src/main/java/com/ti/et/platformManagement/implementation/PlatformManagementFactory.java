/*
 * Chooses and caches the platform manager and holds the behaviour that the Mac and Windows
 * subclasses share. getInstance picks the subclass from the os.name system property and keeps
 * either one default-named instance or one instance per application name; each creation also sets
 * the static logger that the rest of the code logs through. The shared directory getters return a
 * folder only when a system property override is set (user.appdata.path, ti.app.user.home or
 * user.local.appdata.path). Otherwise they return null, so each subclass supplies its platform
 * default. open and openURL run the command arrays built by the subclasses through Runtime.exec
 * and log failures instead of throwing.
 */
package com.ti.et.platformManagement.implementation;

import com.ti.et.platformManagement.exports.IPlatformManagement;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class PlatformManagementFactory implements IPlatformManagement
{

	/**
	 * Domain codes that the Mac manager passes to FileManager.findFolder.
	 */
	static final short kSystemDomain = (short) -32766;
	static final short kLocalDomain = (short) -32765;
	static final short kNetworkDomain = (short) -32764;
	static final short kUserDomain = (short) -32763;
	static final short kClassicDomain = (short) -32762;

	/**
	 * Folder type codes packed from four-character strings by getIntFromMacOsType, used in the Mac
	 * manager's findFolder calls.
	 */
	static final int ksMacFolderCodeUserPreferences = getIntFromMacOsType("pref"); //$NON-NLS-1$
	static final int ksMacFolderCodeDocuments = getIntFromMacOsType("docs"); //$NON-NLS-1$
	static final int ksMacFolderCodeApplicationSupport = getIntFromMacOsType("asup"); //$NON-NLS-1$
	static final int ksMacFolderCodeApplication = getIntFromMacOsType("apps"); //$NON-NLS-1$
	
	/**
	 * Read once when the class loads, so later changes to user.home are not seen.
	 */
	static final String ksHomeFolderPath = System.getProperty("user.home");
	
	// Logger shared by the platform managers, set once an instance is created
	protected static Logger logger ;
	
	/**
	 * Cached by the no-argument getInstance and kept apart from the per-name map, so the two
	 * getInstance forms never return the same object.
	 */
	private static IPlatformManagement instance = null;
	public static final String APP_DOC_FOLDER_NAME_PREFIX = "My ";
	/**
	 * Used when no name or "###" is supplied; see getAppName.
	 */
	final String defaultAppName = "TI App";
	
	static final String sTI_label = "Texas Instruments";
	static final String sC2CApp_label = "Connect-to-Class";
	static final String sNavApp_label = "TI-Nspire Navigator";

	/**
	 * Built once in the constructor from the name exactly as given, e.g. \Texas Instruments\TI App
	 * on Windows; the substitution that getAppName makes for null or "###" does not apply here.
	 */
	String APP_SUBFOLDER;
	String TI_SUBFOLDER;
	
	private String appName;
	private String helpFolderName;
	
	protected PlatformManagementFactory(String appName, String helpFolderName)
	{
		this.APP_SUBFOLDER= File.separator + sTI_label + File.separator+ appName;
		this.TI_SUBFOLDER= File.separator + sTI_label;
		this.appName = appName;
		this.helpFolderName = helpFolderName;
	}
	
	protected PlatformManagementFactory()
	{
		// The no-argument form leaves helpFolderName null, so getHelpRoot yields the folder the
		// help folder would sit in.
		this.APP_SUBFOLDER= File.separator + sTI_label + File.separator + defaultAppName;
		this.TI_SUBFOLDER= File.separator + sTI_label;
		this.appName = defaultAppName;
	}
	
    /**
     * Lazily creates one manager with the default name and no help folder, then returns that same
     * object on later calls.
     */
    public static IPlatformManagement getInstance() 
    {
    	if(null == instance)
    	{
	    	if(isMac())
	    	{
	    		instance = new MacPlatformManager();
	    	}
	    	else
	    	{
	    		instance = new WinPlatformManagement();
	    	}
			// Get a logger after initializing the instance 
			logger = Logger.getLogger(instance.getClass().getName());
	    	logger.log(Level.INFO, "Created a " + instance + " instance...");
    	}
    	
    	return instance;
    }
    
    private static HashMap<String, IPlatformManagement> platformInstances = new HashMap<String, IPlatformManagement>(); 
    // Keeps one platform management instance per application name.
    public static synchronized IPlatformManagement getInstance(String appName, String helpFolderName) {
		// A later call with an appName already in the map returns the cached manager and ignores
		// its helpFolderName; a null appName is a valid HashMap key and is cached like any other.
		IPlatformManagement ipm = platformInstances.get(appName);
		if (null == ipm) {
			if (isMac()) {
				ipm = new MacPlatformManager(appName, helpFolderName);
			} else {
				ipm = new WinPlatformManagement(appName, helpFolderName);
			}
			platformInstances.put(appName, ipm);
			// Get a logger after initializing the instance
			logger = Logger.getLogger(ipm.getClass().getName());
			logger.log(Level.INFO, "Created a " + ipm + " instance...");
			logger.log(Level.INFO, "Application Name: " + appName);
			logger.log(Level.INFO, "Help folder name: " + helpFolderName);

		}
		return ipm;

	}
    
    
    public static boolean isMac()
    {
    	String os = null;
    	boolean isMac = false;
    	try
    	{
    		os = System.getProperty("os.name");
    		// Matches names starting with "Mac OS"; any other value selects the Windows manager in
    		// getInstance.
    		if(os.startsWith("Mac OS"))
    			isMac = true;
    	}
    	catch(Exception e)
    	{
    		logger.log(Level.SEVERE, e.getMessage());
    	}
    	
    	return isMac;
    }
    
    public static boolean isVista()
    {
    	String os = null;
    	boolean isVista = false;
    	try
    	{
    		os = System.getProperty("os.name");
    		// Only an os.name beginning with "Windows Vista" counts; any failure reading it yields
    		// false.
    		if(os.startsWith("Windows Vista"))
    			isVista = true;
    	}
    	catch(Exception e)
    	{ }
    	
    	return isVista;
    }
 
    
    
    public static String getNavAppTxt() 
    {
    	return "TI-Nspire Navigator";
    }
    
    
    public boolean isMacOSX()
    {
    	return isMac();
    }
    
    public boolean isWinVista()
    {
    	return isVista();
    }
    
    public File getAppDataDirectory()
	{
		File appDAta = null;
        // Null unless the user.appdata.path property is set; subclasses treat null as the signal
        // to use their platform default.
        String appDataPath = System.getProperty("user.appdata.path");
		String fullPath = "";

		if(null != appDataPath)
		{
			fullPath = appDataPath;
        	appDAta = new File(fullPath);
        	if (!appDAta.exists()) 
	        { 
        		if(!appDAta.mkdirs()) 
        		{
        			logger.severe("Directory not found: "+ appDAta);
        		}
	        }
		}

		return appDAta;
	}
    
    public File getTIDataDirectory()
	{
		File appDAta = null;
        String appDataPath = System.getProperty("user.appdata.path");
		String fullPath = "";

		if(null != appDataPath)
		{
        	// A property of /data, for example, gives /data/Texas Instruments, created with mkdirs
        	// if absent.
        	fullPath = appDataPath + TI_SUBFOLDER;
        	appDAta = new File(fullPath);
			
			if (!appDAta.exists()) 
	        { 
        		if(!appDAta.mkdirs()) 
        		{
        			logger.severe("Directory not found: "+ appDAta);
        		}
	        }
		}

		return appDAta;
	}
    
    public File getTIAppDataDirectory()
	{
		File appDAta = null;
        String appDataPath = System.getProperty("user.appdata.path");
		String fullPath = "";

		if(null != appDataPath)
		{
        	fullPath = appDataPath + APP_SUBFOLDER;
        	appDAta = new File(fullPath);
			
			if (!appDAta.exists()) 
	        { 
        		if(!appDAta.mkdirs()) 
        		{
        			logger.severe("Directory not found: "+ appDAta);
        		}
	        }
		}
		
		return appDAta;
	}
    
    public File getDocumentsDirectory() 
	{
    	File myDocuments = null;
		
    	try
    	{
    		// Unlike the data getters, this override directory is not created when it is missing.
    		if( System.getProperty("ti.app.user.home") != null )
    		{
				myDocuments = new File(System.getProperty("ti.app.user.home"));
				logger.info("Using non-standard documents directory: "+ myDocuments);
    		}
    	}
    	catch(Exception e)
    	{
    		logger.severe(e.getMessage());
    	}
    	
		return myDocuments;
	}

	public File getTIDocumentsDirectory() 
	{
    	File tiData = null;
		
    	try
    	{
    		if( System.getProperty("ti.app.user.home") != null )
    		{
    			File myDocuments = new File(System.getProperty("ti.app.user.home"));
    			logger.info("Using non-standard documents directory: "+ myDocuments);
		    	String appName = getMyAppName();	
		    	// Produces ti.app.user.home/My <name>, created with mkdir, so the override folder
		    	// itself must already exist.
		    	tiData = new File(myDocuments,appName); 
				
		        if (!tiData.exists()) 
		        { 
		        	if(!tiData.mkdir()) 
		        	{
		        		logger.severe("Directory not found: "+ tiData);
		        	}
		        }
        
    		}
    	}
    	catch(Exception e)
    	{
    		// Any exception is logged and null is returned, which makes subclasses fall back to
    		// their default.
    		logger.severe(e.getMessage());
    	}
    	
		return tiData;
	}
	
	public String getLclSetAppDataTIFolder()
	{
		String appDataPath = System.getProperty("user.local.appdata.path");
		if(appDataPath != null)
		{
			// Null when the property is unset; otherwise, for example, /local/Texas Instruments,
			// which is not created.
			appDataPath += File.separator + sTI_label;	
		} 
		
		return appDataPath;
	}	
    
    public void open(File file) 
    {
        String[] cmd = getExecFileOpenCmdArgs(file.getAbsolutePath());
        logger.log(Level.INFO, "Opening: " + file.getAbsolutePath());
        try 
        {
        	// A one-element command goes through exec(String), which splits it on whitespace;
        	// longer arrays are passed as separate arguments.
        	if(cmd.length == 1)
        		Runtime.getRuntime().exec(cmd[0]);
        	else
        		Runtime.getRuntime().exec(cmd);
        } 
        catch (IOException e) 
        {
            logger.log(Level.WARNING, "Failed to open file: " + file, e);
        }
    }

    public void openURL(String url) 
    {
        String[] cmd = getExecURLOpenCmdArgs(url);
        logger.log(Level.INFO, "Opening: " + url);
        try 
        {
            // URLs always use the array form.
            Runtime.getRuntime().exec(cmd);
        }
        catch (IOException e) 
        {
        	logger.log(Level.WARNING, "Failed to open url: " + url, e);
        }
    }
	
	public abstract int getMaxPathLength();
	
	public abstract File getHelpRoot();
	
	public abstract Process launchDefaultBrowser(String url);

	public abstract String getPlatformName();
	
	public String toString()
	{
		// Subclasses prefix "Mac " or "Win " to this class name, and getInstance logs the result.
		return PlatformManagementFactory.class.getName();
	}

	protected abstract String[] getExecFileOpenCmdArgs(String filePath);
	protected abstract String[] getExecURLOpenCmdArgs(String url);
	
	protected String getHelpFolderName() 
	{
		return helpFolderName;
	}

	String getAppName() 
	{

		String appName = this.appName;

		// Falls back to "TI App" when the name is null or the "###" value.
		if (appName == null || appName.equals("###"))
			appName = defaultAppName;
		return appName;
	}

	String getMyAppName() 
	{
		// Gives, for example, "My TI App" for the default name; the directory getters use it as
		// the documents subfolder.
		return APP_DOC_FOLDER_NAME_PREFIX + getAppName();
	}

	public static int getIntFromMacOsType(String typeStr) 
	{
		// Any string that is not exactly four characters long maps to 0.
		if (typeStr == null || typeStr.length() != 4)
			return 0;

		int type = 0;
		byte[] bytes = typeStr.getBytes();

		// Packs the first four bytes big-endian: "abcd", with bytes 0x61 to 0x64, gives
		// 0x61626364.
		for (int i = 0; i < 4; i++) 
		{
			int t = bytes[i];
			// The mask removes sign extension, so a negative byte contributes only its low eight
			// bits.
			t = t & 0x000000ff;
			t = t << ((3 - i) * 8);

			type = type | t;
		}

		return type;
	}

	public String getProgramFilesFolder() 
	{
		String programFolder = "";

		// Reads the ProgramFiles environment variable and uses a fixed Windows path when it is
		// unset.
		programFolder = System.getenv("ProgramFiles");

		if (null == programFolder)
			programFolder = "C:\\Program Files";

		return programFolder;
	}
		
	/**
	 * Standalone check: creates a named manager with no help folder and prints its legacy
	 * Navigator path.
	 */
	public static void main(String [] args)
	{
		IPlatformManagement ipm = getInstance("damhTest", null);
		
		System.out.println(ipm.getLegacyNavDBPath());
	}
}
