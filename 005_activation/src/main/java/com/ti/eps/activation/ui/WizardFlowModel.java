/*
 * Holds the mutable state that an activation wizard builds up across its panels: the navigation
 * descriptors, the chosen activation path, the license agreement and trial choices, user and
 * product details, and the results and exit code. Most members are plain accessors. The exceptions
 * are getLicenseType(String), which asks the native Activation layer for a serial number's license
 * type, caches it by serial and pushes it into ActivationUI.activationPreference, and the
 * activation-id and license-number setters, which clean their input through ActivationInputPanel
 * before storing it. WizardPanel reads appId from this model while it is being constructed to pick
 * its background image, so changing appId later does not affect panels already built.
 */
package com.ti.eps.activation.ui;

import com.ti.eps.activation.ActivationUI;
import com.ti.eps.activation.jni.Activation;
import com.ti.eps.activation.service.ActivationIdProcessor;

import java.util.logging.Logger;

/**
 * Wizard data model.
 **/
public class WizardFlowModel {
	/**
	 * License-type codes compared against the value returned by Activation.getVersionType; any
	 * other value is normalized to UNKNOWN_LICENSE_TYPE.
	 */
	public static int SINGLE_USER_LICENSE = 1;
	public static int SCHOOL_USER_LICENSE = 2;
	public static int UNKNOWN_LICENSE_TYPE = 0;
	
    private static final Logger LOG = Logger.getLogger("WizardFlowModel");
    /**
     * Names of the next and previous wizard steps. They start empty and change only through the
     * package-private setters, so only classes in this package can steer navigation.
     */
    private String nextDescriptor, previousDescriptor;
    
    private boolean isActivationSuccessful = false;
    private boolean isRegistrationSuccessful = false;
    /**
     * Flags for the activation path; setting one does not clear the others.
     */
    private boolean isInternetActivation = false;
    private boolean isPhoneActivation = false;
    private boolean isWebActivation = false;
    
    private boolean isLicenseAgreed = false;

    /**
     * When true, getLicenseType(String) skips the native lookup entirely.
     */
    private boolean isTrialSelected = false;    
    private boolean isSingleUser = false;

    /**
     * Default application id; WizardPanel builds its background image resource name by appending
     * TopImage.bmp or SideImage.bmp to this value.
     */
    private String appId = "CAS";
    private String productName = "CAS";
    private String productVersion = "CAS";

    private boolean isLaunchedFromApp = false;
    
    private String serialNumber = "";
    private String licenseNumber="";

    private String firstName;
    private String lastName;
    private String email;
    private String locationCode;
    private String location;
    private String position;    
    private String installationId;
    private String updateOption;
    
    /**
     * Holds the cleaned, possibly decoded activation code produced by setActivationID.
     */
    private String activationID = "";

    /**
     * Serial number whose type is cached in licenseType. It is empty until the first
     * getLicenseType(String) lookup, which makes that first call query the native layer.
     */
    private String oldSN="";
    private String activationMetod="";
    private int trialLeft = 0;
	private int exitCode = 0;    
    /**
     * Last computed license type, returned as is by getLicenseType() without any lookup.
     */
    private int licenseType = UNKNOWN_LICENSE_TYPE;

	
    public WizardFlowModel() {
        nextDescriptor      = "";
        previousDescriptor  = "";
    }

    public String getNextDescriptor() {
        return nextDescriptor;
    }

    
    public String getPreviousDescriptor() {
        return previousDescriptor;
    }
    
    void setNextDescriptor(final String descriptor) {
        nextDescriptor = descriptor;
    }
    
    void setPreviousDescriptor(final String descriptor) {
        previousDescriptor = descriptor;
    }

    public boolean isActivationSuccessful() {
		return isActivationSuccessful;
	}

	public void setActivationSuccessful(boolean isActivationSuccessful) {
		this.isActivationSuccessful = isActivationSuccessful;
	}
	
    public boolean isRegistrationSuccessful() {
		return isRegistrationSuccessful;
	}

	public void setRegistrationSuccessful(boolean isRegistrationSuccessful) {
		this.isRegistrationSuccessful = isRegistrationSuccessful;
	}
	
	public boolean isInternetActivation() {
		return isInternetActivation;
	}

	public void setInternetActivation(final boolean isInternetActivation) {
		this.isInternetActivation = isInternetActivation;
	}

	public boolean isLicenseAgreed() {
		return isLicenseAgreed;
	}

	public void setLicenseAgreed(boolean isLicenseAgreed) {
		this.isLicenseAgreed = isLicenseAgreed;
	}	
	
	public boolean isPhoneActivation() {
		return isPhoneActivation;
	}
	
	public void setPhoneActivation(boolean isPhoneActivation) {
		this.isPhoneActivation = isPhoneActivation;
	}

	
	public void setActivationMethod(final String activationMethod) {		
		this.activationMetod = activationMethod;
	}
	
	public String getActivationMethod() {
		return activationMetod;
	}
	
	/**
	 * A trial selection returns SINGLE_USER_LICENSE without touching licenseType, oldSN or the
	 * stored preference, so getLicenseType() may then report an earlier value. Otherwise the
	 * native lookup runs only when the serial differs from the last one, ignoring case: calling
	 * with "ab12" and then "AB12" queries only once.
	 */
	public int getLicenseType(final String serialNumber) {
		//there will cases where there is no serialNumber
		if(this.isTrialSelected()){			
			return SINGLE_USER_LICENSE;
		}		
	
		if(!"".equals(oldSN) && oldSN.equalsIgnoreCase(serialNumber)){
			LOG.fine("we already know the type : " + oldSN);
		}else{
			oldSN = serialNumber;
			LOG.fine("first time getting the type for : " + oldSN);
			licenseType = Activation.getVersionType(serialNumber);
		}

		LOG.fine("getLicenseType : " + licenseType);
		// Also runs on cached values: a code such as 3 from the native call becomes 0, and that 0
		// is what gets cached, logged and saved.
		if(licenseType != SINGLE_USER_LICENSE && licenseType != SCHOOL_USER_LICENSE){			
			LOG.severe("Unable to get the correct EULA version to display from serial number: " + serialNumber);
			licenseType = UNKNOWN_LICENSE_TYPE;
		}
		// Every non-trial call writes the normalized type into the shared activation preference,
		// even when the type came from the cache.
		ActivationUI.activationPreference.setVersionType(licenseType);
		
		return licenseType;
	}
	
	/**
	 * Returns the cached type without a lookup; it is UNKNOWN_LICENSE_TYPE (0) until
	 * getLicenseType(String) has run.
	 */
	public int getLicenseType(){
		return licenseType;
	}

	public String getActivationID() {
		return activationID;
	}

	public void setActivationID(String activationID) {
		LOG.fine("setActivationID activationID : " + activationID);
		// The input is cleaned before any check, so the length and prefix tests below apply to the
		// cleaned text.
		String dcodedText = ActivationInputPanel.removeUnwantedCharacters(activationID);
		
			// Only a cleaned code of exactly 17 characters that starts with an uppercase T goes to
			// ActivationIdProcessor. The decoded form replaces it only when it is at most 5
			// characters long; otherwise the 17-character text is kept.
			if(dcodedText.startsWith("T") && (dcodedText.length() == 17)){
				LOG.fine("It is possibly a TI code..."+ dcodedText);
				final String temp = ActivationIdProcessor.theInstance.decode(dcodedText);
				if(temp.length()<6){
					dcodedText=temp;
					LOG.fine("Is it TI code and less than 5 digits? " + dcodedText);
				}
			}

		
		LOG.fine("dcodedText : " + dcodedText);
		this.activationID = dcodedText;
	}

	public String getLicenseNumber() {
		// Logs at FINE level on every read, including the read made by toString.
		LOG.fine("getLicenseNumber... "+ licenseNumber);
		return licenseNumber;
	}

	public void setLicenseNumber(String licenseNumber) {
		// Stored in cleaned form, so getLicenseNumber never returns the raw input.
		licenseNumber = ActivationInputPanel.removeUnwantedCharacters(licenseNumber);
		this.licenseNumber = licenseNumber;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
	
	public int getExitCode() {
		return exitCode;
	}

	public void setExitCode(int exitCode) {
		this.exitCode = exitCode;
	}

	public int getTrialLeft() {
		return trialLeft;
	}

	public void setTrialLeft(int trialLeft) {
		this.trialLeft = trialLeft;
	}	
	
    public boolean isSingleUser() {
    	return isSingleUser;
    }

    public void setSingleUser(boolean isSingleUser) {
    	this.isSingleUser = isSingleUser;
    }

	public boolean isTrialSelected() {
		return isTrialSelected;
	}

	public void setTrialSelected(boolean isTrialSelected) {
		this.isTrialSelected = isTrialSelected;
	}
	
    public String getLocationCode() {
    	return locationCode;
    }

    public void setLocationCode(String locationCode) {
    	this.locationCode = locationCode;
    }
    
    public String getEmail() {
    	return email;
    }

    public void setEmail(String email) {
    	this.email = email;
    }
    
    public String getFirstName() {
    	return firstName;
    }

    public void setFirstName(String firstName) {
    	this.firstName = firstName;
    }

    public String getInstallationId() {
    	return installationId;
    }

    public void setInstallationId(String installationId) {
    	this.installationId = installationId;
    }

    public String getLastName() {
    	return lastName;
    }

    public void setLastName(String lastName) {
    	this.lastName = lastName;
    }
 
    public String getUpdateOption() {
    	return updateOption;
    }

    public void setUpdateOption(String updateOption) {
    	this.updateOption = updateOption;
    }
    
    public String getPosition() {
    	return position;
    }

    public void setPosition(final String position) {
    	this.position = position;
    }

    
    public String getAppId() {    	
    	return this.appId;
    }
    
    public void setAppId(final String appId) {
    	this.appId = appId;
    }
    
    public String getLocationName() {
    	return location;
    }

    public void setLocationName(final String location) {
    		this.location = location;
    }
    
    public boolean isLaunchedFromApp() {
    	return isLaunchedFromApp;
    }
    
    public void setLaunchedFromApp(final boolean isLaunchedFromApp) {
    	this.isLaunchedFromApp = isLaunchedFromApp;
    } 	
    
	/**
	 * Includes the activation id, installation id, license and serial numbers and license type
	 * along with the status fields; installationId prints as null when it was never set.
	 */
	@Override
	public String toString(){
		LOG.fine("WizardFlowModel.toString()");
		
		return new StringBuilder()
		.append("ActivationID: ")
		.append(getActivationID())
		.append(", ")
		.append("InstallationId: ")
		.append(getInstallationId())
		.append(", ")
		.append("LicenseNumber: ")
		.append(getLicenseNumber())
		.append(", ")
		.append("SerialNumber: ")
		.append(getSerialNumber())
		.append(", ")
		.append("LicenseType: ")
		.append(getLicenseType())
		.append(", ")
		.append("TrialLeft: ")
		.append(getTrialLeft())
		.append(", ")
		.append("ActivationStatus: ")
		.append(isActivationSuccessful())
		.append(", ")
		.append("ProfileCreationStatus: ")
		.append(isRegistrationSuccessful())
		.append(", ")
		.append("AppId: ")
		.append(getAppId())
		.append(", ")
		.append("ExitCode: ")
		.append(getExitCode())
		.append("")
		.toString();		
	}	
	
	/**
	 * Gives the same status tail as toString but leaves out the activation id, installation id,
	 * license and serial numbers and license type.
	 */
	public String toStringLimited(){	
		return new StringBuilder()
		.append("TrialLeft: ")
		.append(getTrialLeft())
		.append(", ")
		.append("ActivationStatus: ")
		.append(isActivationSuccessful())
		.append(", ")
		.append("ProfileCreationStatus: ")
		.append(isRegistrationSuccessful())
		.append(", ")
		.append("AppId: ")
		.append(getAppId())
		.append(", ")
		.append("ExitCode: ")
		.append(getExitCode())
		.append("")
		.toString();		
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductVersion() {
		return productVersion;
	}

	public void setProductVersion(String productVersion) {
		this.productVersion = productVersion;
	}
	
   public boolean isWebActivation() {
      return isWebActivation;
   }

   public void setWebActivation(boolean isWebActivation) {
      this.isWebActivation = isWebActivation;
   }	
	
}
