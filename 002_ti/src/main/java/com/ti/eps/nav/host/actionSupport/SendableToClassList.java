package com.ti.eps.nav.host.actionSupport;

import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.integration.NavCompLocator;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The files chosen to be sent to a class. Files that are missing, folders, or larger than the
 * hub takes are left out, and the list remembers that it left some out.
 */
public class SendableToClassList implements Iterable<SendableToClass> {

	private final List<SendableToClass> sendables = new ArrayList<SendableToClass>();
	private final ClassPeriod classPeriod;
	private boolean initializedWithInvalidFiles = false;

	public SendableToClassList(List<File> files, ClassPeriod classPeriod) {
		this.classPeriod = classPeriod;
		// The hub's limit is read once, when the list is made.
		int maxBytes = NavCompLocator.getInstance().getCommProxy().getMaxFileSize();
		for (File f : files) {
			// A file exactly at the limit is kept; missing files and folders fail isFile.
			if (f.isFile() && f.length() <= maxBytes) {
				sendables.add(new SendableToClass(f));
			} else {
				// Left-out files are not kept; only this flag tells the caller that some were
				// dropped.
				initializedWithInvalidFiles = true;
			}
		}
	}

	public ClassPeriod getClassPeriod() {
		return classPeriod;
	}

	public boolean isEmpty() {
		return sendables.isEmpty();
	}

	public int size() {
		return sendables.size();
	}

	public boolean wasInitializedWithInvalidFiles() {
		return initializedWithInvalidFiles;
	}

	public Iterator<SendableToClass> iterator() {
		return sendables.iterator();
	}
}
