/*
 * Shows each perspective's content as a card in one panel and switches cards from toolbar buttons,
 * one per perspective. getPerspectiveComponent must run before initialize or any button press,
 * because it creates the card layout and panel they use. A card is shown only after
 * switchPerspective succeeds.
 */
package com.ti.et.framework;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public class ToolBarPerspectiveManager extends AbstractPerspectiveManager{
	
	protected CardLayout _layout;
	protected JPanel _panel;
	protected JComponent _toolBar;
	public ToolBarPerspectiveManager(){
		super();
	}
	/* (non-Javadoc)
	 * @see com.ti.et.framework.IPerspectiveManager#initialize(java.lang.String)
	 */

	public void initialize(String key) {
		// Without a key, the name of the first card, which is its perspective key, picks the
		// starting perspective.
		if (_panel.getComponentCount() > 0) {
			if (key != null && key.trim().length() != 0) {
				// activate perspective
				if(switchPerspective(key)){
					_layout.show(_panel, key);
				}

			} else {
				Component c = _panel.getComponent(0);
				if(switchPerspective(c.getName())){
					_layout.show(_panel, c.getName());
				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.ti.et.framework.IPerspectiveManager#getPerspectiveSwitcher()
	 */
	
	public JComponent getPerspectiveSwitcher() {
		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		// An empty panel at the left end of the toolbar, returned as the global toolbar; it stays
		// null until getPerspectiveSwitcher runs.
		_toolBar = new JPanel();
		_toolBar.setOpaque(false);
		toolBar.add(_toolBar);
		toolBar.add(Box.createGlue());
		IPerspective[] perspectives = getPerspectives();
		for (IPerspective perspective : perspectives) {
			// The key is captured per button so each action switches to its own perspective.
			final String s = perspective.getKey();
			JButton btnSwitchPage = new JButton(new AbstractAction(perspective.getDisplayName()) {
				public void actionPerformed(ActionEvent actionevent) {
					if(switchPerspective(s)){
						_layout.show(_panel, s);
					}
				}
			});
			toolBar.add(btnSwitchPage);
		}
		return toolBar;
	}

	/* (non-Javadoc)
	 * @see com.ti.et.framework.IPerspectiveManager#getPerspectiveComponent()
	 */
	
	public JComponent getPerspectiveComponent() {
		_layout = new CardLayout();
		_panel = new JPanel(_layout);
		IPerspective[] perspectives = getPerspectives();
		for (IPerspective perspective : perspectives) {
			JComponent c = perspective.getContent();
			// The name and the card constraint are both the key, so show(_panel, key) and
			// initialize's getName refer to the same card.
			c.setName(perspective.getKey());
			_panel.add(c, perspective.getKey());
		}
		_panel.setPreferredSize(new Dimension(1024, 800));
		return _panel;
	}
	
	
	/* (non-Javadoc)
	 * @see com.ti.et.framework.IPerspectiveManager#getGlobalToolBar()
	 */
	
	public JComponent getGlobalToolBar() {
		return _toolBar;
	}

}
