/*
 * A modal dialog that lays out label and value pairs of a class history item in a two-column grid:
 * title, event type number, state and recipient count. The values are read once, when built, so
 * later changes to the item do not show.
 */
package com.ti.et.classws.gui.dialogs;

import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The properties of a class history item: its title, type, state and the people it was for.
 */
public class HistoryItemPropertiesDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	public HistoryItemPropertiesDialog(ClassQueueHistoryElement element) {
		setTitle(MessageUtils.lookupMessage("dialog.historyItemProperties.title"));
		setModal(true);
		// Zero rows lets the grid grow with the pairs, with each label in the first column and its
		// value beside it.
		JPanel p = new JPanel(new GridLayout(0, 2, 8, 4));
		p.add(new JLabel(MessageUtils.lookupMessage("dialog.historyItemProperties.name")));
		p.add(new JLabel(element.getTitle()));
		p.add(new JLabel(MessageUtils.lookupMessage("dialog.historyItemProperties.type")));
		p.add(new JLabel(String.valueOf(element.getClassRecordEventType())));
		p.add(new JLabel(MessageUtils.lookupMessage("dialog.historyItemProperties.state")));
		// Any state other than STATE_DONE shows as active.
		p.add(new JLabel(element.getState() == ClassQueueHistoryElement.STATE_DONE
				? MessageUtils.lookupMessage("dialog.historyItemProperties.done")
				: MessageUtils.lookupMessage("dialog.historyItemProperties.active")));
		p.add(new JLabel(MessageUtils.lookupMessage("dialog.historyItemProperties.recipients")));
		// Shows how many user names the item has, not the names.
		p.add(new JLabel(String.valueOf(element.getUserNames().size())));
		getContentPane().add(p, BorderLayout.CENTER);
		pack();
	}
}
