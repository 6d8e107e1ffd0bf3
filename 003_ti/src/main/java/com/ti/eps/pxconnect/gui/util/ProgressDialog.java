package com.ti.eps.pxconnect.gui.util;

import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * Shows a progress dialog of some sort Either determinate or indeterminate is possible.. messages can be included with
 * the dialog.
 */
public class ProgressDialog extends JDialog implements WindowListener, KeyListener {

    // *************************************************************
    // Class Variables

    private static final long serialVersionUID = 1L;

    // *************************************************************
    // Instance Variables

    /** Progress bar shown in the dialog */
    protected JProgressBar m_progbar = new JProgressBar();

    /** Current value of progress */
    protected int m_progress = 0;

    /** Min & max values for indicator domain */
    protected int m_minimum, m_maximum;

    /** Label text to be placed in center of dialog */
    protected JLabel m_messageLabel = new JLabel();

    /** Indication as to whether the dialog can be cancelled */
    protected boolean m_cancelable = false;

    /** Flag that the cancel (stop job) button has been pressed */
    protected boolean m_beenCanceled = false;

    /** For use to display activity or progress in a task when time is not known */
    protected boolean m_indeterminate = false;

    /** Cancel button */
    protected JButton m_cancelBtn = null;

    /** Optional graphic to display (Eg., animated activity graphic) */
    protected ImageIcon m_image = null;

    /** For empty border (convenience) */
    private static final Border EMPTY_BORDER_noTop = BorderFactory.createEmptyBorder(0, 10, 10, 10);

    /**
     * This pads the image panel above it, while the cancel panel is padded below it.
     */
    private static final Border EMPTY_BORDER_noBottom = BorderFactory.createEmptyBorder(20, 10, 0, 10);

    /** When set, dialogs are never made cancelable */
    public static boolean overrideCancelable = false;

    // *************************************************************
    // Constructors

    /**
     * construct a new ProgressDialog
     *
     * @param parent parent frame of this dialog
     * @param modal modal flag
     * @param min minimum value of jobs
     * @param max max value of jobs
     */
    public ProgressDialog(Frame parent, boolean modal, int min, int max) {
        // The bar is set before it is added, on the constructing thread: posted to the event
        // dispatch thread, its settings raced with a worker thread building the dialog.
        super(parent, modal);

        m_minimum = min;
        m_maximum = max;
        m_indeterminate = true;
        m_progbar.setMinimum(min);
        m_progbar.setMaximum(max);
        m_progbar.setIndeterminate(true);
        // The message label uses a fixed 12 pt font.
        m_messageLabel.setFont(m_messageLabel.getFont().deriveFont(12f));

        try {

            Box hBox = Box.createHorizontalBox();
            hBox.add(Box.createHorizontalStrut(10));
            Box vBox = Box.createVerticalBox();
            vBox.add(Box.createVerticalStrut(5));

            Box hBox2 = Box.createHorizontalBox();
            hBox2.add(m_messageLabel);
            hBox2.add(Box.createHorizontalGlue());

            vBox.add(hBox2);
            vBox.add(Box.createVerticalStrut(10));

            vBox.add(m_progbar);
            vBox.add(Box.createVerticalStrut(10));
            hBox.add(vBox);
            hBox.add(Box.createHorizontalStrut(10));

            // The message and bar go in CENTER. NORTH and SOUTH stay free for setImage and
            // setCancelable.
            getContentPane().add(hBox, BorderLayout.CENTER);
        } catch (NullPointerException npe) {
            // the layout is skipped if the graphics environment fails
        }

        // The dialog has a fixed size of 450 by 150 pixels. Adding an image or cancel panel takes
        // space from the centre.
        setSize(450, 150);
        setResizable(false);
        setLocationRelativeTo(parent);
        // The key listener catches Escape, and the window listener handles closing. Both are
        // honoured only when the dialog is cancelable.
        addKeyListener(this);
        addWindowListener(this);
    }

    // **************************************************************
    // setters & accessors

    /**
     * set max value for progress, must be larger than min value
     *
     * @param maximum max value of the progress indicator
     */
    public void setMaximum(final int maximum) {
        // The field is updated at once and the bar later, on the event dispatch thread, so the
        // setters are callable from worker threads.
        this.m_maximum = maximum;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                m_progbar.setMaximum(m_maximum);
            }
        });
    }

    /**
     * set min value for progress, must be less than or equal max
     *
     * @param minimum min value of the progress indicator
     */
    public void setMinimum(final int minimum) {
        this.m_minimum = minimum;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                m_progbar.setMinimum(m_minimum);
            }
        });
    }

    /**
     * @param cancelable Cancel ability
     */
    public void setCancelable(boolean cancelable) {
        // The global overrideCancelable flag wins over the request.
        this.m_cancelable = cancelable && !overrideCancelable;

        // Every call with true adds another cancel panel and button, so call it at most once.
        if (m_cancelable) {
            JPanel panel = new JPanel();
            m_cancelBtn = new JButton(ResourceManagement.getRes().getString("Prompt.Cancel")); //$NON-NLS-1$
            panel.add(m_cancelBtn);
            panel.setBorder(EMPTY_BORDER_noTop);
            getContentPane().add(panel, BorderLayout.SOUTH);
            m_cancelBtn.addKeyListener(this);
            m_cancelBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    cancel();
                }
            });
        } else {
            // With no cancel option, the window close button does nothing.
            setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        }
    }

    /**
     * Enables or disables the cancel button, if there is one
     *
     * @param enable To enable or disable
     */
    public void enableCancelButton(boolean enable) {
        if (m_cancelBtn != null) {
            m_cancelBtn.setEnabled(enable);
        }
    }

    /**
     * @param message The text to be displayed in the message area of the dialog
     */
    public void setMessage(String message) {
        // Unlike the other setters, this touches the label directly on the calling thread.
        m_messageLabel.setText(message);
    }

    /**
     * Controls if this is indeterminate progressbar (endless activity indicator) or determinate (normal progress
     * bar)
     *
     * @param newValue Indeterminate progress flag
     */
    public void setIndeterminate(boolean newValue) {
        this.m_indeterminate = newValue;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                m_progbar.setIndeterminate(m_indeterminate);
            }
        });
    }

    /**
     * Sets an image to display in the progress dialog (eg for animated gif)
     *
     * @param image Icon to place at top center of the dialog.
     */
    public void setImage(ImageIcon image) {
        // A null image is stored but adds nothing. A non-null image adds a new panel on each call.
        this.m_image = image;
        if (m_image != null) {
            JPanel panel = new JPanel();
            panel.setBorder(EMPTY_BORDER_noBottom);
            panel.add(new JLabel(m_image));
            getContentPane().add(panel, BorderLayout.NORTH);
        }
    }

    /**
     * sets the progress to a new value
     *
     * @param progress value of progress
     */
    public void setProgress(int progress) {
        this.m_progress = progress;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // The runnable reads the field when it runs, so fast updates may show only the
                // latest value.
                m_progbar.setValue(m_progress);
            }
        });

    }

    /**
     * @return current value of progress
     */
    public int getProgress() {
        return m_progress;
    }

    /**
     * Convenience method checks if cancel was requested
     *
     * @return the canceled
     */
    public boolean hasBeenCanceled() {
        return m_beenCanceled;
    }

    /**
     * @see JDialog#setVisible(boolean)
     */
    public void setVisible(boolean b) {
        super.setVisible(b);
    }

    // **************************************************************
    // WindowListener stuff, keyListener stuff (to catch esc key) & cancel
    // logic //

    /**
     * @see WindowListener#windowActivated(WindowEvent)
     */
    public void windowActivated(WindowEvent e) {
    }

    /**
     * Invoked when the window has been closed; cancels the job.
     *
     * @param e WindowEvent
     */
    public void windowClosed(WindowEvent e) {
        // Any close, including dispose() after a normal finish, marks the dialog as canceled.
        // Callers should check hasBeenCanceled only before the dialog closes.
        cancel();
    }

    /**
     * @see WindowListener#windowClosing(WindowEvent)
     */
    public void windowClosing(WindowEvent e) {

        // When not cancelable, closing is ignored here and blocked by DO_NOTHING_ON_CLOSE.
        if (m_cancelable) {
            cancel();
        }
    }

    /**
     * @see WindowListener#windowDeactivated(WindowEvent)
     */
    public void windowDeactivated(WindowEvent e) {
    }

    /**
     * @see WindowListener#windowDeiconified(WindowEvent)
     */
    public void windowDeiconified(WindowEvent e) {
    }

    /**
     * @see WindowListener#windowIconified(WindowEvent)
     */
    public void windowIconified(WindowEvent e) {
    }

    /**
     * @see WindowListener#windowOpened(WindowEvent)
     */
    public void windowOpened(WindowEvent e) {
    }

    /**
     * @see KeyListener#keyPressed(KeyEvent)
     */
    public void keyPressed(KeyEvent e) {
        if (m_cancelable && e.getKeyCode() == KeyEvent.VK_ESCAPE)
            cancel();
    }

    /**
     * @see KeyListener#keyReleased(KeyEvent)
     */
    public void keyReleased(KeyEvent e) {
    }

    /**
     * @see KeyListener#keyTyped(KeyEvent)
     */
    public void keyTyped(KeyEvent e) {
    }

    /**
     * Marks the dialog as canceled and disables the cancel button. The calling routine must check for the result and
     * clean up remaining tasks before continuing
     */
    private void cancel() {
        // This only sets a flag. The running job must poll hasBeenCanceled and stop by itself.
        m_beenCanceled = true;
        if (m_cancelBtn != null) {
            // The button is disabled so repeated clicks do nothing while the job winds down.
            m_cancelBtn.setEnabled(false);
            m_cancelBtn.setText(ResourceManagement.getRes().getString("Prompt.Cancelling"));
        }
    }
}
