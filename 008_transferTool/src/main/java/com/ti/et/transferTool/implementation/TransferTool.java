/*
 * Runs a single non-modal window that collects files and folders into a list, shows them in a tree
 * table, and sends them to every connected device. Adding files expands folders, drops duplicates
 * and reloads the table. Starting a transfer builds a file row with one child row per device, then
 * starts one transfer thread per device plus a monitor thread that joins them all and reports back
 * on the Swing thread. The flag `sending` gates every user action, and per-device results land in
 * `transferState4Node` under that map's own lock. `configure` has to run before the window is used
 * so that the file-kind checks have their `ITransferToolFileManagement`. Recently used destination
 * folders are stored as indexed user properties.
 */
package com.ti.et.transferTool.implementation;

import com.ti.et.education.commproxy.CommProxyMux;
import com.ti.et.education.commproxy.ICommProxy;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.transferTool.exports.ITransferToolChangeStateListener;
import com.ti.et.transferTool.exports.ITransferToolFileManagement;
import com.ti.et.transferTool.exports.ITransferToolSendFileListener;
import com.ti.et.transferTool.gui.FileSystemModel;
import com.ti.et.transferTool.gui.FilesFolderChooserTabbedPane;
import com.ti.et.transferTool.gui.FilesListDataModel;
import com.ti.et.transferTool.gui.JTIButton;
import com.ti.et.transferTool.gui.JTreeTable;
import com.ti.et.transferTool.gui.RecentlyUsedDestinationFolder;
import com.ti.et.transferTool.gui.TreeIconRenderer;
import com.ti.et.transferTool.items.ListOfTransferToolItems;
import com.ti.et.transferTool.items.TransferToolItem;
import com.ti.et.transferTool.items.support.SendableListType;
import com.ti.et.transferTool.items.support.TransferableFile;
import com.ti.et.transferTool.items.support.TransferableFileList;
import com.ti.et.transferTool.management.TransferToolResourceManagement;
import com.ti.et.transferTool.management.TransferToolUserPropertyManagement;
import com.ti.et.userPropertyManagement.implementation.IUserPropertyManagement;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * The Transfer Tool window: the user adds files and folders, picks the destination folder on the
 * devices and whether the devices are cleared first, then sends everything to every connected
 * device at once, one transfer thread per device. The status table shows each file with a row
 * per device. Mode 0 is the normal tool; mode 1 installs a fixed set of files (the dictionary)
 * with its own title and start button.
 */
public class TransferTool extends JDialog {

	private static final long serialVersionUID = 1L;

	private static final Logger LOG = Logger.getLogger(TransferTool.class.getName());

	/** mode of the normal tool */
	public static final int MODE_NORMAL = 0;

	/** transfer state of a device that received all its files */
	public static final int TRANSFER_STATE_DONE = 2;

	/**
	 * Stored keys are this prefix plus an index from 0 to 4, such as "recentDestinationFolder.0",
	 * and index 0 holds the most recently used folder.
	 */
	private static final String RECENT_FOLDER_PROPERTY = "recentDestinationFolder.";
	private static final int MAX_RECENT_FOLDERS = 5;

	/**
	 * Replaced by `configure`, which disposes the previous window first; `getInstance` creates one
	 * without an owner only if `configure` has not run.
	 */
	private static TransferTool instance = null;
	/**
	 * Stays null until `configure` runs, so until then `isNSpireOSFile` answers false.
	 */
	private static ITransferToolFileManagement fileManagement = null;
	/**
	 * Static, so registrations survive `configure` replacing the window. Copy-on-write lets
	 * listeners be added while `fireFileSent` is iterating.
	 */
	private static final List<ITransferToolSendFileListener> fileSentListeners = new CopyOnWriteArrayList<ITransferToolSendFileListener>();

	/**
	 * Per window, unlike the file-sent listeners, so listeners registered on a window that
	 * `configure` replaced are not carried over to the new one.
	 */
	private final List<ITransferToolChangeStateListener> changeStateListeners = new CopyOnWriteArrayList<ITransferToolChangeStateListener>();
	private final IResourceManagement resourceManager = TransferToolResourceManagement.getResourceManager();
	private final HelperForTransferTool helper = HelperForTransferTool.getInstance();
	private final ListOfTransferToolItems listOfItems = new ListOfTransferToolItems();
	/**
	 * Keyed by `node.toString()`. Every access synchronizes on the map itself, because states are
	 * recorded through `setTransferState4Node` while `startTransfer` clears the map and
	 * `transferFinished` counts it.
	 */
	private final Map<String, Integer> transferState4Node = new HashMap<String, Integer>();

	private int mode = MODE_NORMAL;
	/**
	 * Volatile so that a change made on one thread is seen by readers on other threads.
	 */
	private volatile boolean sending = false;

	private final FilesListDataModel rootNode;
	private final FileSystemModel systemModel;
	private final JTreeTable treeTable;
	private final JComboBox destinationCombo;
	private final JCheckBox clearDeviceBox;
	private final JTIButton addButton;
	private final JTIButton startButton;
	private final JTIButton stopButton;
	private final JTIButton closeButton;
	private final JLabel statusLabel;
	/**
	 * Created on the first `chooseFiles` and then kept, so its filter and last visited folder
	 * carry over between uses.
	 */
	private JFileChooser fileChooser = null;

	/**
	 * Sets the Transfer Tool up for an application; must run before the first getInstance.
	 *
	 * @param owner the application's frame
	 * @param appName the name under which the tool's preferences are kept
	 * @param transferToolFileManagement tells the application's file kinds apart
	 */
	public static void configure(JFrame owner, String appName, ITransferToolFileManagement transferToolFileManagement) {
		// The file management is installed, including on `TransferableFileList`, before the new
		// window is built, so the window is created with it in place.
		fileManagement = transferToolFileManagement;
		TransferableFileList.setITransferToolFileManagement(transferToolFileManagement);
		TransferToolUserPropertyManagement.setAppName(appName);
		if (null != instance) {
			instance.dispose();
		}
		instance = new TransferTool(owner);
	}

	public static TransferTool getInstance() {
		if (null == instance) {
			instance = new TransferTool(null);
		}
		return instance;
	}

	/**
	 * @return true while the Transfer Tool window is shown
	 */
	public static boolean isTransferToolOpen() {
		// Answers false before any window exists, without creating one the way `getInstance`
		// would.
		return null != instance && instance.isVisible();
	}

	public static boolean isNSpireOSFile(String fileName) {
		return null != fileManagement && fileManagement.isNSpireOSFile(fileName);
	}

	public static void addTransferToolFileSentListener(ITransferToolSendFileListener listener) {
		// The contains check stops a listener that registers twice from being notified twice for
		// each file.
		if (!fileSentListeners.contains(listener)) {
			fileSentListeners.add(listener);
		}
	}

	private TransferTool(JFrame owner) {
		super(owner, false);
		// Closing from the title bar goes through the `windowClosing` handler below into
		// `closeTransferTool`, which refuses to close while sending.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		// The root is hidden by the tree settings below; only its children, rebuilt by
		// `reloadTable` and `startTransfer`, show as rows.
		rootNode = new FilesListDataModel("", null, null, new Vector<FilesListDataModel>(), false);
		systemModel = new FileSystemModel(rootNode);
		treeTable = new JTreeTable(systemModel);
		treeTable.getTree().setRootVisible(false);
		treeTable.getTree().setShowsRootHandles(true);
		treeTable.getTree().setCellRenderer(new TreeIconRenderer(treeTable));
		// The shared helper gets this window's table, model and item list so that status updates
		// made through it reach this window's table.
		helper.setTreeTable(treeTable);
		helper.setSystemModel(systemModel);
		helper.setListOfItems(listOfItems);

		addButton = new JTIButton(resourceManager.lookupMessage("TransferTool.AddFiles.btn"));
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				chooseFiles();
			}
		});

		destinationCombo = new JComboBox();
		destinationCombo.setEditable(true);
		destinationCombo.setRenderer(RecentlyUsedDestinationFolder.createRenderer());
		loadRecentFolders();

		clearDeviceBox = new JCheckBox(resourceManager.lookupMessage("TransferTool.ClearDevice.chk"));
		clearDeviceBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Mirrors the box into the helper, because `startTransfer` reads the helper's
				// flag, not the box.
				helper.setDelChecked(clearDeviceBox.isSelected());
			}
		});

		// Created without text because `setMode` supplies the text and mnemonic a few lines later.
		startButton = new JTIButton();
		startButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				startTransfer();
			}
		});
		stopButton = new JTIButton(resourceManager.lookupMessage("TransferTool.Stop.btn"));
		stopButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				stopTransfer();
			}
		});
		closeButton = new JTIButton(resourceManager.lookupMessage("TransferTool.Close.btn"));
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				closeTransferTool();
			}
		});
		statusLabel = new JLabel(" ");

		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		top.add(addButton);
		top.add(new JLabel(resourceManager.lookupMessage("TransferTool.DestFolder.lbl")));
		top.add(destinationCombo);
		top.add(clearDeviceBox);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(startButton);
		buttons.add(stopButton);
		buttons.add(closeButton);
		JPanel bottom = new JPanel(new BorderLayout());
		bottom.add(statusLabel, BorderLayout.CENTER);
		bottom.add(buttons, BorderLayout.EAST);
		bottom.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 0));

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(top, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(treeTable), BorderLayout.CENTER);
		getContentPane().add(bottom, BorderLayout.SOUTH);

		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				closeTransferTool();
			}
		});

		// With null parameters, `setMode` takes the title, start text and mnemonic from the
		// resources.
		setMode(MODE_NORMAL, null);
		updateButtons();
		setSize(700, 420);
		setLocationRelativeTo(owner);
	}

	public void addTransferToolChangeStateListener(ITransferToolChangeStateListener listener) {
		if (!changeStateListeners.contains(listener)) {
			changeStateListeners.add(listener);
		}
	}

	/**
	 * Shows the Transfer Tool, or brings it to the front as it is when it is already open.
	 */
	public void launchTransferTool() {
		// The mode is reset only when the window is hidden, so an open window keeps its mode and
		// its list.
		if (!isVisible()) {
			setMode(MODE_NORMAL, null);
			setVisible(true);
		}
		toFront();
	}

	/**
	 * Shows the Transfer Tool in the given mode.
	 *
	 * @param mode 0 for the normal tool, 1 for installing the dictionary
	 * @param params the window title, the start button text and its mnemonic
	 */
	public void launchTransferToolInMode(int mode, String[] params) {
		// The mode is left alone during a send so the title and start button do not change
		// mid-transfer, but the window is still shown and raised.
		if (!sending) {
			setMode(mode, params);
		}
		if (!isVisible()) {
			setVisible(true);
		}
		toFront();
	}

	public int getMode() {
		return mode;
	}

	public boolean isTransferToolSending() {
		return sending;
	}

	public ITransferToolFileManagement getFileManagementInstance() {
		return fileManagement;
	}

	/**
	 * @return the destination folder on the devices, from the device root
	 */
	public String getDefaultDestFolder() {
		ICommProxy commProxy = CommProxyMux.getInstance();
		String root = commProxy.getRoot(null);
		String separator = commProxy.getFileSeparator(null);
		// An entry picked from the list comes back as a `RecentlyUsedDestinationFolder` and yields
		// its stored full path; anything typed is turned into a path below.
		Object selected = destinationCombo.getEditor().getItem();
		if (selected instanceof RecentlyUsedDestinationFolder) {
			return ((RecentlyUsedDestinationFolder) selected).getDescription();
		}
		String typed = (null == selected) ? "" : selected.toString().trim();
		// The length check keeps the loop finite when the device reports an empty separator;
		// leading separators are stripped so the result is always joined to the root exactly once.
		while (separator.length() > 0 && typed.startsWith(separator)) {
			typed = typed.substring(separator.length());
		}
		if (typed.length() == 0) {
			return root;
		}
		// Typed text that matches the shown text of a stored folder maps to that folder's full
		// path. The cast holds because only `loadRecentFolders` and `rememberDestination` add
		// items, both of this type.
		for (int i = 0; i < destinationCombo.getItemCount(); i++) {
			RecentlyUsedDestinationFolder folder = (RecentlyUsedDestinationFolder) destinationCombo.getItemAt(i);
			if (folder.toString().equals(typed)) {
				return folder.getDescription();
			}
		}
		// Example: root "/", separator "/", typed "/Unit1" is stripped to "Unit1" and, as "/"
		// already ends with the separator, yields "/Unit1".
		return (root.endsWith(separator) ? root : root + separator) + typed;
	}

	/**
	 * Records the transfer state of a device; 2 means all its files arrived.
	 */
	public void setTransferState4Node(INodeID node, int state) {
		// `refreshTable` is called after the lock is released, so redrawing never happens while
		// holding the map.
		synchronized (transferState4Node) {
			transferState4Node.put(node.toString(), Integer.valueOf(state));
		}
		helper.refreshTable();
	}

	/**
	 * Adds files and folders to the list to send. Folders bring their supported files along,
	 * nested folders included; unsupported files are left out.
	 */
	public void addFiles(File[] files) {
		// Additions are refused while a transfer runs.
		if (null == files || sending) {
			return;
		}
		// Files and folders are split because `addSelection` takes a selection of only one kind
		// and builds a separate `TransferableFileList` for each.
		List<File> singleFiles = new ArrayList<File>();
		List<File> folders = new ArrayList<File>();
		for (File file : files) {
			if (null != file && file.isDirectory()) {
				folders.add(file);
			} else if (null != file) {
				singleFiles.add(file);
			}
		}
		boolean invalidFiles = addSelection(singleFiles);
		// `|=` runs both selections and keeps the warning if either one left files out.
		invalidFiles |= addSelection(folders);
		statusLabel.setText(invalidFiles ? resourceManager.lookupMessage("TransferTool.Status.InvalidFiles") : " ");
		reloadTable();
		updateButtons();
	}

	/**
	 * Adds the supported files of a selection of only files or only folders.
	 *
	 * @return true if some files were left out
	 */
	private boolean addSelection(List<File> selection) {
		if (selection.isEmpty()) {
			return false;
		}
		TransferableFileList list = new TransferableFileList(selection);
		for (TransferableFile tf : list) {
			// Duplicates are dropped in `addItem`; the relative path decides which device folders
			// the file goes into.
			addItem(new TransferToolItem(tf.getWrappedFile(), getRelativePath(tf, list), fileManagement));
		}
		return list.wasInitializedWithInvalidFiles();
	}

	/**
	 * The folders of a nested file, with its top folder named as the application names it.
	 */
	private String getRelativePath(TransferableFile tf, TransferableFileList list) {
		String relativePath = tf.getRelativePath();
		// Only for nested files does the top folder's name on disk get replaced by the name from
		// `getFolderName`. Example: root "Unit1", relative path "Unit1/a/" and a folder name "U1"
		// give "U1/a/". The first matching root wins.
		if (list.getListType() == SendableListType.NESTED_FILES && null != list.getRoots()) {
			String filePath = tf.getWrappedFile().getAbsolutePath();
			for (File root : list.getRoots()) {
				if (filePath.startsWith(root.getAbsolutePath() + File.separator) && relativePath.startsWith(root.getName())) {
					relativePath = fileManagement.getFolderName(root) + relativePath.substring(root.getName().length());
					break;
				}
			}
		}
		return relativePath;
	}

	private void addItem(TransferToolItem item) {
		// An item counts as a duplicate only when both its relative path and its absolute file
		// path match, so the same file can be listed once for each different relative path.
		for (TransferToolItem existing : listOfItems) {
			if (existing.getItemIdentifier().equals(item.getItemIdentifier())) {
				return;
			}
		}
		listOfItems.add(item);
	}

	/**
	 * Shows the files to send; each gets a row per device once a transfer starts.
	 */
	private void reloadTable() {
		Vector<FilesListDataModel> fileNodes = new Vector<FilesListDataModel>();
		String destination = getDefaultDestFolder();
		for (TransferToolItem item : listOfItems) {
			// Before a transfer each row has an empty status and no device children; the
			// destination is computed once for all rows.
			fileNodes.add(new FilesListDataModel(item.toString(), destination, "", new Vector<FilesListDataModel>(), false));
		}
		rootNode.setChildNodes(fileNodes);
		systemModel.fireTreeStructureChanged(systemModel, new Object[] { rootNode });
	}

	/**
	 * Sends the list to every connected device.
	 */
	void startTransfer() {
		// Because `&&` binds tighter than `||`, an empty list is still sent when "clear device" is
		// checked, so clearing alone is allowed.
		if (sending || listOfItems.isEmpty() && !helper.isDelChecked()) {
			return;
		}
		// Devices are taken once here; a device that connects after this is not part of the
		// transfer.
		INodeID[] nodes = CommProxyMux.getInstance().getConnectedNodes();
		if (null == nodes || nodes.length == 0) {
			statusLabel.setText(resourceManager.lookupMessage("TransferTool.Status.NoDevices"));
			return;
		}
		// Storing the destination first selects it at index 0, so the later `getDefaultDestFolder`
		// call returns that same stored path.
		rememberDestination();

		// Helper state from the previous run is reset before any thread starts, so no thread reads
		// a stale stop flag or old statuses.
		helper.resetAllFilesStatus();
		helper.setStopTransfer(false);
		synchronized (transferState4Node) {
			transferState4Node.clear();
		}
		for (INodeID node : nodes) {
			helper.addConnectedDevice(node.toString());
		}
		helper.setActualDeviceCount(nodes.length);

		// The items are copied so that the "clear device" entry reaches only the helper, never
		// `listOfItems`; the helper now holds this copy instead of the window's list.
		ListOfTransferToolItems items = new ListOfTransferToolItems();
		items.addAll(listOfItems);
		if (helper.isDelChecked()) {
			// the "clear device" step shows as the last entry; it is never sent
			items.add(new TransferToolItem(new File(resourceManager.lookupMessage("TransferTool2.dummyFileName")), "",
					fileManagement));
		}
		helper.setListOfItems(items);

		String destination = getDefaultDestFolder();
		Vector<FilesListDataModel> fileNodes = new Vector<FilesListDataModel>();
		for (TransferToolItem item : items) {
			String identifier = item.getItemIdentifier();
			Vector<FilesListDataModel> deviceNodes = new Vector<FilesListDataModel>();
			for (INodeID node : nodes) {
				FilesListDataModel deviceNode = new FilesListDataModel("", node.getIDDisplayString(), "", null, true);
				deviceNodes.add(deviceNode);
				// Each device row is registered under the item's identifier plus "@" plus the
				// device's `toString()`, so the helper can address each file and device pair.
				helper.addDeviceNode(item.getItemIdentifierOnDevice(node), deviceNode);
			}
			FilesListDataModel fileNode = new FilesListDataModel(item.toString(), destination,
					helper.getStatusForFileNodes(identifier), deviceNodes, false);
			fileNodes.add(fileNode);
			helper.addFileNode(identifier, fileNode);
		}
		rootNode.setChildNodes(fileNodes);
		systemModel.fireTreeStructureChanged(systemModel, new Object[] { rootNode });
		// Deferred until the tree has handled the structure change. `getRowCount` is read on each
		// pass, so rows revealed by an expansion are expanded too.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				for (int i = 0; i < treeTable.getTree().getRowCount(); i++) {
					treeTable.getTree().expandRow(i);
				}
			}
		});

		// Set before the threads start, so the buttons are already disabled and listeners told
		// when the first file goes out.
		setSending(true);
		statusLabel.setText(resourceManager.lookupMessage("TransferTool.Status.Sending"));

		// All threads are created before any starts.
		final List<Thread> threads = new ArrayList<Thread>();
		for (INodeID node : nodes) {
			threads.add(FileTransfer.getFileTransferThread(node));
		}
		for (Thread thread : threads) {
			thread.start();
		}
		final int deviceCount = nodes.length;
		// The monitor joins the threads in turn, so it ends only after the last one finishes. An
		// interrupt is logged and the wait moves on to the next thread.
		Thread monitor = new Thread(new Runnable() {
			public void run() {
				for (Thread thread : threads) {
					try {
						thread.join();
					} catch (InterruptedException e) {
						LOG.log(Level.WARNING, "Interrupted while waiting for the transfers", e);
					}
				}
				// The result is reported on the Swing thread because it updates labels, buttons
				// and the table.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						transferFinished(deviceCount);
					}
				});
			}
		}, "FileTfr monitor");
		monitor.start();
	}

	private void transferFinished(int deviceCount) {
		int done = 0;
		synchronized (transferState4Node) {
			// Counts the devices whose state is 2. Example: with 3 devices of which 2 reported 2,
			// the message receives 2 and 3.
			for (Integer state : transferState4Node.values()) {
				if (state.intValue() == TRANSFER_STATE_DONE) {
					done++;
				}
			}
		}
		// The stop flag decides whether the run is reported as stopped or complete, with the same
		// two counts.
		String key = helper.isStopTransfer() ? "TransferTool.Status.Stopped" : "TransferTool.Status.Complete";
		statusLabel.setText(resourceManager.getFormattedString(key, new Object[] { Integer.valueOf(done), Integer.valueOf(deviceCount) }));
		setSending(false);
		helper.updateTable();
	}

	/**
	 * Asks the transfer threads to stop after the file each is sending.
	 */
	void stopTransfer() {
		if (sending) {
			// Only raises the helper's flag; the transfer threads read it, and the buttons return
			// when the monitor reports the end.
			helper.setStopTransfer(true);
			statusLabel.setText(resourceManager.lookupMessage("TransferTool.Status.Stopping"));
		}
	}

	/**
	 * Closes the window and empties the list; refused while sending.
	 */
	void closeTransferTool() {
		// Refused while sending; the window is raised instead.
		if (sending) {
			toFront();
			return;
		}
		setVisible(false);
		// Closing resets the list, the clear option in both the box and the helper, the status and
		// the mode, so the next launch starts empty.
		listOfItems.clear();
		clearDeviceBox.setSelected(false);
		helper.setDelChecked(false);
		statusLabel.setText(" ");
		setMode(MODE_NORMAL, null);
		reloadTable();
		updateButtons();
		fireChangeState();
	}

	void fireFileSent(File file, String folder, String deviceInstanceId) {
		for (ITransferToolSendFileListener listener : fileSentListeners) {
			// Each listener runs in its own try, so one that throws does not keep the others from
			// being told.
			try {
				listener.fileSend(file, folder, deviceInstanceId);
			} catch (RuntimeException e) {
				LOG.log(Level.SEVERE, "File sent listener failed", e);
			}
		}
	}

	private void setSending(boolean sending) {
		this.sending = sending;
		updateButtons();
		fireChangeState();
	}

	private void fireChangeState() {
		for (ITransferToolChangeStateListener listener : changeStateListeners) {
			listener.changeStateListener();
		}
	}

	private void updateButtons() {
		// The add button works only in the normal mode, so the fixed file set of other modes
		// cannot be extended from it.
		addButton.setEnabled(!sending && mode == MODE_NORMAL);
		destinationCombo.setEnabled(!sending);
		clearDeviceBox.setEnabled(!sending);
		startButton.setEnabled(!sending);
		stopButton.setEnabled(sending);
		closeButton.setEnabled(!sending);
	}

	private void setMode(int mode, String[] params) {
		this.mode = mode;
		// With fewer than 3 parameters the defaults apply. An empty mnemonic string keeps the
		// mnemonic set before.
		if (null != params && params.length >= 3) {
			setTitle(params[0]);
			startButton.setText(params[1]);
			if (params[2].length() > 0) {
				startButton.setMnemonic(params[2].charAt(0));
			}
		} else {
			setTitle(resourceManager.lookupMessage("TransferTool.title"));
			startButton.setText(resourceManager.lookupMessage("TransferTool.Start.btn"));
			startButton.setMnemonic(resourceManager.lookupMnemonic("TransferTool.Start.mnemonic"));
		}
		updateButtons();
	}

	/**
	 * Lets the user pick files (first tab) or folders (second tab) to add.
	 */
	private void chooseFiles() {
		if (null == fileChooser) {
			fileChooser = new JFileChooser();
			fileChooser.setMultiSelectionEnabled(true);
			fileChooser.setAcceptAllFileFilterUsed(false);
			fileChooser.setFileFilter(new ButtonAddFileFilter(this));
		}
		// The dialog is modal, so the `setVisible` call below blocks until the listener disposes
		// of it.
		final JDialog chooserDialog = new JDialog(this, resourceManager.lookupMessage("TransferTool.AddFiles.btn"), true);
		final FilesFolderChooserTabbedPane tabs = new FilesFolderChooserTabbedPane(fileChooser);
		final ActionListener chooserListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Any other command, such as cancel, only closes the dialog.
				if (JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand())) {
					addFiles(fileChooser.getSelectedFiles());
				}
				chooserDialog.dispose();
			}
		};
		fileChooser.addActionListener(chooserListener);
		chooserDialog.getContentPane().add(tabs);
		chooserDialog.pack();
		chooserDialog.setLocationRelativeTo(this);
		chooserDialog.setVisible(true);
		// Removed after the modal dialog closes, so the shared chooser holds only the current
		// call's listener; otherwise earlier listeners would add the same files again.
		fileChooser.removeActionListener(chooserListener);
	}

	private void loadRecentFolders() {
		IUserPropertyManagement properties = TransferToolUserPropertyManagement.getInstance();
		for (int i = 0; i < MAX_RECENT_FOLDERS; i++) {
			// Without a property store nothing is loaded. Missing indices are skipped, so gaps in
			// the stored keys are tolerated.
			String path = (null == properties) ? null : properties.getUserProperty(RECENT_FOLDER_PROPERTY + i);
			if (null != path) {
				destinationCombo.addItem(new RecentlyUsedDestinationFolder(path));
			}
		}
	}

	/**
	 * Puts the destination in front of the recently used folders and stores them.
	 */
	private void rememberDestination() {
		RecentlyUsedDestinationFolder folder = new RecentlyUsedDestinationFolder(getDefaultDestFolder());
		// Removing an entry equal to the new folder before inserting at 0 moves a reused folder to
		// the front instead of listing it twice, as far as the class's `equals` matches them.
		destinationCombo.removeItem(folder);
		destinationCombo.insertItemAt(folder, 0);
		// Trims the list from the end to five entries. Example: five stored plus the new one makes
		// six, and the oldest is dropped.
		while (destinationCombo.getItemCount() > MAX_RECENT_FOLDERS) {
			destinationCombo.removeItemAt(destinationCombo.getItemCount() - 1);
		}
		destinationCombo.setSelectedIndex(0);
		IUserPropertyManagement properties = TransferToolUserPropertyManagement.getInstance();
		if (null != properties) {
			// Writes indices 0 up to the entry count minus one in list order, which is the order
			// `loadRecentFolders` reads them back.
			for (int i = 0; i < destinationCombo.getItemCount(); i++) {
				properties.setUserProperty(RECENT_FOLDER_PROPERTY + i,
						((RecentlyUsedDestinationFolder) destinationCombo.getItemAt(i)).getDescription());
			}
		}
	}
}
