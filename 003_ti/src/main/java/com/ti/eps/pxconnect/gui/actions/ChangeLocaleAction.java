/*
 * Lets the user pick the interface language in a modal dialog and saves the choice as the "locale"
 * user property. The dialog is built on first use and then reused. Each showing reloads the user
 * properties and preselects the stored language. "Quit now" saves the choice and exits the
 * application, "quit later" saves it and hides the dialog, and "cancel" hides the dialog without
 * saving.
 */
package com.ti.eps.pxconnect.gui.actions;

import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.util.EscapeDialog;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.pxconnect.util.UserPropertyManagement;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ChangeLocaleAction extends ACAction {

	
   /**
    * MARGIN pads both sides of the description text, and STRUT_BETWEEN_BUTTONS separates the
    * buttons in the bottom row.
    */
   static final int MARGIN = 10;
   static final int STRUT_BETWEEN_BUTTONS = 5;

	protected static final String ACTIONID = "changeLocale"; 
	private static final long serialVersionUID = 1939404153889792641L;

	/**
	 * Created in the constructor, so it exists before init() runs and can be shared by the button
	 * listeners and setLocale().
	 */
	private JComboBox mLocaleChooser;
	/* escape handling! */
	private EscapeDialog mDialog;
	/**
	 * Stays false until init() finishes, so the dialog and its listeners are built only once.
	 */
	private boolean mBInitialized;
	MainFrame mParentFrame = null;
	
	/**
	 * Filled when the class loads, so resources must be ready by then. The names stay in whatever
	 * language was active at that moment. Only the display text differs between entries; the saved
	 * code always comes from LOCALE_ABBREVIATIONS.
	 */
	private   static final   String[]    PHOENIX_LANGUAGES =
	{
	  ResourceManagement.getRes().getString("locale.en"),
	  ResourceManagement.getRes().getString("locale.da"),
	  ResourceManagement.getRes().getString("locale.de"),
	  ResourceManagement.getRes().getString("locale.fr"),
	  ResourceManagement.getRes().getString("locale.it"),
	  ResourceManagement.getRes().getString("locale.no"),
	  ResourceManagement.getRes().getString("locale.es"),
	  ResourceManagement.getRes().getString("locale.fi"),
	  ResourceManagement.getRes().getString("locale.nl") + "  ",
	  ResourceManagement.getRes().getString("locale.pt"),
	  ResourceManagement.getRes().getString("locale.sv"),
	};

	/**
	 * Parallel to PHOENIX_LANGUAGES: both must keep the same length and order, because a combo
	 * index picks the code at the same index. For example, index 3 gives "fr".
	 */
	public   static final   String[]    LOCALE_ABBREVIATIONS =
	{
		"en",
		"da",
		"de",
		"fr",
		"it",
		"no",
		"es",
		"fi",
		"nl",
		"pt",
		"sv",
	};
	
	public ChangeLocaleAction(MainFrame parentFrame)   {
		super(ACTIONID, parentFrame);
		mParentFrame = parentFrame;
		mLocaleChooser = new JComboBox(PHOENIX_LANGUAGES);
		mLocaleChooser.setName("LocaleCB");
	}

    public void action(ActionEvent e)
    {
		// Lazy setup on the first invocation; later calls only reselect the stored language and
		// show the dialog.
		if (!mBInitialized)
		{
			init();
		}
		showDialog();
    }

	private void init() {
		mDialog = new EscapeDialog(mParentFrame);
		// Modal, so setVisible(true) in showDialog blocks until a button hides or disposes the
		// dialog.
		mDialog.setModal(true);
		mDialog.setTitle(ResourceManagement.getRes().getString("changeLocaleDialog.title"));
		mDialog.setName("LocaleDialog");
		
        // descriptive text on top
        String description =
            ResourceManagement.getRes().getString("changeLocaleDialog.desc");
        JLabel descLabel = new JLabel(description);
        
        JPanel centerPanel = new JPanel();

        JLabel localeLabel = new JLabel(ResourceManagement.getRes().getString("changeLocaleDialog.localeLabel"));
        centerPanel.add(localeLabel);
        centerPanel.add(mLocaleChooser);
        
        JButton qutNowButton = new JButton(ResourceManagement.getRes().getString("changeLocaleDialog.quitAppNow"));
        qutNowButton.setName("QuitNowPB");
        qutNowButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The dialog is disposed before the choice is saved and the application exits.
				mDialog.dispose();
				storeLocaleChange(mLocaleChooser.getSelectedIndex());
				mParentFrame.exitApp();
			}
		});
        JButton quitAppLaterButton = new JButton(ResourceManagement.getRes().getString("changeLocaleDialog.quitAppLater"));
        quitAppLaterButton.setName("QuitLaterPB");
        quitAppLaterButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Saves the choice but leaves the application running in its current language.
				storeLocaleChange(mLocaleChooser.getSelectedIndex());
				mDialog.setVisible(false);
			}
		});
        JButton cancelButton = new JButton(ResourceManagement.getRes().getString("changeLocaleDialog.cancel"));
        cancelButton.setName("CancelPB");
        cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				mDialog.setVisible(false);
			}
		});
        
        // On Mac, Cancel sits at the far left ahead of the glue. Elsewhere it comes last, after
        // "quit later".
        Box box = Box.createHorizontalBox();
        box.add(Box.createHorizontalStrut(STRUT_BETWEEN_BUTTONS));
        if (PlatformManagement.isMac()){
            box.add(cancelButton);
         }
        box.add(Box.createHorizontalGlue());
        box.add(qutNowButton );
        box.add(Box.createHorizontalStrut(STRUT_BETWEEN_BUTTONS));
        box.add(quitAppLaterButton);
        box.add(Box.createHorizontalStrut(STRUT_BETWEEN_BUTTONS));
        if (!PlatformManagement.isMac()){
            box.add(cancelButton);
         }
        box.add(Box.createHorizontalStrut(STRUT_BETWEEN_BUTTONS));
        
        
        Box descBox = Box.createHorizontalBox();
        descBox.add( Box.createHorizontalStrut(MARGIN) );
        descBox.add(descLabel);
        descBox.add( Box.createHorizontalStrut(MARGIN) );
        
        // Three rows of equal height: the description, the language chooser and the buttons.
        mDialog.setLayout(new GridLayout(3, 1));
        
        mDialog.add(descBox);
        mDialog.add(centerPanel);
        mDialog.add(box);
        
        mDialog.pack();
        // The dialog's parent is the main frame, so the dialog is centred over it.
        mDialog.setLocationRelativeTo(mDialog.getParent());
        mDialog.setResizable(false);
        
        mBInitialized = true;
		
	}

	private void showDialog() {
		setLocale();
		mDialog.setVisible(true);
	}

	/**
	 * set current locale 
	 */
	private void setLocale() {
		// Reloads from storage so that a choice saved earlier is reflected. A missing or unknown
		// value keeps index 0. For example, a stored "DE" matches "de" regardless of case and
		// selects index 2.
		UserPropertyManagement.loadUserProperties();
		int localeIndex = 0;
		String locale = UserPropertyManagement.getUserProperty("locale");
		for (int i=0; i<LOCALE_ABBREVIATIONS.length; ++i) {
			if (LOCALE_ABBREVIATIONS[i].equalsIgnoreCase(locale)) {
				localeIndex = i;
			}
		}
		
		mLocaleChooser.setSelectedIndex(localeIndex);
	}

	/**
	 * actually store the changed locale
	 * @param selectedIndex the index of the new locale
	 */
	public void storeLocaleChange(int selectedIndex) {
		// selectedIndex must lie in 0..10 to match an entry. For example, 6 stores "es".
		UserPropertyManagement.setUserProperty("locale", LOCALE_ABBREVIATIONS[selectedIndex]);
	}

}
