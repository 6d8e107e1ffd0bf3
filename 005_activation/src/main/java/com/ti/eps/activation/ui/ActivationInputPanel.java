/*
 * Builds the wizard page where the user types a four-part serial number and a license number, sees
 * a read-only installation ID supplied by the native Activation class, and can optionally enter an
 * activation ID. The panel is its own KeyListener on the editable fields. keyTyped moves focus
 * between the serial boxes as they fill or empty, and keyPressed takes over paste so a dashed
 * serial is split across the four boxes. After each key, setNextButtonState queues a check on the
 * Swing event thread that enables or disables the wizard's Next/Finish button. The validate
 * methods are called separately; each writes its message to the shared error label.
 */
package com.ti.eps.activation.ui;

import com.ti.eps.activation.jni.Activation;
import com.ti.eps.activation.utils.ActivationGuiUtils;
import com.ti.eps.activation.utils.ActivationMessageUtils;
import com.ti.eps.activation.utils.KeyConfFileReader;
import com.ti.eps.activation.wizard.WizardPanelDescriptor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.text.Caret;
import javax.swing.text.DefaultCaret;

/**
 * Wizard page for entering activation data. Both visibility setters dereference panels that only
 * getContentPanel creates, so that method must already have run when the constructor calls them.
 */
public class ActivationInputPanel extends WizardPanel implements KeyListener {
	private static final long serialVersionUID = 1L;
	private static final Logger LOG = Logger.getLogger("ActivationInputPanel");
	/**
	 * First serial-number box; the four boxes hold 4, 4, 4 and 5 characters, 17 in total.
	 */
	private JTextField serialNum1;
	private JTextField serialNum2;
	private JTextField serialNum3;
	private JTextField serialNum4;
	/**
	 * License number field, limited to 32 characters by its document.
	 */
	private JTextField licNum1;
	/**
	 * Read-only display of the formatted installation ID that setInstallationID writes.
	 */
	private JTextField installID;

	/**
	 * Only counts toward completeness and gets default focus while activationIdPanel is shown.
	 */
	private JTextField activationID;
	/**
	 * Shared message line for every validate method; a successful license or activation ID check
	 * clears it.
	 */
	private JLabel errorLabel;
	private JPanel activationIdPanel;
	private JPanel installationIdPanel;
	/**
	 * Mirror the panels' visibility so the completeness check and focus choice can read it without
	 * asking Swing.
	 */
	private boolean isActivationIdPanelVisible = false;
	private boolean isInstallationIdPanelVisible = false;

	public boolean activated = false;

	public static int INTERNET_ACTIVATE = 0;
	public static int PORTAL_ACTIVATE = 1;
	public static int PHONE_ACTIVATE = 2;
	public static int TRIAL_ACTIVATE = 3;

	/**
	 * Minimum length for the license number and the cleaned activation ID; the completeness check
	 * tests length > 14, which is the same limit.
	 */
	public static int LEAST_INPUT_LENGTH = 15;
	public static int MAX_INPUT_LENGTH = 32;

	/**
	 * For Regular Mac, Windows 
	 */
	private static int FONT_HEIGHT1 = 11,
			INPUT_FIELD_HEIGHT1 = 15, INPUT_FIELD_HEIGHT2 = 20,
			INPUT_FIELD_MAX_HEIGHT = 25, INID_AID_TEXT_WIDTH = 180,
			INP_LABEL_PREF_WIDTH = calculateMaxWidth(),
					 INP_LABEL_MAX_WIDTH = 158;

	/**
	 * Estimates a label width in pixels from the longest of the four label texts, using 5 px per
	 * character (7 on Mac) plus 15. For a longest label of 14 characters this gives 14*5+15 = 85,
	 * or 113 on Mac. It runs during static initialisation of INP_LABEL_PREF_WIDTH, so the message
	 * lookup must work at class-load time.
	 */
	public static int calculateMaxWidth() {
		int l1 = ActivationMessageUtils.lookupMessage(
				"app.ActivationInputPanel.serialNumber").length();
		int l2 = ActivationMessageUtils.lookupMessage(
				"app.ActivationInputPanel.licenseNumber").length();
		int l3 = ActivationMessageUtils.lookupMessage(
				"app.ActivationInputPanel.installationID").length();
		int l4 = ActivationMessageUtils.lookupMessage(
				"app.ActivationInputPanel.activationID").length();

		int max = Math.max(l1, l2);
		max = Math.max(max, l3);
		max = Math.max(max, l4);

		int offset = 5;
		if (ActivationGuiUtils.isMac())
			offset = 7;

		return max * offset + 15;
	}

	/*
	 * Checks whether the serial number, license number and, if shown, the
	 * activation ID have been entered completely.
	 */
	public boolean isSerialNumberEntered(boolean keyTyped, boolean backSpaced) {
		// With LEAST_INPUT_LENGTH at 15, leastLength is 14, so "> leastLength" means at least 15
		// characters. The activation ID is only required while its panel is visible; the serial
		// and license checks apply in both branches.
		int leastLength = LEAST_INPUT_LENGTH - 1;
		if (isActivationIdPanelVisible()) {
			if (getActivationID().length() > leastLength
					&& getSerialNumberEntered(keyTyped, backSpaced)
					&& getLicenseNumber().length() > leastLength) {
				return true;
			} else {
				return false;
			}
		} else if (!isActivationIdPanelVisible()
				&& getSerialNumberEntered(keyTyped, backSpaced)
				&& getLicenseNumber().length() > leastLength) {
			return true;
		} else
			return false;

	}

	/* The fields that can be set and shown according to the specific scenario/ */

	public ActivationInputPanel(ActivationInputPanelDescriptor descriptor) {
		super("North", descriptor);
		setTitle(ActivationMessageUtils
				.lookupMessage("app.ActivationInputPanel.title1"),
				ActivationMessageUtils
						.lookupMessage("app.ActivationInputPanel.title2"));

		// Starting state: the installation ID row is shown and the activation ID row is hidden.
		setActivationIdPanelVisible(false);
		setInstallationIdPanelVisible(true);
	}

	public void setActivationIdPanelVisible(boolean visible) {
		isActivationIdPanelVisible = visible;
		activationIdPanel.setVisible(isActivationIdPanelVisible);
		activationIdPanel.repaint();
	}

	public boolean isActivationIdPanelVisible() {
		return isActivationIdPanelVisible;
	}

	public void setInstallationIdPanelVisible(boolean visible) {
		isInstallationIdPanelVisible = visible;
		installationIdPanel.setVisible(isInstallationIdPanelVisible);
		installationIdPanel.repaint();
	}

	public boolean isInstallationIdPanelVisible() {
		return isInstallationIdPanelVisible;
	}

	/*
	 * Specifies the state of editable for all the Panels
	 */
	public void setInputFieldEditable(boolean editable) {
		// The installation ID field stays read-only, and the activation ID field is not affected
		// by this switch.
		serialNum1.setEditable(editable);
		serialNum2.setEditable(editable);
		serialNum3.setEditable(editable);
		serialNum4.setEditable(editable);
		licNum1.setEditable(editable);
	}

	public void setTitile(String title1, String title2) {
		setTitle(title1, title2);
	}

	public void setInstallationID() {
		String tmp = Activation.getInstallationID();
		// A 12-character ID is grouped as 4-4-4, e.g. "ABCDEFGHIJKL" becomes "ABCD-EFGH-IJKL"; any
		// other length is shown as returned.
		if (tmp.length() == 12) {
			tmp = tmp.substring(0, 4) + "-" + tmp.substring(4, 8) + "-"
					+ tmp.substring(8);
		}
		LOG.finest("setInstallationID " + tmp);
		installID.setText(tmp);
	}

	@Override
	protected JPanel getContentPanel() {
		JPanel contentPanel = new JPanel();
		
        contentPanel.setLayout(new BorderLayout());
        contentPanel.setOpaque(false);
        
		JPanel optionPanel = new JPanel();
		optionPanel.setBorder(new EmptyBorder(10, 0, 0, 10));
		// Six rows, matching the six components added below: serial, license, installation ID,
		// activation ID, error label and glue.
		optionPanel.setLayout(new GridLayout(6, 1, 5, 10));
		optionPanel.setOpaque(false);
		Caret caretSN1 = new DefaultCaret();
		caretSN1.setBlinkRate(500);

		Caret caretSN2 = new DefaultCaret();
		caretSN2.setBlinkRate(500);

		Caret caretSN3 = new DefaultCaret();
		caretSN3.setBlinkRate(500);
		Caret caretSN4 = new DefaultCaret();
		caretSN4.setBlinkRate(500);
		Caret caretLN1 = new DefaultCaret();
		caretLN1.setBlinkRate(500);

		JLabel serialNumLabel = new JLabel(ActivationMessageUtils
				.lookupMessage("app.ActivationInputPanel.serialNumber"));
		serialNumLabel.setPreferredSize(new Dimension(INP_LABEL_PREF_WIDTH,
				INPUT_FIELD_HEIGHT1));
		serialNumLabel.setMaximumSize(new Dimension(INP_LABEL_MAX_WIDTH,
				INPUT_FIELD_MAX_HEIGHT));

		serialNum1 = new JTextField();
		serialNumLabel.setLabelFor(serialNum1);

		serialNum2 = new JTextField();
		serialNum3 = new JTextField();
		serialNum4 = new JTextField();

		// The sizes 4, 4, 4 and 5 passed here add up to the 17 characters that
		// getSerialNumberEntered counts against.
		serialNum1.setDocument(new AlphaNumCapDocument(4));
		serialNum1.addKeyListener(this);
		Font font = new Font("Courier New", Font.PLAIN, 12);
		serialNum1.setFont(font);
		serialNum1.setCaret(caretSN1);
		serialNum1.setBorder(new BevelBorder(BevelBorder.LOWERED));

		serialNum2.setDocument(new AlphaNumCapDocument(4));
		serialNum2.setFont(font);

		serialNum2.addKeyListener(this);
		serialNum2.setCaret(caretSN2);
		serialNum2.setBorder(new BevelBorder(BevelBorder.LOWERED));

		serialNum3.setDocument(new AlphaNumCapDocument(4));
		serialNum3.setFont(font);
		serialNum3.addKeyListener(this);
		serialNum3.setCaret(caretSN3);
		serialNum3.setBorder(new BevelBorder(BevelBorder.LOWERED));

		serialNum4.setDocument(new AlphaNumCapDocument(5));
		serialNum4.setFont(font);
		serialNum4.addKeyListener(this);
		serialNum4.setCaret(caretSN4);
		serialNum4.setBorder(new BevelBorder(BevelBorder.LOWERED));

		// 36 px for the 4-character boxes and 43 px for the wider fourth box.
		int boxLength1 = 36, boxLength2 = 43;

		serialNum1.setMaximumSize(new Dimension(boxLength1, INPUT_FIELD_HEIGHT2));
		serialNum1
				.setPreferredSize(new Dimension(boxLength1, INPUT_FIELD_HEIGHT2));
		serialNum2.setMaximumSize(new Dimension(boxLength1, INPUT_FIELD_HEIGHT2));
		serialNum2
				.setPreferredSize(new Dimension(boxLength1, INPUT_FIELD_HEIGHT2));
		serialNum3.setMaximumSize(new Dimension(boxLength1, INPUT_FIELD_HEIGHT2));
		serialNum3
				.setPreferredSize(new Dimension(boxLength1, INPUT_FIELD_HEIGHT2));
		serialNum4.setMaximumSize(new Dimension(boxLength2, INPUT_FIELD_HEIGHT2));
		serialNum4
				.setPreferredSize(new Dimension(boxLength2, INPUT_FIELD_HEIGHT2));

		JPanel serialNumPanel = new JPanel();
		serialNumPanel.setLayout(new BoxLayout(serialNumPanel,
				BoxLayout.X_AXIS));
		serialNumPanel.setOpaque(false);
		serialNumPanel.add(serialNumLabel);
		serialNumPanel.add(serialNum1);
		serialNumPanel.add(Box.createHorizontalStrut(10));
		serialNumPanel.add(serialNum2);
		serialNumPanel.add(Box.createHorizontalStrut(10));
		serialNumPanel.add(serialNum3);
		serialNumPanel.add(Box.createHorizontalStrut(10));
		serialNumPanel.add(serialNum4);
		serialNumPanel.add(Box.createHorizontalGlue());
		optionPanel.add(serialNumPanel);

		JLabel licNumLabel = new JLabel(ActivationMessageUtils
				.lookupMessage("app.ActivationInputPanel.licenseNumber"));
		licNumLabel.setPreferredSize(new Dimension(INP_LABEL_PREF_WIDTH,
				INPUT_FIELD_HEIGHT1));
		licNumLabel.setMaximumSize(new Dimension(INP_LABEL_MAX_WIDTH,
				INPUT_FIELD_MAX_HEIGHT));
		licNum1 = new JTextField();
		// The license number gets an IntegerDocument rather than the alphanumeric document used
		// for the serial boxes.
		licNum1.setDocument(new IntegerDocument(MAX_INPUT_LENGTH));
		licNum1.setMaximumSize(new Dimension(INID_AID_TEXT_WIDTH,
				INPUT_FIELD_HEIGHT2));
		licNum1.setPreferredSize(new Dimension(INID_AID_TEXT_WIDTH,
				INPUT_FIELD_HEIGHT2));
		licNum1.setFont(font);

		licNum1.addKeyListener(this);

		licNum1.setCaret(caretLN1);
		licNum1.setBorder(new BevelBorder(BevelBorder.LOWERED));

		licNumLabel.setLabelFor(licNum1);

		JPanel licNumPanel = new JPanel();
		licNumPanel.setLayout(new BoxLayout(licNumPanel, BoxLayout.X_AXIS));
		licNumPanel.setOpaque(false);

		licNumPanel.add(licNumLabel);
		licNumPanel.add(licNum1);
		licNumPanel.add(Box.createHorizontalStrut(10));
		licNumPanel.add(Box.createHorizontalGlue());

		optionPanel.add(licNumPanel);

		JLabel installIDLabel = new JLabel(ActivationMessageUtils
				.lookupMessage("app.ActivationInputPanel.installationID"));
		installIDLabel.setPreferredSize(new Dimension(INP_LABEL_PREF_WIDTH,
				INPUT_FIELD_HEIGHT1));
		installIDLabel.setMaximumSize(new Dimension(INP_LABEL_MAX_WIDTH,
				INPUT_FIELD_MAX_HEIGHT));
		installID = new JTextField();
		installID.setOpaque(false);

		installID.setPreferredSize(new Dimension(INID_AID_TEXT_WIDTH,
				INPUT_FIELD_HEIGHT2));
		installID.setMaximumSize(new Dimension(INID_AID_TEXT_WIDTH,
				INPUT_FIELD_HEIGHT2));
		installIDLabel.setLabelFor(installID);

		// Filled only by setInstallationID; the panel never reads it back for validation.
		installID.setEditable(false);
		installID.setBorder(new BevelBorder(BevelBorder.LOWERED));

		installationIdPanel = new JPanel();
		installationIdPanel.setLayout(new BoxLayout(installationIdPanel,
				BoxLayout.X_AXIS));
		installationIdPanel.setOpaque(false);
		installationIdPanel.add(installIDLabel);
		installationIdPanel.add(installID);
		installationIdPanel.add(Box.createHorizontalGlue());

		optionPanel.add(installationIdPanel);

		JLabel activationIDLabel = new JLabel(ActivationMessageUtils
				.lookupMessage("app.ActivationInputPanel.activationID"));
		activationIDLabel.setPreferredSize(new Dimension(INP_LABEL_PREF_WIDTH,
				INPUT_FIELD_HEIGHT1));
		activationIDLabel.setMaximumSize(new Dimension(INP_LABEL_MAX_WIDTH,
				INPUT_FIELD_MAX_HEIGHT));
		activationID = new JTextField();
		activationID.setMaximumSize(new Dimension(INID_AID_TEXT_WIDTH,
				INPUT_FIELD_HEIGHT2));
		activationID.setPreferredSize(new Dimension(INID_AID_TEXT_WIDTH,
				INPUT_FIELD_HEIGHT2));
		activationIDLabel.setLabelFor(activationID);

		// Same 32-character cap as the license field; dashes and spaces pasted here are removed
		// later by getActivationID.
		activationID.setDocument(new AlphaNumCapDocument(MAX_INPUT_LENGTH));
		activationID.addKeyListener(this);
		activationID.setBorder(new BevelBorder(BevelBorder.LOWERED));

		activationIdPanel = new JPanel();
		activationIdPanel.setLayout(new BoxLayout(activationIdPanel,
				BoxLayout.X_AXIS));
		activationIdPanel.setOpaque(false);
		activationIdPanel.add(activationIDLabel);
		activationIdPanel.add(activationID);
		activationIdPanel.add(Box.createHorizontalGlue());
		optionPanel.add(activationIdPanel);

		// Starts empty so the row holds its place until a validate method writes to it.
		errorLabel = new JLabel("");
		errorLabel.setBorder(new EmptyBorder(0, 0, 0, 10));
		Font labelFont = UIManager
				.getFont("Label.font");
		errorLabel.setFont(labelFont.deriveFont((float) (FONT_HEIGHT1)));
		errorLabel.setForeground(Color.RED);
		optionPanel.add(errorLabel);

		optionPanel.add(Box.createGlue());
		optionPanel.setBackground(Color.BLUE);
		if (activated) {
		}

		final JLabel helpActivateLabel = new JLabel(
				ActivationMessageUtils
						.lookupMessage("app.ActivationInputPanel.methodHelp.label"));

		// Adding mouse handler for opening up a browser.
		MouseAdapter ma = new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				helpActivateLabel.setCursor(Cursor
						.getPredefinedCursor(Cursor.HAND_CURSOR));
			}

			public void mouseExited(MouseEvent e) {
				helpActivateLabel.setCursor(Cursor
						.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}

			// Clicking the help label opens the default browser at a URL taken from the message
			// bundle, not a fixed address.
			public void mouseClicked(MouseEvent e) {
				ActivationGuiUtils
						.launchDefaultBrowser(ActivationMessageUtils
								.lookupMessage("app.ActivationInputPanel.methodHelp.url"));
			}
		};

		JPanel linkContainerPanel = new JPanel();

		JPanel linkPanel = new JPanel();
		linkPanel.setLayout(new BorderLayout());
		linkPanel.add(helpActivateLabel, BorderLayout.WEST);
		helpActivateLabel.addMouseListener(ma);
		linkContainerPanel.setLayout(new BoxLayout(linkContainerPanel,
				BoxLayout.X_AXIS));
		linkContainerPanel.add(linkPanel);
		linkContainerPanel.add(Box.createHorizontalGlue());
		linkContainerPanel.setBorder(new EmptyBorder(0, 0, 10, 0));
		optionPanel.setVisible(true);
		contentPanel.add(optionPanel,BorderLayout.CENTER);
		contentPanel.add(linkContainerPanel,BorderLayout.SOUTH);
		return contentPanel;
	}

	public void setDefaultFocus() {
		// Deferred to the event queue so the focus request runs after pending events, such as the
		// page being shown. The activation ID field wins when visible; otherwise the first serial
		// box gets focus.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (isActivationIdPanelVisible()) {
					activationID.requestFocus();
				} else {
					serialNum1.requestFocus();
				}
			}
		});

	}

	public void setErrorLabel(String text) {
		errorLabel.setText(text);
	}

	public boolean validateSerialNumber() {
		boolean isValid = false;
		LOG.fine("ActivationInputPanel.validateSerialNumber()");
		// check the license type derived from the serial number
		int licenseType = getDescriptor().getFlowModel().getLicenseType(getSerialNumber());
		LOG.fine("validateSerialNumber licenseType: "+licenseType);
		if (licenseType == WizardFlowModel.SCHOOL_USER_LICENSE || licenseType == WizardFlowModel.SINGLE_USER_LICENSE) {
			isValid = true;
		}
		else {
			LOG.severe("Fail to validate SerialNumber: " + getSerialNumber() + " licenseType: " + licenseType);
			errorLabel.setText(ActivationMessageUtils
					.lookupMessage("app.ActivationInputPanel.serialNumber.error"));
			isValid = false;
		}
		
		LOG.fine("validateSerialNumber .... isValid? "+isValid);
		/* key.conf */
		if (KeyConfFileReader.isCorrectKeyFalseActivation()) {
			return true;
		}
		return isValid;

	}

	public boolean validateLicenseNumber() {
		// Measures the raw text, unlike getLicenseNumber which strips dashes and spaces first.
		// Fewer than 15 characters fails.
		int length = licNum1.getText().length();

		if (length < LEAST_INPUT_LENGTH) {
			errorLabel.setText(ActivationMessageUtils
					.lookupMessage("app.ActivationInputPanel.licenseNumber.error"));
			LOG.severe("Fail to validate LicenseNumber: " + licNum1.getText());
			return false;
		} else {
			errorLabel.setText("");
			return true;
		}
	}

	public static String newline = System.getProperty("line.separator");

	/**
	 * Strips hyphens, spaces and line breaks from pasted IDs, e.g. "ABCD-EFGH IJKL\n" becomes
	 * "ABCDEFGHIJKL". replaceAll takes a regex, but each pattern here has no special characters,
	 * so each one matches literally.
	 */
	public static String removeUnwantedCharacters(String input) {
		LOG.fine("removeUnwantedCharacters before " + input);
		/* handle installID,activationID,activationCode */
		// Remove the " -"
		input = input.replaceAll("-", "");
		input = input.replaceAll(" ", "");

		// Remove the so called line separators from the input string
		input = input.replaceAll(newline, "");
		input = input.replaceAll("\n", "");
		input = input.replaceAll("\r", "");

		input = input.replaceAll("\r\n", "");
		input = input.replaceAll("\n\r", "");
		LOG.fine("removeUnwantedCharacters after " + input);
		return input;
	}

	public boolean validateActivationID() {
		String activationId = activationID.getText();
		// Separators are removed before counting, so "ABCD-EFGH-IJKL-MN" counts 14 characters and
		// fails the 15 minimum.
		activationId =  removeUnwantedCharacters(activationId);		
		int length = activationId.length();
		if (length < LEAST_INPUT_LENGTH) {
			LOG.severe("Fail to validate ActivationID: " + activationId);
			errorLabel
					.setText(ActivationMessageUtils
							.lookupMessage("app.ActivationInputPanel.activationID.error"));
			return false;
		} else {
			errorLabel.setText("");
			return true;
		}
	}

	public String getLicenseNumber() {
		// Strips separators so a pasted number with dashes or spaces compares by its digits only.
		String id = licNum1.getText();
		
		id = removeUnwantedCharacters(id);
		LOG.fine("getLicenseNumber Length "+id.length());
		return id;

	}

	public String getSerialNumber() {
		// Always yields three dashes, e.g. "ABCD-EFGH-IJKL-MNOPQ"; empty boxes give "---". This is
		// the string the license-type lookup receives.
		return serialNum1.getText() + "-" + serialNum2.getText() + "-"
				+ serialNum3.getText() + "-" + serialNum4.getText();
	}

	public String getInstallationID() {
		// Returns the displayed text, including any dashes added by setInstallationID.
		String id = installID.getText();
		return id;
	}

	public String getActivationID() {
		String id = activationID.getText();
		id =  removeUnwantedCharacters(id);
		return id;
	}

	/*
	 * Checks whether the serial number fields hold enough characters; the
	 * required count is adjusted for a key press or backspace that the
	 * fields do not reflect yet.
	 */

	private boolean getSerialNumberEntered(boolean keyTyped, boolean backSpaced) {
		// Threshold for the 17 characters the four boxes can hold. During keyTyped the typed
		// character is not yet in the box, so 16 is enough.
		int maxLength = 17;
		if (keyTyped)
			maxLength = 16;
		if (backSpaced)
			maxLength = 18;

		int length = serialNum1.getText().length()
				+ serialNum2.getText().length() + serialNum3.getText().length()
				+ serialNum4.getText().length();
		LOG.fine(" getSerialNumberEntered " + length);
		// A backspace sets the threshold to 18, which 17 boxed characters can never reach, so on
		// backspace only a length of exactly 17 returns true. When keyTyped and backSpaced are
		// both true, backSpaced wins because it is assigned last.
		return (backSpaced && length == 17) ? true : (maxLength <= length
				? true : false);
	}

	public void setNextButtonState(final boolean keyTyped,
			final boolean backSpaced) {
		// Runs later on the event thread so the field contents reflect the key that triggered the
		// call before the button state is decided.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (isSerialNumberEntered(keyTyped, backSpaced)) {
					getDescriptor();
					WizardPanelDescriptor.getWizard().setNextFinishButtonEnabled(
							true);
				} else {
					getDescriptor();
					WizardPanelDescriptor.getWizard().setNextFinishButtonEnabled(
							false);
				}
			}
		});

	}

	/**
	 * Set by keyPressed after it spreads a pasted serial over the four boxes, so that keyTyped
	 * swallows the typed character from the same keystroke.
	 */
	boolean specialPaste = false;
	public void keyTyped(KeyEvent e) {
		// Consumes only one event and clears the flag, so the next keystroke is handled normally.
		if (specialPaste) {
			e.consume();
			specialPaste = false;
			return;
		}	
		
		// Alt combinations neither move focus nor update the Next button.
		if (e.isAltDown()) {
			return;
		}
		int filledLength = 0;
		int selectionLength = 0;
		boolean backSpaced = e.getKeyChar() == '\b';
		LOG.fine("keyTyped " + e.paramString());
		LOG.fine("e.getKeyChar()" + e.getKeyChar());
		if (e.getSource() instanceof JTextField) {
			JTextField source = (JTextField) e.getSource();
			// The caret position stands in for how many characters sit before the insertion point.
			filledLength = source.getCaretPosition();
			if (source.getSelectedText() == null) {
				selectionLength = 0;
			} else {
				selectionLength = source.getSelectedText().length();
			}
			// With the caret at 3, the character being typed fills the fourth slot, so focus moves
			// on to the next box. The fourth serial box is not listed because it holds 5
			// characters.
			if (e.getKeyChar() != '\b' && filledLength == 3
					&& selectionLength == 0) {				
				if (e.getSource() == serialNum1) {
					serialNum2.requestFocus();
				}
				if (e.getSource() == serialNum2) {
					serialNum3.requestFocus();

				}
				if (e.getSource() == serialNum3) {
					serialNum4.requestFocus();
				}
			}
			// With the caret at 4 the first three boxes are full, so the typed character starts
			// the next box. setText replaces whatever that box already held.
			if (e.getKeyChar() != '\b' && filledLength == 4
					&& selectionLength == 0) {
				
				if (e.getSource() == serialNum1) {
					serialNum2.requestFocus();
					serialNum2.setText(String.valueOf(e.getKeyChar()));
				}
				if (e.getSource() == serialNum2) {
					serialNum3.requestFocus();
					serialNum3.setText(String.valueOf(e.getKeyChar()));
				}
				if (e.getSource() == serialNum3) {
					serialNum4.requestFocus();
					serialNum4.setText(String.valueOf(e.getKeyChar()));
				}
			}
			// A backspace in an empty position steps focus back one box.
			if (filledLength == 0 && e.getKeyChar() == '\b') {
				if (e.getSource() == serialNum4) {
					serialNum3.requestFocus();
				}
				if (e.getSource() == serialNum3) {
					serialNum2.requestFocus();
				}
				if (e.getSource() == serialNum2) {
					serialNum1.requestFocus();
				}
			}
			// Caret at 4 in the fourth box means the fifth and last character is being typed, so
			// focus moves on to the license number.
			if (e.getSource() == serialNum4 && filledLength == 4
					&& selectionLength == 0 && e.getKeyChar() != '\b') {
				licNum1.requestFocus();
			}
			// A backspace at the start of the license field returns focus to the last serial box.
			if (e.getSource() == licNum1 && filledLength == 0
					&& selectionLength == 0 && e.getKeyChar() == '\b') {
				serialNum4.requestFocus();
			}
		}
		// Always passes keyTyped=true so the 16-character threshold allows for the character still
		// pending.
		setNextButtonState(true, backSpaced);
	}

	public void keyPressed(KeyEvent e) {
		LOG.fine(" keyPressed " + e.paramString());		
		int filledLength = 0;
		boolean backSpaced = e.getKeyChar() == '\b';
		if (e.getSource() instanceof JTextField) {
			JTextField source = (JTextField) e.getSource();
			filledLength = source.getCaretPosition();
			
			Clipboard clipboard = getToolkit().getSystemClipboard();
			String content = "";
			// Meta+V only counts as paste when the caret is at 0; Ctrl+V and the paste key count
			// at any caret position.
			if (e.getKeyCode() == KeyEvent.VK_PASTE
					|| (e.getKeyCode() == KeyEvent.VK_V && e.isControlDown())
					|| (e.getKeyCode() == KeyEvent.VK_V && e.isMetaDown() && filledLength==0)) {
				try {
					// Text that is not a string, or a clipboard that cannot be read, throws and
					// lands in the catch below, so the field is left unchanged.
					Object data = clipboard
							.getData(DataFlavor.stringFlavor);
					if (data != null) {
						content = (String) data;
						// Remove spaces and tabs
						content = content.replaceAll(" ", "");
						content = content.replaceAll("\t", "");						
						
						// Remove the so called line separators from the input string
						content = content.replaceAll(newline, "");
						content = content.replaceAll("\n", "");
						content = content.replaceAll("\r", "");

						content = content.replaceAll("\r\n", "");
						content = content.replaceAll("\n\r", ""); 

						if (source == serialNum1) {
							// Exactly four dash-separated parts, e.g. "ABCD-EFGH-IJKL-MNOPQ", are
							// spread across the boxes. "ABCD-EFGH-IJKL-" splits into three parts
							// because trailing empty parts are dropped, so it falls through to a
							// plain paste.
							String[] inputs = content.split("-");
							if (inputs != null && (inputs.length == 4)) {
								/*
								 * where special paste begins - key pressed,
								 * key typed and event.consume
								 */	
								
								serialNum1.setText(inputs[0]);
								serialNum2.setText(inputs[1]);
								serialNum3.setText(inputs[2]);
								serialNum4.setText(inputs[3]);
								licNum1.requestFocus();
								// Raised so keyTyped consumes the character from this same
								// keystroke; the button update passes keyTyped=false because the
								// boxes are already filled.
								specialPaste = true;
								setNextButtonState(false, backSpaced);
								e.consume();
							}
						}
						// Remove the "-"
						content = content.replaceAll("-", "");						

					}

					LOG.fine("content " + content);
					// A plain paste replaces the whole field, not just the text at the caret,
					// using the content with all dashes removed.
					if (!specialPaste) {
						source.setText(content);
					}
					// Consumed so the field's default paste action does not insert the clipboard
					// text a second time.
					e.consume();
				} catch (Exception ex) {
					// A failed paste is only printed; the field text and the specialPaste flag
					// stay as they were.
					ex.printStackTrace();
				}
			}
		}

	}

	public void keyReleased(KeyEvent e) {

	}
}
