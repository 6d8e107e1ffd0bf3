/*
 * Builds a wizard page that collects a person's first and last name, email, location, position and
 * a contact opt-in for activation, with every label and list entry read from
 * ActivationMessageUtils message keys. getContentPanel creates the widgets and stores the input
 * components in fields, so it must run before the focus, validation and getter methods, which all
 * dereference those fields. Typing in the name or email fields sets edited flags, and picking a
 * position entry shows or hides the free-text field and warning label. The validators write into
 * one shared error label, and the getters return the raw field text, a location code looked up by
 * index, and a Y/N opt-in flag.
 */
package com.ti.eps.activation.ui;

import com.ti.eps.activation.ActivationUI;
import com.ti.eps.activation.utils.ActivationGuiUtils;
import com.ti.eps.activation.utils.ActivationMessageUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.text.Caret;
import javax.swing.text.DefaultCaret;

public class RegistrationInputPanel extends WizardPanel implements ActionListener, KeyListener {
    private static final long serialVersionUID = 1L;
    
    JLabel customerName;
    
    public static int INTERNET_ACTIVATE = 0;
	public static int PORTAL_ACTIVATE = 1;
	public static int PHONE_ACTIVATE = 2;
	public static int TRIAL_ACTIVATE = 3;
    
	
    /**
     * Input components, all null until getContentPanel has run; each call to it replaces them with
     * new instances.
     */
    private JTextField firstName  ;
    private JTextField lastName   ;
    private JTextField email      ;
    private JComboBox  locationCBX;
    private JComboBox  position ;
    private JTextField other;
    private JLabel warnPositionLabel;
    private JLabel errorLabel;
    private JPanel positionPanel;
    private JCheckBox contactOptionCheckBox;
    
    /**
     * Set true by keyTyped on the first character typed into the matching fields and never reset
     * afterwards.
     */
    private boolean isNameEdited  = false;
    private boolean isEmailEdited = false;
    public static int USER_CANCEL = -1;
    public static int USER_BACK   =  1;
    public static int USER_NEXT   =  2;
    
    public boolean activated = false;
    public static Color    bgColor;
    public static String OTHER_ACTIION;
    
    /**
     * Fixed pixel widths for each input. The labels above the first and last name fields reuse
     * FN_INPUT_FIELD so they line up with their fields.
     */
    private static int FN_INPUT_FIELD  = 140; 
    private static int LN_INPUT_FIELD  = 140; 
    private static int EM_INPUT_FIELD  = 180; 
    private static int LOC_INPUT_FIELD = 220; 
    private static int OTH_INPUT_FIELD = 145;
    private static int POS_INPUT_FIELD = 145;
    
    private static int INPUT_FIELD_HIGHT  = 20; 
    /**
     * Computed once at class load. Static initializers run in textual order, so
     * EMPTY_LEFT_SPACE_FOR_HEADER_ROW, declared after this line, gets the computed value. Declared
     * before it, that field would read 0.
     */
    private static int INP_LABEL_PREF_WIDTH = calculateMaxWidth(); 
    private static int INP_LABEL_MAX_WIDTH  = 158;
    private static int EMPTY_LEFT_SPACE_FOR_HEADER_ROW = INP_LABEL_PREF_WIDTH;
    private static int SPACE_BETWEEN_TWO_FIELD = 20;
	/**
	 * Extra pixels added to every left-hand label width. getContentPanel only ever sets it back to
	 * 0.
	 */
	private static int offset = 0;
    		
    /**
     * Static, so the Mac override in getContentPanel persists for every later instance.
     */
    private static int CBX_PANEL_HEIGHT  = 20;
    
    /**
     * Estimates a label column width from character counts, not font metrics. It takes the longest
     * of the location, name and email messages, times 5 px per character (7 on Mac), plus 15.
     * Example: longest message of 8 characters gives 8*5+15=55 on other platforms and 8*7+15=71 on
     * Mac.
     */
    public static int calculateMaxWidth(){
    	int l1 = ActivationMessageUtils.lookupMessage("app.RegistrationInputPanel.location").length();
    	int l2 = ActivationMessageUtils.lookupMessage("app.RegistrationInputPanel.name").length();
    	int l3 = ActivationMessageUtils.lookupMessage("app.RegistrationInputPanel.email").length();
    	int max = Math.max(l1, l2);
    	max = Math.max(max, l3);
    	// A local variable that shadows the static offset field and leaves it unchanged.
    	int offset = 5;
    	if(ActivationGuiUtils.isMac() ){
    		offset = 7;
    	}
    	
    	return max*offset + 15;
    }
    
    public RegistrationInputPanel(RegistrationInputPanelDescriptor descriptor) {
        super( BorderLayout.NORTH, descriptor );
    }

    @Override
    protected JPanel getContentPanel() {
    	
    	    // Each text field gets its own DefaultCaret instance with a 500 ms blink rate,
    	    // replacing the caret it was created with.
    	    Caret caretFN = new DefaultCaret();
    	    caretFN.setBlinkRate(500);
    	    
    	    Caret caretLN = new DefaultCaret();
    	    caretLN.setBlinkRate(500);
    	   
    	    Caret caretE = new DefaultCaret();
    	    caretE.setBlinkRate(500);
    	    
    	    
            JPanel contentPanel = new JPanel( new BorderLayout());
            JPanel inputFieldPanel = new JPanel();
            inputFieldPanel.setOpaque(false);
            // Eight equal-height rows, matching the eight components added below in order: name
            // header, name fields, email, location, error label, contact option, filler, privacy
            // link.
            inputFieldPanel.setLayout( new GridLayout( 8, 1 ,0, 0) );
            inputFieldPanel.setOpaque( false );
            // These sizes are set on this wizard panel itself, not on the content panel that is
            // returned.
            setMaximumSize( new Dimension( 380, 390 ) );
            setPreferredSize( new Dimension( 380, 390 ) );
           
            
            
            String emailLabelStr = ActivationMessageUtils.lookupMessage("app.RegistrationInputPanel.email");
            if(emailLabelStr.length()> 10){
            	offset = 0;
            }
            
            JLabel nameLabel = new JLabel(ActivationMessageUtils.lookupMessage("app.RegistrationInputPanel.name"));
            JLabel fName = new JLabel(ActivationMessageUtils.lookupMessage("app.RegistrationInputPanel.fname"));
            fName.setPreferredSize( new Dimension(FN_INPUT_FIELD, 15) );
            fName.setMaximumSize( new Dimension(FN_INPUT_FIELD, 15) );

           
            JLabel lName = new JLabel(ActivationMessageUtils.lookupMessage("app.RegistrationInputPanel.lname"));
            lName.setPreferredSize( new Dimension(FN_INPUT_FIELD, 15) );
            lName.setMaximumSize( new Dimension(FN_INPUT_FIELD, 15) );

            // The left-hand labels share one preferred width, so the first name, email and
            // location inputs start at the same x position.
            nameLabel.setPreferredSize( new Dimension(INP_LABEL_PREF_WIDTH + offset, 15) );
            nameLabel.setMaximumSize( new Dimension(INP_LABEL_MAX_WIDTH  + offset, 15) );
            firstName = new JTextField();
            firstName.addKeyListener( this );
            firstName.setCaret( caretFN );
            nameLabel.setLabelFor( firstName );
            
            lastName = new JTextField();
            lastName.addKeyListener( this );
            lastName.setCaret( caretLN );

            // Replacing the document after the key listeners are attached does not affect them,
            // since those listeners sit on the text field, not on its document.
            firstName.setDocument( new AlphaNumDocument( 100 ) );
            lastName.setDocument( new AlphaNumDocument( 100 ) );
            		
             firstName.setBorder( new BevelBorder( BevelBorder.LOWERED ) );
            lastName.setBorder( new BevelBorder( BevelBorder.LOWERED ) );
            
            firstName.setMaximumSize(  new Dimension(FN_INPUT_FIELD, INPUT_FIELD_HIGHT) );
            firstName.setPreferredSize(  new Dimension(FN_INPUT_FIELD,INPUT_FIELD_HIGHT) );
            lastName.setMaximumSize(  new Dimension(LN_INPUT_FIELD, INPUT_FIELD_HIGHT) );
            lastName.setPreferredSize(  new Dimension(LN_INPUT_FIELD, INPUT_FIELD_HIGHT) );
            
            //First Name Last Name label Row
            JPanel nameLabelPanel = new JPanel();
            nameLabelPanel.setLayout( new BoxLayout( nameLabelPanel, BoxLayout.X_AXIS ));
            
            nameLabelPanel.setOpaque(false);
            // The header row starts with a strut as wide as the left-hand label column, so the
            // first and last name captions sit above their fields.
            nameLabelPanel.add( Box.createHorizontalStrut(EMPTY_LEFT_SPACE_FOR_HEADER_ROW));
            nameLabelPanel.add( fName );
            nameLabelPanel.add( Box.createHorizontalStrut(SPACE_BETWEEN_TWO_FIELD));
            nameLabelPanel.add( lName );
            nameLabelPanel.add(Box.createHorizontalGlue());
            inputFieldPanel.add( nameLabelPanel );
            
            JPanel namePanel = new JPanel();
            namePanel.setLayout( new BoxLayout( namePanel, BoxLayout.X_AXIS ));
            namePanel.setOpaque(false);
            namePanel.add( nameLabel );
            namePanel.add( firstName );
            namePanel.add( Box.createHorizontalStrut(SPACE_BETWEEN_TWO_FIELD));
            namePanel.add( lastName );
            
            namePanel.add(Box.createHorizontalGlue());
            inputFieldPanel.add( namePanel );
            
            JLabel emailLabel = new JLabel(emailLabelStr);
             emailLabel.setPreferredSize( new Dimension(INP_LABEL_PREF_WIDTH + offset, 15) );
             emailLabel.setMaximumSize( new Dimension( INP_LABEL_MAX_WIDTH + offset, 30) );
             email = new JTextField();
             email.addKeyListener( this );
             email.setMaximumSize( new Dimension( EM_INPUT_FIELD,INPUT_FIELD_HIGHT ) );
             email.setPreferredSize( new Dimension( EM_INPUT_FIELD,INPUT_FIELD_HIGHT ) );
             // The email field uses a different document class from the name fields, with the same
             // argument of 100.
             email.setDocument( new FixedLengthDocument( 100 ) );
             email.setCaret( caretE );

             email.setBorder( new BevelBorder( BevelBorder.LOWERED ) );
             JPanel emailPanel = new JPanel();
             emailPanel.setLayout( new BoxLayout( emailPanel, BoxLayout.X_AXIS ));
             emailPanel.setOpaque(false);
             emailPanel.add( emailLabel );
             emailPanel.add( email );
             emailPanel.add(Box.createHorizontalGlue());
             
             inputFieldPanel.add( emailPanel );
            
            JLabel locationLabel = new JLabel(ActivationMessageUtils.lookupMessage("app.RegistrationInputPanel.location"));
            locationLabel.setPreferredSize( new Dimension(INP_LABEL_PREF_WIDTH + offset , 15) );
            locationLabel.setMaximumSize( new Dimension( INP_LABEL_MAX_WIDTH + offset , 15) );
  
            locationCBX = new JComboBox();
           
            
            // The location list size comes from a message key; Integer.parseInt throws
            // NumberFormatException if that message is not a plain integer. Item i is the name
            // message for index i, and getLocationCode relies on this same index-to-key mapping.
            int locationCount =  Integer.parseInt(ActivationMessageUtils.lookupMessage("app.RegistrationInputPanel.locationCount"));  
            for ( int i = 0; i < locationCount; i++ ) {
                locationCBX.addItem(ActivationMessageUtils.lookupMessage("app.RegistrationInputPanel.location."+i+".name"));
            }
            // Selects the first location by default. This needs a count of at least one, since
            // JComboBox rejects index 0 on an empty list.
            locationCBX.setSelectedIndex(0);
           
            // Mac combo boxes get a 30 px height instead of 20, and the location row panel uses
            // the same height.
            if(ActivationGuiUtils.isMac()){
            	CBX_PANEL_HEIGHT = 30;
            }
            
            locationCBX.setMaximumSize( new Dimension( LOC_INPUT_FIELD, CBX_PANEL_HEIGHT) );
            locationCBX.setPreferredSize( new Dimension( LOC_INPUT_FIELD,CBX_PANEL_HEIGHT ) );
            JPanel locationPanel = new JPanel();
            locationPanel.setLayout( new BoxLayout( locationPanel, BoxLayout.X_AXIS ));
            locationPanel.setOpaque(false);
            locationPanel.add( locationLabel );
            locationPanel.add( locationCBX );
            locationPanel.setPreferredSize( new Dimension( 280,CBX_PANEL_HEIGHT) );
            locationPanel.setMaximumSize( new Dimension( 280,CBX_PANEL_HEIGHT) );
            locationPanel.add(Box.createHorizontalGlue());
            inputFieldPanel.add( locationPanel );
            
            JLabel positionLabel = new JLabel(ActivationMessageUtils.lookupMessage("app.RegistrationInputPanel.position"));
            positionLabel.setMaximumSize( new Dimension( 70, 15) );
            positionLabel.setPreferredSize( new Dimension( 70, 15) );
            position = new JComboBox();
           
            // Five position entries are loaded, indices 0 to 4. actionPerformed compares the
            // selection against the texts of entries 3 and 4.
            for ( int i = 0; i < 5; i++ ) {
                position.addItem(ActivationMessageUtils.lookupMessage("app.RegistrationInputPanel.position."+i+".name"));
            }
            
            position.setMaximumSize( new Dimension( POS_INPUT_FIELD ,INPUT_FIELD_HIGHT ) );
            position.setPreferredSize( new Dimension( POS_INPUT_FIELD,INPUT_FIELD_HIGHT ) );
            position.addActionListener( this );
            warnPositionLabel = new JLabel(ActivationMessageUtils.lookupMessage("app.RegistrationInputPanel.position.error"));
            warnPositionLabel.setForeground( Color.RED );
            // Starts hidden; actionPerformed makes it visible only while position entry 3 is
            // selected.
            warnPositionLabel.setBorder( BorderFactory.createEmptyBorder( 20, 95, 30, 0 ) );
            warnPositionLabel.setVisible( false );
            
             other = new JTextField();
             other.setMaximumSize( new Dimension( OTH_INPUT_FIELD,INPUT_FIELD_HIGHT ) );
             other.setPreferredSize( new Dimension( OTH_INPUT_FIELD,INPUT_FIELD_HIGHT ) );

             // The free-text position field starts hidden and is shown only while position entry 4
             // is selected.
             other.setVisible( false );
                      
             positionPanel = new JPanel();
        
             positionPanel.setLayout( new BoxLayout( positionPanel, BoxLayout.X_AXIS ));
             positionPanel.setOpaque(false);
             positionPanel.add( positionLabel );
             positionPanel.add(Box.createHorizontalStrut(25));
             positionPanel.add( position );
             positionPanel.add(Box.createHorizontalStrut(15));
             positionPanel.add( other );
             positionPanel.add(Box.createHorizontalGlue());
             
            
            contactOptionCheckBox = new JCheckBox();
            // The opt-in starts checked, so getUpdateOption returns "Y" unless the user unchecks
            // it.
            contactOptionCheckBox.setSelected(true);
            contactOptionCheckBox.setOpaque(false);
            String contactOpt = ActivationMessageUtils.lookupMessage("app.RegistrationInputPanel.contactOption");
            // The braces are escaped because replaceAll treats its first argument as a regular
            // expression. The {1} and {2} placeholders become the application version and title.
            contactOpt = contactOpt.replaceAll("\\{1\\}", ActivationUI.getVersion());
            contactOpt = contactOpt.replaceAll("\\{2\\}", ActivationUI.getNonBreakingAppTitle());
            
      	  	JLabel  contactOptionLabel = new JLabel(contactOpt);  
      	 	// One label shared by validateName and validateEmail; whichever runs last decides what
      	 	// it shows.
      	 	errorLabel = new JLabel();
      	 	errorLabel.setForeground(Color.RED);
      	 	inputFieldPanel.add(errorLabel);
      	 	
      	 	JPanel contactOptionPanel = new JPanel();
	       	contactOptionPanel.setBorder(BorderFactory.createEmptyBorder( 0, 0, 0, 10 ) );
            contactOptionPanel.setLayout( new BoxLayout(contactOptionPanel, BoxLayout.X_AXIS ));
            contactOptionPanel.setOpaque(false);
             contactOptionPanel.add( contactOptionCheckBox );
             contactOptionPanel.add(Box.createHorizontalStrut(2));
             contactOptionPanel.add( contactOptionLabel );
             contactOptionPanel.add(Box.createHorizontalGlue());
             inputFieldPanel.add(contactOptionPanel);
              
             JPanel privacyPanel = new JPanel();
        
      	   final JLabel privacyLabel = new JLabel( ActivationMessageUtils.lookupMessage( "app.RegistrationInputPanel.privacy") );
      	   privacyLabel.setForeground(Color.BLUE);
      	   
      	  
      	   // Shows a hand cursor while the pointer is over the privacy text. A click opens the URL
      	   // from the privacyURL message in the default browser.
      	   MouseAdapter ma = new MouseAdapter() {
	          
      		  @Override
               public void mouseEntered(MouseEvent e) {
                 privacyLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
               }

               @Override
               public void mouseExited(MouseEvent e) {
                 privacyLabel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
               }
               
               @Override
               public void mouseClicked(MouseEvent e) {
                   
            	   ActivationGuiUtils.launchDefaultBrowser(ActivationMessageUtils.lookupMessage("app.RegistrationInputPanel.privacyURL"));
               }
            };
            
            // Placing the label at BorderLayout.WEST keeps it at its preferred width, so hover and
            // clicks are caught only over the text, not across the whole row.
            JPanel p = new JPanel();
            p.setLayout(new BorderLayout());
            p.add(privacyLabel, BorderLayout.WEST);
            privacyLabel.addMouseListener(ma);
              
            privacyPanel.setLayout( new BoxLayout( privacyPanel, BoxLayout.X_AXIS ));
            privacyPanel.add(p);
            privacyPanel.add(Box.createHorizontalGlue());
            // An empty label fills one grid row, so the privacy link goes in the last of the eight
            // rows.
            JLabel filler = new JLabel();
            inputFieldPanel.add(filler);
            inputFieldPanel.add(privacyPanel);
            
           
            contentPanel.add(inputFieldPanel, BorderLayout.CENTER);
            return contentPanel;
        }

    
    /**
     * invokeLater defers the focus request until pending Swing events are done, such as the page
     * being laid out and shown. Requesting focus earlier may have no effect.
     */
    public void setDefaultFocus() {
        SwingUtilities.invokeLater( new Runnable() {
            public void run() {
                firstName.requestFocus();
            }
        } );
    }
    
    public void setErrorLabel(String text){
    	errorLabel.setText(text);
    }
    
    public boolean isNameEdited(){
    	return isNameEdited;
    }
    public boolean isEmailEdited(){
    	return isEmailEdited;
    }
    
    /**
     * Both names must be non-empty and contain no whitespace anywhere, because matches tests the
     * whole text. "Ann" passes, while "" or "Mary Ann" fail. Success clears the shared error
     * label, which also erases any email error shown there.
     */
    public boolean validateName(){
    	if (firstName.getText().matches( "[\\S]+" ) && lastName.getText().matches( "[\\S]+" )) {
    		errorLabel.setText("");
    		return true;
    	}else{
    		errorLabel.setText(ActivationMessageUtils.lookupMessage("app.RegistrationInputPanel.name.error"));
    		return false;
    	}
    }
    
    public boolean validateEmail(){
    	if(email.getText().length() < 5 || !email.getText().matches(".*@.*\\..*")) {
    		errorLabel.setText(ActivationMessageUtils.lookupMessage("app.RegistrationInputPanel.email.error"));	
    		return false;
    	}
    	
    	errorLabel.setText("");
    	return true;
    }
    
    public String getFirstName(){
    	return firstName.getText();
    }
    
    public String getLastName(){
    	return lastName.getText();
    }
    
    public String getEmail(){
    	return email.getText();
    }
    
    /**
     * Returns the selected combo text, or the free text typed into the other field when the
     * selected index is 5.
     */
    public String getPosition(){
        int index = position.getSelectedIndex();
        String position = (String)this.position.getSelectedItem(); 
        if (index == 5) {
            position = other.getText();
        }
        
        return position;
    }
    
    public String getLocationName(){
    	return  (String)locationCBX.getSelectedItem();
    }

    /**
     * Maps the selected index to its code message, in step with the name keys loaded in
     * getContentPanel. Example: index 2 reads key app.RegistrationInputPanel.location.2.code. With
     * no selection the index is -1 and the key becomes location.-1.code.
     */
    public String getLocationCode(){

    	int index =  locationCBX.getSelectedIndex();
    	String code = ActivationMessageUtils.lookupMessage("app.RegistrationInputPanel.location."+index+".code");
          
    	return code;
    }
    
	public String getUpdateOption() {
        return contactOptionCheckBox.isSelected() ? "Y" : "N";
	}

    
    /**
     * Matches the selection by its localized text, not by index. Entry 4 reveals the free-text
     * field, entry 3 shows the warning, and any other entry hides both. After a visibility change
     * the position row is repainted and laid out again so the field appears.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == position) {
            if (((String)position.getSelectedItem()).equals( ActivationMessageUtils.lookupMessage("app.RegistrationInputPanel.position.4.name")))
            {
                other.setVisible( true );
                other.repaint();
                positionPanel.repaint();
            
                positionPanel.doLayout(); 
                warnPositionLabel.setVisible(false);
            }
            else if (((String) position.getSelectedItem()).equals(ActivationMessageUtils.lookupMessage("app.RegistrationInputPanel.position.3.name"))) { 
                warnPositionLabel.setVisible( true );
                warnPositionLabel.repaint();
               other.setVisible( false );
            }
            else {
                other.setVisible( false );
                warnPositionLabel.setVisible( false );
                other.repaint();
                
            }
        }
    }

 
    /**
     * keyTyped only fires for keys that produce characters, so arrow or navigation keys do not
     * mark a field as edited. Only the two name fields and the email field have this listener
     * attached.
     */
    public void keyTyped(KeyEvent e) {
        
    	if(e.getSource() == firstName || e.getSource() == lastName){
    		isNameEdited = true;
    	}
    	if(e.getSource() == email){
    		isEmailEdited = true;
    	}
    }

    
    /**
     * Required by KeyListener; only keyTyped is used.
     */
    public void keyPressed(KeyEvent e) {
    }

    
    public void keyReleased(KeyEvent e) {
    }

}
