/*
 * Loads a chosen .tns file into a private document controller and document, and shows one
 * thumbnail per card, grouped under the problem it belongs to. A browse panel above the preview
 * picks the file, and updateCardsPreview does the loading. The panel registers itself as a
 * document listener. On each document change it either reloads the preview or closes it, depending
 * on whether the publish view is current. The fields document, mWnd and previewExecContext are set
 * together when a file is loaded and released together by closeCurrentDocument. A non-null
 * document means a preview is loaded.
 */
package com.ti.et.phoenix.publisher.view;

import com.ti.et.nspirews.view.NspireFocusManager;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentChangedEvent;
import com.ti.et.phoenix.document.controller.DocumentClosedEvent;
import com.ti.et.phoenix.document.controller.DocumentListenerInterface;
import com.ti.et.phoenix.document.controller.DocumentMode;
import com.ti.et.phoenix.document.controller.DocumentOpenedEvent;
import com.ti.et.phoenix.document.controller.ExecutionContext;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.exceptions.BadDocumentException;
import com.ti.et.phoenix.jni.DocProperty;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.utils.GuiUtils;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.phoenix.utils.TIFileChooser;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.io.File;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The panel associated with the publish view preview panes.
 */
public class PublishViewPreviewPanel extends JPanel implements DocumentListenerInterface {

    private static final long serialVersionUID = -5835305750681464882L;
    private static final Logger LOG = Logger.getLogger(PublishViewPreviewPanel.class.getSimpleName());
	/**
	 * Preview size passed to initDocWithFile when a document is opened for preview.
	 */
	public static final int DEFAULT_PREVIEW_WIDTH  = 200;
	public static final int DEFAULT_PREVIEW_HEIGHT = 150;
	public static final int STARTER_PREVIEW_WIDTH  = 240;
	public static final int STARTER_PREVIEW_HEIGHT = 180;

	public static final int DEFAULT_CARD_WIDTH = 320;
	public static final int DEFAULT_CARD_HEIGHT = 217;

	private JScrollPane scroll;
	
	/**
	 * Holds the header and thumbnails. It is emptied at the start of each load and on close.
	 */
	private JPanel cardPreviewPanel;
	private BrowsePanel browsePanel;

    /** Application instance */
    private IDocumentApplication app;
    /**
     * Created in openDocumentForPreview and torn down in closeCurrentDocument, together with the
     * context and document below.
     */
    private DocController mWnd;
    private ExecutionContext previewExecContext;
    private Document document;

    /**
     * Kept so that documentChanged can call updateCardsPreview again with the same file.
     */
    private String tnsPath;
    private String tnsName;

    /**
     * Constructor 
     */
    public PublishViewPreviewPanel(final IDocumentApplication mApp) {
        app = mApp;
        setName("gadget.nspireDocuments");
        setLayout(new BorderLayout());
        browsePanel = new BrowsePanel(this, true);

        // Only files matching the localized extension are shown, and the chooser starts in a
        // subfolder of the application documents folder.
        TIFileChooser chooser = browsePanel.getChooser();
        final String extension = MessageUtils.lookupMessage("documentOpenDialog.fileFilter.ext");
        final String description = MessageUtils.lookupMessage("documentOpenDialog.fileFilter.desc");
        chooser.addFilter(description, extension);

        File initialFolder = new File(PlatformManagement.getApplicationDocumentsFolder() + File.separator + 
                MessageUtils.lookupMessage("app.gettingStarted.relocate.folder"));
        chooser.setSelectedDirectory(initialFolder.getAbsolutePath());
        
        add(browsePanel.createBrowsePanel(), BorderLayout.NORTH);
        add(createFilesPanel(), BorderLayout.CENTER);
    }
    
    private JPanel createFilesPanel() {
        cardPreviewPanel = new JPanel();
        cardPreviewPanel.setLayout(new BorderLayout());
        return cardPreviewPanel;
    }

    /**
     * Update the preview section
     */
    public void updateCardsPreview(String tnsPath) {
        // Does nothing while a document is loaded, so closeCurrentDocument must run before a
        // different file can be previewed.
        if (document == null) {
        	Application.getINSTANCE().setWaitCursor();
        	this.tnsPath = tnsPath;
        	NspireFocusManager focusManager = (NspireFocusManager)Application.getINSTANCE().getApp().getFocusManager();
        	// Removing before adding keeps exactly one registration, so repeated calls do not
        	// deliver each change event twice.
        	focusManager.getDocumentListenerIterator().removeDocumentListenerInterface(this);
        	focusManager.getDocumentListenerIterator().addDocumentListenerInterface(this);
        	cardPreviewPanel.removeAll();
        	File tnsFile = new File(tnsPath);
        	// A missing path or a directory leaves the panel empty, although tnsPath is stored and
        	// the listener stays registered.
        	if( tnsFile.isFile() ){
        		openDocumentForPreview(tnsFile);
        		// openDocumentForPreview sets document back to null when the file fails to load.
        		if (document == null) {
        			Application.getINSTANCE().setDefaultCursor();
        			return;
        		}

        		DocumentMode modeWnd = mWnd.getDocumentMode();
        		// The desktop mode is set on the preview context before the switch-view event is
        		// sent and device mode is turned off.
        		PublishViewWrapper.setDesktopMode(mWnd.getExecContext().getId(), 0);
        		mWnd.sendSwitchViewEvent();
        		modeWnd.setDeviceMode(false);
        		// Saved so that addThumbnails and closeCurrentDocument use the same context.
        		previewExecContext = mWnd.getExecContext();
        		addThumbnails(tnsFile.getName());
        	}
        	Application.getINSTANCE().setDefaultCursor();
        } 	
    }
    
    /**
     * Builds one grid row per card. Example: problems with 2 and 3 cards give global numbers 1 to
     * 5 on rows 0 to 4. Cards 1 and 3 span both columns, and the rest sit in column 1, anchored
     * east, so they appear indented under the first card of their problem.
     */
    private void addThumbnails(String tnsName) {
    	JPanel allInAllPanel = new JPanel(new BorderLayout());
		JLabel docNameLabel = new JLabel(tnsName);
		docNameLabel.setFont(docNameLabel.getFont().deriveFont(Font.BOLD, 14f));
		docNameLabel.setIcon(GuiUtils.createImageIcon("TNS_Doc16.png"));
		JPanel headerPanel = new JPanel(new BorderLayout());
		headerPanel.add(docNameLabel, BorderLayout.NORTH);
		JPanel thumbnailsPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		int y = 0;
		int globalCardNumber = 0;
		// Problems and cards are counted from 1, matching the loop bounds below.
		int numberOfProblems = DocProperty.getProperty(previewExecContext.getId(), DocProperty.DOC_NUMBER_PROBLEMS_IN_DOCUMENT);
		for (int problem = 1; problem <= numberOfProblems; problem++) {
		    int numCardsInProblem = DocProperty.getProperty(previewExecContext.getId(), problem, DocProperty.DOC_NUMBER_CARDS_IN_PROBLEM);
		    for (int card = 1; card <= numCardsInProblem; card++) {
		    	globalCardNumber++;
		    	PreviewThumbnail previewThumbnail = new PreviewThumbnail(previewExecContext, globalCardNumber, mWnd, card, problem);
		    	gbc = new GridBagConstraints();
		    	if (card == 1) {
		    	    gbc.gridx = 0;
		    	    gbc.gridwidth = 2;
		    	} else {
		    	    gbc.gridx = 1;
		    	    gbc.anchor = GridBagConstraints.EAST;
		    	}
		    	gbc.gridy = y++;
		    	gbc.fill = GridBagConstraints.HORIZONTAL;
		    	gbc.insets = new Insets(10, 10, 10, 10);
		    	thumbnailsPanel.add(previewThumbnail, gbc);
		    }
		}
		
		allInAllPanel.add(headerPanel, BorderLayout.NORTH);
		allInAllPanel.add(thumbnailsPanel, BorderLayout.CENTER);
		cardPreviewPanel.add(allInAllPanel, BorderLayout.CENTER);
		
	}


	/**
     * Opens the given .tns document for preview.
     * @param tnsFile
     */
    public void openDocumentForPreview(File tnsFile) {
        try {
            mWnd = new DocController(app, true);
        } catch (NullPointerException ex) {
            PublishViewPreviewPanel.LOG.log(Level.SEVERE, ex.getMessage(), ex);
        }
        // Builds the document on the Nspire delegate and the new controller, without linking the
        // document to the controller yet.
        document = new Document((ADocumentApplication) app.getParentApp().getAppDelegateManager().getDelegate(Application.NSPIRE_APP), mWnd, false);
        LOG.finer("Creating a new Doc for Object Gallery Panel DONE");
        PublishViewUtilities.startWaitCursor(this);
        try {
            LOG.finer("Initializing doc with file...");
            document.initDocWithFile(tnsFile, DEFAULT_PREVIEW_WIDTH, DEFAULT_PREVIEW_HEIGHT);
            LOG.finer("Initializing doc with file DONE...");
            // The controller gets the document only after the file has loaded successfully.
            mWnd.setDocument(document);
        } catch (BadDocumentException ex) {
            LOG.finer("open document failed. Cause: " + ex);
            // On a bad document the field document is cleared, so later updateCardsPreview
            // calls can load again; closeCurrentDocument then skips it, so the window's context
            // and mode listeners are released here.
            mWnd.getExecContext().delete();
            mWnd.getDocumentMode().unregisterListeners();
            document = null;
            return;
        } finally {
            // Runs on both success and the bad-document return, so the wait cursor is always
            // cleared.
            PublishViewUtilities.stopWaitCursor(this);
        }
    }


    /**
     * Returns an ImageIcon for the given key.
     */
    public static final ImageIcon getImageIcon(String key) {
        ImageIcon image = null;
            image = GuiUtils.createImageIcon(key);
        return image;
    }

    /**
     * Returns an Image loaded from the given URL.
     */
    static final Image loadImage(URL url) {
        // Toolkit.getImage loads lazily, so the returned Image may still be loading when it is
        // first drawn.
        return Toolkit.getDefaultToolkit().getImage(url);
    }

    public JScrollPane getScroll() {
        return scroll;
    }

    public void setScroll(JScrollPane scroll) {
        this.scroll = scroll;
    }
    
	@Override
	public void documentChanged(DocumentChangedEvent e) {
		// While the publish view is current, the preview reloads from the stored path. That reload
		// is skipped while a document is still loaded. Otherwise the preview is closed.
		if (PublishViewUtilities.isCurrentDocPublishView()) {
			updateCardsPreview(tnsPath);
        } else {
        	closeCurrentDocument();
        }
	}

	@Override
	public void documentOpened(DocumentOpenedEvent e) {
		
		
	}

	@Override
	public void documentClosed(DocumentClosedEvent e) {

		
	}

	/**
	 * The document is finalized with the context id before that context is deleted, and the
	 * document and window are then removed from the application. Setting document to null lets
	 * updateCardsPreview load again, and a call with nothing loaded does nothing.
	 */
	public void closeCurrentDocument() {
		if (document != null) {
			Application.getINSTANCE().setWaitCursor();
			cardPreviewPanel.removeAll();
			mWnd.deactivate();
			document.finalizeDocumentN(previewExecContext.getId());
			mWnd.unregisterListeners();
	        previewExecContext.delete();
			mWnd.getDocumentMode().unregisterListeners();
			app.removeDocument(document);
			app.removeWindow(mWnd);
			document = null;
			Application.getINSTANCE().setDefaultCursor();
		}
	}

    /**
     * Not set by updateCardsPreview, which takes the header name from the file itself.
     */
    public String getTnsName() {
        return tnsName;
    }
    
    public void setTnsName(String tnsName) {
        this.tnsName = tnsName;
    }

	public String getTnsPath() {
		return tnsPath;
	}

	public void setTnsPath(String tnsPath) {
		this.tnsPath = tnsPath;
	}


}
