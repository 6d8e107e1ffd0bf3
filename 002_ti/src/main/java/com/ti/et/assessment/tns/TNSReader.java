package com.ti.et.assessment.tns;

import com.ti.et.assessment.ItemId;

import java.io.IOException;
import java.util.UUID;
import java.util.logging.Logger;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Static helpers that parse a TNS XML source and pull the question widgets and their item ids out
 * of it.
 */
public class TNSReader {
    private static final Logger              LOG = Logger.getLogger(TNSReader.class.getName());
    
    public static final String MULTICHOICE_SINGLE_TYPE = "1";
    public static final String MULTICHOICE_MULTI_TYPE = "2";
    
    
    static XPathFactory factory = null;
    static XPath        xpath   = null;
    
    static {
        factory = XPathFactory.newInstance();
        xpath = factory.newXPath();
        try {
            // The relative path matches wdgt elements that are grandchildren of the context node,
            // so with a Document it finds wdgt elements under the root element's children.
            widgetLookup = xpath.compile("*/wdgt");
            // A failed compile is only printed, which leaves the lookup fields null and makes any
            // later evaluate throw a NullPointerException.
            questionLookup = xpath.compile("./qn:ques");       
        } catch (XPathExpressionException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * These fields are declared after the static block, so the block's assignments are the only
     * values they ever get; an initializer here would overwrite them.
     */
    static XPathExpression widgetLookup;
    static XPathExpression questionLookup;
    static XPathExpression studentResponseLookup;
    

    /**
     * Looks up the question widget nodes of the document read from the given source.
     *
     * @param in the XML source
     * @return the widget nodes
     */
    public static NodeList getQuestionWidgets(InputSource in) throws XPathExpressionException {
        Document doc;
        try {
            // parse without resolving external entities or DTDs
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // Namespace awareness is needed so that prefixed names such as qn:ques and qn:srsp
            // show up as the node names the readers compare against.
            dbf.setNamespaceAware(true);
            dbf.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            doc = dbf.newDocumentBuilder().parse(in);
        } catch (ParserConfigurationException | SAXException | IOException e) {
            // Parse and configuration failures are wrapped so that callers only have to handle the
            // XPath exception.
            throw new XPathExpressionException(e);
        }
        return getQuestionWidgets(doc);
    }
    
    /**
     * Looks up the question widget nodes of the given document.
     *
     * @param doc the XML document
     * @return the widget nodes
     */
    public static NodeList getQuestionWidgets(Document doc) throws XPathExpressionException {
        return (NodeList) widgetLookup.evaluate(doc, XPathConstants.NODESET);
    }
    
    /**
     * Takes the id from the quid, guid or idnt attribute, in that order, and falls back to the
     * first qn:guid or guid child element; returns null when no id is found.
     */
    public static ItemId readQuestionAppGuid(Node n) {
    	if (n!=null)
    		LOG.info("readQuestionAppGuid node: "+n.getNodeName());
        try {
            String quid =null;
            
            // A null node gets past the logging guard and fails here with a NullPointerException,
            // which the catch below turns into a null result.
            if (n.getAttributes()!=null)
            {
            	if (n.getAttributes().getNamedItem("quid")!=null)
            		quid = n.getAttributes().getNamedItem("quid").getTextContent();
            	else if (n.getAttributes().getNamedItem("guid")!=null)
            		quid = n.getAttributes().getNamedItem("guid").getTextContent();
            	else if (n.getAttributes().getNamedItem("idnt")!=null)
            		quid = n.getAttributes().getNamedItem("idnt").getTextContent();
            }
            if (quid==null)
            { 
                NodeList ns = n.getChildNodes();
                if (ns!=null && ns.getLength()>0)
                	for (int i=0;i<ns.getLength();i++)
                	{
                		Node l = ns.item(i);
                		// The names are compared by value, so a match does not depend on the parser
                		// handing back identical String instances for the names.
                		if (l!=null && ("qn:guid".equals(l.getNodeName()) || "guid".equals(l.getNodeName())))
                		{
                			quid=l.getTextContent();
                			LOG.info("readQuestionAppGuid guid element:"+quid);   
                			break;
                		}
                	}
            }
            if (quid==null)
            	return null;
            LOG.info("readQuestionAppGuid quid:"+quid);
            UUID uuid=null;
            try {
            	uuid=UUID.fromString(quid);
            } catch (Exception e)
            {
            	  // A value that is not in dashed form is read as 32 hex digits and split
            	  // 8-4-4-4-12, so "0123456789abcdef0123456789abcdef" becomes
            	  // "01234567-89ab-cdef-0123-456789abcdef". Values shorter than 32 characters
            	  // throw StringIndexOutOfBoundsException, which the outer catch turns into null.
            	  String reformatedquid =quid.substring(0, 8) + "-" + quid.substring(8, 12) + "-" + quid.substring(12, 16) + "-" + quid.substring(16, 20) + "-" + quid.substring(20, 32);
            	  uuid=UUID.fromString( reformatedquid.toLowerCase());
            }
            return new ItemId(uuid,(byte) 1);
        } catch (NullPointerException | StringIndexOutOfBoundsException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }
    
}
