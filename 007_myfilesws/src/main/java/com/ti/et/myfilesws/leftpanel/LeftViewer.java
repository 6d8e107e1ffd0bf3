/*
 * Builds and drives the left-hand navigation tree of the MyFiles view. The constructor takes the
 * resource, action, focus, user-property and file managers from the application, then builds the
 * section nodes, the tree model, one sub manager per section, an AutoscrollTree with its renderer
 * and editor, the listeners, drag and drop and a perspective listener. Requests to select or
 * rename nodes arrive through the focus manager's node channels and are resolved by display label
 * through getNodeToSelect. updateMenu turns the current node's type into action and menu flags,
 * and willClose saves shortcuts, the last node label and the device log.
 */
package com.ti.et.myfilesws.leftpanel;

import com.ti.et.fileManagement.exports.IFileManagement;
import com.ti.et.framework.PerspectiveChangeListener;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.controller.MyFilesActionManager;
import com.ti.et.myfilesws.leftpanel.DnD.LeftPanelDragSource;
import com.ti.et.myfilesws.leftpanel.DnD.LeftPanelDropListener;
import com.ti.et.myfilesws.leftpanel.controller.LeftTreeExpansionListener;
import com.ti.et.myfilesws.leftpanel.controller.LeftTreeKeyListener;
import com.ti.et.myfilesws.leftpanel.controller.LeftTreeModelListener;
import com.ti.et.myfilesws.leftpanel.controller.LeftTreeModifyNodeEvent;
import com.ti.et.myfilesws.leftpanel.controller.LeftTreeModifyNodeListener;
import com.ti.et.myfilesws.leftpanel.controller.LeftTreeMotionListener;
import com.ti.et.myfilesws.leftpanel.controller.LeftTreePopupListener;
import com.ti.et.myfilesws.leftpanel.controller.LeftTreeSelectNodeEvent;
import com.ti.et.myfilesws.leftpanel.controller.LeftTreeSelectNodeListener;
import com.ti.et.myfilesws.leftpanel.controller.LeftTreeSelectionListener;
import com.ti.et.myfilesws.leftpanel.nodes.ISelectable;
import com.ti.et.myfilesws.leftpanel.nodes.LeftTreeCellEditor;
import com.ti.et.myfilesws.leftpanel.nodes.LeftTreeNode;
import com.ti.et.myfilesws.leftpanel.nodes.LeftTreeRenderer;
import com.ti.et.myfilesws.leftpanel.nodes.controller.LeftTreeDevicesManager;
import com.ti.et.myfilesws.leftpanel.nodes.controller.LeftTreeMyContentManager;
import com.ti.et.myfilesws.leftpanel.nodes.controller.LeftTreeMyLinksManager;
import com.ti.et.myfilesws.leftpanel.nodes.controller.LeftTreeWebLocationsManager;
import com.ti.et.myfilesws.view.MyFilesFocusManager;
import com.ti.et.phoenix.app.controller.IActionManager;
import com.ti.et.phoenix.app.view.IFocusManager;
import com.ti.et.phoenix.app.view.IPhxMenuBar;
import com.ti.et.phoenix.gui.AutoscrollTree;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.transferTool.implementation.TransferTool;
import com.ti.et.userPropertyManagement.implementation.IUserPropertyManagement;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Left panel tree of the MyFiles application.
 */
public class LeftViewer extends TreeWrapper implements LeftTreeSelectNodeListener, LeftTreeModifyNodeListener, PerspectiveChangeListener
{

	private static final long serialVersionUID = 1886970959084113428L;
	/** The scrollPane on the tree. */
	private JScrollPane mScrollPane;
	/** The root LeftTreeNode. */
	private LeftTreeNode mRoot;

	/**
	 * The listener fields keep the exact instances, so removeListeners and addListeners detach and
	 * reattach the same objects.
	 */
	private LeftTreePopupListener mPopupListener;
	private LeftTreeMotionListener mMotionListener;
	private LeftTreeSelectionListener mSelectionListener;
	private LeftTreeKeyListener mKeyListener;
	private LeftTreeExpansionListener mExpansionListener;
	private LeftTreeModelListener mModelListener;
	/** Reference to the application object. */
	private MyFilesApplication mMyFilesApplication;

	private IFileManagement mFileManager;
	/** My Content node: root node of the content. */
	private LeftTreeNode mMyContentNode;
	/** My Links node: Root node for all the links */
	private LeftTreeNode mMyLinksNode;
	/** Web Contents node: Root node for all the web contents */
	private LeftTreeNode mWebContentsNode;
	/** My Devices Node */
	private LeftTreeNode mDevicesNode;
	/** The ResourceManagement instance. */
	private IResourceManagement mResourceManagement;
	/** The MyFilesActionManager instance. */
	private MyFilesActionManager mActionManager;
	/** The MyFilesFocusManager instance. */
	private MyFilesFocusManager mFocusManager;

	///////////////////////////////////////////////////////////////
	// Sub controllers of the left tree
	///////////////////////////////////////////////////////////////

	private LeftTreeMyContentManager mMyContentManager;
	private LeftTreeDevicesManager mDevicesManager;
	private LeftTreeWebLocationsManager mWebLocationsManager;
	private LeftTreeMyLinksManager mMyLinksManager;

	/** The current node. */
	private LeftTreeNode mCurrentNode;
	/** The UserPropertyManagement instance. */
	private IUserPropertyManagement mUserPropertyManagement;
	/**
	 * Created in the constructor with the move action; this class only holds the reference.
	 */
	private LeftPanelDragSource mDragSource;
	
	/** Virtual nodes by resource key. */
	public static HashMap<String, LeftTreeNode> nodesMap;

    /** The name of the treeResources window. */
    private static final String AUT_AUTOSCROLLTREE_RESOURCES = "treeResources"; 
	
	/**
	 * Constructs tree object with its user objects: Definition of the tree
	 * structure, instanciation of all the nodes.
	 *
	 * @param app the MyFiles application
	 */
	public LeftViewer(MyFilesApplication app)
	{
		// init
		mMyFilesApplication = app;
		// The managers are read first because the node labels below come from
		// mResourceManagement.lookupMessage.
		mResourceManagement = app.getResourceManager();
		// These casts expect the application to return the MyFiles-specific managers; any other
		// type throws ClassCastException here.
		mActionManager = (MyFilesActionManager)mMyFilesApplication.getActionManager();
		mFocusManager = (MyFilesFocusManager)mMyFilesApplication.getFocusManager();
		mUserPropertyManagement = mMyFilesApplication.getUserPropertyManager();
		mFileManager = mMyFilesApplication.getFileManager();

		// The static map is replaced on every construction, so a later LeftViewer swaps the table
		// that getNode reads for every instance. Keys are resource keys, while the nodes carry the
		// looked-up messages as labels.
		nodesMap = new HashMap<String, LeftTreeNode>();
		mMyContentNode = new LeftTreeNode(mResourceManagement.lookupMessage("action.myfiles.viewContent.text"),
				LeftTreeNode.TYPE_CONTENT);
		// Disabled, so selectNode redirects a selection of this node to its first child.
		mMyContentNode.setEnabled(false);
		nodesMap.put("action.myfiles.viewContent.text", mMyContentNode);

		mMyLinksNode = new LeftTreeNode(mResourceManagement.lookupMessage("action.myfiles.viewLinks.text"),
				LeftTreeNode.TYPE_MY_LINKS_NODE);
		nodesMap.put("action.myfiles.viewLinks.text", mMyLinksNode);

		mWebContentsNode = new LeftTreeNode(mResourceManagement.lookupMessage("action.myfiles.viewWebContent.text"),
				ISelectable.TYPE_WEB_IFILE);
		// Disabled like My Content, so selecting it selects its first child instead.
		mWebContentsNode.setEnabled(false);
		nodesMap.put("action.myfiles.viewWebContent.text", mWebContentsNode);

		mDevicesNode = new LeftTreeNode(mResourceManagement.lookupMessage("action.myfiles.viewConnectedHHs.text"),
				LeftTreeNode.TYPE_HANDHELD);
		nodesMap.put("action.myfiles.viewConnectedHHs.text", mDevicesNode);

		// Type 0 marks the root, which setRootVisible(false) hides below.
		mRoot = new LeftTreeNode(mResourceManagement.lookupMessage("app.myfiles.panel.content.title"), 0);
		// This must run after the four section nodes exist, because createTreeModel attaches nodes
		// to mRoot. The sub managers built next receive nodes that are already in the model.
		mTreeModel = createTreeModel();
		mMyContentManager = new LeftTreeMyContentManager(this, mMyContentNode);
		mMyLinksManager = new LeftTreeMyLinksManager(this, mMyLinksNode);
		mWebLocationsManager = new LeftTreeWebLocationsManager(this, mWebContentsNode);
		mDevicesManager = new LeftTreeDevicesManager(this, mDevicesNode, mMyFilesApplication);
		mLeftTree = new AutoscrollTree(mTreeModel);
		mLeftTree.setName(AUT_AUTOSCROLLTREE_RESOURCES);
		mLeftTree.putClientProperty("JTree.lineStyle", "Horizontal");
		// Single selection, so at most one node is selected at a time.
		mLeftTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		mLeftTree.setRootVisible(false);
		mLeftTree.setShowsRootHandles(true);
		// Editable so that editNode and the LeftTreeCellEditor can rename nodes in place.
		mLeftTree.setEditable(true);
        mLeftTree.setRowHeight(22);
        mLeftTree.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 0));
        // When the tree gains focus, the content panel registered under the localized panel name
        // becomes the focused component and the menu is refreshed. If the name or the panel is
        // missing, nothing changes.
        mLeftTree.addFocusListener(new FocusAdapter()
        {
            @Override
            public void focusGained(FocusEvent event)
            {
                String name = mResourceManagement.lookupMessage("app.myfiles.panel.content.name");
                if (name != null)
                {
                    MyContentPanel panel = (MyContentPanel) mMyFilesApplication.getPerspective().getPanel(name);
                    if (panel != null)
                    {
                        mMyFilesApplication.getFocusManager().setCurrentFocusedComponent(panel);
                        updateMenu();
                    }               
                }
            }
        });

		// The arrow icons are only applied when the look and feel supplies a BasicTreeUI; other
		// UIs keep their own icons.
		ComponentUI ui = mLeftTree.getUI();
		if (ui instanceof BasicTreeUI)
		{
			((BasicTreeUI) ui).setExpandedIcon(mResourceManagement.createImageIcon("arrowDown16.png"));
			((BasicTreeUI) ui).setCollapsedIcon(mResourceManagement.createImageIcon("arrowRight16.png"));
		}

		LeftTreeRenderer leftTreeRenderer = new LeftTreeRenderer(app, mLeftTree);
		mLeftTree.setCellRenderer(leftTreeRenderer);
		// The editor is given this viewer and the same renderer instance that the tree uses.
		LeftTreeCellEditor leftTreeEditor = new LeftTreeCellEditor(this, leftTreeRenderer);
		mLeftTree.setCellEditor(leftTreeEditor);
		// Default state of the LeftTree
		ToolTipManager.sharedInstance().registerComponent(mLeftTree);
		// This runs before the listeners below are attached, so the expansion listener does not
		// see these initial expansions.
		setDefaultStateNodes();

		// There is never a horizontal scrollbar, so labels wider than the pane are clipped.
		mScrollPane = new JScrollPane(mLeftTree, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		mPopupListener = new LeftTreePopupListener(app, this);
		mLeftTree.addMouseListener(mPopupListener);
		mMotionListener = new LeftTreeMotionListener(mLeftTree);
		mLeftTree.addMouseMotionListener(mMotionListener);
		mSelectionListener = new LeftTreeSelectionListener(mMyFilesApplication, this);
		mLeftTree.addTreeSelectionListener(mSelectionListener);
		mKeyListener = new LeftTreeKeyListener(this);
		mLeftTree.addKeyListener(mKeyListener);
		mExpansionListener = new LeftTreeExpansionListener();
		mLeftTree.addTreeExpansionListener(mExpansionListener);
		mModelListener = new LeftTreeModelListener(this, mMyFilesApplication);
		// This listener is on the model rather than the JTree, so it sees inserts, removals and
		// changes made through mTreeModel.
		mTreeModel.addTreeModelListener(mModelListener);

		// Listen for node selection requests
		mFocusManager.getLeftTreeSelectNodeIterator().addLeftTreeSelectNodeListener(this);

		// Listen for node modification requests
		mFocusManager.getLeftTreeModifyNodeIterator().addLeftTreeModifyNodeListener(this);

		// Add the support for DnD in/out
		new DropTarget(mLeftTree, new LeftPanelDropListener(app));

		// The move action is passed to the drag source; the drop side is handled by the DropTarget
		// created above.
		mDragSource = new LeftPanelDragSource(this, DnDConstants.ACTION_MOVE);

		// This registration makes perspectiveChanged run, and that method performs the first node
		// selection.
		mMyFilesApplication.getMainFrame().getPerspectiveManager().addPerspectiveChangeListener(this);
	}

	/**
	 * @return the ActionManager instance
	 */
	public IActionManager getMyFilesActionManager()
	{
		return mActionManager;
	}

	/**
	 * @return the UserPropertyManagement instance.
	 */
	public IUserPropertyManagement getUserPropertyManager()
	{
		return mUserPropertyManagement;
	}

	/**
	 * @return the mCurrentNode
	 */
	public LeftTreeNode getCurrentNode()
	{
		return mCurrentNode;
	}

	/**
	 * @param currentNode the mCurrentNode to set
	 */
	public void setCurrentNode(LeftTreeNode currentNode)
	{
		mCurrentNode = currentNode;
	}

	/**
	 * @return the ResourceManagement instance
	 */
	public IResourceManagement getResourceManagement()
	{
		return mResourceManagement;
	}

	/**
	 * @return ScrollPane that contains the tree.
	 */
	public JScrollPane getScrollPane()
	{
		return mScrollPane;
	}

	/**
	 * @return the FocusManager instance
	 */
	public IFocusManager getFocusManager()
	{
		return mFocusManager;
	}

	/**
	 * This creates the tree model
	 */
	public DefaultTreeModel createTreeModel()
	{
		// Only My Content and My Links are attached to the root here. If this is called again, it
		// builds a second model over the same root. DefaultMutableTreeNode.add moves an existing
		// child to the end instead of adding it twice.
		DefaultTreeModel treeModel = new DefaultTreeModel(mRoot);
		// Add the default hierarchy
		mRoot.add(mMyContentNode);
		mRoot.add(mMyLinksNode);
		return treeModel;
	}

	/**
	 * @return the root LeftTreeNode.
	 */
	public LeftTreeNode getRoot()
	{
		return mRoot;
	}

	/**
	 * Set node expansion state.
	 */
	public void setDefaultStateNodes()
	{
		// Asks for the content, web contents and devices sections to be expanded; My Links is not
		// touched.
		expandNode(mMyContentNode);
		expandNode(mWebContentsNode);
		expandNode(mDevicesNode);
	}

	public JTree getLeftTree()
	{
		return this.mLeftTree;
	}

	/**
	 * @return the FileManagement instance
	 */
	public IFileManagement getFileManager()
	{
		return mFileManager;
	}

	/**
	 * A null node is ignored. A disabled node for which isParent is true is swapped for its first
	 * child, which getFirstChild requires to exist. A disabled node that is not a parent is not
	 * selected. For example, selecting the disabled My Content node selects its first child.
	 */
	public void selectNode(LeftTreeNode node)
	{
		// Disabled parent nodes are selected through their first child
		if (node != null)
		{
			if (!node.isEnabled() && node.isParent())
			{
				LeftTreeNode firstChildNode = (LeftTreeNode) node.getFirstChild();
				node = firstChildNode;
			}
			else if (!node.isEnabled())
			{
				return;
			}
			super.selectNode(node);
		}
	}

	/**
	 * Add a node to the end of another node.
	 *
	 * @param node
	 * @param parent
	 */
	public void insertNode(LeftTreeNode node, LeftTreeNode parent)
	{
		// The child count is the append index; a parent with 3 children gets the node at index 3.
		insertNode(node, parent, parent.getChildCount());
	}

	/**
	 * Add a node to a given index of another node.
	 *
	 * @param node
	 * @param parent
	 * @param position
	 */
	public void insertNode(LeftTreeNode node, LeftTreeNode parent, int position)
	{
		// insertNodeInto fires model events, so the JTree and mModelListener update. The fallback
		// changes the node directly and notifies no one.
		if (mTreeModel != null)
		{
			mTreeModel.insertNodeInto(node, parent, position);
		}
		else
		{
			parent.add(node);
		}
	}

	/**
	 * Remove a node from its parent.
	 *
	 * @param node
	 * @param parent
	 */
	public void removeNode(LeftTreeNode node, LeftTreeNode parent)
	{
		if (mTreeModel != null)
		{
			// removeNodeFromParent uses the node's own parent; the parent argument only matters in
			// the fallback branch.
			mTreeModel.removeNodeFromParent(node);
		}
		else
		{
			parent.remove(node);
		}
	}

	/**
	 * Remove all nodes from their parent.
	 *
	 * @param parent
	 */
	public void removeAllNodes(LeftTreeNode parent)
	{
		if (mTreeModel != null)
		{
			// Children are removed from last to first so that removing one does not shift the ones
			// still to come. With 3 children, indices 2, 1 and 0 are removed in that order.
			int nbChild = parent.getChildCount();
			LeftTreeNode node;
			for (int i = nbChild; i > 0; i--)
			{
				node = (LeftTreeNode) parent.getChildAt(i - 1);
				mTreeModel.removeNodeFromParent(node);
			}
		}
		else
		{
			parent.removeAllChildren();
		}
	}

	/**
	 * Update tree modifications for the corresponding node.
	 *
	 * @param node
	 */
	public void changeNode(LeftTreeNode node)
	{
		if (mTreeModel != null)
		{
			// Only this node's display is refreshed; use updateTree when the structure itself
			// changed.
			mTreeModel.nodeChanged(node);
		}
	}
	
	/**
	 * Starts a renaming session on the specified node.
	 * 
	 * @param node specified node.
	 */
	public void editNode(LeftTreeNode node)
	{
		if (node != null) 
		{
		    // The path runs from the root to the node; editing starts only if the tree and its
		    // cell editor accept that path.
		    TreePath tp = new TreePath(node.getPath());
		    mLeftTree.startEditingAtPath(tp);
		}
	}
	
	/**
	 * Updates tree modifications for the entire tree.
	 */
	@Override
	public void updateTree()
	{
	    if (mTreeModel != null)
	    {
	        // reload fires a structure change from the root, so every view of the model rebuilds
	        // from the top.
	        mTreeModel.reload();
	    }
	}

	/**
	 * This method parses all the children of the Tree Model and checks if one
	 * of the nodes has the same name and the same path as the one passed in
	 * param.
	 * 
	 * @param node
	 * @return LeftTreeNode
	 */
	public LeftTreeNode findNodeByNameAndPath(LeftTreeNode node)
	{
		if (node != null)
		{
			DefaultMutableTreeNode n = null;
			// Walks the whole model breadth first, the root included, and returns the first node
			// whose label and IFile full path both equal those of the argument. The result is null
			// for a null argument or when nothing matches.
			DefaultMutableTreeNode root = (DefaultMutableTreeNode) mTreeModel.getRoot();
			Enumeration e = root.breadthFirstEnumeration();

			while (e.hasMoreElements())
			{
				n = ((DefaultMutableTreeNode) e.nextElement());
				if (node.getUserObject().toString().equals(n.getUserObject().toString())
						&& node.getIFile().getFullPath().equals(((LeftTreeNode) n).getIFile().getFullPath()))

				{
					return (LeftTreeNode) n;
				}
			}
		}
		return null;
	}

	/**
	 * returns myContentManager
	 * 
	 * @return the mMyContentManager
	 */
	public LeftTreeMyContentManager getMyContentManager()
	{
		return mMyContentManager;
	}

	/**
	 * returns myLinksManager
	 * 
	 * @return the mMyLinksManager
	 */
	public LeftTreeMyLinksManager getMyLinksManager()
	{
		return mMyLinksManager;
	}

	/**
	 * Expects a resource key as stored in nodesMap, such as the viewContent key, not the displayed
	 * label.
	 */
	public LeftTreeNode getNode(String node)
	{
		return nodesMap.get(node);
	}

	public void updateMenu()
	{
		// When no node is current, this table stays empty, the menu bar is not updated, and
		// updateActions receives an empty table.
		Hashtable<String, Boolean> actionDict = new Hashtable<String, Boolean>();
		if (mCurrentNode != null)
		{
			Hashtable<String, Boolean> mScalingMenuItems = new Hashtable<String, Boolean>();
			// The node type picks the shortcut and link flags. For example, a TYPE_CONTENT node
			// that is a default shortcut gets removeShortcut false, and createShortcut stays true.
			switch (mCurrentNode.getType())
			{

			// Left Panel Tree My Content
			case LeftTreeNode.TYPE_CONTENT:

				actionDict.put("action.myfiles.createShortcut.leftViewer", true);
				actionDict.put("action.myfiles.removeShortcut", !mCurrentNode.isDefaultShortcut());
				mScalingMenuItems.put("menu.myfiles.links", false);

				break;

			// Left Panel Tree My Links
			case LeftTreeNode.TYPE_MY_LINKS_NODE:

				actionDict.put("action.myfiles.createShortcut.leftViewer", false);
				actionDict.put("action.myfiles.removeShortcut", false);
				actionDict.put("action.myfiles.saveSelectedToTT", false);
				actionDict.put("action.myfiles.myLinks.addLink", true);
				mScalingMenuItems.put("menu.myfiles.links", true);

				break;

			// Left Panel Tree Web Location
			case ISelectable.TYPE_WEB_IFILE:

				actionDict.put("action.myfiles.createShortcut.leftViewer", false);
				actionDict.put("action.myfiles.removeShortcut", false);
				mScalingMenuItems.put("menu.myfiles.links", false);

				break;

			// Left Panel Tree Devices
			case LeftTreeNode.TYPE_HANDHELD:

				actionDict.put("action.myfiles.createShortcut.leftViewer", false);
				actionDict.put("action.myfiles.removeShortcut", false);
				mScalingMenuItems.put("menu.myfiles.links", false);

				break;

			// An unknown type adds no flags here, so the menu bar receives an empty scaling table.
			default:
				// Do nothing
			}

			((IPhxMenuBar) mMyFilesApplication.getPerspective().getMenuBar()).updateMenus(mScalingMenuItems);

			// Whenever a node is current, these file actions are disabled whatever its type.
			actionDict.put("action.myfiles.copy", false);
			actionDict.put("action.myfiles.paste", false);
			actionDict.put("action.myfiles.delete", false);
			actionDict.put("action.myfiles.openSelected", false);
			actionDict.put("action.myfiles.saveSelected", false);
			actionDict.put("action.myfiles.newFolder", false);
			actionDict.put("action.myfiles.newLB", false);

		}

		// Every call ends by pushing the table to the action manager, whether or not a node is
		// current.
		mActionManager.updateActions(actionDict);
	}

	/**
	 * Closes left viewer.
	 */
	public void willClose()
	{
		if (mMyContentManager != null)
		{
			// The shortcuts are saved first, then the current node's label, then the connected
			// devices are logged.
			mMyContentManager.setUserPropertyShortcuts();
		}

		// Save the current LeftViewer node to the user properties
		if (mCurrentNode != null)
		{
			// The displayed label is stored, not a resource key. leftTreeSelectNode later looks it
			// up by label and falls back to My Content when the label no longer matches any node.
			mUserPropertyManagement.setUserProperty("lastNode", mCurrentNode.getUserObject().toString());
		}
		if (mDevicesManager != null)
		{
			mDevicesManager.logConnectedHH();
		}
	}

	/**
	 * A null name means an initial selection: the saved lastNode if it is found, otherwise My
	 * Content. The returned node is the one requested, which can be null or differ from what
	 * selectNode actually selects, for example when a disabled parent gives way to its first
	 * child.
	 */
	public LeftTreeNode leftTreeSelectNode(LeftTreeSelectNodeEvent e)
	{
		LeftTreeNode nodeToSelect = null;
		
		if (e != null)
		{

			String name = e.getNodeName();
			if (name == null)
			{
				LeftTreeNode defaultNode = getNodeToSelect(mRoot, mUserPropertyManagement.getUserProperty("lastNode"));
				if (defaultNode != null)
				{
					nodeToSelect = defaultNode;
				}
				else
				{
					nodeToSelect = mMyContentNode;
				}
			}
			else
			{
				nodeToSelect = getNodeToSelect(mRoot, name);
			}
			selectNode(nodeToSelect);
		}
		
		return nodeToSelect;
	}

	/**
	 * Find a node from its name among the children and grandchildren of a node.
	 *
	 * @param node
	 * @param name
	 * @return the found node, or null
	 */
	public LeftTreeNode getNodeToSelect(LeftTreeNode node, String name)
	{
		// Searches only the children and grandchildren of node, comparing labels. Each child is
		// tested before its own children and before the next child. If the name matches both a
		// grandchild under the first child and the second child, the grandchild is returned.
		int parentCount = node.getChildCount();
		for (int i = 0; i < parentCount; i++)
		{
			LeftTreeNode parent = (LeftTreeNode) node.getChildAt(i);
			if (parent != null)
			{
				String text = parent.getUserObject().toString();
				if (text != null && text.equals(name))
				{
					return parent;
				}
				int childCount = parent.getChildCount();

				for (int j = 0; j < childCount; j++)
				{
					LeftTreeNode child = (LeftTreeNode) parent.getChildAt(j);
					if (child != null)
					{
						text = child.getUserObject().toString();
					}
					if (text != null && text.equals(name))
					{
						return child;
					}
				}
			}
		}
		return null;
	}
	
	public void leftTreeModifyNode(LeftTreeModifyNodeEvent e)
	{
		// Finds the node by its old label within two levels of the root, sets the new label and
		// notifies the model. A null name or a node that is not found leaves the tree unchanged.
		String oldName = e.getOldName();
		if (oldName != null) 
		{
			LeftTreeNode node = getNodeToSelect(mRoot, oldName);
			String newName = e.getNewName();
			if (newName != null && node != null)
			{
				node.setUserObject(newName);
				this.changeNode(node);
			}
		}
	}
	
	/**
	 * @return the mWebLocationsManager
	 */
	public LeftTreeWebLocationsManager getMyWebLocationsManager()
	{
		return mWebLocationsManager;
	}

	/**
	 * @return the mDevicesManager
	 */
	public LeftTreeDevicesManager getMyDevicesManager()
	{
		return mDevicesManager;
	}
	
	/**
	 * Selects nodes
	 */
	public void selectNodeFromWelcome(String key)
	{
		if (key != null)
		{
			// Any key except the transfer key is turned into a display label and selected through
			// leftTreeSelectNode.
			if (!key.equals("LeftPanel.launchTransfer")) 
			{
				String nodeName = this.getResourceManagement().lookupMessage(key);
				LeftTreeSelectNodeEvent event = new LeftTreeSelectNodeEvent(this, 0, nodeName);
				leftTreeSelectNode(event);
			}
			else
			{
				String connectedName = this.getResourceManagement().lookupMessage("action.myfiles.viewConnectedHHs.text");
				LeftTreeSelectNodeEvent event = new LeftTreeSelectNodeEvent(this, 0, connectedName);
				LeftTreeNode nodeSelected = leftTreeSelectNode(event);
				if (nodeSelected != null)
				{
					// The transfer tool is launched only when the devices node itself was the node
					// selected.
					if (nodeSelected.equals(mDevicesNode))
					{
						TransferTool.getInstance().launchTransferTool();					
					}
				}
			}
			
			// After the selection, the content key expands all four sections, and the devices or
			// transfer key collapses the others and expands devices. Other keys leave expansion as
			// it is.
			if (key.equals("action.myfiles.viewContent.text"))
			{
				this.expandNode(mMyContentNode);
				this.expandNode(mMyLinksNode);
				this.expandNode(mWebContentsNode);
				this.expandNode(mDevicesNode);		
			}
			else if (key.equals("action.myfiles.viewConnectedHHs.text") || key.equals("LeftPanel.launchTransfer"))
			{
				this.collapseNode(mMyContentNode);
				this.collapseNode(mMyLinksNode);
				this.collapseNode(mWebContentsNode);
				this.expandNode(mDevicesNode);		
			}
		}
	}
	
	public LeftTreeNode getMyContentNode()
	{
		return mMyContentNode;
	}
	
	public LeftTreeNode getDevicesNode()
	{
		return mDevicesNode;
	}
	
	/**
	 * A one-shot flag, so the initial node is selected only once per viewer.
	 */
	private boolean mLeftTreeInitialized = false;
	
	/**
	 * The comparison ignores case. The null-name event goes through the focus manager, and this
	 * viewer receives it in leftTreeSelectNode because it registered in the constructor. Later
	 * switches back to the perspective keep the current selection.
	 */
	public void perspectiveChanged(String oldPerspective, String newPerspective)
    {
		// If it is the first time that the perspective is shown, select the initial node
		if (newPerspective.equalsIgnoreCase("myfiles"))
		{
			if (!mLeftTreeInitialized)
			{
				LeftTreeSelectNodeEvent event = new LeftTreeSelectNodeEvent(this, 0, null);
				mFocusManager.getLeftTreeSelectNodeIterator().fireLeftTreeSelectNodeEvent(event);
				mLeftTreeInitialized = true;
			}
		}
    }
	
	
	/**
	 * Removes existing listeners
	 */
	public void removeListeners()
	{
		// This pairs with addListeners. The Swing listener lists accept duplicates, so calling
		// addListeners without a prior removeListeners registers every listener twice.
		mLeftTree.removeMouseListener(mPopupListener);
		mLeftTree.removeMouseMotionListener(mMotionListener);
		mLeftTree.removeTreeSelectionListener(mSelectionListener);
		mLeftTree.removeKeyListener(mKeyListener);
		mLeftTree.removeTreeExpansionListener(mExpansionListener);
		mTreeModel.removeTreeModelListener(mModelListener);
		
		// Remove listeners. 
		mFocusManager.getLeftTreeSelectNodeIterator().removeLeftTreeSelectNodeListener(this);
		mFocusManager.getLeftTreeModifyNodeIterator().removeLeftTreeModifyNodeListener(this);
	}
	
	/**
	 * Adds listeners
	 */
	public void addListeners()
	{
		mLeftTree.addMouseListener(mPopupListener);
		mLeftTree.addMouseMotionListener(mMotionListener);
		mLeftTree.addTreeSelectionListener(mSelectionListener);
		mLeftTree.addKeyListener(mKeyListener);
		mLeftTree.addTreeExpansionListener(mExpansionListener);
		mTreeModel.addTreeModelListener(mModelListener);
		
		// Add listeners. 
		mFocusManager.getLeftTreeSelectNodeIterator().addLeftTreeSelectNodeListener(this);
		mFocusManager.getLeftTreeModifyNodeIterator().addLeftTreeModifyNodeListener(this);
		// Requesting focus can trigger the focus listener from the constructor, which refreshes
		// the menu.
		mLeftTree.requestFocus();
	}
	
	public boolean isNodeAlreadyCreated(String path)
	{
		boolean nodeExists = false;
		// Only direct children of My Content are checked, by IFile full path. A match is also
		// selected, so a true result has already moved the selection.
		int childCount = mMyContentNode.getChildCount();
		LeftTreeNode treeNode;
		for (int i = 0; i < childCount; i++)
		{
			treeNode = (LeftTreeNode) mMyContentNode.getChildAt(i);
			String treePath = treeNode.getIFile().getFullPath();
			if (treePath.equals(path))
			{
				nodeExists = true;
				selectNode(treeNode);
				break;
			}
		}
		return nodeExists;
	}
	
	/**
	 * Put the cursor in the current pane
	 */
	public void sendFocusToContentPane()
    {
		// invokeLater defers the focus request until the events already queued have been handled,
		// so it runs after the current event finishes.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				mMyFilesApplication.getContentPaneManager().getCurrentPane().setFocus();
            }
		});    
    }	
}
