/*
 * Stand-in for com.jidesoft.combobox.ColorChooserPanel (commercial JIDE combo boxes): a panel
 * of colour buttons in a grid (child 0 is a panel holding the grid and, when the default colour
 * is allowed, a "None" button). Clicking a button selects its colour (None selects null) and
 * tells the item listeners.
 */
package com.jidesoft.combobox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JPanel;

import com.jidesoft.swing.JideButton;

/**
 * Lays the colours out in a grid of at most eight columns, where each button selects its own
 * colour; allowMoreColors is only stored and adds no button for other colours. Selecting a colour
 * fires DESELECTED for the previous colour when there was one, then SELECTED for the new one, even
 * when it is unchanged or null.
 */
public class ColorChooserPanel extends JPanel implements ItemSelectable {

	private static final long serialVersionUID = 1L;

	/** One colour of the palette. */
	public static class ColorButton extends JideButton {

		private static final long serialVersionUID = 1L;

		private final Color color;

		public ColorButton(final Color color, String name) {
			this.color = color;
			setToolTipText(name);
			setIcon(new Icon() {
				public void paintIcon(Component c, Graphics g, int x, int y) {
					g.setColor(color);
					g.fillRect(x, y, getIconWidth(), getIconHeight());
					g.setColor(Color.GRAY);
					g.drawRect(x, y, getIconWidth() - 1, getIconHeight() - 1);
				}

				public int getIconWidth() {
					return 12;
				}

				public int getIconHeight() {
					return 12;
				}
			});
		}

		public Color getColor() {
			return color;
		}
	}

	private final List<ColorButton> colorButtons = new ArrayList<ColorButton>();
	private final boolean allowMoreColors;
	private Color selectedColor;

	public ColorChooserPanel(Color[] colors, String[] colorNames, boolean allowMoreColors, boolean allowDefaultColor) {
		super(new BorderLayout());
		this.allowMoreColors = allowMoreColors;
		JPanel content = new JPanel(new BorderLayout(0, 2));
		JPanel grid = new JPanel(new GridLayout(0, Math.min(8, Math.max(1, colors.length)), 1, 1));
		for (int i = 0; i < colors.length; i++) {
			final ColorButton button = new ColorButton(colors[i], colorNames != null && i < colorNames.length
					? colorNames[i] : null);
			button.addActionListener(e -> setSelectedColor(button.getColor()));
			colorButtons.add(button);
			grid.add(button);
		}
		content.add(grid, BorderLayout.CENTER);
		if (allowDefaultColor) {
			JideButton none = new JideButton("None");
			none.addActionListener(e -> setSelectedColor(null));
			content.add(none, BorderLayout.SOUTH);
		}
		add(content, BorderLayout.CENTER);
	}

	public ColorButton[] getColorButtons() {
		return colorButtons.toArray(new ColorButton[colorButtons.size()]);
	}

	public boolean isAllowMoreColors() {
		return allowMoreColors;
	}

	public Color getSelectedColor() {
		return selectedColor;
	}

	/** Selects the colour (null for none) and tells the item listeners. */
	public void setSelectedColor(Color color) {
		Color old = selectedColor;
		selectedColor = color;
		if (old != null) {
			fireItem(old, ItemEvent.DESELECTED);
		}
		fireItem(color, ItemEvent.SELECTED);
	}

	private void fireItem(Object item, int state) {
		ItemEvent e = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, item, state);
		for (ItemListener l : listenerList.getListeners(ItemListener.class)) {
			l.itemStateChanged(e);
		}
	}

	public Object[] getSelectedObjects() {
		return selectedColor == null ? null : new Object[] { selectedColor };
	}

	public void addItemListener(ItemListener l) {
		listenerList.add(ItemListener.class, l);
	}

	public void removeItemListener(ItemListener l) {
		listenerList.remove(ItemListener.class, l);
	}
}
