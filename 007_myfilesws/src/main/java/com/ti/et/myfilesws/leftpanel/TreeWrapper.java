/*
 * Wraps a JTree and its DefaultTreeModel so that callers can expand, edit, select, insert and
 * remove nodes through one object. When a model is set, insertions, removals and changes go
 * through it, so the tree receives model events. Without a model, nodes are changed directly and
 * no events fire. The no-argument constructor leaves both fields null until setTree and
 * setTreeModel are called.
 */
package com.ti.et.myfilesws.leftpanel;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class TreeWrapper {

	protected JTree mLeftTree;	
	protected DefaultTreeModel mTreeModel;

	public TreeWrapper() {
		super();
	}
	
	public TreeWrapper(JTree leftTree,DefaultTreeModel treeModel) {  
		super();
		mLeftTree=leftTree;
		mTreeModel=treeModel;
	}
	
	public void expandNode(DefaultMutableTreeNode node) {
		if (node != null) {
			TreePath tp = new TreePath(node.getPath());
			if (mLeftTree != null) {
				mLeftTree.expandPath(tp);
			}
		}
	}

	public void collapseNode(DefaultMutableTreeNode node) {
		if (node != null) {
			TreePath tp = new TreePath(node.getPath());
			if (mLeftTree != null) {
				mLeftTree.collapsePath(tp);
			}
		}
	}

	public void insertNode(DefaultMutableTreeNode child,
			DefaultMutableTreeNode parent) {
		// Appends the child after the existing children; for a parent with 3 children it is
		// inserted at index 3.
		insertNode(child, parent, parent.getChildCount());
	}

	public void insertNode(DefaultMutableTreeNode child,
			DefaultMutableTreeNode parent, int position) {
		if (mTreeModel != null) {
			mTreeModel.insertNodeInto(child, parent, position);
		} else {
			parent.add(child);
		}
	}

	public void changeNode(DefaultMutableTreeNode node) {
		if (mTreeModel != null) {
			mTreeModel.nodeChanged(node);
		}
	}

	public void removeNode(DefaultMutableTreeNode child,
			DefaultMutableTreeNode parent) {
		if (mTreeModel != null) {
			// The model removes the child from its own current parent, so the parent argument is
			// only used when there is no model.
			mTreeModel.removeNodeFromParent(child);
		} else {
			parent.remove(child);
		}
	}

	public void removeAllNodes(DefaultMutableTreeNode parent) {
		if (mTreeModel != null) {
			int childCount = parent.getChildCount();
			// Children are removed from last to first so that the remaining indices stay valid.
			// With 3 children, indices 2, 1 and 0 are removed in turn.
			for (int i = childCount; i > 0; i--) {
				DefaultMutableTreeNode child = (DefaultMutableTreeNode) parent
						.getChildAt(i - 1);
				mTreeModel.removeNodeFromParent(child);
			}
		} else {
			// Without a model, the children are cleared in one step and no removal events reach
			// the tree.
			parent.removeAllChildren();
		}
	}

	public void editNode(DefaultMutableTreeNode node) {
		if (node != null) {
			TreePath tp = new TreePath(node.getPath());
			// Unlike expandNode, this does not check mLeftTree, so a tree must already be set.
			// JTree starts editing only if it is editable.
			mLeftTree.startEditingAtPath(tp);
		}
	}

	public DefaultMutableTreeNode getSelectedNode() {
		DefaultMutableTreeNode theNode = null;
		// Returns only the lead selected node, or null when nothing is selected. mLeftTree must be
		// set first.
		TreePath treePath = mLeftTree.getSelectionPath();
		if (treePath != null) {
			theNode = (DefaultMutableTreeNode) treePath.getLastPathComponent();
		}
		return theNode;
	}

	public void updateTree() {
		if (mTreeModel != null) {
			mTreeModel.reload();
		}
	}

	public void setTree(JTree tree) {
		mLeftTree = tree;
	}

	public void setTreeModel(DefaultTreeModel tm) {
		mTreeModel = tm;
	}

	public void selectNode(DefaultMutableTreeNode node) {
		// node must not be null, because its path is built before any other check.
		TreePath treePath = new TreePath(node.getPath());
		if (mLeftTree != null) {
			TreeSelectionModel treeSelectionModel = mLeftTree
					.getSelectionModel();
			if (treeSelectionModel != null) {
				// Replaces any existing selection with this single path.
				mLeftTree.getSelectionModel().setSelectionPath(treePath);
			}
		}
	}

    /**
     * Requires both the tree and its selection model to be present.
     */
    public void clearSelection(){
         mLeftTree.getSelectionModel().clearSelection();
   }
}
