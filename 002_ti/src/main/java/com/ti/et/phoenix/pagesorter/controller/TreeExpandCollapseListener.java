package com.ti.et.phoenix.pagesorter.controller;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;

/**
 * TreeWillExpandListener implementation for the card
 * stack component. Currently allows every expansion and collapse.
 *
 */
public class TreeExpandCollapseListener implements TreeWillExpandListener{

	public TreeExpandCollapseListener(){
	}
	
	/**
	 * Asks whether and expansion is allowed on the card stack treeview
	 */
	public void treeWillExpand(TreeExpansionEvent evt) throws ExpandVetoException {
		// TODO - clean this and have the proper method determine whether this action
		//			is allowed.
		boolean veto = false;
		
		if (veto) {
			// Throwing this exception stops the tree from expanding; it is never reached while
			// veto is false.
			throw new ExpandVetoException(evt);
		}
		
	}

	/**
	 * Asks whether a collapse is allowed on the card stack treeview
	 */
	public void treeWillCollapse(TreeExpansionEvent evt) throws ExpandVetoException {
		// TODO - clean this and have the proper method determine whether this action
		//			is allowed.
		boolean veto = false;
		
		if (veto) {
			throw new ExpandVetoException(evt);
		}
	}
}
