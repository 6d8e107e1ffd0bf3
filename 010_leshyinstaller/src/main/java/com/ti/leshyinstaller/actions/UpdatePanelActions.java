/*
 * Starts the update steps for the selected pack on background threads. It reads the pack's
 * configuration from the main XML file using the pack and OS names in installer_logic, then builds
 * the steps tagged update from the first steps entry. Those steps go to a ThreadStepController,
 * and the controller and its thread are stored in MainFrame static fields. A second thread runs
 * OverallCalculator on the same controller and is started before the step thread; the method
 * returns without waiting for either.
 */
package com.ti.leshyinstaller.actions;

import com.ti.leshyinstaller.core.SystemProperties;
import com.ti.leshyinstaller.gui.MainFrame;
import com.ti.leshyinstaller.helpers.thread.OverallCalculator;
import com.ti.leshyinstaller.helpers.thread.ThreadStep;
import com.ti.leshyinstaller.helpers.thread.ThreadStepController;
import com.ti.leshyinstaller.helpers.xml.XMLGetter;

import java.util.ArrayList;
import java.util.Hashtable;

public class UpdatePanelActions {

    private static UpdatePanelActions updatePanelActions = new UpdatePanelActions();

    private UpdatePanelActions() {
    }

    public static UpdatePanelActions getInstance() {
        return updatePanelActions;
    }

    public void startUpdate() {
        Hashtable<String, Hashtable<String, ArrayList<String>>> result = XMLGetter.getFileConfiguration(SystemProperties.xmlMainFile, "pack", SystemProperties.APPLICATION_NAME, MainFrame.installer_logic.get("packName"), MainFrame.installer_logic.get("osName"));
        ThreadStep[] updateSteps = XMLGetter.readSteps(result.get(MainFrame.installer_logic.get("packName")).get("steps").get(0), "update");
        ThreadStepController queueController = new ThreadStepController(updateSteps);
        Thread mainThread = new Thread(queueController);
        MainFrame.executingThreadController = queueController;
        MainFrame.executingThread = mainThread;

        OverallCalculator overallCalculus = new OverallCalculator(queueController);
        Thread sibblingTask = new Thread(overallCalculus);
        MainFrame.overallThread = sibblingTask;
        sibblingTask.start();

        mainThread.start();
    }
}
