package com.ti.et.phoenix.gui;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.document.model.CopyrightRecord;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.utils.EscapeDialog;
import com.ti.et.phoenix.utils.FixedSizePlainDocument;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.phoenix.utils.UserPropertyManagement;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class DocumentPropertiesDialog extends EscapeDialog{

	/**
	 * The document whose properties are shown; its window's exec context id keys both the read and
	 * the writes through ApplWrapper.
	 */
	Document mDoc;
		
	private static final Logger LOG = Logger.getLogger("DocumentPropertiesAction");

	private static final long serialVersionUID = -7594278414102696732L;

	// Specific container dimensions needed to create reasonable padding/spacing
    // for the layout.	
    final static Dimension PAD_DIMENSION = new Dimension(40, 10);
    /**
     * These input fields are static, so all instances share them and each new dialog's
     * createTabbedPane replaces them; the listeners and userModifiedCopyright read whichever were
     * built last.
     */
    static JCheckBox copyrightCheckbox;
    JCheckBox readonlyCheckbox;
    private static JTextField authorTextfield;
    private static JTextField yearTextfield;
    private static JComboBox copyrightInput;
    private static JTextField ownerTextfield;
    private static JTextArea commentsTextArea;
    /**
     * Placeholder until createTabbedPane replaces it with the document's stored record, which
     * userModifiedCopyright then compares the fields against.
     */
    CopyrightRecord currentCopyrightRecord = new CopyrightRecord();
    
	//For Copyright type combo box
	public final int PUBLIC_DOMAIN_TYPE = 1;
	public final int COPYRIGHT_TYPE = 0;
	
	/**
	 * This implements the Document Properties dialog.
	 */
	public DocumentPropertiesDialog(Document doc) {

		// Modal on the application's main frame, so setVisible(true) at the end blocks the caller
		// until OK or Cancel disposes the dialog.
		super(Application.getINSTANCE().getMainFrame(), true); // modal

		mDoc = doc;
		
		setName("DocumentPropertiesDialog");

		setTitle(MessageUtils.lookupMessage("action.documentPropertiesAction.text"));
		
		dialogInit();
		
		// Components must be added before sizing, because setSize takes the preferred size
		// computed from the finished tabs and button row.
		addComponentsToDocumentsPropertyPane(getContentPane());
		setSize(getPreferredSize());
		setResizable(false);
		setVisible(true);
	}
	
	  public void addComponentsToDocumentsPropertyPane(Container pane) {

		    // tabs to be created:
		    JTabbedPane documentPropertiesTabbedPane = createTabbedPane();

		    JPanel buttonPanel = createButtonPanel();

			pane.add(Box.createRigidArea(PAD_DIMENSION));		     
			pane.add(documentPropertiesTabbedPane, BorderLayout.NORTH);		
		    pane.add(Box.createRigidArea(PAD_DIMENSION));		    
		    pane.add(buttonPanel, BorderLayout.SOUTH);
		    pane.add(Box.createRigidArea(PAD_DIMENSION));		    
	}
	  
  /**
   * Builds the OK and Cancel row and attaches the listeners that apply or discard the edits; the
   * OK listener reads the fields and the record that createTabbedPane, called first by
   * addComponentsToDocumentsPropertyPane, has set up.
   */
  public JPanel createButtonPanel(){
	// create a panel with two buttons
		JPanel buttonsPanel = new JPanel();

		// we want the buttons to be packed together -- box layout does this
		buttonsPanel.setLayout(new BoxLayout(buttonsPanel, BoxLayout.X_AXIS));

		int PAD_VERTICAL = 20;
		int PAD_RIGHT = 10;
		int PAD_LEFT = 10;
	    int PAD_BOTTOM = 10;
	    
		// EmptyBorder takes top, left, bottom, right, so this gives 20 above, 10 on each side and
		// 10 below.
		buttonsPanel.setBorder(new EmptyBorder(PAD_VERTICAL, PAD_LEFT, PAD_BOTTOM, PAD_RIGHT));

		// we want the buttons to be a fixed size and packed together -- box layout does this,
		// and setting min/preferred sizes of the panel helps, too.
		Dimension buttonDimension = new Dimension(100, 26);
		Dimension DEFAULT_BUTTON_SPACING = new Dimension(4, 4);
		// Height is the button height plus ten spacing units, 26 + 10 * 4 = 66 pixels, used as
		// both preferred and minimum so the row always has room for the buttons.
		Dimension dimension = new Dimension(10, buttonDimension.height +
							      10 * DEFAULT_BUTTON_SPACING.height);

		buttonsPanel.setPreferredSize(dimension);
		buttonsPanel.setMinimumSize(dimension);
		
		// Add the buttons to the panel, adding "pads" between them.
		buttonsPanel.add(Box.createHorizontalGlue());

		JButton okButton = new JButton(MessageUtils.lookupMessage("inputDialog.okButton"));
		okButton.setPreferredSize(buttonDimension);
		okButton.setMinimumSize(buttonDimension);
		JButton cancelButton = new JButton(MessageUtils.lookupMessage("inputDialog.cancelButton"));
		cancelButton.setPreferredSize(buttonDimension);
		cancelButton.setMinimumSize(buttonDimension);

		// The leading glue pushes both buttons to the right edge; macOS puts Cancel before OK,
		// other platforms OK before Cancel, with a 4-pixel gap between them.
		if (PlatformManagement.isMac()) {
		    buttonsPanel.add(cancelButton);
		    buttonsPanel.add(Box.createRigidArea(DEFAULT_BUTTON_SPACING));
		    buttonsPanel.add(okButton);
		} else {
		    buttonsPanel.add(okButton);
		    buttonsPanel.add(Box.createRigidArea(DEFAULT_BUTTON_SPACING));
		    buttonsPanel.add(cancelButton);
		}
	    cancelButton.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent ae) {
	        	// Closes without writing anything, so edits in the fields are dropped.
	        	DocumentPropertiesDialog.this.dispose();
	        }
	    });
	    // ok button stores the values in the document and the user property file
	    okButton.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent ae) {
	        	// if copyright record is modified save it in the document
	        	if(userModifiedCopyright()){
	        		// Reached only when some field differs from the stored record. Index 1 is
	        		// public domain: year and owner go out as empty strings whatever the disabled
	        		// fields hold; otherwise all four text values are sent with the selected type
	        		// index.
	        		if(copyrightInput.getSelectedIndex() == 1){
	        			 ApplWrapper.AddDocCopyright(mDoc.getWnd().getExecContext().getId(), 
	        					 						copyrightInput.getSelectedIndex(), 
	        					 						authorTextfield.getText(), "", "", 
	        					 						commentsTextArea.getText());
	        			 
	        		}
	        		else{
	        			 ApplWrapper.AddDocCopyright(mDoc.getWnd().getExecContext().getId(), 
	        					 										copyrightInput.getSelectedIndex(), 
	        					 										authorTextfield.getText(), 
	        					 										yearTextfield.getText(), 
	        					 										ownerTextfield.getText(), 
	        					 										commentsTextArea.getText());
	        			
	        		}
	        		
	        	}
	        	// Check if the copyright check box is checked then save the values in copyright entries in user property file with default flag =1
	        	if(copyrightCheckbox.isSelected()){
	        		try{
    					UserPropertyManagement.setUserProperty("Copyright.Default", "1");
    					UserPropertyManagement.setUserProperty("Copyright.Author", authorTextfield.getText());
    					UserPropertyManagement.setUserProperty("Copyright.Comments", commentsTextArea.getText());
    					UserPropertyManagement.setUserProperty("Copyright.CopyrightType", Integer.toString(copyrightInput.getSelectedIndex()));
    					if(copyrightInput.getSelectedIndex() == 0){
	    					UserPropertyManagement.setUserProperty("Copyright.Owner", ownerTextfield.getText());
	    					UserPropertyManagement.setUserProperty("Copyright.Year", yearTextfield.getText());
    		    			}
	    				}
	    			catch(Exception e){
	    				// A failure is only logged; the read-only handling below still runs and
	    				// the dialog still closes.
	    				LOG.log(Level.SEVERE,"Exception in setting copyright records in user property file",e);
	    			}
	        	}
	        	else{
	        		// Check the copyright checkbox is unchecked then save the values in copyright entries in user property file with default flag =0
	        		try{
	        			UserPropertyManagement.setUserProperty("Copyright.Default", "0");
    					UserPropertyManagement.setUserProperty("Copyright.Author", "");
    					UserPropertyManagement.setUserProperty("Copyright.Comments", "");
    					UserPropertyManagement.setUserProperty("Copyright.Year", "");
    					UserPropertyManagement.setUserProperty("Copyright.Owner", "");
    					UserPropertyManagement.setUserProperty("Copyright.CopyrightType", "0");
	        			}
	        			catch(Exception e){
    				LOG.log(Level.SEVERE,"Exception in setting copyright records in user property file",e);
	        			}
	        	}
	        	if(readonlyCheckbox.isSelected()){
	        		 // Already read-only and staying so: Save is disabled and the menu shortcut
	        		 // plus S (Ctrl, or Command on macOS) is bound to Save As instead.
	        		 if (mDoc.isReadOnly() && mDoc.getWillBeReadOnly()) {
	        			 //document is read only already: disable the save action and map the save shortcut to save as
	        			 Application.getINSTANCE().getAppDelegateManager().getDelegate(Application.NSPIRE_PERSPECTIVE).getActionManager().disableActions(new String[] {"action.saveDocument"});
	        			 KeyStroke ctrls = KeyStroke.getKeyStroke(KeyEvent.VK_S, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask());
	        			 Application.getINSTANCE().getAppDelegateManager().getDelegate(Application.NSPIRE_PERSPECTIVE).getActionManager().getAction("action.saveAs").putValue("AcceleratorKey", ctrls);
	        		 }
	        		 // Only a change from not-read-only marks the document; the user-modified flag
	        		 // and setDirty(true) make the change count as an unsaved edit.
	        		 if(!mDoc.getWillBeReadOnly()){
	        			 //mark the document to become read only
	        			 mDoc.setWillBeReadOnly(true);
	        			 mDoc.userModifiedReadOnlyFlag=true;
	        			 mDoc.setDirty(true);
	        		 } 
	        	 }
	        	 
	        	 // Reverses read-only: re-enables Save, replaces the Save As accelerator and
	        	 // clears the pending flag. The isEnabled test matters because in publish view the
	        	 // checkbox is disabled and forced unchecked, and without it pressing OK there
	        	 // would clear the document's read-only flag.
	        	 if (mDoc.getWillBeReadOnly() && !readonlyCheckbox.isSelected() && readonlyCheckbox.isEnabled()) {
	        		 //document was read only and now readOnly checkbox is unchecked
	        		 Application.getINSTANCE().getAppDelegateManager().getDelegate(Application.NSPIRE_PERSPECTIVE).getActionManager().enableActions(new String[] {"action.saveDocument"});
	        		 Application.getINSTANCE().getAppDelegateManager().getDelegate(Application.NSPIRE_PERSPECTIVE).getActionManager().getAction("action.saveAs").putValue("AcceleratorKey", KeyStroke.getKeyStroke(" "));
	        		 mDoc.setWillBeReadOnly(false);
	        		 mDoc.userModifiedReadOnlyFlag=true;
	        		 mDoc.setDirty(true);
	        	 }

	        	// Disposing last ends the modal loop, so the constructor returns only after every
	        	// write above.
	        	DocumentPropertiesDialog.this.dispose();
	        }
	    });

		return buttonsPanel;

    }
  
  /**
   * Returns whether the copyright fields differ from the document's current copyright record.
   * @return boolean
   */
  private boolean userModifiedCopyright(){
	    // Any difference in the four text values or the type index counts as modified; if a record
	    // getter returns null, String.equals yields false, so that also counts. Year and owner are
	    // compared even for public domain, where their fields are disabled but keep their text.
	    if(authorTextfield.getText().equals(currentCopyrightRecord.getAuthor()) && 
	    		yearTextfield.getText().equals(currentCopyrightRecord.getYear()) &&
	    		ownerTextfield.getText().equals(currentCopyrightRecord.getOwner()) &&
	    		commentsTextArea.getText().equals(currentCopyrightRecord.getComments()) &&
	    		copyrightInput.getSelectedIndex() == currentCopyrightRecord.getType()){	
	    	return false;
	    }
	    else return true;
    }
	  
  private JTabbedPane createTabbedPane() {
	    
	  // Must run before the fields are built, since the invokeLater block below and
	  // userModifiedCopyright both read this record.
	  currentCopyrightRecord = ApplWrapper.GetDocCopyright(mDoc.getWnd().getExecContext().getId());
	// tab titles
	  String COPYRIGHTPANEL = MessageUtils.lookupMessage("docPropertiesDialog.copyrightTab.title");
	  String PROTECTIONPANEL = MessageUtils.lookupMessage("docPropertiesDialog.protectionTab.title");

	  Insets BORDER_SPACING = new Insets(10, 10, 10, 10);
	  
	  // One cap passed to FixedSizePlainDocument for author, year, owner and comments alike.
	  int MAX_TEXTFIELD_CHAR = 200;

	  JTabbedPane documentPropertiesTabbedPane = new JTabbedPane();
	  documentPropertiesTabbedPane.setSize(50, 250);
	  documentPropertiesTabbedPane.setBorder(new EmptyBorder(BORDER_SPACING));
	  
//	 Set Protection Panel
	  JLabel readonlyLabel = new JLabel(MessageUtils.lookupMessage("docPropertiesDialog.protectionTab.string"));
	  readonlyCheckbox = new JCheckBox(MessageUtils.lookupMessage("docPropertiesDialog.protectionTab.readonlyCheckbox"));
	  readonlyCheckbox.setName(MessageUtils.lookupMessage("readonlyCheckbox.name"));
	  Application.getINSTANCE().getDocumentApp().focusManager().getCurrentDocController();
	  // The checkbox starts from the pending read-only flag, not from isReadOnly, so a choice made
	  // by an earlier OK shows up even before the document is saved.
	  if (mDoc.getWillBeReadOnly()) {
		  readonlyCheckbox.setSelected(true);
	  } else {
		  readonlyCheckbox.setSelected(false);
	  }
	  
	  // In publish view, disable the read-only checkbox.
	  if (PublishViewUtilities.isCurrentDocPublishView()) {
		    // Publish view forces the checkbox off and disabled; the isEnabled test in the OK
		    // listener keeps this forced state from being applied to the document.
		    readonlyCheckbox.setEnabled(false);
		    readonlyCheckbox.setSelected(false);
	  }
	  else {
		   readonlyCheckbox.setEnabled(true);
	  }
	  
	  JPanel ProtectionPanel = new JPanel();
	  // Vertical stack: checkbox, a spacer 60 pixels high, then the explanatory label.
	  ProtectionPanel.setLayout(new BoxLayout(ProtectionPanel, BoxLayout.Y_AXIS));
	  ProtectionPanel.setBorder(new EmptyBorder(40, 20, 20, 20));
	  
	  ProtectionPanel.add(readonlyCheckbox, BorderLayout.CENTER);
	  ProtectionPanel.add(Box.createRigidArea(new Dimension(40, 60)));
	  ProtectionPanel.add(readonlyLabel, BorderLayout.CENTER);
	  
// Set Copyright Panel
	  final JPanel CopyrightPanel = new JPanel();
	  JLabel authorLabel = new JLabel(MessageUtils.lookupMessage("copyrightDialog.authorLabel"));
	  authorTextfield = new JTextField("",22);
	  authorTextfield.setName(MessageUtils.lookupMessage("authorTextfield.name"));
	  authorTextfield.getCaret();
	  
	// Set FixedSizePlainDocument for author textfield to limit its length
	  authorTextfield.setDocument(new FixedSizePlainDocument(MAX_TEXTFIELD_CHAR));
	  
	  JLabel copyrightLabel = new JLabel(MessageUtils.lookupMessage("copyrightDialog.copyrightLabel"));
	  copyrightInput = new JComboBox();
	  copyrightInput.setName(MessageUtils.lookupMessage("copyrightInput.name"));
	  copyrightInput.setModel(new DefaultComboBoxModel(new String[] { MessageUtils.lookupMessage("copyrightDialog.type.copyright"), MessageUtils.lookupMessage("copyrightDialog.type.public") }));
	  // Starts on public domain (index 1), which matches the year and owner fields being disabled
	  // below; a stored record, if any, overrides this later.
	  copyrightInput.setSelectedIndex(1);
	  
	  final JLabel yearLabel = new JLabel(MessageUtils.lookupMessage("copyrightDialog.yearLabel"));
	  yearTextfield = new JTextField("",22);
	  yearTextfield.setName(MessageUtils.lookupMessage("yearTextfield.name"));
	  
	  // Set FixedSizePlainDocument for year textfield to limit its length
	  yearTextfield .setDocument(new FixedSizePlainDocument(MAX_TEXTFIELD_CHAR));

	  yearLabel.setEnabled(false);
	  yearTextfield .setEnabled(false);
	  final JLabel ownerLabel = new JLabel(MessageUtils.lookupMessage("copyrightDialog.ownerLabel"));
	  ownerTextfield = new JTextField("",22);
	  ownerTextfield.setName(MessageUtils.lookupMessage("ownerTextfield.name"));
	  
	  // Set FixedSizePlainDocument for owner textfield to limit its length
	  ownerTextfield .setDocument(new FixedSizePlainDocument(MAX_TEXTFIELD_CHAR));
	  ownerLabel.setEnabled(false);
	  ownerTextfield .setEnabled(false);
	  JLabel commentsLabel = new JLabel(MessageUtils.lookupMessage("copyrightDialog.commentsLabel"));
	  commentsTextArea = new JTextArea("",7,45);
	  new TabTransfersFocus(commentsTextArea);
	  commentsTextArea.setName(MessageUtils.lookupMessage("commentsTextArea.name"));
	  commentsTextArea.setPreferredSize(new Dimension(22, 20));
	  commentsTextArea.setLineWrap(true);
	  
	  // limit the length of the comments
	  commentsTextArea .setDocument(new FixedSizePlainDocument(MAX_TEXTFIELD_CHAR));

	  // The vertical bar is always shown and the horizontal bar never, so with line wrap on, long
	  // comments wrap and scroll downward.
	  JScrollPane commentScrollPane = new JScrollPane(commentsTextArea,ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
	  commentScrollPane.setPreferredSize(new Dimension(250,60));

	// Stored values are filled through invokeLater, so they are applied on the event thread after
	// this method returns and after the combo listener below is registered. For public domain
	// (type 1) year and owner are blanked and disabled; otherwise both are enabled and filled from
	// the record.
	if(currentCopyrightRecord.isDocumentCopyrighted()){
		SwingUtilities.invokeLater(new Runnable() {
            public void run() {
            			authorTextfield.setText(currentCopyrightRecord.getAuthor());
            			commentsTextArea.setText(currentCopyrightRecord.getComments());
            			copyrightInput.setSelectedIndex(currentCopyrightRecord.getType());
            			if(currentCopyrightRecord.getType()==PUBLIC_DOMAIN_TYPE) {
            				ownerTextfield.setText("");
            		  		yearTextfield .setText("");
            		  		
            		  		yearLabel.setEnabled(false);
            		  		yearTextfield .setEnabled(false);
            		  		ownerLabel.setEnabled(false);
            		  		ownerTextfield .setEnabled(false);
            	  	}
            		else{
            			yearLabel.setEnabled(true);
            			yearTextfield .setEnabled(true);
            			yearTextfield .setText(currentCopyrightRecord.getYear());
            			ownerLabel.setEnabled(true);
            			ownerTextfield .setEnabled(true);
            			ownerTextfield.setText(currentCopyrightRecord.getOwner());
            		}
            }
          });
        } 
	
				
	  copyrightCheckbox = new JCheckBox(MessageUtils.lookupMessage("copyrightDialog.CheckboxText"));
	  copyrightCheckbox.setName(MessageUtils.lookupMessage("copyrightCheckbox.name"));
	  if(CopyrightRecord.isDefaultCopyrightEnabled()){
		  copyrightCheckbox.setSelected(true);
	  }else{
		  copyrightCheckbox.setSelected(false);
	   }

	  copyrightInput.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent ae) {
	    	// Check if the public domain type
	        if(copyrightInput.getSelectedIndex() == PUBLIC_DOMAIN_TYPE){
	        	yearLabel.setEnabled(false);
	  		  	yearTextfield .setEnabled(false);
	  		  	ownerLabel.setEnabled(false);
	  		  	ownerTextfield .setEnabled(false);
	        }
	        else{
	        	yearLabel.setEnabled(true);
			    yearTextfield .setEnabled(true);
			    ownerLabel.setEnabled(true);
		  	  	ownerTextfield .setEnabled(true);     	
	        }
	    }
	  });
	  // Two-column grid: right-aligned labels in column 0 (rows 0 to 4), fields stretched
	  // horizontally in column 1 (rows 0 to 3); the comments scroll pane spans both columns on row
	  // 5 below its label, and the checkbox spans both on row 6.
	  CopyrightPanel.setLayout(new GridBagLayout());
	  GridBagConstraints c = new GridBagConstraints();
	  Insets RCELL_SPACING = new Insets(6, 0, 10, 10);
	  Insets LCELL_SPACING = new Insets(6, 10, 10, 0);
	  c.anchor = GridBagConstraints.EAST;
	  c.insets = RCELL_SPACING; //right-aligned gap from textfield
	  c.gridx = 0;
	  c.gridy = 0;
	  CopyrightPanel.add(authorLabel, c);
	  c.gridy = 1;
	  CopyrightPanel.add(copyrightLabel, c);
	  c.gridy = 2;
	  CopyrightPanel.add(yearLabel, c);
	  c.gridy = 3;
	  CopyrightPanel.add(ownerLabel, c);
	  c.gridy = 4;
	  CopyrightPanel.add(commentsLabel, c);
	  c.gridx = 1;
	  c.insets = LCELL_SPACING; //left-aligned gap from comboboxfield
	  c.fill = GridBagConstraints.HORIZONTAL;
	  c.gridy = 0;
	  CopyrightPanel.add(authorTextfield, c);
	  c.gridy = 1;
	  CopyrightPanel.add(copyrightInput, c);
	  c.gridy = 2;
	  CopyrightPanel.add(yearTextfield , c);
	  c.gridy = 3;
	  CopyrightPanel.add(ownerTextfield , c);
	  c.gridx = 0; 
	  c.gridy = 5;
	  // The same constraints object is reused, so gridwidth 2 and horizontal fill carry over to
	  // the checkbox row.
	  c.gridwidth = 2;
	  c.insets = new Insets(0, 0, 4, 0);
	  CopyrightPanel.add(commentScrollPane, c);
	  c.gridy = 6;
	  c.insets = RCELL_SPACING; //reset gap
	  CopyrightPanel.add(copyrightCheckbox, c);
	  
// Add the sub panes to the document property tabbed pane
	  documentPropertiesTabbedPane.addTab(COPYRIGHTPANEL, CopyrightPanel);
	  documentPropertiesTabbedPane.addTab(PROTECTIONPANEL, ProtectionPanel);
	
	  return documentPropertiesTabbedPane;
	  }
}
