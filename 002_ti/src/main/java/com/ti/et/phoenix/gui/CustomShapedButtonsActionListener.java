/*
 * Routes clicks from a CustomShapedButton to the box that owns it. It finds the button's group,
 * sets the box's current index to that group's index, and then notifies the box. The notification
 * carries the button's event type as its data and the box as its component. Only
 * MultipleResponseBox and CoordinatePointsBox parents are notified; other parents and other event
 * sources do nothing.
 */
package com.ti.et.phoenix.gui;

import com.ti.et.phoenix.configPanel.CoordinatePoints.CoordinatePointsBox;
import com.ti.et.phoenix.configPanel.view.CustomShapedButton;
import com.ti.et.phoenix.configPanel.view.GroupedComponentAndButtons;
import com.ti.et.phoenix.configPanel.view.MultipleResponseBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

class CustomShapedButtonsActionListener implements ActionListener {
	private NotifiableInterface parent;
	
	public CustomShapedButtonsActionListener(NotifiableInterface parent) {
		super();
		this.parent=parent;
	}

	public void actionPerformed(ActionEvent evt) {
		GroupedComponentAndButtons item=null;
		int index=0;
		final CustomShapedButton button;
		if(evt.getSource() instanceof CustomShapedButton)
		{
			button = ((CustomShapedButton)evt.getSource());
			if(button!=null)
			{
				item = button.getComponentParent();
				if(item!=null)
				{
					index =item.getIndex();
					NotifiableComponent comp = new NotifiableComponent() {
						// The event type is read when the notification data is requested, not when
						// the click happens.
						public Object getNotificationData() { return button.getEventType(); }
						
						public JComponent getComponent() { return (JComponent) parent; }
					};
					
					if(parent instanceof MultipleResponseBox)
					{
						MultipleResponseBox box= (MultipleResponseBox)parent;
						// The index is set before notifyChange so that the handler sees the
						// clicked group as current.
						box.setCurrentIndex(index);
						parent.notifyChange(comp);
					}
					
					if(parent instanceof CoordinatePointsBox)
					{
						CoordinatePointsBox box= (CoordinatePointsBox)parent;
						box.setCurrentIndex(index);
						parent.notifyChange(comp);
					}
				}
			}
		}
	}
}
