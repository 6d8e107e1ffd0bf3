package com.ti.et.phoenix.screenCapture.actions;

import com.ti.et.app.actions.view.ACAction;
import com.ti.et.phoenix.screenCapture.ScreenShotWindow;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

/**
 * Action capable to display the previous screen message in the history list.
 *
 */
public class PreviousScreenAction extends ACAction
{
    protected static final String ACTIONID = "PrevScreenCapture"; //$NON-NLS-1$
    protected ScreenShotWindow screenCaptureWnd;

    /**
     * Constructor a PrevScreenAction
     *
     * @param sccWnd
     *            The screenCaptureWindow where this action will be used.
     */
    public PreviousScreenAction(IResourceManagement resourceMgr, ScreenShotWindow sccWnd)
    {
        // The constructor reads sccWnd.mMainFrame, so passing a null window throws before the
        // action exists.
        super(resourceMgr, ACTIONID, sccWnd.mMainFrame);
        screenCaptureWnd = sccWnd;
    }

    /*
     * (non-Javadoc)
     *
     * @ see
     * com.ti.et.app.actions.view.ACAction#action(java.awt.event.ActionEvent)
     */
    @Override
    public void action(ActionEvent e)
    {
        if (screenCaptureWnd != null)
        {
            // What happens at the start of the list is decided by prev(); this action does no
            // bounds check.
            screenCaptureWnd.prev();
        }
    }
}
