package com.ti.eps.activation.wizard;

import java.awt.Component;

/**
 * Describes one panel of a {@link Wizard}: its identifier, its component, and where Next and Back
 * lead. Subclasses override the navigation and the display hooks. The wizard the panels belong to
 * is shared: it is the last one a panel was registered with.
 */
public class WizardPanelDescriptor {

	/** Returned by getNextPanelDescriptor to end the wizard with Finish. */
	public static final FinishIdentifier FINISH = new FinishIdentifier();

	/**
	 * Static, so every descriptor sees the same wizard. Registering with a second wizard moves all
	 * panels over to it.
	 */
	private static Wizard wizard;

	private Object panelIdentifier;

	private Component targetPanel;

	public WizardPanelDescriptor() {
	}

	public WizardPanelDescriptor(Object id, Component panel) {
		panelIdentifier = id;
		targetPanel = panel;
	}

	public static Wizard getWizard() {
		return wizard;
	}

	static void setWizard(Wizard w) {
		wizard = w;
	}

	public final Component getPanelComponent() {
		return targetPanel;
	}

	public final void setPanelComponent(Component panel) {
		targetPanel = panel;
	}

	public final Object getPanelDescriptorIdentifier() {
		return panelIdentifier;
	}

	public final void setPanelDescriptorIdentifier(Object id) {
		panelIdentifier = id;
	}

	/**
	 * @return the identifier of the panel Next shows, or FINISH
	 */
	public Object getNextPanelDescriptor() {
		// The base class leads nowhere. A panel taking part in navigation overrides this and
		// returns an identifier or FINISH.
		return null;
	}

	/**
	 * @return the identifier of the panel Back shows
	 */
	public Object getBackPanelDescriptor() {
		return null;
	}

	/** Called before the panel is shown. */
	public void aboutToDisplayPanel() {
	}

	/** Called once the panel is shown. */
	public void displayingPanel() {
	}

	/** Called before another panel replaces this one. */
	public void aboutToHidePanel() {
	}

	/**
	 * FINISH is the only instance made here. toString gives the readable ID.
	 */
	static class FinishIdentifier {
		public static final String ID = "FINISH";

		@Override
		public String toString() {
			return ID;
		}
	}
}
