/*
 * Shows the user's saved links as a single-selection table whose rows come from the shared tree
 * table model, with column 0 holding the title and type and column 1 the path. Selection changes
 * go through updatePreviewPane or notifyPreviewPane, which send a ContentPaneSelectionChangedEvent
 * to the content pane manager and then refresh the toolbar and menu states through
 * updateMyLinksActions. Each add, remove or reorder first edits the model, then moves the
 * selection onto the affected row, rewrites the links properties file with storeLinks, and last
 * recomputes the action states. That order matters because every is...Enabled check reads the new
 * selection. The many other MyFiles content-pane actions do nothing here and mostly report
 * themselves disabled.
 */
package com.ti.et.myfilesws.contentpane.myLinks;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.myLinks.MyLinksDialog;
import com.ti.et.myfilesws.contentpane.ContentPaneManager;
import com.ti.et.myfilesws.contentpane.ContentPaneMenu;
import com.ti.et.myfilesws.contentpane.ContentPaneSelectionChangedEvent;
import com.ti.et.myfilesws.contentpane.base.BaseContentPanel;
import com.ti.et.myfilesws.contentpane.base.GenericTreeTable;
import com.ti.et.myfilesws.contentpane.base.GenericTreeTableModel;
import com.ti.et.myfilesws.controller.MyFilesActionManager;
import com.ti.et.myfilesws.controller.MyFilesMyContentPaneActionsInterface;
import com.ti.et.myfilesws.leftpanel.LeftViewer;
import com.ti.et.myfilesws.leftpanel.nodes.ISelectable;
import com.ti.et.myfilesws.leftpanel.nodes.Selectable;
import com.ti.et.myfilesws.leftpanel.nodes.controller.LeftTreeMyLinksManager;
import com.ti.et.phoenix.utils.UserPropertyManagement;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Hashtable;
import java.util.logging.Logger;

import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;

public class MyLinksTable extends GenericTreeTable implements MyFilesMyContentPaneActionsInterface {

	private static final long serialVersionUID = 1L;
	private static final Logger LOG = Logger.getLogger("MyLinksTable");

	/** toolbar and menu actions */
	private MyFilesActionManager myFilesActionManager;
	private MyFilesApplication mApp;
	private LeftViewer mLeftViewer;
	private ListSelectionModel selModel;
	/**
	 * Holds this table so the anonymous listeners can reach it, since inside them "this" is the
	 * adapter.
	 */
	private MyLinksTable mMyLinksTable;

	/** constructors */
	public MyLinksTable(GenericTreeTableModel treeTableModel, MyFilesApplication app, ContentPaneManager manager,
			BaseContentPanel containingPanel) {
		super(treeTableModel, app, manager, containingPanel);
		mApp = app;
		mLeftViewer = app.getLeftViewer();
		mMyLinksTable = this;
		myFilesActionManager = (MyFilesActionManager) app.getActionManager();
		// attach model
		setSortingEnabled(false);
		// Any change to the model makes the listener unsort the table, which keeps the view in
		// model order.
		tableModel.addTableModelListener(new MyTableModelListener(this));

		// Set the column editor and renderer
		setColumnEditor();
		setColumnRenderer();

		// turn off multi selection
		selModel = getSelectionModel();
		// Every link action works on getSelectedRow alone, so only one row may be selected at a
		// time.
		selModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		MyLinksMouseListener mouseadapter = new MyLinksMouseListener(this);
		addMouseListener(mouseadapter);

		// popupRow is the inherited field; the menu is built from actionsMyLinksContent.
		popupRow = popupRow();
		setComponentPopupMenu(popupRow);
		
		// show a hand cursor while hovering over the link text
		this.addMouseMotionListener(new MouseMotionAdapter(){
			
	        @Override
	        public void mouseMoved(MouseEvent e) {
	        	    Point p = new Point(e.getX(),e.getY());
	        	    int col = mMyLinksTable.columnAtPoint(p);
	        	    int row = mMyLinksTable.rowAtPoint(p);
	        	    
	            // Column 1 holds the path. The hand cursor shows only while the pointer is inside
	            // the drawn width of that text. For example, if the cell starts at x=100 and the
	            // path is 80 pixels wide, the hand shows for x up to 180 and the default cursor
	            // shows past it.
	            if (col == 1 && row != -1){
	            	if(mMyLinksTable.getValueAt(row, col) instanceof MyLink){
	        	    	MyLink selLink = (MyLink)mMyLinksTable.getValueAt(row,col);
	            	Rectangle rec = mMyLinksTable.getCellRect(row,col, false);
	            	Component comp = mMyLinksTable.getComponentAt(p);
	            	
	            	if (selLink.getPath() != null){
	            	// The width is measured with the font of the component under the pointer.
	            	int x = rec.x + comp.getFontMetrics(comp.getFont()).stringWidth(selLink.getPath());
	            	 if (e.getPoint().x <= x){
		                    mMyLinksTable.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	
	            	 }else{
		                    mMyLinksTable.setCursor(Cursor.getDefaultCursor());
	            	}
	            }}
	        	}else{
	                mMyLinksTable.setCursor(Cursor.getDefaultCursor());
	        	}
	         
	        }});

		// Pressing Escape clears the selection.
		this.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				super.keyPressed(e);
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
					getSelectionModel().clearSelection();
				}
			}
		});
		
	}

	public MyFilesApplication getMyFilesApplication() {
		return mApp;
	}

	 /**
	 *  This method bypasses the normal up and down key processing 
	 *  and wraps the selection around at the first and last row.
	 */
	@Override
	public boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
		// Key releases pass straight through, so only presses take part in the wrap-around.
		if (!pressed) {
			return (super.processKeyBinding(ks, e, condition, pressed));
		}
		if (e.getKeyCode() == KeyEvent.VK_UP) {
			// A value <= 0 covers both row 0 and no selection (-1). With 5 rows, pressing Up on
			// row 0 selects row 4.
			if (getSelectedRow() <= 0) {
				int rowCount = getModel().getRowCount();
				getSelectionModel().setSelectionInterval(rowCount - 1, rowCount - 1);
				return true;
			} else {
				return (super.processKeyBinding(ks, e, condition, pressed));
			}
		} else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
			// Pressing Down on the last row wraps to row 0. With 5 rows, pressing Down on row 4
			// selects row 0.
			if (getSelectedRow() >= getModel().getRowCount() - 1) {
				getSelectionModel().setSelectionInterval(0, 0);
				return true;
			} else {
				return (super.processKeyBinding(ks, e, condition, pressed));
			}
		} else {
			return (super.processKeyBinding(ks, e, condition, pressed));
		}
	}

	/* return true if the rename action is enabled */
	public boolean canRename() {
		return true;
	}

	public MyFilesActionManager getActionManager() {
		return myFilesActionManager;
	}

	@Override
	public void setColumnEditor() {
		// Only column 0 gets an editor; the path column only gets a renderer.
		getColumnModel().getColumn(0)
				.setCellEditor(iObject.getColumnEditor(0));
	}

	@Override
	public void setColumnRenderer() {
		getColumnModel().getColumn(0)
				.setCellRenderer(iObject.getColumnRender(0));
		// Set the second column renderer
		if (getColumnCount() > 1) {
			getColumnModel().getColumn(1)
					.setCellRenderer(iObject.getColumnRender(1));
		}
	}

	public void updateMyLinksActions() {
		// Maps each action id to its enabled state. The lesson bundle and handheld actions are
		// always forced off while this pane is in use.
		Hashtable<String, Boolean> actionsMap = new Hashtable<String, Boolean>();
		actionsMap.put("action.myfiles.myLinks.openLink", isOpenLinkEnabled());
		actionsMap.put("action.myfiles.myLinks.addLink", isAddLinkEnabled());
		actionsMap.put("action.myfiles.myLinks.removeLink", isRemoveLinkEnabled());
		actionsMap.put("action.myfiles.myLinks.editLink", isEditLinkEnabled());
		actionsMap.put("action.myfiles.myLinks.moveupLink", isMoveLinkUpEnabled());
		actionsMap.put("action.myfiles.myLinks.moveLinkToTop", isMoveLinkToTopEnabled());
		actionsMap.put("action.myfiles.myLinks.movedownLink", isMoveLinkDownEnabled());
		actionsMap.put("action.myfiles.myLinks.moveLinkToBottom", isMoveLinkToBottomEnabled());
		actionsMap.put("action.myfiles.selectAll", isSelectAllEnabled());
		actionsMap.put("action.myfiles.newLB", false);
		actionsMap.put("action.myfiles.addToLB", false);
		actionsMap.put("action.myfiles.packageLB", false);
		actionsMap.put("action.myfiles.sendToHH", false);
		myFilesActionManager.updateActions(actionsMap);
	}

	/**
	 * Action ids handed to ContentPaneMenu to build the row popup, with "separator" entries
	 * between the groups.
	 */
	String[] actionsMyLinksContent = { "action.myfiles.myLinks.openLink", 
			"separator", 
			"action.myfiles.myLinks.addLink", 
			"action.myfiles.myLinks.removeLink",
			"action.myfiles.myLinks.editLink", 
			"separator", 
			"action.myfiles.myLinks.moveLinkToTop", 
			"action.myfiles.myLinks.moveupLink", 
			"action.myfiles.myLinks.movedownLink",
			"action.myfiles.myLinks.moveLinkToBottom", 
			"separator" };

	@Override
	public ContentPaneMenu popupRow() {
		return new ContentPaneMenu((MyFilesActionManager) mApp.getActionManager(),
				actionsMyLinksContent);

	}

	public void rename() {
		if (getSelectedRow() < 0 && getSelectedRowCount() > 0) {
			return;
		}
		setVisible(true);
		requestFocus();
	}

	@Override
	public GenericTreeTableModel getTableModel() {
		return tableModel;
	}

	/*
	 * Store changes to the My Links contentPanelMyLinks.properties file
	 */
	public void storeLinks() {
		try {
			// createNewFile makes sure the file exists. FileWriter then replaces its whole
			// contents, so every call writes the full list again.
			File out = getMyLinksManager().getMyLinksPropertyFile();
			out.createNewFile();
			String lineSp = System.getProperty("line.separator");
			FileWriter fos = new FileWriter(out);
			// With two rows, the output is section.max=2 followed by a blank line, then a title,
			// link and type block for section.0 and another for section.1, each block ending in a
			// blank line.
			fos.write("section.max=" + tableModel.getRowCount() + lineSp);
			fos.write(lineSp);
			for (int i = 0; i < tableModel.getRowCount(); i++) {
				fos.write("section." + i + ".title=" + ((MyLink) tableModel.getValueAt(i, 0)).getNameText()
						+ lineSp);
				fos.write("section." + i + ".link="
						+ ((MyLink) tableModel.getValueAt(i, 1)).getPath().replace("\\", "\\\\") + lineSp);
				// The type flag records isDefaultLink, which is the flag the edit and remove
				// checks test.
				fos.write("section." + i + ".type=" + ((MyLink) tableModel.getValueAt(i, 0)).isDefaultLink()
						+ lineSp);
				fos.write(lineSp);
			}
			fos.close();
			// The linksToChange user property is set to false only after the whole file has been
			// written without an exception.
			UserPropertyManagement.setUserProperty("linksToChange", "false");
		} catch (FileNotFoundException e) {
			LOG.severe("The contentPanelMyLinks.properties not found:" + e);
		} catch (IOException e) {
			LOG.severe("The contentPanelMyLinks.properties IO exception" + e);
		}
	}

	@Override
	public Object getObjectAtPoint(Point point) {
		// Returns the column 0 cell of the row under the point, cast to MyLink.
		return ((MyLink) tableModel.getValueAt(rowAtPoint(point), 0));
	}

	@Override
	public void refresh() {
		tableModel.refresh();
	}

	public void updatePreviewPane() {
		// There is no AWT event here, so a plain Object serves as the event source.
		Object e = new Object();
		int selRow = getSelectedRow();
		Selectable[] selectables = new Selectable[1];
		

		// When no row is selected, or column 0 is not a MyLink, the event carries a one-element
		// array holding null.
		if (selRow == -1 || (!(tableModel.getValueAt(selRow, 0) instanceof MyLink))) {
			selectables[0] = null;
		} else {
			MyLink mLink = (MyLink) tableModel.getValueAt(selRow, 0);
			selectables[0] = new Selectable();
			selectables[0].setMyLink(mLink, false);
			selectables[0].setType(ISelectable.TYPE_LINK);
		}

		ContentPaneSelectionChangedEvent event = new ContentPaneSelectionChangedEvent(e, 0, selectables);
		contentPaneManager.notifyContentPaneSelectionChanged(event);

		updateMyLinksActions();// this will update the toolbar and menu
		LOG.finest("updatePreviewPane()");
	}

	
	@Override
	public void notifyPreviewPane() {
		updatePreviewPane();
	}

	@Override
	public void notifyPreviewPane(AWTEvent e) {
		// This overload sends an event only when a row is selected, and it uses the triggering
		// event's source. The action states are refreshed in both cases.
		int selRow = getSelectedRow();
		LOG.finest("notifyPreviewPane()");
		if (selRow != -1) {
			MyLink mLink = (MyLink) tableModel.getValueAt(selRow, 0);
			Selectable[] selectables = new Selectable[1];
			selectables[0] = new Selectable();
			selectables[0].setMyLink(mLink, false);
			selectables[0].setType(ISelectable.TYPE_LINK);

			ContentPaneSelectionChangedEvent event = new ContentPaneSelectionChangedEvent(e.getSource(), 0, selectables);
			contentPaneManager.notifyContentPaneSelectionChanged(event);
		}
		updateMyLinksActions();// this will update the toolbar and menu
	}
	
	

	/**
	 * This manager supplies the properties file location for storeLinks and opens the links.
	 */
	public LeftTreeMyLinksManager getMyLinksManager() {
		return mLeftViewer.getMyLinksManager();
	}

	public LeftViewer getLeftViewer() {
		return mLeftViewer;
	}

	public MyLinksTable getMyLinksTable() {
		return this;
	}

	public void doAddToLessonBundle() {

	}

	public void doCopy() {

	}

	public void doCreateShortcut() {

	}

	public void doDelete() {
	}

	public void doNewFolder() {

	}

	public void doNewLessonBundle() {

	}

	public void doOpenSelected() {
		int selRow = getSelectedRow();
		if (selRow != -1) {
			if (tableModel.getValueAt(selRow, 0) instanceof MyLink) {
				
				// The type check uses column 0, but the path to open is read from the column 1
				// cell.
				MyLink rowLink = (MyLink)getTableModel().getValueAt(selRow, 1);
				getMyLinksManager().openLink(rowLink.getPath());
			}
		}
	}

	public void doMoveLinkToBottom() {
		int rowIndex = getSelectedRow();
		// The row is captured before it is removed so that the same row object can be appended
		// again. doMoveLinkToTop passes true to the same helper and then selects row 0.
		MyLinksRow row = (MyLinksRow) getRowAt(rowIndex);
		tableModel.removeRow(rowIndex);
		addRowAtEnd(row, false);
		// Selects the new last row, which is where the moved link now sits.
		getSelectionModel().setSelectionInterval(tableModel.getRowCount() - 1,
				tableModel.getRowCount() - 1);
		storeLinks();
		// Only the four move actions depend on the position, so only those are recomputed here.
		myFilesActionManager.updateActions(new String[] { "action.myfiles.myLinks.moveupLink",
				"action.myfiles.myLinks.moveLinkToTop", "action.myfiles.myLinks.movedownLink",
				"action.myfiles.myLinks.moveLinkToBottom" }, new boolean[] { isMoveLinkUpEnabled(),
						isMoveLinkToTopEnabled(), isMoveLinkDownEnabled(), isMoveLinkToBottomEnabled() });
	}

	public void doRemoveLink() {
		int rowIndex = getSelectedRow();
		tableModel.removeRow(rowIndex);
		tableModel.refresh();
		repaint();
		// If the removed row was not the last one, the same index now holds the next link;
		// otherwise the selection goes to the row above. With 3 rows, removing index 1 leaves
		// index 1 selected, and removing index 2 gives 2 == 2, so index 1 is selected.
		if (rowIndex != tableModel.getRowCount()) {
			getSelectionModel().setSelectionInterval(rowIndex, rowIndex);
		} else {
			getSelectionModel().setSelectionInterval(rowIndex - 1, rowIndex - 1);
		}
		// The file is written before updatePreviewPane, which sends the new selection to the
		// manager and refreshes all the link actions.
		storeLinks();
		updatePreviewPane();
	}

	public void doMoveLinkDown() {
		int rowIndex = getSelectedRow();
		if (tableModel.getValueAt(rowIndex, 0) instanceof MyLink) {
			MyLinksRow row = (MyLinksRow) getRowAt(rowIndex);
			tableModel.moveDownRow(row);
			// The selection moves down one row along with the link.
			getSelectionModel().setSelectionInterval(rowIndex + 1, rowIndex + 1);
			storeLinks();
			myFilesActionManager.updateActions(new String[] { "action.myfiles.myLinks.moveupLink",
					"action.myfiles.myLinks.moveLinkToTop", "action.myfiles.myLinks.movedownLink",
					"action.myfiles.myLinks.moveLinkToBottom" }, new boolean[] { isMoveLinkUpEnabled(),
							isMoveLinkToTopEnabled(), isMoveLinkDownEnabled(), isMoveLinkToBottomEnabled() });
		}
	}

	public void doMoveLinkUp() {
		int rowIndex = getSelectedRow();
		if (tableModel.getValueAt(rowIndex, 0) instanceof MyLink) {
			MyLinksRow row = (MyLinksRow) getRowAt(rowIndex);
			tableModel.moveUpRow(row);
			// The selection moves up one row along with the link.
			getSelectionModel().setSelectionInterval(rowIndex - 1, rowIndex - 1);
			storeLinks();
			myFilesActionManager.updateActions(new String[] { "action.myfiles.myLinks.moveupLink",
					"action.myfiles.myLinks.moveLinkToTop", "action.myfiles.myLinks.movedownLink",
					"action.myfiles.myLinks.moveLinkToBottom" }, new boolean[] { isMoveLinkUpEnabled(),
							isMoveLinkToTopEnabled(), isMoveLinkDownEnabled(), isMoveLinkToBottomEnabled() });
		}
	}

	public void doMoveLinkToTop() {
		int rowIndex = getSelectedRow();
		if (tableModel.getValueAt(rowIndex, 0) instanceof MyLink) {
			MyLinksRow row = (MyLinksRow) getRowAt(rowIndex);
			tableModel.removeRow(rowIndex);
			addRowAtEnd(row, true);
			getSelectionModel().setSelectionInterval(0, 0);
			storeLinks();
			myFilesActionManager.updateActions(new String[] { "action.myfiles.myLinks.moveupLink",
					"action.myfiles.myLinks.moveLinkToTop", "action.myfiles.myLinks.movedownLink",
					"action.myfiles.myLinks.moveLinkToBottom" }, new boolean[] { isMoveLinkUpEnabled(),
							isMoveLinkToTopEnabled(), isMoveLinkDownEnabled(), isMoveLinkToBottomEnabled() });
		}
	}

	public Object[] getSelection() {
		return null;
	}

	public void doAddLink() {
		new MyLinksDialog(mApp, this, true);
	}

	public void addLink(MyLinksRow newRowToAdd) {
		newRowToAdd.getMyLink();
		addRowAtEnd(newRowToAdd, false);

		ListSelectionModel selModel = getSelectionModel();
		selModel.clearSelection();
		// Selects the new last row and scrolls to it, then persists the list before refreshing and
		// repainting.
		selModel.setSelectionInterval(tableModel.getRowCount() - 1, tableModel.getRowCount() - 1);
		scrollRowToVisible(tableModel.getRowCount() - 1);
		storeLinks();
		tableModel.refresh();
		validate();
		repaint();

	}

	public void doPackageLessonBundle() {

	}

	public void doPaste() {

	}

	public void doRefresh() {
	}

	public void doRename() {

	}

	public void doSaveSelected() {

	}

	public void doSaveSelectedToTT() {

	}

	public void doSaveToHanheld() {

	}

	public void doSendToConnectedHandhelds() {

	}

	public void doUpLevel() {

	}

	public boolean isAddToLessonBundleEnabled() {
		return false;

	}

	public boolean isCopyEnabled() {
		return false;

	}

	public boolean isCreateShortcutEnabled() {
		return false;

	}

	public boolean isDeleteEnabled() {
		return false;

	}

	public boolean isNewFolderEnabled() {
		return false;

	}

	public boolean isNewLessonBundleEnabled() {
		return false;

	}

	public boolean isOpenSelectedEnabled() {
		return false;

	}

	public boolean isPackageLessonBundleEnabled() {
		return false;

	}

	public boolean isPasteEnabled() {
		return false;

	}

	@Override
	public boolean isRefreshEnabled() {
		return false;

	}

	public boolean isRenameEnabled() {
		return false;

	}

	public boolean isSaveSelectedEnabled() {
		return false;

	}

	public boolean isSaveSelectedToTTEnabled() {
		return false;

	}

	public boolean isSaveToHanheldEnabled() {
		return false;

	}

	public boolean isSendToConnectedHandheldsEnabled() {
		return false;

	}

	public boolean isUpLevelEnabled() {
		return false;

	}

	public boolean isAddLinkEnabled() {
		return true;

	}

	public boolean isEditLinkEnabled() {
		// Default links cannot be edited. A selected row whose column 0 is not a MyLink still
		// counts as editable.
		MyLink mLink = null;
		int selRow = getSelectedRow();
		if (selRow == -1) {
			return false;
		}

		if (tableModel.getValueAt(selRow, 0) instanceof MyLink) {
			mLink = (MyLink) getTableModel().getValueAt(selRow, 0);
			if (mLink != null && (mLink.isDefaultLink()))
				return false;
		}

		return true;
	}

	public boolean isMoveLinkDownEnabled() {
		int selRow = getSelectedRow();
		// Returns false when the last row is selected or nothing is. In an empty table the first
		// test already matches, because -1 == 0 - 1.
		if (selRow == getRowCount() - 1) {
			return false;
		}
		if (selRow == -1)
			return false;
		
		if (tableModel.getValueAt(selRow, 0) instanceof MyLink) {
			MyLink mLink = (MyLink) tableModel.getValueAt(selRow, 0);
			if (mLink == null) {
				return false;
			}
		}

		return true;
	}

	public boolean isMoveLinkToBottomEnabled() {
		int selRow = getSelectedRow();
		// Uses the same rule as move down: false on the last row or when nothing is selected.
		if (selRow == getRowCount() - 1) {
			return false;
		}
		if (selRow == -1)
			return false;
		
		if (tableModel.getValueAt(selRow, 0) instanceof MyLink) {
			MyLink mLink = (MyLink) tableModel.getValueAt(selRow, 0);
			if (mLink == null) {
				return false;
			}
		}

		return true;
	}

	public boolean isMoveLinkToTopEnabled() {
		int selRow = getSelectedRow();
		// Returns false when the first row is selected or nothing is, so a link already at the top
		// cannot move up.
		if (selRow == 0) {
			return false;
		}
		if (selRow == -1)
			return false;
		if (tableModel.getValueAt(selRow, 0) instanceof MyLink) {
			MyLink mLink = (MyLink) tableModel.getValueAt(selRow, 0);
			if (mLink == null) {
				return false;
			}
		}

		return true;
	}

	public boolean isMoveLinkUpEnabled() {
		int selRow = getSelectedRow();
		// Uses the same rule as move to top: false on row 0 or when nothing is selected.
		if (selRow == 0) {
			return false;
		}
		if (selRow == -1)
			return false;
		if (tableModel.getValueAt(selRow, 0) instanceof MyLink) {
			MyLink mLink = (MyLink) tableModel.getValueAt(selRow, 0);
			if (mLink == null) {
				return false;
			}
		}

		return true;
	}

	public boolean isOpenLinkEnabled() {
		// Any selected row can be opened; there is no check on the type of the cell.
		if (mMyLinksTable.getSelectedRow() == -1) {
			return false;
		}
		return true;
	}

	public boolean isRemoveLinkEnabled() {
		MyLink mLink = null;
		int selRow = getSelectedRow();
		// Removing is disabled when nothing is selected and, below, for default links.
		if (selRow == -1)
			return false;
		if (tableModel.getValueAt(selRow, 0) instanceof MyLink) {
			mLink = (MyLink) getTableModel().getValueAt(selRow, 0);
			if (mLink != null && (mLink.isDefaultLink()))
				return false;
		}

		return true;
	}

	public void doCreateLBFromSelected() {

	}

	public boolean isCreateLBFromSelected() {
		return false;
	}

	public boolean isSendSelectedToTTEnable() {
		return false;
	}

	@Override
	public void doSelectAll() {
		
	}

	@Override
	public void doDeselectAll() {
		
	}

	@Override
	public boolean isSelectAllEnabled() {
		return false;
	}

	@Override
	public boolean isDeselectAllEnabled() {
		return false;
	}

	@Override
	public void updateActionState() {
		// This array and the state array below are paired by position. After these generic MyFiles
		// actions are set, updateMyLinksActions sets the link-specific ones.
		String[] actionsMyLinksTable = new String[] { 
			"action.myfiles.copy",
			"action.myfiles.paste", 
			"action.myfiles.delete",
			"action.myfiles.sendToHH", 
			"action.myfiles.saveSelectedToTT",
			"action.myfiles.contentPane.rename" 
			};

		boolean[] myLinksTableActionStates = new boolean[] { 
				isCopyEnabled(),
				isPasteEnabled(), 
				isDeleteEnabled(), 
				isSendSelectedToTTEnable(),
				isSendSelectedToTTEnable(), 
				isRenameEnabled()
				};

		myFilesActionManager.updateActions(actionsMyLinksTable, myLinksTableActionStates);
		updateMyLinksActions();
	}

	public void doIdentifySelected() {
		
	}

	public boolean isIdentifySelectedEnabled() {
		return false;
	}
}
