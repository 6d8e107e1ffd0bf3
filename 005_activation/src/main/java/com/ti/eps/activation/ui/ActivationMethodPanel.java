/*
 * Builds the Swing content for choosing how to activate: four mutually exclusive radio buttons,
 * each tagged with an action-command constant, plus a help link and help text. getContentPanel
 * assembles the layout and creates the buttons, so the selection methods work only after it has
 * run. The descriptor reads the choice through getSeletectedActionCommand and can preselect the
 * web option with setWebAction. The first option, internet, is selected by default.
 */
package com.ti.eps.activation.ui;

import com.ti.eps.activation.utils.ActivationGuiUtils;
import com.ti.eps.activation.utils.ActivationMessageUtils;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**

 This is the Panel to choose the activation method

 */
public class ActivationMethodPanel extends WizardPanel {

    private static final long serialVersionUID = 1L;

	/**
	 * Holds all four buttons so that at most one choice is selected at a time; it stays null until
	 * getContentPanel runs.
	 */
	private ButtonGroup
			jButtonGroup;

	private JRadioButton
			jRadioButton1,
			jRadioButton2,
			jRadioButton3,
			jRadioButton4;


	/**
	 * Action-command values stored on the buttons; getSeletectedActionCommand returns one of them,
	 * and the descriptors compare them to route the wizard.
	 */
	public static String
			  INTERNET_ACTION = "INTERNET",
			  WEB_ACTION = "WEB",
			  PHONE_ACTION = "PHONE",
			  ALREADY_ACTION = "ALREADY";


	/**
	 * Base size for button rows: panels use a width of 350 + 100 = 450 px, one row is 19 px high,
	 * and the help panel is 4 × 19 = 76 px high.
	 */
	static int MAX_HEIGHT_FOR_RADIO_BUTTON = 19;
	static int MAX_WIDTH_FOR_RADIO_BUTTON  = 350;


	/**
	 Creates new ActivationMethodPanel
	 */

	public ActivationMethodPanel( ActivationMethodPanelDescriptor _descriptor  ) {
		super( BorderLayout.NORTH, _descriptor );
                setTitle(ActivationMessageUtils.lookupMessage("app.ActivationMethodPanel.title1"), ActivationMessageUtils.lookupMessage("app.ActivationMethodPanel.title2"));
        }

	protected JPanel getContentPanel()
	{

            // Layout: radioPanel sits at NORTH (the help link above the titled group of the first
            // three buttons), the fourth button's panel at CENTER, and the help text at SOUTH.
            JXButtonPanel contentPanel1 = new JXButtonPanel();
            contentPanel1.setBorder( new EmptyBorder( 0, 0, 0, 0 ) );
            JPanel titledRadioButtonPanel = new JPanel();

             JPanel radioPanel = new JPanel( new BorderLayout() );

               radioPanel.add(titledRadioButtonPanel, BorderLayout.CENTER );                
                radioPanel.setBorder( new EmptyBorder(0, 0, 0, 10));
                
                final JLabel helpLabel = new JLabel(ActivationMessageUtils.lookupMessage("app.ActivationMethodPanel.methodHelp.label"));
                // Makes the help label behave like a link: a hand cursor on hover, the default
                // cursor on exit, and a click opens the help URL from the message bundle in the
                // default browser.
                MouseAdapter ma = new MouseAdapter()
                {
                  public void mouseEntered(MouseEvent e)
                  {
                     helpLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                  }

                  public void mouseExited(MouseEvent e)
                  {
                     helpLabel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                  }

                  public void mouseClicked (MouseEvent e)
                   {
                      ActivationGuiUtils.launchDefaultBrowser(ActivationMessageUtils.lookupMessage("app.ActivationMethodPanel.methodHelp.url"));
                   }

               };

                JPanel helpLinkContainerPanel = new JPanel();

                 // The 420 px left inset pushes the help link toward the right side of the panel.
                 helpLinkContainerPanel.setBorder(new EmptyBorder(0,420,0,0));
                 helpLinkContainerPanel.add(helpLabel);
                 helpLabel.addMouseListener(ma);
                 helpLabel.setBorder(new EmptyBorder(0,0,0,0));
                 radioPanel.add( helpLinkContainerPanel, BorderLayout.NORTH  );


            JPanel optionFourRadioButtonPanel = new JPanel();
                 optionFourRadioButtonPanel.setBorder( new EmptyBorder( 0, 0, 0, 10 ) );
                 // Maximum and preferred size are both 450 × 19, so the row holding the fourth
                 // button stays one button high.
                 optionFourRadioButtonPanel.setMaximumSize(new Dimension( MAX_WIDTH_FOR_RADIO_BUTTON + 100 ,MAX_HEIGHT_FOR_RADIO_BUTTON ) );
                 optionFourRadioButtonPanel.setPreferredSize(new Dimension( MAX_WIDTH_FOR_RADIO_BUTTON + 100, MAX_HEIGHT_FOR_RADIO_BUTTON ));
                 optionFourRadioButtonPanel.setOpaque(false);
                 optionFourRadioButtonPanel.setLayout( new BoxLayout(optionFourRadioButtonPanel, BoxLayout.Y_AXIS) );



            contentPanel1.setOpaque(false);
            titledRadioButtonPanel.setOpaque(false);
		
            contentPanel1.setLayout(new BorderLayout());
            titledRadioButtonPanel.setLayout(new BoxLayout(titledRadioButtonPanel, BoxLayout.Y_AXIS ));
            TitledBorder titled = new TitledBorder( ActivationMessageUtils.lookupMessage("app.ActivationMethodPanel.titleBorder") );
            Border margin = new EmptyBorder(0, 0, 0, 0);
            // The zero margin leaves the titled border flush with the panel edges.
            titledRadioButtonPanel.setBorder( new CompoundBorder( margin, titled ) );


		jButtonGroup = new ButtonGroup();
		jRadioButton1 = new JRadioButton();
		jRadioButton2 = new JRadioButton();
		jRadioButton3 = new JRadioButton();
		jRadioButton4 = new JRadioButton();

		// Each button carries its constant as its action command, and this is the value the
		// group's selected model reports.
		jRadioButton1.setActionCommand( INTERNET_ACTION );
		jRadioButton2.setActionCommand( WEB_ACTION );
		jRadioButton3.setActionCommand( PHONE_ACTION );
		jRadioButton4.setActionCommand( ALREADY_ACTION );
               
               
                
		contentPanel1.add(radioPanel, BorderLayout.NORTH);
                contentPanel1.add(optionFourRadioButtonPanel, BorderLayout.CENTER);

		jRadioButton1.setText(ActivationMessageUtils.lookupMessage("app.ActivationMethodPanel.choice1"));
		jRadioButton1.setOpaque(false);
		jRadioButton1.setVerticalTextPosition(SwingConstants.TOP);

		// A button is added to the group and to the titled panel separately: the group handles
		// exclusivity, the panel handles placement.
		jButtonGroup.add(jRadioButton1);
		titledRadioButtonPanel.add(jRadioButton1);

		jRadioButton2.setText(ActivationMessageUtils.lookupMessage("app.ActivationMethodPanel.choice2"));
		jRadioButton2.setOpaque(false);
		jRadioButton2.setVerticalTextPosition(SwingConstants.TOP);

		jButtonGroup.add(jRadioButton2);
		titledRadioButtonPanel.add(jRadioButton2);

		jRadioButton3.setText(ActivationMessageUtils.lookupMessage("app.ActivationMethodPanel.choice3"));
		jRadioButton3.setOpaque(false);
		jRadioButton3.setVerticalTextPosition(SwingConstants.TOP);

		jButtonGroup.add(jRadioButton3);
		titledRadioButtonPanel.add(jRadioButton3);

		jRadioButton4.setText(ActivationMessageUtils.lookupMessage("app.ActivationMethodPanel.choice4"));
		jRadioButton4.setOpaque(false);
		jRadioButton4.setVerticalTextPosition(SwingConstants.TOP);
               // extra left inset for the fourth button, none on Mac
                int offset_border = 2;
                if ( ActivationGuiUtils.isMac() )
                {
                     offset_border = 0;
                }                
                JPanel button4Panel = new JPanel();               
                button4Panel.setLayout(new BoxLayout(button4Panel, BoxLayout.X_AXIS));
                button4Panel.add(jRadioButton4);
                button4Panel.add(Box.createHorizontalGlue());
                // The fourth button sits outside the titled border in its own row, 10 px lower and
                // indented 6 + 2 = 8 px, or 6 px on Mac where the offset is 0.
                button4Panel.setBorder(new EmptyBorder(10,  6 + offset_border , 0, 0));
                jButtonGroup.add(jRadioButton4);               
		
                optionFourRadioButtonPanel.add(button4Panel);
                // Selecting the first button makes internet the default, so
                // getSeletectedActionCommand returns INTERNET_ACTION unless the user changes it.
                jButtonGroup.setSelected(jRadioButton1.getModel(), true);
                
                
                JPanel helpPanel = new JPanel();

                helpPanel.setAlignmentY(0f);
                helpPanel.setLayout(new BoxLayout( helpPanel, BoxLayout.Y_AXIS ));
                contentPanel1.add( helpPanel, BorderLayout.SOUTH );
                helpPanel.setBorder( new EmptyBorder(10, 0, 0, 10) );

                JLabel helpInfoLabel = new JLabel();
                // The help area is sized to four button rows, 450 × 76 px.
                helpPanel.setMaximumSize( new Dimension( MAX_WIDTH_FOR_RADIO_BUTTON + 100 , 4 * MAX_HEIGHT_FOR_RADIO_BUTTON ) );
                helpPanel.setPreferredSize( new Dimension( MAX_WIDTH_FOR_RADIO_BUTTON + 100, 4 * MAX_HEIGHT_FOR_RADIO_BUTTON ));
                
                helpInfoLabel.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
                Font labelFont = UIManager.getFont ( "Label.font" );                              
                if ( ActivationGuiUtils.isMac() )
                {
                      // On Mac the help font is 1.5 points smaller, so for example 13 becomes
                      // 11.5.
                      helpInfoLabel.setFont(labelFont.deriveFont((float)(labelFont.getSize()-1.5)));
                }                                                     
                // Wrapping the text in html lets the label break it across lines within the panel
                // width.
                helpInfoLabel.setText( "<html>" + ActivationMessageUtils.lookupMessage( "app.ActivationMethodPanel.help" ) + "</html>" );
                helpInfoLabel.setOpaque( false );                
                helpPanel.add(helpInfoLabel);
                helpInfoLabel.setCursor( Cursor.getPredefinedCursor( Cursor.TEXT_CURSOR ) );

                return contentPanel1;
	}


	public String getSeletectedActionCommand()
	{
           // Returns an empty string when the content has not been built yet or nothing is
           // selected, so callers can compare with equals without a null check.
           if ( jButtonGroup != null && jButtonGroup.getSelection() != null )
           {
              return jButtonGroup.getSelection().getActionCommand();
           }
           else
           {
              return "";
           }


	}

        public void setWebAction( boolean flag ) {
            // The descriptor calls this when returning from LICENSE_PANEL to preselect the web
            // option; with true, the group clears the previously chosen button.
            jRadioButton2.setSelected( flag );
        }


}
