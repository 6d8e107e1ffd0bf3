/*
 * Turns one student's TNS XML file into a StudentResultsModel by matching each question widget to
 * an item that the AssessmentAnalysisModel already knows and turning its recorded responses into
 * answer ids. Control runs from read to readQuestionApp to readQuestionNode, then to
 * readStudentResponseNode and readFormatRespNode for files whose question "vers" is 2.0 or more,
 * and otherwise to readPreJupiterFileStudentResponseNode with readRespNode or readLidNode. Answers
 * are matched against the analysis model by text or by response index, and unmatched answers are
 * added to that shared model, so reading a file also grows it. readAssessment is the entry point
 * that attaches the result and fires the change event.
 */
package com.ti.et.assessment.tns;

import com.ti.education.nspirejdk.NspireJDK;
import com.ti.education.nspirejdk.activity.IActivityTypeConverter;
import com.ti.et.assessment.AnswerId;
import com.ti.et.assessment.AnswerModel;
import com.ti.et.assessment.AssessmentAnalysisModel;
import com.ti.et.assessment.ItemId;
import com.ti.et.assessment.ItemModel;
import com.ti.et.assessment.StudentItemResponseModel;
import com.ti.et.assessment.StudentResultsModel;
import com.ti.et.assessment.utilities.AssessmentUtilities;

import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class TNSStudentFileReader {
    /**
     * read compares each widget's question UUID with this value and skips widgets that carry it.
     */
    public static final UUID ZERO_UUID = UUID.fromString("00000000-0000-0000-0000-000000000000");
    private static final Logger LOG = Logger.getLogger(TNSStudentFileReader.class.getName());

    /**
     * Holds the model that read is building; read fills it and also returns it.
     */
    StudentResultsModel srm = null;

    /**
     * Uses a new reader for each file, so no model from an earlier file carries over; nothing is
     * added or fired when read returns null.
     */
    public static void readAssessment(AssessmentAnalysisModel aam, String filename, Reader r, int participantId) {
        TNSStudentFileReader tusr = new TNSStudentFileReader();
        StudentResultsModel srm = tusr.read(aam, filename, r, participantId);
        if (srm != null) {
            aam.addStudentResultsModel(srm);
            aam.fireAnalysisDataChanged();
        }
    }

    /**
     * Reads the student responses of a TNS file into a student results model.
     * 
     * @param aam
     * @param filename
     * @param r
     * @param participantId
     * @return
     */
    public StudentResultsModel read(AssessmentAnalysisModel aam, String filename, Reader r, int participantId) {
        LOG.fine("read AssessmentAnalysisModel: "+aam.toString()+" filename: "+filename+" r: "+ r.toString() + filename + " participantId: "+participantId);
        InputSource is = new InputSource(r);

        try {
            // TNSReader wraps parser, SAX and IO failures in XPathExpressionException, so a
            // malformed file reaches the first catch below before srm is assigned.
            NodeList nl = TNSReader.getQuestionWidgets(is);
            if (nl == null) {
                return null;
            }
            srm = new StudentResultsModel(participantId);
            srm.setExcluded(false);
            srm.setDeviceFileName(filename);

            for (int i = 0; i < nl.getLength(); i++) {
                Node qust = nl.item(i);

                // Only nodes whose name is exactly "wdgt" are read, without a namespace prefix.
                if (qust != null && "wdgt".equals(qust.getNodeName())) {
                    ItemId id = TNSReader.readQuestionAppGuid(qust);
                    if (id != null) {
                        // Widgets are skipped when they have no readable id, carry ZERO_UUID, or
                        // name an item the analysis model does not know, so responses are recorded
                        // only for known items.
                        if (!id.getQuestionUUID().equals(ZERO_UUID) && aam.getItemModel(id) != null) {
                            StudentItemResponseModel sirm = readQuestionApp(qust, id, participantId,aam);
                            srm.addStudentItemResponses(sirm);
                        }
                    }
                }
            }
        } catch (XPathExpressionException e) {
            // On an XPath failure the trace is printed and srm is returned as far as it was built;
            // any other Throwable, such as a non-numeric "vers", drops the whole file by returning
            // null.
            e.printStackTrace();
        } catch (Throwable t) {
            LOG.log(Level.SEVERE, "reading of the question apps failed", t);
            return null;
        }

        return srm;
    }


    /**
     * Reads the student response of a question widget.
     *
     * @param n
     * @param id
     * @param participantId
     * @param aam
     * @return
     */
    public StudentItemResponseModel readQuestionApp(Node n, ItemId id, int participantId, AssessmentAnalysisModel aam) throws XPathExpressionException {
        // Only the first "qn:ques" child is read, and null is returned when the widget has none.
        LOG.fine("readQuestionApp Node: " + n.toString() + " ItemId: "+ id.toString() + " participantId: "+ participantId);

        StudentItemResponseModel sirm = null;

        NodeList nl = n.getChildNodes();
        
            if (nl!=null && nl.getLength()>0)
            {
            	for (int i=0;i<nl.getLength();i++)
            	{
            		Node nn = nl.item(i);
            		if (nn!=null && "qn:ques".equals(nn.getNodeName()))
            		{
		            	   sirm = new StudentItemResponseModel(participantId, id);
		            	   readQuestionNode(sirm, nn, id, participantId, aam);
		            	   break;
            		}
            	}
            }
              
        return sirm;
    }

    /**
     * Reads the <srsp> student response nodes of a question node.
     *
     * @param sirm
     * @param srsp
     * @param id
     * @param participantId
     * @param aam
     */
    public void readQuestionNode(StudentItemResponseModel sirm, Node srsp, ItemId id, int participantId, AssessmentAnalysisModel aam) {
    	   // The srsp parameter holds the "qn:ques" node here, and each "qn:srsp" child is passed
    	   // on in document order.
    	   LOG.fine("readQuestionNode sirm: "+sirm.toString()+" node: "+srsp.toString()+" ItemId: "+ id.toString() + " participantId: "+ participantId);
    	NodeList nl = srsp.getChildNodes();
    	if (nl!=null && nl.getLength()>0)
    	{
    		for (int i = 0; i < nl.getLength(); i++) {
    			Node nn = nl.item(i);
    			if (nn != null)
    				LOG.fine("readQuestionNode node: "+nn.getNodeName());
                if (nn != null && "qn:srsp".equals(nn.getNodeName()))
                	if(isJupiterTNSFile(srsp)) {
                		readStudentResponseNode(sirm, nn,id,participantId, aam);
                	} else {
                		readPreJupiterFileStudentResponseNode(sirm, nn,id,participantId, aam);
                	}
    		}
    	}
    }

	/**
	 * Reads the first <frsp> node of a student response node.
	 *
	 * @param sirm
	 * @param srsp
	 * @param id
	 * @param participantId
	 * @param aam
	 */
	public void readStudentResponseNode(
			StudentItemResponseModel sirm, 
			Node srsp, 
			ItemId id, 
			int participantId, 
			AssessmentAnalysisModel aam) {
		
		LOG.fine("readStudentResponseNode sirm: "+sirm.toString()+" node: "+srsp.toString()+" ItemId: "+ id.toString() + " participantId: "+ participantId);	
		
		// Only the first "qn:frsp" child is read; any later ones are ignored.
		NodeList nl = srsp.getChildNodes();
		if (nl != null && nl.getLength() > 0) {
			for (int i = 0; i < nl.getLength(); i++) {
				Node nn = nl.item(i);
				if (nn != null && "qn:frsp".equals(nn.getNodeName())) {
					readFormatRespNode(sirm, nn, id, participantId, aam);
					break;
				}
			}
		}
	}
	
    /**
     * Treats a node as the newer format when its "vers" attribute parses as 2.0 or more: "2" or
     * "2.1" give true, "1.5" or a missing attribute give false.
     */
    public static boolean isJupiterTNSFile(Node node) {
    		boolean validfile = false;
            // A "vers" value that is not numeric throws NumberFormatException, which read catches
            // as a Throwable and which discards the file.
            if (node.getAttributes().getNamedItem("vers") != null)
                if (Double.parseDouble(node.getAttributes().getNamedItem("vers").getTextContent()) >= 2.0)
                	validfile = true;
             return validfile;
    }
        
    /**
     * Reads the <resp> or <lid> nodes of a student response node of a pre Jupiter file.
     * 
     * @param sirm
     * @param srsp
     * @param id
     * @param participantId
     * @param aam
     */
    public void readPreJupiterFileStudentResponseNode(StudentItemResponseModel sirm, Node srsp, ItemId id, int participantId, AssessmentAnalysisModel aam) {
        // The first child named "resp" or "lid", with or without the "qn:" prefix, settles which
        // reader is used, and only one of the two is run.
        LOG.fine("readStudentResponseNode sirm: "+sirm.toString()+" node: "+srsp.toString()+" ItemId: "+ id.toString() + " participantId: "+ participantId);
            NodeList nl = srsp.getChildNodes();
            if (nl!=null && nl.getLength()>0)
            {
            	for (int i=0;i<nl.getLength();i++)
            	{
            		Node nn = nl.item(i);
            		if (nn!=null)
            		{
            			if ("resp".equals(nn.getNodeName()) || "qn:resp".equals(nn.getNodeName()))
            			{
		            	   readRespNode(aam, sirm, nn, id, participantId);
		            	   break;
            			}
            			else
            			if ("lid".equals(nn.getNodeName()) || "qn:lid".equals(nn.getNodeName()))
            			{
		            	   // The whole child list is passed, so every "lid" sibling is collected,
		            	   // not just the one found here.
		            	   readLidNode(aam, sirm, nl, id, participantId);
		            	   break;
            			}
            		}
            	}
            }
    }

    /**
     * Maps a non-numeric identifier's first character to a 1-based response index: 'A' gives 1,
     * 'Z' gives 26, '1' gives 27 and '0' gives 36.
     */
    private static final char[] LABELS = new char[] {'A','B','C','D','E','F','G','H','I','J','K','L','M','N',
        'O','P','Q','R','S','T','U','V','W','X','Y','Z','1','2','3','4','5','6','7','8','9','0'};



	/**
	 * The student responded to the multi choice question by selecting some answers. Associate the selections to the
	 * student model.
	 */
    private void readLidNode(AssessmentAnalysisModel aam, StudentItemResponseModel sirm, NodeList lids, ItemId id, int participantId) {
        // Resolves each "lid" element to an answer id through its "idnt" attribute, creating
        // answer models the analysis model lacks, and sets all of them on the item response at
        // once.
        LOG.fine("readLidNode sirm: "+sirm.toString()+" NodeList: "+lids.toString()+" ItemId: "+ id.toString() + " participantId: "+ participantId);
    	int ilid=-1;
    	char l;
    	
    	List<AnswerId> aids = new ArrayList<AnswerId>();
		
		for (int i=0;i< lids.getLength();i++)
		{
			Node lid = lids.item(i);
			if (lid!=null && ("lid".equals(lid.getNodeName()) || "qn:lid".equals(lid.getNodeName())))
			{
				// Reset for each element so an unparsable identifier yields -1 rather than the
				// previous element's index.
				ilid=-1;
				AnswerModel am;
				Node idnt = lid.getAttributes().getNamedItem("idnt");
				if (idnt==null)
				{
					LOG.severe("lid element without idnt");
					continue;
				}
				String ilidval = idnt.getTextContent();
				LOG.fine("readLidNode - lid reading: "+lid.toString()+" val: "+ilidval);
				if (ilidval==null)
				{
					LOG.severe("idnt attribute is null");
					continue;
				}
				ilidval=ilidval.trim();
				if (ilidval.length()==0)
				{
					LOG.severe("idnt attribute is blank");
					continue;
				}
				// A numeric identifier such as "3" is used directly as the response index.
				try {
					ilid=Integer.parseInt(ilidval);
				} catch (NumberFormatException e){
					try {								
						// For other identifiers, "C" gives index 3 through LABELS; lowercase
						// letters or characters not in LABELS leave the index at -1.
						l=ilidval.charAt(0);						
						for (int ii=0;ii<LABELS.length;ii++)
						{
							if (LABELS[ii]==l)
							{
								ilid=ii+1;
								break;											
							}
						}
					} catch (StringIndexOutOfBoundsException ee){
						continue;
					}
				}
				AnswerId aid = null;
				am=aam.getAnswerModelByResponseIndex(id,ilid);
				// When no answer has this index, a new answer with a random UUID and empty text is
				// added to the analysis model, so later students with the same index reuse it.
				if (am==null)
				{
					LOG.severe("readLidNode - answers model not found!");
					aid = new AnswerId(id, UUID.randomUUID());
					am = new AnswerModel(aid);
					// The index and selectable flag are set only when the identifier resolved to
					// an index.
					if (ilid!=-1)
					{
						am.setResponseIndex(ilid);
						am.setSelectable(true);
					}
					am.setText("");
					aam.addAnswerModel(am);
				}
				else
				{
					LOG.fine("readLidNode - found am: "+am.getResponseIndex()+" ("+am.getText()+")");
					aid = am.getAnswerId();
				}
			
				aids.add(aid);
			}
		}
		// When no element resolved to an answer, setAnswerIds is not called at all.
		if (!aids.isEmpty())
		{
			AnswerId[] aida = aids.toArray(new AnswerId[0]);
			LOG.fine("readLidNode - settings student response ids: "+ aida.toString()+ ")");
			sirm.setAnswerIds(aida);
		}
	}
    /**
     * Used by the pre jupiter file.
     */
    private void readRespNode(AssessmentAnalysisModel aam, StudentItemResponseModel sirm, Node nn, ItemId id, int participantId) {
        // Pre-Jupiter free-text answers are matched by their exact text against the item's
        // existing answers.
        LOG.fine("readRespNode sirm: "+sirm.toString()+" Node: "+nn.toString()+" ItemId: "+ id.toString() + " participantId: "+ participantId);
    	AnswerModel[] ams = aam.getAnswerModels(id);
    	AnswerId aid=null;

    	String resp = nn.getTextContent();
    	if (resp !=null)
    	{
    		if (ams != null) {
    			for (AnswerModel amt : ams) {
    				// The first answer whose text equals the raw response wins.
    				if (amt.getText().equals(resp)) {
    					aid=amt.getAnswerId();
    					LOG.fine("readRespNode - found existing response with the same text - using its id: "+ aid.toString());
    					break;
    				}
    			}
    		}
    		// A new answer stores the response wrapped as text("...") and is marked as not
    		// selectable.
    		if (aid==null)
    		{
    			aid = new AnswerId(id, UUID.randomUUID());
    			AnswerModel am=new AnswerModel(aid);
    			am.setText("text(\""+resp+"\")");
    			am.setSelectable(false);
    			LOG.fine("readRespNode - no existing response with this same data, creating new: "+aid.toString() + " value: "+resp);
    			aam.addAnswerModel(am);
    		}
    		sirm.setAnswerIds(new AnswerId[] { aid });
    	}
    }
    /**
     * Associates the student responses to the question model.
     * 
     * @param sirm The student response model to fill.
     * @param nn The node holding the formatted response data.
     * 
     */
 		public void readFormatRespNode(StudentItemResponseModel sirm, Node nn, ItemId id, int participantId, AssessmentAnalysisModel aam) {
			// Each contribution in the "frsp" text becomes one or more answer ids, chosen by the
			// item's type.
			LOG.fine("readFormatRespNode sirm: "+sirm.toString()+" Node: "+nn.toString()+" ItemId: "+ id.toString() + " participantId: "+ participantId);
			ItemModel itemModel = aam.getItemModel(id);
			String []	frespArray = AssessmentUtilities.splitResponseIntoContributionStrings(nn.getTextContent());
			// Sized for one id per contribution; the multi-choice branch resizes it as it goes.
			AnswerId[] aids = new AnswerId[frespArray.length];
			int index = 0;
			for (String resp : frespArray) {
				if (itemModel.getItemType() == ItemModel.ItemType.MULTIPLE_CHOICE_MULTI) {
					String mltcResp = this.getResponseTextFromString(resp);					
					// For example, a contribution whose text inside the parentheses is "{1,3}"
					// yields ["1","3"], so the array grows to index + 2 and gets the answers at
					// response indexes 1 and 3.
					String[] mltcRespArray = this.getIndexArray(mltcResp);
					// The array is resized to hold the entries read so far plus the current
					// contribution's index count.
					aids = Arrays.copyOf(aids, index + mltcRespArray.length);
					for (String respValue : mltcRespArray) {
						aids[index] = this.getMltcResp(aam, id, respValue);
						index++;	
					}
				} else {
					if (itemModel.getItemType() == ItemModel.ItemType.MULTIPLE_CHOICE_SINGLE) {
						// A single-choice contribution holds one index inside its parentheses;
						// entries stay null when no answer has that index.
						aids[index] = this.getMltcResp(aam, id, this.getResponseTextFromString(resp));
					} else {
						// Any other item type is matched by its text through getResp.
						aids[index] = this.getResp(aam, id, resp);
					}
					index++;
				}
			}
			sirm.setAnswerIds(aids);
    }
    	 

    /**
     * Helper function to extract the actual response text from a multiple
     * choice response.
     *
     * @param response the response to be handled.
     * @return the actual response text, stripped of all irrelevant data.
     */
    public static String getResponseTextFromString(String response) {
    	// Returns the trimmed text between the first "(" and the last ")", so "f( 2 )" gives "2";
    	// with no "(" it starts at the beginning, and with no ")" substring throws
    	// StringIndexOutOfBoundsException.
    	int startIndex = response.indexOf("(");
    	int endIndex   = response.lastIndexOf(")");

    	return response.substring(startIndex + 1, endIndex).trim();
    }

    
    /**
     * Helper function to extract the actual counting indexes of the multiple choice response.
     *
     * @param response the response to be handled.
     * @return the comma separated values between the braces.
     */
    public static String[] getIndexArray(String response) {
    	// Splits the text between the first "{" and the last "}" on commas; "{}" gives one empty
    	// string, which getMltcResp turns into index -1.
    	int startIndex = response.indexOf("{");
    	int endIndex   = response.lastIndexOf("}");
    	String resp = response.substring(startIndex+1,endIndex);
    	return resp.split(",");
    }

    /**
     * Returns the id of the answer that matches this contribution, adding a new non-selectable
     * answer to the analysis model when nothing matches.
     */
    public static AnswerId getResp(AssessmentAnalysisModel aam, ItemId id, String fresp) {
		AnswerModel[] ams = aam.getAnswerModels(id);
		AnswerId aid = null;
		ItemModel itemModel = aam.getItemModel(id);
		// Case is ignored only for open-response items with ignore-case set; every other item type
		// needs an exact match.
		boolean ignoreCaseMode = itemModel.getItemType() == ItemModel.ItemType.OPEN_RESPONSE && itemModel.isIgnoreCase();
		
		// Simplify the contribution if a converter handles it
		IActivityTypeConverter converter = NspireJDK.getActivityTypeConverterForContribution(fresp);
		// When NspireJDK has a converter for this contribution, matching and any new answer use
		// its simplified form instead of the raw text.
		if (converter!=null) {
			fresp = converter.getSimplifiedContribution(fresp);
		}

		if (ams!=null )
		{
			for (AnswerModel amt : ams)
			{
				// Answers are checked in array order and the first match of either kind ends the
				// loop, so an earlier case-insensitive match wins over a later exact one.
				if (amt.getText().equals(fresp))
				{
						aid=amt.getAnswerId();
						LOG.fine("readResp - found existing response with the same text - using its id: "+aid.toString());
						break;
				}
				// support ignorecase data
				else if (ignoreCaseMode && amt.getText().equalsIgnoreCase(fresp))
				{
					// The student's spelling gets its own answer, which copies the matched
					// answer's correctness: a stored correct "Paris" makes a new correct "paris".
					aid = new AnswerId(id, UUID.randomUUID());
					AnswerModel am=new AnswerModel(aid);
					am.setText(fresp);
					am.setSelectable(false);
					am.setCorrect(amt.isCorrect());
					aam.addAnswerModel(am);
					break;
				} 
			}
		}
		// A new answer made here has no correctness set.
		if (aid==null)
		{
			aid = new AnswerId(id, UUID.randomUUID());
			AnswerModel am=new AnswerModel(aid);
			am.setText(fresp);
			am.setSelectable(false);
			LOG.fine("readResp - no existing response with this same data, creating new: "+aid.toString()+" value: "+fresp);
			aam.addAnswerModel(am);
		}
		return aid;
	}

    /**
     * Looks up the answer at the given response index and returns null when none exists; nothing
     * is added to the analysis model.
     */
    public static AnswerId getMltcResp(AssessmentAnalysisModel aam, ItemId id, String fresp) {
		AnswerId aid=null;
		int index=-1;
		try {
			 // Non-numeric input such as "" leaves the index at -1, and that index is still looked
			 // up.
			 index = Integer.parseInt(fresp);
		} catch (NumberFormatException e){
			LOG.fine("This question wasn't responded! ");						
		}
		AnswerModel am;
		am=aam.getAnswerModelByResponseIndex(id,index);
		
		if (am==null)
		{
			LOG.severe("readLidNode - answers model not found!");
		}
		else
		{
			LOG.fine("getMltcResp - found am: "+am.getResponseIndex()+" ("+am.getText()+")");
			aid = am.getAnswerId();
			
		}
		return aid;
	}
}
