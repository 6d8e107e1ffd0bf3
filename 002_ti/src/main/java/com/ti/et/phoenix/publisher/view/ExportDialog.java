/*
 * Shows a dialog that collects a web page title and text for above and below the links, then
 * records whether the user chose Export or Cancel. The constructor stacks a description, the title
 * row, the two text areas and a right-aligned button row vertically. It then packs to a fixed 420
 * by 440 size centred on the owner frame. Each button sets answer and hides the dialog without
 * disposing it. A caller can show it modally and, once setVisible returns, read getAnswer and the
 * three text getters.
 */
package com.ti.et.phoenix.publisher.view;

import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class ExportDialog extends JDialog implements ActionListener {
 
	private static final long serialVersionUID = 1L;
	private JButton exportButton = null;
    private JButton cancelButton = null;
    
    private JTextField titleField = null;
    private JTextArea topText = null;
    private JTextArea bottomText = null;
    
    /**
     * Starts false and changes only through the buttons; closing through the window control
     * disposes the dialog without touching it, so that path reads as a cancel.
     */
    private boolean answer = false;

	public boolean getAnswer(){
		return answer;
	}
	
	/**
	 * These getters read the live components, so they return whatever was typed even after Cancel;
	 * getAnswer tells whether the text was meant for export.
	 */
	public String getWebPageTitle(){
		return titleField.getText();
	}
	
	public String getTopText(){
		return topText.getText();
	}
	
	public String getBottomText(){
		return bottomText.getText();
	}
	
    /**
     * The three panel builders assign titleField, topText and bottomText, so the getters depend on
     * this constructor having called each builder once.
     */
    public ExportDialog(JFrame frame, boolean modal, String myMessage) {
        super(frame, modal);

        JPanel internalPanel = new JPanel();
        internalPanel.setLayout(new BoxLayout(internalPanel, BoxLayout.PAGE_AXIS));
        getContentPane().add(internalPanel);
        
        // Description.
        JPanel descPanel = new JPanel(new BorderLayout());
        
        JLabel descLabel = new JLabel(MessageUtils.lookupMessage("webpage.dialog.title.desc"));
        // Each label is fixed to left-to-right order whatever the locale; the 10-pixel struts on
        // both sides match the margins of the other rows.
        descLabel.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        descPanel.add(Box.createHorizontalStrut(10), BorderLayout.BEFORE_LINE_BEGINS);
        descPanel.add(descLabel, BorderLayout.CENTER);
        descPanel.add(Box.createHorizontalStrut(10), BorderLayout.AFTER_LINE_ENDS);

        
        // Panel for title.
        JPanel titlePanel = createTitlePanel();
        
        // Panel for text above the links 
        JPanel aboveTextPanel = createAboveTextPanel();
           	
        // Panel for text below the links    
        JPanel belowTextPanel = createBelowTextPanel();
           
        // Button panel.
        JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        exportButton = new JButton(MessageUtils.lookupMessage("menu.export"));
        cancelButton = new JButton(MessageUtils.lookupMessage("player.open.cancel.button")); 
        
        exportButton.addActionListener(this);
        cancelButton.addActionListener(this);
        buttonsPanel.add(exportButton);
        buttonsPanel.add(cancelButton);
        // The trailing strut keeps Cancel 10 pixels from the right edge of the FlowLayout row.
        buttonsPanel.add(Box.createHorizontalStrut(10));
        
        // Add all the panels to the internal panel.
        internalPanel.add(descPanel);
        // Vertical struts leave 20 pixels under the description and 10 between the remaining rows.
        internalPanel.add(Box.createVerticalStrut(20));
        internalPanel.add(titlePanel);
        internalPanel.add(Box.createVerticalStrut(10));
        internalPanel.add(aboveTextPanel);
        internalPanel.add(Box.createVerticalStrut(10));
        internalPanel.add(belowTextPanel);
        internalPanel.add(Box.createVerticalStrut(10));
        internalPanel.add(buttonsPanel);
        
        // Set size and default close operation.
        setPreferredSize(new Dimension(420,440));
        // Calling pack after setPreferredSize makes the dialog exactly 420 by 440 pixels, and
        // setResizable(false) keeps it that size. setLocationRelativeTo centres it over frame, or
        // on the screen when frame is null.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);  
        pack();
        setResizable(false);
        setLocationRelativeTo(frame);
        setTitle(MessageUtils.lookupMessage("webpage.dialog.title"));      
    }
    
    private JPanel createTitlePanel(){
        
        JPanel titlePanel = new JPanel(new BorderLayout());
        
        JLabel titleLabel = new JLabel(MessageUtils.lookupMessage("webpage.title.text"));
        titleLabel.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        // Thirty columns only set the preferred width; BorderLayout.CENTER stretches the field to
        // the panel's width.
        titleField = new JTextField(30);
        
        //Make boxes for the Label and the Textfield
        // put the label in the box
        Box box4Label = new Box(BoxLayout.X_AXIS);
        box4Label.add(Box.createHorizontalStrut(10));
        box4Label.add(titleLabel);
        box4Label.add(Box.createHorizontalStrut(10));
        
        //box for the field
        Box box4Field = new Box(BoxLayout.X_AXIS);
        box4Field.add(Box.createHorizontalStrut(10));
        box4Field.add(titleField);
        box4Field.add(Box.createHorizontalStrut(10));
        
        // Add the two boxes to their positions on the titlePanel
        titlePanel.add(box4Label, BorderLayout.PAGE_START);
        titlePanel.add(box4Field, BorderLayout.CENTER);
        
        
        return titlePanel;
    }
    
    private JPanel createAboveTextPanel(){
    	
    	 JPanel aboveTextPanel = new JPanel(new BorderLayout());
         
         JLabel aboveTextLabel = new JLabel(MessageUtils.lookupMessage("webpage.above.text"));
                   
         // Five rows by thirty columns. Line wrap together with a hidden horizontal scrollbar
         // makes long lines wrap instead of scrolling sideways, while the vertical bar always
         // shows.
         topText = new JTextArea("",5, 30);
         topText.setLineWrap(true); 
         JScrollPane toppane = new JScrollPane(topText,JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
                  
         // Make boxes for the Label and the Textfield.
         
         // put the label in a box
         Box box4Label = new Box(BoxLayout.X_AXIS);
         box4Label.add(Box.createHorizontalStrut(10));
         box4Label.add(aboveTextLabel);
         box4Label.add(Box.createHorizontalStrut(10));
         
         // box for the field
         Box box4Field = new Box(BoxLayout.X_AXIS);
         box4Field.add(Box.createHorizontalStrut(10));
         box4Field.add(toppane);
         box4Field.add(Box.createHorizontalStrut(10));
         
         // Add the two boxes to their positions on the panel.
         aboveTextPanel.add(box4Label, BorderLayout.PAGE_START);
         aboveTextPanel.add(box4Field, BorderLayout.CENTER);
    	
         return aboveTextPanel;           
    }
    
    private JPanel createBelowTextPanel(){
        
        JPanel belowTextPanel = new JPanel(new BorderLayout());
        
        JLabel belowTextLabel = new JLabel(MessageUtils.lookupMessage("webpage.below.text"));
                  
        // Same setup as the top text area, bound to bottomText instead.
        bottomText = new JTextArea("",5, 30);
        bottomText.setLineWrap(true); 
        JScrollPane toppane = new JScrollPane(bottomText,JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
                 
        // Make boxes for the Label and the Textfield.
        
        // put the label in a box
        Box box4Label = new Box(BoxLayout.X_AXIS);
        box4Label.add(Box.createHorizontalStrut(10));
        box4Label.add(belowTextLabel);
        box4Label.add(Box.createHorizontalStrut(10));
        
        // box for the field
        Box box4Field = new Box(BoxLayout.X_AXIS);
        box4Field.add(Box.createHorizontalStrut(10));
        box4Field.add(toppane);
        box4Field.add(Box.createHorizontalStrut(10));
        
        
        // Add the two boxes to their positions on the panel.
        belowTextPanel.add(box4Label, BorderLayout.PAGE_START);
        belowTextPanel.add(box4Field, BorderLayout.CENTER);
        
        return belowTextPanel;        
   }
    
    public void actionPerformed(ActionEvent e) {
        
    	// Sources are compared by identity; any other source is ignored and leaves the dialog
    	// showing.
    	if(exportButton == e.getSource()){
    		answer = true;
    		setVisible(false);
    	}else if(cancelButton == e.getSource()){
    		answer = false;
    		setVisible(false);  
    	}
    }

    /**
     * Opens the dialog with no owner; being modal, setVisible blocks until a button or the close
     * control hides it, and only then does the close-operation line run.
     */
    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                ExportDialog dialog = new ExportDialog(null, true, "Message...");
                dialog.setVisible(true);
                dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            }
        });
    }
    
        
}
