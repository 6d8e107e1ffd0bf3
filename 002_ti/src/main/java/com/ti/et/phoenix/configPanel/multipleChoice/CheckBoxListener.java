/*
 * Turns selection-button action events into change notifications for the owning box: each event
 * wraps PhxUI.DMELT_ENTER and the parent in an anonymous notifiable component and hands it to the
 * parent's notifyChange.
 */
package com.ti.et.phoenix.configPanel.multipleChoice;

import com.ti.et.phoenix.gui.NotifiableComponent;
import com.ti.et.phoenix.gui.NotifiableInterface;
import com.ti.et.phoenix.gui.PhxUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JRadioButton;

/**
 * Notifies the parent when a checkbox is toggled or a radio button gets selected
 */
class CheckBoxListener implements ActionListener{
	
	private static final Logger LOG = Logger.getLogger(Items2D.class.getSimpleName());  
	int cbIndex;

	private NotifiableInterface mParent;
	
	public CheckBoxListener(NotifiableInterface box, int indexCb) {
		cbIndex = indexCb;
		mParent = box;
	}		
	
	public void actionPerformed(ActionEvent e) {		
		NotifiableComponent component = new NotifiableComponent() { 
			public Object getNotificationData() {								
				return new Integer(PhxUI.DMELT_ENTER);
			}
			public JComponent getComponent() {
				// The parent is cast here, so it must also be a JComponent, as
				// MultipleChoiceAnswerBox is.
				return (JComponent)mParent;
			};
		};
		
		if (e.getSource() instanceof JCheckBox)
			mParent.notifyChange(component);		
		
		
		// Radio buttons notify only when selected, so the Items2D Enter binding that flips one off
		// sends nothing.
		if (e.getSource() instanceof JRadioButton) {
			JRadioButton rb = (JRadioButton) e.getSource();
			if (rb.isSelected()) {
				mParent.notifyChange(component);
			}
		}
	
	}


}
