package com.ti.eps.pxconnect.ext;

import com.ti.eps.pxconnect.util.PlatformManagementHelper;

import java.io.File;

/**
 * A modifiable version of {@link PlatformManagementHelper}, where the preferences and
 * logs folder is configurable at runtime.
 * 
 * @see PlatformManagementHelper
 */
class ConfigurablePlatformManagementHelper extends PlatformManagementHelper
{
	public ConfigurablePlatformManagementHelper(File preferencesFolder)
	{
		// A trailing separator is appended so callers can concatenate file names directly.
		this.preferencesFolder = preferencesFolder.getAbsolutePath() + File.separatorChar;
	}

	public String getApplicationPreferencesFolder()
	{
		return preferencesFolder;
	}

	public String getApplicationLogsFolder()
	{
		// Example: preferences folder "/p/" gives "/p/Logs/".
		String logsFolder = preferencesFolder + "Logs" + File.separatorChar;
		File logsFolderFile = new File(logsFolder);
		// The folder is created on demand; a failed mkdirs is ignored and the path is still
		// returned.
		if(!logsFolderFile.exists())
		{
			logsFolderFile.mkdirs();
		}

		return logsFolder;
	}

	private String preferencesFolder = null;
}
