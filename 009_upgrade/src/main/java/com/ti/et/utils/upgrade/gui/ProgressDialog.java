/*
 * Shows download progress for a ConnectionTask in a window with an animated icon, a text label, a
 * 0–100 progress bar and a cancel button. The task reports progress through progressChanged, which
 * updates the bar on the Swing event thread and disposes the window once progress reaches 100.
 * Cancelling by button, Escape key, Enter or closing the window disables the button, asks the task
 * to cancel and waits on a background thread until the task stops before disposing. All these
 * paths share the window field, which dispose sets to null so later setVisible or dispose calls do
 * nothing.
 */
package com.ti.et.utils.upgrade.gui;

import com.ti.et.utils.upgrade.DefaultUpgradeHandler;
import com.ti.et.utils.upgrade.actions.UpgradeAction;
import com.ti.et.utils.upgrade.connections.ConnectionProgressListener;
import com.ti.et.utils.upgrade.connections.ConnectionTask;
import com.ti.et.utils.upgrade.util.ResourceManagement;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.lang.reflect.Method;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

public class ProgressDialog implements WindowListener, KeyListener, ConnectionProgressListener {

	private static final long serialVersionUID = 1L;
	private JProgressBar progbar;
	private JButton cancelBtn = null;
	
	private ConnectionTask connectionTask;
	
	private Window window;

	
	private static final Border EMPTY_BORDER_noTop = BorderFactory.createEmptyBorder(0, 10, 10, 10);
	private static final Border EMPTY_BORDER_noBottom = BorderFactory.createEmptyBorder(20, 10, 0, 10);
	
	/**
	 * The title and label come from resource keys suffixed with the software type; a type of abc
	 * looks up downloaddialog.title.abc and downloaddialog.text.abc.
	 */
	public  ProgressDialog(DefaultUpgradeHandler handler, ConnectionTask connectionTask ){
		
		JFrame parentFrame = handler.getParentFrame();
		String type=handler.getUpgradeableSoftware().getType();
		String title = ResourceManagement.getString("downloaddialog.title." + type);
		JLabel label = new JLabel(ResourceManagement.getHtmlLabel("downloaddialog.text." + type));
		
		this.connectionTask = connectionTask;
		
		// A computer software update gets a non-modal JFrame; every other update gets a modal
		// JDialog that blocks input to other windows while shown.
		if(handler.isComputerSoftwareUpdate())
		{
			window = new JFrame();
			((JFrame)window).setTitle(title);
			((JFrame)window).setResizable(false);
		}
		else{
			window = new JDialog();
			((JDialog)window).setTitle(title);
			((JDialog)window).setResizable(false);
			((JDialog)window).setModal(true);
		}
		
		if (null != parentFrame) {
			try {
				// The icon is copied from the parent frame by reflection; if the lookup or call
				// throws, the exception is swallowed and the window keeps its default icon.
				Method setIconImageMethod = Window.class.getDeclaredMethod("setIconImage", Image.class );
				setIconImageMethod.invoke(window, parentFrame.getIconImage());
			} catch (Exception e) {
				//don't care
			}
		}
		
		progbar = new JProgressBar();
		progbar.setMinimum(0);
		// The maximum of 100 matches the threshold in setProgress, where 100 means the download is
		// complete.
		progbar.setMaximum(100);
		progbar.setIndeterminate(false);
		
		label.setFont(label.getFont().deriveFont(12F));

		ImageIcon icon = ResourceManagement.getIcon("webupdateanimation.gif");
		JLabel iconLabel = new JLabel(icon);
		JPanel iconPanel = new JPanel();
		iconPanel.setBorder(EMPTY_BORDER_noBottom);
		iconPanel.add(iconLabel);
		
		//add the icon to the north
		JPanel content = new JPanel();
		content.setLayout(new BorderLayout());
		content.add(iconPanel, BorderLayout.NORTH);
		
		// Ten-pixel struts pad both sides of a column holding the label, a spacer, the bar and
		// another spacer; the glue after the label keeps it left-aligned.
		Box hBox = Box.createHorizontalBox();

		hBox.add(Box.createHorizontalStrut(10));
		Box vBox = Box.createVerticalBox();
		vBox.add(Box.createVerticalStrut(5));
		Box hBox2 = Box.createHorizontalBox();
		hBox2.add(label);
		hBox2.add(Box.createHorizontalGlue());
		vBox.add(hBox2);
		vBox.add(Box.createVerticalStrut(10));
		vBox.add(progbar);
		vBox.add(Box.createVerticalStrut(10));
		hBox.add(vBox);		
		hBox.add(Box.createHorizontalStrut(10));
		
		
		content.add(hBox, BorderLayout.CENTER);
		
		JPanel panel = new JPanel();
		CancelAction cancelAction = new CancelAction();
		cancelBtn = new JButton(cancelAction);
		panel.add(cancelBtn);
		panel.setBorder(EMPTY_BORDER_noTop);
		content.add(panel, BorderLayout.SOUTH);
		
		// The key listener is added to both the button and the window so Escape cancels whichever
		// one has focus.
		cancelBtn.addKeyListener(this);
		
		window.setPreferredSize(new Dimension(450, 250));
		window.pack();

		window.setLocationRelativeTo(parentFrame);

		window.addKeyListener(this);
		window.addWindowListener(this);

		if (window instanceof  JDialog){
			((JDialog)window).getContentPane().add(content);
			((JDialog)window).getRootPane().setDefaultButton(cancelBtn);
		}
		else if (window instanceof  JFrame){
			((JFrame)window).getContentPane().add(content);
			((JFrame)window).getRootPane().setDefaultButton(cancelBtn);
		}
		// Listens only once the window is built: a fast download may report 100 % (which disposes
		// the window) straight away; one that has already ended reports nothing more.
		this.connectionTask.AddConnectionProgressListener(this);
		// Disposing here sets the window to null, so a later setVisible call shows nothing.
		if (!this.connectionTask.isInProgress()) {
			dispose();
		}
	}
	
    /**
     * The bar update is queued to the event thread, but the check for completion runs on the
     * caller's thread; any value of 100 or more, such as 100 or 120, disposes the window.
     */
    public void setProgress(final int progress){
    	
    	final int finalProgress = progress;
    	Runnable task = new Runnable() {
			public void run() {
				if (null != progbar) {
					progbar.setValue(finalProgress);
				}
			}
		};
		GUIUtils.run(task);
		
    	if (progress >= 100){
    		dispose();
    	}
	
    }
	
	public void windowActivated(WindowEvent e) {

	}

	public void windowClosed(WindowEvent e) {

	}

	/**
	 * Closing the window is treated as a cancel, so disposal waits until the task has stopped.
	 */
	public void windowClosing(WindowEvent e) {
		cancel();
	}

	public void windowDeactivated(WindowEvent e) {

	}

	public void windowDeiconified(WindowEvent e) {

	}

	public void windowIconified(WindowEvent e) {

	}

	public void windowOpened(WindowEvent e) {

	}

	public void keyPressed(KeyEvent e) {
		// ESC key should cancel
		if (e.getKeyCode()==KeyEvent.VK_ESCAPE)
			cancel();
	}

	public void keyReleased(KeyEvent e) {

	}

	public void keyTyped(KeyEvent e) {

	}

	/**
	 * The disabled button shows the Cancelling text while the task winds down.
	 */
	private void cancel() {
		if (cancelBtn != null){
			cancelBtn.setEnabled(false);
			cancelBtn.setText(ResourceManagement.getString("Prompt.Cancelling"));
			connectionTask.cancel();

			// The wait until isInProgress returns false runs on a background thread, so the UI
			// stays responsive and shows the Cancelling text meanwhile.
			new Thread(new Runnable() {
				public void run() {
					while (connectionTask.isInProgress()) {
						try {
							Thread.sleep(10);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// This runs on the background thread; dispose passes the actual window
					// disposal to the event thread.
					dispose();
				}
			}).start();
		}
	}

	/**
	 * The button's action calls the same cancel path as Escape and closing the window.
	 */
	private class CancelAction extends UpgradeAction {

		private static final long serialVersionUID = 1L;

		public CancelAction() {
			super("upgrade.cancel");
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			cancel();
		}
	}

	public void setVisible(final boolean b) {
		Runnable task = new Runnable() {
			public void run() {
				if (null != window ) {
					window.setVisible(b);
				}
			}
		};
		GUIUtils.run(task);
	}
	
	/**
	 * Disposal itself runs on the event thread; clearing the window afterwards means the second of
	 * several calls, such as one from reaching 100 and one from the cancel thread, finds null and
	 * does nothing.
	 */
	public synchronized void dispose(){
		Runnable task = new Runnable() {
			public void run() {
				if (null != window ) {
					window.dispose();
					window = null;
				}
				
			}
		};
		GUIUtils.run(task);
	}
	
	/**
	 * May be called on the connection task's thread; setProgress handles the move to the event
	 * thread.
	 */
	public void progressChanged(int newProgress) {
		setProgress(newProgress);
		
	}
}
