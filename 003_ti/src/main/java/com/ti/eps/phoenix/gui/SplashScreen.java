package com.ti.eps.phoenix.gui;

import com.ti.eps.pxconnect.gui.util.UIUtilities;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

/**
 * This class implements the SplashScreen.
 * 
 */
public class SplashScreen extends JDialog implements ActionListener {
    /**
     * Named by a fixed string rather than the class name, so logging configuration must refer to
     * "SplashScreen" to reach this logger.
     */
    private static final Logger LOG = Logger.getLogger("SplashScreen");
    
    private static final long serialVersionUID = 373679675249915499L;

    @SuppressWarnings("unused")
    private int[] values = new int[100];
    @SuppressWarnings("unused")
    private long[] times = new long[100];
    private int ind;

    private JProgressBar progressBar;

    private long timeShownAt;
    private int minVisibleTime;
    private Timer disposeTimer;
    
    private static final String NO_STRING = "noString";
    
    /**
     * Created eagerly when the class loads, so the first getInstance call also builds the dialog
     * and loads its image.
     */
    private static SplashScreen instance = null;
    static {
        instance = new SplashScreen(UIUtilities.createImageIcon(ResourceManagement.getRes().
                getString("SplashScreen")));
    }

    /**
     * Constructs <code>SplashScreen</code>
     * 
     * @param icon
     *            splash screen image
     */
    public SplashScreen(Icon icon) {
        // The default minimum visible time is 1000 ms.
        this(icon, 1000);
    }

    /**
     * Constructs <code>SplashScreen</code> object using splash screen image and minimum visible
     * time.
     * 
     * @param icon
     *            splash screen image
     * @param minVisibleTime
     *            minimum time the splash screen stays in the screen
     */
    public SplashScreen(Icon icon, int minVisibleTime) {
        this.minVisibleTime = minVisibleTime;
        setUndecorated(true);
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        JLabel imageLabel = new JLabel(icon);
        imageLabel.setBorder(BorderFactory.createEmptyBorder());

        progressBar = new JProgressBar();
        progressBar.setBorderPainted(true);
        progressBar.setBorder(BorderFactory.createEmptyBorder());
        progressBar.setStringPainted(true);
        // Stays indeterminate until the first setProgressBarValue call switches it to a
        // determinate bar from 0 to 100.
        progressBar.setIndeterminate(true);
        progressBar.setMaximum(100);

        getContentPane().add(imageLabel, BorderLayout.CENTER);
        getContentPane().add(progressBar, BorderLayout.SOUTH);
    }

    /**
     * Sets value of progress bar.
     * 
     * @param percent
     *            to be set for the value of progress bar
     */
    public void setProgressBarValue(int percent) {
        setProgressBarValue(percent, NO_STRING);
    }

    /**
     * Sets value of progress bar.
     * 
     * @param percent
     *            to be set for the value of progress bar
     * @param text
     *            to be set for the text of progress bar
     */
    public void setProgressBarValue(int percent, String text) {
        // Only the first 100 calls get their own slot; once ind reaches 99 it stops advancing, so
        // every later call overwrites the last slot instead of overflowing.
        values[ind] = percent;
        times[ind] = System.currentTimeMillis();
        if (ind + 1 < values.length) {
            ind++;
        }
        try {
            progressBar.setIndeterminate(false);
            progressBar.setValue(percent);
            // Compared by identity on purpose: only the NO_STRING constant passed by the
            // one-argument overload leaves the bar text unchanged, while an equal string built
            // elsewhere would be shown.
            if (text != NO_STRING) {
                progressBar.setString(text);
            }
        } catch (RuntimeException e) {
            LOG.severe(e.getMessage());
        }
        LOG.finest("Progress:" + percent + "% " + text);
    }
    
    /**
     * Sets minimum visible time of SplashScreen screen
     * 
     * @param minVisibleTime
     *            minimum time the splash screen stays in the screen
     */
    public void setMinVisibleTime(int minVisibleTime) {
        this.minVisibleTime = minVisibleTime;
    }

    /**
     * Gets minimum visible time of SplashScreen screen
     * 
     * @return minimum time the splash screen stays in the screen
     */
    public int getMinVisibleTime() {
        return minVisibleTime;
    }

    /**
     * Sets visibility of splash screen. If it's the first time this method called it centers current
     * splash screen on the screen.
     */
    @Override
    public void setVisible(boolean show) {
        try {
            // Sizing, centring and the start time are set only while hidden, so showing an already
            // visible splash again does not restart its minimum visible time.
            if (isVisible() == false) {
                this.pack();
                final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                // Centres the dialog: for a 1920 wide screen and a 400 wide dialog, X = (1920 -
                // 400) / 2 = 760.
                final int X = (screenSize.width - this.getWidth()) / 2;
                final int Y = (screenSize.height - this.getHeight()) / 2;
                this.setLocation(X, Y);
                timeShownAt = System.currentTimeMillis();
                this.setAlwaysOnTop(true);
            }
            super.setVisible(show);
        } catch (Throwable e) {
            LOG.severe(e.getMessage());
        }
    }

    /**
    * Disposes splash screen
    * 
    * @param immediate boolean flag to immediate dispose SpalshScreen (for quit application)
    */    
    public void dispose(boolean immediate) {
        delayedDispose(immediate);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Time still owed before the splash may close; with minVisibleTime 10000 shown 9600 ms
        // ago, 400 ms remain and the timer fires again after another 500 ms.
        int timeLeft = (int) (minVisibleTime - (System.currentTimeMillis() - timeShownAt));
        if (timeLeft <= 0) {
            disposeTimer.stop();
            disposeTimer = null;
            super.dispose();
        } else {
            // Keeps the dialog on screen between timer ticks until the minimum time has passed.
            super.setVisible(true);
        }
    }

    /**
     * Disposes SplashScreen immediately or after minimum visible time depending on current timing
     * @param immediate boolean flag to immediate dispose SpalshScreen (for quit application)
     */    
    public void delayedDispose(boolean immediate) {
        int timeLeft = (int) (minVisibleTime - (System.currentTimeMillis() - timeShownAt));
        // Only one timer is ever started; a repeated call while it is already waiting falls
        // through and disposes at once, as does an immediate request or an elapsed minimum.
        if (timeLeft > 0 && disposeTimer == null && immediate == false) {
            // Fires every 500 ms, so the real close can come up to 500 ms after the minimum
            // visible time.
            disposeTimer = new Timer(500, this);
            disposeTimer.start();
        } else {
            super.dispose();
        }
    }
    
    /**
     * Gets <code>SplashScreen</code> singleton instance
     * 
     * @return {@link SplashScreen} singleton instance
     */
    public static SplashScreen getInstance() {
        return instance;
    }
}
