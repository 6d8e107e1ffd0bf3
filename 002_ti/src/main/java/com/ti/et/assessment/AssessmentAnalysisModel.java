/*
 * Holds the analysis data for one assessment: item models in insertion order, each item's answer
 * models, and per-student results keyed by participant id in ascending order, plus a transient
 * participant roster and listener list. Scores are not stored here but computed on demand by
 * asking each StudentResultsModel or StudentItemResponseModel to score itself against this model.
 * The averages count only students that are not excluded and are also present in the roster.
 * Adding a student result notifies listeners with the row that result occupies in the sorted map.
 * The roster and listeners are not serialized, so after deserialization both start empty and
 * callers must re-add participants and listeners.
 */
package com.ti.et.assessment;

import com.ti.eps.io.CsvPrintWriter;
import com.ti.util.Percentage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.math.MathContext;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AssessmentAnalysisModel implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Rebuilt empty by initTransiant after construction and after deserialization; several fire
	 * methods also recreate it if it is found null.
	 */
	private transient List<AnalysisModelListener> listeners = null;
	/**
	 * Participant roster keyed by id; the averages, the CSV export and the override rescaling skip
	 * any result whose participant id has no entry here.
	 */
	private transient Map<Integer, Participant> participants = null; //StudentId to Student sorted by StudentId

	/**
	 * A TreeMap, so iteration runs in ascending participant id, and the row numbers sent to
	 * listeners and returned by getStudentResultsModelIndex are positions in that order.
	 */
	private final Map<Integer, StudentResultsModel> studentResultsModels; //StudentId to StudentAnswer
	/**
	 * Insertion order of this map defines question numbers and item indices, so the order of
	 * addItemModel calls fixes how items are numbered.
	 */
	private final Map<ItemId, ItemModel> itemModels; //ItemId to Item
	/**
	 * Per-item lists keep answers in the order addAnswerModel received them; getAnswerModels hands
	 * out array copies of these lists.
	 */
	private final Map<ItemId, List<AnswerModel>> answers; //ItemId to AnswerModels
	
	private static final Logger LOG = Logger.getLogger(AssessmentAnalysisModel.class.getName());

	private String assessmentFileName = "";

	private String title = "";
    private boolean selfcheck = false;
    private UUID uuid = null;
    
    /**
     * Optional; when non-null it is added on top of the summed item maximums in
     * getMaximumAssessmentScore.
     */
    private Double assessmentExtraPoints;
    private boolean portfolioAAM = false;
    
	/**
	 * Same text as the suffix getResponseStringFromAnswersWithType appends after a choice label
	 * for single-choice items.
	 */
	public static final String ANSWER_ID_SEPARATOR = ") ";

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
    }

    /**
     * defaultReadObject restores the three final maps and the scalar fields; the transient roster
     * and listener list would otherwise be null, so they are recreated empty here.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    	in.defaultReadObject();
    	
    	initTransiant();
    }

	/**
	 * The result map is sorted by participant id while the item and answer maps keep insertion
	 * order; see the field comments for what depends on each.
	 */
	public AssessmentAnalysisModel() {
		studentResultsModels = new TreeMap<Integer, StudentResultsModel>();
		itemModels = new LinkedHashMap<ItemId, ItemModel>();
		answers = new LinkedHashMap<ItemId, List<AnswerModel>>();
		
		initTransiant();
	}
	
	/**
	 * Replaces both collections with new empty ones, so calling this on a live model would drop
	 * the roster and all listeners.
	 */
	private void initTransiant() {
		participants = new TreeMap<Integer, Participant>();
		listeners = new ArrayList<AnalysisModelListener>();
	}

	public void setTitle(String val) {
		title = val;
	}

	public String getTitle() {
		return title;
	}
	
	public UUID getUUID() {
		return uuid;
	}
	
	public void setUUID(UUID id) {
		uuid = id;
	}
	
	public boolean isAssessmentBacked() {
		return true;
	}

    /**
     * An item whose id is already present is rejected with IllegalArgumentException; no listener
     * event is fired for additions made here.
     */
    public void addItemModel(ItemModel itemModel) {
        assert itemModel != null;

        LOG.finer("addItemModel: " + itemModel.toString());
        if (itemModels.containsKey(itemModel.getItemId()))
            throw new IllegalArgumentException("duplicate key");
            
        itemModels.put(itemModel.getItemId(), itemModel);
    }
    
    /**
     * Add answer to AnswerModel list for a specific question.
     * @param am
     */
	public void addAnswerModel(AnswerModel am) {
		assert am != null;
		// The lookup key is a new ItemId built from the answer's item id while the put below uses
		// that id itself, so both must be equal under ItemId equals and hashCode for later answers
		// to join the same list.
		List<AnswerModel> ams = answers.get(new ItemId(am.getAnswerId().getItemId()));
		if (ams == null) {
			ams = new ArrayList<AnswerModel>();
			answers.put(am.getAnswerId().getItemId(), ams);
		}
		// No duplicate check: adding the same answer twice puts it in the list twice.
		ams.add(am);
	}
	
	/**
	 * Look through the answerModels for a specific item and find the one matching the responseIndex
	 * @param itemId
	 * @param responseIndex
	 * @return
	 */
    public AnswerModel getAnswerModelByResponseIndex(ItemId itemId, int responseIndex) {
        assert itemId != null;
        
        // Null means the item has no answer list at all, which is reported as no match.
        AnswerModel[] ams = getAnswerModels(itemId);
        if (ams == null) {
            return null;
        }
        
        // iterate through answerModels finding a match for the given response index
        for (AnswerModel am : ams) {
            // The first answer with this response index wins if several share it.
            if (am.getResponseIndex() == responseIndex) {
                return am;
            }
        }
        
        return null;
    }
    
    /**
     * Matches by answer text and returns that answer's response index, or -1 when the item has no
     * answers or no text matches; the loop does not stop, so with repeated text the last match's
     * index is returned.
     */
    public int getResponseIndexByAnswerModel(ItemId itemId, AnswerModel answerModel){
    	
    	int index = -1;
        
        AnswerModel[] ams = getAnswerModels(itemId);
        if (ams == null) {
            return index;
        }
        
        // iterate through answerModels finding a match for the given answer text
        for (AnswerModel am : ams) {
           
            	// Both texts must be non-null, since equals is called on each stored answer's
            	// text.
            	if(am.getText().equals(answerModel.getText())){
            		 index = am.getResponseIndex();
            	}	
            
        }
        
        return index;
    }
    
    /**
     * Builds a choice expression: for MULTIPLE_CHOICE_MULTI, {2, -1, 4} becomes "choices({2,,4})"
     * since -1 adds nothing but still gets its comma; for any other type only element 0 is used,
     * so {3} gives "choice(3)" and {-1} gives "choice(_)", and the array must then hold at least
     * one element.
     */
    public String getMltcFormattedResponse(ItemModel itemModel, int[] mltcAnswer){
        String contributionText = "";
        
        if(itemModel.getItemType() == ItemModel.ItemType.MULTIPLE_CHOICE_MULTI){
            contributionText = "choices({";
            for(int i = 0; i < mltcAnswer.length; i++){
                if(mltcAnswer[i] != -1){
                    contributionText += mltcAnswer[i]; 
                }
                if(i < mltcAnswer.length - 1){
                    contributionText += ",";
                }   
            }
            contributionText += "})";
        }else{
            String index = "";
            
            if(mltcAnswer[0] != -1){
                index += mltcAnswer[0]; 
            }else{
                index += "_";
            }
            
            contributionText = "choice(" + index + ")";
        }
        
        return contributionText;
    }
	
	/**
	 * Removing a result fires no listener event.
	 */
	public void removeStudentResultsModel(int userID) {
		synchronized (studentResultsModels) {
			studentResultsModels.remove(userID);
		}
	}

	public void addStudentResultsModel(StudentResultsModel studentResultsModel) {
		assert studentResultsModels != null;
		synchronized (studentResultsModels) {
			// A result for a participant id already present replaces the old one.
			studentResultsModels.put(studentResultsModel.getParticipantId(), studentResultsModel);
			// The row is computed while the lock is still held so it matches the result's position
			// in the sorted map when listeners are told; listeners also run under that lock.
			int rowNum = getStudentResultsModelIndex(studentResultsModel);
			fireStudentResultsModelAdded(studentResultsModel, rowNum);
		}
	}

	public Collection<StudentResultsModel> getStudentResultsModels() {
		return Collections.unmodifiableCollection(studentResultsModels.values());
	}

	public StudentResultsModel getStudentResultsModel(Participant id) {
		assert id != null;
		return getStudentResultsModel(id.getId());
	}

	public StudentResultsModel getStudentResultsModel(int id) {
        return studentResultsModels.get(id);
	}

	/**
	 * Finds the position by identity, not equals; if the model is absent the loop runs out and the
	 * result equals the number of entries rather than -1.
	 */
	public int getStudentResultsModelIndex(StudentResultsModel model) {
		assert model != null;
		
		int index = 0;
		synchronized (studentResultsModels) {
			Iterator<StudentResultsModel> it = studentResultsModels.values().iterator();
			while (it.hasNext()) {
				if (it.next() == model) {
					break;
				}
				index++;
			}
		}

		return index;
	}

	/**
	 * Identity search in item insertion order, returning -1 when the exact instance is not stored.
	 */
	public int getItemModelIndex(ItemModel model) {
        assert model != null;
        assert itemModels != null && !itemModels.isEmpty();

        int index = 0;		
        boolean found = false;
        
        synchronized (itemModels) {
        	Iterator<ItemModel> it = itemModels.values().iterator();
            while (it.hasNext()) {
                if (it.next() == model) {
                    found = true;
                    break;
            	}
                index++;
            }
        }
        
        if (found)
        	return index;
        else 
            return -1;
    }

    public Collection<ItemModel> getItemModels() {
        return Collections.unmodifiableCollection(itemModels.values());
    }

    public int getItemModelSize() {
    	return itemModels.size();
    }

    public String getQuestionNum(ItemModel itemModel) {
        assert itemModel != null;
        return getQuestionNum(itemModel.getItemId());
    }

    /**
     * Returns the 1-based position of the item in insertion order as text, e.g. the third item
     * added gives "3"; an id that matches nothing gives the item count plus one.
     */
    public String getQuestionNum(ItemId itemId) {
        assert itemId != null;
        int questionNum = 1;
        for (ItemModel i : itemModels.values()) {
        	if (i.getItemId().equals(itemId)){
        		break;
        	}
        	questionNum++;
        }
        return new Integer(questionNum).toString();
    }

    public ItemId[] getItemIds() {
        assert itemModels != null && !itemModels.isEmpty();
    	// Ids come out in insertion order, matching question numbering.
    	return itemModels.keySet().toArray(new ItemId[0]);
    }

    /**
     * Linear scan using ItemId.equals rather than a map lookup; returns null for a null id when
     * assertions are off or the id is unknown.
     */
    public ItemModel getItemModel(ItemId itemId) {
        assert itemId != null;
        if(itemId==null) {
            return null;
        }

        for(Map.Entry<ItemId, ItemModel> eim : itemModels.entrySet()) {
            if(eim.getKey().equals(itemId)) {
                return eim.getValue();
            }
        }

        return null;
    }

    /**
     * returns the number of students who are part
     * of the assessment
     * it can be less than number of StudentResultsModels as
     * a student might join late
     * @returns Integer 
     */
    public Integer getTargetedNumberOfStudents() {
    	return participants.size();
    }
    

    /**
     * Counts every result model, including excluded students and results with no roster
     * participant.
     */
    public Integer getNumberOfStudents() {
        int numStudents = studentResultsModels.size();
        return new Integer(numStudents);
    }

    /**
     * Null is returned only when no result exists for this participant, which the assertion treats
     * as a caller error.
     */
    public Double getStudentAssessmentScore(Participant participant) {
		assert participant != null;
		
		StudentResultsModel student = getStudentResultsModel(participant);
		Double score = null;

		assert student != null;
		if( student != null ) {
			score = student.getStudentAssessmentScore(this);
		}

		return score;
	}

    /**
     * Sums the maximum scores of non-excluded items, counting a null maximum as zero, then adds
     * the assessment extra points; e.g. item maximums 2 and 3 plus an excluded item of 5 and extra
     * points 1 give 6.0.
     */
    public Double getMaximumAssessmentScore() {
        assert itemModels != null && !itemModels.isEmpty();

        // Assessment Score
        Double score = new Double(0.0);

        double total = 0.0;
        int numScoredItems = 0;

        synchronized (itemModels) {
			for (ItemModel item : getItemModels()) {
				if (!item.isExcluded()) {
					numScoredItems++;
					
					Double maxScore = item.getMaximumItemScore();
					if (maxScore != null) {
						total += maxScore.doubleValue();
					}
				}
			}
		}

        score = new Double(total);

		if (getAssessmentExtraPoints() != null) {
			score = score + getAssessmentExtraPoints();
		}

        return score;
    }

    /**
     * A student who counts but whose score is null adds zero yet still raises the divisor: scores
     * 4, null and 8 average to 12 / 3 = 4.0; returns null when no student counts.
     */
    public Double getAverageStudentAssessmentScore() {
        assert studentResultsModels != null && !studentResultsModels.isEmpty();
        Double avg = null;

        double total = 0.0;
        int count = 0;
        
        synchronized (studentResultsModels) {
			for (StudentResultsModel student : studentResultsModels.values()) {
				assert student != null;
				if (!student.isExcluded() && participants.get(student.getParticipantId()) != null) {
					count++;
					
					Double score = student.getStudentAssessmentScore(this);
					if(score != null) {
						total += score.doubleValue();
					}
				}
			}
		}

        if(count > 0) {
            avg = new Double( total/count );
        }


        return avg;
    }

    /**
     * Same selection and divisor as the score average, applied to each student's extra points;
     * null when nobody counts.
     */
    public Double getAverageStudentAssessmentExtraPoints() {
        assert studentResultsModels != null && !studentResultsModels.isEmpty();
        Double avg = null;

        double total = 0.0;
        int count = 0;
        
        synchronized (studentResultsModels) {
			for (StudentResultsModel student : studentResultsModels.values()) {
				assert student != null;
				if (!student.isExcluded() && participants.get(student.getParticipantId()) != null) {
					count++;
					
					Double exPoints = student.getStudentExtraPoints();
					if(exPoints != null) {
						total += exPoints.doubleValue();
					}
				}
			}
		}

        if(count > 0) {
            avg = new Double( total/count );
        }


        return avg;
    }

    /**
     * Unlike the other averages, yields 0.0 rather than null when no student counts.
     */
    public Double getAverageStudentAssessmentFinalScore() {
    	assert studentResultsModels != null && !studentResultsModels.isEmpty();
    	Double avg = 0.0;
    	
    	double total = 0.0;
    	int count = 0;
    	
    	synchronized (studentResultsModels) {
			for (StudentResultsModel student : studentResultsModels.values()) {
				assert student != null;
				if (!student.isExcluded() && participants.get(student.getParticipantId()) != null) {
					count++;
					
					Double score = student.getStudentAssessmentFinalScore(this).doubleValue();
					if( score != null ) {
						total += score.doubleValue();
					}
				}
			}
		}

        if(count > 0) {
            avg = new Double(total/count);
        }
    
    	return avg;
    }
    /**
     * Divides the average score by the maximum score to get a fraction, e.g. an average of 6 out
     * of 8 gives Percentage(0.75); a null or zero maximum, or a null or zero average, gives 0.0.
     */
    public Percentage getAverageStudentAssessmentPercentageScore() {
        Percentage avg = null;
        Double maxScore = getMaximumAssessmentScore();
        Double avgScore = getAverageStudentAssessmentScore();
        if(maxScore == null || maxScore.doubleValue() == 0.0 || avgScore == null
        		|| avgScore.doubleValue() == 0.0) {
            avg = new Percentage(0.0);
        }
        else {
            assert maxScore.doubleValue() != 0.0;
            avg = new Percentage(avgScore.doubleValue() / maxScore.doubleValue());
        }
        return avg;
    }

    public Percentage getAverageStudentAssessmentPercentageFinalScore() {
    	Percentage avg = null;
    	Double maxScore = getMaximumAssessmentScore();
    	Double avgScore = getAverageStudentAssessmentFinalScore();
        // avgScore is non-null here because getAverageStudentAssessmentFinalScore returns 0.0 when
        // nobody counts.
        if(maxScore == null || maxScore.doubleValue() == 0.0
        		|| avgScore.doubleValue() == 0.0) {
            avg = new Percentage(0.0);
        }
        else {
            assert maxScore.doubleValue() != 0.0;
            avg = new Percentage( avgScore.doubleValue() );
        }
        return avg;
    }

    /**
     * Collects the non-null scores of non-excluded students, without checking the roster, and
     * returns them as {median, high, low}; all three are null when no score is found.
     */
    public Double[] getMedianHighLowAssessmentScores() {
    	Double median = null, low = null, high = null;

    	ArrayList<Double> scores = new ArrayList<Double>();
    	for(StudentResultsModel srm : this.getStudentResultsModels()) {
    	    if(!srm.isExcluded()){
				Double studentScore = srm.getStudentAssessmentScore(this);
				if (studentScore != null) {
					scores.add(studentScore);

					if(low == null || low > studentScore) {
						low = studentScore;
					}

					if(high == null || high < studentScore) {
						high = studentScore;
					}
				}
    	    }
    	}

    	if (scores.size() != 0) {
    	    Double[] scoresArray = scores.toArray(new Double[0]);
	    	Arrays.sort(scoresArray);
	    	// For scores 3, 7, 5 and 9 the sorted array is 3, 5, 7, 9 and middle is 2, so the
	    	// even-length branch averages 5 and 7 to give a median of 6; for an odd length the
	    	// middle element is taken directly.
	    	int middle = scoresArray.length/2;

	    	if (scoresArray.length%2 == 1) {
				median = (scoresArray[middle]);
			}
	    	else {
				median = ((scoresArray[middle-1] + scoresArray[middle])/2);
			}
    	}

    	return new Double[] {median, high, low};
    }

    /**
     * Opens the file and delegates to the stream overload, closing the stream after that overload
     * returns.
     */
    public void csvSave(File csvFile) throws IOException {
        assert csvFile != null;
        assert csvFile.canWrite();
        OutputStream out = new FileOutputStream(csvFile);
        csvSave(out);
        out.close();
    }

    /**
     * Compile table data by student export to CSV format. Very long, could be
     * refactored for readability.
     */
    public void csvSave(OutputStream out) {
        assert out != null;

        assert studentResultsModels != null && !studentResultsModels.isEmpty();

        CsvPrintWriter csvWriter = new CsvPrintWriter(out);
        ArrayList<Object> rowList = new ArrayList<Object>();

        StudentResultsModel srm = null;
        Participant p = null;

        // Point values are written with exactly two decimals and percentages with up to two, both
        // in the default locale's number format.
        NumberFormat df = NumberFormat.getNumberInstance();
        df.setMaximumFractionDigits(2);
        df.setMinimumFractionDigits(2);
        NumberFormat nf = NumberFormat.getPercentInstance();
        nf.setMaximumFractionDigits(2);

        // Print the headings
        rowList.add("Student Name");
        rowList.add("Student ID");
        
        for (ItemModel im : getItemModels()) {
        	rowList.add("Item " + getQuestionNum(im));
                }
        
        rowList.add("Point Score");
        rowList.add("Max Point Score");
        rowList.add("Score");
        rowList.add("Max Score");
        csvWriter.printRow(rowList.toArray());
        
        synchronized (studentResultsModels) {
			// For each student
			for (Iterator<StudentResultsModel> it = studentResultsModels.values().iterator(); it.hasNext();) {
				srm = it.next();
				p = this.getParticipantById(srm.getParticipantId());
				if (p == null) {
					continue;
				}

				// reset for reuse
				rowList.clear();

				// print the name and ID first
				rowList.add(p.getName());
				rowList.add(p.getStudentID());

				for (ItemModel im : getItemModels()) {
					StudentItemResponseModel sirm = srm.getStudentItemResponse(im.getItemId());
					if (sirm == null) {
						// "---" marks an item for which this student has no response model.
						rowList.add("---");
					} else {
						rowList.add(df.format(sirm.getScore(this)));
					}
				}

				rowList.add(df.format(srm.getStudentAssessmentScore(this)));
				rowList.add(df.format(this.getMaximumAssessmentScore()));
				rowList.add(nf.format(srm.getStudentAssessmentPercentageScore(this)));
				// The Max Score column is the constant 1 formatted as a percentage, which prints
				// as 100%.
				rowList.add(nf.format(1L));
				csvWriter.printRow(rowList.toArray());
			}
		}

        csvWriter.close();
    }

    /**
     * Percentages come in the same order as getMedianHighLowAssessmentScores, {median, high, low};
     * e.g. a median of 6 with a maximum of 8 gives 0.75, and any null value or a null or zero
     * maximum leaves 0.0 in that slot.
     */
    public Percentage[] getMedianHighLowAssessmentPercentageScores() {
        Percentage[] percentScores = new Percentage[3];
        percentScores[0] = new Percentage(0.0);
        percentScores[1] = new Percentage(0.0);
        percentScores[2] = new Percentage(0.0);

        Double[] mhl = getMedianHighLowAssessmentScores();
        Double maxScore = getMaximumAssessmentScore();
        if( maxScore != null && maxScore.doubleValue() != 0.0 ) {
            for(int i =0; i < 3; i++) {
                if(mhl[i] != null) {
                    percentScores[i] = new Percentage(mhl[i].doubleValue()/maxScore.doubleValue());
                }
            }
        }

        return percentScores;
    }

    
	public String getAssessmentFileName() {
		assert assessmentFileName != null || ! "".equals(assessmentFileName);
		return assessmentFileName;
	}

	public void setAssessmentFileName(String assessmentFileName) {
		assert assessmentFileName != null || ! "".equals(assessmentFileName);
		this.assessmentFileName = assessmentFileName;
	}

	/**
	 * A null listener is ignored when assertions are disabled.
	 */
	public void addAnalysisModelListener(AnalysisModelListener listener) {
		assert listeners != null;
		assert listener != null;
		if (listener != null) {
			listeners.add(listener);
		}
	}

	public void removeAnalysisModelListener(AnalysisModelListener listener) {
		if (listeners == null) {
			listeners = new ArrayList<AnalysisModelListener>();
		}
			
		assert listener != null;
		if (listener != null) {
			listeners.remove(listener);
		}
	}

	public void removeAllAnalysisModelListener() {
		listeners.clear();
	}

	/**
	 * Listener exceptions are not caught here, so one failing listener stops the rest and the
	 * exception reaches the caller.
	 */
	public void fireItemModelAdded(ItemModel item, int rowNum) {
		assert item != null;
		assert rowNum >= 0;
		
		final AnalysisModelEvent amEvent = new AnalysisModelEvent(this, item, rowNum);
		for (final AnalysisModelListener l: listeners) {
			assert l != null;
			l.itemModelAdded(amEvent);
		}
	}

    public void fireItemModelRemoved(ItemModel item, int rowNum) {

        if(listeners == null) {
            listeners = new ArrayList<AnalysisModelListener>();
        }

        assert item != null;
        assert rowNum >= 0;

        final AnalysisModelEvent amEvent = new AnalysisModelEvent(this, item, rowNum);
        for( final AnalysisModelListener l: listeners) {
            assert l != null;
            l.itemModelRemoved(amEvent);
        }
    }

    /**
     * Each listener call is wrapped so a failure is logged at SEVERE and the remaining listeners
     * are still notified.
     */
    void fireStudentResultsModelAdded(StudentResultsModel results, int rowNum) {
		if( listeners == null ) {
			listeners = new ArrayList<AnalysisModelListener>();
		}

		assert results != null;
		assert rowNum >= 0;
		
		final AnalysisModelEvent amEvent = new AnalysisModelEvent(this, results, rowNum);
		for (final AnalysisModelListener l: listeners) {
			assert l != null;
			try {
				l.studentResultsModelAdded(amEvent);
			} catch(Throwable t) {
				LOG.log(Level.SEVERE, "error fireStudentResultsModelAdded listener", t);
			}
		}
	}

	/**
	 * No exception guard, so a failing listener stops the loop, unlike the added-event variant.
	 */
	void fireStudentResultsModelRemoved(StudentResultsModel results, int rowNum) {
		if (listeners == null) {
			listeners = new ArrayList<AnalysisModelListener>();
		}
	
		assert results != null;
		assert rowNum >= 0;
		
		final AnalysisModelEvent amEvent = new AnalysisModelEvent(this, results, rowNum);
		for (final AnalysisModelListener l: listeners) {
			assert l != null;
			l.studentResultsModelRemoved(amEvent);
		}
	}

	/**
	 * Listener failures are logged and the loop continues.
	 */
	public void fireAnalysisDataChanged(AnalysisModelEvent amEvent) {
		if (listeners == null) {
			listeners = new ArrayList<AnalysisModelListener>();
		}
	
		assert amEvent != null;
		for (final AnalysisModelListener l: listeners) {
			assert l != null;
			try {
				l.analysisDataChanged(amEvent);
			} catch (Throwable t) {
				LOG.log(Level.SEVERE, "error in analysis item", t);
			}
		}
	}

	/**
	 * The event carries only this model as its source.
	 */
	public void fireAnalysisDataChanged() {
		final AnalysisModelEvent amEvent = new AnalysisModelEvent(this);
		this.fireAnalysisDataChanged(amEvent);
	}
	/**
	 * Fire the assignmentChanged event to all listeners; exceptions thrown by
	 * a listener are logged and do not stop the others.
	 */
	void fireAssignmentChanged(AnalysisModelEvent amEvent) {
		if( listeners == null ) {
			listeners = new ArrayList<AnalysisModelListener>();
		}
	
		assert amEvent != null;
		for (final AnalysisModelListener l: listeners) {
			assert l != null;
			try {
				l.assignmentChanged(amEvent);
			} catch(Throwable t) {
				LOG.log(Level.SEVERE, "error in assessmentChanged listener", t);
			}
		}
	}
	void fireAssignmentChanged() {
		final AnalysisModelEvent amEvent = new AnalysisModelEvent(this);
		this.fireAssignmentChanged(amEvent);
	}
    @Deprecated
    public String getDocumentTitle() {
        return title;
    }	
	
	/**
	 * returns the average score for a specific item
	 * @param id
	 * @return
	 */
	public Double getAverageItemScore(ItemId id) {
		assert id != null;
		
		double avg = 0.0, total = 0.0;
		int numStudents = 0;
		
		for (StudentResultsModel student : this.getStudentResultsModels()) {
			if (!student.isExcluded() && participants.get(student.getParticipantId()) != null) {
				numStudents++;
				
				Double score = new Double(0.0);
				StudentItemResponseModel resp = student.getStudentItemResponse(id);
				score = resp.getScore(this);
				total = total + score.doubleValue();
				
			}
		}
		
		if (numStudents > 0) {
			avg = total / numStudents;
		}
		
		return new Double(avg);
	}

	/**
	 * returns a map of students' answers for this question
	 * @param id
	 * @return Map of participant to response model
	 */
	public Map<Participant, StudentItemResponseModel> getStudentResponses(ItemId id) {
		if(id == null) {
			throw new IllegalArgumentException("ItemId is null");
		}
		
		// Includes excluded students, and a student without a response for this item maps to null.
		Map<Participant, StudentItemResponseModel> responses = new HashMap<Participant, StudentItemResponseModel>();
		
		for(StudentResultsModel result : this.getStudentResultsModels() ) {
			StudentItemResponseModel response = result.getStudentItemResponse(id);
			Participant p = this.getParticipantById(result.getParticipantId());
			
			if(p == null) {
			    //FIXME: responses w/out a student are getting interpreted as
			    //from the teacher.
			    p = PersonParticipant.getTeacher();
			}
			
			// All results lacking a roster entry share the teacher key, so only the last one
			// iterated stays in the map.
			responses.put(p, response);
		}
		
		return responses;
	}

	/**
	 * @return the participants
	 */
	public Participant[] getParticipants() {
	    if(participants == null) {
	        participants = new TreeMap<Integer, Participant>();
	    }
	    
		return participants.values().toArray(new Participant[0]);
	}

	/**
	 * @return the participant
	 */
	public Participant getParticipantById(int id) {
	    if(participants == null) {
	        participants = new TreeMap<Integer, Participant>();
	    }
	    
	    assert participants.containsKey(new Integer(id));
	    
		return participants.get(new Integer(id));
	}

	/**
	 * @param p the participant to add
	 */
	public void addParticipant(Participant p) {
	    if (p != null) {
	    	if (participants == null) {
				this.setParticipants(new Participant[] { p });
	    	} else if (!participants.containsKey(p.getId())) {
	        participants.put(p.getId(), p);
	    }
	    }
	}
	
	/**
	 * @param ps the participants to set
	 */
	public void setParticipants(Participant[] ps) {
	    if(participants == null) {
	        participants = new TreeMap<Integer, Participant>();
	    }
	    
	    //clear out the old data
	    participants.clear();
	    
	    if(ps != null) {
	        for(Participant p : ps) {
                if (p != null) {
                    participants.put(p.getId(), p);
                }
            }
	    }
	}

    /**
     * Rejects null, NaN and infinite values; an unknown item id is ignored, and unlike
     * adjustMaximumScore no student override is rescaled.
     */
    public void setMaximumItemScore(ItemId id, Double maximumItemScore) {
        if (id == null || maximumItemScore == null) {
			throw new IllegalArgumentException("ItemId or MaximumItemScore is null");
        }
        
		if (Double.isNaN(maximumItemScore) || maximumItemScore == Double.POSITIVE_INFINITY
				|| maximumItemScore == Double.NEGATIVE_INFINITY) {
			throw new IllegalArgumentException("MaximumItemScore is invalid");
		}
        
		ItemModel im = getItemModel(id);
		if (im != null) {
			im.setMaximumItemScore(maximumItemScore);
		}
    }
    
	@Deprecated
	public String getResponseStringFromAnswers(AnswerId[] aids) {
	    if(aids!=null && aids.length>0) {
	        // Uses the item id of the first answer id for all of them.
	        return getResponseStringFromAnswers(aids[0].getItemId(), aids);
	    }
	    
        return "";
	}


    public String getResponseStringFromAnswers(ItemId id, AnswerId[] aids) {
		if (id != null && aids != null && aids.length > 0) {
			AnswerModel[] ams = this.getAnswerModels(aids);
			ItemModel im = this.getItemModel(id);
			return AssessmentAnalysisModel.getResponseStringFromAnswers(im, ams);
		}

		return "";
	}

	@Deprecated
	public static String getResponseStringFromAnswers(AnswerModel[] ams) {
		if (ams != null && ams.length > 0) {
			return getResponseStringFromAnswers(null, ams);
		}

		return "";
	}

	/**
	 * A null item model gives a null type, which makes every answer print as its plain text.
	 */
	public static String getResponseStringFromAnswers(ItemModel im, AnswerModel[] ams) {
		ItemModel.ItemType it = null;
		if (im != null) {
			it = im.getItemType();
		}

		return getResponseStringFromAnswersWithType(it, ams);
	}

	/**
	 * Joins non-null answers with ", ", skipping nulls without adding separators; multi-choice
	 * answers print only their label LABELS[index - 1], single-choice answers print that label
	 * plus ") " before the text, and any index outside 1 to LABELS.length - 1 falls back to the
	 * text alone.
	 */
	public static String getResponseStringFromAnswersWithType(ItemModel.ItemType it, AnswerModel[] ams) {
		if (ams != null && ams.length > 0) {
			StringBuilder response = new StringBuilder("");
			int count = 0;

			for (AnswerModel am : ams) {
				if (am != null) {
					if (count > 0) {
						response.append(", ");
					}
					count++;

					if (it == ItemModel.ItemType.MULTIPLE_CHOICE_MULTI && am.getResponseIndex() > 0
							&& am.getResponseIndex() < Evaluation.LABELS.length) {
						response.append(Character.toString(Evaluation.LABELS[am.getResponseIndex() - 1]));
					} else {
						if (it == ItemModel.ItemType.MULTIPLE_CHOICE_SINGLE
								&& am.getResponseIndex() > 0
								&& am.getResponseIndex() < Evaluation.LABELS.length) {
							response.append(Character.toString(Evaluation.LABELS[am.getResponseIndex() - 1])
									+ ") ");
						}

						response.append(am.getText());
					}
				}
			}

			return response.toString();
		}

		return "";
	}
	
	/**
	 * Returns the string representation of the answers with ', ' between the responses
	 * @param aids
	 * @return
	 */
	public String getAnswerStringFromAnswers(AnswerId[] aids) {
		AnswerModel[] ams = null;
		if (aids != null && aids.length > 0) {
			ams = this.getAnswerModels(aids);
		}

		if (ams != null && ams.length > 0) {
			return AssessmentAnalysisModel.getAnswerStringFromAnswers(ams);
        }

        return "";
    }

	/**
	 * Throws for a null or empty array, unlike the instance overload, which returns ""; an array
	 * holding only nulls gives "".
	 */
	public static String getAnswerStringFromAnswers(AnswerModel[] ams) {
        if(ams!=null && ams.length>0) {
            StringBuilder response = new StringBuilder("");
            int count = 0;
            for (AnswerModel am : ams) {
                if (am != null ) {
                    if(count > 0) {
                        response.append(", ");
                    }
                    count++;
                    response.append(am.getText());
                }
            }
            return response.toString();
        }
        throw new IllegalArgumentException("AnswerModel[] is null or empty");
    }

	
	

	/**
	 * Return the AnswerModel for a specific AnswerId
	 * 
	 * @param id
	 *            AnswerId to get corresponding AnswerModel
	 * @return matching AnswerModel
	 */
	public AnswerModel getAnswerModel(AnswerId id) {
		if (id == null) {
			throw new IllegalArgumentException("AnswerId is null");
		}
		
		AnswerModel[] alist = this.getAnswerModels(id.getItemId());
		if (alist != null) {
			for (AnswerModel am : alist) {
				if (am != null && am.getAnswerId().equals(id)) {
					return am;
				}
			}
        }
		
		return null;
	}
	
	/**
	 * Get the AnswerModels for a specific ItemId
	 * @param itemid the ItemId to get the AnswerModels for
	 * @return
	 */
	public AnswerModel[] getAnswerModels(ItemId itemid) {
		if (itemid == null) {
			throw new IllegalArgumentException("itemid is null");
		}

		if (answers.containsKey(itemid)) {
			List<AnswerModel> lam = answers.get(itemid);
			return lam.toArray(new AnswerModel[0]);
		}
        
		return null;
	}
	
	/**
	 * Returns an array of type AnswerModels given an array of type AnswerId
	 * 
	 * @param aids
	 *            the AnswerIds to get the corresponding AnswerModels for
	 * @return
	 */
	public AnswerModel[] getAnswerModels(AnswerId[] aids) {
        if(aids == null) {
            return null;
        }

		List<AnswerModel> ams = new ArrayList<AnswerModel>();
		if (aids != null) {
			for (AnswerId aid : aids) {
				ams.add(getAnswerModel(aid));
			}
		}
		
		if(!ams.isEmpty()) {
			return ams.toArray(new AnswerModel[0]);
        }
		
        return null;
    }


    /**
     * Returns the set of AnswerIds that are marked correct for the item,
     * or null if there are none
     * 
     * @param itemId
     * @return
     */
	public AnswerId[] getCorrectAnswers(ItemId itemId) {
		if (itemId == null) {
			throw new IllegalArgumentException("itemId is null");
        }

        final List<AnswerId> correctIds = new ArrayList<AnswerId>();
		List<AnswerModel> answermod = answers.get(itemId);
        if(answermod != null) {
            for (AnswerModel am : answermod) {
                if (am.isCorrect()) {
                    correctIds.add(am.getAnswerId());
                }
            }
        }

        if(!correctIds.isEmpty()) {
            return correctIds.toArray(new AnswerId[0]);
        }

        return null;
    }


    /**
     * Returns the set of AnswerIds that are valid, ie can be part a of a
     * student selection
     * 
     * @param itemId
     * @return
     */
    public AnswerId[] getSelectableAnswers(ItemId itemId) {
		if (itemId == null) {
			throw new IllegalArgumentException("itemId is null");
        }

        final List<AnswerId> selectableIds = new ArrayList<AnswerId>();
		List<AnswerModel> answermod = answers.get(itemId);
        if(answermod != null) {
            for (AnswerModel am : answermod) {
                if (am.isSelectable()) {
                    selectableIds.add(am.getAnswerId());
                }
            }
        }

        if(!selectableIds.isEmpty()) {
            return selectableIds.toArray(new AnswerId[0]);
        }

        return null;
    }

    /**
     * Counts items that are not excluded, the same set getMaximumAssessmentScore sums over.
     */
    public int getNumberOfScoredItems() {
    	int count = 0;

		for (ItemModel im : getItemModels()) {
        	if (!im.isExcluded()) {
				count++;
			}
        }
        
        return count;
    }

    
    /**
     * Changes an item's maximum score, and with doReassess scales each stored override by new /
     * old; e.g. old maximum 4, new 6 and override 3 give 4.5, capped at 6. Without doReassess each
     * response's current score is frozen as its override instead. The item must exist, and a
     * negative current maximum leaves everything unchanged.
     */
    public void adjustMaximumScore(ItemId id, double dblValue, boolean doReassess) {
        if (id == null) {
			throw new IllegalArgumentException("itemId is null");
		}
		if (Double.isNaN(dblValue) || dblValue == Double.POSITIVE_INFINITY
				|| dblValue == Double.NEGATIVE_INFINITY) {
			throw new IllegalArgumentException("dblValue is invalid");
		}

        ItemModel im = getItemModel(id);
        double currentScore = im.getMaximumItemScore();
        BigDecimal adjustedVal = new BigDecimal(0); 
        if(currentScore >= 0) {
        	double originalCurrentScore = currentScore;
        	// A zero old maximum is treated as 1 so the division is defined, and overrides are
        	// then built up from 0 below.
        	if (currentScore == 0.0) {
				currentScore = 1.0;
			}
            
            // DECIMAL128 bounds the quotient to 34 digits; BigDecimal.divide without a MathContext
            // throws ArithmeticException for non-terminating results such as 1 / 3.
            adjustedVal = new BigDecimal(dblValue).divide(new BigDecimal(currentScore), MathContext.DECIMAL128);

            LOG.info("adjusted max scored from "
					+ originalCurrentScore + " to " + dblValue
					+ " - multipling overrides by "
					+ adjustedVal.toPlainString());
            
			if (doReassess) {
				for (StudentResultsModel srm : this.getStudentResultsModels()) {
					StudentItemResponseModel sirm = srm.getStudentItemResponse(id);
					// Only responses whose participant is in the roster are rescaled.
					if (sirm != null
							&& this.getParticipantById(sirm.getParticipantId()) != null) {
						Double override = sirm.getOverrideScore();
						if (override == null && originalCurrentScore == 0.0) {
							override = 0.0;
						}
						if (override != null) {
							double newOverride = adjustedVal.multiply(new BigDecimal(override.doubleValue())).doubleValue();

							// Participant id 0 is logged as the total points possible row rather
							// than looked up by name.
							if (sirm.getParticipantId() != 0) {
								LOG.info("adjusting score for "
										+ this.getParticipantById(sirm.getParticipantId()).getName()
										+ " from " + override + " to " + newOverride);
							} else {
								LOG.info("adjusting score for Total Points Posible  from " + override + " to " + newOverride);
							}

							// The rescaled override may not exceed the new maximum.
							if (newOverride > dblValue) {
								newOverride = dblValue;
							}
							sirm.setOverrideScore(newOverride);
						}
					 }
				}
			 } else {
				for (StudentResultsModel srm : this.getStudentResultsModels()) {
					StudentItemResponseModel sirm = srm.getStudentItemResponse(id);
					if (sirm != null) {
						Double override = sirm.getScore(this);
						sirm.setOverrideScore(override);
					}
                }
        	}
			// Set after the loops, so the scores frozen in the else branch were read while the old
			// maximum was still in place.
			im.setMaximumItemScore(new Double(dblValue));
        }
    }
    
    /**
     * sets the AnswerId of a short answer question that is considered
     * right for autograding
     * 
     * if there is no corrisponding AnswerModel, one is created
     * 
     * @param string - must exactly equal the text of an AnswerModel to match it
     */
	public void markAnswerCorrect(ItemId itemId, String string) {
		if (itemId == null) {
			throw new IllegalArgumentException("ItemId is null");
		}

        final ItemModel im = getItemModel(itemId);
        if (im == null) {
			throw new IndexOutOfBoundsException("ItemId does not have an corrisponding ItemModel");
		}

        if (im.getItemType() != ItemModel.ItemType.OPEN_RESPONSE) {
			throw new IllegalStateException(
					"You can only set a string response on an open response question");
		}

        final AnswerModel[] ams = getAnswerModels(itemId);
        AnswerId correctAnswer = null;
        if(ams != null) {
            for (AnswerModel am : ams) {
                if(am.getText().equals(string)) {
                    correctAnswer = am.getAnswerId();
                    break;
                }
            }
        }

        if(correctAnswer == null) {
            correctAnswer = new AnswerId(itemId, UUID.randomUUID());
            final AnswerModel am = new AnswerModel(correctAnswer);
            am.setText(string);
            addAnswerModel(am);
        }

        markAnswersCorrect(itemId, new AnswerId[] {correctAnswer});
    }

    /**
     * Each answer of the item becomes correct exactly when its id is in aids under
     * AnswerId.equals; a null aids clears the flag on all of them, and ids belonging to no answer
     * are ignored.
     */
    public void markAnswersCorrect(ItemId itemId, AnswerId[] aids) {
		if (itemId == null) {
			throw new IllegalArgumentException("ItemId is null");
		}
	
		final AnswerModel[] ams = this.getAnswerModels(itemId);
	
		final List<AnswerId> alist;
		if (aids != null) {
			alist = Arrays.asList(aids);
		} else {
			alist = Collections.emptyList();
		}

		if (ams != null) {
			for (AnswerModel am : ams) {
				boolean correct = alist.contains(am.getAnswerId());
				am.setCorrect(correct);
			}
		}
    }

    // Whether the assessments here are selfcheck or scored
    public void setSelfCheck(boolean selfcheck) {
        this.selfcheck = selfcheck;
    }

    public boolean isSelfCheck() {
        return this.selfcheck;
    }

    /**
     * returns a map where participant are mapped to
     * status of correctness
     * 
     * boolean: false for wrong, true for correct
     * null value - if no correct answer is defined, it's value will be null
     * 
     * @param model
     * @param includeExcludedStudents
     * @return
     */
	public Map<Participant, Boolean> getStudentStatus(ItemModel model, boolean includeExcludedStudents) {
		if (model == null) {
			throw new IllegalArgumentException("ItemModel is null");
		}

		Map<Participant, Boolean> status = new HashMap<Participant, Boolean>();
		Map<Participant, StudentItemResponseModel> responses = this.getStudentResponses(model.getItemId());

		AnswerId[] correctAnswerIds = this.getCorrectAnswers(model.getItemId());
		for (Map.Entry<Participant, StudentItemResponseModel> entry : responses.entrySet()) {
			StudentItemResponseModel response = entry.getValue();
			StudentResultsModel srm = getStudentResultsModel(entry.getKey());					
			// Every key must have a result model and a non-null response, as both are dereferenced
			// here.
			if (!srm.isExcluded() || includeExcludedStudents) { 
				Boolean participantStatus = null;
				if(null != correctAnswerIds && null != response.getAnswerIds()) {
					boolean isCorrect = false;				
					if (Arrays.asList(response.getAnswerIds()).equals(Arrays.asList(correctAnswerIds))) {
						isCorrect = true;
					}
					participantStatus = isCorrect;
				}
				status.put(entry.getKey(), participantStatus);
			}
		 }

		return status;
	}

	public Double getAssessmentExtraPoints() {
		return assessmentExtraPoints;
	}

	public void setAssessmentExtraPoints(Double assessmentExtraPoints) {
		this.assessmentExtraPoints = assessmentExtraPoints;
	}

	/**
	 * Returns the live roster map, so changes made through it alter this model's roster.
	 */
	public Map<Integer, Participant> getParticipantsMap() {
		return this.participants;
	}
	

	/**
	 * The flag can only be turned on.
	 */
	public void setIsPortfolioAAM() {
		this.portfolioAAM  = true;
	}
	
	public boolean isPortfolioAAM() {
		return this.portfolioAAM;
	}

    /**
     * check if this portfolio assignment analysis model is empty & unprompted
     * @return
     */
    public boolean isEmptyUnprompted() {

    	if (getAssessmentFileName().equals("")) {
			for (StudentResultsModel srm : getStudentResultsModels()) {
				if (srm.getStudentAssessmentScore(this).doubleValue() != 0
						|| srm.getOverridenFinalScore() != null) {
					return false;
				}
			}
			return true;
		}

        return false;
    }
}
