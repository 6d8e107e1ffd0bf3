package com.ti.et.document.actions.controller.insert;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.controller.InsertInterface;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.publisher.view.DrawPanelPopupMenu;
import com.ti.et.phoenix.publisher.view.PagePanel;
import com.ti.et.phoenix.publisher.view.PublishViewPanel;
import com.ti.et.phoenix.utils.ImageUtils;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;

/**
 * Opens the image file dialog for the focused component, noting whether the insert came from the
 * publish view popup menu.
 */
public class InsertImageAction extends NspireAbstractAction {

    private static final long serialVersionUID = 4189905218202709711L;

    /**
     * Filled in during field setup, which Java runs after the superclass constructor, so mApp must
     * be set by then.
     */
    private IDocFocusManager mFocusManager = mApp.focusManager();
    private ImageUtils imageUtils;

    /**
     * Default constructor
     * 
     * @param p_app -
     *            the application
     * @param p_title -
     *            the resource key of action name
     */
    public InsertImageAction(final ADocumentApplication p_app, final String p_title) {
        super(p_app, p_title);
        imageUtils = new ImageUtils(p_app);
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        // if a Error dialog is displayed when user select an action, this action should be consumed.
        // i.e. the action should not be executed, by using the convenient method NspireModalManager.consumeAction() in
        // each action controller class when the action needs to be consumed,
        // and needs to dismiss other popup windows if it is handled (e.g. the tooltip when the menu is clicked ).
        if (NspireModalManager.consumeAction()) {
            return;
        }

        boolean isInsertFromPopUp = false;

        // check if this was from popup link or button
        if (PublishViewUtilities.isCurrentDocPublishView()) {
            final PublishViewPanel publishViewPanel = mWnd.getPublishViewPanel();
            final PagePanel pagePanel = publishViewPanel.getPagePanel();
            final DrawPanelPopupMenu popUpMenu = pagePanel.getReportPage().getDrawPanel().getDrawPanelPopUpMenu();

            // Only the publish view popup menu can mark the insert as coming from a popup;
            // everywhere else it stays false.
            if (popUpMenu.isInsertOriginator()) {
                isInsertFromPopUp = true;
            }
        }

        ApplWrapper.dismissPopupsInHandheld(mWnd.getExecContext().getId());
        imageUtils.showFileOpenDialog(mFocusManager.getCurrentFocusedComponent(), isInsertFromPopUp);
    }

    /**
     * A focused component that implements InsertInterface decides; otherwise the insert is enabled
     * only in publish view.
     */
    public boolean isInsertImageEnabled() {
        final JComponent comp = mFocusManager.getCurrentFocusedComponent();

        if (null != comp && comp instanceof InsertInterface) {
            return ((InsertInterface) comp).isInsertImageEnabled();
        }

        // just in case we didn't implement properly
        return PublishViewUtilities.isCurrentDocPublishView();
    }
}
