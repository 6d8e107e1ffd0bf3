package com.ti.et.utils.upgrade.connections;

import com.ti.et.utils.upgrade.responses.WebResponse;
import com.ti.et.utils.upgrade.software.TIDesktopSoftware;
import com.ti.et.utils.upgrade.software.TISoftware;
import com.ti.et.utils.upgrade.util.WebServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * Common functionality of the Connection
 * 
 */
public abstract class WebConnection implements ConnectionTask{
	
	/**
	 * In milliseconds, applied separately to connecting and to each read: 15 seconds.
	 */
	protected static final int TIMEOUT = 15000;
	protected String webAddress;
	protected URLConnection connection;
	protected WebResponse response;
	protected TIDesktopSoftware webUpdateClient;
	protected TISoftware upgradeableSoftware;
	/**
	 * 0 to 100 means running. cancel() sets 100 and done() sets 101, which isInProgress reads as
	 * finished.
	 */
	private int progress;
	protected boolean hasBeenCancelled;
	protected boolean errorOcurred;
	protected Exception exception;
	private ConnectionThread connectionThread;
	
	protected static final Logger LOG = Logger.getLogger(WebConnection.class.getName());
	// Web service server
	protected static WebServer server;
	// Indicates if the server has been overridden
	private static boolean serverOverridden;
	
	// The encoding to be used with XML parsing.
	private static String encoding ="ISO-8859-1";
	/**
	 * Static block, setup the server and the encoding
	 * used for XML parsing
	 */
	static
	{			
		// The webUpdateServer variable picks test, dev, preprod or prod, case-insensitive, or
		// "custom:<url>" with a case-sensitive prefix. An unset or unknown value keeps production.
		WebServer defaultServer = WebServer.PRODUCTION;
		String value = System.getenv("webUpdateServer");
		serverOverridden = false;

		if(null != value) {
			if (value.equalsIgnoreCase("test")) {
				defaultServer = WebServer.TEST; 
				serverOverridden = true;
			} else  if (value.equalsIgnoreCase("dev")) {				
				defaultServer = WebServer.DEVELOPMENT; 
				serverOverridden = true;
			} else  if (value.equalsIgnoreCase("preprod")) {			
				defaultServer = WebServer.PRE_PRODUCTION; 
				serverOverridden = true;
			} else  if (value.equalsIgnoreCase("prod")) {
				defaultServer = WebServer.PRODUCTION; 
				serverOverridden = true;
			} else if(value.startsWith("custom:"))
			{
				try
				{
					// Text after the first colon is trimmed. An empty remainder keeps production.
					String customServer = value.substring(value.indexOf(":")+1).trim();
					if(null != customServer && customServer.length() > 0 )
					{
						defaultServer = WebServer.CUSTOM; 
						// The URL is stored on the shared WebServer.CUSTOM value, not on a copy.
						defaultServer.setServerURL(customServer);
						serverOverridden = true; 
					}
				}
				catch(Exception e)
				{
					LOG.log(Level.SEVERE,"exception while setting custom server : "+e.getMessage() );
				}

			}
		}
		server = defaultServer;

		LOG.log(Level.INFO,"<Static>\nFound server env var set to [" + value + "], " + 
				((serverOverridden) ? "Setting" : "Defaulting") + " server to " + server +
				" "+server.getServerURL());
		
		// Accepted only if this JVM can encode with that name. Otherwise ISO-8859-1 stays.
		String encodingValue = System.getenv("TI.WebUpdateEncoding");
		if(null != encodingValue)
		{
				try
				{
					"TestEncoding".getBytes(encodingValue);
					LOG.log(Level.INFO,"Found encoding env var set to [" + encodingValue + "]");								
					encoding = encodingValue;
				}
				catch(UnsupportedEncodingException uee)
				{
					LOG.log(Level.SEVERE,"encodingValue env var found, but an exception was caught when attempting to use it : " + 
							uee.getMessage() + "\n Using default " + encoding);
				}
		}
		else
		{
			LOG.log(Level.INFO,"No encoding Value set...");
		}
	}
	
	/**
	 * Override the environment server.
	 *
	 * @param serverToConnect server to connect
	 */
	public static void setServer( WebServer serverToConnect){
		// Null is ignored. Subclass addresses already computed at class initialization keep the
		// previous server.
		if ( null != serverToConnect ){
			LOG.log(Level.INFO,"Setting server to " + serverToConnect);
			server = serverToConnect;
		}
	}
	
	/**
	 * Returns encoding to be used with XML parsing
	 *
	 * @return encoding
	 */
	public static String getEncoding()
	{
		return encoding;
	}
	
	/**
	 * Create a new WebConnection.
	 *
	 * @param webAddress the web address
	 * @param webUpdateClient the web update client
	 * @param upgradeableSoftware the upgradeable software
	 */
	protected WebConnection( String webAddress, TIDesktopSoftware webUpdateClient, 
			TISoftware upgradeableSoftware){
		this.webAddress = webAddress;
		this.webUpdateClient = webUpdateClient;
		this.upgradeableSoftware = upgradeableSoftware;
	}
	
	/**
	 * Create a new WebConnection.
	 * @param webAddress the web address
	 */
	protected WebConnection( String webAddress){
		this( webAddress, null, null);
	}
	
	/**
	 * Runs the connection.
	 */
	public void run() {
		// The thread is created once per connection. A call while it is alive does nothing, and a
		// finished Thread cannot be started again.
		if( connectionThread == null ){
			connectionThread = new ConnectionThread();
			connectionThread.setName( getClass().getName() + " Thread" );
		}
		if( !connectionThread.isAlive() ){
			LOG.log(Level.INFO,"Starting connection thread");
			connectionThread.start();
		}
	}
	
	/**
	 * Done.
	 * Invoked after the background task has completed.
	 */
	protected void done(){
		LOG.log(Level.INFO,"Done...");
		// 101 is one above the 100 that cancel() sets. Listeners can then tell completion from
		// cancellation, and isInProgress turns false.
		setProgress( 101 );
	}
	
	protected abstract String getRequest();
	protected abstract WebResponse getResponse();
	
	/**
	 * Open the connection.
	 *
	 * @throws Exception the exception
	 */
	protected void open() throws Exception{
		LOG.log(Level.INFO,"Connecting to " + server);
		URL url = new URL(webAddress);
		connection = url.openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		// For HTTP, output enabled means getOutputStream sends the request as a POST.
		connection.setDoOutput(true);
	}
	
	/**
	 * Send the request.
	 *
	 * @throws Exception the exception
	 */
	protected void sendRequest() throws Exception {
		// Send request to server
		String request = getRequest();
		LOG.log(Level.FINE,"Request:\n" + request);
		// The request is always sent as UTF-8, while the response is decoded with getEncoding().
		connection.getOutputStream().write( request.getBytes("UTF8") );
		connection.getOutputStream().close();
	}
	
	/**
	 * Read the response from the server.
	 *
	 * @throws Exception the exception
	 */
	protected void readResponse() throws Exception{
		// Get the information we want returned
		InputStreamReader is = new InputStreamReader( connection.getInputStream(), getEncoding() );
	    BufferedReader rd = new BufferedReader(is);
        XMLReader xr = XMLReaderFactory.createXMLReader();
        // Do not resolve external entities in the server response
        xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
        xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        // SAX events go straight into this handler. getResponse must return the same object the
        // result getters later read.
        WebResponse wr = getResponse();
        xr.setContentHandler(wr);
        InputSource inputSource = new InputSource(rd);
        xr.parse(inputSource);
        connection.getInputStream().close();
        LOG.log(Level.FINE,"Response:\n" + wr);
        rd.close();
        is.close();
	}
	
	/**
	 * Cancel the connection
	 */

	public void cancel() {
		LOG.log(Level.INFO,"Connection has been canceled");
		setProgress( 100 );
		// Only sets a flag. Readers check it between chunks, and the base readResponse does not
		// check it at all.
		hasBeenCancelled = true;
	}
	
	/**
	 * Gets the progress of the connection.
	 *
	 * @return the progress
	 */
	public int getProgress(){
		return progress;
	}
	
	/**
	 * Checks if connection has been cancelled.
	 *
	 * @return true, if connection has been cancelled
	 */
	public boolean hasBeenCancelled() {
		return hasBeenCancelled;
	}

	/**
	 * Checks if connection is in progress.
	 *
	 * @return true, if connection is in progress
	 */
	public boolean isInProgress() {
		return progress <= 100;
	}

	/**
	 * Error ocurred.
	 *
	 * @return true, if error ocurred
	 */
	public boolean errorOcurred() {
		return errorOcurred;
	}
	
	/**
	 * Gets the exception.
	 *
	 * @return the exception
	 */
	public Exception getException() {
		return exception;
	}

	
	/**
	 * 
	 * Sets the progress.
	 *
	 * @param newProgress the new progress
	 */
	public void setProgress( int newProgress ){
		// Listeners fire only on a real change, on the calling thread, which during a transfer is
		// the connection thread.
		if( progress != newProgress ){
			progress = newProgress;
			fireProgressChanged();
		}
	}	
	
	private List<ConnectionProgressListener> connectionProgressListeners = new LinkedList<ConnectionProgressListener>();
	/**
	 * Adds the connection progress listener.
	 *
	 * @param listener the listener
	 */
	public void AddConnectionProgressListener( ConnectionProgressListener listener ){
		connectionProgressListeners.add(listener);
	}
	
	/**
	 * Fire progress changed.
	 */
	private void fireProgressChanged(){
		for( ConnectionProgressListener listener : connectionProgressListeners ){
			listener.progressChanged( progress );
		}
	}
	
	/**
	 * Internal Connection Thread class
	 * Separate thread for connection tasks
	 */
	private class ConnectionThread extends Thread{
		/**
		 * Override run()
		 */
		public void run(){
			// The order is open, send, read. Any exception skips the remaining steps and is kept
			// in exception and errorOcurred, and done() always runs.
			try{
				open();
				sendRequest();
				readResponse();
			}catch(Exception e){
				LOG.log(Level.WARNING,
						"Exception caught in ConnectionThread "+ WebConnection.this.getClass().getName()+" : " + e.getClass().getName());
				e.printStackTrace();
				errorOcurred = true;
				exception = e;
			}finally{
				done();
			}
		}

	};
}
