/*
 * Drives the wizard step where the user enters serial, license and activation or installation IDs,
 * and decides which panel follows. The choice rests on the previous descriptor recorded in the
 * shared flow model, the last activation status and the chosen method. aboutToDisplayPanel arms a
 * flag so that the next getNextPanelDescriptor call validates the fields and, when arriving from
 * LICENSE_PANEL, runs doActivation; aboutToHidePanel copies the fields into the flow model and
 * disarms it. Failed activations are counted in static state, and reaching the randomized limit
 * closes the wizard. The status and the try counter are static, so every instance shares them.
 */
package com.ti.eps.activation.ui;

import com.ti.eps.activation.ActivationUI;
import com.ti.eps.activation.jni.Activation;
import com.ti.eps.activation.utils.ActivationMessageUtils;
import com.ti.eps.activation.utils.KeyConfFileReader;
import com.ti.eps.activation.wizard.Wizard;

import java.util.Random;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

public class ActivationInputPanelDescriptor extends WizardFlowPanelDescriptor {

    /** Panel ID */
    public static final String IDENTIFIER = "ACTIVATION_INPUT_PANEL";

    /**
     * Status codes: doActivation returns the raw installLicense result, and only 0 is treated as
     * success; any other value takes the failure path.
     */
    public static int ACTIVATION_SUCCESSFUL = 0;


    public static int ACTIVATION_FAILED = 1;

    public static int ACTIVATION_FAILED_DUE_TO_INPUT = 2;

    /**
     * Sentinel meaning no activation has been attempted yet; while status holds it, the retry
     * branch near the end of getNextPanelDescriptor is skipped.
     */
    public static int ACTIVATION_STATUS_UNKNOWN =   -1111;

    /**
     * Static, so the last result survives across panel visits and instances; it is read after the
     * activation block to pick REGISTRATION_INPUT_PANEL or to keep the user on this panel.
     */
    public static int status = ACTIVATION_STATUS_UNKNOWN;


/* maximum number of times the user can try to activate */
    public static int MAX_TRY_ALLOWED = 10;

    /**
     * Counts failed activations across all instances; it is compared against MAX_TRY_ALLOWED after
     * each failure.
     */
    private static int MAX_TRIED = 0;

    private ActivationInputPanel activationInputPanel;

    /**
     * True between aboutToDisplayPanel and aboutToHidePanel; only then does getNextPanelDescriptor
     * validate the input and attempt activation.
     */
    private boolean isAboutToHide = false;

    private static final Logger LOG = Logger.getLogger("ActivationInputPanelDescriptor");



    public ActivationInputPanelDescriptor(WizardFlowModel flowModel) {
        super(flowModel);
        activationInputPanel = new ActivationInputPanel(this);
        setPanelDescriptorIdentifier(IDENTIFIER);
        setPanelComponent(activationInputPanel);
        // pick a random retry limit of at least 5 and below the current maximum
        Random generator = new Random();
        int max = 0;
        // nextInt(n) yields 0 to n-1, so with the initial limit of 10 the loop keeps drawing until
        // it gets 5 to 9; for example, a draw of 7 makes the seventh failure close the wizard.
        while( max < 5 )
        {
            max = generator.nextInt(MAX_TRY_ALLOWED );
        }
        LOG.fine("Max try allowed " + max);
        // The static limit is overwritten, so a later construction draws from the reduced range.
        MAX_TRY_ALLOWED = max;
    }


    public Object getNextPanelDescriptor() {
        // The panel values are copied into the flow model first, so every route below, including
        // staying on this panel, sees the current input.
        getFlowModel().setSerialNumber( activationInputPanel.getSerialNumber() );

        LOG.fine("getNextPanelDescriptor - setSerialNumber " + activationInputPanel.getSerialNumber());

        getFlowModel().setLicenseNumber( activationInputPanel.getLicenseNumber() );
        getFlowModel().setInstallationId( activationInputPanel.getInstallationID() );

        String installationId = getFlowModel().getInstallationId();
        // equalsIgnoreCase(null) returns false, so a null ID falls through to the second test; in
        // either case the panel is asked to fill in its installation ID.
        if ( "".equalsIgnoreCase(installationId) || installationId == null )
        {
            activationInputPanel.setInstallationID();
        }

       if ( isAboutToHide ) //if true means that we need to check if the entered license is correct.
       {
            // Any failed check returns this panel's own ID, which keeps the user here; the
            // activation ID is checked only when its field is visible.
            if ( !activationInputPanel.validateSerialNumber() )
            {
               return "ACTIVATION_INPUT_PANEL";
            }


            if ( !activationInputPanel.validateLicenseNumber() )
            {
               return "ACTIVATION_INPUT_PANEL";
            }
            if ( activationInputPanel.isActivationIdPanelVisible() ) {
                if ( !activationInputPanel.validateActivationID() ) {
                    return "ACTIVATION_INPUT_PANEL";
                }
            }

           // Activation runs only when the flow arrived via LICENSE_PANEL, the route on which the
           // activation ID is entered.
           if ( getFlowModel().getPreviousDescriptor().equals( "LICENSE_PANEL" ) )
           {
               getFlowModel().setActivationID( activationInputPanel.getActivationID() );
               status = doActivation();
               if ( status == ACTIVATION_SUCCESSFUL )
               {
                   getFlowModel().setActivationSuccessful( true );
               }
               else if ( KeyConfFileReader.isCorrectKeyFalseActivation() )
               {
                   // "fail open": the key configuration allows the user to pass activation
                   getFlowModel().setActivationSuccessful( true );
                   status = ACTIVATION_SUCCESSFUL;

               }
               else
               {
                   // Failure path: count the attempt, pause 400 ms, then show a modal error dialog
                   // with a single OK option before marking the model unsuccessful.
                   MAX_TRIED++;

                   try 
                   {
                       Thread.sleep( 400 );
                   }
                   catch  (InterruptedException iex ){}

                   Object[] options = {ActivationMessageUtils.lookupMessage("app.activation.error.okButton")};
                   JOptionPane.showOptionDialog( getWizard().getDialog(),
                      ActivationMessageUtils.lookupMessage("app.activation.phone.error.msg"),
                      ActivationMessageUtils.lookupMessage("app.activation.error.title"),
                      JOptionPane.YES_NO_OPTION,
                      JOptionPane.ERROR_MESSAGE,
                      null,
                      options,
                      options[0] );

                   getFlowModel().setActivationSuccessful( false );
                   LOG.severe("Activation failed...");                      


                   // With a limit of 6, the sixth failure (MAX_TRIED 6 >= 6) closes the wizard
                   // with code 109.
                   if ( MAX_TRIED >= MAX_TRY_ALLOWED )
                   {
                       LOG.severe("Activation failed too many times...Closing the app");
                       ActivationUI.getActivationWizard().close( 109 );
                   }
               }
            }
       } 
          //this means we need to show the activation id or registration id on panel
       else if ( getFlowModel().getPreviousDescriptor().equals("LICENSE_PANEL") ) {
           // When the flag is not set, arriving from LICENSE_PANEL only reveals the activation and
           // installation ID fields, read-only.
           activationInputPanel.setActivationIdPanelVisible(true);
           activationInputPanel.setInstallationIdPanelVisible(true);
           activationInputPanel.setInputFieldEditable(false);
       }

        // Coming from the method panel, the fields are reset for fresh entry and the flow goes on
        // to LICENSE_PANEL; the installation ID field is shown only for web activation.
        if ( getFlowModel().getPreviousDescriptor().equals( ActivationMethodPanelDescriptor.IDENTIFIER ) )
          {
            activationInputPanel.setTitle(ActivationMessageUtils.lookupMessage("app.ActivationInputPanel.title1"),ActivationMessageUtils.lookupMessage("app.ActivationInputPanel.title2"));
           
            activationInputPanel.setActivationIdPanelVisible(false);
            activationInputPanel.setInstallationIdPanelVisible(false);
            
            if ( getFlowModel().isWebActivation() ) {
                activationInputPanel.setInstallationIdPanelVisible(true);
            }
             
            activationInputPanel.setInputFieldEditable(true);
            return "LICENSE_PANEL";

          }

        
        // After a successful internet activation the wizard goes on to REGISTRATION_INPUT_PANEL
        // instead of finishing, with the IDs shown read-only.
        if ( status == ACTIVATION_SUCCESSFUL && getFlowModel().getPreviousDescriptor().equals( "LICENSE_PANEL" ) )
        {

            // and we really don't want finish
            if ( ActivationMethodPanel.INTERNET_ACTION.equals( getFlowModel().getActivationMethod() ) )
            {
                activationInputPanel.setTitle(ActivationMessageUtils.lookupMessage("app.ActivationInputPanel.title1"),ActivationMessageUtils.lookupMessage("app.ActivationInputPanel.callti"));
                 
                activationInputPanel.setActivationIdPanelVisible(true);
                activationInputPanel.setInstallationIdPanelVisible(true);
                activationInputPanel.setInputFieldEditable(false);               
                return "REGISTRATION_INPUT_PANEL";
            }

        }

        // Once any attempt has been made and the model is not marked successful, the user stays
        // here with editable fields to retry.
        if ( status != ACTIVATION_STATUS_UNKNOWN && !getFlowModel().isActivationSuccessful() ) {
            activationInputPanel.setTitle(ActivationMessageUtils.lookupMessage("app.ActivationInputPanel.title1"), ActivationMessageUtils.lookupMessage("app.ActivationInputPanel.callti"));
            activationInputPanel.setActivationIdPanelVisible(true);
            activationInputPanel.setInstallationIdPanelVisible(true);
            activationInputPanel.setInputFieldEditable(true);
            return ActivationInputPanelDescriptor.IDENTIFIER;
        }

        // Reached when no branch above returned, for example after a successful phone or web
        // activation.
        return FINISH;

    }


    public Object getBackPanelDescriptor() {
       // Clears any validation message; the target is the method panel when that was the previous
       // descriptor, and LICENSE_PANEL in every other case.
       activationInputPanel.setErrorLabel("");
       if ( getFlowModel().getPreviousDescriptor().equals( ActivationMethodPanelDescriptor.IDENTIFIER ) )
       {                   
           return ActivationMethodPanelDescriptor.IDENTIFIER;
       }
       else if ( getFlowModel().getPreviousDescriptor().equals( "LICENSE_PANEL" ) )
       {           
           return "LICENSE_PANEL";
       }
       else
       {
           return "LICENSE_PANEL";
       }
    }


    public void aboutToDisplayPanel() {
        // Passes false for both button-state arguments on entry; focus then goes to the
        // Next/Finish button if a serial number is already entered, otherwise to the panel's
        // default field.
        activationInputPanel.setNextButtonState( false, false );
        if ( activationInputPanel.isSerialNumberEntered( false, false ) )
        {
           LOG.info("isSerialNumberEntered was true");
           getWizard().requestNextFinishButtonFocused();           
        }
        else
        {
           activationInputPanel.setDefaultFocus();
        }
        activationInputPanel.setInputFieldEditable(true);
        // Arms validation and activation for the next getNextPanelDescriptor call.
        isAboutToHide = true;

    }


    public void aboutToHidePanel() {
      // Stores the entered values so later panels read them from the flow model.
      getFlowModel().setSerialNumber( activationInputPanel.getSerialNumber() );
      LOG.fine("aboutToHidePanel - setSerialNumber " + getFlowModel());
      getFlowModel().setLicenseNumber( activationInputPanel.getLicenseNumber() );
      getFlowModel().setInstallationId( activationInputPanel.getInstallationID() );

      // Restores the standard Next label on the shared wizard button before the next panel shows.
      getWizard().getModel().setNextFinishButtonText(Wizard.NEXT_TEXT);

      isAboutToHide = false;

    }
   

    public int doActivation() {

        // The activation ID is read from the panel again so the model matches the value passed to
        // installLicense.
        getFlowModel().setActivationID( activationInputPanel.getActivationID() );
        LOG.fine("Activation id used to activate : " + getFlowModel().getActivationID());
        //install the license
        int ret = Activation.installLicense( getFlowModel().getActivationID() );
        // The return value is passed back unchanged; callers compare it with ACTIVATION_SUCCESSFUL
        // (0).
        LOG.fine("doActivation... " + ret);


        if ( ret == ACTIVATION_SUCCESSFUL )
        {
            // On success the paid-version flag is set and the window title is updated with
            // argument 0.
            Activation.setPaidVersionFlag( true );
            ActivationUI.setTitleAfterActivation( 0 );
        }
        else
        {
           // On failure the limited model summary is logged at severe level, and the full model
           // only at fine level.
           LOG.severe(getFlowModel().toStringLimited());
            LOG.fine(getFlowModel().toString());
        }

        return ret;
    }



}
