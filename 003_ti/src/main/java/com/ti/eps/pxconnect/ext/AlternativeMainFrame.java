package com.ti.eps.pxconnect.ext;

import com.ti.eps.pxconnect.gui.IMainFrame;
import com.ti.eps.pxconnect.gui.actions.CheckOSUpdateAction;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * 
 * Class for use by external clients as an alternative to MainFrame.
 * To be used with external initialization of PXConnect
 * See IMainFrame interface for details.
 *
 */
class AlternativeMainFrame implements IMainFrame
{

	/**
	 * Builds the OS update action against the client's frame; the field stays non-null after
	 * construction.
	 */
	public AlternativeMainFrame(final JFrame mainFrame)
	{
		mCheckOSUpdateAction = new CheckOSUpdateAction(mainFrame);
	}

	public void enableUpgradeMenuItems(final boolean enable)
	{
		if(null != mCheckOSUpdateAction)
		{
			// Swing actions must be changed on the event dispatch thread, so calls from other
			// threads are queued there instead of applied directly.
			if(SwingUtilities.isEventDispatchThread())
			{
				mCheckOSUpdateAction.setEnabled(enable);
			}
			else
			{
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						mCheckOSUpdateAction.setEnabled(enable);
					}
				});
			}
		}
	}

	public boolean getBusyState()
	{
		return mBusy;
	}

	public void setBusyState(final boolean busy)
	{
		mBusy = busy;
	}

	public CheckOSUpdateAction getCheckOSUpdateAction()
	{
		return mCheckOSUpdateAction;
	}

	private boolean mBusy = false;

	private CheckOSUpdateAction mCheckOSUpdateAction = null;
}
