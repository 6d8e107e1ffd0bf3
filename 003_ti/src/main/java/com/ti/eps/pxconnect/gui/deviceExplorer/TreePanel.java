package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.DeviceHierarchyException;
import com.ti.eps.pxconnect.app.IPXDevice;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.app.PXFile;
import com.ti.eps.pxconnect.app.PXStatus;
import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.eps.pxconnect.gui.GUIConstants;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.util.CouldTakeAwhile;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

class TreePanel extends JPanel
    implements IRefreshable, ICopyPasteable, ISelectableView, ICreateFolderable, IRenameable
{
  private static final long serialVersionUID = 1L;
  
	protected JTree mTree = null;
	protected IPXDevice mDevice = null;
	protected FileBrowser mFileBrowser = null; 
	protected boolean mViewSelected = false;
	protected Color mDefaultSelectionBackground, mDefaultSelectionForeground;
	protected FileTreeCellRenderer mRenderer = null;
	protected FileTreeCellEditor mCellEditor = null;
	protected IPXFile mCreatedFolder = null;
	protected boolean mRenaming = false;
	protected boolean mDontPaint = false;
	protected boolean mProcessingMouseOrKeyEvent = false;
 
	TreeDropTarget m_dt;
	TreeDragSource m_ds;
 	
	/**
	 * Constructs a default TreePanel
	 */
	public TreePanel(FileBrowser fileBrowser, IPXDevice device, boolean showRoot)
	{
		mFileBrowser = fileBrowser;
		mDevice = device;
		createTree(showRoot);
		
		// Drag and drop is set up later, after the constructor has returned and the panel has been
		// created.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				initDND();	
			}
		});
	} // TreePanel
	
	/**
	 * Creates the tree model.
	 * You may wish to override this method when subclassing TreePanel (e.g. to handle only directories on the host).
	 * 
	 */
	public TreeModel createTreeModel()
	{
		FileNode rootNode = new FileNode(mDevice.getRoot());
		rootNode.explore();
		return new DefaultTreeModel(rootNode);
	} // createTreeModel
	
	/**
	 * Creates the JTree and attaches the model in which to display the device
	 * tree files.
	 */
	public void createTree(boolean showRoot)
	{
		mTree = new JTree(createTreeModel())
		{
			// Remembers whether the last press was a popup trigger, so that the
			// matching release can be consumed on the Mac
			private boolean popUp = false;

			protected void processMouseEvent(MouseEvent e)
			{
			  // This flag lets selection listeners tell user-driven changes from changes made by
			  // code. It is reset in finally, so an exception can't leave it set.
			  mProcessingMouseOrKeyEvent = true;
			  try
			  {
	  		  boolean isMac = PlatformManagement.isMac();
	
	        switch (e.getID())
	        {
	          case MouseEvent.MOUSE_PRESSED:
	              	// On a press, only the popup state is recorded. The release is consumed on the
	              	// Mac when its press was a popup trigger.
	              	popUp = e.isPopupTrigger();
	          	break;
	          case MouseEvent.MOUSE_RELEASED:
	            if ((isMac && popUp))
	            	e.consume();
	            super.processMouseEvent(e);
	            return;
	          default:
	            break;
	        }
	        super.processMouseEvent(e);
			  }
			  finally
			  {
			    mProcessingMouseOrKeyEvent = false;
			  }
			} // processMouseEvent
			
			protected void processKeyEvent(KeyEvent e)
			{
			  mProcessingMouseOrKeyEvent = true;
			  try
			  {
			    super.processKeyEvent(e);
			  }
			  finally
			  {
			    mProcessingMouseOrKeyEvent = false;
			  }
			} // processKeyEvent
		}; // JTree()
		
		mRenderer = new FileTreeCellRenderer();
		mTree.setCellRenderer(mRenderer);
    mCellEditor = new FileTreeCellEditor();
    mTree.setCellEditor(mCellEditor);
		mTree.setUI(new MyTreeUI(this));
		mTree.setEditable(true);
		mTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		mTree.setRootVisible(showRoot);
        
		// Allow random row heights for tree cell renderer rendering
        mTree.setRowHeight(-1);
        
		mTree.setInheritsPopupMenu(true);
        
		// Set the default selection colors
		mDefaultSelectionBackground = mRenderer.getBackgroundSelectionColor();
		mDefaultSelectionForeground = mRenderer.getTextSelectionColor();
    
        // Remove the tree's own copy, paste, delete, cancel and rename key bindings
        mTree.unregisterKeyboardAction(KeyStroke.getKeyStroke("ctrl pressed C"));
        mTree.unregisterKeyboardAction(KeyStroke.getKeyStroke("ctrl pressed V"));
        mTree.unregisterKeyboardAction(KeyStroke.getKeyStroke("meta pressed C"));
        mTree.unregisterKeyboardAction(KeyStroke.getKeyStroke("meta pressed V"));
        mTree.unregisterKeyboardAction(KeyStroke.getKeyStroke("pressed DELETE"));
        mTree.unregisterKeyboardAction(KeyStroke.getKeyStroke("pressed ESCAPE"));
        mTree.unregisterKeyboardAction(KeyStroke.getKeyStroke("pressed F2"));
               
		JScrollPane scrollPane = new JScrollPane(mTree);
		scrollPane.setMinimumSize(new Dimension(100, 100));
		scrollPane.setInheritsPopupMenu(true);
		setLayout(new BorderLayout());
		add(scrollPane, BorderLayout.CENTER);

		mTree.addTreeExpansionListener(new TreeExpansionListener()
		{
			public void treeCollapsed(TreeExpansionEvent e)
			{
				TreePath path = e.getPath();
				ExplorableTreeNode node = (ExplorableTreeNode) path.getLastPathComponent();
				DefaultTreeModel model = (DefaultTreeModel)mTree.getModel();
				// The root is kept explored, because refresh and every selection walk start from
				// its children.
				if (model.getRoot() != node) // don't make the root unexplored!
				{
					// Unexploring drops the children, so the next expansion reads the folder from
					// the device again.
					node.unExplore();
					model.nodeStructureChanged(node);
				}
			} // treeCollapsed
			
			public void treeExpanded(TreeExpansionEvent e)
			{
	      // Busy is turned off later on the event queue, so it stays on until the work queued by
	      // this expansion has run.
	      MainFrame.busy(true);
        
        if (mDevice instanceof PXDevice)
        {
          // Check if the Handheld is still connected..
          PXConnectApp.getInstance().checkDeviceStillResponsive();
        }
        
				TreePath path = e.getPath();
				ExplorableTreeNode node = (ExplorableTreeNode) path.getLastPathComponent();
				DefaultTreeModel model = (DefaultTreeModel)mTree.getModel();
				node.explore();
				model.nodeStructureChanged(node);
        
        if (mDevice instanceof PXDevice
            &&
            !mRenaming)
        {
          // Check the folder status is up-to-date..
          PXConnectApp.getInstance().updateStatus();
        }
        
        SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
            MainFrame.busy(false);
          }
        });
        
			} // treeExpanded
		}); // addTreeExpansionListener
		
		mTree.addTreeSelectionListener(new TreeSelectionListener()
		{
			/**
			 * @see javax.swing.event.TreeSelectionListener#valueChanged(javax.swing.event.TreeSelectionEvent)
			 */
			public void valueChanged(TreeSelectionEvent e)
			{
	            MainFrame.busy(true);
	            
        // This runs only for clicks and key presses. Selections made by code, such as refresh or a
        // selection walk, skip the device round trips.
        if (mDevice instanceof PXDevice
            &&
            mProcessingMouseOrKeyEvent)
        {
          // Check if the Handheld is still connected..
          PXConnectApp.getInstance().checkDeviceStillResponsive();
        }
      
				ExplorableTreeNode node = (ExplorableTreeNode)e.getPath().getLastPathComponent();
		// Fire selection change
				fireSelectionChangedListener(node);

		// Status is not updated while a rename is in progress, or for selections made by code.
		if (mDevice instanceof PXDevice
		    &&
		    !mRenaming
		    &&
		    mProcessingMouseOrKeyEvent)
		{
		  // Check the folder status is up-to-date..
		  PXConnectApp.getInstance().updateStatus();
		}
	                
		// Update the description in the title bar to be the name of the directory
		// currently selected
		SwingUtilities.invokeLater(new Runnable()
                {
                        public void run()
                        {
                                IPXFile selectedFolder = getSelectedFolder();
                                if (null == selectedFolder)
                                        mFileBrowser.setDescription("");
                                else
                                        mFileBrowser.setDescription("- "+selectedFolder.getDisplayName());
                                
                                MainFrame.busy(false);
                        }       // run  
                }); // invokeLater
	                
	            mFileBrowser.updateActionState();
			} // valueChanged
		}); // addTreeSelectionListener
		
		mTree.addFocusListener(new FocusAdapter()
		{
			/**
			* @see java.awt.event.FocusAdapter#focusGained(java.awt.event.FocusEvent)
			*/
			public void focusGained(FocusEvent e)
			{
				super.focusGained(e);
				// Gaining focus makes this the current panel for the listeners.
				fireCurrentPanelChanged();
			} // focusGained
		}); // addFocusListener
	} // createTree

	/**
	 *  		  
	 * If the mouse point is over a folder, then that folder is selected.
	 * @param point the current mouse position
	 */
	public synchronized void selectFolderAtPoint(Point point)
	{
		// Only select the node under the mouse point if the selection 
		// isn't already that folder.
		TreePath path = mTree.getPathForLocation(point.x, point.y);
		if (null != path)
		{
			if(mTree.getSelectionPath() != path)
				mTree.setSelectionPath(path);
		}
	} // selectFolderAtPoint
	
	/**
	 * If the mouse point is over a folder, then that folder is expanded.
	 * @param point the current mouse position
	 */
	public synchronized void expandFolderAtPoint(Point point)
	{
		// Only expand the node under the mouse point if the selection 
		// isn't already that folder.
		TreePath path = mTree.getPathForLocation(point.x, point.y);

		if (null != path)
		{
			if(mTree.getSelectionPath() != path)
				mTree.expandPath(path);
		}
	} // expandFolderAtPoint

	/**
	 * This method is used to get the current TreePath from a certain point on
	 * the JTree.  
	 * @param point the mouse location
	 * @return the TreePath corresponding to the point passed in or null
	 */
	public synchronized TreePath getPathAtPoint(Point point)
	{
		if (point == null)
			return null;
			
		TreePath path = mTree.getPathForLocation(point.x, point.y);
		
		if (null != path)
			return path;
	
		return null;
	} // getPathAtPoint
	
	/**
	 * Returns a reference to the node of the last selected path.
	 *
	 * @return the node of the folder or file last selected, if nothing is selected, then null
	 */
	public FileNode getSelectedFolderNode()
	{
    // No node is reported while the device is non-responsive. Callers such as getSelectedFolder
    // and canRename then see null.
    if (mDevice.isNonResponsive())
      return null;
    
		FileNode fileNode = null;
		TreePath selectedTreePath = mTree.getSelectionPath();
		
		if (selectedTreePath != null)
			fileNode = (FileNode)selectedTreePath.getLastPathComponent();
	
		return fileNode;
	} // getSelectedFolderNode

	/**
	 * Returns a reference to the destination folder.
	 *
	 * @return the destination folder selected, if nothing is selected, then null
	 */
	public IPXFile getSelectedFolder()
	{
		FileNode fileNode = getSelectedFolderNode();
		if (null != fileNode)
			return fileNode.getFile();
	
		return null;
	} // getSelectedFolder
	
	/**
	 * Force the tree to actually select a specific folder which is a subfolder
	 * of the current selection.
	 *
	 * @param folder the IPXFile which will be selected
	 */
	public void selectFolderInCurrentFolder(IPXFile folder)
	{
    if (mDevice.isNonResponsive())
      return;
    
    // refresh first if the folder is not known to exist yet
    try
    {
      // An unknown folder triggers a refresh first, so that its node can exist among the children.
      // If existence can't be checked, the method does nothing.
      if (!folder.doesExist())
      {
        mFileBrowser.refresh();
      }
    }
    catch (DeviceException e)
    {
      return;
    }
		
		// if nothing is selected then make the root node the parent node
		TreePath selectedTreePath = mTree.getSelectionPath();
		FileNode curChild = null, foundNode = null, curNode = null, treeRoot = (FileNode)mTree.getModel().getRoot();
		if (null != selectedTreePath)
		{
			curNode = (FileNode)selectedTreePath.getLastPathComponent();
		}
		else
		{
			// With no selection, the root becomes the parent and is selected.
			curNode = treeRoot;
			selectedTreePath = new TreePath(curNode);
			mTree.setSelectionPath(selectedTreePath);
		}	 			
			
		mTree.expandPath(selectedTreePath);
		Enumeration childEnum = curNode.children();
		while (childEnum.hasMoreElements())
		{
			curChild = (FileNode)childEnum.nextElement();
			// Children are matched by display name, and the first match wins.
			if (curChild.toString().equals(folder.getDisplayName()))
			{
				foundNode = curChild;
				selectedTreePath = selectedTreePath.pathByAddingChild(curChild);
				break;
			}
		}
	
		// hopefully, we found a folder with this name
		if (null != foundNode)
		{
			mTree.scrollPathToVisible(selectedTreePath);
			mTree.setSelectionPath(selectedTreePath);
		}
		else
		{
			// something went wrong, just refresh the node to make sure it is current
			mFileBrowser.refresh();
		}
	} // selectFolderInCurrentFolder
	
	/**
	 * Force the tree to actually select a specific folder node.
	 * 
	 *
	 * @param folderNode the String representation of a node which will be selected
	 */
	public void selectFolderNode(String folderNode)
	{
		selectFolderNode(folderNode, true);
	} // selectFolderNode
	
	/**
	 * Force the tree to actually select a specific folder node.
	 * use true to want to, move the visible scroll to the selected node
	 * or use at false if you do NOT want to
	 * 
	 * @param folderNode the String representation of a node which will be selected
	 * @param scroll boolean to keep the behavior the same, but added ability to specify scroll or not
	 */
	public void selectFolderNode(String folderNode, boolean scroll)
	{
		if (mDevice.isNonResponsive())
			return;
		// go through the hierarchy now, find the proper node and mark it as the selection
		FileNode treeRoot = (FileNode)(mTree.getModel().getRoot());
		FileNode curChild = null, foundNode = null, curNode = treeRoot;
		TreePath treePath = new TreePath(curNode);
		mTree.setSelectionPath(treePath);
		String hierarchy[] = folderNode.split(FileNode.HIERARCHY_SEPARATOR);
		int hierarchyIndex = 0;

		// The loop walks the path one segment at a time from the root. Index 0 is skipped because
		// it names the root itself, so "" or a root-only hierarchy selects the root without
		// entering the loop. Example: "A/B/C" split into three segments, if "/" is the separator,
		// expands the root, matches B, then matches C and stops.
		while ((null == foundNode) && (hierarchyIndex < hierarchy.length - 1))
		{
			mTree.expandPath(treePath);
			hierarchyIndex++;
			Enumeration childEnum = curNode.children();

			while (childEnum.hasMoreElements())
			{
				curChild = (FileNode)childEnum.nextElement();
				if (curChild.toString().equals(hierarchy[hierarchyIndex]))
				{
					curNode = curChild;
					treePath = treePath.pathByAddingChild(curChild);
					if (hierarchy.length - 1 == hierarchyIndex)
						foundNode = curChild;
					break;
				}
			}
			// No child matched this segment, so the search stops at the deepest node matched so
			// far, and that partial path is what gets selected.
			if (curNode != curChild)
				foundNode = curNode;
		}

		if (null == foundNode)
			foundNode = treeRoot;
			
		if (scroll)
		{
			mTree.scrollPathToVisible(treePath);
		}
		mTree.setSelectionPath(treePath);
	} // selectFolderNode

	/**
	 * Checks to see if this panel's view is selected.
	 * 
	 */
	public boolean isViewSelected()
	{
		return mViewSelected;
	} // isViewSelected
	
	/**
	 * Sets this panel's view selected status and notifies its components.
	 * 
	 */
	public void selectView(boolean select)
	{
		// The border and selection colors mark which panel is active. An inactive panel shows its
		// selection in light gray with normal text.
		setBorder(BorderFactory.createLineBorder(select ? Color.BLACK : GUIConstants.LIGHTER_GRAY, 2));
		mRenderer.setBackgroundSelectionColor(select ? mDefaultSelectionBackground : GUIConstants.LIGHTER_GRAY);
		mRenderer.setTextSelectionColor(select ? mDefaultSelectionForeground : mRenderer.getTextNonSelectionColor());
		mViewSelected = select;
		if (!mViewSelected)
		{
			// Deactivating the view commits any rename that is in progress.
			if (mTree.isEditing())
				mCellEditor.stopCellEditing();
		}
		else
		{
			mTree.requestFocus();
		}
	} // selectView
	
	////////////////////////////////////////////////////////////////////////////
	// SELECTIONCHANGEDLISTENER LISTENER MANAGEMENT ROUTINES
	////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Adds a selection changed listener
	 * @param listener the selection changed listener to add
	 */
	public void addSelectionChangedListener(SelectionChangedListener listener)
	{
		listenerList.add(SelectionChangedListener.class, listener);
	}
	
	/**
	 * Removes a selection changed listener
	 * @param listener the selection changed listener to remove
	 */
	public void removeSelectionChangedListener(SelectionChangedListener listener)
	{
		listenerList.remove(SelectionChangedListener.class, listener);
	}

	////////////////////////////////////////////////////////////////////////////
	// REFRESH ROUTINE
	////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Refreshes the entire device tree.
	 */
	public void refresh()
	{
	  // Check if we're switching devices..
	  if (mDevice instanceof PXDevice
          &&
          mDevice != PXConnectApp.getInstance().connectedDevice())
      {
        mDevice = PXConnectApp.getInstance().connectedDevice();
        
        // mDevice has changed - clear out the view..
  
         FileNode blankRoot = new FileNode(new PXFile(mDevice, ""));
         mTree.setModel(new DefaultTreeModel(blankRoot));
         fireSelectionChangedListener(blankRoot);
         
        mTree.setModel(createTreeModel());
      }
		
	  if (mDevice instanceof PXDevice)
	  {
      // Check if the Handheld is still connected..
      PXConnectApp.getInstance().checkDeviceStillResponsive();
	  }
	  
		// get the hierarchy of currently selected node
      mDontPaint= true;
		FileNode selectedFolderNode = getSelectedFolderNode();
		
		try
    {
      // A selected folder that has vanished from the device, or whose existence can't be checked,
      // falls back to the root so that its hierarchy can still be restored.
      if (null == selectedFolderNode || !selectedFolderNode.getFile().doesExist())
      {
        selectedFolderNode = (FileNode)mTree.getModel().getRoot();
      }
    }
    catch (DeviceException e)
    {
      selectedFolderNode = (FileNode)mTree.getModel().getRoot();
    }
        
		// The hierarchy and the explored paths are captured as strings before the root is
		// re-explored, because the node objects may be replaced by exploring.
		String hierarchy = selectedFolderNode.getHierarchy();
	
		// get the hierarchy of explored nodes, so they can be re-explored upon refresh
		FileNode root = (FileNode)mTree.getModel().getRoot();
		String [] exploredNodes = rememberExploredNodes(root);
		
		// explore the root, then select the original node, finally restore explored nodes
		                        
		try
		{
		  if (root.getFile().doesExist())
		    root.explore();
		}
		catch (DeviceException de) {}
		mDontPaint= false;
		
		// force a reload of the model
		DefaultTreeModel model = (DefaultTreeModel)mTree.getModel();
		// The root is selected first, without scrolling, so that the selection no longer points
		// into the subtree that nodeStructureChanged is about to rebuild.
		selectFolderNode("", false);
		model.nodeStructureChanged(root);
		
		// restore original expansions and selections
		restoreExploredNodes(exploredNodes);
		selectFolderNode(hierarchy);
	} // refresh
	
	/**
	 * Takes a tree and returns a String array of hierarchies of nodes which
	 * were explored.
	 * returns an empty array if no explored children
	 */
	private String [] rememberExploredNodes(FileNode root)
	{
		Vector<String> strings = new Vector<String>();
		
		recursiveRememberExploredNodes(root, strings);
		return strings.toArray(new String[strings.size()]);
	} // rememberExploredNodes
	
	/**
	 * recursive method which finds all currently explored nodes of the tree.
	 */
	private void recursiveRememberExploredNodes(FileNode node, Vector<String> strings)
	{
		// Only explored nodes are followed, so collapsed branches, which treeCollapsed has
		// unexplored, are never remembered.
		if (node.isExplored())
		{
			int vectorLength = strings.size();
			FileNode aNode;
			if (node.getChildCount() > 0)
			{
				aNode = (FileNode)node.getFirstChild();
				while (aNode != null)
				{
					recursiveRememberExploredNodes(aNode, strings);	
					aNode = (FileNode)aNode.getNextSibling();
				}
			}
			
			// this is a terminal branch, and it is explored, add it
			if (vectorLength == strings.size())
				strings.add(node.getHierarchy());
		}
	} // recursiveRememberExploredNodes
	
	private void restoreExploredNodes(String exploredNodes[])
	{
		FileNode treeRoot = (FileNode)(mTree.getModel().getRoot());
	
		// go through each of the explored nodes, explore and make explored.
		for (int i = 0; i < exploredNodes.length; i++)
		{
			FileNode curChild = null, foundNode = null, curNode = treeRoot;
			TreePath treePath = new TreePath(curNode);
			String hierarchy[] = exploredNodes[i].split(FileNode.HIERARCHY_SEPARATOR);
			int hierarchyIndex = 0;
			// This uses the same walk as selectFolderNode, but it only expands each remembered
			// path and leaves the selection alone. A path whose folder has gone stops expanding at
			// its deepest surviving ancestor.
			while ((null == foundNode) && (hierarchyIndex < hierarchy.length - 1))
			{
				mTree.expandPath(treePath);
				hierarchyIndex++;
				Enumeration childEnum = curNode.children();

				while (childEnum.hasMoreElements())
				{
					curChild = (FileNode)childEnum.nextElement();
					if (curChild.toString().equals(hierarchy[hierarchyIndex]))
					{
						curNode = curChild;
						treePath = treePath.pathByAddingChild(curChild);
						if (hierarchy.length - 1 == hierarchyIndex)
							foundNode = curChild;
						break;
					}
				}
				if (curNode != curChild)
					foundNode = curNode;
			}
			// Expands the final node too, because the walk expands each node only before it looks
			// among that node's children.
			mTree.expandPath(treePath);
		}
	} // restoreExploredNodes
	
	////////////////////////////////////////////////////////////////////////////
	// COPY AND PASTE ROUTINES
	////////////////////////////////////////////////////////////////////////////
	
	/**
	 * @see ICopyPasteable
	 */
	public boolean canCopy()
	{
		return (mTree.getSelectionCount() > 0); // should be a folder selected
	}
	
	/**
	 * @see ICopyPasteable
	 */
	public void copy()
	{
        // get the selected folder to copy
        IPXFile selectedFolder = getSelectedFolder();
	    if (null == selectedFolder)
	            return;
	
		List fileList = new ArrayList(1);
		fileList.add(selectedFolder);
	
		// set the contents
		Transferable transferable = TransferableFactory.createIPXFileListTransferable(fileList);
		Clipboard clipboard = getToolkit().getSystemClipboard();
		clipboard.setContents(transferable, null);
		
		mFileBrowser.updateActionState();
	} // copy

	/**
	 * @see ICopyPasteable
	 */
	public boolean canPaste()
	{
	  DataFlavor deviceFileList = DeviceFileList.deviceFileListFlavor;
	  boolean pasteOk = false;
	  boolean isHostFile = true;
	  boolean isDeviceFile = true;
      // get the clipboard contents
      Clipboard clipboard = getToolkit().getSystemClipboard();
      
		// getContents can return null if the clipboard holds nothing.
		Transferable clbdContents = clipboard.getContents(this);
		if (null == clbdContents)
			return false;
		
		isHostFile = clbdContents.isDataFlavorSupported(DataFlavor.javaFileListFlavor);  
		isDeviceFile = clbdContents.isDataFlavorSupported(deviceFileList);
		
    if((isHostFile == true) || (isDeviceFile == true))
    {
  		// The clipboard must hold the host file list or the device file list flavor and at least
  		// one flavor overall.
  		if (clbdContents.getTransferDataFlavors().length <= 0)
  			pasteOk = false; // no data present
  		else
  		  pasteOk = true; // paste is OK
  		
    }
      return pasteOk;
	} // canPaste


        /**
	 * @see ICopyPasteable
	 */
	public void paste()
	{
	  	// get the clipboard contents
		Clipboard clipboard = getToolkit().getSystemClipboard();
		Transferable tr = clipboard.getContents(this);	
		
        // check to see if there is a folder selected
        IPXFile destFolder = getSelectedFolder();
	    
	    // Sending goes to the selected folder. When nothing is selected, a null destination is
	    // handed to the send processing.
	    SendProcessing.getInstance().doSendProcessing(tr, destFolder, mFileBrowser);
	} // paste
        
	////////////////////////////////////////////////////////////////////////////
	// DELETE ROUTINES
	////////////////////////////////////////////////////////////////////////////
	
	public boolean canDelete()
	{
		boolean canDelete = false;
		IPXFile ipxfile = getSelectedFolder();
		if(null != ipxfile)
			canDelete = ipxfile.isDeleteable();

		return canDelete;
	} // canDelete

	public void delete()
	{
		// get the folder to delete
		IPXFile ipxfile = getSelectedFolder();
		if(null == ipxfile)
			return;
			
		DeleteProcessing.getInstance().doDeleteProcessing(new IPXFile[] {ipxfile}, mFileBrowser);
	} // delete
	
	
	////////////////////////////////////////////////////////////////////////////
	// RENAME ROUTINES
	////////////////////////////////////////////////////////////////////////////
	
	/**
	 * @see IRenameable
	 */
	public boolean canRename()
	{
		// Renaming needs a selection that is not the root.
		FileNode selectedNode = getSelectedFolderNode();
		return canCopy() && null != selectedNode && !selectedNode.isRoot();
	} // canRename
	
	/**
	* @see IRenameable
	*/
	public void rename()
	{                        
		// Renaming works only with exactly one selected row, which the single-selection mode set
		// in createTree allows.
		if (mTree.getSelectionCount() != 1)
			return;
			
		TreePath selPath = mTree.getSelectionPath();
		mTree.startEditingAtPath(selPath);
	} // rename
		

	////////////////////////////////////////////////////////////////////////////
	// CREATE FOLDER ROUTINES
	////////////////////////////////////////////////////////////////////////////
    
	/**
	 * @see ICreateFolderable
	 */
	public boolean canCreateFolder()
	{
		return canCopy();
	} // canCreateFolder
	
	/**
	 * @see ICreateFolderable
	 */
	public synchronized void createFolder() throws DeviceHierarchyException
	{
		IPXFile parent = getSelectedFolder();
		FileNode parentNode = getSelectedFolderNode();
		if(parent == null)
			parent = mDevice.getRoot();

    	// This is cleared first, so that a value from an earlier call can't be used for this
    	// folder.
    	mCreatedFolder = null;
    	// Check if the device supports nested folders..
    	if (mDevice.isNestedFoldersSupported() == false
    			&& parent instanceof PXFile
    			&& parent.equals(parent.getDevice().getRoot()) == false)
    	{
    		// There are hierarchy problems, so let user select another folder..
    		throw new DeviceHierarchyException("Error.DeviceHierarchyRule");	
        }
    	
        // Do the folder creation now..
      	// NOTE - because IPXFile operations take some time, this operation is
      	// done inside the CouldTakeAwhile performing operation.
      	final IPXFile finalParent = parent;
		final PXStatus status = new PXStatus();
		
      	
      	new CouldTakeAwhile(new Runnable()
      	{
      		public void run()
      		{
      			// A unique child name is made from the localized default name. Any failure is
      			// reported through status, not by an exception.
      			mCreatedFolder = PXConnectApp.getInstance().mkUniqueChildDir(finalParent, ResourceManagement.getRes().getString("CreateFolder.NewFolderName"),status);
      		}
      	}).start(); // new CouldTakeAwhile
      	
      	if (status.errorOccured())
	    	{
	    		PXConnectApp.getInstance().getUserInfoAndPrompt().displayError(ResourceManagement.getRes().getString(status.getError()));
	    		PXConnectApp.getInstance().updateStatus();
	   		}
	    	else
	    	{
      	// Make the tree node for the new subfolder appear and make it editable
      	final String hierarchy = parentNode.getHierarchy() + FileNode.HIERARCHY_SEPARATOR + mCreatedFolder.getDisplayName();
      	
      	// have to refresh and explore the folder to make the new node make sense to the tree.
      	mFileBrowser.refresh();
      	// Selecting and renaming are queued until after the refresh, so that the new node is in
      	// the tree when the editor starts.
      	SwingUtilities.invokeLater(new Runnable()
   		{
      		public void run()
      		{
      	 		selectFolderNode(hierarchy);
	    		// allow the user to rename the folder
  				rename();
      		}
  		});
      }

	} // createFolder
	
	public FileBrowser getFileBrowser()
	{
		return mFileBrowser;
	} // getFileBrowser
	
	// lesson packaging support methods
	public boolean canPackageLesson()
	{
		return false;
	}
	
	public boolean canCreateLessonBundle()
	{
		return false;
	}
	
	public void createLessonBundle() throws DeviceHierarchyException
	{
		
	}
	
	public void packageLesson()
	{
		
	}
	
	// up tree routines
	
	/**
	 * Indicates whether the focussed file can navigate to a folder which holds
	 * the current folder to focus.
	 * @return true if parent exists, false if focussed on root
	 */
	public boolean canGoToParentFolder()
	{
		// If we are initialized with the External API, it's OK to go up one
		// level.  If the device isn't a Host.
		if (PXConnectExternalAPI.getInstance().wasInitialized()==true
				&& getFileBrowser().getDevice().getTypeName().equalsIgnoreCase("Host")==false)
		{
			return true;
		}
		
		FileNode selectedFolderNode = getSelectedFolderNode();
		FileNode root = (FileNode)mTree.getModel().getRoot();
		
		return (null != selectedFolderNode && !(selectedFolderNode.equals(root)));

	} // canGoToParentFolder
	
	public JTree getTree()
	{
		return mTree;
	} // getTree
	
	/**
	 * Navigates to the focussed files parent directory.
	 * assumes a valid selection exists (should use canGoToParentFolder() first to ensure that
	 * the task will be possible).
	 */
	public void toParentFolder()
	{
		FileNode selectedFolderNode = getSelectedFolderNode();
		FileNode root = (FileNode)mTree.getModel().getRoot();
		
		try
		{
			if (null != selectedFolderNode && (selectedFolderNode.getFile().doesExist() && !selectedFolderNode.equals(root)))
			{
				String hierarchy = selectedFolderNode.getHierarchy();
				int index = hierarchy.lastIndexOf(FileNode.HIERARCHY_SEPARATOR);
		
				// A separator at index 0 (under a root named "/") leaves "", and none at all leaves
				// the hierarchy unchanged; either way the walk ends at the root.
				if (index >= 0)
					hierarchy = hierarchy.substring(0, index);
				
				selectFolderNode(hierarchy);
			}
			else if (PXConnectExternalAPI.getInstance().wasInitialized()==true
					&& null != selectedFolderNode && selectedFolderNode.equals(root))
			{
				// Above the root: connect the dummy non-responsive device
				PXConnectExternalAPI.getInstance().getSelectHandheldAction().getSelectHanheldController().connectADevice(PXDevice.getDummyNonResponsiveDevice());
			}
			else // parent doesnt exist on my tree or it does, but its not showing up on my tree! (refresh)
				selectFolderNode(root.getHierarchy());
		}
		catch (DeviceException e)
		{
			// We can't verify whether the doesExist method has a correct result
			// (probably the device is no longer responsive), in this case we
			// simply go to the root folder
			selectFolderNode(root.getHierarchy());
		}
	} // toParentFolder
	
	////////////////////////////////////////////////////////////////////////////
	// PROTECTED HELPER ROUTINES
	////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Fires a selection changed event to all its listeners.
	 * @param treeNode the newly selected node
	 */
	private void fireSelectionChangedListener(TreeNode treeNode)
	{
		// Notify the listeners that are interested in this event
		SelectionChangedListener[] listeners = listenerList.getListeners(SelectionChangedListener.class);
		// Listeners are called in the order the listener list returns them.
		for (int i = 0; i < listeners.length; i++)
			listeners[i].selectionChanged(treeNode);
	} //fireSelectionChangedListener

	protected void initDND()
	{
		mTree.setEnabled(true);
      
		// The tree's drag source offers only copy, never move.
		m_dt = new TreeDropTarget(mTree, this);
		m_ds = new TreeDragSource(mTree, this, DnDConstants.ACTION_COPY);
	
	    // Drops are also accepted on the panel itself, not only on the tree rows.
	    new TreeDropTarget(this, this);
	} // initDND

        /**
    * Adds a CurrentPanel change listener.
    * @param listener the CurrentPanel change listener to add
    */
   public void addCurrentPanelListener(CurrentPanelListener listener)
   {
       listenerList.add(CurrentPanelListener.class, listener);
   } // addCurrentPanelListener

   /**
    * Removes a CurrentPanel change listener.
    * @param listener the CurrentPanel change listener to remove
    */
   public void removeCurrentPanelListener(CurrentPanelListener listener)
   {
       listenerList.remove(CurrentPanelListener.class, listener);
   } // removeCurrentPanelListener

   /**
    * Used to notify the listeners of a change in the panel that has the current 
    * selection.  Should not depend on the actual focus.
    */
   protected void fireCurrentPanelChanged()
   {
       // Notify the listeners that are interested in this event
       CurrentPanelListener[] listeners = listenerList.getListeners(CurrentPanelListener.class);
       for (int i = 0; i < listeners.length; i++)
           listeners[i].panelChanged(this);
   } /*fireCurrentPanelChanged*/
} // TreePanel
