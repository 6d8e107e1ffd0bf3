/*
 * Shows the contents of a folder on the computer as rows of a tree table, with a look-in combo, a
 * search pane, and up and new-folder buttons built by the constructor. createFileList turns the
 * selected node's folder into ComputerRow entries after unpacking any lesson bundles found in it.
 * populate then copies the rows into the tree table's parentRow array and points the table's
 * parent and current file and path at the selected folder before selecting the first row. The
 * createRow and createTreeTable methods act as factories, so rows and the table are always of the
 * computer-specific types.
 */
package com.ti.et.myfilesws.contentpane.computer;

import com.jidesoft.swing.JideButton;
import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.lb.LessonBundleAPI;
import com.ti.et.lb.implementation.LessonBundleHostFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.ContentPaneManager;
import com.ti.et.myfilesws.contentpane.base.BaseContentPanel;
import com.ti.et.myfilesws.contentpane.base.FileTreeTable;
import com.ti.et.myfilesws.contentpane.base.GenericRow;
import com.ti.et.myfilesws.contentpane.base.GenericTreeTable;
import com.ti.et.myfilesws.contentpane.base.GenericTreeTableModel;
import com.ti.et.myfilesws.contentpane.base.LookInComboBox;
import com.ti.et.myfilesws.contentpane.base.SearchContentPane;
import com.ti.et.myfilesws.contentpane.myLinks.MyLink;
import com.ti.et.myfilesws.controller.MyFilesActionManager;
import com.ti.et.myfilesws.leftpanel.nodes.ISelectable;

import java.awt.Dimension;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class ComputerContentPanel extends BaseContentPanel
{
	private static final long								serialVersionUID	= 1L;
	/** Reference to the combo component*/
	private LookInComboBox									combo;
	/** Reference to the tree table component*/
	private FileTreeTable									treeTable	= (FileTreeTable)getTreeTable();
	/** LOG*/
	private final static Logger								LOG			= Logger.getLogger(ComputerContentPanel.class.getSimpleName());

	/**
	 * Component names given to the buttons and the combo so they can be found by name.
	 */
	private static String AUT_BTN_CONTENT_OPT_UP = "butnContentUp";
	private static String AUT_BTN_CONTENT_OPT_NEW_FOLDER = "butnContentNewFolder";
	private static String AUT_COMBO_LOOK_IN	= "comboLookIn";

	/**
	 * Initializes the component.
	 * 
	 * @param mApp
	 * @param contentPaneManager
	 */
	public ComputerContentPanel(MyFilesApplication mApp, ContentPaneManager contentPaneManager)
	{
		super(mApp, contentPaneManager);
		//Adding the look-in combo box.
		combo = new LookInComboBox(treeTable);
		// The height of 1 is given only as a preferred size; the width of 500 lets the combo take
		// most of the row.
		combo.setPreferredSize(new Dimension(500, 1));
		combo.setMinimumSize(new Dimension(0, 0));
		combo.setName(AUT_COMBO_LOOK_IN);

		JLabel lookInLabel = new JLabel(mApp.getResourceManager().lookupMessage("ContentPane.Lookin.text"), SwingConstants.RIGHT);
		lookInLabel.setMinimumSize(new Dimension(0, 0));
		lookInLabel.setBorder(new EmptyBorder(0, 0, 0, 3));

		comboPanel.add(lookInLabel, "fix");
		comboPanel.add(combo, "flexible");
		comboPanel.setMinimumSize(new Dimension(0, 0));
		comboPanel.setPreferredSize(new Dimension(600, 1));

		//Adding the Searcher panel
		searchPanel.add(new SearchContentPane(this, mApp));

		//Adding NewFolder and Up
		JideButton bAux = new JideButton();
		bAux.setName(AUT_BTN_CONTENT_OPT_UP);
		bAux.setAction(((MyFilesActionManager) mApp.getActionManager()).getAction("action.myfiles.contentPane.upLevel"));
		bAux.setText("");
		folderNavigationPanel.add(bAux);

		bAux = new JideButton();
		bAux.setName(AUT_BTN_CONTENT_OPT_NEW_FOLDER);
		bAux.setAction(((MyFilesActionManager) mApp.getActionManager()).getAction("action.myfiles.newFolder"));
		bAux.setText("");
		folderNavigationPanel.add(bAux);
	}

	/**
	 * Gets the files for the ISelectable (if is a menu item or node of the
	 * tree) instance.
	 * 
	 * @param mSelectable
	 * @return
	 */
	@Override
	public List<?> createFileList(ISelectable mSelectable)
	{
		// firstParent is kept in an inherited field, not only in a local variable.
		firstParent = mSelectable.getIFile();

		try
		{
			// Lesson bundles are extracted only from plain folders. A LessonBundleHostFile is
			// listed as it is.
			if (firstParent.isFolder() && !(firstParent instanceof LessonBundleHostFile))
			{
				LessonBundleAPI.extractLessonBundlesFromFolder(firstParent.getFullPath());
			}
		}
		catch (FileManagementException e)
		{
			// Extraction failures are only logged, and the folder is still listed afterwards.
			LOG.log(Level.SEVERE,"Unable to extract lesson bundles", e);
		}
		catch (IOException e)
		{
			LOG.log(Level.SEVERE,"Unable to extract lesson bundles", e);
		}
		
		// dirListing is called with a null second argument.
		IFile roots[] = mApp.getFileManager().dirListing(firstParent, null);
		ArrayList<ComputerRow> rootList = new ArrayList<ComputerRow>();

		for (IFile root : roots)
		{
			rootList.add(new ComputerRow(root, mApp));
		}

		return rootList;
	}

	/**
	 * Creates a row for the an IFile instance.
	 * 
	 * @param file
	 * @param mApp
	 * @return
	 */
	public ComputerRow createRow(IFile file, MyFilesApplication mApp)
	{
		return new ComputerRow(file, mApp);
	}

	/**
	 * Creates empty row.
	 * 
	 * @param app
	 * @return
	 */
	public GenericRow createRow(MyFilesApplication app)
	{
		// The app parameter is ignored, and the panel's own mApp is passed instead.
		return new ComputerRow(null, mApp);
	}
	
	/**
	 * Creates a tree table.
	 * 
	 * @return
	 */
	public GenericTreeTable createTreeTable(GenericTreeTableModel tableModel)
	{
		return new ComputerTreeTable(tableModel, mApp, contentPaneManager, this);
	}

	/**
	 * Link rows do not belong in this pane, so no row is made.
	 */
	public GenericRow createRow(MyLink link)
	{
		// DO nothing
		return null;
	}
	
    /**
     * Creates a row representation for a node (link).
     * 
     * @param link
     * @return
     */
    public GenericRow createRow(MyLink link, MyFilesApplication app){
        //Do nothing.
        return null;
    }

	/**
	 * Populates the tree table.
	 * 
	 * @param selectable
	 */
	public void populate(ISelectable selectable)
	{
		super.populate(selectable);
		// The array is sized from parentList after the base populate has run, so it mirrors that
		// list one-to-one.
		treeTable.parentRow = new GenericRow[treeTable.parentList.size()];
		// currentRow and parentRow refer to the same array, so a change through one shows through
		// the other.
		treeTable.currentRow = treeTable.parentRow;
		for (int i = 0; i < treeTable.parentList.size(); i++)
		{
			treeTable.parentRow[i] = (GenericRow) treeTable.parentList.get(i);
		}
		// Parent and current both start at the selected folder, so the path is the same for both
		// until navigation moves currentFile.
		treeTable.parentFile = firstSelectable.getIFile();
		treeTable.parentPath = treeTable.parentFile.getFullPath();
		treeTable.currentFile = treeTable.parentFile;
		treeTable.currentPath = treeTable.parentPath;
		treeTable.selectFirstRow();
		// Listeners receive the same file as both current and parent right after populating.
		treeTable.fireSelectionChangedListener(treeTable.currentFile, treeTable.parentFile);
	}
	
	/**
	 * Returns the type associated to the panel
	 */
	public int getType()
	{
		// This constant identifies the computer pane type in ContentPaneManager.
		return ContentPaneManager.ComputerCP;
	}

	public String getContentPanePath()
	{
		// Returns the text of the selected look-in entry, or null when nothing is selected.
		if(combo.getSelectedItem() != null)
		{
            return combo.getSelectedItem().toString();
        }
        else
        {
        	return null;
        } 
	}
}
