/*
 * Builds the welcome page: an intro text that depends on the trial days left, plus three radio
 * choices (activate, trial, purchase). getContentPanel must run before the constructor body,
 * because the constructor reads tLeft and fills in labels and buttons that getContentPanel
 * creates. When the trial has expired, the layout adds a clickable link and an options block, and
 * the trial choice is disabled. The constructor substitutes numbered placeholders in localized
 * messages and records the days left in KeyConfFileReader. WelcomePanelDescriptor reads the chosen
 * action through getSeletectedActionCommand.
 */
package com.ti.eps.activation.ui;

import com.ti.eps.activation.ActivationUI;
import com.ti.eps.activation.utils.ActivationGuiUtils;
import com.ti.eps.activation.utils.ActivationMessageUtils;
import com.ti.eps.activation.utils.KeyConfFileReader;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class WelcomePanel extends WizardPanel {
    /**
     * serialVersionUID.
     */
    private static final long serialVersionUID = 1L;

    private ButtonGroup jButtonGroup;
    private JRadioButton jRadioButton1, jRadioButton2, jRadioButton3;
    private JPanel welcomeTitlePanel;
    private JLabel welcomeTitle;
    private JLabel todoTitle;
    private JLabel todoLink;
    private JLabel todoOptions;
    /**
     * Static copy of the flow model's trial days left, set in getContentPanel and read by the
     * constructor; all instances share it.
     */
    private static int tLeft = 0;
    /**
     * Action commands of the three radio buttons; WelcomePanelDescriptor compares the selection
     * against them.
     */
    public static String ACTIVATE_ACTION = "ACTIVATE";
    public static String TRIAL_ACTION = "TRIAL";
    public static String PURCHASE_ACTION = "PURCHASE";

    static int numOfCharInOneLineForOptionTwo = 70;

    public WelcomePanel(WelcomePanelDescriptor descriptor) {
	super(BorderLayout.WEST, descriptor);

	String trialLeft = Integer.toString(descriptor.getFlowModel()
		.getTrialLeft());

	final String appWelcomeTitle = ActivationMessageUtils
		.lookupMessage("app.WelcomePanel.intro."
			+ ActivationUI.getAppId());

	String choice2 = ActivationMessageUtils
		.lookupMessage("app.WelcomePanel.choice2");

	String intro = null;
	if (tLeft > 0) { // If trial period
	    intro = ActivationMessageUtils
		    .lookupMessage("app.WelcomePanel.intro");
	} else {
	    intro = ActivationMessageUtils
		    .lookupMessage("app.WelcomePanel.expired.intro");
	    String todo = ActivationMessageUtils
		    .lookupMessage("app.WelcomePanel.expired.todo");
	    System.out.println("Trial from properties "
		    + ActivationUI.getTrialPeriod());
	    System.out.println("Intro from properties " + intro);
	    // {4} is substituted only in the expired intro, using the configured trial period.
	    intro = intro.replaceAll("\\{4\\}", ActivationUI.getTrialPeriod());
	    System.out.println("Intro fixed" + intro);
	    todo = todo
		    .replaceAll("\\{2\\}", ActivationUI.getNonBreakingAppTitle());

	    String link = ActivationMessageUtils
		    .lookupMessage("app.WelcomePanel.link");
	    String options = ActivationMessageUtils
		    .lookupMessage("app.WelcomePanel.options");

	    // Since the trial period is over
	    trialLeft = "0";

	    // Set the todo title
	    todoTitle.setText(todo);
	    // Set the todoLink which is normally a hyperlink
	    todoLink.setText(link);
	    // Set the todo options below the link so that the user can act on
	    // the options given
	    todoOptions.setText(options);
	}

	// Overwrites the choice text set in getContentPanel. With 12 days left, {0} becomes "12"; once
	// expired it becomes "0".
	choice2 = choice2.replaceAll("\\{0\\}", trialLeft);
	jRadioButton2.setText(choice2);

	intro = intro.replaceAll("\\{3\\}", appWelcomeTitle);

	intro = intro.replaceAll("\\{1\\}", ActivationUI.getVersion());

	// Stores the count after the expired branch may have reset it to "0".
	KeyConfFileReader.setTrialLeft(trialLeft);

	// {0} in the intro is filled only during the trial; the expired text gets {4} instead.
	if (tLeft > 0) { // If trial period
	    intro = intro.replaceAll("\\{0\\}", trialLeft);
	}

	welcomeTitle.setText(intro);

	// With the trial over, only activate and purchase remain selectable, and activate stays
	// preselected.
	if (tLeft <= 0) {
	    jRadioButton2.setEnabled(false);
	}
    }

    @Override
    protected JPanel getContentPanel() {
	// Get the trialLeft from the flow model of the descriptor
	tLeft = getDescriptor().getFlowModel().getTrialLeft();

	JPanel mainPanel = new JPanel();
	JXButtonPanel buttonPanel = new JXButtonPanel();

	welcomeTitle = new JLabel();

	todoTitle = new JLabel();
	todoLink = new JLabel();
	todoOptions = new JLabel();

	jButtonGroup = new ButtonGroup();
	jRadioButton1 = new JRadioButton();
	jRadioButton2 = new JRadioButton();
	jRadioButton3 = new JRadioButton();

	mainPanel.setOpaque(false);
	mainPanel.setLayout(new GridBagLayout());

	GridBagConstraints c = new GridBagConstraints();
	c.fill = GridBagConstraints.HORIZONTAL;
	c.weightx = 1.0;
	c.gridx = 0;
	c.gridy = 0;
	if (tLeft <= 0) {
	    c.weighty = 1.0;
	}
	// Instantiate and add the welcomePanelTitle panel to
	// the mainPanel
	welcomeTitlePanel = new JPanel();
	welcomeTitlePanel.setOpaque(false);
	welcomeTitlePanel.setLayout(new BorderLayout());

	welcomeTitlePanel.add(welcomeTitle, BorderLayout.NORTH);
	mainPanel.add(welcomeTitlePanel, c);

	if (tLeft <= 0) {
	    // Panel to show the link
	    JPanel linkPanel = new JPanel();
	    // This panel lays out the todotitle, todo link & todo options
	    // vertically
	    JPanel todoPanel = new JPanel();

	    todoPanel.setOpaque(false);
	    linkPanel.setOpaque(false);
	    linkPanel.add(todoLink);
	    todoLink.setBorder(new EmptyBorder(5, 0, 5, 0));
	    todoPanel.setLayout(new BorderLayout());

	    todoPanel.add(todoTitle, BorderLayout.NORTH);
	    todoPanel.add(todoLink, BorderLayout.WEST);
	    todoPanel.add(todoOptions, BorderLayout.SOUTH);

	    c.gridy++;
	    mainPanel.add(todoPanel, c);

	    // Add listeners to the link

	    MouseAdapter ma = new MouseAdapter() {
		@Override
		public void mouseEntered(MouseEvent e) {
		    todoLink.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		}

		@Override
		public void mouseExited(MouseEvent e) {
		    todoLink.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}

		@Override
		public void mouseClicked(MouseEvent e) {
		    ActivationGuiUtils
			    .launchDefaultBrowser("http://www.vendor.example");
		}
	    };
	    todoLink.addMouseListener(ma);
	}

	buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
	buttonPanel.setOpaque(false);
	c.gridy++;
	// The button row takes the remaining height, and PAGE_START keeps the buttons at its top.
	c.weighty = 1.0;
	c.anchor = GridBagConstraints.PAGE_START;

	mainPanel.add(buttonPanel, c);
	jRadioButton1.setText(ActivationMessageUtils
		.lookupMessage("app.WelcomePanel.choice1"));
	jRadioButton1.setOpaque(false);
	jRadioButton1.setVerticalTextPosition(SwingConstants.CENTER);
	jRadioButton1.setActionCommand(ACTIVATE_ACTION);
	jButtonGroup.add(jRadioButton1);
	buttonPanel.add(jRadioButton1);

	jRadioButton2.setText(ActivationMessageUtils
		.lookupMessage("app.WelcomePanel.choice2"));
	jRadioButton2.setOpaque(false);
	jRadioButton2.setVerticalTextPosition(SwingConstants.CENTER);

	jRadioButton2.setActionCommand(TRIAL_ACTION);
	jButtonGroup.add(jRadioButton2);
	buttonPanel.add(jRadioButton2);

	jRadioButton3.setText(ActivationMessageUtils
		.lookupMessage("app.WelcomePanel.choice3"));
	jRadioButton3.setOpaque(false);
	jRadioButton3.setVerticalTextPosition(SwingConstants.CENTER);

	jRadioButton3.setActionCommand(PURCHASE_ACTION);
	jButtonGroup.add(jRadioButton3);
	buttonPanel.add(jRadioButton3);

	// Activate is preselected, so a selection always exists once the panel is built.
	jButtonGroup.setSelected(jRadioButton1.getModel(), true);

	return mainPanel;
    }

    public String getSeletectedActionCommand() {
	// Returns "" before the group exists or when nothing is selected; the descriptor treats that
	// like activate.
	if (jButtonGroup == null || jButtonGroup.getSelection() == null) {
	    return "";
	}

	return jButtonGroup.getSelection().getActionCommand();
    }

    /**
     * Reselects activate only when some button is already selected.
     */
    public void setActivateAction() {
	if (jButtonGroup != null && jButtonGroup.getSelection() != null) {
	    jButtonGroup.setSelected(jRadioButton1.getModel(), true);
	}
    }
}
