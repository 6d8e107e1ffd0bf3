package com.ti.et.myfilesws.contentpane.myLinks;

import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideButton;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.ContentPaneManager;
import com.ti.et.myfilesws.contentpane.base.BaseContentPanel;
import com.ti.et.myfilesws.contentpane.base.GenericRow;
import com.ti.et.myfilesws.contentpane.base.GenericTreeTable;
import com.ti.et.myfilesws.contentpane.base.GenericTreeTableModel;
import com.ti.et.myfilesws.controller.MyFilesActionManager;
import com.ti.et.myfilesws.leftpanel.LeftViewer;
import com.ti.et.myfilesws.leftpanel.nodes.ISelectable;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JPanel;

/**
 * Content pane for the link list: a toolbar plus a table with one row per MyLink.
 */
public class MyLinksContentPanel extends BaseContentPanel
{
	private static final long serialVersionUID = 1L;

	/** Instance of MyLinks table */
    private MyLinksTable mMyLinksTable = null;
    
    /** MyFiles left viewer instance */ 
    private LeftViewer mLeftViewer = null;
    
    private IResourceManagement resourceManagement;
	
    /**
     * Constructor
     */
    public MyLinksContentPanel(MyFilesApplication mApp,ContentPaneManager contentPaneManager)
    {
        super(mApp,contentPaneManager);
        mLeftViewer = mApp.getLeftViewer();
        resourceManagement = mApp.getResourceManager();
        
        JPanel linksToolBar = initToolBar();
        // The toolbar is built only after the resource manager is set, because initToolBar uses it
        // for button names.
        super.toolsPanel.add(linksToolBar, "fix");
    }
    /**
     * Builds the tool bar 
     * @param JPanel Toolbar panel 
     * @param Action 
     * @return JideBUtton
     */
    public JideButton addButton(JPanel jp, Action a) {
        // The text is cleared so the button shows only the icon set by the caller.
        JideButton b = new JideButton(a);
        b.setText(null);
        if (PlatformManagement.isMac()){
					b.setFocusPainted(false);
					b.setBorderPainted(false);
				}
        b.setMargin(new Insets(3,5,3,5));
        b.validate();
        jp.add(b,"fix");
        super.validate();
        return b;
    }
    
    /**
     * Method to initiate the tool bar with "Add Link", "Edit Link", "Remove link", "Move up" and "Move down" option
     * @return JPanel with all option panel
     */
    public JPanel initToolBar(){
    	
        JPanel jp = new JPanel();
        jp.setLayout(new JideBoxLayout(jp,JideBoxLayout.X_AXIS,0));
        
        MyFilesActionManager myFilesActionManager = (MyFilesActionManager) mApp.getActionManager();
        
        JideButton bTemp= new JideButton();    
        // Every action id must exist in the action manager, otherwise building the toolbar fails.
        bTemp = addButton(jp, (myFilesActionManager.getAction("action.myfiles.myLinks.addLink")));
        bTemp.setIcon(myFilesActionManager.getAction("action.myfiles.myLinks.addLink").getToolBarIcon());
        bTemp.setName(resourceManagement.lookupMessage("action.myfiles.myLinks.addLink.name"));
        
        bTemp = addButton(jp, (myFilesActionManager.getAction("action.myfiles.myLinks.editLink")));
        bTemp.setIcon(myFilesActionManager.getAction("action.myfiles.myLinks.editLink").getToolBarIcon());
        bTemp.setName(resourceManagement.lookupMessage("action.myfiles.myLinks.editLink.name"));
        
        bTemp = addButton(jp, (myFilesActionManager.getAction("action.myfiles.myLinks.removeLink")));
        bTemp.setIcon(myFilesActionManager.getAction("action.myfiles.myLinks.removeLink").getToolBarIcon());
        bTemp.setName(resourceManagement.lookupMessage("action.myfiles.myLinks.removeLink.name"));
        
        bTemp = addButton(jp, (myFilesActionManager.getAction("action.myfiles.myLinks.moveupLink")));
        bTemp.setIcon(myFilesActionManager.getAction("action.myfiles.myLinks.moveupLink").getToolBarIcon());
        bTemp.setName(resourceManagement.lookupMessage("action.myfiles.myLinks.moveupLink.name"));
        
        bTemp = addButton(jp, (myFilesActionManager.getAction("action.myfiles.myLinks.movedownLink")));
        bTemp.setIcon(myFilesActionManager.getAction("action.myfiles.myLinks.movedownLink").getToolBarIcon());
        bTemp.setName(resourceManagement.lookupMessage("action.myfiles.myLinks.movedownLink.name"));
        
        return jp;
        
    }  
    
    /**
     * To populate the file list from the selected node in the viewer
     * @param selectable Selected node in the left viewer
     * @return List List of myLinks rows
     */
    public List<?> createFileList(ISelectable selectable) {
    	/*Obtaining the my links list */
    	List<MyLink> lList = mLeftViewer.getMyLinksManager().getMyLinksList();
    	// The rows wrap the live MyLink objects, so edits to a row's link change the manager's
    	// list.
    	List<MyLinksRow> linksList = new ArrayList<MyLinksRow>();
    	/*converting the my link list to type of mylinks row list */
    	for(MyLink newLink: lList){
    		
    		linksList.add(new MyLinksRow(newLink));
    	}
    	
    	return linksList;
    }

    /**
     * Not used for links
     * @return null
     */
    public GenericRow createRow(IFile file)
    {
        return null; 
        
    }
    
    /**
	 * Method to create a new MyLinks Table
	 * @return GenericTreeTable - Returns the instance of MyLinksTable
	 */
    public GenericTreeTable createTreeTable() 
    {
        // Row 0 is selected right after the table is created.
        mMyLinksTable = new MyLinksTable(tableModel, mApp,contentPaneManager, this);
        int selRow[] = { 0 };
    	mMyLinksTable.setSelectedRows(selRow);
            
        return mMyLinksTable;
    }  

    /**
     * Method to create a new MyLinksRow
     * @param link MyLink
     */
    public GenericRow createRow(MyLink link)
    {
        return new MyLinksRow(link);
        
    }
    
    /**
     * Method to create a new MyLinksRow
     * @param link MyLinks
     * @param mApp MyFiles Application
     */
    public GenericRow createRow(MyLink link, MyFilesApplication mApp)
    {
        return new MyLinksRow(link, mApp);
        
    }
    
    /**
	 * Method to create a new MyLinks Table
	 * @return GenericTreeTable - Returns the instance of MyLinksTable
	 */
    public GenericTreeTable createTreeTable(GenericTreeTableModel tableModel) 
    {
        mMyLinksTable = new MyLinksTable(tableModel, mApp,contentPaneManager, this);
        
        int selRow[] = { 0 };
    	mMyLinksTable.setSelectedRows(selRow);
        
        return mMyLinksTable;
    }
    

    /**
	 * Not used for links
	 * @return null
	 */
    public GenericRow createRow(IFile file, MyFilesApplication app)
    {
        return null; 
        
    }
    
    /**
	 * Method to create a new MyLinks Row
	 * @return GenericRow - Returns the myLinks row instance
	 */
    public GenericRow createRow(MyFilesApplication app)
    {
        // The row is built with the field mApp, not the app argument, and with no link.
        return new MyLinksRow(null, mApp); 
        
    }
        
    /**
     * gets the MyLinksTable
     */
    public MyLinksTable getMyLinksTable() { 
    	return mMyLinksTable; 
    }
    
    /**
     * populate the table with the file list and selects the first row
     */
    public void populate(ISelectable selectable){
    	super.populate(selectable);
    	
    	//Copying the parent list into the row array
    	treeTable.parentRow = new GenericRow[treeTable.parentList.size()];
    	treeTable.currentRow = treeTable.parentRow;
    	 for(int i = 0; i < treeTable.parentList.size(); i++)
    	 {
    		 treeTable.parentRow[i] =  (GenericRow) treeTable.parentList.get(i);
    	 }
    	 // Selecting must happen after the arrays are filled, since it reads the rows.
    	 treeTable.selectFirstRow();
    }
    
    /** Updates the preview pane
     * 
     */
    public void updatePreviewPane() {
    	((MyLinksTable)treeTable).updatePreviewPane();
    }  
	
	/**
	 * Method to get the type of the content pane
	 * @return int - type of the links pane
	 */
	public int getType() {
		// A constant that identifies this pane type to its callers.
		return ContentPaneManager.MyLinksCP;
	}
}
