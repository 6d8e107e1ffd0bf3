package com.ti.eps.assessment;

import com.ti.util.Percentage;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * The results for a single student of an assessment
 */
public class StudentResultsModel
        implements Cloneable, Comparable<StudentResultsModel>, Serializable {
    private static final long serialVersionUID = 1L;

    private static final Logger LOG =
        Logger.getLogger(StudentResultsModel.class.getName());

    private final Map<ItemId, StudentItemResponseModel> studentItemResponses;
    private final int participantId;
    private boolean excluded = false;
    private String fileName = null;
    /**
     * Creates the results for a student
     * @param participantId participantId of this student
     */
    public StudentResultsModel(final int participantId) {
        this.participantId = participantId;
        studentItemResponses = new HashMap<ItemId, StudentItemResponseModel>();
    }

    /**
     * Creates a new itemResponse for a student for this assessment.
     *
     *
     * @param itemId ItemId to create student response for
     * @param answerIds answers for this student response
     * @return new studentItemResponse
     */
    public StudentItemResponseModel addStudentItemResponses(
            final ItemId itemId,
            final AnswerId[] answerIds) {
        assert (itemId != null);
        assert (answerIds != null);
        assert (answerIds.length != 0) : "Zero length arrays are no fun";
        // Adding must not replace an existing response; replacing goes through
        // setStudentItemResponses so a duplicate add is caught under assertions.
        assert (!studentItemResponses.containsKey(itemId)):
            "There could be an error here. Try setStudentItemResponses instead";
        // The response shares the caller's array, so later changes to it change this response.
        final StudentItemResponseModel responseModel =
            new StudentItemResponseModel(participantId, itemId, answerIds);

        studentItemResponses.put(itemId, responseModel);
        return responseModel;
    }

    /**
     * Record in the itemResponse for a student for this assessment.
     *
     *
     * @param sirm StudentItemResponseModel to record in the studentItemResponse
     */
    public void addStudentItemResponses(final StudentItemResponseModel sirm) {
        assert (sirm.getParticipantId() == getParticipantId());
        assert (!studentItemResponses.containsKey(sirm.getItemId())) :
            "There could be an error here. Try setStudentItemResponses instead";

        studentItemResponses.put(sirm.getItemId(), sirm);

    }

    /**
     * Set the response for a student for this assessment.
     *
     *
     * @param sirm response to set
     */
    public void setStudentItemResponses(final StudentItemResponseModel sirm) {
        assert (sirm.getParticipantId() == getParticipantId());
        // Setting requires an existing response, the mirror of the add rule.
        assert (studentItemResponses.containsKey(sirm.getItemId())) :
           "There could be an error here. Try addStudentItemResponses instead";
        studentItemResponses.put(sirm.getItemId(), sirm);
    }

    /**
     *
     * @param itemId ItemId of item that receives this answer
     * @param answerIds new answers for this student response on this item
     */
    public void setStudentItemResponses(
            final ItemId itemId,
            final AnswerId[] answerIds) {
        assert (itemId != null);
        // Null answerIds fails here with a NullPointerException even without assertions, since
        // length is read.
        assert (answerIds.length != 0) : "Zero length arrays are no fun";
        assert (studentItemResponses.containsKey(itemId)) :
                 "There could be an error here. Try addStudentItemResponses instead";

        // The lookup cannot create a response here because the assertion above requires one to
        // exist, so the existing object is updated in place.
        final StudentItemResponseModel responseModel =
            getStudentItemResponse(itemId);
        responseModel.setAnswerIds(answerIds);
    }


    /**
     *
     * @param itemModel for which to get student item response
     * @return the student item response to this item, created empty if not found
     */
    public StudentItemResponseModel getStudentItemResponse(
            final ItemModel itemModel) {
        assert (itemModel != null);
        return getStudentItemResponse(itemModel.getItemId());
    }

    /**
     * @return all item responses of this student
     */
    public Collection<StudentItemResponseModel> getStudentItemResponses() {
        // A live view of the map, so responses added later appear in it.
        return studentItemResponses.values();
    }

    /**
     * Finds the response from this student to this item id, or creates
     * an empty response if no response is found.
     *
     * @param itemId  The itemId of this item response
     *
     * @return the student's item response
     */
    public StudentItemResponseModel getStudentItemResponse(
            final ItemId itemId) {
        assert (itemId != null);
        StudentItemResponseModel resp = null;

        // Reading a missing item stores a new empty response, so getStudentItemResponses grows
        // after lookups and this getter is not read-only.
        resp = studentItemResponses.get(itemId);
        if (resp == null) {
            resp = new StudentItemResponseModel(participantId, itemId);
            studentItemResponses.put(itemId, resp);
        }
        return resp;
    }

    /**
     * @return Returns the fileName
     */
    public String getDeviceFileName() {
        return fileName;
    }

    /**
     * @param filename The fileName to set
     */
    public void setDeviceFileName(final String filename) {
        fileName = filename;
    }

    public int getParticipantId() {
        return participantId;
    }

    /**
     * @return true if student needs to be excluded
     */
    public boolean isExcluded() {
        return excluded;
    }

    /**
     * Sets whether this student should be excluded.
     *
     * @param excluded true if student is excluded
     */
    public void setExcluded(final boolean excluded) {
        this.excluded = excluded;
    }


    /**
     * Gets the current total score for this student, across
     * all items that are not excluded.
     *
     * @param aam             The current assessment
     * @return current score
     */
    public Double getStudentAssessmentScore(
        final AssessmentAnalysisModel aam) {
        assert (aam != null);
        double score = 0.0;
        // Excluded items add nothing; included unanswered items add their override if set, else
        // zero.
        for (final ItemModel item : aam.getItemModels()) {
            if (!item.isExcluded()) {
                Double itemScore = (Double)0.0;
                final StudentItemResponseModel resp =
                    getStudentItemResponse(item.getItemId());
                assert (resp != null);
                // Always true, since getStudentItemResponse never returns null.
                if (resp != null) {
                    itemScore = resp.getScore(aam);
                }
                score += itemScore;
             }
        }
        return new Double(score);
    }


    /**
     * Returns the student's percentage score.
     *
     * @return the student's percentage score
     */

    public Percentage getStudentAssessmentPercentageScore(
        final AssessmentAnalysisModel aam) {
        double avg = 0.0;

        final Double maxScore = aam.getMaximumAssessmentScore();
        final Double score = getStudentAssessmentScore(aam);

        // A zero or negative maximum leaves the result at 0 instead of dividing by zero. Example:
        // a score of 6 out of 8 gives 0.75.
        if (maxScore > 0) {
            avg = score / maxScore;
        }
        return new Percentage(avg);
    }


    ///////////////////////////////////////////////////////////////////////////
    // IComparable,
    ///////////////////////////////////////////////////////////////////////////

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (o instanceof StudentResultsModel) {
            return equals((StudentResultsModel) o);
        }
        return false;  // we are being compared with the wrong type
    }

    public boolean equals(final StudentResultsModel o) {
        if (o == this) {
            return true;
        }
        if (o == null) {
            return false;
        }
        // Equality uses only participantId, not responses or the excluded flag.
        return ((new Integer(getParticipantId())).equals(new Integer(o.getParticipantId())));
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        return getParticipantId();
    }

    /**
     * Compares by participantId.
     * @param o the results to compare with
     * @return number representing the order
     */
    public int compareTo(final StudentResultsModel o) {
        // Null sorts after any result.
        if (o == null) {
            return -1;
        }
        int cmp = 0;
        // negative value if this < o; zero value if this = o;
        // positive value if this > o
        if (!equals(o)) {
            cmp = new Integer(getParticipantId()).compareTo(new Integer(o
                .getParticipantId()));
        }
        return cmp;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Shows just the participant id.
        return Integer.toString(getParticipantId());
    }

}
