package com.ti.et.document.actions.controller.view;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.color.ColorPicker;
import com.ti.et.phoenix.document.view.TIDocumentDesktopViewer;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBoxMenuItem;

/**
 * Mouse listener for color menu items. Entering an item previews its color in the matching picker
 * and resets the cursors to the default arrow. The two static flags are shared by every instance
 * and are only ever set to true here.
 */
public class MouseOverComponent extends MouseAdapter
{
    /**
     * Set on any press and never cleared in this class.
     */
    public static boolean wasPressed = false; //flag that is set to true after a mouse pressed event
    public static boolean wasColorChanged = false; //flag that is set to true after a color was applied from a color menu item
    ColorPicker picker = null;

    @Override
    public void mousePressed(MouseEvent e) 
    {
        wasPressed = true;
    }

    @Override
    public void mouseEntered(MouseEvent e)
    {
        // The application is fetched on each event instead of being cached, so the current
        // document application is always the one used.
        IDocumentApplication mApp = Application.getINSTANCE().getDocumentApp();
        IDocFocusManager mFocusManager = mApp.focusManager();
        
        // the document controller may not be assigned yet, so check it for null
        if (mFocusManager.getCurrentDocController() != null)
        {
            // apply the color picker preview
            applyColorInPreview(e);
            
            // The cursor is reset only when a document controller exists. With none, mouse entry
            // has no effect at all.
            TIDocumentDesktopViewer windowCardViewer = mFocusManager.getCurrentDocController().getCardViewer();
            windowCardViewer.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));  // center window view
            
            // Only the Nspire application has an emulator window whose viewer also needs its
            // cursor reset.
            if(mApp instanceof NspireApplication)
            {
                TIDocumentDesktopViewer windowEmulator = ((NspireApplication)mApp).getEmulatorWindow().getCardViewer();
                windowEmulator.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));    // emulator view
             }
        }
    }
    
    /**
     * Apply preview update on mouse enter
     * @param e The MouseEvent
     */
    public void applyColorInPreview(MouseEvent e)
    {
        IDocumentApplication docApp = Application.getINSTANCE().getDocumentApp();

        // Sources other than check box menu items, and applications other than Nspire, are
        // ignored.
        if((e.getSource() instanceof JCheckBoxMenuItem) && (docApp instanceof NspireApplication))
        {
            NspireApplication mApp = (NspireApplication)docApp;
            // Reset on every call so a picker left from an earlier item can never be applied to
            // this one.
            picker = null;

            //get the string (which includes the color) of the menu item that fired the event
            String colorAction = ((JCheckBoxMenuItem)e.getSource()).getActionCommand();

            //get only the name of the color(i.e. blue), and discard the rest
            String colorToApply = colorAction.substring(colorAction.lastIndexOf(".") + 1, colorAction.length());

            //check if the menu item that fired the event is in the fill, line or text menu
            if( ((JCheckBoxMenuItem)e.getSource()).getAction().equals(mApp.getActionManager().getAction("action.color.fill." + colorToApply)) )
            {
                // Each branch compares the item's action with the action registered as
                // "action.color.<menu>.<color>". For an action command ending in ".blue", the fill
                // branch looks up "action.color.fill.blue".
                picker = mApp.colorPickerManager().getColorPickerFillInstance();
            }
            else if( ((JCheckBoxMenuItem)e.getSource()).getAction().equals(mApp.getActionManager().getAction("action.color.line." + colorToApply)) )
            {
                picker = mApp.colorPickerManager().getColorPickerLineInstance();
            }
            else if( ((JCheckBoxMenuItem)e.getSource()).getAction().equals(mApp.getActionManager().getAction("action.color.text." + colorToApply)) )
            {
                picker = mApp.colorPickerManager().getColorPickerTextInstance();
            }

            // A command with no dot gives lastIndexOf of -1, so the whole command is used as the
            // color name. It then usually matches no registered action and nothing is applied.
            if(picker != null) // must be not null, otherwise this is not a color menu action
            {
                picker.applyColorFromMenu(colorToApply);
                wasColorChanged = true;
            }
        }
    }
}
