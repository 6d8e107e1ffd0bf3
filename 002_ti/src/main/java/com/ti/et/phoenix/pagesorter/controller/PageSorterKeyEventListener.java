/*
 * Handles keyboard input on the card stack tree: Enter expands or collapses a selected problem,
 * Backspace runs the application's delete action, Ctrl or Meta with Left/Right steps to the
 * previous or next card, and Shift+F10 or the context-menu key opens the card menu at the selected
 * row. Each event source is cast to JTree, so the listener belongs on a tree only. Navigation and
 * menus go through the CardStackViewer given to the constructor.
 */
package com.ti.et.phoenix.pagesorter.controller;

import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.phoenix.pagesorter.view.CardStackViewer;
import com.ti.et.phoenix.pagesorter.view.MiniCardPanel;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class PageSorterKeyEventListener implements KeyListener {

	private CardStackViewer cardStackViewer;
	
	/**
	 * Constructor
	 * @param cardStackViewer CardStackViewer object
	 */
	public PageSorterKeyEventListener(CardStackViewer cardStackViewer) {
		this.cardStackViewer = cardStackViewer;
	}
	
	/**
	 * KeyPressed implementation. Handles expand/collapse, delete,
	 * card navigation and the context menu keys on the Card Stack Component.
	 */
	public void keyPressed(KeyEvent e) {
		JTree cardStackTree = (JTree) e.getSource();
		
		if (e.getKeyCode() == KeyStroke.getKeyStroke("ENTER").getKeyCode()) {
			
			// Enter is consumed even when nothing is selected or a card is selected, so it never
			// reaches the tree's default handling.
			e.consume(); 
			
			// ENTER will expand or collapse a problem, if one is selected
			TreePath path = cardStackTree.getSelectionPath();
			if (path != null) {
				DefaultMutableTreeNode tn = (DefaultMutableTreeNode) path.getLastPathComponent();
				// Only non-card nodes, that is problems, toggle; Enter on a card does nothing
				// else.
				if (!(tn.getUserObject() instanceof MiniCardPanel)) {
					if (cardStackTree.isCollapsed(path)) {
						cardStackTree.expandPath(path);
					} else {
						cardStackTree.collapsePath(path);
					}
				}
			}
		} else if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {

			// BACKSPACE will remove the document card
			e.consume();
			// The delete action is looked up by key on each press; if none is registered,
			// Backspace is swallowed with no effect.
			MasterBaseAbstractAction deleteAction = cardStackViewer.getApp().getActionManager().getAction("action.Delete");
			if (deleteAction != null)
				deleteAction.actionPerformed(new ActionEvent(cardStackTree, 0, ""));
		} 
		
		// Reset on every press; Ctrl or Meta are both folded into CTRL_MASK so one check serves
		// both platforms.
		int modifier=0;
		switch (e.getKeyCode()) {
		case KeyEvent.VK_LEFT:
		case KeyEvent.VK_KP_LEFT:
			if ((e.getModifiers() & (ActionEvent.CTRL_MASK | ActionEvent.META_MASK)) != 0){
				modifier=ActionEvent.CTRL_MASK;
			}
			if (modifier == ActionEvent.CTRL_MASK){
				// Navigation only runs while the tree owns focus, and focus is requested back
				// afterwards so repeated presses keep stepping through cards.
				if (cardStackViewer.getCardStackTree().isFocusOwner()){
					cardStackViewer.previousCard();
					cardStackViewer.getCardStackTree().requestFocusInWindow();
					e.consume();}
				}break;
		case KeyEvent.VK_RIGHT:
		case KeyEvent.VK_KP_RIGHT:
			if ((e.getModifiers() & (ActionEvent.CTRL_MASK | ActionEvent.META_MASK)) != 0){
				modifier=ActionEvent.CTRL_MASK;
			}
			
			if (modifier == ActionEvent.CTRL_MASK){
				if (cardStackViewer.getCardStackTree().isFocusOwner()){
					cardStackViewer.nextCard();
					cardStackViewer.getCardStackTree().requestFocusInWindow();
					e.consume();
				}
			}break;
		case KeyEvent.VK_F10:
			// Shift+F10 opens the card menu, except on Mac
			if(!PlatformManagement.isMac() && ActionEvent.SHIFT_MASK==e.getModifiers())
			{
				JPopupMenu popup = cardStackViewer.getCardTreeMenu();
						Rectangle bounds = cardStackViewer.getCardStackTree().getPathBounds(cardStackViewer.getCardStackTree().getSelectionPath());
						// getPathBounds gives null when nothing is selected; the menu is then not
						// shown but the key is still consumed.
						if (bounds != null) {
							popup.show(cardStackViewer.getCardStackTree(), bounds.x, bounds.y);
						}
				e.consume();
			}
			break;
		case KeyEvent.VK_CONTEXT_MENU:
			if(modifier==0)
			{
				JPopupMenu popup = cardStackViewer.getCardTreeMenu();
						Rectangle bounds = cardStackViewer.getCardStackTree().getPathBounds(cardStackViewer.getCardStackTree().getSelectionPath());
						if (bounds != null) {
							popup.show(cardStackViewer.getCardStackTree(), bounds.x, bounds.y);
						}
				e.consume();
			}
			break;
		default:
			break;
		}
		
	}

	/**
	 * KeyReleased implementation
	 */
	public void keyReleased(KeyEvent e) {

	}
	
	/**
	 * KeyTyped implementation
	 */
	public void keyTyped(KeyEvent e) {

	}
}
