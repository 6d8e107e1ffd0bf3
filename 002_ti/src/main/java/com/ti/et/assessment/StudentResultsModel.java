/*
 * Holds one participant's responses to assessment items, keyed by item id, along with per-student
 * flags (excluded, removed, fresh), a device file name, extra points and an optional instructor
 * override, and turns them into scores. The raw score is the sum of item scores for every
 * non-excluded item in a given AssessmentAnalysisModel, plus extra points. The percentage divides
 * that sum by the model's maximum score. The final score takes the override first, then zero for a
 * removed student, then the percentage. Equality, hashing and ordering use only the participant
 * id, so two instances for the same participant are interchangeable in sets and sorted
 * collections.
 */
package com.ti.et.assessment;

import com.ti.util.Percentage;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

public class StudentResultsModel implements Cloneable, Comparable<StudentResultsModel>, Serializable{
    private static final long serialVersionUID = 1L;
    @SuppressWarnings("unused")
    private static final Logger LOG = Logger.getLogger(StudentResultsModel.class.getName());
    /**
     * Stores one response per item id. The add variants assert that the id is new, the set
     * variants assert that it already exists, and the lookup by item id creates an empty entry on
     * demand.
     */
    private final Map<ItemId, StudentItemResponseModel> studentItemResponses;
    private final int participantId;
    private  boolean excluded=false;	
    private  boolean removed=false; // student was removed from the class
    private String fileName = null;
    			// extra points for this student
    private double mExtraPoints = new Double(0.0);
    			// instructor overriden final score or null if none
    private Double mOverridenFinalScore = null;
    
	private boolean freshSRM=false;

    /**
     * The map starts empty; responses arrive through add, set, or a lookup by item id.
     */
    public StudentResultsModel(final int participantId){
        this.participantId = participantId;
        this.studentItemResponses = new HashMap<ItemId, StudentItemResponseModel>();
    }

    /**
     * Builds the response with this instance's participant id, so it always matches its owner. The
     * asserts run only when assertions are enabled; without them, an existing entry for the item
     * is replaced.
     */
    public StudentItemResponseModel addStudentItemResponses(final ItemId itemId,
    		final AnswerId[] answerIds){
        assert itemId != null;
        assert answerIds != null;
        assert answerIds.length != 0: "Zero length arrays are no fun";
        assert !studentItemResponses.containsKey(itemId): "There could be an error here. Try setStudentItemResponses instead";
        StudentItemResponseModel responseModel = new StudentItemResponseModel(participantId, itemId, answerIds);
        studentItemResponses.put(itemId, responseModel);
        return responseModel;
    }

    /**
     * The caller supplies a response built elsewhere. The assertion checks that it belongs to this
     * participant, because a mismatched id would still be stored under its item id.
     */
    public void addStudentItemResponses(final StudentItemResponseModel sirm){
        assert sirm.getParticipantId() == getParticipantId();
        assert !studentItemResponses.containsKey(sirm.getItemId()): "There could be an error here. Try setStudentItemResponses instead";
        studentItemResponses.put(sirm.getItemId(), sirm);
    }

    public void setStudentItemResponses(final StudentItemResponseModel sirm){
        assert sirm.getParticipantId() == getParticipantId();
        assert studentItemResponses.containsKey(sirm.getItemId()): "There could be an error here. Try addStudentItemResponses instead";
        studentItemResponses.put(sirm.getItemId(), sirm);
    }

    /**
     * Updates the existing response object in place rather than replacing it, so references handed
     * out earlier see the new answers. If the item is absent and assertions are off, the lookup
     * below creates an empty response first and then sets the answers on it.
     */
    public void setStudentItemResponses(final ItemId itemId, final AnswerId[] answerIds){
        assert itemId != null;
        assert answerIds.length != 0: "Zero length arrays are no fun";
        assert studentItemResponses.containsKey(itemId): "There could be an error here. Try addStudentItemResponses instead";
        StudentItemResponseModel responseModel = getStudentItemResponse(itemId);
        responseModel.setAnswerIds(answerIds);
    }

    public StudentItemResponseModel getStudentItemResponse(final ItemModel itemModel){
        assert itemModel != null;
        return getStudentItemResponse(itemModel.getItemId());
    }

    /**
     * Returns the map's live values view, so later additions appear in it.
     */
    public Collection<StudentItemResponseModel> getStudentItemResponses(){
        return this.studentItemResponses.values();
    }

    /**
     * Never returns null. A missing item gets a new empty response that is stored in the map, so
     * merely reading the score of an unanswered item adds an entry.
     */
    public StudentItemResponseModel getStudentItemResponse(final ItemId itemId){
        assert itemId != null;
        StudentItemResponseModel resp = null;
        resp = this.studentItemResponses.get(itemId);
        if(resp==null){
            resp = new StudentItemResponseModel(participantId, itemId);
            studentItemResponses.put(itemId, resp);
        }
        return resp;
    }

    public String getDeviceFileName(){
            return this.fileName;
    }

    public void setDeviceFileName(final String fileName){
            this.fileName = fileName;
    }

    public int getParticipantId(){
        return participantId;
    }

    public boolean isExcluded(){
        return this.excluded;
    }
    
    public void setExcluded(boolean excluded){
        this.excluded=excluded;
    }

    public void setRemoved(boolean removed){
        this.removed=removed;
    }

    public boolean isRemoved(){
        return this.removed;
    }

    /**
     * Example: three non-excluded items scoring 1, 0 and 1, plus 0.5 extra points, give 2.5.
     * Excluded items are skipped entirely.
     */
    public Double getStudentAssessmentScore(final AssessmentAnalysisModel aam){
        assert (aam != null);
        double score = 0.0;
        for (ItemModel item : aam.getItemModels())
            if (!item.isExcluded())
            {
            	Double itemScore = new Double(0.0);
            	StudentItemResponseModel resp = this.getStudentItemResponse(item.getItemId());
            	assert (resp != null);
            	if (resp != null)
            		itemScore = resp.getScore(aam);
            		score += itemScore; 
            }

        // Extra points are added once, after the item scores, so they can push the total past the
        // model's maximum.
        score += this.getStudentExtraPoints();
        
        return new Double(score);
    }

    /**
     * @return student extra points for current assessment
     */
    public Double getStudentExtraPoints()
    {
    	return mExtraPoints;
    }

    /**
     * @return  overriden final score or null if none
     */
    public Double getOverridenFinalScore()
    {
    	return mOverridenFinalScore;
    }
    
    /**
     * Sets student extra points for current assessment
     */
    public void setStudentExtraPoints(Double extraPoints)
    {
    	mExtraPoints = extraPoints;
    }
    
    /**
     * Sets overriden final score, or null if none
     */
    public void setOverridenFinalScore(Object value)
    {
    	// Accepts any Number and converts it to double. A non-Number value throws
    	// ClassCastException, and null clears the override.
    	if (value == null)
    		mOverridenFinalScore = null;
    	else
    		mOverridenFinalScore = ((Number)value).doubleValue();
    
    }
    
	/**
	 * Example: a score of 8 with a maximum of 10 passes 0.8 to Percentage. A maximum of zero or
	 * less leaves the ratio at 0 instead of dividing.
	 */
	public Percentage getStudentAssessmentPercentageScore(final AssessmentAnalysisModel aam){
		double avg = 0.0;
		Double maxScore = aam.getMaximumAssessmentScore();
		Double score = getStudentAssessmentScore(aam);
		if(maxScore > 0.0){
			avg = score / maxScore;
		}
		return new Percentage(avg);
	}
    
    public Percentage getStudentAssessmentFinalScore(final AssessmentAnalysisModel aam){
    	// The order matters: an override wins even for a removed student, and only without one
    	// does removal force zero.
    	if(mOverridenFinalScore == null)
    	{
    		if(this.isRemoved())
    			return new Percentage(0.0);
    		else
    			return getStudentAssessmentPercentageScore(aam);
    	}
    	else
    	{   
    		// The override is passed to Percentage as stored; it is not divided by the maximum
    		// score.
    		return new Percentage(mOverridenFinalScore.doubleValue()); // otherwise use overriden  final score
    	}
    }

	@Override
	public String toString()
	{
		return Integer.toString(this.getParticipantId());
	}
	
	@Override
	public int hashCode()
	{
		// Agrees with equals, which compares only participant ids, so equal instances share a hash
		// code.
		return this.getParticipantId();
	}
	
	@Override
	public boolean equals(Object obj)
	{
		if(obj == this)
			return true;
		
		if(obj == null)
			return false;
		
		// Delegates to the typed overload so that both equality paths use the same participant-id
		// rule.
		if(obj instanceof StudentResultsModel)
			return equals((StudentResultsModel)obj);
		
		return false;
	}
	
	/**
	 * Two SRMs are equal when they have the same participant id.
	 */
	public boolean equals(StudentResultsModel o)
	{
		if(o == this)
			return true;
		
		if(o == null)
			return false;
   
        return new Integer(this.getParticipantId()).equals(new Integer(o.getParticipantId()));
	}
	
	/**
	 * Orders SRMs by participant id; null sorts after any SRM.
	 */
	public int compareTo(StudentResultsModel o)
	{
		if(o == null)
			return -1;
		
		int cmp=0;
    	
        // Equal participant ids give 0 directly; otherwise the ids are compared numerically, so 5
        // against 9 gives a negative result.
        if (!equals(o))
        {
            cmp = new Integer(this.getParticipantId()).compareTo(new Integer(o.getParticipantId()));
        }
        return cmp;
	}
 
   	/**
   	 * This class sets and reads the flag but never uses it in scoring.
   	 */
   	public boolean isFreshSRM() {
		return freshSRM;
	}

	public void setFreshSRM(boolean fresh) {
		freshSRM = fresh;
	}
   
	
}
