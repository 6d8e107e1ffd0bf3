package com.ti.et.reviewws;

import com.ti.et.assessment.AnswerId;
import com.ti.et.assessment.AssessmentAnalysisModel;
import com.ti.et.assessment.ItemId;
import com.ti.et.assessment.Participant;
import com.ti.et.assessment.StudentResultsModel;
import com.ti.et.assessment.tns.TNSStudentFileReader;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

/**
 * The answers of the students to the questions of the document under review, question by
 * question. A submitted answer is also scored in the assessment model of the class record being
 * monitored, when it has one.
 */
public final class ActivityDocumentModel {

	private static final Logger LOG = Logger.getLogger(ActivityDocumentModel.class.getName());

	/** question guid to participant to answer */
	private static final Map<String, Map<Participant, String>> RESPONSES = new HashMap<String, Map<Participant, String>>();
	/**
	 * The key is the question guid; the value is true while the answer is being changed and false
	 * once it is submitted. Both maps and assessmentModel are guarded by the RESPONSES lock.
	 */
	private static final Map<String, Map<Participant, Boolean>> WORKING = new HashMap<String, Map<Participant, Boolean>>();

	/**
	 * This is null while no class record is monitored, and then answers are kept but not scored.
	 */
	private static AssessmentAnalysisModel assessmentModel;

	/** Told of each answer given. */
	public interface Listener {
		void responseAdded(String guid, Participant participant, String response, boolean workingStatus);
	}

	/**
	 * Copy-on-write lets listeners be added or removed while an answer is being reported to them.
	 */
	private static final List<Listener> LISTENERS = new CopyOnWriteArrayList<Listener>();

	public static void addListener(Listener l) {
		LISTENERS.add(l);
	}

	public static void removeListener(Listener l) {
		LISTENERS.remove(l);
	}

	private ActivityDocumentModel() {
	}

	/**
	 * @param workingStatus true while the student is still changing the answer, false once it
	 *        is submitted
	 */
	public static void addResponse(String guid, Participant participant, String response, boolean workingStatus) {
		AssessmentAnalysisModel aam;
		// Both maps are updated under one lock, so a reader never sees an answer without its
		// status. Scoring and listeners run after the lock is released.
		synchronized (RESPONSES) {
			responses(RESPONSES, guid).put(participant, response);
			responses(WORKING, guid).put(participant, Boolean.valueOf(workingStatus));
			aam = assessmentModel;
		}
		// Only submitted answers are scored; a later submission replaces the earlier score.
		if (!workingStatus && aam != null) {
			score(aam, guid, participant, response);
		}
		for (Listener l : LISTENERS) {
			l.responseAdded(guid, participant, response, workingStatus);
		}
	}

	private static <V> Map<Participant, V> responses(Map<String, Map<Participant, V>> map, String guid) {
		Map<Participant, V> m = map.get(guid);
		if (m == null) {
			// Insertion order keeps participants in the order they first answered, and a repeated
			// answer keeps its place.
			m = new LinkedHashMap<Participant, V>();
			map.put(guid, m);
		}
		return m;
	}

	private static void score(AssessmentAnalysisModel aam, String guid, Participant participant, String response) {
		ItemId id;
		try {
			// the engine gives a widget's id as 32 hex digits, read as the assessment reader does
			String uuid = guid.length() == 32 ? guid.replaceFirst("(.{8})(.{4})(.{4})(.{4})(.{12})", "$1-$2-$3-$4-$5") : guid;
			id = new ItemId(UUID.fromString(uuid), (byte) 1);
		} catch (IllegalArgumentException e) {
			LOG.warning("answer to a question without a valid id: " + guid);
			return;
		}
		if (aam.getItemModel(id) == null) {
			LOG.warning("answer to a question the assessment does not have: " + guid);
			return;
		}
		if (aam.getParticipantById(participant.getId()) == null) {
			// A participant is added to the assessment on its first scored answer.
			aam.addParticipant(participant);
		}
		AnswerId aid = TNSStudentFileReader.getResp(aam, id, response);
		StudentResultsModel srm = aam.getStudentResultsModel(participant.getId());
		if (srm == null) {
			srm = new StudentResultsModel(participant.getId());
			srm.setExcluded(false);
			aam.addStudentResultsModel(srm);
		}
		// This replaces any answer the participant gave to this item before.
		srm.setStudentItemResponses(id, new AnswerId[] { aid });
		aam.fireAnalysisDataChanged();
	}

	/** The answers given to a question so far. */
	public static Map<Participant, String> getResponses(String guid) {
		synchronized (RESPONSES) {
			Map<Participant, String> m = RESPONSES.get(guid);
			// A copy is returned, never null, so the caller can iterate while answers keep
			// arriving.
			return m == null ? new LinkedHashMap<Participant, String>() : new LinkedHashMap<Participant, String>(m);
		}
	}

	/** Whether the participant's answer to the question is submitted. */
	public static boolean isSubmitted(String guid, Participant participant) {
		synchronized (RESPONSES) {
			Map<Participant, Boolean> m = WORKING.get(guid);
			// This is false both for a participant with no answer and for one still changing the
			// answer.
			return m != null && Boolean.FALSE.equals(m.get(participant));
		}
	}

	/** Forgets the answers, for a new document. */
	public static void clear() {
		synchronized (RESPONSES) {
			RESPONSES.clear();
			WORKING.clear();
		}
	}

	static void setAssessmentModel(AssessmentAnalysisModel aam) {
		synchronized (RESPONSES) {
			assessmentModel = aam;
		}
	}
}
