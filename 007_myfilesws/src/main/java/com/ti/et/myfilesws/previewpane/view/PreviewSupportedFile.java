/*
 * Builds the preview pane for a document file: a details column on the right and, in the center, a
 * live view of the document's cards. Host files start loading at once. Handheld files first show a
 * static image, and a single click on it, confirmed by a 500 ms timer, starts the same loading
 * path. That path is showPreview, which creates a display-only document window and then runs
 * openFile on the event thread. openFile copies the file locally when needed, converts it to .tns,
 * loads it into that window and shows its cards. shutDownPreview closes the window and deletes any
 * converted copy.
 */
package com.ti.et.myfilesws.previewpane.view;

import com.ti.et.fileConversion.exports.IFileConversion;
import com.ti.et.fileConversion.factory.FileConversionFactory;
import com.ti.et.fileConversion.implementation.FileConversionException;
import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.exports.IProgressObserver;
import com.ti.et.fileManagement.exports.IStatus;
import com.ti.et.fileManagement.factory.FileManagementFactory;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.leftpanel.nodes.ISelectable;
import com.ti.et.myfilesws.previewpane.GenericPreview;
import com.ti.et.myfilesws.previewpane.controller.PreviewNextPrevCardEvent;
import com.ti.et.myfilesws.previewpane.controller.PreviewOpenFileMouseListener;
import com.ti.et.myfilesws.previewpane.utils.DateFormater;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.CardResolution;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.exceptions.BadDocumentException;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.DocProperty;
import com.ti.et.phoenix.utils.Filename;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class PreviewSupportedFile extends GenericPreview implements ActionListener {

	private final static Logger LOG = Logger.getLogger(PreviewSupportedFile.class.getSimpleName()); 
	
	private static final long serialVersionUID = 1L;

	/**
	 * Document window created by createNewWindow. It is null until then and again after
	 * shutDownPreview, and openFile returns early while it is null.
	 */
	private DocController mWnd;
	
	private JPanel mRightPane;
	/**
	 * Besides the labels and values set at creation, openFile later sets its read-only state,
	 * which fills the empty readOnly value left by initDetailsAreaComponents.
	 */
	private DetailsPanel mDetailsPanel;
	
	private SupportedFileImagePanel mPreviewImagePanel;
	/**
	 * Created only for handheld files; it holds the static image shown until the live preview is
	 * requested.
	 */
	private ImagePanel mStaicImagePanel;
	
	/**
	 * Local file read by openFile: the original path for host files, or the copy in the temp
	 * folder for handheld files.
	 */
	private File mSelectedFile;
	/**
	 * File actually loaded into the document: a new .tns in the temp folder when conversion ran,
	 * otherwise the selected file itself.
	 */
	private File convertedFile;
	/**
	 * Set only after a successful conversion, so shutDownPreview deletes convertedFile only when
	 * it is a temporary copy and never an original .tns.
	 */
	private boolean mFilewasConverted;
	
	/**
	 * Definition of minimum panel size
	 */
	private static int PREVIEW_MINIMUN_WIDTH = 670;
	private static int PREVIEW_MINIMUN_HEIGHT = 310;
	
	/**
	 * One-shot 500 ms timer held in a static field that calls back actionPerformed. A click on the
	 * static image starts it and a second click stops it, so only a lone click leads to loading.
	 */
	private static Timer mPreviewTimer;
	
	public PreviewSupportedFile(MyFilesApplication app, JScrollPane parent, ISelectable selectable) {
		super(app, parent, selectable);
		mPreviewTimer = new Timer(500, this);
        mPreviewTimer.setRepeats(false);
	}

	@Override
	public void layoutComponents() {
		// Needs mPreviewImagePanel and mRightPane, so initPreviewImageComponents and
		// initDetailsAreaComponents must have run first.
		add(mNorthPanel, BorderLayout.PAGE_START);
		add(mPreviewImagePanel, BorderLayout.CENTER);
		add(mRightPane, BorderLayout.EAST);
		validate();
	}

	@Override
	public void createComponents() {
		super.createComponents();
	}
	
	/**
	 * Sets the card viewer of the mWnd controller on the preview image panel
	 */
	public void showImagePanel(){
		LOG.finer("showing preview image");
		try{
			
			// Throws NullPointerException when mWnd is null, for example after shutDownPreview;
			// that case is only logged.
			mPreviewImagePanel.setCardViewer(mWnd.getCardViewer());
			
		}catch (NullPointerException ex){
			LOG.log(Level.SEVERE, ex.getMessage(), ex);
		}
	}
	
	/**
	 * Opens the selected file from desktop or device, converting it to .tns if needed
	 */
	private void openFile(){
		// The window may have been closed by shutDownPreview between showPreview scheduling this
		// method and it running.
		if(mWnd == null){
			return;
		}
		
		int type = mIDevice.getDeviceType();
		File tempFolder = null;
		
		try {
			// createTempFile only yields a unique name, so the file is deleted and a directory is
			// made in its place as the working folder.
			tempFolder = File.createTempFile("TINspire ", "");

			tempFolder.delete();
			tempFolder.mkdir();
		} catch (IOException e) {
			LOG.finer("Create temp folder failed...");
			LOG.log(Level.SEVERE, e.getMessage(), e);
		}
		
		switch(type){
		case IDevice.HOST_COMPUTER:
			// Host files are read in place.
			mSelectedFile = new File(mIfile.getFullPath());	
			break;
			
		case IDevice.HANDHELD_DEVICE:
			// Handheld files are copied into the temp folder first. The observer never cancels and
			// maps the copy onto the first half of the progress bar, e.g. 80% copied shows 40.
			IFile[] array = new IFile[1];
			array[0] = mIDevice.getFile(mIfile.getFullPath());
			
			IProgressObserver progress = new IProgressObserver() {
				public int confirm(IFile file) {
					return 0;
				}
				public boolean hasBeenCanceled() {
					return false;
				}
				public void reportError(IFile file, IStatus error) {}
				public void setCurrentFile(IFile currentFile) {}
				public void setOverallCompletionCount(int itemsDone, int itemsInTotal) {}
				public void setPercentage(int percentage) {
					mPreviewImagePanel.setProgressBarValue(percentage/2);
				}
			};
			mApp.getFileManager().copyFiles(array, 
											FileManagementFactory.hostFileFactory(tempFolder.getAbsolutePath()), 
											false, 
											progress);
			
			mSelectedFile = new File(tempFolder.getAbsolutePath() + "/" + mIfile.getName());		
			break;
		}
		
		tempFolder.deleteOnExit();
	
		// Any file whose extension is not .tns is converted. The target in the temp folder gets a
		// unique name with the tns extension, so it cannot clash with the copied source. On
		// FileConversionException the error is only logged and mFilewasConverted stays false.
		if(!Filename.getExtension(mSelectedFile).equals(".tns")){
			convertedFile = Filename.getNextUniqueFilename(
								new File(tempFolder.getAbsolutePath() + "/" + mIfile.getName()),
								"tns");
			IFileConversion fileConversion = FileConversionFactory.getFileConversion();
			try {
				fileConversion.convertFile(mSelectedFile, convertedFile);		
				mFilewasConverted = true;
				convertedFile.deleteOnExit();
			} catch (FileConversionException ex) {	
				LOG.log(Level.SEVERE, ex.getMessage(), ex);
			}							
		}else{
			// A .tns needs no conversion: on a handheld this is the local copy, on the host the
			// original path.
			if(type == IDevice.HANDHELD_DEVICE){
				convertedFile = new File(mSelectedFile.getAbsolutePath());
			}else{
				convertedFile = new File(mIfile.getFullPath());
			}
		}
		
		LOG.finer("Opening Selected File...");
		// Progress then steps through 60, 80, 90 and 100 as the document is created, loaded and
		// activated and its card position is sent.
		mPreviewImagePanel.setProgressBarValue(60);
		
		LOG.finer("Creating a new Doc");
		// The document is bound to the Nspire application delegate and to the preview window built
		// by createNewWindow.
		Document newDoc = new Document((ADocumentApplication)mApp.getParentApp().getAppDelegateManager().getDelegate(Application.NSPIRE_APP), mWnd, false);
		LOG.finer("Creating a new Doc DONE");
		
		try {
			LOG.finer("Initializing doc with file...");
			newDoc.initDocWithFile(convertedFile, true, true);
			mPreviewImagePanel.setProgressBarValue(80);
			LOG.finer("Initializing doc with file DONE...");
			mWnd.setDocument(newDoc);
			mWnd.activate();
			mPreviewImagePanel.setProgressBarValue(90);
			LOG.finer("Success Opening Selected File ...");
			
			// The card count and the current card are read and passed to
			// the card iterator so the navigation starts in the right place.
			int numberOfCards = DocProperty.getProperty(mWnd.getExecContext().getId(), DocProperty.DOC_CARD_COUNT);
			int currentCard = DocProperty.getProperty(mWnd.getExecContext().getId(), DocProperty.DOC_CURRENT_CARD_IDX);
			
			PreviewNextPrevCardEvent evt = new PreviewNextPrevCardEvent(new Object(), 0, currentCard, numberOfCards);
			mPreviewImagePanel.getIterator().firePreviewNextPrevCardListener(evt);
			
			mPreviewImagePanel.setProgressBarValue(100);
			
			// Here the readOnly detail comes from the loaded document; in the failure branch it
			// falls back to the file system's writable flag.
			mDetailsPanel.updateReadOnlyStatus(newDoc.isReadOnly());
			
			showImagePanel();
			
		} catch (BadDocumentException ex) {
			LOG.finer("open document failed");
			try {
				mDetailsPanel.updateReadOnlyStatus(!mIfile.isWritable());
			} catch (FileManagementException e) {
				LOG.finer("read only status from file system failed");
			}
			// On a bad document the center shows the error text instead of cards.
			showErrorMessageCard(ex.getMessage());
		}
		
	}
	
	@Override
	public void initDescriptionAreaComponents() {
	}

	@Override
	public void initDetailsAreaComponents() {
		
		LOG.finer("init info area components");
		
		mRightPane = new JPanel(new BorderLayout());
		mRightPane.setOpaque(false);
		
		// Handheld files show no modified date, so both lists skip that entry. Labels and values
		// are matched by position, one value per label.
		boolean mFromDevice = mSelectable.getIFile().getDevice().getDeviceType() == IDevice.HANDHELD_DEVICE;
		
		List<String> mDetailsLabels = new ArrayList<String>();
		mDetailsLabels.add("nameOfFile");
        
		if(!mFromDevice) {
			mDetailsLabels.add("dateModified");
		}
		mDetailsLabels.add("size");
		mDetailsLabels.add("readOnly");
		
		List<String> mDetailsValues = new ArrayList<String>();
		mDetailsValues.add(mSelectable.getIFile().getDisplayName());
		
		try {
			if(!mFromDevice) {
				mDetailsValues.add(String.valueOf(DateFormater.formatDate(new Date(mSelectable.getIFile().getModifiedDate()))));			
			}       
			
			// Size in kilobytes, rounded to a whole number and formatted for the default locale,
			// e.g. 1536 bytes gives 1.5, which rounds to 2 and shows as "2 KB ".
			mDetailsValues.add(new StringBuffer(NumberFormat.getInstance().format(Math.round(mSelectable.getIFile().getSize()/1024.00))).append(" KB ").toString());							
			// Placeholder for readOnly, filled in by openFile through updateReadOnlyStatus.
			mDetailsValues.add("");
			
		} catch (FileManagementException e) {
			LOG.log(Level.SEVERE, e.getMessage(), e);
		}
		
		mDetailsPanel = new DetailsPanel(mResourceManagement,
										 mDetailsLabels,
										 mDetailsValues,
										 mResourceManagement.lookupMessage("preview.detailsPanel.name"),
										 mPopupListener,
										 mPreviewFocusManager);
		
		mRightPane.add(mDetailsPanel, BorderLayout.PAGE_START);
		
	}

	@Override
	public void initPreviewImageComponents() {	
		LOG.finer("init preview image panel");

		mPreviewImagePanel = new SupportedFileImagePanel(mResourceManagement,
														 mMouseListener, 
														 mPopupListener, 
														 mApp,
														 mPreviewFocusManager);

		// Handheld files show a static image and load only after it is clicked; host files start
		// loading immediately.
		if(mIDevice.getDeviceType() == IDevice.HANDHELD_DEVICE) {
			
			StaticImageListener imageListener = new StaticImageListener(mApp, this, mSelectable);
			mStaicImagePanel = new ImagePanel(mResourceManagement, mSelectable, imageListener);
			mStaicImagePanel.init();
			mPreviewImagePanel.add(mStaicImagePanel, "static_image");
			mPreviewImagePanel.setFocusable(false);
			mPreviewImagePanel.showStaticImage();
			
		} else {
			showPreview();
		}
	}
	
	public void resizePreview(){
		super.resizePreview();
		validate();
	}
	
	/**
	 * Loading runs later on the event dispatch thread with a wait cursor over the main frame.
	 * Nothing is scheduled if the window could not be created.
	 */
	private void showPreview() {
		if(createNewWindow()) {
			SwingUtilities.invokeLater(new Runnable() {
				
				public void run() {

					mApp.getMainFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
					openFile();
					mApp.getMainFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
			});
		}
	}
	
	/**
	 * Clears the dirty flag before closing so the preview document closes as unmodified, then
	 * drops the window so a pending openFile returns early.
	 */
	public void shutDownPreview(){
		if(mWnd != null){
			if(mWnd.getDocument() != null){
				mWnd.getDocument().setDirty(false);
			}
			mWnd.close();		
			mWnd = null;
		}
		
		// Only a converted temporary copy is deleted; originals and device copies are left in
		// place.
		if(mFilewasConverted){
			convertedFile.delete();
		}
		super.shutDownPreview();
	}
	
	/**
	 * Creates the rendering window and sets it up for display only: sized to the handheld card
	 * resolution, in device mode at scale 1.0, with its listeners removed and focus disabled. The
	 * image panel's previous and next page actions are pointed at it. Returns false if any step
	 * throws NullPointerException, and showPreview then loads nothing.
	 */
	private boolean createNewWindow() {
		try{
			IDocumentApplication app = (IDocumentApplication)mApp.getParentApp().getAppDelegateManager().getDelegate(Application.NSPIRE_APP);
			mWnd = new  DocController(app, true);
			
			app.addWindow(mWnd);
		
			mWnd.setCardViewer();
			
			CardResolution cr = ApplWrapper.getCardResolution();
			mWnd.getCardViewer().setPreferredSize(new Dimension(cr.getWidth(), cr.getHeight()));
			
			mWnd.getCardViewer().removeListeners();
			mWnd.getCardViewer().setFocusable(false);
			mWnd.getDocumentMode().setDeviceMode(true);
			mWnd.getDocumentMode().setScaleValue(1.0);
			mWnd.getDocumentMode().unregisterListeners();
			
			LOG.finer("new NspireWindow created...");
			
			mPreviewImagePanel.getPrevPageAction().setCurrentWnd(mWnd);
			mPreviewImagePanel.getNextPageAction().setCurrentWnd(mWnd);
			
			return true;
		}catch(NullPointerException ex){
			LOG.log(Level.SEVERE, ex.getMessage(), ex);
			return false;
		}
	}
	
	/**
	 * Show an error message card on the center panel
	 * @param errorMsg - The error message to be shown
	 */
	private void showErrorMessageCard(String errorMsg){
		mPreviewImagePanel.showMessageCard(errorMsg);
		removeListeners();
	}

	/**
	 * Runs after a single click on the static image: it switches to the progress bar, makes the
	 * panel focusable again and loads the live preview.
	 */
	public void generatePreviewFromStaticImage() {
		mPreviewImagePanel.showProgressBar();
		mPreviewImagePanel.setFocusable(true);
		showPreview();		
	}
	
	/**
	 * Tells single clicks from double clicks on the static image. Each click moves focus to this
	 * preview and starts the timer; a double click stops the timer and opens the file in the
	 * application instead.
	 */
	class StaticImageListener extends PreviewOpenFileMouseListener {
		
		public StaticImageListener(MyFilesApplication app, GenericPreview preview, ISelectable selectable) {
			super(app, preview, selectable);
		}

		@Override
		public void mouseClicked(MouseEvent evt) {
			PreviewSupportedFile.this.mMyfilesFocusManager.setCurrentFocusedComponent(PreviewSupportedFile.this);
			mPreviewTimer.start();
			if(evt.getClickCount() == 2 ){
				mPreviewTimer.stop();
				PreviewSupportedFile.this.mApp.openFiles(new IFile[]{PreviewSupportedFile.this.mIfile});
			}
		}
	}

	@Override
	public void setMinimunSize() {
		setMinimumSize(new Dimension(PREVIEW_MINIMUN_WIDTH, PREVIEW_MINIMUN_HEIGHT));
	}

	public void actionPerformed(ActionEvent e) {
		// Only the preview timer triggers loading; other action sources are ignored.
		if (e.getSource() == mPreviewTimer) {
			generatePreviewFromStaticImage();
		}
	}
}
