/*
 * Carries the items selected in the content pane, plus an optional left-pane owner, as an AWT
 * event. The public constructor leaves the owner null. The package-private constructor and the
 * protected setter are the only ways to set it.
 */
package com.ti.et.myfilesws.contentpane;

import com.ti.et.myfilesws.leftpanel.nodes.ISelectable;

import java.awt.AWTEvent;

public class ContentPaneSelectionChangedEvent extends AWTEvent {
    private static final long serialVersionUID = 1L;
    /**
     * Stored as passed, so the caller's array is shared and not copied.
     */
    private ISelectable[] mSelectableList;
    
    // Attributes
    private ISelectable leftPaneOwner;
    
    public ContentPaneSelectionChangedEvent(Object source, int id, ISelectable[] selectionList){
    	this( source, id, selectionList, null);
    }
    
    /**
     * Reachable only from this package; used to attach the owner when the event is created.
     */
    ContentPaneSelectionChangedEvent(Object source, int id, ISelectable[] selectionList,
    		ISelectable leftPaneOwner) {
        super(source, id);
        mSelectableList = selectionList;
        this.leftPaneOwner = leftPaneOwner;
    }
        
    public ISelectable[] getSelectionList(){
    	return mSelectableList;
    }
    
    /**
	 * @return the leftPaneOwner
	 */
	public ISelectable getLeftPaneOwner() {
		return leftPaneOwner;
	}

	protected void setLeftPaneOwner(ISelectable leftPaneOwner) {
		this.leftPaneOwner = leftPaneOwner;
	}

}
