/*
 * Stand-in for com.jidesoft.pane.FloorTabbedPane (commercial JIDE panes): pages stacked as
 * floors, each under a full-width button; clicking a button shows that page and moves the
 * buttons of the pages after it to the bottom.
 */
package com.jidesoft.pane;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.ButtonGroup;

public class FloorTabbedPane extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JPanel topButtons = new JPanel(new GridLayout(0, 1));
	private final JPanel bottomButtons = new JPanel(new GridLayout(0, 1));
	private final CardLayout cards = new CardLayout();
	private final JPanel pages = new JPanel(cards);
	private final List<JToggleButton> buttons = new ArrayList<JToggleButton>();
	private final ButtonGroup group = new ButtonGroup();
	private int selectedIndex = -1;

	public FloorTabbedPane() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(topButtons);
		add(pages);
		add(bottomButtons);
	}

	public void addTab(String title, Icon icon, Component component, String tip) {
		final int index = buttons.size();
		JToggleButton button = new JToggleButton(title, icon);
		button.setToolTipText(tip);
		button.setHorizontalAlignment(JToggleButton.LEFT);
		button.addActionListener(e -> setSelectedIndex(index));
		buttons.add(button);
		group.add(button);
		pages.add(component, String.valueOf(index));
		if (selectedIndex < 0) {
			setSelectedIndex(0);
		} else {
			layoutButtons();
		}
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int index) {
		selectedIndex = index;
		buttons.get(index).setSelected(true);
		cards.show(pages, String.valueOf(index));
		layoutButtons();
	}

	private void layoutButtons() {
		topButtons.removeAll();
		bottomButtons.removeAll();
		for (int i = 0; i < buttons.size(); i++) {
			(i <= selectedIndex ? topButtons : bottomButtons).add(buttons.get(i));
		}
		revalidate();
		repaint();
	}
}
