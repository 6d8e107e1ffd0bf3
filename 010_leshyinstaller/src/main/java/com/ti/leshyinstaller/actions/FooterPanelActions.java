package com.ti.leshyinstaller.actions;

import com.ti.leshyinstaller.core.SystemProperties;
import com.ti.leshyinstaller.gui.MainFrame;
import com.ti.leshyinstaller.helpers.callers.FileAccess;
import com.ti.leshyinstaller.helpers.xml.XMLGetter;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class FooterPanelActions {
	private static FooterPanelActions footerPanelActions = new FooterPanelActions();
	public static final int BACK = 0;
	public static final int NEXT = 1;

	private FooterPanelActions() {
	}

	public static FooterPanelActions getInstance() {
		return footerPanelActions;
	}
	
	/**
	 * Cancels the current installation
	 */
	public void cancelAll() {
		FileAccess.logInFile("Launcher closed by user");
		// The lock is removed before exiting, so a later launch is not blocked by this run.
		FileAccess.removeLock(SystemProperties.APPLICATION_NAME);
		System.exit(0);
	}

	/**
	 * Resources button handler, does nothing
	 */
	public void resourcesHit() {
	}
	
	/**
	 * Closes the application normally
	 */
	public void finishHit() {
		FileAccess.logInFile(FileAccess.now()+"Normal close at finish -Done");
		FileAccess.removeLock(SystemProperties.APPLICATION_NAME);
		System.exit(0);
	}
	
	/**
	 * Enable or disable the possibility to move in specified direction(Back or next panel)
	 * 
	 * @param  direction
	 * @return
	 */
	public static boolean hasButton(String direction) {
		if(!MainFrame.getCurrentStageName().equals("")) {
			ArrayList<String> stageMarks = XMLGetter.getPanelStageMarks(SystemProperties.xmlMainFile, MainFrame.getCurrentStageName());
			if(stageMarks.size() > 0) {
				// An unrecognised direction leaves this at -1, so the get call below throws
				// IndexOutOfBoundsException.
				int directionOption = -1;
				if(direction.equals("back")) {
					directionOption = BACK;
				}else if(direction.equals("continue")){
					directionOption = NEXT;
				}
				// Index 0 holds the back target and 1 the next target. An empty mark means no
				// target, and a comma-separated list means the target is picked at move time, so
				// the button is reported as absent in both cases.
				if(stageMarks.get(directionOption).equals("") || stageMarks.get(directionOption).contains(",")) {
					return false;
				}
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * Move from one panel to another depending on the button hit, defined by direction
	 * 
	 * @param  direction
	 */
	public void moveInDirection(int direction) {
		ArrayList<String> stageMarks = XMLGetter.getPanelStageMarks(SystemProperties.xmlMainFile, MainFrame.getCurrentStageName());
		if(stageMarks.size() > 0) {
			// Tokens are tried in list order, and the first stage that is available and meets all
			// its show conditions wins. If none qualifies, the stage stays unchanged.
			if(stageMarks.get(direction).contains(",")) { // It has multiple panels linked to next/back button
				StringTokenizer optionalPanels = new StringTokenizer(stageMarks.get(direction), ",");
				while(optionalPanels.hasMoreTokens()) {
					String panel = optionalPanels.nextToken();
					if(MainFrame.isStageAvailable(panel)) { // Check if panel is available
						ArrayList<String> stageConditions =XMLGetter.getPanelShowConditions(SystemProperties.xmlMainFile, panel);
						boolean showAccomplished = true;
						for(int i=0; i<stageConditions.size(); i++) {
							// Show conditions are matched by position against installer_options,
							// ignoring case. A stage with no conditions always qualifies.
							if(!stageConditions.get(i).equalsIgnoreCase(MainFrame.installer_options.get(i))) {
								showAccomplished = false;
								break;
							}
						}
						if(showAccomplished) {// All conditions as required, now display panel.
							if(MainFrame.getStageIndexByName(panel)>-1) {
								// The second argument is true only for stages chosen from a
								// comma-separated list. It is false on the single-target path
								// below.
								MainFrame.changeStage(MainFrame.getStageIndexByName(panel), true, direction==BACK);
							}
							return; // We have enter and been done, exit
						}
					}
				}
			}else {
				if(MainFrame.isStageAvailable(stageMarks.get(direction))) {
					ArrayList<String> stageConditions =XMLGetter.getPanelShowConditions(SystemProperties.xmlMainFile, stageMarks.get(direction));
					boolean showAccomplished = true;
					for(int i=0; i<stageConditions.size(); i++) {
						if(!stageConditions.get(i).equalsIgnoreCase(MainFrame.installer_options.get(i))) {
							showAccomplished = false;
							break;
						}
					}
					if(showAccomplished) {// All conditions as required, now display panel.
						if(MainFrame.getStageIndexByName(stageMarks.get(direction))>-1) {
							MainFrame.changeStage(MainFrame.getStageIndexByName(stageMarks.get(direction)), false, direction==BACK);
						}
					}
					// Returns once the single target is available, whether or not its conditions
					// matched.
					return;
				}
			}
		}else {
			System.out.println("Mistaken stage values");
		}
	}
}
