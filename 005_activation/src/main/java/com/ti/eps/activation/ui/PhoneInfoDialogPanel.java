package com.ti.eps.activation.ui;

import com.ti.eps.activation.utils.ActivationMessageUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.text.Collator;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Text Panel Displaying country and telephone numbers if the user select method
 * by telephone
 */
public class PhoneInfoDialogPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    /**
	 * User choice
	 */
	private int userChoice;

	/**
	 * User CANCEL
	 */
	public static int USER_CANCEL = -1;

	/**
	 * User NEXT
	 */
	public static int USER_NEXT = 1;

	/**
	 * Window width
	 */
	int phoneDialogWidth = 341;

	/**
	 * Window Height
	 */
	int phoneDialogHeight = 265;

	/**
	 * Country Colomn Width
	 */
	int countryColumnWidth = 150;

	/**
	 * Number colomn Width
	 */
	int numberColumnWidth = 170;

	/**
	 * Creates new PhoneInofDialogPanel
	 * 
	 */
	public PhoneInfoDialogPanel() {
		userChoice = USER_CANCEL;
		setLayout(new GridLayout(1, 1));
		add(getContentPanel());
		setPreferredSize(new Dimension(phoneDialogWidth, phoneDialogHeight));
	}

	/**
	 * Create the JPanel that contains all the widgets.
	 * 
	 * @return JPanel
	 */
	protected JPanel getContentPanel() {

		JPanel panel = new JPanel(new BorderLayout());
		// countryCount must hold a plain integer; otherwise parseInt throws and the panel cannot
		// be built.
		int rows = Integer.parseInt(ActivationMessageUtils
				.lookupMessage("app.PhoneInfoDialogPanel.countryCount"));

		JTable jtable = new JTable(0, 2) {
            private static final long serialVersionUID = 1L;

            public boolean isCellEditable(int rowIndex, int vColIndex) {
				return false;
			};

			public Dimension getPreferredScrollableViewportSize() {

				return new Dimension(315, 223);
			}
		};

		JScrollPane scrollPane = new JScrollPane(jtable);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

		DefaultTableModel dtm = (DefaultTableModel) jtable.getModel();

		jtable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		jtable.getColumnModel().getColumn(0).setPreferredWidth(
				countryColumnWidth);
		jtable
				.getColumnModel()
				.getColumn(0)
				.setHeaderValue(
						ActivationMessageUtils
								.lookupMessage("app.PhoneInfoDialogPanel.tableHeader.country"));

		jtable.getColumnModel().getColumn(1).setPreferredWidth(
				numberColumnWidth);
		jtable
				.getColumnModel()
				.getColumn(1)
				.setHeaderValue(
						ActivationMessageUtils
								.lookupMessage("app.PhoneInfoDialogPanel.tableHeader.telephone"));

		String countryName = "";
		String telNum = "";
		String[] countries = new String[rows];

		// Countries are keyed by name, so two entries with the same name keep only the last number
		// while both rows stay in the table.
		HashMap<String, String> countryTelMap = new HashMap<String, String>();

		for (int i = 0; i < rows; i++) {
			countryName = ActivationMessageUtils
					.lookupMessage("app.PhoneInfoDialogPanel.country." + i
							+ ".name");
			countries[i] = countryName;
			telNum = ActivationMessageUtils
					.lookupMessage("app.PhoneInfoDialogPanel.country." + i
							+ ".telNum");
			countryTelMap.put(countryName, telNum);
		}
		// sort countries
		Collator localeCollator = Collator.getInstance(Locale
				.getDefault());
		// Sorted with the default locale's Collator so that accented names sort in the user's
		// language order.
		sortStrings(localeCollator, countries);
		// put USA first
		putUSAFirst(countries);
		// fill the table
		for (int i = 0; i < rows; i++) {
			dtm.addRow(new Object[] { countries[i],
					countryTelMap.get(countries[i]) });
		}
		panel.add(scrollPane);
		return panel;
	}

	/**
	 * Sort Strings based on the collator
	 * 
	 * @param collator
	 * @param words
	 */
	private void sortStrings(Collator collator, String[] words) {
		// Exchange sort, O(n²), which is fine for the short country list.
		String tmp;
		for (int i = 0; i < words.length; i++) {
			for (int j = i + 1; j < words.length; j++) {
				if (collator.compare(words[i], words[j]) > 0) {
					tmp = words[i];
					words[i] = words[j];
					words[j] = tmp;
				}
			}
		}
	}

	/**
	 * Move USA to the top of countries
	 * 
	 * @param countries
	 *            Array of countries to be ordered
	 */
	private void putUSAFirst(String[] countries) {
		// The USA entry is found by its name under the fixed key index 28, so reordering the
		// country keys changes which country moves to the top.
		int index = -1;
		String usa = ActivationMessageUtils
				.lookupMessage("app.PhoneInfoDialogPanel.country.28.name"); // USA

		for (int i = 0; i < countries.length; i++) {
			String tmp = countries[i];
			if (usa.equals(tmp)) {
				index = i;
			}
		}
		if (index >= 0) {
			// This swaps entries: the first country takes the USA row's old position, so the rest
			// are no longer fully sorted.
			String tmp = countries[0];
			countries[index] = tmp;
			countries[0] = usa;
		}
	}

	/**
	 * Returs the user´s choice
	 * 
	 * @return User´s Choice
	 */
	public int getUserChoice() {
		return userChoice;
	}
}
