package com.ti.et.phoenix.publisher.view;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import com.ti.et.phoenix.publisher.model.PublisherViewSerializable;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.xerces.dom.CDATASectionImpl;
import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * It handles the deserialization and serialization
 * of content, layout and properties, of Publisher
 * into/from xml.
 * 
 *
 */
public class PublisherViewSerializer {
	
	/**
	 * Create a new Document in which it
	 * will be serialize the Publisher obj in to xml
	 * and the new dom document.
	 * 
	 */
	  public static Document createDOMDocument()
	  {
		Document dom_obj = null;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try
		{
		    DocumentBuilder db = dbf.newDocumentBuilder();
		    dom_obj = db.newDocument() ;
		}
		catch(ParserConfigurationException pce)
		{
		    System.out.println("Error while trying to instantiate DocumentBuilder " + pce);
		    // A parser configuration failure ends the whole JVM, not just this call.
		    System.exit(1);
		}

		return dom_obj;
	  }

	/**
	 * Create a standard dom element
	 */
	public Element createNodeElement( Document dom_obj, String tag, String txt_data, boolean asCDATASECTION )
	{
			  Text genericText = null;
			  Element genericElement = dom_obj.createElement(tag) ;
			  if( txt_data != null )
			  {
				  if( txt_data.isEmpty() )
				  {
					  // Empty text becomes a single space, so an element that had a value still
					  // gets a child node when written.
					  txt_data = " ";
				  }
				  Object o;
				  if( asCDATASECTION )
				  {
					  // The cast requires dom_obj to be a Xerces DocumentImpl. Any other DOM
					  // implementation throws ClassCastException.
					  o = new CDATASectionImpl((DocumentImpl)dom_obj,txt_data);
				  }
				  else
				  {				  
					  o = dom_obj.createTextNode( txt_data );
				  }
				  genericElement.appendChild( (Node)o ) ;
			  }
			  return genericElement;
	    }
	  
	 /**
	  * Serializes/Writes the publisherViewObj into the xml's string format.
	  * 
	  * @param publisherViewObj The dialog implementing SerializeInterface
	  * @param withXMLDeclaration It tels whether the xml string to be
	  * generated will have a valid xml declaration or not.
	  * 
	  * @return the xml string or an empty string if the conversion failed.
	  * 
	  */
	 public String serialize( PublisherViewSerializable publisherViewObj, boolean withXMLDeclaration )
	 {
		 Document dom_obj = null;
		 String serialized = "";

		 dom_obj = PublisherViewSerializer.createDOMDocument() ;

		 // The serializable object builds the root element itself. A Document takes only one root,
		 // so this runs once per new document.
		 Element tempEle = publisherViewObj.createDOMElement( dom_obj );
		 dom_obj.appendChild( tempEle );
		 try
		 {
			 OutputFormat format = new OutputFormat( dom_obj );
			 format.setIndenting( true );
			 // The flag is inverted because OutputFormat expresses the setting as omission.
			 format.setOmitXMLDeclaration( !withXMLDeclaration );
			 StringWriter sw = new StringWriter();
			 XMLSerializer serializer = new XMLSerializer( sw, format );
			 serializer.serialize( dom_obj );
			 // On IOException the method returns "", and callers get no other signal.
			 serialized = sw.toString();
		 }
		 catch ( IOException ie )
		 {
			 ie.printStackTrace();
		 }

		 return serialized;
	 }
	 
	 /**
	 * Creates a dom object from a String representation
     * of a xml file content and aftre that feeds the
     * PublisherViewSerializable object this that dom object.
     * 
     * @param publisherViewObj The PublisherViewSerializable object
     * @param publisherViewObjXmlStr the xml string-like file
     * @return the feeded dom object, or null if the text does not parse
     */
    public Document deserialize( PublisherViewSerializable publisherViewObj, String publisherViewObjXmlStr )
    {
        Document dom_obj = this.createDomFromXml( publisherViewObjXmlStr );
        // Text that does not parse feeds nothing; the null returned tells the caller.
        if( dom_obj != null )
        {
            publisherViewObj.domDeserializerHandler( dom_obj );
        }
        return dom_obj;
    }
	
	  /**
	   * Creates a dom object from a string-like-xml
	   * 
	   * @param str_XML String-like-xml
	   * @return the dom object
	   */
	  public Document createDomFromXml( String str_XML ){
	    Document dom_obj = null;
	    DOMParser xerces_parser = new DOMParser();
	    try
	    {
	      // External entities and DTDs are never resolved
	      xerces_parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
	      xerces_parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	      xerces_parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	      xerces_parser.parse(new InputSource(new StringReader(str_XML)));
	      // On parse failure null is returned.
	      dom_obj = xerces_parser.getDocument();
	    } catch (IOException e)
	    {
	      e.printStackTrace();
	    } catch (SAXException e)
	    {
	      e.printStackTrace();
	    }
	    return dom_obj;
	  }
	  
	  /**
	   * Returns the first child of the node passed as parameter.
	   * If that first child is a text or comment node, its next
	   * sibling is returned instead.
	   * 
	   * @param nodeToSkip the root mode
	   * @return the first child, or null if the node passed as parameter is null
	   */
	  public static Node getFirstChildXmlNode( Node nodeToSkip )
	  {
		  boolean skip = false;
		  Node nodeToReturn = nodeToSkip;
		  if( nodeToSkip != null )		  
		  {
			  nodeToReturn = nodeToSkip.getFirstChild();
			  // Returns null if the node has no children. Only one text or comment
			  // node is skipped, so the result can still be a text node or null.
			  switch( nodeToReturn == null ? -1 : nodeToReturn.getNodeType() )
			  {
				  case Node.TEXT_NODE: 
					  skip = true; 
					  break;
				 case Node.COMMENT_NODE : 
					 skip = true; 
					 break;
			  }
			  if( skip )
			  {
				  nodeToReturn = nodeToReturn.getNextSibling(  );
			  }
		  }		  
		  return nodeToReturn;
	  }
	  
	  /**
	   * Return the value of the string node element passed as parameter. 
	   * 
	   * @param nodeToGetVal The node from where its value has to be returned
	   * @return the value of the nodeToGetVal or an empty string
	   */
	  public static String getNodeValue( Node nodeToGetVal )
	  {
		  String value = "";
		  Node tempNode = nodeToGetVal;
		  if( nodeToGetVal != null )
		  {
			  tempNode = nodeToGetVal.getFirstChild();
			  if( tempNode != null )
			  {
				  if( tempNode.getNodeType() == Node.TEXT_NODE )
				  {
					  // Only a first child that is a text node is read. A CDATA or element first
					  // child yields "".
					  value = tempNode.getNodeValue();
				  }
			  }
		  }
		  return value;
	  }
	  
}
