/*
 * Installs, upgrades and removes the diagnostics tool on Windows and macOS by queuing named step
 * methods that a background controller runs one at a time. Entry methods such as
 * installDiagnosticTools and uninstallDiagnosticsTool decide which steps are needed, on Windows by
 * comparing the shipped version with a registry value and on macOS with the bundle's Info.plist,
 * and hand the list to ProcedureHelperController. Steps and controller share only static state:
 * innerDone, subProcessEndingState, done and the MainFrame.installer_logic map with its status,
 * cancel and freeze entries. Asynchronous steps return null and leave innerDone false until their
 * task's listener reports progress 100 or an error, so the controller keeps polling before it
 * starts the next step. On Windows the install also writes registry values, a properties file
 * listing detected vendor software and Start menu shortcuts.
 */
package com.ti.leshyinstaller.behaviors;

import at.jta.Key;
import at.jta.RegistryErrorException;
import at.jta.Regor;

import com.ti.leshyinstaller.actions.SelectorPanelActions;
import com.ti.leshyinstaller.core.SystemProperties;
import com.ti.leshyinstaller.core.SystemVariables;
import com.ti.leshyinstaller.gui.MainFrame;
import com.ti.leshyinstaller.gui.panels.FooterPanel;
import com.ti.leshyinstaller.gui.panels.InstallPanel;
import com.ti.leshyinstaller.gui.panels.UninstallPanel;
import com.ti.leshyinstaller.gui.panels.UpdatePanel;
import com.ti.leshyinstaller.helpers.callers.ConsoleExecutor;
import com.ti.leshyinstaller.helpers.callers.FileAccess;
import com.ti.leshyinstaller.helpers.callers.VBSUtils;
import com.ti.leshyinstaller.helpers.callers.VersioningComparator;
import com.ti.leshyinstaller.helpers.gui.ImagePanel;
import com.ti.leshyinstaller.helpers.thread.ThreadStep;
import com.ti.leshyinstaller.languages.SystemLanguage;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Performs the TI-Diagnostic install and uninstall actions. Uses
 * procedures from the behaviors base or defines its own functions to proceed.
 * 
 */
public class TIDiagnosticToolBehavior extends BehaviorsBase {

	/**
	 * Panel that will be displayed in the screen, depends on the
	 * selected option
	 */

	static ImagePanel currentPanel = null;

	/**
	 * Register the accepted registry keys for versions and TI-Diagnostics
	 * mapping version between TI-SmartViews that can handle the same registry
	 * key but different software name.
	 */
	private static Hashtable<String, String[]> diagnosticsRegistryEquivalences = new Hashtable<String, String[]>();

	/**
	 * Listed the constants for the hash.
	 */
	private static final byte EQUIVALENCE = 0, GREATER_VERSION = 1,
			SHORTCUT_NAME = 2;
	/**
	 * Holds the object to return by this class ( it will inherit results,
	 * errors, etc.)
	 */
	static Object result = null;

	/**
	 * Adds equivalences for versions and TI-Smartviews
	 * */
	static {
		// <registryKey, {id, minimum software version, shortcut names}>
		diagnosticsRegistryEquivalences.put("TI-Nspire", new String[] { "33",
				"1.7", "TI-Nspire,TI-Nspire Student Software" });
		// Each value array is indexed by EQUIVALENCE, GREATER_VERSION and SHORTCUT_NAME; the third
		// element holds comma-separated shortcut base names that createShortcuts tries in order
		// until a matching .lnk file exists.
		diagnosticsRegistryEquivalences.put("TI-Nspire CAS", new String[] {
				"34", "1.7", "TI-Nspire CAS ,TI-Nspire CAS Student Software" });
		diagnosticsRegistryEquivalences.put("TI-Nspire-TE", new String[] {
				"35", "1.7",
				"TI-Nspire-TE,TI-Nspire-TS,TI-Nspire Teacher Software" });
		diagnosticsRegistryEquivalences.put("TI-Nspire CAS-TE", new String[] {
				"36", "1.7",
				"TI-Nspire CAS-TE,TI-Nspire CAS-TS,TI-Nspire CAS Teacher Software" });
		
		// These two keys share one id and have an empty minimum version, so createPropertiesFile
		// records that id at most once, whichever key is found first, without any version check.
		diagnosticsRegistryEquivalences.put("TI-Nspire-HH", new String[] {
				"37", "", "TI-Nspire Navigator Teacher Software" });
		diagnosticsRegistryEquivalences.put("TI-Nspire CAS-HH", new String[] {
				"37", "", "TI-Nspire Navigator Teacher Software" });
		
		diagnosticsRegistryEquivalences.put("TI84PlusEmulator", new String[] {
				"38", "3.2.0.1", "TI-SmartView TI-84 Plus" });
		diagnosticsRegistryEquivalences.put("TI73Emulator", new String[] {
				"39", "3.2.0.1", "TI-SmartView TI-73" });
		diagnosticsRegistryEquivalences.put("TI-SmartView 83 Plus.fr",
				new String[] { "40", "1.1", "TI-SmartView TI-83 Plus.fr" });
		diagnosticsRegistryEquivalences.put("TISmartView TICollegePlus",
				new String[] { "41", "1.1", "TISmartViewTICollegePlus" });
		diagnosticsRegistryEquivalences.put("TI-SmartViewTI-30XProMV",
				new String[] { "42", "1.0.0.0", "TI-SmartView TI-30X Pro MV" });
		diagnosticsRegistryEquivalences.put("TI-SmartView3034", new String[] {
				"43", "1.1", "TI-SmartView TI-30X_TI-34 MV" });
		
		//Nspire in Teacher software NC version
		diagnosticsRegistryEquivalences.put("TI-Nspire-NC", new String[] {
				"48", "", "TI-Nspire Navigator Teacher Software for Networked Computers" });
		// Same pattern as the pair above: a shared id with an empty minimum, so only one of these
		// entries reaches the properties file.
		diagnosticsRegistryEquivalences.put("TI-Nspire CAS-NC", new String[] {
				"48", "", "TI-Nspire Navigator Teacher Software for Networked Computers" });

		// Unlike the shared-id pairs, this entry has a non-empty minimum, so it goes through the
		// version check and its id is appended even when an earlier key already added the same id.
		diagnosticsRegistryEquivalences.put("TI-Nspire Navigator", new String[] { "37", "1.7", "TI-Nspire Navigator"});
																						
	}

	/**
	 * TI-Diagnostics install task
	 * 
	 * @return null if this task creates sub processors or true/false if is not divided in
	 *         subprocedures
	 */
	public static Object installDiagnosticTools() {
		// done stays false until the controller or one of the early exits below sets it.
		done = false;

		// Search the current panel ( because this is not an individual
		// procedure ) and a multi
		// flow task.
		for (int i = 0; i < MainFrame.installer_options.size(); i++) {

			// The first option, in list order, that reads "new", "remove" or "update" picks the
			// panel; currentPanel is static, so the panel chosen here is also the one
			// installTIDiagnostics and copyJRE later report progress to.
			if (MainFrame.installer_options.get(i).equals("new")) {
				currentPanel = (InstallPanel) InstallPanel.parent;
				break;
			} else
				// In remove all task, there is an inner procedure that will As
				// like
				// uninstalling apps
				if (MainFrame.installer_options.get(i).equals("remove")) {
					currentPanel = (UninstallPanel) UninstallPanel.parent;
					break;
				} else if (MainFrame.installer_options.get(i).equals("update")) {
					currentPanel = (UpdatePanel) UpdatePanel.parent;
					break;
				}
		}
		// If currentPanel is still null, the flow ends here with an error status instead of
		// queuing steps that need a panel.
		if (currentPanel == null) {
			MainFrame.installer_logic.put("status", "error");
			done = true;
			return false;
		}
		
		FileAccess.logInFile("\n"+FileAccess.now()
				+ "TI-Diagnostics install task...");

		// A missing or empty diagnostic.version means the installer's own version is used as the
		// shipped version; createRegistryKeys applies the same fallback, so the value it writes
		// matches the one compared here.
		String shippedDiagnosticsVersion = SystemProperties.CONFIGURATION_MAIN
				.getProperty("diagnostic.version");
		// If there is version number, then it is defined, if it is not it means
		// that only TI-Diagnostics is being Installed , take it as actual
		// version
		if (shippedDiagnosticsVersion == null
				|| shippedDiagnosticsVersion.equals(""))
			// Main installer version in this case equals to TI-Diagnostics
			shippedDiagnosticsVersion = SystemProperties.APPLICATION_VERSION;

		// On Windows the installed version comes from the registry; the macOS branch below reads
		// it from the app bundle instead.
		if (FileAccess.isOSWindows()) {
			// *************************************************************************************************
			// -------------------------------------------------------------------------------------------------
			// ***************************************************************************************
			// Windows procedure to handle installation
			// -------------------------------------------------------------------------------------------------
			// *************************************************************************************************

			// The default action will be install , unless there is another
			// version of TI-Diagnostics
			// installed with grater version number.
			
			ArrayList<ThreadStep> tasks = new ArrayList<ThreadStep>();
			// doInstall is set true only when the key or its version value is missing or when the
			// comparison gives 1 (or -2, turned into 1); a caught registry or number error leaves
			// it false.
			boolean doInstall = false;
				// Check for user application folder existance and version of
				// TI-Diagnostics
				try {

					Regor regAccess = new Regor();
					// The key is opened once only to test that it exists and is valid, then closed
					// and opened again for the value read below.
					Key currentKey = regAccess.openKey(Regor.HKEY_LOCAL_MACHINE,
							"SOFTWARE\\Texas Instruments\\" + "DiagnosticsTool");
					if (currentKey == null || !currentKey._isValidKey()) {
						doInstall = true;
					} else {
						regAccess.closeKey(currentKey);
						String tidiagVersion = regAccess.readValueAsString(regAccess
								.openKey(Regor.HKEY_LOCAL_MACHINE,
										"SOFTWARE\\Texas Instruments\\"
												+ "DiagnosticsTool"),
								"CurrentVersion");
						// An existing key without a CurrentVersion value is installed over
						// directly, with no removal steps queued.
						if (tidiagVersion == null || tidiagVersion.equals(""))
							doInstall = true;
						else {

							FileAccess.logInFile(FileAccess.now() + "Shipped version:"
									+ shippedDiagnosticsVersion
									+ " - Detected version: "
									+ tidiagVersion);

							// The shipped version is passed first; only a result of 1 queues
							// removal and reinstall, and any other result apart from -2 is logged
							// as the latest version already present.
							int evaluationResult = VersioningComparator
									.compareDotVersions(
											shippedDiagnosticsVersion,
											tidiagVersion);

							// A -2 result, logged as a failed comparison, is changed to 1, so the
							// existing copy is removed and replaced rather than kept.
							if (evaluationResult == -2) {
								// Get the default behavior
								FileAccess
										.logInFile(FileAccess.now()+
												"Failing on comparission process, due a possible invalid conversion will take it as installed.");
								evaluationResult = 1;
							}

							// Removal steps are added before the install steps further down, so an
							// upgrade runs: remove key, remove files, create key, extract, copy
							// JRE, properties, shortcuts.
							if (evaluationResult == 1) {
								FooterPanel.btnEndBlockingTask
										.setVisible(false);
								FileAccess.logInFile(FileAccess.now()+
										"Removing TI-Diagnostic v"
												+ tidiagVersion);

								// Remove TID versions and key
								tasks.add(new ThreadStep(
										"Substep-1",
										"Remove TI-Diagnostic tool keys",
										"com.ti.leshyinstaller.behaviors.TIDiagnosticToolBehavior",
										"removeTIDiagnosticsKeys", null, false));

								// removePCTIDiagnostics may keep the files when other vendor
								// subkeys match its name markers; in that case it only rewrites
								// the properties file.
								tasks.add(new ThreadStep(
										"Substep-2",
										"Remove TI-Diagnostic tool",
										"com.ti.leshyinstaller.behaviors.TIDiagnosticToolBehavior",
										"removePCTIDiagnostics", null, false));

								doInstall = true;
							}

							else {
								// done is set here, yet steps are still queued: the properties and
								// shortcut steps below are added on every Windows path, so an
								// up-to-date install still gets both refreshed.
								FileAccess.logInFile(FileAccess.now()+
										"Latest version installed already.");
								// take it as quiet
								done = true;
								doInstall = false;
							}
						}
					}
				} catch (RegistryErrorException e2) {
					// A caught registry error records the error status but the properties and
					// shortcut steps are still queued; the controller runs the first one and then
					// stops at its first status check.
					MainFrame.installer_logic.put("status", "error");
					FileAccess.logInFile(FileAccess.now() + e2.getMessage());
				} catch (NumberFormatException e2) {
					MainFrame.installer_logic.put("status", "error");
					FileAccess.logInFile(FileAccess.now() + e2.getMessage());
				}

			if (doInstall) {

				// The source path is only printed here; installTIDiagnostics builds the same
				// resource path itself when it runs.
				String source = "com/ti/leshyinstaller/resources/TI-Diagnostic.zip";

				System.out.println("Install: " + source);
				// The registry key is written first, then the archive is extracted, then the JRE
				// is copied into the tool folder's jre subfolder.
				tasks.add(new ThreadStep("Substep0",
						"TI-Diagnostic tool registry keys",
						"com.ti.leshyinstaller.behaviors.TIDiagnosticToolBehavior",
						"createRegistryKeys", null, false));
				tasks.add(new ThreadStep("Substep1",
						"Install TI-Diagnostic tool",
						"com.ti.leshyinstaller.behaviors.TIDiagnosticToolBehavior",
						"installTIDiagnostics", null, false));
				tasks.add(new ThreadStep("Substep2",
						"Copy JRE to TI-Diagnostic tool",
						"com.ti.leshyinstaller.behaviors.TIDiagnosticToolBehavior",
						"copyJRE", null, false));
			}
				// Validate TID files configuration with registry
				tasks.add(new ThreadStep(
						"SubstepX1",
						"TI-Diagnostic properties",
						"com.ti.leshyinstaller.behaviors.TIDiagnosticToolBehavior",
						"createPropertiesFile", null, false));

				tasks.add(new ThreadStep(
						"SubstepX2",
						"TI-Diagnostic shortcuts",
						"com.ti.leshyinstaller.behaviors.TIDiagnosticToolBehavior",
						"createShortcuts", null, false));

				// Example counts: an upgrade queues 7 steps, a fresh install 5 and an up-to-date
				// install 2; totalSubprocess takes that count, while the controller raises
				// currentSubprocess as each step succeeds.
				if (tasks.size() > 0) {
					totalSubprocess = (short) tasks.size();
					ProcedureHelperController subcontroller = new ProcedureHelperController(
							tasks);
					// The controller is started inside another Thread, so its run method executes
					// on that new thread and this method returns null at once while the steps
					// proceed.
					Thread controller = new Thread(subcontroller);
					controller.start();
				}
			

		} else {
			// *************************************************************************************************
			// -------------------------------------------------------------------------------------------------
			// ***************************************************************************************
			// Mac procedure to handle installation
			// -------------------------------------------------------------------------------------------------
			// *************************************************************************************************
			done = false;

			// The default action will be install , unless there is another
			// version of TI-Diagnostic
			// installed with grater version number.
			ArrayList<ThreadStep> tasks = new ArrayList<ThreadStep>();
			boolean doInstall = false;
			// null comes back when no bundle is found at either path or its Info.plist lacks the
			// version key, which leads to a fresh install.
			String installedVersion = getMacInstalledVersion();
			System.out.println("Installed version:" + installedVersion);
			if (installedVersion != null) {
				// Validate versions of current application
				int evaluationResult = VersioningComparator.compareDotVersions(
						shippedDiagnosticsVersion, installedVersion);
				// As on Windows, a -2 comparison result is treated as 1, so the existing bundle is
				// removed and replaced.
				if (evaluationResult == -2) {
					// Get the default behavior
					FileAccess
							.logInFile(FileAccess.now()
									+ "Failing on comparission process, due a possible invalid conversion will take it as installed.");
					evaluationResult = 1;
				}
				if (evaluationResult == 1) {
					FooterPanel.btnEndBlockingTask.setVisible(false);
					System.out.println("UnInstall");
					// One removal step is enough on macOS since no registry keys are involved;
					// forceRemoveMacTIDiagnostics deletes the bundle without looking for other
					// applications.
					tasks.add(new ThreadStep(
							"Substep-1",
							"Remove TI-Diagnostic tool",
							"com.ti.leshyinstaller.behaviors.TIDiagnosticToolBehavior",
							"forceRemoveMacTIDiagnostics", null, false));
					doInstall = true;

				} else {
					System.out.println("Nothing");
					done = true;
					doInstall = false;

					// An up-to-date bundle returns true here without starting a controller, unlike
					// the Windows path, which still refreshes properties and shortcuts.
					return true;
				}
			} else {
				System.out.println("New");
				doInstall = true;
			}

			if (doInstall) {

				String source = "com/ti/leshyinstaller/resources/TI-Diagnostic.zip";

				System.out.println("Install: " + source);
				// On macOS no registry, JRE or shortcut steps are queued; extraction is followed
				// by a recursive permission change on the bundle.
				tasks.add(new ThreadStep("Substep+1",
						"Install TI-Diagnostic tool",
						"com.ti.leshyinstaller.behaviors.TIDiagnosticToolBehavior",
						"installTIDiagnostics", null, false));
				tasks.add(new ThreadStep("Substep+2",
						"Fix permissions for TI-Diagnostic tool",
						"com.ti.leshyinstaller.behaviors.TIDiagnosticToolBehavior",
						"fixPermissionsTIDiagnostics", null, false));


			}

			// Example counts: an upgrade queues 3 steps and a fresh install 2.
			if (tasks.size() > 0) {
				totalSubprocess = (short) tasks.size();
				ProcedureHelperController subcontroller = new ProcedureHelperController(
						tasks);
				Thread controller = new Thread(subcontroller);
				controller.start();
			}

		}

		// null signals that the work goes on in the controller thread; completion is reported
		// through done.
		return null;
	}

	
	
	
	/**
	 * Looks for the installed bundle under /Applications, first with the lower-case .app extension
	 * and then with .App, and reads CFBundleShortVersionString from its Contents/Info.plist. The
	 * plist is split into lines with the platform line separator; the line after the key holds the
	 * value, so "<string>3.1.0</string>" yields "3.1.0". Returns null when no bundle is found or
	 * the key line never appears.
	 */
	public static String getMacInstalledVersion(){

		String applicationPath=null;
		String installedVersionNumber=null;
		applicationPath = "/Applications/TI-Diagnostic.app";
		FileAccess.logInFile(FileAccess.now()+"Looking default as: " + applicationPath);
		boolean applicationInDefaultExist = (new File(applicationPath)).exists();
		// The second path differs in the case of the extension, for file systems where case
		// matters.
		if (!applicationInDefaultExist){
			applicationPath = "/Applications//TI-Diagnostic.App";
			FileAccess.logInFile(FileAccess.now()+"Looking default as: " + applicationPath);
			applicationInDefaultExist = (new File(applicationPath)).exists();
		}
			
		if (applicationInDefaultExist) {
		
			String temp;
			StringTokenizer lines;
			
			File appFile = new File(applicationPath);
			FileAccess
					.logInFile(FileAccess.now()+
							"Looking for previous installed version with the key CFBundleShortVersionString : "
							+ "\""+appFile.getAbsolutePath() + "/Contents/Info");
			lines = new StringTokenizer(FileAccess.getContents(new File(applicationPath + "/Contents/Info.plist")),
					System.getProperty("line.separator"));
			while (lines.hasMoreTokens()) {
				temp = lines.nextToken().trim();
				// The key match ignores case, and each line is trimmed first, so indentation in
				// the plist does not matter.
				if (temp.equalsIgnoreCase("<key>CFBundleShortVersionString</key>")) {
					// The version value is on the line after the key
					temp = lines.nextToken().trim();
					// The value is the whole trimmed next line with the opening and closing string
					// tags replaced by nothing.
					installedVersionNumber = temp.replaceAll("<string>", "")
							.replaceAll("</string>", "");
					FileAccess
							.logInFile(installedVersionNumber);
					break;
				}
			} // end while
		}
		return installedVersionNumber;
		
	}
	/**
	 * Recursively sets mode 755 (owner read, write and execute; everyone else read and execute) on
	 * the extracted bundle, found at the same two paths as getMacInstalledVersion. It finishes
	 * with innerDone true and returns true whether or not a bundle was found, and leaves
	 * subProcessEndingState as the previous step set it.
	 */
	public static Object fixPermissionsTIDiagnostics() {

		innerDone = false;
		
		String applicationPath=null;
		applicationPath = "/Applications/TI-Diagnostic.app";
		FileAccess.logInFile(FileAccess.now()+"Looking default as: " + applicationPath);
		boolean applicationInDefaultExist = (new File(applicationPath)).exists();
		if (!applicationInDefaultExist){
			applicationPath = "/Applications//TI-Diagnostic.App";
			FileAccess.logInFile(FileAccess.now()+"Looking default as: " + applicationPath);
			applicationInDefaultExist = (new File(applicationPath)).exists();
		}
		
		if (applicationInDefaultExist) {
			
			String [] command =  {"chmod", "-R",  "755",applicationPath };
			ConsoleExecutor.consoleExecute(command);
		}
		
		
		innerDone = true;
		return true;

	}
	
	/**
	 * Runs an UninstallTask on source joined to application with the platform file separator and
	 * blocks the calling step thread until the listener sets innerDone, polling every 150 ms. The
	 * calling step therefore returns only after the task reported 100 or an error. Only the error
	 * path sets subProcessEndingState to false; reaching 100 leaves it at its earlier value.
	 */
	private static void callToUninstall( String source,  String application) {

		innerDone = false;
		// Searches the correct container panel for reference in case an inner
		// procedure must be Initialized
		for (int i = 0; i < MainFrame.installer_options.size(); i++) {

			// Here "update" is tested before "remove", but the loop breaks on the first match, so
			// only the order of options in the list decides the panel.
			if (MainFrame.installer_options.get(i).equals("new")) {
				currentPanel = InstallPanel.parent;
				break;
			} else {
				if (MainFrame.installer_options.get(i).equals("update")) {
					currentPanel = UpdatePanel.parent;
					break;
				} else if (MainFrame.installer_options.get(i).equals("remove")) {
					currentPanel = UninstallPanel.parent;
					break;
				}

			}

		}

		// Without a panel the step fails at once with error status, a failed ending state and
		// innerDone true, so neither this method nor the controller keeps waiting.
		if (currentPanel == null) {
			MainFrame.installer_logic.put("status", "error");
			subProcessEndingState = false;
			innerDone = true;
			return;
		}
		System.out.println("Call uninstaller with" + source + System.getProperty("file.separator") + application + "->" + currentPanel);
		UninstallTask task = new UninstallTask(source
				+ System.getProperty("file.separator") + application,
				currentPanel);

		// The same listener is added to the progress bar and to the task; it reacts to the
		// "progress" and "error" property names and refreshes the panel on every event.
		PropertyChangeListener listener = new PropertyChangeListener() {

			public void propertyChange(PropertyChangeEvent evt) {

				// On a pending cancel this listener only switches the label to the localized
				// rollback text.
				if (MainFrame.installer_logic.get("cancelTask") != null
						&& MainFrame.installer_logic.get("cancelTask").equals("cancel")) {
					currentPanel.lblCurrentFile
							.setText(SystemLanguage.tags
									.getString("dialog.FinishCongratulations.rollBack.text"));
				}
				if ("progress" == evt.getPropertyName()) {
					try {
						currentPanel.prgSingleTaskStatus
								.setValue((Integer) evt.getNewValue());
						// The task's current file name is URL-decoded for display; an unsupported
						// encoding is only logged, and the progress value already set stays.
						currentPanel.lblCurrentFile.setText(URLDecoder.decode(
								task.currentFile, "UTF-8"));
						// Progress 100 is the success signal here: it resets the cursor and
						// releases the wait loop below.
						if ((Integer) evt.getNewValue() == 100) {
							currentPanel.setCursor(null);
							innerDone = true;
						}
					} catch (UnsupportedEncodingException e) {
						FileAccess.logInFile(FileAccess.now() + e.getMessage());
						e.printStackTrace();
					}
				}

				else if ("error" == evt.getPropertyName()) {
					MainFrame.installer_logic.put("status", "error");
					subProcessEndingState = false;
					innerDone = true;
				}

				currentPanel.updateUI();
			}
		};
		currentPanel.prgSingleTaskStatus.addPropertyChangeListener(listener);
		task.addPropertyChangeListener(listener);
		task.execute();
		// Completion is known here only through the listener setting innerDone, so the thread
		// polls; an interrupt during the sleep is printed and polling goes on.
		while (!innerDone) {
			try {
				Thread.sleep(150);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Class for controlling flow of InnerProcedures. This class is useful to
	 * perfom a set of recursive procedures sequentially by accesing an array of
	 * task and executing them one by one, waiting until current one is finished
	 * to executing the next. A failure in a task will release the subcontroller
	 * and every declared task will be discarded
	 */
	static class ProcedureHelperController extends Thread {

		/**
		 * One Thread per ThreadStep, named after the step and kept in the order received; each
		 * starts only after the previous one has succeeded.
		 */
		Thread[] steps;
		/**
		 * Index of the step being run; it also equals the number of steps that have succeeded so
		 * far.
		 */
		int currentThread = 0;

		/**
		 * The constructor only wraps the steps; nothing starts until run.
		 */
		public ProcedureHelperController(ArrayList<ThreadStep> tasks) {
			currentThread = 0;
			steps = new Thread[tasks.size()];
			for (int i = 0; i < tasks.size(); i++)
				steps[i] = new Thread(tasks.get(i), tasks.get(i).getName());
		}

		/**
		 * Runs the first step and joins it, then polls every 1.5 s: it stops on an inner cancel,
		 * waits while a freeze is requested, stops on error status, and moves to the next step
		 * only when innerDone and subProcessEndingState are both true. A step that returns null
		 * finishes its thread at once, so the join returns before its background task is done and
		 * the poll waits for innerDone instead. After the last step it puts status "ok" and sets
		 * done.
		 */
		public void run() {

			// Executes first thread
			if (steps[currentThread] != null) {
				// innerDone is cleared before start so that a true left by an earlier step cannot
				// let the poll advance early.
				innerDone = false;
				steps[currentThread].start();

				try {
					// join waits for the step method to return, which covers synchronous steps
					// fully and asynchronous ones only until they start their task.
					steps[currentThread].join();
				} catch (InterruptedException e1) {
					FileAccess.logInFile(FileAccess.now() + "In this task:"
							+ e1.getMessage());
				}
			}

			// Start the algorithm for executing threads
			while (currentThread <= steps.length) {

				// An "innerCancel" request ends the controller with done set and status unchanged,
				// so no further steps start.
				if (MainFrame.installer_logic.get("innerCancel") != null
						&& MainFrame.installer_logic.get("innerCancel").equals("cancel")) {
					this.interrupt();
					done = true;
					return;
				}

				// if the user record an event to freeze all the process, this
				// will ensure the threads
				// will also be frozen.

				if (MainFrame.installer_logic.get("freezeTask") != null
						&& MainFrame.installer_logic.get("freezeTask").equalsIgnoreCase(
								"yes")) {

					// While "freezeTask" is "yes" (case ignored) the controller sleeps in 500 ms
					// slices; an interrupt during the freeze becomes a "cancelTask" request and
					// ends the controller.
					do {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {

							MainFrame.installer_logic.put("cancelTask", "cancel");
							return;
						}
					} while (MainFrame.installer_logic.get("freezeTask") != null
							&& MainFrame.installer_logic.get("freezeTask")
									.equalsIgnoreCase("yes"));

				}

				// Executes the current process
				if (MainFrame.installer_logic.get("status") != null
						&& MainFrame.installer_logic.get("status").equals("error")) {

					// Any error status, set by a step or its listener, ends the controller with
					// subProcessEndingState false and done true; the remaining steps never start
					// and status is not reset to "ok".
					subProcessEndingState = false;
					done = true;
					break;

				}

				else if (innerDone && subProcessEndingState) {
					// Example: with 5 steps, currentThread moves from 0 to 1 after the first
					// success and reaches 5 after the fifth, which is not below steps.length, so
					// the else branch sets status "ok" and done.
					System.out
							.println("-------------------------------------------------Done and ok");
					// upgrade current thread
					currentThread++;

					// update progress
					currentSubprocess++;

					// execute next thread (if existant)
					if (currentThread < steps.length
							&& steps[currentThread] != null) {
						innerDone = false;
						steps[currentThread].start();

						try {
							steps[currentThread].join();
						} catch (InterruptedException e) {
							FileAccess.logInFile(FileAccess.now()
									+ "In this task:" + e.getMessage());
						}
					} else {
						// otherwise finish controller loop
						MainFrame.installer_logic.put("status", "ok");
						done = true;
						return;
					}
				}
				// Sleep between polls; an interrupt here leaves the loop without setting done.
				try {
					Thread.sleep(1500);
				} catch (InterruptedException e) {
					break;
				}
			}

		}

	}

	/********************************************
	 * TI-Diagnostics features
	 ******************************************************/
	// Windows Task: Remove TI-Diagnostics tool

	public static Object removePCTIDiagnostics() {

		// Windows removal step. It keeps the tool when any subkey of the vendor registry folder
		// contains one of two name markers, and then only rewrites the properties file; otherwise
		// it deletes the DiagnosticsTool key, removes shortcuts and runs a blocking uninstall of
		// the tool folder. It returns true when nothing is found or files are kept, false on
		// caught errors, and null once the uninstall has run; on other systems it sets done and
		// returns true.
		innerDone = false;

		if (FileAccess.isOSWindows()) {
			completed = 0;

			// Searches the correct container panel for reference in case an
			// inner
			// procedure must be Initialized
			FileAccess.logInFile("\n"+FileAccess.now()
					+ "Remove TI-Diagnostics...");
			// A local variable, so this search leaves the static currentPanel used by other steps
			// unchanged.
			ImagePanel currentPanel = null;
			for (int i = 0; i < MainFrame.installer_options.size(); i++) {

				if (MainFrame.installer_options.get(i).equals("new")) {
					currentPanel = (InstallPanel) InstallPanel.parent;
					break;
				} else {
					if (MainFrame.installer_options.get(i).equals("remove")) {
						currentPanel = (UninstallPanel) UninstallPanel.parent;
						break;
					} else if (MainFrame.installer_options.get(i).equals("update")) {
						currentPanel = (UpdatePanel) UpdatePanel.parent;
						break;
					}
				}

			}
			// No matching option fails the step with error status and innerDone true before any
			// registry access.
			if (currentPanel == null) {
				MainFrame.installer_logic.put("status", "error");
				innerDone = true;

				return false;
			}
			currentPanel.lblCurrentFile.setText("Removing  TI-Diagnostics...");
			currentPanel.updateUI();

			List<?> subkeys = null;
			try {

				Regor regAccess = new Regor();
				FileAccess
						.logInFile(FileAccess.now() + "Looking for key: "
								+ "HKEY_LOCAL_MACHINE\\Software\\Texas Instruments");
				Key key = regAccess.openKey(Regor.HKEY_LOCAL_MACHINE,
						"SOFTWARE\\Texas Instruments");
				
				if (key != null && key._isValidKey()) {
					regAccess.closeKey(key);
					subkeys = regAccess.listKeys(regAccess.openKey(
							Regor.HKEY_LOCAL_MACHINE,
							"SOFTWARE\\Texas Instruments"));
				}
					// No vendor folder means nothing to remove: the step finishes with status "ok"
					// and a full progress bar.
					if (subkeys == null) {
					FileAccess
							.logInFile(FileAccess.now()
									+ "TI-Diagnostics not found.");
					currentPanel.updateUI();
					innerDone = true;
					MainFrame.installer_logic.put("status", "ok");
					updateProgress(100, currentPanel.prgSingleTaskStatus,
							currentPanel);
					return true;
				}

				// Compare if there are some installer like TI-Nspire or
				// TI-SmartView that might
				// still using TI-Diagnostics
				boolean otherApplications = false;

				String diagnosticsVersion = "";
				// Each subkey name gets a substring test; the second marker ends with a space, so
				// only names with a space right after it count.
				for (int keyIndx = 0; keyIndx < subkeys.size(); keyIndx++) {
					
					if (subkeys.get(keyIndx).toString().contains("TI-Nspire")
							|| subkeys.get(keyIndx).toString().contains("TI-SmartView ")) {
						otherApplications = true;
						
					}
				}

				// If other applications are found, only refresh the
				// properties file and keep TI-Diagnostics installed
				if (otherApplications) {
					// Keeping the files still rewrites the properties file; createPropertiesFile
					// also sets innerDone true, which completes this step for the controller.
					FileAccess.logInFile(FileAccess.now()
							+ "Will not remove: Other viersion might keep using TI-Diagnostics - updating ");

					createPropertiesFile();
					currentPanel.updateUI();
	
					updateProgress(100, currentPanel.prgSingleTaskStatus,
							currentPanel);
					return true;
				}
				// Remove the folder and key
				else {

					// The reformatted version is used only in the log and console messages that
					// follow.
					diagnosticsVersion = getTIDiagnosticsVersion();
					FileAccess.logInFile(FileAccess.now()
							+ "Uninstalling old TI-Diagnostics v"
							+ diagnosticsVersion + "...");
					System.out.println("Uninstalling old TI-Diagnostics v"
							+ diagnosticsVersion + "...");

					// Remove the registry key
					FileAccess
							.logInFile(FileAccess.now()
									+ "Removing TI-Diagnostics registry key");
					// A failed key deletion sets the error status, yet removal goes on with the
					// shortcuts and files.
					try {

						if (regAccess.delKey(
								Regor.HKEY_LOCAL_MACHINE,
								"SOFTWARE\\Texas Instruments\\DiagnosticsTool") == -1) {

							FileAccess
									.logInFile(FileAccess.now()
											+ "Can't delete registry key for: "
											+ "SOFTWARE\\Texas Instruments\\DiagnosticsTool");
							MainFrame.installer_logic.put("status", "error");

						}

					} catch (RegistryErrorException e) {
						FileAccess
								.logInFile(FileAccess.now() + "Error in: "
										+ e.getLocalizedMessage());
						MainFrame.installer_logic.put("status", "error");
					}
					// removeShortcuts reports its own failures by setting the error status.
					removeShortcuts();
					FileAccess
							.logInFile(FileAccess.now()
									+ "Removing Connectivity Library files");

					// Remove with subprocess
					// Uninstall the current version of TI-Diagnostics;
					System.out.println("Calling uninstall");

					// The install path is URL-decoded before use, as everywhere
					// DEFAULT_INSTALL_PATH is turned into a path; this call blocks until the
					// uninstall task ends.
					callToUninstall(
							URLDecoder.decode(
									SystemProperties.DEFAULT_INSTALL_PATH,
									"UTF-8"), "TI-Diagnostics");

					return null;

				}

			} catch (RegistryErrorException e) {

				FileAccess.logInFile(FileAccess.now()
						+ e.getLocalizedMessage());
				subkeys = null;
				return false;
			} catch (UnsupportedEncodingException e) {
				FileAccess.logInFile(FileAccess.now()
						+ e.getLocalizedMessage());
				subkeys = null;
				return false;
			}

		}
		// Non windows system
		else {
			done = true;
			return true;
		}
	}

	

	

	/**
	 * Deletes the macOS bundle without checking for other applications, looking for it with the
	 * lower-case then upper-case extension and passing its parent folder and name to
	 * callToUninstall. That call blocks, so null is returned only after removal has finished. A
	 * missing bundle counts as success, so an upgrade goes on to extraction.
	 */
	public static Object forceRemoveMacTIDiagnostics() {
		innerDone = false;
		
		String applicationPath=null;
		applicationPath = "/Applications/TI-Diagnostic.app";
		FileAccess.logInFile(FileAccess.now()+"Looking default as: " + applicationPath);
		boolean applicationInDefaultExist = (new File(applicationPath)).exists();
		if (!applicationInDefaultExist){
			applicationPath = "/Applications/TI-Diagnostic.App";
			FileAccess.logInFile(FileAccess.now()+"Looking default as: " + applicationPath);
			applicationInDefaultExist = (new File(applicationPath)).exists();
		}

		if (applicationInDefaultExist) {
			File temp = new File(applicationPath);
			
			callToUninstall(temp.getParentFile().getAbsolutePath(),temp.getName());
 
			return null;

		} else {
			FileAccess.logInFile(FileAccess.now()+"Can't find application at: " +applicationPath );
			innerDone = true;
			subProcessEndingState = true;
			return true;

		}
		

	}
	
	
	/*
	 * TI-Diagnostics is removed only if no other TI-Nspire or TI-Smartview
	 * applications that might use it are found
	 * */
	public static Object checkedRemoveMacTIDiagnostics() {
		// Collects the current pack's own application names so its own bundles are not counted as
		// other users of the tool; a key such as "application[Name]" adds "Name", the text between
		// the first "[" and the first "]".
		ArrayList <String> currentAppName = new ArrayList <String>();
		Enumeration <String> e =SystemVariables.applicationsPack.get(MainFrame.installer_logic.get("packName")).keys();
		String key;
		while (e.hasMoreElements()){
			 key = e.nextElement();
			 if (key.contains("application")){
				 currentAppName.add(key.substring(key.indexOf("[")+1, key.indexOf("]")));
			 }
		}
		
		FileAccess.logInFile("\n"+FileAccess.now()
				+ "Uninstalling TI-Diagnostics Mac");

		// The panel search and application scans run only on macOS; on Windows the method just
		// sets done and returns null.
		if (!FileAccess.isOSWindows()) {
			innerDone = false;
			// Searches the correct container panel for reference in case an
			// inner
			// procedure must be Initialized

			for (int i = 0; i < MainFrame.installer_options.size(); i++) {

				if (MainFrame.installer_options.get(i).equals("new")) {
					currentPanel = (InstallPanel) InstallPanel.parent;
					break;
				} else {
					if (MainFrame.installer_options.get(i).equals("remove")) {
						currentPanel = (UninstallPanel) UninstallPanel.parent;
						break;
					} else if (MainFrame.installer_options.get(i).equals("update")) {
						currentPanel = (UpdatePanel) UpdatePanel.parent;
						break;
					}
				}

			}
			// No matching option fails the step with error status and innerDone true.
			if (currentPanel == null) {
				MainFrame.installer_logic.put("status", "error");
				innerDone = true;

				return false;
			}
			
			// Compare if there are some installer like TI-Nspire or TI-SmartView
			// that might
			// still using TI-Diagnostics
			boolean otherApplications = false;

			// Search for other TI-Nspiros
			File applicationsList = new File("/Applications");
			// First pass: any /Applications entry whose name contains one of the two markers,
			// contains none of the pack's own names and has a Contents/Info.plist counts as
			// another user; the first hit stops the scan.
			if (applicationsList.exists() && applicationsList.isDirectory()) {
				String[] appsList = applicationsList.list();
				for (int app = 0; app < appsList.length; app++) {
					boolean boolSameDetected=false;
					for ( int i=0;i<currentAppName.size();i++){
						if(appsList[app].contains(currentAppName.get(i))){
							boolSameDetected=true;
							break;
						}
					}
					if (!boolSameDetected)
						if (appsList[app].contains("TI-Nspire")
								|| appsList[app].contains("TI-Smartview")) {
							File tempApp = new File("/Applications/"
									+ appsList[app]
									+ System.getProperty("file.separator")
									+ "Contents"
									+ System.getProperty("file.separator")
									+ "Info.plist");
							FileAccess.logInFile(FileAccess.now()+ "Lookig for:"+tempApp);
							if (tempApp.exists()) {
								FileAccess.logInFile(FileAccess.now()+ "Founded");
								otherApplications = true;
								break;
							}
	
						}
				}
				
			

			}

			// Search for networked technologies(SmartView, Old TI-Nspire versions or others)
			if (!otherApplications) {
				// Second pass, only when the first found nothing: Application Support folders with
				// a marker point, through res/installer.properties, to an install folder whose
				// bundles are checked with the same rules.
				File applicationSupportDir = new File(
						"/Library/Application Support");
				if (applicationSupportDir.exists()
						&& applicationSupportDir.isDirectory()) {
					String directoriesList[] = applicationSupportDir.list();

					// Lookup files
					File installerPropertiesFile;
					Properties installerProperties;
					// The loop condition also stops the folder scan as soon as otherApplications
					// becomes true.
					for (int dir = 0; dir < directoriesList.length
							&& !otherApplications; dir++) {
						if (directoriesList[dir].contains("TI-Nspire")
								|| directoriesList[dir].contains("TI-Smartview")) {
							// Read the installers.properties to figure out where
							// the applications folder is
							installerPropertiesFile = new File(
									"/Library/Application Support/"
											+ directoriesList[dir]
											+ "/res/installer.properties");
							if (installerPropertiesFile.exists()) {
								installerProperties = new Properties();
								try {
									// Get the path where the installed application
									// is, and figure out how many applications
									// using TI-Diagnostics
									installerProperties
											.load(new FileInputStream(
													installerPropertiesFile));
									// An absent or empty application.path skips that folder; the
									// value is URL-decoded before it is used as a path.
									if (installerProperties
											.getProperty("application.path") != null
											&& !installerProperties
													.getProperty(
															"application.path").equals(
															"")) {
										File tempApplication = new File(
												URLDecoder
														.decode(installerProperties
																.getProperty("application.path"),
																"UTF-8"));
										if (tempApplication.exists()
												&& tempApplication.isDirectory()) {
											String[] appsList = tempApplication
													.list();
											for (int i = 0; i < appsList.length; i++) {
												boolean boolSameDetected=false;
												for ( int i1=0;i1<currentAppName.size();i1++){
													if(appsList[i].contains(currentAppName.get(i1))){
													boolSameDetected=true;
														break;
													}
												}
												if (!boolSameDetected)
													if (appsList[i].contains("TI-Nspire")
													|| appsList[i]
															.contains("TI-Smartview")) {

														File tempInfo = new File(
																tempApplication
																		.getAbsoluteFile()
																		+ "/"
																		+ appsList[i]
																		+ "/Contents/Info.plist");
														if (tempInfo.exists()) {
															otherApplications = true;
															break;
														}

													}
											}
										}
									}
								} catch (FileNotFoundException e1) {
									// A properties file that cannot be opened or read ends the
									// whole step with an error and done set, rather than skipping
									// only that folder.
									FileAccess.logInFile(FileAccess.now()
											+ "Error in: "
											+ e1.getLocalizedMessage());
									MainFrame.installer_logic.put("status", "error");
									done = true;
									return false;
								} catch (IOException e1) {
									FileAccess.logInFile(FileAccess.now()
											+ "Error in: "
											+ e1.getLocalizedMessage());
									MainFrame.installer_logic.put("status", "error");
									done = true;
									return false;
								}

							}

						}

					}

				}
			}

			// When other users are found the tool stays installed; done is set and true returned
			// without removal.
			if (otherApplications) {
				FileAccess
						.logInFile(FileAccess.now()
								+ "Other applications fouded, will not uninstall TI-Diagnostics");
				done = true;
				return true;
			}
			// Remove with subprocess
			// Uninstall the current version of TI-Diagnostics;
			forceRemoveMacTIDiagnostics();

			// forceRemoveMacTIDiagnostics blocks until its uninstall ends, so this null follows a
			// finished removal.
			return null;
		}
		// Non windows system
		else {
			done = true;
			return null;
		}
	}

	/**
	 * Remove the shortcuts of TI-Diagnostics
	 * 
	 * @return true if could delete, otherwise false
	 */

	public static boolean removeShortcuts() {

		// Removes the tool's all-users Start menu entries, located through the Common Programs
		// value of the machine Shell Folders key. The folder is the tool's own subfolder, or the
		// shared programs folder itself when the previous version's first digit is below 3.
		// Returns false with error status on a caught registry error or a missing value, true
		// otherwise, including when the folder is not a directory.
		String usrProgPath = "\\TI Tools\\TI-Diagnostics";

		File allProgramsDir = null;
		boolean sharedFolder = false;
		try {
			Regor regAccess = new Regor();
			Key key = regAccess
					.openKey(Regor.HKEY_LOCAL_MACHINE,
							"SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders");
			System.out.println(key);
			if (key != null && key._isValidKey()) {

				regAccess.closeKey(key);
				String defaultProgramsPath = regAccess.readValueAsString(
						regAccess
								.openKey(Regor.HKEY_LOCAL_MACHINE,
										"SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders"),
						"Common Programs");

				if (defaultProgramsPath == null) {
					FileAccess
							.logInFile(FileAccess.now()
									+ "Can't find path to Common Programs with key: "
									+ "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Common Programs");
					MainFrame.installer_logic.put("status", "error");
					return false;
				}
				// Versions before 3 keep the shortcuts directly in the programs folder
				if (SelectorPanelActions.getPreviousApplicationVersion() != null
						&& !SelectorPanelActions.getPreviousApplicationVersion()
								.equals("")
						&& Integer.parseInt(String.valueOf(SelectorPanelActions
								.getPreviousApplicationVersion().replace(".", "")
								.charAt(0))) < 3) {
					// Example: a previous version "2.1" becomes "21", whose first character 2 is
					// below 3, so the shared folder is used and only its entries containing the
					// diagnostic name are deleted.
					allProgramsDir = new File(defaultProgramsPath);
					sharedFolder = true;
				} else
					allProgramsDir = new File(defaultProgramsPath
							+ usrProgPath.replaceAll("'", ""));

				// The Common Desktop value is read only to check that it exists; a missing value
				// fails the method before any shortcut is deleted.
				defaultProgramsPath = regAccess.readValueAsString(
						regAccess
								.openKey(Regor.HKEY_LOCAL_MACHINE,
										"SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders"),
						"Common Desktop");

				if (defaultProgramsPath == null) {
					FileAccess
							.logInFile(FileAccess.now()
									+ "Can't find path to Common Programs with key: "
									+ "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Common Desktop");
					MainFrame.installer_logic.put("status", "error");
					return false;
				}
			}
		} catch (RegistryErrorException e) {
			FileAccess.logInFile(FileAccess.now() + "Error in: "
					+ e.getLocalizedMessage());
			MainFrame.installer_logic.put("status", "error");
			return false;
		}
		// remove shortcuts
		FileAccess.logInFile(FileAccess.now() + "Removing shorcuts for: "
				+ "TI-Diagnostics");

		// A path that is not a directory deletes nothing and still returns true.
		if (allProgramsDir.isDirectory()) {
			String[] innerShortcuts = allProgramsDir.list();
			// Each entry is deleted one by one before the folder itself, because File.delete only
			// removes an empty directory; in the shared programs folder only TI-Diagnostic entries
			// are deleted and the folder is kept.
			for (int y = 0; y < innerShortcuts.length; y++) {
				if (sharedFolder && !innerShortcuts[y].contains("TI-Diagnostic"))
					continue;
				new File(allProgramsDir.getAbsolutePath() + "\\"
						+ innerShortcuts[y]).delete();
			}
			if (!sharedFolder)
				allProgramsDir.delete();

			// After the tool's own folder is removed, its parent group folder is deleted too when
			// nothing else is left in it.
			if (!sharedFolder && (new File(allProgramsDir.getParent())).list().length == 0) {
				(new File(allProgramsDir.getParent())).delete();
			}

		}
		return true;
	}

	/**
	 * Remove the TI-Diagnostics registry key
	 * 
	 * @return true
	 */

	public static Object removeTIDiagnosticsKeys() {

		// Deletes the DiagnosticsTool key under the vendor folder; a -1 from delKey or a registry
		// exception sets the error status, which the controller then acts on. Both the success and
		// the caught-error paths set innerDone true and return true, leaving subProcessEndingState
		// as it was.
		FileAccess.logInFile(FileAccess.now()
				+ "Removing TI-Diagnostic registry key");
		try {
			Regor regAccess = new Regor();
			if (regAccess.delKey(Regor.HKEY_LOCAL_MACHINE,
					"SOFTWARE\\Texas Instruments\\DiagnosticsTool") == -1) {

				FileAccess
						.logInFile(FileAccess.now()
								+ "Can't delete registry key for: "
								+ "SOFTWARE\\Texas Instruments\\DiagnosticsTool");
				MainFrame.installer_logic.put("status", "error");

			}

		} catch (RegistryErrorException e) {
			FileAccess.logInFile(FileAccess.now() + "Error in: "
					+ e.getLocalizedMessage());
			MainFrame.installer_logic.put("status", "error");
		}
		innerDone = true;
		return true;
	}

	/***********************************************************************************************************
	 * 
	 * Core features
	 * 
	 ***********************************************************************************************************/

	/**
	 * Install TI-Diagnostics to the user computer using an install task
	 */

	public static Object installTIDiagnostics() {
		
		// Extracts the bundled archive resource into the install path with an InstallTask and
		// returns null at once; the listener sets innerDone and subProcessEndingState true when
		// progress reaches 100, or sets the error status on an "error" event. It does no panel
		// search and uses the static currentPanel chosen earlier by installDiagnosticTools or
		// another static panel search.
		innerDone = false;

		String source = "com/ti/leshyinstaller/resources/TI-Diagnostic.zip";

		String installDir = null;
		try {
			// On Windows the archive goes into a "TI-Diagnostics" subfolder of the install path;
			// on macOS the suffix is empty, so the path ends in a file separator and the archive
			// lands directly in the install path.
			installDir = URLDecoder.decode(
					SystemProperties.DEFAULT_INSTALL_PATH, "UTF-8")
					+ System.getProperty("file.separator")
					+ (FileAccess.isOSWindows() ? "TI-Diagnostics" : "");
		} catch (UnsupportedEncodingException e1) {

			FileAccess.logInFile(FileAccess.now() + "Error in:"
					+ e1.getLocalizedMessage());
			MainFrame.installer_logic.put("status", "error");

			// Disable the Init sub-process
			innerDone = true;
			return false;
		}

		InstallTask task = new InstallTask(source, installDir, currentPanel,
				null, InstallTask.EXTRACT_AND_UNZIP, true);

		PropertyChangeListener listener = new PropertyChangeListener() {
			/**
			 * Invoked when task's progress property changes.
			 */

			public void propertyChange(PropertyChangeEvent evt) {
				if ("progress" == evt.getPropertyName()) {
					try {
						currentPanel.lblCurrentFile.setText(URLDecoder.decode(
								task.currentFile, "UTF-8"));
					} catch (UnsupportedEncodingException e) {
						FileAccess.logInFile(FileAccess.now() + e.getMessage());
						e.printStackTrace();
					}
					currentPanel.lblCurrentFile.setText("Extracting...");

					currentPanel.prgSingleTaskStatus.setValue((Integer) evt
							.getNewValue());
					// Progress 100 marks this step as finished and successful for the controller.
					if ((Integer) evt.getNewValue() == 100) {
						currentPanel.setCursor(null);
						subProcessEndingState = true;
						innerDone = true;

					}
				}

				else if ("error" == evt.getPropertyName()) {
					MainFrame.installer_logic.put("status", "error");
					subProcessEndingState = false;
					innerDone = true;
				}
				currentPanel.updateUI();

			}
		};
		currentPanel.prgSingleTaskStatus.addPropertyChangeListener(listener);
		task.addPropertyChangeListener(listener);
		task.execute();
		return null;
	}

	/*
	 * Copies the JRE from the temporary folder into the TI-Diagnostics folder
	 */
	public static Object copyJRE() {

		// Copies the JRE prepared in SystemVariables.TEMP_DIR/jre into the tool folder's jre
		// subfolder with a COPY_FROM_TEMP InstallTask and returns null while the copy runs.
		// Completion, error and cancel are reported only through the listener below, which also
		// uses the static currentPanel.
		innerDone = false;

		String installDir = "";
		try {
			installDir = URLDecoder.decode(
					SystemProperties.DEFAULT_INSTALL_PATH, "UTF-8")
					+ System.getProperty("file.separator")
					+ "TI-Diagnostics"
					+ System.getProperty("file.separator") + "jre";
		} catch (UnsupportedEncodingException e1) {

			FileAccess.logInFile(FileAccess.now() + "Error in:"
					+ e1.getLocalizedMessage());
			MainFrame.installer_logic.put("status", "error");

			// Disable the Init sub-process
			innerDone = true;
			return false;
		}

		InstallTask task = new InstallTask(SystemVariables.TEMP_DIR
				+ System.getProperty("file.separator") + "jre", installDir,
				currentPanel, "", InstallTask.COPY_FROM_TEMP, true);

		PropertyChangeListener listener = new PropertyChangeListener() {
			/**
			 * Invoked when task's progress property changes.
			 */

			public void propertyChange(PropertyChangeEvent evt) {

				// A pending "cancelTask" sets innerDone, subProcessEndingState and done all to
				// true.
				if (MainFrame.installer_logic.get("cancelTask") != null
						&& MainFrame.installer_logic.get("cancelTask").equals("cancel")) {

					innerDone = true;
					subProcessEndingState = true;
					done = true;
				}
				if ("progress" == evt.getPropertyName()) {
					try {
						currentPanel.lblCurrentFile.setText(URLDecoder.decode(
								task.currentFile, "UTF-8"));
					} catch (UnsupportedEncodingException e) {
						FileAccess.logInFile(FileAccess.now() + e.getMessage());
						e.printStackTrace();
					}
					currentPanel.prgSingleTaskStatus.setValue((Integer) evt
							.getNewValue());
					if ((Integer) evt.getNewValue() == 100) {
						currentPanel.setCursor(null);
						innerDone = true;
						subProcessEndingState = true;
					}
				}

				else if ("error" == evt.getPropertyName()) {

					MainFrame.installer_logic.put("status", "error");

					subProcessEndingState = false;
					innerDone = true;
				}

				currentPanel.updateUI();
			}
		};
		currentPanel.prgSingleTaskStatus.addPropertyChangeListener(listener);
		task.addPropertyChangeListener(listener);
		task.execute();
	

		return null;
	}

	/**
	 * Create the TID registry keys for windows
	 * 
	 * @return true
	 */

	public static Object createRegistryKeys() {
		// Writes the tool's registry entry: opens or creates the vendor folder under
		// HKLM\SOFTWARE, creates the DiagnosticsTool subkey, and stores the decoded install path
		// as the default value and the shipped version as CurrentVersion. Each caught failure only
		// sets the error status, and the method still returns true.
		try {
			// These flags are set through InstallBehaviors rather than through this class.
			InstallBehaviors.innerDone = false;
			InstallBehaviors.subProcessEndingState = true;

			Regor regAccess = new Regor();

			Key mainKey = new Key();
			mainKey = regAccess.openKey(Regor.HKEY_LOCAL_MACHINE,"SOFTWARE\\Texas Instruments");
			

			// A null from openKey is taken to mean the folder does not exist yet, so it is
			// created.
			if (mainKey == null) {
				mainKey = regAccess.createKey(Regor.HKEY_LOCAL_MACHINE,
						"SOFTWARE\\Texas Instruments");
			}
			if (mainKey != null) {
				Key subKey = regAccess.createKey(mainKey, "DiagnosticsTool");				
				if (subKey == null)
					{
					MainFrame.installer_logic.put("status", "error");
					innerDone = true;
					}
				else {
					regAccess.closeKey(subKey);
					String shippedDiagnosticsVersion = SystemProperties.CONFIGURATION_MAIN
							.getProperty("diagnostic.version");
					// If there is version number, then it is defined, if it is
					// not it means
					// that only TI-Diagnostics is being Installed , take it as
					// actual
					// version
					if (shippedDiagnosticsVersion == null
							|| shippedDiagnosticsVersion.equals(""))
						// Main installer version in this case equals to
						// TI-Diagnostics
						shippedDiagnosticsVersion = SystemProperties.APPLICATION_VERSION;
	
					// The empty value name writes the key's default value, the same value
					// createPropertiesFile and createShortcuts read as an installation path for
					// other keys.
					regAccess.saveValue(regAccess.openKey(mainKey,
							"DiagnosticsTool"), "", URLDecoder.decode(
							SystemProperties.DEFAULT_INSTALL_PATH, "UTF-8"));
	
					// This CurrentVersion is what installDiagnosticTools compares on a later run
					// and what getTIDiagnosticsVersion reads.
					regAccess.saveValue(regAccess.openKey(mainKey,
							"DiagnosticsTool"), "CurrentVersion",
							shippedDiagnosticsVersion);
	
					innerDone = true;
				}		}
			System.out.println("Done with TI-Diagnostic registry keys");
		} catch (RegistryErrorException e) {
			MainFrame.installer_logic.put("status", "error");
			FileAccess.logInFile(FileAccess.now() + e.getMessage());
		} catch (UnsupportedEncodingException e) {
			MainFrame.installer_logic.put("status", "error");
			FileAccess.logInFile(FileAccess.now() + e.getMessage());
		}

		return true;
	}

	/**
	 * this procedure creates a persistent file for indicating which TI-Smartview ids and
	 * versions are present in the machine
	 */
	public static Object createPropertiesFile() {

		innerDone = false;

		if (FileAccess.isOSWindows()) {

			Enumeration<String> e = diagnosticsRegistryEquivalences.keys();
			try {
				Regor regAccess = new Regor();
				String ids = "";
				String version_numbers = "";

				while (e.hasMoreElements()) {
					String registryName = e.nextElement();
					Key currentKey = regAccess.openKey(
							Regor.HKEY_LOCAL_MACHINE,
							"SOFTWARE\\Texas Instruments\\" + registryName);
					if (currentKey != null && currentKey._isValidKey()) {

						regAccess.closeKey(currentKey);
						// Try to read the version and path key
						String tempPath = regAccess.readValueAsString(regAccess
								.openKey(Regor.HKEY_LOCAL_MACHINE,
										"SOFTWARE\\Texas Instruments\\"
												+ registryName), "");

						if (tempPath == null || tempPath.equals(""))
							continue;
						String version = regAccess.readValueAsString(regAccess
								.openKey(Regor.HKEY_LOCAL_MACHINE,
										"SOFTWARE\\Texas Instruments\\"
												+ registryName),
								"CurrentVersion");

						// A version with no dot skips the key, so "5" never reaches the file while
						// "5.0" can.
						if (version == null || version.equals("")
								|| !version.contains("."))
							continue;

						// Strip the dots to compare the versions as numbers
						version = version.replace(".", "");
						// Register valid key
						// If equivalence doesn't needs a new version for
						// registering
						if (diagnosticsRegistryEquivalences.get(registryName)[GREATER_VERSION]
								.equals("")) {
							// ids.contains is a substring test on the growing "id;id;" text, and
							// it guards only the empty-minimum entries.
							if (ids.contains(diagnosticsRegistryEquivalences
									.get(registryName)[EQUIVALENCE]))
								continue;

							ids += diagnosticsRegistryEquivalences
									.get(registryName)[EQUIVALENCE] + ";";
							// The written version is the raw registry value, read again here, not
							// the dot-stripped copy used for comparison.
							version_numbers += regAccess.readValueAsString(regAccess
									.openKey(Regor.HKEY_LOCAL_MACHINE,
											"SOFTWARE\\Texas Instruments\\"
													+ registryName),
									"CurrentVersion") + ";";
							continue;
						}
						// Get the minimun version required for registering the software
						String greater_version = diagnosticsRegistryEquivalences
								.get(registryName)[GREATER_VERSION].replace(".", "");
						try {
							if (Float.parseFloat(version) >= Float
									.parseFloat(greater_version)
									&& new File(tempPath).exists()) {

								// Add ids and valid version
								ids += diagnosticsRegistryEquivalences
										.get(registryName)[EQUIVALENCE] + ";";
								version_numbers += regAccess.readValueAsString(regAccess
										.openKey(Regor.HKEY_LOCAL_MACHINE,
												"SOFTWARE\\Texas Instruments\\"
														+ registryName),
										"CurrentVersion") + ";";
							}
						} catch (Exception e1) {
							// A version that does not parse as a number skips that key with a log
							// entry instead of failing the step.
							FileAccess.logInFile(FileAccess.now() + "Error while converting versions numbers for "
									+ currentKey);
							continue;
						}

					}

				}

				// Write the file ti.sw=id;id;
				// and ti.version=version_number;version_number;
				
				String content = "ti.sw="+ids+System.getProperty("line.separator")+"ti.version="+version_numbers;
				// The two lines, ti.sw and ti.version, hold ";"-terminated lists whose positions
				// line up id for version.
				FileAccess.saveFile(URLDecoder.decode(
						SystemProperties.DEFAULT_INSTALL_PATH, "UTF-8")
						+ System.getProperty("file.separator")
						+ "TI-Diagnostics"
						+ System.getProperty("file.separator")
						+ "diagnostic.properties", content);

			} catch (RegistryErrorException e1) {

				// Registry or decoding errors fail the step: error status, subProcessEndingState
				// false, innerDone true.
				FileAccess.logInFile(FileAccess.now() + "Error in:"
						+ e1.getLocalizedMessage());
				MainFrame.installer_logic.put("status", "error");
				// Disable the Init sub-process
				subProcessEndingState = false;
				innerDone = true;
				return false;
			} catch (UnsupportedEncodingException e1) {

				FileAccess.logInFile(FileAccess.now() + "Error in:"
						+ e1.getLocalizedMessage());
				MainFrame.installer_logic.put("status", "error");
				// Disable the Init sub-process
				subProcessEndingState = false;
				innerDone = true;
				return false;
			}

		}
		innerDone = true;
		return true;
	}

	/**
	 * Creates a persistent shortcut for TI-Diagnostics
	 */
	public static Object createShortcuts() {

		// On Windows, creates the tool's all-users Start menu shortcut, then for each installed
		// registry entry of the current pack replaces that pack's diagnostic shortcut with one
		// that starts the tool with -p=<id> and -v=<version>. The Start menu location comes from
		// the Common Programs shell-folder value. Returns false with error status when the tool's
		// own shortcut or a path decode fails; other systems just finish.
		innerDone = false;

		// Windows: Create the user shortcut
		if (FileAccess.isOSWindows()) {
			completed = 0;
			// Searches the correct container panel for reference in case an
			// inner
			// procedure must be Initialized

			ImagePanel currentPanel = null;
			// "new", "update" and "remove" each pick a panel here, as in the other panel searches
			// in this class.
			for (int i = 0; i < MainFrame.installer_options.size(); i++) {

				if (MainFrame.installer_options.get(i).equals("new")) {
					currentPanel = (InstallPanel) InstallPanel.parent;
					break;
				} else {
					if (MainFrame.installer_options.get(i).equals("update")) {
						currentPanel = (UpdatePanel) UpdatePanel.parent;
						break;
					} else if (MainFrame.installer_options.get(i).equals("remove")) {
						currentPanel = (UninstallPanel) UninstallPanel.parent;
						break;
					}
				}

			}
			currentPanel.lblCurrentFile.setText("Creating shortcuts...");

			FileAccess.logInFile("\n"+FileAccess.now()
					+ "Creating shorcuts...");
			String application = "TI-Diagnostics";
			String usrProgPath = "\\TI Tools\\" + application;

			File dir = null;

			// determine one of the following paths
			try {
				Regor regAccess = new Regor();
				Key key = regAccess
						.openKey(Regor.HKEY_LOCAL_MACHINE,
								"SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders");
				System.out.println(key);
				if (key != null && key._isValidKey()) {

					regAccess.closeKey(key);
					String defaultProgramsPath = regAccess
							.readValueAsString(
									regAccess
											.openKey(Regor.HKEY_LOCAL_MACHINE,
													"SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders"),
									"Common Programs");

					dir = new File(defaultProgramsPath);
				}
			} catch (RegistryErrorException e) {
				FileAccess.logInFile(FileAccess.now() + "Error in: "
						+ e.getLocalizedMessage());
				MainFrame.installer_logic.put("status", "error");
				innerDone = true;
				return false;
			}

			FileAccess.logInFile(FileAccess.now() + "User program path at:"
					+ dir.getAbsolutePath() + usrProgPath.replaceAll("'", ""));

			// The tool's own program folder is created before its shortcut is written into it.
			if (!new File(dir.getAbsolutePath() + usrProgPath.replaceAll("'", ""))
					.exists())
				new File(dir.getAbsolutePath() + usrProgPath.replaceAll("'", ""))
						.mkdirs();

			// The target path uses backslashes because this branch runs only on Windows.
			String exePath = "";
			try {
				exePath = URLDecoder.decode(
						SystemProperties.DEFAULT_INSTALL_PATH, "UTF-8")
						+ "\\" + application + "\\" + "TI-Diagnostic.exe";
			} catch (UnsupportedEncodingException e1) {
				FileAccess.logInFile(FileAccess.now() + e1.getLocalizedMessage());
				MainFrame.installer_logic.put("status", "error");
				innerDone = true;
				return false;
			}

			// A failure on the tool's own shortcut ends the step with an error before any pack
			// shortcut is touched.
			if (!VBSUtils.createShortcut(VBSUtils.SF_ALLUSERSPROGRAMS,
					usrProgPath, application, exePath)) {
				MainFrame.installer_logic.put("status", "error");
				innerDone = true;
				return false;
			}

			
			/*
			 * this part lookup for registries and group the ones that exist in the menu
			 * */

			Enumeration <String> e =SystemVariables.applicationsPack.get(MainFrame.installer_logic.get("packName")).keys();
			String key;
			String registryName;
			String id="";
			String version;
			while (e.hasMoreElements()){
				 key = e.nextElement();
				 // Only pack keys containing "registry" are used; the first value listed under
				 // such a key is the registry key name under the vendor folder.
				 if(key.contains("registry")){
					 	registryName = SystemVariables.applicationsPack.get(MainFrame.installer_logic.get("packName")).get(key).get(0);

					try {
						Regor regAccess = new Regor();
						Key currentKey = regAccess.openKey(Regor.HKEY_LOCAL_MACHINE,
								"SOFTWARE\\Texas Instruments\\" + registryName);
						if (currentKey != null && currentKey._isValidKey()) {

							regAccess.closeKey(currentKey);
							String tempPath = regAccess.readValueAsString(regAccess
									.openKey(Regor.HKEY_LOCAL_MACHINE,
											"SOFTWARE\\Texas Instruments\\"
													+ registryName), "");

							// Register the application if installed, otherwise don't bother
							if (tempPath != null && !tempPath.equals("")) {
								// A recorded path that no longer exists skips this entry; an empty
								// or absent path skips the whole block as well.
								if (! (new File(tempPath)).exists())
									continue;

							version = regAccess.readValueAsString(regAccess
									.openKey(Regor.HKEY_LOCAL_MACHINE,
											"SOFTWARE\\Texas Instruments\\"
													+ registryName),
									"CurrentVersion");
							// The id comes from the equivalence table, so the registry name must
							// be one of its keys.
							id=diagnosticsRegistryEquivalences.get(registryName)[EQUIVALENCE];
							
							//Explore the menu that exites
							File tempShortcutFolder=new File(dir.getAbsolutePath()+System.getProperty("file.separator")+"TI Tools"+System.getProperty("file.separator")+ (SystemProperties.INSTALLER_NAME.contains("Navigator")?SystemProperties.INSTALLER_NAME.replaceAll("\u2122", "")+ (MainFrame.installer_logic.get("packName").contains("Networked Computers")?" for "+MainFrame.installer_logic.get("packName"):""): MainFrame.installer_logic.get("packName")));
							// The menu folder name is the installer name without the trademark
							// sign, plus " for <pack name>" when the pack name contains "Networked
							// Computers", if the installer name contains the marker tested here;
							// otherwise it is the pack name itself.
							if (tempShortcutFolder.exists()){
								String[] shortcutsList = tempShortcutFolder.list();
								// Only the first entry whose name contains "Diagnostics" is
								// deleted; when it also contains the marker, the deleted file is
								// the rebuilt "Run <folder> Diagnostics.lnk" name rather than the
								// listed one.
								for (int z=0;z<shortcutsList.length;z++){
									if (shortcutsList[z].contains("Diagnostics")){
										if (shortcutsList[z].contains("Navigator")){
											new File(tempShortcutFolder+System.getProperty("file.separator")+"Run "+tempShortcutFolder.getName()+" Diagnostics.lnk" ).delete();											
										}else{
											new File(tempShortcutFolder+System.getProperty("file.separator")+shortcutsList[z]).delete();
										}
										break;
									}
								}
								
							
							//Activate the shortcut having a new ( recent name)
							String shortcutName=null;
							// The comma-separated names are tried in order; the first with an
							// existing .lnk in the menu folder gives the name, e.g. "Run X
							// Diagnostics" for X. If none exists, no shortcut is made for this
							// entry.
							StringTokenizer st = new StringTokenizer(diagnosticsRegistryEquivalences.get(registryName)[SHORTCUT_NAME], ",");
							while (st.hasMoreTokens()){
								String tempName=st.nextToken();
								if (new File(tempShortcutFolder+System.getProperty("file.separator")+tempName+".lnk").exists()){
									shortcutName="Run "+tempName+" Diagnostics";
									break;
								}
							}
							if (shortcutName != null){
								FileAccess
								.logInFile("Create shortcut:"+dir.getAbsolutePath()+"\\TI Tools\\"+tempShortcutFolder.getName()+"\\"+shortcutName+"parameters: "+"-p="+id+" -v="+version);
								
								if (!VBSUtils.createShortcut(
										dir.getAbsolutePath(),		// base
										"\\TI Tools\\"+tempShortcutFolder.getName(),// path
										shortcutName,			// shortcut name
										exePath, 						// location
										"-p="+id+" -v="+version				// parameters
										)	){																
														
									MainFrame.installer_logic.put("status", "error");
									innerDone = true;
									return false;
								}
							}
							}

						}
						}
						

					} catch (RegistryErrorException e1) {
						// A registry error marks failure but the loop goes on with the next pack
						// key, and innerDone is set true again at the end.
						FileAccess.logInFile(FileAccess.now() + "Error in: "
								+ e1.getLocalizedMessage());
						MainFrame.installer_logic.put("status", "error");
						// Disable the Init sub-process
						subProcessEndingState = false;
						innerDone = true;
					}

				}
			}	

		}
		innerDone = true;
		return true;
	}

	/**
	 * Get the TID version using the registry
	 * 
	 * @return the version detected in the registry
	 */
	private static String getTIDiagnosticsVersion() {
		String diagnosticsVersion = "";
		try {

			FileAccess
					.logInFile(FileAccess.now()
							+ "Looking for key: "
							+ "HKEY_LOCAL_MACHINE\\Software\\Texas Instruments\\DiagnosticsTool"
							+ " -> CurrentVersion");
			Regor regAccess = new Regor();
			Key key = regAccess.openKey(Regor.HKEY_LOCAL_MACHINE,
					"SOFTWARE\\Texas Instruments\\DiagnosticsTool");
			if (key != null && key._isValidKey()) {
				regAccess.closeKey(key);
				diagnosticsVersion = regAccess.readValueAsString(regAccess
						.openKey(Regor.HKEY_LOCAL_MACHINE,
								"SOFTWARE\\Texas Instruments\\DiagnosticsTool"),
						"CurrentVersion");
			}

		} catch (RegistryErrorException e) {

			FileAccess.logInFile(FileAccess.now()
					+ e.getLocalizedMessage());
			diagnosticsVersion = "";
		}
		if (diagnosticsVersion != null
				&& !diagnosticsVersion.equalsIgnoreCase("")) {
			int dotsNbr = 0;
			for (int i = 0; i < diagnosticsVersion.length(); i++) {
				if (diagnosticsVersion.charAt(i) == '.')
					dotsNbr++;
			}
			if (dotsNbr == 2) {
				diagnosticsVersion = diagnosticsVersion.substring(0,
						diagnosticsVersion.indexOf("."))
						+ "."
						+ diagnosticsVersion
								.substring(diagnosticsVersion.indexOf(".") + 1,
										diagnosticsVersion.lastIndexOf("."))
						+ "0"
						+ diagnosticsVersion.substring(diagnosticsVersion
								.lastIndexOf(".") + 1);
			} else {

				diagnosticsVersion = diagnosticsVersion.replace(".", "");
				diagnosticsVersion = diagnosticsVersion.charAt(0) + "."
						+ diagnosticsVersion.substring(1);
			}
		} else
			diagnosticsVersion = null;

		return diagnosticsVersion;

	}


	/**
	 * Uninstalls TI-Diagnostics. This action is usually a part of others
	 * workflow procedures. It will decide which inner uninstall behavior
	 * according of the OS being executed. It will also creates a sub
	 * controller for handling inner tasks.
	 */
	public static Object uninstallDiagnosticsTool() {

		// Queues exactly one step, the Windows or macOS removal method, so totalSubprocess is 1
		// and the controller thread runs it; done and innerDone are cleared first so the flow
		// reads as running until the controller or the step sets them.
		done = false;
		innerDone = false;
		ArrayList<ThreadStep> procedures = new ArrayList<ThreadStep>();

		// Add the task depending on the OS
		if (FileAccess.isOSWindows())
			procedures.add(new ThreadStep("Substep1",
					"Uninstall TI-Diagnostics",
					"com.ti.leshyinstaller.behaviors.TIDiagnosticToolBehavior",
					"removePCTIDiagnostics", null, false));
		else
			procedures.add(new ThreadStep("Substep1",
					"Uninstall TI-Diagnostics",
					"com.ti.leshyinstaller.behaviors.TIDiagnosticToolBehavior",
					"checkedRemoveMacTIDiagnostics", null, false));

		// Execute procedures and validate current result
		totalSubprocess = (short) procedures.size();
		if (totalSubprocess > 0) {
			ProcedureHelperController subcontroller = new ProcedureHelperController(
					procedures);
			Thread controller = new Thread(subcontroller);
			controller.start();
		}

		return null;

	}

	/**
	 * this method if being called from a stepThread will cause the parent directory
	 * to be deleted as a subprocedure. It will not throw error if the directory does not
	 * remain in the machine
	 */
	public static Object deleteParent() {
		
		// Deletes the decoded install path folder when it exists; File.delete removes only an
		// empty directory and its result is not used, so a non-empty folder stays and the step
		// still returns true. subProcessEndingState is set true only when the folder existed.
		innerDone=false;
		try {
			File parentDir = new File(URLDecoder.decode(SystemProperties.DEFAULT_INSTALL_PATH, "UTF-8"));
			if (parentDir.exists() && parentDir.isDirectory()) {
				parentDir.delete();
				subProcessEndingState=true;
				System.out.println("Delete TID folder: "+parentDir);
			}
			innerDone=true;
			return true;
		} catch (UnsupportedEncodingException e) {
			MainFrame.installer_logic.put("status", "error");
			subProcessEndingState = false;

			FileAccess.logInFile(FileAccess.now() + "Error in:"
					+ e.getLocalizedMessage());
			innerDone = true;
			return false;
		}

	}
}
