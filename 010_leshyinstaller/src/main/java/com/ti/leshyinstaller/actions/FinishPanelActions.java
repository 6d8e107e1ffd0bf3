/*
 * Handles the installer's last step: launching an installed application and recording how the run
 * ended. openHit builds the application path from the URL-encoded INSTALL_PATH. It starts the
 * application through a batch file on Windows or the open command elsewhere, then ends the JVM
 * after releasing the application lock. setExitStatus maps the first new, update or remove choice
 * and the shared status and rollBack flags to a numeric code. It writes that code, with the
 * installed application paths, to installer.status in the temp folder.
 */
package com.ti.leshyinstaller.actions;

import com.ti.leshyinstaller.core.SystemProperties;
import com.ti.leshyinstaller.core.SystemVariables;
import com.ti.leshyinstaller.gui.MainFrame;
import com.ti.leshyinstaller.helpers.callers.FileAccess;
import com.ti.leshyinstaller.languages.SystemLanguage;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.JOptionPane;

public class FinishPanelActions {
    /**
     * Single eager instance reached through getInstance; the class keeps no other state.
     */
    private static FinishPanelActions finishPanelActions = new FinishPanelActions();

    private FinishPanelActions(){}

    public static FinishPanelActions getInstance(){
        return finishPanelActions;
    }

    public void openHit(String applicationName){
        Process proc = null;
        String applicationPath;
        try {
            // For example, an install path decoding to C:\Apps and name "Foo" gives
            // C:\Apps\Foo\Foo.exe on Windows, and /Applications with "Foo" gives
            // /Applications/Foo.App elsewhere.
            applicationPath = URLDecoder.decode(SystemProperties.INSTALL_PATH, "UTF-8") + System.getProperty("file.separator") + applicationName + (FileAccess.isOSWindows()?System.getProperty("file.separator") + applicationName + ".exe":".App");
        } catch (UnsupportedEncodingException e1) {
            FileAccess.logInFile(FileAccess.now()+"Error:"+e1.getLocalizedMessage());
            // When SILENT's second field is not "NO", the message is printed instead of shown in a
            // dialog; every error branch below follows the same rule.
            if(SystemVariables.adminPreferences.get("SILENT")[1].equalsIgnoreCase("NO")){
                JOptionPane.showMessageDialog(MainFrame.parent, SystemLanguage.FOOTER_LAUNCH_ERROR, SystemProperties.INSTALLER_NAME, JOptionPane.WARNING_MESSAGE);
            }else{
                System.out.println(SystemLanguage.FOOTER_LAUNCH_ERROR);
            }
            return;
        }
        String runtimeCommand = "";
        String[] runtimeCommandMac = null;
        if(!FileAccess.isOSWindows()){
            // The array form is what gets executed; the space-joined string is built only so the
            // log shows the command.
            runtimeCommandMac = new String[]{"open",applicationPath};
            for (String s : runtimeCommandMac) {
                runtimeCommand += s + " ";
            }
        } else{
            // On Windows the quoted application path is written into launch.bat in TEMP_DIR, and
            // that batch file, itself quoted, is run, so paths containing spaces stay intact.
            FileAccess.saveFile(SystemVariables.TEMP_DIR + "\\launch.bat", "\"" + applicationPath + "\"");
            runtimeCommand = "\""+SystemVariables.TEMP_DIR + "\\launch.bat\"";
        }
        if(runtimeCommand != null && !runtimeCommand.equals("")){
            try{
                FileAccess.logInFile("\n"+FileAccess.now()+"Launching instruction call: " + runtimeCommand);
                if(FileAccess.isOSWindows())
                    proc = Runtime.getRuntime().exec(runtimeCommand);
                else
                    proc = Runtime.getRuntime().exec(runtimeCommandMac);
            }
            catch (IOException e){
                // A launch failure releases the lock and ends the installer with exit code -1.
                FileAccess.logInFile(FileAccess.now()+e.toString());
                if(SystemVariables.adminPreferences.get("SILENT")[1].equalsIgnoreCase("NO")){
                    JOptionPane.showMessageDialog(MainFrame.parent, SystemLanguage.FOOTER_LAUNCH_ERROR, SystemProperties.INSTALLER_NAME, JOptionPane.WARNING_MESSAGE);
                }else{
                    System.out.println(SystemLanguage.FOOTER_LAUNCH_ERROR);
                }
                FileAccess.removeLock(SystemProperties.APPLICATION_NAME);
                System.exit(-1);
            }
            // Once a process has started, the installer releases the lock and exits with 0, so
            // nothing after this block runs on success.
            if(proc!=null){
                FileAccess.removeLock(SystemProperties.APPLICATION_NAME);
                System.exit(0);
            }
        } 
        else{
            FileAccess.logInFile(FileAccess.now()+" Can't launch null or empty commands");
            if(SystemVariables.adminPreferences.get("SILENT")[1].equalsIgnoreCase("NO")){
                JOptionPane.showMessageDialog(MainFrame.parent, SystemLanguage.FOOTER_LAUNCH_ERROR, SystemProperties.INSTALLER_NAME, JOptionPane.WARNING_MESSAGE);
            }else{
                System.out.println(SystemLanguage.FOOTER_LAUNCH_ERROR);
            }
            System.exit(-1);
        }
        // Reached only if proc stayed null without an exception being thrown.
        FileAccess.removeLock(SystemProperties.APPLICATION_NAME);
    }

    /**
     * Codes: new gives 1, or 0 on error; update gives 3, or -2 on error. Remove gives 2 with
     * rollBack "yes" and 5 otherwise, or -3 on error in either case. Only the first of these
     * options found in installer_options counts; with none, the code stays 0.
     */
    public void setExitStatus(){
        int exitStatus = 0;
        for (int i = 0; i < MainFrame.installer_options.size(); i++){
            if(MainFrame.installer_options.get(i).equals("new")){
                if(MainFrame.installer_logic.get("status")!=null && MainFrame.installer_logic.get("status").equals("error"))
                    exitStatus = 0;
                else
                    exitStatus = 1;
                break;
            } else if(MainFrame.installer_options.get(i).equals("update")){
                if(MainFrame.installer_logic.get("status")!=null && MainFrame.installer_logic.get("status").equals("error"))
                    exitStatus = -2;
                else
                    exitStatus = 3;
                break;
            } else if(MainFrame.installer_options.get(i).equals("remove")){
                if(MainFrame.installer_logic.get("rollBack")!=null && MainFrame.installer_logic.get("rollBack").equals("yes")){
                    if(MainFrame.installer_logic.get("status")!=null && MainFrame.installer_logic.get("status").equals("error"))
                        exitStatus = -3;
                    else
                        exitStatus = 2;
                }else{
                    if(MainFrame.installer_logic.get("status")!=null && MainFrame.installer_logic.get("status").equals("error"))
                        exitStatus = -3;
                    else
                        exitStatus = 5;
                }
                break;
            }
        }
        Enumeration<String> tags = SystemVariables.applicationsPack.get(MainFrame.installer_logic.get("packName")).keys();
        ArrayList<String> application = new ArrayList<String>();
        while(tags.hasMoreElements()){
            String key = tags.nextElement();
            if(key.contains("application")){
                try {
                    // Each entry is "[Name]" plus the full executable path, with Name cut between
                    // the first '[' and the first ']'. Key "application[Foo]" with C:\Apps gives
                    // "[Foo]C:\Apps\Foo\Foo.exe"; on Mac it gives "[Foo]/Applications/Foo.App".
                    application.add("[" + key.substring(key.indexOf("[")+1, key.indexOf("]")) + "]" + URLDecoder.decode(SystemProperties.INSTALL_PATH, "UTF-8") + (FileAccess.isOSWindows() ? System.getProperty("file.separator") + key.substring(key.indexOf("[") + 1, key.indexOf("]")):"") + System.getProperty("file.separator") + key.substring(key.indexOf("[") + 1, key.indexOf("]")) + (FileAccess.isOSWindows()?".exe":".App"));
                } catch (UnsupportedEncodingException e) {
                    FileAccess.logInFile(FileAccess.now()+"Error in:"+e.getLocalizedMessage());
                    // A decoding failure forces the code to 0, which also keeps the application
                    // list out of the status file.
                    exitStatus = 0;							
                }
            }
        }
        String installedApplications = "installedApplications=";
        // The list is written only for successful new or update runs. The trailing comma is
        // removed, and with no applications the value stays empty.
        if(exitStatus == 1 || exitStatus == 3){
            for(int app=0; app < application.size(); app++){
                installedApplications += application.get(app)+",";
            }
            if(application.size() > 0){
                installedApplications = installedApplications.substring(0, installedApplications.lastIndexOf(","));
            }
        }
        // Backslashes are doubled on Windows, so C:\Apps is written as C:\\Apps.
        if(FileAccess.isOSWindows())
            installedApplications = installedApplications.replace("\\","\\\\");
        // The file holds two lines, e.g. "finalState=3" followed by
        // "installedApplications=[Foo]C:\\Apps\\Foo\\Foo.exe".
        FileAccess.saveFile(SystemVariables.TEMP_DIR + System.getProperty("file.separator") + "installer.status", "finalState=" + exitStatus + System.getProperty("line.separator") + installedApplications);
    }
}
