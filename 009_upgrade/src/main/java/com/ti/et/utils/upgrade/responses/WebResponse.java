package com.ti.et.utils.upgrade.responses;

import java.io.CharArrayWriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for a server response. Subclasses read the text of each element from
 * {@link #tagContents} in endElement and keep a copy of the response in {@link #response} for the
 * log.
 */
public class WebResponse extends DefaultHandler {

	protected CharArrayWriter tagContents = new CharArrayWriter();
	protected StringBuffer response = new StringBuffer("");

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attr) throws SAXException {
		// Each start tag clears the buffer, so endElement sees only the text since the last start
		// tag. For a parent element, that is the text after its last child.
		tagContents.reset();
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// SAX may deliver one element's text in several pieces; appending keeps them all.
		tagContents.write(ch, start, length);
	}

	@Override
	public String toString() {
		return response.toString();
	}
}
