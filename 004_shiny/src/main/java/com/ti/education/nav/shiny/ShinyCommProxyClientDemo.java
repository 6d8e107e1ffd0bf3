/*
 * Runs a small Swing client that starts ShinyCommProxy in client mode, lists the class sessions it
 * discovers and lets the user log in to one of them. The constructor initialises the proxy,
 * registers a session listener, then builds the main frame and the login dialog on the Swing event
 * thread. Discovery callbacks reach CommClassSessionListener, which hands them to runners that add
 * or remove DiscoveredClass entries in one shared combo-box model shown by the login dialog. A
 * successful login stores the chosen node in navNode, readable through getNavNode.
 */
package com.ti.education.nav.shiny;

import com.ti.et.education.commproxy.ICommClassSessionListener;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.exceptions.NodeCommException;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.MutableComboBoxModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public final class ShinyCommProxyClientDemo {

    private final ShinyCommProxy comm;
    private JFrame mainFrame;
    /**
     * Shared by the discovery runners and the login dialog's combo box; it is only changed inside
     * runSwing, so every model edit happens on the event thread.
     */
    private MutableComboBoxModel hostComboBoxModel = new DefaultComboBoxModel();
    /**
     * Stays null until a login succeeds, so getNavNode returns null before then.
     */
    private INodeID navNode;


    public ShinyCommProxyClientDemo() throws InterruptedException,
                                             InvocationTargetException {

        // A ShinyCommProxyInitException is printed and not rethrown, so the constructor carries on
        // to getInstance either way.
        try {
            ShinyCommProxy.init(ShinyCommProxy.CLIENT_MODE, "ClientDemo", "ti-navigator", 0, 0, true, 1000, 1000, true, "", true, false,null);
        }
        catch (ShinyCommProxyInitException e) {
            e.printStackTrace();
        }
        comm = ShinyCommProxy.getInstance();

        // The listener is registered before the GUI exists; its runners only touch
        // hostComboBoxModel, which is created at field initialisation, so a session found this
        // early is still recorded.
        comm.addClassSessionListener(new CommClassSessionListener());

        initGui();
    }

    public INodeID getNavNode() {
        return navNode;
    }

    /**
     * Runs the task directly when already on the event dispatch thread, because invokeAndWait
     * throws an Error when called from that thread; otherwise it blocks until the event thread has
     * run the task, and a failure inside the task comes back as InvocationTargetException.
     */
    private void runSwing(Runnable runner) throws InterruptedException,
                                                  InvocationTargetException {
        if (SwingUtilities.isEventDispatchThread()) {
            runner.run();
        }
        else {
            SwingUtilities.invokeAndWait(runner);
        }
    }

    private void initGui() throws InterruptedException,
                                  InvocationTargetException {
        // Order matters: the frame runner assigns mainFrame, which the login dialog runner then
        // takes as its owner, and invokeAndWait makes that assignment visible before the second
        // call.
        runSwing(new MainFrameRunner());
        runSwing(new LoginDialogRunner(mainFrame));
    }


    private class ClientWindowListener extends WindowAdapter {

        @Override
        public void windowClosed(WindowEvent e) {
            System.exit(0);
        }
    }

    private class LoginButtonAction extends AbstractAction {

        private static final long serialVersionUID = 1L;
        private final Component parent;
        private final JComboBox hostField;
        private final JTextField usernameField;
        private final JPasswordField passwordField;

        public LoginButtonAction(Component parent, JComboBox hostField, JTextField usernameField, JPasswordField passwordField) {
            this.parent = parent;
            this.hostField = hostField;
            this.usernameField = usernameField;
            this.passwordField = passwordField;
            putValue(Action.NAME, "Login");
        }
        public void actionPerformed(ActionEvent e) {
            // Null when no class has been discovered yet, in which case the click does nothing.
            DiscoveredClass hostSelection = (DiscoveredClass)hostField.getSelectedItem();
            if (hostSelection != null) {
                INodeID nodeID = hostSelection.nodeID;
                String username = usernameField.getText();
                // getPassword returns a char array, turned into a String here because login takes
                // a String.
                String password = new String(passwordField.getPassword());

                boolean loggedIn = false;
                try {
                    // Login counts as successful only when the returned value is positive; zero, a
                    // negative value or a thrown comm exception all leave loggedIn false and show
                    // the failure message.
                    loggedIn = comm.login(nodeID, username, password) > 0;
                }
                catch (NodeNotResponsiveException e1) {
                    e1.printStackTrace();
                }
                catch (NodeCommException e1) {
                    e1.printStackTrace();
                }

                if (loggedIn) {
                    JOptionPane.showMessageDialog(parent, "You are now logged in as " + username,
                            "Login Result", JOptionPane.INFORMATION_MESSAGE);
                    // On success the dialog is hidden, not disposed, and the chosen node is kept
                    // in navNode.
                    parent.setVisible(false);

                    navNode = nodeID;
                }
                else {
                    JOptionPane.showMessageDialog(parent, "Login failed",
                            "Login Result", JOptionPane.INFORMATION_MESSAGE);
                }
            }
        }
    }

    private class CommClassSessionListener implements ICommClassSessionListener {

        /**
         * Callbacks may arrive on any thread, so the update goes through runSwing; an interruption
         * or runner failure is only printed.
         */
        public void classSessionFound(String className, String classDisplayName, INodeID node) {
            try {
                runSwing(new AddClassSessionRunner(classDisplayName, node));
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
            catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        public void classSessionLost(String className, String classDisplayName, INodeID node) {
            try {
                runSwing(new RemoveClassSessionRunner(classDisplayName, node));
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
            catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    private class AddClassSessionRunner implements Runnable {

        private final String name;
        private final INodeID nodeID;

        private AddClassSessionRunner(String name, INodeID nodeID) {
            this.name = name;
            this.nodeID = nodeID;
        }

        public void run() {
            // An entry counts as a duplicate only when both node id and display name match.
            // Example: nodes A and B both announcing "Math" give two entries, while A announcing
            // "Math" a second time adds nothing.
            boolean foundExisting = false;
            for (int i=0;i<hostComboBoxModel.getSize();i++) {
                DiscoveredClass iClass = (DiscoveredClass)hostComboBoxModel.getElementAt(i);
                if (iClass.nodeID.equals(nodeID) && iClass.className.equals(name)) {
                    foundExisting = true;
                    break;
                }
            }
            if (!foundExisting) {
                hostComboBoxModel.addElement(new DiscoveredClass(nodeID, name));
            }
        }
    }

    private class RemoveClassSessionRunner implements Runnable {

        private final String name;
        private final INodeID nodeID;

        private RemoveClassSessionRunner(String name, INodeID nodeID) {
            this.name = name;
            this.nodeID = nodeID;
        }

        public void run() {
            // Removes only the first entry matching both node id and display name; breaking right
            // away also avoids reading indexes shifted by the removal.
            for (int i=0;i<hostComboBoxModel.getSize();i++) {
                DiscoveredClass iClass = (DiscoveredClass)hostComboBoxModel.getElementAt(i);
                if (iClass.nodeID.equals(nodeID) && iClass.className.equals(name)) {
                    hostComboBoxModel.removeElement(iClass);
                    break;
                }
            }
        }
    }

    private class MainFrameRunner implements Runnable {

        public void run() {
            mainFrame = new JFrame("ShinyClientDemo");
            mainFrame.setSize(400, 400);
            mainFrame.setLocationRelativeTo(null);
            mainFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            mainFrame.addWindowListener(new ClientWindowListener());
            mainFrame.setVisible(true);
        }
    }

    private class LoginDialogRunner implements Runnable {

        /**
         * Pixel sizes for the login layout; LOGIN_BUTTON_MIN_SIZE is used for both width and
         * height.
         */
        private static final int LOGIN_BUTTON_MIN_SIZE = 20;
        private static final int HOST_WIDTH = 250;
        private static final int USERNAME_WIDTH = 150;
        private static final int ROOT_PANE_GAP = 5;

        private final JFrame parentFrame;

        public LoginDialogRunner(JFrame frame) {
            this.parentFrame = frame;
        }

        public void run() {
            // create
            JDialog loginDialog = new JDialog(parentFrame, "TI-Navigator Login");
            JComponent rootPane = (JComponent)loginDialog.getContentPane();
            rootPane.setBorder(new EmptyBorder(ROOT_PANE_GAP, ROOT_PANE_GAP, ROOT_PANE_GAP, ROOT_PANE_GAP));
            rootPane.setLayout(new BorderLayout(ROOT_PANE_GAP, ROOT_PANE_GAP));

            // left
            JPanel left = new JPanel(new GridLayout(3, 1, 0, ROOT_PANE_GAP));
            // right
            JPanel right = new JPanel(new GridLayout(3, 1, 0, ROOT_PANE_GAP));
            // assemble
            rootPane.add(left, BorderLayout.WEST);
            // Both columns are three-row grids, so each label on the left lines up with its field
            // on the right row by row; items must be added to the two panels in the same order.
            rootPane.add(right, BorderLayout.CENTER);

            // host
            JComboBox hostComboBox = new JComboBox(hostComboBoxModel);
            // Only the width is overridden; the preferred height chosen by the look and feel is
            // kept.
            Dimension hostComboBoxDimension = hostComboBox.getPreferredSize();
            hostComboBoxDimension.width = HOST_WIDTH;
            hostComboBox.setPreferredSize(hostComboBoxDimension);
            JLabel hostLabel = new JLabel("Host:");
            hostLabel.setHorizontalAlignment(SwingConstants.TRAILING);
            left.add(hostLabel);
            right.add(hostComboBox);

            // username
            JTextField usernameField = new JTextField();
            JLabel usernameLabel = new JLabel("Username:");
            usernameLabel.setHorizontalAlignment(SwingConstants.TRAILING);
            Dimension usernameDimension = usernameField.getPreferredSize();
            usernameDimension.width = USERNAME_WIDTH;
            usernameField.setPreferredSize(usernameDimension);
            left.add(usernameLabel);
            right.add(usernameField);

            // password
            JPasswordField passwordField = new JPasswordField();
            // A copy of the username dimension is passed, so the two fields get the same size
            // without sharing one Dimension object.
            passwordField.setPreferredSize(new Dimension(usernameDimension));
            JLabel passwordLabel = new JLabel("Password:");
            passwordLabel.setHorizontalAlignment(SwingConstants.TRAILING);
            left.add(passwordLabel);
            right.add(passwordField);

            // login
            JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
            JButton loginButton = new JButton();
            // The action gets the dialog as parent, so its message boxes centre on the dialog and
            // a successful login hides that dialog.
            loginButton.setAction(new LoginButtonAction(loginDialog, hostComboBox, usernameField, passwordField));
            loginButton.setMinimumSize(new Dimension(LOGIN_BUTTON_MIN_SIZE, LOGIN_BUTTON_MIN_SIZE));
            buttonPanel.add(loginButton);
            rootPane.add(buttonPanel, BorderLayout.SOUTH);

            // show
            loginDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            loginDialog.pack();
            loginDialog.setLocationRelativeTo(parentFrame);
            loginDialog.setVisible(true);
        }
    }

    private class DiscoveredClass {

        private final INodeID nodeID;
        private final String className;

        private DiscoveredClass(INodeID nodeID, String className) {
            this.nodeID = nodeID;
            this.className = className;
        }

        @Override
        public String toString() {
            // The combo box shows entries through toString, so the list displays the class display
            // name.
            return className;
        }
    }

    /**
     * All setup runs in the constructor; the dialog is not modal, so main returns once it is shown
     * and the Swing thread keeps the program alive.
     */
    public static void main(String[] args) throws Exception {
        new ShinyCommProxyClientDemo();
    }
}
