/*
 * Runs small VBScript programs through cscript to look up Windows special folders and to create
 * .lnk shortcuts. Each method builds the script text by concatenation and writes it to a file. It
 * then runs the script and returns either the first line of its output or the success flag from
 * ConsoleExecutor.consoleExecute.
 */
package com.ti.leshyinstaller.helpers.callers;

import com.ti.leshyinstaller.core.SystemVariables;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;

/**
 * Some VBS (Microsoft Visual Basic scripts) helpers
 */
public class VBSUtils {
	/**
	 * These are folder names that WshShell.SpecialFolders accepts; pass one as folder to
	 * getSpecialFolder or as specialFolder to the four-argument createShortcut.
	 */
	public static String SF_ALLUSERSDESKTOP = "AllUsersDesktop";
    public static String SF_ALLUSERSSTARTMENU = "AllUsersStartMenu";
    public static String SF_ALLUSERSPROGRAMS = "AllUsersPrograms";
    public static String SF_ALLUSERSSTARTUP = "AllUsersStartup";
    public static String SF_DESKTOP = "Desktop";
    public static String SF_FAVORITES = "Favorites";
    public static String SF_MYDOCUMENT = "MyDocuments";
    public static String SF_PROGRAMS = "Programs";
    public static String SF_RECENT = "Recent";
    public static String SF_SENDTO = "SendTo";
    public static String SF_STARTMENU = "StartMenu";
    public static String SF_STARTUP = "Startup";

	private VBSUtils(){

	}

	public static String getSpecialFolder(String folder) {
		String result="";
		try {
			// Each call gets its own temp file name. deleteOnExit removes the file only when the
			// JVM ends, so each script stays on disk until then.
			File file = File.createTempFile("ask",".vbs");
			file.deleteOnExit();
			FileWriter fw = new java.io.FileWriter(file);

			String vbs =
					"Set WshShell = WScript.CreateObject(\"WScript.Shell\")\n"
					+ "wscript.echo WshShell.SpecialFolders(\""+folder+"\")\n"
					+ "Set WSHShell = Nothing\n";

			fw.write(vbs);
			fw.close();
			// //NoLogo suppresses the cscript banner, so the first line on stdout is the echoed
			// folder path.
			Process p = Runtime.getRuntime().exec("cscript //NoLogo " + file.getPath());
			BufferedReader input = new BufferedReader(new InputStreamReader(p.getInputStream()));
			// Only that one line is read. If there is no output, readLine gives null; on any
			// exception the method returns the empty string.
			result = input.readLine();
			input.close();
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}


	/**
	 * specialFolder here is a SpecialFolders name that the script resolves. With subFolder null
	 * the shortcut goes straight into that folder; otherwise the subfolder is appended to path and
	 * created if missing. For "Desktop", "Tools" and "App" the link becomes
	 * <Desktop>\Tools\App.lnk.
	 */
	public static boolean createShortcut(String specialFolder, String subFolder, String shortcutName, String applicationPath) {
		// chr(34) wraps the target in double quotes so that paths with spaces still resolve; the
		// icon is taken from index 0 of the target file itself.
		String vbsFileContents = "Set objShell = WScript.CreateObject(\"WScript.Shell\")" + System.getProperty("line.separator") +
								"strDesktopFolder = objShell.SpecialFolders(\""+specialFolder+"\")"+System.getProperty("line.separator")+
								(subFolder!=null?"dim filesys, folder, path" + System.getProperty("line.separator") +
										"path = strDesktopFolder & \"\\"+subFolder+"\"" + System.getProperty("line.separator") +
										"set filesys=CreateObject(\"Scripting.FileSystemObject\")" + System.getProperty("line.separator") +
										"If Not filesys.FolderExists(path) Then" + System.getProperty("line.separator") +
										"Set folder = filesys.CreateFolder(path)" + System.getProperty("line.separator") +
										"End If" + System.getProperty("line.separator")
								:"path = strDesktopFolder")+ System.getProperty("line.separator") + System.getProperty("line.separator") +
								"Set objShortCut = objShell.CreateShortcut(path & \"\\"+shortcutName+".lnk\")" + System.getProperty("line.separator") +
								"objShortCut.TargetPath = chr(34) & \""+applicationPath+"\" & chr(34)" + System.getProperty("line.separator") +
								"ObjShortCut.IconLocation = \""+applicationPath+", 0\""+System.getProperty("line.separator") +
								"objShortCut.Save";
		// The script always goes to the same shortcut.vbs in TEMP_DIR; if it cannot be saved,
		// nothing is run.
		if (!FileAccess.saveFile(SystemVariables.TEMP_DIR+System.getProperty("file.separator")+"shortcut.vbs", vbsFileContents))
			return false;
		// consoleExecute returns false when cscript cannot start or writes anything to stderr; the
		// script is deleted afterwards whatever the result.
		boolean result = ConsoleExecutor.consoleExecute("cscript //NoLogo "+SystemVariables.TEMP_DIR+System.getProperty("file.separator")+"shortcut.vbs");
		new File(SystemVariables.TEMP_DIR+System.getProperty("file.separator")+"shortcut.vbs").delete();
		return result;
	}
	
	
	/**
	 * Unlike the four-argument form, specialFolder is used as a literal directory path and is not
	 * resolved through SpecialFolders, so callers pass an already resolved path, such as one from
	 * getSpecialFolder. parameters becomes the shortcut's Arguments.
	 */
	public static boolean createShortcut(String specialFolder, String subFolder, String shortcutName, String applicationPath, String parameters) {
		String vbsFileContents = "Set objShell = WScript.CreateObject(\"WScript.Shell\")" + System.getProperty("line.separator") +
								(subFolder!=null?"dim filesys, folder, path" + System.getProperty("line.separator") +
										"path = \""+specialFolder+"\" & \"\\"+subFolder+"\"" + System.getProperty("line.separator") +
										"set filesys=CreateObject(\"Scripting.FileSystemObject\")" + System.getProperty("line.separator") +
										"If Not filesys.FolderExists(path) Then" + System.getProperty("line.separator") +
										"Set folder = filesys.CreateFolder(path)" + System.getProperty("line.separator") +
										"End If" + System.getProperty("line.separator")
								:"path = \""+specialFolder+"\"")+ System.getProperty("line.separator") + System.getProperty("line.separator") +
								"Set objShortCut = objShell.CreateShortcut(path & \"\\"+shortcutName+".lnk\")" + System.getProperty("line.separator") +
								"objShortCut.TargetPath = chr(34) & \""+applicationPath+"\" & chr(34)" + System.getProperty("line.separator") +
								"objShortCut.Arguments = \""+parameters+"\""+System.getProperty("line.separator") +
								"objShortCut.IconLocation = \""+applicationPath+", 0\""+System.getProperty("line.separator") +
								"objShortCut.Save";
		if (!FileAccess.saveFile(SystemVariables.TEMP_DIR+System.getProperty("file.separator")+"shortcut.vbs", vbsFileContents))
			return false;
		// The save, run and delete order is the same as in the four-argument form.
		boolean result = ConsoleExecutor.consoleExecute("cscript //NoLogo "+SystemVariables.TEMP_DIR+System.getProperty("file.separator")+"shortcut.vbs");
		new File(SystemVariables.TEMP_DIR+System.getProperty("file.separator")+"shortcut.vbs").delete();
		return result;
	}
}
