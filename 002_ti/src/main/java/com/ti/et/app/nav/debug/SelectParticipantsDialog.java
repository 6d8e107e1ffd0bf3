package com.ti.et.app.nav.debug;

import com.jgoodies.forms.factories.ButtonBarFactory;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.et.transferTool.gui.JTIButton;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.et.classws.gui.dialogs.ParticipantPickerPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

/**
 * Used to pick participants based on a period. 
 */
public class SelectParticipantsDialog extends JDialog implements ActionListener {
	/**
	 * Modal dialog wrapping a participant picker; the caller reads the selection after showDialog
	 * returns.
	 */
	private static final long	serialVersionUID	= 1L;
	/**
	 * Stays false when the dialog closes through Escape, the window close, or Cancel.
	 */
	private boolean isOK = false;
	private ParticipantPickerPanel participantPickerPanel = null;
	
	/**
	 * Create a SelectParticipantsDialog for the given class period.
	 * @param parent Parent frame for this dialog.
	 * @param classPeriod ClassPeriod for this dialog.
	 * @param initialStudentSelection Initially selected members.
	 */
	public SelectParticipantsDialog(JFrame parent, ClassPeriod classPeriod, Person[] initialStudentSelection) {
		super(parent, MessageUtils.lookupMessage("selectParticipantsDialog.title"), true);
		setContentPane(makeContentPane(classPeriod, initialStudentSelection));
		setResizable(false);
				
		// trap escape key and dismiss the dialog
		KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
		// Escape disposes without setting isOK, so it counts as a cancel.
		Action escapeAction = new AbstractAction() {
			private static final long	serialVersionUID	= 1L;

			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		};
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escape, "ESCAPE");
		getRootPane().getActionMap().put("ESCAPE", escapeAction);
		
		// resize and locate
		setSize(580, 340);
		setLocationRelativeTo(parent);
	}
	
	/**
	 * Shows this dialog modally.
	 * @return true if OK button was pressed before the dialog closed
	 */
	public boolean showDialog() {
		// Because the dialog is modal, setVisible blocks until dispose, so isOK holds the final
		// answer here.
		super.setVisible(true);
		return isOK;
	}
	
	/**
	 * Returns the currently selected students.
	 * @return Array of student persons currently selected.
	 */
	public Person[] getStudentSelection() {
		return participantPickerPanel.getPersonSelection();
	}
	
	/**
	 * Returns the currently selected students as they appear in ClassSession.
	 * @return Array of student persons currently selected.
	 */
	public Person[] getBiasedStudentSelection(ClassSession classSession) {
		// Returns the selection as it appears in the session, which may differ from the plain
		// roster objects in getStudentSelection.
		return participantPickerPanel.getBiasedPersonSelection(classSession);
	}

	/**
	 * Make and return a named JButton with standard properties.
	 * @param name Button name.
	 * @param actionListener Listener to receive button actions.
	 * @return Newly created button instance.
	 */
	private JButton makeButton(String name, ActionListener actionListener) {
		// Label and mnemonic come from message keys built from the name; the name also becomes the
		// action command that actionPerformed matches on.
		JTIButton button = new JTIButton(MessageUtils.lookupMessage(name + ".text"));
		button.setMnemonic(MessageUtils.lookupMnemonic(name + ".mnemonic"));
		button.setActionCommand(name);
		button.addActionListener(actionListener);
		return button;
	}

	/**
	 * Create the main content pane for the dialog.
	 * @param classPeriod Class period containing the students.
	 * @param initialStudentSelection Initially selected members.
	 * @return Content pane.
	 */
	private JPanel makeContentPane(ClassPeriod classPeriod, Person[] initialStudentSelection) {
		JPanel contentPane = new JPanel();
		contentPane.setLayout(new BorderLayout(10, 5));
		contentPane.setBorder(new EmptyBorder(10, 10, 10, 10));
		// The two false flags are passed to the picker as given and set its options.
		participantPickerPanel = new ParticipantPickerPanel(classPeriod, initialStudentSelection, false, false);
		contentPane.add(participantPickerPanel, BorderLayout.CENTER);
		
		// create the bottom button panel
		JButton okButton = makeButton("selectParticipantsDialog.button.ok", this);
		JButton cancelButton = makeButton("selectParticipantsDialog.button.cancel", this);
		JPanel buttonBar = ButtonBarFactory.buildOKCancelBar(okButton, cancelButton);
		contentPane.add(buttonBar, BorderLayout.SOUTH);
		
		// set OK button as default button
		getRootPane().setDefaultButton(okButton);
		return contentPane;
	}
	
	/**
	 * Handle button presses, filtered by action command.
	 * @param ae Event containing the action command.
	 */
	public void actionPerformed(ActionEvent ae) {
		String cmd = ae.getActionCommand();
		// Any other command is ignored; only OK and Cancel close the dialog, and only OK sets
		// isOK.
		if (cmd.equals("selectParticipantsDialog.button.ok") || cmd.equals("selectParticipantsDialog.button.cancel")) {
			if (cmd.equals("selectParticipantsDialog.button.ok")) {
				isOK = true;
			}
			dispose();
		}
	}

	/**
	 * Returns false until the picker panel exists, though the constructor always creates it.
	 */
	public boolean isLoggedInOnly() {
		if (participantPickerPanel != null) {
			return participantPickerPanel.isLoggedInOnly();
		} else {
			return false;
		}
	}
}
