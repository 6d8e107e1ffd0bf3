package com.ti.et.framework;

import com.jidesoft.swing.JideTabbedPane;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.UIResource;

/**
 * Shows one tab per perspective, in the order they were added, and switches on tab selection.
 */
public class TabbedPanePerspectiveManager extends AbstractPerspectiveManager {
	protected JTabbedPane _tabbedPane;
	protected JComponent _toolBar;

	
	/**
	 * Does nothing until the tabbed pane exists, so call after getPerspectiveComponent or
	 * getPerspectiveSwitcher.
	 */
	public void initialize(String key) {
		if (_tabbedPane != null) {
			if (key != null && key.trim().length() != 0) {
				// activate perspective
				switchPerspective(key);

			} else {
				// Blank key: the selected tab's component name, set to the perspective key, picks
				// the perspective.
				Component c = _tabbedPane
						.getComponentAt(_tabbedPane.getSelectedIndex());
				switchPerspective(c.getName());
			}
		}

	}

	/**
	 * This method returns a component through which the user can switch between
	 * different perspectives. In this implementation JTabbedPane is returned.
	 * 
	 * @return JComponent through which the user can navigate between perspectives
	 */
	public JComponent getPerspectiveSwitcher() {
		if (_tabbedPane == null) {
			return createComponent();
		}
		return _tabbedPane;
	}

	/**
	 * This method returns the top most Container holding the main Working of the
	 * Application the _perspectiveSwitcher should be part of this JComponent
	 * 
	 */
	public JComponent getPerspectiveComponent() {
		if (_tabbedPane == null) {
			return createComponent();
		}
		return _tabbedPane;
	}

	
	/**
	 * Perspectives added after this call get no tab, since tabs are built once from the current
	 * list.
	 */
	private JComponent createComponent() {
		_tabbedPane = createTabbedPane();

		IPerspective[] perspectives = getPerspectives();
		for (IPerspective perspective : perspectives) {
			JComponent c = perspective.getContent();
			// Component name carries the key so initialize can map a tab back to its perspective.
			c.setName(perspective.getKey());
			_tabbedPane.addTab(perspective.getDisplayName(), null, c,
					perspective.getDescription());
		}
		_tabbedPane.setPreferredSize(new Dimension(1024, 800));
		_tabbedPane.addChangeListener(new ChangeListener() {

			public void stateChanged(ChangeEvent e) {
				// Selecting a tab switches by index, relying on tab order matching the perspective
				// list.
				activateSelectedTab(TabbedPanePerspectiveManager.this, _tabbedPane);
			}

		});
		return _tabbedPane;
	}

	
	public JComponent getGlobalToolBar() {
		return _toolBar;
	}

	/**
	 * Creates the tabbed pane used to switch between perspectives, together
	 * with the global tool bar shown next to the tabs.
	 */
	protected JTabbedPane createTabbedPane() {
		// Tab selection is refused while the current perspective vetoes switching, so the visible
		// tab stays in step with the current perspective.
		final JideTabbedPane tabbedPane = new JideTabbedPane() {
			
			@Override
			public void setSelectedIndex(int index) {
				if (_currentPerspective != null) {
					if (!_currentPerspective.canSwitchPerspective()) {
						return;
					}
				}
				super.setSelectedIndex(index);
			}
		};
		tabbedPane.setFont(tabbedPane.getFont().deriveFont(
				Font.BOLD, 14.0f));
		tabbedPane.setSelectedTabFont(tabbedPane.getFont().deriveFont(
				Font.BOLD, 14.0f));
		tabbedPane.setBoldActiveTab(true);
		tabbedPane.setFocusable(false);
		tabbedPane.setTabAreaInsets(new Insets(2, 10, 0, 10));
		tabbedPane.setName("tpaneSwitcher");
		// A single perspective shows no tab strip.
		tabbedPane.setHideOneTab(true);
		tabbedPane.setTabResizeMode(2);

		_toolBar = createGlobalToolBar();
		tabbedPane.setTabTrailingComponent(_toolBar);
		tabbedPane.setTabColorProvider(new JideTabbedPane.ColorProvider() {

			public Color getBackgroundAt(int i) {
				return null;
			}

			public Color getForegroundAt(int i) {
				if (tabbedPane.getSelectedIndex() == i) {
					return Color.BLACK;
				}

				// Compares against the hover index the tab pane stores as a client property.
				if (new Integer(i).equals(tabbedPane
						.getClientProperty("JideTabbedPane.mouseOverTabIndex"))) {
					// use black for hover color to make it more active.
					return Color.BLACK;
				} else {
					return Color.WHITE;
				}
			}

			public float getGradientRatio(int i) {
				return 0;
			}

		});
		return tabbedPane;
	}

	protected UIResourcePanel createGlobalToolBar() {
		return new UIResourcePanel();
	}

	public class UIResourcePanel extends JPanel implements UIResource {
	}

	private void activateSelectedTab(IPerspectiveManager manager,
			JTabbedPane tpanePrespectives) {
		IPerspective perspective = manager.getPerspective(tpanePrespectives.getSelectedIndex());
		if (perspective != null) {
			manager.switchPerspective(perspective.getKey());
		}
	}

	
	@Override
	public boolean switchPerspective(String perspectiveKey) {
		if (_currentPerspective != null) {
			if (!_currentPerspective.canSwitchPerspective()) {
				return false;
			}
		}
		int index = getIndexForPerspective(perspectiveKey);
		// Selecting the tab fires the change listener, which calls back into switchPerspective;
		// the base method then returns true early on the repeat call.
		if (index != -1 && _tabbedPane.getSelectedIndex()!=index) {
			_tabbedPane.setSelectedIndex(index);
		}
		// Throws if no tabbed pane was created yet.
		return super.switchPerspective(perspectiveKey);
	}
}
