/*
 * An action with ID "PackageLesson" that has the device explorer package a lesson, setting the
 * main frame busy before and clearing it after.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer.actions;

import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeviceExplorer;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

public class PackageLessonAction extends ACAction {
    

	private static final long serialVersionUID = 1L;
	protected static final String ACTIONID = "PackageLesson";
    private DeviceExplorer mDevExplorer = null;
    
    public PackageLessonAction (JFrame parentFrame, DeviceExplorer devExplorer) {
        super(ACTIONID, parentFrame);

        mDevExplorer = devExplorer;
    }

    /**
     * Unlike delete or refresh, this makes no device responsiveness check and no status update.
     */
    public void action(ActionEvent e) {

        MainFrame.busy(true);
        mDevExplorer.packageLesson();
        MainFrame.busy(false);
    }
}
