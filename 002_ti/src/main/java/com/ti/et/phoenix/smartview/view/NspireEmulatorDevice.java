/*
 * Hosts the emulator's keypad area: an options panel at the top and, in the center, either a
 * loading panel or one of several keypad panels chosen by a numeric type. The class registers
 * itself on the focus manager for keypad-mode and emulator-view events. Keypad-mode events create,
 * reuse or recolor a keypad panel; view events switch every created keypad between its handheld
 * and keypad layouts. After either event, setDisplayVisibility, switchDisplay and
 * setEmulatorGhosted reapply screen content and ghosting to the current keypad. The persist fields
 * record the type and color last installed, so an event repeating them changes nothing.
 */
package com.ti.et.phoenix.smartview.view;

import com.ti.et.framework.PerspectiveChangeListener;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.controller.NspireActionManager;
import com.ti.et.nspirews.panels.EmulatorKeypadPanel;
import com.ti.et.nspirews.view.NspireFocusManager;
import com.ti.et.phoenix.app.view.IPhxMenuBar;
import com.ti.et.phoenix.app.view.NspireKeyboardManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentMode;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.panel.GenericDockablePanel;
import com.ti.et.phoenix.print.view.NspireEmulatorLoadingPanel;
import com.ti.et.phoenix.smartview.KeysHandling;
import com.ti.et.phoenix.smartview.controller.AlwaysOnTopController;
import com.ti.et.phoenix.smartview.controller.EmulatorView;
import com.ti.et.phoenix.smartview.controller.EmulatorViewChangedEvent;
import com.ti.et.phoenix.smartview.controller.EmulatorViewListenerInterface;
import com.ti.et.phoenix.smartview.controller.KeypadMode;
import com.ti.et.phoenix.smartview.controller.KeypadModeChangedEvent;
import com.ti.et.phoenix.smartview.controller.KeypadModeListenerInterface;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Hashtable;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class NspireEmulatorDevice extends JPanel implements
		KeypadModeListenerInterface, EmulatorViewListenerInterface, PerspectiveChangeListener {

	private static final long serialVersionUID = 1081308876291283927L;

	// Panels
	private ClassicPanel classicPanel;

	private SimplifiedPanel simplifiedPanel;

	private ColorPanel colorPanel;
	
	private CMPanel cmPanel;

	private SmartViewOptionsPanel emulatorPanel;

	private NspireEmulatorLoadingPanel loadingPanel;

	// Instances
	private NspireApplication mApp;

	private NspireFocusManager mFocusManager;

	private NspireActionManager mActionManager;

	/**
	 * Filled by updateMenusMap with the keys of handheldOnlyMenus and handed whole to the menu
	 * bar's updateMenus.
	 */
	private Hashtable<String, Boolean> mMenusHandheldOnly;

	/**
	 * Frame size saved by restoreEmulatorSize before shrinking to handheld-only, so the later
	 * restore can return to it.
	 */
	private Dimension mFrameSize;

	private AlwaysOnTopController mAlwaysOnTopController;

	private NspireKeyboardManager mKeyboard;

	/**
	 * Last ghost state applied; setEmulatorGhosted() reapplies it after a keypad swap or view
	 * change, so newly created panels match.
	 */
	private boolean mKeypadGhosted;

	/**
	 * Static, so isEmulatorLoaded needs no instance and every instance shares one flag; it is true
	 * only after setEmulatorLoading(false).
	 */
	private static boolean mEmulatorLoaded;
	
	boolean floated = false;
	
	Point location;

	Rectangle bounds;
	
	/**
	 * Keys whose enabled state updateMenusMap writes into mMenusHandheldOnly.
	 */
	String[] handheldOnlyMenus = { "menu.scaling" };

	/**
	 * Action keys that noDocumentOpenUpdateMenus disables when no document is open.
	 */
	String[] handheldOnlyNoDocMenus = { "action.viewNormal",
                "action.viewHandheld",
                "action.scaleHandheld100",
                "action.scaleHandheld150",
                "action.scaleHandheld200" };

	private EmulatorView view;

	/**
	 * Type from the latest keypad-mode event; getCurrentKeypad maps 1 to classic, 2 to simplified,
	 * 3 and 4 to the color panel and 5 to the CM panel, and any other value to no keypad.
	 */
	private int keypadType;

	private int keypadColor;

	/**
	 * Type of the keypad panel last installed; it starts at 0, so a first event with any type from
	 * 1 to 5 counts as a change.
	 */
	private int persistkeypadType;

	/**
	 * Color last applied to the installed keypad, compared with each new event to decide whether
	 * changeSVG is needed.
	 */
	private int persistColor;

	public NspireEmulatorDevice(NspireApplication app) {
		mApp = app;
		mFocusManager = (NspireFocusManager) mApp.getFocusManager();
		mActionManager = (NspireActionManager) mApp.getActionManager();

		// From here the focus manager can call keypadModeChanged and emulatorViewChanged; both use
		// emulatorPanel, which init creates at the end of this constructor.
		mFocusManager.getKeypadModeListenerIterator()
				.addKeypadModeListenerInterface(this);
		mFocusManager.getEmulatorViewListenerIterator()
				.addEmulatorViewInterface(this);

		// May be null; repaintKeypad checks it before clearing key state.
		mKeyboard = mApp.getNspireKeyboardManager();
		mMenusHandheldOnly = new Hashtable<String, Boolean>();

		mAlwaysOnTopController = new AlwaysOnTopController(mApp);

		// A new device reads as not loaded until setEmulatorLoading(false) is called.
		mEmulatorLoaded = false;
		
		mApp.getMainFrame().getPerspectiveManager().addPerspectiveChangeListener(this);
		
		init();

	}

	private void init() {

		setLayout(new BorderLayout());

		// Set background color
		Color color = UIManager.getColor("Synthetica.defaultBackground");
		// The look and feel may not define this key; in that case the default background is kept.
		if (color != null) {
			setBackground(color); // set background color
		}

		// Init Emulator Options
		emulatorPanel = new SmartViewOptionsPanel(mApp);
		add(emulatorPanel, BorderLayout.NORTH);

		loadingPanel = new NspireEmulatorLoadingPanel(mApp);
		// With no constraint, BorderLayout puts the loading panel in the center, the slot keypads
		// use later; this call also leaves the loaded flag false.
		setEmulatorLoading(true);
	}

	public void setEmulatorLoading(boolean loading) {
		if (loading) {
			add(loadingPanel);
		} else {
			remove(loadingPanel);
		}
		// The flag follows the last call, not whether the loading panel is actually among the
		// children.
		mEmulatorLoaded = !loading;
	}

	public static boolean isEmulatorLoaded() {
		return mEmulatorLoaded;
	}

	/**
	 * Sends the options panel's type and color through the same listener iterator other sources
	 * use, so this instance installs the keypad in keypadModeChanged like any other change; the
	 * view mode is then applied only for handheld-only.
	 */
	public void initEmulator() {

		boolean mHandheldOnly = emulatorPanel.isHandheldOnly();

		// Fire a keypad mode change built from the options panel selection
		int color = emulatorPanel.getColor();
		int option = emulatorPanel.getKeypadType();
		KeypadMode keypad = new KeypadMode(mApp);
		keypad.setColor(color);
		keypad.setType(option);
		mFocusManager.getKeypadModeListenerIterator().fireKeypadModeChanged(
				new KeypadModeChangedEvent(keypad));

		// set view mode
		if (mHandheldOnly) {
			update(mHandheldOnly);
		}

	}

	public SmartViewOptionsPanel getSwitchingPanel() {
		return emulatorPanel;
	}

	/**
	 * Returns null when no keypad matches the current type, for example before the first
	 * keypad-mode event.
	 */
	public KeysHandling getKeysHandler() {
		KeysHandling keys = null;
		GenericKeypad keypad = getCurrentKeypad();
		if (keypad != null) {
			keys = keypad.getKeysHandler();
		}
		return keys;
	}

	/**
	 * Types 3 and 4 share colorPanel, so the instance returned depends on which of the two switch
	 * methods built it last.
	 */
	public GenericKeypad getCurrentKeypad() {
		GenericKeypad keypad = null;
		if (keypadType == 1) {
			keypad = classicPanel;
		} else if (keypadType == 2) {
			keypad = simplifiedPanel;
		} else if ((keypadType == 3)
				|| (keypadType == 4)) {
			keypad = colorPanel;
		}else if(keypadType==5){
			keypad=cmPanel;
		}
		return keypad;
	}

	public void switchToClassicKeypad(int keypadColor) {
		// Set Emulator to loading while swapping
		setEmulatorLoading(true);

		// check if we need to create instance or using persist instance
		if ((classicPanel != null)
				&& persistkeypadType == 1) {
			if ((persistkeypadType == 1)
					&& persistColor != keypadColor) {
				classicPanel.changeSVG(keypadColor);
			}
		} else {
			classicPanel = new ClassicPanel(mApp, 1);
		}
		// The same reuse rule applies in every switch method below; persist values are updated
		// only after the panel is in place.
		repaintKeypad(classicPanel);

		// Update keypad type and color
		persistkeypadType = 1;
		persistColor = keypadColor;
	}

	public void switchToSimplifiedKeypad(int keypadColor) {
		// Set Emulator to loading while swapping
		setEmulatorLoading(true);

		// check if we need to create instance or using persist instance
		if ((simplifiedPanel != null)
				&& persistkeypadType == 2) {
			if ((persistkeypadType == 2)
					&& persistColor != keypadColor) {
				simplifiedPanel.changeSVG(keypadColor);
			}
		} else {
			simplifiedPanel = new SimplifiedPanel(mApp,
					2);
		}

		repaintKeypad(simplifiedPanel);

		// Update keypad type and color
		persistkeypadType = 2;
		persistColor = keypadColor;
	}

	public void switchToColorKeypad(int keypadColor) {
		// Set Emulator to loading while swapping
		setEmulatorLoading(true);

		// check if we need to create instance or using persist instance
		if ((colorPanel != null)
				&& persistkeypadType == 3) {
			if ((persistkeypadType == 3)
					&& persistColor != keypadColor) {
				colorPanel.changeSVG(keypadColor);
			}
		} else {
			colorPanel = new ColorPanel(mApp, 3);
		}
		repaintKeypad(colorPanel);

		// Update keypad type and color
		persistkeypadType = 3;
		persistColor = keypadColor;
	}

	public void switchToCXChinaKeypad(int keypadColor) {
		// Set Emulator to loading while swapping
		setEmulatorLoading(true);

		// check if we need to create instance or using persist instance
		if ((colorPanel != null)
				&& persistkeypadType == 4) {
			if ((persistkeypadType == 4)
					&& persistColor != keypadColor) {
				colorPanel.changeSVG(keypadColor);
			}
		} else {
			colorPanel = new ColorPanel(mApp, 4);
		}
		repaintKeypad(colorPanel);

		// Update keypad type and color
		persistkeypadType = 4;
		persistColor = keypadColor;
	}

	
	public void switchToCMKeypad(int keypadColor){
		setEmulatorLoading(true);

		// check if we need to create instance or using persist instance
		if ((cmPanel != null)
				&& persistkeypadType == 5) {
			if ((persistkeypadType == 5)
					&& persistColor != keypadColor) {
				cmPanel.changeSVG(keypadColor);
			}
		} else {
			cmPanel = new CMPanel(mApp, 5);
		}
		repaintKeypad(cmPanel);

		// Update keypad type and color
		persistkeypadType = 5;
		persistColor = keypadColor;
	}
	
	/**
	 * Clears the last pressed key and the queued button presses so input recorded on the old
	 * keypad does not carry over to the new one.
	 */
	private void repaintKeypad(GenericKeypad panel) {
		// Clean last pressed key when switching the keypad
		if (mKeyboard != null) {
			mKeyboard.cleanLastPressedKey();
			mKeyboard.clearButtonQueue();
		}

		// Only keypad panels are removed, so the options panel in NORTH and any loading panel
		// stay.
		removeComponents();
		
		add(panel, BorderLayout.CENTER);

		repaint();
		// validate lays out the newly added child; repaint alone would not size it.
		validate();
	}

	private void removeComponents() {

		// Before we set new keypad Panel, remove the previous one
		Component[] components = this.getComponents();
		for (Component comp : components) {
			if (comp instanceof ClassicPanel
					|| comp instanceof SimplifiedPanel
					|| comp instanceof ColorPanel
					|| comp instanceof CMPanel) {
				this.remove(comp);
			}
		}
	}

	/**
	 * KeypadModeListenerInterface implementation
	 * 
	 * @param e
	 *            KeypadModeChangedEvent
	 */
	public void keypadModeChanged(KeypadModeChangedEvent e) {

		KeypadMode keypadMode = e.getKeypadMode();
		// Type and color are stored before the comparison, so getCurrentKeypad follows the event
		// even when nothing is switched.
		keypadType = keypadMode.getType();
		keypadColor = keypadMode.getColor();

		boolean notifyChange = false; // set when the keypad model changes
		// Example: installed (1, 0) and event (1, 2) recolors the classic panel without
		// deviceTypeChanged; event (3, 2) builds a ColorPanel and does call it, because only a
		// type change sets notifyChange.
		if ((persistkeypadType != keypadType) || (persistColor != keypadColor)) {

			// Check if a new model is selected
			if (keypadType != persistkeypadType) {
				notifyChange = true;
			}

			// set new panel selected
			emulatorPanel.setKeypadType(keypadType);
			emulatorPanel.setColor(keypadColor);
			emulatorPanel.setSelectedKeypadModeItem(keypadType, keypadColor);

			// switch to classic keypad
			if (keypadType == 1) {
				switchToClassicKeypad(keypadColor);
			}
			// switch to simplified keypad
			else if (keypadType == 2) {
				switchToSimplifiedKeypad(keypadColor);
			}
			// switch to color keypad
			else if (keypadType == 3) {
				switchToColorKeypad(keypadColor);
			}
			// switch to CX China keypad
			else if (keypadType == 4) {
				switchToCXChinaKeypad(keypadColor);
			}else if(keypadType==5){
				switchToCMKeypad(keypadColor);
			}

			setDisplayVisibility();

			// Call switchDisplay so it does the action required for a view mode (should be a view mode change event)
			switchDisplay(mFocusManager.getCurrentDocController());

			// Reapplies the stored ghost state, which a freshly built panel would not have yet.
			setEmulatorGhosted();

			// Notify for changes
			if (notifyChange == true) {
				ApplWrapper.deviceTypeChanged();
			}
		}
	}

	public void emulatorViewChanged(EmulatorViewChangedEvent e) {
		// Stored for later reads; each branch applies the layout to every created panel, not only
		// the current one, so a reused panel already matches the view.
		view = e.getEmulatorView();
		
		// Handheld Only
		if (view.isHandhelOnly()) {
			mApp.getMainFrame().setHandheldOnlyMode(true);
			if (classicPanel != null) {
				classicPanel.switchToHandheld();
			}
			if (simplifiedPanel != null) {
				simplifiedPanel.switchToHandheld();
			}
			if (colorPanel != null) {
				colorPanel.switchToHandheld();
			}
			if(cmPanel != null){
				cmPanel.switchToHandheld();
			}
			
		} // Handheld + Keypad -> Keypad
		else if (view.isKeypadSideScreen()) {
			mApp.getMainFrame().setHandheldOnlyMode(false);
			if (classicPanel != null) {
				classicPanel.switchToKeypad();
			}
			if (simplifiedPanel != null) {
				simplifiedPanel.switchToKeypad();
			}
			if (colorPanel != null) {
				colorPanel.switchToKeypad();
			}
			if(cmPanel != null){
				cmPanel.switchToKeypad();
			}
			// Focus is moved back to the document's card viewer only in the two side-screen views,
			// not in handheld-only.
			setFocusToCardViewer();
		} 
		// Handheld + Keypad -> Handheld
		else if (view.isHanheldSideScreen()) {
			mApp.getMainFrame().setHandheldOnlyMode(false);
			if (classicPanel != null) {
				classicPanel.switchToHandheld();
			}
			if (simplifiedPanel != null) {
				simplifiedPanel.switchToHandheld();
			}
			if (colorPanel != null) {
				colorPanel.switchToHandheld();
			}
			if(cmPanel != null){
				cmPanel.switchToHandheld();
			}
			setFocusToCardViewer();
		}

		// Handheld only needs this update
		if (emulatorPanel.restoreHandhelOnly()) {
			update(view.isHandhelOnly());
			changeMode(mFocusManager.getCurrentDocController());
			emulatorPanel.setRestoreHandhelOnly(false);
		}

		setDisplayVisibility();

		// Call switchDisplay so it does the action required for a view mode (should be a view mode change event)
		switchDisplay(mFocusManager.getCurrentDocController());

		setEmulatorGhosted();

		// Update the document's menu items
		if (mFocusManager != null
				&& mFocusManager.getCurrentDocController() != null) {
			mFocusManager.getCurrentDocController().getDocumentMode()
					.updateMenuItems(mApp.getAppDocMode());
		}
	}

	private void setFocusToCardViewer() {
		// Deferred to the event queue so the focus request runs after the current layout changes,
		// and the controller is looked up when it runs rather than now.
		SwingUtilities.invokeLater(new Runnable() { 
			public void run() {
				DocController currentWnd = mFocusManager
						.getCurrentDocController();
				if (currentWnd != null) {
					currentWnd.getCardViewer().requestFocus();
				}
			} 
		});	
	}

	public void setEmulatorView(String view) {
		emulatorPanel.setEmulatorView(view);
	}

	/**
	 * Acts only in handheld-only mode, and only switches a document whose mode is not already
	 * device mode.
	 */
	public void changeMode(DocController mWnd) {

		boolean hanheldOnly = emulatorPanel.isHandheldOnly();

		// Handheld Only
		if (hanheldOnly) {
			DocumentMode documentMode = mWnd.getDocumentMode();
			if ( documentMode != null && ! documentMode.isDeviceMode()) {
				mWnd.getDocumentMode().switchViewMode(hanheldOnly);
			}
		}
	}

	public void update(boolean handheldOnly) {
		boolean isActiveViewTab = mApp.getDocViewerManager().isActiveViewerTab();
		// Scaling stays enabled only in the full view with a viewer tab active; handheld-only or
		// another tab disables it.
		updateMenusMap(!handheldOnly && isActiveViewTab);

		mActionManager.updateHandheldOnlyActions();

		((IPhxMenuBar) mApp.getPerspective().getMenuBar())
				.updateMenus(mMenusHandheldOnly);
		
		// With no window open, or with a current controller that has no document, the no-document
		// actions are disabled and the map is forced to false.
		if(mApp.getWindowCount() == 0)
			noDocumentOpenUpdateMenus();
		else {
			DocController mWnd = mFocusManager.getCurrentDocController();
			
			if ( mWnd != null ) {
				Document mDoc = mWnd.getDocument();
				
				if (  mDoc ==  null ) {
					noDocumentOpenUpdateMenus();
				}
			}
		} 
	}

	private void noDocumentOpenUpdateMenus(){
		mActionManager.disableActions(handheldOnlyNoDocMenus);
		updateMenusMap(false);
		((IPhxMenuBar) mApp.getPerspective().getMenuBar()).updateMenus(mMenusHandheldOnly);
	}
	
	public void restoreEmulatorSize(boolean handheldOnly) {
		// The panel is looked up by its localized name; when it is not found, the frame is left
		// unchanged.
		EmulatorKeypadPanel mEmulatorKeypadPanel = (EmulatorKeypadPanel ) mApp.getPerspective().getPanel( mApp.getResourceManager().lookupMessage( "app.panel.smartview.name" ) );
		
		if( mEmulatorKeypadPanel != null ) {
			if (handheldOnly) {
				mFrameSize = mApp.getMainFrame().getSize();
	
				Dimension mPanelSize = mEmulatorKeypadPanel.getSize();
	
				int width = (int) mPanelSize.getWidth();
	
				// Width is the panel width raised to at least PREFERRED_WIDTH_WEST_ZONE, plus the
				// horizontal insets of the frame and then of the panel.
				if (width < GenericDockablePanel.PREFERRED_WIDTH_WEST_ZONE)
					width = GenericDockablePanel.PREFERRED_WIDTH_WEST_ZONE;
	
				Insets insets = mApp.getMainFrame().getInsets();
				width += insets.left + insets.right;
	
				insets = mEmulatorKeypadPanel.getInsets();
				width += insets.left + insets.right;
	
				// insets now holds the panel's insets, so the saved frame height loses twice the
				// panel's vertical insets: 2 top and 2 bottom on an 800-pixel frame give 800 - 8 =
				// 792.
				int height = (int) mFrameSize.getHeight()
						- (insets.bottom + insets.top) * 2;
				
				mApp.getMainFrame().setSize(new Dimension(width, height));			
			} else {
				// A null size means the frame was never shrunk, so its current size is kept.
				if (mFrameSize == null)
					mFrameSize = mApp.getMainFrame().getSize();

				// The minimum size is reset before setSize, so the restored size is not limited by
				// a minimum set for the smaller handheld-only frame.
				mApp.getMainFrame().setMinimumFrameSize();
				mApp.getMainFrame().setSize(mFrameSize);
			}
		}
	}

	/**
	 * This is to have single point to check and fit requirements for the viewer
	 * display. The calls are coming from keypadModeChanged() and
	 * emulatorViewChanged() so any state change can be covered from either one.
	 * 
	 * @param mWnd the current document controller, may be null
	 */
	public void switchDisplay(DocController mWnd) {
        boolean hanheldOnly = emulatorPanel.isHandheldOnly();
        boolean keypadSideScreen = emulatorPanel.isKeypadSideScreen();
        boolean handheldSideScreen = emulatorPanel.isHandheldSideScreen();
        boolean isDeviceMode = false;

		if (mWnd == null) // No document controller available
			isDeviceMode = mApp.getAppDocMode(); // Fall back to the app mode
		else
			isDeviceMode = mWnd.getDocumentMode().isDeviceMode();

        // Checks run in order: no open window shows the no-documents message; keypad side screen
        // hides both screen and text; handheld-only shows the card viewer; handheld side screen
        // shows it only in device mode and the normal-mode message otherwise; in any other view
        // nothing changes.
        GenericKeypad keypad = getCurrentKeypad();
        
        if ( keypad != null ) {
	        int wndCount = mApp.getWindowCount();
	
	        if (wndCount == 0) {
	        		
					keypad.hideEmulatedScreen();
					
					String text = MessageUtils.lookupMessage("handheld.noDocuments.display.text" );
					
					keypad.getTextPane().setText(text);
					
					keypad.showTextPane();
	
	        } else if ( keypadSideScreen ) {
	        	
	        		keypad.hideEmulatedScreen();
	        		
	        		keypad.hideTextPane();
	
	        } else if( hanheldOnly ){
	        	
	        		keypad.hideTextPane();
	
	        		keypad.showEmulatedScreen(mApp.getEmulatorWindow().getCardViewer());
	        		
	        } else if ( handheldSideScreen ) {
	
	        		if (isDeviceMode) {
	        			keypad.hideTextPane();
	        			
	        			keypad.showEmulatedScreen(mApp.getEmulatorWindow().getCardViewer());
	        		} else {
						keypad.hideEmulatedScreen();
						
						String text = MessageUtils.lookupMessage("handheld.normal.display.text" );
						
						keypad.getTextPane().setText(text);
						
						keypad.showTextPane();
	        		}
	        }
        }
    }

    public void setDisplayVisibility() {
        boolean keypadSideScreen = emulatorPanel.isKeypadSideScreen();
        
        GenericKeypad keypad = getCurrentKeypad();
        
        if ( keypad != null ) {
	    		// The display area is hidden only in the keypad side-screen view and shown in
	    		// every other view.
	    		if ( keypadSideScreen ) {
	    			keypad.hideDisplay();
	        	}
	        	else{
	        		keypad.showDisplay();
	        }
        }
    }

	public boolean isEmulatorGhosted() {
		return mKeypadGhosted;
	}

	public void setEmulatorGhosted() {
		setEmulatorGhosted(mKeypadGhosted);
	}

	/**
	 * Applied to every created panel, not just the current one, and stored so setEmulatorGhosted()
	 * can reapply it later.
	 */
	public void setEmulatorGhosted(boolean ghosted) {

		if (classicPanel != null)
			classicPanel.setEmulatorGhosted(ghosted);

		if (simplifiedPanel != null)
			simplifiedPanel.setEmulatorGhosted(ghosted);

		if (colorPanel != null)
			colorPanel.setEmulatorGhosted(ghosted);
		
		if (cmPanel != null)
			cmPanel.setEmulatorGhosted(ghosted);
		
		mKeypadGhosted = ghosted;
	}

	public void updateMenusMap(boolean state) {
		// The map keeps its keys between calls, so updateMenus always receives the latest state
		// for each handheld-only menu.
		for (String action : handheldOnlyMenus)
			mMenusHandheldOnly.put(action, state);
	}

	public void perspectiveChanged(String oldPerspectiveKey,
			String newPerspectiveKey) {
	}

	public AlwaysOnTopController getAlwaysOnTopController() {
		return mAlwaysOnTopController;
	}

}
