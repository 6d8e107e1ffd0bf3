package com.ti.et.phoenix.configPanel.multipleChoice;

import com.ti.et.nspirews.panels.ConfigPanel;
import com.ti.et.phoenix.configPanel.EditableStructure;
import com.ti.et.phoenix.gui.CallbackInfo;
import com.ti.et.phoenix.gui.NotifiableComponent;
import com.ti.et.phoenix.gui.NotifiableInterface;
import com.ti.et.phoenix.gui.PhxPanel;
import com.ti.et.phoenix.utils.TableLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Multiple choice answer box widget
 */
public class MultipleChoiceAnswerBox extends JPanel implements NotifiableInterface, EditableStructure {
	private static final Logger LOG = Logger.getLogger(MultipleChoiceAnswerBox.class.getSimpleName());  

	private static final long serialVersionUID = -5323366254986989576L;

	/** store a reference to access the 2d contents */
	private List<Items2D> components;

	/** indexes of the selected items */
	private int[] selectedRows;

	/** number of items */
	private int totalRows;

	/** Stores the index referred to each item in the MCAB. This index doesn't change even when items are deleted */
	private int namingIndex;

	/** Selection mode.  Allowed modes are : Single selection or multiple selection */
	private int selectionMode;
	public static final int SINGLE = 0;	
	public static final int MULTIPLE = 1;

	/** Object to store the data relevant to the callback */  
	private CallbackInfo callbackinfo;

	/** Reference to the layout */  
	private TableLayout layout;

	private boolean allowMultipleSelection;

	private NotifiableInterface parent;

	public MultipleChoiceAnswerBox(PhxPanel parent, String[] items, int callbackData, int callback){
		this.parent = parent;
		// The row count is kept equal to totalRows through setRows on every add and delete.
		layout = new TableLayout(items.length, 1, 0, 10);
		totalRows = items.length;
		components = new ArrayList<Items2D>();
		//store the callback information of this box
		callbackinfo = new CallbackInfo(callback, callbackData);

		for (int i=0; i<items.length; i++) {
			// namingIndex is incremented before use and never decremented, so names start at 1 and
			// are never reused.
			namingIndex++;
			// selectionMode is still 0 at this point, so every item starts with a radio button.
			Items2D item = new Items2D(this, items[i], i, namingIndex);
			components.add(item);
			add(item, "" + i);
		}
		setLayout(layout);
	}


	/**
	 * Checks the selected item of this row
	 * @param index
	 * @return 
	 */
	public boolean isItemSelected(int index){
		boolean selected = false;

		selected = components.get(index).getCheckBox().isSelected();
		return selected;		
	} 


	/**
	 * @param answer
	 * @param index
	 */
	public int addMultipleChoiceAnswerBoxItem(String answer, int index) {

		// index must be between 0 and the current size, or components.add throws.
		namingIndex++;
		int success = 1;
		//increase the number of rows
		totalRows++;
		layout.setRows(totalRows);
		Items2D item = new Items2D(this, answer, index, namingIndex);		
		components.add(index, item);
		//remove all, add in this order: the components to the left, then the item that's being added, and add at the end all the remaining components, updating their index if needed
		removeAll();
		boolean updateindex = false;
		// This relies on item numbers matching list positions. For example, numbers 0,1,2 with an
		// insert at 1 give [0,new,1,2], and the loop renumbers them to 0,1,2,3.
		for (Items2D it : components) {
			if (updateindex)
				it.setNumber(it.getNumber() + 1);
			if (it.getNumber() == index) {
				updateindex = true;
				// The next add(it) adds the same item again; Container.add moves a child that is
				// already present, so it appears only once.
				add(item);
			}
			add(it);		

		}
		invalidate();
		ConfigPanel.ConfigPanelValidate(this);
		return success;
	}

	/**
	 * @param index
	 */
	public int deleteMultipleChoiceAnswerBoxItem(int index) {

		int success = 1;

		boolean updateindex = false;
		// Items after index drop by one: 0,1,2,3 with index 1 deleted becomes 0,1,2. The item at
		// index keeps its number and is removed below.
		for (Items2D it : components) {
			if (updateindex)
				it.setNumber(it.getNumber() - 1);
			if (it.getNumber() == index)
				updateindex = true;
		}

		//remove the 2d editor
		remove(components.get(index));				
		// The item is removed from this panel before it is destroyed.
		components.get(index).destroy();
		components.remove(index);
		//decrease no of rows
		totalRows--;
		layout.setRows(totalRows);
		invalidate();
		ConfigPanel.ConfigPanelValidate(this);
		return success;
	}

	/**
	 * 
	 * @param answer
	 * @param index
	 * @return
	 */
	public int changeMultipleChoiceAnswerBoxItem(String answer, int index){

		int success = 1;
		Items2D item = components.get(index);
		// Unchanged text skips resetting the editor.
		if (!item.getAnswer().equals(answer)) {
			item.setAnswer(answer);
		}
		invalidate();
		ConfigPanel.ConfigPanelValidate(this);
		return success;

	}

	/**
	 * retrieves all 2d editors in list and sets all checkbox/button selection
	 * types according to the flag passed in
	 * widget configuration
	 */
	public void setSelectionModeMultipleChoiceAnswerBox(int mode){
		selectionMode = mode;

		// Any other mode is still stored, and allowMultipleSelection keeps its previous value.
		switch (selectionMode) {
		case SINGLE:
			//single
			allowMultipleSelection = false;
			break;

		case MULTIPLE:
			//multiple
			allowMultipleSelection = true;
			break;

		default:
			LOG.finer("Selection type not allowed");
			break;
		}
		//set the type of selection component
		switchSelectionType();
	}

	/**
	 * Changes the selection component according to the type of selection
	 */
	private void switchSelectionType() {

		// Every call replaces each item's button with a new one, even if the mode is unchanged, so
		// current selections are lost.
		for (Items2D item : components) {
			if (item != null) {
				item.switchSelectionComponent(allowMultipleSelection);
			}
		}
	}

	public int getSelectionModeMultipleChoiceAnswerBox(){
		return selectionMode;
	}

	/**
	 * check the selected item on a row
	 * @param index, index of the row which has the selection position
	 * @param selected, select or deselect selection         
	 */
	public void setSelectedItem(int index, boolean selected){
		Items2D data = components.get(index);
		data.setSelectedCB(selected);				

		//invalidate and revalidate the configuration panel when the item changes (layout)
		invalidate();
		ConfigPanel.ConfigPanelValidate(this);
		repaint();	
	}

	public CallbackInfo getCallbackInfo() {
		return callbackinfo;
	}

	/**
	 * Returns the indexes of the selected rows.
	 * @return array with the selected rows
	 */
	public int[] getSelectedRows() {
		// This is not computed from the buttons; it returns whatever setSelectedRows stored, and
		// null until then.
		return selectedRows;
	}

	public void setSelectedRows(int[] selectedRows) {
		this.selectedRows = selectedRows;
	}

	public List<Items2D> getItemsComponents() {
		// This returns the live list, so changes made by the caller affect this box.
		return components; 
	}

	public Items2D getItem(int index) {
		return components.get(index);
	}

	public int getTotalRows() {
		return totalRows;
	}

	/**
	 * returns the selection mode
	 * @return
	 */
	public int getSelectionMode() {
		return selectionMode;
	}

	/**
	 * checks if this widget allows multiple selection or not
	 * @return
	 */
	public boolean isAllowMultipleSelection() {
		return allowMultipleSelection;
	}

	/** when widget notifies its parent, the new data is passed on.
	 */
	public void notifyChange(final NotifiableComponent changedComponent) {		
		// The data is read now and forwarded with this box as the component, so the parent never
		// sees the individual item.
		final Object nd = changedComponent.getNotificationData();
		parent.notifyChange(new NotifiableComponent() {
			public Object getNotificationData() {
				return nd;
			}
			public JComponent getComponent() {
				return MultipleChoiceAnswerBox.this;
			}
		});
	}

	public void destroy() {
		removeAll();
		// After destroy, components and parent are null, so other methods throw.
		if (components != null) {
			for (Items2D it : components) {
				if (it!=null) {
					it.destroy();
					it = null;
				}
			}
			components = null;
			callbackinfo = null;
			parent = null;
		}

	}

}
