package com.ti.et.myfilesws.contentpane.myLinks;

import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.et.myfilesws.view.MyFilesFocusManager;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.logging.Logger;

import javax.swing.ListSelectionModel;

/**
 * Keeps mouse selection to a single row, shows the context menu on the platform's trigger and
 * opens a link on a single click in the address column.
 */
public class MyLinksMouseListener extends MouseAdapter
{

    private MyLinksTable myLinksTable = null;
    private MyFilesFocusManager mFocusManager;
    private static final Logger LOG = Logger.getLogger("MyLinksMouseListener");
    
    /**
     * Constructor
     * @param mLinksTable
     */
    public MyLinksMouseListener(MyLinksTable mLinksTable){
        this.myLinksTable = mLinksTable;
        mFocusManager = (MyFilesFocusManager) myLinksTable.getMyFilesApplication().getFocusManager();
    }
    
    /**
     * Perform clearing of selection followed by click/mouse pressed selection of row
     * @param MouseEvent Mouse event performed either release or clicked on a row
     */
    public void mousePressed(MouseEvent e){
    	
    	mFocusManager.setCurrentFocusedComponent(myLinksTable);
    	myLinksTable.requestFocusInWindow();
        // rowAtPoint gives -1 below the last row; the selection range then becomes -1 to -1.
        int row = myLinksTable.rowAtPoint(e.getPoint());
        ListSelectionModel selModel = myLinksTable.getSelectionModel();
        selModel.clearSelection();
        selModel.addSelectionInterval(row, row);
		// On Mac the popup trigger comes on press; elsewhere the trigger comes on release, which
		// mouseReleased handles.
		if(e.isPopupTrigger() && PlatformManagement.isMac()){
			myLinksTable.getComponentPopupMenu().show((Component)e.getSource(),e.getX(),e.getY());
		}
		
		// The preview is refreshed on press only, after the selection has changed.
		myLinksTable.notifyPreviewPane(e);
        
        super.mousePressed(e);
    
    }

    /**
     * Perform clearing of selection followed by click/mouse pressed selection of row
     * @param MouseEvent Mouse event performed either release or clicked on a row
     */
    public void mouseReleased(MouseEvent e){

    	mFocusManager.setCurrentFocusedComponent(myLinksTable);
    	myLinksTable.requestFocusInWindow();
        int row = myLinksTable.rowAtPoint(e.getPoint());
        ListSelectionModel selModel = myLinksTable.getSelectionModel();
        selModel.clearSelection();
        selModel.addSelectionInterval(row, row);
		if(e.isPopupTrigger() && !PlatformManagement.isMac()){
			myLinksTable.getComponentPopupMenu().show((Component)e.getSource(),e.getX(),e.getY());
		}
		
		super.mouseReleased(e);
        
        //setting focus back to table, so that the MyFilesFocusListener can set focus to left panel
        mFocusManager.setCurrentFocusedComponent(myLinksTable);
        myLinksTable.requestFocusInWindow();
    }

    /**
     * A single click on the address column opens the selected link
     */
    public void mouseClicked(MouseEvent e){
    	super.mouseClicked(e);

    	mFocusManager.setCurrentFocusedComponent(myLinksTable);

        int row = myLinksTable.rowAtPoint(e.getPoint());
        int col = myLinksTable.columnAtPoint(e.getPoint());
        
        ListSelectionModel selModel = myLinksTable.getSelectionModel();
        selModel.clearSelection();
        selModel.addSelectionInterval(row, row);
        try {
	        // Every modifier combination goes to the default branch, so opening ignores which
	        // modifier keys are held.
	        switch (e.getModifiers()) {
		        default:
		            // Column 1 is the address column; the name column is left to the editor, which
		            // starts on a triple click.
		            if (e.getClickCount() == 1 && col == 1) {
		                myLinksTable.doOpenSelected();
		            }
		            break;
	        }
        } catch (Exception ea) {
        	LOG.finer("Modifiers for mouse click event undefined");
        }
    }
}
