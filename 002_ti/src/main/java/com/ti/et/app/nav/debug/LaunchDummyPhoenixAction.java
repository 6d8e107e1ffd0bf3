package com.ti.et.app.nav.debug;

import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.education.commproxy.dummy.DummyNodeCommProxy;
import com.ti.et.education.commproxy.dummy.DummyPhoenixDevice;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * This action will launch a dummy TI-Nspire CAS node.
 * 
 * It is only allowed when the dummy comm proxy is in use; otherwise an error is shown.
 */
public class LaunchDummyPhoenixAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	public LaunchDummyPhoenixAction() {
		super("Launch Dummy TI-Nspire CAS/non-CAS");
	}

	public void actionPerformed(ActionEvent e) {
		
		// Exact class comparison: a subclass of DummyNodeCommProxy is also rejected.
		if(NavCompLocator.getInstance().getCommProxy().getClass()!=DummyNodeCommProxy.class){
			JFrame frame = NavCompLocator.getInstance().getAppUtils().getAppFrame();
			JOptionPane.showMessageDialog(frame, MessageUtils.lookupMessage("error.dummy.andCommProxy"), "Error", JOptionPane.ERROR_MESSAGE);
		}else
			new DummyPhoenixDevice();
	}
	
}
