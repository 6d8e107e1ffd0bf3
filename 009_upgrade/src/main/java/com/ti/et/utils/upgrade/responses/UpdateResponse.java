/*
 * Collects the results of an update query from a SAX parse into a map with one record per
 * ProductInfo element. Each ProductInfo start creates a fresh record and restarts the log buffer.
 * Child elements that end inside it fill fields of that record. The closing ProductInfo tag stamps
 * the record with the WebUpdateID read earlier and stores it. Every start and end tag, with its
 * text, is also echoed into the log buffer.
 */
package com.ti.et.utils.upgrade.responses;

import com.ti.et.utils.upgrade.ProductUpdateInfo;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class UpdateResponse extends WebResponse {
	
	private ProductUpdateInfo productInfo;
	/**
	 * Keyed by ProductCalculator, or by Name when that is "Computer Software"; a later product
	 * with the same key replaces the earlier one.
	 */
	private HashMap <String, ProductUpdateInfo> productsInfo;
	
	/**
	 * Copied into each product when its ProductInfo closes, so only a WebUpdateID ending before
	 * that point reaches it.
	 */
	private String webUpdateID;
	
	
	public UpdateResponse() {
		super();
		productsInfo = new HashMap<String, ProductUpdateInfo>();
	}
	
	public HashMap <String, ProductUpdateInfo> getProductsInfo(){
		return productsInfo;
	}
	
	@Override
	public void startElement(String uri, String localName,
			String qName, Attributes attr) throws SAXException {
		super.startElement(uri, localName, qName, attr);
		
		if (localName.equals("ProductInfo")){
			productInfo = new ProductUpdateInfo();
			// Resetting here means the log buffer ends up holding only the text from the last
			// ProductInfo onward.
			response = new StringBuffer("");
		}
		//Added from SAX parser to add all the info for logging server
		response.append("<" + localName + ">");
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		if (localName.equals("ErrorDescription")){
			//SKIP
		} else if (localName.equals("WebUpdateID")) {
			webUpdateID = tagContents.toString();
		} else if (localName.equals("ProductID")) {
			// These fields go to the record opened by the latest ProductInfo start.
			productInfo.setProductId(tagContents.toString());
		} else if (localName.equals("ForceUpdate")) {
			productInfo.setShouldForceUpdate(tagContents.toString());
		} else if (localName.equals("UpToDate")) {
			productInfo.setIsUp2Date(tagContents.toString());
		} else if (localName.equals("ProductName")) {
			productInfo.setProductName(tagContents.toString());
		} else if (localName.equals("ProductFileSize")) {
			productInfo.setProductFileSize(tagContents.toString());
		} else if (localName.equals("ProductType")) {
			productInfo.setProductType(tagContents.toString());
		} else if (localName.equals("ProductRevision")) {
			productInfo.setProductRevision(tagContents.toString());
		} else if (localName.equals("ProductCalculator")) {
			productInfo.setProductCalculator(tagContents.toString());
		} else if (localName.equals("Name")) {
			productInfo.setName(tagContents.toString());
		} else if (localName.equals("Timestamp")) {
			productInfo.setTimestamp(tagContents.toString());
		} else if (localName.equals("ParentProduct")) {
			productInfo.setParentProduct(tagContents.toString());
		}  else if (localName.equals("ProductInfo")) {
			//Save the WebUpdateID that was extracted outside the ProductInfo tag.
			productInfo.setWebUpdateID(webUpdateID);
			
			// If ProductCalculator is Computer Software, Name is used as the key of the hash map.
			String key = productInfo.getProductCalculator();
			// Example: calculator "Computer Software" with Name "X" is stored under "X", while
			// calculator "Y" is stored under "Y".
			if (productInfo.getProductCalculator().equals("Computer Software")) {
				key = productInfo.getName();
			}
			
			productsInfo.put(key, productInfo);
		}
	
		//Added from SAX parser to add all the info for logging server
		response.append("" + tagContents.toString() + "");
		response.append("</" + localName + ">\n");
	}
}
