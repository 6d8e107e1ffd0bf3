/*
 * Runs a debug test of class networking from a Swing action. A two-page wizard gathers the
 * iteration count, data size, target memory, destination folder, portfolio flag and students. A
 * background Task thread then repeats a cycle of send, collect, compare, delete and re-collect
 * through the class session's QueueManager. Each queue step is awaited by polling the class queue
 * history model every 100 ms until the element reports done or the task is shut down. Progress
 * goes to a StatusDialog whose updates reach the event dispatch thread through swing(), and each
 * iteration appends one row to a CSV file in the documents directory. StatusDialog and Task hold
 * references to each other, so a cancel from the button sets the task's shutdown flag, and the
 * task calls the dialog's cancel when it ends.
 */
package com.ti.et.app.nav.debug;

import com.ti.eps.calc.TiCalc;
import com.ti.eps.calc.dbus.DBUSDataType;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.dbus.DeviceFile;
import com.ti.eps.calc.dbus.DeviceString;
import com.ti.eps.calc.dbus.TokenString;
import com.ti.eps.io.CsvPrintWriter;
import com.ti.eps.nav.host.DeviceFileSelection;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.actionSupport.SendableToClassList;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryModel;
import com.ti.eps.nav.host.model.queue.ParticipantQueueItem;
import com.ti.eps.nav.host.model.queue.QueueManager;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.classws.gui.dialogs.ParticipantPickerPanel;
import com.ti.et.classws.gui.wizards.HandheldFolderComboBox;
import com.ti.et.classws.gui.wizards.SimpleWizardDialog;
import com.ti.et.classws.gui.wizards.SimpleWizardPanel;
import com.ti.et.phoenix.app.ProductConfig;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;

/**
 * Runs a network reliability test against the students of the current class.
 * <p>For each iteration a test document is created and "sent to the class".
 * It is then collected from all students and the collected data is compared
 * with the original. Afterwards it is deleted from the handhelds and collected
 * again, to check that the delete command worked.
 */
public class NetworkReliabilityTestAction extends AbstractAction {
    private static final long serialVersionUID = 1L;

    // Keys of the wizard results map
    private static final String NUM_IT = "NUM_IT";
    private static final String DATA_SIZE = "DATA_SIZE";
    private static final String MEM_TYPE = "MEM_TYPE";
    private static final String SAVE_TO_PORTFOLIO = "SAVE_TO_PORTFOLIO";
    /**
     * Holds the device path returned by HandheldFolderComboBox.toPathOnDevice; the Task passes it
     * as the destination folder on every queue request.
     */
    private static final String DESTINATION_FOLDER = "DESTINATION_FOLDER";

    /**
     * Assigned a new dialog in actionPerformed only when ProductConfig.isLaptopEnabled() is true;
     * otherwise it keeps whatever an earlier run left, and every use checks it for null first.
     */
    private ShinyNetworkInfoDialog shinyNetworkInfoDialog;
    /**
     * Set from the current class session at the start of actionPerformed and read later by the
     * Task thread when it builds the SendableToClassList, so a second run of the action overwrites
     * it for any task still running.
     */
    private ClassPeriod period;
    
    /**
     * Creates a new instance of this action.
     */
    public NetworkReliabilityTestAction() {
        // The action's display name comes from the message bundle key passed to AbstractAction.
        super(MessageUtils.lookupMessage("action.networkReliabilityTest.text"));
    }

    /**
     * Performs the action.
     */
    public void actionPerformed(ActionEvent e) {
        // The application frame parents both the wizard and the status dialog.
        JFrame frame = NavCompLocator.getInstance().getAppUtils().getAppFrame();

        ClassSession classSession = ClassSession.getCurrent();
        // Without a current class session there is no period or queue manager to test against, so
        // only a message is shown.
        if (classSession == null) {
            JOptionPane.showMessageDialog(NavCompLocator.getInstance().getAppUtils().getAppFrame(), MessageUtils.lookupMessage("action.networkReliabilityTest.noClassSession"));
            return;
        }
        period = classSession.getPeriod();
        
        // Preselect the currently selected students
        Person[] selectedStudents = NavCompLocator.getInstance().getAppSelectionManager().getSelectedStudents();

        // Seeded with the students currently selected in the application, so they appear
        // preselected on the wizard's second page.
        ParticipantPickerPanel selectStudents = new ParticipantPickerPanel(period, selectedStudents, false, false);
        selectStudents.setTitle(MessageUtils.lookupMessage("sendWizard.selectStudents.title"));


        // The options page comes first, so results[0] is the map built by
        // TestOptionsPanel.getResult.
        Object[] results = SimpleWizardDialog.showWizard(frame, new SimpleWizardPanel[]{new TestOptionsPanel(), selectStudents}, false);

        // A result array shorter than two is treated as the wizard not finishing both pages, and
        // the action stops without starting a test.
        if (results.length < 2) {
            return;
        }

        // The final list is read back from the picker, not from results[1], and only user names
        // are kept because addToQueue takes the students as a list of names.
        selectedStudents = selectStudents.getBiasedPersonSelection(classSession);
        List<String> studentNames = new ArrayList<String>();
        for (Person element : selectedStudents) {
            studentNames.add(element.getUserInfo().getUserName());
        }
        int numIterations = 0;
        // Unchecked cast; it holds because TestOptionsPanel.getResult always returns a
        // HashMap<String, Object> and that panel is the first page.
        Map<String, Object> opts = (Map<String, Object>) results[0];
        String numItStr = (String)opts.get(NUM_IT);
        // Maps the text field: a number is used as is, the word Random in any case becomes -1, and
        // anything else, such as an empty field or "five", falls back to 1.
        try {
            numIterations = Integer.parseInt(numItStr);
        }
        catch (NumberFormatException nfe) {
            if ("Random".equalsIgnoreCase(numItStr)) {
                numIterations = -1;
            }
            else {
                numIterations = 1;
            }
        }

        int dataSize = 0;
        String dataSizeStr = (String) opts.get(DATA_SIZE);
        // Same mapping as for iterations: "10240" gives 10240, "random" gives -1, and "10 KB"
        // gives 1. The Task treats any negative size as a request for a fresh random size in each
        // iteration.
        try {
            dataSize = Integer.parseInt(dataSizeStr);
        }
        catch (NumberFormatException nfe) {
            if ("Random".equalsIgnoreCase(dataSizeStr)) {
                dataSize = -1;
            }
            else {
                dataSize = 1;
            }
        }

        // Three-state choice: TRUE for Archive, FALSE for RAM or any other value, and null for
        // Random, which the Task resolves by a coin flip in each iteration.
        Boolean isArchived = null;
        String memTypeStr = (String) opts.get(MEM_TYPE);
        if ("Archive".equalsIgnoreCase(memTypeStr)) {
            isArchived = Boolean.TRUE;
        }
        else if ("Random".equalsIgnoreCase(memTypeStr)) {
            isArchived = null;
        }
        else {
            isArchived = Boolean.FALSE;
        }

        // Unboxed directly, which works because getResult always stores a non-null Boolean under
        // this key.
        boolean saveToPortFolio = (Boolean) opts.get(SAVE_TO_PORTFOLIO);
        String destinationFolder = (String) opts.get(DESTINATION_FOLDER);

        // The dialog is built through swing(); since Swing calls action handlers on the event
        // dispatch thread, it is shown here before the Task exists.
        StatusDialog statusDialog = new StatusDialog(frame);

        if(ProductConfig.isLaptopEnabled()) {
            // The size text is passed to the info dialog as a string, including -1 when Random was
            // chosen.
            shinyNetworkInfoDialog = new ShinyNetworkInfoDialog("" + dataSize);
        }
        // The Task constructor registers itself with the status dialog, so a cancel pressed before
        // this point still reaches the task through setTask.
        Task task = new Task(statusDialog, studentNames, numIterations, dataSize, isArchived, classSession, saveToPortFolio, destinationFolder);

        // The test blocks in polling loops, so it runs on its own named thread and leaves the
        // event dispatch thread free to repaint the status dialog and handle the button.
        Thread taskThread = new Thread(task, "NetworkReliabilityTest");
        taskThread.start();
    }

    /**
     * Panel for user to choose test options
     */
    private class TestOptionsPanel extends SimpleWizardPanel {
        private static final long serialVersionUID = 1L;
        /**
         * Free-text fields; their contents are returned unparsed in the results map and are
         * interpreted by actionPerformed.
         */
        private JTextField numItField;
        private JTextField varSizeField;
        private JComboBox memTypeField;
        private JCheckBox saveToPortfolioCheck;
        private HandheldFolderComboBox handheldFolderCombo;
        private JLabel handheldFolderLabel;

        public TestOptionsPanel() {
            // Five rows of label and control in two columns: iterations, data size, target memory,
            // handheld folder, then a blank cell beside the portfolio checkbox. GridLayout fills
            // left to right, so the order of the add calls decides the pairing.
            JPanel panel = new JPanel(new GridLayout(5, 2, 10, 10));

            JLabel numItLabel = new JLabel(MessageUtils.lookupMessage("action.networkReliabilityTest.iterations"), SwingConstants.RIGHT);
            panel.add(numItLabel);
            // Defaults to 5 iterations, each with a 10240-byte test file.
            numItField = new JTextField("5");
            panel.add(numItField);

            JLabel varSizeLabel = new JLabel(MessageUtils.lookupMessage("action.networkReliabilityTest.dataSize"), SwingConstants.RIGHT);
            panel.add(varSizeLabel);
            varSizeField = new JTextField("10240");
            panel.add(varSizeField);

            JLabel memTypeLabel = new JLabel("action.networkReliabilityTest.targetMemory", SwingConstants.RIGHT);
            panel.add(memTypeLabel);
            // actionPerformed matches these item strings with equalsIgnoreCase, so renaming one
            // changes its meaning; an unmatched item is treated as RAM.
            memTypeField = new JComboBox(new Object[]{"RAM", "Archive", "Random"});
            panel.add(memTypeField);

            // Obtained through getInstance rather than constructed, then refreshed so its folder
            // list is current before the panel shows it.
            handheldFolderCombo = HandheldFolderComboBox.getInstance();
            handheldFolderCombo.refreshList();

            handheldFolderLabel = new JLabel(MessageUtils.lookupMessage("sendWizard.handheldFolder.text"));
            handheldFolderLabel.setLabelFor(handheldFolderCombo);
            // charAt(0) requires a non-empty mnemonic message; an empty one throws
            // StringIndexOutOfBoundsException while the panel is being built.
            handheldFolderLabel.setDisplayedMnemonic(MessageUtils.lookupMessage("sendWizard.handheldFolder.mnemonic").charAt(0));
            panel.add(handheldFolderLabel);
            panel.add(handheldFolderCombo);
            
            // The empty label fills the left grid cell so the checkbox lands in the right column.
            panel.add(new JLabel());
            saveToPortfolioCheck = new JCheckBox("Save to Portfolio");
            panel.add(saveToPortfolioCheck);

            add(panel, BorderLayout.CENTER);
        }

        /**
         * {@inheritDoc}
         */
        public Object getResult() throws CantContinueException {
            // Values stay raw strings so actionPerformed can recognise the word Random; only the
            // checkbox state is boxed as a Boolean.
            HashMap<String, Object> results = new HashMap<String, Object>();

            results.put(NUM_IT, numItField.getText());
            results.put(DATA_SIZE, varSizeField.getText());
            // getSelectedItem returns one of the three String items, which actionPerformed casts
            // back to String.
            results.put(MEM_TYPE, memTypeField.getSelectedItem());
            results.put(SAVE_TO_PORTFOLIO, new Boolean(saveToPortfolioCheck.isSelected()));

            // The chosen folder is turned into a device path here, so the Task can pass it
            // straight to the queue manager.
            results.put(DESTINATION_FOLDER, HandheldFolderComboBox.toPathOnDevice(handheldFolderCombo.getDestinationFolder()));
            
            return results;
        }

        /**
         * {@inheritDoc}
         */
        public String getTitle() {
            return "Test Options";
        }

        /**
         * {@inheritDoc}
         */
        public boolean canContinue() {
            // Always true: the page does no validation, because text that does not parse is mapped
            // to a default in actionPerformed.
            return true;
        }

        /**
         * {@inheritDoc}
         */
        public void setWizard(final SimpleWizardDialog wizard) {
            // Re-enables Next whenever the iterations field gains focus; each call of setWizard
            // adds another listener.
            numItField.addFocusListener(new FocusAdapter() {
                public void focusGained(FocusEvent e) {
                    wizard.setNextEnabled(true);
                }
            });
        }
    }

    /**
     * Status dialog for displaying current iteration and total results
     */
    private class StatusDialog {
        /**
         * All widgets are created inside the swing() runnable, so when the constructor runs off
         * the event dispatch thread these fields stay null until that queued runnable has run.
         */
        private JDialog statusDialog;

        // Current Iteration Status
        private JTextField iterationStatusField;
        private JProgressBar iterationProgressBar;

        // Total Status
        private JEditorPane totalStatusField;
        private JProgressBar totalProgressBar;

        private JButton cancelButton;

        private Task task;
        /**
         * Remembers a cancel that arrives before setTask, so setTask can pass it on to the task.
         */
        private boolean cancel = false;

        public StatusDialog(final JFrame frame) {
            NetworkReliabilityTestAction.swing(new Runnable() {
                public void run() {
                    // getClass() here is called on the anonymous Runnable, so the title shows that
                    // class's name followed by " Status".
                    statusDialog = new JDialog(frame, getClass().getName() + " Status");

                    // Build Total Status area Box
                    totalStatusField = new JEditorPane("text/plain", "");
                    totalStatusField.setEditable(false);
                    totalStatusField.setPreferredSize(new Dimension(725, 200));
                    JScrollPane jsp = new JScrollPane(totalStatusField);
                    jsp.setPreferredSize(new Dimension(750, 200));
                    statusDialog.getContentPane().add(jsp, BorderLayout.NORTH);

                    // Build Current Iteration Status Panel
                    Box box = new Box(BoxLayout.Y_AXIS);

                    iterationStatusField = new JTextField();
                    box.add(iterationStatusField);
                    // Per-iteration bar with the range 0 to 100; Task feeds it the percentages 0,
                    // 5, 25, 45, 55 and up, 80, 90, 99 and 100 as the steps advance.
                    iterationProgressBar = new JProgressBar(0, 100);
                    box.add(iterationProgressBar);

                    // The range starts as 0 to 1 and is reset to 0 to numIterations on every
                    // addTotalStatus call.
                    totalProgressBar = new JProgressBar(0, 1);
                    box.add(totalProgressBar);

                    statusDialog.getContentPane().add(box, BorderLayout.CENTER);

                    // The button and the end of Task.run both go through cancel(), so the same
                    // button works first as Cancel and then as Close.
                    cancelButton = new JButton(new AbstractAction() {
                        private static final long serialVersionUID = 1L;

                        public void actionPerformed(ActionEvent e) {
                            cancel();
                        }
                    });
                    cancelButton.setText(MessageUtils.lookupMessage("action.networkReliabilityTest.button.cancellabel"));
                    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
                    buttonPanel.add(cancelButton);
                    statusDialog.getContentPane().add(buttonPanel, BorderLayout.SOUTH);

                    // Only windowOpened does any work: on a laptop configuration it shows the
                    // network info dialog beside the status dialog once the status window opens.
                    statusDialog.addWindowListener(new WindowListener() {
                        public void windowActivated(WindowEvent arg0) {
                        }
                        public void windowClosing(WindowEvent arg0) {
                        }
                        public void windowDeactivated(WindowEvent arg0) {
                        }
                        public void windowDeiconified(WindowEvent arg0) {
                        }
                        public void windowIconified(WindowEvent arg0) {
                        }
                        public void windowOpened(WindowEvent arg0) {
                            // shinyNetworkInfoDialog is read from the enclosing action, so it is
                            // whatever actionPerformed assigned before the window opened.
                            if(ProductConfig.isLaptopEnabled() && null != shinyNetworkInfoDialog) {
                                shinyNetworkInfoDialog.setPreferredSize(new Dimension(500, 500));
                                shinyNetworkInfoDialog.setLocationRelativeTo(statusDialog);
                                shinyNetworkInfoDialog.pack();
                                shinyNetworkInfoDialog.setVisible(true);
                                shinyNetworkInfoDialog.toFront();
                            }
                        }
                        public void windowClosed(WindowEvent arg0) {
                            if(null != shinyNetworkInfoDialog) {
                            }
                        }
                    });

                    statusDialog.pack();
                    statusDialog.setLocationRelativeTo(frame);
                    statusDialog.setVisible(true);

                }
            });
        }

        /**
         * Called from the Task constructor. If Cancel was pressed earlier, the stored flag replays
         * cancel(), so the new task starts already shut down and the button step of cancel runs
         * again.
         */
        public void setTask(Task task) {
            this.task = task;
            if (cancel) {
                cancel();
            }
        }

        /**
         * Cancels the test
         */
        public void cancel() {
            // The flag is set before checking for a task, so a cancel that comes before the task
            // exists is remembered for setTask.
            cancel = true;

            if (task != null)
                task.cancel();

            swing(new Runnable() {
                public void run() {
                    // Two-step close: while the button text is exactly "Cancel" the call only
                    // relabels it with the close label, and with any other text the dialog is
                    // hidden and disposed.
                    if (cancelButton.getText().equals("Cancel")) {
                        cancelButton.setText(MessageUtils.lookupMessage("action.networkReliabilityTest.button.closelabel"));
                    }
                    else {
                        statusDialog.setVisible(false);
                        statusDialog.dispose();
                    }
                }
            });
        }

        /**
         * Sets the current iteration status.
         */
        public void setIterationStatus(final String text, final int percentComplete) {
            // The arguments are final captures applied on the event dispatch thread, so Task can
            // call this from its worker thread.
            swing(new Runnable() {
                public void run() {
                    iterationStatusField.setText(text);
                    iterationProgressBar.setValue(percentComplete);
                }
            });
        }

        /**
         * Adds a line of text to the total status.
         */
        public void addTotalStatus(final String text, final int iteration, final int numIterations) {
            swing(new Runnable() {
                public void run() {
                    // Appends at the current end of the document, with a newline before every
                    // entry except one passed as iteration 0 (the header), which gives one line
                    // per call.
                    int len = totalStatusField.getDocument().getLength();

                    try {
                        totalStatusField.getDocument().insertString(len, (iteration == 0 ? "" : "\n") + text, null);
                    }
                    catch (BadLocationException e) {
                        e.printStackTrace();
                    }
                    // Example: after iteration 3 of 5 the bar shows 3 within 0 to 5; the final
                    // summary passes numIterations for both values and fills the bar.
                    totalProgressBar.setMinimum(0);
                    totalProgressBar.setMaximum(numIterations);
                    totalProgressBar.setValue(iteration);
                }
            });
        }

    }

    /**
     * Runs the runner on the Swing event dispatch thread.
     */
    public static final void swing(Runnable runner) {
        // Runs inline when already on the event dispatch thread, keeping the caller's order;
        // otherwise the runner is queued and this method returns before it runs.
        if (SwingUtilities.isEventDispatchThread()) {
            runner.run();
        }
        else {
            SwingUtilities.invokeLater(runner);
        }
    }

    /**
     * Creates a random, binary-valued App Var.
     */
    public static final void createRandomAppVar(File file, DBUSDeviceCode deviceCode, DeviceString name,
            int dataSize, boolean isArchive) throws IOException {
        // dataSize must be at least 2 because the first two bytes hold a length; 0 or 1 throws
        // ArrayIndexOutOfBoundsException.
        byte[] datablock = new byte[dataSize];

        // Little-endian count of the bytes after the two-byte header, keeping only the low 16
        // bits: for dataSize 10240 the count is 10238, which is stored as 0xFE then 0x27.
        datablock[0] = (byte) ((datablock.length - 2) & 0xFF);
        datablock[1] = (byte) (((datablock.length - 2) >> 8) & 0xFF);

        // Bytes 2 to 5 stay zero. From index 6 on, each value from -250 to 750 is narrowed to a
        // byte and wraps, so any byte value can occur.
        for (int i = 6; i < datablock.length; i++) {
            datablock[i] = (byte) (Math.random() * 1000 - 250);
        }
        // The device file type is looked up by its type name for the given device code, then the
        // block, archive flag and name are set before saving to the file.
        DBUSDataType dataType = TiCalc.findDataType(deviceCode, "Application Variable");
        DeviceFile newData = TiCalc.newDeviceFile(dataType);
        newData.setDatablock(datablock);
        newData.setArchived(isArchive);
        newData.setName(name);
        newData.saveAs(file);
    }

    /**
     * Creates a test document of the given size filled with repeating digit characters.
     */
    public static final void createRandomNSpireDoc(File file, DBUSDeviceCode deviceCode, DeviceString name,
            int dataSize) throws IOException {
        // Writes exactly dataSize characters cycling through the digits 0 to 9; for example, a
        // size of 12 gives 012345678901.
        FileWriter fileWriter = new FileWriter(file);

        for (int i = 0; i < dataSize; i++) {
            fileWriter.write('0' + i % 10);
        }
        
        // Flushed and closed before returning, so the file is complete when the caller sends it.
        fileWriter.flush();
        fileWriter.close();
    }

    /**
     * Task to handle test
     */
    private class Task implements Runnable {
        /**
         * Set by cancel() and checked between steps and inside every wait loop, so a cancel takes
         * effect at the next check rather than at once.
         */
        private boolean shutdown = false;
        private StatusDialog statusDialog;
        private List<String> studentNames;
        /**
         * Resolved per iteration in run: a negative dataSize picks a new random size, and a null
         * isArchived picks RAM or archive.
         */
        private int numIterations;
        private ClassSession classSession;
        private int dataSize;
        private Boolean isArchived;
        private boolean saveToPortFolio;
        private String destinationFolder;

        public Task(StatusDialog statusDialog, List<String> studentNames, int numIterations,
                int dataSize, Boolean isArchived, ClassSession classSession, boolean saveToPortFolio, String destinationFolder) {
            this.statusDialog = statusDialog;
            this.studentNames = studentNames;
            this.numIterations = numIterations;
            this.dataSize = dataSize;
            this.isArchived = isArchived;
            this.classSession = classSession;
            this.saveToPortFolio = saveToPortFolio;
            this.destinationFolder = destinationFolder;
            // Registering here lets the dialog pass on a cancel that was pressed while the task
            // was being built.
            statusDialog.setTask(this);
        }

        public void cancel() {
            shutdown = true;
        }

        public void run() {
            try {
                // The device code comes from the session that is current when the thread runs; its
                // data type supplies the extension used for the test file and the collected files.
                DBUSDeviceCode deviceCode = ClassSession.getCurrent().getPeriod().getDeviceCode();
                DBUSDataType appVarType = TiCalc.getNspireDataType4NspireDeviceCode(deviceCode);
                String ext = appVarType.getExtension();
                // For UNIT_NSPIRE_SE the extension is forced to tmp, and further down it also
                // becomes part of the device file name.
                boolean isNCCE = deviceCode.equals(DBUSDeviceCode.UNIT_NSPIRE_SE);
                if (isNCCE) {
                    ext = "tmp";
                }
                
                SimpleDateFormat dateFmt = new SimpleDateFormat("yyyyMMdd-HHmm");
                SimpleDateFormat csvDateFmt = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
                Date testStartTime = new Date();
                QueueManager queueMgr = classSession.getQueueManager();
                DecimalFormat fmt = new DecimalFormat("00000");
                File tmpDir = NavCompLocator.getInstance().getAppUtils().getDocumentsDirectory();
                // One folder per run, named NetworkReliabilityTest_ plus the yyyyMMdd-HHmm start
                // time, so two runs started in the same minute share a folder; the result of mkdir
                // is ignored.
                File testDir = new File(tmpDir, "NetworkReliabilityTest_" + dateFmt.format(testStartTime));
                testDir.mkdir();

                File dataDir = NavCompLocator.getInstance().getAppUtils().getDocumentsDirectory();
                File resultsFile = new File(dataDir, "NetworkReliabilityTest_results.csv");
                boolean resultsExists = resultsFile.exists();
                // Opened in append mode so the results of all runs collect in one CSV; the header
                // row is written only when the file did not exist before opening.
                FileOutputStream resultsOut = new FileOutputStream(resultsFile, true);
                CsvPrintWriter resultsCsvWriter = new CsvPrintWriter(resultsOut, true);

                if (!resultsExists) {
                    resultsCsvWriter.printCell("TEST_START_TIME");
                    resultsCsvWriter.printCell("ITERATION");
                    resultsCsvWriter.printCell("NUM_STUDENTS");
                    resultsCsvWriter.printCell("DATA_SIZE");
                    resultsCsvWriter.printCell("TARGET_MEMORY");
                    resultsCsvWriter.printCell("HW_TYPE");
                    resultsCsvWriter.printCell("OS_NAME");
                    resultsCsvWriter.printCell("OS_ARCH");
                    resultsCsvWriter.printCell("OS_VERSION");
                    resultsCsvWriter.printCell("NUM_ITERATIONS");
                    resultsCsvWriter.printCell("DURATION");
                    resultsCsvWriter.printCell("NUM_CORRUPT");
                    resultsCsvWriter.printCell("NUM_MISSSING");
                    resultsCsvWriter.printCell("THINK_NOT_DELETED");
                    resultsCsvWriter.printCell("ACUTUAL_NOT_DELETED");
                    resultsCsvWriter.printRow();
                }
                // The OS name, architecture and version are read once and repeated in every CSV
                // row.
                String osName = System.getProperty("os.name");
                String osArch = System.getProperty("os.arch");
                String osVersion = System.getProperty("os.version");

                // Running totals. The average is updated incrementally, and the shortest and
                // longest times start at the long limits so the first finished iteration sets
                // both.
                int totalCorrupt = 0;
                int totalMissing = 0;
                int totalNotDeleted = 0;
                long iterationAverageTime = 0;
                long iterationShortestTime = Long.MAX_VALUE;
                long iterationLongestTime = Long.MIN_VALUE;
                // Passing iteration 0 makes this header line the only entry without a leading
                // newline.
                statusDialog.addTotalStatus("Iteration Results:", 0, this.numIterations);
                for (int iteration = 0; iteration < this.numIterations; iteration++) {
                    // Setup for this iteration
                    int dataSize = this.dataSize;
                    if (dataSize < 0) {
                        // Random size: 2 to 999 bytes
                        dataSize = (int) Math.min(9216, Math.max(2, Math.random() * 1000));
                    }

                    // A null choice gives an independent coin flip in each iteration; otherwise
                    // the fixed choice is used.
                    boolean isArchived = (this.isArchived == null) ? (Math.random() > 0.5) : this.isArchived.booleanValue();

                    // Keep track of results for this iteration
                    int numCorrupt = 0;
                    int numMissing = 0;

 
                    statusDialog.setIterationStatus(MessageUtils.formatMessage(
                            "action.networkReliabilityTest.iterationStatus.init", iteration + 1), 0);
                    boolean error = false;
                    // Timing starts before the test file is created, so the duration covers
                    // creation, all four queue steps and the local checks.
                    long iterationStartTime = System.currentTimeMillis();

                    // Create the test file

                    statusDialog.setIterationStatus(MessageUtils.formatMessage(
                            "action.networkReliabilityTest.iterationStatus.randomAppVar", iteration + 1), 5);

                    // The five-digit format names the files TEST00001, TEST00002 and so on; the
                    // token string is the device-side name, and its ASCII form names the local
                    // file.
                    String prefixName = "TEST" + fmt.format(iteration + 1);
                    TokenString deviceFileName = TiCalc.newTokenString(deviceCode, prefixName);

                    File randAppVar = new File(testDir, deviceFileName.toAsciiSC() + "." + ext);
                    
                    if (isNCCE) {
                        // the device file name carries the extension itself
                        deviceFileName = TiCalc.newTokenString(deviceCode, prefixName + "." + ext );;
                        // The local file then has the same name as the device file, extension
                        // included, with no second extension added.
                        randAppVar = new File(testDir, deviceFileName.toAsciiSC() );
                    }
                    // The file written is the repeating-digit document of dataSize characters from
                    // createRandomNSpireDoc.
                    createRandomNSpireDoc(randAppVar, deviceCode, deviceFileName, dataSize);

                    // Send the App Var to the class
                    if (shutdown)
                        break;
                    statusDialog.setIterationStatus(MessageUtils.formatMessage(
                            "action.networkReliabilityTest.iterationStatus.sending", new Object[]{iteration + 1, deviceFileName}),
                            25);


                    // The send is queued as a one-file list for the stored period; only
                    // queueItems[0] is read, and its element id is what the wait polls.
                    File[] files = {randAppVar};
                    List<File> listOfFiles = Arrays.asList(files);
                    SendableToClassList s2clist = new SendableToClassList(listOfFiles, period);                  
                    ParticipantQueueItem[] queueItems = queueMgr.addToQueue(s2clist, studentNames, true, destinationFolder);

                    // addToQueue must return at least one item; an empty array throws here and
                    // ends the run through the outer catch.
                    int elementId = queueItems[0].getQueueElementId();

                    // Wait for element to complete.
                    waitForQueueElementCompletion(elementId);

                    // Collect the App Var from the class
                    if (shutdown)
                        break;
                    statusDialog.setIterationStatus(MessageUtils.formatMessage(
                            "action.networkReliabilityTest.iterationStatus.sending", new Object[]{iteration + 1, deviceFileName}),
                            45);

                    TokenString dfn = deviceFileName;
                    // The same selection of data type and device name is reused for the collect,
                    // the delete and the re-collect requests.
                    DeviceFileSelection dfs = new DeviceFileSelection(appVarType, dfn);

                    // The queue manager fills the {2}, {0} and {4} placeholders; the check below
                    // expects the result to be deviceFileName-studentName.ext, for example
                    // TEST00001-student1 followed by the extension.
                    String localFileSpec = testDir.getAbsolutePath() + File.separator + "{2}-{0}.{4}";
                    queueItems = queueMgr.addToQueue(dfs, studentNames, localFileSpec, true, destinationFolder);

                    elementId = queueItems[0].getQueueElementId();

                    ClassQueueHistoryElement element = null;
                    // With saveToPortFolio set, the history element is looked up at once;
                    // findByElementId must find it, and the default portfolio name is set only
                    // when the element's action is ACTION_SEND.
                    if(saveToPortFolio) {
                        element = NavCompLocator.getInstance().getHostModelManager().
                            getClassQueueHistoryModel().findByElementId(elementId);
                        if(element.getAction() == ClassQueueHistoryElement.ACTION_SEND) {
                            element.setDefaultPortfolioName();
                        }
                    }

                    // When saveToPortFolio is not set, element is null, so the wait looks the
                    // element up by its id instead.
                    if(element != null) {
                        waitForQueueElementCompletion(element);
                    }
                    else {
                        waitForQueueElementCompletion(elementId);
                    }



                    // Verify collected App Vars are valid copies
                    if (shutdown)
                        break;
                    // Raw contents of the sent file, compared with each collected copy
                    byte[] sentFileContents = getFileContents(randAppVar);

                    // Each student's copy is found by name. A copy that matches is deleted so that
                    // only corrupt copies stay for inspection, and a missing copy gets an empty
                    // file created under the expected name.
                    for (int studentIndex = 0; studentIndex < studentNames.size(); studentIndex++) {
                        String studentName = studentNames.get(studentIndex);
                        String studentFileName = deviceFileName + "-" + studentName + "." + ext;

                        Object[] args = {iteration + 1, deviceFileName, studentFileName};
                        statusDialog.setIterationStatus(MessageUtils.formatMessage(
                                "action.networkReliabilityTest.iterationStatus.sending", args), 55 + 25 * (studentIndex / 25));

                        File collectedFile = new File(testDir, studentFileName);
                        if (collectedFile.exists()) {
                            byte[] collectedFileContents = getFileContents(collectedFile);
                            // Both arrays come from getFileContents, which adds the same zero byte
                            // at the end of each, so files with equal bytes give equal arrays.
                            if (Arrays.equals(sentFileContents, collectedFileContents)) {
                                collectedFile.delete();
                            }
                            else {
                                error = true;
                                numCorrupt++;
                            }
                        }
                        else {
                            // Setting error keeps randAppVar on disk at the end of the iteration
                            // so it can be compared by hand.
                            collectedFile.createNewFile();
                            error = true;
                            numMissing++;
                        }
                        // This break only leaves the student loop; the delete request below is
                        // still queued before the iteration loop stops at its next shutdown check.
                        if (shutdown)
                            break;
                    }

                    // Delete App Var from Calculators
                    statusDialog.setIterationStatus(MessageUtils.formatMessage(
                            "action.networkReliabilityTest.iterationStatus.deleting", new Object[]{iteration + 1, deviceFileName}),
                            80);

                    // The overload without a local file spec is used for the delete step, with the
                    // same selection, student list and destination folder.
                    queueItems = queueMgr.addToQueue(dfs, studentNames, true, destinationFolder);
                    elementId = queueItems[0].getQueueElementId();

                    // Wait for element to complete.
                    waitForQueueElementCompletion(elementId);

                    // Recollect App Var then verify App Var has been deleted from student

                    // Collect the App Var from the class
                    if (shutdown)
                        break;
                    statusDialog.setIterationStatus(MessageUtils.formatMessage(
                            "action.networkReliabilityTest.iterationStatus.recollecting", new Object[]{iteration + 1, deviceFileName}),
                            90);

                    // Anything still on a handheld after the delete is collected under a
                    // NotDeleted_ prefix, so these files cannot be confused with copies from the
                    // first collect.
                    localFileSpec = testDir.getAbsolutePath() + File.separator + "NotDeleted_{2}-{0}.{4}";
                    queueItems = queueMgr.addToQueue(dfs, studentNames, localFileSpec, true, destinationFolder);

                    elementId = queueItems[0].getQueueElementId();

                    waitForQueueElementCompletion(elementId);

                    // Verify App Var has been deleted
                    if (shutdown)
                        break;
                    statusDialog.setIterationStatus(MessageUtils.formatMessage(
                            "action.networkReliabilityTest.iterationStatus.ensuring", new Object[]{iteration + 1}), 99);

                    // Counts the students whose per-user status in the re-collect element differs
                    // from -1; this is the queue's own view, recorded as thinkNotDeleted.
                    int thinkNotDeleted = ensureAllState(elementId, studentNames, -1);
                    //Also check local files appeared
                    int didNotDelete = studentNames.size();
                    for (int studentIndex = 0; studentIndex < studentNames.size(); studentIndex++) {
                        String studentName = studentNames.get(studentIndex);
                        String studentFileName = "NotDeleted_" + deviceFileName + "-" + studentName + "." + ext;
                        File collectedFile = new File(testDir, studentFileName);
                        if (!collectedFile.exists()) {
                            //File was not left after delete
                            didNotDelete--; 
                        }
                    }
                    
                    if (shutdown)
                        break;

                    // If all was good, remove the App Var from the test folder
                    if (!error) {
                        // The local test file is kept whenever any student's copy was corrupt or
                        // missing.
                        randAppVar.delete();
                    }

                    // Compute times
                    long iterationDuration = System.currentTimeMillis() - iterationStartTime;
                    // Incremental mean with truncating integer division: durations of 1000 and
                    // 2000 ms give 1000 after iteration 0, then (1000*1+2000)/2 = 1500.
                    iterationAverageTime = (iterationAverageTime * iteration + iterationDuration) / (iteration + 1);
                    iterationShortestTime = Math.min(iterationShortestTime, iterationDuration);
                    iterationLongestTime = Math.max(iterationLongestTime, iterationDuration);

                    // Add to total results
                    statusDialog.addTotalStatus("Iteration " + (iteration + 1) + ": dataSize=" + dataSize
                            + " isArchived=" + isArchived + " corrupt=" + numCorrupt + "  missing=" + numMissing
                            + "  thinkNotDeleted=" + thinkNotDeleted + "  actualNotDeleted=" + didNotDelete + "  Duration=" + iterationDuration
                            + "ms", iteration + 1, this.numIterations);
                    
                    // One CSV row per finished iteration, with columns in header order; ITERATION
                    // is zero-based, unlike the status text, and HW_TYPE is always written as 1.
                    resultsCsvWriter.printCell(csvDateFmt.format(testStartTime));
                    resultsCsvWriter.printCell(iteration);
                    resultsCsvWriter.printCell(studentNames.size());
                    resultsCsvWriter.printCell(dataSize);
                    resultsCsvWriter.printCell(isArchived?"ARCHIVE":"RAM");
                    resultsCsvWriter.printCell("1");
                    resultsCsvWriter.printCell(osName);
                    resultsCsvWriter.printCell(osArch);
                    resultsCsvWriter.printCell(osVersion);
                    resultsCsvWriter.printCell(numIterations);
                    resultsCsvWriter.printCell(iterationDuration);
                    resultsCsvWriter.printCell(numCorrupt);
                    resultsCsvWriter.printCell(numMissing);
                    resultsCsvWriter.printCell(thinkNotDeleted);
                    resultsCsvWriter.printCell(didNotDelete);   
                    resultsCsvWriter.printRow();

                    totalCorrupt += numCorrupt;
                    totalMissing += numMissing;
                    totalNotDeleted += didNotDelete;

                    statusDialog.setIterationStatus("Iteration: " + (iteration + 1) + " - Done", 100);
                    // Clear queue from nav.
                    NavCompLocator.getInstance().getHostModelManager().
                        getClassQueueHistoryModel().clearQueueHistory();   
                    statusDialog.setIterationStatus("Iteration: " + (iteration + 1) + " - Done - Deleted Class Record", 100);

                    if(null != shinyNetworkInfoDialog) {
                        shinyNetworkInfoDialog.addEmptyRow();
                    }

                }

                // Passing numIterations as both values fills the total progress bar.
                statusDialog.addTotalStatus("Quickest=" + iterationShortestTime + "ms  Slowest="
                        + iterationLongestTime + "ms  Average=" + iterationAverageTime + "ms", this.numIterations, this.numIterations);

                // File.delete removes only an empty directory, so testDir stays whenever corrupt
                // copies, missing-file markers, NotDeleted_ files or kept test files remain in it.
                testDir.delete();
                resultsCsvWriter.close();
                
                if(null != shinyNetworkInfoDialog) {
                    shinyNetworkInfoDialog.done();                    
                }
                
            }
            catch (Exception e) {
                // Any failure, such as an I/O error or a history element that was not found, is
                // printed and ends the run; the dialog is still notified below.
                e.printStackTrace();
            }

            // Reached after a normal finish, a break or an exception. If Cancel was already
            // pressed, this second call closes the dialog; otherwise it relabels the button.
            statusDialog.cancel();
        }

        /**
         * Waits for an element to complete.
         */
        private void waitForQueueElementCompletion(ClassQueueHistoryElement element)
        throws Exception {
            // Sleeps before the first check and polls every 100 ms with no time limit. It returns
            // early on shutdown and otherwise loops until the element reports STATE_DONE; a null
            // element throws NullPointerException after the first sleep unless shutdown is set.
            do {
                Thread.sleep(100);

                if (shutdown)
                    return;
            }
            while (element.getState() != ClassQueueHistoryElement.STATE_DONE);
        }
        
        /**
         * Waits for an element to complete.
         */
        private void waitForQueueElementCompletion(int elementId)
                throws Exception {
            // Looks the element up once by id in the history model, then hands it to the polling
            // overload.
            ClassQueueHistoryModel cqhm = NavCompLocator.getInstance().getHostModelManager()
            .getClassQueueHistoryModel();
            ClassQueueHistoryElement element = cqhm.findByElementId(elementId);
            waitForQueueElementCompletion(element);
        }

        /**
         * Ensures all students are the expected state.
         *  Returns 0 when state matches all expected states
         */
        private int ensureAllState(int elementId, List<String> studentNames, int qState) throws Exception {
            // Returns how many names have a per-user status different from qState, so 0 means all
            // match; an empty name list also returns 0.
            int notAtState = 0;
            ClassQueueHistoryModel cqhm = NavCompLocator.getInstance().getHostModelManager()
                    .getClassQueueHistoryModel();
            ClassQueueHistoryElement element = cqhm.findByElementId(elementId);

            for (int i = 0; i < studentNames.size(); i++) {
                int state = element.getUserStatus(studentNames.get(i));
                if (state != qState){
                    ++notAtState;
                }
            }
            
            return notAtState;
        }
    }

    /**
     * Returns the contents of a file.
     */
    private static final byte[] getFileContents(File file) throws IOException {
        // Reads until read reports end of stream. The array is file.length()+1 bytes long, so its
        // last byte stays zero, and two arrays from here are equal exactly when the files have the
        // same length and bytes.
        FileInputStream fileIn = new FileInputStream(file);
        byte[] fileContents = new byte[(int)file.length()+1];
        int fileOffset = 0;
        while (true) {
            int readBytes = fileIn.read(fileContents, fileOffset, fileContents.length - fileOffset);
            if (readBytes < 0)
                break;
            fileOffset += readBytes;
        }
        fileIn.close();

        return fileContents;
    }
}
