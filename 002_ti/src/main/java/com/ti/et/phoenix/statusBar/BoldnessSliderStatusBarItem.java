/*
 * Status bar slider that sets the current document's boldness factor, where the factor is the
 * slider position divided by 100. While the thumb is dragged it broadcasts a bold-item event for
 * live updates. On release it writes the slider value into the current document's mode settings.
 * It listens for document changes to resync its range and position from the focused document, and
 * guards against that resync being stored as a user edit.
 */
package com.ti.et.phoenix.statusBar;

import com.jidesoft.status.StatusBarItem;
import com.jidesoft.swing.JideBoxLayout;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentChangedEvent;
import com.ti.et.phoenix.document.controller.DocumentClosedEvent;
import com.ti.et.phoenix.document.controller.DocumentListenerInterface;
import com.ti.et.phoenix.document.controller.DocumentOpenedEvent;
import com.ti.et.phoenix.document.controller.ExecutionContext;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.statusBar.controller.StatusBarBoldItemUpdated;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class BoldnessSliderStatusBarItem extends StatusBarItem implements
		DocumentListenerInterface {

	private static final long serialVersionUID = -3714046503838994905L;
	private static final int NORMAL_VIEW_MINIMUM = 100;
	private static final int PUBLISH_VIEW_MINIMUM = 50;
	
	/**
	 * True only while documentChanged adjusts the slider, so the change listener skips storing the
	 * setting for those programmatic updates.
	 */
	private boolean isUpdatingBounds = false;

	/**
	 * A range of 100 to 200 gives factors 1.0 to 2.0. documentChanged later moves the minimum to
	 * 50 or 100, depending on the view.
	 */
	JSlider slider = new JSlider(100, 200);
	JLabel label = new JLabel();
	IDocFocusManager focusManager;
	IDocumentApplication mApp;

	public BoldnessSliderStatusBarItem(IDocumentApplication app) {
		mApp = app;
		focusManager = mApp.focusManager();

		Dimension space = new Dimension(4, 4);
		setLayout(new JideBoxLayout(this));
		setPreferredWidth(200);
		slider.setPaintTicks(true);
		slider.setSnapToTicks(false);
		slider.setPreferredSize(new Dimension(80, 100));
		slider.setVisible(true);
		slider.setMajorTickSpacing(50);
		slider.addChangeListener(new BoldnessChangeListener());
		
		label.setText(MessageUtils.lookupMessage("statusBar.boldnessSliderItem.boldnessLabel") + MessageUtils.lookupMessage("general.text.colon"));
		
		slider.putClientProperty("JComponent.sizeVariant", "small");
		label.putClientProperty("JComponent.sizeVariant", "small");

		add(Box.createRigidArea(space));
		add(label);
		add(Box.createRigidArea(space));
		add(slider);
		registerListeners();
		putClientProperty("setOpaqueRecursively.excluded", true);
	}

	public void registerListeners() {
		focusManager.getDocumentListenerIterator()
				.addDocumentListenerInterface(this);
	}

	public void unregisterListeners() {
		focusManager.getDocumentListenerIterator()
				.removeDocumentListenerInterface(this);
	}
	
    public String getItemName() {
        return null;
    }

	class BoldnessChangeListener implements ChangeListener {

		public void stateChanged(ChangeEvent event) {
			JSlider slider = (JSlider) event.getSource();

			// Dragging only fires the broadcast. The setting is stored once, on release, as the
			// integer slider value, e.g. 150 rather than 1.5.
			if (slider.getValueIsAdjusting()) {
				updateFireChangeEvent();
			} else if (isUpdatingBounds == false) {
				focusManager.getCurrentDocController().getDocumentMode().setBoldnessFactorSetting(slider.getValue(), false);
			}
		}
	}

	private void updateFireChangeEvent() {
		// Turns the slider value into a factor, e.g. 150 becomes 1.5.
		double newValue = ((double) slider.getValue()) / 100.0;
		DocController mWnd = Application.getINSTANCE().getDocumentApp()
				.focusManager().getCurrentDocController();
		ExecutionContext executionContext = mApp.focusManager()
				.getCurrentDocController().getExecContext();
		StatusBarBoldItemUpdated event = new StatusBarBoldItemUpdated(newValue,
				executionContext);
		focusManager.getStatusBarItemListenerIterator()
				.fireStatusBarBoldItemUpdate(event);
		// In the publish view the document's mediator is also notified, after the broadcast.
		if (PublishViewUtilities.isCurrentDocPublishView()) {
			mWnd.getMediator().notifyBoldnessChange();
		}
	}

	@Override
	public void documentOpened(DocumentOpenedEvent e) {
		// unused
	}

	@Override
	public void documentClosed(DocumentClosedEvent e) {
		// unused
	}

	@Override
	public void documentChanged(DocumentChangedEvent e) {
		
		isUpdatingBounds = true;
		// Changing the minimum or the value fires stateChanged, and the flag set above keeps those
		// events from being stored as a new setting.
		if (PublishViewUtilities.isCurrentDocPublishView()) {
			slider.setMinimum(PUBLISH_VIEW_MINIMUM);
		} else {
			slider.setMinimum(NORMAL_VIEW_MINIMUM);
		}

		// A stored boldness of 1.25 puts the slider at 125; the cast drops any finer fraction.
		slider.setValue((int)(100 * e.getCurrentNspireWindow().getDocumentMode().getBoldnessValue()));
		isUpdatingBounds = false;
	}
	
	@Override
    public void setEnabled(boolean b) {
        slider.setEnabled(b);
        label.setVisible(b);
    }
}
