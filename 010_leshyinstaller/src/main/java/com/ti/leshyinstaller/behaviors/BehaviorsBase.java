/*
 * Holds static state shared by all behaviors: the done flags, the subprocess counters and the
 * accumulated progress. It also provides a helper that advances a progress bar after a short
 * pause.
 */
package com.ti.leshyinstaller.behaviors;

import com.ti.leshyinstaller.gui.MainFrame;

import javax.swing.JPanel;
import javax.swing.JProgressBar;

public abstract class BehaviorsBase {

    public static boolean done = false;//External access
    //For composed behaviors
    public static boolean innerDone = false;
    public static short totalSubprocess = 1;
    public static short currentSubprocess = 1;
    public static boolean subProcessEndingState = true;//True means OK, false not OK
    protected static short completed = 0;


    public static void updateProgress(int step, JProgressBar progressBar, JPanel parent) {
        try {
            Thread.sleep(5);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        // With rollBack set to yes the bar counts down from 100. Steps totalling 30 set it to 70,
        // and once completed passes 100 it is set to 0.
        int rollBackValue = (MainFrame.installer_logic.get("rollBack") != null && MainFrame.installer_logic.get("rollBack").equals("yes")) ? 100 : 0;
        progressBar.setValue((completed += step) > 100 ? rollBackValue - 100 : rollBackValue - completed);
        parent.updateUI();
    }
}
