/*
 * Provides a split button, with text and icon from the "action.myfiles.previewOptions" resources,
 * whose dropdown lists preview actions. init must be called after construction to fill the menu
 * from the action names and to attach the menu listener. Opening the menu moves focus to the
 * button's parent.
 */
package com.ti.et.myfilesws.previewpane.view;

import com.jidesoft.swing.JideSplitButton;
import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.myfilesws.actions.controller.file.OpenSelectedAction;
import com.ti.et.myfilesws.controller.MyFilesActionManager;
import com.ti.et.myfilesws.previewpane.GenericPreview;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class PreviewActionsButton extends JideSplitButton
{
    private static final long serialVersionUID = 5729937157728340206L;
    /**
     * Holds only the most recently created item; each item is also added to the button's menu.
     */
    private JMenuItem mOptionsMenuItem;
    private List<String> mActions;
    private MyFilesActionManager mActionManager;
    private GenericPreview mPreview;
    private IResourceManagement mResourceManagement;



    public PreviewActionsButton(List<String> actions, IResourceManagement resourceManagement, MyFilesActionManager actionManager, GenericPreview currentPreview)
    {
        super(resourceManagement.lookupMessage("action.myfiles.previewOptions.text"), resourceManagement.getImageIcon("action.myfiles.previewOptions.icon"));
        this.setToolTipText(resourceManagement.lookupMessage("action.myfiles.previewOptions.text"));
        mActions = actions;
        mActionManager = actionManager;
        mPreview = currentPreview;
        mResourceManagement = resourceManagement;
    }

    public void init()
    {
        populateActions();
        final MenuListener menuListener = new MenuAdapter(this);
        addMenuListener(menuListener);

        // Always drops down, so a click on either part of the button opens the menu.
        setAlwaysDropdown(true);
    }

    /**
     * Each name is resolved through the action manager. A name equal to "Separator", in any letter
     * case, adds a menu separator, and names with no registered action are skipped. A null list
     * leaves the menu empty.
     */
    private void populateActions()
    {
        if (mActions != null)
        {
            for (String actionName : mActions)
            {
                if (!actionName.equalsIgnoreCase("Separator") )
                {
                    MasterBaseAbstractAction action = mActionManager.getAction(actionName);
                    if (action != null)
                    {
                        mOptionsMenuItem = new JMenuItem(mActionManager.getAction(actionName));
                        // Open Selected in a PreviewLB preview gets the alternate
                        // "openSelected.text2" label and "desc2" tooltip.
                        if (action instanceof OpenSelectedAction && mPreview instanceof PreviewLB)
                        {
                            mOptionsMenuItem.setText(mResourceManagement.lookupMessage("action.myfiles.openSelected.text2"));
                            mOptionsMenuItem.setToolTipText(mResourceManagement.lookupMessage("action.myfiles.openSelected.desc2"));
                        }                    
                        add(mOptionsMenuItem);
                    }
                }
                else
                	addSeparator();
            }
        }
    }

    class MenuAdapter implements MenuListener
    {
        JideSplitButton menu = null;
        public MenuAdapter(JideSplitButton button)
        {
            menu = button;
        }

        public void menuCanceled(MenuEvent arg0)
        {
        }

        public void menuDeselected(MenuEvent arg0)
        {
        }

        /**
         * Requests focus for the button's parent when the menu opens.
         */
        public void menuSelected(MenuEvent arg0)
        {
            menu.getParent().requestFocusInWindow();
        }
    }
}
