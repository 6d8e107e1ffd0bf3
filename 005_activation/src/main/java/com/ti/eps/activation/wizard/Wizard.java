/*
 * Runs a modal step-by-step dialog whose pages are cards in one CardLayout panel, keyed by the
 * toString of each page identifier. Button presses go to buttonPressed, which asks the current
 * WizardPanelDescriptor where to go and then calls either setCurrentPanel or close. close records
 * the return code and disposes the dialog, which lets showModalDialog return that code. Button
 * text and enabled states follow the WizardModel through propertyChange. Pages are registered and
 * a first page is chosen with setCurrentPanel before showModalDialog; until a page is current,
 * Back and Next have no descriptor to ask.
 */
package com.ti.eps.activation.wizard;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.WindowConstants;

/**
 * A dialog that shows registered panels one at a time, with Back, Next/Finish and Cancel
 * buttons. Each panel's {@link WizardPanelDescriptor} tells where Next and Back lead; Next on a
 * descriptor that answers {@link WizardPanelDescriptor#FINISH} closes the dialog with
 * {@link #FINISH_RETURN_CODE}, Cancel and the window's close box with {@link #CANCEL_RETURN_CODE};
 * Back does nothing on a panel that has no panel before it.
 */
public class Wizard implements PropertyChangeListener {

	public static final int FINISH_RETURN_CODE = 0;
	public static final int CANCEL_RETURN_CODE = 1;
	public static final int ERROR_RETURN_CODE = 2;

	/**
	 * Read when the buttons are built, so changes made after a Wizard exists do not reach its
	 * buttons; NEXT_TEXT is also handed to the model at construction.
	 */
	public static String NEXT_TEXT = "Next >";
	public static String BACK_TEXT = "< Back";
	public static String CANCEL_TEXT = "Cancel";
	public static String NEXT_SHORTCUT = "N";

	private static final String NEXT_COMMAND = "NextButtonActionCommand";
	private static final String BACK_COMMAND = "BackButtonActionCommand";
	private static final String CANCEL_COMMAND = "CancelButtonActionCommand";

	protected JDialog wizardDialog;

	/**
	 * Starts as cancel, so a dialog disposed without going through close also reports cancel.
	 */
	protected int returnCode = CANCEL_RETURN_CODE;

	protected int buttonWidth = 85;

	protected int buttonHeight = 30;

	private final Window owner;

	private final WizardModel wizardModel = new WizardModel();

	private final CardLayout cardLayout = new CardLayout();

	private final JPanel cardPanel = new JPanel(cardLayout);

	private final JPanel buttonPanel = new JPanel(new BorderLayout());

	private final JPanel extraButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

	private final JPanel navigationPanel = new JPanel();

	private final JButton backButton = new JButton(BACK_TEXT);

	private final JButton nextButton = new JButton(NEXT_TEXT);

	private final JButton cancelButton = new JButton(CANCEL_TEXT);

	/**
	 * Both constructors differ only in the owner type; the dialog becomes modal only in
	 * showModalDialog.
	 */
	public Wizard(Dialog owner) {
		this.owner = owner;
		wizardDialog = new JDialog(owner);
		initComponents();
	}

	public Wizard(Frame owner) {
		this.owner = owner;
		wizardDialog = new JDialog(owner);
		initComponents();
	}

	private void initComponents() {
		// The listener is added before the model gets its button text, so that text can reach the
		// button through propertyChange.
		wizardModel.addPropertyChangeListener(this);
		wizardModel.setNextFinishButtonText(NEXT_TEXT);
		resetNextFinishButtonShortcut();

		backButton.setActionCommand(BACK_COMMAND);
		nextButton.setActionCommand(NEXT_COMMAND);
		cancelButton.setActionCommand(CANCEL_COMMAND);
		ActionListener controller = this::buttonPressed;
		backButton.addActionListener(controller);
		nextButton.addActionListener(controller);
		cancelButton.addActionListener(controller);

		navigationPanel.setLayout(new BoxLayout(navigationPanel, BoxLayout.X_AXIS));
		navigationPanel.add(backButton);
		navigationPanel.add(Box.createHorizontalStrut(5));
		navigationPanel.add(nextButton);
		navigationPanel.add(Box.createHorizontalStrut(10));
		navigationPanel.add(cancelButton);
		navigationPanel.add(Box.createHorizontalStrut(10));

		buttonPanel.add(new JSeparator(), BorderLayout.NORTH);
		buttonPanel.add(extraButtonPanel, BorderLayout.WEST);
		JPanel east = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		east.setOpaque(false);
		east.add(navigationPanel);
		buttonPanel.add(east, BorderLayout.EAST);

		wizardDialog.getContentPane().setLayout(new BorderLayout());
		wizardDialog.getContentPane().add(cardPanel, BorderLayout.CENTER);
		wizardDialog.getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		// The close box is routed through close, so it sets CANCEL_RETURN_CODE just as the Cancel
		// button does.
		wizardDialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		wizardDialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				close(CANCEL_RETURN_CODE);
			}
		});
	}

	public JDialog getDialog() {
		return wizardDialog;
	}

	public Window getOwner() {
		return owner;
	}

	public WizardModel getModel() {
		return wizardModel;
	}

	/**
	 * The card name is id.toString(), so two identifiers with equal strings share one card, and
	 * setCurrentPanel shows cards by the same string. setWizard is called on the descriptor class,
	 * not on the panel, each time a panel is registered.
	 */
	public void registerWizardPanel(Object id, WizardPanelDescriptor panel) {
		cardPanel.add(panel.getPanelComponent(), id.toString());
		WizardPanelDescriptor.setWizard(this);
		wizardModel.registerPanel(id, panel);
	}

	/**
	 * Hides the current panel and shows the one registered under the identifier, calling the
	 * descriptors' hooks in turn. A null identifier ends the wizard with ERROR_RETURN_CODE.
	 */
	public void setCurrentPanel(Object id) {
		// Next arrives here with null when the page names no next panel, so that press ends the
		// wizard with ERROR_RETURN_CODE.
		if (id == null) {
			close(ERROR_RETURN_CODE);
			return;
		}
		// The old page gets aboutToHidePanel before the model switches; the new page gets
		// aboutToDisplayPanel before its card is shown and displayingPanel after. Choosing the
		// current page again runs the hide and display hooks on the same descriptor.
		WizardPanelDescriptor oldPanel = wizardModel.getCurrentPanelDescriptor();
		if (oldPanel != null) {
			oldPanel.aboutToHidePanel();
		}
		wizardModel.setCurrentPanel(id);
		WizardPanelDescriptor panel = wizardModel.getCurrentPanelDescriptor();
		panel.aboutToDisplayPanel();
		cardLayout.show(cardPanel, id.toString());
		panel.displayingPanel();
	}

	public int showModalDialog() {
		wizardDialog.setModal(true);
		wizardDialog.pack();
		// Because the dialog is modal, setVisible blocks until close disposes it, so returnCode is
		// read only after a button or the close box has set it.
		wizardDialog.setVisible(true);
		return returnCode;
	}

	/**
	 * Public, so code other than the buttons can end the wizard with any code.
	 */
	public void close(int code) {
		returnCode = code;
		wizardDialog.dispose();
	}

	private void buttonPressed(ActionEvent e) {
		String command = e.getActionCommand();
		WizardPanelDescriptor panel = wizardModel.getCurrentPanelDescriptor();
		if (CANCEL_COMMAND.equals(command)) {
			close(CANCEL_RETURN_CODE);
		} else if (BACK_COMMAND.equals(command)) {
			// On a page with no back panel the press has no effect, even if the Back button is
			// enabled.
			Object back = panel.getBackPanelDescriptor();
			if (back != null) {
				setCurrentPanel(back);
			}
		} else if (NEXT_COMMAND.equals(command)) {
			Object next = panel.getNextPanelDescriptor();
			// Finish is recognised by type, so any FinishIdentifier ends the wizard with
			// FINISH_RETURN_CODE.
			if (next instanceof WizardPanelDescriptor.FinishIdentifier) {
				close(FINISH_RETURN_CODE);
			} else {
				setCurrentPanel(next);
			}
		}
	}

	/**
	 * Maps the model's three button properties onto the buttons; other property names are ignored.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		String name = evt.getPropertyName();
		if (WizardModel.NEXT_FINISH_BUTTON_TEXT_PROPERTY.equals(name)) {
			nextButton.setText((String) evt.getNewValue());
		} else if (WizardModel.NEXT_FINISH_BUTTON_ENABLED_PROPERTY.equals(name)) {
			nextButton.setEnabled((Boolean) evt.getNewValue());
		} else if (WizardModel.BACK_BUTTON_ENABLED_PROPERTY.equals(name)) {
			backButton.setEnabled((Boolean) evt.getNewValue());
		}
	}

	/**
	 * The east panel holding the navigation buttons is not opaque, so the button panel's colour
	 * shows through it.
	 */
	public void setBackground(Color color) {
		cardPanel.setBackground(color);
		buttonPanel.setBackground(color);
		extraButtonPanel.setBackground(color);
		navigationPanel.setBackground(color);
		wizardDialog.getContentPane().setBackground(color);
	}

	public void setButtonSize(Dimension size) {
		backButton.setPreferredSize(size);
		nextButton.setPreferredSize(size);
		cancelButton.setPreferredSize(size);
	}

	public void setButtonOpaque(boolean opaque) {
		backButton.setOpaque(opaque);
		nextButton.setOpaque(opaque);
		cancelButton.setOpaque(opaque);
	}

	public void setButtonPanelSize(Dimension size) {
		buttonPanel.setPreferredSize(size);
	}

	public JPanel getExtraButtonPanel() {
		return extraButtonPanel;
	}

	public void setNextFinishButtonEnabled(boolean enabled) {
		wizardModel.setNextFinishButtonEnabled(enabled);
	}

	public void setBackButtonEnabled(boolean enabled) {
		wizardModel.setBackButtonEnabled(enabled);
	}

	public void requestNextFinishButtonFocused() {
		nextButton.requestFocusInWindow();
	}

	/**
	 * Sets the Next/Finish button's mnemonic to the first character of the shortcut.
	 */
	public void setNextFinishButtonShortcut(String shortcut) {
		// A null or empty shortcut leaves the mnemonic as it was; "Finish" would set F.
		if (shortcut != null && shortcut.length() > 0) {
			nextButton.setMnemonic(shortcut.charAt(0));
		}
	}

	/**
	 * Gives the Next/Finish button back the Next mnemonic.
	 */
	public void resetNextFinishButtonShortcut() {
		setNextFinishButtonShortcut(NEXT_SHORTCUT);
	}
}
