package com.ti.et.myfilesws.contentpane.base;

import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.view.FileManagementUIWrapper;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Search text field that filters the rows of the tree table
 */
public class SearchTextField extends BaseSearchTextField implements KeyListener {

	private static final long serialVersionUID = -8657494429527731281L;
	private GenericRow[] resultRowSet;

	/**
	 * Constructor
	 * 
	 * @param searchDepth
	 *            Passed on to the base search text field
	 * @param baseContentPanel
	 *            The content panel whose tree table is searched
	 * @param theApp
	 *            The application
	 */
	public SearchTextField(int searchDepth, BaseContentPanel baseContentPanel, MyFilesApplication theApp)
    {
		// The base constructor runs first, so treeTable is already set when it is tested below.
		super(searchDepth, baseContentPanel, theApp);
		this.addKeyListener(this);
		if (treeTable instanceof FileTreeTable)
		{
            ((FileTreeTable) treeTable).addViewedFolderChangedListener(new FolderChangedListener() {

            @Override
            public void folderChanged(IFile theCurrentFile, IFile theParentFile, GenericRow[] tempRowSet) {
                // Only reacts after a search has produced results; before that, folder changes are
                // ignored.
                if (isSearchDone())
                {
                	// Returning to the folder the search started from puts the last results back
                	// in place of the folder listing. Opening any other folder drops the search
                	// state and clears the box.
                	if ((theCurrentFile != null && searchRootFile != null)
                			&& theCurrentFile.getFullPath()
                			.equals(searchRootFile.getFullPath()))
                	{
                		treeTable.removeAllRows();
                		treeTable.addRows(resultRowSet);
                	}
                	else 
                	{
                		treeTable.hideOverlayableComponents();
                		searchRootFile = null;
                		originalRowSet = null;
                		searchDone = false;
                		clearSearchBox();
                	}
                }
            }
        });
        }
	}

	/**
	 * Cancel the search, restoring the table content prior to the search
	 */
	@Override
	public void cancelSearch() {

		treeTable.hideOverlayableComponents();
		treeTable.removeAllRows();
		treeTable.addRows(originalRowSet);
		treeTable.setRefreshEnabled(true);
		treeTable.selectFirstRow();
        treeTable.notifyPreviewPane();
		// Cleared so the next search takes a fresh snapshot and a fresh root.
		originalRowSet = null;
		searchRootFile = null;
		searchDone = false;
	}

	/**
	 * Perform the search when the user enter a criteria and press ENTER
	 */
    public void keyPressed(KeyEvent theKeyEvent) {
    	// The search root follows the viewed folder until a search has saved the folder's rows, then
    	// is kept until the search is cancelled or abandoned, so later searches stay under the same
    	// folder. (searchDone is already set by the time ENTER reaches this listener.)
    	if (searchRootFile == null || originalRowSet == null)
    	{
    		searchRootFile = treeTable.getCurrentFile();
    	}
		
    	// Searches only on ENTER with text that is neither blank nor made only of quotes, e.g.
    	// "\"\"" is skipped.
    	if (theKeyEvent.getKeyCode() == KeyEvent.VK_ENTER &&
    		!getText().trim().equals("") &&
    		!getText().replaceAll("\"", "").equals(""))
    	{
    		// Snapshot taken once per search session, so repeated searches restore the pre-search
    		// rows rather than earlier results.
    		if (originalRowSet == null) 
    		{
				originalRowSet = treeTable.saveRowsState();
    		}

    		GenericRow tempRow;
    		if (!getText().trim().equals("")
    				&& !getText().replaceAll("\"", "").equals("")) 
    		{
    			mSearchCriteria.setKeywords(getText().trim(), true);
    		} 
    		else 
    		{
    			mSearchCriteria.setKeywords(null);
    		}
    		
    		IFile[] files = FileManagementUIWrapper.getInstance().dirListingPerSearchCriteria(searchRootFile, mSearchCriteria);
    		
    		// A null listing is treated as no matches, giving an empty table.
    		if (files == null) 
    		{
    			files = new IFile[0];
    		}
    		
    		int i = 0;
    		GenericRow[] tempRowSet = new GenericRow[files.length];
    		for (IFile fl : files) 
    		{
    			tempRow = baseContentPanel.createRow(fl, myApp);
    			tempRowSet[i] = tempRow;
    			i++;
    		}

    		treeTable.removeAllRows();
    		treeTable.addRows(tempRowSet);
    		
    		// Kept so folderChanged can show the results again.
    		resultRowSet = tempRowSet;
    		
			changeAppearanceBySearching(files.length != 0);
    		
    		if (!getText().equals(""))
    		{
				emptyText = false;
    		}
    		
    		theOverlayCancelSearchIcon.setVisible(!emptyText);
    		
			if (treeTable.getRowCount() > 0) 
			{
				treeTable.selectFirstRow();
			}
    		
    		treeTable.notifyPreviewPane(theKeyEvent);
    	}
		
		/*
		 * If the search criteria is empty, remove the filter
		 */
		if (getText().equals("") && searchDone)
		{
			clearSearchBox();
			treeTable.removeAllRows();
			treeTable.addRows(originalRowSet);			
		}
		
	}

	@Override
	public void keyReleased(KeyEvent arg0) {
		
	}

	@Override
	public void keyTyped(KeyEvent arg0) {
		
	}
}
