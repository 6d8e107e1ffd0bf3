/*
 * Runs a Swing dialog through which a host starts and stops a class session and keeps a roster of
 * student names and passwords. START takes the comm proxy from the Network singleton, registers
 * the two listeners and hands an Authenticator to the session. The Authenticator checks device
 * logins against the roster and records which node belongs to which student. Response events from
 * logged-in nodes are passed to ActivityDocumentModel on background threads, and unprompted file
 * sends are copied under the application documents folder. Each roster entry lives both in
 * usersMap and as a display string in listModel, and login and logout find rows by rebuilding that
 * exact string.
 */
package com.ti.et.phoenix.network.testapp;

import com.ti.et.assessment.Participant;
import com.ti.et.education.commproxy.IAuthenticator;
import com.ti.et.education.commproxy.ICommProxy;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.INodeRequestListener;
import com.ti.et.education.commproxy.IResponseChangeListener;
import com.ti.et.education.commproxy.events.NodeRequestEvent;
import com.ti.et.education.commproxy.events.UnpromptedSendEvent;
import com.ti.et.phoenix.network.Network;
import com.ti.et.phoenix.network.ShinyCommproxyAvailabilityListener;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.reviewws.ActivityDocumentModel;
import com.ti.et.reviewws.ReviewWSAPI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class HostTestAppGui {

    /**
     * Assigned only by the START action; STOP uses it, and STOP stays disabled until START has
     * run.
     */
    private ICommProxy comm;
    private Network network;
    /**
     * Maps each logged-in device node to its roster username; the Authenticator's login, logout
     * and session checks lock on this map.
     */
    private Map<INodeID, String> users;
    private ShinyCommproxyAvailabilityListener shinyCommproxyAvailabilityListener;
    private ResponseChangeListener responseChangeListener;
    private NodeRequestListener nodeRequestListener;
    /**
     * Chunk size in bytes for copying an unprompted file into the documents folder.
     */
    private static final int BUFFER_SIZE = 16384;
    private JList list;
    private DefaultListModel listModel;
    /**
     * Roster from username to password; keys are unique because ADD refuses a name already
     * present, and the TreeMap logs them in sorted order.
     */
    private Map<String, String> usersMap;
    /**
     * Holds the class field's text as last read by START or STOP, and is used only in log lines.
     */
    private String hostClassText;
    /**
     * The file picked by BROWSE; SEND queues it only when it is non-null and exists on disk.
     */
    private File sendedFile = new File("");
    private JFileChooser fc = new JFileChooser();
    /**
     * Files queued by SEND; COLLECT only logs this list.
     */
    private List<File> collectList;
    private static final Logger LOGGER = Logger.getLogger(HostTestAppGui.class.getSimpleName());
    
    private JDialog dialog;
    private JTextField hostClass;
    private JTextField userField;
    private JTextField passwordField;
    private JButton startButton;
    private JButton stopButton;
    private JButton addButton;
    private JButton removeButton;
    private JButton sendButton;
    private JButton collectButton;
    private JLabel sendLabel;
    private JButton browseButton;
    private JTextArea textArea;
    private JScrollPane listScrollPane;
    
    /**
     * The list, model and scroll pane must exist before the dialog is built, because the dialog's
     * constructor places listScrollPane into its roster panel. The listeners are created here but
     * are registered only when START runs.
     */
    public HostTestAppGui(JFrame parentFrame) {
        this.usersMap = new TreeMap<String, String>();
        this.listModel = new DefaultListModel();
        this.list = new JList(listModel);
        this.list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // While the model is empty no row can be selected, so the first ADD inserts at index 0.
        this.list.setSelectedIndex(0);
        this.list.setVisibleRowCount(5);
        this.listScrollPane = new JScrollPane(list);
        this.collectList = new LinkedList<File>(); 
        dialog = new HostTestAppDialog(parentFrame);
        users = new HashMap<INodeID, String>();
        shinyCommproxyAvailabilityListener = new ShinyCommproxyAvailabilityListener();
        responseChangeListener = new ResponseChangeListener();
        nodeRequestListener = new NodeRequestListener();
    }
    
    /**
     * Builds the whole window. It assigns the outer class's text fields, buttons and log area so
     * the action classes and the Authenticator can reach them. It wires each button to its action.
     */
    private class HostTestAppDialog extends JDialog {
        private static final long serialVersionUID = 1L;
        
        private HostTestAppDialog(JFrame parentFrame) {
            super(parentFrame, "Host Test App");
            
            JComponent rootPane = (JComponent) getContentPane();
            
            // Two rows with the column count worked out from the component count, so the four
            // titled panels added below form a two by two grid.
            JPanel up =	new JPanel(new GridLayout(2, 0,0,5));
            JPanel down =	new JPanel(new GridLayout(1, 0,0,5));
            rootPane.setBorder(new EmptyBorder(5,5,5,5));
            rootPane.setLayout(new BorderLayout(5,5));
            rootPane.add(up,BorderLayout.NORTH);
            rootPane.add(down,BorderLayout.CENTER);
            
            // Class - panel
            JPanel hostPanel = new JPanel(new GridLayout(2, 2,0,5));
            hostPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
                    .createTitledBorder("Class"), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
            
            // Class - Botones
            JPanel hostButtonPanel = new JPanel(new GridLayout(0,2,0,5));
            hostClass = new JTextField();
            Dimension hostClassDimension = null;
            hostClassDimension = hostClass.getPreferredSize();
            // Widens only the preferred width of the class name field; pack() at the end sizes the
            // window from this value.
            hostClassDimension.width = 300;
            hostClass.setPreferredSize(hostClassDimension);
            startButton = new JButton();
            stopButton = new JButton();
            startButton.setAction(new startAction());
            stopButton.setAction(new stopAction());
            // Stop has nothing to end until START has created a session.
            stopButton.setEnabled(false);
            hostButtonPanel.add(startButton);
            hostButtonPanel.add(stopButton);
            hostPanel.add(hostClass, BorderLayout.CENTER);
            hostPanel.add(hostButtonPanel, BorderLayout.EAST);
            up.add(hostPanel);
            
            // Class - Usuarios
            JPanel usersPanel =	new JPanel(new BorderLayout());
            usersPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
                    .createTitledBorder("Class Roster"), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
            
            // Operaciones con los usuarios
            JPanel usersButtonPanel = new JPanel(new GridLayout(3,0,0,5));
            addButton =	new JButton();
            removeButton = new JButton();
            addButton.setAction(new addAction());
            removeButton.setAction(new removeAction());
            // Removing needs a selected row, so the button stays off until ADD inserts one.
            removeButton.setEnabled(false);
            usersButtonPanel.add(addButton);
            usersButtonPanel.add(removeButton);
            usersPanel.add(listScrollPane, BorderLayout.CENTER);
            usersPanel.add(usersButtonPanel, BorderLayout.EAST);
            up.add(usersPanel);
            
//          Class Files
            JPanel attachUpPanel = new JPanel(new GridLayout(3,0,0,5));
            attachUpPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
                    .createTitledBorder("Class Files"), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
            JPanel attachDownPanel =	new JPanel(new GridLayout(0,2,0,5));
            sendLabel = new JLabel("Path: Empty");
            sendButton = new JButton();
            sendButton.setAction(new sendAction());
            browseButton = new JButton();
            browseButton.setAction(new browseAction());
            collectButton = new JButton();
            collectButton.setAction(new collectAction());
            attachUpPanel.add(sendLabel);
            attachUpPanel.add(browseButton);
            attachDownPanel.add(sendButton);
            attachDownPanel.add(collectButton);
            attachDownPanel.add(collectButton);
            attachUpPanel.add(attachDownPanel);
            up.add(attachUpPanel);
            
//          Add Student
            JPanel addPanel = new JPanel(new GridLayout(2,0,0,5));
            addPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
                    .createTitledBorder("Add a Student"), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
            userField = new JTextField();
            JLabel userLabel = new JLabel("UserName: ");
            passwordField = new JTextField();
            JLabel passwordLabel = new JLabel("Password: ");
            userLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            passwordLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            addPanel.add(userLabel);
            addPanel.add(userField);
            addPanel.add(passwordLabel);
            addPanel.add(passwordField);
            up.add(addPanel);
            
//          LOG
//          LOG - Panel
            down.setBorder(BorderFactory.createCompoundBorder(BorderFactory
                    .createTitledBorder("***LOG AREA***"), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
            textArea = new JTextArea();
            JScrollPane textLogScrollPane = new JScrollPane(textArea);
            down.add(textLogScrollPane);

            
            // Closing disposes the window; the session and listeners are left as they are.
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);

            // Packing runs after every panel has been added so the window fits all of them.
            this.pack();
            setLocationRelativeTo(parentFrame);
        }
    }
    
    public void showHostTestAppDialog() {
        dialog.setVisible(true);
    }
    
    /**
     * Locks the class name field and switches the buttons before starting the session. The
     * Authenticator reads both of them: getName reads the field, which keeps the name fixed for
     * the session, and isSessionActive reads the START button's enabled state.
     */
    private class startAction extends AbstractAction {
        private static final long serialVersionUID = 1L;
        
        public startAction() {
            this.putValue(AbstractAction.NAME, "START");
        }
        
        public void actionPerformed(ActionEvent e) {
            hostClassText = hostClass.getText();
            LOGGER.info("actionPerformed==> START " + hostClassText);
            stopButton.setEnabled(true);
            startButton.setEnabled(false);
            hostClass.setEnabled(false);
            
            // A fresh availability listener registration is made on each START against the same
            // Network singleton.
            network = Network.getInstance();
            network.addNspireNetworkInterfaceAvailabilityListener(shinyCommproxyAvailabilityListener);
            comm = Network.getInstance().getCommProxy();
            comm.addReponseChangeListener(responseChangeListener);
            comm.addNodeRequestListener(nodeRequestListener);
            // Listeners are added before the session starts, so events from the first devices to
            // join reach them.
            comm.startClassSession(new Authenticator());
        }
    }
    
    /**
     * Reverses START: it unlocks the class field, detaches both listeners and then ends the
     * session. Afterwards isSessionActive reports false because START is enabled again.
     */
    private class stopAction extends AbstractAction {
        private static final long serialVersionUID = 1L;
        
        public stopAction() {
            this.putValue(AbstractAction.NAME, "STOP");
        }
        
        public void actionPerformed(ActionEvent e) {
            hostClassText = hostClass.getText();
            LOGGER.info("actionPerformed==> STOP " + hostClassText);
            stopButton.setEnabled(false);
            startButton.setEnabled(true);
            hostClass.setEnabled(true);
            comm.removeReponseChangeListener(responseChangeListener);
            comm.removeNodeRequestListener(nodeRequestListener);
            comm.endClassSession();
        }
    }
    
    /**
     * Adds a student after the selected row. An empty name, or one already in usersMap, only
     * clears the fields and logs nothing.
     */
    private class addAction extends AbstractAction {
        private static final long serialVersionUID = 1L;
        
        public addAction() {
            this.putValue(AbstractAction.NAME, "ADD");
        }
        
        public void actionPerformed(ActionEvent e) {
            String userName = userField.getText();
            // An empty password defaults to the username. For example, user "ana" with no password
            // is stored as ana -> ana and shown as "-ana [ana]".
            if (passwordField.getText().equals("")) {
                passwordField.setText(userName);
            }
            String password = passwordField.getText();
            
            try {
                if (userName.equals("") || usersMap.containsKey(userName)) {
                    userField.setText("");
                    passwordField.setText("");
                    
                } else {
                    textArea.append("Element Added: " + userName + "\n");
                    LOGGER.info("actionPerformed==> ADD \nElement Added: " + userName);
                    // With no selection (-1) the entry goes to the top; otherwise it goes just
                    // below the selection, so a selected row 2 puts the new row at 3.
                    int index = list.getSelectedIndex();
                    if (index == -1) {
                        index = 0;
                    } else {
                        ++index;
                    }
                    usersMap.put(userName, password);
                    // The "-name [password]" format is relied on by REMOVE to parse the name and
                    // by login and logout to find the row.
                    listModel.insertElementAt("-" + userName + " [" + password + "]", index);
                    list.setSelectedIndex(index);
                    list.ensureIndexIsVisible(index);
                    removeButton.setEnabled(true);
                    userField.setText("");
                    passwordField.setText("");
                    
                }
            } catch (NullPointerException exception) {
            }
        }
    }
    
    /**
     * Removes the selected row and its usersMap entry, then moves the selection to a nearby row.
     * It expects a selected row, which the button's enabled state follows.
     */
    private class removeAction extends AbstractAction {
        private static final long serialVersionUID = 1L;
        
        public removeAction() {
            this.putValue(AbstractAction.NAME, "REMOVE");
        }
        
        public void actionPerformed(ActionEvent e) {
            int index = list.getSelectedIndex();
            textArea.append("Element Removed: " + listModel.getElementAt(index).toString() + "\n");
            textArea.setCaretPosition(textArea.getDocument().getLength());
            LOGGER.info("actionPerformed==> REMOVE \nElement Removed: " + 
                    listModel.getElementAt(index).toString().substring(listModel.getElementAt(index).toString().indexOf("-") + 1, listModel.getElementAt(index).toString().indexOf("[") - 1));
            // The name is the text between the first "-" and one character before the first "[".
            // For "-ana [ana]" that is substring(1, 4), giving "ana". For the bold form
            // "<html><i><b>-ana [ana]</b></i></html>" it is substring(13, 16), also "ana".
            usersMap.remove(listModel.getElementAt(index).toString().substring(listModel.getElementAt(index).toString().indexOf("-") + 1, listModel.getElementAt(index).toString().indexOf("[") - 1));
            listModel.remove(index);

            int size = listModel.getSize();

            if (size == 0) {
                removeButton.setEnabled(false);

            } else {
                // When the removed row was the last one, the selection moves up to the new last
                // row. For example, removing index 2 from three rows leaves two rows, so index 1
                // is selected.
                if (index == listModel.getSize()) {
                    --index;
                }

                list.setSelectedIndex(index);
                list.ensureIndexIsVisible(index);
            }
            LOGGER.info("actionPerformed==> REMOVE " + "\nElement: " + usersMap.toString());
        }
    }
    
    /**
     * Queues the browsed file for COLLECT; a null or missing file is only logged.
     */
    private class sendAction extends AbstractAction {
        private static final long serialVersionUID = 1L;
        
        public sendAction() {
            this.putValue(AbstractAction.NAME, "SEND");
        }
        
        public void actionPerformed(ActionEvent e) {
            LOGGER.info("actionPerformed==> SEND");
            if (sendedFile != null && sendedFile.exists()) {
                LOGGER.info("File sended");
                collectList.add(sendedFile);
            } else {
                LOGGER.info("File not sended because it's invalid");
            }
        }
    }
    
    private class collectAction extends AbstractAction {
        private static final long serialVersionUID = 1L;
        
        public collectAction() {
            this.putValue(AbstractAction.NAME, "COLLECT");
        }
        
        public void actionPerformed(ActionEvent e) {
            LOGGER.info("actionPerformed==> COLLECT" + "\t");
            LOGGER.info("Files collected" + collectList.toString());
        }
    }
    
    /**
     * Opens a chooser and stores its selection. If the chooser returns null, sendedFile is set to
     * null before toString throws. The catch then logs and the label keeps its old text, and this
     * is why SEND checks for null.
     */
    private class browseAction extends AbstractAction {
        private static final long serialVersionUID = 1L;
        
        public browseAction() {
            this.putValue(AbstractAction.NAME, "BROWSE");
        }
        
        public void actionPerformed(ActionEvent e) {
            LOGGER.info("actionPerformed==> BROWSE" + "\t");
            fc.showDialog(new JFrame(), "Select");
            try {
                sendedFile = fc.getSelectedFile();
                LOGGER.info(sendedFile.toString() + "\n");
                sendLabel.setText("Path: " + sendedFile.toString());
            } catch (NullPointerException npe) {
                LOGGER.info("Se ha cancelado la seleccion");
            }
        }
    }
    
    /**
     * Forwards answer events from devices to ActivityDocumentModel under the student name mapped
     * to the node. Events from nodes with no login entry are logged and dropped.
     */
    private class ResponseChangeListener implements IResponseChangeListener {
        public void responseChanged(INodeID node, String guid, final String response) {
            final String student = users.get(node);
            if (student == null) {
                //not logged in
            	LOGGER.info("Received response from a student that is not logged in node=" 
            			+ node.getIDDisplayString() 
            			+ " response=" 
            			+ response);
                return; 
            }
            
            // The lookup and store run on a new thread for each event, so the callback returns at
            // once. The order in which two events are stored is not fixed.
            Runnable runner = new Runnable() {
                public void run() {
                	LOGGER.info("Student " 
                			+ student + " changed the answer to question '" 
                			+ guid + "' to '" 
                			+ response + "'");
                	Participant participant = ReviewWSAPI.findPersonParticipant(student);
                    if (participant != null) {
                    	// A changed answer is stored as still being worked on; responseSubmitted
                    	// stores the same call with false.
                    	boolean workingStatus = true;
                        ActivityDocumentModel.addResponse(guid, participant, response, workingStatus);
                    }
                }
            };
            new Thread(runner).start();
        }

		/**
		 * Mirrors responseChanged, but marks the answer as submitted rather than in progress; the
		 * log text is the same in both.
		 */
		public void responseSubmitted(INodeID node, String guid, final String response) {
			final String student = users.get(node);
	        if (student == null) {
	            //not logged in
	        	LOGGER.info("Received response from a student that is not logged in node=" 
	        			+ node.getIDDisplayString() 
	        			+ " response=" 
	        			+ response);
	            return; 
	        }
	        
	        Runnable runner = new Runnable() {
	            public void run() {
	            	LOGGER.info("Student " 
	            			+ student + " changed the answer to question '" 
	            			+ guid + "' to '" 
	            			+ response + "'");
	            	Participant participant = ReviewWSAPI.findPersonParticipant(student);
	                if (participant != null) {
	                	boolean workingStatus = false;
	                    ActivityDocumentModel.addResponse(guid, participant, response, workingStatus);
	                }
	            }
	        };
	        new Thread(runner).start();
		}
    }
    
    /**
     * Handles only unprompted sends from devices, and ignores every other request type. Each file
     * is copied into the application documents folder under the folder and file names the device
     * reported.
     */
    public class NodeRequestListener implements INodeRequestListener {
        public void requestFromDevice(NodeRequestEvent nodeRequestEvent) {
            if (nodeRequestEvent instanceof UnpromptedSendEvent) {
                UnpromptedSendEvent send = (UnpromptedSendEvent) nodeRequestEvent;
                File file = new File(send.getActualFilepath());
                // The stored copy keeps the device's folder layout, for example "Folder/file",
                // under the documents folder.
                String filePath = send.getOriginalFolderName() + "/" + send.getOriginalFilename();
                handleUnpromptedSend(send.getNodeID(), filePath, file);
            }
        }
        
        /**
         * Builds the destination from the documents folder and the device path, checks that it
         * stays inside that folder, creates the parent folders and then copies the temporary file
         * in chunks. An IOException only prints a stack trace.
         */
        private void handleUnpromptedSend(INodeID nodeID, String filePath, File file) {
            try {
                String docFolder = PlatformManagement.getApplicationDocumentsFolder();
                String destPath = docFolder + "/" + filePath;
                System.out.println("unprompted send of " + filePath + ".  Moving to " + destPath);

                File destFile = new File(destPath);
                // the folder and file names come from the device; keep the copy inside the documents folder
                if (!destFile.getCanonicalPath().startsWith(new File(docFolder).getCanonicalPath() + File.separator)) {
                    LOGGER.info("Rejected unprompted send outside the documents folder: " + filePath);
                    return;
                }
                // Device paths can name folders that do not exist yet; they are created before the
                // output stream opens.
                destFile.getParentFile().mkdirs();

                InputStream in = new FileInputStream(file);
                FileOutputStream out = new FileOutputStream(destFile);

                byte[] buffer = new byte[BUFFER_SIZE];
                // The copy runs while the input reports bytes as available. Each pass writes only
                // the bytesRead bytes filled by that read.
                while (in.available() > 0) {
                    int bytesRead = in.read(buffer);
                    out.write(buffer, 0, bytesRead);
                }

                in.close();
                out.close();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
    }
    
    /**
     * Session callbacks that check passwords against usersMap and keep the users map and the
     * roster display in step with logins and logouts.
     */
    private class Authenticator implements IAuthenticator {
        public String getName() {
            return hostClass.getText();
        }
        
        public boolean authenticate(String username, String password) {
            boolean result;
            // A username not in the roster fails, and the password must match exactly with the
            // same case.
            if (usersMap.containsKey(username) && usersMap.get(username).equals(password))
                result = true;
            else {
                result = false;
            }
            return result;
        }
        
        /**
         * Records the node's username and bolds that student's row. It always returns 1.
         */
        public int login(String username, INodeID nodeID) {
            synchronized (users) {
                users.put(nodeID, username);
                // indexOf is -1 when the row is already bold or the student was removed, and then
                // the display is left unchanged.
                int row = listModel.indexOf("-" + username + " [" + usersMap.get(username) + "]");
                if (row >= 0) {
                    listModel.setElementAt("<html><i><b>-" + username + " [" + usersMap.get(username) + "]</b></i></html>", 
                    		row);
                }
            }
            return 1;
        }
        
        /**
         * Drops the first node mapped to this username and turns its row back to plain text.
         */
        public void logout(String username, INodeID nodeID) {
            synchronized (users) {
                for (INodeID node : users.keySet()) {
                    String user = users.get(node);
                    if (user.equals(username)) {
                        users.remove(node);
                        int row = listModel.indexOf("<html><i><b>-" + username + " [" + usersMap.get(username) + "]</b></i></html>");
                        if (row >= 0) {
                            listModel.setElementAt("-" + username + " [" + usersMap.get(username) + "]", 
                            		row);
                        }
                        // Stopping right after the removal is needed because continuing to iterate
                        // keySet after users.remove would throw ConcurrentModificationException.
                        break;
                    }
                }
            }
        }
        
        /**
         * True only while this node's login entry names the same user; a null username gives
         * false.
         */
        public boolean validateSession(String username, int handle, INodeID nodeID) {
            synchronized (users) {
                return username != null && username.equals(users.get(nodeID));
            }
        }

        
        /**
         * Every user is treated as a student.
         */
        public boolean isTeacher(String username) {
            return false;
        }
        
        /**
         * This always reports false, whatever the node and the users map hold.
         */
        public boolean isNodeInSession(INodeID node) {
            return false;
        }
        
        /**
         * A session counts as active exactly while START is disabled, that is between START and
         * STOP.
         */
        public boolean isSessionActive() {
            return !startButton.isEnabled();
        }

		public int getSeatsAvailable() {
			
			return Integer.MAX_VALUE; //no limit
		}
    }
}
