package com.ti.et.phoenix.screenCapture.actions;

import com.ti.et.app.actions.view.ACAction;
import com.ti.et.phoenix.screenCapture.ScreenShotWindow;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

/*
 * Action class to display the next screen captured from the list.
 */
public class NextScreenAction extends ACAction
{
    protected static final String ACTIONID = "NextScreenCapture"; //$NON-NLS-1$
    protected ScreenShotWindow screenCaptureWnd;

    /**
     * Constructor a new NextScreenAction.
     *
     * @param sccWnd
     *            The screenCaptureWindow where this action will be used.
     */
    public NextScreenAction(IResourceManagement resourceMgr, ScreenShotWindow sccWnd)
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
            // What happens at the end of the list is decided by next(); this action does no bounds
            // check.
            screenCaptureWnd.next();
        }
    }
}
