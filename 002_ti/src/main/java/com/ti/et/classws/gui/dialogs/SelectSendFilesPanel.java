/*
 * The first step of sending files to a class. The list starts with the files of an initial list,
 * if one is given, and the Add button appends the files picked in a multi-selection chooser.
 * getResult turns the list into a SendableToClassList for the current class. While the list is
 * empty it throws CantContinueException with a message, which stops the step.
 */
package com.ti.et.classws.gui.dialogs;

import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.actionSupport.SendableToClass;
import com.ti.eps.nav.host.actionSupport.SendableToClassList;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.et.classws.gui.wizards.SimpleWizardPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * The first step of sending files to the class: the files to send, added with a file chooser.
 */
public class SelectSendFilesPanel extends SimpleWizardPanel {

	private static final long serialVersionUID = 1L;

	private final DefaultListModel files = new DefaultListModel();

	public SelectSendFilesPanel(String title, SendableToClassList initial) {
		setTitle(title);
		// A null initial list just starts the step with no files.
		if (initial != null) {
			for (SendableToClass s : initial) {
				files.addElement(s.getFile());
			}
		}
		add(new JScrollPane(new JList(files)), BorderLayout.CENTER);
		JButton add = new JButton(MessageUtils.lookupMessage("sendWizard.selectFiles.add.text"));
		add.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JFileChooser chooser = new JFileChooser();
				chooser.setMultiSelectionEnabled(true);
				if (chooser.showOpenDialog(SelectSendFilesPanel.this) == JFileChooser.APPROVE_OPTION) {
					// Files are not checked for duplicates, so a file picked twice is listed and
					// sent twice.
					for (File f : chooser.getSelectedFiles()) {
						files.addElement(f);
					}
				}
			}
		});
		add(add, BorderLayout.SOUTH);
	}

	@Override
	public Object getResult() throws CantContinueException {
		if (files.isEmpty()) {
			// The message of the exception is the text shown for an empty list.
			throw new CantContinueException(MessageUtils.lookupMessage("sendWizard.selectFiles.none.text"));
		}
		List<File> list = new ArrayList<File>();
		for (int i = 0; i < files.size(); i++) {
			// The model holds only File objects, put there from the initial list or the chooser,
			// so the cast holds.
			list.add((File) files.get(i));
		}
		// With no class session the period is null, and the list is built without a class.
		ClassPeriod period = ClassSession.getCurrent() == null ? null : ClassSession.getCurrent().getPeriod();
		return new SendableToClassList(list, period);
	}
}
