/*
 * Builds the application's main window and switches what it shows. initialize wires the shared
 * window/component listener, close handling, the minimum size and a tabbed perspective manager
 * whose global toolbar holds globalToolBarPanel only in the classroom edition.
 * addPerspectivesToMainFrame registers the perspectives allowed for the product edition and adds
 * the manager's component. initializePerspectiveManager then discards stale layout files,
 * initializes the manager, clamps the frame to the screen and may enter handheld-only mode. That
 * mode swaps the tabbed pane for the emulator panel and back, and it relies on tabbedPane, which
 * createWorkspaceSwitcher sets.
 */
package com.ti.et.phoenix.app.view;

import com.ti.et.framework.IPerspective;
import com.ti.et.framework.IPerspectiveManager;
import com.ti.et.framework.PerspectiveChangeListener;
import com.ti.et.framework.TabbedPanePerspectiveManager;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.view.NspirePerspective;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.panel.GenericDockablePanel;
import com.ti.et.phoenix.panel.GenericPanel;
import com.ti.et.phoenix.smartview.view.GenericKeypad;
import com.ti.et.phoenix.smartview.view.NspireEmulatorDevice;
import com.ti.et.phoenix.utils.Filename;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.ToolkitTools;
import com.ti.et.phoenix.utils.UserPropertyManagement;

import de.javasoft.plaf.synthetica.SyntheticaRootPaneUI;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;

/**
 * 
 * Create the main frame of our application.
 * 
 * Before a JFrame can be displayed, the following actions must be performed: -
 * create container - add children - set size - set visibility to true.
 * 
 */
public class MainFrame extends JFrame {

	private static final long serialVersionUID = -6122496156763648810L;

	protected Application		mApp;
	private MainFrameWindowListener mWindowListener;
	protected IPerspectiveManager _manager;
	private JPanel globalToolBarPanel;
	
	private ApplicationToolBar applicationToolBar;

	/**
	 * Handheld-only minimum; it is narrower than the normal 660x400 so the frame can shrink to the
	 * emulator panel's width.
	 */
	private static final int MIN_WND_WIDTH_HANDHELDONLY_VIEW = 350;
	private static final int MIN_WND_HEIGHT_HANDHELDONLY_VIEW = 400;

	private static final int MIN_WND_WIDTH = 660;
	private static final int MIN_WND_HEIGHT = 400;
	/**
	 * Used by setDefaultFrameSize; setFrameSizeWithinBounds shrinks to the minimum size, not to
	 * these values.
	 */
	public static final int DEFAULT_WND_WIDTH = 1014;
	public static final int DEFAULT_WND_HEIGHT = 738;

	/**
	 * Compared with the stored "layout_version" user property in checkLayoutVersion; a different
	 * value causes the saved .layout files to be deleted.
	 */
	public static int LAYOUT_VERSION = 2;
	/**
	 * Kept so handheld-only mode can remove the perspective component from the frame and add it
	 * back later.
	 */
	JComponent  tabbedPane = null;
	/**
	 * Lets setHandheldOnlyMode return at once when asked for the mode the frame is already in.
	 */
	private boolean isHHOnlyMode = false;
	/**
	 * Frame size captured on entering handheld-only mode and restored on leaving it.
	 */
	private Dimension wndSize;

	public MainFrame(Application app) {

		initialize(app);
	}

	protected void initialize(Application app) {

		mApp = app;

		globalToolBarPanel = new JPanel();
	    
	    applicationToolBar = new ApplicationToolBar(mApp);
			
		// Set application icon for application and dialogs
		setIconImage(mApp.getAppImageIcon());
		
		// One listener object handles both window and component events, but close() removes only
		// its window-listener registration.
		mWindowListener = new MainFrameWindowListener(mApp);
		addWindowListener(mWindowListener);
		addComponentListener(mWindowListener);
		
		// The frame never closes by itself: closing goes through
		// MainFrameWindowListener.windowClosing, where a pending modal action can consume the
		// request and otherwise closeApp runs.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		
		//set name to mainFrame
		setName(MessageUtils.lookupMessage("app.jFrame.name"));

		setMinimumSize(new Dimension(MIN_WND_WIDTH, MIN_WND_HEIGHT));

		_manager = new TabbedPanePerspectiveManager() {

			// the global toolbar holds the global toolbar panel in the classroom edition only

			@Override
			protected UIResourcePanel createGlobalToolBar() {
				UIResourcePanel panel = new UIResourcePanel();
				// Not opaque, so the panel's parent shows through around the toolbar.
				panel.setOpaque(false);

				if (ProductConfig.isClassroomEdition()) {
					panel.add(globalToolBarPanel);
					
				}
				
				
				return panel;
			}
		};

	}


	public JPanel getGlobalToolBarPanel() {
		return globalToolBarPanel;
	}
	
	public IPerspectiveManager getPerspectiveManager() {
		return _manager;
	}
	
	public void addPerspectivesToMainFrame() {
		add(createWorkspaceSwitcher());
	}

	public void initializePerspectiveManager(String currentPerspective) {
		// Runs before the manager initializes, so any outdated .layout files are already gone at
		// that point.
		checkLayoutVersion();
		
		getPerspectiveManager().initialize(currentPerspective);
		
		setFrameSizeWithinBounds();
		
		// currentPerspective is dereferenced only when the saved view is "handheldOnly", because
		// of the short-circuit; the mode is restored only when startup opens the Nspire
		// perspective.
		String viewName = UserPropertyManagement.getUserProperty("EmulatorView");
		if (viewName != null && viewName.equals("handheldOnly") &&
				currentPerspective.equals(Application.NSPIRE_APP)) {
			setHandheldOnlyMode(true);
		}
	}


	private Component createWorkspaceSwitcher() {

        // Perspectives are added in this order: my files (teacher or classroom), class
        // (classroom), Nspire (every edition, unconditionally), then review and portfolio
        // (classroom).
        if (ProductConfig.isTeacherEdition() || ProductConfig.isClassroomEdition()) {
            _manager.addPerspective(mApp.getAppDelegateManager().getDelegate(Application.MYFILES_APP).getPerspective());
        }
        
        if (ProductConfig.isClassroomEdition()) {
            _manager.addPerspective(mApp.getAppDelegateManager().getDelegate(Application.CLASS_APP).getPerspective());
        }
            _manager.addPerspective(mApp.getAppDelegateManager().getDelegate(Application.NSPIRE_APP).getPerspective());

        if (ProductConfig.isClassroomEdition()) {
            _manager.addPerspective(mApp.getAppDelegateManager().getDelegate(Application.REVIEW_APP)
                    .getPerspective());
            _manager.addPerspective(mApp.getAppDelegateManager().getDelegate(Application.PORTFOLIO_APP)
                    .getPerspective());
        }
       
        // Each switch installs the new perspective's own menu bar; for an unknown key the previous
        // bar stays in place.
        _manager.addPerspectiveChangeListener(new PerspectiveChangeListener() {
            public void perspectiveChanged(String oldPerspectiveKey, String newPerspectiveKey) {
                // show the menu bar of the newly selected perspective
                IPerspective perspective = _manager.getPerspective(newPerspectiveKey);
                if (perspective != null) {
                    JMenuBar bar = perspective.getMenuBar();
                    setJMenuBar(bar);
                    }
                }

          
        });

       
		// creates the tabbed pane and layout :
		tabbedPane =_manager.getPerspectiveComponent();
		
		return tabbedPane;
	}

	// change title of the app to given title
	protected void updateTitle(String title) {
		this.setTitle(title);
	}

	public void close() {
		this.removeWindowListener(mWindowListener);
		this.dispose();
	}

	public void setFrameSizeWithinBounds() {

		Dimension currFrameSize = this.getSize();
		Rectangle screen = ToolkitTools.getUsableScreenBounds(this);

		// A maximized frame is left as it is, even if it is larger than the usable bounds.
		if (this.getExtendedState() == MAXIMIZED_BOTH) {
			return;
		}

		// check if current frame size of app is more than the usable screen size
		if ((currFrameSize.width > screen.width) || (currFrameSize.height > screen.height)) {
			this.setSize(MIN_WND_WIDTH, MIN_WND_HEIGHT);
		}
	}

	public void setDefaultFrameSize() {
		this.setSize(DEFAULT_WND_WIDTH, DEFAULT_WND_HEIGHT);
	}
	
	public void setMinimumFrameSize() {
		this.setMinimumSize(new Dimension (MIN_WND_WIDTH, MIN_WND_HEIGHT));
	}
	
	public Dimension getMinimumFrameSize() {
		return new Dimension (MIN_WND_WIDTH, MIN_WND_HEIGHT);
	}
	
	public void initToolBars() {
		applicationToolBar.init();
	}
	
	public ApplicationToolBar getAppToolBar() {
		return this.applicationToolBar;
	}
	

	/**
	 * Scans the user data directory without recursing and deletes non-hidden files whose extension
	 * equals ".layout"; subdirectories are skipped.
	 */
	public void deleteStoredLayoutFiles() {
		File locationDir = new File(UserPropertyManagement.getUserDataPath());
		String extension = ".layout";

		File[] filesInDir = locationDir.listFiles();

		// File.listFiles returns null when the path is not a directory or cannot be read, so there
		// is nothing to delete.
		if (filesInDir == null) {
			return;
		}

		for (File tmpFile : filesInDir) {
			if (tmpFile != null)
				if (tmpFile.isDirectory() == false) {
					if (tmpFile.isHidden() == false) {
						if (Filename.getExtension(tmpFile).equals(extension)) {
							tmpFile.delete();
						}
					}
				}
		}

	}
	
	
	public void checkLayoutVersion () {
	    boolean ignoreILayoutFiles;
	    
        String versionProperty = UserPropertyManagement.getUserProperty ("layout_version");
        
        // A missing property, or for example a stored "1" against version 2, triggers deletion; a
        // non-numeric value makes Integer.parseInt throw NumberFormatException to the caller.
        ignoreILayoutFiles = ( (versionProperty == null || Integer.parseInt(versionProperty) != LAYOUT_VERSION));
        if (ignoreILayoutFiles) {
            this.deleteStoredLayoutFiles();
        }
	}

	public void setHandheldOnlyMode(boolean state) {
		if (isHHOnlyMode == state) {
			return;
		}

		NspireApplication nspireApp = (NspireApplication) mApp.getAppDelegateManager().getDelegate(Application.NSPIRE_APP);
		NspirePerspective nspirePerspective = ((NspirePerspective) nspireApp.getPerspective());

		// The emulator panel is looked up in the Nspire perspective by its localized name.
		GenericPanel emulatorPanel = (GenericPanel) nspireApp.getPerspective().getPanel(
				nspireApp.getResourceManager().lookupMessage("app.panel.smartview.name"));
		if (state == true) {

			// The perspective is saved before the tabbed pane is taken out of the frame.
			nspirePerspective.save();

			isHHOnlyMode = true;

			this.remove(tabbedPane);

			// Captured before setHandheldOnlySize changes the width, so leaving the mode can
			// restore the full size.
			wndSize = getSize();
			setHandheldOnlySize(emulatorPanel);
			// Runs after the resize because it computes the keypad area from the new frame size.
			fitKeypadToFrame();
			this.add(emulatorPanel);
			emulatorPanel.requestFocusInWindow();
		} else {
			isHHOnlyMode = false;
			this.remove(emulatorPanel);
			this.add(tabbedPane);
			// The emulator panel goes back into the document toolbox as the tab at index 2 and is
			// selected there.
			nspirePerspective.getDocToolboxPanel().insertPanelAsTab(emulatorPanel, 2);
			nspirePerspective.getDocToolboxPanel().getTabbedPane().setSelectedComponent(emulatorPanel);
			
			// Restores the normal 660x400 minimum in place of the handheld 350x400 one before the
			// saved size is applied.
			setMinimumFrameSize();
			
			setSize(wndSize);

			
			setMinimumFrameSize();
		}

		// Re-lays out the frame after its content has been swapped.
		validate();

	}

	/**
	 * For a weird reason, simulation panel is streched on the right side of the screen if main frame width is much
	 * larger to the remaining size after the smartView options panel. So we bypass this problem by resizing the
	 * simulation panel size manually.
	 */
	private void fitKeypadToFrame() {
		// Keypad area is the frame size minus the smart-view options panel's height at the current
		// width; for a 400-high frame with a 120-high options panel, the keypad gets 280 pixels of
		// height and the full frame width.
		NspireApplication nspireApp = (NspireApplication) mApp.getAppDelegateManager().getDelegate(Application.NSPIRE_APP);
		int heightSVPanel = (int) nspireApp.getEmulatorDevice().getSwitchingPanel().getSmartViewOptionsPanelSize(
				(int) this.getSize().getWidth()).getHeight();
		int height = (int) this.getSize().getHeight() - heightSVPanel;
		int width = (int) this.getSize().getWidth();

		NspireEmulatorDevice device = nspireApp.getEmulatorDevice();
		GenericKeypad keypad = nspireApp.getEmulatorDevice().getCurrentKeypad();
		device.getSwitchingPanel().resizeComponentsLayout(getSize());
		// Without a current keypad only the switching panel is resized.
		if (keypad != null) {
			keypad.restoreSize(new Dimension(width, height));
		}
	}

	/**
	 * Width becomes PREFERRED_WIDTH_WEST_ZONE plus the left and right insets of both the frame and
	 * the panel; the height stays the same. A null panel leaves size and minimum size unchanged.
	 */
	private void setHandheldOnlySize(JComponent mEmulatorKeypadPanel) {

		if (mEmulatorKeypadPanel != null) {
			int width = GenericDockablePanel.PREFERRED_WIDTH_WEST_ZONE;
			Insets insets;
			insets = mApp.getMainFrame().getInsets();
			int wInsets = insets.left + insets.right;
			insets = mEmulatorKeypadPanel.getInsets();
			wInsets += insets.left + insets.right;
			width += wInsets;
			setMinimumSize(new Dimension(MIN_WND_WIDTH_HANDHELDONLY_VIEW, MIN_WND_HEIGHT_HANDHELDONLY_VIEW));
			setSize(new Dimension(width, getHeight()));
		}

	}

	public void shutdown() {
		getPerspectiveManager().shutdown();
	}
	
	
	/**
	 * Method that sets the extended state of the frame.
	 * If is trying to maximize for:
	 * - synteticaRootPaneUI : Adjust size with de function setMaximizedBounds provided by synthetica
	 * - Default case: standard java behaviour.
	 */
	@Override
	public void setExtendedState(int state) {
		// The maximized bounds are set before the state change so that the maximize uses them.
		if (state == MAXIMIZED_BOTH && getRootPane().getUI() instanceof SyntheticaRootPaneUI) {
			((SyntheticaRootPaneUI) getRootPane().getUI()).setMaximizedBounds(this);
		}
		super.setExtendedState(state);
	}

}
