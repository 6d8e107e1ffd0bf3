/*
 * Side panel that hosts the application's emulator device and keeps its display in step with
 * documents. Document and mode events switch the emulator display to the current window, ghost it
 * when the last document closes, and clear pending keyboard state. The emulator is initialized
 * once, lazily, on whichever comes first: the panel being shown, a switch to this application's
 * perspective, or the left dock panel auto-hide-showing with this panel as its selected tab. On
 * shutdown the keypad type and colour are saved and, in teacher and classroom editions, the view
 * layout too.
 */
package com.ti.et.nspirews.panels;

import com.jidesoft.docking.event.DockableFrameAdapter;
import com.jidesoft.docking.event.DockableFrameEvent;
import com.ti.et.framework.PerspectiveChangeListener;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.view.NspireFocusManager;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.app.controller.ADocumentActionManager;
import com.ti.et.phoenix.app.view.NspireKeyboardManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentChangedEvent;
import com.ti.et.phoenix.document.controller.DocumentClosedEvent;
import com.ti.et.phoenix.document.controller.DocumentListenerInterface;
import com.ti.et.phoenix.document.controller.DocumentModeChangedEvent;
import com.ti.et.phoenix.document.controller.DocumentModeListenerInterface;
import com.ti.et.phoenix.document.controller.DocumentOpenedEvent;
import com.ti.et.phoenix.jni.CommandClass;
import com.ti.et.phoenix.panel.GenericPanel;
import com.ti.et.phoenix.smartview.view.EmulatorManager;
import com.ti.et.phoenix.smartview.view.GenericKeypad;
import com.ti.et.phoenix.smartview.view.NspireEmulatorDevice;
import com.ti.et.phoenix.smartview.view.SmartViewOptionsPanel;
import com.ti.et.phoenix.utils.UserPropertyManagement;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.logging.Logger;

public class EmulatorKeypadPanel extends GenericPanel implements DocumentModeListenerInterface, DocumentListenerInterface, PerspectiveChangeListener
{
	private static final long serialVersionUID = 8619961486511000879L;
	private static final Logger LOG = Logger.getLogger(EmulatorKeypadPanel.class.getSimpleName());

	private NspireApplication mApp;
	private NspireFocusManager mFocusManager;
	private NspireEmulatorDevice mNspireEmulator;
	/**
	 * Set only after initEmulator has run on a non-null device; afterwards further initEmulator
	 * calls do nothing.
	 */
	private boolean mEmulatorInitialized = false;
	/**
	 * Lets initEmulator run while the panel is not yet showing; set only by the auto-hide listener
	 * and never reset.
	 */
	private boolean mAllowEmulatorInitialization = false;

	public EmulatorKeypadPanel(NspireApplication app) {
		// Editions other than teacher and classroom use the plain smartview title; those two use
		// the te title.
		super(app.getResourceManager().lookupMessage("app.panel.smartview.name"),
				!ProductConfig.isTeacherEdition() && !ProductConfig.isClassroomEdition() ?
						app.getResourceManager().lookupMessage("app.panel.smartview.title") :
						app.getResourceManager().lookupMessage("app.panel.smartview.te.title"),
				app.getResourceManager().getImageIcon("app.panel.smartview.icon"), app);
		mApp = app;
		mNspireEmulator = mApp.getEmulatorDevice();

		mFocusManager = (NspireFocusManager)mApp.getFocusManager();
		mFocusManager.getDocumentListenerIterator().addDocumentListenerInterface(this);
		mFocusManager.getDocumentModeListenerIterator().addDocumentModeListenerInterface(this);	

		// When the left dock panel slides out from auto-hide with this panel as its selected tab,
		// the emulator may be initialized even though isShowing may not yet be true.
		mApp.getPerspective().getLeftPanel().addDockableFrameListener(new DockableFrameAdapter(){
			public void dockableFrameAutohideShowing(DockableFrameEvent e){
				if (mApp.getPerspective().getLeftPanel() != null && mApp.getPerspective().getLeftPanel() instanceof DocumentsToolbox) {
					DocumentsToolbox panel = (DocumentsToolbox)mApp.getPerspective().getLeftPanel();

					if (panel.getSelectedComponent() != null && panel.getSelectedComponent() instanceof EmulatorKeypadPanel) {
						// allow the emulator to be initialized even if the panel is not yet showing
						mAllowEmulatorInitialization = true;
						// refresh emulator view by making it invisible/visible
						setVisible(false);
						// Hiding then showing the panel produces a shown event, which reaches
						// initEmulator through the component listener below.
						setVisible(true);
					}
				}
			}
		});
		
		
		// The application's emulator device fills the centre of the panel.
		add(mNspireEmulator, BorderLayout.CENTER);		
		addComponentListener(new ComponentAdapter() {
            // create emulator 'lazily/on demand' i.e. only once it will be seen/shown.
			public void componentResized(ComponentEvent e) {
				resizeKeypad();
				LOG.finer("EmulatorKeypadPanel resized");
			}
			public void componentShown(ComponentEvent e) {
				// Runs on every show, but initEmulator returns immediately once the emulator is
				// initialized.
				initEmulator();
			}
		});

		// create emulator 'lazily/on demand' i.e. only when user is in Emulator perspective.
		mApp.getMainFrame().getPerspectiveManager().addPerspectiveChangeListener(this);
	}

	// keypad is not resized along with the panel
	private void resizeKeypad() {
	}

	public void documentChanged(DocumentChangedEvent e) {
		// A null current window leaves the emulator untouched.
		DocController wnd = e.getCurrentNspireWindow();
		if (wnd != null) {
			mNspireEmulator.setDisplayVisibility();
			mNspireEmulator.switchDisplay(wnd);
			// Un-ghosts the emulator, reversing the ghosting done when the last document was
			// closed.
			mNspireEmulator.setEmulatorGhosted(false);
		}
	}

	public void documentClosed(DocumentClosedEvent e) {
		// Only closing the last document ghosts the emulator; closing one of several leaves it
		// active.
		if (mApp.getWindowCount() == 0) // in case of last document is being closed
		{
			mNspireEmulator.setDisplayVisibility();
			mNspireEmulator.switchDisplay(e.getCurrentNspireWindow());
			mNspireEmulator.setEmulatorGhosted(true);
		}
	}

	public void documentOpened(DocumentOpenedEvent e) {
	}

	public void documentModeChanged(DocumentModeChangedEvent e) {
		LOG.info("DocumentModeChanged: isDeviceMode: "+ e.getDocumentMode().isDeviceMode());
		mNspireEmulator.setDisplayVisibility();
		// Every mode change also switches the display to the event's window before the keyboard
		// state is cleared.
		mNspireEmulator.switchDisplay(e.getCurrentNspireWindow());

		NspireKeyboardManager mKeyboard = mApp.getNspireKeyboardManager();
		// Drops the last pressed key and any queued buttons so input from before the mode change
		// is not replayed.
		if(mKeyboard != null ) {
			mKeyboard.cleanLastPressedKey();
			mKeyboard.clearButtonQueue();
		}
	}
	
	@Override
	public void shutdownPanel() {
		LOG.finer("Saving keypad settings ");
		// Keypad type and colour are read from the options panel and stored through
		// EmulatorManager.
		SmartViewOptionsPanel emulatorPanel = mNspireEmulator.getSwitchingPanel();
		EmulatorManager.storeEmulatorSettings(emulatorPanel.getKeypadType(), emulatorPanel.getColor());
		if (ProductConfig.isTeacherEdition() || ProductConfig.isClassroomEdition()) {
			// Checked in order: handheld only, then handheld with side screen, otherwise keypad
			// with side screen.
			UserPropertyManagement.setUserProperty("EmulatorView",
					emulatorPanel.isHandheldOnly() ? "handheldOnly" :
						emulatorPanel.isHandheldSideScreen() ? "handheldSideScreen" : 
							"keypadSideScreen");
		}
	}

	public NspireEmulatorDevice getNspireEmulatorDevice() {
		return mNspireEmulator;
	}

	public void focusCardInSmartView() {
		// Both the device and its current keypad are null-checked before focusing.
		if (mNspireEmulator != null) {
			GenericKeypad keyboard = mNspireEmulator.getCurrentKeypad();
			if (keyboard != null)
				keyboard.focusCardInSmartView();
		}	   

	}
	@Override
	public void deactivate(){
		super.deactivate();
		
		// clear pending keyboard state
		NspireKeyboardManager mKeyboard = mApp.getNspireKeyboardManager();
		// Same keyboard clearing as on a mode change, after the superclass deactivation.
		if(mKeyboard != null) {
			mKeyboard.cleanLastPressedKey();
			mKeyboard.clearButtonQueue();
		} 
	}

	@Override
	public void perspectiveChanged(String perspectiveKeyOld,
			String perspectiveKeyNew) {
		// create emulator when user is in Emulator perspective 'lazily/on demand'
		if (perspectiveKeyNew.equals(mApp.getPerspective().getKey())) {
			initEmulator();
		}
	}
	
	
	@Override
	public boolean isInsertImageEnabled() {
		// Insert-image availability follows the action manager's enabled state for
		// CMD_INSERT_IMAGE.
		return ((ADocumentActionManager)mApp.getActionManager()).isCmdEnabled(CommandClass.CMD_INSERT_IMAGE);
	}
	
	public void initEmulator() {
			// Example: a hidden panel without the auto-hide flag returns at once; once shown, the
			// device is initialized and focused and the flag is set, so later calls return at
			// once; a null device leaves the flag false.
			if (!mEmulatorInitialized && (isShowing() || mAllowEmulatorInitialization)) {
				if (mNspireEmulator != null) {
					mNspireEmulator.initEmulator();
					focusCardInSmartView();
					mEmulatorInitialized = true;
					LOG.finer("Emulator initialized");
				}
			}
		}
}
