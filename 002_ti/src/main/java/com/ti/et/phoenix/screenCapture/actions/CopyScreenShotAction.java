/*
 * Binds a copy command to a screen capture window: each time the action fires, it calls that
 * window's CopyToClipboard method, and it does nothing if the window field is null.
 */
package com.ti.et.phoenix.screenCapture.actions;

import com.ti.et.app.actions.view.ACAction;
import com.ti.et.phoenix.screenCapture.ScreenShotWindow;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

public class CopyScreenShotAction extends ACAction
{
    private static final long serialVersionUID = -4036295952740466288L;
    protected static final String ACTIONID = "CopyScreenShot"; //$NON-NLS-1$
    protected ScreenShotWindow screenCaptureWnd;

    /**
     * Constructor
     * @param sccWnd
     */
    public CopyScreenShotAction(IResourceManagement resourceMgr, ScreenShotWindow sccWnd)
    {
        // sccWnd.mMainFrame is read here, before the field is assigned, so passing a null window
        // throws NullPointerException at construction.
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
        // Construction already fails on a null window, so this check matters only if the protected
        // field is set to null later.
        if (screenCaptureWnd != null)
        {
            screenCaptureWnd.CopyToClipboard();
        }
    }
}
