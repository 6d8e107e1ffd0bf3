package com.ti.eps.nav.host.model.queue;

import com.ti.eps.nav.exports.IErrorStatusDialog;
import com.ti.eps.nav.host.DeviceFileSelection;
import com.ti.eps.nav.host.FileUtils;
import com.ti.eps.nav.host.actionSupport.SendableToClass;
import com.ti.eps.nav.host.actionSupport.SendableToClassList;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.eps.nav.integration.NavOneHomeFactory;
import com.ti.et.education.commproxy.ICommProxy;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.events.UnpromptedSendEvent;
import com.ti.et.education.commproxy.exceptions.NodeCommException;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The queue of a class session: files to send to, collect from and delete on the handhelds of
 * the people of the class. Each action goes in the class history; what is queued for someone who
 * is not logged in is done when they log in.
 */
public class QueueManager {

	private static final Logger LOG = Logger.getLogger(QueueManager.class.getName());

	/** What an action does on the handheld of one person. */
	private interface Task {
		void run(UserSession us) throws NodeNotResponsiveException, NodeCommException, IOException;
	}

	/** An action waiting for its person to log in. */
	private static class Pending {
		final Person person;
		final ClassQueueHistoryElement element;
		final Task task;

		Pending(Person person, ClassQueueHistoryElement element, Task task) {
			this.person = person;
			this.element = element;
			this.task = task;
		}
	}

	private final ClassSession session;
	/**
	 * Guarded by its own lock. There is one entry per person and action, and it is taken out when
	 * it runs on that person's login.
	 */
	private final List<Pending> pending = new ArrayList<Pending>();
	/**
	 * Counts the records made by this manager, so record folders are named sessionID-n: the third
	 * record of session 5 goes to 5-3.
	 */
	private int recordCount = 0;

	public QueueManager(ClassSession session) {
		this.session = session;
	}

	public File getTmpRoot() {
		return FileUtils.getTransfersTmpRootLocation();
	}

	private ICommProxy proxy() {
		return session.getCommProxy();
	}

	private ClassQueueHistoryModel history() {
		return NavCompLocator.getInstance().getHostModelManager().getClassQueueHistoryModel();
	}

	/**
	 * Null means every student of the class at the time of the call; a given array is used as it
	 * is.
	 */
	private List<Person> recipients(Person[] persons) {
		if (persons != null) {
			return Arrays.asList(persons);
		}
		return new ArrayList<Person>(session.getPeriod().getStudents());
	}

	/**
	 * Only students of the class match, by exact case and in class order; names not found are
	 * dropped.
	 */
	private List<Person> recipients(List<String> userNames) {
		List<Person> people = new ArrayList<Person>();
		for (Person p : session.getPeriod().getStudents()) {
			if (userNames.contains(p.getUserInfo().getUserName())) {
				people.add(p);
			}
		}
		return people;
	}

	private File newRecordFolder() {
		// The increment is locked so that two actions made at once get different folders.
		synchronized (this) {
			recordCount++;
		}
		return new File(FileUtils.getRecordsRootLocation(), session.getID() + "-" + recordCount);
	}

	/**
	 * Records the action in the history and does it for each person now, or when they log in.
	 */
	private ParticipantQueueItem[] queue(int action, String title, ClassRecordEvent cre, List<Person> people, Task task) {
		// Built in the order of people, so names.get(i) is the user name of people.get(i).
		List<String> names = new ArrayList<String>();
		for (Person p : people) {
			names.add(p.getUserInfo().getUserName());
		}
		ClassQueueHistoryElement element = new ClassQueueHistoryElement(action, title, cre, names,
				ClassQueueHistoryElement.STATE_ACTIVE, NavCompLocator.getInstance().getNavDataStoreService());
		// Added before any task runs, so updateDoneRecipients can find the element by its id.
		history().addRow(element);
		ParticipantQueueItem[] items = new ParticipantQueueItem[people.size()];
		for (int i = 0; i < people.size(); i++) {
			Person p = people.get(i);
			items[i] = new ParticipantQueueItem(element.getElementId(), names.get(i));
			UserSession us = session.findUserSession(p.getUserInfo());
			// Not logged in: the task waits in pending and runs from userSessionAdded.
			if (us == null) {
				synchronized (pending) {
					pending.add(new Pending(p, element, task));
				}
			} else {
				// Runs on the calling thread, so a slow handheld holds up the rest of the people
				// in this loop.
				run(new Pending(p, element, task), us);
			}
		}
		// Marks the element done when every person has already run it, or when people is empty.
		element.updateStatus();
		return items;
	}

	private void run(Pending item, UserSession us) {
		try {
			item.task.run(us);
		} catch (NodeNotResponsiveException e) {
			failed(item, us, e);
		} catch (NodeCommException e) {
			failed(item, us, e);
		} catch (IOException e) {
			failed(item, us, e);
		}
		// Marked done even when the task failed. The failure is only logged and shown, and the
		// task does not run again.
		history().updateDoneRecipients(item.element.getElementId(), us.getUserName());
	}

	private static void failed(Pending item, UserSession us, Exception e) {
		LOG.log(Level.WARNING, item.element + " failed for " + us, e);
		IErrorStatusDialog dialog = NavOneHomeFactory.getInstance().getErrorStatusDialog();
		if (dialog != null) {
			dialog.addError(item.element + ": " + us + ": " + e.getMessage());
		}
	}

	/** Does what was queued for someone who has just logged in. */
	public void userSessionAdded(UserSession us) {
		List<Pending> todo = new ArrayList<Pending>();
		synchronized (pending) {
			// Iterates over a copy so that entries can be taken out of pending inside the loop.
			for (Pending item : new ArrayList<Pending>(pending)) {
				// Matches the queued person to the person who logged in by Person.equals.
				if (item.person.equals(us.getPerson())) {
					pending.remove(item);
					todo.add(item);
				}
			}
		}
		// Run outside the pending lock, so queueing from other threads is not held up while files
		// move.
		for (Pending item : todo) {
			run(item, us);
		}
	}

	/**
	 * A free path for a file on a handheld: the name itself, or with "(1)", "(2)"... before the
	 * extension when force is off and the name is taken.
	 */
	private String devicePath(INodeID node, String folder, String name, boolean force) throws NodeNotResponsiveException, NodeCommException {
		String sep = proxy().getFileSeparator(node);
		String prefix = folder == null || folder.length() == 0 ? "" : folder + sep;
		String path = prefix + name;
		if (force) {
			return path;
		}
		String base = FileUtils.filePathWithoutExtension(name);
		// ext is whatever follows base in name, and the counter goes between the two: with base a
		// of a.txt, the tries are a(1).txt, a(2).txt and so on.
		String ext = name.substring(base.length());
		// Asks the handheld once for each try and stops at the first free name.
		for (int n = 1; proxy().doesPathExist(node, path); n++) {
			path = prefix + base + "(" + n + ")" + ext;
		}
		return path;
	}

	private static File freeLocalFile(File f) {
		// The same numbering as devicePath, on the local disk. The whole path is split, so the
		// folder stays the same.
		String base = FileUtils.filePathWithoutExtension(f.getPath());
		String ext = f.getPath().substring(base.length());
		File free = f;
		for (int n = 1; free.exists(); n++) {
			free = new File(base + "(" + n + ")" + ext);
		}
		return free;
	}

	private Task sendTask(final File file, final String destFolder, final boolean force) {
		return new Task() {
			/** the copy under the transfers folder (the hub serves only those files), made once for all recipients */
			private File served;

			public void run(UserSession us) throws NodeNotResponsiveException, NodeCommException, IOException {
				// The folder is made on each handheld before the path is chosen and the file is
				// sent.
				if (destFolder != null && destFolder.length() > 0) {
					proxy().mkDirs(us.getNodeID(), destFolder);
				}
				// Chosen for each handheld, so one file may get a different name on each handheld.
				String dest = devicePath(us.getNodeID(), destFolder, file.getName(), force);
				// Locked on the task, which all recipients share, so the file is copied once even
				// when two people log in at once.
				synchronized (this) {
					if (served == null) {
						File copy = new File(FileUtils.generateUniqueTmpFolder(), file.getName());
						FileUtils.copyFiles(file, copy);
						served = copy;
					}
				}
				proxy().sendFileToNode(us.getNodeID(), served.getAbsolutePath(), dest);
			}
		};
	}

	/**
	 * Sends files to people of the class (all students when persons is null) into a folder of
	 * their handhelds. With force a file of the same name is replaced, else the file gets a new
	 * name.
	 */
	public ParticipantQueueItem[] addSendActionToQueue(File[] files, Person[] persons, String destFolder, boolean force) {
		List<ParticipantQueueItem> items = new ArrayList<ParticipantQueueItem>();
		for (File f : files) {
			// One history element and one task for each file; the recipients are looked up again
			// for each file.
			items.addAll(Arrays.asList(queue(ClassQueueHistoryElement.ACTION_SEND, f.getName(), null, recipients(persons),
					sendTask(f, destFolder, force))));
		}
		return items.toArray(new ParticipantQueueItem[0]);
	}

	/** Sends files into the folder named after the class. */
	public ParticipantQueueItem[] addSendActionToQueue(File[] files, Person[] persons, boolean force) {
		// The folder on the handhelds is the name of the class.
		return addSendActionToQueue(files, persons, session.getPeriod().getNameString(), force);
	}

	/** Sends the files to the students with these user names. */
	public ParticipantQueueItem[] addToQueue(SendableToClassList files, List<String> userNames, boolean force, String destFolder) {
		List<ParticipantQueueItem> items = new ArrayList<ParticipantQueueItem>();
		for (SendableToClass s : files) {
			items.addAll(Arrays.asList(queue(ClassQueueHistoryElement.ACTION_SEND, s.getFile().getName(), null,
					recipients(userNames), sendTask(s.getFile(), destFolder, force))));
		}
		return items.toArray(new ParticipantQueueItem[0]);
	}

	/**
	 * The local file of a file collected from a person: the spec with {0} the user name, {1} the
	 * class, {2} the file name without extension, {3} the display name, {4} the extension, {5}
	 * the last name and {6} the first name. A taken name gets "(1)", "(2)"...
	 */
	static File localFile(String spec, Person p, String className, String fileName) {
		String base = FileUtils.filePathWithoutExtension(fileName);
		String ext = FileUtils.getExtension(fileName);
		// Single quotes are doubled so that MessageFormat keeps them as text rather than treating
		// them as quoting; a spec with it's {2} keeps its apostrophe.
		String path = MessageFormat.format(spec.replace("'", "''"), p.getUserInfo().getUserName(), className, base,
				p.getFormattedIdentifier(4), ext, p.getLastName(), p.getFirstName());
		return freeLocalFile(new File(path));
	}

	private Task collectTask(final ClassRecordEvent cre, final DeviceFileSelection[] files, final String[] localFileSpecs,
			final String folder) {
		return new Task() {
			public void run(UserSession us) throws NodeNotResponsiveException, NodeCommException, IOException {
				for (int i = 0; i < files.length; i++) {
					String name = files[i].getDevicePath();
					String src = folder == null || folder.length() == 0 ? name : folder + proxy().getFileSeparator(us.getNodeID()) + name;
					// A missing file is skipped for this person only, and the person still counts
					// as done.
					if (!proxy().doesPathExist(us.getNodeID(), src)) {
						LOG.info(src + " is not on " + us);
						continue;
					}
					// With fewer specs than files, the last spec serves the rest: 3 files with 2
					// specs use specs 0, 1 and 1.
					String spec = localFileSpecs[Math.min(i, localFileSpecs.length - 1)];
					File local = localFile(spec, us.getPerson(), session.getPeriod().getNameString(), name);
					if (local.getParentFile() != null) {
						local.getParentFile().mkdirs();
					}
					proxy().receiveFileFromNode(us.getNodeID(), src, local.getAbsolutePath());
					if (cre != null) {
						// Added only after the receive, so the record gets only files that
						// arrived.
						cre.addParticipantFile(us.getPerson(), local);
					}
				}
			}
		};
	}

	/**
	 * Collects files from the handhelds of people of the class into local files made from the
	 * specs, and into a class record (a new one when cre is null).
	 */
	public ParticipantQueueItem[] addCollectActionToQueue(ClassRecordEvent cre, DeviceFileSelection[] files, List<? extends Person> people,
			String[] localFileSpecs, boolean force) throws QueueException {
		// Checked before any record or history element is made.
		if (files.length == 0 || localFileSpecs.length == 0) {
			throw new QueueException("Nothing to collect");
		}
		List<Person> persons = new ArrayList<Person>(people);
		ClassRecordEvent record = cre != null ? cre
				: new ClassRecordEvent(ClassRecordEventType.COLLECT_FILE, null, newRecordFolder(), persons);
		// The title is the first file's device path, however many files there are.
		return queue(ClassQueueHistoryElement.ACTION_COLLECT, files[0].getDevicePath(), record, persons,
				collectTask(record, files, localFileSpecs, null));
	}

	/** Collects a file from the students with these user names out of a folder of their handhelds. */
	public ParticipantQueueItem[] addToQueue(DeviceFileSelection file, List<String> userNames, String localFileSpec, boolean force,
			String folder) {
		List<Person> persons = recipients(userNames);
		ClassRecordEvent record = new ClassRecordEvent(ClassRecordEventType.COLLECT_FILE, null, newRecordFolder(), persons);
		return queue(ClassQueueHistoryElement.ACTION_COLLECT, file.getDevicePath(), record, persons,
				collectTask(record, new DeviceFileSelection[] { file }, new String[] { localFileSpec }, folder));
	}

	/**
	 * Collects a file from the handhelds of people of the class (all students when persons is
	 * null) into a new class record whose primary file is the document that was handed out.
	 */
	public ClassRecordEvent addCollectActionToQueue(File primaryDocument, String deviceFilePath, Person[] persons) throws IOException {
		List<Person> people = recipients(persons);
		ClassRecordEvent cre = new ClassRecordEvent(ClassRecordEventType.COLLECT_FILE, primaryDocument.getName(), newRecordFolder(), people);
		cre.setPrimaryFile(primaryDocument.getAbsolutePath());
		String base = FileUtils.filePathWithoutExtension(deviceFilePath);
		DeviceFileSelection file = new DeviceFileSelection(
				new com.ti.eps.calc.dbus.DBUSDataType("Document", FileUtils.getExtension(deviceFilePath)), base);
		// Files are collected first into a new temporary folder, named from user name, base and
		// extension, and are then copied into the record.
		String spec = new File(FileUtils.generateUniqueTmpFolder(), "{0}-{2}.{4}").getPath();
		queue(ClassQueueHistoryElement.ACTION_COLLECT, deviceFilePath, cre, people,
				collectTask(cre, new DeviceFileSelection[] { file }, new String[] { spec }, null));
		return cre;
	}

	private Task deleteTask(final DeviceFileSelection[] files, final String folder) {
		return new Task() {
			public void run(UserSession us) throws NodeNotResponsiveException, NodeCommException {
				for (DeviceFileSelection f : files) {
					String path = folder == null || folder.length() == 0 ? f.getDevicePath()
							: folder + proxy().getFileSeparator(us.getNodeID()) + f.getDevicePath();
					proxy().deleteFileFromNode(us.getNodeID(), path);
				}
			}
		};
	}

	/** Deletes files from the handhelds of the students of the class. */
	public ParticipantQueueItem[] addDeleteActionToQueue(DeviceFileSelection[] files, boolean force) throws QueueException {
		if (files.length == 0) {
			throw new QueueException("Nothing to delete");
		}
		// All students of the class at the time of the call.
		return queue(ClassQueueHistoryElement.ACTION_DELETE, files[0].getDevicePath(), null, recipients((Person[]) null),
				deleteTask(files, null));
	}

	/** Deletes a file out of a folder of the handhelds of the students with these user names. */
	public ParticipantQueueItem[] addToQueue(DeviceFileSelection file, List<String> userNames, boolean force, String folder) {
		return queue(ClassQueueHistoryElement.ACTION_DELETE, file.getDevicePath(), null, recipients(userNames),
				deleteTask(new DeviceFileSelection[] { file }, folder));
	}

	/**
	 * Sends each file collected by a collect action, named deviceFileName, to the people, into
	 * the folder of the class.
	 */
	public ParticipantQueueItem[] addRedistributeActionToQueue(ClassQueueHistoryElement collectElement, String deviceFileName,
			Person[] persons, boolean force) {
		List<ParticipantQueueItem> items = new ArrayList<ParticipantQueueItem>();
		ClassRecordEvent cre = collectElement == null ? null : collectElement.getClassRecordEvent();
		// With a null element, or one without a record, nothing is queued.
		if (cre == null) {
			return new ParticipantQueueItem[0];
		}
		for (Person from : cre.getParticipants()) {
			// People with no kept file are skipped.
			if (!cre.doesParticipantFileExist(from)) {
				continue;
			}
			try {
				String ext = FileUtils.getExtension(cre.getParticipantFileName(from));
				// Every file gets the name deviceFileName plus the collected file's extension.
				// Each goes in its own temporary folder, so the files do not overwrite one
				// another.
				File f = new File(FileUtils.generateUniqueTmpFolder(), deviceFileName + (ext.length() == 0 ? "" : "." + ext));
				cre.retrieveParticipantFile(from, f.getAbsolutePath());
				// One history element for each collected file, each sent to all the people.
				items.addAll(Arrays.asList(queue(ClassQueueHistoryElement.ACTION_REDISTRIBUTE, f.getName(), null,
						recipients(persons), sendTask(f, session.getPeriod().getNameString(), force))));
			} catch (IOException e) {
				LOG.log(Level.WARNING, "cannot redistribute the file of " + from.getUserInfo().getUserName(), e);
			}
		}
		return items.toArray(new ParticipantQueueItem[0]);
	}

	/**
	 * Keeps a file that a student sent unasked in the class's folder of such files, named
	 * last name_first name_file name.
	 */
	public void unpromptedFileReceived(UnpromptedSendEvent event) throws IOException {
		UserSession us = session.findUserSessionByDeviceID(event.getNodeID());
		// The file is dropped when its handheld has no user session in this class.
		if (us == null) {
			LOG.info(event.getOriginalFilename() + " from " + event.getNodeID() + ", who is not in the class, is not kept");
			return;
		}
		File folder = NavCompLocator.getInstance().getPropertyManager().getUnsolicitedFileLocation(session.getPeriod());
		// A taken name gets (1), (2) and so on from localFile.
		File local = localFile(new File(folder, "{5}_{6}_{2}.{4}").getPath(), us.getPerson(), session.getPeriod().getNameString(),
				new File(event.getOriginalFilename()).getName());
		FileUtils.copyFiles(new File(event.getActualFilepath()), local);
	}

	/**
	 * Starts a quick poll record with the poll document as its primary file; when the document
	 * cannot be kept the record has none.
	 */
	public ClassRecordEvent addQuickPoll(File pollDocument) {
		ClassRecordEvent cre = new ClassRecordEvent(ClassRecordEventType.QUICK_POLL, pollDocument.getName(), newRecordFolder(),
				new ArrayList<Person>(session.getPeriod().getStudents()));
		try {
			// A failed copy is logged and the poll still starts, with a record that has no primary
			// file.
			cre.setPrimaryFile(pollDocument.getAbsolutePath());
		} catch (IOException e) {
			LOG.log(Level.WARNING, "cannot keep the poll document " + pollDocument, e);
		}
		// Added directly, not through queue: no task runs and nothing waits in pending. It stays
		// STATE_ACTIVE until its state is set or updateStatus is called, and updateStatus marks an
		// element with nobody done.
		history().addRow(new ClassQueueHistoryElement(ClassQueueHistoryElement.ACTION_QUICK_POLL, pollDocument.getName(), cre, null,
				ClassQueueHistoryElement.STATE_ACTIVE, NavCompLocator.getInstance().getNavDataStoreService()));
		return cre;
	}
}
