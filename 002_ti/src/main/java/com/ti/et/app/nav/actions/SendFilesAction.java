/*
 * Sends documents to students of the current class through a two-page wizard. In the Nspire
 * perspective with an open document, that document is saved under its own name in a unique temp
 * folder and sent as a prefilled list. Afterwards the temp file is deleted, and the document is
 * pointed back to its original file with its dirty flag restored. Otherwise the wizard starts with
 * no files. The wizard then picks recipients, and the code warns about oversized or badly named
 * files. It resolves the handheld folder, sends repeatCount times through the nav actions facade
 * and remembers the folder.
 */
package com.ti.et.app.nav.actions;

import com.ti.eps.nav.host.FileUtils;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.actionSupport.SendableToClass;
import com.ti.eps.nav.host.actionSupport.SendableToClassList;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.eps.nav.integration.NavOneHomeFactory;
import com.ti.et.app.nav.NavigatorBaseAbstractAction;
import com.ti.et.classws.gui.dialogs.ParticipantPickerPanel;
import com.ti.et.classws.gui.dialogs.SelectSendFilesPanel;
import com.ti.et.classws.gui.wizards.HandheldFolderComboBox;
import com.ti.et.classws.gui.wizards.SimpleWizardDialog;
import com.ti.et.classws.gui.wizards.SimpleWizardPanel;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.SaveDocumentHandler;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;
import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class SendFilesAction extends NavigatorBaseAbstractAction
{
	
	private static final long serialVersionUID = 1L;
	
	private static final Logger logger = Logger.getLogger(SendFilesAction.class.getName());
	
	public SendFilesAction(IResourceManagement resourceManagement, String resourceKey)
	{
		super(resourceManagement, resourceKey);
	}
	
	@Override
	public void actionPerformed(ActionEvent actionEvent)
	{
		sendCurrentModifiedFile();
	}
	
	private void sendCurrentModifiedFile() {
        // if the nspire perspective is active then save the current document to a temp file,
	    // send it to class, and then point the document back to its original file.
	    File tempFile = null;
	    Application parentApp = Application.getINSTANCE();
	   // Only the Nspire perspective has a current document to capture. Every other perspective
	   // falls through to the empty wizard.
	   if (parentApp.getMainFrame().getPerspectiveManager().getCurrentPerspectiveKey()
                .equals(Application.NSPIRE_PERSPECTIVE)) {
	        boolean docWasDirty = false;
	        NspireApplication mApp = (NspireApplication) parentApp.getAppDelegateManager()
                                                            .getDelegate( Application.NSPIRE_APP );
	        DocController docController = mApp.focusManager().getCurrentDocController();
	        if (docController != null && docController.getDocument() != null) {
	            // Recorded before the document is swapped to the temp file, so the flag can be put
	            // back once the original file is restored.
	            docWasDirty = docController.getDocument().isDirty();
	            // The original path is kept so the document can be repointed to it after sending.
	            String originalDocName = docController.getDocument().getDocumentFile().getAbsolutePath();
	            // A new unique temp folder is created on each call. The file keeps the document's
	            // own name, so the name the students see matches it.
	            tempFile = new File (getTmpFolderPath()+File.separator+docController.getDocument().getDocumentFileName());
	            //backup file
	            docController.getDocument().setDocumentFile(tempFile);
	            //Now save the file without doing the replace
	            if(ProductConfig.isLaptopEnabled()) {
	                // Laptop configurations save through a handler with its dialog suppressed.
	                // Others call saveDocumentN with the window's execution context id. Both write
	                // to the document's file, which is now the temp path.
	                SaveDocumentHandler saveDocHandler = new SaveDocumentHandler(docController.getDocument());
	                saveDocHandler.setShowFileSaveDialog(false);
	                saveDocHandler.saveDocument();
	            } else {
	                docController.getDocument().saveDocumentN( docController.getDocument().getWnd().getExecContext().getId(),
	                        docController.getDocument().getDocumentFile().getAbsolutePath());
	            }
	            ArrayList<File> files = new ArrayList<File>();
	            files.add(tempFile);
	            // If no class period is selected, nothing is sent, but the temp file is still
	            // deleted.
	            sendFilesFromFileArrayList(files);
	            if(tempFile != null) {
	                // Deletion happens only after sendFilesFromFileArrayList returns.
	                tempFile.delete();
	            }
	            //Back to original file
	            docController.getDocument().setDocumentFile(new File(originalDocName));
	            // Restores the pre-send dirty state on the original file.
	            docController.getDocument().setDirty(docWasDirty);
	        } else {
	                sendFiles();
	        }
        } else {
           sendFiles(); 
        }
	}
	
	private String getTmpFolderPath() {
        return FileUtils.generateUniqueTmpFolder().getAbsolutePath();
    }

	
	/**
	 * Assumes that the ArrayList passed in only has files, NOT directories
	 * 
	 * @param files - ArrayList of Files which should be sent
	 *   each one should only represent a single file/document, not a folder/directory
	 */
	public void sendFilesFromFileArrayList(ArrayList<File> files)
	{
		// Uses the class period selected in the UI, not the period of the current session.
		ClassPeriod cp = NavCompLocator.getInstance().getAppSelectionManager().getSelectedClassPeriod();
		
		// An empty list or a missing class period sends nothing and shows no wizard.
		if( files.size() > 0 && cp != null) {
		    sendFiles(new SendableToClassList(files, cp));
		}
	}

	private void sendFiles() {
		
		// Null means the files are chosen on the wizard's first page.
		sendFiles(null);
		
	}
	public void sendFiles( SendableToClassList sendableToClassList )
	{
		NavCompLocator app = NavCompLocator.getInstance();
		
		JFrame frame = app.getAppUtils().getAppFrame();
		
		// Relies on a current class session existing. updateEnableState enables the action only in
		// that case.
		ClassPeriod period = ClassSession.getCurrent().getPeriod();
		
		Person[] selectedParticipants = app.getAppSelectionManager().getSelectedPersons();
		
		SelectSendFilesPanel selectFiles = new SelectSendFilesPanel(
				MessageUtils.lookupMessage("sendWizard.selectFiles.title"),
				sendableToClassList);
		// Laptop configurations hide the handheld folder combo box in the picker.
		boolean showHandheldFolderComboBox = true;
		if(ProductConfig.isLaptopEnabled()){
			showHandheldFolderComboBox = false;
		}
		ParticipantPickerPanel selectStudents = new ParticipantPickerPanel(period, selectedParticipants, false, false, true,showHandheldFolderComboBox);
		selectStudents.setForceText( MessageUtils.lookupMessage("sendWizard.selectStudents.force.text") );
		selectStudents.setTitle( MessageUtils.lookupMessage("sendWizard.selectStudents.title") );

		// A supplied but empty list is treated like null, so the wizard opens from its first page.
		Object[] results;
		// if the sendable files are provided then skip the first screen of the select files panel 
		if( sendableToClassList != null && !sendableToClassList.isEmpty() )
			results = SimpleWizardDialog.showWizard(frame, new SimpleWizardPanel[] { selectFiles,  selectStudents },  selectStudents );
		else
			results = SimpleWizardDialog.showWizard(frame, new SimpleWizardPanel[] { selectFiles, selectStudents }, true );
		
		// An empty result array means the wizard was cancelled, so nothing is sent and the recent
		// folders stay unchanged.
		if (results.length == 0) {
		    logger.fine("User selected cancel");
            return;
		}
		
        // The first result is the file list, whether prefilled or picked.
        sendableToClassList = (SendableToClassList) results[0];
        // The recipients are taken from the picker, which replaces the earlier selection.
        selectedParticipants = selectStudents.getBiasedPersonSelection(ClassSession.getCurrent());
		
		
		if (sendableToClassList.wasInitializedWithInvalidFiles())
		{
		    // The size is converted to megabytes for the warning. For example, 5242880 bytes
		    // divided by 1048576 gives 5.0, formatted as "5". 1500000 bytes gives 1.430511…,
		    // formatted as "1.43".
		    int maxBytes = NavCompLocator.getInstance().getCommProxy().getMaxFileSize();
		    DecimalFormat decimalFormat = new DecimalFormat("###.##");
		    String maxBytesAsMBString = decimalFormat.format(maxBytes/(1024.0*1024));
		    
		    String title = MessageUtils.lookupMessage("warning.queueInvalidFiles.title");
			String text = MessageUtils.formatMessage("warning.queueInvalidFiles.text", new Object[] { maxBytesAsMBString });
			JOptionPane.showMessageDialog(frame, text, title, JOptionPane.WARNING_MESSAGE);
		}
		//check for files names with invalid characters
		
		for(SendableToClass s2c :sendableToClassList) {
		     // One warning is shown for each badly named file. Sending still continues afterwards.
		     if(!s2c.hasValidNameForHH()) {
		         JOptionPane.showMessageDialog(Application.getINSTANCE().getApp().getParentApp().getMainFrame(), Application.getINSTANCE().getResourceManager().lookupMessage("documentSaveDialog.invalidCharactersInFileNameWin.text"),
                         MessageUtils.lookupMessage("warning.queueInvalidFiles.title"), JOptionPane.WARNING_MESSAGE);
		     }
		}
		
		// Uses the shared combo box instance, so the folder chosen in the wizard is read here.
		HandheldFolderComboBox handheldFolderComboBox = HandheldFolderComboBox.getInstance();
		
		
		// Get the default send location for files
		if(ProductConfig.isLaptopEnabled()){
			// Laptop configurations always use the first entry, because the combo box was hidden.
			handheldFolderComboBox.setSelectedIndex( 0 );
		}
		String destinationFolder = handheldFolderComboBox.getDestinationFolder();
		// Converted from the combo box entry to the path used on the device.
		destinationFolder = HandheldFolderComboBox.toPathOnDevice( destinationFolder );

		if(sendableToClassList != null && selectedParticipants != null){
		    // Each repetition sends the whole list to every recipient. A count of 0 sends nothing.
		    int repeatCount =  selectStudents.getRepeatCount();
		    for (int i=0 ; i < repeatCount; i++) {
		        NavOneHomeFactory.getInstance().getNavActionsFacade().sendFiles(sendableToClassList, selectedParticipants, destinationFolder, true);
		    }
		}
		
		// add the folder to the list of recent ones, so future
		// drop downs will remember it
		HandheldFolderComboBox.getInstance().addFolder(destinationFolder);
		// The folder is recorded and persisted even when nothing was sent.
		HandheldFolderComboBox.getInstance().persistListOfRecentFolders();
	}	
	
	@Override
	public void updateEnableState()
	{
		// A current class session is the only condition checked.
		setEnabled( ClassSession.getCurrent() != null );
	}
	
}
