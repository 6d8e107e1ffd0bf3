/*
 * Shows the files of a selected web feed device as WebRows in a tree table and narrows them with
 * three filter combo boxes (subject, topic, category) and a keyword text field. Each listing goes
 * through createFileList, which records the chosen device in mSelectable and the listed files in
 * mWebFiles. updateComboBoxes then rebuilds combo items from those files, so every combo offers
 * only the values found in the current listing. Combo and Enter-key searches share one lazily
 * created SearchCriteria. Combo listeners are detached whenever items or selections are set from
 * code, so refilling a combo does not start another search.
 */
package com.ti.et.myfilesws.contentpane.web;

import com.jidesoft.swing.StyledLabelBuilder;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.ContentPaneManager;
import com.ti.et.myfilesws.contentpane.base.BaseContentPanel;
import com.ti.et.myfilesws.contentpane.base.GenericRow;
import com.ti.et.myfilesws.contentpane.base.GenericTreeTable;
import com.ti.et.myfilesws.contentpane.base.GenericTreeTableModel;
import com.ti.et.myfilesws.contentpane.base.SearchCriteria;
import com.ti.et.myfilesws.contentpane.myLinks.MyLink;
import com.ti.et.myfilesws.leftpanel.nodes.ISelectable;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class WebContentPanel extends BaseContentPanel{

	/** automatically generated version ID */
	private static final long serialVersionUID = 656746337886056725L;
	private static final Logger LOG = Logger.getLogger("WebContentPanel");
	
	/**
	 * Holds the subject values from the device root's unfiltered listing, with the all entry at
	 * index 0. When it is set, updateComboBoxes fills the subject combo from it rather than from
	 * the current files, so subject choices do not shrink after filtering.
	 */
	List<String> mSubjectFilter = null;

	/**
	 * One listener instance is shared by all three combos, so the remove and add helpers detach
	 * and reattach the same object.
	 */
	private ComboBoxListener comboBoxListener = new ComboBoxListener();
	private JComboBox mComboCategory = new JComboBox();
	private JComboBox mComboSubject = new JComboBox();
	private JComboBox mComboTopic = new JComboBox();

	private IResourceManagement mResourceManager;

	// Search Criteria
	private SearchCriteria mSearchCriteria = null;
	// selectable device which is selected by searching
	private ISelectable mSelectable;
	// current web files in a treetable
	private IFile [] mWebFiles;
	private WebSearchTextField mWebSearchTextField;

	
	/**
	 * Combo listeners are not attached here; the single-argument createFileList attaches them
	 * after it first fills the combos.
	 */
	public WebContentPanel(MyFilesApplication mApp, ContentPaneManager contentPaneManager) {
		super(mApp,contentPaneManager);

		// Obtain a reference to a resource manager
		mResourceManager = mApp.getResourceManager();

		addWebSearchCombos();

		mWebSearchTextField = new WebSearchTextField(20, this, mApp);
		mWebSearchTextField.addKeyListener(new SearchFieldKeyListener());
		Dimension search_ms = mWebSearchTextField.getMinimumSize();
		// Keeps the field's natural height but lets its width shrink to 20 so the search panel can
		// narrow.
		mWebSearchTextField.setMinimumSize(new Dimension(20,search_ms.height));
		searchPanel.add(mWebSearchTextField.getDefaultOverlayable());
	}

	private void addComboBoxListeners(){
		mComboSubject.addActionListener(comboBoxListener);
		mComboTopic.addActionListener(comboBoxListener);
		mComboCategory.addActionListener(comboBoxListener);
	}

	/**
	 * Each combo starts with only the localized all entry, which getFilters turns into null,
	 * meaning no filter for that level.
	 */
	private void addWebSearchCombos() {

		JLabel label_subject = new JLabel(mResourceManager.lookupMessage("preview.details.Subject.text") + ":");
		JLabel label_topic = new JLabel(mResourceManager.lookupMessage("preview.details.Topic.text") + ":");
		JLabel label_category = new JLabel(mResourceManager.lookupMessage("preview.details.Category.text") + ":");

		mComboSubject.addItem(mResourceManager.lookupMessage("ContentPane.web.search.all"));
		mComboTopic.addItem(mResourceManager.lookupMessage("ContentPane.web.search.all"));
		mComboCategory.addItem(mResourceManager.lookupMessage("ContentPane.web.search.all"));
		
		mComboSubject.setRenderer(new WebComboBoxRenderer());
		mComboTopic.setRenderer(new WebComboBoxRenderer());
		mComboCategory.setRenderer(new WebComboBoxRenderer());

		Dimension combo_ms = mComboSubject.getMinimumSize();
		// Same rule as the search field: natural height, minimum width 35.
		mComboSubject.setMinimumSize(new Dimension(35,combo_ms.height));
		combo_ms = mComboTopic.getMinimumSize();
		mComboTopic.setMinimumSize(new Dimension(35,combo_ms.height));
		combo_ms = mComboCategory.getMinimumSize();
		mComboCategory.setMinimumSize(new Dimension(35,combo_ms.height));
		
		mComboSubject.setToolTipText(mResourceManager.lookupMessage("preview.details.Subject.text"));
		mComboTopic.setToolTipText(mResourceManager.lookupMessage("preview.details.Topic.text"));
		mComboCategory.setToolTipText(mResourceManager.lookupMessage("preview.details.Category.text"));
		
		JPanel webCombosPanel = new JPanel();
		webCombosPanel.setLayout(new BoxLayout(webCombosPanel,BoxLayout.X_AXIS));
		webCombosPanel.add(label_subject);
		webCombosPanel.add(mComboSubject);
		webCombosPanel.add(Box.createHorizontalStrut(5));
		webCombosPanel.add(label_topic);
		webCombosPanel.add(mComboTopic);
		webCombosPanel.add(Box.createHorizontalStrut(5));
		webCombosPanel.add(label_category);
		webCombosPanel.add(mComboCategory);
		comboPanel.add(webCombosPanel);
        comboPanel.setPreferredSize( new Dimension(600,30) );        
        comboPanel.setMinimumSize( new Dimension(300,1) );
	}

	@Override
	public JComponent createOverlayComponent() {
		return StyledLabelBuilder.createStyledLabel("Error");
	}
	
	
	/* (non-Javadoc)
	 * @see com.ti.et.myfilesws.contentpane.Abast#createTreeTable()
	 */
	public GenericTreeTable createTreeTable() {
		return null;
	}

	/**
	 * Always returns three entries in subject, topic, category order, with null for any combo
	 * showing the all entry. For example, subject Math with topic and category on all gives [Math,
	 * null, null].
	 */
	public List<String> getFilters(){
		List<String> filters = new ArrayList<String>();
		String level0 = (String)mComboSubject.getSelectedItem();
		String level1 = (String)mComboTopic.getSelectedItem();
		String level2 =(String)mComboCategory.getSelectedItem();
		String all_string = mResourceManager.lookupMessage("ContentPane.web.search.all");

		level0 = level0.equals(all_string)? null : level0;
		level1 = level1.equals(all_string)? null : level1;
		level2 = level2.equals(all_string)? null : level2;
		
		// Save filters
		filters.add(0, level0);
		filters.add(1, level1);
		filters.add(2, level2);
		
		return filters;
	}

	
	/**
	 * The first call creates the criteria, and later calls return that same instance until
	 * setSearchCriteria replaces it.
	 */
	public SearchCriteria getSearchCriteria() {
		if(mSearchCriteria == null){
			mSearchCriteria = new SearchCriteria();
		}
		return mSearchCriteria;
	}
	
	/* (non-Javadoc)
	 * @see com.ti.et.myfilesws.contentpane.Abast#myType()
	 */
	@Override
	public int getType() {
		return ContentPaneManager.WebCP;
	}

	private void removeComboBoxListeners(){
		mComboSubject.removeActionListener(comboBoxListener);
		mComboTopic.removeActionListener(comboBoxListener);
		mComboCategory.removeActionListener(comboBoxListener);
	}

	/**
	 * Parses all files in a selected feed device to create the content pane file list
	 */
	@Override
	public List<WebRow> createFileList(ISelectable mSelectable) {
			// Update the search criteria category list
 			if(mSearchCriteria!=null) {
				// Filters stale from an earlier search are cleared against the root's full listing
				// only when criteria already exist.
				filterSearchCriteria(mSelectable.getIDevice().getRoot());
			}
			// This overload also refreshes mSelectable and mWebFiles, which the combo refill below
			// reads.
			List<WebRow> rows = createFileList(mSelectable, mSearchCriteria);

	 		//After filling TreeTable with rows in screen
			boolean[] boxesToUpdate = {true,true,true};
			// Listeners are detached so that refilling all three combos does not fire
			// ComboBoxListener and start a new search.
			removeComboBoxListeners();
			updateComboBoxes(mWebFiles, boxesToUpdate);
			addComboBoxListeners();
		return rows;
	}
	
	@Override
	public GenericRow createRow(MyFilesApplication mApp) {
		// The row has no file attached.
		return new WebRow(null, mApp);
	}

	@Override
	public GenericRow createRow(MyLink link) {
		return null;
	}

	@Override
	public GenericTreeTable createTreeTable(GenericTreeTableModel tableModel) {
		// The panel passes itself so the tree table can reach it.
		return new WebTreeTable(tableModel, mApp, getContentPaneManager(), this);
	}

	/**
	 * Needs mSearchCriteria to be non-null, as its only caller here checks. Lists the root without
	 * criteria, builds the per-level value lists, and keeps each current filter only if the same
	 * level contains it. For example, filters [Math, Algebra, null] become [Math, null, null] when
	 * Algebra is not among the root's topic values.
	 */
	public void filterSearchCriteria(IFile root) {
		IFile[] files = root.listFiles(false, new ProgressObserverAdapter());
		
		List<List<String>> listFilters = SearchUtil.generateFiltersList(files);
				
		// The loop below reads listFilters at the same index as each filter, so filter i is
		// checked against level i.
		String[] filters = mSearchCriteria.getFilters();
		
		mSubjectFilter = listFilters.get(0);
		
		if(mSubjectFilter != null){
			// This list is the same object as listFilters.get(0), so the all entry also takes part
			// in the level-0 check below.
			mSubjectFilter.add(0, mResourceManager.lookupMessage("ContentPane.web.search.all"));
		}
		
		// clean the filters selected by searching an existing feed
		boolean filterFound = false;
		int i=0;
		for(String item : filters){
			List<String> list = listFilters.get(i);
			for(String elem : list){
				if(item != null && item.equals(elem)){
					filterFound=true;
				}
			}
			if(!filterFound){
				// A filter value that no file in the root offers is dropped.
				filters[i] = null;
			}
			// Reset so each level is judged on its own.
			filterFound = false;
			i++;
		}
		
		mSearchCriteria.setFilters(filters[0],filters[1],filters[2]);
	}
	
	@Override
	public void populate(ISelectable mSelectable) {
		super.populate(mSelectable);

		//Select first row to update the preview pane
		treeTable.selectFirstRow();
		// A synthetic event with id 0 from the tree table tells the preview pane about the row
		// just selected.
		ActionEvent notification = new ActionEvent(treeTable,0,
				"First Row Selected");

		treeTable.notifyPreviewPane(notification);
	}


	/**
	 * Passing null makes the next single-argument createFileList skip filterSearchCriteria and
	 * pass no criteria to the listing.
	 */
	public void setSearchCriteria(SearchCriteria criteria) {
		mSearchCriteria = criteria;

	}

	/**
	 * Null criteria list every file of the root; otherwise only files matching the criteria are
	 * returned. Null entries in the listing produce no row.
	 */
	public List<WebRow> createFileList(ISelectable mSelectable, SearchCriteria searchCriteria) {
		try {
			IFile root = mSelectable.getIDevice().getRoot();
			this.mSelectable = mSelectable;

			if(searchCriteria != null)
			{
				//If we are searching, then get only matching files
				mWebFiles = root.listFilesPerSearchCriteria(false, new ProgressObserverAdapter(), searchCriteria);
			}
			else
			{
				// collect selected root device files
				mWebFiles = root.listFiles(false, new ProgressObserverAdapter());
			}
			

			List<WebRow> rootList = new ArrayList<WebRow>();

			if(mWebFiles != null){

				for(IFile file: mWebFiles){
					if(file != null){
						WebRow webRow = new WebRow(file, mApp);
						rootList.add(webRow);
					}
				}
			}
			// The table records the root the rows came from.
			treeTable.currentFile = root;
			return rootList;

		} catch (NullPointerException e) {
			// A null pointer anywhere in the lookup, including a missing device or root, is
			// treated as there being no feeds.
			LOG.info("There is no feeds, there is no IWebDevices");
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Null on any exception; the listeners check for this result before using it.
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ti.et.myfilesws.contentpane.Abast#createRow(com.ti.et.fileManagement.exports.IFile)
	 */
	@Override
	public GenericRow createRow(IFile file, MyFilesApplication mApp) {
		return new WebRow(file, mApp);
	}

	/**
	 * Handles a selection change in any combo: it rebuilds the criteria from the combos, lists the
	 * matching files again, refills the table, and refreshes only the combos below the one that
	 * changed.
	 */
	private class ComboBoxListener implements ActionListener{
		/* (non-Javadoc)
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			//remove listeners in order to avoid infinite loops
			removeComboBoxListeners();
			
			// This shares the criteria object used by keyword searches, so keywords set earlier
			// stay in effect.
			SearchCriteria searchCriteria = getSearchCriteria();
			
			List<String> filters = getFilters();
			String level0 = filters.get(0);
			String level1 = filters.get(1);
			String level2 = filters.get(2);

			Object source = e.getSource();
			
			// Handle changes in combobox selection
			boolean[] combosToUpdate= {false,false,false};
			// A subject change resets topic and category to the all entry and refills both combos.
			// A topic change resets only category. A category change leaves every flag false, so
			// no combo is refilled.
			if(source.equals(mComboSubject)){
				// Update only other combo boxes
				combosToUpdate[1] = true;
				combosToUpdate[2] = true;
				// reset combo boxes
				level1 = null;
				level2 = null;
				// Index 0 is always the all entry, and no event is handled here because the
				// listeners are detached.
				mComboTopic.setSelectedIndex(0);
				mComboCategory.setSelectedIndex(0);
			}else if(source.equals(mComboTopic)){
				// Update only last combo box
				combosToUpdate[2] = true;
				// reset combo box
				level2 = null;
				mComboCategory.setSelectedIndex(0);
			}
			// Update filters
			searchCriteria.setFilters(level0, level1, level2);
						
			// Clears the search field's search-done state.
			mWebSearchTextField.setSearchDone(false);

			//Get only matching files
			List<WebRow> rows = createFileList(mSelectable, searchCriteria);
			// On a failed listing the table is left as it was, but the listeners must still be
			// reattached.
			if(rows == null){
				addComboBoxListeners();
				return;
			}
			WebRow[] webRows = new WebRow[rows.size()];	

			treeTable.removeAllRows();

			treeTable.addRows(rows.toArray(webRows));			
			
			treeTable.selectFirstRow();
			
			treeTable.notifyPreviewPane(e);

			// mWebFiles now holds the filtered result, so the lower combos offer only values
			// present in the matching files.
			updateComboBoxes(mWebFiles,combosToUpdate);

			addComboBoxListeners();
			
		}		
	}
	
	/**
	 * @param combo
	 * @param items
	 */
	private void setItemsToComboBox(JComboBox combo, List<String> items) {
		//save current item selected
		String selected = (String) combo.getSelectedItem();
		//remove all items in the combo
		combo.removeAllItems();
		//fill combo with the filters
		for(String filter : items){
			// The caller has already put the all entry at index 0 of the items.
			combo.addItem(filter);
		}
		
		// Restores the previous choice; if it is no longer among the items, the combo keeps the
		// selection it gained while items were added.
		combo.setSelectedItem(selected);
		
	}
	
	/**
	 * Flags 0, 1 and 2 select the subject, topic and category combos.
	 */
	private void updateComboBoxes(IFile [] files, boolean [] combosToUpdate){
	 
		// Update filters, kept as parallel lists per level
		List<List<String>> filters = SearchUtil.generateFiltersList(files);
		List<String> level0 = filters.get(0);
		List<String> level1 = filters.get(1);
		List<String> level2 = filters.get(2);

		// Putting the all entry first lets setSelectedIndex(0) mean no filter.
		level0.add(0, mResourceManager.lookupMessage("ContentPane.web.search.all"));
		level1.add(0, mResourceManager.lookupMessage("ContentPane.web.search.all"));
		level2.add(0, mResourceManager.lookupMessage("ContentPane.web.search.all"));

		//Updating the combos...

		if(combosToUpdate[0]){
			// The subject combo uses the root-wide list whenever filterSearchCriteria has set one.
			if(mSubjectFilter != null){
				setItemsToComboBox(mComboSubject,mSubjectFilter);
			}else{
				setItemsToComboBox(mComboSubject,level0);
			}
		}

		if(combosToUpdate[1]){
			setItemsToComboBox(mComboTopic,level1);
		}

		if(combosToUpdate[2]){
			setItemsToComboBox(mComboCategory,level2);
		}
	}

	
	/**
	 * Runs a keyword search when Enter is pressed in a non-empty search field, combined with the
	 * current combo selections.
	 */
	private class SearchFieldKeyListener implements KeyListener{

		/* (non-Javadoc)
		 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
		 */
		@Override
		public void keyPressed(KeyEvent e) {
			if(e.getKeyCode() == KeyEvent.VK_ENTER && !mWebSearchTextField.isEmpty()){

				// Surrounding spaces are removed from the keywords.
				String keyWords = mWebSearchTextField.getText().trim();

				SearchCriteria searchCriteria = getSearchCriteria();
				

				List<String> filters = getFilters();
				
				// Filter values are read from the combos here, so a keyword search also respects
				// them.
				searchCriteria.setFilters(filters.get(0),filters.get(1),filters.get(2));
				
				searchCriteria.setKeywords(keyWords);
				List<WebRow> rows = createFileList(mSelectable, searchCriteria);
				if(rows == null){
					// A failed listing is shown the same way as a search with no results.
					rows = new ArrayList<WebRow>();
				}
				
				WebRow[] webRows = new WebRow[rows.size()];

				treeTable.removeAllRows();
				
				// The field's look changes depending on whether any rows were found.
				mWebSearchTextField.changeAppearanceBySearching(rows.size()!=0);
				
				// With no results, the table stays empty and its overlay components remain
				// visible.
				if (rows.size() != 0){
					treeTable.hideOverlayableComponents();
					
					treeTable.addRows(rows.toArray(webRows));
					
					treeTable.selectFirstRow();
				}
				// The preview pane is notified whether or not rows were found.
				treeTable.notifyPreviewPane(e);
			}
		}

		/* (non-Javadoc)
		 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
		 */
		@Override
		public void keyReleased(KeyEvent e) {
		}

		/* (non-Javadoc)
		 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
		 */
		@Override
		public void keyTyped(KeyEvent e) {
		}

	}

}
