/*
 * Estimates whether the install destination has room for the selected pack. isHDSizeEnough adds up
 * byte lengths from the main configuration: one for each application key of the current pack, then
 * the pack's shared files, then extras. It adds ConnLib and diagnostics-tool sizes only when
 * needToInstallConnLib or needToInstallTIDiagnostics returns true. Those two methods probe the
 * Windows registry, or files under the Mac Library and Applications folders, and compare versions
 * through VersioningComparator. The estimate stays in the singleton's requiredSize field for
 * getRequiredSize to read later. Failures are reported by writing "error" into the shared
 * installer_logic status.
 */
package com.ti.leshyinstaller.actions;

import at.jta.Key;
import at.jta.RegistryErrorException;
import at.jta.Regor;

import com.ti.leshyinstaller.behaviors.TIDiagnosticToolBehavior;
import com.ti.leshyinstaller.behaviors.UninstallBehaviors;
import com.ti.leshyinstaller.core.SystemProperties;
import com.ti.leshyinstaller.core.SystemVariables;
import com.ti.leshyinstaller.gui.MainFrame;
import com.ti.leshyinstaller.helpers.callers.FileAccess;
import com.ti.leshyinstaller.helpers.callers.VersioningComparator;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.StringTokenizer;

public class DestinationPanelActions {
    /**
     * Eagerly created single instance; with the private constructor below, getInstance is the only
     * way to reach it, so every caller shares one requiredSize.
     */
    private static DestinationPanelActions destinationPanelActions = new DestinationPanelActions();

    private DestinationPanelActions(){}

    /**
     * Its units depend on how far the last isHDSizeEnough call got: 0 before any call, and raw
     * bytes if it stopped early. After a full run it holds megabytes including the 5 MB margin,
     * scaled on Mac 10.6.
     */
    private float requiredSize = 0;
    
    public float getRequiredSize() {
        return requiredSize;
    }

    public static DestinationPanelActions getInstance(){
        return destinationPanelActions;
    }

    /**
     * Returns true only when free space strictly exceeds the estimate plus a 5 MB margin. Free
     * space includes the current apps' size for an update. A non-numeric length value makes
     * Long.parseLong throw NumberFormatException, which is not caught here.
     */
    public boolean isHDSizeEnough(){
        try{
            // Reset so a repeated call does not add to the previous run's total, which may already
            // be in megabytes.
            requiredSize = 0;
            Enumeration<String> e = SystemVariables.applicationsPack.get(MainFrame.installer_logic.get("packName")).keys();
            //we find the size for each application
            float applicationLenght = 0;
            while(e.hasMoreElements()){
                String key = e.nextElement();
                if(key.contains("application")){//if is application
                    // The suffix is the text between the first '[' and the last ']', with spaces
                    // turned into underscores. For example, key "application[My App]" reads
                    // "length.My_App" and "length.specific.My_App".
                    String tempAppName = key.substring(key.indexOf("[")+1, key.lastIndexOf("]")).replace(" ", "_");
                    System.out.println(tempAppName);
                    // A missing or empty property adds nothing, so an application without a
                    // configured length counts as zero bytes.
                    if(SystemProperties.CONFIGURATION_MAIN.getProperty("length."+tempAppName)!=null &&
                            !SystemProperties.CONFIGURATION_MAIN.getProperty("length."+tempAppName).equals("")){
                        requiredSize+=Long.parseLong(SystemProperties.CONFIGURATION_MAIN.getProperty("length."+tempAppName));
                        System.out.println("application="+requiredSize);
                    }
                    // The specific length is a second, independent amount added on top of the
                    // general one; either may be absent.
                    if(SystemProperties.CONFIGURATION_MAIN.getProperty("length.specific."+tempAppName)!=null &&
                            !SystemProperties.CONFIGURATION_MAIN.getProperty("length.specific."+tempAppName).equals("")){
                        requiredSize+=Long.parseLong(SystemProperties.CONFIGURATION_MAIN.getProperty("length.specific."+tempAppName));
                        System.out.println("specific="+requiredSize);
                    }
                }
            }
            //we find the space needed for the files common to the pack
            String tempPackName = MainFrame.installer_logic.get("packName").replace(" ", "_");
            // Shared pack files use the pack name with spaces turned into underscores, e.g. pack
            // "Pack A" reads "length.Pack_A".
            if(SystemProperties.CONFIGURATION_MAIN.getProperty("length."+tempPackName)!=null &&
                    !SystemProperties.CONFIGURATION_MAIN.getProperty("length."+tempPackName).equals("")){
                requiredSize+=Long.parseLong(SystemProperties.CONFIGURATION_MAIN.getProperty("length."+tempPackName));
                System.out.println("common="+requiredSize);
            }
            // Snapshot of applications plus shared pack files, taken before extras and support
            // tools; it is credited back to free space further down for each "update" option.
            applicationLenght=requiredSize;
            //we add the needed space for extras
            if(SystemProperties.CONFIGURATION_MAIN.getProperty("length.extras")!=null &&
                    !SystemProperties.CONFIGURATION_MAIN.getProperty("length.extras").equals("")){
                requiredSize+=Long.parseLong(SystemProperties.CONFIGURATION_MAIN.getProperty("length.extras"));
                System.out.println("extras="+requiredSize);
            }
            //we check if connLib needs update and if so add the needed space, and remove the space already used
            if(needToInstallConnLib() && SystemProperties.CONFIGURATION_MAIN.getProperty("length.ConnLib")!=null &&
                    !SystemProperties.CONFIGURATION_MAIN.getProperty("length.ConnLib").equals("")){
                requiredSize+=Long.parseLong(SystemProperties.CONFIGURATION_MAIN.getProperty("length.ConnLib"));
                // On Windows, a fixed byte constant is added and the size of any existing CommLib
                // folder under COMMONPROGRAMFILES is subtracted. Other systems only subtract the
                // existing folder under /Library/Application Support. With no folder present,
                // nothing is subtracted.
                if(FileAccess.isOSWindows())
                    requiredSize += 79081472L - (new File(System.getenv("COMMONPROGRAMFILES")+"\\TI Shared\\CommLib").exists()?FileAccess.getFileSize(new File(System.getenv("COMMONPROGRAMFILES")+"\\TI Shared\\CommLib")):0L);
                else{
                    String commlibFolder = System.getProperty("file.separator")+"Library"+System.getProperty("file.separator")+"Application Support"+System.getProperty("file.separator")+"TI Education"+System.getProperty("file.separator")+"CommLib";
                    requiredSize -= new File(commlibFolder).exists()?FileAccess.getFileSize(new File(commlibFolder)):0;
                }
                System.out.println("connlib="+requiredSize);
            }
            //we check if TIDiagnostic needs update and if so add the needed space, and remove the space already used
            if(needToInstallTIDiagnostics() && SystemProperties.CONFIGURATION_MAIN.getProperty("length.TIDiagnostics")!=null &&
                    !SystemProperties.CONFIGURATION_MAIN.getProperty("length.TIDiagnostics").equals("")){
                requiredSize += Long.parseLong(SystemProperties.CONFIGURATION_MAIN.getProperty("length.TIDiagnostics"));
                if(FileAccess.isOSWindows())
                    requiredSize += 79081472L - (new File(URLDecoder.decode(SystemProperties.DEFAULT_INSTALL_PATH+"\\TI-Diagnostics", "UTF-8")).exists()?FileAccess.getFileSize(new File(URLDecoder.decode(SystemProperties.DEFAULT_INSTALL_PATH+"\\TI-Diagnostics", "UTF-8"))):0L);
                else{
                    requiredSize -= new File("/Applications/TI-Diagnostic.App").exists()?FileAccess.getFileSize(new File("/Applications/TI-Diagnostic.App")):0;
                }
                System.out.println("diagnostics="+requiredSize);
            }
            //the free space needed is recorded
            if(!new File(URLDecoder.decode(SystemProperties.INSTALL_PATH, "UTF-8")).getParentFile().exists()){
                return false;
            }else{
                float freeSpace = 0;
                // applicationLenght is added once per "update" entry in installer_options; with no
                // such entry only the real free space counts.
                for (int i = 0; i<MainFrame.installer_options.size(); i++){
                    if(MainFrame.installer_options.get(i).equals("update")) {
                        freeSpace += applicationLenght;
                    }
                }
                freeSpace += FileAccess.getFreePathSpace(URLDecoder.decode(SystemProperties.INSTALL_PATH, "UTF-8"));
                
                // Worked example: 524,288,000 free bytes divided by 1024 twice gives 500 MB.
                freeSpace = (float) (((double)freeSpace)/1024); //passes Bytes to KiloBytes
                freeSpace = (float) (((double)freeSpace)/1024); //passes KiloBytes to MegaBytes
                FileAccess.logInFile("------------------------- Real space ");
                FileAccess.logInFile("------------------------- Free space :" + freeSpace + "MB");
                // The 5 MB margin is added in bytes before conversion. For example, an estimate of
                // 10,485,760 bytes becomes 15,728,640, which is 15 MB, so 500 MB free passes.
                requiredSize = requiredSize + 5*1024*1024;//+5MB
                requiredSize = (float) (((double)requiredSize)/1024); //passes Bytes to KiloBytes
                requiredSize = (float) (((double)requiredSize)/1024); //passes KiloBytes to MegaBytes
                FileAccess.logInFile("------------------------- Estimated : " + requiredSize + "MB");
                //For Mac 10.6 calibration of units due to its "non international" measurement unit.
                if(!FileAccess.isOSWindows() && System.getProperty("os.version").contains("10.6")){
                    freeSpace = (float) (freeSpace * 1.048576);
                    requiredSize = (float) (requiredSize * 1.048576);
                    FileAccess.logInFile("------------------------- Mebibyte convertion (Mac 10.6) ");
                    FileAccess.logInFile("------------------------- Free space: " + freeSpace + "MiB");
                    FileAccess.logInFile("------------------------- Estimated : " + requiredSize + "MiB");
                }
                // Strict comparison: free space exactly equal to the estimate counts as not
                // enough.
                return freeSpace > requiredSize;
            }
        }
        catch (UnsupportedEncodingException e) {
            FileAccess.logInFile(FileAccess.now()+"Error in:"+e.getLocalizedMessage());
            MainFrame.installer_logic.put("status", "error");
            return false;
        }
    }

    /**
     * True when ConnLib is not installed. False when its version can't be read or the registry
     * fails. Otherwise the answer follows the VersioningComparator result.
     */
    private boolean needToInstallConnLib(){
        if(FileAccess.isOSWindows()){
            try {
                Regor regAccess = new Regor();
                Key connLibKey = regAccess.openKey(Regor.HKEY_LOCAL_MACHINE, "SOFTWARE\\Texas Instruments\\ConnectivityLib");
                // A missing or invalid registry key means ConnLib is absent, so it must be
                // installed.
                if(connLibKey==null || !connLibKey._isValidKey()){return true;}
                else{
                    // The probe handle is closed, and a fresh handle to the same key is opened and
                    // passed straight to readValueAsString to read Version.
                    regAccess.closeKey(connLibKey);
                    String installedConnLibVersion = regAccess.readValueAsString(regAccess.openKey(Regor.HKEY_LOCAL_MACHINE, "SOFTWARE\\Texas Instruments\\ConnectivityLib"), "Version");
                    // An existing key with no Version value counts as not needing install, unlike
                    // the diagnostics check, which returns true there.
                    if(installedConnLibVersion==null || installedConnLibVersion.equals("")){ return false; }
                    else{
                        // Installed version first, configured version second. A result of -1
                        // requires install; 0 requires it only when navnet.jar is missing under
                        // CommLib; any other result does not.
                        int evaluationResult = VersioningComparator.compareDotVersions(installedConnLibVersion, SystemProperties.CONFIGURATION_MAIN.getProperty("connlib.version"));
                        if(evaluationResult == -1) return true;
                        else if(evaluationResult == 0){
                            if(!new File(System.getenv("COMMONPROGRAMFILES")+"\\TI Shared\\CommLib\\1\\NavNet\\navnet.jar").exists()){
                                return true;
                            }
                            else return false;
                        }
                        else return false;
                    }
                }
            }
            catch (RegistryErrorException e1) {
                // A registry failure flags the shared status as error and skips ConnLib instead of
                // forcing it.
                FileAccess.logInFile(FileAccess.now()+"Error in: "+e1.getLocalizedMessage());
                MainFrame.installer_logic.put("status","error");
                return false;
            }
        }
        else{
            // On non-Windows systems the installed build comes from build.info in the shared
            // CommLib folder; if that file is absent, install is needed.
            File connLibInfo = new File("/Library/Application Support/TI Education/CommLib/1/NavNet/build.info");
            if(!connLibInfo.exists()) return true;
            else{
                String infoContents = FileAccess.getContents(connLibInfo);
                // Lines are split on \n. If several lines contain buildnumber=, the last one wins,
                // and its value is everything after the first '=', e.g. "buildnumber=1234" gives
                // "1234".
                StringTokenizer st = new StringTokenizer(infoContents, "\n");
                String installedConnLibVersion = null;
                while(st.hasMoreTokens()){
                    String tempLine = st.nextToken();
                    if(tempLine.contains("buildnumber=")) installedConnLibVersion= tempLine.substring(tempLine.indexOf("=")+1);
                }
                if(installedConnLibVersion==null || installedConnLibVersion.equals("")) return false;
                // Argument order is reversed from the Windows branch: configured build first,
                // installed build second. Any result below 1 returns true.
                int evaluationResult = VersioningComparator.compareUndotVersions(SystemProperties.CONFIGURATION_MAIN.getProperty("connlib.version"), installedConnLibVersion);
                if(evaluationResult < 1) return true;
                else if(evaluationResult == 0){
                	String tempName = "/Library/Application Support/TI Education/CommLib/1/NavNet/AppMuxServerLauncher.App";
                	if(!new File(tempName).exists())
                		tempName = "/Library/Application Support/TI Education/CommLib/1/NavNet/AppMuxServerLauncher.app";
                    if(!new File(tempName+"/Contents/Resources/Java/navnet.jar").exists()){
                        return true;
                    }
                    else return false;
                }
                else return false;
            }
        }
    }
    
    /**
     * True when the tool is missing, when CurrentVersion is empty, or when comparing it with
     * diagnostic.version yields less than 1. Registry errors and NumberFormatException flag status
     * error and return false.
     */
    private boolean needToInstallTIDiagnostics() {
        if(FileAccess.isOSWindows()){
            try {
                Regor regAccess = new Regor();
                Key diagnosticKey = regAccess.openKey(Regor.HKEY_LOCAL_MACHINE, "SOFTWARE\\Texas Instruments\\DiagnosticsTool");
                if(diagnosticKey==null || !diagnosticKey._isValidKey()){return true;}
                else{
                    regAccess.closeKey(diagnosticKey);
                    String tidiagVersion = regAccess.readValueAsString(regAccess.openKey(Regor.HKEY_LOCAL_MACHINE, "SOFTWARE\\Texas Instruments\\DiagnosticsTool"), "CurrentVersion");
                    if(tidiagVersion==null || tidiagVersion.equals("")) return true;
                    else{
                        int evaluationResult = VersioningComparator.compareDotVersions(tidiagVersion, SystemProperties.CONFIGURATION_MAIN.getProperty("diagnostic.version"));
                        if(evaluationResult >= 1) return false;
                        else return true;
                    }
                }
            }
            catch (RegistryErrorException e1) {
                MainFrame.installer_logic.put("status","error");
                FileAccess.logInFile(FileAccess.now() + e1.getMessage());
                return false;
            } catch (NumberFormatException e) {
                MainFrame.installer_logic.put("status","error");
                FileAccess.logInFile(FileAccess.now() + e.getMessage());
                return false;
            }
        }
        else{
            // On Mac, TIDiagnosticToolBehavior supplies the installed version; null means the tool
            // is not installed, so it is needed.
            String installedVersion = TIDiagnosticToolBehavior.getMacInstalledVersion();
            if(installedVersion==null) {
                return true;
            }
            int evaluationResult = VersioningComparator.compareDotVersions(installedVersion, SystemProperties.CONFIGURATION_MAIN.getProperty("diagnostic.version"));
            if(evaluationResult < 1) return true;			
            else return false;
        }
    }

    /**
     * Sums the on-disk size of the current pack's applications found through UninstallBehaviors.
     * As a side effect, outside silent mode it points SystemProperties.INSTALL_PATH at their
     * folder.
     */
    @Deprecated
	private long getPreviousApllicationSize(){
        long totalSize = 0;
        Enumeration<String> e = SystemVariables.applicationsPack.get(MainFrame.installer_logic.get("packName")).keys();
        String SDFName="";
        Enumeration<String> e2;
        // A first pass over the same keys takes the first value of the key equal to "sdf",
        // ignoring case; SDFName stays empty when there is none.
        e2 = SystemVariables.applicationsPack.get(MainFrame.installer_logic.get("packName")).keys();
        while(e2.hasMoreElements()){
            String temp = e2.nextElement();
            if(temp.equalsIgnoreCase("sdf")){
                SDFName = SystemVariables.applicationsPack.get(MainFrame.installer_logic.get("packName")).get(temp).get(0);
                break;
            }
        }
        while(e.hasMoreElements()){
            String key = e.nextElement();
            if(FileAccess.isOSWindows()){
                // On Windows only keys containing "registryKey" are measured; on other systems
                // only keys containing "application".
                if(key.contains("registryKey")){//if is application
                    for(int app = 0; app < SystemVariables.applicationsPack.get(MainFrame.installer_logic.get("packName")).get(key).size(); app++){                        
                        String source = "";
                        source = UninstallBehaviors.getInstalledApplicationPath(key,SDFName);
                        if(source!=null && !source.equals("")){
                            if(new File(source).exists()){
                                try {
                                    // When SILENT's second field is "NO", INSTALL_PATH is
                                    // overwritten, URL-encoded, with the found application's
                                    // parent folder; the last match processed wins.
                                    if(SystemVariables.adminPreferences.get("SILENT")[1].equalsIgnoreCase("NO") && FileAccess.isOSWindows()){
                                        SystemProperties.INSTALL_PATH = URLEncoder.encode(new File(source).getParentFile().getAbsolutePath(), "UTF-8");
                                        FileAccess.logInFile(FileAccess.now() + "Install path at:"+SystemProperties.INSTALL_PATH);
                                    }
                                } catch (UnsupportedEncodingException e1) {
                                    FileAccess.logInFile(FileAccess.now()+"Error in:"+e1.getLocalizedMessage());}
                                totalSize += FileAccess.getFileSize(new File(source));
                            }
                        }
                    }
                }

            }
            else
                if(key.contains("application") ){//if is application
                    for(int app = 0; app < SystemVariables.applicationsPack.get(MainFrame.installer_logic.get("packName")).get(key).size(); app++){
                        String source = "";
                        source = UninstallBehaviors.getInstalledApplicationPath(key,SDFName);
                        if(source!=null && !source.equals("")){
                            // The path is cut back to the folder before its last '/', e.g.
                            // "/Applications/Foo.App/x" becomes "/Applications/Foo.App", and that
                            // folder is measured.
                            source = source.substring(0, source.lastIndexOf("/"));
                            if(new File(source).exists()){
                                try {
                                    if(SystemVariables.adminPreferences.get("SILENT")[1].equalsIgnoreCase("NO")){
                                        SystemProperties.INSTALL_PATH = URLEncoder.encode(source, "UTF-8");
                                        FileAccess.logInFile(FileAccess.now() + "Install path at:"+SystemProperties.INSTALL_PATH);
                                    }
                                } catch (UnsupportedEncodingException e1) {
                                    FileAccess.logInFile(FileAccess.now()+"Error in:"+e1.getLocalizedMessage());}
                                totalSize += FileAccess.getFileSize(new File(source));
                            }
                        }
                    }
                }
        }
        return totalSize;
    }
}
