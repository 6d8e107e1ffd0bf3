/*
 * Stand-in for com.jidesoft.pane.CollapsiblePane (commercial JIDE panes): a JPanel with a
 * title bar (icon, title, expand button) above a content pane; clicking the title bar, or
 * setCollapsed, hides or shows the content pane and tells the CollapsiblePaneListeners.
 */
package com.jidesoft.pane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

import com.jidesoft.pane.event.CollapsiblePaneEvent;
import com.jidesoft.pane.event.CollapsiblePaneListener;

public class CollapsiblePane extends JPanel {

	private static final long serialVersionUID = 1L;

	public static final int DROPDOWN_STYLE = 0;
	public static final int TREE_STYLE = 1;
	public static final int PLAIN_STYLE = 2;
	public static final int SEPARATOR_STYLE = 3;

	private final JLabel titleLabel = new JLabel();
	private final JLabel expandLabel = new JLabel();
	private final JPanel defaultTitlePane = new JPanel();
	private JComponent titleComponent;
	private JComponent contentPane;
	private boolean collapsed;
	private boolean collapsible = true;
	private boolean emphasized;
	private boolean focusPainted;
	private boolean showExpandButton = true;
	private int style = DROPDOWN_STYLE;

	public CollapsiblePane() {
		this(null);
	}

	public CollapsiblePane(String title) {
		super(new BorderLayout());
		defaultTitlePane.setLayout(new BoxLayout(defaultTitlePane, BoxLayout.X_AXIS));
		defaultTitlePane.setBorder(BorderFactory.createEmptyBorder(3, 4, 3, 4));
		defaultTitlePane.add(titleLabel);
		defaultTitlePane.add(Box.createHorizontalGlue());
		defaultTitlePane.add(expandLabel);
		defaultTitlePane.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (collapsible) {
					collapse(!collapsed);
				}
			}
		});
		titleComponent = defaultTitlePane;
		add(titleComponent, BorderLayout.NORTH);
		setContentPane(new JPanel(new BorderLayout()));
		setTitle(title);
		updateTitlePane();
	}

	public String getTitle() {
		return titleLabel.getText();
	}

	public void setTitle(String title) {
		String old = getTitle();
		titleLabel.setText(title);
		firePropertyChange("title", old, title);
	}

	public Icon getTitleIcon() {
		return titleLabel.getIcon();
	}

	public void setTitleIcon(Icon icon) {
		titleLabel.setIcon(icon);
	}

	public JComponent getTitleComponent() {
		return titleComponent;
	}

	/** Replaces the title bar with the given component. */
	public void setTitleComponent(JComponent component) {
		remove(titleComponent);
		titleComponent = component == null ? defaultTitlePane : component;
		add(titleComponent, BorderLayout.NORTH);
		revalidate();
		repaint();
	}

	public JComponent getContentPane() {
		return contentPane;
	}

	/** Shows the given container below the title bar (wrapped in a panel if it is no JComponent). */
	public void setContentPane(Container pane) {
		if (contentPane != null) {
			remove(contentPane);
		}
		if (pane instanceof JComponent) {
			contentPane = (JComponent) pane;
		} else {
			contentPane = new JPanel(new BorderLayout());
			contentPane.add(pane);
		}
		add(contentPane, BorderLayout.CENTER);
		contentPane.setVisible(!collapsed);
		revalidate();
		repaint();
	}

	public boolean isCollapsible() {
		return collapsible;
	}

	public void setCollapsible(boolean collapsible) {
		this.collapsible = collapsible;
		updateTitlePane();
	}

	public boolean isCollapsed() {
		return collapsed;
	}

	public boolean isExpanded() {
		return !collapsed;
	}

	/** Collapses (true) or expands (false) the pane, telling the listeners before and after. */
	public void setCollapsed(boolean collapse) throws PropertyVetoException {
		if (collapse == collapsed) {
			return;
		}
		fireCollapsiblePaneEvent(collapse ? CollapsiblePaneEvent.COLLAPSIBLE_PANE_COLLAPSING
				: CollapsiblePaneEvent.COLLAPSIBLE_PANE_EXPANDING);
		fireVetoableChange("collapsed", collapsed, collapse);
		collapsed = collapse;
		contentPane.setVisible(!collapse);
		updateTitlePane();
		revalidate();
		repaint();
		firePropertyChange("collapsed", !collapse, collapse);
		fireCollapsiblePaneEvent(collapse ? CollapsiblePaneEvent.COLLAPSIBLE_PANE_COLLAPSED
				: CollapsiblePaneEvent.COLLAPSIBLE_PANE_EXPANDED);
	}

	/** Collapses (true) or expands (false) the pane unless a listener vetoes it. */
	public void collapse(boolean collapse) {
		try {
			setCollapsed(collapse);
		} catch (PropertyVetoException e) {
			// vetoed: the pane stays as it is
		}
	}

	public int getStyle() {
		return style;
	}

	public void setStyle(int style) {
		this.style = style;
		updateTitlePane();
	}

	public boolean isEmphasized() {
		return emphasized;
	}

	public void setEmphasized(boolean emphasized) {
		this.emphasized = emphasized;
		updateTitlePane();
	}

	public boolean isFocusPainted() {
		return focusPainted;
	}

	public void setFocusPainted(boolean focusPainted) {
		// The flag is only stored here, and nothing in this stub reads it to draw a focus mark on
		// the title bar, unlike JIDE, which paints focus on the title when this is set.
		this.focusPainted = focusPainted;
	}

	public boolean isShowExpandButton() {
		return showExpandButton;
	}

	public void setShowExpandButton(boolean show) {
		this.showExpandButton = show;
		updateTitlePane();
	}

	public void addCollapsiblePaneListener(CollapsiblePaneListener listener) {
		listenerList.add(CollapsiblePaneListener.class, listener);
	}

	public void removeCollapsiblePaneListener(CollapsiblePaneListener listener) {
		listenerList.remove(CollapsiblePaneListener.class, listener);
	}

	protected void fireCollapsiblePaneEvent(int id) {
		CollapsiblePaneEvent event = new CollapsiblePaneEvent(this, id);
		for (CollapsiblePaneListener l : listenerList.getListeners(CollapsiblePaneListener.class)) {
			switch (id) {
			case CollapsiblePaneEvent.COLLAPSIBLE_PANE_EXPANDING:
				l.paneExpanding(event);
				break;
			case CollapsiblePaneEvent.COLLAPSIBLE_PANE_EXPANDED:
				l.paneExpanded(event);
				break;
			case CollapsiblePaneEvent.COLLAPSIBLE_PANE_COLLAPSING:
				l.paneCollapsing(event);
				break;
			default:
				l.paneCollapsed(event);
				break;
			}
		}
	}

	private void updateTitlePane() {
		expandLabel.setVisible(collapsible && showExpandButton);
		expandLabel.setText(collapsed ? "\u25B8" : "\u25BE");
		Font font = UIManager.getFont("Label.font");
		if (font != null) {
			titleLabel.setFont(font.deriveFont(emphasized || style == DROPDOWN_STYLE ? Font.BOLD : Font.PLAIN));
		}
		Color background = UIManager.getColor(emphasized ? "controlShadow" : "control");
		if (background != null && style != PLAIN_STYLE) {
			defaultTitlePane.setBackground(background);
		}
		defaultTitlePane.setBorder(style == SEPARATOR_STYLE
				? BorderFactory.createMatteBorder(0, 0, 1, 0, Color.GRAY)
				: BorderFactory.createEmptyBorder(3, 4, 3, 4));
	}
}
