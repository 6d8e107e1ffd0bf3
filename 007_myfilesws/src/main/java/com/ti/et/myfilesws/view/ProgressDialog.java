/*
 * A dialog with a progress bar above an HTML message, plus an optional image and Cancel button.
 * The range, value and indeterminate setters store into fields and push to the bar via
 * invokeLater, so any thread may call them. The EDT applies whatever value the field holds when
 * the task runs. Cancelling is cooperative: cancel() only sets a flag that the owner polls through
 * hasBeenCanceled(), and it can be triggered by the button, Escape or closing the window, but only
 * when cancelable. setCancelable and setImage add panels, so they belong before the dialog is
 * shown.
 */
package com.ti.et.myfilesws.view;

import com.ti.et.phoenix.utils.Filename;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

class ProgressDialog extends JDialog 
	implements WindowListener, KeyListener
{
	private static final long serialVersionUID = 1L;
	protected JProgressBar m_progbar = new JProgressBar();
	protected int m_progress = 0;
	protected int m_minimum;
	protected int m_maximum;
	protected JEditorPane m_messageLabel = new JEditorPane();
	protected boolean m_cancelable = false;
	protected boolean m_beenCanceled = false;
	protected boolean m_indeterminate = false;
	protected JButton m_cancelBtn = null;
	protected ImageIcon m_image = null;
	private final static Border EMPTY_BORDER_noTop = BorderFactory.createEmptyBorder(0, 10, 10, 10);
	private final static Border EMPTY_BORDER_noBottom = BorderFactory.createEmptyBorder(20, 10, 0, 10);
	
	private IResourceManagement resourceManagement;
	
	/**
	 * A global switch: while true, setCancelable(true) on any dialog is treated as false.
	 */
	public static boolean overrideCancelable = false;
	
	
	public ProgressDialog(
		IResourceManagement resourceManagement,
		Frame parent,
		boolean modal,
		int min,
		int max)
	{
		super(parent, modal);
		this.resourceManagement = resourceManagement;
		
		setMinimum(min);
		setMaximum(max);
		// Dialogs start indeterminate, so callers must call setIndeterminate(false) to show real
		// progress.
		setIndeterminate(true);
		// The message pane is a read-only, transparent HTML view, so setMessage text is rendered
		// as HTML at 12 points.
		m_messageLabel.setFont(m_messageLabel.getFont().deriveFont(12.0f));
		m_messageLabel.setEditable(false);
		m_messageLabel.setOpaque(false);
		m_messageLabel.setContentType("text/html");
        
        try
        {
            JPanel barPanel = new JPanel();
            barPanel.setLayout(
                    new BoxLayout( barPanel, BoxLayout.X_AXIS));
            // 20 px above the bar and 10 px on each side.
            barPanel.setBorder(BorderFactory.createEmptyBorder(20, 10, 0, 10));
            barPanel.add( m_progbar );
            
            JPanel progressPanel = new JPanel();
            progressPanel.setLayout(
                    new BorderLayout(0,5));
            progressPanel.add( m_messageLabel, BorderLayout.CENTER );
            // Bar on top, message in the middle, and rigid areas giving 10 px side gaps and a 1 px
            // bottom gap.
            progressPanel.add( barPanel, BorderLayout.NORTH );
            progressPanel.add(
                    Box.createRigidArea(
                            new Dimension(10,0)), BorderLayout.EAST );
            progressPanel.add(
                    Box.createRigidArea(
                            new Dimension(10,0)), BorderLayout.WEST );
            progressPanel.add(
                    Box.createRigidArea(
                            new Dimension(0,1)), BorderLayout.SOUTH );
                            
            getContentPane().add( progressPanel, BorderLayout.CENTER );

        }
        catch( NullPointerException npe )
        {
        }
  
		// Fixed at 450x150 and not resizable, though subclasses such as the search dialog resize
		// it.
		setSize(450, 150);
		
		setResizable(false);
		// Centered on the parent, or on the screen when the parent is null.
		setLocationRelativeTo(parent);
		addKeyListener(this);
		addWindowListener(this);
	}
	
	public void setMaximum(final int maximum)
	{
		m_maximum = maximum;
		// The task reads the field, not the argument, so if several calls queue up, the bar
		// receives the latest value.
		SwingUtilities.invokeLater(new Runnable() {
			public void run()
			{
				m_progbar.setMaximum(m_maximum);				
			}
		});
	}
	
	public void setMinimum(final int minimum)
	{
		m_minimum = minimum;
		SwingUtilities.invokeLater(new Runnable() {
			public void run()
			{
				m_progbar.setMinimum(m_minimum);				
			}
		});
	}
	
	public void setCancelable(boolean cancelable)
	{
		// With overrideCancelable set, the dialog is never cancelable whatever the caller asks
		// for.
		this.m_cancelable = cancelable && !overrideCancelable;
		if (m_cancelable) {
			// Add a Cancel button along the bottom
			JPanel panel = new JPanel();
			m_cancelBtn = new JButton(resourceManagement.lookupMessage("Prompt.Cancel"));
			panel.add(m_cancelBtn);
			panel.setBorder(EMPTY_BORDER_noTop);
			getContentPane().add(panel, BorderLayout.SOUTH);
	
			m_cancelBtn.addKeyListener(this);
			m_cancelBtn.addActionListener(new ActionListener() {
	
				public void actionPerformed(ActionEvent arg0)
				{
					cancel();
				}
			});
		} else {
			// Not cancelable, so closing the window does nothing
			setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		}
	}
	
	/**
	 * Does nothing when the dialog was never made cancelable, since no button exists then.
	 */
	public void enableCancelButton(boolean enable)
	{
		if (m_cancelBtn != null) {
			m_cancelBtn.setEnabled(enable);
		}
	}
	
	public void setMessage(String message)
	{
		// Unlike the bar setters, this updates the text directly on the calling thread, after
		// Filename.truncateAndDisplayFileName shortens it with a limit of 300.
		String txt = Filename.truncateAndDisplayFileName(message, 300);
		m_messageLabel.setText(txt);
	}
	
	public void setIndeterminate(boolean newValue)
	{
		m_indeterminate = newValue;
		SwingUtilities.invokeLater(new Runnable() {
			public void run()
			{
				m_progbar.setIndeterminate(m_indeterminate);
			}
		});
	}
	
	public void setImage(ImageIcon image)
	{
		m_image = image;
		if (m_image != null)
		{
			// Add a populated panel at the top of the frame
			JPanel panel = new JPanel();
			panel.add(new JLabel(m_image));
			getContentPane().add(panel, BorderLayout.NORTH);
		}
	}
	
	public void setProgress(final int progress)
	{
		m_progress = progress;
		SwingUtilities.invokeLater(new Runnable() {
			public void run()
			{
				m_progbar.setValue(m_progress);
			}
		});
	}
	
	public int getProgress()
	{
		return m_progress;
	}
	
	public boolean hasBeenCanceled()
	{
		return m_beenCanceled;
	}
	
	public void setVisible(boolean b)
	{
		super.setVisible(b);
	}

	public void windowActivated(WindowEvent e) {}
	public void windowClosed(WindowEvent e) {}
	
	public void windowClosing(WindowEvent e)
	{
		if(m_cancelable)
			cancel();
	}
	
	public void windowDeactivated(WindowEvent e) {}
	public void windowDeiconified(WindowEvent e) {}
	public void windowIconified(WindowEvent e) {}
	public void windowOpened(WindowEvent e) {}
	/**
	 * The listener is registered on both the dialog and the Cancel button, so Escape cancels while
	 * either has focus.
	 */
	public void keyPressed(KeyEvent e) {
		if(m_cancelable && e.getKeyCode() == KeyEvent.VK_ESCAPE)//esc equivalent
			cancel();
	}
	public void keyReleased(KeyEvent e) {}
	public void keyTyped(KeyEvent e) {}
	
	/**
	 * Can be called repeatedly. It never closes the dialog; it disables the button and relabels it
	 * "Cancelling" until the owner notices the flag and stops.
	 */
	private void cancel()
	{
		m_beenCanceled = true;
		if (m_cancelBtn != null)
		{
			m_cancelBtn.setEnabled(false);
			m_cancelBtn.setText(resourceManagement.lookupMessage("Prompt.Cancelling"));
		}
	}
	

}
