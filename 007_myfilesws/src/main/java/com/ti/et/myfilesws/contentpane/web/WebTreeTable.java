/*
 * Shows web content files in a GenericTreeTable with copy or move dragging, a right-click menu
 * built from a fixed list of action names, opening on double click, and an Escape key that
 * re-selects a row and refreshes the preview. Tooltips are built for each cell from the WebRow's
 * value and wrapped as HTML to the table width. updateActionState ties the enabled actions to the
 * current selection. Renaming is always refused.
 */
package com.ti.et.myfilesws.contentpane.web;

import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.ContentPaneManager;
import com.ti.et.myfilesws.contentpane.ContentPaneMenu;
import com.ti.et.myfilesws.contentpane.base.BaseContentPanel;
import com.ti.et.myfilesws.contentpane.base.GenericTreeTable;
import com.ti.et.myfilesws.contentpane.base.GenericTreeTableModel;
import com.ti.et.myfilesws.controller.MyFilesActionManager;
import com.ti.et.myfilesws.controller.MyFilesActionsInterface;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.web.file.WebFile;
import com.ti.et.web.utils.WebUtil;

import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Tree table that lists the web content files.
 */
public class WebTreeTable extends GenericTreeTable implements
		MyFilesActionsInterface {

	private static final long serialVersionUID = -1950003323736013410L;

	/**
	 * The drag source is bound to this table and allows both copy and move.
	 */
	WebDragSource mWebDragSource = new WebDragSource(this, DnDConstants.ACTION_COPY_OR_MOVE);

	/**
	 * Menu action names in display order, passed unchanged to ContentPaneMenu together with the
	 * "separator" entries.
	 */
	String[] actionsWebContent = new String[] { "action.myfiles.openSelected", "separator",
			"action.myfiles.saveSelected", "separator", "action.myfiles.copy", "separator",
			"action.myfiles.saveSelectedToTT", "action.myfiles.sendToClass" };

	public WebTreeTable(GenericTreeTableModel treeTableModel,
			MyFilesApplication mApp, ContentPaneManager contentPaneMng,
			BaseContentPanel baseContentPanel) {
		super(treeTableModel, mApp, contentPaneMng, baseContentPanel);
		this.setDragEnabled(true);
		// The menu is built into popupRow before it is installed as the component popup menu.
		popupRow = popupRow();
		this.setComponentPopupMenu(popupRow);
		this.addMouseListener(new WebTreeMouseListener());
		this.addKeyListener(new WebTreeKeyListener());
	}

	/**
	 * Return the actions of the WebArticle TreeTable (contentPane with TNS
	 * articles)
	 */
	@Override
	public ContentPaneMenu popupRow() {
		return new ContentPaneMenu(
				(MyFilesActionManager) mApp.getActionManager(), actionsWebContent);
	}

	/**
	 * Return from resource bundle the text label to display a connectivity
	 * error with the web service
	 */
	@Override
	public JComponent labelNoTNSSupportedDocuments() {
		String str = mApp.getResourceManager().lookupMessage(
				"Web.Error.Connectivity.text");
		ImageIcon icon = mApp.getResourceManager().getImageIcon(
				"ContentPane.NoItems.icon");
		// The connectivity message is word-wrapped and centred with the no-items icon.
		return new JLabel(MessageUtils.wordWrap(str), icon, SwingConstants.CENTER);
	}

	/**
	 * The supported file is the WebArticle. this files cannot be
	 * modified
	 */
	public boolean canRename() {
		return false;
	}

	/**
	 * The supported file is the WebArticle. this files cannot be
	 * modified
	 */
	public void rename() {

	}

	/**
	 * WebTreeMouse listener
	 */
	private class WebTreeMouseListener implements MouseListener {

		public void mouseClicked(MouseEvent arg0) {
		}

		public void mouseEntered(MouseEvent arg0) {
		}

		public void mouseExited(MouseEvent arg0) {
		}

		public void mouseReleased(MouseEvent arg0) {
		}

		public void mousePressed(MouseEvent arg0) {
			// Opens on the second press of a double click, without waiting for the mouse release.
			if (arg0.getClickCount() == 2) {
				open();
			}
		}
	}

	/**
	 * WebTree Key listener
	 */
	private class WebTreeKeyListener implements KeyListener {

		public void keyPressed(KeyEvent arg0) {
			if (arg0.getKeyCode() == KeyEvent.VK_ESCAPE) {
				// Narrows a multi-row selection to its first selected row before the preview pane
				// is notified.
				int row = getSelectedRow();
				selectionModel.setSelectionInterval(row, row);
				notifyPreviewPane(arg0);
			}
		}

		public void keyReleased(KeyEvent arg0) {
		}

		public void keyTyped(KeyEvent arg0) {
		}
	}

	public Object[] getSelection() {
		return getSelectedFiles();
	}

	/**
	 * Tool tip for each row and column
	 * 
	 */
	@Override
	public String getToolTipText(MouseEvent e) {
		String tip = null;
		Point p = e.getPoint();
		int rowIndex = rowAtPoint(p);
		int colIndex = columnAtPoint(p);
		// The view index is converted to the model index so that moved columns still map to the
		// right WebRow column.
		int realColumnIndex = convertColumnIndexToModel(colIndex);

		WebRow webRow = (WebRow) getRowAt(rowIndex);

		// Model column 0 shows the file's full path instead of the cell value.
		if (realColumnIndex == 0) {
			// The column model is the name
			WebFile webIFile = (WebFile) webRow.getFile();
			tip = webIFile.getFullPath();
		} else {
			Object value = webRow.getValueAt(realColumnIndex);
			TableCellRenderer renderer = webRow.getColumnRender(realColumnIndex);
			// Size cells are recognised by their renderer type and formatted with convertToKb, as
			// in the cell; other values use toString, so dates appear in java.sql.Date's own text
			// form.
			if (renderer instanceof WebRow.SizeRenderer) {
				tip = WebUtil.convertToKb((Long) value);
			} else {
				tip = value.toString();
			}
		}
		return getWrappedText(tip);
	}

	/**
	 * Wraps the tool tip text in HTML lines no wider than the table
	 * 
	 * @param tipText
	 * @return the wrapped HTML text
	 */
	public String getWrappedText(String tipText) {

		StringBuffer buffer = new StringBuffer();
		// Splits on single spaces after trimming, so each token is one word.
		String tempString = tipText.trim();
		FontMetrics fm = this.getFontMetrics(getFont());
		String[] tokens = tempString.split(" ");
		String block = "";

		for (int i = 0; i < tokens.length; i++) {
			// Starts a new line when adding the next word would make the line wider in pixels than
			// the table. A block that is still empty is not flushed, so a single overlong first
			// word produces no blank line.
			if (fm.stringWidth(block + tokens[i]) > (this.getWidth())) {
				if (!block.equals("")) {
					buffer.append(block + "<br>");
				}
				block = tokens[i];
			} else {
				// Fitting words are joined with a leading space; for example, the tokens "a b"
				// build the block " a b".
				block = block + " " + tokens[i];
			}
		}

		buffer.append(block);
		// Wrapped in html tags so that the Swing tooltip shows the br tags as line breaks.
		buffer.insert(0, "<html>");
		buffer.append("</html>");
		return buffer.toString();
	}

	@Override
	public void updateActionState() {
		// Registers this table as the focused component before the action states are changed.
		mApp.getFocusManager().setCurrentFocusedComponent(this);
		
		WebFile file = (WebFile)getSelectedFile();
		
		// Actions are enabled only if the selected web file lists at least one child file. A null
		// selection disables them.
		IFile[] files = file == null ? null : file.listFiles(false, new ProgressObserverAdapter());				
		
		boolean enableActions = true;
		
		if ( files == null || files.length <= 0 ) {
			enableActions = false;
		}
		
		// This local array shadows the menu field and adds selectAll, whose state follows
		// isSelectAllEnabled.
		String[] actionsWebContent = { "action.myfiles.openSelected", "action.myfiles.saveSelected", "action.myfiles.copy",
				"action.myfiles.saveSelectedToTT", "action.myfiles.selectAll" };
		boolean[] actionsWebContentState = { enableActions, enableActions, enableActions, enableActions,
				isSelectAllEnabled()};
		myFilesActionManager.updateActions(actionsWebContent,
				actionsWebContentState);

		String[] disableActionWebContentPanel = { "action.myfiles.newFolder",
				"action.myfiles.newLB", "action.myfiles.addToLB",
				"action.myfiles.packageLB", "action.myfiles.paste",
				"action.myfiles.delete", "action.myfiles.contentPane.rename",
				"action.myfiles.contentPane.refresh" };
		// All eight folder, list, paste, delete, rename and refresh actions are disabled, whatever
		// the selection.
		boolean[] enableKeys = new boolean[disableActionWebContentPanel.length];
		for (int i = 0; i < disableActionWebContentPanel.length; i++) {
			enableKeys[i] = false;
		}
		myFilesActionManager.updateActions(disableActionWebContentPanel,
				enableKeys);
	}

}
