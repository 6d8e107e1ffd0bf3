package com.ti.et.app.actions.view;

import com.jidesoft.swing.JideButton;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;

/**
 * A JideButton for use with the
 * {@link com.ti.et.app.actions.view.ACAction} system. When constructing this button
 * simply pass in your defined action. Icon and text are taken from the
 * resources defined for the action ID.
 */
public class ACButton extends JideButton {
	private static final long serialVersionUID = 3780734534955165945l;

	public ACButton(ACAction action) {
		super(action);
	}

	@Override
	protected final void configurePropertiesFromAction(Action action) {
		super.configurePropertiesFromAction(action);
		// Runs after the Jide setup, so the icon and text chosen here override what the superclass
		// set.
		configurePropertiesFromAction(this, action);
	}

	/**
         * Shows the action's medium icon, or its name as text when there is no
         * icon, and sets the button's margin.
         * 
         * @param button
         * @param action
         */
	public void configurePropertiesFromAction(AbstractButton button, Action action) {
		if (action != null) {

			{
				Icon icon = (Icon) action.getValue(ACAction.MEDIUM_ICON);
				if (icon != null) {
					button.setIcon(icon);

				}
				// With no medium icon the button shows the "name" resource, or nothing when it is
				// missing; with an icon the text is cleared.
				if (icon == null) {
					button.setText(((ACAction) action).getActionResourceString(
							ACAction.NAME, ""));
					
				} else {
					button.setText(null);
					
				}
			}
   if (PlatformManagement.isMac()){
	   button.setBorderPainted(false);
	   button.setFocusPainted(false);
   }
   // A 4-pixel margin is set on every platform.
   button.setMargin(new Insets(4, 4, 4, 4));
		}
	}
}
