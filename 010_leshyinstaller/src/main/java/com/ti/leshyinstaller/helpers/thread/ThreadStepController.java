/*
 * Runs a fixed sequence of ThreadStep runnables one after another on its own thread, starting each
 * step's Thread and joining it before moving on. Between steps it polls the shared
 * MainFrame.installer_logic map for cancelTask, rollBack, freezeTask and status, and reads
 * BehaviorsBase.done to decide whether to advance. Progress readers use currentThread through the
 * reflective subprocess getters and getCompletedThreads. An error status stops the group.
 * Finishing every step unblocks the GUI and then either exits in silent mode or moves to
 * FinishPanel.
 */
package com.ti.leshyinstaller.helpers.thread;

import com.ti.leshyinstaller.actions.FooterPanelActions;
import com.ti.leshyinstaller.behaviors.BehaviorsBase;
import com.ti.leshyinstaller.core.SystemProperties;
import com.ti.leshyinstaller.core.SystemVariables;
import com.ti.leshyinstaller.gui.MainFrame;
import com.ti.leshyinstaller.gui.panels.InstallPanel;
import com.ti.leshyinstaller.gui.panels.UninstallPanel;
import com.ti.leshyinstaller.gui.panels.UpdatePanel;
import com.ti.leshyinstaller.helpers.callers.FileAccess;
import com.ti.leshyinstaller.helpers.gui.ImagePanel;
import com.ti.leshyinstaller.languages.SystemLanguage;

import java.lang.reflect.Field;

import javax.swing.JOptionPane;

/**
 * <code>ThreadStepController</code> runs each task step one by one 
 * 	using <code>Thread</code>. 
 * 
 * The sequence is based in a Runnable Array ({@link ThreadStep}).
 *
 */
public class ThreadStepController implements Runnable {

	/**
	 * One Thread per step, at the same index as runnableSteps; each is created in the constructor
	 * but started only by run().
	 */
	private Thread[] steps;
	private ThreadStep[] runnableSteps;
	/**
	 * Index of the step being run or just finished; the reflective getters and
	 * getCurrentProcessName read the step at this index, and it reaches steps.length after the
	 * last step's done.
	 */
	public short currentThread = 0;
	
	/**
	 * Counts the first start plus each observed done. Example with 3 steps: 1 after the first
	 * join, then 2, 3 and 4 on each done, and the fourth count ends the group because it exceeds
	 * steps.length.
	 */
	public short executedThreads =0;
	
	/**
	 * Class constructor
	 * 
	 * @param steps
	 */
	public ThreadStepController(ThreadStep[] steps) {	
		FileAccess.logInFile("\n"+FileAccess.now() + "New procedure group");
		// Clearing status first keeps an error left by an earlier group from stopping this one at
		// its first check.
		MainFrame.installer_logic.remove("status");
		MainFrame.blockGUI(true);
		this.steps = new Thread[steps.length];
		for (int i = 0; i < steps.length; i++) { 
			// Each thread is named after its step so notifyCancel can identify it.
			this.steps[i] = new Thread(steps[i], steps[i].getName());
		}
		this.runnableSteps = steps;	
	}

	/**
	 * Notifies the cancelation event and kills any living thread
	 *
	 */
	public void notifyCancel(){
		System.out.println("************** Killing threads *******************");
		for(int i=0;i<this.steps.length;i++){
			System.out.print(steps[i].getName()+" ["+steps[i].getState()+"]:"+runnableSteps[i].getDescription());
			if(this.steps[i].isAlive()){
				System.out.print(" - killing");
				// Only an interrupt is sent. A step sleeping in its freeze wait then sets
				// cancelTask and returns, while one in its 100 ms poll only logs and keeps waiting
				// for done.
				this.steps[i].interrupt();				
			}else{
				System.out.print(" - dead");
			}
			System.out.println("");
		}
		System.out.println("***************************************************");
	}
	
	/**
	 *  This method checks a variable (totalSubprocess) in the current thread-called
	 *  to determine the total subprocesses needed for the thread to complete his task.
	 * 
	 *  If you implement a custom runnable called using this class, keep using totalSubprocess
	 *  variable and this method will work well.
	 * 
	 * @return totalSubprocess (1 default)
	 */
	public int getCurrentThreadSubproceses(){
		// Returns the default of 1 whenever the lookup fails, including the silent
		// ArrayIndexOutOfBounds case once currentThread has passed the last step.
		short result =1;
		try {
	    	Class<?> c=Class.forName(runnableSteps[currentThread].getClassPath());
	        Field resultField = c.getField("totalSubprocess");       		
	        // Reads a public static short field named totalSubprocess on the class named by the
	        // step's class path; for a static field the object argument is ignored, and the value
	        // must be boxed as Short for the cast.
	        result = (Short) resultField.get(Class.forName(runnableSteps[currentThread].getClassPath()));			
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		} catch (IllegalArgumentException e) {
				e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}catch(SecurityException e){
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}catch(ArrayIndexOutOfBoundsException e){}
		return result;
	}

	/**
	 *  This method checks a variable (currentSubprocess) in the current thread-called
	 *  to determine the total currentSubprocess completed in the thread.
	 * 
	 *  If you implement a custom runnable called using this class, keep using currentSubprocess
	 *  variable and this method will work well.
	 * 
	 * @return currentSubprocess (1 default)
	 */
	public int getCurrentSubproceses(){		
		short result =1;
		try {
	    	Class<?> c=Class.forName(runnableSteps[currentThread].getClassPath());
	        Field resultField = c.getField("currentSubprocess");	      		
	        // Same lookup for currentSubprocess, which the overall calculator treats as 1-based by
	        // subtracting one.
	        result = (Short) resultField.get(Class.forName(runnableSteps[currentThread].getClassPath()));	        
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		} catch (IllegalArgumentException e) {
				e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}catch(SecurityException e){
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}catch(ArrayIndexOutOfBoundsException e){}
		return result;
	}

	/**
	 * Geth the running thread description (Translatable message)
	 * 
	 * @return description
	 */
	public String getCurrentProcessName(){
		return runnableSteps[currentThread].getDescription();
	}
	
	/**
	 * Get the completed thread quantity (Any thread who is not in NEW and
	 * 	TIMED_WAITING state is considered as completed).
	 * 
	 * @return Completed threads.
	 */
	public int getCompletedThreads(){
		int completed = 0;
		for (int i = 0; i < steps.length; i++) { 
			// A step sleeping in its poll or freeze loop is TIMED_WAITING and so not counted;
			// RUNNABLE, BLOCKED, WAITING and TERMINATED all count. Example: 5 steps with 2
			// terminated, 1 sleeping and 2 new gives 2.
			if(!steps[i].getState().toString().contains("NEW")){
				if(!steps[i].getState().toString().contains("TIMED_WAITING")){
					completed++;
				}
			}
		}
		return completed;
	}
	
	/**
	 * Counts the total threads to be called by Controller
	 * 
	 * @return Total threads to be called
	 */
	public int getTotalSteps(){
		return steps.length;
	}	
	
	/**
	 * @return true when SILENT is set and is "YES"
	 */
	private static boolean isSilent(){
		String[] silent = SystemVariables.adminPreferences.get("SILENT");
		// The preference value is the second element of the array stored under SILENT.
		return silent!=null&&silent[1].equalsIgnoreCase("YES");
	}
	
	public void run() {

			// The first step is started and joined before the loop, so the loop only ever advances
			// past a step that has already run.
			if (steps[currentThread] != null) {
				steps[currentThread].start();	
				try {
					steps[currentThread].join();
				} catch (InterruptedException e) {
					FileAccess.logInFile(FileAccess.now() + "In this task:"+e.getMessage());
				}				
				executedThreads++;
			}

		// This bound does not end the loop; every exit is a return below.
		while (currentThread <= steps.length) {
			if (MainFrame.installer_logic.get("cancelTask") != null) {				
				if (MainFrame.installer_logic.get("cancelTask").equals("cancel")) {
					FileAccess.logInFile(FileAccess.now() + "Procedures canceled by user");
					return;
				}				
			} else if (MainFrame.installer_logic.get("rollBack") != null && !MainFrame.getCurrentStageName().equals("UninstallPanel")) {				
				if (MainFrame.installer_logic.get("rollBack").equals("yes")) {					
					FileAccess.logInFile(FileAccess.now() + "Procedures canceled by user, will rollback.");
					return;
				}				
			}else if (MainFrame.installer_logic.get("freezeTask") != null) {				
				if (MainFrame.installer_logic.get("freezeTask").equalsIgnoreCase("yes")) {
					do {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							MainFrame.installer_logic.put("cancelTask", "cancel");
							return;
						}
					} while ((MainFrame.installer_logic.get("freezeTask") != null) && (MainFrame.installer_logic.get("freezeTask").equalsIgnoreCase("yes")));
				}
			}

			try {

				boolean done = BehaviorsBase.done; //force call the cross static property
				
			    Class<?> c=Class.forName(runnableSteps[currentThread].getClassPath());
			    Field resultField = c.getField("done");
			    // The step class must declare a public field named done; otherwise
			    // NoSuchFieldException ends the run with the critical error dialog unless silent.
			    resultField.get(Class.forName(runnableSteps[currentThread].getClassPath()));
				
				System.out.println("Checking: "+runnableSteps[currentThread].getDescription()+"="+done+" result="+runnableSteps[currentThread].getResult()+" status="+MainFrame.installer_logic.get("status"));
				// An error status stops the remaining steps without starting them.
				if (MainFrame.installer_logic.get("status") != null && MainFrame.installer_logic.get("status").equals("error")) {

					// A dialog is shown only when SILENT is explicitly "no".
					if(SystemVariables.adminPreferences.get("SILENT")!=null&&SystemVariables.adminPreferences.get("SILENT")[1].equalsIgnoreCase("no")){
						JOptionPane.showMessageDialog(MainFrame.parent, SystemLanguage.MAIN_CRITICAL_ERROR+" ["+runnableSteps[currentThread].getDescription()+"].", SystemProperties.INSTALLER_NAME,JOptionPane.WARNING_MESSAGE);
						System.out.println("Cancel current task");
					}else{
						System.out.println("Error detected while doing: "+runnableSteps[currentThread].getDescription());
					}
					FileAccess.logInFile(FileAccess.now()+"Remaining tasks canceled due failure in thread procedure  #"+currentThread+" in: "+runnableSteps[currentThread].getDescription());	
					MainFrame.blockGUI(false);
					if(isSilent()){
						System.out.println("Finish unsuccessfull. Exiting.");
						FooterPanelActions.getInstance().cancelAll();		
					}
					return;
				}
				
				// Advancing clears status so the next step does not start with the previous step's
				// value, then starts and joins that step on this thread.
				if (done) {
					executedThreads++;
					MainFrame.installer_logic.remove("status");
					currentThread++;
					if (currentThread < steps.length && steps[currentThread] != null) {
						System.out.println("Executing ----- Step[" + currentThread+ "]" + steps[currentThread].getName()+ "="+ runnableSteps[currentThread].getDescription());
						steps[currentThread].start();
						try {
							steps[currentThread].join();
						} catch (InterruptedException e) {
							FileAccess.logInFile(FileAccess.now() + "In this task:"+e.getMessage());
						}
					}
				}
								
				// Example with 3 steps: after the third step's done, executedThreads becomes 4 and
				// currentThread 3, so this branch runs in the same pass, before any lookup uses
				// the out-of-range index.
				if (executedThreads > steps.length) {	
					ImagePanel currentPanel = null;
						for(int i=0;i<MainFrame.installer_options.size();i++){
							if (MainFrame.installer_options.get(i).equals("new")) {
								currentPanel = InstallPanel.parent;
								break;
							}else if (MainFrame.installer_options.get(i).equals("update")) {
								currentPanel = UpdatePanel.parent;
								break;
							}
							else if (MainFrame.installer_options.get(i).equals("remove")) {
								currentPanel = UninstallPanel.parent;
								break;
							}						
						}				
					FileAccess.logInFile(FileAccess.now()+"End of procedure group completed successfully.");
						if (MainFrame.overallThread != null) {
							// Interrupts the progress thread kept in MainFrame before the stage
							// changes.
							MainFrame.overallThread.interrupt();
						}
						if (currentPanel != null) {
							currentPanel.updateUI();
						}
						MainFrame.blockGUI(false);
						// Silent runs close through cancelAll instead of showing FinishPanel.
						if(isSilent()){
							System.out.println("Finish successfull. Exiting.");
							FooterPanelActions.getInstance().cancelAll();
							return;
						}else{
							MainFrame.changeStage(MainFrame.getStageIndexByName("FinishPanel"),false,false);
							return;
						}						
					}

			} catch (SecurityException e){
				FileAccess.logInFile(FileAccess.now()+e.getMessage());
				if(!isSilent()){
					JOptionPane.showMessageDialog(MainFrame.parent, SystemLanguage.MAIN_CRITICAL_ERROR, SystemProperties.INSTALLER_NAME,JOptionPane.WARNING_MESSAGE);
				}
				return;
			} catch (NoSuchFieldException e) {
				FileAccess.logInFile(FileAccess.now()+e.getMessage());
				if(!isSilent()){
					JOptionPane.showMessageDialog(MainFrame.parent, SystemLanguage.MAIN_CRITICAL_ERROR, SystemProperties.INSTALLER_NAME,JOptionPane.WARNING_MESSAGE);
				}
				return;
			} catch(IllegalArgumentException e){
				FileAccess.logInFile(FileAccess.now()+e.getMessage());
				if(!isSilent()){
					JOptionPane.showMessageDialog(MainFrame.parent, SystemLanguage.MAIN_CRITICAL_ERROR, SystemProperties.INSTALLER_NAME,JOptionPane.WARNING_MESSAGE);
				}
				return;
			} catch (IllegalAccessException e) {
				FileAccess.logInFile(FileAccess.now()+e.getMessage());
				if(!isSilent()){
					JOptionPane.showMessageDialog(MainFrame.parent, SystemLanguage.MAIN_CRITICAL_ERROR, SystemProperties.INSTALLER_NAME,JOptionPane.WARNING_MESSAGE);
				}
				return;
			} catch (ClassNotFoundException e) {
				FileAccess.logInFile(FileAccess.now()+e.getMessage());
				if(!isSilent()){
					JOptionPane.showMessageDialog(MainFrame.parent, SystemLanguage.MAIN_CRITICAL_ERROR, SystemProperties.INSTALLER_NAME,JOptionPane.WARNING_MESSAGE);
				}
				return;
			}
			try {
				// Polls once a second; an interrupt here ends the run after logging.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				FileAccess.logInFile(FileAccess.now()+e.getMessage());
				return;
			}
		}
	}
}
