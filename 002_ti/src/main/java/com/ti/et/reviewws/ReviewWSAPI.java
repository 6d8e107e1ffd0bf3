package com.ti.et.reviewws;

import com.ti.eps.nav.host.model.queue.ClassRecordEvent;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.et.assessment.AssessmentAnalysisModel;
import com.ti.et.assessment.AssessmentAnalysisTool;
import com.ti.et.assessment.Participant;
import com.ti.et.assessment.PersonParticipant;

/**
 * What the other workspaces ask of the review workspace: monitoring the class record of a quick
 * poll while it runs, and the participant of a student.
 */
public final class ReviewWSAPI {

	private static ClassRecordEvent monitored;

	private ReviewWSAPI() {
	}

	/** Loads the assessment of the record so that the answers coming in are scored in it. */
	public static synchronized void startMonitoring(ClassRecordEvent cre) {
		if (cre == null) {
			return;
		}
		// Starting a record forgets the answers kept for the previous one.
		monitored = cre;
		ActivityDocumentModel.clear();
		AssessmentAnalysisModel aam = AssessmentAnalysisTool.loadAAMForReviewWS(cre, true);
		ActivityDocumentModel.setAssessmentModel(aam);
	}

	/** Saves what was scored and stops monitoring the record. */
	public static synchronized void stopMonitoring(ClassRecordEvent cre) {
		// Only the record passed to the last startMonitoring stops monitoring; a stop for any
		// other record is ignored.
		if (cre == null || cre != monitored) {
			return;
		}
		// Scores are saved only while the record is still open for review.
		if (AssessmentAnalysisTool.isCREOpenForReview(cre)) {
			AssessmentAnalysisModel aam = AssessmentAnalysisTool.loadAAMForReviewWS(cre, false);
			AssessmentAnalysisTool.saveAnalysisFile(cre, aam, false, false);
			AssessmentAnalysisTool.closeAAMForReviewWS(cre);
		}
		// From here on, answers are still kept but no longer scored.
		ActivityDocumentModel.setAssessmentModel(null);
		monitored = null;
	}

	/**
	 * The participant of the student with this user name in the current class, or null.
	 */
	public static Participant findPersonParticipant(String userName) {
		// An existing participant is reused, so a student's answers land on one participant.
		PersonParticipant p = PersonParticipant.findPersonParticipant(userName);
		if (p != null) {
			return p;
		}
		ClassSession session = ClassSession.getCurrent();
		if (session == null) {
			return null;
		}
		// Null when the user name is not on the roster of the open class.
		Student s = session.getPeriod().findStudentByUserName(userName);
		return s == null ? null : new PersonParticipant(s);
	}
}
