package com.ti.leshyinstaller.helpers.elevation;

import com.ti.leshyinstaller.core.SystemProperties;
import com.ti.leshyinstaller.gui.MainFrame;
import com.ti.leshyinstaller.helpers.callers.FileAccess;

import javax.swing.JOptionPane;

/**
 * This class takes care of elevating the current installer process.
 * <br/>
 * <br/>
 * Also this system ensures that the process is failing if permissions aren't set accordingly.
 *
 */
public class Elevation {

    private static final String PRIVILEGED_ENV = "privileged";

    /** Relaunches the installer with elevated rights when needed or requested */
    public void checkForPriviledgeExecution(boolean rollback, String[] args) {
    	// Rollback always relaunches, even when no elevation is reported as needed.
    	final PrivilegedRunner pr = new PrivilegedRunner(!rollback);
        if (pr.isElevationNeeded() || rollback) {
            try {
                // A non-zero result is treated as failure; the exception thrown here lands in the
                // catch below, so both failure paths show the dialog and exit with -1.
                if (pr.relaunchWithElevatedRights(args) != 0) {
                    FileAccess.logInFile("Launching an installer with elevated permissions failed.");
                    throw new RuntimeException("Launching an installer with elevated permissions has failed.");
                }
                FileAccess.logInFile(FileAccess.now()+"Launching with elevation.");
                // The current process ends once the elevated copy has started.
                System.exit(0);
            } catch (Exception ex) {
                ex.printStackTrace();
                JOptionPane.showMessageDialog(MainFrame.parent, "The installer could not launch itself with administrator permissions.\n" +
                        "The installation can't continue due to insufficient permissions.",
                        SystemProperties.INSTALLER_NAME, JOptionPane.WARNING_MESSAGE);
                FileAccess.logInFile("Launching an installer with elevated permissions has failed.");
                System.exit(-1);
            }
        }
    }

    /** Checks if the installer mode is privileged or not */
	public boolean isPrivilegedMode() {
		// Either the environment variable or the system property may turn on privileged mode; the
		// match is case-sensitive and gives false when neither is set.
		return PRIVILEGED_ENV.equals(System.getenv("installer.mode"))
				|| PRIVILEGED_ENV.equals(System.getProperty("installer.mode"));
	}
}
