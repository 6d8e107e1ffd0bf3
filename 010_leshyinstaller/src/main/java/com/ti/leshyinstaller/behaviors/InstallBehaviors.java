/*
 * Installs an application pack by turning the pack's configuration into an ordered list of
 * InstallHelper tasks, then running them one at a time on an InstallHelperController thread. Each
 * standard helper calls callToInstall, which starts an InstallTask and blocks until a property
 * listener sets the shared static flags innerDone and subProcessEndingState inherited from
 * BehaviorsBase. The controller reads those flags to decide whether to start the next step or
 * stop, and sets done once the run ends. silentActivation then launches the pack's first
 * application with activation settings when the installer runs silently. The static currentPanel,
 * chosen by callToInstall, is also used by the cleanup helpers to update progress.
 */
package com.ti.leshyinstaller.behaviors;

import com.ti.leshyinstaller.core.SystemProperties;
import com.ti.leshyinstaller.core.SystemVariables;
import com.ti.leshyinstaller.gui.MainFrame;
import com.ti.leshyinstaller.gui.panels.InstallPanel;
import com.ti.leshyinstaller.gui.panels.UpdatePanel;
import com.ti.leshyinstaller.helpers.callers.ConsoleExecutor;
import com.ti.leshyinstaller.helpers.callers.FileAccess;
import com.ti.leshyinstaller.helpers.callers.ProcessLister;
import com.ti.leshyinstaller.helpers.gui.ImagePanel;
import com.ti.leshyinstaller.languages.SystemLanguage;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

public class InstallBehaviors extends BehaviorsBase {
	/**
	 * Stays null until callToInstall picks the install or update panel; the zip cleanup helpers
	 * rely on an earlier extraction task having set it.
	 */
	static ImagePanel currentPanel = null;
	/**
	 * Returns false with status "error" on the early checks below; otherwise it only queues and
	 * starts the tasks and returns null before any of them finish.
	 */
	public static Object install() {

		done = false;
		// adminPreferences values are two-element arrays of property name and value; other reads
		// in this class take element 1 as the value.
		SystemVariables.adminPreferences.put("APPLICATION_PATH", new String[] { "application.path",
				SystemProperties.INSTALL_PATH });
		try {
			// The default path is decoded, the diagnostics folder and executable are appended, and
			// the whole path is re-encoded, so it is stored in the same URL-encoded form as
			// INSTALL_PATH.
			SystemVariables.adminPreferences.put("DIAGNOSTIC_LOCATION", new String[] {
					"diagnostic.location",
					URLEncoder.encode(URLDecoder.decode(SystemProperties.DEFAULT_INSTALL_PATH, "UTF-8") + System.getProperty("file.separator") + "TI-Diagnostics"
							+ System.getProperty("file.separator") + "TI-Diagnostic.exe", "UTF-8" )});
		} catch (UnsupportedEncodingException e) {
			FileAccess.logInFile(FileAccess.now() + "Error in:" + e.getLocalizedMessage());
			MainFrame.installer_logic.put("status", "error");
			return false;
		}
		
		// Verify if TI-Nspire application are running
        if (ProcessLister.isProcessRunning("TI-Nspire") || ProcessLister.isProcessRunning("TI-Diagnostic")) {
            
        	// In interactive mode the warning is shown and control falls through to return false;
        	// in silent mode the lock is released and the JVM exits with -1, so the lines after
        	// this block never run.
        	if ( SystemVariables.adminPreferences.get( "SILENT" )[ 1 ].equalsIgnoreCase( "NO" ) )
        	{
        		 JOptionPane.showMessageDialog( MainFrame.parent,
     	        		SystemLanguage.tags.getString( "error.applicationRunning" ),
     	        		SystemProperties.INSTALLER_NAME, JOptionPane.WARNING_MESSAGE);
     	        
		  		 FileAccess.logInFile(FileAccess.now() + "There's another TI-Nspire application running, the process can't continue unitll they are closed.");
        	}
        	else
        	{
		  		FileAccess.logInFile(FileAccess.now() + "There's another TI-Nspire application running, the silent process will finish till they are closed.");
			  	FileAccess.removeLock(SystemProperties.APPLICATION_NAME);
        		System.exit(-1);
        	}
        	
        	MainFrame.installer_logic.put("status", "error");
     		done=true;
        	return false;
        }
        
       // On Mac networked packs, create the shared data file.
		if( !FileAccess.isOSWindows() && MainFrame.installer_logic.get("packName").contains("Networked Computers") ) {
			FileAccess.logInFile("\n" + FileAccess.now()  + "Create file /Library/Application Support/.comdata.dylib" );
			String[] cmd = { "touch", "/Library/Application Support/.comdata.dylib" };
   			ConsoleExecutor.consoleExecute( cmd );
   			if( !new File("/Library/Application Support/.comdata.dylib").exists() ) {
   				MainFrame.installer_logic.put("status", "error");
				done=true;
   				return false;
   			}
   			
   			// change permission on the dylib
   			String[] cmd2 = { "chmod", "666", "/Library/Application Support/.comdata.dylib" };
   			ConsoleExecutor.consoleExecute( cmd2 );
		}
        
        FileAccess.logInFile("\n" + FileAccess.now() + "Installing files...");
        FileAccess.logInFile(FileAccess.now() + "Checking other application running");
        // When the connectivity library is active, the install is refused; a silent run prints the
        // message to standard output instead of showing a dialog.
        if( ConnectivityLibraryBehaviors.isConnLibActive() ) {

        	 MainFrame.installer_logic.put("status", "error");
        	 
        	 if ( SystemVariables.adminPreferences.get( "SILENT" )[ 1 ].equalsIgnoreCase( "NO" ) )
        	 {
        		 
        		 JOptionPane.showMessageDialog( MainFrame.parent, 
        				SystemLanguage.tags.getString( "error.applicationRunning" ), 
        				SystemProperties.INSTALLER_NAME, JOptionPane.WARNING_MESSAGE );
        	 }
        	 else
        		 System.out.println( SystemLanguage.tags.getString( "error.applicationRunning" ) );
  
        	FileAccess.logInFile(FileAccess.now() + "Canceling installation, another application is running");

        	done=true;
        	return false;
        }
        
		// Logging only: an encoding failure here is logged and the install carries on.
		try {
			FileAccess.logInFile(FileAccess.now() + "Install directory at:"  + URLEncoder.encode ( SystemProperties.INSTALL_PATH, "UTF-8" ));
			System.out.println( "Install directory at:" + URLEncoder.encode ( SystemProperties.INSTALL_PATH, "UTF-8" ));
		} catch (UnsupportedEncodingException e1) {
			FileAccess.logInFile(FileAccess.now() + e1.getMessage());
			e1.printStackTrace();
		}
       
       
		// Pack keys name applications as "application[Name]"; the text between the brackets is the
		// application name, so "application[Foo]" gives "Foo", and each key maps to a list of
		// resource names.
		Enumeration< String > e = SystemVariables.applicationsPack.get( MainFrame.installer_logic.get( "packName" )).keys();
		ArrayList<InstallHelper> tasks = new ArrayList<InstallHelper>(); 
		String sourceInTemp = "";
		// For each application key, tasks are queued in this order: its own resources, the pack's
		// "common[]" files, the global "common" files, then the OS-specific steps.
		while ( e.hasMoreElements() ) {
			String key = e.nextElement();
			if ( key.contains("application") ) {
				for( int app=0; app < SystemVariables.applicationsPack.get( MainFrame.installer_logic.get( "packName" )).get( key ).size(); app++ ) {
					String source = "com/ti/leshyinstaller/resources/" + SystemVariables.applicationsPack.get( MainFrame.installer_logic.get( "packName" )).get( key ).get(app);
					// Application archives are extracted from the jar and unzipped with
					// deleteAfterInstall set; the destination suffix is empty, so they go to the
					// install path itself.
					tasks.add( new InstallHelper( source, key.substring(key.indexOf("[")+1, key.indexOf("]") ), "", InstallTask.EXTRACT_AND_UNZIP, true ) );
				}
				
				// Install files common for all OS.
				if( SystemVariables.applicationsPack.get( MainFrame.installer_logic.get( "packName" )).get( "common[]" ) != null ) {
					// Common files are queued inside the application loop, so a pack with two
					// application keys queues them, and their temp paths, twice.
					for( int path=0; path < SystemVariables.applicationsPack.get( MainFrame.installer_logic.get( "packName" )).get( "common[]" ).size(); path++ ) {
						String source = "com/ti/leshyinstaller/resources/" + SystemVariables.applicationsPack.get( MainFrame.installer_logic.get( "packName" )).get( "common[]" ).get(path);
						tasks.add( new InstallHelper( source, key.substring(key.indexOf("[")+1, key.indexOf("]") ), "", InstallTask.EXTRACT_AND_UNZIP, false ) );
						// Records the temp copy of each common archive in a comma-separated list
						// (for example "a,b,") so the cleanup tasks added later can delete them.
						sourceInTemp += SystemVariables.TEMP_DIR + System.getProperty( "file.separator") + source.substring(source.lastIndexOf("/")) + ",";
					}
				}

				// Install files for any OS.
				if( SystemVariables.applicationsPack.get( "common" ) != null &&
					SystemVariables.applicationsPack.get( "common" ).get( "common" ) != null ) {
					for( int path=0; path < SystemVariables.applicationsPack.get( "common" ).get( "common" ).size(); path++ ) {
						String source = "com/ti/leshyinstaller/resources/" + SystemVariables.applicationsPack.get( "common" ).get( "common" ).get(path);
						tasks.add( new InstallHelper( source, key.substring(key.indexOf("[")+1, key.indexOf("]") ), "", InstallTask.EXTRACT_AND_UNZIP, false ) );
						sourceInTemp += SystemVariables.TEMP_DIR + System.getProperty( "file.separator") + source.substring(source.lastIndexOf("/")) + ",";
					}
				}

				// On Windows move the JRE and copy the uninstaller; elsewhere fix the bundle permissions.
				if ( FileAccess.isOSWindows() ) {
					// Copies the JRE folder from the temp directory to "<install>\Name\jre", then
					// extracts the uninstaller from the jar into "<install>\Name".
					tasks.add( new InstallHelper( SystemVariables.TEMP_DIR + System.getProperty("file.separator") + "jre", key.substring(key.indexOf("[")+1, key.indexOf("]") ), System.getProperty("file.separator") + key.substring(key.indexOf("[")+1, key.indexOf("]") ) + System.getProperty("file.separator") + "jre", InstallTask.COPY_FROM_TEMP, false ) );
					String source = "com/ti/leshyinstaller/resources/" + MainFrame.installer_logic.get( "packName" ) + "/PC/Uninstall.exe" ;
					tasks.add( new InstallHelper( source, key.substring(key.indexOf("[")+1, key.indexOf("]") ), System.getProperty("file.separator")  + key.substring(key.indexOf("[")+1, key.indexOf("]") ), InstallTask.EXTRACT_FROM_JAR_TO_DEST, false ) );
				}
				else {
					try {
						// This helper overrides run and never calls callToInstall: it applies
						// chmod -R 755 to the Name.App bundle and sets innerDone itself so the
						// controller moves on.
						tasks.add( new InstallHelper( URLDecoder.decode(SystemProperties.INSTALL_PATH, "UTF-8") + System.getProperty("file.separator") + key.substring(key.indexOf("[")+1, key.indexOf("]") ) + ".App") {

							public void run() {
								innerDone = false;
								if( new File( source ).exists() ) {
									String[] cmd = { "chmod", "-R", "755", source };
									ConsoleExecutor.consoleExecute( cmd );
								}
								innerDone = true;
							}
						} );
					} catch (UnsupportedEncodingException e1) {
						// The error status is set, but the loop still goes on queuing tasks for
						// the remaining keys.
						FileAccess.logInFile(FileAccess.now() + e1.getMessage());
						MainFrame.installer_logic.put("status", "error");
						e1.printStackTrace();
					}
				}
			}			
		}

		// With no application keys nothing is queued or started, and install just returns null.
		if( tasks.size() > 0 ) {
			

			// Add remove zip from tmpdir
			if( !sourceInTemp.equals("") ) {
				StringTokenizer zipNames = new StringTokenizer( sourceInTemp, "," );
				while( zipNames.hasMoreTokens() ) {
					tasks.add( new InstallHelper( zipNames.nextToken()) {
	
							public void run() {
								innerDone = false;
								File file = new File( source ); 
								if( file.exists() ) {
									file.delete();
								}
								
								// Fills the single-task progress bar so the cleanup step shows as
								// complete on the panel that the extraction tasks selected.
								updateProgress( 100, currentPanel.prgSingleTaskStatus , currentPanel );
								innerDone = true;
								}
							} );
				}
			}

			// Install all the applications listed.
			System.out.println( "Install task requires" + totalSubprocess + "steps" );
			// The task count, stored as a short, is the total number of steps the progress display
			// counts against.
			totalSubprocess = (short)tasks.size();

			// The controller runs the tasks on its own thread, so install returns while the
			// installation is still in progress.
			InstallHelperController controller = new InstallHelperController( tasks );
			controller.start();
		}

		return null;
	}

	/**
	 * Picks the panel from the first "new" or "update" entry in installer_options; with neither,
	 * it reports failure by setting innerDone true and subProcessEndingState false, which makes
	 * the controller stop.
	 */
	private static Object callToInstall( String source, String destination, String application, byte taskType, boolean deleteAfterInstall ) {
		done = false;
		innerDone = false;

		for( int i=0; i < MainFrame.installer_options.size(); i++ ) {
			if( MainFrame.installer_options.get(i).equals("new") ) {
				currentPanel = InstallPanel.parent;								
				break;
			}
			else if( MainFrame.installer_options.get(i).equals("update") ) {
				currentPanel = UpdatePanel.parent;				
				break;
			}
		}

		if( currentPanel == null ) {
			MainFrame.installer_logic.put("status", "error");
			subProcessEndingState = false;
			innerDone = true;
			return false;
		}

		final InstallTask task = new InstallTask( source, destination, currentPanel, application, taskType, deleteAfterInstall);
		// One listener serves both the task and the progress bar: progress 100 marks success, an
		// "error" event marks failure, and either one releases the wait loop below.
		PropertyChangeListener listener = new PropertyChangeListener() {
			public void propertyChange( PropertyChangeEvent evt ) {
				// A user cancel only changes the label here; a progress event in the same call
				// then overwrites it with the current file name.
				if( MainFrame.installer_logic.get("cancelTask") != null && MainFrame.installer_logic.get("cancelTask").equals("cancel") )
					currentPanel.lblCurrentFile.setText( "Canceled by user" );
				if ("progress" == evt.getPropertyName() ) {
						try {
							currentPanel.prgSingleTaskStatus.setValue ( (Integer) evt.getNewValue() );
							// task.currentFile is URL-encoded, so it is decoded before display.
							currentPanel.lblCurrentFile.setText( URLDecoder.decode( task.currentFile, "UTF-8" ) );
							if( (Integer) evt.getNewValue() == 100 ) {
								currentPanel.setCursor( null ); //turn off the wait cursor
								subProcessEndingState = true;
								innerDone = true;
							}
						} catch (UnsupportedEncodingException e) {
							FileAccess.logInFile(FileAccess.now() + e.getMessage());
							e.printStackTrace();
						}
				} else if ("error" == evt.getPropertyName() ) {
						MainFrame.installer_logic.put("status", "error");
						subProcessEndingState = false;
						innerDone = true;
				}

				currentPanel.updateUI();
			}
		};

		currentPanel.prgSingleTaskStatus.addPropertyChangeListener( listener );
		task.addPropertyChangeListener( listener );
		task.execute();

		//Wait until the task reports it is finished.
		while(!innerDone) {
			try {
				Thread.sleep( 1500 );
			} catch (InterruptedException e) {
				break;
			}
		}
		return null;
	}	

	/**
	 * Does nothing unless SILENT is "YES"; in every path that returns normally it sets done and
	 * returns true, while failures return false.
	 */
	public static Object silentActivation() {
		done = false;
		if ( SystemVariables.adminPreferences.get( "SILENT" )[ 1 ].equalsIgnoreCase("YES") ) {
				FileAccess.logInFile("\n" + FileAccess.now() + "Silent activation...");
				Enumeration< String > tags = SystemVariables.applicationsPack.get( MainFrame.installer_logic.get( "packName" )).keys();
				ArrayList<String> application = new ArrayList<String>();
				while ( tags.hasMoreElements() ) {
					String key = tags.nextElement();
					if ( key.contains("application") ) {
						application.add( key.substring(key.indexOf("[")+1, key.indexOf("]") ) );						
					}			
				}
				
				// Only the first application of the pack is activated.
				if( FileAccess.isOSWindows() ) {
					int j = 0;
					if( j < application.size() ) {
						try {
							// Runs "<install>/Name/Name.exe" only if that file exists, for example
							// ".../Foo/Foo.exe" for application "Foo".
							String temp = URLDecoder.decode(SystemProperties.INSTALL_PATH, "UTF-8") + System.getProperty("file.separator") + application.get(j) + System.getProperty("file.separator") + application.get(j) + ".exe" ;
							if( new File(temp).exists() ) {
								ConsoleExecutor.consoleExecute( new String[]{ temp, " -noSplash", "-qn" } );
							}
						} catch (UnsupportedEncodingException e) {
							FileAccess.logInFile(FileAccess.now() + "Error:" + e.getLocalizedMessage());
							done = true;
							return false;
						}
					
					}
				}
				else {
					// On other systems a tcsh script sets the proxy and activation URL when they
					// are non-empty, sets the silent and no-splash flags, then execs the
					// application stub.
					String data = "#!/bin/tcsh" + System.getProperty("line.separator");
					if( SystemVariables.adminPreferences.get( "PROXY" )[ 1 ] != null && !SystemVariables.adminPreferences.get( "PROXY" )[ 1 ].equalsIgnoreCase("") ) {
						data += "setenv TI.HttpsProxy " + tcshQuote( SystemVariables.adminPreferences.get( "PROXY" )[ 1 ] ) + System.getProperty("line.separator");
					}
					if( SystemVariables.adminPreferences.get( "ACTIVATION_URL" )[ 1 ] != null && !SystemVariables.adminPreferences.get( "ACTIVATION_URL" )[ 1 ].equalsIgnoreCase("") ) {
						data += "setenv ACTIVATION_URL " + tcshQuote( SystemVariables.adminPreferences.get( "ACTIVATION_URL" )[ 1 ] ) + System.getProperty("line.separator");
					}
					data += "setenv appNspireSilentActivation true" + System.getProperty("line.separator");
					data += "setenv appNspireNoSplash true" + System.getProperty("line.separator");
					
					int j = 0;
					if( j < application.size() ) {
						try {
							// The bundle is looked for as "Name.App" first, then as "Name.app"; if
							// neither exists, the failure is logged and false is returned.
							String temp = URLDecoder.decode(SystemProperties.INSTALL_PATH, "UTF-8") + System.getProperty("file.separator") + application.get(j) + ".App";
							if( new File(temp).exists() ) {
								data += "exec " + tcshQuote( temp + "/Contents/MacOS/JavaApplicationStub" ) + System.getProperty("line.separator");
								// The script goes in a temp file, is restricted to its owner with
								// chmod 700, run, and then deleted once consoleExecute returns.
								File script = File.createTempFile( "sactivate", null );
								FileAccess.saveFile( script.getPath(), data );
								FileAccess.logInFile(FileAccess.now() + "Activation script: " );
								FileAccess.logInFile( data );

								ConsoleExecutor.consoleExecute( new String[]{ "chmod", "700", script.getPath() } );
								ConsoleExecutor.consoleExecute( script.getPath() );

								script.delete();
							}
							else {
								temp = URLDecoder.decode(SystemProperties.INSTALL_PATH, "UTF-8") + System.getProperty("file.separator") + application.get(j) + ".app";
								FileAccess.logInFile("exec " + temp);
								if( new File(temp).exists() ) {
									data += "exec " + tcshQuote( temp + "/Contents/MacOS/JavaApplicationStub" ) + System.getProperty("line.separator");
									File script = File.createTempFile( "sactivate", null );
									FileAccess.saveFile( script.getPath(), data );
									FileAccess.logInFile(FileAccess.now() + "Activation script: " );
									FileAccess.logInFile( data );

									ConsoleExecutor.consoleExecute( new String[]{ "chmod", "700", script.getPath() } );
									ConsoleExecutor.consoleExecute( script.getPath() );

									script.delete();
								}
								else {
									FileAccess.logInFile( FileAccess.now() + "Can't find the installed application for silent activation." );
									done = true;
									return false;
								}
							}
						} catch (UnsupportedEncodingException e) {
							FileAccess.logInFile( FileAccess.now() + "Error:" + e.getLocalizedMessage() );
							done = true;
							return false;
						} catch (IOException e) {
							FileAccess.logInFile( FileAccess.now() + "Error:" + e.getLocalizedMessage() );
							done = true;
							return false;
						}
					}
				}
			}
		done = true;
		return true;
	}	

	/**
	 * Wraps the value in single quotes and turns each embedded quote into '\'' (close, escaped
	 * quote, reopen), so "it's" becomes 'it'\''s'.
	 */
	private static String tcshQuote( String value ) {
		return "'" + value.replace( "'", "'\\''" ) + "'";
	}

	/**
	 * Used as a task description rather than started directly: the controller wraps each helper in
	 * a new Thread, and helpers built with the one-argument constructor leave the other fields at
	 * their defaults and override run.
	 */
	static class InstallHelper extends Thread {
		String source;
		String application;
		byte taskType;
		boolean deleteAfterInstall;
		String destinationAdd;

		public InstallHelper( String source, String application, String destinationAdd, byte taskType, boolean deleteAfterInstall ) {
			this.source = source;
			this.application = application;
			this.taskType = taskType;
			this.deleteAfterInstall = deleteAfterInstall;
			this.destinationAdd = destinationAdd;
		}

		public InstallHelper( String source ) {
			this.source = source;
		}		

		/**
		 * Resets innerDone and assumes success before calling callToInstall, which blocks until
		 * the task ends; the wait after it then returns at once unless that wait was interrupted.
		 */
		public void run() {
			try {
				innerDone = false;
				subProcessEndingState = true;
				// The destination is the decoded install path plus destinationAdd, which is empty
				// for extraction tasks and "\Name" or "\Name\jre" for the Windows steps.
				callToInstall( source, URLDecoder.decode(SystemProperties.INSTALL_PATH, "UTF-8") + destinationAdd, application, taskType, deleteAfterInstall );
				while(!innerDone) {
					try {
						Thread.sleep( 1500 );
					} catch (InterruptedException e) {
						break;
					}
				}
			} catch (UnsupportedEncodingException e1) {
				FileAccess.logInFile(FileAccess.now() + e1.getMessage());
				e1.printStackTrace();
			}
		}
	}
	
	/**
	 * Runs the steps strictly one after another, starting and joining each, checking a freeze flag
	 * between them and stopping at the first step that ends with subProcessEndingState false.
	 */
	static class InstallHelperController extends Thread {
		Thread[] steps;
		int currentThread=0;
		
		public InstallHelperController( ArrayList<InstallHelper> tasks ) {
			currentThread=0;
			steps = new Thread[ tasks.size() ];
			for( int i=0; i<tasks.size(); i++ ) {
				// Each helper is wrapped in a new Thread that keeps the helper's name; the helper
				// itself is never started.
				steps[i] = new Thread( tasks.get(i), tasks.get(i).getName() );
			}
		}
		public void run() {
			// The first step runs and is joined before the loop; join returns only after the
			// helper's run has seen innerDone set.
			if( steps[ currentThread ] != null ) {
				done = false;
				innerDone = false;
				steps[ currentThread ].start();
				try {
					steps[ currentThread ].join();
				} catch (InterruptedException e) {
					FileAccess.logInFile( FileAccess.now() + "In this task: " + e.getLocalizedMessage() );
				}					
			}
			
			while( currentThread < steps.length ) {
				
				// While freezeTask is "yes", this polls every 500 ms; an interrupt during the
				// pause sets cancelTask to "cancel" and leaves without setting done.
				if( MainFrame.installer_logic.get( "freezeTask" ) != null && MainFrame.installer_logic.get( "freezeTask" ).equalsIgnoreCase("yes") ) {
					do {
						try {
							Thread.sleep( 500 );
						} catch (InterruptedException e) {
							MainFrame.installer_logic.put("cancelTask", "cancel");
							return;
						}
					} while( MainFrame.installer_logic.get( "freezeTask" ) != null && MainFrame.installer_logic.get( "freezeTask" ).equalsIgnoreCase("yes") );
				}
				
				// A step that finished without success ends the whole run with done set; otherwise
				// the counters move on and the next step starts.
				if( innerDone ) {
					if( !innerDone || !subProcessEndingState ) {
						System.out.println( "Exit due error" );
						done = true;
						break;
				   	}
					else {
						currentThread++;
						// currentSubprocess counts finished steps against totalSubprocess for the
						// progress display.
						++currentSubprocess;
						if( currentThread < steps.length && steps[ currentThread ] != null ) {
							done = false;
							innerDone = false;
							steps[ currentThread ].start();
							try {
								steps[ currentThread ].join();
							} catch (InterruptedException e) {
								FileAccess.logInFile( FileAccess.now() + "In this task: " + e.getLocalizedMessage() );
							}					
						}
						else {
							System.out.println( "No more subtasks for install" );
							// After the last step, done is set; the loop then sleeps once more and
							// exits because currentThread has reached steps.length.
							done = true;
						}
					}
				}
					
				try {
					Thread.sleep( 1000 );
				} catch (InterruptedException e) {
					break;
				}
			}
		}
	}
}
