/*
 * Swing action that opens a non-resizable dialog owned by the application frame, but only if three
 * things exist: a current class session, a roster teacher and that teacher's user session. Each
 * failed check instead sounds a different number of beeps and returns.
 */
package com.ti.et.app.nav.debug;

import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.model.roster.Teacher;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.eps.nav.integration.NavCompLocator;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.WindowConstants;

/**
 * Debug action that opens the teacher screen capture dialog.
 */
public class TeacherScreenCaptureAction extends AbstractAction {
    /** default serial version UID */
    private static final long serialVersionUID = 1L;

    /** Constructor */
    public TeacherScreenCaptureAction() {
        super("Teacher Screen Capture");
    }

    public void actionPerformed(ActionEvent e) {

        //Make sure we have a class
        ClassSession session = ClassSession.getCurrent();
        if (session == null) {
            beep();
            return;
        }

        //Create dialog
        JDialog dialog = new JDialog(NavCompLocator.getInstance().getAppUtils().getAppFrame(), MessageUtils.lookupMessage("teacherScreen.Title"));
        dialog.setResizable(false);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        dialog.getContentPane().setLayout(new BorderLayout());

        // make sure we have teacher model
        final Teacher teacher = NavCompLocator.getInstance().getHostModelManager().getRoster().getTeacher();
        // One beep means no class session, two mean no teacher, three mean no user session for the
        // teacher.
        if (teacher == null) {
            beep();
            beep();
            return;
        }
        // make sure we have user session for the teacher
        final UserSession uSession = session.findUserSession(teacher.getUserInfo());
        if (uSession == null) {
            beep();
            beep();
            beep();
            return;
        }

        //Show the dialog
        dialog.pack();
        // Centers the dialog over the application frame passed to its constructor as owner.
        dialog.setLocationRelativeTo(dialog.getParent());
        dialog.setVisible(true);
    }

    //------------------------------------------------------------------------
    // Internal helpers
    //------------------------------------------------------------------------

    private static void beep() {
        Toolkit.getDefaultToolkit().beep();
        try {
            // The pause keeps consecutive beeps apart so their count can be heard. It blocks the
            // calling thread for 200 ms per beep, up to 600 ms, and an interrupt only cuts that
            // pause short.
            Thread.sleep(200);
        }
        catch (Exception e) {
            //IGNORE
        }
    }
}
