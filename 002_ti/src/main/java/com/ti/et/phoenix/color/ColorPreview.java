/*
 * Turns hovering over color menu items into previews on the native side. The color name is the
 * part of the item's action command after its last dot. The item's Action is compared with the
 * action manager's fill, line and text actions for that name to pick one of the three shared
 * pickers. applyColorInPreview sends a preview, and both revert methods send a cancel with the
 * menu bar's active color.
 */
package com.ti.et.phoenix.color;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.view.NspireMenuBar;

import java.util.EventObject;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.event.ChangeEvent;

public class ColorPreview {

    /**
     * Color picker.
     */
    private ColorPicker picker = null;

    /**
     * Application reference.
     */
    private NspireApplication mApp;

    /**
     * Constructor.
     * 
     * @param app
     */
    public ColorPreview(NspireApplication app) {
        mApp = app;
    }

    /**
     * Apply color preview.
     * 
     * @param e
     */
    public void applyColorInPreview(EventObject e) {

        // Events from any other source are ignored.
        if (e.getSource() instanceof JCheckBoxMenuItem) {

            String colorAction =
                    ((JCheckBoxMenuItem) e.getSource()).getActionCommand();
            // For example, action.color.fill.Navy gives Navy, and a command with no dot is used
            // whole.
            String colorToApply =
                    colorAction.substring(colorAction.lastIndexOf(".") + 1,
                            colorAction.length());

            // Get color picker instance.
            createColorPicker(e, colorToApply);

            // picker stays null until an item matches one of the kinds. After that, an item that
            // matches no kind leaves the previous picker in place.
            if (picker != null) {
                picker.applyColorFromMenu(colorToApply);
            }
        }

    }

    /**
     * Revert color preview.
     * 
     * @param e
     */
    public void revertColorPreview(EventObject e) {
        NspireMenuBar menuBar =
                (NspireMenuBar) mApp.getPerspective().getMenuBar();

        String activeColor = menuBar.getActiveColor();

        // Does nothing without a focused document, or when no picker has been chosen yet. It
        // reuses the picker set by the last lookup instead of looking one up from this event.
        if (mApp.focusManager().getCurrentDocController() != null) {
            if (e.getSource() instanceof JCheckBoxMenuItem && picker != null) {
                picker.revertColorFromMenu(activeColor);
            }
        }
    }

    /**
     * Only a ChangeEvent from a menu item counts. Unlike revertColorPreview, this looks up the
     * picker from the item itself before cancelling.
     */
    public void revertColorPreviewFromESCKey(EventObject e) {
        if (e instanceof ChangeEvent) {
            if (e.getSource() instanceof JCheckBoxMenuItem) {
                String colorAction =
                        ((JCheckBoxMenuItem) e.getSource()).getActionCommand();
                String colorToApply =
                        colorAction.substring(colorAction.lastIndexOf(".") + 1,
                                colorAction.length());

                // Get color picker instance.
                createColorPicker(e, colorToApply);

                if (picker != null) {
                    picker.revertColorFromMenu(((NspireMenuBar) mApp
                            .getPerspective().getMenuBar()).getActiveColor());
                }
            }
        }
    }

    private void createColorPicker(EventObject e, String colorToApply) {
        // Checks fill, then line, then text, with equals on the item's Action, which therefore
        // must not be null.
        if (((JCheckBoxMenuItem) e.getSource()).getAction()
                .equals(mApp.getActionManager().getAction(
                        "action.color." + ColorPicker.colorItems[0] + "."
                                + colorToApply))) {
            picker =
                    mApp.colorPickerManager().getColorPickerFillInstance();
        } else if (((JCheckBoxMenuItem) e.getSource()).getAction().equals(
                mApp.getActionManager().getAction(
                        "action.color." + ColorPicker.colorItems[1] + "."
                                + colorToApply))) {
            picker =
                    mApp.colorPickerManager().getColorPickerLineInstance();
        } else if (((JCheckBoxMenuItem) e.getSource()).getAction().equals(
                mApp.getActionManager().getAction(
                        "action.color." + ColorPicker.colorItems[2] + "."
                                + colorToApply))) {
            picker =
                    mApp.colorPickerManager().getColorPickerTextInstance();
        }
    }
}
