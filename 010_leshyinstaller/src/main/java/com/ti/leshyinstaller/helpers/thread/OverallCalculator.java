/*
 * Polls the shared installer state every half second and turns the step controller's progress into
 * a percentage on the overall bar of whichever install, update or uninstall panel is showing. The
 * constructor picks that panel from MainFrame.installer_options. run() then combines the
 * controller's subprocess counts and completed-thread count with the panel's single-task bar. It
 * stops on cancel, an error status, a missing panel or a bar at 100, and while freezeTask is yes
 * it waits without updating.
 */
package com.ti.leshyinstaller.helpers.thread;

import com.ti.leshyinstaller.gui.MainFrame;
import com.ti.leshyinstaller.gui.panels.InstallPanel;
import com.ti.leshyinstaller.gui.panels.UninstallPanel;
import com.ti.leshyinstaller.gui.panels.UpdatePanel;
import com.ti.leshyinstaller.helpers.gui.ImagePanel;

/**
 * <code>OverallCalculator</code> is special thread class that calculates the current overall progress.
 * 
 *
 */
public class OverallCalculator implements Runnable {

	private ThreadStepController controller;
	private ImagePanel panelOnScreen = null;
	private boolean keepCalcullating=true;

	/**
	 * Class constructor
	 * 
	 * @param controller
	 */
	public OverallCalculator(ThreadStepController controller) {
		this.controller = controller;
		this.keepCalcullating = true;
		// There is no break, so if the list holds several of new, update and remove, the last
		// match decides the panel; with none, panelOnScreen stays null and run() exits at once.
		for(int i=0;i<MainFrame.installer_options.size();i++){
			if (MainFrame.installer_options.get(i).equals("new")) {
				this.panelOnScreen = InstallPanel.parent;
			}else if (MainFrame.installer_options.get(i).equals("update")) {
				this.panelOnScreen = UpdatePanel.parent;
			}
			else if (MainFrame.installer_options.get(i).equals("remove")) {
				this.panelOnScreen = UninstallPanel.parent;
			}
		}
	}
	
	/**
	 * Sets the end sate of the calculator
	 * 
	 * @param state
	 */
	public void setEndState(boolean state){
		// Only true resets the label and bar to 0; false leaves the panel untouched.
		if(state){
			if (this.panelOnScreen != null) {
				this.panelOnScreen.lblCurrentFile.setText("");
				this.panelOnScreen.prgOverallStatus.setValue(0);
				this.panelOnScreen.updateUI();	
			}
		};
	}

	public void run() {
		while (keepCalcullating&&this.panelOnScreen != null && (MainFrame.installer_logic.get("status") == null || !MainFrame.installer_logic.get("status").equals("error"))&& this.panelOnScreen.prgOverallStatus.getValue() != 100)
		{	
			if (MainFrame.installer_logic.get("cancelTask") != null) {
				if (MainFrame.installer_logic.get("cancelTask").equals("cancel")) {
					return;
				}
			} else if(MainFrame.installer_logic.get("freezeTask")!=null){
				if(MainFrame.installer_logic.get("freezeTask").equalsIgnoreCase("yes")){
					do{
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							// An interrupt while frozen is recorded as a cancel in the shared map,
							// so other loops polling cancelTask stop too.
							MainFrame.installer_logic.put("cancelTask", "cancel");
							return;
						}
					}while(MainFrame.installer_logic.get("freezeTask")!=null&&MainFrame.installer_logic.get("freezeTask").equalsIgnoreCase("yes"));
				}
			}
			
		int valueSingle=0;
		if(MainFrame.installer_logic.get("rollBack")!=null&&MainFrame.installer_logic.get("rollBack").equals("yes")){
			// During rollback the single-task bar is read inverted, e.g. 30 becomes 70.
			valueSingle = 100-this.panelOnScreen.prgSingleTaskStatus.getValue();
		}else{
			valueSingle = this.panelOnScreen.prgSingleTaskStatus.getValue();
		}
		int processAverage = 0;

			if (controller.getCurrentThreadSubproceses() > 0) {
				 // Example: 4 subprocesses, on the 2nd at 50 gives ((2-1)*100+50)/4 = 37.
				 processAverage = (((controller.getCurrentSubproceses()-1)*100)+valueSingle)/controller.getCurrentThreadSubproceses();
			}
			if (processAverage > 100)
				processAverage = 100;
			// Example: average 37, 3 completed threads of 5 steps gives (37+200)/5 = 47, truncated
			// by integer division.
			int overallProcess = (processAverage+ (controller.getCompletedThreads() - 1) * 100) / controller.getTotalSteps();			
			this.panelOnScreen.prgOverallStatus.setValue(overallProcess);			
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
			MainFrame.installer_logic.put("cancelTask", "cancel");	
			return;
			}
		}
	}
}
