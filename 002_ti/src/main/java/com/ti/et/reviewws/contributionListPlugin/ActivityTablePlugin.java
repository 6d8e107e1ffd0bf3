package com.ti.et.reviewws.contributionListPlugin;

import com.ti.education.nspirejdk.IPlugIn;
import com.ti.et.assessment.Participant;
import com.ti.et.reviewws.ActivityDocumentModel;

import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * The list of the students' answers: one row per student and question, with the answer and
 * whether it is submitted, kept up to date as answers come in. One list for the program: the
 * review workspace shows it.
 */
public class ActivityTablePlugin implements IPlugIn, ActivityDocumentModel.Listener {

	private static final String[] COLUMNS = { "Student", "Question", "Answer", "Submitted" };

	/**
	 * Static, so every instance and the review table share these rows.
	 */
	private static final DefaultTableModel tableModel = new DefaultTableModel(COLUMNS, 0) {
		private static final long serialVersionUID = 1L;

		@Override
		public boolean isCellEditable(int row, int column) {
			// Rows are read-only; they change only through responseAdded.
			return false;
		}
	};

	public void init() {
		ActivityDocumentModel.addListener(this);
	}

	public static DefaultTableModel getTableModel() {
		return tableModel;
	}

	public void responseAdded(final String guid, final Participant participant, final String response, final boolean workingStatus) {
		Runnable update = new Runnable() {
			public void run() {
				String name = participant.getDisplayableName();
				// A row is matched by displayed name and question guid, and a new answer updates
				// that row in place.
				for (int r = 0; r < tableModel.getRowCount(); r++) {
					if (name.equals(tableModel.getValueAt(r, 0)) && guid.equals(tableModel.getValueAt(r, 1))) {
						tableModel.setValueAt(response, r, 2);
						// The Submitted column is the opposite of workingStatus.
						tableModel.setValueAt(Boolean.valueOf(!workingStatus), r, 3);
						return;
					}
				}
				tableModel.addRow(new Object[] { name, guid, response, Boolean.valueOf(!workingStatus) });
			}
		};
		// On the event thread the update runs at once, keeping rows in arrival order; otherwise it
		// is queued there.
		if (SwingUtilities.isEventDispatchThread()) {
			update.run();
		} else {
			SwingUtilities.invokeLater(update);
		}
	}
}
