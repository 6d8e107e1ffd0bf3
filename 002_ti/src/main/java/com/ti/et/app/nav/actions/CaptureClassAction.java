/*
 * Keeps a capture action enabled only while the live presenter application is running, and on
 * click restores that application's screen capture frame. Enablement is checked again at
 * construction and in the class session open and close callbacks. It is also checked when the
 * capture window is closing and when the frame manager calls shouldUpdateState.
 */
package com.ti.et.app.nav.actions;

import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.et.app.nav.NavigatorBaseAbstractAction;
import com.ti.et.livePresenter.LivePresenterApplication;
import com.ti.et.livePresenter.gui.screenCapture.ScreenCaptureFrame;
import com.ti.et.livePresenter.gui.utilities.IWindowListener;
import com.ti.et.livePresenter.gui.utilities.ScreenCaptureFrameManager;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

public class CaptureClassAction extends NavigatorBaseAbstractAction implements ClassSession.Listener, IWindowListener {

    private static final long serialVersionUID = 1L;

    public CaptureClassAction(IResourceManagement resourceManagement, String resourceKey) {
        super(resourceManagement, resourceKey);
        
        ScreenCaptureFrameManager.addWindowListener(this);
        ClassSession.addListener(this);
        updateEnableState();
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        ScreenCaptureFrame scFrame = LivePresenterApplication.getInstance().getScreenCaptureFrame();
        // Setting Frame.NORMAL restores the frame if it was minimized, so toFront can bring it
        // into view; validate then lays out its contents again.
        scFrame.setState(Frame.NORMAL);
        scFrame.toFront();
        scFrame.validate();
    }

    @Override
    public void updateEnableState() {
        // The enabled flag matches isRunning at the moment of this call. It does not follow later
        // changes unless one of the listener callbacks calls this method again.
        setEnabled(LivePresenterApplication.getInstance().isRunning());
    }

    @Override
    public void addUserSession(UserSession userSession) {
    }

    @Override
    public void close() {
        updateEnableState();
    }

    @Override
    public void closed() {
    }

    @Override
    public void open(ClassPeriod period) {
    	updateEnableState();
    }

    @Override
    public void removeUserSession(UserSession userSession) {
    }

    public void windowClosing(WindowEvent e) {
    	updateEnableState();
    }

	@Override
	public void shouldUpdateState() {
		updateEnableState();
	}
}
