/*
 * Builds the whole welcome screen in its constructor: a column of quick links, a three-column grid
 * of recent documents and a bottom row with the show-at-start box and Close. The dialog is
 * modeless and is owned by the main frame. The start choice is saved both by Close and by the
 * window's close box. Recent entry i of the list gets the thumbnail at place i+1, matching
 * WelcomeScreenRecentManager's count from 1.
 */
package com.ti.et.phoenix.WelcomeScreen.UI;

import com.ti.et.phoenix.WelcomeScreen.Actions.OpenWelcomeScreenRecentDocument;
import com.ti.et.phoenix.WelcomeScreen.Actions.WelcomeScreenActions;
import com.ti.et.phoenix.WelcomeScreen.Controller.WelcomeScreenRecentManager;
import com.ti.et.phoenix.WelcomeScreen.WelcomeScreenUtils;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.UserPropertyManagement;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * The welcome screen: quick links (new document, add a question and, in the editions that have
 * them, the My Files and classroom links), the recent documents with their thumbnails, and the
 * choice whether to show the screen at start. It does not block the main window.
 */
public class WelcomeDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts checked unless the stored property is exactly "no"; a missing property also counts as
	 * checked.
	 */
	private final JCheckBox showAtStart;

	public WelcomeDialog(final Application app) {
		// The false makes the dialog modeless, so the main window stays usable while it shows.
		super(app.getMainFrame(), MessageUtils.lookupMessage("welcomeScreen.title"), false);
		WelcomeScreenUtils.setTestableName(getRootPane(), "welcomeScreen");
		// The window is disposed on close only after the windowClosing listener below has run, so
		// the choice is saved first.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// One actions object serves every link.
		final WelcomeScreenActions actions = new WelcomeScreenActions();

		// Zero rows and one column lets any number of links stack in a single column.
		JPanel links = new JPanel(new GridLayout(0, 1, 4, 4));
		links.setBorder(BorderFactory.createTitledBorder(MessageUtils.lookupMessage("welcomeScreen.quickStart")));
		links.add(link("newDocument", new Runnable() {
			public void run() {
				actions.addNewDocument();
			}
		}));
		links.add(link("addQuestion", new Runnable() {
			public void run() {
				actions.addQuestion();
			}
		}));
		// Teacher and classroom editions get these three links; only the classroom edition also
		// gets the two below, so it shows five extra links.
		if (ProductConfig.isTeacherEdition() || ProductConfig.isClassroomEdition()) {
			links.add(link("viewContent", new Runnable() {
				public void run() {
					actions.viewContentAction();
				}
			}));
			links.add(link("manageHandhelds", new Runnable() {
				public void run() {
					actions.manageHandheldsAction();
				}
			}));
			links.add(link("transferDocuments", new Runnable() {
				public void run() {
					actions.transferDocumentsAction();
				}
			}));
		}
		if (ProductConfig.isClassroomEdition()) {
			links.add(link("viewClassesAndStudents", new Runnable() {
				public void run() {
					actions.viewClassesAndStudentsAction();
				}
			}));
			links.add(link("viewClassPortfolio", new Runnable() {
				public void run() {
					actions.viewClassPortfolioAction();
				}
			}));
		}

		// Three columns; five recent documents fill a row of three and a row of two.
		JPanel recent = new JPanel(new GridLayout(0, 3, 4, 4));
		recent.setBorder(BorderFactory.createTitledBorder(MessageUtils.lookupMessage("welcomeScreen.recentDocuments")));
		List<String> recentDocuments = app.getDocumentApp().getDocumentRecentManager().getRecentDocuments();
		for (int i = 0; i < recentDocuments.size(); i++) {
			// Places count from 1: the first document, index 0, opens as entry 1 and uses
			// recent1.png.
			JButton button = new JButton(new OpenWelcomeScreenRecentDocument(recentDocuments.get(i), i + 1, this));
			File image = WelcomeScreenRecentManager.getImageFile(i + 1);
			if (image.exists()) {
				// Toolkit.createImage does not cache by path, so a thumbnail rewritten since the
				// last showing is read again. Documents without a thumbnail keep a text-only
				// button.
				button.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().createImage(image.getPath())));
				button.setVerticalTextPosition(SwingConstants.BOTTOM);
				button.setHorizontalTextPosition(SwingConstants.CENTER);
			}
			recent.add(button);
		}
		// An empty list still shows a line instead of an empty grid.
		if (recentDocuments.isEmpty()) {
			recent.add(new JLabel(MessageUtils.lookupMessage("welcomeScreen.noRecentDocuments")));
		}

		showAtStart = new JCheckBox(MessageUtils.lookupMessage("welcomeScreen.showAtStart"),
				!"no".equals(UserPropertyManagement.getUserProperty("showWelcomeScreen")));
		WelcomeScreenUtils.setTestableName(showAtStart, "showAtStart");
		// Disposing from code does not fire windowClosing, so Close must save the choice itself.
		JButton close = new JButton(new AbstractAction(MessageUtils.lookupMessage("welcomeScreen.close")) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				saveSettings();
				dispose();
			}
		});
		JPanel bottom = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		bottom.add(showAtStart);
		bottom.add(close);

		getContentPane().setLayout(new BorderLayout(8, 8));
		getContentPane().add(links, BorderLayout.WEST);
		getContentPane().add(recent, BorderLayout.CENTER);
		getContentPane().add(bottom, BorderLayout.SOUTH);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				saveSettings();
			}
		});
		// pack sets the size first, so the dialog can then be centred on the main frame.
		pack();
		setLocationRelativeTo(app.getMainFrame());
	}

	/**
	 * The label key is "welcomeScreen." plus the key, and the bare key becomes the testable name.
	 */
	private static JButton link(String key, final Runnable action) {
		JButton button = new JButton(new AbstractAction(MessageUtils.lookupMessage("welcomeScreen." + key)) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				action.run();
			}
		});
		WelcomeScreenUtils.setTestableName(button, key);
		return button;
	}

	/**
	 * Keeps whether the welcome screen shows at start ("showWelcomeScreen" yes or no).
	 */
	public void saveSettings() {
		// Always writes "yes" or "no"; the constructor reads anything but "no" as checked.
		UserPropertyManagement.setUserProperty("showWelcomeScreen", showAtStart.isSelected() ? "yes" : "no");
	}

}
