/*
 * Debug action that queries each connected node for its node information on a separate thread and
 * lists the answers in a non-modal table window. actionPerformed checks for connected nodes, opens
 * the window over an empty NodesInfoModel and then starts one GetNodeInfoThread per node. Each
 * thread passes its INodeInfo to addInodeInfo, which appends it on the Swing thread, so rows
 * appear in the order the nodes answer.
 */
package com.ti.et.app.nav.debug;

import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.INodeInfo;
import com.ti.et.education.commproxy.ISoftwareVersion;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.table.AbstractTableModel;

class GetNodesInfoAction extends AbstractAction {
	
	private static final long serialVersionUID = 1L;

	public GetNodesInfoAction(){
		super("Get Connected Nodes Info");
	}

	public void actionPerformed(ActionEvent e) {
		JFrame frame = NavCompLocator.getInstance().getAppUtils().getAppFrame();

		INodeID[] connectedDevices = NavCompLocator.getInstance().getCommProxy().getConnectedNodes();
		
		// With no connected nodes only an error box is shown and no window opens.
		if(connectedDevices.length==0){
			JOptionPane.showMessageDialog(frame, "Zero Nodes connected...", " Can't call GetNodesInfoAction",JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		NodesInfoModel model = new NodesInfoModel();
		JTable infoTable = new JTable(model){
			private static final long serialVersionUID = 1L;
			@Override
			public String getToolTipText(MouseEvent event) {
				String text = "";
				int col = this.columnAtPoint(event.getPoint());
				int row = this.rowAtPoint(event.getPoint());
				Object value = getModel().getValueAt(row, col);
				if(null!=value)
					text = value.toString();
				return text;
			}
		};
		infoTable.getColumnModel().setColumnSelectionAllowed(false);
		infoTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		infoTable.getTableHeader().setReorderingAllowed(false);
		infoTable.getTableHeader().setResizingAllowed(true);	

		JDialog tableDialog = new JDialog(frame);
		tableDialog.setTitle("Nodes Info...");
		JScrollPane sp = new JScrollPane(infoTable);
		tableDialog.add(sp);
		tableDialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		tableDialog.setLocationRelativeTo(frame);
		tableDialog.setPreferredSize(new Dimension(400,400));
		tableDialog.setModal(false);
		tableDialog.pack();
		tableDialog.toFront();
		tableDialog.setVisible(true);
		// The window is shown before any thread starts, so it opens empty and fills in as nodes
		// answer.
		for(INodeID deviceID : connectedDevices){
			GetNodeInfoThread gnit = new GetNodeInfoThread(deviceID,model);
			gnit.start();
		}
		
	}
	
	private class GetNodeInfoThread extends Thread {
		private final NodesInfoModel model;
		private final INodeID nodeID;
		public GetNodeInfoThread(INodeID nodeID,NodesInfoModel model) {
			this.nodeID=nodeID;
			this.model=model;
		}
		
		/**
		 * A node whose query throws is left out of the table without any message, so the window
		 * can end with fewer rows than nodes were connected.
		 */
		@Override
		public void run() {
			try {
				INodeInfo nodeInfo = NavCompLocator.getInstance().getCommProxy().getNodeInfo(nodeID);
				this.model.addInodeInfo(nodeInfo);
			} catch (Exception e) {
			}
		}
		
	}
	
	private class NodesInfoModel extends AbstractTableModel{
		private static final long serialVersionUID = 1L;
		/**
		 * Column order must match the case numbers in getValueAt.
		 */
		String[] columns = new String[]{
				"Node Elctronic ID",
				"Name",
				"OS Version",
				"Node Type Code",
				"Serial Number",
				"File Extensions",
				"OS Extensions",
				"File Separator"
		};
		private List<INodeInfo> nodesInfo = new LinkedList<INodeInfo>();
		
		NodesInfoModel(){
			
		}
		
		@Override
		public String getColumnName(int column) {
			return columns[column];
		}

		public int getColumnCount() {
			return columns.length;
		}

		public int getRowCount() {
			return nodesInfo.size();
		}
		
		/**
		 * Plain values are returned as the node reports them; the version and the two extension
		 * lists are turned into text, using the text null when the node gave none, while an
		 * unknown column returns a real null.
		 */
		public Object getValueAt(int rowIndex, int columnIndex) {
			Object value = null;
			INodeInfo nodeInfo = nodesInfo.get(rowIndex);
			if(null!=nodeInfo){
				switch (columnIndex) {
				case 0:
					value = nodeInfo.getElectronicId();
					break;
				case 1:
					value = nodeInfo.getName();
					break;
				case 2:
					value = "null";
					ISoftwareVersion sv = nodeInfo.getVersion();
					if(null!=sv){
						String s =""+sv.getMajor()+"."+sv.getMinor()+"."+sv.getPatch()+"."+sv.getBuild();
						value=s;
					}
					break;
				case 3:
					value = nodeInfo.getNodeTypeCode();
					break;
				case 4:
					value=nodeInfo.getSerialNumber();
					break;
				case 5:
					value="null";
					String[] exts = nodeInfo.getFileExtensions();
					if(null!=exts){
						// Each extension is followed by ", ", so {tns, tnsp} gives "tns, tnsp, "
						// and an empty array gives an empty string.
						StringBuffer sb = new StringBuffer("");
						for(String ext:exts){
							sb.append(ext+", ");
						}
						value = sb.toString();
					}
					break;
				case 6:
					value="null";
					// Same joining as the file extensions column.
					String[] osexts = nodeInfo.getOsExtensions();
					if(null!=osexts){
						StringBuffer sb2 = new StringBuffer("");
						for(String ext:osexts){
							sb2.append(ext+", ");
						}
						value = sb2.toString();
					}
					break;
				case 7:
					value=nodeInfo.getFileSeparator();
					break;
				default:
					break;
				}
			}
			return value;
		}
		
		/**
		 * Called by several worker threads at once; the row is added and announced on the Swing
		 * thread, the only thread that reads or changes the list.
		 */
		public void addInodeInfo(final INodeInfo info){
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					nodesInfo.add(info);
					fireTableDataChanged();
				}
			});
		}
	}

}
