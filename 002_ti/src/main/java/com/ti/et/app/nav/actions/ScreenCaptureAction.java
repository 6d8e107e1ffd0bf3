/*
 * Wraps the live presenter's own screen capture action as a navigator action. It is enabled only
 * while a class session exists and the live presenter is not running. That state is rechecked on
 * session open and close, when a capture window closes, and when the frame manager asks. A click
 * configures the live presenter on the event queue and then delegates to the wrapped action. In
 * laptop configurations it installs an inner handler that starts a viewer named after the chosen
 * student. Session open and close also set the capture frame's classStarted flag, and closing
 * stops an active presentation.
 */
package com.ti.et.app.nav.actions;

import com.ti.education.nav.shiny.ShinyCommProxy;
import com.ti.eps.nav.host.actionSupport.NameFormatManager;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Roster;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.et.app.nav.NavigatorBaseAbstractAction;
import com.ti.et.classws.gui.dialogs.ParticipantPickerPanel;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.livePresenter.LivePresenterApplication;
import com.ti.et.livePresenter.actions.IPresentationViewActionHandler;
import com.ti.et.livePresenter.actions.PresentationViewAction;
import com.ti.et.livePresenter.gui.screenCapture.ScreenCaptureFrame;
import com.ti.et.livePresenter.gui.utilities.IWindowListener;
import com.ti.et.livePresenter.gui.utilities.ScreenCaptureFrameManager;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.logging.Level;

public class ScreenCaptureAction extends NavigatorBaseAbstractAction implements ClassSession.Listener,IWindowListener
{
    private static final long serialVersionUID = 1L;
    
    /**
     * Looked up by key from the live presenter's action manager. The cast throws
     * ClassCastException if that key maps to another type.
     */
    private com.ti.et.livePresenter.actions.ScreenCaptureAction screenCaptureAction;
    private final ShinyPresentationViewActionHandler shinyPresentationViewActionHandler;

    public ScreenCaptureAction(IResourceManagement resourceManagement, String resourceKey) {
        super(resourceManagement, resourceKey);
        
        screenCaptureAction = (com.ti.et.livePresenter.actions.ScreenCaptureAction) LivePresenterApplication.getInstance().getActionManager().getAction("action.screencapture");
        // A single handler instance is reused on every click. Only laptop configurations install
        // it.
        shinyPresentationViewActionHandler = new ShinyPresentationViewActionHandler();
        ClassSession.addListener(this);
        ScreenCaptureFrameManager.addWindowListener(this);
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        // The setup and delegation run later on the event dispatch thread. The updateEnableState
        // call after this block therefore runs before the wrapped action does.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                boolean isWorkingArea = false;
                IPresentationViewActionHandler presentationViewActionHandler = null;
                // In other configurations the handler is set to null and the working-area flag
                // stays false. Both values are passed on.
                if (ProductConfig.isLaptopEnabled()) {
                    isWorkingArea = true;
                    presentationViewActionHandler = shinyPresentationViewActionHandler;
                }
                PresentationViewAction.setPresentationViewActionHandler(presentationViewActionHandler);
                LivePresenterApplication.getInstance().setIsWorkingArea(isWorkingArea);
                // A fresh picker panel is built on each click so that it reflects the current
                // working-area flag.
                LivePresenterApplication.getInstance().setParticipantPickerPanel(new ParticipantPickerPanel(isWorkingArea));
                screenCaptureAction.actionPerformed(actionEvent);
            }
        });
        updateEnableState();
    }

    public com.ti.et.livePresenter.actions.ScreenCaptureAction getScreenCaptureAction() {
        return screenCaptureAction;
    }

    @Override
    public void updateEnableState() {
        // For example, while the live presenter is running, the action is disabled even during a
        // class session.
        setEnabled( ClassSession.getCurrent() != null && !LivePresenterApplication.getInstance().isRunning() );
    }

    @Override
    public void addUserSession(UserSession userSession) {

    }

    @Override
    public void close() {
        // The enable state is refreshed before the capture frame is touched.
        updateEnableState();
        ScreenCaptureFrame scFrame = LivePresenterApplication.getInstance().getScreenCaptureFrame();
        if(null != scFrame) {
           // An active presentation with a stop action is stopped by calling that action with a
           // null event. Otherwise the presentation action is told the class has ended and
           // refreshes its own enable state.
           if(scFrame.isPresentationActive() && null != scFrame.getStopPresentation()) {
               scFrame.getStopPresentation().actionPerformed(null);
           } else if(null != scFrame.getPresentationAction()) {
               scFrame.getPresentationAction().setClassStarted(false);
               scFrame.getPresentationAction().updateEnableState();
           }
        }

    }

    @Override
    public void closed() {

    }

    @Override
    public void open(ClassPeriod period) {
        updateEnableState();
       
        ScreenCaptureFrame scFrame = LivePresenterApplication.getInstance().getScreenCaptureFrame();
        // Marks the class as started on the capture frame's presentation action, if a frame
        // exists.
        if(null != scFrame && null != scFrame.getPresentationAction()) {
            scFrame.getPresentationAction().setClassStarted(true);
            scFrame.getPresentationAction().updateEnableState();
        }
        

    }

    @Override
    public void removeUserSession(UserSession userSession) {

    }

    @Override
    public void windowClosing(WindowEvent e) {
        // Closing a capture window can stop the live presenter, so enablement is rechecked.
        updateEnableState();
        
    }

    @Override
    public void shouldUpdateState() {
        updateEnableState();
        
    }
    
    private class ShinyPresentationViewActionHandler implements IPresentationViewActionHandler {
        /**
         * Set through setUserID before startPresenter. It stays 0 if never set.
         */
        private int userID;

        public void setUserID( int uID ) {
            userID = uID;
        }

        public void startPresenter( INodeID nodeID ) {
            try {
                String studentName = "";
                // Any failure while resolving the name, including a student not found, leaves the
                // name empty. The viewer is still started.
                try {
                    Student stud = Roster.getInstance().getStudentByUserId(userID);
                    // The name is formatted with whichever name format is current at the time of
                    // the call.
                    studentName = stud.getFormattedIdentifier(NameFormatManager.getCurrenNameFormat().getFormatType());
                } catch (Exception e) {
                    studentName = "";
                    e.printStackTrace();
                }

                ShinyCommProxy.getInstance().startLivePresenterViewer( nodeID, studentName );
            } catch (IOException e) {
                LOG.log(Level.SEVERE, "DocFramework ScreenCaptureAction - Exception while starting live presenter for node " + nodeID , e);
            }

        }

    }

}
