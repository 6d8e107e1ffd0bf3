/*
 * Stand-in for com.jidesoft.dashboard.Dashboard (commercial JIDE dashboard): a panel of
 * columns side by side, each a panel made by createSubpanel holding one GadgetContainer, in
 * which a GadgetManager shows gadget components.
 */
package com.jidesoft.dashboard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class Dashboard extends JPanel {

	private static final long serialVersionUID = 1L;

	private final String key;
	private String title;
	private final List<GadgetContainer> containers = new ArrayList<GadgetContainer>();
	private boolean rowResizable;

	public Dashboard(String key, String title) {
		this(key, title, 1);
	}

	public Dashboard(String key, String title, int columnCount) {
		this.key = key;
		this.title = title;
		setName(key);
		setColumnCount(columnCount);
	}

	public String getKey() {
		return key;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/** The panel of one column; by default the GadgetContainer itself. */
	protected JPanel createSubpanel() {
		return new GadgetContainer(this);
	}

	public int getColumnCount() {
		return containers.size();
	}

	/** Rebuilds the columns; gadget components shown keep their order, moved into the new columns. */
	public void setColumnCount(int columnCount) {
		List<Component> shown = new ArrayList<Component>();
		for (GadgetContainer container : containers) {
			for (Component c : container.getComponents()) {
				shown.add(c);
			}
			container.removeAll();
		}
		containers.clear();
		removeAll();
		setLayout(new GridLayout(1, Math.max(1, columnCount), 4, 0));
		for (int i = 0; i < Math.max(1, columnCount); i++) {
			JPanel column = new JPanel(new BorderLayout());
			column.setOpaque(false);
			JPanel sub = createSubpanel();
			GadgetContainer container;
			if (sub instanceof GadgetContainer) {
				container = (GadgetContainer) sub;
			} else {
				container = new GadgetContainer(this);
				sub.setLayout(new BorderLayout());
				sub.add(container, BorderLayout.CENTER);
			}
			column.add(sub, BorderLayout.CENTER);
			containers.add(container);
			add(column);
		}
		for (int i = 0; i < shown.size(); i++) {
			containers.get(i % containers.size()).add(shown.get(i));
		}
		revalidate();
		repaint();
	}

	public GadgetContainer getGadgetContainer(int column) {
		return containers.get(column);
	}

	/** The gadget components shown, column by column, top to bottom. */
	public GadgetComponent[] getGadgetComponents() {
		List<GadgetComponent> list = new ArrayList<GadgetComponent>();
		for (GadgetContainer container : containers) {
			for (Component c : container.getComponents()) {
				if (c instanceof GadgetComponent) {
					list.add((GadgetComponent) c);
				}
			}
		}
		return list.toArray(new GadgetComponent[list.size()]);
	}

	public boolean isRowResizable() {
		return rowResizable;
	}

	/** Whether the user may resize the gadgets of a column (this stand-in lays them out at their preferred height). */
	public void setRowResizable(boolean rowResizable) {
		this.rowResizable = rowResizable;
	}
}
