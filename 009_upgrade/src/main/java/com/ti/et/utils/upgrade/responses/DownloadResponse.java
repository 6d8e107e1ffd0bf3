package com.ti.et.utils.upgrade.responses;

import com.ti.et.utils.upgrade.ProductDownloadInfo;

import org.xml.sax.SAXException;

/**
 * Parses a download response into ProductDownloadInfo and keeps a text copy of the elements for
 * logging.
 */
public class DownloadResponse extends WebResponse {

	//If this environment variable is set, the download URL is kept in the logged response.
	private static final String TI_WEBUPDATE_LOG_URL = "TI_WEBUPDATE_LOG_URL";
	
	private ProductDownloadInfo downloadInfo;
	
	private StringBuffer response;
	
	public DownloadResponse() {
		super();
		downloadInfo = new ProductDownloadInfo();		
	}
	
	public ProductDownloadInfo getDownloadInfo(){
		return downloadInfo;
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
	throws SAXException {
		boolean isURL=false;		
		if (localName.equals("EULAText")){
			downloadInfo.setEulaText(tagContents.toString());
		} else if (localName.equals("DownloadServiceURL")) {
			String url = tagContents.toString();
			
			downloadInfo.setFileName(url.substring(url.lastIndexOf("/")));
			downloadInfo.setDownloadServiceUrl(url);
			isURL=true;
		} else if (localName.equals("FileSize")) {
			downloadInfo.setFileSize(tagContents.toString());
		}
		
		//This section of code must always be before the tagContents reset.
		if (isURL) {
			//Keep the URL only if the environment variable is set.
			if (null == System.getenv(TI_WEBUPDATE_LOG_URL))
				tagContents.reset();
			
			isURL=false; 
		}
		
		//log stuff
		if (null == response){
			// Created lazily on the first closing element.
			response = new StringBuffer("");
		}
		
		response.append("<" + localName + ">");
		response.append("" + tagContents.toString() + "");
		response.append("</" + localName + ">\n");
	}		
}
