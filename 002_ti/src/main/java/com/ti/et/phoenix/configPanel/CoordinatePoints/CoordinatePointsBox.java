/*
 * Lays out an editable list of coordinate-point rows, each a CoordinatePointsComponent inside a
 * GroupedComponentAndButtons that carries the row's index. Rows can be inserted, deleted or have
 * one coordinate replaced. Inserts and deletes keep each stored index equal to its list position,
 * push the new index into the editors' key listeners, and rebuild the children and the TableLayout
 * row count. Row notifications are passed to the parent with this box as the source, while
 * currentIndex and currentType hold the row and coordinate that rows report as last changed.
 */
package com.ti.et.phoenix.configPanel.CoordinatePoints;

import com.ti.et.nspirews.panels.ConfigPanel;
import com.ti.et.phoenix.configPanel.EditableStructure;
import com.ti.et.phoenix.configPanel.view.GroupedComponentAndButtons;
import com.ti.et.phoenix.gui.CallbackInfo;
import com.ti.et.phoenix.gui.NotifiableComponent;
import com.ti.et.phoenix.gui.NotifiableInterface;
import com.ti.et.phoenix.gui.PhxPanel;
import com.ti.et.phoenix.twodeditor.J2DEditor;
import com.ti.et.phoenix.utils.TableLayout;

import java.awt.Container;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class CoordinatePointsBox extends JPanel implements NotifiableInterface,EditableStructure
{

	private static final long serialVersionUID = 7858510835715981483L;
	private final static Logger LOG = Logger.getLogger(CoordinatePointsBox.class.getSimpleName());
	private List<GroupedComponentAndButtons> components;
	/**
	 * Row count, kept equal to the TableLayout's rows and to the size of components.
	 */
	private int totalAnswers;
    private int currentIndex;
    private int currentType;
	private CallbackInfo callbackinfo;
	private TableLayout layout;
    private NotifiableInterface parent;
    /**
     * currentType uses TYPE_X for the x editor and TYPE_Y for the y editor.
     */
    public static final int TYPE_X=0,TYPE_Y=1;
    

	/**
	 * Builds one row per entry of items_x and reads items_y at the same positions, so items_y
	 * needs at least as many entries. If either array is null or items_x is empty, a single blank
	 * row is added instead; for example, an empty items_x makes a 0-row layout that the added row
	 * raises to 1.
	 */
	public CoordinatePointsBox(NotifiableInterface parent,String[] items_x,String[] items_y,int callbackData,int callback)
	{
        this.parent=parent;
        components = new ArrayList<GroupedComponentAndButtons>();
		callbackinfo = new CallbackInfo(callback, callbackData);
  
    	if (items_x!=null && items_y!=null){
    		totalAnswers=items_x.length;

        	layout = new TableLayout(totalAnswers,1,0,10);
        	if (totalAnswers>0)
        	for (int i=0;i<items_x.length;i++){       		

            	CoordinatePointsComponent editor=new CoordinatePointsComponent(this, items_x[i], items_y[i],true);            	
        		
        		GroupedComponentAndButtons item=new GroupedComponentAndButtons(editor, this,i);
        		components.add(i, item);
        		
        		add(item,""+i);
        		
        	}else
				addCoordinatePointsPanelItem("","",0);           		
    	}else{
    		layout = new TableLayout(1,1,0,10);
			addCoordinatePointsPanelItem("","",0);           		
    	}        

        setLayout(layout);
	}
	

	
	/**
	 * Inserts a row at list position index, which must be between 0 and the row count. Example:
	 * with rows 0, 1, 2 and index 1, the loop finds the row whose index is 1 and renumbers it and
	 * every later row to 2 and 3, and the new row takes index 1. With index equal to the row count
	 * nothing matches, so nothing is renumbered.
	 */
	public int addCoordinatePointsPanelItem(String x, String y,int index)
	{
		boolean updateIndex = false;
		
		for (GroupedComponentAndButtons element:components)
		{
			if (element.getIndex()==index)
			{
				updateIndex = true;
			}
			
			if (updateIndex == true)
			{
				element.setIndex(element.getIndex()+1);
				
				if (element.getEditor() instanceof CoordinatePointsComponent)
				{
					J2DEditor editorx = ((CoordinatePointsComponent)element.getEditor()).getEditorX().get2DEditor();
					J2DEditor editory = ((CoordinatePointsComponent)element.getEditor()).getEditorY().get2DEditor();
					
					
					// The editors' key listeners hold the row index as well, so they are refreshed
					// with the shifted value.
					for(KeyListener listener:editorx.getKeyListeners()) {
						if (listener != null && listener instanceof PhxPanel.TwoDEditorKeyListener) {
							((PhxPanel.TwoDEditorKeyListener) listener).refreshIndex(element.getIndex());
						}
					}
					
					for(KeyListener listener:editory.getKeyListeners()) {
						if (listener != null && listener instanceof PhxPanel.TwoDEditorKeyListener) {
							((PhxPanel.TwoDEditorKeyListener) listener).refreshIndex(element.getIndex());
						} 
					}					
				}
			}
		}
		
		int success = 1;
		totalAnswers++;
		layout.setRows(totalAnswers);
		

		CoordinatePointsComponent editor=new CoordinatePointsComponent(this, x, y,true);            	
		
		GroupedComponentAndButtons item=new GroupedComponentAndButtons(editor, this,index);
		
		components.add(index, item);
		
		// Children are re-added in list order, so the on-screen order follows the list after the
		// insert.
		removeAll();
		
		for (GroupedComponentAndButtons comp:components)
			add(comp);
		
		hackValidate();
		

		
		return success;
	}
	
	/**
	 * Invalidates this box, then validates and repaints the enclosing ConfigPanel. Outside a
	 * ConfigPanel only the invalidation happens.
	 */
	private void hackValidate(){
		invalidate();

		Container c = SwingUtilities.getAncestorOfClass(ConfigPanel.class, this);
		if(c != null){
			c.validate();
			c.repaint();
		}				
	}
	
	/**
	 * Removes the row at list position index. Example: with rows 0, 1, 2 and index 1, row 1 drops
	 * to 0 and is then destroyed, and row 2 becomes 1, so the remaining indices match their
	 * positions again. An index outside the list renumbers nothing and then fails in get.
	 */
	public int deleteCoordinatePointsPanelItem(int index)
	{
		int success = 1;
		boolean updateIndex = false;
		
		for (GroupedComponentAndButtons element:components)
		{			
			if (element.getIndex()==index)
			{
				updateIndex = true;
			}
			
			if (updateIndex == true)
			{
				element.setIndex(element.getIndex()-1);
				
				if (element.getEditor() instanceof CoordinatePointsComponent)
				{
					J2DEditor editorx = ((CoordinatePointsComponent)element.getEditor()).getEditorX().get2DEditor();
					J2DEditor editory = ((CoordinatePointsComponent)element.getEditor()).getEditorY().get2DEditor();

					for(KeyListener listener:editorx.getKeyListeners())
					{
						if (listener != null && listener instanceof PhxPanel.TwoDEditorKeyListener)
						{
							((PhxPanel.TwoDEditorKeyListener) listener).refreshIndex(element.getIndex());
						} 
					}
					
					for(KeyListener listener:editory.getKeyListeners())
					{
						if (listener != null && listener instanceof PhxPanel.TwoDEditorKeyListener)
						{
							((PhxPanel.TwoDEditorKeyListener) listener).refreshIndex(element.getIndex());
						} 
					}					
				}
			}
			
		}
		
		components.get(index).destroy();
		components.remove(index);
		
		removeAll();
		totalAnswers--;
		layout.setRows(totalAnswers);
		
		for (GroupedComponentAndButtons comp:components)
			add(comp);
		

		hackValidate();
		
		return success;
	}
	
	public int getCurrentIndex()
	{
		return currentIndex;
	}
	
	public void setCurrentIndex(int index)
	{
		currentIndex = index;
	}
	
	/**
	 * Replaces one coordinate of the row at list position index and relays out the panel; the row
	 * count does not change.
	 */
	public int changeCoordinatePointsPanelItem(String answer,int index,int type){
		int success = 1;

		GroupedComponentAndButtons item=components.get(index);
        item.setAnswer(answer,type);

		hackValidate();
		
		return success;
	}
	
	public CallbackInfo getCallbackInfo()
	{
		return callbackinfo;
		
	}

	/**
	 * Returns the backing list itself, so changes made through it skip the row count and layout
	 * updates.
	 */
	public List<GroupedComponentAndButtons> getItemsComponents()
	{
		return components;
	}

	public GroupedComponentAndButtons getItem(int index){
		return components.get(index);
	}

	public String getItemExpression(int index,int type){
		return components.get(index).getExpression(type);
	}

	public int getTotalRows()
	{
		return totalAnswers;
	}

	public NotifiableInterface getPhxParent(){
		return parent;
	}
	
	public void setCurrentType(int type)
	{
		currentType = type;
	}
	
	public int getCurrentType()
	{
		return currentType;
	}

	/**
	 * Forwards the same notification data, but with this box as the component, so the parent sees
	 * the box rather than the row.
	 */
	@Override
	public void notifyChange(final NotifiableComponent changedComponent) {

		final Object nd = changedComponent.getNotificationData();
		parent.notifyChange(new NotifiableComponent(){

			@Override
			public Object getNotificationData() {
				return nd;
			}
			@Override
			public JComponent getComponent() {
				return CoordinatePointsBox.this;
			}
			
		});
	}



	@Override
	public void destroy() {
		removeAll();
		if (components != null)
		{
			for(GroupedComponentAndButtons it:components)
			{
				if (it != null)
				{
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
