/*
 * Sends activation and registration requests to a SOAP web service and shows a small undecorated
 * progress dialog while they run. initInternetActivation builds the dialog and its indeterminate
 * bar, showProgress and hideProgress toggle it, and setProgressStatus resizes both to fit the
 * status text. Each request method picks the server URL from message resources, fills parameters
 * from the WizardFlowModel, swaps the JVM-wide proxy properties when Activation reports an
 * override, and returns the server's reply as a string or a fixed code when no reply value
 * arrives. Static fields hold the dialog, the production flag and the saved proxy settings, shared
 * by all callers.
 */
package com.ti.eps.activation;

import com.ti.eps.activation.jni.Activation;
import com.ti.eps.activation.ui.WizardFlowModel;
import com.ti.eps.activation.utils.ActivationMessageUtils;
import com.ti.eps.activation.utils.KeyConfFileReader;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JProgressBar;

import org.apache.soap.Fault;
import org.apache.soap.SOAPException;
import org.apache.soap.encoding.SOAPMappingRegistry;
import org.apache.soap.rpc.Call;
import org.apache.soap.rpc.Parameter;
import org.apache.soap.rpc.Response;

public class InternetActivation {

	/**
	 * String result codes; callers compare them with the string returned by the request methods,
	 * whose own fallbacks are "-99" for activation and "-1" for registration.
	 */
	public static String INVALID_INSTLLATION_ID = "-1";
	public static String INVALID_LICENSE_NUMBER = "-2";
	public static String INVALID_SERIAL_NUMBER = "-3";
	public static String DEACTIVATED = "-4";
	public static String MAXACTIVATION_LIMIT_REACHED = "-5";
	public static String INVALID_LICENSE_SERIAL = "-6";
	public static String UNEXPECTED_SERVER_ERROR = "-99";

	public static String REGISTRATION_FAILED = "-9";
	public static String REGISTRATION_SUCCESSFUL = "0";
	
	/**
	 * Fixed pixel sizes: the dialog starts 160 wide and 34 high, and the bar is always 30 high so
	 * it fits inside the dialog height.
	 */
	public static final int PROGRESS_STATUS_HEIGHT = 30;
	public static final int DIALOG_HEIGHT = 34;
	public static final int DIALOG_WIDTH = 160;
	
	//Min status strint dependent min frame width
	public static int PROGRESS_STATUS_WIDTH = 0;
	/**
	 * Lower bound applied by setProgressStatus, so short status strings still get a 150-pixel bar
	 * and dialog.
	 */
	public static int PROGRESS_STATUS_WIDTH_MIN = 150;
	

	//Production server is used unless the key configuration selects the preproduction URL
	public static boolean isProductionURL = !KeyConfFileReader.isCorrectPreproductionURL();
	
	private static final Logger LOG = Logger.getLogger("InternetActivation");

	

	/**
	 * Both stay null until initInternetActivation runs; setProgressStatus checks progressBar and
	 * skips all work while it is null, but showProgress and hideProgress use pDialog directly and
	 * need init first.
	 */
	static JProgressBar progressBar; 
	
	static JDialog pDialog;

	/**
	 * System proxy host and port saved before a request overrides them and put back in the finally
	 * block; both request methods share these fields.
	 */
	private static Object sysProxy;
	private static Object sysPort;

	/**
	 * Builds the progress dialog, owned by the activation wizard's dialog, so it must run after
	 * that wizard exists and before showProgress, hideProgress or any status text takes effect.
	 */
	public static void initInternetActivation() {
		
		pDialog = new JDialog(ActivationUI.getActivationWizard().getDialog());
		
		pDialog.setLayout(new FlowLayout());
		pDialog.setSize(new Dimension(DIALOG_WIDTH,DIALOG_HEIGHT));
		pDialog.setPreferredSize(new Dimension(DIALOG_WIDTH,DIALOG_HEIGHT));
		// Centering relative to a new, never-shown dialog places it at screen center; showProgress
		// later re-centers it over the wizard.
		pDialog.setLocationRelativeTo(new JDialog());
		pDialog.setUndecorated(true);
		
		progressBar = new JProgressBar();
		// Indeterminate mode animates without a known amount of work, since the SOAP call reports
		// no progress.
		progressBar.setIndeterminate(true);
		progressBar.setOpaque(true);
		progressBar.setSize(new Dimension(160,PROGRESS_STATUS_HEIGHT));
		progressBar.setPreferredSize(new Dimension(160,PROGRESS_STATUS_HEIGHT));
		pDialog.getContentPane().add(progressBar);
	
	}

	/**
	 * Calls the remote activate operation and returns the server's reply as text, or "-99" when
	 * the call throws a SOAPException, the URL is malformed or the response is a fault.
	 */
	public static String doInternetActivation(WizardFlowModel model) {

		setProgressStatus(ActivationMessageUtils.lookupMessage("app.progress.status1"));

		String returnedValue = "-99";

		LOG.finest("doInternetActivation : serialNumber "
				+ model.getSerialNumber());
		LOG.finest("doInternetActivation : licenseNumber "
				+ model.getLicenseNumber());
		LOG.finest("doInternetActivation : installationId "
				+ model.getInstallationId());

		LOG.finest("ActivationWizard.getVersion()   :"+ActivationUI.getVersion());
		
		//Change the source to contain both product and version
		String source = model.getProductName()+model.getProductVersion();
		
		Vector<Parameter> params = null;
		Call call = null;
		SOAPMappingRegistry smr = null;
		Response resp = null;

		try {
			URL url = null;

			//SLSPREPROD=yes in the environment forces the preproduction server
			String prductionServer = System.getenv("SLSPREPROD");
			// Once the environment variable forces preproduction, isProductionURL stays false for
			// the rest of the run, since no code in this class sets it back to true.
			if ((prductionServer != null) && ("yes".equalsIgnoreCase(prductionServer))) {
				isProductionURL = false;
			}	

			 
			// Both server URLs come from message resources; a malformed entry throws
			// MalformedURLException, which is only printed as a stack trace, and the method
			// returns "-99".
			if (isProductionURL) {				
				url = new URL(ActivationMessageUtils.lookupMessage("app.activation.ActivationURL"));
				LOG.finest("doInternetActivation :  ActivationURL " + url.toString());
			} else {
				url = new URL(ActivationMessageUtils.lookupMessage("app.activation.PreprodActivationURL"));
				LOG.finest("doInternetActivation :  PreprodActivationURL " + url.toString());
			}

			// Parameters are sent in this order; source joins product name and version with no
			// separator, e.g. "Calc" and "2.1" give "Calc2.1", and userId is always sent as null.
			params = new Vector<Parameter>();
			params.addElement(new Parameter("installationId", String.class,
					model.getInstallationId(), null));
			params.addElement(new Parameter("licenseNumber", String.class, model
					.getLicenseNumber(), null));
			params.addElement(new Parameter("serialNumber", String.class, model
					.getSerialNumber(), null));			
			params.addElement(new Parameter("source", String.class,
					source, null));
			params.addElement(new Parameter("userId", String.class,
					null, null));
			
			call = new Call();
			smr = new SOAPMappingRegistry();

			call.setSOAPMappingRegistry(smr);
			call.setTargetObjectURI(ActivationMessageUtils.lookupMessage("app.activation.TargetObjectURL"));
			call.setMethodName("activate");
			call.setParams(params);
			call.setEncodingStyleURI("http://schemas.xmlsoap.org/soap/encoding/");

			 // System properties are JVM-wide, so the override affects any other HTTP use during
			 // the call; the earlier values are saved first so finally can put them back.
			 if (Activation.isProxyOverridden()) {
				
				sysProxy = (String) System.getProperties().get("http.proxyHost");
				sysPort = (String) System.getProperties().get("http.proxyPort");

				LOG.info("Using Proxy: " + Activation.getProxy() + ":" + Activation.getPort());
				System.getProperties().put("http.proxyHost", Activation.getProxy());
				System.getProperties().put("http.proxyPort", Activation.getPort());
			} 

			LOG.finest("Making a server call " + call);

			// Blocking network call on the calling thread; the progress status only changes after
			// it returns.
			resp = call.invoke(url, "");
			
			setProgressStatus(ActivationMessageUtils.lookupMessage("app.progress.status2"));
			
			// Pauses one second so the second status message stays visible before the result is
			// handled.
			try {
                Thread.currentThread().sleep(1000);
            }
            catch (Exception e) {
               e.printStackTrace();
            }

			LOG.finest("server response obtained");

			// A fault leaves returnedValue at its default; only the fault code and string are
			// logged.
			if (!resp.generatedFault()) {

				Parameter ret = resp.getReturnValue();

				returnedValue = ret.getValue().toString();

				LOG.fine("Server response ===> " + returnedValue);
			} else {

				Fault fault = resp.getFault();

				LOG.finest("Generated fault: ");

				LOG.info("Fault Code   = " + fault.getFaultCode());
				LOG.info("Fault String = " + fault.getFaultString());
			}	

		} catch (SOAPException e) {
			LOG.info("Caught SOAPException (" + e.getFaultCode() + "): "
					+ e.getMessage());
			e.printStackTrace();
		} catch (MalformedURLException e) {

			e.printStackTrace();

		} finally {
			// Restores only saved values that were non-null, so a proxy property that had no
			// earlier value keeps the overridden one after the call.
			if (Activation.isProxyOverridden()) {
				if (sysProxy != null) {
					System.getProperties().put("http.proxyHost", sysProxy);
				}

				if (sysPort != null) {
					System.getProperties().put("http.proxyPort", sysPort);
				}
			}
		}

		return returnedValue;
	}

	/**
	 * Sends the user profile to the remote saveProfile operation and returns its reply as text, or
	 * "-1" if the call throws, the URL is malformed or the server answers with a fault.
	 */
	public static String doInternetRegistration(WizardFlowModel model) {

		setProgressStatus(ActivationMessageUtils.lookupMessage("app.progress.status1"));
		
		String returnedValue = "-1";

		LOG.finest("doInternetRegistration : serialNumber "
				+ model.getSerialNumber());
		LOG.finest("doInternetRegistration : licenseNumber "
				+ model.getLicenseNumber());
		LOG.finest("doInternetRegistration : installationId "
				+ model.getInstallationId());

		String version = ActivationUI.getVersion();
	    
		// Builds the message key from the app id, e.g. appId "abc" gives "app.abc.name", and
		// appends the wizard's version to the looked-up name.
		String source = ActivationMessageUtils.lookupMessage("app." + model.getAppId() + ".name") + version;

		Vector<Parameter> params = null;
		Call call = null;
		SOAPMappingRegistry smr = null;
		Response resp = null;

		try {
			URL url = null;

			//SLSPREPROD=yes in the environment forces the preproduction server
			String prductionServer = System.getenv("SLSPREPROD");
			if ((prductionServer != null) && ("yes".equalsIgnoreCase(prductionServer))) {
				isProductionURL = false;
			}
			
			if (isProductionURL) {								
				url = new URL(ActivationMessageUtils.lookupMessage("app.activation.ActivationURL"));
				LOG.finest("doInternetRegistration :  ActivationURL " + url.toString());
			} else {				
				url = new URL(ActivationMessageUtils.lookupMessage("app.activation.ActivationURL"));
				LOG.finest("doInternetRegistration :  PreprodActivationURL " + url.toString());
			}			
			
			// Eleven parameters in this order; zipCode, positionId and userId are always sent as
			// null.
			params = new Vector<Parameter>();

			params.addElement(new Parameter("firstName", String.class, model
					.getFirstName(), null));
			params.addElement(new Parameter("lastName", String.class, model
					.getLastName(), null));
			params.addElement(new Parameter("email", String.class, model
					.getEmail(), null));
			params.addElement(new Parameter("location", String.class, model
					.getLocationCode(), null));
			params.addElement(new Parameter("zipCode", String.class, null, null));
			params.addElement(new Parameter("positionId", String.class, null, null));
			params.addElement(new Parameter("updateOption", String.class, model
					.getUpdateOption(), null));
			params.addElement(new Parameter("installationId", String.class,
					model.getInstallationId(), null));
			params.addElement(new Parameter("licenseNumber", String.class, model
					.getLicenseNumber(), null));
			params.addElement(new Parameter("serialNumber", String.class, model
					.getSerialNumber(), null));
			params.addElement(new Parameter("userId", String.class, null, null));
			
			call = new Call();
			smr = new SOAPMappingRegistry();

			call.setSOAPMappingRegistry(smr);
			call.setTargetObjectURI(ActivationMessageUtils.lookupMessage("app.activation.TargetObjectURL"));
			call.setMethodName("saveProfile");
			call.setParams(params);
			call.setEncodingStyleURI("http://schemas.xmlsoap.org/soap/encoding/");

			// Same save, override and restore of the JVM proxy properties as in
			// doInternetActivation, reusing the same static fields.
			if (Activation.isProxyOverridden()) {
				sysProxy = (String) System.getProperties().get("http.proxyHost") ;
				sysPort = (String) System.getProperties().get("http.proxyPort") ;
				
				LOG.info("Using Proxy: "+Activation.getProxy()+":"+Activation.getPort());
				System.getProperties().put("http.proxyHost",Activation.getProxy());
				System.getProperties().put("http.proxyPort",Activation.getPort());
			} 

			LOG.finest("Making a server call " + call);

			resp = call.invoke(url, "");

			setProgressStatus(ActivationMessageUtils.lookupMessage("app.progress.status2"));
			
			try {
                Thread.currentThread().sleep(1000);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            
			LOG.finest("server response obtained");

			if (!resp.generatedFault()) {

				Parameter ret = resp.getReturnValue();

				returnedValue = ret.getValue().toString();
			
				LOG.info("Server response ===> " + returnedValue);
			} else {

				Fault fault = resp.getFault();

				LOG.finest("Generated fault: ");

				LOG.info("Fault Code   = " + fault.getFaultCode());
				LOG.info("Fault String = " + fault.getFaultString());
			}

		} catch (SOAPException e) {
			LOG.info("Caught SOAPException (" + e.getFaultCode() + "): "
					+ e.getMessage());
			e.printStackTrace();
		} catch (MalformedURLException e) {

			e.printStackTrace();

		} finally {
			if (Activation.isProxyOverridden()) {
				if (sysProxy != null) {
					System.getProperties().put("http.proxyHost", sysProxy);
				}

				if (sysPort != null) {
					System.getProperties().put("http.proxyPort", sysPort);
				}
			}
		}

		return returnedValue;
	}
	
	/**
	 * Centers the dialog over the wizard and shows it; because the dialog was created non-modal,
	 * setVisible returns at once and the caller goes on.
	 */
	public static void showProgress() {
		pDialog.setLocationRelativeTo(ActivationUI.getActivationWizard().getDialog());
		
	    pDialog.setVisible(true);
	}

	public static void hideProgress() {
		// Keeps the dialog on screen one more second before hiding it, blocking the calling thread
		// meanwhile.
		try {
			Thread.currentThread().sleep(1000);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	    pDialog.setVisible(false);
	}

	/**
	 * Shows statusString on the bar and resizes bar and dialog to fit it; does nothing before
	 * initInternetActivation has created the bar.
	 */
	public static void setProgressStatus(String statusString) {
		if(progressBar != null) {
			progressBar.setString(statusString);
			progressBar.setStringPainted(true);
			
			//Set width dynamically based on the string length 
			//with in feasible limits.
			PROGRESS_STATUS_WIDTH  = progressBar.
			getFontMetrics(progressBar.getFont()).stringWidth(statusString)+10;
			// Width is the text's pixel width plus 10 but never below 150: text 100 pixels wide
			// gives 110, raised to 150; text 200 wide gives 210.
			PROGRESS_STATUS_WIDTH = PROGRESS_STATUS_WIDTH < PROGRESS_STATUS_WIDTH_MIN?
					PROGRESS_STATUS_WIDTH_MIN:PROGRESS_STATUS_WIDTH;

		    progressBar.setSize(new Dimension(PROGRESS_STATUS_WIDTH, PROGRESS_STATUS_HEIGHT));
		    progressBar.setPreferredSize(new Dimension(PROGRESS_STATUS_WIDTH, PROGRESS_STATUS_HEIGHT));		
		    
			// The dialog follows the bar's width while keeping its fixed height of 34; validate
			// lays out the content again with the new sizes.
			pDialog.setSize(new Dimension(PROGRESS_STATUS_WIDTH, DIALOG_HEIGHT));
			pDialog.setPreferredSize(new Dimension(PROGRESS_STATUS_WIDTH, DIALOG_HEIGHT));
			pDialog.validate();
			
		}
	}
	
	/**
	 * Manual run of both requests with fixed sample model values; initInternetActivation is not
	 * called here, so setProgressStatus does nothing and no dialog appears.
	 */
	public static void main(String[] args) {
		WizardFlowModel model = new WizardFlowModel();

		model.setFirstName("Jane");
		model.setLastName("Doe");
		model.setEmail("jane.doe@mail.example");
		model.setLocationCode("en");
		model.setSerialNumber("QQWEW-QWEWE-RWEER-ERWER");
		model.setInstallationId("2296-1931-5109");
		model.setLicenseNumber("810000108162168");
		model.setUpdateOption("yes");

		InternetActivation.doInternetActivation(model);

		InternetActivation.doInternetRegistration(model);

	}

}
