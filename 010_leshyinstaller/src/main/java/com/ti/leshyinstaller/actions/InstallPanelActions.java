/*
 * Starts the install stage: the pack's configuration for the chosen pack and OS is read from the
 * main XML file, and its install steps become a ThreadStepController run on its own thread, while
 * an OverallCalculator built on that same controller runs on a second thread.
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

public class InstallPanelActions {

	private static InstallPanelActions installPanelActions = new InstallPanelActions(); 
	
	private InstallPanelActions() {
		
	}
	
	public static InstallPanelActions getInstance() {
		return installPanelActions;
	}
	
	public void startInstallation() {
		Hashtable<String, Hashtable<String,ArrayList<String>>> result = XMLGetter.getFileConfiguration(SystemProperties.xmlMainFile, "pack", SystemProperties.APPLICATION_NAME, MainFrame.installer_logic.get("packName"), MainFrame.installer_logic.get("osName"));
		// Only the first steps entry of the pack's configuration is read, and the lookup expects
		// an entry keyed by the current pack name.
		ThreadStep[] installSteps = XMLGetter.readSteps(result.get(MainFrame.installer_logic.get("packName")).get("steps").get(0), "install");
		ThreadStepController queueController = new ThreadStepController( installSteps);
		
		Thread mainThread = new Thread(queueController);
		// Stored in static MainFrame fields so the controller and both threads stay reachable
		// after this method returns.
		MainFrame.executingThreadController = queueController;
		MainFrame.executingThread = mainThread;
		
		OverallCalculator overallCalculus = new OverallCalculator(queueController);
		Thread sibblingTask = new Thread(overallCalculus);
		MainFrame.overallThread = sibblingTask;
		
		sibblingTask.start();
		mainThread.start();
	}
}
