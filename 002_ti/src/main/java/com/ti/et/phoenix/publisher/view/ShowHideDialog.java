/*
 * Shows a modal dialog with two check boxes that switch the publish view's problem breaks and
 * borders on or off for the document that has focus. The constructor reads the page panel's
 * current settings, then builds the dialog, then the components, then the listeners, in that
 * order, because the check boxes need the saved states and the listeners need the components. Each
 * check box click applies both settings to the page panel right away and marks the document dirty.
 * The OK button only closes the dialog.
 */
package com.ti.et.phoenix.publisher.view;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLayeredPane;

/**
 * Dialog for showing or hiding the problem breaks and borders
 * of the publish view document
 * 
 */

public class ShowHideDialog implements ActionListener{

	/**
	 * Serial verion UID
	 */
	private static final long serialVersionUID = 1L;
	
	protected static final Component ContainerEvent = null;

    /**
     * Context insertion flag
     */
    private static boolean contextInsertion = false;
    
	/**
	 * The DocController of the currently focused document
	 */
	private DocController mWnd = ((IDocFocusManager)Application.getINSTANCE().getDocumentApp().getFocusManager()).getCurrentDocController();
	
	/**
	 * The dialog layeredPane
	 */
	private JLayeredPane layeredPane;
	
	/**
	 * The dialog
	 */
	private JDialog dialog;
	
	private PublishViewPage parentPage;
	
	/**
	 * Set once in the constructor and used only as the starting selection of the check boxes, so
	 * they open matching the page panel.
	 */
	boolean stateProblemBreaks;
	boolean stateBorders;
	
	/**
	 * Check Boxes for show/hide borders and problem breaks
	 */
	JCheckBox borders;
	JCheckBox problemBreaks;
	
	/**
	 * OK button
	 */
	JButton okButton;
	
	private Box box;
	
	/**
	 * Constructor
	 */
	public ShowHideDialog()
	{
		// The mWnd field initializer has already run before this body, so the panel comes from the
		// document that had focus when the dialog was built; if no controller had focus this line
		// throws a NullPointerException.
		PublishViewPanel publishPanel = this.mWnd.getPublishViewPanel();
		stateProblemBreaks = publishPanel.getPagePanel().isShowProblemBreaks();
		stateBorders = publishPanel.getPagePanel().isShowBorders();
		this.initDialog();
		this.initComponents();
		this.addListeners();
	}
	
	/**
	 * Shows the dialog
	 */
	public void show()
	{
		// The dialog is modal, so this call blocks until the OK button or the close box hides it.
		this.dialog.setVisible( true );
	}
	
	/**
     * Creates The JDialog
     */
    private void initDialog()
    {
    	this.dialog = new JDialog( Application.getINSTANCE().getMainFrame( ));
    	this.dialog.setModal( true );
    	this.dialog.setTitle(MessageUtils.lookupMessage( "action.publishView.ShowHideOptions.title"));
    	this.dialog.setMinimumSize( new Dimension(250, 130) );
    	this.dialog.setPreferredSize( new Dimension(250, 130) );
    	this.dialog.setDefaultCloseOperation( JDialog.DISPOSE_ON_CLOSE );
    	this.dialog.pack();    	
    	this.dialog.setLocationRelativeTo( this.dialog.getParent() );
    	this.dialog.setResizable( false );
    	// The GridLayout is given 3 rows, so the column count is worked out from the component
    	// count, (3 + 3 - 1) / 3 = 1 for the three components added later, and each one gets its
    	// own row.
    	GridLayout layout = new GridLayout( 3, 2, 10, 10 );
    	this.dialog.setLayout( layout );
    }
    
    /**
     * Inits the dialog components
     */
    private void initComponents()
    {
    	this.okButton = new JButton( MessageUtils.lookupMessage( "dialog.okButton.desc"));
    	this.problemBreaks = new JCheckBox(MessageUtils.lookupMessage("action.publishView.ShowHideProblemBreak.text"),stateProblemBreaks);
    	this.borders = new JCheckBox(MessageUtils.lookupMessage("action.publishView.ShowHideBorders.text"),stateBorders);
    	    
    	dialog.add(problemBreaks);
    	dialog.add(borders);
    	
    	// Glue on both sides of the button keeps it centred in the bottom row instead of stretched
    	// across the width.
    	box = new Box(BoxLayout.X_AXIS);
		box.add(Box.createHorizontalGlue());
		box.add(okButton);
		box.add(Box.createHorizontalGlue());
		dialog.add(box);
    }
    
    /**
     * Adds listeners to the dialog components.
     */
    private void addListeners()
    {
        this.problemBreaks.addActionListener( this );
        this.borders.addActionListener( this );
        this.okButton.addActionListener( this );
    }
	
	/**
	 * @return the layeredPane
	 */
	public JLayeredPane getLayeredPane() {
		return layeredPane;
	}
	
	public PublishViewPage getParentPage() {
		return parentPage;
	}

	public void setParentPage(PublishViewPage parentPage) {
		this.parentPage = parentPage;
	}
	
	public void setmWnd( DocController mwnd )
	{
		mWnd = mwnd;
	}
	
	public DocController getmWnd( )
	{
		return mWnd;
	}
	
	public static boolean isContextInsertion() {
		return contextInsertion;
	}
	
	/**
	 * The one and only ActionListener for all components of the ShowHideDialog
	 */
	public void actionPerformed( ActionEvent ev )
	{
		// Both check boxes are read on every click, whichever one fired, so the page panel always
		// matches both boxes. The document is marked dirty even when the click changes nothing
		// shown.
		if( !ev.getSource().equals(this.okButton ) )
		{
			boolean isShownProblemBreaks = this.problemBreaks.isSelected();
			boolean isShownBorders = this.borders.isSelected();
			
			PublishViewPanel publishPanel = this.mWnd.getPublishViewPanel();
			publishPanel.getPagePanel().showHideProblemBreak( isShownProblemBreaks );
			publishPanel.getPagePanel().showHideBorders(isShownBorders);
			this.mWnd.getDocument().setDirty(true);
						
		}
		else
		{
			// Hidden first so that the blocked show() call returns, then disposed to free the
			// dialog's native resources.
			this.dialog.setVisible(false);
			this.dialog.dispose();
		}
	}
}
