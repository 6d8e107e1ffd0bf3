/*
 * Lets the user pick an OS file for the connected handheld and installs it, reporting progress and
 * the result in dialogs. The action is enabled only while a device is connected and responsive.
 * action() opens a chooser filtered to the one OS extension that matches the device type, checks
 * the chosen file's extension against that type, and passes matches to installOS(). installOS()
 * checks the pairing again, asks for confirmation, and starts an observer thread that launches the
 * install on a second thread. The observer polls the shared PXStatus, forwards cancellation and
 * progress to the dialog through the event thread, and finally shows the outcome. The folder of
 * the chosen file is saved as a user property and reused as the chooser's start folder next time.
 */
package com.ti.eps.pxconnect.gui.actions;

import com.ti.eps.pxconnect.app.IPXConnectApp;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.app.PXStatus;
import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.eps.pxconnect.ext.gui.FileBrowser2;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;
import com.ti.eps.pxconnect.gui.util.ProgressDialog;
import com.ti.eps.pxconnect.gui.util.UIUtilities;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.pxconnect.util.TIFileChooser;
import com.ti.eps.pxconnect.util.UserPropertyManagement;
import com.ti.eps.util.FileUtility;

import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/** 
 * Handles the File -> Install OS Prometheus function
 */
public class InstallOSAction extends ACAction {
	private static final long serialVersionUID = 1L;
	/**
     * Action ID
     */
    protected static final String ACTIONID = "InstallOS";
    /**
     * prometheus CAS type
     */
    protected static final String casDevice = "Cas";
    /**
     * prometheus non-CAS type
     */
    protected static final String nonCasDevice = "NonCas";
    /**
     * prometheus CAS Color type
     */
    protected static final String casColorDevice = "CasColor";
    /**
     * prometheus non-CAS Color type
     */
    protected static final String nonCasColorDevice = "NonCasColor";
    /**
     * prometheus CAS CM type
     */
    protected static final String casCmDevice = "CasCM";
    /**
     * prometheus non-CAS CM type
     */
    protected static final String nonCasCmDevice = "NonCasCM";
    /**
     * Lab cradle device type
     */
    protected static final String labCradle = "NspireLabCradle";
    /**
     * user property used to store install OS folder path.
     */
    public static String USER_PROPERTY_INSTALL_FOLDER = "Install.Folder.Path";

	//arbitrarily height, needed for getWrappedText
    /**
     * dialog width
     */
	private static final int DLG_WIDTH = 410;
    /**
     * dialog height
     */
	private static final int DLG_HEIGHT = 300;
    /**
     * dialog padding
     */
	private static final int DLG_PADDING = 40;
	
	/**
	 * Owner window for the file chooser shown by action(); set once by the constructor.
	 */
	JFrame mParentFrame = null;
    /**
     * last used the last folder that used for install OS
     */
	protected static String LastOSInstallDir;
	
	/**
	 * Constructor 
	 * @param parentFrame parent frame
	 */
	public InstallOSAction(JFrame parentFrame) {
		super(ACTIONID, parentFrame);
		// Kept as a JFrame so action() can show the chooser without casting the inherited parent
		// frame.
		mParentFrame = parentFrame;
	}
	
	/**
     * Overrides the method of ACAction, Update the Enabled/Disabled state of the action item depending on whether
     * a prometheus is connected or not
     * 
     *
     */
	@Override
	protected void updateEnabledState() {
	    // Stays disabled when no device is connected at all, so action() can read the device type
	    // without a null check.
	    boolean shouldEnable = false;
	    
        PXDevice currentDevice = PXConnectApp.getInstance().connectedDevice();
        if (null != currentDevice) {
            // A connected but non-responsive device also leaves the action disabled.
            shouldEnable = !currentDevice.isNonResponsive();
        }
        
        setEnabled(shouldEnable);
	}

	/**
	 * Greedy word wrap for HTML dialog text. The input must contain both "<html>" and "</html>",
	 * or the substring call throws. Each "<br>" becomes a space, the text is split on single
	 * spaces, and words are added to the current line while its width plus the next word fits
	 * within the dialog width minus DLG_PADDING (410 - 40 = 370 px at the preset size).
	 */
	private static String getWrappedText(String tipText, ProgressDialog dlgProg) {
		StringBuffer buffer = new StringBuffer();		
		//let's wrap this progress dialog text --
		//strip html from msg first:
		String tempString = tipText.trim();
		// The +6 skips past the six characters of "<html>", so only the body between the tags is
		// kept.
		tempString = tempString.substring(tempString.indexOf("<html>")+6, tempString.indexOf("</html>")).trim();
		tempString = tempString.replaceAll("<br>", " ");//get rid of line breaks		            
		
		//Now we wrap to the progress dialog
		FontMetrics fm = dlgProg.getFontMetrics(dlgProg.getFont());
		String [] tokens = tempString.split(" ");
		String block = "";
		for (int i = 0; i < tokens.length; i++) {
		    // The width is measured without the joining space, so a line can end up one space
		    // wider than the measured limit.
		    if (fm.stringWidth(block + tokens[i]) > dlgProg.getWidth() - DLG_PADDING) {
		        //Dang, we ran out of room!      
		        if (!block.equals("")) {//Catch to prevent first line from being blank.
		        	// A word that is too wide on its own, with the block still empty, starts the
		        	// text directly and emits no empty first line.
		        	buffer.append(block + "<br>");
		        }
		        block = tokens[i];//reset block for next string            
		    } else {
		        // Because block starts as "", the first line begins with a space: for tokens "a"
		        // and "b" that fit, the block becomes " a", then " a b".
		        block = block + " " + tokens[i];//tack on to the current block     
		    }
		}	            	    
		// The last partial line is never flushed inside the loop, so it is appended here.
		buffer.append(block);
		//put back html tags now that we've got the string wrapped
		buffer.insert(0, "<html>");
		buffer.append("</html>");		    
		
		// For example, the body "one two" with the first word filling the line yields "<html>
		// one<br>two</html>".
		return buffer.toString();
	}
	
	/**
	 * Install OS with the given file 
	 * @param osFileFullPath The selected file for OS installation.
	 */
	public static void installOS(final String osFileFullPath) {
	    // The app, the prompt helper and the status object are final so the anonymous thread and
	    // Runnable classes below can share them.
	    final IPXConnectApp app = PXConnectApp.getInstance();
	    final IUserInfoAndPrompt infoAndPrompt = app.getUserInfoAndPrompt();
	    final PXStatus status = new PXStatus();
	    final String osFilePath;
	    
	    osFilePath = osFileFullPath;
	    
	    // Assumes a device is connected; callers reach this only through the enabled action or
	    // their own checks.
	    String deviceType = app.connectedDevice().getDeviceInfo().getDeviceType();
	    String fileExtension = "." + FileUtility.getExtension(new File(osFilePath));
        
        // Each OS extension pairs with exactly one device type; both sides are compared
        // case-insensitively.
        if ((fileExtension.equalsIgnoreCase(".tnc") && deviceType.equalsIgnoreCase(casDevice))
        		|| (fileExtension.equalsIgnoreCase(".tno") && deviceType.equalsIgnoreCase(nonCasDevice))
        		|| (fileExtension.equalsIgnoreCase(".tcc") && deviceType.equalsIgnoreCase(casColorDevice))
        		|| (fileExtension.equalsIgnoreCase(".tco") && deviceType.equalsIgnoreCase(nonCasColorDevice))
        		|| (fileExtension.equalsIgnoreCase(".tmo") && deviceType.equalsIgnoreCase(nonCasCmDevice))
        		|| (fileExtension.equalsIgnoreCase(".tmc") && deviceType.equalsIgnoreCase(casCmDevice))
        		|| (fileExtension.equalsIgnoreCase(".tlo") && deviceType.equalsIgnoreCase(labCradle))
        		) {//Correct File Type
            
	    	// The confirmation prompt is shown before the progress dialog is built. On any answer
	    	// other than YES the dialog is configured but never shown.
	    	String message = ResourceManagement.getRes().getString("SendFile.UpdateOSConsequence.Message");
            int rc = infoAndPrompt.displayYesNoPrompt(message);

            //Create 'please wait' progress dlg:
            //Create a dialog box and show it
            final ProgressDialog dlgProg = new ProgressDialog(infoAndPrompt.getMainFrame(),
                    true,0,100);
            dlgProg.setIndeterminate(true);
            dlgProg.setCancelable(true);
            dlgProg.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            dlgProg.setImage(UIUtilities.createImageIcon("phx_xfer_animation.gif"));
            dlgProg.setSize(DLG_WIDTH,DLG_HEIGHT);

            if (IUserInfoAndPrompt.YES == rc) {//'Yes'
                String title = ResourceManagement.getRes().getString("SendFile.Progress.InstallingOS.Title");					
                message = ResourceManagement.getRes().getString("SendFile.Progress.InstallingOS.Message");		//get message here
                FontMetrics metrics = dlgProg.getFontMetrics(dlgProg.getFont());
                		
                //Check to see if we need to wrap text:
                String firstLine = message.substring(0, message.lastIndexOf("<br>"));//trim off any blank lines
                if (metrics.stringWidth(firstLine) > dlgProg.getWidth()) {
					message = getWrappedText(message, dlgProg);
				}	            		            	         
                
                dlgProg.setTitle(title);
                dlgProg.setMessage(message);
                dlgProg.setIndeterminate(false);
                dlgProg.setProgress( 0 );

                //Run Observer thread, to run the 'install' of the OS.
                //Start an observer thread.
                new Thread("Install OS Observer Thread") {
                    public void run() {                            
                        //Start an operation thread.
                        if (app.isSameDeviceTypeConnected()) {
                        	// The install runs on its own thread so the observer can keep polling
                        	// status while app.installOS() blocks.
                        	new Thread("Install OS Operation Thread") {
                                public void run() {  
                                	//we did our own check, but it is checked again in PXConnectApp
                                	app.installOS(osFilePath, status);                           
                                }                            
                            }.start();                                
                        } else {
                        	// When the connected device type no longer matches, the install is not
                        	// started and the app's current error is copied into the local status.
                        	status.setError(app.getCurrentOperationStatus().getError());                       
                        }

                        // Polls every 25 ms until the status leaves the in-progress state. A
                        // cancel in the dialog is forwarded as status.cancel() on each pass, and
                        // progress updates are posted to the event thread rather than set from
                        // here.
                        while (status.inProgress()) {
                            if (dlgProg.hasBeenCanceled()) {
                                status.cancel();
                            }  
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    dlgProg.setProgress( status.progressPercentage() );
                                }
                            });                     
                            try {
                                Thread.sleep( 25 );
                            } catch (InterruptedException e1) {
                                // An interrupt is ignored and polling simply continues.
                                ;
                            }                                
                        }

                        //done with operation, finish up.                            
                        String operationResultMsg  = ResourceManagement.getRes().getString("SendFile.UpdateOSSuccessful.Message");
                        if ( status.hasBeenCancelled() ) {
                        	operationResultMsg = ResourceManagement.getRes().getString("Error.OperationCancelled");
                        } else if ( status.errorOccured() ) {
                            //display error
                            if(status.getError().equals("Error.DeviceInstallOS.DiskFull")){
                        		// The disk-full error is formatted with the status error detail as
                        		// its argument.
                        		Object[] msgArgs = new Object[]{status.getErrorDetail()};	                        		
                        		operationResultMsg = ResourceManagement.getFormattedString("Error.DeviceInstallOS.DiskFull",msgArgs);
                        	}else {
                        		// For any other error, the status error string itself is used as
                        		// the resource key.
                        		operationResultMsg = ResourceManagement.getRes().getString(status.getError());	                        		
                        	}
                        }

                        // Copied into a final local so the Runnable below can read it.
                        final String finalOperationResultMsg = operationResultMsg;
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                // Success is detected by comparing the resolved message text with
                                // the success resource string, not by reading the status.
                                if (finalOperationResultMsg.equals(ResourceManagement.getRes().getString("SendFile.UpdateOSSuccessful.Message"))){
                                	 // After a successful install the device is marked
                                	 // non-responsive, which also disables this action through
                                	 // updateEnabledState().
                                	 PXConnectApp.getInstance().connectedDevice().setNonResponsive();

                                     if(PXConnectExternalAPI.getInstance().wasInitialized()){
                                          ((FileBrowser2)PXConnectExternalAPI.getInstance().getHandheldFileBrowser()).refresh();                                 
                                     }
                                	infoAndPrompt.displayInfo(finalOperationResultMsg);
                                } else {
                                	infoAndPrompt.displayError(finalOperationResultMsg);

                                	// Only this specific error key also marks the device
                                	// non-responsive and refreshes the app status.
                                	if(status.getError().equals("SendFile.UnsupportedFilesSkipped.Message")){
                                		app.connectedDevice().setNonResponsive();
                                		app.updateStatus();
                                	}
                                }

                                //give dialog a little time to open, otherwise might hide it before it becomes visible
                                while (dlgProg.isShowing() != true && dlgProg.hasBeenCanceled() != true) {
                                    try {
                                        Thread.sleep(10);
                                    } catch (InterruptedException e) {
                                        ;
                                    }
                                }
                                dlgProg.setVisible(false);
                            }
                        });
                    }
                }.start();                        

                // Shown only after the observer thread has started; the observer hides it from the
                // event thread when done.
                dlgProg.setVisible(true);                        
            }
        } else {//File type mismatch
            // A mismatched extension reports the wrong-device-type error and shows no prompt or
            // progress dialog.
            status.setError("Error.DeviceInstallOS.WrongDeviceType");
            infoAndPrompt.displayError(ResourceManagement.getRes().getString(status.getError()));
        }		            
	}
	
	
	/**
     * Respond to the user gesture of selecting the menu 'Install OS'
     *
     *@param e Action Event
     */   
	@Override
	public void action(ActionEvent e) {		
		// Falls back to the application documents folder when no folder has been saved yet.
		LastOSInstallDir = UserPropertyManagement.getUserProperty(USER_PROPERTY_INSTALL_FOLDER);			
		if(null == LastOSInstallDir){
			LastOSInstallDir = PlatformManagement.getApplicationDocumentsFolder();		
		}
		TIFileChooser fileChooser = new TIFileChooser(LastOSInstallDir,
                             0, PlatformManagement.isMac());
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setMultiSelectionEnabled(false);
		fileChooser.setDialogTitle(ResourceManagement.getRes().getString("InstallOS.Dialog.Title"));

		//  Disable the "All files" option of File chooser
		fileChooser.setAcceptAllFileFilterUsed(false);

		String casOsFileExt = ".tnc";
		String nonCasOsFileExt = ".tno"; 
		String casColorOsFileExt = ".tcc";
		String nonCasColorOsFileExt = ".tco";
		String casCmOsFileExt = ".tmc";
		String nonCasCmOsFileExt = ".tmo";
		String labCradleFileExt = ".tlo";
		
		fileChooser.setApproveButtonText(ResourceManagement.getRes().getString("InstallOS.Accept.Text"));		

		String description = ResourceManagement.getRes().getString("InstallOS.Type.Description");

		IPXConnectApp app = PXConnectApp.getInstance();
		String deviceType = app.connectedDevice().getDeviceInfo().getDeviceType();
			
		//Added to select File based on proper file type
		if(deviceType.equalsIgnoreCase(casDevice)){
			// Only the filter matching the connected device type is added; an unrecognised type
			// gets no filter.
			fileChooser.addFilter(description, casOsFileExt);
		}
		else if(deviceType.equalsIgnoreCase(nonCasDevice)){
			fileChooser.addFilter(description, nonCasOsFileExt);
		}
		else if(deviceType.equalsIgnoreCase(casColorDevice)){
			fileChooser.addFilter(description, casColorOsFileExt);
		}
		else if(deviceType.equalsIgnoreCase(nonCasColorDevice)){
			fileChooser.addFilter(description, nonCasColorOsFileExt);
		}
		else if(deviceType.equalsIgnoreCase(casCmDevice)){
			fileChooser.addFilter(description, casCmOsFileExt);
		}
		else if(deviceType.equalsIgnoreCase(nonCasCmDevice)){
			fileChooser.addFilter(description, nonCasCmOsFileExt);
		}
		else if(deviceType.equalsIgnoreCase(labCradle)){
			fileChooser.addFilter(description, labCradleFileExt);
		}
				
		fileChooser.setApproveButtonText(ResourceManagement.getRes().getString("InstallOS.Accept.Text"));
		// Uses the first character of the resource string, so that string must not be empty.
		fileChooser.setApproveButtonMnemonic(ResourceManagement.getRes().getString("InstallOS.Accept.Mnemonic").charAt(0));

		//  Show it.
		int returnCode =
		fileChooser.showDialog(mParentFrame);
		// Read before the return code is checked, but used only inside the approve branch.
		File selectedFile = fileChooser.getSelectedFile();


		//  Process the results.
		if (returnCode == JFileChooser.APPROVE_OPTION) {		
			String fileExtension = "." + FileUtility.getExtension(selectedFile);
			
			// The pairing is rechecked on the selected file before installOS() is called, which
			// checks it once more.
			if((fileExtension.equalsIgnoreCase(".tnc") && deviceType.equalsIgnoreCase(casDevice))
					|| (fileExtension.equalsIgnoreCase(".tno") && deviceType.equalsIgnoreCase(nonCasDevice))
					|| (fileExtension.equalsIgnoreCase(".tcc") && deviceType.equalsIgnoreCase(casColorDevice))
					|| (fileExtension.equalsIgnoreCase(".tco") && deviceType.equalsIgnoreCase(nonCasColorDevice))
					|| (fileExtension.equalsIgnoreCase(".tmc") && deviceType.equalsIgnoreCase(casCmDevice))
					|| (fileExtension.equalsIgnoreCase(".tmo") && deviceType.equalsIgnoreCase(nonCasCmDevice))
					|| (fileExtension.equalsIgnoreCase(".tlo") && deviceType.equalsIgnoreCase(labCradle))
					)
			{
				installOS(selectedFile.getAbsolutePath());
			}else{
	            PXStatus status = new PXStatus();
	            IUserInfoAndPrompt infoAndPrompt = app.getUserInfoAndPrompt();	                

	            // A device that became non-responsive since the menu opened gets the not-connected
	            // error instead of the type error.
	            if(app.connectedDevice().isNonResponsive()){
	            	status.setError("Error.DeviceNotConnected");
	            }else {
	            	status.setError("Error.DeviceInstallOS.WrongDeviceType");	                	
	            }
	            
	            infoAndPrompt.displayError(ResourceManagement.getRes().getString(status.getError()));
				
			}
			
			// The folder is saved after any approved selection, including a rejected file, and
			// becomes the start folder next time.
			UserPropertyManagement.setUserProperty(USER_PROPERTY_INSTALL_FOLDER, selectedFile.getParent());
		} 		
	}
}
