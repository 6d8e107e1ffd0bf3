/*
 * Turns the data of a drop onto the left tree into an IFile array, then copies, moves or sends
 * those files. The constructor resolves the payload once, by flavor. copyOrMoveItemsTo then picks
 * the action from the tree node given at construction. A non-parent node gets a copy or move into
 * the destination folder, and a handheld parent node gets a send to connected devices.
 * shouldWeReject reads the same array.
 */
package com.ti.et.myfilesws.leftpanel.DnD;

import com.ti.et.DnD.TransferableObject;
import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.factory.FileManagementFactory;
import com.ti.et.lb.implementation.LessonBundleHostFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.leftpanel.LeftViewer;
import com.ti.et.myfilesws.leftpanel.nodes.LeftTreeNode;
import com.ti.et.myfilesws.view.FileManagementUIWrapper;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

public class LeftDnDFileHandler {
	private DataFlavor mFlavor;
	private LeftViewer mLeftViewer;
	private MyFilesApplication mApp;
    private IFile [] iFiles;
    private LeftTreeNode node;
	/**
	 * Any exception during conversion is swallowed, and an unmatched flavor is ignored; in both
	 * cases iFiles stays null.
	 */
	public LeftDnDFileHandler(MyFilesApplication app, DataFlavor flavor, Object transferData, LeftTreeNode treeNode){
		mFlavor = flavor;
		mApp = app;
		mLeftViewer = app.getLeftViewer();
		node = treeNode;
		try{
			// Flavors are compared by reference, so only the shared constant instances match.
			if (mFlavor == DataFlavor.javaFileListFlavor){
				List<File> files = (List<File>) transferData;
				iFiles = new IFile  [files.size()];
				
				IDevice computer = mLeftViewer.getFileManager().hostAsDevice();
				
				for (int i = 0; i<files.size(); i++){
					// Each dropped java.io.File is looked up on the host device by its canonical
					// path.
					iFiles [i] = computer.getFile(files.get(i).getCanonicalPath());
				}				
			} else if  (flavor == TransferableObject.IFILE_FLAVOR){
				List<IFile> files = (List<IFile>)transferData;
				iFiles = new IFile  [files.size()];
				iFiles = files.toArray(iFiles);
			}
		}catch (Exception ex){
			
		}
		
	}
	public boolean copyOrMoveItemsTo(LeftTreeNode theNode, IFile destination,
			int DnD_CONSTANT) {
		if (FileManagementFactory.getFileManagement().shouldWeReject(iFiles))
			return false;
		// Branches on the node given to the constructor. A parent node of any other type accepts
		// the drop and does nothing.
		if(!node.isParent()){
			return copyOrMoveItemsTo(destination, DnD_CONSTANT);
		}else if (node.isParent() && node.getType() == LeftTreeNode.TYPE_HANDHELD){
                sendToConnectedDevices(iFiles);
                return true;
            
		}else
			return true;
	}
	
	private boolean copyOrMoveItemsTo(IFile destination, int DnD_CONSTANT) {		
		IFile destFolder = destination;
		if (iFiles!=null && !FileManagementFactory.getFileManagement().shouldWeReject(iFiles)) {

			if ((DnD_CONSTANT == DnDConstants.ACTION_MOVE) && 
					FileManagementFactory.getFileManagement().shouldWeTreatAsMove(iFiles, destFolder)){
				List<IFile> movingFiles = new ArrayList<IFile>();
				// skip files that already live in the destination folder
				for (int i = 0; i < iFiles.length; i++){
					// Compares the file's parent path string with the destination's full path, so
					// a move into the folder a file already lives in is left out.
					if (!iFiles[i].getParentPath().equals(destFolder.getFullPath())) 
						movingFiles.add(iFiles[i]);
				}
				// If every file already sat in the destination, nothing moves, yet true is still
				// returned.
				if (movingFiles.size() > 0)
					FileManagementUIWrapper.getInstance().moveFiles(movingFiles.toArray(new IFile[movingFiles.size()]), destFolder);
			}else{
				FileManagementUIWrapper.getInstance().copyFiles(iFiles, destFolder);          
			}
			return true;
		}
		return false;
	}

	private void sendToConnectedDevices(IFile[] iFiles) {
		// A drop that arrives while the transfer tool is already sending is ignored.
		if (!mApp.getTransferTool().isTransferToolSending()){
			mApp.send2ConnectedHanhelds(iFiles);
			// Bringing the tool to the front is queued on the event thread, so it runs after the
			// send call returns.
			SwingUtilities.invokeLater(new Runnable(){
				public void run() {
					mApp.getTransferTool().toFront();
				}	
			});
		}	
	}

	public boolean shouldWeReject() {
		return FileManagementFactory.getFileManagement().shouldWeReject(iFiles);
	}
	public boolean isLessonBundle(java.io.File f){
		// Any directory whose name contains .tilb matches, for example a folder named x.tilb.old,
		// not only names ending in it.
		if (f.isDirectory() && (f.getName().lastIndexOf(".tilb") != -1)){
			return true;	
		}		
		return false;		
	}
	public  boolean isLessonBundle(IFile f){
		if (f instanceof LessonBundleHostFile)
			return true;
		else
			return false;
	}
}
