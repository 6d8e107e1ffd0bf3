/*
 * Base status bar that adds the connected-clients and logged-in-students panels supplied by the
 * application's status bar configurator. Both panels are added, clients first, only when the
 * students panel is present.
 */
package com.ti.et.phoenix.statusBar;

import com.jidesoft.status.StatusBar;
import com.jidesoft.status.StatusBarItem;
import com.ti.et.phoenix.app.Application;

import java.awt.Component;

import javax.swing.JPanel;

public class CommonStatusBar extends StatusBar {

	private static final long serialVersionUID = 1L;

    private JPanel studentsStatus;
    private JPanel clientsStatus;
    
	private Application mApp;

	public CommonStatusBar() {
        setName("stbarCommon");
        mApp = Application.getINSTANCE();
        initComponents();
        addCommonComponents();
	}

    public void initComponents() {
        if (mApp.getStatusBarConfigurator().getStudentsLoggedPanel() != null) {
            studentsStatus = mApp.getStatusBarConfigurator().getStudentsLoggedPanel();
        }
        if (mApp.getStatusBarConfigurator().getConnectedClientsPanel() != null) {
            clientsStatus = mApp.getStatusBarConfigurator().getConnectedClientsPanel();
        }
    }
    
    public void addCommonComponents() {
        if (studentsStatus != null) {
            add(clientsStatus);
            add(studentsStatus);
        }
    }
    
    /**
     * Every added component passes through here, including items that subclass constructors add
     * after this constructor. Adding any StatusBarItem marks the bar itself as excluded from
     * recursive opacity setting.
     */
    @Override
    protected void addImpl(Component component, Object o, int i) {
		super.addImpl(component, o, i);
		if (component instanceof StatusBarItem) {
			putClientProperty("setOpaqueRecursively.excluded", true);
		}
    }
    
}
