/*
 * Shows an undecorated dialog with an image and a progress bar while the application loads. The
 * bar is indeterminate until the first setProgressBarValue call, which switches it to a percentage
 * and may set its text. setVisible packs and centers the dialog and records when it first
 * appeared; delayedDispose uses that time to keep the splash visible for at least minVisibleTime
 * milliseconds. It does this by polling with a 500 ms Swing timer that calls back into
 * actionPerformed.
 */
package com.ti.et.phoenix.app.view;

import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

/**
 * Class used to display the selected image and progress of the loading components.
 * 
 */

public class SplashScreen extends JDialog implements ActionListener {
	private static final Logger LOG = Logger.getLogger("SplashScreen");
	private static final long serialVersionUID = 373679675249915499L;

	/**
	 * Each progress update is recorded here with its time; the index stops at the last slot, so
	 * after 100 updates every further call overwrites slot 99.
	 */
	private int[] values = new int[100];
	private long[] times = new long[100];
	private int ind;
	private JPanel splashPanel;
	private JProgressBar progressBar;
	private long timeShownAt;
	private int minVisibleTime;
	private Timer disposeTimer;

	private static final String	NO_STRING		= "noString";

	public SplashScreen(Icon icon) {
		// One second is the default minimum display time.
		this(icon, 1000);
		setName(MessageUtils.lookupMessage("app.splashScreen.name"));
	}

	public SplashScreen(Icon icon, int minVisibleTime) {
		this.minVisibleTime = minVisibleTime;

		setUndecorated(true);

		// set image of splash screen
		JLabel imageLabel = new JLabel(icon);
		imageLabel.setBorder(BorderFactory.createEmptyBorder());

		// set progress bar of splash screen; infinite bar while loading
		this.progressBar = new JProgressBar();
		this.progressBar.setBorderPainted(true);
		this.progressBar.setBorder(BorderFactory.createEmptyBorder());
		this.progressBar.setStringPainted(true);
		this.progressBar.setIndeterminate(true);
		this.progressBar.setMaximum(100);
		
		
		splashPanel = new JPanel(new BorderLayout(), false);
        splashPanel.add(imageLabel, BorderLayout.CENTER);
        splashPanel.add(progressBar, BorderLayout.SOUTH);
        getContentPane().add(splashPanel);

        setName(MessageUtils.lookupMessage("app.splashScreen.name"));

	}

	public void setProgressBarValue(int percent) {
		// Passes the NO_STRING constant itself, which the identity check in the two-argument
		// overload recognizes, so the bar's text stays unchanged.
		setProgressBarValue(percent, NO_STRING);
	}

	public void setProgressBarValue(int percent, String str) {
		this.values[this.ind] = percent;
		this.times[this.ind] = System.currentTimeMillis();
		if ((this.ind + 1) < this.values.length) {
			this.ind += 1;
		}

		try {
			this.progressBar.setIndeterminate(false);
			this.progressBar.setValue(percent);
			if (str != NO_STRING) {
				this.progressBar.setString(str);
			}
		} catch (RuntimeException e) {
			LOG.severe(e.getMessage());

		}
		// Paints the bar right away, so progress shows while the calling thread is still busy
		// loading.
		this.progressBar.paintImmediately(this.progressBar.getVisibleRect());
		LOG.finest("Progress:" + percent + "% " + str);
	}

	public void setMinVisibleTime(int minVisibleTime) {
		this.minVisibleTime = minVisibleTime;
	}
	
	public int getMinVisibleTime() {
		return minVisibleTime;
	}

	public void setVisible(boolean show) {
		try {
			// Packing, centering and the start time happen only on the first show, so a repeated
			// setVisible(true) does not restart the minimum display time.
			if (isVisible() == false) {
				pack();
				Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
				setLocation((screenSize.width - getWidth()) / 2, (screenSize.height - getHeight()) / 2);
				timeShownAt = System.currentTimeMillis();
			}
			super.setVisible(show);
			this.splashPanel.paintImmediately(this.splashPanel.getVisibleRect());
		} catch (Throwable t) {
			LOG.severe(t.getMessage());
		}
	}

	public void dispose(boolean immediate) {
		delayedDispose(immediate);
	}

	public void actionPerformed(ActionEvent e) {
		int timeLeft = (int) (minVisibleTime - (System.currentTimeMillis() - timeShownAt));
		if (timeLeft <= 0) {
			disposeTimer.stop();
			disposeTimer = null;
			super.dispose();
		} else {
			// Calls the superclass directly, which keeps the dialog up without going through the
			// override's pack and re-centering.
			super.setVisible(true);
		}

	}

	public void delayedDispose(boolean immediate) {
		// For example, with a 1000 ms minimum and 300 ms already shown, 700 ms remain and a timer
		// starts; the ticks at about 800 ms and 1300 ms then keep and dispose the dialog in turn.
		int timeLeft = (int) (minVisibleTime - (System.currentTimeMillis() - timeShownAt));
		// A second call while the timer is running, or an immediate request, disposes at once.
		if (timeLeft > 0 && disposeTimer == null && !immediate) {
			disposeTimer = new Timer(500, this);
			disposeTimer.start();
		} else {
			super.dispose();
		}
	}

}
