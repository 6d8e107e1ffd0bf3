package com.ti.et.phoenix.gui;

import javax.swing.JComponent;

/**
 * A notifiablecomponent is one that has some data representative of its state
 * and that needs to notify that to an interested party upon value change of
 * that data.
 */
public interface NotifiableComponent {

    /**
     * this method allows to get the data that has changed. The type of
     * the data will depend on the type of the notifiable component.
     * @return the data representative of the state of the component
     */
	Object getNotificationData();

    /**
	 * return the JComponent containing the notification data 
	 * @return the underlying JComponent
	 */
	JComponent getComponent() ;
}
