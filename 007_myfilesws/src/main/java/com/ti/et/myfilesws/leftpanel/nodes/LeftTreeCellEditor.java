/*
 * Handles in-place renaming of handheld nodes in the left tree. Only a handheld current node can
 * be edited, and a mouse event never starts editing. When the editor opens, its text field is
 * focused and its text selected on the event thread, and the node and original text are recorded.
 * A focus listener and an Escape key listener are attached once. On stop, the typed name, or the
 * original text after Escape, becomes the node's label unless it holds characters a device
 * rejects, in which case a warning is shown and the device's default name is restored.
 */
package com.ti.et.myfilesws.leftpanel.nodes;

import com.ti.et.fileManagement.implementation.NspireDevice;
import com.ti.et.myfilesws.leftpanel.LeftViewer;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellEditor;

public class LeftTreeCellEditor extends DefaultTreeCellEditor{
  
	private LeftTreeNode mNode;
	private LeftViewer mLeftViewer;
	LeftTreeNode renamingNode;
	FocusListener focusListener;
	KeyAdapter keyAdapter;
	private boolean isRenamingActive=false;
	private boolean cancelRenaming=false;
	private String originalString = "";
	/**
	 * Matches any text containing at least one of ? / \ * | : < > anywhere in the string.
	 */
	private static final String INVALID_CHARS_ON_DEVICE_REGEX = ".*[\\?\\/\\\\\\*\\|:<>]+.*";
	
	public LeftTreeCellEditor(LeftViewer leftViewer, final DefaultTreeCellRenderer renderer) {
		super(leftViewer.getLeftTree(), renderer);
		mLeftViewer = leftViewer;
		addCellEditorListener(new CellEditorListener(){
		// Escape also sets cancelRenaming before stopping, so this branch only applies to cancels
		// from other sources. It puts the editor's current value into the node's label.
		public void editingCanceled(ChangeEvent evt)
		{
			if(!cancelRenaming)
			{
				String value ="";
				if(evt.getSource() instanceof TreeCellEditor)
					value=(String)((TreeCellEditor)evt.getSource()).getCellEditorValue();
				renamingNode.setUserObject(value);
				DefaultTreeModel tm = (DefaultTreeModel) mLeftViewer.getLeftTree().getModel();
				tm.nodeChanged(renamingNode);
			}
		}
		
		// After Escape the original text is applied, so the node's label does not change.
		// Otherwise the text typed in the editor is used.
		public void editingStopped(ChangeEvent evt)
		{
			String value="";
			if(!cancelRenaming)
			{		
				if(evt.getSource() instanceof TreeCellEditor)
					value=(String)((TreeCellEditor)evt.getSource()).getCellEditorValue();
			}
			else
			{
				value=originalString;
			}
			
			// renamingNode is set only in the invokeLater task that opens the editor. The node's
			// device must be an NspireDevice.
			NspireDevice device = (NspireDevice)renamingNode.getIDevice();
			
			// Bad characters are rejected only while the device responds. For a non-responsive
			// device the typed text is applied unchanged.
			if(value.matches(INVALID_CHARS_ON_DEVICE_REGEX) && !device.isNonResponsive())
			{
				String error = mLeftViewer.getResourceManagement().lookupMessage("Error.RenameHHBadChars");
				JOptionPane.showMessageDialog(null, error, 
						mLeftViewer.getResourceManagement().lookupMessage("Error.RenameHHBadCharsTitle"),
						JOptionPane.WARNING_MESSAGE);
				renamingNode.setUserObject(device.getDeviceNickname().equals("") ? device.toString() : device.getDeviceNickname());
				// This second call overwrites the first, so after the warning the label always
				// ends as device.toString().
				renamingNode.setUserObject(device.toString());
			}
			else
			{
				renamingNode.setUserObject(value);
			}
			DefaultTreeModel tm = (DefaultTreeModel) mLeftViewer.getLeftTree().getModel();
			tm.nodeChanged(renamingNode);
		}
		});
	}
	
	@Override
	public boolean isCellEditable(EventObject event) {
		boolean value = true;
		// Editing can only start from non-mouse triggers such as a key or a programmatic start.
		if(event instanceof MouseEvent) {
			return false;
		}
		
		if (!super.isCellEditable(event))
		{
			value = false;
		}

		// Quote, from JavaSE API:
	    /* public boolean isCellEditable(EventObject event)
	     * Asks the editor if it can start editing using anEvent.
	     * anEvent is in the invoking component coordinate system.
	     * The editor can not start editing if the gesture, with respect to the invoking source is not accepted.
	     */
		mNode = mLeftViewer.getCurrentNode();
		// Editing is refused when the viewer's current node is not a handheld, even if the base
		// check passed. With no current node, the base result stands.
		if(mNode != null && mNode.getType()!= ISelectable.TYPE_IDEVICE)  {
			//mNode type is not a handheld
			value = false;
		}
		return value;
	}
	
	@Override
	public Component getTreeCellEditorComponent(JTree tree, final Object value,
                         boolean isSelected,
                         boolean expanded,
                         boolean leaf, int row)
	{
		// Reaches the wrapped editor's JTextField directly so that focus, selection and listeners
		// can be set on it.
		final JTextField defaultTextField = (JTextField)realEditor.getTreeCellEditorComponent(tree, value, isSelected, expanded, leaf, row);
		// Deferred to the event thread so that it runs after the editor component is installed.
		// Only then can requestFocus and the select-all take effect.
		SwingUtilities.invokeLater(new Runnable(){
	    	public void run(){
	    		defaultTextField.requestFocus();
	    		defaultTextField.select(0,defaultTextField.getText().length()); 
	    		renamingNode = (LeftTreeNode)(value); 
	    		isRenamingActive=true;
    			cancelRenaming=false;
    			originalString = defaultTextField.getText();
	    	}
	    });
		
		// The same text field is reused for every edit, so both listeners are created and attached
		// only on the first call.
		if(focusListener==null && keyAdapter ==null)
		{
			focusListener = new FocusListener(){
	            public void focusGained(FocusEvent evt){
	            }
	            // Ignores the first focus loss after editing opens, then clears the flag. A later
	            // focus loss commits the edit through stopCellEditing.
	            public void focusLost(FocusEvent evt){
	            	if(!isRenamingActive)
	            		stopCellEditing();
	            	isRenamingActive=false;
	            }
			};
			keyAdapter = new KeyAdapter() {
				public void keyPressed(KeyEvent evt) {
					super.keyPressed(evt);
		            // Escape commits through stopCellEditing with cancelRenaming set, so
		            // editingStopped restores the original text.
		            if (evt.getKeyCode()==KeyEvent.VK_ESCAPE) {
		            	cancelRenaming=true;
		                stopCellEditing();
		            }
		        }
			};
			defaultTextField.addFocusListener(focusListener);
			defaultTextField.addKeyListener(keyAdapter);
		}

		return super.getTreeCellEditorComponent(tree, value, isSelected, expanded, leaf, row);
	}

	@Override
	protected void determineOffset(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row) {
		// Reserves space for the handheld icon beside the text field. For other node types the
		// inherited editingIcon, if any, is used.
		LeftTreeNode node = (LeftTreeNode)value;
		// set the handheld icon for device nodes
		if (node.getType() == ISelectable.TYPE_IDEVICE) {
	    	editingIcon = mLeftViewer.getResourceManagement().createImageIcon("myHandheld16.png");
	    }
	  

		if (editingIcon != null) {
			offset = renderer.getIconTextGap() + editingIcon.getIconWidth();
		} else {
			offset = renderer.getIconTextGap();
		}
	}
}
