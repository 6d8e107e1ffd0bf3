package com.ti.et.reviewws;

import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryModel;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.classws.ClassroomApplication;
import com.ti.et.classws.view.ClassroomPerspective;
import com.ti.et.phoenix.app.Application;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * The portfolio workspace delegate (Application.PORTFOLIO_APP): its perspective lists the class
 * records (files sent and collected, quick polls) of the classroom host, newest last.
 */
public class PortfolioApplication extends ClassroomApplication implements ClassQueueHistoryModel.Listener {

	private final DefaultListModel records = new DefaultListModel();

	public PortfolioApplication(Application app) {
		super(app, Application.PORTFOLIO_APP);
		// Records already in the history are listed here; later ones arrive through
		// historyChanged.
		ClassQueueHistoryModel history = NavCompLocator.getInstance().getHostModelManager().getClassQueueHistoryModel();
		for (ClassQueueHistoryElement e : history.getQueueHistory()) {
			records.addElement(e);
		}
		history.addListener(this);
		setPerspective(new ClassroomPerspective(Application.PORTFOLIO_PERSPECTIVE, this, new JScrollPane(new JList(records))));
	}

	/** Adds a new record to the list, or shows the changed state of one listed. */
	public void historyChanged(final ClassQueueHistoryElement element) {
		// The list model is changed only on the event thread, which the JList paints from.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// indexOf compares with equals, so a changed record replaces its own row, and set
				// makes the list repaint it.
				int i = records.indexOf(element);
				if (i < 0) {
					records.addElement(element);
				} else {
					records.set(i, element);
				}
			}
		});
	}
}
