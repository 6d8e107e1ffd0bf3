/*
 * Holds the results analysis for one assessment: item models in insertion order, answer models
 * grouped by item, per-student result models ordered by participant id, and the participant
 * roster. Scores, averages, medians and percentages are computed on demand from these maps rather
 * than cached, so every query reflects the latest results and maximum scores. Changes are
 * announced to registered listeners through the fire methods, and csvSave turns the same data into
 * a spreadsheet of per-item scores. Listeners and participants are transient and come back empty
 * after deserialization, so the roster must be set again before participant lookups or CSV export.
 */
package com.ti.eps.assessment;

import com.ti.eps.assessment.ItemModel.ItemType;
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

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
    }
    
    /**
     * Default deserialization leaves transient fields null, so initTransiant must run afterwards;
     * without it, adding a listener or reading participants would hit null maps.
     */
    private void readObject(ObjectInputStream in)
            throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        initTransiant();
    }
    /**
     * Listener list and participant roster are not serialized; several methods below re-create
     * them lazily in case they are still null.
     */
    private transient List<AnalysisModelListener> listeners = null;
    private transient Map<Integer, Participant> participants = null;

    /**
     * TreeMap keyed by participant id, so iteration, row indexes and CSV rows all follow ascending
     * id order, not the order results were added.
     */
    private final Map<Integer, StudentResultsModel> studentResultsModels;
    /**
     * LinkedHashMap keeps insertion order, which defines the question numbers and the CSV column
     * order.
     */
    private final Map<ItemId, ItemModel> itemModels;
    /**
     * Answer lists per item, appended in the order addAnswerModel is called; that order is what
     * getAnswerModels returns.
     */
    private final Map<ItemId, List<AnswerModel>> answers;
    private static final Logger LOG = Logger.getLogger(AssessmentAnalysisModel.class.getName());
    private String assessmentFileName = "";
    private String title = "";
    private boolean selfcheck = false;
    private UUID uuid = null;

    public AssessmentAnalysisModel() {
        studentResultsModels = new TreeMap<Integer, StudentResultsModel>();
        itemModels = new LinkedHashMap<ItemId, ItemModel>();
        answers = new LinkedHashMap<ItemId, List<AnswerModel>>();
        initTransiant();
    }
    
    /**
     * Gives the transient fields fresh empty collections; shared by the constructor and
     * readObject.
     */
    private void initTransiant(){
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

    /**
     * Unconditionally true for this model.
     */
    public boolean isAssessmentBacked() {
        return true;
    }
    public static final String ANSWER_ID_SEPARATOR = ") ";

    /**
     * Item ids must be unique; a second model with an id already present is rejected and the first
     * one is kept.
     */
    public void addItemModel(ItemModel itemModel) {
        assert itemModel != null;
        LOG.finer("addItemModel: " + itemModel.toString());
        if (itemModels.containsKey(itemModel.getItemId())) {
            // TODO: for now this is option but come back and fix this
            throw new IllegalArgumentException("duplicate key");
        }
        itemModels.put(itemModel.getItemId(), itemModel);
    }

    /**
     * Creates the item's answer list on the first answer for that item; later answers for the same
     * item are appended, so duplicates are not filtered.
     */
    public void addAnswerModel(AnswerModel am) {
        assert am != null;
        List<AnswerModel> ams = this.answers.get(new ItemId(am.getAnswerId().getItemId()));
        if (ams == null) {
            ams = new ArrayList<AnswerModel>();
            answers.put(am.getAnswerId().getItemId(), ams);
        }
        ams.add(am);
    }

    /**
     * Linear scan of the item's answers; returns the first answer with the given response index,
     * or null when the item has no answers or none matches.
     */
    public AnswerModel getAnswerModelByResponseIndex(ItemId itemId, int responseIndex) {
        assert itemId != null;
        AnswerModel[] ams = this.getAnswerModels(itemId);
        if (ams == null) {
            return null;
        }
        for (AnswerModel am : ams) {
            if (am.getResponseIndex() == responseIndex) {
                return am;
            }
        }
        return null;
    }

    public void removeStudentResultsModel(int userID) {
        synchronized (studentResultsModels) {
            studentResultsModels.remove(userID);
        }

    }

    /**
     * Putting a result whose participant id already exists replaces the old one. The row index is
     * computed under the same lock as the put so the event reports the position the result
     * actually occupies in id order, e.g. ids 3 and 9 present and 5 added gives row 1.
     */
    public void addStudentResultsModel(StudentResultsModel studentResultsModel) {
        assert studentResultsModels != null;
        synchronized (studentResultsModels) {
            studentResultsModels.put(studentResultsModel.getParticipantId(), studentResultsModel);
            int rowNum = this.getStudentResultsModelIndex(studentResultsModel);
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
     * Compares by identity, not equals, counting entries in id order until the same instance is
     * found. If the instance is not present the loop runs to the end and the map size is returned.
     */
    public int getStudentResultsModelIndex(StudentResultsModel model) {
        assert model != null;
        int index = 0;
        synchronized (studentResultsModels) {
            for (Iterator<StudentResultsModel> it = studentResultsModels.values().iterator(); it.hasNext();) {
                StudentResultsModel value = it.next();
                if (value == model) {
                    break;
                } else {
                    index++;
                }
            }
        }
        return index;
    }

    /**
     * Same identity scan over items in insertion order, but returns -1 when the instance is
     * absent.
     */
    public int getItemModelIndex(ItemModel model) {
        assert model != null;
        assert itemModels != null && itemModels.isEmpty() == false;
        int index = 0;
        boolean found = false;
        synchronized (itemModels) {
            for (Iterator<ItemModel> it = itemModels.values().iterator(); it.hasNext();) {
                ItemModel value = it.next();
                if (value == model) {
                    found = true;
                    break;
                } else {
                    index++;
                }
            }
        }
        if (found) {
            return index;
        } else {
            return -1;
        }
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
     * Question numbers are 1-based positions in insertion order: with items A, B, C added in that
     * order, B yields "2". An id not present yields the item count plus one.
     */
    public String getQuestionNum(ItemId itemId) {
        assert itemId != null;
        int questionNum = 1;
        for (ItemModel i : itemModels.values()) {
            if (i.getItemId().equals(itemId)) {
                break;
            }
            questionNum++;
        }
        return (new Integer(questionNum)).toString();
    }

    public ItemId[] getItemIds() {
        assert itemModels != null && itemModels.isEmpty() == false;
        return itemModels.keySet().toArray(new ItemId[0]);
    }

    /**
     * Linear scan by equals over the entries rather than a direct map lookup; returns null for an
     * unknown or null id.
     */
    public ItemModel getItemModel(ItemId itemId) {
        assert itemId != null;
        if (itemId == null) {
            return null;
        }
        for (Map.Entry<ItemId, ItemModel> eim : itemModels.entrySet()) {
            if (eim.getKey().equals(itemId)) {
                return eim.getValue();
            }
        }
        return null;
    }

    /**
     * Counts the roster set through setParticipants, whereas getNumberOfStudents counts students
     * that actually have result models.
     */
    public Integer getTargetedNumberOfStudents() {
        return participants.size();
    }

    public Integer getNumberOfStudents() {
        int numStudents = studentResultsModels.size();
        return new Integer(numStudents);
    }

    /**
     * Returns null only when no result model exists for the participant's id; otherwise the
     * student model computes its own score against this analysis.
     */
    public Double getStudentAssessmentScore(Participant participant) {
        assert participant != null;
        StudentResultsModel student = getStudentResultsModel(participant);
        Double score = null;
        assert student != null;
        if (student != null) {
            score = student.getStudentAssessmentScore(this);
        }
        return score;
    }

    /**
     * Sums the maximum score of every non-excluded item; an item with no maximum set contributes
     * nothing. Example: maxima 2, 3 and 5 with the 5-point item excluded gives 5.0.
     */
    public Double getMaximumAssessmentScore() {
        assert itemModels != null && itemModels.isEmpty() == false;
        Double score = new Double(0);
        double total = 0.0D;
        int numScoredItems = 0;
        synchronized (this.itemModels) {
            for (ItemModel item : getItemModels()) {
                if (item.isExcluded() == false) {
                    numScoredItems++;
                    Double maxScore = item.getMaximumItemScore();
                    // TODO: come back here and figure out what to do if score is not set
                    if (maxScore != null) {
                        total += maxScore.doubleValue();
                    }
                }
            }
        }
        score = new Double(total);
        return score;
    }

    /**
     * Every non-excluded student counts toward the divisor, even one whose score is null (added as
     * zero): scores 4, null and 8 give 12 / 3 = 4.0. Returns null when no student is included.
     */
    public Double getAverageStudentAssessmentScore() {
        assert studentResultsModels != null && studentResultsModels.isEmpty() == false;
        Double avg = null;
        double total = 0.0;
        int count = 0;
        synchronized (studentResultsModels) {
            for (StudentResultsModel student : studentResultsModels.values()) {
                assert student != null;
                if (student.isExcluded() == false) {
                    count++;
                    Double score = student.getStudentAssessmentScore(this);
                    if (score != null) {
                        total += score.doubleValue();
                    }
                }
            }
        }
        if (count > 0) {
            avg = new Double(total / (double) count);
        }
        return avg;
    }

    /**
     * Ratio of average score to maximum score, e.g. average 4 over maximum 5 gives a Percentage of
     * 0.8. A zero or missing value on either side yields 0 instead of dividing.
     */
    public Percentage getAverageStudentAssessmentPercentageScore() {
        Percentage avg = null;
        Double maxScore = getMaximumAssessmentScore();
        Double avgScore = this.getAverageStudentAssessmentScore();
        if (maxScore == null || maxScore == 0 || avgScore == null || avgScore == 0) {
            // TODO: figure out what to do here
            avg = new Percentage(0.0D);
        } else {
            assert maxScore != 0;
            avg = new Percentage(avgScore / maxScore);
        }
        return avg;
    }

    /**
     * Only non-excluded students with a non-null score are considered; high and low are tracked
     * during the scan, and the median comes from a sorted copy.
     */
    public Double[] getMedianHighLowAssessmentScores() {
        Double median = null;
        Double low = null;
        Double high = null;
        ArrayList<Double> scores = new ArrayList<Double>();
        for (StudentResultsModel srm : getStudentResultsModels()) {
            if (srm.isExcluded() == false) {
                Double studentScore = srm.getStudentAssessmentScore(this);
                if (studentScore != null) {
                    scores.add(studentScore);
                    if (low == null || low > studentScore) {
                        low = studentScore;
                    }
                    if (high == null || high < studentScore) {
                        high = studentScore;
                    }
                }
            }
        }
        // now sort
        if (scores.size() != 0) {
            // Even counts average the two middle values: 3, 9, 5, 7 sorts to 3, 5, 7, 9, middle is
            // 2, median (5 + 7) / 2 = 6.0. Odd counts take the centre: 3, 5, 9 gives 5.
            Double[] scoresArray = scores.toArray(new Double[0]);
            Arrays.sort(scoresArray);
            int middle = scoresArray.length / 2;
            if (scoresArray.length % 2 == 1) {
                median = scoresArray[middle];
            } else {
                median = ((scoresArray)[middle - 1] + (scoresArray)[middle]) / 2.0;
            }
        }
        // Order is median, high, low; all three stay null when no score was collected.
        return new Double[]{median, high, low};
    }

    /**
     * Divides each of median, high and low by the maximum assessment score, keeping the same
     * order; entries start at 0 so a null score or a zero maximum leaves 0 in that slot.
     */
    public Percentage[] getMedianHighLowAssessmentPercentageScores() {
        Percentage[] percentScores = new Percentage[3];
        percentScores[0] = new Percentage(0.0D);
        percentScores[1] = new Percentage(0.0D);
        percentScores[2] = new Percentage(0.0D);
        Double[] mhl = getMedianHighLowAssessmentScores();
        Double maxScore = getMaximumAssessmentScore();
        if (maxScore == null || maxScore == 0) {
            // TODO: come back here
        } else {
            for (int i = 0; i < 3; i++) {
                if (mhl[i] != null) {
                    percentScores[i] = new Percentage(mhl[i] / maxScore.doubleValue());
                }
            }
        }
        return percentScores;
    }

    /**
     * Opens the file, writes through the stream overload, then closes the stream.
     */
    public void csvSave(File csvFile) throws IOException {
        assert csvFile != null;
        assert csvFile.canWrite();
        OutputStream out = new FileOutputStream(csvFile);
        csvSave(out);
        out.close();
    }

    /**
     * Writes one header row, then one row per student in participant id order. Numbers use two
     * fixed decimals and percentages up to two decimals, both in the default locale.
     */
    public void csvSave(OutputStream out) {
        assert out != null;
        assert studentResultsModels != null && studentResultsModels.isEmpty() == false;
        CsvPrintWriter csvWriter = new CsvPrintWriter(out);
        List<Object> rowList = new ArrayList<Object>();

        StudentItemResponseModel sirm;
        StudentResultsModel srm = null;
        Participant p = null;
        NumberFormat df = NumberFormat.getNumberInstance();
        df.setMaximumFractionDigits(2);
        df.setMinimumFractionDigits(2);
        NumberFormat nf = NumberFormat.getPercentInstance();
        nf.setMaximumFractionDigits(2);
        // first row
        rowList.add("Student Name");
        rowList.add("Student ID");
        // One column per item, labelled with its question number, in the same insertion order used
        // for the score cells below.
        for (ItemModel im : getItemModels()) {
            rowList.add("Item " + getQuestionNum(im));
        }
        rowList.add("Point Score");
        rowList.add("Max Point Score");
        rowList.add("Score");
        rowList.add("Max Score");
        csvWriter.printRow(rowList.toArray());

        synchronized (studentResultsModels) {

            for (Iterator<StudentResultsModel> it = studentResultsModels.values().iterator(); it.hasNext();) {
                srm = it.next();
                // Students without a matching participant in the roster get no row, so after
                // deserialization the roster must be set again or the file holds only the header.
                p = getParticipantById(srm.getParticipantId());
                if (p == null) {
                    continue;
                }
                rowList.clear();
                rowList.add(p.getName());
                rowList.add(p.getStudentID());
                for (ItemModel im : getItemModels()) {
                    sirm = srm.getStudentItemResponse(im.getItemId());
                    if (sirm == null) {
                        // Marks an item the student has no response for, keeping the columns
                        // aligned with the header.
                        rowList.add("---");
                    } else {
                        rowList.add(df.format(sirm.getScore(this)));
                    }
                }
                rowList.add(df.format(srm.getStudentAssessmentScore(this)));
                // Same maximum on every row; it is recomputed for each student.
                rowList.add(df.format(this.getMaximumAssessmentScore()));
                rowList.add(nf.format(srm.getStudentAssessmentPercentageScore(this)));
                // The maximum percentage column is a constant 1 formatted as a percentage, i.e.
                // 100%.
                rowList.add(nf.format(1L));
                csvWriter.printRow(rowList.toArray());
            }
        }
        csvWriter.close();
    }

    public String getAssessmentFileName() {
        assert (this.assessmentFileName != null || "".equals(assessmentFileName) == false);
        return assessmentFileName;
    }

    public void setAssessmentFileName(String assessmentFileName) {
        assert (assessmentFileName != null || "".equals(assessmentFileName) == false);
        this.assessmentFileName = assessmentFileName;
    }

    /**
     * A null listener is ignored; the same listener can be added more than once and will then be
     * notified once per registration.
     */
    public void addAnalysisModelListener(AnalysisModelListener listener) {
        assert listeners != null;
        assert listener != null;
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeAnalysisModelListener(AnalysisModelListener listener) {
        if(listeners == null){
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
     * Unlike the added-results and data-changed events, an exception thrown by a listener here is
     * not caught, so it stops notification of the remaining listeners and reaches the caller.
     */
    public void fireItemModelAdded(ItemModel item, int rowNum) {
        assert item != null;
        assert rowNum >= 0;
        AnalysisModelEvent amEvent = new AnalysisModelEvent(this, item, rowNum);
        for (AnalysisModelListener l : listeners) {
            assert l != null;
            l.itemModelAdded(amEvent);
        }
    }

    /**
     * Exceptions from listeners propagate here as well, ending the loop at the failing listener.
     */
    public void fireItemModelRemoved(ItemModel item, int rowNum) {
        if(listeners == null){
            listeners = new ArrayList<AnalysisModelListener>();
        }
        assert item != null;
        assert rowNum >= 0;
        AnalysisModelEvent amEvent = new AnalysisModelEvent(this, item, rowNum);
        for (AnalysisModelListener l : listeners) {
            assert l != null;
            l.itemModelRemoved(amEvent);
        }
    }

    /**
     * Each listener call is wrapped so one failing listener is logged and the rest are still
     * notified; called while addStudentResultsModel holds the results lock.
     */
    void fireStudentResultsModelAdded(StudentResultsModel results, int rowNum) {
        if (listeners == null) {
            listeners = new ArrayList<AnalysisModelListener>();
        }
        assert results != null;
        assert rowNum >= 0;
        AnalysisModelEvent amEvent = new AnalysisModelEvent(this, results, rowNum);
        for (AnalysisModelListener l : listeners) {
            assert l != null;
            try {
                l.studentResultsModelAdded(amEvent);
            } catch (Throwable t) {
                // keep if from taking out the whole assessment
                LOG.log(Level.SEVERE, "error fireStudentResultsModelAdded listener", t);
            }
        }
    }

    /**
     * No per-listener protection: the first exception ends the loop and propagates.
     */
    void fireStudentResultsModelRemoved(StudentResultsModel results, int rowNum) {
        if(listeners == null){
            listeners = new ArrayList<AnalysisModelListener>();
        }
        assert results != null;
        assert rowNum >= 0;
        AnalysisModelEvent amEvent = new AnalysisModelEvent(this, results, rowNum);
        for (AnalysisModelListener l : listeners) {
            assert l != null;
            l.studentResultsModelRemoved(amEvent);
        }
    }

    /**
     * Failures of individual listeners are logged at SEVERE and swallowed, so every listener gets
     * the event.
     */
    public void fireAnalysisDataChanged(AnalysisModelEvent amEvent) {
        if (listeners == null) {
            listeners = new ArrayList<AnalysisModelListener>();
        }
        assert amEvent != null;

        for (AnalysisModelListener l : listeners) {
            assert l != null;
            try {
                l.analysisDataChanged(amEvent);
            } catch (Throwable t) {
                LOG.log(Level.SEVERE, "error in analysis item", t);
            }
        }
    }

    /**
     * Event carries only this model as source, with no item, result or row.
     */
    public void fireAnalysisDataChanged() {
        AnalysisModelEvent amEvent = new AnalysisModelEvent(this);
        fireAnalysisDataChanged(amEvent);
    }

    /**
     * Same per-listener isolation as the data-changed notification.
     */
    void fireAssignmentChanged(AnalysisModelEvent amEvent) {
        if(listeners == null){
            listeners = new ArrayList<AnalysisModelListener>();
        }
        assert amEvent != null;
        for (AnalysisModelListener l : listeners) {
            assert l != null;
            try {
                l.assignmentChanged(amEvent);
            } catch (Throwable t) {
                // protection if the call to assignmentChanged throws an error
                // don't pass the error up, that would not be nice
                LOG.log(Level.SEVERE, "error in assessmentChanged listener", t);
            }
        }
    }

    void fireAssignmentChanged() {
        AnalysisModelEvent amEvent = new AnalysisModelEvent(this);
        fireAssignmentChanged(amEvent);
    }

    /**
     * Returns the same value as getTitle.
     */
    @Deprecated
    public String getDocumentTitle() {
        return title;
    }

    /**
     * Divides the summed item scores of all non-excluded students by their count; scores 1, 0 and
     * 1 give about 0.667. With no included students the result is 0.0, not null.
     */
    public Double getAverageItemScore(ItemId id) {
        assert id != null;
        double avg = 0.0;
        double total = 0.0;
        int numStudents = 0;
        for(StudentResultsModel student : getStudentResultsModels()){
            if(student.isExcluded() == false){
                numStudents++;
                Double score = new Double(0);
                StudentItemResponseModel resp = student.getStudentItemResponse(id);
                score = resp.getScore(this);
                total += score;
            }
        }
        if(numStudents > 0){
            avg = total / (double)numStudents;
        }
        return new Double(avg);
    }

    /**
     * One entry per result model, keyed by the roster participant for its id; a student with no
     * response for the item maps to null.
     */
    public Map<Participant, StudentItemResponseModel> getStudentResponses(ItemId id) {
        if (id == null) {
            throw new IllegalArgumentException("ItemId is null");
        }
        Map<Participant, StudentItemResponseModel> responses = new HashMap<Participant, StudentItemResponseModel>();
        for(StudentResultsModel result : getStudentResultsModels()){
            StudentItemResponseModel response = result.getStudentItemResponse(id);
            responses.put(getParticipantById(result.getParticipantId()), response);
        }
        return responses;
    }

    /**
     * Participants come out in ascending id order because the roster is a TreeMap.
     */
    public Participant[] getParticipants() {
        if (participants == null) {
            participants = new TreeMap<Integer, Participant>();
        }
        return participants.values().toArray(new Participant[0]);
    }

    /**
     * Returns null when the id is not on the roster.
     */
    public Participant getParticipantById(int id) {
        if (participants == null) {
            participants = new TreeMap<Integer, Participant>();
        }
        assert participants.containsKey(new Integer(id));
        return participants.get(new Integer(id));
    }

    /**
     * Replaces the whole roster; null entries are skipped and, for duplicate ids, the later
     * participant wins.
     */
    public void setParticipants(Participant[] ps) {
        if (participants == null) {
            participants = new TreeMap<Integer, Participant>();
        }
        participants.clear();
        if (ps != null) {
            for (Participant p : ps) {
                if (p != null) {
                    participants.put(p.getId(), p);
                }
            }
        }
    }

    /**
     * Rejects null, NaN and infinite values; an id without an item model is silently ignored.
     * Overrides are not rescaled here, unlike adjustMaximumScore.
     */
    public void setMaximumItemScore(ItemId id, Double maximumItemScore) {
        if (id != null && maximumItemScore != null) {
            if (Double.isNaN(maximumItemScore) || maximumItemScore == Double.POSITIVE_INFINITY || maximumItemScore == Double.NEGATIVE_INFINITY) {
                throw new IllegalArgumentException("MaximumItemScore is invalid");
            } else {
                ItemModel im = getItemModel(id);
                if (im != null) {
                    im.setMaximumItemScore(maximumItemScore);
                }
            }
        } else {
            throw new IllegalArgumentException("ItemId or MaximumItemScore is null");
        }
    }

    @Deprecated
    public String getResponseStringFromAnswers(AnswerId[] aids) {
        if (aids != null && aids.length > 0) {
            return getResponseStringFromAnswers(aids[0].getItemId(), aids);
        }
        return "";
    }

    /**
     * Resolves the ids to answer models and the item to its type, then defers to the typed
     * formatter; missing input gives an empty string.
     */
    public String getResponseStringFromAnswers(ItemId id, AnswerId[] aids) {
        if (id != null && aids != null && aids.length > 0) {
            AnswerModel[] ams = getAnswerModels(aids);
            ItemModel im = getItemModel(id);
            return getResponseStringFromAnswers(im, ams);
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
     * A null item model means a null type, which falls through to plain text formatting.
     */
    public static String getResponseStringFromAnswers(ItemModel im, AnswerModel[] ams) {
        ItemType it = null;
        if (im != null) {
            it = im.getItemType();
        }
        return getResponseStringFromAnswersWithType(it, ams);
    }
    
    
    /**
     * Null entries are skipped and do not produce separators; present answers are joined with ",
     * ".
     */
    public static  String getResponseStringFromAnswersWithType(ItemType it, AnswerModel[] ams) {
        if (ams != null && ams.length > 0) {
            StringBuilder response = new StringBuilder("");
            int count = 0;
            for (AnswerModel am : ams) {
                if (am != null) {
                    if (count > 0) {
                        response.append(", ");
                    }
                    count++;
                    // Response indexes are 1-based against the label table, so index 1 uses
                    // LABELS[0]; index 0, negatives and indexes at or beyond the table length fall
                    // back to the text branch.
                    if (it == ItemType.MULTIPLE_CHOICE_MULTI
                            && am.getResponseIndex() > 0 && am.getResponseIndex() < Evaluation.LABELS.length) {
                        // Multi-select answers show only their label, without the answer text.
                        response.append(Character.toString(Evaluation.LABELS[am.getResponseIndex() - 1]));
                    } else {
                        if (it == ItemType.MULTIPLE_CHOICE_SINGLE
                                && am.getResponseIndex() > 0 && am.getResponseIndex() < Evaluation.LABELS.length) {
                            // Single-choice answers show the label, a closing parenthesis and then
                            // the text; other types and out-of-range indexes show the text alone.
                            response.append(Character.toString(Evaluation.LABELS[am.getResponseIndex() - 1]) + ") ");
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
     * Returns an empty string when nothing resolves, which keeps the static overload from throwing
     * on empty input.
     */
    public String getAnswerStringFromAnswers(AnswerId[] aids) {
        AnswerModel[] ams = null;
        if (aids != null && aids.length > 0) {
            ams = getAnswerModels(aids);
        }
        if (ams != null && ams.length > 0) {
            return getAnswerStringFromAnswers(ams);
        }
        return "";
    }
   
    /**
     * Joins the text of non-null answers with ", " and ignores item type; unlike the response
     * formatter, empty or null input throws.
     */
    public static String getAnswerStringFromAnswers(AnswerModel[] ams) {
        if (ams != null && ams.length > 0) {
            StringBuilder response = new StringBuilder("");
            int count = 0;
            for (AnswerModel am : ams) {
                if (am != null) {
                    if (count > 0) {
                        response.append(", ");
                    }
                    count++;
                    response.append(am.getText());
                }
            }
            return response.toString();
        } else {
            throw new IllegalArgumentException("AnswerModel[] is null or empty");
        }
    }   

    /**
     * Finds the answer by scanning its item's list for an equal answer id; null when the item or
     * answer is unknown.
     */
    public AnswerModel getAnswerModel(AnswerId id) {
        if (id == null) {
            throw new IllegalArgumentException("AnswerId is null");
        }
        AnswerModel[] alist = getAnswerModels(id.getItemId());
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
     * Returns a new array each call, so callers can reorder it without affecting the stored list;
     * null when the item has no answers.
     */
    public AnswerModel[] getAnswerModels(ItemId itemid) {
        if (itemid == null) {
            throw new IllegalArgumentException("itemid is null");
        }
        if (answers.containsKey(itemid) == true) {
            List<AnswerModel> lam = answers.get(itemid);
            return lam.toArray(new AnswerModel[0]);
        }
        return null;
    }

    /**
     * The result has one slot per input id, in input order, with null for ids that resolve to no
     * answer; an empty input array gives null.
     */
    public AnswerModel[] getAnswerModels(AnswerId[] aids) {
        if (aids == null) {
            return null;
        }
        List<AnswerModel> ams = new ArrayList<AnswerModel>();
        if (aids != null) {
            for (AnswerId aid : aids) {
                ams.add(getAnswerModel(aid));
            }
        }
        if (ams.isEmpty() == false) {
            return ams.toArray(new AnswerModel[0]);
        }
        return null;
    }

    /**
     * Returns null rather than an empty array when the item has no answers or none is marked
     * correct.
     */
    public AnswerId[] getCorrectAnswers(ItemId itemId) {
        if (itemId == null) {
            throw new IllegalArgumentException("itemId is null");
        }
        List<AnswerId> correctIds = new ArrayList<AnswerId>();
        List<AnswerModel> answermod = answers.get(itemId);
        if (answermod != null) {
            for (AnswerModel am : answermod) {
                if (am.isCorrect()) {
                    correctIds.add(am.getAnswerId());
                }
            }
        }
        if (correctIds.isEmpty() == false) {
            return correctIds.toArray(new AnswerId[0]);
        }
        return null;
    }

    /**
     * Same null-for-empty rule as getCorrectAnswers, filtering on the selectable flag instead.
     */
    public AnswerId[] getSelectableAnswers(ItemId itemId) {
        if (itemId == null) {
            throw new IllegalArgumentException("itemId is null");
        }
        List<AnswerId> selectableIds = new ArrayList<AnswerId>();
        List<AnswerModel> answermod = answers.get(itemId);
        if (answermod != null) {
            for (AnswerModel am : answermod) {
                if (am.isSelectable()) {
                    selectableIds.add(am.getAnswerId());
                }
            }
        }
        if (selectableIds.isEmpty() == false) {
            return selectableIds.toArray(new AnswerId[0]);
        }
        return null;
    }

    /**
     * Counts non-excluded items, the same filter getMaximumAssessmentScore applies when summing.
     */
    public int getNumberOfScoredItems() {
        int count = 0;
        for (ItemModel im : getItemModels()) {
            if (im.isExcluded() == false) {
                count++;
            }
        }
        return count;
    }

    /**
     * Changes an item's maximum and scales each student's override score for that item by new /
     * old. Example: old maximum 4, new 10 gives factor 2.5, so an override of 3 becomes 7.5.
     * Non-override scores are left untouched.
     */
    public void adjustMaximumScore(ItemId id, double dblValue) {
        if (id != null) {
            if (Double.isNaN(dblValue) || dblValue == Double.POSITIVE_INFINITY || dblValue == Double.NEGATIVE_INFINITY) {
                throw new IllegalArgumentException("dblValue is invalid");
            }
            ItemModel im = getItemModel(id);
            // Must be read before the new maximum is stored, since it is the divisor for the
            // scaling factor.
            double currentScore = im.getMaximumItemScore();
            im.setMaximumItemScore(new Double(dblValue));
            BigDecimal adjustedVal = new BigDecimal(0);
            if (currentScore != 0) {
                // TODO: should round this?
                adjustedVal = (new BigDecimal(dblValue)).divide(new BigDecimal(currentScore), MathContext.DECIMAL128);
                LOG.info("adjusted max scored from " + currentScore + " to " + dblValue + " - multipling overrides by " + adjustedVal.toPlainString());
                for (StudentResultsModel srm : this.getStudentResultsModels()) {
                    StudentItemResponseModel sirm = srm.getStudentItemResponse(id);
                    if (sirm != null) {
                        Double override = sirm.getOverrideScore();
                        if (override != null) {
                            // to control rounding use a different method but should we round?
                            double newOverride = adjustedVal.multiply(new BigDecimal(override.doubleValue())).doubleValue();
                            LOG.info("adjusting score for " + getParticipantById(sirm.getParticipantId()).getName() + " from " + override + " to " + newOverride);
                            sirm.setOverrideScore(newOverride);
                        }
                    }
                }
            }// else cannot adjust so do nothing
        } else {
            throw new IllegalArgumentException("itemId is null");
        }
    }

    /**
     * Valid only for open-response items. Reuses an existing answer with exactly the same text,
     * otherwise creates one under a random id, then makes it the item's only correct answer.
     */
    public void markAnswerCorrect(ItemId itemId, String string) {
        if (itemId == null) {
            throw new IllegalArgumentException("ItemId is null");
        }
        ItemModel im = getItemModel(itemId);
        if (im == null) {
            throw new IndexOutOfBoundsException("ItemId does not have an corrisponding ItemModel");
        }
        if (im.getItemType() != ItemType.OPEN_RESPONSE) {
            throw new IllegalStateException("You can only set a string response on an open response question");
        }
        // we need to look and see we already have an answer model with the same text. Yes you can 
        // have multiple answers with the same text but not a good ideal. So look for one.
        AnswerModel[] ams = getAnswerModels(itemId);
        AnswerId correctAnswer = null;
        if (ams != null) {
            for (AnswerModel am : ams) {
                if (am.getText().equals(string)) {
                    correctAnswer = am.getAnswerId();
                    break;
                }
            }
        }
        // if we do not have one then create one
        if (correctAnswer == null) {
            correctAnswer = new AnswerId(itemId, UUID.randomUUID());
            AnswerModel am = new AnswerModel(correctAnswer);
            am.setText(string);
            addAnswerModel(am);
        }

        // now we know what the correct answer should be lets just call the method
        markAnswersCorrect(itemId, new AnswerId[]{correctAnswer});
    }

    /**
     * Every answer of the item is reset: those in the given ids become correct and all others
     * become incorrect, so a null array clears every correct flag.
     */
    public void markAnswersCorrect(ItemId itemId, AnswerId[] aids) {
        if (itemId == null) {
            throw new IllegalArgumentException("ItemId is null");
        }
        AnswerModel[] ams = getAnswerModels(itemId);
        List<AnswerId> alist;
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

    public void setSelfCheck(boolean selfcheck) {
        this.selfcheck = selfcheck;
    }

    public boolean isSelfCheck() {
        return this.selfcheck;
    }

    /**
     * Maps each participant to true or false for the item, or to null when the item has no correct
     * answers or the student selected none. Excluded students are left out unless requested.
     */
    public Map<Participant, Boolean> getStudentStatus(ItemModel model, boolean includeExcludedStudents) {
        if(model == null){
            throw new IllegalArgumentException("ItemModel is null");
        }
        Map<Participant, Boolean> status = new HashMap<Participant, Boolean>();
        Map<Participant, StudentItemResponseModel> responses = getStudentResponses(model.getItemId());
        AnswerId[] correctAnswerIds = this.getCorrectAnswers(model.getItemId());
        for (Map.Entry<Participant, StudentItemResponseModel> entry : responses.entrySet()) {
            StudentItemResponseModel response = entry.getValue();
            StudentResultsModel srm = this.getStudentResultsModel(entry.getKey());
            if(srm.isExcluded() == false || includeExcludedStudents == true){
                Boolean participantStatus = null;
                if (null != correctAnswerIds && null != response.getAnswerIds()) {
                    boolean isCorrect = false;
                    // List equality is element by element and order sensitive: correct answers [a,
                    // b] against a response of [b, a], or a response with an extra choice, count
                    // as incorrect.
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
}
