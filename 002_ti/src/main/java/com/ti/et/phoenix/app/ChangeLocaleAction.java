package com.ti.et.phoenix.app;

import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.settings.Settings;
import com.ti.et.phoenix.utils.EscapeDialog;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.phoenix.utils.UserPropertyManagement;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * When the change locale has been selected, launch a modal dialog box asking if the application should be closed,
 * restarted later, or if the action should be canceled
 */
public class ChangeLocaleAction extends MasterBaseAbstractAction {

	private static final long serialVersionUID = 1939404153889792641L;
	
	private static final Logger LOG = Logger.getLogger(ChangeLocaleAction.class.getSimpleName());
	
	/** combo box listing the supported languages */
	private JComboBox mLocaleChooser = null;

	private EscapeDialog mDialog;

	private boolean mBInitialized;
	
	/** define standard dimension for padding */
	final static Dimension PAD_DIMENSION = new Dimension(40, 10);
	
	/**
	 * @param mApp
	 *            application
	 * @param text
	 *            the text for the action
	 */
	public ChangeLocaleAction(final IApplication mApp, final String text) {
		super(mApp.getResourceManager(), text);
	}

	/**
	 * The actionPerformed
	 */
	@Override
    public void actionPerformed(final ActionEvent e) {
		// The dialog is only shown when the modal manager does not consume the action; when it
		// does, the click does nothing.
		if (!NspireModalManager.consumeAction()) {
			// The combo box and dialog are built lazily on first use and reused afterwards, so
			// later calls only refresh the selection.
			if (!mBInitialized) {
				init();
			}
			// The selection is refreshed before every showing so it reflects the locale currently
			// saved in user properties, not the last choice made in the dialog.
			setLocale();
			mDialog.setVisible(true);
	    }
	}
		
	/**
	 * The combo box must exist before addComponentsToLocalePane runs, because createMainPanel adds
	 * it to the panel.
	 */
	private void init() {
		mLocaleChooser = new JComboBox(Settings.getSupportedLanguages());
		mLocaleChooser.setName("LocaleCB");
		
		mDialog = new EscapeDialog(Application.getINSTANCE().getMainFrame(), true);
		mDialog.setTitle(MessageUtils.lookupMessage("changeLocaleDialog.title"));
		mDialog.setName("LocaleDialog");

		// create the change locale panel
		addComponentsToLocalePane(mDialog.getContentPane());

		// set the size for this dialog
		mDialog.setSize(mDialog.getPreferredSize());
		mDialog.setResizable(false);
		// check for components
		mDialog.pack();
		// pack() runs after setSize, so the packed size is the one that sticks; centering happens
		// last so it uses that final size.
		mDialog.setLocationRelativeTo(mDialog.getParent());
		
		mBInitialized = true;
	}

	/**
	 * Maps the stored locale to its friendly name and selects it; for example "fr_CA" with no
	 * entry of its own falls back to "fr". A locale with no '_' at index 1 or later becomes "en".
	 */
	private void setLocale() {
		//retrieve locale from user.properties
		UserPropertyManagement.loadUserProperties();
		int localeIndex = 0;
		String locale = UserPropertyManagement.getLocale();
		String lang = Settings.getLocaleName(locale);
		
		// Only the fallback lookup lowercases the locale; the first lookup uses it exactly as
		// stored.
		if ((lang == null) || "".equals(lang)) {
			LOG.warning("getLocaleName returned null...");
			int idx = locale.indexOf('_');
			if (idx > 0) {
   	 			locale = locale.substring(0, idx);
 	 		} else {
 	 			LOG.severe("Locale is unsupported...reverting to english");
 	 			locale = "en";
 	 		}
			lang = Settings.getLocaleName(locale.toLowerCase());
		}
		LOG.fine("Locale:" + locale + "  Language:" + lang);
		//tricky: need to iterate through the supported languages to set the index
		for (int i = 0; i < mLocaleChooser.getItemCount(); i++) {
			String item = (String)mLocaleChooser.getItemAt(i);
			// A null lang from the fallback lookup matches nothing here and leaves index 0.
			if (item.equalsIgnoreCase(lang)) {
				localeIndex = i;
				break;
			}
		}
		LOG.fine("Current Locale:" + locale + "  Language:" + lang + "  Idx:" + localeIndex);
		mLocaleChooser.setSelectedIndex(localeIndex);
	}
	
	/**
	 * Writes the chosen locale to the user properties and the system settings; nothing is applied
	 * to the running UI here.
	 */
	public void storeLocaleChange(int selectedIndex) {
		
		//Friendlyname, ISO locale, Locale particle commands
		String lang = (String) mLocaleChooser.getItemAt(selectedIndex);
		String iso = Settings.getISOLocale(lang);
		LOG.fine("New Locale:" + iso + "  Language:" + lang + "  Idx:" + selectedIndex);
		UserPropertyManagement.setLocale(iso);
		//set the flag that notifies the user that new locale is set
		UserPropertyManagement.setUserProperty("firstTime", "true");
		//set the flag to change file links to match the properties settings
		UserPropertyManagement.setUserProperty("linksToChange", "true");
		//and store all this data...
		Application.getINSTANCE().getSystemSettings().setLocaleString(iso);
	}
	
	/**
	 * create the buttonsPanel
	 * 
	 * @return JPanel the buttonsPanel containing all buttons
	 */
	public JPanel createButtonPanel() {
		final JPanel buttonsPanel = new JPanel();
		// setup the layout
		buttonsPanel.setLayout(new BoxLayout(buttonsPanel, BoxLayout.X_AXIS));
		buttonsPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		final Dimension buttonDimension = new Dimension(100, 26);
		final Dimension DEFAULT_BUTTON_SPACING = new Dimension(4,4);

		// Height is 26 + 10 * 4 = 66 pixels; the width of 10 is left to the layout.
		final Dimension dimension = new Dimension(10, buttonDimension.height
				+ (10 * DEFAULT_BUTTON_SPACING.height));
		buttonsPanel.setPreferredSize(dimension);
		buttonsPanel.setMinimumSize(dimension);

		// add the glue to the center everything
		buttonsPanel.add(Box.createHorizontalGlue());
		
		final JButton quitNowButton = new JButton(MessageUtils
				.lookupMessage("changeLocaleDialog.quitAppNow"));
		quitNowButton.setName("QuitNowPB");
		quitNowButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				// The dialog is disposed before the locale is stored and the application closes.
				mDialog.dispose();
				//get the index of the selected locale and store it
				storeLocaleChange(mLocaleChooser.getSelectedIndex());
				Application.getINSTANCE().closeApp();
			}
		});

		final JButton quitAppLaterButton = new JButton(MessageUtils
				.lookupMessage("changeLocaleDialog.quitAppLater"));
		quitAppLaterButton.setName("QuitLaterPB");
		quitAppLaterButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				//store the new locale setting...
				storeLocaleChange(mLocaleChooser.getSelectedIndex());
				// "Later" keeps the dialog for reuse; the change only takes effect the next time
				// the application starts.
				mDialog.setVisible(false);
			}
		});

		final JButton cancelButton = new JButton(MessageUtils
				.lookupMessage("changeLocaleDialog.cancel"));
		cancelButton.setName("CancelPB");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				// Cancel stores nothing.
				mDialog.setVisible(false);
			}
		});

		final Dimension minSize = new Dimension(DEFAULT_BUTTON_SPACING.width, 0);
		final Dimension prefSize = new Dimension(DEFAULT_BUTTON_SPACING.width, 0);
		final Dimension maxSize = new Dimension(DEFAULT_BUTTON_SPACING.width, 0);

		// The Cancel button goes first on Mac and last elsewhere.
		if (PlatformManagement.isMac()) {
			buttonsPanel.add(cancelButton);
		}
		buttonsPanel.add(new Box.Filler(minSize, prefSize, maxSize));
		buttonsPanel.add(quitNowButton);
		buttonsPanel.add(new Box.Filler(minSize, prefSize, maxSize));
		
		buttonsPanel.add(quitAppLaterButton);
		buttonsPanel.add(new Box.Filler(minSize, prefSize, maxSize));
		
		if (!PlatformManagement.isMac()) {
			buttonsPanel.add(cancelButton);
		}

		// set cancel as default button
		// sets focus to cancel button
		cancelButton.requestFocusInWindow();
		// Enter triggers Cancel by default, so pressing Enter never changes the locale.
		mDialog.getRootPane().setDefaultButton(cancelButton);

		// return the panel
		return buttonsPanel;
	}
	
	/**
	 * setup all components in this popup dialog
	 * 
	 * @param pane
	 *            the container where to add the components
	 */
	public void addComponentsToLocalePane(final Container pane) {
		// create the main panel
		final JPanel localPanel = createMainPanel();
		// create the buttons panel
		final JPanel buttonPanel = createButtonPanel();
		// add the panel on the top
		pane.add(localPanel, BorderLayout.NORTH);
		// add the buttons on the bottom
		pane.add(buttonPanel, BorderLayout.SOUTH);

		// add padding
		pane.add(Box.createRigidArea(PAD_DIMENSION));
	}

	/**
	 * create the main center panel
	 * 
	 * @return JPanel the main locale panel
	 */
	private JPanel createMainPanel() {
		final JPanel mainPanel = new JPanel();

		final JLabel descLabel = new JLabel(MessageUtils
				.lookupMessage("changeLocaleDialog.desc"));

		final JLabel localeLabel = new JLabel(MessageUtils
				.lookupMessage("changeLocaleDialog.localeLabel")
				+ ":");

		// empty border
		mainPanel.setBorder(new EmptyBorder(10, 55, 0, 20));
		mainPanel.setLayout(new GridBagLayout());

		final GridBagConstraints c = new GridBagConstraints();
		
		// insets of each cell
		final Insets CELL_SPACING = new Insets(4, 10, 4, 4);
		// Row two gets a 15-pixel top inset to separate it from the description.
		final Insets SECOND_ROW = new Insets(15, 10, 0, 4);
		c.anchor = GridBagConstraints.WEST;
		c.insets = CELL_SPACING;
		// first row
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 2;
		mainPanel.add(descLabel, c);

		c.gridy = 1;
		c.gridwidth = 1;
		c.insets = SECOND_ROW;
		mainPanel.add(localeLabel, c);
		c.gridx = 1;
		mainPanel.add(mLocaleChooser, c);
		// set fill horizontal
		c.fill = GridBagConstraints.HORIZONTAL;

		// return the panel
		return mainPanel;
	}
	
}
