package com.ti.et.livePresenter;

import com.ti.et.classws.gui.dialogs.ParticipantPickerPanel;
import com.ti.et.livePresenter.actions.ScreenCaptureAction;
import com.ti.et.livePresenter.gui.screenCapture.ScreenCaptureFrame;
import com.ti.et.phoenix.app.controller.ActionManagerAdapter;
import com.ti.et.phoenix.app.controller.IActionManager;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.resourceManagement.factory.ResourceManagementFactory;

/**
 * The class capture: a window showing the screens of the students' handhelds, from which one can
 * be presented to the class.
 */
public final class LivePresenterApplication {

	public static final String SCREEN_CAPTURE_ACTION = "action.screencapture";

	private static LivePresenterApplication instance;

	private final IResourceManagement resourceManagement;
	private final ActionManagerAdapter actionManager = new ActionManagerAdapter();
	private ScreenCaptureFrame screenCaptureFrame;
	private ParticipantPickerPanel participantPickerPanel;
	private boolean workingArea;

	private LivePresenterApplication() {
		// Strings and icons come from the classroom resources.
		resourceManagement = ResourceManagementFactory.getResourceManagement("classroomstrings", "/classroomicons/");
		// The screen capture action is the only action in the map and is made once, with the
		// singleton.
		actionManager.actionsMap.put(SCREEN_CAPTURE_ACTION, new ScreenCaptureAction(resourceManagement, SCREEN_CAPTURE_ACTION));
	}

	public static synchronized LivePresenterApplication getInstance() {
		if (instance == null) {
			instance = new LivePresenterApplication();
		}
		return instance;
	}

	public IActionManager getActionManager() {
		return actionManager;
	}

	/** The class capture window, or null when it is not open. */
	public ScreenCaptureFrame getScreenCaptureFrame() {
		return screenCaptureFrame;
	}

	public boolean isRunning() {
		// A closed window is disposed and so not displayable, so the next open makes a new frame.
		return screenCaptureFrame != null && screenCaptureFrame.isDisplayable();
	}

	public void setIsWorkingArea(boolean workingArea) {
		this.workingArea = workingArea;
	}

	public boolean isWorkingArea() {
		return workingArea;
	}

	/** The students whose screens are captured. */
	public void setParticipantPickerPanel(ParticipantPickerPanel panel) {
		participantPickerPanel = panel;
	}

	/** Opens the class capture window, or brings it to the front, and captures the screens. */
	public void openScreenCaptureFrame() {
		if (!isRunning()) {
			// The frame keeps the picker set at this moment; a picker set later reaches only a
			// frame made after it.
			screenCaptureFrame = new ScreenCaptureFrame(participantPickerPanel);
		}
		screenCaptureFrame.setVisible(true);
		// This refreshes on every open, so an already open window also captures the screens again.
		screenCaptureFrame.refresh();
		screenCaptureFrame.toFront();
	}
}
