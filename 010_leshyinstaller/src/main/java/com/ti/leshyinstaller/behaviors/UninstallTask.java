/*
 * Deletes an installed directory tree on a Swing background worker and reports progress to the
 * panel's progress bar through property-change events. The outcome is recorded under "status" in
 * the shared MainFrame.installer_logic map. doInBackground counts the entries first, calls
 * deleteDirectory recursively, removes the parent folder if it is left empty, and then fires
 * either a final "progress" of 100 or "error". The first file that cannot be deleted calls
 * error(), which sets "status" to "error". Any deleteDirectory call entered after that skips its
 * contents. When "rollBack" is "yes", the reported percent counts down instead of up.
 */
package com.ti.leshyinstaller.behaviors;

import com.ti.leshyinstaller.gui.MainFrame;
import com.ti.leshyinstaller.helpers.callers.FileAccess;
import com.ti.leshyinstaller.helpers.gui.ImagePanel;
import com.ti.leshyinstaller.helpers.thread.SwingWorker;
import com.ti.leshyinstaller.languages.SystemLanguage;

import java.awt.Cursor;
import java.io.File;
import java.io.IOException;

/**
 *
 *
 * <b><p>Description: </b> class to execute a task for uninstalling elements of installation.</p>
 *
 */
public class UninstallTask extends SwingWorker<Void, Void> {

    /**
     * The current file been processed.
     */
    public String currentFile = "";
    /**
     * Reset to zero at the start of each run and only passed to setProgress.
     */
    private int progress = 0;
    private String srcPath;
    /**
     * Total entries counted before deletion, used as the divisor for each percent update.
     */
    private int fileNumber = 0;
    /**
     * Raised once per deleted file and once per finished directory, so it climbs toward
     * fileNumber.
     */
    private int fileDoneNumber = 0;
    /**
     * Starts true and ends false after an IOException or a failed deleteDirectory.
     */
    boolean endState = true;
    ImagePanel parent;
    /**
     * The system temporary directory on Windows, "/tmp" otherwise.
     */
    File tempDir = new File(FileAccess.isOSWindows() ? System.getProperty("java.io.tmpdir") : "/tmp");

    public UninstallTask(String srcPath, ImagePanel currentPanel) {
        this.srcPath = srcPath;
        this.parent = currentPanel;
    }

    /**
     * Executes in background thread.
     */
    @Override
    public Void doInBackground() {
        progress = 0;
        setProgress(progress);

        FileAccess.logInFile(FileAccess.now() + "Executing task to uninstall: " + srcPath);
        parent.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        // Clears any "error" left by an earlier run; otherwise the check in deleteDirectory would
        // skip every entry.
        MainFrame.installer_logic.put("status", "-");
        File srcDir = new File(srcPath);
        if (srcDir.exists()) {
            try {
                System.out.println("Starting");
                // Counted before anything is removed, because the percent at each deletion divides
                // by this total.
                fileNumber = FileAccess.countFilesAndDirectories(srcDir);
                endState = deleteDirectory(srcDir);
                // The parent folder is removed only when nothing else is left in it, so a folder
                // shared with other content is kept.
                if (new File(srcDir.getParent()).list().length == 0) {
                    new File(srcDir.getParent()).delete();
                }
                System.out.println("Done in:" + endState);
                if (endState) {
                    MainFrame.installer_logic.put("status", "ok");
                }
            } catch (IOException e) {
                error();
                endState = false;
                FileAccess.logInFile(FileAccess.now() + e.getLocalizedMessage());
                return null;
            }
        } else {
            // A missing folder counts as success and the bar jumps straight to 100.
            endState = true;
            parent.prgSingleTaskStatus.firePropertyChange("progress", getProgress(), 100);
            FileAccess.logInFile(FileAccess.now() + "No folder found, might be manually erased or not installed when rollBack task was called.");
        }

        if (!endState) {
            parent.prgSingleTaskStatus.firePropertyChange("error", false, true);
        } else {
            parent.prgSingleTaskStatus.firePropertyChange("progress", getProgress(), 100);
            MainFrame.installer_logic.put("status", "ok");
        }
        return null;
    }

    /**
     * Recursively deletes all files and directories in the specified source
     * directory.
     *
     * @param path source directory path.
     * @return false if process encounters any error, true otherwise.
     */
    private boolean deleteDirectory(File path) {
        if (path.exists()) {
            // Once "status" reads "error", this directory's contents are left untouched and the
            // method returns true.
            if (MainFrame.installer_logic.get("status") == null || !MainFrame.installer_logic.get("status").equalsIgnoreCase("error")) {
                File[] files = path.listFiles();
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        // A failure inside a subdirectory is reported through error() and the
                        // "error" status rather than through this call's result.
                        deleteDirectory(files[i]);
                    } else {
                        // Set before the delete so it names the file being processed, including
                        // one whose delete fails.
                        currentFile = files[i].getAbsolutePath();
                        if (!files[i].delete()) {
                            error();
                            return false;
                        }
                        fileDoneNumber++;
                        // Percent is 100*fileDoneNumber/fileNumber in integer math. For example, 3
                        // of 10 gives 30, or 100-30=70 in rollback mode.
                        parent.prgSingleTaskStatus.firePropertyChange("progress", getProgress(), MainFrame.installer_logic.get("rollBack") != null && MainFrame.installer_logic.get("rollBack").equals("yes") ? 100 - (100 * fileDoneNumber) / fileNumber : (100 * fileDoneNumber) / fileNumber);
                    }
                }
                // The directory itself counts as one done entry, matching the count taken in
                // doInBackground.
                fileDoneNumber++;
                // Succeeds only if every child was removed, since File.delete cannot remove a
                // non-empty directory.
                return (path.delete());
            }
        }
        return true;
    }

    /**
     * Executes in event dispatch thread, at the end of the process.
     */
    @Override
    public void done() {
        parent.setCursor(null); //turn off the wait cursor
        // Lets listeners of the progress bar react to the end of the task.
        parent.prgSingleTaskStatus.firePropertyChange("done", 100, 100);
    }

    /**
     * Executes in event dispatch thread on error.
     *
     */
    public void error() {
        parent.setCursor(null); //turn off the wait cursor
        // On a user cancel, the label shows the localized rollback text instead of the current
        // file.
        if (MainFrame.installer_logic.get("cancelTask") != null && MainFrame.installer_logic.get("cancelTask").equals("cancel")) {
            parent.lblCurrentFile.setText(SystemLanguage.tags.getString("dialog.FinishCongratulations.rollBack.text"));
        }
        // Re-fires the current value so the bar stays where the failure happened.
        parent.prgSingleTaskStatus.firePropertyChange("progress", getProgress(), getProgress());
        parent.prgSingleTaskStatus.firePropertyChange("error", false, true);
        System.out.println("Error called");
        // Read by deleteDirectory to stop descending into further directories.
        MainFrame.installer_logic.put("status", "error");
        parent.updateUI();

    }
}
