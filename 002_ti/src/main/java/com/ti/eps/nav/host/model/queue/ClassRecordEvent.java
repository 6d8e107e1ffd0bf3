/*
 * Keeps a class action's files as copies in a store folder of its own, with names, points and
 * state held in memory. Each setter copies the given file into storeDir under a fixed name,
 * "primary-" plus the file name, "participant-" plus the person's id and file name, or
 * "analysis.blob"; each retrieve method copies it back out and throws IOException when no copy is
 * there. The maps keyed by Person rely on Person's equals and hashCode. Listeners hear of a
 * participant file being added or removed only after the record's lock is released.
 */
package com.ti.eps.nav.host.model.queue;

import com.ti.eps.nav.host.model.roster.Person;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A record of one class action (files collected, a quick poll): the primary document, the file
 * each participant sent back, the saved analysis and the points. Its files are kept in a folder
 * of its own in the program's data folder.
 */
public class ClassRecordEvent {

	private final ClassRecordEventType type;
	private final File storeDir;
	private final List<Person> participants;
	private String portfolioName;
	/**
	 * Starts as HISTORY; a caller that wants the record active must set ACTIVE itself.
	 */
	private ClassRecordEventState state = ClassRecordEventState.HISTORY;
	private String primaryFileName;
	/**
	 * Holds the name each participant's file had when it was sent; the stored copy's name is built
	 * from it and the person's id, so two people sending the same name do not overwrite each
	 * other.
	 */
	private final Map<Person, String> participantFileNames = new HashMap<Person, String>();
	private final Map<Person, Double> participantPoints = new HashMap<Person, Double>();
	private Double availablePoints;
	private final List<ClassRecordEventListener> listeners = new CopyOnWriteArrayList<ClassRecordEventListener>();

	public ClassRecordEvent(ClassRecordEventType type, String portfolioName, File storeDir, List<Person> participants) {
		this.type = type;
		this.portfolioName = portfolioName;
		this.storeDir = storeDir;
		// Copied so that participants added later by addParticipantFile do not change the caller's
		// list.
		this.participants = new ArrayList<Person>(participants);
		// Creates the folder with any missing parents; an existing folder is reused as it is.
		storeDir.mkdirs();
	}

	public ClassRecordEventType getClassRecordEventType() {
		return type;
	}

	public String getPortfolioName() {
		return portfolioName;
	}

	public void setPortfolioName(String portfolioName) {
		this.portfolioName = portfolioName;
	}

	public List<Person> getParticipants() {
		// A read-only view of the live list, so it shows participants added later.
		return Collections.unmodifiableList(participants);
	}

	public ClassRecordEventState getState() {
		return state;
	}

	public void setState(ClassRecordEventState state) {
		this.state = state;
	}

	private static void copy(File src, File dest) throws IOException {
		Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	private File primaryFile() {
		// Only meaningful after setPrimaryFile; doesPrimaryFileExist checks the name for null
		// before building this path.
		return new File(storeDir, "primary-" + primaryFileName);
	}

	private File participantFile(Person p) {
		// Example: a person with id 7 who sent quiz.tns is stored as participant-7-quiz.tns.
		return new File(storeDir, "participant-" + p.getId() + "-" + participantFileNames.get(p));
	}

	private File analysisFile() {
		return new File(storeDir, "analysis.blob");
	}

	// primary document

	public synchronized void setPrimaryFile(String path) throws IOException {
		File src = new File(path);
		// The name is kept before the copy is made; the copy replaces any earlier primary file of
		// the same name.
		primaryFileName = src.getName();
		copy(src, primaryFile());
	}

	public synchronized String getPrimaryFileName() {
		return primaryFileName;
	}

	public synchronized boolean doesPrimaryFileExist() {
		return primaryFileName != null && primaryFile().isFile();
	}

	public synchronized void retrievePrimaryFile(String destPath) throws IOException {
		if (!doesPrimaryFileExist()) {
			throw new IOException("No primary file in " + this);
		}
		copy(primaryFile(), new File(destPath));
	}

	// participant files

	/** Keeps the file a participant sent back, replacing one sent before. */
	public void addParticipantFile(Person person, File file) throws IOException {
		boolean overridden;
		synchronized (this) {
			// Read before the put, so it is true only when this person had already sent a file.
			overridden = participantFileNames.containsKey(person);
			if (!participants.contains(person)) {
				// A person outside the original list who sends a file joins the record's
				// participants.
				participants.add(person);
			}
			participantFileNames.put(person, file.getName());
			copy(file, participantFile(person));
		}
		// Listeners run after the lock is released, so they do not hold this record's monitor.
		for (ClassRecordEventListener l : listeners) {
			l.participantFileAdded(person, overridden);
		}
	}

	public void removeParticipantFile(Person person) {
		synchronized (this) {
			if (!participantFileNames.containsKey(person)) {
				return;
			}
			// Deletes the stored copy, then forgets the name; a second call returns early and
			// fires no event.
			participantFile(person).delete();
			participantFileNames.remove(person);
		}
		for (ClassRecordEventListener l : listeners) {
			l.participantFileRemoved(person);
		}
	}

	public synchronized boolean doesParticipantFileExist(Person person) {
		// True only when a name is known and its copy is still on disk.
		return participantFileNames.containsKey(person) && participantFile(person).isFile();
	}

	public synchronized String getParticipantFileName(Person person) {
		return participantFileNames.get(person);
	}

	public synchronized void retrieveParticipantFile(Person person, String destPath) throws IOException {
		if (!doesParticipantFileExist(person)) {
			throw new IOException("No file of " + person.getUserInfo().getUserName() + " in " + this);
		}
		copy(participantFile(person), new File(destPath));
	}

	// analysis

	public synchronized void setAnalysisFile(String path) throws IOException {
		copy(new File(path), analysisFile());
	}

	public synchronized boolean doesAnalysisFileExist() {
		return analysisFile().isFile();
	}

	/**
	 * Not under this record's lock: the assessment tool holds it while it reads the stream this
	 * writes on another thread.
	 */
	public void retrieveAnalysisFile(OutputStream out) throws IOException {
		// A missing analysis file ends in the FileNotFoundException of FileInputStream.
		InputStream in = new FileInputStream(analysisFile());
		try {
			byte[] buf = new byte[8192];
			int n;
			// Copies in chunks of up to 8192 bytes until read returns -1; the caller owns out and
			// must close it.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
		} finally {
			in.close();
		}
	}

	// points

	public synchronized void setAvailablePoints(Double points) {
		availablePoints = points;
	}

	public synchronized Double getAvailablePoints() {
		return availablePoints;
	}

	public synchronized void setParticipantPoints(Person person, Double points) {
		participantPoints.put(person, points);
	}

	/**
	 * Returns null both for a person with no points and for one whose points were set to null.
	 */
	public synchronized Double getParticipantPoints(Person person) {
		return participantPoints.get(person);
	}

	public void addClassRecordEventListener(ClassRecordEventListener listener) {
		listeners.add(listener);
	}

	public void removeClassRecordEventListener(ClassRecordEventListener listener) {
		listeners.remove(listener);
	}

	@Override
	public String toString() {
		return type + " " + portfolioName;
	}
}
