package com.ti.et.myfilesws.contentpane.web;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.base.BaseContentPanel;
import com.ti.et.myfilesws.contentpane.base.BaseSearchTextField;
import com.ti.et.myfilesws.contentpane.base.SearchCriteria;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * The <code>WebSearchTextField</code> defines a search text box for the web
 * content where the user can enter the criteria.
 */
public class WebSearchTextField extends BaseSearchTextField {
	private static final long serialVersionUID = -3438860083738480053L;

	/**
     * Constructor
     * 
     * @param columns
     *            the number of columns to use to calculate the preferred width
     * @param baseContentPanel
     * @param app            
     */
    public WebSearchTextField(int columns, BaseContentPanel baseContentPanel,
            MyFilesApplication app) {
        super(columns, baseContentPanel, app);
        emptyTextString = app.getResourceManager().lookupMessage(
                "ContentPane.search.web.hint");
        setText(emptyTextString);
    }


	/**
	 * When cancel action is requested from Search Text field, The Web 
	 * Content pane needs to  restore the search criteria, filters and selectable
	 * that it were used to retrieve all.
	 *
	 */
	@Override
	public void cancelSearch() {
		// The search state is cleared before the list is rebuilt with only the panel filters.
		searchDone = false;
		if (baseContentPanel instanceof WebContentPanel) {
			WebContentPanel webContentPanel = (WebContentPanel) baseContentPanel;
			List<String> filters = webContentPanel.getFilters();
			webContentPanel.setSearchCriteria(null);
			SearchCriteria searchCriteria = new SearchCriteria();
			// Assumes getFilters returns at least three entries in the order setFilters expects.
			searchCriteria.setFilters(filters.get(0), filters.get(1), filters
					.get(2));
			List<WebRow> rows = webContentPanel.createFileList(webContentPanel
					.getSelectable(), searchCriteria);
			// A listing that fails gives null, shown as an empty table.
			if (rows == null) {
				rows = new ArrayList<WebRow>();
			}
			WebRow[] webRows = new WebRow[rows.size()];
			// Rows are replaced rather than merged, and the first row is selected before the
			// preview is told to refresh, so the preview shows that row.
			treeTable.removeAllRows();			
			treeTable.addRows(rows.toArray(webRows));
			treeTable.selectFirstRow();
			
			ActionEvent e = new ActionEvent(baseContentPanel, 0,
					"Update Preview");
			treeTable.notifyPreviewPane(e);
		}
	}

	
}
