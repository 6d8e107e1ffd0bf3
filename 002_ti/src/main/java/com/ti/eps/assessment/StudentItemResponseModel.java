package com.ti.eps.assessment;

import java.io.Serializable;
import java.util.Arrays;
import java.util.logging.Logger;

/**
 * The response by a single student to a single item
 */
public class StudentItemResponseModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private static final Logger LOG = Logger.getLogger(StudentItemResponseModel.class.getName());

    private final ItemId itemId;
    private final int participantId;

    // If answerIds is null, item not attempted
    private AnswerId[] answerIds = null;
    // If non null, it overrides the itemScore, so the user can
    // adjust the reported score if they wish
    private Double overrideItemScore = null;

    /**
     * Construct a student item response
     *
     * @param participantId the participantId
     * @param itemId specific itemId
     */
    public StudentItemResponseModel(final int participantId,
                                    final ItemId itemId) {
        // No answers yet, so hasResponse() is false until setAnswerIds is called.
        this(participantId, itemId, null);
    }

    public StudentItemResponseModel(final int participantId,
                                    final ItemId itemId,
                                    final AnswerId[] answerIds) {
        super();

        this.participantId = participantId;
        this.itemId = itemId;
        this.answerIds = answerIds;
    }


    public ItemId getItemId() {
        return itemId;
    }

    public int getParticipantId() {
        return participantId;
    }

    /**
     *
     * @param answerIds Answers that this student provided
     */
    public void setAnswerIds(final AnswerId[] answerIds) {
        this.answerIds = answerIds;
    }

    public AnswerId[] getAnswerIds() {
        return answerIds;
    }

    /**
     *
     * @return true if this item has a response
     */
    public boolean hasResponse() {
        // A null or empty array both count as not attempted.
        return answerIds != null && answerIds.length != 0;
    }

    /**
     * Score for an item: the override score if one is set,
     * otherwise the calculated item score.
     * @param aam Assessment
     * @return score for this item
     */
    public Double getScore(
            final AssessmentAnalysisModel aam) {
        // A non-null override, including 0.0, always wins over the calculated score.
        if (overrideItemScore != null) {
            return overrideItemScore;
        } else {
            return getItemScore(aam);
        }
    }

    /** Get the item score for this item.
     * @param aam Assessment
     * @return item score */
    public Double getItemScore(
            final AssessmentAnalysisModel aam) {
        final ItemModel item = aam.getItemModel(getItemId());
        return getItemScore(aam, item);
    }

    /** Get the item score for this item.
     * @param aam Assessment
     * @param item Item to be scored
     * @return item score */
    public Double getItemScore(
            final AssessmentAnalysisModel aam,
            final ItemModel item) {
        final AnswerId[] correctAnswerIds = aam.getCorrectAnswers(item.getItemId());
        return getItemScore(correctAnswerIds, item);
    }

    /** Get the item score for this item.
     * @param correctAnswerIds Answer keys correct
     * @param item Item to be scored
     * @return item score */
    public Double getItemScore(
            final AnswerId[] correctAnswerIds,
            final ItemModel item) {
        // Checked only when assertions are enabled; otherwise a null item fails with a
        // NullPointerException on the next line.
        assert (item != null);

        // A correct response earns the item's maximum score, anything else
        // zero. Items without correct answers or with another scoring mode
        // are scored zero here.
        final Double minScore = 0.0;
        final Double maxScore = item.getMaximumItemScore();
        final Double tariffScore = 0.0;
        return calculateScore(
                correctAnswerIds, 
                item.getScoringMode(), 
                maxScore, minScore, tariffScore);
    }

    /**
     * Get the overriding score for a student
     * @return the Overriding score.
     */
    public Double getOverrideScore() {
        return overrideItemScore;
    }

    /**
     * Allows a test designer to override the student score.
     *
     * @param overrideItemScore the score that overrides the 
     *      calculated score, or null for no overriding score.
     */
    public void setOverrideScore(final Double overrideItemScore) {
        LOG.info("setOverrideScore: " + overrideItemScore + " for " + participantId);
        // Negative overrides are rejected only when assertions are on; null clears the override.
        assert (overrideItemScore == null || overrideItemScore >= 0);
        this.overrideItemScore = overrideItemScore;
    }

    /**
     * Only ONE_CORRECT and ALL_CORRECT earn marks; a null key or any other mode yields
     * tariffScore, which callers pass as zero.
     */
    private double calculateScore(
            final AnswerId[] correctAnswerIds,
            final ItemModel.ScoringMode scoringMode,
            final Double maxScore,
            final Double minScore,
            final Double tariffScore) {

        // An empty key array is rejected here; null means the item has no correct answers.
        assert (correctAnswerIds == null || correctAnswerIds.length != 0);

        double itemScore = 0;
        if (correctAnswerIds == null ||
            (scoringMode != ItemModel.ScoringMode.ONE_CORRECT &&
             scoringMode != ItemModel.ScoringMode.ALL_CORRECT)) {
            itemScore = tariffScore;
        } else if (scoringMode == ItemModel.ScoringMode.ALL_CORRECT) {
            // How to handle all correct:
            // If the student answers are a subset of the correct answers
            // that's OK
            // But subset is OK only if complete
            final AnswerId[] studentAnswers = getAnswerIds();

            // ALL_CORRECT needs every student answer in the key and equal lengths. With key {A,B},
            // {A,B} scores max, {A} fails on length, {A,A} passes both tests because duplicates
            // are not detected.
            final boolean allCorrect = studentAnswers != null &&
                Arrays.asList(correctAnswerIds).containsAll(Arrays
                        .asList(studentAnswers))
                    && correctAnswerIds.length == studentAnswers.length;

            if (allCorrect) {
                itemScore = maxScore;
            } else {
                itemScore = minScore;
            }

        } else { // scoringMode == ONE_CORRECT:
            // Starts at the minimum so an unanswered item, or one with no matching answer, scores
            // zero.
            itemScore = minScore;
                final AnswerId[] studentAnswerIds = getAnswerIds();
                // Any one correct student answer earns the maximum score
                if (studentAnswerIds != null) {
                    // The labelled break leaves both loops at the first match, because one correct
                    // answer is enough.
                    search:
                    for (final AnswerId studentAnswerId : studentAnswerIds) {
                        for (final AnswerId correctAnswerId : correctAnswerIds) {
                            if (studentAnswerId.equals(correctAnswerId)) {
                                itemScore = maxScore;
                                break search;
                            }
                        }
                    }
                }
            }
        return itemScore;
    }
}
