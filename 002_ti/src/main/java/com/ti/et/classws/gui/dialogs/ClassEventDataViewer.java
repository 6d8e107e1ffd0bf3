/*
 * A modal dialog with a read-only table. For each user name of a class history element, it shows
 * whether that user's part is done or still active.
 */
package com.ti.et.classws.gui.dialogs;

import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * The state of a class action for each person it was for.
 */
public class ClassEventDataViewer extends JDialog {

	private static final long serialVersionUID = 1L;

	public ClassEventDataViewer(Frame owner, ClassQueueHistoryElement element) {
		super(owner, element.getTitle(), true);
		List<String> users = element.getUserNames();
		Object[][] rows = new Object[users.size()][2];
		for (int i = 0; i < users.size(); i++) {
			rows[i][0] = users.get(i);
			// Any status other than STATE_DONE shows as active.
			rows[i][1] = element.getUserStatus(users.get(i)) == ClassQueueHistoryElement.STATE_DONE
					? MessageUtils.lookupMessage("dialog.historyItemProperties.done")
					: MessageUtils.lookupMessage("dialog.historyItemProperties.active");
		}
		JTable table = new JTable(rows, new Object[] { MessageUtils.lookupMessage("dialog.classEventData.user"),
				MessageUtils.lookupMessage("dialog.classEventData.state") });
		// Disabled, so the rows can be neither edited nor selected.
		table.setEnabled(false);
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		pack();
		// Centred over the owner frame, after pack has sized it to the table.
		setLocationRelativeTo(owner);
	}
}
