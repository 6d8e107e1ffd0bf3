package com.ti.et.phoenix.clink;

import com.ti.eps.pxconnect.ext.Saveable;
import com.ti.eps.pxconnect.ext.SaveableAdapter;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.view.NspireFocusManager;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.WelcomeScreen.Controller.WelcomeScreenRecentManager;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.utils.ConversionUtils;
import com.ti.et.phoenix.utils.Filename;
import com.ti.et.phoenix.utils.MessageUtils;

import java.io.File;
import java.io.IOException;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * clink (or UnivConnect) library Saveable implementation
 * 
 * A third-party application that uses PXConnect implements the Saveable
 * interface to allow PXConnect to save to the active handheld. The Saveable
 * interface has two main functions
 * 
 * 1) to provide a document/file that can be saved as PXConnect requests it be
 * saved 2) to provide status from PXClient to the client application that the
 * save has successfully completed, or failed and the reason for the failure
 * 
 */
public class NspireSaveable extends SaveableAdapter {

    private static final Logger LOG = Logger.getLogger(NspireSaveable.class.getSimpleName());
	private Document doc = null;
	private boolean isAssociated = false;
	enum DirtyState { CLEAN, DIRTY, DONT_KNOW };
	private DirtyState wasDirty = DirtyState.DONT_KNOW;
	
    //  We need a list of all NspireSaveables because we need to 
    //   check if a document that we're opening is already open.
    //   We can do this because a Document can have only 1 NspireSaveable
    //   assoc with it.
    private static Vector<NspireSaveable> nspireSaveablesAssocWithDoc  = new Vector<NspireSaveable>(); 

	public void save(String tempPathToSaveTo) throws IOException {
	    if (doc != null) {
	        // The dirty flag is captured before the save so that a failed save can restore it in
	        // saveComplete.
	        wasDirty = doc.isDirty() ? DirtyState.DIRTY : DirtyState.CLEAN;
	        doc.saveToHandheld(tempPathToSaveTo);
	    }
	}

	public void open(String path) throws IOException {
        File loadFrom = new File(path);

        NspireApplication app = (NspireApplication) Application.getINSTANCE().getAppDelegateManager().getDelegate(Application.NSPIRE_APP);

        // A pending modal action swallows this open request entirely, before any lookup or file
        // access.
        if (NspireModalManager.consumeAction()) {
            return;
        }
        
        //First check to see if doc is opened
        if (getHandheld() != null) {
            // If a saveable with the same handheld folder and filename is already registered, its
            // document is brought forward instead of opening a second copy.
            NspireSaveable matchingSaveable = NspireSaveable.findSaveableWithSameHHPath(this);
            if (matchingSaveable != null) {
                //Found it! Bring it up
                Document matchingDocument = matchingSaveable.getDocument();
                if (matchingDocument != null) {
                    app.openDocuments(new String[]{matchingDocument.getDocumentFile().getAbsolutePath()});
                    return;
                }
            }
            
        }
        
        if (loadFrom.exists()) {
            // Only .tns and .tnsp are opened as-is; any other extension goes through conversion,
            // which yields null on failure.
            if ((!Filename.getExtension(loadFrom).equals(".tns")) && (!Filename.getExtension(loadFrom).equals(".tnsp"))) {
                // Convert non-TNS files before opening
                loadFrom = ConversionUtils.convertToTNS(loadFrom);
            }
            //Conversion yields null if it did not succeed
            if (loadFrom != null) {
                app.openDocuments(new String[]{loadFrom.getAbsolutePath()});
                
                // This local doc shadows the field; the field is set only through setDocument
                // below.
                Document doc = app.getDocumentForFile(loadFrom);
                //All saveables must have an associated doc with them.
                if (getHandheld() != null) {
                    // Only a saveable tied to a handheld registers the opened document, which also
                    // adds this saveable to the shared list.
                    setDocument(doc);   
                    setAssociated(true);
                }
                // doc is dereferenced here before the null check below, so a file the app did not
                // map to a document fails at this line.
                doc.getWnd().updateDocComponent();
                //Must update Opened Documents menu here
                app.getOpenedDocumentsManager().updateOpenedDocumentsMenuItems();
                if (doc != null && doc.isSavedFile() && !doc.isDocFromHandheld()) {

                    //< update recents >
                    Application.getINSTANCE().getDocumentApp().getDocumentRecentManager().addToRecentDocumentList(doc.getDocumentFile());

                    // Welcome screen images are refreshed for every recent file except .tnsp ones;
                    // the comparison ignores case and surrounding spaces.
                    if (!Filename.getExtension(loadFrom).toLowerCase().trim().equals(".tnsp")) {
                        WelcomeScreenRecentManager.renameImages();
                        WelcomeScreenRecentManager.saveImage();
                    }

                    Application.getINSTANCE().getDocumentApp().getDocumentRecentManager().storeRecentDocuments();
                    //</ update recents >
                }
                
            } //loadFrom == null  
        } else { //(!loadFrom.exists()) 
            //Show that doc did not get opened.
            JOptionPane.showMessageDialog(Application.getINSTANCE().getMainFrame(),
                                            MessageUtils.formatMessage("documentOpenDialog.documentNonExistent.text",
                                            new String[]{path}),
                                            MessageUtils.lookupMessage("documentOpenDialog.documentNonExistent.title.text"),
                                            JOptionPane.ERROR_MESSAGE);
            LOG.severe("Attempt to open "+path+" failed because file does not exist!");
        }		                   
	}
   
   /**
    * 
    * Returns true if a saveable with the same handheld folder path and
    *  filename is already associated with an open document.
    *  
    */
    public boolean isAlreadyOpen() {
        // The match can be this saveable itself once it is registered, so a registered saveable
        // always reports true.
        if (NspireSaveable.findSaveableWithSameHHPath(this) != null)
            return true;
        
        return false;
    }

    public void saveComplete(int status) {
        switch (status) {
            // Status 0 marks success; the saveable stays tied to the document's handheld file.
            case 0: // save succeeded
                setAssociated(true);
                break;

            // Status 2 marks failure: the document loses its file and its dirty flag is put back
            // to what save() recorded. Other status values change nothing.
            case 2: // save failed
                setAssociated(false);
                if (wasDirty != DirtyState.DONT_KNOW) {
                    // doc is not checked for null here; DONT_KNOW is the only guard, and it is set
                    // only when save() ran with a document.
                    doc.setDirty(wasDirty != DirtyState.CLEAN);
                }
                // Reset so a later failure without a fresh save() leaves the dirty flag alone.
                wasDirty = DirtyState.DONT_KNOW;
                break;
        }
    }
    public void setAssociated(boolean state) {
        // Dissociating clears the document's file, so it no longer points at the handheld copy.
        if (!state && doc != null) {
            doc.setDocumentFile(null);
        }
        isAssociated = state;
        }
    public boolean isAssociated() {
        return isAssociated;
    }
    public Document getDocument() {
        return doc;
        }
	public void setDocument(Document doc) {
		// These are the valid state transitions for setDocument.
		if ((this.doc == null) && (doc != null)) {
			// replace null doc
			this.doc = doc;
            // The shared list holds a saveable only while it has a document, which keeps the
            // one-saveable-per-document lookup working.
            nspireSaveablesAssocWithDoc.add(this);
			// pass the file and connection to the document
	        setHandheldFilename(doc.getDocumentFileName());
			// The link runs both ways, so Document.getNspireSaveable returns this instance.
			doc.setNspireSaveable(this);																		
		}

		else
		if ((this.doc != null) && (doc == null)) {
			// remove doc from saveable 
			this.doc = null;
            // Dropping the document also drops the saveable from the shared list, so lookups no
            // longer find it.
            nspireSaveablesAssocWithDoc.remove(this);
		}

		// Setting a non-null doc when one is already associated is ignored.
	}
	
	//Returns the Saveable that has a handle to the _same document_ as the one
	//that is active, creating it if needed.
	//There should only be _one_ instance of the NspireSaveable per Document
	public static Saveable getInstanceForCurrentDocument() {
	    NspireSaveable instance = null;
        // Returns null when there is no focus manager or no current document window.
        NspireFocusManager focusManager = (NspireFocusManager) Application.getINSTANCE().getAppDelegateManager().getDelegate(Application.NSPIRE_APP).getFocusManager();
        if (focusManager != null) {
            DocController nspireWindow = focusManager.getCurrentDocController();
            if (nspireWindow != null) {
                    Document doc = nspireWindow.getDocument();
                    // Saveables are matched by identity, not equals, so each Document instance
                    // gets at most one saveable.
                    instance = NspireSaveable.findSaveableForDocument(doc);
                    if (instance == null) {
                        instance = new NspireSaveable();  
                        instance.setDocument(doc);
                    }
            }   
        }
        return instance;
 	}

    private static NspireSaveable findSaveableForDocument(Document doc) {
        for (NspireSaveable saveable: nspireSaveablesAssocWithDoc )
            if (saveable.getDocument() == doc)
                return saveable;
        return null;
    }

    /**
     * Return the Saveable whose HH path and filename match the ones in the
     * Saveable passed in.
     * @param aSaveable
     * @return null if the Saveable is not found, otherwise returns the found Saveable.
     */
    private static NspireSaveable findSaveableWithSameHHPath(NspireSaveable aSaveable) {
        for (NspireSaveable saveable: nspireSaveablesAssocWithDoc )
            if (saveable.getHandheldFolderPath().equals(aSaveable.getHandheldFolderPath())  &&
                saveable.getHandheldFilename().equals(aSaveable.getHandheldFilename()))
                    return saveable;
        return null;
    }  

	public boolean isReadOnly() {
		if (doc != null) { 
			return doc.isReadOnly();
		}

		return  false;
	}

	public void setReadOnly(boolean readOnly) {
		// The read-only state changes only when the document is both read-only and flagged to stay
		// read-only; otherwise the call does nothing.
		if ((doc != null) && doc.getWillBeReadOnly() && doc.isReadOnly()) { 
			doc.setReadOnly(readOnly);
			doc.setWillBeReadOnly(readOnly);
		}
	}

} // end of NspireSaveable class
