/*
 * Action that captures the screen of the handheld connected through the PXConnect application and
 * adds the image to the screen-shot window. The constructor registers for device-change and
 * capture-request notifications, then calls appSelectedDeviceChanged once so mDevice and the
 * enabled state match the connected device from the start. actionPerformed and
 * captureSelectedHanheldChanged both use the same capture routine: it shows an alert, then on the
 * event queue connects to the device if needed and runs the capture inside a CouldTakeAwhile job.
 * Lab cradle devices are excluded both when enabling and when capturing.
 */
package com.ti.et.document.actions.controller.tools;

import com.ti.eps.pxconnect.app.AppSelectedDeviceChangedListener;
import com.ti.eps.pxconnect.app.DeviceInfo;
import com.ti.eps.pxconnect.app.IPXConnectApp;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.app.PXStatus;
import com.ti.eps.pxconnect.ext.ICaptureSelectedHandheldListener;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.util.CouldTakeAwhile;
import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.app.nav.alerts.ScreenCaptureAlert;
import com.ti.et.app.nav.alerts.ScreenCaptureAlertManager;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.screenCapture.ScreenShotWindow;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;

import javax.swing.Action;

/**
 * 
 * This is the controller/listener part of Capture Selected Handheld WK3 Action 
 */
public class CaptureSelectedHandheldWK3Action extends MasterBaseAbstractAction
    implements AppSelectedDeviceChangedListener, 
		ICaptureSelectedHandheldListener
{

	private static final long	serialVersionUID	= 6816952979116620761L;
	
	/** Internal resource management variable */
	private IResourceManagement mResourceManagement;
	BufferedImage mCurrentImage;
	private PXDevice mDevice;
	private String resourceKey;
	/**
	 * Holds the enabled value last set by appSelectedDeviceChanged.
	 */
	private boolean shouldEnable = false;
	
	/**
	 * Constructor
	 * @param app
	 * @param iResourceKey
	 */
	public CaptureSelectedHandheldWK3Action(IApplication app, String iResourceKey) 
	{
		super(app.getResourceManager(),iResourceKey);
		mResourceManagement = app.getResourceManager();
		resourceKey = iResourceKey;
		PXConnectApp.getInstance().addAppSelectedDeviceChangedListener(this);
		PXConnectApp.getInstance().addICaptureSelectedHandheldListener(this);
		// This first call sets mDevice, so the capture routine has a device before any change
		// notification arrives.
		appSelectedDeviceChanged();
	}

	/**
	 * Captures the screen of the selected handheld.
	 */
	public void actionPerformed(ActionEvent e) 
	{
		getCaptureSelectedHandheldAction();
	}
	
	private void getCaptureSelectedHandheldAction()
	{
		// Early exit for a lab cradle. The queued task checks again, also covering missing device
		// info, because mDevice can be replaced before it runs.
		if (mDevice!= null && mDevice.getDeviceInfo() != null && mDevice.getDeviceInfo().getDeviceCode()==DeviceInfo.UNIT_NSPIRE_LAB_CRADLE )
		{
			return;
		}
		
		ScreenCaptureAlert scAlert = new ScreenCaptureAlert(mResourceManagement);
		ScreenCaptureAlertManager.addScreenCaptureAlert(scAlert.getCaptureScreenAlert());
		// The capture is deferred to the event dispatch thread, so the alert is queued first and
		// the caller returns at once.
		EventQueue.invokeLater( new Runnable() 
		{
			public void run() 
			{
				final IPXConnectApp app = PXConnectApp.getInstance();
				final IUserInfoAndPrompt infoAndPrompt = app.getUserInfoAndPrompt();
			    final PXStatus status = new PXStatus();
			    // The current mDevice is copied into a local, so the rest of the task uses one
			    // device even if a change notification replaces the field meanwhile.
			    final PXDevice device = mDevice;
		        device.clearNonResponsive();
		        
		        if (device.getDeviceInfo() == null || device.getDeviceInfo().getDeviceCode() == DeviceInfo.UNIT_NSPIRE_LAB_CRADLE)
		        {
		        	// no screen capture for this device type
		        	return;
		        }
		        
			    // A connect is made only when the app's connected device differs from the one
			    // being captured.
			    if(!app.connectedDevice().equals(device))
			        app.connect(device);

			    // The busy flag is cleared in the finally block, together with a status update,
			    // once start() returns or throws.
			    MainFrame.busy(true);
			    app.checkDeviceStillResponsive();
			    try 
			    {
			        new CouldTakeAwhile(new Runnable() 
			        {
						public void run() 
			            {
			            	mCurrentImage = app.getScreenCaptureImage(status);
			                // An image is added only when one was returned and status reports no
			                // error; otherwise the error key from status is looked up, with a
			                // generic text as fallback.
			                if(mCurrentImage != null && !status.errorOccured())
			                {
			                	ScreenShotWindow.getInstance().addScreenCapture(mCurrentImage);
			                }
			                else
			                {
			                	infoAndPrompt.displayError(ResourceManagement.getRes().getString(status.getError(),"unhandled exception."));
			                }
			            }
			        }).start();
			    } 
			    catch(OutOfMemoryError error) 
			    {
			        // An out-of-memory error is reported with its own message, and a garbage
			        // collection is requested.
			        infoAndPrompt.displayError(ResourceManagement.getRes().getString("Error.OutOfMemory.TakeScreenShot","Out of Memory"));
			        System.gc();
			    } finally 
			    {
			        app.updateStatus();
			        MainFrame.busy(false);
			    }
			}
		});
		
	}
	
	/**
	 * This method gets executed when currently selected device is changed.
	 * It gets notified and needs to enable/disable the related GUI
	 */
	public void appSelectedDeviceChanged()
	{
		mDevice = PXConnectApp.getInstance().connectedDevice();
		// A device with no address, no info, or a lab cradle code disables the action and gets the
		// plain tooltip; any other device enables it. For example, key "k" looks up "k.desc" when
		// disabled and "k.desc.enabled" when enabled.
		if(mDevice.getDeviceAddress() == null ||  mDevice.getDeviceInfo() == null || mDevice.getDeviceInfo().getDeviceCode() == DeviceInfo.UNIT_NSPIRE_LAB_CRADLE){
			shouldEnable = false;
            putValue(Action.SHORT_DESCRIPTION, mResourceManagement.lookupMessage(resourceKey + ".desc"));
            setEnabled(shouldEnable);
		}
		else
		{
			shouldEnable = true;
			setEnabled(shouldEnable);
        putValue(Action.SHORT_DESCRIPTION, mResourceManagement.lookupMessage(resourceKey
                + ".desc.enabled"));
		}
	}
	
	/**
	 * Called when a capture of the selected handheld is requested.
	 * It starts a capture of the selected handheld.
	 */
	public void captureSelectedHanheldChanged()
	{
         // A capture requested through the PXConnect listener takes the same path as a menu click.
         getCaptureSelectedHandheldAction();
	}

}
