package com.ti.eps.pxconnect.ext;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.util.webUpdate.OSUpgradeHandler;
import com.ti.et.utils.upgrade.UpgradeAPI;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.logging.Logger;

/**
 * A Singleton {@link Thread} for firmware update checks. Devices are added to a queue
 * and checked, if necessary, when the update check lock {@link PXConnectExternalAPI#areDeviceUpgradeChecksAllowed()}
 * is free.
 */
public class CheckDeviceThread extends Thread
{
	/**
	 * Logger.
	 */
	final static Logger LOGGER = Logger.getLogger(CheckDeviceThread.class.getName());

	/**
	 * Singleton instance.
	 */
	static CheckDeviceThread instance = null;

	/**
	 * Queue for connected devices.
	 */
	private ArrayBlockingQueue<PXDevice> queue = new ArrayBlockingQueue<PXDevice>(100);

	/**
	 * Boolean for exit condition.
	 */
	private boolean stopped = false;

	/**
	 * Create a new Thread to check devices for available firmware updates.
	 */
	private CheckDeviceThread()
	{
		// A fixed thread name makes this worker identifiable in thread dumps and logs.
		super("CheckDeviceThread");
	}

	/**
	 * Check firmware for devices which are added to the queue, if the update check lock
	 * {@link PXConnectExternalAPI#areDeviceUpgradeChecksAllowed()} is free.
	 * Performs final checks of devices, if an update may be performed.
	 */
	public void run()
	{
		PXDevice device = null;
		// The stopped flag is only set from this thread, by an interrupt, so the loop ends only
		// after an interrupt.
		while(!stopped)
		{
			try
			{
				// Blocks until a device is queued; an interrupt here ends the loop.
				device = queue.take();
				if((device != null) && !device.isNonResponsive())
				{
					// Check if upgrade is already checked
					if(!PXConnectApp.getInstance().isDeviceUpdateChecked(device))
					{
						// At this point, a device was reported as connected
						// Wait until upgrade notice is completed
						// Wait until device update checks are allowed
						while(UpgradeAPI.isActive()
								|| (PXConnectExternalAPI.getInstance().wasInitialized() && !PXConnectExternalAPI.getInstance().areDeviceUpgradeChecksAllowed()))
						{
							try
							{
								sleep(250);
							}
							catch(InterruptedException e)
							{
								// An interrupt during the wait marks the thread to stop, but the
								// current device is still tested and may still be checked before
								// the loop exits.
								stopped = true;
							}
						}
						// Test if the device that is to be checked is still the one reported as connected
						// If not, the old device is skipped and entries with the new 
						// device are processed
						if((PXConnectApp.getInstance().connectedDevice().equals(device)) && !device.isNonResponsive())
						{
							// A null pointer anywhere in building the handler or upgrading skips
							// this device silently, and it is not marked as checked.
							try
							{
								// Build the actual upgrade handler for checking availability
								OSUpgradeHandler osUpgradeHandler = OSUpgradeHandler.createUpgradeHandlerInstanceForDevice(device);

								//Disable menu items to prevent duplicate checks.
								MainFrame.getMainFrameInstance().enableUpgradeMenuItems(false);
			
								// Marked as checked only after autoUpgrade returns, so a failed
								// attempt can be retried when the device is queued again.
								UpgradeAPI.autoUpgrade(osUpgradeHandler);
					
								PXConnectApp.getInstance().deviceUpdateChecked(device);
							}
							catch(NullPointerException ex)
							{}
						}
					}
				}
			}
			catch(InterruptedException ie)
			{
				stopped = true;
			}
		}
	}

	/**
	 * Add a {@code device} for firmware update check.
	 * If this {@link Thread} is not running, it is started. The device is added to
	 * the device check queue.
	 * 
	 * @param device
	 * 		Device to be checked for firmware updates.
	 */
	public synchronized static void checkDevice(PXDevice device)
	{
		// Synchronized so only one worker thread is ever created and started.
		if(instance == null)
		{
			instance = new CheckDeviceThread();
			instance.start();
		}
		// The queue holds at most 100 devices; add throws IllegalStateException when it is full
		// rather than blocking the caller.
		instance.queue.add(device);
	}
}
