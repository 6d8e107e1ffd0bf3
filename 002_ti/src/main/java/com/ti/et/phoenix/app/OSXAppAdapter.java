package com.ti.et.phoenix.app;

import com.apple.eawt.ApplicationAdapter;
import com.apple.eawt.ApplicationEvent;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.gui.AboutDialog;

import java.util.logging.Logger;

import javax.swing.SwingUtilities;

/**
 * Adapter to connect Phoenix to OS X.
 */
public class OSXAppAdapter extends ApplicationAdapter {

   private static final Logger LOG = Logger.getLogger("OSXAppAdapter");
   private Application        mainApp;
   private com.apple.eawt.Application macApp;

   /**
    * A null application is rejected here because every handler dereferences mainApp.
    */
   public OSXAppAdapter(Application mainApp) {
      if (mainApp == null) {
         throw new IllegalArgumentException("The app instance is not valid to register");
      }
      this.mainApp = mainApp;
      this.macApp = new com.apple.eawt.Application();
   }

   /**
    * Setter for enabling or disabling the about menu item.
    * 
    * @param flag
    */
   public void setEnabledAboutMenu(boolean flag) {
      macApp.setEnabledAboutMenu(flag);
   }

   /**
    * Shows the About dialog when the about menu item is invoked.
    * 
    * @param ae
    */

   @Override
   public void handleAbout(ApplicationEvent ae) {
      ae.setHandled(true);
      AboutDialog ad = new AboutDialog(mainApp);
      ad.setVisible(true);
   }
   
   public void handleAboutOnPrint(boolean state) {
	   macApp.setEnabledAboutMenu(state);
   }
   /**
    * Marks the preferences menu event as handled.
    * 
    * @param ae
    */
   @Override
   public void handlePreferences(ApplicationEvent ae) {
      ae.setHandled(true);
   }

   @Override
   public void handleOpenApplication(ApplicationEvent ae) {
	   LOG.info("Open App...");
	   LOG.info("FILENAME:" + ae.getFilename());
	   ae.setHandled(true);
   }
   
   @Override
   public void handleReOpenApplication(ApplicationEvent ae) {
	   LOG.info("ReOpen App...");
	   ae.setHandled(true);
   }
   
   @Override
   public void handleOpenFile(final ApplicationEvent ae) {
	   LOG.info("OS X Adapter Open File:" + ae.getFilename());
	   // Set before the worker thread starts, so startup code that checks isOpenFileActivated sees
	   // it as soon as the event has been received.
	   openFileActivated = true;
	   final ApplicationEvent myEvent = ae;
	   // The file event may arrive before startup is done, so the wait runs on a separate thread
	   // rather than blocking the thread that delivered the event.
	   Thread newThread = new Thread (new Runnable() {
			public void run() {
				// The worker thread holds the monitor of mainApp while it waits, so the
				// initializing code must notify on that same object once isAppInitializing turns
				// false, or this thread never wakes.
				synchronized (mainApp) {
					/* Wait for initialization in other thread to complete */
					if (mainApp.isAppInitializing()) {
						while (mainApp.isAppInitializing()) {
							try {
								mainApp.wait();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				}
				
				/* Try closing the welcome dialog */
				try {
					mainApp.getWelcomeManager().closeDialog();
				} catch (Exception e)	{
					e.printStackTrace();
				}
				
				// Perspective switching and document opening touch Swing components, so they are
				// posted to the event dispatch thread after initialization has finished.
				SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							mainApp.getMainFrame().getPerspectiveManager().switchPerspective(Application.NSPIRE_PERSPECTIVE);
							NspireApplication mApp = (NspireApplication) mainApp.getAppDelegateManager().getDelegate(Application.NSPIRE_APP);
							mApp.openDocuments(new String[]{myEvent.getFilename()});
							// The event is marked handled only after the document open is queued
							// and run, not when this method returns.
							myEvent.setHandled(true);
						}
					});				
			}
		});
	   newThread.start();
   }
  
   private boolean openFileActivated = false;
   /**
    * returns if an open file was passed in.
    * @return
    */
   public boolean isOpenFileActivated() {
	   return openFileActivated;
   }
   
   /**
    * handles shutting down the app
    * 
    * @param ae
    */
   @Override
   public void handleQuit(ApplicationEvent ae) {
      // Marked not handled so the platform does not end the process itself; closeApp decides
      // whether and how the application quits.
      ae.setHandled(false);
      mainApp.closeApp();
   }

   /**
    * Registers the app to the OSX App adapter
    */
   public void registerMacOSXApplication() {
      macApp.addApplicationListener(this);
   }

   /**
    * Enables or disables the preferences menu on the Mac.
    */
   public void enablePrefs(boolean enabled) {
      macApp.setEnabledPreferencesMenu(enabled);
   }
}
