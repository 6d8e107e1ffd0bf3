/*
 * Offers a debug dialog where the user types a path, then asks every connected node about that
 * path on a separate thread and fills a results table as answers come in. The input dialog's
 * button runs RequestInfo4PathFromNodesAction, which reads the text field at click time, converts
 * it with HandheldFolderComboBox.toPathOnDevice, opens a non-modal result window over a
 * PathInfoModel and starts one RequestInfo4PathFromNodesThread per node. Each thread builds a
 * PathInfo and passes it to addResult, which appends it on the Swing thread, so rows appear in the
 * order the nodes answer.
 */
package com.ti.et.app.nav.debug;

import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.classws.gui.wizards.HandheldFolderComboBox;
import com.ti.et.education.commproxy.INodeID;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.table.AbstractTableModel;

/**
 * This action will ask for a path.
 * 
 * This path will be sent to the connected nodes for sending back information about it.
 * 
 * The information returned from the nodes will be displayed in a table.
 */
class GetFileInfo4PathAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	public GetFileInfo4PathAction(){
		super("Get file info for path...");
	}
	
	/**
	 * Builds a small non-modal input dialog over the application frame; nothing is sent to the
	 * nodes until its button is pressed, so this method returns as soon as the dialog is shown.
	 */
	public void actionPerformed(ActionEvent e) {
		JFrame frame = NavCompLocator.getInstance().getAppUtils().getAppFrame();
		JDialog dialog = new JDialog(frame);
		dialog.setTitle("Get file info for path...");
		dialog.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		
		// One GridBagConstraints is reused for all three rows, so weightx, insets and any value
		// not reset below carry over from the label row to the text field and button rows.
		gbc.gridy=0;
		gbc.gridx=0;
		gbc.weightx=1;
		gbc.weighty=0.5;
		gbc.insets=new Insets(10,10,10,10);
		gbc.fill = GridBagConstraints.BOTH;
		// The prompt shows the path separator reported by the supported-files service, which the
		// typed path is expected to use.
		dialog.add(new JLabel("Please enter the path requesting info from separated by  \" "+NavCompLocator.getInstance().getSuportedFilesService().getPathSeparator()+" \""),gbc);
		
		final JTextField textField = new JTextField();
		// The button action keeps a reference to the text field rather than its text, so whatever
		// is typed when the button is pressed is what gets sent; pressing it again opens another
		// result window.
		JButton button = new JButton(new RequestInfo4PathFromNodesAction(textField));
		button.setEnabled(true);
		
		gbc.gridy=1;
		gbc.gridx=0;
		// Rows 0 and 2 each take half the spare height while the text field row takes none, so
		// resizing the dialog grows the space around the label and button but not the field.
		gbc.weighty=0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		dialog.add(textField,gbc);
		
		gbc.gridy=2;
		gbc.gridx=0;
		gbc.weighty=0.5;
		gbc.fill = GridBagConstraints.NONE;
		dialog.add(button,gbc);
		
		dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		dialog.setLocationRelativeTo(frame);
		dialog.setModal(false);
		dialog.pack();
		dialog.setVisible(true);
		
	}

	/**
	 * Sends the path to the connected nodes and display the returning information in a table.
	 *
	 */
	private class RequestInfo4PathFromNodesAction extends AbstractAction {
		private static final long serialVersionUID = 1L;
		private final JTextField textField;
		public RequestInfo4PathFromNodesAction(JTextField textField) {
			super("Get Info for Path");
			this.textField =textField; 
		}

		/**
		 * Runs on the Swing thread: checks that nodes are connected, shows an empty result table,
		 * then hands the slow per-node queries to worker threads.
		 */
		public void actionPerformed(ActionEvent e) {
			JFrame frame = NavCompLocator.getInstance().getAppUtils().getAppFrame();
			
			INodeID[] connectedDevices = NavCompLocator.getInstance().getCommProxy().getConnectedNodes();
			
			// With no connected nodes an error box is shown, the text field is not read and no
			// path is sent.
			if(connectedDevices.length==0){
				JOptionPane.showMessageDialog(frame, "Zero Nodes connected...", " Can't call Request Path Info Action",JOptionPane.ERROR_MESSAGE);
				return;
			}
			
			// Surrounding spaces are trimmed before the text is converted into the path form used
			// on the device; that converted path is both sent and shown in the result window
			// title.
			String text = textField.getText().trim();
			String path = HandheldFolderComboBox.toPathOnDevice(text);
			
			PathInfoModel model = new PathInfoModel();
			
			// Tooltips show the full cell text, which helps with the Children column, whose joined
			// list can be wider than the cell.
			JTable infoTable = new JTable(model){
				private static final long serialVersionUID = 1L;
				@Override
				public String getToolTipText(MouseEvent event) {
					String text = "";
					int col = this.columnAtPoint(event.getPoint());
					int row = this.rowAtPoint(event.getPoint());
					text = getModel().getValueAt(row, col).toString();
					return text;
				}
			};
			infoTable.getColumnModel().setColumnSelectionAllowed(false);
			infoTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
			infoTable.getTableHeader().setReorderingAllowed(false);
			infoTable.getTableHeader().setResizingAllowed(true);	

			JDialog tableDialog = new JDialog(frame);
			tableDialog.setTitle("Results for '"+path+"'");
			JScrollPane sp = new JScrollPane(infoTable);
			tableDialog.add(sp);
			tableDialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			tableDialog.setLocationRelativeTo(frame);
			tableDialog.setPreferredSize(new Dimension(400,400));
			tableDialog.setModal(false);
			tableDialog.pack();
			tableDialog.toFront();
			tableDialog.setVisible(true);
			// Threads are started only after the table is on screen; each one reports through
			// addResult, so the table starts empty and gains a row per node as answers arrive.
			for(INodeID deviceID : connectedDevices){
				RequestInfo4PathFromNodesThread rpit = new RequestInfo4PathFromNodesThread(deviceID, path, model);
				rpit.start();
			}
		}

	}
	
	/**
	 * Immutable record of one node's answer; children stays null when the query failed before the
	 * listing was obtained.
	 */
	private class PathInfo {
		private final String path;
		private final boolean exists;
		private final boolean isFolder;
		private final String[] children;
		private final INodeID node;
		
		public PathInfo(String path, final INodeID node, boolean exists, boolean isFolder, String[] children){
			this.path=path;
			this.node=node;
			this.exists=exists;
			this.isFolder=isFolder;
			this.children=children;
		}
		
		public String getPath() {
			return path;
		}

		public boolean exists() {
			return exists;
		}

		public boolean isFolder() {
			return isFolder;
		}

		public String[] getChildren() {
			return children;
		}

		public INodeID getNode() {
			return node;
		}
	}
	
	/**
	 * Table Model for the table which display the information about the path from the connected nodes.
	 *
	 */
	private class PathInfoModel extends AbstractTableModel {
		private static final long serialVersionUID = 1L;
		/**
		 * Column order here must match the case numbers in getValueAt.
		 */
		String[] columns = new String[]{
				"Node ID",
				"Exists",
				"isFolder",
				"Children"
		};
		/**
		 * Read and changed on the Swing thread only; worker threads hand their results to addResult.
		 */
		private List<PathInfo> results = new LinkedList<PathInfo>();
		PathInfoModel(){
		}
		
		public int getColumnCount() {
			return columns.length;
		}

		public int getRowCount() {
			return results.size();
		}
		
		/**
		 * Called by several worker threads at once; the result is added and announced on the
		 * Swing thread, the only thread that reads or changes the list.
		 */
		public void addResult(final PathInfo result){
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					results.add(result);
					fireTableDataChanged();
				}
			});
		}

		@Override
		public String getColumnName(int column) {
			return columns[column];
		}
		
		/**
		 * Maps a row and column to a display value: the node's display ID, the two flags as
		 * Booleans, or the children joined into one string; an unknown column yields the text
		 * NULL.
		 */
		public Object getValueAt(int row, int column) {
			Object value = "NULL";
			PathInfo fileInfoResult = results.get(row);
			if(null!=fileInfoResult){
				switch (column) {
				case 0: //Node ID
					value = fileInfoResult.getNode().getIDDisplayString();
					break;
				case 1: // Exists
					value = fileInfoResult.exists();
					break;
				case 2: // isFolder
					boolean isFolder = fileInfoResult.isFolder();
					value = isFolder;
					break;
				// Each child is followed by " , ", so children {a, b} give "[ a , b ,  ]" and null
				// children give "[  ]".
				case 3: /// Children
					String[] children = fileInfoResult.getChildren();
					StringBuffer asString = new StringBuffer("[ ");
					if(null!=children){
						for(String child : children){
							asString.append(child+" , ");
						}
					}
					asString.append(" ]");
					value = asString.toString();
					break;
				default:
					break;
				}
			}
			
			return value;
		}
		
	}
	
	/**
	 * The thread which will call the commproxy to get the path info.
	 *
	 */
	private class RequestInfo4PathFromNodesThread extends Thread {
		private final INodeID nodeID;
		private final String path;
		private final PathInfoModel model;
		
		public RequestInfo4PathFromNodesThread(INodeID nodeID ,final String path,final PathInfoModel model) {
			this.nodeID  = nodeID;
			this.path=path;
			this.model=model;
		}
		
		/**
		 * Asks the node three separate questions in order; if any call throws, the remaining ones
		 * are skipped and values already obtained are kept, so a row can show exists true with
		 * isFolder false after a later failure.
		 */
		@Override
		public void run() {
			
			String path2Display ="Unable to get info for '"+path+"'";
			boolean exists = false;
			boolean isFolder =false;
			String[] children = null;
			
			try {
				exists = NavCompLocator.getInstance().getCommProxy().doesPathExist(nodeID, path);
				isFolder=NavCompLocator.getInstance().getCommProxy().isFolder(nodeID, path);
				children=NavCompLocator.getInstance().getCommProxy().listChildren(nodeID, path);
				// The requested path replaces the failure text only after all three calls succeed.
				path2Display=path;
			} catch (Exception e) {
			}
			// A row is reported for failures too, so a node whose query throws still appears in
			// the table rather than being left out.
			final PathInfo pi = new PathInfo(path2Display, nodeID, exists, isFolder, children);
			model.addResult(pi);
		}
	}

}
