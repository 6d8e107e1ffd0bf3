/*
 * Sends the files selected in the My Files content pane to the current class period through the
 * navigator's send-to-class action. configure registers for working-area changes, and each change
 * moves the selection and error listeners to the new working area's content pane manager.
 * Selection events store the selected items and error events clear them. An action event turns the
 * stored items into java.io.File paths, checks them, and hands them with the session's period to
 * the navigator action.
 */
package com.ti.et.myfilesws.actions.controller.file;

import com.ti.eps.nav.host.actionSupport.SendableToClassList;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.et.app.nav.NavigatorApplication;
import com.ti.et.app.nav.NavigatorBaseAbstractAction;
import com.ti.et.app.nav.actions.SendFilesAction;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.ContentPaneErrorHandlerEvent;
import com.ti.et.myfilesws.contentpane.ContentPaneErrorListener;
import com.ti.et.myfilesws.contentpane.ContentPaneSelectionChangedEvent;
import com.ti.et.myfilesws.contentpane.ContentPaneSelectionListener;
import com.ti.et.myfilesws.leftpanel.nodes.ISelectable;
import com.ti.et.myfilesws.view.IMyFilesPerspectiveWorkingAreaChanged;
import com.ti.et.myfilesws.view.MyFilesPerspective;
import com.ti.et.myfilesws.view.MyFilesWorkingArea;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

public class SendSelectedFilesAction extends NavigatorBaseAbstractAction implements 
IMyFilesPerspectiveWorkingAreaChanged, 
ContentPaneSelectionListener,
ContentPaneErrorListener{

	private static final long serialVersionUID = -4046164046856591686L;
	/**
	 * Shared scratch state: sendFiles and checkForValidSelectionAndSession both overwrite files
	 * and selectedItems, and the listener callbacks also overwrite selectedItems.
	 */
	private File[] files;
	private NavigatorApplication mApp;
	private SendableToClassList sendableToClassList;
	private ISelectable[] selectedItems;
	private static final Logger log = Logger.getLogger(SendSelectedFilesAction.class.getName());

	public SendSelectedFilesAction(IResourceManagement 		resourceManagement,
								   String 					resourceKey,
								   NavigatorApplication  mApp)
	{
		super(resourceManagement,
			  resourceKey);   
		this.mApp = mApp;
	}
	
	public void configure(MyFilesApplication myFilesApp){
		((MyFilesPerspective)myFilesApp.getPerspective()).addIMyFilesPerspectiveWorkingAreaChanged(this);
	}

	/**
	 * Does nothing when there is no selection.
	 */
	public void sendFiles()
	{
		selectedItems = getSelectedItems();
		if(selectedItems == null)
		{
			return;
		}
		// Each item's full path becomes a File in selection order, so three selected items give a
		// three-entry list.
		files = new File[selectedItems.length];
		for(int i=0; i<selectedItems.length ; i++)
		{
				files[i]=new File(selectedItems[i].getIFile().getFullPath());
		}
		List<File> fileList = Arrays.asList(files);
		// Nothing is sent unless at least one file passes isValidSendFiles and the current session
		// has a period.
		if(isValidSendFiles(fileList) && ClassSession.getCurrent() != null && ClassSession.getCurrent().getPeriod()!=null)
		{
			sendableToClassList = new SendableToClassList(fileList,ClassSession.getCurrent().getPeriod());
			getSendFilesAction().sendFiles(sendableToClassList);
		}
	}
	

	
	SendFilesAction getSendFilesAction(){
		
		return (SendFilesAction) mApp.getActionManager().getAction("action.navigatorws.tools.sendToClass");
	}
	
	/**
	 * Returns true at the first file that is a directory or a type the period supports, so one
	 * supported file among unsupported ones is enough. An empty list or no session gives false.
	 */
	private boolean isValidSendFiles(List<File> files){
		boolean isValid = false;
		if(ClassSession.getCurrent() != null){
			ClassPeriod classPeriod = ClassSession.getCurrent().getPeriod();
			for(File file : files){
				if(file.isDirectory() || classPeriod.isFileSupported(file)){
					isValid = true;
					break;
				}
			}
		}
		return isValid;
	}
	
	/**
	 * The action stays enabled whatever the selection, and validity is decided only when sending.
	 */
	protected void updateEnabledState() {
		setEnabled(true);
		
	}
	public void actionPerformed(ActionEvent actionEvent) {
		sendFiles();

	}
	/**
	 * Builds the same list as sendFiles but only reports validity, and it does not check the
	 * period. An exception while converting items is logged and gives false.
	 */
	public boolean checkForValidSelectionAndSession(){
		boolean valid = false;
		try{
			selectedItems = getSelectedItems();
			if(selectedItems!=null && ClassSession.getCurrent() != null)
			{
				files = new File[selectedItems.length];
				for(int i=0; i<selectedItems.length ; i++)
				{
						files[i]=new File(selectedItems[i].getIFile().getFullPath());
				}
				List<File> fileList = Arrays.asList(files);
				valid = isValidSendFiles(fileList) && ClassSession.getCurrent() != null;
			}
		}catch(Exception e){
			log.severe("Selected file is null");
		}
		
		return valid;
	}
	@Override
	public void myFilesPerspectiveWorkingAreaChanged(
			MyFilesWorkingArea oldWA, MyFilesWorkingArea newWA) {
		// Either side may be null. Removing the listeners first stops events arriving from a
		// working area no longer in use.
		if(null != oldWA) {
			oldWA.getContentPaneManager().removeContentPaneSelectionListener(SendSelectedFilesAction.this);
			oldWA.getContentPaneManager().removeContentPaneErrorListener(SendSelectedFilesAction.this);
		}

		if(null != newWA) {
			newWA.getContentPaneManager().addContentPaneSelectionListener(SendSelectedFilesAction.this);
			newWA.getContentPaneManager().addContentPaneErrorListener(SendSelectedFilesAction.this);
		}	
		
	}
	@Override
	public void contentPaneSelectionChanged(ContentPaneSelectionChangedEvent cpsce) {
		selectedItems = cpsce.getSelectionList();
		updateEnabledState();
		
	}

	@Override
	public void contentPaneError(ContentPaneErrorHandlerEvent cpsce) {
		// Clearing the items makes a later send return early until a new selection arrives.
		selectedItems = null;
		updateEnabledState();
		
	}
	protected ISelectable[] getSelectedItems() {
		return selectedItems;
	}
}
