package com.ti.et.myfilesws.contentpane.base;

import com.ti.et.myfilesws.contentpane.ContentPaneErrorHandlerEvent;
import com.ti.et.platformManagement.implementation.PlatformManagementFactory;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Custom Adapter to catch the click on the panel Viewport, unselect the
 * selected row and display the context menu when needed.
 */
class ViewPortMouseAdapter extends MouseAdapter
{

	/** Reference to the GenericTreeTable to manipulate it*/
	private GenericTreeTable	treeTable;

	/**
	 * Creates an instance of this adapter.
	 * 
	 * @param treeTable
	 */
	public ViewPortMouseAdapter(GenericTreeTable treeTable)
	{
		this.treeTable = treeTable;
	}

	public void mousePressed(MouseEvent e)
	{
		// The menu is shown on press only on Mac, where the popup trigger arrives with the press;
		// other platforms get it on release below.
		if (e.isPopupTrigger() && PlatformManagementFactory.isMac() && treeTable.getComponentPopupMenu() != null)
		{
			treeTable.getComponentPopupMenu().show((Component) e.getSource(), e.getX(), e.getY());
		}
		super.mousePressed(e);
	}

	public void mouseReleased(MouseEvent e)
	{
		// Any release on the viewport clears the row selection, so clicking empty space unselects.
		treeTable.getSelectionModel().clearSelection();
		/**
		 * Shows the context menu on platforms other than Mac.
		 */
		if (e.isPopupTrigger() && !PlatformManagementFactory.isMac() && treeTable.getComponentPopupMenu() != null)
		{
			treeTable.getComponentPopupMenu().show((Component) e.getSource(), e.getX(), e.getY());
		}
		// Tells listeners no item is selected so the preview reflects the cleared selection.
		ContentPaneErrorHandlerEvent cpErrorHandler = new ContentPaneErrorHandlerEvent(this,
				0, "preview.message.noItemSelected");
		treeTable.contentPaneManager.notifyContentPaneErrorListener(cpErrorHandler);
		/*
		 * Put the tree table into focus.
		 */
		treeTable.getMyFilesFocusManager().setCurrentFocusedComponent(treeTable);
		// Focus is requested before the action state update so actions are evaluated against the
		// tree table as the focused component.
		treeTable.requestFocus();
		treeTable.updateActionState();
		super.mouseReleased(e);
	}
}
