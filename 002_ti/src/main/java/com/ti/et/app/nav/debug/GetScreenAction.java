/*
 * Debug action that fetches a full screen image from every connected node and shows each in its
 * own window. For each node a GetScreenTread first posts the creation of a placeholder window to
 * the Swing thread, then blocks on the comm proxy for the image, then posts either the image or
 * the failure reason to that same window. Because these posts run in order on the Swing thread,
 * the later ones always find the dialog and label already created.
 */
package com.ti.et.app.nav.debug;

import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.education.commproxy.INodeID;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

class GetScreenAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	public GetScreenAction(){
		super("Get Nodes Whole Screen");
	}

	public void actionPerformed(ActionEvent e) {
		JFrame frame = NavCompLocator.getInstance().getAppUtils().getAppFrame();
		
		INodeID[] connectedDevices = NavCompLocator.getInstance().getCommProxy().getConnectedNodes();
		
		// With no connected nodes only an error box is shown and no thread starts.
		if(connectedDevices.length==0){
			JOptionPane.showMessageDialog(frame, "Zero Nodes connected...", " Can't call Get Screen",JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		for(INodeID nodeID : connectedDevices){
			GetScreenTread gst = new GetScreenTread(nodeID);
			gst.start();
		}

	}
	
	class GetScreenTread extends Thread{
		private final INodeID nodeID;
		/**
		 * Set by the first posted task and used only by later posted tasks on the Swing thread,
		 * never by the worker thread itself.
		 */
		private JDialog d;
		private JLabel label;
		public GetScreenTread(INodeID nodeID){
			this.nodeID=nodeID;
		}
		
		@Override
		public void run() {
			// The window is built and shown on the Swing thread.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					JFrame frame = NavCompLocator.getInstance().getAppUtils().getAppFrame();
					d = new JDialog(frame);
					d.setTitle("Screen for "+nodeID.getIDDisplayString());
					label = new JLabel("Getting Screen...");
					d.add(label);
					d.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
					d.setPreferredSize(new Dimension(400,400));
					d.setModal(false);
					d.pack();
					d.toFront();
					d.setVisible(true);
				}
			});
			
			try {
				final Image image = NavCompLocator.getInstance().getCommProxy().getScreen(nodeID,true);
				
				final ImageIcon ic = new ImageIcon(image);
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						label.setText("");
						label.setIcon(ic);
						// The window is resized to the image's pixel size, replacing the 400x400
						// placeholder size.
						d.setSize(ic.getIconWidth(), ic.getIconHeight());
					}
				});
				
			} catch (final Exception ex) {
				SwingUtilities.invokeLater(new Runnable() {

					public void run() {
						label.setText("Unable to get screen, Reason : "+ex.getMessage());
					}
				});
			}
		}
		
	}

}
