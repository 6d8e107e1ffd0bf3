package com.ti.et.nspirews.view;

import com.jidesoft.action.CommandBar;
import com.jidesoft.docking.DockableFrame;
import com.jidesoft.docking.DockableHolderPanel;
import com.jidesoft.status.StatusBar;
import com.jidesoft.swing.ArrowKeyNavigationSupport;
import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.et.components.MenuButton;
import com.ti.et.framework.DockingPerspective;
import com.ti.et.framework.PerspectiveChangeListener;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.panels.ConfigPanel;
import com.ti.et.nspirews.panels.DocumentsToolbox;
import com.ti.et.nspirews.panels.EmulatorKeypadPanel;
import com.ti.et.nspirews.panels.MyFilesPanel;
import com.ti.et.nspirews.panels.UtilitiesPanel;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentChangedEvent;
import com.ti.et.phoenix.document.controller.DocumentClosedEvent;
import com.ti.et.phoenix.document.controller.DocumentListenerInterface;
import com.ti.et.phoenix.document.controller.DocumentOpenedEvent;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.ToolPalette;
import com.ti.et.phoenix.pagesorter.view.PageSorterPanel;
import com.ti.et.phoenix.panel.GenericPanel;
import com.ti.et.phoenix.smartview.controller.EmulatorWindow;
import com.ti.et.phoenix.utils.UserPropertyManagement;

import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * NspirePerspective is the class that represents the Nspire perspective
 */
public class NspirePerspective extends DockingPerspective implements
		PerspectiveChangeListener, DocumentListenerInterface {

	private static final Logger LOG = Logger
			.getLogger(NspirePerspective.class.getSimpleName());

	public static final int PAGESORTER_PANEL_INDEX = 1;
	public static final int EMULATOR_PANEL_INDEX = 2;

	/** reference to myApplication */
	private NspireApplication mApp;

	/** reference to focus manager */
	private NspireFocusManager mFocusManager;

	private NspireToolBar toolBar;

	private NspireMenuBar menuBar;

	private NspireStatusBar statusBar;

	private DocumentsToolbox docToolboxPanel;
	private PageSorterPanel pageSorterPanel;

	private EmulatorKeypadPanel emulatorPanel;

	private MyFilesPanel myFilesPanel;

	private UtilitiesPanel utilitiesPanel;

	private ConfigPanel configPanel;

	private JPanel workingAreaPanel;

	private CommandBar workingAreaToolbar;

	private List<String> frames;

	private HashMap<String, GenericPanel> mapKeyToFrames;

	/**
	 * Last focused window (since there might be not focused)
	 */
	private DocController lastFocusedWindow;

	boolean menuShowing = false;

	/**
	 * Default Constructor for the NspirePerspective
	 * 
	 * @param myApp
	 *            The instance of NspireApplication.
	 */
	public NspirePerspective(NspireApplication myApp) {
		super(Application.NSPIRE_PERSPECTIVE, myApp.getUserPropertyManager()
				.getUserDataPath());
		frames = new ArrayList<String>();
		setLoaded(false);
		this.mApp = myApp;
		setDisplayName(mApp.getResourceManager().lookupMessage(
				"action.nspirePerspective.text.btn"));
		setDescription(mApp.getResourceManager().lookupMessage(
				"action.nspirePerspective.desc"));

		// set the focus manager used by this perspective.
		mFocusManager = (NspireFocusManager) mApp.getFocusManager();
		mapKeyToFrames = new HashMap<String, GenericPanel>();
	}

	/**
	 * Sets the toolbar for use in the workspace panel.
	 * 
	 * @param toolbar
	 *            the toolbar to add to the workspace panel.
	 */
	public void setWorkingAreaToolbar(CommandBar toolbar) {
		// Replaces an earlier toolbar instead of stacking a second one in the north slot.
		if (workingAreaToolbar != null) {
			workingAreaPanel.remove(workingAreaToolbar);
		}
		workingAreaToolbar = toolbar;
		workingAreaPanel.add(toolbar, BorderLayout.NORTH);
		workingAreaPanel.validate();
	}

	public void installToolPaletteOnLeftPanel(final CommandBar toolbar,
			boolean show) {
		if (!show) {
			configPanel.showToolPanel(show);
		} else {
			// One column with as many rows as needed, so buttons stack in toolbar order. Only
			// JMenu components whose popup holds at least one item become buttons; everything else
			// on the toolbar is skipped.
			final JPanel panel = new JPanel(new GridLayout(0, 1));
			for (int i = 0; i < toolbar.getComponentCount(); i++) {
				Component c = toolbar.getComponent(i);
				if (c instanceof JMenu
						&& ((JMenu) c).getPopupMenu().getComponentCount() > 0) {
					configPanel.showToolPanel(show);
					final JMenu b = (JMenu) c;
					// if you go up when the menu opens it should take you to
					// the item on the menu
					// not to the menu itself.
					b.getPopupMenu().addPopupMenuListener(
							new PopupMenuListener() {

								public void popupMenuWillBecomeVisible(
										PopupMenuEvent e) {
									// Deferred so the key press lands after the popup is showing;
									// the synthetic down arrow selects the first item, so moving
									// up from the opened menu reaches an item rather than the menu
									// itself. A failure to create the Robot is ignored and only
									// this preselection is lost.
									SwingUtilities.invokeLater(new Runnable() {
										public void run() {
											try {
												Robot robot = new Robot();
												robot
														.keyPress(KeyEvent.VK_DOWN);
												robot
														.keyRelease(KeyEvent.VK_DOWN);
											} catch (AWTException exc) {
											}
										}
									});
								}

								public void popupMenuWillBecomeInvisible(
										PopupMenuEvent e) {
								}

								public void popupMenuCanceled(PopupMenuEvent e) {
								}

							});
					// a new button is used in place of the toolbar component.
					final JButton button = new MenuButton(b.getText(), b
							.getIcon());
					button.setFont(ToolPalette.TOOLBAR_FONT);
					// Uses the first character of the menu text, so the menu text must not be
					// empty or charAt throws.
					button.setMnemonic(b.getText().charAt(0));
					// open the menu with the left and right arrow keys.
					button.registerKeyboardAction(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							button.doClick();
						}
					}, KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0),
							JComponent.WHEN_FOCUSED);

					button.registerKeyboardAction(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							button.doClick();
						}
					}, KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0),
							JComponent.WHEN_FOCUSED);

					button.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							final JPopupMenu menu;

							// The popup is set up once per button and cached in a client property;
							// without this check every click would register another Left key
							// action and another popup listener on the same menu.
							if (button.getClientProperty("MenuButton.popupMenu") == null) {
								menu = b.getPopupMenu();
								menu
										.registerKeyboardAction(
												new ActionListener() {
													public void actionPerformed(
															ActionEvent e) {
														MenuElement elements[] = MenuSelectionManager
																.defaultManager()
																.getSelectedPath();
														if (elements.length < 2) {
															return;
														}

														// Drops the last two path entries, closing the
														// innermost open submenu and its selected item, so
														// Left steps back one level. With fewer than two
														// entries there is nothing to drop.
														MenuElement newElements[] = new MenuElement[elements.length - 2];
														for (int i = 0; i < elements.length - 2; i++) {
															MenuElement element = elements[i];
															newElements[i] = element;
														}
														MenuSelectionManager
																.defaultManager()
																.setSelectedPath(
																		newElements);

													}
												},
												KeyStroke.getKeyStroke(
														KeyEvent.VK_LEFT, 0),
												JComponent.WHEN_IN_FOCUSED_WINDOW);

								menu
										.addPopupMenuListener(new PopupMenuListener() {
											public void popupMenuCanceled(
													PopupMenuEvent e) {
												menuShowing = false;
												button.setSelected(false);
											}

											public void popupMenuWillBecomeInvisible(
													PopupMenuEvent e) {
												menuShowing = false;
												button.setSelected(false);
											}

											public void popupMenuWillBecomeVisible(
													PopupMenuEvent e) {

											}
										});

								button.putClientProperty(
										"MenuButton.popupMenu", menu);
							} else {
								menu = (JPopupMenu) button
										.getClientProperty("MenuButton.popupMenu");
							}

							// Each tool's state is refreshed just before the menu is shown, so
							// enabled or checked states reflect the moment of opening.
							Component[] components = menu.getComponents();
							for (Component component : components) {
								if (component instanceof JMenuItem) {
									JMenuItem menuItem = (JMenuItem) component;
									Action action = menuItem.getAction();
									if (action instanceof ToolPalette.ToolBarAction) {
										ToolPalette.Tool tool = ((ToolPalette.ToolBarAction) action)
												.getTool();
										if (tool != null) {
											tool.updateState();
										}
									}
								}
							}

							// Opens the popup at the button's right edge, level with its top, so
							// it appears beside the left panel rather than over the button.
							menu.show(button, button.getWidth(), 0);
							button.setSelected(true);
							menuShowing = true;
						}
					});

					configPanel.validate();
					configPanel.repaint();
					panel.add(button);
				}
			}
			// Lets the arrow keys move focus between the stacked buttons; Left and Right on a
			// focused button open its menu instead.
			new ArrowKeyNavigationSupport(new Class[] { AbstractButton.class }).install(panel);
			// Clears earlier buttons so repeated calls replace the palette rather than append to
			// it.
			configPanel.getToolPalettePanel().removeAll();
			configPanel.getToolPalettePanel().setLayout(new BorderLayout());
			configPanel.getToolPalettePanel().add(panel);
			configPanel.getToolPalettePanel().validate();
			configPanel.validate();
		}
	}

	/**
	 * Initialize this perspective.
	 */
	@Override
	public void init() {
		// Make the docking manager the main control of this panel.
		_panel = new DockableHolderPanel();
		_panel.getDockingManager().setShowContextMenu(false);
		// Keeps the workspace at least 20 pixels wider than the card resolution while preserving
		// its current minimum height.
		_panel.getDockingManager()
				.getWorkspace()
				.setMinimumSize(
						new Dimension(
								ApplWrapper.getCardResolution().getWidth() + 20,
								(int) _panel.getDockingManager().getWorkspace()
										.getMinimumSize().getHeight()));

		// call super to perform dockable frame tasks.
		super.init();
		// A failure here is logged but the perspective is still marked loaded, so later code may
		// find bars, frames or the working area unset.
		try {
			mApp.getMainFrame().getPerspectiveManager()
					.addPerspectiveChangeListener(this);
			mFocusManager.getDocumentListenerIterator()
					.addDocumentListenerInterface(this);
			// Order matters: initFrames needs the docking manager from init, and configPanel must
			// exist before installToolPaletteOnLeftPanel or setWorkingAreaToolbar is used;
			// initWorkingArea must run before setWorkingAreaToolbar.
			initBars();
			initFrames();
			initWorkingArea();

		} catch (Exception e) {
			LOG.log(Level.SEVERE, e.getMessage(), e);
		}
		setLoaded(true);
		LOG.info("Finished init of NspirePerspective.");
	}

	private void initBars() {
		toolBar = new NspireToolBar(mApp);
		menuBar = new NspireMenuBar(mApp);
		statusBar = new NspireStatusBar(mApp);
		menuBar.init();
		toolBar.init();
	}

	private void initFrames() {

		/*
		 * The left panel is actually only a container with a tabbedpane inside
		 * that holds all the panels as tabs.
		 */
		docToolboxPanel = new DocumentsToolbox(this, mApp.getResourceManager()
				.lookupMessage("app.panel.doctoolbox.name"), mApp
				.getResourceManager().lookupMessage("app.panel.doctoolbox.title"), null);
		pageSorterPanel = new PageSorterPanel(mApp,
				mApp.getResourceManager().lookupMessage(
						"app.panel.pageSorter.name"), mApp
						.getResourceManager().lookupMessage(
								"app.panel.pageSorter.title"), mApp
						.getResourceManager().getImageIcon(
								"app.panel.pageSorter.icon"));
		emulatorPanel = new EmulatorKeypadPanel(mApp);
		myFilesPanel = new MyFilesPanel(mApp);
		utilitiesPanel = new UtilitiesPanel(mApp);
		configPanel =  new ConfigPanel(mApp);
		
		// Tab order follows these calls, which PAGESORTER_PANEL_INDEX (1) and EMULATOR_PANEL_INDEX
		// (2) rely on: config at 0, page sorter at 1, emulator at 2.
		initPanel(configPanel);
		initPanel(pageSorterPanel);
		initPanel(emulatorPanel);
		initPanel(utilitiesPanel);
		initPanel(myFilesPanel);
		_panel.getDockingManager().addFrame(docToolboxPanel);
	}

	/**
	 * This method will read from the user properties the last selected tab the
	 * user had in the leftpanel(pagesorter, emulator, etc); Before a document
	 * is opened, the leftpanel is empty so query the user property when we are
	 * sure a document has been opened
	 */
	public void readUserStoredSelectedTab() {
		// Falls back to the page sorter when no tab name is stored; a stored name not among the
		// known panels also selects the page sorter.
		String panelName = UserPropertyManagement.getString(
				"docToolboxPanelIndex_NspireWS", pageSorterPanel
						.getName());
		if (mapKeyToFrames.keySet().contains(panelName)) {
			docToolboxPanel.getTabbedPane().setSelectedComponent(
					getPanel(panelName));
		} else {
			docToolboxPanel.getTabbedPane().setSelectedComponent(pageSorterPanel);
		}
		((GenericPanel) docToolboxPanel.getTabbedPane().getSelectedComponent())
				.activate();
	}

	public DocumentsToolbox getDocToolboxPanel() {
		return docToolboxPanel;
	}

	/**
	 * Initialize the panel and add it as a tab of the left panel.
	 * 
	 * @param panel
	 *            the panel to initialize.
	 */
	private void initPanel(GenericPanel panel) {
		// Registers the panel under its name; two panels with the same name would leave only the
		// later one in the map but both in frames.
		panel.initPanel();
		frames.add(panel.getName());
		mapKeyToFrames.put(panel.getName(), panel);
		docToolboxPanel.addPanelAsTab(panel);
	}

	private void initWorkingArea() {
		workingAreaPanel = new JPanel(new BorderLayout());
		workingAreaPanel.add(mApp.getDocViewerManager().getActiveDocViewer()
				.getViewerComponent());
		_panel.getDockingManager().getWorkspace().add(workingAreaPanel,
				BorderLayout.CENTER);
	}

	public List<String> getFrames() {
		return frames;
	}

	/**
	 * Implementation of Perspective changed to do catch perspective event
	 */
	public void perspectiveChanged(String oldPerspective, String newPerspective) {
		// if this is for the Nspire perspective
		if (newPerspective.equals(this.getKey())) {
			// the new perspective is NspirePerspective
			// if no current front Document
			if (lastFocusedWindow == null) {
				return;
			}
			if (lastFocusedWindow.isClosed()) {
				return;
			}
			mFocusManager.setCurrentDocController(lastFocusedWindow);

			// The emulator only has its execution context reset; other documents are reactivated
			// and the file list refreshed.
			if (this.lastFocusedWindow instanceof EmulatorWindow) {
				mApp.getEmulatorWindow()
						.setExecContext(
								mApp.getEmulatorWindow()
										.getEmulatorExecContext());
			} else {
				lastFocusedWindow.activate();
				LOG.info("Refreshing My Files...");
				PXConnectExternalAPI.getInstance().refresh();
			}
		}
	}

	public void documentChanged(DocumentChangedEvent e) {
		lastFocusedWindow = e.getCurrentNspireWindow();

		//If there is a window selected we decide to update the tabs
		if (e.getCurrentNspireWindow() != null) {
			// Publish views hide the page sorter and emulator tabs; a null window leaves the tabs
			// as they are.
			showPageSorterPanel(!e.getCurrentNspireWindow().isPublishView());
			showEmulatorPanel(!e.getCurrentNspireWindow().isPublishView());
		}
	}

	/**
	 * Removes the page sorter panel when showing a publish view that isn't
	 * editable.
	 * 
	 * @param show
	 */
	private void showPageSorterPanel(boolean show) {
		// If it's the PageSorter panel
		if (docToolboxPanel.getTabbedPane().getComponentAt(
				PAGESORTER_PANEL_INDEX).equals(pageSorterPanel)) {
			// should hide it.
			if (!show) {
				Component selectedComponent = docToolboxPanel.getTabbedPane()
						.getSelectedComponent();
				docToolboxPanel.getTabbedPane().remove(pageSorterPanel);
				if (selectedComponent == pageSorterPanel) {
					docToolboxPanel.getTabbedPane().setSelectedComponent(
							configPanel);
				} else {
					docToolboxPanel.getTabbedPane().setSelectedComponent(
							selectedComponent);
				}
			}
		} else {
			// shouldn't hide
			if (show
					&& docToolboxPanel.getTabbedPane().indexOfComponent(
							pageSorterPanel) == -1) {
				// Remembers the selection so inserting the tab does not move it.
				Component selectedComponent = docToolboxPanel.getTabbedPane()
						.getSelectedComponent();
				docToolboxPanel.insertPanelAsTab(pageSorterPanel,
						PAGESORTER_PANEL_INDEX);
				docToolboxPanel.getTabbedPane().setSelectedComponent(
						selectedComponent);
			}
		}
		docToolboxPanel.validate();
	}

	/**
	 * Removes the emulator panel when showing a publish view that isn't
	 * editable.
	 * 
	 * @param show
	 */
	private void showEmulatorPanel(boolean show) {
		// In handheld-only mode the emulator tab is never added or removed.
		if (!mApp.isHandheldOnly()) {
			if (show) 
			{
				//We show the keypad panel if not present yet
				if (docToolboxPanel.getTabbedPane().indexOfComponent(emulatorPanel) == -1) {
					Component selectedComponent = docToolboxPanel.getTabbedPane().getSelectedComponent();
					docToolboxPanel.insertPanelAsTab(emulatorPanel, EMULATOR_PANEL_INDEX);
					docToolboxPanel.getTabbedPane().setSelectedComponent(selectedComponent);
				}
			}
			else 
			{
				Component selectedComponent = docToolboxPanel.getTabbedPane().getSelectedComponent();
				docToolboxPanel.getTabbedPane().remove(emulatorPanel);
				if (selectedComponent == emulatorPanel) {
					docToolboxPanel.getTabbedPane().setSelectedComponent(configPanel);
				}
				else {
					docToolboxPanel.getTabbedPane().setSelectedComponent(selectedComponent);
				}
			}
			docToolboxPanel.validate();
		}
	}

	public void activateLeftPanel() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				_panel.getDockingManager().activateFrame(docToolboxPanel
						.getKey());
			}
		});
	}

	public void documentClosed(DocumentClosedEvent e) {
		// With no windows left the emulator becomes the window to restore on the next perspective
		// switch.
		if (mApp.getWindowCount() == 0) {
			lastFocusedWindow = mApp.getEmulatorWindow();
		}
	}

	public void documentOpened(DocumentOpenedEvent e) {
		lastFocusedWindow = e.getCurrentNspireWindow();
	}

	public void navigatePerspective(int direction) {

		// Ignore the navigation action while a modal dialog is present.
		if (NspireModalManager.consumeAction()) {
			LOG
					.finer("Cancelling navigatePerspective since there is a modal dialog present");
			return;
		}

		// Wraps around at both ends: with 4 tabs, forward from 3 goes to 0 and back from 0 goes to
		// 3. Any direction other than 1 moves backward.
		int i = this.docToolboxPanel.getSelectedTab();
		int total = docToolboxPanel.getTabbedPane().getTabCount();
		int newIndex = i;
		if (direction == 1) {
			if (i < total - 1) {
				newIndex = i + 1;
			} else {
				if (i == total - 1) {
					newIndex = 0;
				}
			}
		} else {
			if (i > 0) {
				newIndex = i - 1;
			} else {
				if (i == 0) {
					newIndex = total - 1;
				}
			}
		}
		docToolboxPanel.setSelectedTab(newIndex);
	}

	/**
	 * @return The status bar that gets displayed on the bottom of the
	 *         perspective .
	 */
	public StatusBar getStatusBar() {
		return statusBar;
	}

	/**
	 * This method will give us the reference of the applications for a
	 * perspective
	 */
	public IApplication getApp() {
		return mApp;
	}

	/**
	 * @return the perspective menuBar
	 */
	public JMenuBar getMenuBar() {
		return menuBar;
	}

	/**
	 * @return The perspective toolBar
	 */
	public JComponent getToolBar() {
		return toolBar;
	}

	/**
	 * Refuses the perspective switch while a modal dialog is present.
	 */
	@Override
	public boolean canSwitchPerspective() {
		// Checked first so a modal dialog blocks the switch.
		if (NspireModalManager.consumeAction()) {
			LOG
					.finer("Cancelling Switching Perspective since there is a modal dialog present");
			return false;
		}
		return true;
	}

	public JComponent getContent() {
		// Do a border layout with tool bar as top and dockable bar as center.
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(getToolBar(), BorderLayout.PAGE_START);
		panel.add(getDockableBarPanel(), BorderLayout.CENTER);
		panel.add(getStatusBar(), BorderLayout.PAGE_END);
		return panel;
	}

	/**
	 * @return the Dockable bar PAnel
	 */
	private Component getDockableBarPanel() {
		return _panel;
	}

	public JComponent getPanel(String key) {
		return mapKeyToFrames.get(key);
	}

	public JComponent getWorkingArea() {
		return workingAreaPanel;
	}

	public void shutdown() {
		Set<String> panels_keys = mapKeyToFrames.keySet();
		GenericPanel panel;
		for (String panelKey : panels_keys) {
			panel = mapKeyToFrames.get(panelKey);
			if (panel != null) {
				panel.shutdownPanel();
			}
		}
		// Stores the selected tab's name so readUserStoredSelectedTab can restore it; assumes some
		// tab is selected.
		UserPropertyManagement.setUserProperty("docToolboxPanelIndex_NspireWS",
				docToolboxPanel.getTabbedPane().getSelectedComponent().getName());
	}

	@Override
	public void save() {
		// the layout is not saved in handheld only mode.
		if (!mApp.isHandheldOnly()) {
			super.save();
		}
	}
	
	public DockableFrame getLeftPanel() {
		return docToolboxPanel;
	}
}
