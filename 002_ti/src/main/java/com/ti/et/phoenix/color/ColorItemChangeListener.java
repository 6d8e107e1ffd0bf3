/*
 * Previews colors from checkbox menu item change events, using the last item's action command as
 * the only state kept between events: a new item's event applies its color in the preview, and a
 * repeated event from the same item reverts it.
 */
package com.ti.et.phoenix.color;

import com.ti.et.nspirews.NspireApplication;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ColorItemChangeListener implements ChangeListener {

    /**
     * Command of the item that last applied a preview; reset to empty after a revert, so an item
     * whose own command is empty always takes the revert path.
     */
    private String actionCommand = "";
    private ColorPreview colorPreview;

    
    public ColorItemChangeListener(NspireApplication app) {
        this.colorPreview = new ColorPreview(app);
    }
    
    @Override
    public void stateChanged(ChangeEvent evt) {
        
        if(evt.getSource() instanceof JCheckBoxMenuItem) {
            JCheckBoxMenuItem item = (JCheckBoxMenuItem) evt.getSource();
            
            // Two events in a row from item A apply and then revert; an event from item B in
            // between records B and applies again.
            if(getActionCommand().equals(item.getActionCommand())) {
                setActionCommand("");
                this.colorPreview.revertColorPreviewFromESCKey(evt);
            } 
            else {
                setActionCommand(item.getActionCommand());
                this.colorPreview.applyColorInPreview(evt);
            }
        }
    }

    private void setActionCommand(String command){
        this.actionCommand = command;
    }
    
    private String getActionCommand() {
        return this.actionCommand;
    }
}
