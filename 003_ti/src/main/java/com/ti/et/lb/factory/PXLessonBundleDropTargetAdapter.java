package com.ti.et.lb.factory;

import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeviceFileList;
import com.ti.eps.pxconnect.gui.deviceExplorer.SendProcessing;
import com.ti.et.lb.exports.ILBDragAndDropHelper;
import com.ti.et.lb.gui.LBContainer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.util.List;
import java.util.logging.Logger;

/**
 * Accepts local file lists, or pxconnect device files, dropped onto a lesson bundle container.
 */
class PXLessonBundleDropTargetAdapter implements DropTargetListener {

        /**
         * The widget associated with this drop target
         */
        private LBContainer lbContainer=null;
        
    /**
     * API for handling drag anf drop events
     */
        private ILBDragAndDropHelper dragAndDropAPI;
        
        /**
         * @param lbContainer The drop widget which accepts drop events
         * @param dragAndDropAPI API for handling drag and drop events
         */
        public PXLessonBundleDropTargetAdapter(LBContainer lbContainer, ILBDragAndDropHelper dragAndDropAPI){
                this.lbContainer = lbContainer;
            this.dragAndDropAPI = dragAndDropAPI;
        }

        private static final Logger LOG;
        static {
            // The logger name differs from the class name, so logging is configured under
            // "NspireDropTargetAdapter".
            LOG = Logger.getLogger("NspireDropTargetAdapter");
        }

    /**
         * The callback method from the java.awt.dnd.DropTargetListener interface for
         * the case of a dragEnter event.
     * 
     * @param   dtde - A DropTargetDragEvent object containing event information.
     */
    public void dragEnter(DropTargetDragEvent dtde) {
                // Get the transferable data
                Transferable trans = dtde.getTransferable();
                try {
                        // get the file list from transferable
                        if ( trans.isDataFlavorSupported(DataFlavor.javaFileListFlavor) ) {                              
                                // Reading the data during dragEnter is needed to inspect the files
                                // before the drop.
                                List<File> list = (List<File>)trans.getTransferData(DataFlavor.javaFileListFlavor);
                                //check if this is a folder by iterating through the
                                //file list. We do not support dragging and dropping folders
                                for (File file: list){
                                     // if we find a folder, then reject the drag
                                     if ( file.isDirectory() ) {
                                             // One directory anywhere in the list rejects the
                                             // whole drag. The loop keeps going, so rejectDrag can
                                             // be called more than once.
                                             dtde.rejectDrag();  
                                     }   
                                }
                        }
                        else{
                                // Other flavors are accepted only if pxconnect recognises the
                                // transferable.
                                if (!dragAndDropAPI.isTransferableValid(trans, lbContainer)){
                                        dtde.rejectDrag();
                                }
                        }
                } catch(Exception e) {    
                    // Errors are only printed, and the drag stays accepted.
                    e.printStackTrace();
                }
    }

    /**
     * The callback method from the java.awt.dnd.DropTargetListener interface for
     * the case of a dragExit event.
     * 
     * @param   dte - A DropTargetEvent object containing event information.
     */    
    public void dragExit(DropTargetEvent dte) {
	}

 
        public void dragOver(DropTargetDragEvent dtde) {
            //accepts as default
        }

        public void dropActionChanged(DropTargetDragEvent dtde) {
            //accepts as default
        }
         
        /**
      * The callback method from the java.awt.dnd.DropTargetListener interface for
      * the case of a drop event.  
      *    
      * @param   dtde - A DropTargetDropEvent object containing event information.
      */
     public void drop(DropTargetDropEvent dtde){
         LOG.finest("drop event received");
         
         // Read-only containers return before acceptDrop or dropComplete is called.
         if (lbContainer.isReadOnlyMode() ){
        	 return ;
         }
         
         // Accepted before the flavor is checked, so unsupported drops are accepted and then
         // completed as failed.
         dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
         // get the transferable from the DropTargetEvent         
         Transferable trans = dtde.getTransferable();
         boolean gotData = false;
         try {
        	 if ( trans.isDataFlavorSupported(DataFlavor.javaFileListFlavor) ) {
                 List<File>list = (List<File>)trans.getTransferData(DataFlavor.javaFileListFlavor);
                 //add the list of file to the table
                 for(File file:list){
                	 // Files are added one at a time; a failure partway leaves the earlier files
                	 // added and reports the drop as failed.
                	 lbContainer.addFile(file);
                 }
                 lbContainer.refresh();
                 lbContainer.notifyListeners("ADD_FILE");
                 // Only the local file path marks success; device transfers always complete with
                 // false.
                 gotData = true;       
        	 } else if(trans.isDataFlavorSupported(DeviceFileList.deviceFileListFlavor)){
        		 // The bundle is used as the destination folder and must implement IPXFile, or the
        		 // cast throws.
        		 IPXFile destFolder = (IPXFile) lbContainer.getBundle();
        		 if (destFolder.doesExist()){
        			 SendProcessing.getInstance().doSendProcessing(trans, destFolder, null);
        			 lbContainer.refresh();
        		 }
        	 }
                 
          } catch(Exception e) {
              e.printStackTrace();
          } finally {
                  // Always signals completion so the drag source is not left waiting, even after
                  // an exception.
                  dtde.dropComplete(gotData);
          }
     }
     

        /**
      * Logs the opening of a dropped file and reports when it does not exist.
      *
      * @param path String path to the dropped file. 
      */
     public static void openDocument(final String path){
                // Only logs; this method opens nothing.
                File loadFrom = new File(path);
                LOG.info("File Dropped in viewer, Opening..." + path);
                if (true == loadFrom.exists()) {
                } else {
                    LOG.severe("documentOpen failed " + path + " invalid? ");
                }
    }    
}
