/*
 * Fills a supplied PhxToolBar with application buttons through addAppToolBarItems, while the
 * constructor only stores the application that supplies resources and actions. In the Classroom
 * Edition it first loads a student-format split button by reflection. It then always adds a
 * screen-capture split button whose dropdown entries depend on the edition and the laptop setting.
 * Last, in the Classroom Edition, it adds a Quick Poll button. Labels, icons and tooltips are
 * looked up by message key in the application's resource manager.
 */
package com.ti.et.phoenix.app.view;

import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideSplitButton;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.app.controller.IActionManager;
import com.ti.et.phoenix.toolpalette.PhxToolBar;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;

/** The <code>ApplicationToolBar</code> class adds the
 * application items to the toolbar.
 *
 */

public class ApplicationToolBar {

	private static final long serialVersionUID = -369429363236748099L;


	//variables
	private IApplication mApp;

	private static final Logger LOG = Logger.getLogger("ApplicationToolBar");

	//Constructor
	public ApplicationToolBar(IApplication lApp ) {
		mApp = lApp;
	}

	public void init() {
	}

	/**
	 * The order of the additions sets the toolbar order: student format (Classroom only), then
	 * screen capture, then Quick Poll (Classroom only); captureHHAction becomes the handheld entry
	 * in the capture dropdown.
	 */
	public void addAppToolBarItems(PhxToolBar toolbar,Action captureHHAction){

		IResourceManagement resourceManager = mApp.getResourceManager(); 

		if (ProductConfig.isClassroomEdition()){

			try {
				//---------Student format button
				Class<?> formatButton=null;
				// The class is resolved by name at run time; any reflection failure below is
				// logged and only this button is left out, while the rest of the toolbar is still
				// built.
				formatButton = Class.forName("com.ti.et.app.nav.view.StudentFormatButton");

				// The loaded class must expose a public constructor that takes an IApplication and
				// a String label.
				Constructor<?> formatButtonConstructor = 	formatButton.getConstructor( IApplication.class, String.class);
				formatButtonConstructor.newInstance(mApp,resourceManager.lookupMessage("action.studentFormat.comboButn.name"));
				toolbar.addToolBarSplitButton( (JideSplitButton) formatButtonConstructor.newInstance(mApp,resourceManager.lookupMessage("action.studentFormat.comboButn.name")));

			} catch (ClassNotFoundException e) {
				LOG.log(Level.SEVERE, "", e);
			} catch (SecurityException e) {
				LOG.log(Level.SEVERE, "", e);
			} catch (NoSuchMethodException e) {
				LOG.log(Level.SEVERE, "", e);
			} catch (IllegalArgumentException e) {
				LOG.log(Level.SEVERE, "", e);
			} catch (IllegalAccessException e) {
				LOG.log(Level.SEVERE, "", e);
			} catch (InvocationTargetException e) {
				LOG.log(Level.SEVERE, "", e);
			} catch (InstantiationException e) {
				LOG.log(Level.SEVERE, "", e);
			}
		}

		JideSplitButton screenCaptureSplitBtn = new JideSplitButton(resourceManager.createImageIcon(mApp.getResourceManager().lookupMessage("action.takeScreenCapture.mediumIcon")));
		screenCaptureSplitBtn.setAlwaysDropdown(true);
		screenCaptureSplitBtn.setName(resourceManager.lookupMessage("action.takeScreenCapture.name"));
		screenCaptureSplitBtn.setToolTipText(resourceManager.lookupMessage("action.takeScreenCapture.text"));

		if (ProductConfig.isClassroomEdition()){
			// The Capture Class entry reuses the navigator delegate's action, so its enabled state
			// follows that action.
			final IActionManager navActionMgr = mApp.getParentApp().getAppDelegateManager().getDelegate(Application.NAV_APP).getActionManager();
			JideButton captureClassItem = new JideButton(navActionMgr.getAction("action.navigatorws.window.screenCapture"));
			screenCaptureSplitBtn.add(captureClassItem);
		}
		JideButton standardScreenCaptureItem = new JideButton(mApp.getActionManager().getAction("action.standardScreenCapture"));
		screenCaptureSplitBtn.add(standardScreenCaptureItem);

		// The handheld capture entry appears only when laptop mode is off.
		if (!ProductConfig.isLaptopEnabled()){
			JideButton captureSelectedHandheldItem = new JideButton(captureHHAction);
			screenCaptureSplitBtn.add(captureSelectedHandheldItem);
		}

		toolbar.addToolBarSplitButton(screenCaptureSplitBtn);
		if (ProductConfig.isClassroomEdition()){
			// Quick Poll button only for the Classroom Edition.
			final IActionManager navActionMgr = mApp.getParentApp().getAppDelegateManager().getDelegate(Application.NAV_APP).getActionManager();
			// Quick Poll also takes its action from the navigator delegate.
			toolbar.createToolBarButton(navActionMgr.getAction("action.navigatorws.file.quickPoll"));
		}
	}

}
