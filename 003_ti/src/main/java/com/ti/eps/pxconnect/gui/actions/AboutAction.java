/*
 * Menu action that opens the About dialog over the parent frame.
 */
package com.ti.eps.pxconnect.gui.actions;

import com.ti.eps.pxconnect.gui.AboutDialog;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;

import java.awt.event.ActionEvent;

/**
 *	This class takes care of the about dialog's functions
 */
public class AboutAction extends ACAction
{
	private static final long serialVersionUID = 1L;
	
	protected static final String ACTIONID = "About";
	
	public AboutAction(MainFrame parentFrame)
   {
      super(ACTIONID,parentFrame);
   }
   public void action(ActionEvent e)
   {
   		// A new dialog is built on every invocation, so no state carries over from an earlier
   		// opening.
   		AboutDialog ad = new AboutDialog(parentFrame);
   		ad.setVisible(true);
   }
   
}
