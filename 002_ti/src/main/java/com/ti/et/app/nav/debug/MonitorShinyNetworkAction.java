/*
 * Opens a non-modal dialog with a two-column table of network statistics from the shared comm
 * proxy, refreshed about once per second. actionPerformed builds the table model and starts a
 * background thread. That thread polls ShinyCommProxy for a fresh info holder, stores it in the
 * model and queues fireTableDataChanged on the Swing event thread so the table re-reads every
 * cell. Closing the dialog disposes it, and the windowClosed callback sets the thread's stop flag,
 * so polling ends within about one sleep period.
 */
package com.ti.et.app.nav.debug;

import com.ti.education.nav.shiny.ShinyCommProxy;
import com.ti.education.nav.shiny.ShinyNetworkInfoHolder;
import com.ti.eps.nav.integration.NavCompLocator;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.table.AbstractTableModel;

class MonitorShinyNetworkAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	MonitorShinyNetworkAction() {
		super("Monitor Shiny Network...");
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		JFrame frame = NavCompLocator.getInstance().getAppUtils().getAppFrame();

		ShinyNetworkInfoModel tableModel = new ShinyNetworkInfoModel();

		// The thread starts before the dialog is built; until its first poll the model's holder is
		// null and the Value column shows empty cells.
		ShinyNetworkMonitorThread shinyNetworkMonitorThread = new ShinyNetworkMonitorThread(tableModel);
		shinyNetworkMonitorThread.start();

		JTable infoTable = new JTable(tableModel);
		infoTable.getColumnModel().setColumnSelectionAllowed(false);
		infoTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		infoTable.getTableHeader().setReorderingAllowed(false);
		infoTable.getTableHeader().setResizingAllowed(true);

		JDialog tableDialog = new JDialog(frame);
		tableDialog.addWindowListener(new WindowListener() {
			@Override
			public void windowOpened(WindowEvent e) {
			}

			@Override
			public void windowIconified(WindowEvent e) {
			}

			@Override
			public void windowDeiconified(WindowEvent e) {
			}

			@Override
			public void windowDeactivated(WindowEvent e) {
			}

			@Override
			public void windowClosing(WindowEvent e) {
			}

			@Override
			public void windowClosed(WindowEvent e) {
				// This callback runs because DISPOSE_ON_CLOSE disposes the dialog; it is the only
				// place the monitor thread is told to stop.
				shinyNetworkMonitorThread.stopMonitoring();
			}

			@Override
			public void windowActivated(WindowEvent e) {
			}
		});

		tableDialog.setTitle("ShinyNetwork Info...");

		JScrollPane sp = new JScrollPane(infoTable);
		tableDialog.add(sp);
		tableDialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		tableDialog.setLocationRelativeTo(frame);
		tableDialog.setPreferredSize(new Dimension(400, 400));
		// Non-modal, so setVisible returns at once and the rest of the application stays usable
		// while monitoring runs.
		tableDialog.setModal(false);
		tableDialog.pack();
		tableDialog.toFront();
		tableDialog.setVisible(true);

	}

	private class ShinyNetworkInfoModel extends AbstractTableModel {
		private static final long serialVersionUID = 1L;

		private final String[] COLUMNS = {"Item", "Value"};

		/**
		 * Row labels. Their order must match the case numbers in getValueAt, and their length (12)
		 * is the row count.
		 */
		private final String[] COLUMN_0 = {
				"getConnections()",
				"getConnectionsOpen()",
				"getConnectionsOpenMax()",
				"getConnectionsOpenMin()",
				"getConnectionsRequestsAve()",
				"getConnectionsRequestsMax()",
				"getConnectionsRequestsMin()",
				"getConnectionsDurationTotal()",
				"getConnectionsDurationAve()",
				"getConnectionsDurationMax()",
				"getConnectionsDurationMin()",
				"getRequests()"
		};
		/**
		 * Latest snapshot set by the monitor thread; while null, getValueAt returns null for every
		 * Value cell.
		 */
		private ShinyNetworkInfoHolder shinyNetworkInfoHolder;

		public void setShinyNetworkInfoHolder(ShinyNetworkInfoHolder shinyNetworkInfoHolder) {
			this.shinyNetworkInfoHolder = shinyNetworkInfoHolder;
		}

		@Override
		public int getRowCount() {
			return COLUMN_0.length;
		}

		@Override
		public int getColumnCount() {
			return COLUMNS.length;
		}

		@Override
		public String getColumnName(int column) {
			return COLUMNS[column];
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			Object val = null;
			// Column 0 returns the label. Any other column maps rowIndex to a holder getter; for
			// example, row 2 returns getConnectionsOpenMax(). A row outside 0 to 11 leaves val
			// null.
			switch (columnIndex) {
				case 0:
					val = COLUMN_0[rowIndex];
					break;

				default:
					if (null != shinyNetworkInfoHolder) {
						switch (rowIndex) {
							case 0:
								val = shinyNetworkInfoHolder.getConnections();
								break;
							case 1:
								val = shinyNetworkInfoHolder.getConnectionsOpen();
								break;
							case 2:
								val = shinyNetworkInfoHolder.getConnectionsOpenMax();
								break;
							case 3:
								val = shinyNetworkInfoHolder.getConnectionsOpenMin();
								break;
							case 4:
								val = shinyNetworkInfoHolder.getConnectionsRequestAve();
								break;
							case 5:
								val = shinyNetworkInfoHolder.getConnectionsRequestMax();
								break;
							case 6:
								val = shinyNetworkInfoHolder.getConnectionsRequestMin();
								break;
							case 7:
								val = shinyNetworkInfoHolder.getConnectionsDurationTotal();
								break;
							case 8:
								val = shinyNetworkInfoHolder.getConnectionsDurationAve();
								break;
							case 9:
								val = shinyNetworkInfoHolder.getConnectionsDurationMax();
								break;
							case 10:
								val = shinyNetworkInfoHolder.getConnectionsDurationMin();
								break;
							case 11:
								val = shinyNetworkInfoHolder.getRequests();
								break;
						}
					}
					break;
			}

			return val;
		}

	}

	private class ShinyNetworkMonitorThread extends Thread {
		/**
		 * volatile, so the flag set from the event thread in windowClosed is seen by the polling
		 * loop.
		 */
		private volatile boolean shouldStop;
		private final ShinyNetworkInfoModel shinyNetworkInfoModel;

		public ShinyNetworkMonitorThread(ShinyNetworkInfoModel shinyNetworkInfoModel) {
			super("ShinyNetworkMonitorThread");
			this.shinyNetworkInfoModel=shinyNetworkInfoModel;
			this.shouldStop = false;
		}

		public void stopMonitoring() {
			shouldStop = true;
		}

		@Override
		public void run() {
			while (!shouldStop) {
				// Each cycle fetches a new holder and replaces the model's reference with it.
				ShinyNetworkInfoHolder shinyNetworkInfoHolder = ShinyCommProxy.getInstance().getNetworkInfo();
				shinyNetworkInfoModel.setShinyNetworkInfoHolder(shinyNetworkInfoHolder);

				// Table change events go to listeners such as the JTable, so they are posted to
				// the Swing event thread instead of being fired from this thread.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						shinyNetworkInfoModel.fireTableDataChanged();
					}
				});

				try {
					// One-second refresh period. Any exception, including an interrupt, is
					// swallowed and the loop re-checks the flag, so only stopMonitoring ends the
					// thread.
					sleep(1000);
				} catch (Exception e) {
				}
			}
		}
	}
}
