package com.ti.et.phoenix.gui;

import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.jni.GrContext;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;

/**
 * A dialog whose content is a PhxPanel placed inside a scroll pane.  Components are
 * interposed on the PhxPanel, and button, escape and default actions are routed to
 * native callbacks.
 *
 */
public class PhxDialog extends JDialog implements PhxUI {

	private static final long serialVersionUID = 7511874257056808722L;

	private static final Logger LOG = Logger.getLogger("PhxDialog"); 
	private JButton escapeButton = null;

	private CallbackInfo defaultCallback = null;

	private CallbackInfo escapeCallback = null;

	private PhxPanel pp;

	/**
	 * Dialog height is capped at this fraction of screen height; e.g. a 1080 pixel screen allows
	 * 712.
	 */
	private final double DIALOGRATIO = .66;
	private JScrollPane scrollPane;
	private int scrollPaneWidth;
	private int scrollPaneHeight;
	private int phxPanelWidth;
	/** The minimum font size to be used for the dialog font.
	 */
	public static int PHX_FONT_SIZE = 15;
	
	private static Font PHX_FONT = null;

	/** Constructor for this class.  The dialog is modal only when modal is 72001.
	 * Notice also that a test app title is provided, this sets the Name, which is a unique identifier (or should be)
	 * to be used for identifying the dialog
	 * @param execContext the execution context the dialog is created in (only logged)
	 * @param title the title of the dialog that will appear in the title bar
	 * @param modal 72001 to make the dialog modal
	 * @param testAppTitle a unique identifier for the dialog (so that it can be consumed by expect)
	 */
	public PhxDialog(int execContext, String title, int modal, String testAppTitle) {
		// setFont must follow super, and getParentFont reads getFont, so the parent frame's font
		// feeds the first size.
		super(Application.getINSTANCE().getMainFrame());
		 setFont(getParentFont());
		 setTitle (title);
		 setName (testAppTitle);  /* Needed for testApp identification of active app title */
		
		// Only the value 72001 makes the dialog modal; any other value leaves it modeless.
		if (DMMT_IS_MODAL == modal) { 
			setModal(true);
		}
		setResizable(false);
		LOG.finer("Creating new dialog in execContext:" + execContext + " Title:" + title + " Modal:" + modal + " Name:" + testAppTitle);
		pp = new PhxPanel(this, "contentPane");
		pp.setOpaque(true);
	    scrollPane = new JScrollPane(pp);
	    scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
	    // Horizontal scrolling is disabled, so doResize widens the dialog instead when the panel
	    // grows.
	    scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
	    scrollPane.setAutoscrolls(true);	    
	    setContentPane(scrollPane);
		setLocationByPlatform(true);

		/* Handle closing the dialog from its window frame */
		addWindowListener(
			new WindowAdapter()  {
				@Override
	            public void windowClosing(WindowEvent evt)  {						
					// The escape button's callback takes precedence; the escape callback is used
					// only when no escape button is set.
					if (escapeButton != null)               
					doEscapeButtonCallback(85003);					
					else if (escapeCallback != null) 
						doEscapeCallback( (Component) evt.getSource(), 85003);                                
				}
            }
        );
		
		addComponentListener(new ComponentAdapter() {

			@Override
			public void componentShown(ComponentEvent evt) {
				// Sizes are only known once shown, so resizing waits for the first show event.
				doResize();
			}
		});
       
		this.addKeyListener (new KeyListener () {

			public void keyTyped(KeyEvent e) {
				// nothing
			}

			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
					dlgSetVisible (0);			
			}

			public void keyReleased (KeyEvent e) {
				// nothing
			}

		});
        
	}
	
	@SuppressWarnings("static-access")
	public void doResize(){
		// Screen height times 0.66, truncated; e.g. 900 pixels gives 594.
		double ratio = Toolkit.getDefaultToolkit().getScreenSize().getHeight()*DIALOGRATIO;
		int permitedHeight = (int) ratio;  
		int dialogHeight = this.getHeight();
		scrollPane.validate();
		if (dialogHeight >permitedHeight)        	
        {
			// 25 is added to the width to leave room for the vertical scroll bar that now appears.
			int scrollbarWidth = 25;
        	scrollPaneWidth = (this.getWidth()-(2*this.getInsets().left)+scrollbarWidth);
        	scrollPaneHeight = (permitedHeight- this.getInsets().top - this.getInsets().bottom);
        	Dimension size = new Dimension((this.getWidth()+scrollbarWidth),permitedHeight);
        	this.setSize(size);
        	scrollPane.setSize(scrollPaneWidth,scrollPaneHeight);
        	Component[] comp = getPhxContentPane().getComponents();
        	PhxPanel panel = (PhxPanel)comp[0];
        	Component[] compFocusOwner = panel.getComponents();
        	// Assumes the panel has at least three children; fewer throws
        	// ArrayIndexOutOfBoundsException.
        	compFocusOwner[2].requestFocusInWindow();
        	
        }
		// The first call only records the panel width; later calls widen the dialog when the panel
		// has grown past it.
		if(phxPanelWidth==0){
			phxPanelWidth = pp.getWidth();
		}else if(phxPanelWidth < pp.getWidth()){
			int scrollbarWidth = 25;			
			scrollPane.setSize(new Dimension(pp.getWidth(),scrollPane.getHeight()));
        	Dimension size = new Dimension((scrollPane.getWidth()+scrollbarWidth),dialogHeight);
        	
        	this.setSize(size);
        	int rightInset = scrollPane.getInsets().right*2;        	
        	// Stores the new width plus twice the right inset, so a small further growth does not
        	// trigger another widen.
        	phxPanelWidth = pp.getWidth()+ rightInset;		
		}
	}
	
	public void isComponentVisible(Object obj){
		if(scrollPane !=null){		    
		    // Bounds are relative to the parent, so the scroll request is made on the parent.
		    final Rectangle bounds = ((JComponent)obj).getBounds();
		    ((JComponent)((JComponent)obj).getParent()).scrollRectToVisible(bounds);
		}
	}
	    
	/**
	 * Binds the escape key to the escape button or escape callback.
	 */   	
	@Override
	protected void dialogInit() { 
	
		super.dialogInit();
        
        // Bound on the layered pane with WHEN_IN_FOCUSED_WINDOW so Escape works whatever child has
        // focus.
        final JLayeredPane layeredPane = getLayeredPane();
        final int condition = JComponent.WHEN_IN_FOCUSED_WINDOW;
        final InputMap iMap = layeredPane.getInputMap(condition);
        final ActionMap aMap = layeredPane.getActionMap();
        
        final KeyStroke escapeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        final String escapeValue = "close-it";
		iMap.put(escapeKey, escapeValue);
		
        aMap.put(escapeValue, new AbstractAction() {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent evt) {
                if (escapeButton != null)               
                    doEscapeButtonCallback(85003);                
                else {
                    // The dialog is found by walking layered pane, root pane, dialog; another
                    // source gives no callback.
                    if (escapeCallback != null && evt.getSource() instanceof JLayeredPane) {
                        Object o = ((JLayeredPane)evt.getSource()).getParent();
                        if (o instanceof JRootPane) {
                            o = ((JRootPane)o).getParent();
                            if (o instanceof PhxDialog) {
                            	doEscapeCallback((PhxDialog)o, 85003);                        	                        	
                            } else
                            	LOG.severe("Evt source could nto determined to make ESC callback");
                            
                        }
                    } 
                   
                }
                
                	
            }
        });
    }
	public void setBorder (int borderStyle) {
		
	}
	/**
	 * Specifies whether the user can resize the dialog box.
	 *
	 * @param resize 73001 makes the dialog resizable, any other value does not
	 */
	public void setDialogResize (int resize) {
		LOG.finer("setDialogResize:" + resize);
		// Only 73001 enables resizing; any other value turns it off.
		if (DMRST_IS_RESIZABLE == resize) {
			setResizable(true);
		} else {
			setResizable(false);
		}
	}
	/**
     * Determines the default button on a dialog.  Requires a button as
     * input.  Only one default button may exist per dialog.  Only the
     * most recent setting is honored.
     */
	public void setDefaultButton (JButton button) {
		// Throws NullPointerException on a null button because of the log call.
		LOG.finer("setDefaultButton:" + button.getText());
		this.getRootPane().setDefaultButton(button);
	}
	/**
     * Determines the default button String on a dialog when
     * user presses ESC key. 
     */
	public void setEscapeButton (JButton button) {
		LOG.finer("setEscapeButton:" + button.getText());
		escapeButton = button;
	}
	
	 /**
     * Set the default callback data for this dialog. 
     * This determines which callback routine
     * should be called when return is pressed, or if
     * setDefaultButton has set a particular button as the default button, which
     * callback routine should be used for that button.
     *
     * @param callback     pointer to its call-back function
     * @param callbackData call-back data
     */
	public void setDefaultCallback (int callback, int callbackData) {
		LOG.finer("Setting default callback info");
		defaultCallback = new CallbackInfo(callback, callbackData);
	}

	 /**
     * Set the escape callback data for this dialog. 
     * This determines which callback routine
     * should be called when escape is pressed.
     *
     * @param callback     pointer to its call-back function
     * @param callbackData call-back data
     */
	public void setEscapeCallback (int callback, int callbackData) {
		LOG.finer("Setting escape callback info");
		escapeCallback = new CallbackInfo(callback, callbackData);		
	}
	
	public CallbackInfo findCallback(JButton button) {
		Component c= null;
		CallbackInfo cbi=null;
		Container cp = getPhxContentPane();
		for (int i=0;i<cp.getComponentCount();i++) {
			c= cp.getComponent(i);
			if (c instanceof PhxPanel) {				
				// Returns the first callback mapped to the button among PhxPanel children of the
				// content pane; null if none.
				if ((cbi= ((PhxPanel)c).getCallbackMap().get(button))!= null) {
					return cbi;
				}
			}
		}
		
		return null;
	}
	/**
	 * Force a callback that was associated with the escape button
	 * @param type callback type
	 */
	public void doEscapeButtonCallback(int type) {
		CallbackInfo callbackInfo = null;
		if (escapeButton != null)
		  callbackInfo = findCallback(escapeButton);
		if (callbackInfo != null) {
			// Logs when the escape button has no mapped callback and calls nothing more,
			// escapeCallback included.
			PhxPanel.NotifyCallbackN(escapeButton, callbackInfo.handler, callbackInfo.callbackData, type);
		}
		else
		  LOG.severe("doEscapeButtonCallback not done for lack of callback info... using escapeCallback");
	}
	
	/**
	 * Force a callback that was associated with the escape callback
	 * @param type callback type
	 */
	public void doEscapeCallback(Component src, int type) {
			if (escapeCallback != null) {
				PhxPanel.NotifyCallbackN(src, escapeCallback.handler, escapeCallback.callbackData, type);
			}
			else
				LOG.severe("doEscapeCallback could not be done for lack of callback info");
	}
	/**
	 * Force a callback that was associated with the default (Return key) callback
	 * @param type callback type
	 */
	public void doDefaultCallback(JComponent src, int type) {
		if (defaultCallback != null) {
			PhxPanel.NotifyCallbackN(src, defaultCallback.handler, defaultCallback.callbackData, type);
		}
		else
			LOG.severe("doDefaultCallback could not be done for lack of callback info");
	}
	
	public void setInitialFocusComponent (JComponent component) { /* set initial focus to component */
		// Sets a static flag shared by every PhxPanel, so the last call from any dialog wins.
		if(component instanceof JButton)
			PhxPanel.isColorRequired = true;
		else
			PhxPanel.isColorRequired = false;
		
		LOG.finer("setInitialFocusComponent:" + component);
		InitialFocusSetter.setInitialFocus(this,component);
	}
	
	public void setFocusComponent (JComponent component) {
		LOG.finer("setFocusComponent:" + component);
		/* Set the focus to component */
		if (component != null && component instanceof JComponent) {
			if (!component.requestFocusInWindow()) 
				LOG.finer("setFocusComponent:" + component + "->returned false");
		}
	}

    /**
	 * Set Phoenix Dialog Visibility
	 * @param show if 1 use setVisible(true) else setVisible(false)
	 */
	public void dlgSetVisible (int show) {
		LOG.finer("dlgSetVisible:" + show);
		// Only 1 shows the dialog; every other value hides it.
		if (1==show) {
			pack();
			setLocationRelativeTo(getParent());
			JFrame jf = null;
			if (getParent() instanceof JFrame){
				LOG.finest("Bringing window to front...");
				jf = (JFrame)getParent();
				jf.toFront();
			}
			
			LOG.finer("Event ThreadID:" + Thread.currentThread().hashCode());

			// setVisible blocks on a modal dialog, so the flag stays true until it closes; the
			// line after it then clears the flag on both paths.
			NspireModalManager.setCommonModalDialogPresent(true);
			setVisible(true);		
		}
		else {
			setVisible(false);			  
		}

		NspireModalManager.setCommonModalDialogPresent(false);
	}
	/**
	 * @return the shared dialog font, loaded once and sized at least PHX_FONT_SIZE.
	 */
	public Font getParentFont () {
	    // The font is static and built once, so later dialogs reuse the first size found whatever
	    // their own font.
	    if(PhxDialog.PHX_FONT == null){
	    	int fontSize = PhxDialog.PHX_FONT_SIZE;
	    	try {	    	
	    		fontSize = getFont().getSize();
	    		// Sizes below PHX_FONT_SIZE are raised to it; e.g. 12 becomes 15.
	    		if (fontSize < PhxDialog.PHX_FONT_SIZE) { //We do this since getFont returns scaled resolution font size
	    			LOG.finer("Increasing dialog font size from " + fontSize + " to:" + PhxDialog.PHX_FONT_SIZE);
	    			fontSize = PhxDialog.PHX_FONT_SIZE;
	    		}
		    } catch (RuntimeException e) {
		    	LOG.severe("Null pointer exception in dialog getFont, will use default size...");
		    }
		    PHX_FONT = GrContext.loadFont(MessageUtils.lookupMessage("app.font.sansSerif.regular"));
		    PHX_FONT = PHX_FONT.deriveFont(Font.PLAIN, fontSize);		    
	    }
	    return PHX_FONT;
	}
	/**
	 * @return the Container PhxPanel, ideally the JRootPane Content panel should be returned.
	 * However in the Case of Phoenix Dialogs, the content area is the JPanel PhxPanel acting as
	 * application dialog content pane for interposing custom components onto the dialogs.
	 */ 
	public Container getPhxContentPane () {
		return pp;
	}

	public JComponent getParentComponent() {
		return scrollPane;
	}

}
