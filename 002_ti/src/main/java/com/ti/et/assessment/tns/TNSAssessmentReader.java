/*
 * Parses .tns XML text into a DOM and turns each question widget into an ItemModel, with its
 * AnswerModels, inside one AssessmentAnalysisModel. readAssessment parses the text and hands the
 * document to read, which calls readQuestionApps. That method walks the widgets, skips any whose
 * id is missing or already seen, and passes each widget's children through readQuestionApp and
 * readQuestionItem to one reader per question kind. Each kind-specific reader resets the item's
 * maximum score to 0 and sets its type, and readAnswer raises the maximum to 1 whenever it records
 * a correct answer. Parse errors, and exceptions that escape the item loop, yield null rather than
 * a partial model.
 */
package com.ti.et.assessment.tns;

import com.ti.education.nspirejdk.NspireJDK;
import com.ti.education.nspirejdk.activity.IActivityTypeConverter;
import com.ti.et.assessment.AnswerId;
import com.ti.et.assessment.AnswerModel;
import com.ti.et.assessment.AssessmentAnalysisModel;
import com.ti.et.assessment.Evaluation;
import com.ti.et.assessment.ItemId;
import com.ti.et.assessment.ItemModel;

import java.io.IOException;
import java.io.Reader;
import java.util.Arrays;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Builds an AssessmentAnalysisModel from the question widgets of a parsed .tns document. Element
 * names are compared by value, so a match does not depend on the DOM interning names.
 */
public class TNSAssessmentReader {
	
	private static final Logger LOG = Logger.getLogger(TNSAssessmentReader.class.getName());

	/**
	 * read records this after the model is built. readAssessment creates a new reader for each
	 * call, so on that path the value never carries over between documents.
	 */
	String filename = null;
	
	/**
	 * Returns null when parsing fails or when the document yields no usable question. Parse errors
	 * are printed, not thrown.
	 */
	public static AssessmentAnalysisModel readAssessment(String filename, Reader sr){

		LOG.fine("readAssessment filename:" + filename + " reader:" + sr.hashCode());
		
		// Step 1: create a DocumentBuilderFactory
		DocumentBuilderFactory dbf = DocumentBuilderFactory
		.newInstance();

		// Step 2: configure the factory
		dbf.setValidating(false);
		// Without namespace awareness, getNodeName returns the prefixed name as written, which is
		// what the "qn:..." string comparisons below depend on.
		dbf.setNamespaceAware(false);
		dbf.setIgnoringElementContentWhitespace(true);
		dbf.setExpandEntityReferences(false);
		// The features are set in order. If the parser rejects one, the rest of this block is
		// skipped and parsing still goes ahead.
		try {
			// keep external entities and DTDs from being loaded while parsing
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (ParserConfigurationException e) {
			LOG.log(Level.FINE, "parser does not support disabling external entities", e);
		}
		
		Document doc = null;
		try {
			DocumentBuilder db = dbf.newDocumentBuilder();
			doc = db.parse(new InputSource(sr));
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// A null document means one of the exceptions above was caught.
		if(doc != null)
		{
			TNSAssessmentReader tnsar = new TNSAssessmentReader();
			return tnsar.read(filename, doc);
		}
		
		return null;
	}
	
	/**
	 * Read a .tns file containing a test assessment
	 * 
	 * @param filename the file name of the file for this assessment. Can be null
	 * @param doc the parsed content of this file
	 * @return an AnalysisModel instance
	 */
	public AssessmentAnalysisModel read(String filename, Document doc){
		LOG.fine("read filename:" + filename + " doc:" + doc.toString());

		AssessmentAnalysisModel aam = readQuestionApps(doc);
		// The file name is copied onto the model only when a model exists; a null name is passed
		// through unchanged.
		this.filename = filename;
		if(aam != null)
			aam.setAssessmentFileName(filename);
		return aam;
	}
	
	
	/**
	 * Read a question apps section of a .tns file containing a test assessment
	 * 
	 * @param doc A document with a tns root and a qn:frms
	 * @return an AnalysisModel instance
	 */
	public AssessmentAnalysisModel readQuestionApps(Document doc)
	{
		try {
			LOG.fine("readQuestionApps doc:" + doc.toString());
			NodeList nl = TNSReader.getQuestionWidgets(doc);
			// No widgets means no assessment, so the result is null rather than an empty model.
			if(nl == null || nl.getLength() == 0)
				return null;
			
			AssessmentAnalysisModel aam = new AssessmentAnalysisModel();
			int len = nl.getLength();
			boolean foundNode = false; //If no nodes are found then consider the assessment invalid
			LOG.fine("readQuestionApps number of question apps:" + len);
			for (int i=0;i<len;i++){
				Node n = nl.item(i);
				LOG.fine("readQuestionApps read node:" + n.getNodeName() + " i:" + i);
				try {
					ItemId id = TNSReader.readQuestionAppGuid(n);
					LOG.fine("readQuestionApps itemId:" + id);
					// The first widget carrying a given id is kept; later duplicates are dropped,
					// as are widgets with no id.
					if(id != null && !Arrays.asList(aam.getItemIds()).contains(id))
					{
						foundNode = true;
						LOG.log(Level.FINE, id.toString());
						ItemModel im = new ItemModel(id);
						// The item is filled before it is added, so its answer models are already
						// in the assessment when addItemModel runs.
						readQuestionApp(n, im, aam);
						LOG.fine("readQuestionApps addItemModel:" + im.toString());
						aam.addItemModel(im);
					}
				} catch (XPathExpressionException e) {
					e.printStackTrace();
				}
			}
			
			// Reached when widgets were present but none had a new, non-null id.
			if(!foundNode)
			{
				aam = null;
			}
			
			
			return aam;
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		} catch (Throwable t){
			LOG.log(Level.SEVERE, "reading of the question apps failed", t);
		}
		return null;
	}
	
	public void readQuestionApp(Node n, ItemModel im, AssessmentAnalysisModel aam) throws XPathExpressionException{
		assert (n != null);
		assert (im!=null);
		LOG.fine("readQuestionApps n:" + n.toString() + " itemModel:" + im.toString());

		// The child list includes whitespace and other non-element nodes; each branch checks
		// ELEMENT_NODE so only elements are handled.
		NodeList qcs = n.getChildNodes();
		int len = qcs.getLength();
		
		for (int i=0; i<len;i++){
			Node qn = qcs.item(i);
			if(qn.getNodeType() == Node.ELEMENT_NODE && "qn:ques".equals(qn.getNodeName())){
				readQuestionItem(qn, im, aam);
			} else if(qn.getNodeType() == Node.ELEMENT_NODE && "qn:schk".equals(qn.getNodeName())){
				if(qn.getTextContent() != null)
				{
					String val = qn.getTextContent().trim();
					// Self-check is a property of the whole assessment, so with several widgets
					// the last qn:schk read decides it. parseBoolean gives true only for "true",
					// ignoring case.
					aam.setSelfCheck(Boolean.parseBoolean(val));
				}
			} else if(qn.getNodeType() == Node.ELEMENT_NODE && "qn:cro".equals(qn.getNodeName())){

				String cro = qn.getTextContent().trim();
				im.setCopyrightOwner(cro);
			} else if(qn.getNodeType() == Node.ELEMENT_NODE && "qn:cry".equals(qn.getNodeName())){

				String cry = qn.getTextContent().trim();
				im.setCopyrightYear(cry);
			}
		}
	}


	
	public void readQuestionItem(Node qn , ItemModel im, AssessmentAnalysisModel aam) throws XPathExpressionException{
		LOG.fine("readQuestionItem qn:" + qn.toString() + " itemModel:" + im.toString());
		
		// Each qn:ques marks its item as included, even if it had been excluded before.
		im.setExcluded(false);
		
		NodeList qil = qn.getChildNodes();
		int len = qil.getLength();
		for(int i=0;i<len;i++){
			Node qi = qil.item(i);
			LOG.fine("readQuestionItem loop - i:" + i + " qi:" + qi.toString());
			
			if(qi.getNodeType() == Node.ELEMENT_NODE){
				// This test stands outside the else-if chain, so qn:vinfo sets the response format
				// whenever it appears, and the kind readers below may replace it depending on
				// child order. Example: "equation(x)" read before qn:equa is kept, while
				// "text(ans)" read before qn:equa becomes "equation(ans)".
				if("qn:vinfo".equals(qi.getNodeName())){
					readInfo(qi, im);
				}
				if("qn:mltc".equals(qi.getNodeName())){
					readMultipleChoiceQuestion(qi, im, aam);
				} else if("qn:open".equals(qi.getNodeName())) {
					String openResponseType = "1"; //Text match by default
					// The template comes from the tmpl attribute of the enclosing qn:ques, not
					// from qn:open. Without the attribute, the type defaults to "1" and the format
					// is forced to text(ans). With the attribute, any format from qn:vinfo is
					// kept.
					if (qn.getAttributes().getNamedItem("tmpl") != null)
					{
						openResponseType = qn.getAttributes().getNamedItem("tmpl").getTextContent();
					} 
					// Set response format to default, in case the default should be used.
					else
					{
						im.setResponseFormat("text(ans)");
					}
					
					readOpenResponseQuestion(qi, im, aam,openResponseType);
				} else if("qn:equa".equals(qi.getNodeName())) {
					readEquationResponseQuestion(qi, im, aam);
					// set the default response format if it isnt already set
					if ((im.getResponseFormat() == null) || !im.getResponseFormat().contains("equation("))
						im.setResponseFormat("equation(ans)");
				} else if("qn:coor".equals(qi.getNodeName())) {
					readCoordinateResponseQuestion(qi, im, aam);
					// set the default response format if it isnt already set
					if ((im.getResponseFormat() == null) || !im.getResponseFormat().contains("point("))
						im.setResponseFormat("point(ans)");
				} else if("qn:list".equals(qi.getNodeName())) {
					readListResponseQuestion(qi, im, aam);
					// set the default response format if it isnt already set
					if ((im.getResponseFormat() == null) || !im.getResponseFormat().contains("list("))
						im.setResponseFormat("list(ans)");
				}
			}
		}
	}
	
	public void readEquationResponseQuestion(Node equation, ItemModel im, AssessmentAnalysisModel aam) throws XPathExpressionException{
		LOG.fine("readEquationResponseQuestion open:" + equation.toString() + " itemModel:" + im.toString());
		NodeList nl = equation.getChildNodes();
		
		// The maximum starts at 0 and stays there unless readAnswer records a correct answer and
		// raises it to 1.
		im.setMaximumItemScore(0.0);
		im.setItemType(ItemModel.ItemType.EQUATION_RESPONSE);
		im.setScoringMode(ItemModel.ScoringMode.ALL_CORRECT_AND_DISTINCT);
		
		// Both helpers read the sywk and prev attributes directly, so equation widgets are
		// expected to carry both.
		readShowWork(equation, im);
		readShowPreview(equation, im);
		
		for(int i=0; i < nl.getLength(); i++){
			Node node = nl.item(i);
			LOG.fine("readQuestionItem loop - i:" + i + " node:" + node.toString());
			
			if(node.getNodeType() == Node.ELEMENT_NODE && "qn:mtxt".equals(node.getNodeName())){
				readQuestionItemText(node, im);
			} else if(node.getNodeType() == Node.ELEMENT_NODE && "qn:iexp".equals(node.getNodeName())){
				String initialExp = node.getTextContent();
				if(initialExp != null)
				{
					// The initial expression is stored as an incorrect, non-selectable answer with
					// index -1, which keeps it apart from correct answers and choice labels.
					AnswerId id = new AnswerId(im.getItemId(), UUID.randomUUID());
					AnswerModel am = new AnswerModel(id);
					am.setRichText(true);
					am.setText(initialExp);
					am.setCorrect(false);
					am.setSelectable(false);
					am.setResponseIndex(-1);
					aam.addAnswerModel(am);
				}
			} else if(node.getNodeType() == Node.ELEMENT_NODE && "qn:crct".equals(node.getNodeName())){
				// Only qn:xact children of qn:crct become correct answers. Each passes through
				// readAnswer, which ignores null contributions.
				NodeList crctList = node.getChildNodes();
				if(crctList != null)
				{
					for(int j=0; j < crctList.getLength(); j++){
						Node crctNode = crctList.item(j);
						if(crctNode.getNodeType() == Node.ELEMENT_NODE && "qn:xact".equals(crctNode.getNodeName())){
							readAnswer(crctNode, im, aam);
						}
					}
				}
			} 
		}
	}
	
	public void readCoordinateResponseQuestion(Node coordinate, ItemModel im, AssessmentAnalysisModel aam) throws XPathExpressionException{
		LOG.fine("readCoordinateResponseQuestion open:" + coordinate.toString() + " itemModel:" + im.toString());
		NodeList nl = coordinate.getChildNodes();
		
		// Follows the same scheme as equation items, but coordinate widgets read only the prev
		// attribute, and their correct answers come from qn:crcp.
		im.setMaximumItemScore(0.0);
		im.setItemType(ItemModel.ItemType.COORDINATE_RESPONSE);
		im.setScoringMode(ItemModel.ScoringMode.ALL_CORRECT_AND_DISTINCT);
		
		readShowPreview(coordinate, im);
		
		for(int i=0; i < nl.getLength(); i++){
			Node node = nl.item(i);
			LOG.fine("readQuestionItem loop - i:" + i + " node:" + node.toString());
			
			if(node.getNodeType() == Node.ELEMENT_NODE && "qn:mtxt".equals(node.getNodeName())){
				readQuestionItemText(node, im);
			} else if(node.getNodeType() == Node.ELEMENT_NODE && "qn:crct".equals(node.getNodeName())){
				NodeList crctList = node.getChildNodes();
				if(crctList != null)
				{
					for(int j=0; j < crctList.getLength(); j++){
						Node crctNode = crctList.item(j);
						if(crctNode.getNodeType() == Node.ELEMENT_NODE && "qn:crcp".equals(crctNode.getNodeName())){
							readAnswer(crctNode, im, aam);
						}
					}
				}
			} 
		}
	}
	
	public void readListResponseQuestion(Node list, ItemModel im, AssessmentAnalysisModel aam) throws XPathExpressionException{
		LOG.fine("readListResponseQuestion open:" + list.toString() + " itemModel:" + im.toString());
		NodeList nl = list.getChildNodes();
		
		// List items take only their prompt text. No scoring mode or answers are set here, so the
		// maximum score stays 0.
		im.setMaximumItemScore(0.0);
		im.setItemType(ItemModel.ItemType.LIST_RESPONSE);
		
		for(int i=0; i < nl.getLength(); i++){
			Node node = nl.item(i);
			LOG.fine("readQuestionItem loop - i:" + i + " node:" + node.toString());
			
			if(node.getNodeType() == Node.ELEMENT_NODE && "qn:mtxt".equals(node.getNodeName())){
				readQuestionItemText(node, im);
			}  
		}
	}
	
	public void readOpenResponseQuestion(Node open, ItemModel im, AssessmentAnalysisModel aam,String openResponseType) throws XPathExpressionException{
		LOG.fine("readOpenResponseQuestion open:" + open.toString() + " itemModel:" + im.toString());
		NodeList ons = open.getChildNodes();
		int len = ons.getLength();
		
		im.setExcluded(false);
		im.setMaximumItemScore(0.0);
		im.setItemType(ItemModel.ItemType.OPEN_RESPONSE);
	
		boolean textMatchType = false;
		// Only template "10" records qn:rstr answers. Under any other template, including the
		// default "1", the item gets its text but no correct answers and a maximum of 0.
		if(openResponseType.equals("10"))
		{
			textMatchType = true;
		}
		im.setScoringMode(ItemModel.ScoringMode.ONE_CORRECT);
		
		// Case is ignored unless the case attribute is exactly "1".
		boolean ignoreCase = true;
		if ((open.getAttributes().getNamedItem("case") != null) && open.getAttributes().getNamedItem("case").getTextContent().equals("1"))
			ignoreCase = false;
		im.setIgnoreCase(ignoreCase);
		
		for(int i=0; i < len; i++){
			Node on = ons.item(i);
			LOG.fine("readQuestionItem loop - i:" + i + " on:" + on.toString());
			
			if(on.getNodeType() == Node.ELEMENT_NODE && "qn:mtxt".equals(on.getNodeName())){
				readQuestionItemText(on, im);
			} else if(on.getNodeType() == Node.ELEMENT_NODE && "qn:rstr".equals(on.getNodeName())){
				if(textMatchType)
				{
					readAnswer(on, im, aam);
				}
			}
		}
	}
	

	public void readMultipleChoiceQuestion(Node mltc, ItemModel im, AssessmentAnalysisModel aam) throws XPathExpressionException{
		LOG.fine("readMultipleChoiceQuestion mltc:" + mltc.toString() + " itemModel:" + im.toString());
		im.setMaximumItemScore(0.0);

		// The type attribute is required. A value of "1" means single choice, and every other
		// value means multi-select.
		String type = mltc.getAttributes().getNamedItem("type").getTextContent(); 
		if("1".equals(type)){
			LOG.fine("readMultipleChoiceQuestion multiple choice single");
			im.setItemType(ItemModel.ItemType.MULTIPLE_CHOICE_SINGLE);
			im.setScoringMode(ItemModel.ScoringMode.ONE_CORRECT);
			im.setResponseFormat("choice(ans)");
		}else{
			LOG.fine("readMultipleChoiceQuestion multiple choice multi select");
			im.setItemType(ItemModel.ItemType.MULTIPLE_CHOICE_MULTI);
			im.setScoringMode(ItemModel.ScoringMode.ALL_CORRECT);
			im.setResponseFormat("choices(ans)");
		}

		NodeList mis = mltc.getChildNodes();
		int len = mis.getLength();
		for(int i=0; i <len; i++){
			Node mi = mis.item(i);
			LOG.fine("readMultipleChoiceQuestion loop - i:" + i + " mi:" + mi.toString());
			if(mi.getNodeType() == Node.ELEMENT_NODE && "qn:mtxt".equals(mi.getNodeName())){
				readQuestionItemText(mi, im);
			} else if(mi.getNodeType() == Node.ELEMENT_NODE && "qn:rlbl".equals(mi.getNodeName())){
				AnswerId id = new AnswerId(im.getItemId(), UUID.randomUUID());
				AnswerModel am = new AnswerModel(id);
				
				int idnt = 0;
				// Example: idnt "3" gives index 3. A non-numeric idnt is matched by its first
				// character against Evaluation.LABELS, and the matching position plus one is used,
				// so the label at position 0 gives 1. No match leaves the index at 0.
				String idntval = mi.getAttributes().getNamedItem("idnt").getTextContent();
				try{
					idnt = Integer.parseInt(idntval);
				} catch (NumberFormatException e)
				{
					// files produced will not have the matching integer value for
					// the character label, need to find the index of the label and
					// use that.
					char l = idntval.charAt(0);
					for(int ii=0; ii<Evaluation.LABELS.length; ii++)
						if(Evaluation.LABELS[ii]==l)
						{
							idnt = ii + 1;
							break;
						}
				}
				am.setResponseIndex(idnt);
				Node crct = mi.getAttributes().getNamedItem("crct");
						
				if(crct != null){
					LOG.fine("readMultipleChoiceQuestion - setCorrect i:" + i + " id:" + id.toString());
					// parseBoolean accepts only "true", ignoring case; any other value marks the
					// choice incorrect. The maximum stays 1.0 however many choices are correct.
					boolean val = Boolean.parseBoolean(crct.getTextContent());
					am.setCorrect(val);
					if(val)
						im.setMaximumItemScore(1.0);  // just correctness
				}
				am.setRichText(true);
				// The text is the whole text content of the qn:rlbl element, including the text of
				// any nested elements.
				am.setText(mi.getTextContent());
				am.setSelectable(true);
				LOG.fine("readMultipleChoiceQuestion- addAnswerModel am:" + am.toString() + " im:" + im.toString());
				aam.addAnswerModel(am);
			}
		}
	}

	public void readAnswer(Node n, ItemModel im, AssessmentAnalysisModel aam){
		String response = n.getTextContent();

		if(response != null){
			// A null contribution produces no answer and leaves the maximum score unchanged.
			if (NspireJDK.isNullContribution(response))
				return;

			// When a converter exists for the contribution's activity type, the simplified form is
			// stored instead of the raw text.
			IActivityTypeConverter converter = NspireJDK.getActivityTypeConverterForContribution(response);
			if (converter != null) {
				response = converter.getSimplifiedContribution(response);
			}
			// set random id
			AnswerId id = new AnswerId(im.getItemId(), UUID.randomUUID());
			
			AnswerModel am = new AnswerModel(id);
			am.setRichText(true);
			am.setText(response);
			am.setCorrect(true);
			am.setSelectable(false);
			am.setResponseIndex(-1);
			aam.addAnswerModel(am);
			// Number of correct answers becomes one
			im.setMaximumItemScore(1.0);
		}
	}
	
	
	
	public void readQuestionItemText(Node n, ItemModel im) throws XPathExpressionException{
		LOG.fine("readQuestionItemText n:" + n.toString() + " im:" + im.toString());
		// Each call overwrites the item text, so with several qn:mtxt elements the last one wins.
		im.setItemText(n.getTextContent());
	}
	
	/**
	 * 
	 * @param n - not null. The element which should have a sywk attribute
	 * @param im - not null. The item to set the showworkenabled flag of
	 * @throws XPathExpressionException
	 */
	private void readShowWork(Node n, ItemModel im) throws XPathExpressionException
	{
    	LOG.fine("readShowWork n:" + n.toString() + " im:" + im.toString());
    	// Only "1" enables show-work, and the attribute must be present.
    	im.setShowWorkEnable(n.getAttributes().getNamedItem("sywk").getTextContent().equals("1"));
	}
	
	/**
	 * 
	 * @param n - not null. The element which should have a prev attribute
	 * @param im - not null. The item to set the showpreview flag of
	 * @throws XPathExpressionException
	 */
	private void readShowPreview(Node n, ItemModel im) throws XPathExpressionException
	{
    	LOG.fine("readShowPreview n:" + n.toString() + " im:" + im.toString());
    	// Boolean.valueOf gives true only for "true", ignoring case, unlike the "1" convention in
    	// readShowWork.
    	im.setShowPreview(Boolean.valueOf(n.getAttributes().getNamedItem("prev").getTextContent()));
	}
	
	public void readInfo(Node n, ItemModel im) throws XPathExpressionException{
		LOG.fine("readResponseFormat n:" + n.toString() + " im:" + im.toString());
		
		NodeList nodeList = n.getChildNodes();
		for (int i=0; i< nodeList.getLength(); i++){
			Node on = nodeList.item(i);
			LOG.fine("readQuestionItem loop - i:" + i + " on:" + on.toString());
			// Only the first qn:rfmt child is used; the loop stops there.
			if(on.getNodeType() == Node.ELEMENT_NODE && "qn:rfmt".equals(on.getNodeName())){
				im.setResponseFormat(on.getTextContent());
				break;
			}
		}
		
	}

}
