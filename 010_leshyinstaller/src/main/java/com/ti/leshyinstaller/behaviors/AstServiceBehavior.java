/*
 * Installs or starts a Windows service named astcc when the previously installed application
 * version is 1.7 or lower. The version string is cut down to its first two digits. When the
 * service binary is absent it is extracted from the jar into System32, and sc query output decides
 * whether to create and start the service or only start it. On other systems, or with no previous
 * version, it just sets done and returns it.
 */
package com.ti.leshyinstaller.behaviors;

import com.ti.leshyinstaller.actions.SelectorPanelActions;
import com.ti.leshyinstaller.helpers.callers.ConsoleExecutor;
import com.ti.leshyinstaller.helpers.callers.FileAccess;

import java.io.File;
import java.util.Vector;

public class AstServiceBehavior extends BehaviorsBase {

    public static Object astServiceTask() {
        // done is a static field shared by every behavior subclass, so it is reset here before any
        // work begins.
        AstServiceBehavior.done = false;
        // The service is only for Windows.
        if (FileAccess.isOSWindows()) {
            FileAccess.logInFile("\n" + FileAccess.now() + "Installing service: AstSrv...");

            String version = SelectorPanelActions.getPreviousApplicationVersion();
            if (version != null && !version.equals("")) {
                // Dots are removed and at most two leading digits kept: 1.7.2 becomes 172, then
                // 17, which passes the check below, while 2.0 becomes 20 and is skipped. A
                // non-numeric result makes parseInt throw NumberFormatException.
                version = version.replace(".", "");
                if (version.length() >= 2) {
                    version = version.substring(0, 2);
                }
                int verNumber = Integer.parseInt(version);
                if (verNumber <= 17) {
                    FileAccess.logInFile(FileAccess.now() + "Old version is under 1.7, will install service: AstSrv.");
                    File servicePath = new File(System.getenv("WINDIR") + System.getProperty("file.separator") + "System32" + System.getProperty("file.separator") + "AstSrv.exe");
                    Vector<String> result = ConsoleExecutor.consoleExecuteRetrieve("sc query astcc");
                    boolean notFound = false;
                    boolean isRunning = false;
                    // The scan stops at the first line containing 1060, which marks the service as
                    // not found; a RUNNING line seen before that marks it as running.
                    for (int i = 0; i < result.size(); i++) {
                        if (result.get(i).contains("1060")) {
                            notFound = true;
                            break;
                        }
                        if (result.get(i).contains("RUNNING")) {
                            isRunning = true;
                        }
                    }
                    // Either a missing binary or an unknown service leads to a fresh create; the
                    // binary is extracted only when the file itself is missing.
                    if (!servicePath.exists() || notFound) {
                        FileAccess.logInFile("Service not found installing new...");
                        if (!servicePath.exists()) {
                            FileAccess.extractFileFromJAR("com/ti/leshyinstaller/resources/AstSrv.exe", servicePath.getAbsolutePath());
                        }
                        ConsoleExecutor.consoleExecute("sc create astcc binPath= \"" + servicePath.getAbsolutePath() + "\" start= demand error= normal");
                        ConsoleExecutor.consoleExecute("sc start astcc");
                        ConsoleExecutor.consoleExecute("sc query astcc");
                    } else {
                        if (!isRunning) {
                            ConsoleExecutor.consoleExecute("sc start astcc");
                            ConsoleExecutor.consoleExecute("sc query astcc");
                        }
                    }
                } else {
                    FileAccess.logInFile(FileAccess.now() + "Old version is greater than 1.7, will not install AstSrv.");
                }
            }
        }
        //Installation finished
        AstServiceBehavior.done = true;
        //Return done task
        return AstServiceBehavior.done;
    }
}
