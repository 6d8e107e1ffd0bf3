/*
 * Wraps a SendToClassAction for the web preview, copying its name, icon, descriptions, command
 * key, accelerator and mnemonic so it looks the same wherever it is shown. It listens to the
 * preview table's selection model and, once a selection change settles, recomputes its enabled
 * state by converting the preview selection to IFile objects and asking the wrapped action's
 * shouldEnable4Selection. Performing it passes the same converted selection to send2Class, so the
 * decision logic stays in the wrapped action.
 */
package com.ti.et.myfilesws.previewpane.web;

import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.myfilesws.actions.controller.file.SendToClassAction;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class Send2ClassFromWebPreview extends AbstractAction implements ListSelectionListener {

    private static final long serialVersionUID = 1L;

    // the original send2class action
    private SendToClassAction sendToClassAction = null;

    // the preview panel
    private WebPreview webPreview = null;

    
    /**
     * Constructor
     * 
     * @param sendToClassAction the original send to class action
     * @param webPreview the web preview
     */
    public Send2ClassFromWebPreview(
            SendToClassAction sendToClassAction, 
            WebPreview webPreview ) {
        // The casts require the wrapped action's NAME to be a String and its SMALL_ICON an Icon,
        // or construction throws ClassCastException.
        super(
            (String) sendToClassAction.getValue(AbstractAction.NAME),
            (Icon) sendToClassAction.getValue(AbstractAction.SMALL_ICON) );
        
        putValue(AbstractAction.SHORT_DESCRIPTION, sendToClassAction.getValue(
                AbstractAction.SHORT_DESCRIPTION));
        putValue(AbstractAction.LONG_DESCRIPTION, sendToClassAction.getValue(
                AbstractAction.LONG_DESCRIPTION));
        putValue(AbstractAction.ACTION_COMMAND_KEY, sendToClassAction.getValue(
                AbstractAction.ACTION_COMMAND_KEY));
        putValue(AbstractAction.ACCELERATOR_KEY, sendToClassAction.getValue(
                AbstractAction.ACCELERATOR_KEY));
        putValue(AbstractAction.MNEMONIC_KEY, sendToClassAction.getValue(
    	        AbstractAction.MNEMONIC_KEY));                
        
        this.sendToClassAction = sendToClassAction;
        this.webPreview = webPreview;
        
        // The listener is registered only when the table exists; without a table the enabled state
        // changes only when updateEnabledState is called directly.
        if (null != webPreview.getPreviewItemsTable()) {
        	
        	webPreview.getPreviewItemsTable().getSelectionModel().addListSelectionListener(this);        	
        }
    }

    
    public void updateEnabledState() {

        // toIFiles returns null for an empty or mixed selection, and that null is handed to the
        // wrapped action, which decides the result.
        boolean shouldEnable = this.shouldEnable4Selection(
                toIFiles(webPreview.getSelection()));

        this.setEnabled(shouldEnable);
    }


    /**
     * Checks if this action should be enabled for the given selection.
     * 
     * @param ifileSelection
     * @return
     */
    public boolean shouldEnable4Selection( IFile[] ifileSelection ) {

        return this.sendToClassAction.shouldEnable4Selection(ifileSelection);
    }

    
    /**
     * Executes the send to class action.
     */
    public void actionPerformed( ActionEvent e ) {
        // Sends the current selection as converted by toIFiles, which may be null.
        this.sendToClassAction.send2Class(toIFiles(this.webPreview.getSelection()));
    }
    
    /*
     * Converts the selection to files; null if any element is not an IFile
     * or the selection is empty.
     */
    protected IFile[] toIFiles(Object[] objects) {
        // objects must not be null. Example: two IFile objects give an array of two; an IFile
        // followed by a String gives null; an empty array gives null.
        IFile[] ifiles = null;
        
        if (objects.length > 0) {
            boolean shouldContinue = true;
            
            ifiles = new IFile[objects.length];
            
            for (int i = 0; i < objects.length; i++) {
                Object obj = objects[i];
                
                if ( !(obj instanceof IFile) ){
                    shouldContinue = false;
                    break;
                }
                else{
                    ifiles[i] = (IFile) obj;
                }
            }
            
            if (!shouldContinue){
                ifiles = null;
            }
                        
            return ifiles;
        }
        
        return ifiles;
    }
    
    
    public void valueChanged( ListSelectionEvent e ) {

        // Events sent while the selection is still adjusting are skipped, so the state is
        // recomputed once per finished change.
        if (!e.getValueIsAdjusting()) {
            
            this.updateEnabledState();
        }
    }
}
