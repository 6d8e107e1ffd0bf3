package com.ti.et.phoenix.panel;

import com.jidesoft.docking.DockableFrame;
import com.jidesoft.docking.event.DockableFrameAdapter;
import com.jidesoft.docking.event.DockableFrameEvent;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IApplication;

import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * The PanelListener extends the DockableFrameAdapter and provides the methods
 * dockableFrameActivated and dockableFrameDeactivated.
 * 
 */
public class PanelListener extends DockableFrameAdapter {

    private static final Logger LOG = Logger.getLogger(PanelListener.class.getSimpleName());
    private DockableFrame frame;


    /**
     * Gets called when the GenericDockablePanel is brought into "focus" by the user.
     *
     * @param dfe The DockableFrameEvent object from the JIDE docking framework.
     */
    public void dockableFrameActivated(DockableFrameEvent dfe) {
        // The frame is stored in a field so the deferred runnable can read it; a later event
        // overwrites it before the runnable runs.
        frame = (DockableFrame) dfe.getSource();
        LOG.fine("dockableFrameActivated: " + frame);
        frame.setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, UIManager.getColor("textHighlight")));
        /* Broadcast to the current Focus Manager */
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                IApplication app = Application.getINSTANCE().getApp();
                if (app != null) {
                    if (app.getFocusManager() == null)
                        return;
                    app.getFocusManager().setCurrentFocusedComponent(frame);
                }
            }
        });
    }

    /**
     * Gets called when the GenericDockablePanel is taken out of "focus" by the user.
     *
     * @param dfe The DockableFrameEvent object from the JIDE docking framework.
     */
    public void dockableFrameDeactivated(DockableFrameEvent dfe) {
        LOG.fine("dockableFrameDeactivated: " + dfe.getSource().toString());
        frame = (DockableFrame) dfe.getSource();
        // Restores the plain border; unlike activation, the focus manager is not told.
        frame.setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, UIManager.getColor("control")));
    }
}
