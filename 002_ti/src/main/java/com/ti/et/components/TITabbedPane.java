package com.ti.et.components;

import com.jidesoft.swing.JideTabbedPane;
import com.ti.et.phoenix.panel.GenericPanel;

import java.awt.Color;
import java.awt.Component;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TITabbedPane extends JideTabbedPane {
  
  private static final Logger LOG = Logger.getLogger(TITabbedPane.class.getSimpleName());
	private static final long serialVersionUID = -4748831226477568979L;

	/**
	 * Creates the tabbed pane with the given component name
	 * @param componentName
	 */
	public TITabbedPane(String componentName) {
	  LOG.log(Level.FINEST, "TITabbedPane.setName(" + componentName + ")");
		setName(componentName);
		setHideOneTab(true);
		// Mode 3 is passed as a raw number.
		setTabResizeMode(3);
		setTabAlignment(JideTabbedPane.CENTER);
		
		setTabColorProvider(new ColorProvider() {

			public Color getBackgroundAt(int tabIndex) {
				return null;
			}

			// Selected tab text is black, the tab under the mouse gray, all others white.
			public Color getForegroundAt(int tabIndex) {
				if (getSelectedIndex() == tabIndex) {
					return Color.BLACK;
				} else if (new Integer(tabIndex).equals(getClientProperty("JideTabbedPane.mouseOverTabIndex"))) {
					return Color.GRAY;
				}
				else{
					return Color.WHITE;
				}
			}

			public float getGradientRatio(int tabIndex) {
				return 0.0f;
			}
		});
	}

	/**
	 * To add a new GenericPanel as a Tab in this TabbedPane
	 * @param panel
	 */
	public void addGenericPanelAsTab(GenericPanel panel) {
		// No title is passed; the panel title appears as the tooltip only.
		super.addTab(null, panel.getIcon(), panel, panel.getTitle());
	}

  /**
   * To insert a new GenericPanel to be a Tab in this TabbedPane
   * @param panel
   */
  public void insertGenericPanelAsTab(GenericPanel panel, int index) {
    super.insertTab(null, panel.getIcon(), panel, panel.getTitle(), index);
  }

	/** 
	 * Override this method in order to call GenericPanel.deactivate() on the closing panel
	 */
	@Override
	public void removeTabAt(int index) {
		// Only the selected tab is deactivated on removal; removing another tab calls neither
		// hook.
		if (index == getSelectedIndex()) {
			deactivatePanel(getSelectedIndex());
		}
		super.removeTabAt(index);
	}

	/**
	 * Override this method in order to call GenericPanel.activate()  and .deactivate() as we change focus
	 * @param selectedIndex
	 */
	@Override
	public void setSelectedIndex(int selectedIndex) {
		// Both checks compare with the old selection, so deactivation comes before activation and
		// reselecting the current tab triggers neither.
		if ((selectedIndex != getSelectedIndex()) && (getSelectedIndex() != -1)) {
			deactivatePanel(getSelectedIndex());
		}
		if ((selectedIndex != getSelectedIndex()) && (selectedIndex != -1)) {
			activatePanel(selectedIndex);
		}
		super.setSelectedIndex(selectedIndex);       
	}

	/**
	 * Deactivates a GenericPanel which will be losing focus or being removed
	 * @param index
	 */
	private void deactivatePanel(int index) {
		Component oldFocusedPanel = this.getComponentAt(index);
		// Tabs that are not GenericPanel get no lifecycle calls.
		if(oldFocusedPanel != null && oldFocusedPanel instanceof GenericPanel) {
			((GenericPanel)oldFocusedPanel).deactivate();
		}
	}

	/**
	 * Activates a GenericPanel which will be gaining focus
	 * @param index
	 */
	private void activatePanel(int index) {
		Component newFocusedPanel = this.getComponentAt(index);
		if(newFocusedPanel != null && newFocusedPanel instanceof GenericPanel) {
			((GenericPanel)newFocusedPanel).activate();
		}
	}

}
