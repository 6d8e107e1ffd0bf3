package com.ti.et.phoenix.screenCapture.actions;

import com.ti.et.app.actions.view.ACAction;
import com.ti.et.phoenix.screenCapture.ScreenShotWindow;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

public class AddRemoveBorderToScreenAction extends ACAction
{
    private static final long serialVersionUID = 1L;
    protected static final String ACTIONID_ADD_BORDER = "AddBorderToScreenCapture"; //$NON-NLS-1$
    protected static final String ACTIONID_REMOVE_BORDER = "RemoveBorderFromScreenCapture"; //$NON-NLS-1$
    protected ScreenShotWindow screenCaptureWnd;

    /*
     * This boolean variable controls the toggle state of the action: If true the added border is added around the captured screen, else the border is removed.
     */
    private boolean toggleState = true; // true = Add the border to the screen captured; false = Remove the border from the screen captured.

    /**
     * Constructor
     * @param sccWnd
     */
    public AddRemoveBorderToScreenAction(IResourceManagement resourceMgr, ScreenShotWindow sccWnd)
    {
        // The constructor reads sccWnd.mMainFrame, so a null window throws here; the null check in
        // action() only guards a field cleared later.
        super(resourceMgr, ACTIONID_ADD_BORDER, sccWnd.mMainFrame);
        screenCaptureWnd = sccWnd;
    }

    /*
     * (non-Javadoc)
     * @ see
     * com.ti.et.app.actions.view.ACAction#action(java.awt.event.ActionEvent)
     */
    @Override
    public void action(ActionEvent e)
    {
        if (screenCaptureWnd != null)
        {
            // The state is flipped before the window is told, so the window receives the new state
            // and the action id is swapped to match it.
            setToggleState(!getToggleState());
            screenCaptureWnd.addRemoveBorder(getToggleState());
        }
    }

    /* SET/GET methods */
    public boolean getToggleState()
    {
        return toggleState;
    }

    /**
     * Sets the selected state for this action
     * @param selected
     *            If true set the action as selected
     */
    public void setToggleState(boolean selected)
    {
        toggleState = selected;
        // True shows the add-border id and false the remove-border id, so the id always names the
        // state now in effect.
        setActionId((toggleState) ? ACTIONID_ADD_BORDER : ACTIONID_REMOVE_BORDER);
    }
}
