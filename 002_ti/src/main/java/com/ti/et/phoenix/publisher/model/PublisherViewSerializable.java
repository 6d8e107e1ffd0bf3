package com.ti.et.phoenix.publisher.model;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

//Interface is Used for Serializing the PublishviewObjects 

public interface PublisherViewSerializable 
{
		//Creates a Element from the PublishView for the given Document
		public Element createDOMElement(Document document);

		// To DeSerialise the Elements and Store the Values to the Respective PublishView Objects
		public void domDeserializerHandler(Node xmlNode);
}
