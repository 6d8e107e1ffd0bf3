package com.ti.et.web.handler;

/**
 * Shared constants for the web content package. Host names are joined as HTTPS_PROTOCOL + host + a
 * path such as CSV_URI.
 */
public interface WebConstants {
	
	String DEFAULT_FILE_NAME = "DEFAULT_FILE_NAME"; //$NON-NLS-1$
	String CSV_URI = "/html/feeds/FeedList.csv"; //$NON-NLS-1$
	
	String CHARSET_UTF8 = "UTF-8"; //$NON-NLS-1$
	String CHARSET_ISO_8859_1 = "ISO-8859-1"; //$NON-NLS-1$
	
	String DEV_HOSTNAME = "dev.content.example"; //$NON-NLS-1$
	String TEST_HOSTNAME = "test.content.example"; //$NON-NLS-1$
	String PREPROD_HOSTNAME = "preprod.content.example"; //$NON-NLS-1$
	String PROD_HOSTNAME = "content.example"; //$NON-NLS-1$
	
	String HTTP_PROTOCOL = "http://"; //$NON-NLS-1$
	String HTTPS_PROTOCOL = "https://"; //$NON-NLS-1$
	
	//Environment variable selecting the content host, e.g. webContentHost=prod
	String ENV_VAR_HOST = "webContentHost";  //$NON-NLS-1$
	
	int WEB_READ_SIZE = 4096;
	
	String LOCAL_CSV_FILE = "feeds.txt"; //$NON-NLS-1$
	
	int WEB_FILE_TYPE_ROOT = 0;
	int WEB_FILE_TYPE_BUNDLE = 1;
	int WEB_FILE_TYPE_FILE = 2;
	
	String HTML_OPEN_TAG = "<html>";  //$NON-NLS-1$
	String HTML_CLOSE_TAG = "</html>"; //$NON-NLS-1$
	
	/**
	 * Matches tags, escaped tags, and numeric or named entities, so that they can be stripped out
	 * of HTML text.
	 */
	String REGEX_TO_PARSE_HTML = "(</?.*?/?>)|(&lt;/?.*?/?&gt;)|(&#\\p{Digit}+;)|(&\\p{Alpha}+;)"; //$NON-NLS-1$
	
}
