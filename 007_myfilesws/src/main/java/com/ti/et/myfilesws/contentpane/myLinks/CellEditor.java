package com.ti.et.myfilesws.contentpane.myLinks;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.logging.Logger;

import javax.swing.AbstractCellEditor;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

//** Class is used to Edit and change the content of the cells using renderer and editor.
 
public class CellEditor extends AbstractCellEditor implements  TableCellEditor  {
	/** object defined for serial versioning **/
	
	private static final long serialVersionUID = 1L;
	
	private static final Logger LOG = Logger.getLogger("MyLinksCellEditor");
	/** MyFiles application object */
	private MyFilesApplication mApp = null;
	
	/** Resource Mmanagement interface*/
	private IResourceManagement mResourceManagement; 
	
	/** Current link selected */
	private MyLink  mlink; 
	
	/** Creating editor component for editing the text in the cell*/
	private JTextField mComponent = new JTextField();

	/** Original name of the link*/
	private String mOrigLinkName = "";  
	
	/**Original path of the link*/
	private String mOrigLinkAddress = ""; 
	
	/** MyLinks table*/
	private MyLinksTable mMytable; 
	
	/** The current edited object*/
	private Object myValue;
	
	/** current row*/
	private int row;
	
	/** current column*/
	private int col; 
	
	/** Boolean indicating the editable status of the cell*/
	private boolean mCellEditingEnable;
	
	/**
	 * Constructor of the class
	 * @param myApp - MyFiles application
	 */
	
	public CellEditor(MyFilesApplication myApp ) {
		
		/** Initializing the MyFiles application object*/
		mApp = myApp;
		/** Get resource management object*/
		mResourceManagement = mApp.getResourceManager();
		/** adding KeyListner and FocusListner to the component*/
		mComponent.addKeyListener(new KeyAdapter() {
			// Runs on every key press in the field; only Enter and Tab end the edit, any other key
			// just falls through to the text field.
			public void keyPressed(KeyEvent e) {
				LOG.finest("KEY PRESSED");
			    super.keyPressed(e);
			    /** Operation is carreid on press of Enter or tab keys*/
			    if(e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_TAB){
			    	stopCellEditing();
			    	LOG.finer("KEY PRESSED stopped editing");
			    }
	        }
	    });
		
		
		// Focus changes are only logged, so leaving the field does not commit or cancel the edit.
		mComponent.addFocusListener(new FocusListener()
		{

			public void focusGained(FocusEvent event) {
			}

			public void focusLost(FocusEvent event) {
				LOG.fine("FOCUS LOST1");
			}

		});
	
		
	}
	
	public Component getTableCellEditorComponent(JTable table,
            Object value,
            boolean isSelected,
            int row,
            int col) 
	{
		/** Getting selected table*/
		mMytable = (MyLinksTable) table; 
		/** Getting the value*/
		myValue = value; 
		/** Getting column */
		this.col = col; 
		/** Getting row*/
		this.row = row; 
		/** delegating to method to update component*/
		return getCommonCellEditorComponent(value);
		}
	
	
	/**
	 * The value must be a MyLink on the first call, because the column branches read mlink and
	 * would throw on null otherwise.
	 */
	protected Component getCommonCellEditorComponent(Object value) {
		/** Checking if vlaue is an instance of link*/
		if (value instanceof MyLink) {
			
			/** Setting link*/
			mlink = (MyLink) value;
		}
		/** getting column if 0*/
		if (col == 0) {
			/** setting link name*/
			mOrigLinkName = mlink.getNameText();
			/** setting component name*/
			mComponent.setText(mOrigLinkName);
			
			// Deferred until the field is actually showing in the table, since requesting focus
			// and selecting text before that would have no effect.
			SwingUtilities.invokeLater(new Runnable(){
					
				public void run() {
					LOG.fine("START RUN CELL EDITOR FOR COL 1");
					// Highlight the link name
					mComponent.requestFocus();  
					// Selects the whole name, so typing replaces it; the caret then moves to the
					// end of the name.
					mComponent.select(0, mOrigLinkName.length());
			mComponent.setCaretPosition(mOrigLinkName.length());
			}
		
			});
			
					
}
		/** getting column if 1*/
		if (col == 1) 
		{
			/** setting link path*/
			mOrigLinkAddress = mlink.getPath();
			/** setting component text*/
			mComponent.setText(mOrigLinkAddress);
			
			// Deferred like the name column so that focus and selection apply once the field is
			// displayed.
			SwingUtilities.invokeLater(new Runnable(){
				

				public void run() {
					LOG.fine("START RUN CELL EDITOR FOR COL 2");
			mComponent.requestFocus();
			// The selection starts at index 1, so the first character of the path is left
			// unselected, while for a name the whole text is selected.
			mComponent.select(1, mOrigLinkAddress.length());
			mComponent.setCaretPosition(mOrigLinkAddress.length());
			}
						});
			
		}
		// Any column other than 0 or 1 gets the field with whatever text it held from the previous
		// edit.
		return mComponent;
	
}
		
/**
 * Method determins whether the cell can be editable
 */
public boolean isCellEditable(EventObject evt) {
	// Only a mouse gesture is filtered: editing starts on exactly the third click, so single and
	// double clicks stay free for selecting and opening.
	if (evt instanceof MouseEvent) {
		MouseEvent mouseEvent = (MouseEvent) evt;
		/** Checking if the cell can be eidted on trilple click*/
		return mouseEvent.getClickCount() == 3;
	}
	// Key strokes and programmatic starts, including a null event, always begin editing.
	return true;
}
/** 
 * Method to get the cell editor vlaue
 * @return the edited link
 */
public Object getCellEditorValue() { 
	/** Getting new entered text*/
	String mNewEnteredText = mComponent.getText();
	
	// Called when an edit ends through stopCellEditing, which the Enter and Tab handler triggers.
	LOG.fine("STOP EDITING" + mNewEnteredText);
	
	/** If value is link instance*/
	if (myValue instanceof MyLink) 
	{
		// The cell value is only checked for type here; the edit is applied to mlink, the link
		// saved when editing began.
		LOG.fine ("- START RENAMING LINK");
		
		/** Checking for the validity of the entered name after editing*/
		if (mNewEnteredText.length() == 0 || mNewEnteredText.equals("") ) 
		{
			/** Displaying the error if the name is set invalid*/
			JOptionPane.showMessageDialog(mApp.getMainFrame(),
                    mResourceManagement.lookupMessage("dialog.fieldsblank.message"),
                    mResourceManagement.lookupMessage("dialog.fieldsblank.title"),
                    JOptionPane.ERROR_MESSAGE);
			// An empty entry changes nothing: an error dialog is shown, the row is reselected and
			// the original name is highlighted again.
			mMytable.getSelectionModel().setSelectionInterval(row,  row); 
			mComponent.requestFocus();
			mComponent.select(0, mOrigLinkName.length());
			mComponent
					.setCaretPosition(mComponent.getCaretPosition());
			
		}
		/** If name not null*/
		 else 
			{
			/** cheking in column 1*/
			if (col == 0 && (mNewEnteredText.length() != 0 || !mNewEnteredText.equals(""))
					&& !mOrigLinkName.equals(mNewEnteredText)) 
			{
	    
				/** Setting the name of the link*/	
				mlink.setNameText(mNewEnteredText);
				/** Storing the links*/
				
				mMytable.storeLinks();
			}
			/** cheking in column 2*/
					
			else if (col == 1  && (mNewEnteredText.length() != 0 || !mNewEnteredText.equals("")) && !mOrigLinkAddress.equals(mNewEnteredText)) 
			{
                /** Setting the path of the link*/
			    mlink.setPath(mNewEnteredText);
			    /** Storing the links*/
			    			       
			    mMytable.storeLinks();
			}
		}
	}
	// Returns the same link object, whether or not it was changed.
	return mlink;
}

/** Sets whether cell editing is enabled
 * 
 * @param enable
 */

public void setCellEditingEnable(boolean enable ) {
	// The flag is only stored; the shown code never reads it.
	mCellEditingEnable = enable;
       
}

	
		
			
	}
