/*
 * Action that opens the screen-shot window, first showing a single capture when the window reports
 * single-view mode.
 */
package com.ti.et.document.actions.controller.tools;

import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.screenCapture.ScreenShotWindow;

import java.awt.event.ActionEvent;

public class ViewScreenCaptureAction extends MasterBaseAbstractAction
{
	private static final long	serialVersionUID	= 1L;


	public ViewScreenCaptureAction(IApplication app, String iResourceKey)
	{
		super(app.getResourceManager(), iResourceKey);
	}

	public void actionPerformed(ActionEvent ae)
	{
	  // In single-view mode the single capture is shown before the window itself is displayed.
	  if(ScreenShotWindow.getInstance().IsSingleView())
	  {
	    ScreenShotWindow.getInstance().showSingleScreenCapture();
	  }
	  ScreenShotWindow.getInstance().showWindow();
	}

}
