package com.ti.leshyinstaller.helpers.thread;

import com.ti.leshyinstaller.behaviors.BehaviorsBase;
import com.ti.leshyinstaller.gui.MainFrame;
import com.ti.leshyinstaller.helpers.callers.FileAccess;
import com.ti.leshyinstaller.helpers.callers.Reflexion;

/**
 * <code>ThreadStep</code> is the runnable thread, which holds the needed 
 * 	data for a procedure step to be executed in thread mode, also calls to
 * 	Reflexion class to handle the method call.
 * 
 *
 */
public class ThreadStep implements Runnable {

	private String name;
	private String description = "";
	private String classPath = "";
	private String function = "";
	private Object[] parameters;
	private Object result = null;
	private boolean outer = true;

	/**
	 * Class constructor
	 * 
	 * @param threadname
	 * 	- thread name
	 * @param description
	 * 	- description
	 * @param classPath
	 * 	- class path
	 * @param function
	 * 	- function to call
	 * @param parameters
	 * 	- parameters needed
	 */
	public ThreadStep(String threadname, String description, String classPath,
			String function, Object[] parameters){
		this.name = threadname;
		this.description = description;
		this.classPath = classPath;
		this.function = function;
		this.parameters = parameters;
	}
	
	/**
	 * Class constructor
	 * 
	 * @param threadname
	 * @param description
	 * @param classPath
	 * @param function
	 * @param parameters
	 * @param outer
	 */
	public ThreadStep(String threadname, String description, String classPath,
			String function, Object[] parameters, boolean outer){
		this.outer = outer;
		this.name = threadname;
		this.description = description;
		this.classPath = classPath;
		this.function = function;
		this.parameters = parameters;
	}
	
	/**
	 * Class constructor
	 * 
	 * @param threadname
	 * 	- runnable name
	 * @param description
	 * 	- description
	 */
	public ThreadStep(String threadname, String description){
		this.name = threadname;
		this.description = description;		
	}

	public void run() {
		// The target method is invoked synchronously first; the loops below only hold this thread
		// alive until the behaviour reports completion.
		this.setResult(Reflexion.reflectionCall(null,
				classPath, function, null, parameters));
		// Outer steps wait on BehaviorsBase.done and inner steps on BehaviorsBase.innerDone, so
		// nested calls do not end the enclosing step early.
		if(outer){
			while (!BehaviorsBase.done) {
				if (MainFrame.installer_logic.get("freezeTask") != null && MainFrame.installer_logic.get("freezeTask").equalsIgnoreCase("yes")) {
					do {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							MainFrame.installer_logic.put("cancelTask", "cancel");
							return;
						}
					} while (MainFrame.installer_logic.get("freezeTask") != null && MainFrame.installer_logic.get("freezeTask").equalsIgnoreCase("yes"));
				}		

				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					FileAccess.logInFile(FileAccess.now() + "Task interrupted in: "+this.classPath+" -> "+this.function);
				} // wait until no finished
			}	
		}else{
			while (!BehaviorsBase.innerDone) {
				if (MainFrame.installer_logic.get("freezeTask") != null && MainFrame.installer_logic.get("freezeTask").equalsIgnoreCase("yes")) {
					do {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							MainFrame.installer_logic.put("cancelTask", "cancel");
							return;
						}
					} while (MainFrame.installer_logic.get("freezeTask") != null && MainFrame.installer_logic.get("freezeTask").equalsIgnoreCase("yes"));
				}		

				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					FileAccess.logInFile(FileAccess.now() + "Task interrupted in: "+this.classPath+" -> "+this.function);
				} // wait until no finished
			}
		}
	}

	/**
	 * Set the execution result
	 * 
	 * @param result
	 */
	public void setResult(Object result) {
		this.result = result;
	}
	
	/**
	 * Gets the execution result
	 * 
	 * @return
	 */
	public Object getResult() {
		return this.result;
	}
	
	/**
	 * Gets the description
	 * 
	 * @return
	 */
	public String getDescription(){
		return this.description;
	}
	
	/**
	 * Gets the class path
	 * 
	 * @return
	 */
	public String getClassPath(){
		return this.classPath;
	}
	
	/**
	 * Gets the name assigned to the thread
	 * 
	 * @return
	 */
	public String getName(){
		return this.name;
	}
	
}
