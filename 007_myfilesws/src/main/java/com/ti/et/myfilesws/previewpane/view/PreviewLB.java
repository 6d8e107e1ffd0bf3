/*
 * Previews a lesson bundle. A right-hand column holds a table of the bundle's files above a
 * details panel, and the left panel previews the table row that is selected. When a row holds a
 * supported, non-OS file, a new card-viewer document window is built for it. A non-.tns file is
 * first converted into a temporary .tns, and the window then opens the file. Any other row gets a
 * static ImagePanel. The selection handler, openFile and shutDownPreview share mWnd,
 * mPreviewImagePanel, convertedFile and mFilewasConverted. The first row is previewed from
 * initDetailsAreaComponents, which uses mLeftPanel, so initPreviewImageComponents must already
 * have run.
 */
package com.ti.et.myfilesws.previewpane.view;

import com.jidesoft.pane.CollapsiblePane;
import com.ti.et.fileConversion.exports.IFileConversion;
import com.ti.et.fileConversion.factory.FileConversionFactory;
import com.ti.et.fileConversion.implementation.FileConversionException;
import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.factory.FileManagementFactory;
import com.ti.et.lb.exports.ILessonBundleFile;
import com.ti.et.lb.factory.LessonBundlePXFactory;
import com.ti.et.lb.gui.LessonBundlePanel;
import com.ti.et.lb.implementation.LessonBundleHostFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.leftpanel.nodes.ISelectable;
import com.ti.et.myfilesws.previewpane.GenericPreview;
import com.ti.et.myfilesws.previewpane.controller.PreviewNextPrevCardEvent;
import com.ti.et.myfilesws.previewpane.utils.DateFormater;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.CardResolution;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.DocProperty;
import com.ti.et.phoenix.utils.Filename;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class PreviewLB extends GenericPreview {

	private static final Logger LOG = Logger.getLogger(PreviewLB.class.getSimpleName());
	private static final long serialVersionUID = 1L;

	/**
	 * Holds the document window for the current live preview. A new supported selection closes it
	 * and replaces it, and shutDownPreview closes it and sets it to null.
	 */
	private DocController mWnd;
	private JPanel mRightPane;
	private DetailsPanel mDetailsPanel;
	private SupportedFileImagePanel mPreviewImagePanel;
	private File mSelectedFile;
	private JPanel mLeftPanel;
	private IFile mCurrentIfileSelected;
	/**
	 * Path the document is opened from: either a converted copy in a temp folder or the selected
	 * file itself. mFilewasConverted tells which, and only the converted case is deleted on
	 * shutdown.
	 */
	private File convertedFile;
	private boolean mFilewasConverted;
	private ILessonBundleFile mLBFile;
	private LessonBundlePanel LBFilesPanel;
	private MyFilesApplication mApp;
	/**
	 * The minimum width is fixed, and this minimum height is raised by setMinimunSize when the
	 * right-hand panels need more.
	 */
	private static int PREVIEW_MINIMUN_WIDTH = 700;
	private static int PREVIEW_MINIMUN_HEIGHT = 400;
	private static int HEIGHT_PADDING_BETWEEN_COMPONENTS = 25;
      
	private ImagePanel mImagePanel;

	/**
	 * constructor
	 * @param app instance of MyFilesApplication (parent)
	 * @param parent scroll pane holding the preview
	 * @param selectable instance of {@link ISelectable}
	 */
	public PreviewLB(MyFilesApplication app, JScrollPane parent, ISelectable selectable) {
		super(app, parent, selectable);
		mApp = app;
	}
	
	@Override
	public List<String> initActions() {
		
		super.initActions();
		
		// Inserts into the base class's list, shifting its later entries down. add(1, ...) needs
		// that list to hold at least one entry already, or it throws IndexOutOfBoundsException.
		SUPPORTED_ACTIONS.add(1, "action.myfiles.addToLB");
		SUPPORTED_ACTIONS.add(2, "action.myfiles.packageLB");
		
		return SUPPORTED_ACTIONS;
	}

	@Override
	public void initDescriptionAreaComponents() {
		
		// nothing to do!
	}

	@Override
	public void initDetailsAreaComponents() {
		
		LOG.finer("init info area components");
		
		mRightPane = new JPanel();
		mRightPane.setLayout(new BoxLayout(mRightPane, BoxLayout.Y_AXIS));
		mRightPane.setBackground(Color.white);

		//lessonBundle panel
		mLBFile = new LessonBundleHostFile(mIfile.getFullPath());
		// The table in this panel drives the preview: each completed selection in it rebuilds the
		// left panel.
		LBFilesPanel = LessonBundlePXFactory.getInstance().createLessonBundlePanel(mLBFile);

		//add action listener to the table
		LBFilesPanel.getFileTable().getSelectionModel().addListSelectionListener(new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent e) {
				// Skips the intermediate events of a drag or change still in progress, so the
				// preview is rebuilt once per finished selection.
				if(!e.getValueIsAdjusting()){
					int column = LBFilesPanel.getFileTable().getSelectedColumn();
					int row = LBFilesPanel.getFileTable().getSelectedRow();
					lBPanelSelectionChanged(row, column);
				}
			}
		});
		
		CollapsiblePane pane = new CollapsiblePane();
		pane.setTitle(mResourceManagement.lookupMessage("preview.lessonBundlePanel.text"));
		pane.setCollapsible(false);
        pane.setContentPane(LBFilesPanel);
        
		mRightPane.add(pane);
		mRightPane.add(Box.createVerticalStrut(5));

		// Files on a handheld device show no modified date. Labels and values are matched by
		// position, so the date is skipped under the same condition in both lists.
		boolean mFromDevice = (mSelectable.getIFile().getDevice().getDeviceType() == IDevice.HANDHELD_DEVICE);

		// details panel
		List<String> mDetailsLabels = new ArrayList<String>();
		mDetailsLabels.add("nameOfFile");
		if(!mFromDevice){
			mDetailsLabels.add("dateModified");
		}
		mDetailsLabels.add("size");
		mDetailsLabels.add("readOnly");

		List<String> mDetailsValues = new ArrayList<String>();
		mDetailsValues.add(mSelectable.getIFile().getDisplayName());

		try {
			if(!mFromDevice){
				mDetailsValues.add(String.valueOf(DateFormater.formatDate(new Date(mSelectable.getIFile().getModifiedDate()))));
			}
			// Bytes are shown as rounded kilobytes with locale grouping. For example, 1536 bytes
			// gives 1.5, which rounds to 2, so "2 KB ". 1,500,000 bytes gives 1464.84, which
			// rounds to 1465, so "1,465 KB " in a US locale.
			mDetailsValues.add(new StringBuffer((NumberFormat.getInstance().format(Math.round( mSelectable.getIFile().getSize()/1024.0)))).append(" KB ").toString());
			String readOnly = mResourceManagement.lookupMessage("preview.details.readOnly." + (!mIfile.isWritable() ? "yes" : "no"));
			mDetailsValues.add(readOnly);
		} catch (FileManagementException e) {
			LOG.log(Level.SEVERE, e.getMessage(), e);
		} 

		mDetailsPanel = new DetailsPanel(mResourceManagement, mDetailsLabels, mDetailsValues, mResourceManagement.lookupMessage("preview.detailsPanel.name"), mPopupListener, mPreviewFocusManager);
		mRightPane.add(mDetailsPanel);
		
		// Selects the first row in the table and previews it right away, so a bundle opens with
		// its first file shown instead of an empty left panel.
		LBFilesPanel.getFileTable().getSelectionModel().setSelectionInterval(0, 0);
		lBPanelSelectionChanged(0, 0);
	}

	@Override
	public void initPreviewImageComponents() {

		// Left empty here; lBPanelSelectionChanged fills it with a preview panel each time a row
		// is chosen.
		mLeftPanel = new JPanel();
		mLeftPanel.setLayout(new BoxLayout(mLeftPanel, BoxLayout.Y_AXIS));
	}


	@Override
	public void layoutComponents() {

		add(mNorthPanel, BorderLayout.PAGE_START);
		add(mLeftPanel, BorderLayout.CENTER);
		add(mRightPane, BorderLayout.EAST);

		invalidate();
	}

	@Override
	public void shutDownPreview() {
		// Closes the last live preview window, if any, before the base class shuts down.
		if(mWnd != null){
			if(mWnd.getDocument() != null){
				mWnd.getDocument().setDirty(false);
			}
			mWnd.close();
			mWnd = null;
		}
		// Only a file produced by conversion is deleted here. When the selected file was a .tns,
		// convertedFile points to the user's own file, and openFile has cleared the flag.
		if(mFilewasConverted){
			convertedFile.delete();
		}
		super.shutDownPreview();
	}
	
	/**
	 * Create a new document with it's window, view and model associated to
	 * preview the file
	 * @return true if the window was created
	 */
	private boolean createNewWindow() {
		try{

			// Any NullPointerException while the window is set up, along this chain or below, is
			// logged, and the method returns false. showPreview then opens nothing.
			IDocumentApplication app = (IDocumentApplication) mApp.getParentApp().getAppDelegateManager().getDelegate(Application.NSPIRE_APP);

			// Create the document window
			mWnd = new DocController(app, true);
			app.addWindow(mWnd);

			mWnd.setCardViewer();

			// set file preview size
			CardResolution cr = ApplWrapper.getCardResolution();
			// The viewer is sized to the card resolution reported by the native layer, shown at
			// scale 1.0 in device mode.
			mWnd.getCardViewer().setPreferredSize(new Dimension(cr.getWidth(), cr.getHeight()));

			// disable PW mouse and scrollbar listeners
			mWnd.getCardViewer().removeListeners();

			// not focusable
			mWnd.getCardViewer().setFocusable(false);

			// device mode on
			mWnd.getDocumentMode().setDeviceMode(true);
			mWnd.getDocumentMode().setScaleValue(1.0);

			// disable the listeners of the document mode
			mWnd.getDocumentMode().unregisterListeners();
			
			LOG.finer("new NspireWindow created...");
			
			// pass the document window to the iterator next and back buttons so we can 
			// set it as the current window when the user navigates for the same document
			mPreviewImagePanel.getPrevPageAction().setCurrentWnd(mWnd);
			mPreviewImagePanel.getNextPageAction().setCurrentWnd(mWnd);
			
			return true;
			
		}catch(NullPointerException ex){
			LOG.log(Level.SEVERE, ex.getMessage(), ex);
		}
		return false;
	}
	
	@Override
	public void resizePreview() {
		super.resizePreview();
		validate();
	}
	/**
	 * shows the preview
	 */
	private void showPreview(){
		// The window is created at once, but opening the file is queued on the event dispatch
		// thread to run after the current event. The main frame shows a wait cursor while it runs.
		// openFile catches its own exceptions, so the cursor is reset.
		if(createNewWindow()){
			SwingUtilities.invokeLater(new Runnable(){
				public void run() {
					mApp.getMainFrame().setCursor(new java.awt.Cursor(Cursor.WAIT_CURSOR));
					openFile();
					mApp.getMainFrame().setCursor(new java.awt.Cursor(Cursor.DEFAULT_CURSOR));
				}	
			});
		}
	}
	/**
	 * this method opens the file selected in the lesson bundle table, converting it
	 * to tns first when needed, and shows its current card
	 */
	private void openFile(){
		
		mSelectedFile = new File(mCurrentIfileSelected.getFullPath());
		LOG.finer("Opening Selected File...");
		mPreviewImagePanel.setProgressBarValue(60);

		// create the new document
		LOG.finer("Creating a new Doc");
		Document newDoc = new Document((ADocumentApplication) mApp.getParentApp().getAppDelegateManager().getDelegate(Application.NSPIRE_APP), mWnd, false);
		LOG.finer("Creating a new Doc DONE");

		// Only a non-.tns file that file management reports as supported is converted. A .tns
		// file, or one not reported as supported, is opened directly in the else branch.
		if(!Filename.getExtension(mSelectedFile).equals(".tns")
				&& FileManagementFactory.getFileManagement().isFileSupported(mCurrentIfileSelected)){
			File tempFolder = null;
			try {
				// Turns a unique temp file name into a folder: the file is created, deleted, and
				// then remade as a directory under the same name.
				tempFolder = File.createTempFile("TINspire ", "");
				tempFolder.delete();
				tempFolder.mkdir();
			} catch (IOException e) {
				LOG.finer("Create temp folder failed...");
				LOG.log(Level.SEVERE, e.getMessage(), e);
			}
			//get next available file name
			convertedFile = Filename.getNextUniqueFilename(new File(tempFolder.getAbsolutePath() +"/"+  mSelectedFile.getName()), "tns");
			//convert file
			IFileConversion fileConversion = FileConversionFactory.getFileConversion();
			try {
				fileConversion.convertFile(mSelectedFile, convertedFile);
				// The flag is set only after conversion succeeds. If conversion fails, the flag
				// keeps its old value, and opening the missing file fails into the error card
				// below.
				mFilewasConverted = true;
				convertedFile.deleteOnExit();
			} catch (FileConversionException e) {
				LOG.log(Level.SEVERE, e.getMessage(), e);
			}
			// deleteOnExit deletes in reverse order of registration, so the folder, registered
			// after the converted file, is deleted after the file inside it.
			tempFolder.deleteOnExit();
		}else{
			//just use clicked file for preview
			convertedFile = new File(mCurrentIfileSelected.getFullPath());
			mFilewasConverted = false;
		}
		
		try{
			LOG.finer("Initializing doc with file...");

			mPreviewImagePanel.setProgressBarValue(40);

			newDoc.initDocWithFile(convertedFile, true, true);
			mPreviewImagePanel.setProgressBarValue(60);

			LOG.finer("Initializing doc with file DONE...");

			// set the document to the new window
			mWnd.setDocument(newDoc);
			mWnd.activate();
			
			LOG.finer("Success Opening Selected File ...");
			mPreviewImagePanel.setProgressBarValue(80);

			// Card count and current card index are read from the native document properties,
			// keyed by the window's execution context id.
			int numberOfCards = DocProperty.getProperty(mWnd.getExecContext().getId(), DocProperty.DOC_CARD_COUNT);
			int currentCard = DocProperty.getProperty(mWnd.getExecContext().getId(), DocProperty.DOC_CURRENT_CARD_IDX);

			// first card to preview
			PreviewNextPrevCardEvent evt = new PreviewNextPrevCardEvent(new Object(),0,currentCard,numberOfCards);
			// Tells the preview's card iterator the card count and where the opened document
			// stands, so its next and previous actions start from there.
			mPreviewImagePanel.getIterator().firePreviewNextPrevCardListener(evt);

			mPreviewImagePanel.setProgressBarValue(100);
			showImagePanel();

		} catch (Exception e) {
			LOG.finer("open document failed");
			showErrorMessageCard(e.getMessage());
		}

	}
	/**
	 * shows the preview image in a panel
	 */
	public void showImagePanel(){
		
		LOG.finer("showing preview image");
		
		try {
			
			// Puts the window's card viewer into the image panel. If mWnd is null here, the
			// resulting NullPointerException is only logged.
			mPreviewImagePanel.setCardViewer(mWnd.getCardViewer());
			
		} catch (NullPointerException ex) {
			LOG.log(Level.SEVERE, ex.getMessage(), ex);
		}		
	}
	/**
	 * shows an error message card
	 */
	private void showErrorMessageCard(String errorMsg) {
		mPreviewImagePanel.showMessageCard(errorMsg);	
	}

	public JPanel getLBFilesPanel() {
		return LBFilesPanel;		
	}
	
	/**
	 * Sets the minimun size (width,height), tall enough to fit the
	 * lesson bundle, details and title panels
	 */
	@Override
	public void setMinimunSize(){
		// Example: table 200, details 150 and title 40, plus 25 of padding, gives 415. That is
		// above 400, so the minimum is 700x415. A total of 300 keeps 700x400.
		int realHeight = (int) (LBFilesPanel.getPreferredSize().getHeight() + mDetailsPanel.getPreferredSize().getHeight() + mNorthPanel.getPreferredSize().getHeight() + HEIGHT_PADDING_BETWEEN_COMPONENTS);
		setMinimumSize(new Dimension (PREVIEW_MINIMUN_WIDTH, PREVIEW_MINIMUN_HEIGHT < realHeight ? realHeight : PREVIEW_MINIMUN_HEIGHT));
	}
	
	private void lBPanelSelectionChanged(int row, int column){
		// A row of -1 means no selection. Only a File value in column 0 starts a preview, and
		// other cells leave the current preview as it is.
		if (column == 0 && row != -1 && LBFilesPanel.getFileTable().getValueAt(row, column) instanceof File) {
			
			mCurrentIfileSelected = FileManagementFactory.hostFileFactory(((File)LBFilesPanel.getFileTable().getValueAt(row, column)).getAbsolutePath());
			if (mCurrentIfileSelected != null){
				// A supported file that is not an OS file gets a live card preview in a new
				// document window. Any other file gets a static ImagePanel.
				if(mApp.getFileManager().isFileSupported(mCurrentIfileSelected) && !mApp.getFileManager().isNSpireOSFile(mCurrentIfileSelected)){
					
					// A new panel is built for each selection. createNewWindow then hands its next
					// and previous actions the new window.
					mPreviewImagePanel = new SupportedFileImagePanel(mResourceManagement, mMouseListener, mPopupListener, mApp, mPreviewFocusManager);
					mLeftPanel.removeAll();
					mLeftPanel.repaint();
					
					mLeftPanel.add(mPreviewImagePanel);
					mPreviewImagePanel.showProgressBar();
					
					// The previous window is closed here, but mWnd still refers to it until
					// createNewWindow assigns the new one.
					if(mWnd != null) {
						if(mWnd.getDocument() != null) {
							mWnd.getDocument().setDirty(false);
						}
						mWnd.close();			
					}
					
					showPreview();
					validate();
				} else {
					mImagePanel = new ImagePanel(mResourceManagement, mSelectable, mMouseListener, mPopupListener, mCurrentIfileSelected);
					mImagePanel.init();
					
					mLeftPanel.removeAll();
					mLeftPanel.add(mImagePanel);
					mLeftPanel.repaint();
					validate();
				}
			}
		}		
	}
}
