/*
 * Opens an HTTP(S) connection to a configured address and requires a 200 response. It returns the
 * body either as text or as a raw stream, and logs checked failures and rethrows them as
 * WebException with a connectivity status. The address is the full URL from setUrlStr when that is
 * non-null. Otherwise it is built as https, a host chosen from an environment variable, and the
 * path from setUriStr. connect, checkAndConnect, getResponseCode and getInputStream all share the
 * single httpConn field, so connect must run before the response code or stream is read.
 */
package com.ti.et.web.handler;

import com.ti.et.fileManagement.exports.IStatus;
import com.ti.et.fileManagement.implementation.Status;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class WebConnection{

	/**
	 * Path appended after the chosen host; used only while urlStr is null.
	 */
	private String uriStr; //URI
	/**
	 * Complete URL; when non-null it takes priority over uriStr and the host lookup.
	 */
	private String urlStr = null;
	protected Logger LOG = null;
	/**
	 * Null until the first connect; each later connect replaces it with a new connection object.
	 */
	private HttpURLConnection httpConn = null;
	
	/**
	 * Constructor
	 */
	public WebConnection() {
		LOG = Logger.getLogger(getClass().getPackage().getName());	
		setProxy();
	}
		
	
	protected void setUriStr(String uriStr){
		// Releases any connection to the old address before the address changes; the next connect
		// opens a fresh connection to the new one.
		disconnect();
		this.uriStr = uriStr;
	}
	
	protected void setUrlStr(String urlStr){
		disconnect();
		this.urlStr = urlStr;
	}
	
	
	private void setProxy(){
	}
	
	/**
	 * A malformed string is logged and wrapped in a WebException that keeps the
	 * MalformedURLException as its cause.
	 */
	protected URL getURL(final String urlString) throws WebException {
		URL url = null;
		try {
			url = new URL(urlString);
		} catch (MalformedURLException e) {
			IStatus status = new Status("Web.Error.Connectivity.text"); //$NON-NLS-1$
			String errorMsg = status.getError() + e.getMessage(); 
			LOG.info(errorMsg);
			throw new WebException(status, e);
		}
		return url;
	}
	
	/**
	 * Requires connect to have run, since httpConn is null before that; HttpURLConnection sends
	 * the request here if it has not been sent yet, so network failures surface in this method.
	 */
	protected int getResponseCode() throws WebException {
		int responseCode = -1;
		try {
			responseCode = httpConn.getResponseCode();
		} catch (UnknownHostException e) {
			IStatus status = new Status("Web.Error.Connectivity.text"); //$NON-NLS-1$
			String errorMsg = status.getError() + " " + e.getMessage(); //$NON-NLS-1$ 
			LOG.info(errorMsg);
			throw new WebException(status, e);
		} catch (IOException e) {
			IStatus status = new Status("Web.Error.Connectivity.text"); //$NON-NLS-1$
			String errorMsg = status.getError() + " " + e.getMessage(); //$NON-NLS-1$ 
			LOG.info(errorMsg);
			throw new WebException(status, e);
		}
		return responseCode;
	}
	
	/**
	 * Opens a new connection on every call and accepts only HTTP 200; any other code, such as 404
	 * or 204, raises a WebException with the context text "Wrong response code".
	 */
	private void checkAndConnect() throws WebException{
		LOG.finest("Attempting to connect...");
		connect();
		final int code = getResponseCode();
		LOG.finest("Connectivity is okay " + code); //$NON-NLS-1$
		if(code != HttpURLConnection.HTTP_OK){
			throw new WebException(new Status("Web.Error.Connectivity.text"), "Wrong response code"); //$NON-NLS-1$
		}
	}
	
	
	/**
	 * Reads the whole body line by line and appends "\n" after each line, so a body of "a\r\nb"
	 * comes back as "a\nb\n". getInputStream runs checkAndConnect again, so the body is read from
	 * a newly opened connection that also had to answer 200.
	 */
	protected String getResponseData() throws WebException {
		LOG.info("Getting Web Locations from Internet"); //$NON-NLS-1$
		final StringBuffer buf = new StringBuffer();
		checkAndConnect();

		try {
			final int responseCode = getResponseCode();
			if (responseCode != HttpURLConnection.HTTP_OK) {
				IStatus status = new Status("Web.Error.Connectivity.text"); //$NON-NLS-1$
				String errorMsg = status.getError() + " responseCode " + getResponseCode(); //$NON-NLS-1$
				LOG.info(errorMsg); //$NON-NLS-1$
				throw new WebException(status, errorMsg);
			}
			// ISO-8859-1 maps every byte to one character, so decoding never fails; a multi-byte
			// UTF-8 character arrives as several separate characters.
			final BufferedReader br = new BufferedReader(new InputStreamReader(getInputStream(), WebConstants.CHARSET_ISO_8859_1));
			String line = null; 
	        while ((line = br.readLine())!=null) {
	        	final String str = line + "\n"; //$NON-NLS-1$
	        	LOG.log(Level.FINEST, str);
	        	buf.append(str);
	        }
	        br.close();
	 	} catch (UnsupportedEncodingException e) {
			IStatus status = new Status("Web.Error.Connectivity.text"); //$NON-NLS-1$
			String errorMsg = status.getError() + " " + e; //$NON-NLS-1$
			LOG.info(errorMsg);
			throw new WebException(status, e);
		} catch (IOException e) {
			IStatus status = new Status("Web.Error.Connectivity.text"); //$NON-NLS-1$
			String errorMsg = status.getError() + " " + e; //$NON-NLS-1$
			LOG.info(errorMsg);
			throw new WebException(status, e);
		}
	 	
	 	return buf.toString();
	 	
 	}

	/**
	 * openConnection only prepares the connection object and does not contact the server; the
	 * request goes out later in getResponseCode or getInputStream. With urlStr null and the
	 * environment variable unset, the URL is HTTPS_PROTOCOL + PROD_HOSTNAME + uriStr.
	 */
	private void connect() throws WebException{
		try {
				URL url = null;
				if( urlStr != null ){
					url = getURL(urlStr);
					LOG.finest("URL: " + url); //$NON-NLS-1$
				} else {
					url = getURL(WebConstants.HTTPS_PROTOCOL + determineHostName() + uriStr);
					LOG.finest("URL: " + url); //$NON-NLS-1$
				}
				
				httpConn = (HttpURLConnection)url.openConnection();
			} catch (MalformedURLException e) {
				IStatus status = new Status("Web.Error.Connectivity.text"); //$NON-NLS-1$
				String errorMsg = status.getError() + " " + e.getMessage(); //$NON-NLS-1$
				LOG.info(errorMsg); //$NON-NLS-1$
				throw new WebException(status, e);
			} catch (IOException e) {
				IStatus status = new Status("Web.Error.Connectivity.text"); //$NON-NLS-1$
				String errorMsg = status.getError() + " " + e.getMessage(); //$NON-NLS-1$
				LOG.info(errorMsg); //$NON-NLS-1$
				throw new WebException(status, e);
			}
	}
	
	/**
	 * A failure while opening the stream is logged and rethrown as a WebException.
	 */
	protected InputStream getInputStream() throws WebException{
		InputStream is = null;
		// The caller receives the open stream and is responsible for closing it.
		checkAndConnect();

		try {
			is = httpConn.getInputStream();
		} catch (IOException e) {
			IStatus status = new Status("Web.Error.Connectivity.text"); //$NON-NLS-1$
			String errorMsg = status.getError() + " " + e.getMessage(); //$NON-NLS-1$
			LOG.info(errorMsg);
			throw new WebException(status, e);
		}
		return is;
	}


	
	/**
	 * The environment value is matched without regard to case, so "TEST" selects TEST_HOSTNAME. An
	 * unset variable or an unrecognised value such as "staging" keeps PROD_HOSTNAME.
	 */
	private String determineHostName(){
		 String defaultServer = WebConstants.PROD_HOSTNAME; //Default is prod //$NON-NLS-1$
		 final String value = System.getenv(WebConstants.ENV_VAR_HOST);
		 if(null != value){
			 if(value.equalsIgnoreCase("test")) //$NON-NLS-1$
				 defaultServer = WebConstants.TEST_HOSTNAME;
			 else if(value.equalsIgnoreCase("dev")) //$NON-NLS-1$
				 defaultServer = WebConstants.DEV_HOSTNAME;
			 else if(value.equalsIgnoreCase("preprod")) //$NON-NLS-1$
				 defaultServer = WebConstants.PREPROD_HOSTNAME;
			 else if(value.equalsIgnoreCase("prod")) //$NON-NLS-1$
				 defaultServer = WebConstants.PROD_HOSTNAME;
		 }
		 return defaultServer;
	}

	/**
	 * Succeeds only if the server answers 200, and then closes the connection right away; failure
	 * is reported only by the thrown WebException.
	 */
	protected void verifyConnectivity() throws WebException{
		checkAndConnect();
		httpConn.disconnect();
	}
	
	/**
	 * Does nothing when no connection has been opened yet; httpConn is not cleared, so a later
	 * call disconnects the same object again.
	 */
	protected void disconnect(){
		if( httpConn != null ){
			httpConn.disconnect();
		}
	}

}
