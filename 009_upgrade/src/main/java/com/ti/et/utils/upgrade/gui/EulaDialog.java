package com.ti.et.utils.upgrade.gui;

import com.ti.et.utils.upgrade.DefaultUpgradeHandler;
import com.ti.et.utils.upgrade.util.ResourceManagement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.LineBorder;

/**
 * License agreement dialog
 */
public class EulaDialog {

	/** small constant data for defining empty border */
	private static final Border EMPTY_BORDER = BorderFactory.createEmptyBorder(20, 20, 20, 20);
	
	/** Main application frame */
	private JFrame mMainFrame;
	
	/** Eula dialog */
	private UpgradeDialog mDialog;
	
	/** Product name */
	private String mOS;
	
	/** License text */
	private String mEula;
	
	/** Content type of the license text */
	private static final String CONTENT_TYPE = "text/html";
	
	/** Footer area with controls for navigation */
	private JPanel mFooterArea;
	
	/** Accept radio button */
	private JRadioButton mAcceptBtn;
	
	/** reject radio button */
	private JRadioButton mRejectBtn;
	
	/** Continue button */
	private JButton mContinueBtn;
	
	/** Cancel button */ 
	private JButton mCancelBtn;

	/** Default license acceptance is true - assuming that there is no license */
	private boolean mLicenseAccepted = true;
	/**
	 * Upgrade handler the dialog reads its parent frame from; it is also used again to position
	 * the dialog.
	 */
	private DefaultUpgradeHandler handler;
	
	
	
	/**
	 * Creates dialog for displaying license text and accepting the license.
	 * 
	 * @param handler upgrade handler providing the parent frame, license text and product name
	 */
	public EulaDialog(DefaultUpgradeHandler handler) {
		this.handler = handler;
		mMainFrame = handler.getParentFrame();
		mEula = handler.getUpgradeableSoftware().getUpgradeServerInfo().getDownloadInfo().getEulaText();
		mOS = handler.getUpgradeableSoftware().getUpgradeServerInfo().getProductInfo().getProductName();

		// The order matters: setGeneralSettings creates mDialog, which the other steps add to, and
		// setFooterArea creates the buttons that acceptLicense touches.
		setGeneralSettings();
		setHeaderArea();
		setLicenseArea();
		setFooterArea();		
	}

	/**
	 * Checks if the license is accepted;
	 * blocks execution as long as user confirms that he has accepted the license
	 * 
	 * @return boolean value if user has accepted the license
	 */
	public boolean isLicenseAccepted() {
		
		// An empty or whitespace-only license skips the dialog and counts as accepted; a null
		// license text would throw here.
		if (0 != mEula.trim().length()) {
			Runnable task = new Runnable() {
				public void run() {
					showDialog(); 
				}
			};
			// The dialog is modal, so it is shown on the event thread while this thread polls
			// isDone below instead of blocking on setVisible.
			GUIUtils.run(task);

			// wait for the license acceptance
			while (!mDialog.isDone()) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					// An interrupt is only logged and the loop keeps waiting, so interruption
					// cannot end the wait.
					e.printStackTrace();
				}
			}
			
		} else {
			mLicenseAccepted = true;
		}
		
		// The value read here is the last one written by acceptLicense on the event thread.
		return mLicenseAccepted;
	}
	
	/**
	 * Shows the license dialog
	 */
	public void showDialog() {
		// Every showing starts out rejected, with Continue disabled, whatever was chosen before.
		acceptLicense(false);
		mDialog.setVisible(true);
	}
	
	/**
	 * Sets general dialog settings
	 */
	private void setGeneralSettings() {

		// basic settings
		mDialog = new UpgradeDialog(mMainFrame,true);

		// closing the window disposes the dialog
		mDialog.setDefaultCloseOperation(UpgradeDialog.DISPOSE_ON_CLOSE);
		mDialog.setTitle(ResourceManagement.getString("Eula.title"));
		mDialog.setBackground(Color.WHITE);
		mDialog.setSize(new Dimension(500, 600));
		mDialog.setResizable(false);

		// set panel location
		mDialog.setLocationRelativeTo(handler.getParentFrame());

		// set layout
		mDialog.setLayout(new BorderLayout());

		// set two dummy panels on east and west
		mDialog.add(new JPanel(), BorderLayout.EAST);
		// The empty side panels act as margins around the license text.
		mDialog.add(new JPanel(), BorderLayout.WEST);
		
		// if the window is closed, we treat it as cancellation
		mDialog.addWindowListener(new WindowAdapter() {
			// The window closes through DISPOSE_ON_CLOSE, which sets isDone and releases the
			// waiting loop in isLicenseAccepted.
			public void windowClosing(WindowEvent ev) {
				acceptLicense(false);
			}
		});
	}

	/**
	 * Returns false if the text contains CJK ideographs, which the custom font may not render
	 */
	private boolean validateFont(String stringToValidate) {
		boolean validFontChange = true;
		for (int i = 0; i < stringToValidate.length(); i++) {
			// The bounds are exclusive, so the two end characters themselves do not count; any
			// single character inside stops the scan.
			if (stringToValidate.charAt(i) > '\u4E00'	&& stringToValidate.charAt(i) < '\u9FFF') {
				validFontChange = false;
				return validFontChange;
			}
		}
		return validFontChange;
	}

	/**
	 * Sets header portion of the dialog
	 */
	private void setHeaderArea() {
		// add introduction text
		JLabel introText = new JLabel(ResourceManagement.getString("Eula.top"));
		// Arial is only applied when the text has no such ideographs; otherwise the default font
		// stays.
		if (validateFont(introText.getText()))
			introText.setFont(new Font("Arial", Font.PLAIN, 12));
		introText.setAlignmentX(JLabel.CENTER_ALIGNMENT);
		
		// add product name label
		JLabel productName = new JLabel();
		productName.setBorder(new CompoundBorder(new LineBorder(GUIUtils.LIGHTER_GRAY, 1), EMPTY_BORDER));
		productName.setAlignmentX(JLabel.CENTER_ALIGNMENT);

		// unescape numeric character references so they render in the HTML label
		String productNameText = "<html>" + mOS + "</html>";
		// Turns an escaped "&amp;#" back into "&#" so numeric character references in the product
		// name render, e.g. "&amp;#174;" becomes "&#174;".
		productNameText = productNameText.replaceAll("&amp;#", "&#");		
		productName.setText(productNameText);
		
		// add components without use of glue
		JPanel headerPanel = new JPanel();
		headerPanel.setLayout(new BoxLayout(headerPanel, BoxLayout.Y_AXIS));
		headerPanel.setBorder(EMPTY_BORDER);
		headerPanel.add(introText);
		// Empty panels in this box layout give spacing between components without glue.
		headerPanel.add(new JPanel());
		headerPanel.add(productName);
		
		mDialog.add(headerPanel, BorderLayout.NORTH);
	}
	
	/**
	 * Sets license portion of the dialog
	 */
	private void setLicenseArea() {
		// create license area panel 
		JEditorPane license = new JEditorPane();
		license.setEditable(false);
		license.setContentType(CONTENT_TYPE);
		license.setText(mEula);
		// Moves the view to the top of the license, since setText can leave it scrolled down.
		license.setCaretPosition(0);

		JScrollPane scrollableLicense = new JScrollPane(license);

		mDialog.add(scrollableLicense, BorderLayout.CENTER);
	}
	
	/**
	 * Sets footer portion of the dialog
	 */
	private void setFooterArea() {
		// create and set layout for footer area 
		mFooterArea = new JPanel();
		mFooterArea.setLayout(new BoxLayout(mFooterArea, BoxLayout.Y_AXIS));
		mFooterArea.setAlignmentY(JPanel.CENTER_ALIGNMENT);
		mFooterArea.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		
		// The empty panels placed before, between and after the parts give vertical spacing in the
		// footer.
		mFooterArea.add(new JPanel());
		
		// add signature part
		addSignatureArea();
	
		mFooterArea.add(new JPanel());
		
		// add navigation part
		addNavigationArea();

		mFooterArea.add(new JPanel());
		
		// add footer area to diaog
		mDialog.add(mFooterArea, BorderLayout.SOUTH);
	}
	
	/**
	 * Adds signature area to the footer of the dialog
	 */
	private void addSignatureArea() {
		// accept radio button
		mAcceptBtn = new JRadioButton(ResourceManagement.getString("Eula.acceptString"), false);
		mAcceptBtn.setToolTipText(ResourceManagement.getString("Eula.acceptToolTip"));
	    Action acceptAction = new AbstractAction("RadioButton accept") {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent evt) {
	        	// Choosing a radio button goes through acceptLicense, which keeps both buttons,
	        	// Continue and the stored flag in step.
	        	acceptLicense(true);
	        }
	    };
	    mAcceptBtn.addActionListener(acceptAction);

		// reject radio button
	    mRejectBtn = new JRadioButton(ResourceManagement.getString("Eula.rejectString"), true);
	    mRejectBtn.setToolTipText(ResourceManagement.getString("Eula.rejectToolTip"));
		Action rejectAction = new AbstractAction("RadioButton reject") {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent evt) {
	        	acceptLicense(false);
	        }
	    };
	    mRejectBtn.addActionListener(rejectAction);
	    
	    // The buttons are not in a ButtonGroup, so mutual exclusion relies entirely on
	    // acceptLicense.
	    mFooterArea.add(mAcceptBtn, 0F);
	    mFooterArea.add(mRejectBtn, 0F);
	}
	
	/**
	 * Adds navigation area to the footer of the dialog
	 */
	private void addNavigationArea() {
		// continue button
		mContinueBtn = new JButton(ResourceManagement.getString("Eula.cont_button"));
		mContinueBtn.setToolTipText(ResourceManagement.getString("Eula.contToolTip"));
		Action continueAction = new AbstractAction("Continue button") {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent evt) {
				// Continue can be pressed only after accept is chosen, since acceptLicense(false)
				// disables it.
				acceptLicense(true);
				// Disposing sets isDone on UpgradeDialog and ends the wait in isLicenseAccepted.
				mDialog.dispose();
	        }
	    };
		mContinueBtn.addActionListener(continueAction);

	    // cancel button
	    mCancelBtn = new JButton(ResourceManagement.getString("Eula.cancel_button"));
	    mCancelBtn.setToolTipText(ResourceManagement.getString("Eula.cancelToolTip"));
		Action cancelAction = new AbstractAction("Cancel button") {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent evt) {
	        	acceptLicense(false);
	        	mDialog.dispose();
	        }
	    };
	    mCancelBtn.addActionListener(cancelAction);

	    // place buttons on the panel
	    JPanel navigationArea = new JPanel();
	    navigationArea.setLayout(new FlowLayout());
	    navigationArea.add(mContinueBtn);
	    navigationArea.add(mCancelBtn);
	    
	    mFooterArea.add(navigationArea, 0F);
	}
	
	/**
	 * Enables or disables continue button, updates the radio buttons and stores the acceptance
	 * 
	 * @param accept
	 */
	private void acceptLicense(boolean accept) {
		// mContinueBtn has to exist before this is called, so it must not run before
		// setFooterArea.
		mContinueBtn.setEnabled(accept);	
		mRejectBtn.setSelected(!accept);
		mAcceptBtn.setSelected(accept);
		mLicenseAccepted = accept;
	}
	
}
