/*
 * Binds one button to two actions and shows one at a time. The constructor disables the second
 * action, and each click swaps the actions, enabling the new current one and disabling the other.
 * A listener on the first action only, never on its partner, queues a swap without changing
 * enabled states whenever that action's enabled state changes outside a click.
 */
package com.ti.eps.pxconnect.gui.actionSupport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

class ACDualHelper
{
	private AbstractButton mButton = null;
	private ACAction mCurrentAction = null;
	private ACAction mOtherAction = null;
	private boolean mIgnoreNextPropertyChange = false;

	public ACDualHelper(AbstractButton button, ACAction action1, ACAction action2)
	{
		mCurrentAction = action1;
		mOtherAction = action2;
		mButton = button;
		
		mOtherAction.setEnabled(false);

		mButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				switchActions(true);
			}
		});

		// listen to the first action, switching actions when its enabled
		// state changes
		mCurrentAction.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(final PropertyChangeEvent evt)
			{
				if (!mIgnoreNextPropertyChange) {
					// The swap runs later on the event thread, after the property change has been
					// handled.
					if ((evt.getPropertyName().equals( "enabled" )) && (evt.getNewValue() != evt.getOldValue())) {
						SwingUtilities.invokeLater( new Runnable(){
							public void run(){
								switchActions(false);
							}
						});
					}
				}
			}
		});
	}
	
	protected void switchActions(boolean changeActionEnableState)
	{
		ACAction temp = mCurrentAction;
		mCurrentAction = mOtherAction;
		mOtherAction = temp;
		mButton.setAction(mCurrentAction);
		if (changeActionEnableState){
			// setEnabled fires the property change right away, so this flag stops the listener
			// from queuing a second swap.
			mIgnoreNextPropertyChange = true;
			mCurrentAction.setEnabled( true );
			mOtherAction.setEnabled( false );
			mIgnoreNextPropertyChange = false;
		}
	}
	
}
