/*
 * Builds, caches and saves the analysis model for each class record event. A model comes from a
 * saved blob (an int version of 1, then the serialized object) or, failing that, from parsing the
 * event's primary file, with .edc files converted to .tns first. Student files are then merged
 * into it. Three static synchronized maps keep one model per event for the review, portfolio and
 * background-grading views, and loaders reuse a model already held by another view. One listener
 * per event, tracked in events2Listeners, re-reads or drops a student's results when participant
 * files change and saves again, which also writes per-student and available points back to the
 * event. Load, bind and save steps lock on the event object, and close methods detach the listener
 * only when no other view still holds the event.
 */
package com.ti.et.assessment;

import com.ti.eps.assessment.AssessmentReader;
import com.ti.eps.nav.host.model.queue.ClassRecordEvent;
import com.ti.eps.nav.host.model.queue.ClassRecordEventListener;
import com.ti.eps.nav.host.model.queue.ClassRecordEventType;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.et.assessment.tns.TNSAssessmentReader;
import com.ti.et.assessment.tns.TNSStudentFileReader;
import com.ti.et.fileConversion.implementation.FileConversion;
import com.ti.et.fileConversion.implementation.FileConversionException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.StringReader;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * assessment analysis tool logic for loading assessmentanalysismodels from
 * serialized streams or from original assessments
 * 
 */
public class AssessmentAnalysisTool 
{
    /** Logger */
    private static final Logger LOG = Logger.getLogger(
            AssessmentAnalysisTool.class.getName());
    
    /**
     * Models opened through loadAAMForReviewWS, keyed by event. The synchronized wrapper makes
     * each single get or put atomic, but the containsKey-then-get sequences in the loaders depend
     * on the caller holding the event's lock.
     */
    private static Map<ClassRecordEvent, AssessmentAnalysisModel> 
        cre2AAMinWS4 = Collections.synchronizedMap(new HashMap<ClassRecordEvent, AssessmentAnalysisModel>());

    /**
     * Models opened through loadAAMForPortfolioWS, including the empty placeholder models it
     * creates when nothing valid could be loaded; the review loader will not reuse those
     * placeholders.
     */
    private static Map<ClassRecordEvent, AssessmentAnalysisModel> 
        cre2AAMinWS5 = Collections.synchronizedMap(new HashMap<ClassRecordEvent, AssessmentAnalysisModel>());
    
    /**
     * Third model cache, checked by both loaders and both close methods; while an event has an
     * entry here, closing the other views leaves its listener attached.
     */
    private static Map<ClassRecordEvent, AssessmentAnalysisModel> 
        cre2AAMinWS5BGGrading = 
            Collections.synchronizedMap(new HashMap<ClassRecordEvent, AssessmentAnalysisModel>());
    
    /**
     * Listener registered for each event. This plain HashMap is guarded by synchronizing on the
     * map itself, in getBoundListener, getAssessmentAddedRemovedListenerForEvent,
     * unBindClassRecordEvent and the close methods.
     */
    private static HashMap<ClassRecordEvent,ClassRecordEventListener> 
        events2Listeners = 
            new HashMap<ClassRecordEvent,ClassRecordEventListener>();

    /**
     * Read primary file.
     *
     * @param cre the cre
     * @return the assessment analysis model
     * @throws AssessmentFileException the assessment file exception
     */
    private static AssessmentAnalysisModel readPrimaryFile(
            ClassRecordEvent cre) throws AssessmentFileException
    {
        // Stays null only if the reader returns null, since every failure before then throws.
        AssessmentAnalysisModel aam = null;
        try
        {
            // The temp .tns file receives either the primary file as it is or the converted output
            // of an .edc file, so AssessmentReader always reads a .tns file.
            File f = File.createTempFile("analysis",".tns");
            // The extension test ignores case, so a name such as "Quiz.EDC" also goes through
            // conversion.
            if(cre.getPrimaryFileName().toLowerCase().endsWith(".edc"))
            {
                File edc = File.createTempFile("analysis",".edc");
                cre.retrievePrimaryFile(edc.getAbsolutePath());
                //Convert .edc file to .tns before importing
                FileConversion.getInstance().convertFile(edc, f); 
                // Delete the edc file since we just created for temp purpose
                edc.delete();
            }
            else
            {
                cre.retrievePrimaryFile(f.getAbsolutePath());
            }
            // The temp file is deleted right after this read, so the returned buffer must not
            // depend on the file still existing.
            ByteBuffer buf = AssessmentReader.readAssessmentFile(
                    f.getAbsolutePath());
            f.delete();
            // A null buffer is taken to mean the file could not be read, and it is reported as an
            // AssessmentFileException.
            if(buf == null)
            	throw new AssessmentFileException("question extractor returned null, assuming it can't read the file.");
            // Decoding a slice advances only the slice's position, which leaves buf as it was for
            // freeQuestionBuffer below.
            CharBuffer charb = Charset.forName("UTF-8").decode(buf.slice());
            char[] chars = new char[charb.remaining()];
            charb.get(chars,0,chars.length);
            if(LOG.isLoggable(Level.FINE))
                LOG.fine(new String(chars).trim());
            // trim() strips leading and trailing characters up to U+0020, including NUL padding,
            // before the text reaches the parser.
            StringReader sr =new StringReader(new String(chars).trim());
            aam = TNSAssessmentReader.readAssessment(cre.getPrimaryFileName(), sr);
            // The native question buffer is released only after parsing has finished, because the
            // decoded text was copied out of it first.
            AssessmentReader.freeQuestionBuffer(buf);
        }
        catch(FileConversionException e)
        {
        	// Conversion failures are logged as SEVERE and rethrown wrapped. Plain IO failures
        	// below are wrapped without logging.
        	LOG.log(Level.SEVERE,"File conversion failed ",e);
        	throw new AssessmentFileException("File conversion failed ",e);
        }
        catch(IOException e)
        {
            throw new AssessmentFileException(
                    "unable to read original assessment",e);
        }
        return aam;
    }
    
    /**
     * Read previously saved analysis model.
     *
     * @param cre request the file
     * @return the assessment analysis model
     * @throws AnalysisFileException the analysis file exception
     */
    private static AssessmentAnalysisModel readAnalysisFile(
            final ClassRecordEvent cre) throws AnalysisFileException
    {
        PipedOutputStream pos = new PipedOutputStream();
        Thread tr = new Thread(new Runnable(){
			@Override
			public void run() {
				try {
					// Retrieval errors are only printed. The finally block closes the pipe, so the
					// reader then sees end of stream and fails with an IOException rather than
					// blocking forever.
					cre.retrieveAnalysisFile(pos);
				}catch (IOException e) {
					e.printStackTrace();
				}finally{
					try{
						pos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}});

        PipedInputStream objReader = null;
        ObjectInputStream objects = null;
        // Connect a reader to the piped output stream
        try 
        {
			objReader = new PipedInputStream(pos);
			// The thread has to be running before the ObjectInputStream is built, because that
			// constructor blocks until it has read the stream header from the pipe.
			tr.start();
			objects = new ObjectInputStream(objReader);
		}catch (IOException e1) {
            throw new AnalysisFileException(
                    "unable to read off analysis stream",e1);
		}
        
        try
        {
        	// The leading int must be 1, the same value saveAnalysisFile writes before the model;
        	// any other value is rejected before an object is read.
        	int version = 0;
        	if(objects != null)
        	      version = objects.readInt();
            if(version != 1)
                throw new AnalysisFileException("unknown assessment file version");
            // Two model classes are accepted: the current one is returned as it is, and the older
            // com.ti.eps.assessment one is rebuilt through convertOldModel with the event's
            // participants.
            Object eitherModel = objects.readObject();
            if(eitherModel instanceof AssessmentAnalysisModel)
                return (AssessmentAnalysisModel)eitherModel;
            else if(eitherModel instanceof com.ti.eps.assessment.AssessmentAnalysisModel) {
                // upgrade from older model to new
                return convertOldModel(cre, (com.ti.eps.assessment.AssessmentAnalysisModel)eitherModel);
            }
            throw new AnalysisFileException("unknown assessment file objects");
        } 
        catch(IOException e)
        {
            // Stream and class-resolution failures are both wrapped as AnalysisFileException,
            // which loadAssessmentModel catches before falling back to the primary file.
            throw new AnalysisFileException(
                    "IO Exception reading off analysis stream",e);
        } catch (ClassNotFoundException e) {
            throw new AnalysisFileException(
                    "Class not found error reading off analysis stream",e);
        }
    }
    
    /**
     * Rebuilds an older-package model as a current one. Header fields are copied, each item and
     * its answers get new ids built from the same question UUID and item number, and participants
     * and student results are added after them. The participant and results steps sit inside the
     * non-null items check, so an old model with null items yields only the copied header fields.
     */
    protected static AssessmentAnalysisModel
        convertOldModel(ClassRecordEvent cre,
                        com.ti.eps.assessment.AssessmentAnalysisModel oldModel)
    {
        LOG.info("Converting old com.ti.eps.assessment.AssessmentAnalysisModel.");
        AssessmentAnalysisModel newModel = new AssessmentAnalysisModel();
        newModel.setTitle(oldModel.getTitle());
        newModel.setSelfCheck(oldModel.isSelfCheck());
        newModel.setAssessmentFileName(oldModel.getAssessmentFileName());
        newModel.setUUID(oldModel.getUUID());
        
        Collection<com.ti.eps.assessment.ItemModel> oldItemModels = oldModel.getItemModels();
        if(oldItemModels != null) {
            Iterator<com.ti.eps.assessment.ItemModel> it = oldItemModels.iterator();
            while(it.hasNext()) {
                com.ti.eps.assessment.ItemModel oldItemModel = it.next();
                ItemId newItemId = new ItemId(oldItemModel.getItemId().getQuestionUUID(),
                        oldItemModel.getItemId().getItem());
                ItemModel newItemModel = new ItemModel(newItemId);
                newItemModel.setCopyrightOwner(oldItemModel.getCopyrightOwner());
                newItemModel.setCopyrightYear(oldItemModel.getCopyrightYear());
                newItemModel.setExcluded(oldItemModel.isExcluded());
                // Every converted item is marked case-insensitive, whatever the old item held.
                newItemModel.setIgnoreCase(true);
                newItemModel.setItemText(oldItemModel.getItemText());
                newItemModel.setItemTitle(oldItemModel.getItemTitle());
                
                // add item type, scoring mode, and response format
                com.ti.eps.assessment.ItemModel.ItemType oldItemType = oldItemModel.getItemType();
                // Type mapping: multi-choice becomes ALL_CORRECT with format "choices(madeupvar)",
                // single-choice becomes ONE_CORRECT with "choice(madeupvar)", and any other old
                // type becomes OPEN_RESPONSE with MANUAL scoring and "text(madeupvar)".
                if(oldItemType == com.ti.eps.assessment.ItemModel.ItemType.MULTIPLE_CHOICE_MULTI) {
                    LOG.info("  ItemType.MULTIPLE_CHOICE_MULTI");
                    newItemModel.setItemType(ItemModel.ItemType.MULTIPLE_CHOICE_MULTI);
                    newItemModel.setScoringMode(ItemModel.ScoringMode.ALL_CORRECT);
                    newItemModel.setResponseFormat("choices(madeupvar)");
                } else if(oldItemType == com.ti.eps.assessment.ItemModel.ItemType.MULTIPLE_CHOICE_SINGLE) {
                    LOG.info("  ItemType.MULTIPLE_CHOICE_SINGLE");
                    newItemModel.setItemType(ItemModel.ItemType.MULTIPLE_CHOICE_SINGLE);
                    newItemModel.setScoringMode(ItemModel.ScoringMode.ONE_CORRECT);
                    newItemModel.setResponseFormat("choice(madeupvar)");
                } else { // OPEN_RESPONSE
                    LOG.info("  ItemType.OPEN_RESPONSE");
                    newItemModel.setItemType(ItemModel.ItemType.OPEN_RESPONSE);
                    newItemModel.setScoringMode(ItemModel.ScoringMode.MANUAL);
                    newItemModel.setResponseFormat("text(madeupvar)");
                }
                
                // The item is added before its answers, so addAnswerModel below finds the item's
                // id already registered.
                newItemModel.setMaximumItemScore(oldItemModel.getMaximumItemScore());
                // add the item model
                newModel.addItemModel(newItemModel);
                
                // add the answer models
                com.ti.eps.assessment.AnswerModel[] oldAnswerModels = oldModel.getAnswerModels(oldItemModel.getItemId());
                if(oldAnswerModels != null) {
                    for(com.ti.eps.assessment.AnswerModel oldAnswerModel : oldAnswerModels) {
                        // The answer keeps its UUID but is re-parented to the new item id, which
                        // matches the ids rebuilt in addOldStudentResultsModel.
                        AnswerId newAnswerId = new AnswerId(newItemId, oldAnswerModel.getAnswerId().getAnswerUUID());
                        AnswerModel newAnswerModel = new AnswerModel(newAnswerId);
                        newAnswerModel.setCorrect(oldAnswerModel.isCorrect());
                        newAnswerModel.setResponseIndex(oldAnswerModel.getResponseIndex());
                        newAnswerModel.setRichText(oldAnswerModel.isRichText());
                        newAnswerModel.setSelectable(oldAnswerModel.isSelectable());
                        String text = oldAnswerModel.getText();
                        if(newItemModel.getItemType() == ItemModel.ItemType.OPEN_RESPONSE) {
                            // Open-response answer text is wrapped in the response format; for
                            // example the text 42 becomes text("42").
                            text = "text(\"" + text + "\")"; 
                        }
                        if (LOG.isLoggable(Level.FINE)) {
                            LOG.fine("    AnswerModel: text=" + text);
                        }
                        newAnswerModel.setText(text);
                        newModel.addAnswerModel(newAnswerModel);
                    }
                }
            }

            // add the participants from the cre to the AAM
            HashMap<Person, Participant> participants = new HashMap<Person, Participant>();
            // Keying by Person folds duplicate entries into one participant, and non-Student
            // persons are skipped. The array order follows HashMap iteration, not the order of the
            // event's list.
            for (Person p : cre.getParticipants())
            {
                if(p instanceof Student) // skip Others
                    participants.put(p, new PersonParticipant(p));
            }
            newModel.setParticipants(participants.values().toArray(new Participant[0]));

            // add the student results
            Collection<com.ti.eps.assessment.StudentResultsModel> oldStudentResultsModels = oldModel.getStudentResultsModels();
            if(oldStudentResultsModels != null) {
                Iterator<com.ti.eps.assessment.StudentResultsModel> srmIT = oldStudentResultsModels.iterator();
                while(srmIT.hasNext()) {
                    com.ti.eps.assessment.StudentResultsModel oldStudentResultsModel = srmIT.next();
                    addOldStudentResultsModel(newModel, oldStudentResultsModel);
                }
            }
        }
        return newModel;
    }

    /**
     * Converts one old student result into a current one. The same participant id is used for the
     * results model and for each item response, and each answer id is rebuilt against the new item
     * id with its original UUID, in the same order. A null answer array leaves the response's
     * answer ids unset, and the override score is copied as it is.
     */
    private static 
        void addOldStudentResultsModel(AssessmentAnalysisModel newModel,
                   com.ti.eps.assessment.StudentResultsModel oldStudentResultsModel)
    {
        int participantId = oldStudentResultsModel.getParticipantId();
        StudentResultsModel newStudentResultsModel = new StudentResultsModel(participantId);
        newStudentResultsModel.setDeviceFileName(oldStudentResultsModel.getDeviceFileName());
        newStudentResultsModel.setExcluded(oldStudentResultsModel.isExcluded());
        
        Collection<com.ti.eps.assessment.StudentItemResponseModel> oldStudentItemResponses = oldStudentResultsModel.getStudentItemResponses();
        if(oldStudentItemResponses != null) {
            Iterator<com.ti.eps.assessment.StudentItemResponseModel> sirmIT = oldStudentItemResponses.iterator();
            while(sirmIT.hasNext()) {
                com.ti.eps.assessment.StudentItemResponseModel oldStudentItemResponseModel =  sirmIT.next();

                ItemId newItemId = new ItemId(oldStudentItemResponseModel.getItemId().getQuestionUUID(),
                                              oldStudentItemResponseModel.getItemId().getItem());
                StudentItemResponseModel newStudentItemResponseModel = 
                    new StudentItemResponseModel(participantId, newItemId);
                newStudentItemResponseModel.setOverrideScore(oldStudentItemResponseModel.getOverrideScore());
                com.ti.eps.assessment.AnswerId[] oldAnswerIds = oldStudentItemResponseModel.getAnswerIds();
                if(oldAnswerIds != null) {
                    // The new array has the same length as the old one and is filled position by
                    // position, so answer order is kept.
                    AnswerId[] newAnswerIds = new AnswerId[oldAnswerIds.length];
                    int index = 0;
                    for(com.ti.eps.assessment.AnswerId oldAnswerId : oldAnswerIds) {
                        AnswerId newAnswerId = new AnswerId(newItemId, oldAnswerId.getAnswerUUID());
                        newAnswerIds[index++] = newAnswerId;
                    } 
                    newStudentItemResponseModel.setAnswerIds(newAnswerIds);
                }
                newStudentResultsModel.addStudentItemResponses(newStudentItemResponseModel);
            }
        }
        // Added only after all item responses are attached.
        newModel.addStudentResultsModel(newStudentResultsModel);
    }

    /**
     * Same as the four-argument form with reAssessAll set to false.
     */
    public static void
        saveAnalysisFile(ClassRecordEvent cre, AssessmentAnalysisModel aam,
                         boolean promptToSave)
    {
        saveAnalysisFile(cre, aam, promptToSave, false);
    }
    
    /**
     * Save analysis file.
     *
     * @param cre 
     *            the event to save the file to
     * @param aam
     *            the model to save out
     */
    public static void
        saveAnalysisFile(ClassRecordEvent cre, AssessmentAnalysisModel aam,
                         boolean promptToSave, boolean reAssessAll)
    {
        // Locks on the event so saves, loads and binds for the same event do not interleave.
        synchronized(cre)
        {
            // Returns without saving only when promptToSave is set and the portfolio name is null;
            // a blank but non-null name still saves.
            if((cre.getPortfolioName()==null || cre.getPortfolioName().trim().length()==0) 
                && promptToSave)
            {
            	if(cre.getPortfolioName() == null)
                    return;
            }
            FileOutputStream fos = null;
            ObjectOutputStream oos = null;
			try {
				// Writes the version int 1 followed by the model to a temp blob, the format
				// readAnalysisFile expects, then hands the path to the event and deletes the temp
				// file.
				File f = File.createTempFile("analysis",".blob");
				fos = new FileOutputStream(f);
				oos = new ObjectOutputStream(fos);
				oos.writeInt(1);
				oos.writeObject(aam);
				// Closed before setAnalysisFile so all buffered bytes are on disk when the event
				// reads the path.
				oos.close();
				cre.setAnalysisFile(f.getAbsolutePath());
				f.delete();
			}catch (IOException e2) {
				// A failed write is only printed, and the points update below still runs.
				e2.printStackTrace();
			}
            // update the students' points set
            saveCREPoints(cre, aam, reAssessAll);
        }
    }
    
    /**
     * Set the portfolio's points and the student scores. 
     * 
     * @param   cre
     *          the portfolio to update scores for
     * @param   aam
     *          the assessment data to take the info from
     */
    public static void saveCREPoints(ClassRecordEvent cre, 
                                     AssessmentAnalysisModel aam,
                                     boolean reAssessAll)
    {
        // With no portfolio name, neither student nor available points are touched.
        if(cre.getPortfolioName() == null)
            return;

        // update the student's grades based on assessed data
        for(StudentResultsModel srm: aam.getStudentResultsModels())
        {
            // Each result is scored or cleared by savePersonParticipantPoints using the same
            // reAssessAll flag.
            savePersonParticipantPoints(cre, aam, srm, reAssessAll);
        }
        
        // update the available points for the cre
        // only make points available to send
        // out if they are greater than zero
        if(aam.getMaximumAssessmentScore() != 0.00)
            cre.setAvailablePoints(aam.getMaximumAssessmentScore());
        else
            cre.setAvailablePoints(null);
    }
    
    public static void
        savePersonParticipantPoints(ClassRecordEvent cre, AssessmentAnalysisModel aam,
                                    StudentResultsModel srm, boolean reAssessAll)
    {
        // Sets or clears one student's points on the event; skipped when the portfolio has no
        // name.
        if(cre.getPortfolioName() == null)
            return;
        
        // get the student
        PersonParticipant personParticipant = (PersonParticipant)aam.getParticipantById(srm.getParticipantId());
        Person person = (personParticipant == null) ? null : personParticipant.getPerson(); 
        if(person == null)
            return;
        
        // update the student's grades based on assessed data
        if(!srm.isExcluded() && (aam.getMaximumAssessmentScore() != 0.00) && (reAssessAll || !srm.isRemoved()))
        {
            cre.setParticipantPoints(person, srm.getStudentAssessmentScore(aam));
        }
        else
        {
            // Outside quick polls the student's points are cleared to null. In a quick poll they
            // become 0.0, so a missing response counts as zero.
            Double defaultValue2Set = null;
            // if the portfolio is a quick poll (not *really* an assessment)
            // set the 'quiz' (now quick poll) score to zero so students rec'vd
            // no "points". This means non-responses are recorded as zeros
            if(cre.getClassRecordEventType() == ClassRecordEventType.QUICK_POLL)
                defaultValue2Set = new Double(0.0);
            
            cre.setParticipantPoints(person, defaultValue2Set); 
        }
    }
    
    /**
     * Prefers the saved blob and falls back to parsing the primary file. Blob failures are logged
     * only when showError is set (a missing native reader is always logged) and then fall back.
     * Primary-file failures are thrown to the caller.
     */
    public static 
        AssessmentAnalysisModel 
            loadAssessmentModel(ClassRecordEvent cre, 
                                boolean showError,
                                boolean updateAAMPerChangedMasterDoc)
                throws AssessmentFileException 
        {
        AssessmentAnalysisModel aam = null;
        // When no saved blob exists, the primary file is the only source.
        if(cre.doesAnalysisFileExist())
        {
            try
            {
                aam = readAnalysisFile(cre);
            }
            catch(AnalysisFileException e)
            {
                if(showError)
                    LOG.log(Level.SEVERE,
                            "unable to open serialized analysis file",e);
            }
            catch(UnsatisfiedLinkError ule)
            {
                LOG.log(Level.SEVERE,
                        "Unable to find question extractor",ule);
            }
        }
        if(aam == null)
        {
            // The saved blob was missing or unreadable, so a fresh model is parsed from the
            // primary file.
            aam = readPrimaryFile(cre);
        }
        else if(updateAAMPerChangedMasterDoc)
        {
            // With updateAAMPerChangedMasterDoc, the primary file is parsed again and its new
            // items are merged into the saved model. Points are then recomputed so the event's
            // maximum follows the primary document.
            AssessmentAnalysisModel freshAAM = readPrimaryFile(cre);
            // incremental update of the AAM to account for changes in the primary assessment file
            copyItemModels(freshAAM, aam);
            // update stuff in the cre, like max score, in case the primary doc changed.
            saveCREPoints(cre, aam, false);
        }
        
        // set the participants - note that this is done here because in the 
        // case where the AAM is read from the stream then any changes to the 
        // participants (i.e. adds/removes) would be lost
        if(aam != null)
        {
            // Participants are rebuilt on every load from the event's current Students, replacing
            // any list saved in the blob.
            HashMap<Person, Participant> participants = new HashMap<Person, Participant>();
            for (Person p : cre.getParticipants())
            {
                if(p instanceof Student) // skip Others
                    participants.put(p, new PersonParticipant(p));
            }
            aam.setParticipants(participants.values().toArray(new Participant[0]));
        }
        
        return aam;
    }
    
    /**
     * Adds to destAAM each source item that destAAM's item collection does not already contain, by
     * that collection's contains(), together with the item's answers. Items already in destAAM are
     * not updated, and items missing from the source are kept.
     */
    protected static void
        copyItemModels(AssessmentAnalysisModel srcAAM, AssessmentAnalysisModel destAAM)
    {
        Collection<ItemModel> srcItemModels = srcAAM.getItemModels();
        if(srcItemModels != null)
        {
            Iterator<ItemModel> it = srcItemModels.iterator();
            Collection<ItemModel> origDestItemModels = destAAM.getItemModels();
            while(it.hasNext())
            {
                ItemModel srcItemModel = it.next();
                // clone the answer models if we don't have the item model already
                if(origDestItemModels.contains(srcItemModel) == false)
                {
                    destAAM.addItemModel(srcItemModel);
                    // add the answer models
                    AnswerModel[] srcAnswerModels = srcAAM.getAnswerModels(srcItemModel.getItemId());
                    if(srcAnswerModels != null)
                    {
                        for(AnswerModel srcAnswerModel : srcAnswerModels)
                        {
                            destAAM.addAnswerModel(srcAnswerModel);
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads every participant file the event reports as present with a non-null name. A failure
     * for one person is logged with their name, and the loop moves on to the next.
     */
    private static void 
           readStudentFiles(ClassRecordEvent cre,
                            AssessmentAnalysisModel aam,
                            boolean showError)
    {
        for (Person p : cre.getParticipants())
        {
            // attempt to read the assessment file
            if(cre.doesParticipantFileExist(p) && cre.getParticipantFileName(p) != null)
            {
                try
                {
                    readStudentFile(p,cre, aam);
                }
                catch(Exception e)
                {
                    LOG.log(Level.SEVERE,"unable to open student file for " + p.getLastName() + " " + p.getFirstName(),e);
                }
            }
        }
    }

    /**
     * Removes and detaches the event's listener but leaves all three model caches as they are. The
     * listener is detached outside the map lock.
     */
    public static void unBindClassRecordEvent(ClassRecordEvent cre)
    {
        // Give up our right to the CRE,
        // but don't do anything to the AAM
        if (null != cre)
        {
            ClassRecordEventListener crel = null;
            synchronized (events2Listeners)
            {
                crel = events2Listeners.remove(cre);
            }
            if (null != crel)
            {
                cre.removeClassRecordEventListener(crel);
            }
        }
    }

    /**
     * Returns null both when no listener was registered and when null was stored for an event type
     * that has no listener.
     */
    private static ClassRecordEventListener getBoundListener(ClassRecordEvent cre)
    {
        synchronized (events2Listeners)
        {
            return events2Listeners.get(cre);
        }
    }

    public static AssessmentAnalysisModel bindClassRecordEvent(ClassRecordEvent cre)
    {
        return bindClassRecordEvent(cre, false);
    }

    /**
     * Binds once per event. Under the event's lock, and only while no listener is registered, it
     * loads through the portfolio loader (which caches the model), rejects placeholder models,
     * registers a listener, merges student files and saves. An already-bound event returns null.
     */
    public static AssessmentAnalysisModel
        bindClassRecordEvent(ClassRecordEvent cre, boolean reAssessAll)
    {
        AssessmentAnalysisModel aam = null;
        try 
        {
            synchronized (cre) 
            {
                if (null == getBoundListener(cre))
                {
                    aam = loadAAMForPortfolioWS(cre);
                    // loadAAMForPortfolioWS never returns null; a placeholder means no valid model
                    // could be loaded, so binding stops here.
                    if(aam == null || aam.isPortfolioAAM())
                        throw new AssessmentFileException("Valid TNS but does not contain question widgets.");
                    // If the portfolio loader has just registered a listener holding its model,
                    // that same listener is returned. Otherwise a new one without a model is
                    // created, which loads its own model for each file event.
                    cre.addClassRecordEventListener(getAssessmentAddedRemovedListenerForEvent(cre, null));
                    readStudentFiles(cre, aam, false);
                    // Saving with promptToSave false writes the blob even when the portfolio name
                    // is null, though saveCREPoints then skips the points.
                    saveAnalysisFile(cre, aam, false, reAssessAll);
                }
            }
        } 
        // allow for this failure -- maybe throw exception so we can inform the user?
        catch(AssessmentFileException e)    
        {
            // When the placeholder check throws, aam still holds the placeholder returned by the
            // portfolio loader, and that is what is returned.
            LOG.log(Level.SEVERE,"unable to read assessment fie (orilginal or serialized)");
        }
        return aam;
    }
    
    /**
     * Returns the review-view model for the event. It first looks in the review cache, then the
     * portfolio cache (skipping placeholders), then the background cache, and reuses any model
     * found. Otherwise it loads one, registers a listener and reads student files. Each model
     * returned is recorded in cre2AAMinWS4, and null is returned on failure.
     */
    public static 
        AssessmentAnalysisModel 
            loadAAMForReviewWS(ClassRecordEvent cre, boolean monitoringMode) 
    {
        AssessmentAnalysisModel aam = null;
        ClassRecordEventListener listener = null;
        try 
        {
            synchronized (cre) 
            {
                if (cre2AAMinWS4.containsKey(cre)) 
                {
                    aam = cre2AAMinWS4.get(cre);
                } 
                else if (cre2AAMinWS5.containsKey(cre)) 
                {
                    // placeholder portfolio models are not reused for review
                    aam = cre2AAMinWS5.get(cre);
                    // A placeholder stays in the portfolio cache, and aam is reset so a real model
                    // is loaded below.
                    if (aam.isPortfolioAAM())
                        aam = null;
                    else
                        cre2AAMinWS4.put(cre, aam);
                } 
                else if (cre2AAMinWS5BGGrading.containsKey(cre)) 
                {
                    aam = cre2AAMinWS5BGGrading.get(cre);
                    cre2AAMinWS4.put(cre, aam);
                }
                if (aam != null) 
                {
                    if (monitoringMode) 
                    {
                        // monitoringMode re-parses the primary file to pick up new items in the
                        // reused model and refreshes points. If that parse fails, the catch below
                        // runs and the reused model is still returned.
                        AssessmentAnalysisModel freshAAM = readPrimaryFile(cre);
                        copyItemModels(freshAAM, aam);
                        saveCREPoints(cre, aam, false);
                    }
                    return aam;
                }
                // monitoringMode is also passed as updateAAMPerChangedMasterDoc, so a model
                // restored from the blob is merged with a fresh parse of the primary file.
                aam = loadAssessmentModel(cre, true, monitoringMode);
                if(aam == null)
                    throw new AssessmentFileException("Valid TNS but does not contain question widgets.");
                // register yourself for any student add/removes
                listener = getAssessmentAddedRemovedListenerForEvent(cre, aam);
                cre.addClassRecordEventListener(listener);
                // read out any student files that may already be there
                readStudentFiles(cre, aam, true);
            }
        } 
        // allow for this failure -- maybe throw exception so we can inform the user?
        catch (AssessmentFileException e) 
        {
        	// Both failure kinds return null from the review loader; only the warning text
        	// differs, depending on whether the primary file exists.
        	if(!cre.doesPrimaryFileExist())
        		LOG.warning("The Primary File is missing!!");
        	else
        		LOG.warning("Valid TNS but does not contain question widgets.");
        }
        if (aam != null)
            cre2AAMinWS4.put(cre, aam);
        return aam;
    }
    
    public static void 
        closeAAMForReviewWS(ClassRecordEvent cre) 
    {
        // Removes the review entry. The listener is detached only when neither the portfolio cache
        // nor the background cache still holds the event.
        AssessmentAnalysisModel aam = cre2AAMinWS4.get(cre);
        if (aam != null) 
        {
            cre2AAMinWS4.remove(cre);
            if (!cre2AAMinWS5.containsKey(cre) &&
                !cre2AAMinWS5BGGrading.containsKey(cre))
            {
                ClassRecordEventListener crel = null;
                synchronized (events2Listeners)
                {
                    crel = events2Listeners.remove(cre);
                }
                if (null != crel)
                {
                    cre.removeClassRecordEventListener(crel);
                }
            }
        }
        else
            LOG.severe("Someone is closing this CRE "+ cre +
                    " and there is no AAM associated with it!");
    }
    
    /**
     * True only while the event has an entry in the review cache.
     */
    public static boolean isCREOpenForReview(ClassRecordEvent cre)
    {
        boolean openForReview = false;
        if (cre2AAMinWS4.containsKey(cre))
            openForReview = true;
        return openForReview;
    }

    /**
     * Returns the portfolio-view model. Like the review loader it reuses a model cached by another
     * view, in the order portfolio, review, background, and otherwise loads one without the
     * primary-file merge. On any load failure it caches and returns an empty model marked as a
     * portfolio placeholder, so it never returns null.
     */
    public static
        AssessmentAnalysisModel loadAAMForPortfolioWS(ClassRecordEvent cre)
    {
        AssessmentAnalysisModel aam = null;
        ClassRecordEventListener listener = null;
        try 
        {
            synchronized (cre) 
            {
                if (cre2AAMinWS5.containsKey(cre)) 
                {
                    // A cached entry may be a placeholder from an earlier failed load; it is
                    // returned as it is.
                    return cre2AAMinWS5.get(cre);
                } 
                else if (cre2AAMinWS4.containsKey(cre)) 
                {
                    aam = cre2AAMinWS4.get(cre);
                    cre2AAMinWS5.put(cre, aam);
                    return aam;
                } 
                else if (cre2AAMinWS5BGGrading.containsKey(cre)) 
                {
                    aam = cre2AAMinWS5BGGrading.get(cre);
                    cre2AAMinWS5.put(cre, aam);
                    return aam;
                }
                aam = loadAssessmentModel(cre, true, false);
                if(aam == null)
                    throw new AssessmentFileException("Valid TNS but does not contain question widgets.");
                // register yourself for any student add/removes
                listener = getAssessmentAddedRemovedListenerForEvent(cre, aam);
                cre.addClassRecordEventListener(listener);
                // read out any student files that may already be there
                readStudentFiles(cre, aam, true);
            }
        } 
        // allow for this failure -- maybe throw exception so we can inform the user?
        catch (AssessmentFileException e) 
        {
            if(!cre.doesPrimaryFileExist())
                LOG.warning("The Primary File is missing!!");
            else
                LOG.warning("Valid TNS but does not contain question widgets.");
        }
        if (aam != null)
            cre2AAMinWS5.put(cre, aam);
        else
        {
            // The placeholder is cached, so later portfolio loads for this event return it without
            // retrying the primary file.
            aam = new AssessmentAnalysisModel();
            aam.setIsPortfolioAAM();
            cre2AAMinWS5.put(cre, aam);
        }
        
        return aam;
    }
    
    public static void 
        closeAAMForPortfolioWS(ClassRecordEvent cre) 
    {
        // Mirrors closeAAMForReviewWS: the listener is detached only when neither the review cache
        // nor the background cache still holds the event.
        AssessmentAnalysisModel aam = cre2AAMinWS5.get(cre);
        if (aam != null) 
        {
            cre2AAMinWS5.remove(cre);
            if (!cre2AAMinWS4.containsKey(cre) && 
                !cre2AAMinWS5BGGrading.containsKey(cre))
            {
                ClassRecordEventListener crel = null;
                synchronized (events2Listeners)
                {
                    crel = events2Listeners.remove(cre);
                }
                if (null != crel)
                {
                    cre.removeClassRecordEventListener(crel);
                }
            }
        }
        else
            LOG.severe( "Someone is closing this CRE " + cre +
                " and there is no AAM associated with it!" );
    }
    
    /**
     * Quick-poll listener: added student files are ignored, while removals still go through the
     * inherited participantFileRemoved.
     */
    public static class QPAssessmentAddedRemovedListener extends AssessmentAddedRemovedListener
    {
        public QPAssessmentAddedRemovedListener(AssessmentAnalysisModel aam, ClassRecordEvent cre)
        {
            super(aam, cre);
        }

        public QPAssessmentAddedRemovedListener(ClassRecordEvent cre)
        {
            super(cre);
        }

        @Override
        public synchronized void participantFileAdded(Person person, boolean override)
        {
            // ignore
        }
    }

    /**
     * Applies participant file changes to a model. With a model it updates that shared instance;
     * without one it loads a separate model under the event's lock and saves it. Fields p and
     * override pass the arguments of participantFileAdded into run().
     */
    public static class AssessmentAddedRemovedListener
        implements ClassRecordEventListener, Runnable
    {
        ClassRecordEvent cre = null;
        Person p;
        AssessmentAnalysisModel aam = null;
        boolean override = false;

        public AssessmentAddedRemovedListener(AssessmentAnalysisModel aam,ClassRecordEvent cre)
        {
            this.aam = aam;
            this.cre = cre;
        }

        public AssessmentAddedRemovedListener(ClassRecordEvent cre)
        {
            this.cre = cre;
        }

        /**
         * Synchronized so another add on this listener cannot overwrite p and override while run()
         * is using them.
         */
        public synchronized void participantFileAdded(Person person, boolean isOverridden)
        {
            this.p = person;
            override = isOverridden;
            run();
        }

        /**
         * Drops the person's results, keyed by user ID, then saves and fires a change, but only
         * when such results exist. The Runnable is run on the calling thread, not on a new one.
         */
        public void participantFileRemoved(final Person person)
        {
            Runnable runnable = new Runnable() {

                @Override
                public void run() {
                    try
                    {
                        if(aam == null)
                        {
                            // Go read/write this file ourselves
                            synchronized (cre)
                            {
                                // With no bound model, the model is loaded from the blob or
                                // primary file and saved again, all under the event's lock.
                                AssessmentAnalysisModel model = AssessmentAnalysisTool.loadAssessmentModel(cre, false, false);
                                if (null != model && null != model.getStudentResultsModel(person.getUserID()))
                                {
                                    model.removeStudentResultsModel(person.getUserID());
                                    AssessmentAnalysisTool.saveAnalysisFile(cre, model, false);
                                    model.fireAnalysisDataChanged();
                                }
                            }
                        }
                        else
                        {
                            // We should have already read the file in, remove it.
                            if (null != aam.getStudentResultsModel(person.getUserID()))
                            {
                                aam.removeStudentResultsModel(person.getUserID());
                                AssessmentAnalysisTool.saveAnalysisFile(cre, aam, false, false);
                                aam.fireAnalysisDataChanged();
                            }
                        }
                    }
                    catch(AssessmentFileException e)
                    {
                        Logger exlog = Logger.getLogger(this.getClass().getName());
                        // Load failures are logged only at FINE, so a removal that fails leaves no
                        // higher-level trace.
                        exlog.log(Level.FINE, "run in AssessmentFileException", e);
                    }
                }
            };
            runnable.run();
    }

        @Override
        public void run() {
            try
            {
                // Uses the p and override values most recently set by participantFileAdded, so
                // calling run() directly reprocesses the last added person.
                if(aam == null)
                {
                    // load a separate model so we don't mess anybody else up
                    synchronized (cre)
                    {
                        AssessmentAnalysisModel model = AssessmentAnalysisTool.loadAssessmentModel(cre, false, false);
                        // When override is true, readStudentFile replaces results the model
                        // already holds for this person.
                        AssessmentAnalysisTool.readStudentFile(p,cre,model,override);
                        AssessmentAnalysisTool.saveAnalysisFile(cre,model, false);
                    }
                }
                else
                {
                    AssessmentAnalysisTool.readStudentFile(p,cre,aam, override);
                    AssessmentAnalysisTool.saveAnalysisFile(cre,aam, false, false);
                }
            }
            catch(AssessmentFileException e)
            {
                Logger exlog = Logger.getLogger(this.getClass().getName());
                exlog.log(Level.FINE, "run in AssessmentFileException", e);
            }
        }
    }
    /**
     * Builds a sample model with test data.
     */
    public void Load(String[] argv)
    {
        AssessmentAnalysisModel aam = new AssessmentAnalysisModel();
        aam.setAssessmentFileName("test.tns");
        aam.setTitle("test.tns");
        aam.setUUID(UUID.randomUUID());
        Participant[] ps = new Participant[]{new TestParticipant(0,"Zac"),
               new TestParticipant(20,"Frank"),new TestParticipant(40,"Bobby")};
        aam.setParticipants(ps);
        ItemId id = new ItemId(UUID.randomUUID(),(byte)1);
        ItemModel im = new ItemModel(id);
        im.setExcluded(false);
        im.setItemText("This is a test question");
        im.setItemType(ItemModel.ItemType.MULTIPLE_CHOICE_SINGLE);
        im.setMaximumItemScore(1.0);
        im.setScoringMode(ItemModel.ScoringMode.ONE_CORRECT);
        aam.addItemModel(im);
        aam.fireItemModelAdded(im, 1);
        aam.fireAnalysisDataChanged();
        
        // Both items use item number 1 but differ by their random question UUIDs.
        ItemId id2 = new ItemId(UUID.randomUUID(),(byte)1);
        ItemModel im2 = new ItemModel(id2);
        im2.setExcluded(false);
        im2.setItemText("This is a test question 2");
        im2.setItemType(ItemModel.ItemType.MULTIPLE_CHOICE_SINGLE);
        im2.setMaximumItemScore(2.0);
        im2.setScoringMode(ItemModel.ScoringMode.ONE_CORRECT);
        aam.addItemModel(im2);
        aam.fireItemModelAdded(im2, 2);
        aam.fireAnalysisDataChanged();
        for(int i = 1; i <= 4; i++)
        {
            AnswerModel am = new AnswerModel(new AnswerId(id,UUID.randomUUID()));
            am.setResponseIndex(i);
            am.setText("Answer "+i);
            if(i==3) am.setCorrect(true);
            am.setSelectable(true);
            aam.addAnswerModel(am);
        }
        
        for(int i = 1; i <= 4; i++)
        {
            AnswerModel am = new AnswerModel(new AnswerId(id2,UUID.randomUUID()));
            am.setResponseIndex(i);
            am.setText("Answer "+i);
            if(i==1) am.setCorrect(true);
            am.setSelectable(true);
            aam.addAnswerModel(am);
        }
        
        aam.fireAnalysisDataChanged();
        for(Participant p : ps)
        {
            // On the first pass no results exist yet, so a results model is created with the
            // participant's id.
            StudentResultsModel srm = aam.getStudentResultsModel(p);
            if(srm == null)
            {
                srm = new StudentResultsModel(p.getId());
                aam.addStudentResultsModel(srm);
            }
            srm.setExcluded(false);
            srm.setDeviceFileName(p.getName()+".tns");
            // Each response points at the correct answer found by response index, index 3 for the
            // first item and index 1 for the second.
            srm.addStudentItemResponses(id,new AnswerId[]{aam.getAnswerModelByResponseIndex(id,3).getAnswerId()});
            srm.addStudentItemResponses(id2,new AnswerId[]{aam.getAnswerModelByResponseIndex(id2,1).getAnswerId()});
         
          aam.fireAnalysisDataChanged();
        }
        aam.fireAnalysisDataChanged();
    }
    
    /**
     * Participant used by the sample test data.
     */
    private class TestParticipant implements Participant
    {

        private final int id;
        private final String name;

        /**
         * Creates a new instance of TestParticipant.
         */
        public TestParticipant(int id,String name)
        {
            this.id = id;
            this.name = name;
        }

        public String getName()
        {
            return name;
        }

        public int getId()
        {
            return id;
        }

        /** ToString
         * @see java.lang.Object#toString()
        */
        public String toString()
        {
            return name;
        }

        @Override
        public String getStudentID() {
            return "0";
        }

        @Override
        public String getDisplayID() {
            return null;
        }

        @Override
        public int compareTo(Object arg0) {
            return 0;
        }

        @Override
        public String getDisplayableName() {
            return null;
        }

        @Override
        public boolean isTeacher() {
            return false;
        }
    }

    /**
     * return a stream that will have bytes read out of a buffer
     */
    public static InputStream newInputStream(final ByteBuffer buf) {
        return new InputStream() {
            public synchronized int read() throws IOException {
                try
                {
                    // Masking returns the byte as 0 to 255, and an empty buffer gives -1 through
                    // the underflow exception.
                    return buf.get() & 0xFF;
                }
                catch(BufferUnderflowException e)
                {
                    return -1;
                }
            }
            public synchronized int read(byte[] bytes, int off, int len) throws IOException {
                // Returns -1 only when bytes were requested and none remain; a zero-length request
                // returns 0. For example, with 10 bytes left and len 4096, it copies 10 and
                // returns 10, and the next call returns -1.
                if(len > 0 && !buf.hasRemaining())
                    return -1;
                len = Math.min(len, buf.remaining());
                buf.get(bytes, off, len);
                return len;
            }
            
            public void close() throws IOException {
                super.close();
            }
        };
    }
    
    /**
     * Same as the four-argument form without override, so existing results are kept.
     */
    public static void 
           readStudentFile(Person person, ClassRecordEvent cre, AssessmentAnalysisModel aam) 
    {
    	readStudentFile(person, cre, aam, false);
    }
   /**
    * Read student file from classrecordevent. Owerwrites exisitng student data if overrideSudentModel is true
    */
    public static void 
           readStudentFile(Person person, ClassRecordEvent cre, AssessmentAnalysisModel aam, boolean overrideSudentModel) 
    {
        // see if we already have a file for this participant
        if(aam.getStudentResultsModel(person.getUserID()) != null && !overrideSudentModel)
        {
            if(LOG.isLoggable(Level.FINE))
                LOG.fine("already have a file for " + person.getUserInfo().getUserName() + " so not reading it");
            return;
        }
        
        if(!(person instanceof Student))
        {
            if(LOG.isLoggable(Level.FINE))
                LOG.fine("the person \"" + person.getUserInfo().getUserName() + "\" is teacher so not reading the file");
            return;
        }
        
        // add the person if not there
        if(aam.getParticipantById(person.getUserID()) == null)
        {
            aam.addParticipant(new PersonParticipant(person));
        }

        try
        {
            File file = File.createTempFile("analysis",".tns");
            // The temp copy is not deleted after parsing; it stays until the JVM exits.
            file.deleteOnExit();
            String f = file.getAbsolutePath();
            cre.retrieveParticipantFile(person,f);

            ByteBuffer buf = AssessmentReader.readAssessmentFile(f);
            // if buf is null, then the file is not a valid assessment file
            if(buf == null)
                return;
  
            CharBuffer charb = Charset.forName("UTF-8").decode(buf.slice());
            char[] chars = new char[charb.remaining()];
            charb.get(chars,0,chars.length);
            if(LOG.isLoggable(Level.FINE))
                LOG.fine(new String(chars).trim());
            StringReader sr = new StringReader(new String(chars).trim());
            // Responses are parsed into the model under the person's user ID, the same key used
            // for the existing-result check above.
            TNSStudentFileReader.readAssessment(aam, cre.getParticipantFileName(person), sr, person.getUserID());
            AssessmentReader.freeQuestionBuffer(buf);
            
            // Listeners are told only after a successful parse; IO failures are printed and do not
            // notify them.
            aam.fireAnalysisDataChanged();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Get/Create the AssessmentAddedRemovedListener for this cre
     * 
     * @param cre
     * @return the listener registered for the cre
     */
    private static ClassRecordEventListener getAssessmentAddedRemovedListenerForEvent(ClassRecordEvent cre, AssessmentAnalysisModel aam)
    {
        ClassRecordEventListener crel = null;
        if (null != cre)
        {
            synchronized (events2Listeners)
            {
                crel = events2Listeners.get(cre);
                if (null == crel)
                {
                    if(cre.getClassRecordEventType() == ClassRecordEventType.QUICK_POLL)
                    {
                        if (null != aam)
                            crel = new QPAssessmentAddedRemovedListener(aam, cre);
                        else
                            crel = new QPAssessmentAddedRemovedListener(cre);
                    }
                    else if(cre.getClassRecordEventType() == ClassRecordEventType.COLLECT_FILE)
                    {
                        if (null != aam)
                            crel = new AssessmentAddedRemovedListener(aam, cre);
                        else
                            crel = new AssessmentAddedRemovedListener(cre);
                    }
                    // For event types other than the two above, crel is still null here, so null
                    // is stored and returned.
                    events2Listeners.put(cre, crel);
                }
            }
        }
        return crel;
    }
}
