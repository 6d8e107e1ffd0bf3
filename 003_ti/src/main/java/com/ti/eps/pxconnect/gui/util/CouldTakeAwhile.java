package com.ti.eps.pxconnect.gui.util;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.util.ResourceManagement;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * This class executes a Runnable, and if it doesn't complete in time (default= 2 seconds) it pops up a modal
 * ProgressDialog which remains until the job is completed
 */
public class CouldTakeAwhile {
    
    /**
     * This is in seconds. start() polls in 50 ms steps, so 2 seconds becomes 40 checks.
     */
    public static int DEFAULT_DIALOG_DELAY = 2;
    
    private ProgressDialog dlg = null;

    private Runnable mRunnable = null;

    /**
     * This is written by the worker thread and read by the event dispatch thread. Each side checks
     * it inside synchronized(this) at the decision points.
     */
    private boolean mDoneRunning = false;

    private JFrame mMainFrame = null;

    private int mSecondsUntilDialog = 0;

    private String mTitle;

    private String mMessage;

    /**
     * @param mainFrame mainframe for the dialog to be locked to
     * @param secondsUntilDialog the number of seconds to wait until a dialog is popped up
     * @param runnable the code to be executed
     * @param title title of the dialog
     * @param message initial message for the dialog
     */
    public CouldTakeAwhile(JFrame mainFrame, String title, String message, int secondsUntilDialog, Runnable runnable) {
        this.mRunnable = runnable;
        this.mMainFrame = mainFrame;
        this.mSecondsUntilDialog = secondsUntilDialog;
        this.mTitle = title;
        this.mMessage = message;
    }

    /**
     * Pop up a dialog after the specified time if the runnable hasn't completed. Use standard title and message
     *
     * @param mainFrame mainframe for the dialog to be locked to
     * @param secondsUntilDialog the number of seconds to wait until a dialog is popped up
     * @param runnable the code to be executed
     */
    public CouldTakeAwhile(JFrame mainFrame, int secondsUntilDialog, Runnable runnable) {
        this(mainFrame, ResourceManagement.getRes().getString("CouldTakeAwhile.Title"),
                ResourceManagement.getRes().getString("CouldTakeAwhile.Message"), secondsUntilDialog, runnable);
    }

    /**
     * Pop up a dialog after a default amount of time (2 seconds) if the runnable hasn't completed. Use standard title
     * and message
     *
     * @param runnable the code to be executed
     */
    public CouldTakeAwhile(Runnable runnable) {
        // The main frame must already be available from the app instance when this constructor is
        // used.
        this(PXConnectApp.getInstance().getUserInfoAndPrompt().getMainFrame(), DEFAULT_DIALOG_DELAY, runnable);
    }

    /**
     * Execute the specified runnable. On the event dispatch thread the job is run in a background thread, and if it
     * doesn't complete after the specified amount of time, a modal progress dialog is shown until it finishes. On any
     * other thread the job is run directly.
     */
    public void start() {
        // Only the event dispatch thread needs the background thread and the dialog, because
        // blocking it would freeze the UI. Other threads just run the job inline.
        if (SwingUtilities.isEventDispatchThread()) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        mRunnable.run();
                    } finally {
                        // This lock pairs with the one in start(), so the dialog is either created
                        // before the job finishes or not at all.
                        synchronized (CouldTakeAwhile.this) {
                            if (dlg != null) {
                                // wait until the dialog is shown before hiding it
                                while (!dlg.isVisible()) {
                                    try {
                                        Thread.sleep(50);
                                    } catch (InterruptedException e) {
                                    }
                                }
                                // The hide is posted to the event dispatch thread. The modal
                                // setVisible(true) keeps pumping events, so the dialog still
                                // closes.
                                SwingUtilities.invokeLater(new Runnable() {
                                    public void run() {
                                        dlg.setVisible(false);
                                    }
                                });
                            }
                            // This is set last, while the lock is held, so start() never creates a
                            // dialog after the job has finished.
                            mDoneRunning = true;
                        }
                    }
                }
            }.start();

            // block until either time elapsed or task completed
            int t = 0;
            // There are 20 ticks of 50 ms per second. With a delay of 0 the dialog is considered
            // immediately.
            int threshold = 20 * mSecondsUntilDialog;
            for (; !mDoneRunning && t < threshold; t++) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                }
            }
            synchronized (this) {
                // check for completion & lock out thread when creating the
                // dialog in one shot
                if (!mDoneRunning) {
                    // This is created while the lock is held so the worker sees either null or the
                    // finished dialog.
                    dlg = new ProgressDialog(mMainFrame, true, 0, 100);
                    dlg.setTitle(mTitle);
                    dlg.setMessage(mMessage);
                    dlg.setIndeterminate(true);
                    dlg.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
                }
            }

            // if we didn't make it through above block, then show the dlg
            if (!mDoneRunning) {
                // This blocks inside the modal loop until the worker hides the dialog, then the
                // dialog's resources are released.
                dlg.setVisible(true);
                dlg.dispose();
            }
        } else {
            // This runs synchronously on the caller's thread, and no dialog is shown.
            mRunnable.run();
        }
    }
}
