/*
 * Holds the wizard's panel registry, current panel and button state, and reports each change as a
 * property change event. setCurrentPanel looks up a registered descriptor by identifier and makes
 * it current. The setters for the Next/Finish text and the two enabled flags store the new value
 * and fire an event under the matching property name constant. Listeners added through
 * addPropertyChangeListener receive all four kinds of event from one shared PropertyChangeSupport.
 */
package com.ti.eps.activation.wizard;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.Map;

/**
 * State of a {@link Wizard}: the registered panels, the current one, and the text and enabled
 * state of the Next/Finish and Back buttons. The wizard listens for changes and updates its
 * buttons.
 */
public class WizardModel {

	public static final String CURRENT_PANEL_DESCRIPTOR_PROPERTY = "currentPanelDescriptorProperty";
	public static final String NEXT_FINISH_BUTTON_TEXT_PROPERTY = "nextButtonTextProperty";
	public static final String NEXT_FINISH_BUTTON_ENABLED_PROPERTY = "nextButtonEnabledProperty";
	public static final String BACK_BUTTON_ENABLED_PROPERTY = "backButtonEnabledProperty";

	/**
	 * Keyed by the identifier passed to registerPanel; registering again under the same identifier
	 * replaces the earlier descriptor.
	 */
	private final Map<Object, WizardPanelDescriptor> panels = new HashMap<Object, WizardPanelDescriptor>();

	private WizardPanelDescriptor currentPanel;

	private String nextFinishButtonText;

	private boolean nextFinishButtonEnabled = true;

	private boolean backButtonEnabled = true;

	private final PropertyChangeSupport changes = new PropertyChangeSupport(this);

	public WizardPanelDescriptor getCurrentPanelDescriptor() {
		return currentPanel;
	}

	void registerPanel(Object id, WizardPanelDescriptor descriptor) {
		panels.put(id, descriptor);
	}

	/**
	 * @throws WizardPanelNotFoundException when no panel is registered under the identifier
	 */
	void setCurrentPanel(Object id) {
		WizardPanelDescriptor next = panels.get(id);
		if (next == null) {
			// Thrown before any field changes, so an unknown identifier leaves the current panel
			// as it was and fires no event.
			throw new WizardPanelNotFoundException();
		}
		WizardPanelDescriptor old = currentPanel;
		currentPanel = next;
		// PropertyChangeSupport skips the event when old and new are equal and non-null, so making
		// the current panel current again notifies nobody.
		changes.firePropertyChange(CURRENT_PANEL_DESCRIPTOR_PROPERTY, old, next);
	}

	public String getNextFinishButtonText() {
		return nextFinishButtonText;
	}

	public void setNextFinishButtonText(String text) {
		String old = nextFinishButtonText;
		nextFinishButtonText = text;
		changes.firePropertyChange(NEXT_FINISH_BUTTON_TEXT_PROPERTY, old, text);
	}

	public boolean isNextFinishButtonEnabled() {
		return nextFinishButtonEnabled;
	}

	public void setNextFinishButtonEnabled(boolean enabled) {
		boolean old = nextFinishButtonEnabled;
		nextFinishButtonEnabled = enabled;
		// No event fires when the flag already had this value, for example enabling a Next button
		// that is already enabled.
		changes.firePropertyChange(NEXT_FINISH_BUTTON_ENABLED_PROPERTY, old, enabled);
	}

	public boolean isBackButtonEnabled() {
		return backButtonEnabled;
	}

	public void setBackButtonEnabled(boolean enabled) {
		boolean old = backButtonEnabled;
		backButtonEnabled = enabled;
		changes.firePropertyChange(BACK_BUTTON_ENABLED_PROPERTY, old, enabled);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changes.addPropertyChangeListener(listener);
	}
}
