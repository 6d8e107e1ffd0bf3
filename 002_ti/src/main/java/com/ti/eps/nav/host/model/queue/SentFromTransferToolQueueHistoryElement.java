/*
 * Puts a file that the transfer tool has already sent into the class history. Each current student
 * of the class becomes a recipient whose own status stays pending, while the element itself starts
 * as done. Building one adds it to the history model at once, so the model's listeners hear of it
 * before the constructor returns.
 */
package com.ti.eps.nav.host.model.queue;

import com.ti.eps.nav.host.model.database.NavDataStoreService;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.integration.NavCompLocator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A file sent to the handhelds of a class with the transfer tool, outside a class session; it is
 * put in the class history as done.
 */
public class SentFromTransferToolQueueHistoryElement extends ClassQueueHistoryElement {

	private final ClassPeriod classPeriod;
	private final File file;
	private final String destinationFolder;

	public SentFromTransferToolQueueHistoryElement(ClassPeriod classPeriod, File file, String displayName,
			String destinationFolder, NavDataStoreService dataStore) {
		super(ACTION_SEND, displayName, null, userNames(classPeriod), STATE_DONE, dataStore);
		this.classPeriod = classPeriod;
		this.file = file;
		this.destinationFolder = destinationFolder;
		// Runs after the fields are set, so listeners see the class, file and folder.
		NavCompLocator.getInstance().getHostModelManager().getClassQueueHistoryModel().addRow(this);
	}

	/**
	 * Static because it is called in the super call, before this object exists.
	 */
	private static List<String> userNames(ClassPeriod cp) {
		List<String> names = new ArrayList<String>();
		for (Student s : cp.getStudents()) {
			names.add(s.getUserInfo().getUserName());
		}
		return names;
	}

	public ClassPeriod getClassPeriod() {
		return classPeriod;
	}

	public File getFile() {
		return file;
	}

	public String getDestinationFolder() {
		return destinationFolder;
	}
}
