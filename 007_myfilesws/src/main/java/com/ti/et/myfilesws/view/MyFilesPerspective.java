package com.ti.et.myfilesws.view;

import com.jidesoft.action.CommandBar;
import com.jidesoft.docking.DockableFrame;
import com.jidesoft.docking.DockableHolderPanel;
import com.jidesoft.status.StatusBar;
import com.ti.et.framework.DockingPerspective;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.leftpanel.MyContentPanel;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.statusBar.EmptyStatusBar;
import com.ti.et.phoenix.toolpalette.PhxToolBar;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Perspective for the MyFiles perspective.
 *
 */
public class MyFilesPerspective extends DockingPerspective {

	private final static Logger LOG = Logger.getLogger(MyFilesPerspective.class.getSimpleName());
	private MyFilesApplication mApp;
	private MyFilesToolBar toolBar;
	private MyFilesMenuBar menuBar;
	private StatusBar statusBar;
	private MyContentPanel myContentPanel;
	private MyFilesWorkingArea workingArea;
	private CommandBar workingAreaToolbar;
	private IResourceManagement resourceManagement;
	private List<IMyFilesPerspectiveWorkingAreaChanged> myFilesPerspectiveWorkingAreaChangedListeners = Collections
			.synchronizedList(new ArrayList<IMyFilesPerspectiveWorkingAreaChanged>());

	private List<String> frames = new ArrayList<String>();
	private HashMap<String, JComponent> mapKeyToFrames;

	public MyFilesPerspective(IApplication myFilesApp) {
		super(Application.MYFILES_PERSPECTIVE,
				myFilesApp.getUserPropertyManager().getUserDataPath());
		setLoaded(false);
		mApp = (MyFilesApplication)myFilesApp;
		setDisplayName(mApp.getResourceManager()
				.lookupMessage("app.myfiles.perspective.displayName"));
		setDescription(mApp.getResourceManager()
				.lookupMessage("app.myfiles.perspective.description"));
		mapKeyToFrames = new HashMap<String, JComponent>();
	}

	/**
	 * Initializes the MyFiles perspective.
	 */
	@Override
	public void init() {
		// The holder panel must exist before super.init(), since the docking manager used below is
		// taken from it.
		_panel = new DockableHolderPanel();
		super.init();
		_panel.getDockingManager().setShowContextMenu(false);
		_panel.getDockingManager().setAutohidable(false);
		try {
			resourceManagement = mApp.getResourceManager();
			// Bars, frames and working area create Swing components, so they are built on the
			// event dispatch thread. invokeAndWait blocks until that is done, so the fields are
			// set before init returns.
			if (SwingUtilities.isEventDispatchThread()) {
				initBars();
				initFrames();
				initWorkingArea();
			} else {
				SwingUtilities.invokeAndWait(new Runnable() {
					@Override
					public void run() {
						// Errors are caught and logged here because invokeAndWait would otherwise
						// wrap them. On failure the perspective is still marked loaded, with some
						// bars or the working area possibly null.
						try {
							initBars();
							initFrames();
							initWorkingArea();
						} catch (Exception e) {
							LOG.log(Level.SEVERE, e.getMessage(), e);
						}
					}
				});
			}
		} catch (Exception e) {
			LOG.log(Level.SEVERE, e.getMessage(), e);
		}
		// Reached even if initialization failed, because both catch blocks only log.
		setLoaded(true);
		LOG.info("Finished init of MyFilesPerspective.");
	}

	/**
	 * Initializes the tool bar, menu bar and status bar
	 */
	private void initBars() {
		toolBar = new MyFilesToolBar(mApp);
		menuBar = new MyFilesMenuBar(mApp);
		// The status bar never shows items, which matches the null status bar iterator in the
		// focus manager.
		statusBar = new EmptyStatusBar();
		// menuBar and toolBar are both created first, then initialized menu bar before tool bar.
		menuBar.init();
		toolBar.init();
	}

	/**
	 * Initializes the MyFiles left panel.
	 */
	private void initFrames() {
		// Left frame
		myContentPanel = new MyContentPanel(mApp,
				resourceManagement.lookupMessage("app.myfiles.panel.content.name"),
				resourceManagement.lookupMessage("app.myfiles.panel.content.title"),
				resourceManagement.getImageIcon("app.panel.content.icon"));
		// The panel is initialized before its name is read, and that name is used as the key in
		// both frames and mapKeyToFrames, so getPanel(name) finds it.
		myContentPanel.initPanel();
		frames.add(myContentPanel.getName());
		mapKeyToFrames.put(myContentPanel.getName(), myContentPanel);
		_panel.getDockingManager().addFrame(myContentPanel);
	}

	/**
	 * Initializes the MyFiles working area and notifies the working area listeners.
	 */
	private void initWorkingArea() {
		// On the first call the old working area is null, and listeners receive (null, newArea).
		MyFilesWorkingArea oldWA = workingArea;
		// working area
		workingArea = new MyFilesWorkingArea (mApp);
		_panel.getDockingManager().getWorkspace().add(workingArea);
		// The synchronized list does not lock iteration, so adding or removing listeners from
		// another thread while this loop runs can throw ConcurrentModificationException.
		for (IMyFilesPerspectiveWorkingAreaChanged listener : myFilesPerspectiveWorkingAreaChangedListeners) {
			listener.myFilesPerspectiveWorkingAreaChanged(oldWA, workingArea);
		}
	}

	/**
	 * Set the given {@link CommandBar} as WorkingAreaToolbar of the MyFiles working area.
	 * The toolbar will be added at the BorderLayout.NORTH position.
	 *
	 * @param toolbar to set as MyFiles working area toolbar.
	 */
	public void setWorkingAreaToolbar(CommandBar toolbar) {
		// Only the previously set toolbar is removed, so at most one toolbar sits at NORTH. This
		// needs initWorkingArea to have run, because workingArea is dereferenced.
		if ( workingAreaToolbar != null) {
			// remove previous toolbar
			workingArea.remove( workingAreaToolbar);
		}
		workingAreaToolbar = toolbar;
		workingArea.add( toolbar, BorderLayout.NORTH);
		// validate() is needed so the layout picks up the added or removed child.
		workingArea.validate();
	}

	/**
	 * Returns the key names of all frames that belongs to the perspective.
	 * 
	 * @return a {@link List} containing all panel key names for the {@link MyFilesPerspective}.
	 */
	public List<String> getFrames () {
		// This returns the live internal list, not a copy.
		return frames;
	}

	/**
	 * Returns the {@link PhxToolBar} used in the MyFiles perspective.
	 * <p>
	 *
	 * @return the {@link PhxToolBar} used in the MyFiles perspective.
	 */
	@Override
	public PhxToolBar getToolBar() {
		return toolBar;
	}

	/**
	 * Adds a IMyFilesPerspectiveWorkingAreaChanged listener to this perspective.
	 *
	 * @param listener the listener to add.
	 */
	public void addIMyFilesPerspectiveWorkingAreaChanged (IMyFilesPerspectiveWorkingAreaChanged listener) {
		myFilesPerspectiveWorkingAreaChangedListeners.add(listener);
	}

	/**
	 * Removes a IMyFilesPerspectiveWorkingAreaChanged listener from this perspective.
	 *
	 * @param listener the listener to remove.
	 */
	public void removeIMyFilesPerspectiveWorkingAreaChanged (IMyFilesPerspectiveWorkingAreaChanged listener) {
		myFilesPerspectiveWorkingAreaChangedListeners.remove(listener);
	}

	/**
	 * Implements IPerspective.getStatusBar.<br/>
	 * Returns the {@link StatusBar} used in the MyFiles perspective.
	 * <p>
	 *
	 * @return the {@link StatusBar} used in the MyFiles perspective.
	 */
	@Override
	public StatusBar getStatusBar() {
		return statusBar;
	}

	/**
	 * Implements IPerspective.getMenuBar.<br/>
	 * Returns the {@link JMenuBar} used in the MyFiles perspective.
	 * <p>
	 *
	 * @return the {@link JMenuBar} used in the MyFiles perspective.
	 */
	@Override
	public JMenuBar getMenuBar() {
		return menuBar;
	}

	/**
	 * Return the application.
	 *
	 * @return The application.
	 */
	public MyFilesApplication getMyFilesApplication() {
		return mApp;
	}

	/**
	 * Return the application.
	 *
	 * @return The application.
	 */
	public IApplication getApp() {
		return mApp;
	}

	/**
	 * Returns the working area of this perspective.
	 * 
	 * @return the {@link MyFilesWorkingArea}.
	 */
	@Override
	public MyFilesWorkingArea getWorkingArea() {
		return workingArea;
	}

	/**
	 * Implements IPerspective.navigatePerspective method. No-op in the MyFiles perspective.
	 * 
	 * @param type
	 *            the navigation type
	 */
	@Override
	public void navigatePerspective(int type) {
		// no-op
	}

	/**
	 * Return true to allow this perspective to be switched
	 * 
	 * @return {@code true} if the perspective can be switched, {@code false} otherwise.
	 */
	@Override
	public boolean canSwitchPerspective() {
		return true;
	}

	/**
	 * Implements IPerspective.getContent method.<br/>
	 * Returns the content ueses by this perspectives
	 * 
	 * @return {@link JComponent} the context.
	 */
	@Override
	public JComponent getContent() {
		// A new wrapper panel is built on every call, and the same toolbar, holder and status bar
		// are moved into it, since a Swing component has only one parent.
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());

		// Perspectives ToolBar
		panel.add(getToolBar(), BorderLayout.PAGE_START);

		// Dockable Frames
		panel.add(getDockableBarPanel(), BorderLayout.CENTER);

		// Status bar
		panel.add(getStatusBar(), BorderLayout.PAGE_END);

		return panel;
	}

    /**
     * Returns the DockableHolderPanel of this perspective
     * 
     * @return the DockableHolderPanel.
     */
	private Component getDockableBarPanel() {
		return _panel;
	}

	/**
	 * Return a panel by its key name.
	 *
	 * @param key name of the {@link JComponent} to return.
	 * @return the {@link JComponent} if exists.
	 */
	public JComponent getPanel(String key) {
		// Returns null for an unknown key. Only the content panel is registered here.
		return mapKeyToFrames.get(key);
	}
	
	public DockableFrame getLeftPanel() {
		return myContentPanel;
	}

}
