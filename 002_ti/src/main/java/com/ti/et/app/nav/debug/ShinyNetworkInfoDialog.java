/*
 * Measures how long file send, collect and delete steps take for each connected device, shows each
 * finished measurement as a row in a non-modal table dialog, and appends the same row to a CSV
 * file in the documents directory. The constructor builds the table, opens the CSV file, writes
 * its header and then registers a listener with ShinyCommProxy. dispose removes that listener
 * again. The listener keeps one holder per node ID in a map, first storing start timestamps and
 * then replacing them with elapsed milliseconds. A holder becomes a table and CSV row only when
 * that node's second collection finishes; it then leaves the map, so the node's next events start
 * a new holder.
 */
package com.ti.et.app.nav.debug;

import com.ti.education.nav.shiny.IShinyCommproxyEventLister;
import com.ti.education.nav.shiny.ShinyCommProxy;
import com.ti.eps.io.CsvPrintWriter;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.education.commproxy.INodeID;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.table.AbstractTableModel;

class ShinyNetworkInfoDialog extends JDialog {
    private static final long serialVersionUID = 1L;

    /**
     * Index i here matches case i in getValueAt and the i-th cell written per CSV row, so all
     * three must change together. Column 6 shows collectFailedTime, the second collection's
     * duration, although its header text repeats that of column 4.
     */
    private final String[] COLUMNS = {"File", "Student", "NodeID", "Send Time", "Collect Time", "Delete Time", "Collect Time", "Screen Time"};

    private final ShinyNetworkInfoTableModel shinyNetworkInfoTableModel;
    /**
     * Stays null if opening the file fails before the writer is built; every write and close
     * checks for null, so the table keeps working without CSV output.
     */
    private CsvPrintWriter resultsCsvWriter;

    /**
     * dataSize only goes into the title, which is also the CSV file name, e.g.
     * ShinyNetworkReliabilityTest_ plus a timestamp to the second, then _ plus dataSize, then
     * .csv.
     */
    public ShinyNetworkInfoDialog(String dataSize) {
        Date now = new Date();
        SimpleDateFormat dateFmt = new SimpleDateFormat("yyyy-MM-dd-HHmmss");
        String title = "ShinyNetworkReliabilityTest_" + dateFmt.format(now) + "_" + dataSize;
        setTitle(title);
        JFrame frame = NavCompLocator.getInstance().getAppUtils().getAppFrame();
        setLocationRelativeTo(frame);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setModal(false);

        shinyNetworkInfoTableModel = new ShinyNetworkInfoTableModel();
        JTable table = new JTable(shinyNetworkInfoTableModel);
        JScrollPane sp = new JScrollPane(table);
        add(sp);

        try {
            File dataDir = NavCompLocator.getInstance().getAppUtils().getDocumentsDirectory();
            File resultsFile = new File(dataDir, title + ".csv");
            // createNewFile leaves an existing file alone and the stream opens in append mode, so
            // a same-named file keeps its rows and receives another header row.
            resultsFile.createNewFile();
            FileOutputStream resultsOut = new FileOutputStream(resultsFile, true);
            resultsCsvWriter = new CsvPrintWriter(resultsOut, true);
            resultsCsvWriter.printCell(COLUMNS[0]);
            resultsCsvWriter.printCell(COLUMNS[1]);
            resultsCsvWriter.printCell(COLUMNS[2]);
            resultsCsvWriter.printCell(COLUMNS[3]);
            resultsCsvWriter.printCell(COLUMNS[4]);
            resultsCsvWriter.printCell(COLUMNS[5]);
            resultsCsvWriter.printCell(COLUMNS[6]);
            resultsCsvWriter.printCell(COLUMNS[7]);
            resultsCsvWriter.printRow();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Registered only after the model and writer are set up, because the listener's callbacks
        // use both.
        ShinyCommProxy.setShinyCommproxyEventListener(new MyIShinyCommproxyEventLister());
    }

    /**
     * Closes only the CSV writer; the dialog stays open and the listener stays registered, so
     * completed measurements still reach the table.
     */
    public void done(){
        if (null != resultsCsvWriter) {
            resultsCsvWriter.close();
        }
    }

    // Add a blank row in between the files
    public void addEmptyRow() {
        // A holder with no file name renders as a blank row because getValueAt returns null for
        // every column when getFileName is null; the CSV gets an empty row.
        shinyNetworkInfoTableModel.addShinyNetworkIterationInfoHolder(new ShinyNetworkIterationInfoHolder());

        if (null != resultsCsvWriter) {
            resultsCsvWriter.printRow();
        }
    }

    @Override
    public void dispose() {
        // Unregistering before closing means later events no longer reach this dialog's model or
        // writer.
        ShinyCommProxy.setShinyCommproxyEventListener(null);
        if (null != resultsCsvWriter) {
            resultsCsvWriter.close();
        }
        super.dispose();
    }

    class ShinyNetworkInfoTableModel extends AbstractTableModel {
        private static final long serialVersionUID = 1L;
        /**
         * Appended to from listener callbacks and read by the JTable through getRowCount and
         * getValueAt.
         */
        private final List<ShinyNetworkIterationInfoHolder> info = new LinkedList<ShinyNetworkIterationInfoHolder>();

        public ShinyNetworkInfoTableModel() {
            super();
        }

        /**
         * Appends under the model's lock, then fires the change on the event dispatch thread,
         * running it directly when already there and otherwise queuing it with invokeLater.
         */
        public synchronized void addShinyNetworkIterationInfoHolder(ShinyNetworkIterationInfoHolder shinyNetworkIterationInfoHolder) {
            info.add(shinyNetworkIterationInfoHolder);

            Runnable runnable = new Runnable() {
                public void run() {
                    fireTableDataChanged();
                }
            };
            if (SwingUtilities.isEventDispatchThread()) {
                runnable.run();
            } else {
                SwingUtilities.invokeLater(runnable);
            }
        }

        @Override
        public String getColumnName(int column) {
            return COLUMNS[column];
        }

        public int getRowCount() {
            return info.size();
        }

        public int getColumnCount() {
            return COLUMNS.length;
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            Object result = null;

            ShinyNetworkIterationInfoHolder shinyNetworkIterationInfoHolder = info.get(rowIndex);
            // Separator rows from addEmptyRow have no file name, so every cell in them stays null.
            if (null != shinyNetworkIterationInfoHolder && null != shinyNetworkIterationInfoHolder.getFileName()) {
                switch (columnIndex) {
                    case 0 :
                        result = shinyNetworkIterationInfoHolder.getFileName();
                        break;
                    case 1 :
                        result = shinyNetworkIterationInfoHolder.getUsername();
                        break;
                    case 2 :
                        result = shinyNetworkIterationInfoHolder.getNodeID();
                        break;
                    case 3 :
                        result = shinyNetworkIterationInfoHolder.getSendTime();
                        break;
                    case 4 :
                        result = shinyNetworkIterationInfoHolder.getCollectTime();
                        break;
                    case 5 :
                        result = shinyNetworkIterationInfoHolder.getDeleteTime();
                        break;
                    case 6 :
                        result = shinyNetworkIterationInfoHolder.getCollectFailedTime();
                        break;
                    case 7 :
                        result = shinyNetworkIterationInfoHolder.getScreenTime();
                        break;
                }
            }

            return result;
        }
    }

    private class MyIShinyCommproxyEventLister implements IShinyCommproxyEventLister {
        MyIShinyCommproxyEventLister() {
        }

        /**
         * Keyed by getIdentifier, which is the node ID's string, so every file for one node shares
         * a holder. Access is guarded by synchronizing on this map.
         */
        Map<String, ShinyNetworkIterationInfoHolder> id2InfoHolder = new HashMap<String, ShinyNetworkIterationInfoHolder>();

        public void sendingFile(String path, INodeID nodeID) {
            ShinyNetworkIterationInfoHolder shinyNetworkIterationInfoHolder = getShinyNetworkIterationInfoHolder(path, nodeID);
            String name = path;
            // The substring keeps the slash, so /docs/a.tns gives /a.tns. A path with no slash is
            // used whole.
            int index = path.lastIndexOf("/");
            if (-1 != index) {
                name = path.substring(index);
            }
            shinyNetworkIterationInfoHolder.setNodeID(nodeID);
            shinyNetworkIterationInfoHolder.setFileName(name);
            // The user name stays null when no user session matches the node.
            UserSession userSession = ClassSession.getCurrent().findUserSessionByDeviceID(nodeID);
            if (null != userSession ) {
                shinyNetworkIterationInfoHolder.setUsername(userSession.getUserName());
            }
            // Stores a start timestamp that fileSent overwrites with the elapsed time; a start of
            // 1000 and an end of 1350 give 350 ms.
            shinyNetworkIterationInfoHolder.setSendTime(System.currentTimeMillis());
        }

        public void fileSent(String path, INodeID nodeID) {
            ShinyNetworkIterationInfoHolder shinyNetworkIterationInfoHolder = getShinyNetworkIterationInfoHolder(path, nodeID);
            shinyNetworkIterationInfoHolder.setSendTime(System.currentTimeMillis() - shinyNetworkIterationInfoHolder.getSendTime());
        }

        public void collectingFile(String path, INodeID nodeID) {
            ShinyNetworkIterationInfoHolder shinyNetworkIterationInfoHolder = getShinyNetworkIterationInfoHolder(path, nodeID);
            // A zero collectTime marks the holder's first collection, so its start goes there. Any
            // later collection starts the collectFailedTime measurement instead; a first call at
            // 2000 sets collectTime to 2000, and a second at 5000 sets collectFailedTime to 5000.
            if (shinyNetworkIterationInfoHolder.getCollectTime() == 0) {
                shinyNetworkIterationInfoHolder.setCollectTime(System.currentTimeMillis());
            }
            else {
                shinyNetworkIterationInfoHolder.setCollectFailedTime(System.currentTimeMillis());
            }
        }

        public void fileCollected(String path, INodeID nodeID) {
            ShinyNetworkIterationInfoHolder shinyNetworkIterationInfoHolder = getShinyNetworkIterationInfoHolder(path, nodeID);
            // A collectFailedTime of zero means this ends the first collection: 2400 - 2000 stores
            // 400 ms, and nothing is published yet.
            if (shinyNetworkIterationInfoHolder.getCollectFailedTime() == 0) {
                shinyNetworkIterationInfoHolder.setCollectTime(System.currentTimeMillis() - shinyNetworkIterationInfoHolder.getCollectTime());
            }
            else {
                // Ends the second collection, e.g. 5300 - 5000 = 300 ms. Only this branch adds a
                // row to the table and the CSV.
                shinyNetworkIterationInfoHolder.setCollectFailedTime(System.currentTimeMillis() - shinyNetworkIterationInfoHolder.getCollectFailedTime());
                // Add to the table model
                ShinyNetworkIterationInfoHolder shinyNetworkIterationInfoHolder2Add = shinyNetworkIterationInfoHolder;
                shinyNetworkInfoTableModel.addShinyNetworkIterationInfoHolder(shinyNetworkIterationInfoHolder2Add);

                // Remove from the map
                synchronized (id2InfoHolder) {
                    // After removal the node's next event creates a fresh holder whose zero fields
                    // restart the cycle, and the published holder is no longer updated.
                    id2InfoHolder.remove(getIdentifier(path, nodeID));
                }
                if (null != resultsCsvWriter) {
                    resultsCsvWriter.printCell(shinyNetworkIterationInfoHolder.getFileName());
                    resultsCsvWriter.printCell(shinyNetworkIterationInfoHolder.getUsername());
                    resultsCsvWriter.printCell(shinyNetworkIterationInfoHolder.getNodeID());
                    resultsCsvWriter.printCell(shinyNetworkIterationInfoHolder.getSendTime());
                    resultsCsvWriter.printCell(shinyNetworkIterationInfoHolder.getCollectTime());
                    resultsCsvWriter.printCell(shinyNetworkIterationInfoHolder.getDeleteTime());
                    resultsCsvWriter.printCell(shinyNetworkIterationInfoHolder.getCollectFailedTime());
                    resultsCsvWriter.printCell(shinyNetworkIterationInfoHolder.getScreenTime());
                    resultsCsvWriter.printRow();
                }
            }
        }

        public void deletingFile(String path, INodeID nodeID) {
            ShinyNetworkIterationInfoHolder shinyNetworkIterationInfoHolder = getShinyNetworkIterationInfoHolder(path, nodeID);
            // Start timestamp, turned into elapsed milliseconds by fileDeleted.
            shinyNetworkIterationInfoHolder.setDeleteTime(System.currentTimeMillis());

        }

        public void fileDeleted(String path, INodeID nodeID) {
            ShinyNetworkIterationInfoHolder shinyNetworkIterationInfoHolder = getShinyNetworkIterationInfoHolder(path, nodeID);
            shinyNetworkIterationInfoHolder.setDeleteTime(System.currentTimeMillis() - shinyNetworkIterationInfoHolder.getDeleteTime());
        }

        private String getIdentifier(String path, INodeID nodeID) {
            // path is ignored, so holders are per node rather than per file.
            return nodeID.toString();
        }

        /**
         * Get-or-create under the map lock, so concurrent callbacks for one node cannot create
         * separate holders.
         */
        private ShinyNetworkIterationInfoHolder getShinyNetworkIterationInfoHolder(String path, INodeID nodeID) {
            ShinyNetworkIterationInfoHolder shinyNetworkIterationInfoHolder = null;
            synchronized (id2InfoHolder) {
                String identifier = getIdentifier(path, nodeID);
                shinyNetworkIterationInfoHolder = id2InfoHolder.get(identifier);
                if (null == shinyNetworkIterationInfoHolder) {
                    shinyNetworkIterationInfoHolder = new ShinyNetworkIterationInfoHolder();
                    id2InfoHolder.put(identifier, shinyNetworkIterationInfoHolder);
                }
            }

            return shinyNetworkIterationInfoHolder;
        }
    }
}
