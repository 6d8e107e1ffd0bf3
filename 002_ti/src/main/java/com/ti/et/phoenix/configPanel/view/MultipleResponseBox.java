/*
 * Shows a vertical list of editable answer rows, each a 2D expression editor with plus and minus
 * buttons, and keeps each row's index and the table row count in step as rows are added or
 * removed. The components list is kept ordered by index, and both the add and delete methods
 * depend on that order when they shift indices. Changes reported by the 2D editors come in through
 * notifyChange, which records the reporting row as current and passes the event up to the parent
 * panel. After destroy the fields are null, so the box should not be used again.
 */
package com.ti.et.phoenix.configPanel.view;

import com.ti.et.nspirews.panels.ConfigPanel;
import com.ti.et.phoenix.configPanel.EditableStructure;
import com.ti.et.phoenix.gui.CallbackInfo;
import com.ti.et.phoenix.gui.NotifiableComponent;
import com.ti.et.phoenix.gui.NotifiableInterface;
import com.ti.et.phoenix.gui.PhxPanel;
import com.ti.et.phoenix.gui.PhxUI;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.twodeditor.J2DEditor;
import com.ti.et.phoenix.twodeditor.Scrollable2DEditor;
import com.ti.et.phoenix.utils.TableLayout;

import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class MultipleResponseBox extends JPanel implements NotifiableInterface, EditableStructure {
	private static final long serialVersionUID = 5435228615416192146L;
  private static final Logger LOG = Logger.getLogger(MultipleResponseBox.class.getSimpleName());
	
  /**
   * Rows in display order; each row's stored index is expected to equal its position here.
   */
  private List<GroupedComponentAndButtons> components;
  
  /**
   * Row count given to the TableLayout; each add or delete changes it by one alongside the
   * components list.
   */
  private int totalAnswers;
	/**
	 * Index of the row whose editor last sent a notification other than lost focus.
	 */
	private int currentIndex;
	
	private CallbackInfo callbackinfo;
	private TableLayout layout;
	
	private NotifiableInterface parent;
	
	/**
	 * Prefix given to rows created later; may be null, in which case rows have no label.
	 */
	private String prefixLabel;
	
	
	public MultipleResponseBox(NotifiableInterface parent, String[] items, int callbackData, int callback) {
	  this(null, parent, items, callbackData, callback);
	}
	public MultipleResponseBox(String prefixLabelStr, NotifiableInterface parent, String[] items, int callbackData, int callback) {
	  this.parent = parent;
	  prefixLabel = prefixLabelStr;
		components = new ArrayList<GroupedComponentAndButtons>();		
		callbackinfo = new CallbackInfo( callback, callbackData );
		
		if( items == null ) {
			// The layout is built before the first row is added because addMultipleResponseBoxItem
			// calls layout.setRows, which raises the count from 0 to 1.
			layout = new TableLayout( 1, 1, 0, 10 );
			addMultipleResponseBoxItem(prefixLabel, "", 0 );
		}
		else {
			totalAnswers = items.length;
			layout = new TableLayout( totalAnswers, 1, 0, 10 );
			
			// An empty array falls through to the else branch, so the box always starts with at
			// least one blank row.
			if( totalAnswers > 0 ) {
				for( int i=0; i<items.length; i++ ) {
				    Scrollable2DEditor editor = new Scrollable2DEditor(false, ApplWrapper.getCurrentExecutionContextN(), false, false, false);
				    editor.get2DEditor().setExpression(items[i]);
				    editor.get2DEditor().setNotifiableParent((NotifiableInterface)this);
					GroupedComponentAndButtons item = new GroupedComponentAndButtons(prefixLabel, editor, this, i);
					components.add(i, item);
					add(item, i+"");
				}
			}
			else
				addMultipleResponseBoxItem( prefixLabel, "", 0 );
		}
		
                setLayout( layout );
	}
	
	public int addMultipleResponseBoxItem(String answer, int index) {
	    return addMultipleResponseBoxItem(prefixLabel, answer, index);
	}
	
	/**
	 * Inserts a blank or preset row at position index, where index must be from 0 to the current
	 * size or components.add throws. Always returns 1.
	 */
	public int addMultipleResponseBoxItem(String prefix, String answer, int index) {
		int success = 1;
		
		boolean updateIndex = false;
		// Because the list is ordered, once the row holding index is found, it and every row after
		// it move up by one. For rows 0,1,2 and index 1, they become 0,2,3. Appending at index 3
		// matches nothing and shifts nothing.
		for (GroupedComponentAndButtons element : components) {
			if (element.getIndex() == index)
				updateIndex = true;
			
			if (updateIndex) {
				element.setIndex(element.getIndex()+1);
				
				// Atualiza a referencia aos editores escutadores de tecla presas no 
				// painel de configuracao
				if (element.getEditor() instanceof Scrollable2DEditor) {
				    J2DEditor editor = ((Scrollable2DEditor)element.getEditor()).get2DEditor();
				    // Key listeners attached by PhxPanel keep their own copy of the row index, so
				    // they must be told the new value or key events would refer to the wrong row.
				    for (KeyListener listener : editor.getKeyListeners()) {
				        if (listener != null)
				            if (listener instanceof PhxPanel.TwoDEditorKeyListener)
				                ((PhxPanel.TwoDEditorKeyListener)listener).refreshIndex(element.getIndex());
				    }
				}
			}
		}
		
		totalAnswers++;
		layout.setRows( totalAnswers );
		
		Scrollable2DEditor editor = new Scrollable2DEditor(false, ApplWrapper.getCurrentExecutionContextN(), false, false, false);
		editor.get2DEditor().setExpression(answer);
		editor.get2DEditor().setNotifiableParent((NotifiableInterface)this);
                GroupedComponentAndButtons item = new GroupedComponentAndButtons(prefix, editor, this, index);
		components.add(index, item);
		
		// All children are removed and re-added so the on-screen order follows the list order,
		// including the newly inserted row.
		removeAll();
		
		for (GroupedComponentAndButtons comp : components) {
			add(comp);
		}

		ValidateConfigPanel();
		
		return success;
	}
	
	private void ValidateConfigPanel(){
		invalidate();
		ConfigPanel.ConfigPanelValidate(this);
	}
	
	/**
	 * Removes the row at position index and shifts the rows after it down by one. The list
	 * position still equals the old index when get(index) runs, because the loop only changes
	 * stored indices. For rows 0,1,2 and index 1, the stored indices become 0,0,1 and position 1
	 * is then removed, leaving 0,1.
	 */
	public int deleteMultipleResponseBoxItem(int index) {
		int success = 1;
		
		boolean updateIndex = false;
		for (GroupedComponentAndButtons element : components) {
			if (element.getIndex() == index)
				updateIndex = true;
			
			if (updateIndex) {
				element.setIndex(element.getIndex()-1);
				
				// Atualiza a referencia aos editores escutadores de tecla presas no 
                                // painel de configuracao
				if (element.getEditor() instanceof Scrollable2DEditor) {
                                    J2DEditor editor = ((Scrollable2DEditor)element.getEditor()).get2DEditor();
                                    for (KeyListener listener : editor.getKeyListeners()) {
                                        if (listener != null)
                                            if (listener instanceof PhxPanel.TwoDEditorKeyListener)
                                                ((PhxPanel.TwoDEditorKeyListener)listener).refreshIndex(element.getIndex());
                                    }
                                }
			}
		}
		
		// The row's editor is destroyed before the row leaves the list, so its resources are
		// released.
		components.get(index).destroy();
		components.remove(index);

		removeAll();
		
		totalAnswers--;
		layout.setRows(totalAnswers);
		
		for (GroupedComponentAndButtons comp : components)
			add(comp);
		
		ValidateConfigPanel();
		
		return success;
	}
	
	/**
	 * Return the index of the modified component
	 */
	public int getCurrentIndex() {
		return currentIndex;
	}
	
	/**
	 * Set the index of the modified component
	 */
	public void setCurrentIndex(int index) {
		currentIndex = index;
	}
	
	public int changeMultipleResponseBoxItem(String answer, int index) {
		int success = 1;
		
		// Throws if index is outside the list; only editors of the Scrollable2DEditor type take
		// the new answer.
		GroupedComponentAndButtons item = components.get(index);
		item.setAnswer(answer);
		
		ValidateConfigPanel();
		
		return success;
	}
	
	public CallbackInfo getCallbackInfo() {
		return callbackinfo;		
	}
	
	public List<GroupedComponentAndButtons> getItemsComponents() {
		return components;
	}
	
	public GroupedComponentAndButtons getItem(int index) {
		return components.get(index);
	}
	
	public String getItemExpression(int index) {
		return components.get(index).getExpression();		
	}
	
	public int getTotalRows() {
		return totalAnswers;
	}
	
	public NotifiableInterface getNotifiableParent() {
	    return parent;
	}
	
	@Override
	public void notifyChange(final NotifiableComponent changedComponent) {
	    final Object nd = changedComponent.getNotificationData();
	    
	    // Lost-focus events still reach the parent, but they leave the current index unchanged.
	    boolean updateIndex = true;
	    
	    // Para o evento DMELT_LOST_FOCUS nao realiza a atualizacao do indice corrente
	    if (nd instanceof Integer) {
	        int value = (Integer)nd;
	        if (value == PhxUI.DMELT_LOST_FOCUS)
	            updateIndex = false;
	    }
	    
	    // Guarda como indice corrente o item cujo editor 2D gerou a notificacao
	    if (updateIndex && changedComponent.getComponent() instanceof J2DEditor) {
	        for (GroupedComponentAndButtons element : components) {
	            if (element.getEditor() instanceof Scrollable2DEditor) {
	                // Matches by object identity against each row's inner J2DEditor; if no row
	                // matches, currentIndex keeps its old value.
	                if (((Scrollable2DEditor)element.getEditor()).get2DEditor() == (J2DEditor)changedComponent.getComponent()){
	                    setCurrentIndex(element.getIndex());
	            }
	        }
	    }
	    }
		
		/* Repassa a notificacao ao painel pai */
		parent.notifyChange(
			new NotifiableComponent() {
				
				@Override
				public Object getNotificationData() {
					return nd;
				}
				
				@Override
				public JComponent getComponent() {
					// The parent sees the event as coming from this box, not from the inner
					// editor, while the notification data is passed on unchanged.
					return (JComponent)MultipleResponseBox.this;
				}
			}
		);
	}
	
    
	/**
	 * Rows built without a prefix have no label, so changePrefixLabel leaves them as they are; the
	 * new text is also stored for rows added later.
	 */
	public void changeMultipleResponseBoxPrefixLabel(String newLabel){
	    prefixLabel = newLabel;
	    for (GroupedComponentAndButtons item : components) {	      
	      item.changePrefixLabel(newLabel);
	    }
            validate();
	  }
   @Override
      public void destroy() {
       // Children are detached first, and then each row destroys its own editor.
       removeAll();
       if(components != null){
             for (GroupedComponentAndButtons it : components){
                if(it!=null){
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
