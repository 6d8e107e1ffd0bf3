package com.ti.et.app.actions.view;

/** An action with a toggle state.
 */
public interface ToggleAbstractAction {

	/**
	 * Sets the toggle state.
	 */
	public void setToggleState(boolean state);
	public boolean getToggleState();
	
}
