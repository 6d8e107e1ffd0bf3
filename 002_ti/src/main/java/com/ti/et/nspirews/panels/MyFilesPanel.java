/*
 * Builds the My Files panel as a dashboard holding the computer file browser and, unless laptop
 * mode is enabled, the handheld file browser, both taken from the PXConnect external API
 * singleton. Copy, paste and delete requests from the application are forwarded to that API's
 * actions, and the matching enabled checks read those same actions. A property listener on the
 * copy, paste, delete and OS-update-check actions asks the Nspire action manager to refresh its
 * editable actions whenever one of them changes its enabled state.
 */
package com.ti.et.nspirews.panels;

import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.controller.NspireActionManager;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.gadget.PanelDashboard;
import com.ti.et.phoenix.panel.GenericPanel;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class MyFilesPanel extends GenericPanel {
	private static final long serialVersionUID = -6120372910250270094L;

	/**
	 * After initPanel, holds the computer file browser's great-grandparent, or null when any link
	 * in that parent chain is missing.
	 */
	private Component firstComponent;
	private NspireActionManager mActionManager;

	final static String DASHBOARD_NAME = "Framework:MyFilesPanel"; //$NON-NLS-1$
	
	public MyFilesPanel(NspireApplication app) {
		super(app.getResourceManager().lookupMessage("app.panel.myFiles.name"),
				app.getResourceManager()
						.lookupMessage("app.panel.myFiles.title"), 
				app.getResourceManager().getImageIcon("app.panel.myFiles.icon"), app); //$NON-NLS-1$ //$NON-NLS-2$
		mApp = app;
		// The action manager is cast to the Nspire type so the enabled-state listener can call
		// updateEditableActions on it.
		mActionManager = (NspireActionManager)mApp.getActionManager();
	}

	private NspireApplication mApp;

	@Override
	public void initPanel() {
		super.initPanel();
		// Listeners are attached before the dashboard is built; each call to
		// initPropertyChangeListeners adds one more listener to each of the four actions.
		initPropertyChangeListeners();
		PanelDashboard dashboard = new PanelDashboard(mApp.getResourceManager(), DASHBOARD_NAME, DASHBOARD_NAME);
		dashboard.setRowResizable(true);
		dashboard.addGadget("gadget.myComputer", PXConnectExternalAPI.getInstance().getComputerFileBrowser());
		// Walks up from the computer file browser as it sits after addGadget, stopping with null
		// as soon as a parent is missing.
		firstComponent = PXConnectExternalAPI.getInstance().getComputerFileBrowser().getParent();
		if (firstComponent != null) {
			firstComponent = firstComponent.getParent();
			if (firstComponent != null)
				firstComponent = firstComponent.getParent();
		}
		// The handheld browser gadget is added only when laptop mode is off, so the dashboard has
		// two gadgets then and one otherwise.
		if (!ProductConfig.isLaptopEnabled())
			dashboard.addGadget("gadget.myHandheld", PXConnectExternalAPI.getInstance().getHandheldFileBrowser());
		add(dashboard);

	}

	public void initPropertyChangeListeners() {
		PropertyChangeListener listener = new PropertyChangeListener(){
			public void propertyChange(PropertyChangeEvent evt) {
				// Only changes to the enabled property trigger a refresh, and only while the
				// running application is an NspireApplication.
				if(evt.getPropertyName().equals("enabled")){
					if(Application.getINSTANCE().getApp() instanceof NspireApplication){
						mActionManager.updateEditableActions();
					}
				}
			}					
		};
		PXConnectExternalAPI.getInstance().getCopyAction().addPropertyChangeListener(listener);
		PXConnectExternalAPI.getInstance().getPasteAction().addPropertyChangeListener(listener);
		PXConnectExternalAPI.getInstance().getDeleteAction().addPropertyChangeListener(listener);	
		PXConnectExternalAPI.getInstance().getCheckOSUpdateAction().addPropertyChangeListener(listener);
	}
	
	@Override
	public void shutdownPanel() {
		super.shutdownPanel();
		// After the base shutdown, the PXConnect API singleton is shut down as well.
		PXConnectExternalAPI.getInstance().shutdown();
	}

	@Override
	public void doCopy() {
		// The action is run with a null event, so it must not rely on the event's source or
		// command.
		PXConnectExternalAPI.getInstance().getCopyAction().actionPerformed(null);
	}

	@Override
	public void doPaste() {
		PXConnectExternalAPI.getInstance().getPasteAction().actionPerformed(null);
		
	}

	@Override
	public void doDelete() {	
		PXConnectExternalAPI.getInstance().getDeleteAction().actionPerformed(null);		
	}

	@Override
	public boolean isCopyEnabled() {
		return PXConnectExternalAPI.getInstance().getCopyAction().isEnabled();
	}

	@Override
	public boolean isPasteEnabled() {
		return PXConnectExternalAPI.getInstance().getPasteAction().isEnabled();
	}

	@Override
	public boolean isDeleteEnabled() {
		return PXConnectExternalAPI.getInstance().getDeleteAction().isEnabled();
	}	
}
