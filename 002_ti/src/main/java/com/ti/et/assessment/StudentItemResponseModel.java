package com.ti.et.assessment;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

public class StudentItemResponseModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private static final Logger LOG =
        Logger.getLogger(StudentItemResponseModel.class.getName());

    // Replaces the calculated score when set.
    private Double overrideItemScore = null;
    private final ItemId itemId;
    private final int participantId;
    private AnswerId[] answerIds = null;
    private boolean isTeacherAddedData = false;
    private Date timestamp = null;
    private boolean workingState = false;
    
    public StudentItemResponseModel(int participantId, ItemId itemId, AnswerId[] answerIds){
        this.participantId = participantId;
        this.itemId = itemId;
        this.answerIds = answerIds;
    }

    public StudentItemResponseModel(int participantId, ItemId itemId){
        this(participantId, itemId, null);
    }

    /**
     * Returns the itemId.
     * @return ItemId
     */
    public ItemId getItemId() {
        return itemId;
    }

    /**
     * Returns the participantId.
     * @return int
     */
    public int getParticipantId() {
        return participantId;
    }
    
    /**
     * Sets the answerIds.
     * @param answerIds The answerIds to set
     */
    public void setAnswerIds(AnswerId[] answerIds) {
        this.answerIds = answerIds;
    }

    public AnswerId[] getAnswerIds() {
        return answerIds;
    }
    
    /**
     * Returns only the answer at index 2, used when show-your-work is enabled.
     */
    public AnswerId[] getAnswerIdsForShowYourWorkEnabled() {
        AnswerId[] aids = null;
        if(this.answerIds != null) {
            // Index 2 must exist whenever answerIds is non-null. Arrays with fewer than three
            // entries throw ArrayIndexOutOfBoundsException.
            aids = new AnswerId[]{this.answerIds[2]};
        }
        return aids;
    }
    
    /**
     * Returns the timestamp.
     * @return Date
     */
    public Date getTimestamp() {
        return timestamp;
    }

    /**
     * Sets the timestamp.
     * @param timestamp The timestamp to set
     */
    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }
    
    public boolean getWorkingState(){
        return workingState;
    }
    
    public void setWorkingState(boolean workingState){
        this.workingState = workingState;
    }

    public boolean hasResponse() {
            return this.answerIds != null && this.answerIds.length != 0;
    }

    public boolean isTeacherAddedData() {
            return isTeacherAddedData;
    }

    public void setTeacherAddedData(boolean val) {
            isTeacherAddedData = val;
    }

    /**
     * Gets the score.  If overridden, returns the override score.
     * @param aam The AssesmentAnalysisModel to find the correct answer.
     * @return Double
     */
    public Double getScore(AssessmentAnalysisModel aam){
        // An override of 0.0 still replaces the calculated score. Only null falls through to
        // calculation.
        return this.overrideItemScore != null ? this.overrideItemScore : getItemScore(aam);
    }
    
    /**
     * Calculates the item score, ignoring any override.
     * @param aam The AssesmentAnalysisModel to find the item and correct answers.
     */
    public Double getItemScore(AssessmentAnalysisModel aam){
        return getItemScore(aam, aam.getItemModel(getItemId()));
    }
    
    /**
     * Calculates the item score for the given item, ignoring any override.
     * @param aam The AssesmentAnalysisModel to find the correct answers.
     * @param item
     */
    public Double getItemScore(AssessmentAnalysisModel aam, ItemModel item){
        AnswerId[] correctAnswers = aam.getCorrectAnswers(item.getItemId());
        return getItemScore(correctAnswers, item);
    }
    
    /**
     * Calculates the item score against the given correct answers.
     * @param correctAnswers
     * @param item
     */
    public Double getItemScore(AnswerId[] correctAnswers, ItemModel item){        
        assert item != null;
        
        // The correct score is the item's maximum score. Incorrect and manual modes both score 0.
        Double correctScore = item.getMaximumItemScore();
        Double incorrectScore = new Double(0);
        Double manualScore = new Double(0);
        
        return calculateScore(correctAnswers, item, correctScore, incorrectScore, manualScore);
    }
    
    /**
     * get the override score
     * @return override score
     */
    public Double getOverrideScore(){
        return this.overrideItemScore;
    }
    
    /**
     * Set the override score
     * @param overrideScore the score to be set
     */
    public void setOverrideScore(Double overrideScore){
        LOG.info("setOverrideScore: " + overrideScore + " for " + participantId);
        // A null override means the calculated score is used. Non-null overrides are expected to
        // be zero or more, but this is checked only when assertions are enabled.
        assert  (overrideScore==null || overrideScore >= 0.0);
        this.overrideItemScore = overrideScore;
    }

    private double calculateScore(AnswerId[] correctAnswers, ItemModel itemModel, 
                                  Double correctScore, Double incorrectScore, 
                                  Double manualScore) {
        AnswerId[] answerIds;
        // Callers must pass either null or a non-empty array of correct answers. Null scores 0 in
        // every mode, including MANUAL.
        assert correctAnswers == null || correctAnswers.length != 0;
        
        if (correctAnswers == null){
            LOG.info("No correct answers founded  for: " + itemId );
            return 0;
        }
        
        final ItemModel.ScoringMode scoringMode = itemModel.getScoringMode();
        if (scoringMode == ItemModel.ScoringMode.ALL_CORRECT ||
            scoringMode == ItemModel.ScoringMode.ONE_CORRECT) {          
            if (scoringMode == ItemModel.ScoringMode.ALL_CORRECT) {
                 AnswerId[] aids = getAnswerIds();
                if(aids != null) {
                    // The student's answers must all be correct and match the count of correct
                    // answers. Duplicates can still pass: with correct answers {A, B}, the
                    // response {A, A} scores full marks.
                    if(Arrays.asList(correctAnswers).containsAll(Arrays.asList(aids)) &&
                            correctAnswers.length == aids.length) {
                        return correctScore.doubleValue();
                    }
                }
                return incorrectScore.doubleValue();
            }
            else {
                Double itemScore = incorrectScore;
                AnswerId[] aids = getAnswerIds();
 
                //Correct if any selected answer is a correct answer
                if(aids != null){
                    // A single match anywhere earns full credit. The break leaves only the inner
                    // loop, so scanning continues, but the score cannot change after that.
                    for(AnswerId  aid : aids) {
                        for(AnswerId  caid : correctAnswers) {
                            if((aid != null) && aid.equals(caid)) {
                                itemScore = correctScore;
                                break;
                            }
                        }
                    }
                }
                return itemScore.doubleValue();
            }
        }
        else if(scoringMode == ItemModel.ScoringMode.ALL_CORRECT_AND_DISTINCT) {
            answerIds = null;
            // With show-your-work enabled, only the answer at index 2 is scored.
            if(itemModel.isShowWorkEnable()) {
                answerIds = this.getAnswerIdsForShowYourWorkEnabled();
            } else {
                answerIds = this.getAnswerIds();
            }
            if(answerIds != null) {
                if(answerIds.length == 0) {
                    LOG.info("No answers founded for: " + participantId);
                    return incorrectScore.doubleValue();
                }
                List<AnswerId> correctAnswersList = Arrays.asList(correctAnswers);
                Set<AnswerId> answerSet = new HashSet<AnswerId>(Arrays.asList(answerIds));
                
                // Answers contains duplicates.
                if(answerSet.size() != answerIds.length) {
                    return incorrectScore.doubleValue();
                }
                // Some of the given answers are not correct.
                for (AnswerId studentAnswer : answerSet) {
                    if(!correctAnswersList.contains(studentAnswer)) {
                        return incorrectScore.doubleValue();
                    }
                }
                return correctScore.doubleValue();
            } else {
                LOG.info("No answers founded for: " + participantId);
                return incorrectScore.doubleValue();
            }
        }
        else{
            // MANUAL mode, or a null scoring mode, yields 0 from calculation. A manual grade is
            // expected to come through the override score.
            return manualScore.doubleValue();
        }
    }
}
