package com.ti.et.phoenix.gadget;

import com.jidesoft.pane.CollapsiblePane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Title bar of a collapsible pane: its title at the left and buttons at the right. With rollover
 * on, the buttons show only while the mouse is over the title bar.
 */
public class RolloverTitlePane extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Right-aligned, 2 pixels apart, with no vertical gap.
	 */
	private final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 2, 0));
	private boolean rollover = true;

	public RolloverTitlePane(CollapsiblePane pane) {
		super(new BorderLayout());
		setOpaque(false);
		buttons.setOpaque(false);
		add(new JLabel(pane.getTitle(), pane.getTitleIcon(), JLabel.LEADING), BorderLayout.CENTER);
		add(buttons, BorderLayout.EAST);
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				showButtons(true);
			}

			@Override
			public void mouseExited(MouseEvent e) {
				// leaving for one of the buttons keeps them shown
				Component c = SwingUtilities.getDeepestComponentAt(RolloverTitlePane.this, e.getX(), e.getY());
				// The point is in this pane's coordinates. Any child under it, the title label
				// included, keeps the buttons shown; outside the pane no component is found and
				// they hide.
				showButtons(c != null && c != RolloverTitlePane.this);
			}
		});
		// Rollover starts on, so the buttons start hidden.
		showButtons(false);
	}

	public void setRollover(boolean rollover) {
		this.rollover = rollover;
		// With rollover off the buttons always show; turned on, they hide until the mouse enters.
		showButtons(!rollover);
	}

	public void addButton(AbstractButton button) {
		buttons.add(button);
		// Revalidated so the new button is laid out at once.
		revalidate();
	}

	private void showButtons(boolean show) {
		// With rollover off this always shows the buttons, whatever is asked.
		buttons.setVisible(show || !rollover);
	}
}
