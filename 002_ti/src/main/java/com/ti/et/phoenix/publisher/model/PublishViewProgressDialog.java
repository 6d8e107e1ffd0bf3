package com.ti.et.phoenix.publisher.model;

import com.ti.et.education.commproxy.IProgressListener;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * 
 * PublishViewProgressDialog
 * 
 * Progress dialog for document conversion.
 * 
 * 
 */

public class PublishViewProgressDialog extends JDialog implements WindowListener,KeyListener, IProgressListener {

	// ////////////////////////////////////
	// ///////// PROPIETIES //////////////
	// ////////////////////////////////////
	
	private final static Logger LOG = Logger.getLogger("PublishViewTextPane");

	// volatile: the threads that open and save a document busy-wait on them while another
	// thread sets them
	private volatile boolean isCancelled = false;
	private volatile boolean done = false;

	private static final long serialVersionUID = 1L;

    static final int  MINIMUM = 0;
    static final int  MAXIMUM = 100;
    static final int  DEFAULT_ITERATIONS_NUMBER = 1;
    
    protected int     numberOfIterations = DEFAULT_ITERATIONS_NUMBER; 
    /**
     * With the default of one iteration this is 100, so a single update completes the bar.
     */
    protected double  delta = MAXIMUM/(double)numberOfIterations;
    protected int     iterationCounter = 1;
	
    // ****************************************
    // ***************ATTRIBUTES***************                                          
    // ****************************************
    
    protected JProgressBar  m_progbar = new JProgressBar(); // Progress bar
    protected JLabel        m_messageLabel = new JLabel(); // Message to display above the bar.
    protected String        message_str = "";
    protected JButton       m_cancelBtn = null; // Cancel Button
    protected int           m_progress = 0; // Progress bar percentage (actual state)
    protected int           processStatus = 0; // Progress bar process status

    public PublishViewProgressDialog(Frame frame, String title, String message, int NumberOfEntries,boolean includeCancelBtn)
    {
        super(frame,title);
        
        // With a null frame nothing is set up: no layout, no modality and no close handling. The
        // field default of one iteration still applies.
        if( frame != null ) {
	        this.setModal(true);
	
	        m_messageLabel.setFont( m_messageLabel.getFont().deriveFont( (float) 12 ) );
	        m_messageLabel.setText(" ");
	        
	        this.message_str=message;
	        m_progbar.setString(message);
    		this.numberOfIterations = NumberOfEntries;
    		// Delta is the percentage each finished iteration adds. For example, 3 entries give
    		// 33.33, so the steps show 33, 66 and 99. Zero entries make delta Infinity, and the
    		// first update then closes the dialog.
    		delta = 100.0 / this.numberOfIterations;
    		m_progbar.setMinimum(MINIMUM);
    		m_progbar.setMaximum(MAXIMUM);
    		this.createDialogLayout(includeCancelBtn);
	        
	        setLocationRelativeTo(null);
	        setSize(450,150);
	        setResizable(false);
        }
    }
    
    public PublishViewProgressDialog(Frame frame, String title, String message, boolean includeCancelBtn)
    {
        super(frame,title);
        this.setModal(true);

        m_messageLabel.setFont( m_messageLabel.getFont().deriveFont( (float) 12 ) );
        m_messageLabel.setText(" ");
        
        this.message_str=message;
        m_progbar.setString(message);
		m_progbar.setMinimum(MINIMUM);
		m_progbar.setMaximum(MAXIMUM);
		this.createDialogLayout(includeCancelBtn);
        
        setLocationRelativeTo(null);
        setSize(450,150);
        setResizable(false);
    }
    
  /**
   * Set the total number of iterations in order to update the progress bar on every one of them. 
   * @param iterationsNumber - Iterations number
   */
  public void setNumberOfIterations(int iterationsNumber) {
	  
      numberOfIterations = iterationsNumber;
      delta = 100.0 / numberOfIterations;

  }
  public int getNumberOfIterations(){
	  return(this.numberOfIterations);
  }
  
  public void setMessageInsideBar(String message){
	  
	  if( message != null ){
	        this.message_str=message;
	        m_progbar.setString(message);
	  }
  }
  

  // ****************************************
  // ********************METHODS*************                                          
  // ****************************************
  
    /**
     *  Creates all needed elements to display the dialog.
     */
	private void createDialogLayout(boolean includeCancelBtn){
        try {
            // Progress bar	            
            m_progbar.setIndeterminate(true);
            // Build the layout
            m_progbar.setStringPainted(true);
            Box hBox = Box.createHorizontalBox();
            hBox.add(Box.createHorizontalStrut(10));
            
            Box vBox = Box.createVerticalBox();
            vBox.add(Box.createVerticalStrut(5));
            Box hBox2 = Box.createHorizontalBox();
            hBox2.add(m_messageLabel);
            hBox2.add(Box.createHorizontalGlue());
            vBox.add(hBox2);
            vBox.add(Box.createVerticalStrut(10));
            vBox.add(m_progbar);
            vBox.add(Box.createVerticalStrut(10));
            hBox.add(vBox);
            hBox.add(Box.createHorizontalStrut(10));
            getContentPane().add(hBox,BorderLayout.CENTER);
	        
            LOG.info("Publish view progress bar layout created.");

	        // Set UP the Button conditionally to capture Escape
			if (includeCancelBtn) {
	            JPanel panel = new JPanel();
	            m_cancelBtn = new JButton(MessageUtils.lookupMessage("publishView.linkDialog.cancelButton.text"));
	            panel.add(m_cancelBtn);
	            getContentPane().add(panel,BorderLayout.SOUTH);
	            // Escape is only caught while the cancel button has focus, so a dialog without the
	            // button has no Escape handling.
	            m_cancelBtn.addKeyListener(this);
	            // Add the Action Listener
	            m_cancelBtn.addActionListener(new ActionListener()
	            {
	                public void actionPerformed(ActionEvent e)
	                { cancelProcess();
	                }
	            });
	            LOG.info("Cancel button added to progress bar.");
			}
	        // Add the Window Listener
	        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	        // Closing the window is handled like cancelling, and DO_NOTHING_ON_CLOSE keeps the
	        // dialog open until the caller hides it.
	        addWindowListener(new WindowAdapter() {
	            @Override
	            public void windowClosing(WindowEvent e) {
	            	cancelProcess();	            	
	            }
	        });
        }
        catch(NullPointerException e){
        	LOG.severe(e.getMessage());
        }

	}
	
	//Getters and Setters 
	public boolean isCancelled() {
		return isCancelled;
	}

	public boolean isDone() {
		return done;
	}

	public void setDone(boolean isDone) {
		this.done = isDone;
	}
	// Show the Progress Dialog when is not finished
	@Override
	public void setVisible(boolean show) {
		// Once the work is done, a later request to show the dialog is ignored. This lets a caller
		// that opens the dialog after a fast conversion skip showing a finished, modal dialog that
		// would block.
		if( show && this.done ) return;
		// A worker thread's hide goes through the event thread: hidden from the worker while the
		// event thread was still showing it, the modal dialog stayed open and never returned.
		if (!show && !SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					setVisible(false);
				}
			});
			return;
		}
		super.setVisible(show);
		// This forces the bar to repaint right away, so its state shows before a modal show
		// returns or while the event thread is busy.
		m_progbar.paintImmediately(m_progbar.getVisibleRect());
		
	}	
	/**
	 * Update the message shown above the progress bar.
	 * @param message
	 */
	public void setMessage(String message){
		
		m_messageLabel.setText(message);
	}
	
// Set a percentage (100 = complete).
	private void setProgress( int progress){

    	m_progress = progress;
    	// Bar changes are posted to the event thread, so this may be called from any thread. The
    	// queued code reads m_progress when it runs, so it shows the latest value, not necessarily
    	// this call's value.
    	SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
            	// The first real value switches the bar out of the indeterminate mode set when the
            	// layout was built.
            	m_progbar.setIndeterminate(false);
            	m_progbar.setString(message_str+" "+m_progress+" %");
            	m_progbar.setValue(m_progress);
            }
        });
	}
	
	public boolean progressUpdate(int current, int total) {
        // This form of progress report is ignored and always returns false.
        return false;
	}

	// Update every iteration has finished
	@Override
	public void progressUpdate() {
    	final PublishViewProgressDialog progressDialog = this;
    	
		SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
            	// The value is taken on the event thread, where the counter moves, so calls queued
            	// before any of them runs still count one iteration each.
            	int value = (int)(iterationCounter*delta);
            	// Reaching 100 closes the dialog instead of drawing a full bar, so the bar never
            	// shows 100 % here. For example, with 4 iterations and delta 25.0, the fourth call
            	// computes 100 and hides the dialog.
            	if (value >= 100) {
            		progressDialog.done = true;
            		progressDialog.setVisible(false);
            		LOG.fine("Publish View Progress Bar update is not happened because the maximum has been reached.");
            	}
            	else {
            		iterationCounter++;
    				setProgress(value);
            		LOG.fine("Publish View Progress Bar updated.");
            	}
            }
        });
	}

	@Override
	public void finishProgress() {
		// Done is set before hiding so that any later setVisible(true) call is ignored.
		this.done = true;
		setVisible(false);
    	// The bar is updated to 100 % after hiding. The update is queued on the event thread.
    	setProgress(MAXIMUM);
		LOG.fine("Publish View Progress Bar finished.");
	}

    // Escape Processing     
	@Override
	public void keyPressed(KeyEvent e) {
        if ( e.getKeyCode() == KeyEvent.VK_ESCAPE ){
            cancelProcess();
        }
	}

	@Override
	public void keyReleased(KeyEvent e) {
		// Don't need that
	}

	@Override
	public void keyTyped(KeyEvent e) {
		// Don't need that
	}
	
	@Override
	public void windowActivated(WindowEvent e) {
		//No Need
	}


	@Override
	public void windowClosed(WindowEvent e) {
		//No Need
	}


	@Override
	public void windowClosing(WindowEvent e) {
		//No Need		
	}


	@Override
	public void windowDeactivated(WindowEvent e) {
		//No Need		
	}


	@Override
	public void windowDeiconified(WindowEvent e) {
		//No Need
	}


	@Override
	public void windowIconified(WindowEvent e) {
		//No Need
	}


	@Override
	public void windowOpened(WindowEvent e) {
		//No Need
	}

    private void cancelProcess() {
        
        String cancel_str = MessageUtils.lookupMessage("publishView.progressBar.canceling.text");
        // This only sets a flag and changes the label. The caller has to poll isCancelled or the
        // process status to stop its work.
        isCancelled = true;
        // The cancel button only exists when the dialog was built with one
        if (m_cancelBtn != null) {
            m_cancelBtn.setEnabled( false );
        }
        // 7 is the status set on cancellation. Readers compare getProcessStatus against it.
        processStatus = 7;
        m_messageLabel.setText( cancel_str );
    	LOG.fine("Publish View Progress Bar has been canceled.");
    }

    /**
     *  Set/Get the Progress Bar status.
     */
    public void setProcessStatus(int status) {
        processStatus = status; 
    }
    
    public int getProcessStatus() {
        return(processStatus); 
    }
}
