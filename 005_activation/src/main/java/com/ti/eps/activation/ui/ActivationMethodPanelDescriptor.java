/*
 * Routes the wizard from the activation-method step and records the chosen method as flags in the
 * shared flow model. getNextPanelDescriptor stamps this panel's ID as the previous descriptor,
 * which the input panel reads to reset its fields and route to LICENSE_PANEL. Internet and phone
 * go straight to the input panel. Web, when the panel is being left, disables the wizard buttons,
 * shows progress and runs doWebAction off the event thread; doWebAction opens the portal and then
 * switches to the input panel itself. aboutToDisplayPanel and aboutToHidePanel bracket that work
 * through a flag.
 */
package com.ti.eps.activation.ui;

import com.ti.eps.activation.InternetActivation;
import com.ti.eps.activation.utils.ActivationGuiUtils;
import com.ti.eps.activation.utils.ActivationMessageUtils;
import com.ti.eps.activation.wizard.WizardPanelDescriptor;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

public class ActivationMethodPanelDescriptor extends WizardFlowPanelDescriptor {


                      /** Panel ID */
	public static final String IDENTIFIER = "ACTIVATION_METHOD_PANEL";

       private static final Logger LOG = Logger.getLogger("ActivationMethodPanelDescriptor");

       ActivationMethodPanel activationMethodPanel;

       /**
        * True only while the panel is displayed; it gates the flag updates and the background web
        * launch.
        */
       private boolean isAboutToHide = false;

	public ActivationMethodPanelDescriptor(WizardFlowModel flowModel) {
		super(flowModel);
		activationMethodPanel = new ActivationMethodPanel(this);
		setPanelDescriptorIdentifier(IDENTIFIER);
		setPanelComponent(activationMethodPanel);
	}


	public Object getNextPanelDescriptor() {


              // The choice is stored first so the input panel sees the current method.
              getFlowModel().setActivationMethod( activationMethodPanel.getSeletectedActionCommand() );

              if ( getFlowModel().getPreviousDescriptor().equals( "LICENSE_PANEL" ) )
              {
                 // Returning here from LICENSE_PANEL preselects web; the method stored above was
                 // read before this change.
                 activationMethodPanel.setWebAction( true );
              }

              if ( isAboutToHide )
              {

                  // Internet clears the web and phone flags; any other choice only clears the
                  // internet flag here, and the branches below set the rest.
                  if ( activationMethodPanel.getSeletectedActionCommand() == ActivationMethodPanel.INTERNET_ACTION )
                   {
     
                      getFlowModel().setInternetActivation( true );
                      getFlowModel().setWebActivation( false );
                      getFlowModel().setPhoneActivation( false );
                    }
                   else
                   {
                     getFlowModel().setInternetActivation( false );
                     
                   }
               } 

		// Recorded before returning so that the input panel's getNextPanelDescriptor takes its
		// method-panel branch.
		getFlowModel().setPreviousDescriptor( IDENTIFIER );

                if ( ActivationMethodPanel.INTERNET_ACTION.equals( activationMethodPanel.getSeletectedActionCommand() ) )
                {
                    return ActivationInputPanelDescriptor.IDENTIFIER;
                }

              if ( ActivationMethodPanel.WEB_ACTION.equals( activationMethodPanel.getSeletectedActionCommand() ) )
                    {
                        getFlowModel().setInternetActivation( false );
                        getFlowModel().setWebActivation( true );
                        getFlowModel().setPhoneActivation( false );
                        // Only when actually leaving the panel: show progress, lock both
                        // navigation buttons, and hand doWebAction to a pool thread so the event
                        // thread is not blocked while it waits.
                        if ( isAboutToHide ) {
                            
                                InternetActivation.showProgress();
                                InternetActivation.setProgressStatus( ActivationMessageUtils.lookupMessage( "app.progress.status3" ) );

                          getWizard().setBackButtonEnabled( false );
                          getWizard().setNextFinishButtonEnabled( false );
                                
            		  Callable<String> task = new Callable<String>() {
                            public String call() throws Exception  {

                                doWebAction();                                  

                                return Thread.currentThread() + " thread finished.";
                            }

                          };
                          ExecutorService executorService = Executors.newFixedThreadPool( 2 );
                          executorService.submit( task );
      
                     }
                // Returning this panel's own ID keeps the wizard here; doWebAction moves to the
                // input panel once the browser launch finishes.
                return IDENTIFIER;
                    }
                    else if ( ActivationMethodPanel.PHONE_ACTION.equals( activationMethodPanel.getSeletectedActionCommand() ) )
                    {
                        getFlowModel().setInternetActivation( false );
                        getFlowModel().setWebActivation( false );
                        getFlowModel().setPhoneActivation( true );
                        return ActivationInputPanelDescriptor.IDENTIFIER;
                    }

		// ALREADY_ACTION and an empty selection also go to the input panel.
		return ActivationInputPanelDescriptor.IDENTIFIER;
	}

	public Object getBackPanelDescriptor() {

              // Going back clears only the internet flag; the web and phone flags keep their
              // values.
              getFlowModel().setInternetActivation( false );
              return "WELCOME_PANEL";
	}

	public void aboutToDisplayPanel() 
       {
          // Arms the web launch and the flag updates for the next getNextPanelDescriptor call.
          isAboutToHide = true;
       }

	public void aboutToHidePanel() 
       {
          isAboutToHide = false;
       }

       // opens the web portal in the browser, then moves on to the input panel
       private void doWebAction()  {
                            
             LOG.finest("doWebAction...");
             // The browser launch runs on a second pool after a 500 ms pause; the result is the
             // launched process's string form, or null when no process is returned.
             Callable<String> task = new Callable<String>() {
               public String call() throws Exception  {                     
                         try {
                             Thread.sleep( 500 );
                         }
                         catch( InterruptedException iex ) {}
                         InternetActivation.setProgressStatus( ActivationMessageUtils.lookupMessage( "app.progress.status0" ) );
                         Process p = ActivationGuiUtils.launchDefaultBrowser( ActivationMessageUtils.lookupMessage("app.activation.WebPortalURL") );
                         if ( p != null ) {
                            return p.toString();                                
                         }
                         return null;
                         }
             };
             ExecutorService executorService = Executors.newFixedThreadPool( 2 );
             Future<String> future = executorService.submit( task );
             // Polls every 100 ms until the launch task ends; this blocks the calling pool thread,
             // not the event thread.
             while( ! future.isDone() ) {
                 try {
                        Thread.sleep( 100 );
                  }
                  catch( InterruptedException iex ) {}
             }

             String result = null;
             try {
                 // Any failure of the task surfaces here and is only printed, so the flow
                 // continues to the input panel even if the browser did not open.
                 result = future.get();
             }
             catch( Throwable t ) {
                 t.printStackTrace();
             }
             // Swing state is changed on the event thread: switch to the input panel, re-enable
             // the buttons disabled before the launch, and hide the progress display.
             SwingUtilities.invokeLater( new
                     Runnable() {
                         public void run() {

                              getWizard().setCurrentPanel( ActivationInputPanelDescriptor.IDENTIFIER );

                              WizardPanelDescriptor.getWizard().setBackButtonEnabled(true);
                              WizardPanelDescriptor.getWizard().setNextFinishButtonEnabled( true );
                              InternetActivation.hideProgress();
                         }
                      }
             );

             LOG.finest("doWebAction...launched the browser. " + result);
        }
    
}
