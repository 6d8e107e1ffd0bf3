/*
 * Runs a debug login of selected students onto networked calculators. It checks for a class
 * session, lets the user pick students, adds a status row to the class queue, and collects
 * assigned device addresses that have no session yet. Both sets go to a Controller, which starts
 * one DeviceWorker thread per address. Each worker wakes its device, launches the session program,
 * takes a student from the shared pool and types that user name into both login fields as key
 * presses. A background thread polls the Controller every second until every worker has removed
 * itself, and then moves the queue row to history.
 */
package com.ti.et.app.nav.debug;

import com.ti.eps.calc.dbus.DeviceString;
import com.ti.eps.calc.ti83Plus.Ti83PlusKeyCode;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.model.device.TI83PlusKeycodes;
import com.ti.eps.nav.host.model.protocol.dbus.ExecuteProgramLink;
import com.ti.eps.nav.host.model.protocol.dbus.RequestDeviceInformation;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryModel;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.navnet.NavhostUtils;
import com.ti.eps.nav.host.navnet.NavnetAddress;
import com.ti.eps.nav.host.navnet.NavnetSocket;
import com.ti.eps.nav.host.service.MessageService;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.SessionUtils;
import com.ti.eps.nav.integration.NavCompLocator;

import java.awt.event.ActionEvent;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class AutoLoginAction extends AbstractAction
{
    private static final long serialVersionUID = 1L;
    
    public static final Logger LOGGER = Logger.getLogger(AutoLoginAction.class.getSimpleName());
    
    /**
     * Id of the queue row made by the latest run. The Controller copies it when it is built, so a
     * later run that overwrites this field does not change the row an earlier run updates.
     */
    private int queueElementId;

    public AutoLoginAction() {
        super(MessageUtils.lookupMessage("action.autoLogin.text")); //$NON-NLS-1$
    }

    /**
     * Synchronized, so runs of this action on one instance cannot interleave between setting
     * queueElementId and the Controller copying it.
     */
    public synchronized void actionPerformed(ActionEvent arg0)
    {
        // check for active class session
        ClassSession classSession = ClassSession.getCurrent();
        if (classSession == null) {
            JFrame frame = NavCompLocator.getInstance().getAppUtils().getAppFrame();
            String message = MessageUtils.lookupMessage("error.noClassSession"); //$NON-NLS-1$
            String title = MessageUtils.lookupMessage("action.autoLogin.noSession.title"); //$NON-NLS-1$
            JOptionPane.showMessageDialog(frame, message, title, JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        // gather the students
        Person[] students = selectStudents(classSession);
        // The set removes duplicates and is trimmed of logged-in users below to become the work
        // pool. The list keeps every selected name, in order, as the recipients of the queue row.
        Set<String> studentSet = getUsernameSet(students);
        List<String> studentList = getUsernameList(students);
        if (studentSet.isEmpty()) {
            LOGGER.log(Level.INFO, "No students selected -- exiting autologin"); //$NON-NLS-1$
            return;
        }
        // Example: selected {amy, ben} with ben already in session leaves the pool {amy}, while
        // studentList stays [amy, ben].
        studentSet.removeAll(SessionUtils.getSessionUserNames());
        if (studentSet.isEmpty()) {
            LOGGER.log(Level.INFO, "All selected students are already logged in -- exiting autologin"); //$NON-NLS-1$
            return;
        }
        
        // add a queue element to show the status of logins
        String queueTitle = MessageUtils.lookupMessage("action.autoLogin.text");
        // The row is added before the device checks below, so it stays in the queue even when one
        // of those checks exits.
        ClassQueueHistoryElement cqhe = new ClassQueueHistoryElement(
                14,
                queueTitle,
                null, studentList, 1,
                NavCompLocator.getInstance().getNavDataStoreService()   );
        ClassQueueHistoryModel qModel = NavCompLocator.getInstance().getHostModelManager().getClassQueueHistoryModel();
        qModel.addRow(cqhe);
        // The id is read after addRow and later used by the workers to mark recipients done and by
        // process to find the row.
        queueElementId = cqhe.getElementId();
        
        // gather the devices
        Set<NavnetAddress> addresses = NavhostUtils.getAssignedAddresses();
        if (addresses.isEmpty()) {
            LOGGER.log(Level.INFO, "No available devices -- exiting autologin"); //$NON-NLS-1$
            return;
        }
        // Addresses that already have a session are dropped, so only idle assigned devices receive
        // workers.
        addresses.removeAll(SessionUtils.getSessionAddresses());
        if (addresses.isEmpty()) {
            LOGGER.log(Level.INFO, "All addresses have active sessions -- exiting autologin"); //$NON-NLS-1$
            return;
        }
            
        for (String string : studentSet) {
            LOGGER.log(Level.INFO, "Student: " + string); //$NON-NLS-1$
        }
        for (NavnetAddress navnetAddress : addresses) {
            LOGGER.log(Level.INFO, "Address: " + navnetAddress); //$NON-NLS-1$
        }
        
        // The Controller constructor starts every device worker at once; the thread below only
        // waits for them to finish.
        final Controller controller = new Controller(studentSet, addresses);
        Thread t = new Thread(new Runnable() {
            public void run() {
                // The body is empty because process itself sleeps one second per call while
                // workers remain, and returns false after the final history step.
                while (controller.process()) {}
            }
        });
        t.start();
    }
    
    /**
     * The dialog starts from the application's current selection. If showDialog returns false,
     * that preselected array is returned unchanged.
     */
    private Person[] selectStudents(ClassSession classSession) {
        Person[] students = NavCompLocator.getInstance().getAppSelectionManager().getSelectedStudents();
        ClassPeriod period = classSession.getPeriod();
        SelectParticipantsDialog dialog = new SelectParticipantsDialog(
                NavCompLocator.getInstance().getAppUtils().getAppFrame(),
                period, students);
        dialog.setTitle(MessageUtils.lookupMessage("action.autoLogin.selectStundets.title")); //$NON-NLS-1$
        if (dialog.showDialog())
            students = dialog.getBiasedStudentSelection(ClassSession.getCurrent());
        return students;
    }
    
    private Set<String> getUsernameSet(Person[] students) {    
        Set<String> studentSet = new HashSet<String>();
        for (Person element : students) {
            studentSet.add(element.getUserInfo().getUserName());
        }
        return studentSet;
    }
    
    private List<String> getUsernameList(Person[] students) {    
        List<String> studentSet = new ArrayList<String>();
        for (Person element : students) {
            studentSet.add(element.getUserInfo().getUserName());
        }
        return studentSet;
    }
    
    /**
     * Pool of user names shared by all device workers. getNext locks the set, so two workers never
     * receive the same student.
     */
    private class StudentPool {
        
        private final Set<String> students;
        
        public StudentPool(Set<String> students) {
            this.students = students;
        }
        
        public boolean isEmpty() {
            return students.isEmpty();
        }
        
        public String getNext() {
            synchronized (students) {
                if (students.isEmpty()) {
                    return null;
                }
                // The set is a HashSet, so which student goes to which device follows its
                // iteration order and is not predictable.
                Iterator<String> it = students.iterator();
                String userName = it.next();
                it.remove();
                return userName;
            }
        }
        
    }
    
    /**
     * Pool of device addresses. The Controller constructor drains it, and workers put their
     * address back when they give up on a device or hit an exception.
     */
    private class AddressPool {
        
        private final Set<NavnetAddress> addresses;
        
        public AddressPool(Set<NavnetAddress> addresses) {
            this.addresses = addresses;
        }
        
        public void add(NavnetAddress address) {
            synchronized (addresses) {
                addresses.add(address);
            }
        }
        
        public NavnetAddress getNext() {
            synchronized (addresses) {
                if (addresses.isEmpty()) {
                    return null;
                }
                Iterator<NavnetAddress> it = addresses.iterator();
                NavnetAddress address = it.next();
                it.remove();
                return address;
            }
        }
        
    }
    
    private class Controller {
        
        private final StudentPool studentPool;
        private final AddressPool addressPool;
        /**
         * Synchronized because each worker removes its own entry from its own thread while process
         * checks isEmpty from the polling thread.
         */
        private final Map<NavnetAddress,Thread> workers;
        private final int queueElementId = AutoLoginAction.this.queueElementId;
        
        public Controller(Set<String> students, Set<NavnetAddress> addresses) {
            this.studentPool = new StudentPool(students);
            this.addressPool = new AddressPool(addresses);
            this.workers = Collections.synchronizedMap(new HashMap<NavnetAddress,Thread>());
            NavnetAddress address;
            // The entry is put before the thread starts, so it exists before the worker can remove
            // it and before process first checks the map.
            while ((address = addressPool.getNext()) != null) {
                LOGGER.log(Level.FINEST, "Starting new work thread for address: " + address); //$NON-NLS-1$
                Thread worker = new Thread(new DeviceWorker(address), "Login_Worker_" + address.toString());  //$NON-NLS-1$
                workers.put(address, worker);
                worker.start();
            }
        }
        
        /**
         * Returns true after a one-second sleep while any worker is registered. An interrupt
         * during the sleep falls through to the final step. The final step looks up the queue row
         * by id, moves it to history and returns false.
         */
        public boolean process() {
            if (!workers.isEmpty()) {
                try {
                    Thread.sleep(1000);
                    return true;
                } catch (InterruptedException ie) {
                    // ignored
                }
            }
            ClassQueueHistoryModel cqhm = 
                NavCompLocator.getInstance().getHostModelManager().getClassQueueHistoryModel();
            ClassQueueHistoryElement cqhe = cqhm.findByElementId(queueElementId);
            cqhm.setHistory(cqhe);
            return false;
        }
        
        private class DeviceWorker implements Runnable {

            private final NavnetAddress address;
            
            DeviceWorker(NavnetAddress address) {
                this.address = address;
            }
            
            public void run() {
                DeviceString programName = SessionUtils.getExecuteNavNetProgramName();
                // no students left, abandon device
                if (studentPool.isEmpty()) {
                    LOGGER.log(Level.FINEST, "No more students to log in; abandoning address: " + address); //$NON-NLS-1$
                    workers.remove(address);
                    addressPool.add(address);
                    return;
                }
                try {
                    boolean launched = false;
                    // already running NAVNET?  (ping dbus)
                    if (RequestDeviceInformation.execute(address) == null) {
                        // not running, try pinging navstack
                        NavnetSocket socket = new NavnetSocket();
                        try {
                            for (int i = 0; i < 3; i++) {
                                // Three QUIT key sends with a 250 ms timeout. Any SocketException
                                // ends the loop; either way a second device-information check
                                // comes before launching.
                                NavhostUtils.sendKey(address, TI83PlusKeycodes.KQUIT, socket, 250);
                                LOGGER.log(Level.FINEST, "Navstack ping succeeded for address: " + address); //$NON-NLS-1$
                                // no errors?  (navstack responding)
                            }
                        } catch (SocketException se) {
                            // navstack not responding
                            LOGGER.log(Level.FINEST, "Navstack ping failed for address: " + address); //$NON-NLS-1$
                        }
                        // A device that answers only after the QUIT keys is treated the same as
                        // one that answered the first ping.
                        if (RequestDeviceInformation.execute(address) != null) {
                            LOGGER.log(Level.FINEST, "DBUS ping succeeded for address: " + address); //$NON-NLS-1$
                            launched = ExecuteProgramLink.execute(address, programName);
                        }
                        socket.close();
                    } else { // DBUS ping succeeded
                        LOGGER.log(Level.FINEST, "DBUS ping succeeded for address: " + address); //$NON-NLS-1$
                        launched = ExecuteProgramLink.execute(address, programName);
                    }
                    // launched stays false when neither ping got a reply or when launching the
                    // program failed.
                    if (!launched) {
                        LOGGER.log(Level.FINEST, "No device detected; abandoning address: " + address); //$NON-NLS-1$
                        addressPool.add(address);
                        workers.remove(address);
                        return;
                    }
                    // A student is claimed only after a device has launched the program and this
                    // five-second wait has passed.
                    Thread.sleep(5000);
                    String userName = studentPool.getNext();
                    // Another worker may have taken the last student during the wait.
                    if (userName == null) {
                        LOGGER.log(Level.FINEST, "No more students to log in; abandoning address: " + address); //$NON-NLS-1$
                        addressPool.add(address);
                        workers.remove(address);
                        return;
                    }
                    NavnetSocket socket = new NavnetSocket();
                    try {
                        // Any login failure closes this socket here and is rethrown, so the outer
                        // catch returns the address to the pool.
                        login(socket, userName);
                    } catch (Exception e) {
                        socket.close();
                        LOGGER.log(Level.WARNING, "Exception during login for user " + userName + " on address " + address, e); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                        throw e;
                    }
                    // Polls up to 20 times at 500 ms, about 10 seconds, for the user to appear in
                    // the session. On success the recipient is marked done on the queue row. On
                    // timeout nothing is recorded.
                    for (int i = 0; i < 20; i++) {
                        if (SessionUtils.getSessionUserNames().contains(userName)) {
                            NavCompLocator.getInstance().getHostModelManager().getClassQueueHistoryModel().updateDoneRecipients(queueElementId, userName);
                            LOGGER.log(Level.FINER, "Login succeeded for user: " + userName + " on device at address: " + address); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                            break;
                        }
                        Thread.sleep(500);
                    }
                    socket.close();
                } catch (Exception e) {
                    // need to reschedule the device
                    LOGGER.log(Level.WARNING, "Socket Exception; abandoning address: " + address, e); //$NON-NLS-1$
                    // Reached for any exception in the login path, including the
                    // IllegalStateException from login and the RuntimeException for an unmapped
                    // character.
                    addressPool.add(address);
                }
                // Reached after success, after a timeout or after a caught exception. Removing the
                // entry is what lets process finish.
                workers.remove(address);
            }
 
            /**
             * Sends CLEAR, then checks once a second, up to 15 times, for the device to subscribe
             * to the message service. If it is still not subscribed, the method throws. Otherwise
             * it waits five seconds and types the name, Enter, the name again and Enter.
             */
            void login(NavnetSocket socket, String userName) throws Exception {
                LOGGER.log(Level.FINEST, "Attempting to log in student: " + userName + " on device at address: " + address); //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$
                NavhostUtils.sendKey(address, TI83PlusKeycodes.KCLEAR, socket, 500);
                for (int k = 0; k < 15; k++) {
                    Thread.sleep(1000);
                    if (MessageService.isSubscribedToMessageService(address))
                        break;
                }
                if (!MessageService.isSubscribedToMessageService(address)) {
                    throw new IllegalStateException(
                        "Device at address: " + address + " is not subscribed to the Message Service"); //$NON-NLS-1$ //$NON-NLS-2$
                }
                Thread.sleep(5000);
                // Example: user ann is typed as "ann\rann\r", the same text for both login fields.
                sendString(socket, address, userName + '\r' + userName + '\r');
            }
                    
            /**
             * Sends the text in groups of up to four keys. For example, "bo\rbo\r" has 6
             * characters and goes out as groups of 4 and 2.
             */
            private void sendString(NavnetSocket socket, NavnetAddress address, String str) throws SocketException {
                for (int i = 0; i < str.length(); i += 4) {
                    int n = Math.min(4, str.length() - i);
                    int[] keys = new int[n];
                    for (int j = 0; j < n; j++) {
                        // Characters are upper-cased before the lookup. A character missing from
                        // Ti83PlusKeyCode.MAP throws a RuntimeException, which ends this login.
                        char c = Character.toUpperCase(str.charAt(i + j));
                        Byte keycode = (Byte) Ti83PlusKeyCode.MAP.get("" + c); //$NON-NLS-1$
                        if (keycode == null) throw new RuntimeException("Keycode not found for '" + c + "'"); //$NON-NLS-1$ //$NON-NLS-2$
                        // The mask turns the signed byte into 0 to 255; for example, byte -1
                        // becomes 255.
                        keys[j] = keycode & 0xFF;
                    }
                    // Up to 10 attempts per group. If all 10 throw SocketException, the loop moves
                    // to the next group without throwing.
                    for (int t = 0; t < 10; t++) {
                        try {
                            NavhostUtils.sendKeys(address, keys, socket, 500);
                            break;
                        } catch (SocketException se) {
                            LOGGER.warning("Socket exception during sendKeys to " + address + ". Will retry " + (9 - t) + " more times."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                        }
                    }
                }
            }
        }
    }
}
