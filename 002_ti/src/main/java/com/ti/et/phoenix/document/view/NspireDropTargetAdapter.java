/*
 * Handles drag and drop onto document viewers. dragEnter screens the drag by data flavor,
 * rejecting file lists that hold a directory, in-JVM object drags while no window is open, and
 * other data unless PXConnectExternalAPI accepts it. drop accepts the drop, moves a publish view
 * to the card under the pointer, and, unless a pending modal action consumes it, opens dropped
 * documents, runs a dropped catalog item's command, or hands the data to PXConnectExternalAPI.
 * openDocument can also be called on its own to open one path.
 */
package com.ti.et.phoenix.document.view;

import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.et.lb.gui.LessonBundleWindow;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.publisher.model.NspireObject;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.utilities.view.CatalogButton;
import com.ti.et.phoenix.utilities.view.CatalogLabelItem;
import com.ti.et.phoenix.utils.ConversionUtils;
import com.ti.et.phoenix.utils.Filename;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.util.List;
import java.util.ListIterator;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

public class NspireDropTargetAdapter implements DropTargetListener {

    private static final Logger LOG = Logger.getLogger("NspireDropTargetAdapter");

    /**
     * Flavor for object references passed inside one JVM; dragEnter and drop both test it, and
     * drop acts only on CatalogButton or CatalogLabelItem objects carried this way.
     */
    static DataFlavor localObjectFlavor;
    static
    {
        try {
            localObjectFlavor =
                new DataFlavor ("application/x-java-jvm-local-objectref");
        } catch (ClassNotFoundException cnfe)
        {
            // On failure the error is only printed and the flavor stays null.
            cnfe.printStackTrace();
        }
    }
    
    protected Application mApp = Application.getINSTANCE();

    /* (non-Javadoc)
     * @see java.awt.dnd.DropTargetListener#dragEnter(java.awt.dnd.DropTargetDragEvent)
     */
    public void dragEnter(DropTargetDragEvent dtde) {
        Transferable trans = dtde.getTransferable();

        try {
            // One directory anywhere in the list rejects the whole drag, for example a folder plus
            // a .tns file; files with unsupported extensions are not rejected here but reported in
            // drop.
            if (trans.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                List<File> list = (List<File>) trans.getTransferData(DataFlavor.javaFileListFlavor);

                if (list != null) {
                    for (File file : list) {
                        if (file.isDirectory()) {
                            dtde.rejectDrag();
                        }
                    }
                }
            } else if (trans.isDataFlavorSupported(localObjectFlavor)) {
                NspireApplication app = (NspireApplication)Application.getINSTANCE().getAppDelegateManager().getDelegate(Application.NSPIRE_APP);

                // Ensure windows are open before dropping objects over the viewer
                if (app.getWindowCount() <= 0) {
                    dtde.rejectDrag();
                }
            } else if (!PXConnectExternalAPI.getInstance().isTransferableValid(trans) && 
                    !trans.isDataFlavorSupported(localObjectFlavor)) {
                dtde.rejectDrag();
            }
        } catch (Exception e) {
            // Errors while reading the data are printed, and the drag is then left unrejected.
            e.printStackTrace();
        }
    }

    /* (non-Javadoc)
     * @see java.awt.dnd.DropTargetListener#dragExit(java.awt.dnd.DropTargetEvent)
     */
    public void dragExit(DropTargetEvent dte) {
    // Empty.
    }

    /* (non-Javadoc)
     * @see java.awt.dnd.DropTargetListener#dragOver(java.awt.dnd.DropTargetDragEvent)
     */
    public void dragOver(DropTargetDragEvent dtde) {
    // Empty.
    }

    /* (non-Javadoc)
     * @see java.awt.dnd.DropTargetListener#dropActionChanged(java.awt.dnd.DropTargetDragEvent)
     */
    public void dropActionChanged(DropTargetDragEvent dtde) {
    // Empty.
    }

    /* (non-Javadoc)
     * @see java.awt.dnd.DropTargetListener#drop(java.awt.dnd.DropTargetDropEvent)
     */
    public void drop(DropTargetDropEvent dtde) {
        LOG.finest("drop event received");

        // The drop is accepted before getTransferData is called below, and it is accepted even
        // when nothing ends up being processed.
        dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);

        Transferable trans = dtde.getTransferable();

        DocController mWnd = Application.getINSTANCE().getDocumentApp().
        focusManager().getCurrentDocController();

        // put the document on the correct card of pv if docPV
        if (PublishViewUtilities.isCurrentDocPublishView() && ((DropTarget) dtde.getSource()).getComponent() instanceof NspireObject) {
            // The drop target's own component supplies the global card number; this runs before
            // the modal check, so the card changes even if the drop is then consumed.
            NspireObject myNspireObject = (NspireObject) ((DropTarget) dtde.getSource()).getComponent();
            mWnd.getDocument().goToPVCard(myNspireObject.getCardViewer().getGlobalCardNumber());

        }

        // Only the file-list branch sets this, so catalog drops, PXConnectExternalAPI drops,
        // consumed drops and exceptions all report false to dropComplete.
        boolean gotData = false;
        try {
            // Check for modal action being processed before processing a
			// file drop. If consume action returns true then we dont open a
			// file.
			
			if(!NspireModalManager.consumeAction()) {
            	if (trans.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
            		
            		List<File> list = (List<File>) trans.getTransferData(DataFlavor.javaFileListFlavor);
            		ListIterator<File> it = list.listIterator();
            		while (it.hasNext()) {
            			/* Send the file to the application and dont do
            			 * anything else.
            			 */
            			File f = it.next();
            			// Accepted extensions are .tns, .edc, .fig and .tnsp; any other file gets
            			// an error dialog and is skipped while the rest of the list is still
            			// processed.
            			if (!(Filename.getExtension(f).equals(".tns"))
            	    			&& !(Filename.getExtension(f).equals(".edc"))
            	    			&& !(Filename.getExtension(f).equals(".fig")) 
            	    			&& !(Filename.getExtension(f).equals(".tnsp"))) {
            	    			// prompt and alert user to only drag tns documents.
            	    			LessonBundleWindow.setBundleWindowsOnTop(false);
            	    			// Lesson bundle windows are taken off always-on-top around this
            	    			// modal message so it can appear above them, and are put back
            	    			// right after.
            	    			JOptionPane.showMessageDialog(Application.getINSTANCE().getMainFrame(),
            	    					MessageUtils.lookupMessage("Error.OpenDocument.invalidFileFormatMessage"), MessageUtils.
            	    					lookupMessage("Error.OpenDocument.invalidFileFormatTitle"), JOptionPane.ERROR_MESSAGE);
            	    			LessonBundleWindow.setBundleWindowsOnTop(true);
            	    			continue;
            		    	}
            			// .edc and .fig files are converted first; for example lesson.fig is
            			// replaced by the file convertToTNS returns, and a null result skips that
            			// file without a message.
            			if (!(Filename.getExtension(f).equals(".tns")) && !(Filename.getExtension(f).equals(".tnsp"))) {
            				f = ConversionUtils.convertToTNS(f);
            			}
            			if(f != null)
            			    openDocument(f.getAbsolutePath());                 
            		}
            		
            		// Set once the list was read, even if every file was skipped or failed to
            		// convert.
            		gotData = true;
            	} else if (trans.isDataFlavorSupported(localObjectFlavor)) {
            		Object aObject = trans.getTransferData(localObjectFlavor);
            		// Matching is by exact class, so subclasses and any other object type fall
            		// through with no action.
            		if (aObject.getClass() == CatalogButton.class) {
            			CatalogButton aButton = (CatalogButton)aObject;
            			aButton.sendCommand();
            			
            			// Outside publish view, keyboard focus returns to the card viewer after
            			// the command is sent.
            			if (!PublishViewUtilities.isCurrentDocPublishView()) {
            			    mWnd.getCardViewer().requestFocusInWindow();
            			}
            		} else if (aObject.getClass() == CatalogLabelItem.class) {
            			CatalogLabelItem aLabel = (CatalogLabelItem)aObject;
            			aLabel.sendCommand();
            			
            			if (!PublishViewUtilities.isCurrentDocPublishView()) {
            			    mWnd.getCardViewer().requestFocusInWindow();
            			}
            		}
            	} else if (PXConnectExternalAPI.getInstance().isTransferableValid(trans)) {
                    // The open result is only logged and does not affect gotData.
                    boolean openSucceeded = PXConnectExternalAPI.getInstance().openFiles(trans);
                    if (openSucceeded) {
                        LOG.info("OpenProcessing completes successfully");
                    } else {
                        LOG.severe("OpenProcessing fails, one or more files were unable to open");
                    }   
            	}
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Always reached, so the drag operation is completed even after an exception.
            dtde.dropComplete(gotData);
        }
    }

    /**
     * Static entry point that opens one file through the document application's multi-document
     * open, or reports the path as missing.
     */
    public static void openDocument(String path) {
        File loadFrom = new File(path);
        ADocumentApplication app = (ADocumentApplication) Application.getINSTANCE()
        .getDocumentApp();

        LOG.info("File Dropped in viewer, Opening..." + path);

        // A path that does not exist gets an error dialog naming it and a severe log entry instead
        // of an open attempt.
        if (loadFrom.exists()) {
            // Open through the multi-document entry point.
            app.openDocuments(new String[] { loadFrom.getAbsolutePath() });
        } else {
            JOptionPane.showMessageDialog(Application.getINSTANCE().getMainFrame(),
            MessageUtils.formatMessage("documentOpenDialog.documentNonExistent.text",new String[] {path}),
            MessageUtils.lookupMessage("documentOpenDialog.documentNonExistent.title.text"),
            JOptionPane.ERROR_MESSAGE);
            LOG.severe("documentOpen failed " + path +
            " invalid? ");
        }
    }
}
