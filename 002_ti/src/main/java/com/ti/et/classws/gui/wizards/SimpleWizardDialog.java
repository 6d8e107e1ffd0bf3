package com.ti.et.classws.gui.wizards;

import com.ti.eps.nav.host.MessageUtils;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A modal wizard going through its panels with Back, Next (Finish on the last one) and Cancel.
 */
public class SimpleWizardDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private final SimpleWizardPanel[] panels;
	private final CardLayout cards = new CardLayout();
	private final JPanel cardPanel = new JPanel(cards);
	private final JLabel titleLabel = new JLabel();
	private final JButton backButton = new JButton(MessageUtils.lookupMessage("wizard.back.text"));
	private final JButton nextButton = new JButton();
	private final JButton cancelButton = new JButton(MessageUtils.lookupMessage("wizard.cancel.text"));
	private int current;
	private Object[] results = new Object[0];

	SimpleWizardDialog(Window owner, SimpleWizardPanel[] panels, int first, boolean nextEnabled) {
		super(owner, ModalityType.APPLICATION_MODAL);
		this.panels = panels;
		for (int i = 0; i < panels.length; i++) {
			// Each card is named by its index, so show(i) can find it.
			cardPanel.add(panels[i], String.valueOf(i));
			// Each panel gets the dialog, so it can call setNextEnabled or next.
			panels[i].setWizard(this);
		}
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(backButton);
		buttons.add(nextButton);
		buttons.add(cancelButton);
		getContentPane().add(titleLabel, BorderLayout.NORTH);
		getContentPane().add(cardPanel, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		backButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				show(current - 1);
			}
		});
		nextButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				next();
			}
		});
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		// Shown before Next is set because show() only sets the text of Next; whether it is
		// enabled is set afterwards.
		show(first);
		setNextEnabled(nextEnabled);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		setLocationRelativeTo(owner);
	}

	private void show(int index) {
		current = index;
		cards.show(cardPanel, String.valueOf(index));
		titleLabel.setText(panels[index].getTitle());
		setTitle(panels[index].getTitle());
		// Back is off on the first panel; Back does not ask the panel whether it can continue.
		backButton.setEnabled(index > 0);
		nextButton.setText(MessageUtils.lookupMessage(index == panels.length - 1 ? "wizard.finish.text" : "wizard.next.text"));
	}

	public void setNextEnabled(boolean enabled) {
		nextButton.setEnabled(enabled);
	}

	/** Goes to the next panel, or finishes on the last one. */
	void next() {
		// A panel that cannot go on keeps the wizard where it is.
		if (!panels[current].canContinue()) {
			return;
		}
		if (current < panels.length - 1) {
			show(current + 1);
			return;
		}
		// On the last panel every panel is asked for its result. The first that refuses is shown
		// with its message, and the results stay empty.
		Object[] r = new Object[panels.length];
		for (int i = 0; i < panels.length; i++) {
			try {
				r[i] = panels[i].getResult();
			} catch (SimpleWizardPanel.CantContinueException e) {
				show(i);
				JOptionPane.showMessageDialog(this, e.getMessage(), getTitle(), JOptionPane.WARNING_MESSAGE);
				return;
			}
		}
		// Results are only kept when all panels gave one; Cancel or closing the window leaves the
		// empty array.
		results = r;
		dispose();
	}

	/** The results of the panels, or an empty array when the wizard was cancelled. */
	Object[] getResults() {
		return results;
	}

	private static Window windowOf(Component parent) {
		// Null gives a dialog with no owner; a component that is not a window gives its window
		// ancestor.
		return parent == null ? null : parent instanceof Window ? (Window) parent : SwingUtilities.getWindowAncestor(parent);
	}

	/**
	 * Shows the wizard from its first panel and waits until it is finished or cancelled.
	 *
	 * @param nextEnabled whether Next is enabled at first; a panel may enable it later
	 * @return the result of each panel, or an empty array when cancelled
	 */
	public static Object[] showWizard(Component parent, SimpleWizardPanel[] panels, boolean nextEnabled) {
		SimpleWizardDialog d = new SimpleWizardDialog(windowOf(parent), panels, 0, nextEnabled);
		// Blocks until the dialog is disposed, since it is application modal.
		d.setVisible(true);
		return d.getResults();
	}

	/** Shows the wizard from the given panel, with Next enabled. */
	public static Object[] showWizard(Component parent, SimpleWizardPanel[] panels, SimpleWizardPanel first) {
		int index = 0;
		for (int i = 0; i < panels.length; i++) {
			// When first is not among the panels the wizard starts at 0; when it appears more than
			// once, at its last place.
			if (panels[i] == first) {
				index = i;
			}
		}
		SimpleWizardDialog d = new SimpleWizardDialog(windowOf(parent), panels, index, true);
		d.setVisible(true);
		return d.getResults();
	}
}
