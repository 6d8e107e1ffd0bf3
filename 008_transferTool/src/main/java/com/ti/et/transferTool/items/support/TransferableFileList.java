package com.ti.et.transferTool.items.support;

import com.ti.et.transferTool.exports.ITransferToolFileManagement;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * The Class TransferableFileList.
 * <br><br>This class has been thought as the responsible of receiving a list of {@link java.io.File} elements
 * and create another list with {@link TransferableFile} elements in order to be sent through the Transfer Tool.
 * <br><br>This is a fully scalable class designed to handle multiple nested folder structures
 * to be sent over the Transfer Tool.
 */
public class TransferableFileList extends LinkedList<TransferableFile> {

    	/** The Constant serialVersionUID. */
    	private static final long serialVersionUID = 1L;
    	
    	/** The max relative nested order. */
    	private int maxRelativeNestedOrder;
    	
    	/** The was initialized with invalid files. */
    	private boolean wasInitializedWithInvalidFiles;
    	
    	/** The file management. */
    	private static ITransferToolFileManagement fileManagement;
    	
    	/** The roots. */
    	private List<File> roots;
    	
    	/** The sendable list type. */
    	private SendableListType sendableListType;

		/** The nested order. */
		private int nestedlevel;

		/**
    	 * Sets the iT transfer tool file management. This is where the implementation of the
    	 * {@link ITransferToolFileManagement} interface is loaded. This is very important to setup since
    	 * only the files validated by it will be listed in here.
    	 *
    	 * @param iTransferToolFileManagement the interface implementation
    	 */
    	public static void setITransferToolFileManagement(ITransferToolFileManagement iTransferToolFileManagement) {
    		// Must be set before any list is built, because the constructor refuses to run without
    		// it.
    		if (null == iTransferToolFileManagement)
    			throw new IllegalArgumentException("iTransferToolFileManagement can not be NULL");
    
    		fileManagement = iTransferToolFileManagement;
    	}
    
    	/**
    	 * Instantiates a new transferable file list.
    	 *
    	 * @param files a list with all files:folders to send or single files. Only valid files
    	 * (according to the {@link ITransferToolFileManagement} implementation)<code>
    	 * <ul>
    	 * 					<li>single files</li>
    	 * 					<li>folder with files</li>
    	 * 					<li>folders containing only folders</li>
    	 * 					<li>handles multiple level nested folders</li>
    	 * </ul>
    	 * 			</code> will be added to the final list, thus calling
    	 * 			{@link TransferableFileList#wasInitializedWithInvalidFiles()} could be a good practice.
    	 */
    	public TransferableFileList(List<File> files) {
    		// The file management is static and shared by every list, so it is checked here
    		// instead of being passed in.
    		if (null == fileManagement)
    			throw new IllegalArgumentException("iTransferToolFileManagement has not been set yet...");
    		if (null == files)
    			throw new IllegalArgumentException("Unable to create a SendableToClassList with null arguments...");
    		
    		// The type starts as NONE and is changed only while populating, which add relies on to
    		// reject mismatched elements.
    		sendableListType = SendableListType.NONE;
    		wasInitializedWithInvalidFiles = false;
    		maxRelativeNestedOrder = 0;
    		populateFromListOfFiles(files);
    	}
    
    	/**
    	 * Gets the roots.
    	 *
    	 * @return the list of valid root folders when this list was created from folders,
    	 * otherwise null.
    	 */
    	public List<File> getRoots() {
    		return roots;
    	}

		/**
		 * Gets the list type.
		 *
		 * @return the list type
		 */
		public SendableListType getListType() {
			return sendableListType;
		}

		/**
	 * Populate from list of files.
	 *
	 * @param files the files
	 */
	private void populateFromListOfFiles(List<File> files) {
    		// A MIX or NONE selection leaves as null, which gives an empty list of type NONE.
    		FileSelectionType fst = FileSelectionType.getFileSelectionType(files);
    		AbstractFileSelection as = null;
    		
    		switch (fst) {
    		case FILES:
    			as = fromListOfFiles(files); break;
    		case FOLDERS:
    			as = fromListOfFolders(files); break;
    		default:
    			break;
    		}
    		
    		populateFromListOfSelection(as);
    	}
    
    	/**
    	 * Populate from list of selection.
    	 *
    	 * @param as the selection
    	 */
    	private void populateFromListOfSelection(AbstractFileSelection as) {
    		// Setting sendableListType before filling is required, since add throws when an
    		// element's type differs from the list type.
    		FileSelectionType fst = FileSelectionType.getFileSelectionType(as);
    		switch (fst) {
    		case FILES:
    			sendableListType = SendableListType.SINGLE_FILES;
    			fromFileSelection((FileSelection)as);
    		break;
    		case FOLDERS:
    			sendableListType = SendableListType.NESTED_FILES;
    			fromFolderSelection((FolderSelection)as);
    		break;
    		default:
    		break;
    		}
    	}

		/**
	 * Populate from folder selection.
	 *
	 * @param as the folder selection
	 */
	private void fromFolderSelection(FolderSelection as) {
			for (File file : as) {
				// Reset for each root so that files directly inside a root folder get level 1.
				nestedlevel = 0;
				populateList(file);
			}
		}

		/**
    	 * Populate list.
    	 * <br>This method is a recursion call that will take care of 
    	 * listing the valid files while creating the nested list. It will analyze each
    	 * root and valid files and folders in order to be accounted on the final list
    	 * <br><b>These details are up to the implementation of the interface  {@link ITransferToolFileManagement}</b>
    	 *
    	 * @param root the folder to list
    	 */
    	private void populateList(File root) {
			// Raised on entry so that files in this folder get one more level than the folder
			// itself.
			nestedlevel++;
			List<File> foldersInRootFolder = new LinkedList<File>();
			// listFiles returns null for unreadable folders; those contribute nothing and do not
			// set the invalid flag.
			File[] children = root.listFiles();
			if (children != null) {
		    	for (File file : children) {
		    		if (file.isFile()) {
			    		if (fileManagement.isFileSupported(file)) {
			    			add(new NestedFile(file, nestedlevel));
			    		} else
			    			wasInitializedWithInvalidFiles = true;
		    		} else
		    			foldersInRootFolder.add(file);
		    	}
			}
			
			// Files are added before subfolders are entered, so each folder's files come before
			// its subfolders' files.
			for (File folder : foldersInRootFolder) {
				populateList(folder);
				// Undoes the raise done inside the recursive call; the level inside that call is
				// never lowered on return.
				nestedlevel--;
			}
			
		}

		/**
    	 * From file selection.
    	 *
    	 * @param as the file selection
    	 */
    	private void fromFileSelection(FileSelection as) {
    		for (File file : as) {
	    		// Every entry already passed FileSelection.add, so only the file management check
	    		// can reject it here.
	    		if (fileManagement.isFileSupported(file)) {
	    			add(new SingleFile(file));
	    		} else
	    			wasInitializedWithInvalidFiles = true;
    		}
    	}
    
    	/**
    	 * From list of files.
    	 *
    	 * @param files the files
    	 * @return the file selection
    	 */
    	private FileSelection fromListOfFiles(List<File> files) {
    		FileSelection fs = new FileSelection();
    		for (File file : files)
    			fs.add(file);
    		return fs;
    	}
    
    	/**
    	 * From list of folders.
    	 *
    	 * @param files the files
    	 * @return the folder selection
    	 */
    	private FolderSelection fromListOfFolders(List<File> files) {
    		FolderSelection fs = new FolderSelection();
    		for (File file : files)
    			fs.add(file);
    		// Roots are recorded only for folder lists, so getRoots stays null for single-file
    		// lists.
    		roots = fs;
    		return fs;
    	}
    
    	/* (non-Javadoc)
    	 * @see java.util.LinkedList#add(java.lang.Object) */
    	@Override
    	public boolean add(TransferableFile tFile) {
    		SendableListType type4element = getTypeForSendable2Class(tFile);
    		// Keeps the list all SingleFile or all NestedFile; a null element is typed NONE and
    		// fails unless the list is NONE.
    		if (type4element != getListType())
    			throw new IllegalArgumentException("Invalid to add an element of type " + type4element +
    					" to a list constructed of type " + getListType());
    
    		// Tracks the deepest level seen, e.g. 3 for a file two folders below a root's direct
    		// files.
    		if (tFile.getRelativeNestedLevel() > maxRelativeNestedOrder)
    			maxRelativeNestedOrder = tFile.getRelativeNestedLevel();
    		
    		return super.add(tFile);
    	}
    
    	/**
    	 * Gets the max relative nested order.
    	 *
    	 * @return Returns the deepest level of the nested folders structure. Single files return level 0.
    	 * If no files are accounted nor listed, it will return level 0
    	 */
    	public int getMaxRelativeNestedOrder() {
    		return maxRelativeNestedOrder;
    	}
    
    	/**
    	 * Was initialized with invalid files.
    	 *
    	 * @return the boolean
    	 */
    	public boolean wasInitializedWithInvalidFiles() {
    		return wasInitializedWithInvalidFiles;
    	}
    
    	/**
    	 * Gets the type for sendable2 class.
    	 *
    	 * @param tFile the tFile
    	 * @return the type for sendable2 class
    	 */
    	private SendableListType getTypeForSendable2Class(TransferableFile tFile) {
    		SendableListType slt = SendableListType.NONE;
    		if (null != tFile) {
    			// Subclasses not listed here are typed NONE.
    			if (tFile instanceof SingleFile)
    				slt = SendableListType.SINGLE_FILES;
    			else if (tFile instanceof NestedFile)
    				slt = SendableListType.NESTED_FILES;
    		}
    		return slt;
    	}
    }
