/*
 * Shows a single loading image, centered in a border layout, whose resource name and icon come
 * from the given application's resource manager; if the lookup fails, the problem is logged and
 * the panel stays empty.
 */
package com.ti.et.phoenix.print.view;

import com.ti.et.nspirews.NspireApplication;

import java.awt.BorderLayout;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class NspireEmulatorLoadingPanel extends JPanel {

	private static final Logger LOG = Logger.getLogger("NspireEmulatorLoadingPanel");
	private static final long serialVersionUID = 1L;

	private NspireApplication mApp;
	

	public NspireEmulatorLoadingPanel(NspireApplication app) {
		super();
		mApp = app;
		setLayout(new BorderLayout());
		try{
			setOpaque(true);
			ImageIcon gifLoading = mApp.getResourceManager().createImageIcon(
					mApp.getResourceManager().lookupMessage("loading.NspireEmulatorLoading.icon"));
			add(new JLabel(gifLoading));
		
		}catch(Exception ex){
			LOG.warning("Issue initializing progress dialog. " + ex);
		}
	}
}
