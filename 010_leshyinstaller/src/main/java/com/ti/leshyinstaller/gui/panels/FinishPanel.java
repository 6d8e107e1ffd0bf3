/*
 * Builds the last installer screen, which shows a result title, a result note and, after a
 * successful install, one clickable icon for each application in the chosen pack. The constructor
 * and autoExecuteSteps both go through reloadGUI, which rebuilds the icons, calls initComponents
 * to recreate the two text panes, and then calls updateComponents to fill them in. The text
 * depends on static state in MainFrame: installer_options lists the operations, and
 * installer_logic holds "status", "rollBack" and "packName". Clicking an icon releases the
 * installer's lock and temp file, asks FinishPanelActions to open that application, and ends the
 * JVM.
 */
package com.ti.leshyinstaller.gui.panels;

import com.ti.leshyinstaller.actions.FinishPanelActions;
import com.ti.leshyinstaller.core.SystemProperties;
import com.ti.leshyinstaller.core.SystemVariables;
import com.ti.leshyinstaller.gui.MainFrame;
import com.ti.leshyinstaller.helpers.callers.FileAccess;
import com.ti.leshyinstaller.helpers.callers.InternetBrowser;
import com.ti.leshyinstaller.helpers.gui.ImagePanel;
import com.ti.leshyinstaller.helpers.gui.TextCustomizers;
import com.ti.leshyinstaller.helpers.gui.Updatable;
import com.ti.leshyinstaller.helpers.xml.XMLGetter;
import com.ti.leshyinstaller.images.ImageGetter;
import com.ti.leshyinstaller.languages.SystemLanguage;

import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.MissingResourceException;

import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class FinishPanel extends ImagePanel implements Updatable {
	private static final long serialVersionUID = -2102472500097756685L;
	private static final String PANEL_NAME = "FinishPanel";
	/**
	 * Image names for this panel, read from the main XML file when the class loads; the first
	 * entry is used as the background.
	 */
	static ArrayList<String> images = XMLGetter.iterateXMLPanels(
			SystemProperties.xmlMainFile, "ordered", PANEL_NAME,
			"images", "name");

	/**
	 * Evaluated during class initialisation, so an empty images list makes the first use of
	 * FinishPanel fail with an IndexOutOfBoundsException.
	 */
	private static ImageIcon BKG_SELECTOR = ImageGetter.getInstance()
			.getImage(images.get(0));

	private JLabel[] imgLaunch = new JLabel[1];
	private JEditorPane txtFinishCongratulations = new TextCustomizers().new CustomEditorPane();
	private JEditorPane txtFinishNote = new TextCustomizers().new CustomEditorPane();
	private JScrollPane jScrollPane1 = new JScrollPane();
	private JScrollPane jScrollPane2 = new JScrollPane();
	private ArrayList<String> aplicacion = new ArrayList<String>();
	private JEditorPane txtLaunchTip = new JEditorPane();
	private JScrollPane jScrollPane3 = new JScrollPane();

	/**
	 * The panel is fixed at 434x380 and uses no background when the image could not be loaded;
	 * reloadGUI fills it straight away.
	 */
	public FinishPanel() {
		super(BKG_SELECTOR != null ? BKG_SELECTOR.getImage() : null,
				434, 380);

		reloadGUI();
	}

    private void initComponents() {

        // The editor and scroll panes are recreated on every call, so earlier instances are
        // dropped; reloadGUI calls removeAll first so they are not left on the panel.
        txtFinishCongratulations = new TextCustomizers().new CustomEditorPane();
        txtFinishNote = new TextCustomizers().new CustomEditorPane();
        jScrollPane1 = new JScrollPane();
        jScrollPane2 = new JScrollPane();

        setMaximumSize(new Dimension(434, 380));
        setMinimumSize(new Dimension(434, 380));
        setName("FinishPanel"); // NOI18N
        setOpaque(false);
        // With a null layout, every child is placed only by the setBounds calls below.
        setLayout(null);

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        txtFinishCongratulations.setOpaque(false);
        txtFinishCongratulations.setName("txtFinishCongratulations");
        txtFinishCongratulations.setEditable(false);
        txtFinishCongratulations.setContentType("text/html");
        txtFinishCongratulations.addHyperlinkListener(new HyperlinkListener() {
			public void hyperlinkUpdate(HyperlinkEvent e) {
				if (e.getEventType().equals(
						HyperlinkEvent.EventType.ACTIVATED)) {
					InternetBrowser.openURL(e.getURL().toString());
				}
			}
        });
        jScrollPane1.setViewportView(txtFinishCongratulations);
        jScrollPane1.getViewport().setOpaque(false);
        jScrollPane1.setBorder(null);
        jScrollPane1.setOpaque(false);
        // A zero preferred size collapses the vertical scroll bar, so text that overflows is
        // clipped instead of scrollable.
        jScrollPane1.getVerticalScrollBar().setPreferredSize(new Dimension(0, 0));
        jScrollPane1.getViewport().setOpaque(false);

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        txtFinishNote.setName("txtFinishNote"); // NOI18N
        txtFinishNote.setOpaque(false);
        txtFinishNote.setName("txtFinishCongratulations"); // NOI18N
        txtFinishNote.setContentType("text/html");
        txtFinishNote.setEditable(false);
        txtFinishNote.addHyperlinkListener(new HyperlinkListener() {
			public void hyperlinkUpdate(HyperlinkEvent e) {
				if (e.getEventType().equals(
						HyperlinkEvent.EventType.ACTIVATED)) {
					InternetBrowser.openURL(e.getURL().toString());
				}
			}
        });
        jScrollPane2.setViewportView(txtFinishNote);
        jScrollPane2.getViewport().setOpaque(false);
        jScrollPane2.setBorder(null);
        jScrollPane2.setOpaque(false);
        jScrollPane2.getVerticalScrollBar().setPreferredSize(new Dimension(0, 0));
        jScrollPane2.getViewport().setOpaque(false);

        txtFinishCongratulations.setFont(SystemProperties.TXT_DESCRIPTION_FONT);  // NOI18N
        txtFinishNote.setFont(SystemProperties.TXT_NOTE_FONT);  // NOI18N

        // The texts are filled before the panes are added, so they show the current language and
        // result as soon as the panel appears.
        updateComponents();
        jScrollPane1.setName("jScrollPane1"); // NOI18N
        txtFinishCongratulations.setName("txtFinishCongratulations"); // NOI18N
        jScrollPane1.setViewportView(txtFinishCongratulations);

        add(jScrollPane1);
        jScrollPane1.setBounds(23,12, 380, 84);

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        txtFinishNote.setName("txtFinishNote"); // NOI18N
        jScrollPane2.setViewportView(txtFinishNote);

        add(jScrollPane2);
        jScrollPane2.setBounds(24, 60, 380, 87);
        // The launch tip starts empty and is filled only while the mouse is over an application
        // icon.
        txtLaunchTip.setText("");
        txtLaunchTip.setBounds(23, 330, 380, 30);
        add(txtLaunchTip);
        
        jScrollPane3.setName("jScrollPane1"); // NOI18N

        txtLaunchTip.setOpaque(false);
        txtLaunchTip.setName("txtFinishCongratulations"); // NOI18N
        txtLaunchTip.setEditable(false);
        txtLaunchTip.setContentType("text/html");
        txtLaunchTip.addHyperlinkListener(new HyperlinkListener() {
			public void hyperlinkUpdate(HyperlinkEvent e) {
				if (e.getEventType().equals(
						HyperlinkEvent.EventType.ACTIVATED)) {
					InternetBrowser.openURL(e.getURL().toString());
				}
			}
        });
        jScrollPane3.setViewportView(txtLaunchTip);
        jScrollPane3.getViewport().setOpaque(false);
        jScrollPane3.setBorder(null);
        jScrollPane3.setOpaque(false);
        jScrollPane3.getViewport().setOpaque(false);
        jScrollPane3.getVerticalScrollBar().setPreferredSize(new Dimension(0, 0));
        jScrollPane3.setBounds(10,335,410,40);
        add(jScrollPane3);
    }

	/**
	 * Can throw MissingResourceException, as declared, when a language key built below is absent,
	 * for example "error.FinishTitle-update".
	 */
	public void updateComponents() throws MissingResourceException {
		setSidePanelDisplay(SystemLanguage.tags.getString("dialog.FinishPanelSideDisplay.label")); //$NON-NLS-1$

		// For the language code "zh", the custom fonts are cleared and the HTML below uses a 13pt
		// size, while other languages use the configured fonts and LABEL_FONT's size.
		if (SystemProperties.CURRENT_LANGUAGE.getLanguage().equals("zh"))
		{
			txtFinishCongratulations.setFont(null);
			txtFinishNote.setFont(null);
			txtLaunchTip.setFont(null);
		}
		else
		{
			txtFinishCongratulations.setFont(SystemProperties.TXT_DESCRIPTION_FONT);
			txtFinishNote.setFont(SystemProperties.TXT_NOTE_FONT);
			txtLaunchTip.setFont(SystemProperties.TXT_NOTE_FONT);
		}
		// Each matching option overwrites both texts, so when several options match, the last
		// matching one in installer_options decides what is shown.
		for (int i=0;i<MainFrame.installer_options.size();i++)
		{
			// For install or update, any status other than "error" (including none) gives the
			// congratulations title; on error, the key gets the option as a suffix, such as
			// "error.FinishTitle-new".
			if (MainFrame.installer_options.get(i).equals("new")||MainFrame.installer_options.get(i).equals("update")) {
				txtFinishCongratulations.setText("<html>"
								+ "\t<head><style type=\"text/css\">body{ font-family:\""
								+ SystemProperties.MAIN_TITTLE_FONT.getFontName()
								+ "\"; font-size:"
								+ (SystemProperties.CURRENT_LANGUAGE.getLanguage()
										.equals("zh") ? "13"
										: SystemProperties.LABEL_FONT.getSize())
								+ "; }"
								+ "a.val {text-decoration: none; color: blue; font-weight:bold;}"
								+ "h2.title {color: rgb(37,157,215)}"
								+ "</style>"
								+ "\t</head>"
								+ "\t<body>"
								+ "<h2 class=\"title\">"
								+ ((MainFrame.installer_logic.get("status") == null) ||!MainFrame.installer_logic.get("status").equals("error")? SystemLanguage.tags
										.getString("dialog.FinishCongratulations.text"): SystemLanguage.tags
										.getString("error.FinishTitle-"+MainFrame.installer_options.get(i)))
								+ "</h2>" + "</body>" + "</html>");
				// On success, the note key depends on whether RUN_AS is empty, and "<name>" is
				// replaced by a line break and the installer name. On error, the option-specific
				// error note is used.
				txtFinishNote.setText("<html>"
										+ "\t<head><style type=\"text/css\">body{ font-family:\""
										+ SystemProperties.LABEL_FONT.getFontName()
										+ "\"; font-size:"
										+ (SystemProperties.CURRENT_LANGUAGE.getLanguage()
												.equals("zh") ? "13"
												: SystemProperties.LABEL_FONT.getSize())
										+ "; }"
										+ "a.val {text-decoration: none; color: blue; font-weight:bold;}"
										+ "</style>"
										+ "\t</head>"
										+ "\t<body>"
										+ ((MainFrame.installer_logic.get("status") == null) ||!MainFrame.installer_logic.get("status").equals("error")? SystemVariables.RUN_AS.equals("") ?SystemLanguage.tags
												.getString("dialog.FinishNoteInstallUpdate.text").replaceAll("<name>",
														"<br>" + SystemProperties.INSTALLER_NAME): SystemLanguage.tags
														.getString("dialog.FinishNoteInstallUpdateCD.text").replaceAll("<name>",
																"<br>" + SystemProperties.INSTALLER_NAME):SystemLanguage.tags
														.getString("error.FinishNoteError-"+MainFrame.installer_options.get(i)).replaceAll("<name>",
																"<br>" + SystemProperties.INSTALLER_NAME))
										+ "</body>" + "</html>");
			} else if (MainFrame.installer_options.get(i).equals("remove")) {
				// Removal has four outcomes, chosen by whether status is "error" and whether
				// rollBack is "yes", with each giving its own title and note keys.
				String tittle="";
				String note="";
				if ((MainFrame.installer_logic.get("status") == null) ||!MainFrame.installer_logic.get("status").equals("error"))
				{
					if ((MainFrame.installer_logic.get("rollBack") == null)||!MainFrame.installer_logic.get("rollBack").equals("yes"))
					{
						tittle=SystemLanguage.tags.getString("dialog.FinishCongratulations.text");
						// In this case the installer name replaces "<name>" with no line break
						// before it, unlike the other branches.
						note=SystemLanguage.tags.getString("dialog.FinishNoteRemove.text").replaceAll("<name>",
								SystemProperties.INSTALLER_NAME);
					}	
					else
					{
						tittle=SystemLanguage.tags.getString("dialog.FinishCongratulations.rollBack.text");
						note=SystemLanguage.tags.getString("dialog.FinishNoteRollBack.text").replaceAll("<name>",
								SystemProperties.INSTALLER_NAME);
					}	
				}
				else
				{
					if ((MainFrame.installer_logic.get("rollBack") == null)||!MainFrame.installer_logic.get("rollBack").equals("yes"))
					{
						tittle=SystemLanguage.tags.getString("error.FinishTitle-"+MainFrame.installer_options.get(i));
						note=SystemLanguage.tags.getString("error.FinishNoteError-"+MainFrame.installer_options.get(i)).replaceAll("<name>",
								"<br>" + SystemProperties.INSTALLER_NAME);
					}
					else
					{
						tittle=SystemLanguage.tags.getString("error.FinishTitle-rollBack");
						note=SystemLanguage.tags.getString("error.FinishNoteError-rollBack.text").replaceAll("<name>",
								"<br>" + SystemProperties.INSTALLER_NAME);
					}
				}
				// Unlike the install/update branch, this HTML always uses the font sizes from
				// SystemProperties and has no 13pt case for "zh".
				txtFinishCongratulations.setText("<html>"
								+ "\t<head><style type=\"text/css\">body{ font-family:\""
								+ SystemProperties.MAIN_TITTLE_FONT.getFontName()
								+ "\"; font-size:"
								+ SystemProperties.MAIN_TITTLE_FONT.getSize()
								+ "; }"
								+ "a.val {text-decoration: none; color: blue; font-weight:bold;}"
								+ "h2.title {color: rgb(37,157,215)}"
								+ "</style>"
								+ "\t</head>"
								+ "\t<body>"
								+ "<h2 class=\"title\">"
								+ tittle
								+ "</h2>"
								+ "</body>"
								+ "</html>");
				txtFinishNote.setText("<html>"
										+ "\t<head><style type=\"text/css\">body{ font-family:\""
										+ SystemProperties.LABEL_FONT.getFontName()
										+ "\"; font-size:"
										+ SystemProperties.LABEL_FONT.getSize()
										+ "; }"
										+ "a.val {text-decoration: none; color: blue; font-weight:bold;}"
										+ "</style>"
										+ "\t</head>"
										+ "\t<body>"+note
										+ "</body>" + "</html>");
			} 
		}
	}


	/**
	 * Rebuilds the whole panel so that status, pack and options set by earlier steps are shown.
	 */
	public void autoExecuteSteps() {
		reloadGUI();
	}

	public void setBlockComponents(boolean block) {

	}

	private void reloadGUI() {
		// Icons are built only when a pack was chosen and the status is not "error"; otherwise the
		// else branch shows just the text panes.
		if ((MainFrame.installer_logic.get("packName") != null)&&((MainFrame.installer_logic.get("status") == null) ||!MainFrame.installer_logic.get("status").equals("error")))
		{
			// Called before the panel is rebuilt, and only in the success path.
			FinishPanelActions.getInstance().setExitStatus();
			removeAll();
			// Icons are visible only when some option is "new" or "update" and RUN_AS is empty;
			// the loop stops at the first such option, and removal alone leaves the icons hidden.
			boolean visible=false;
			for (int i=0;i<MainFrame.installer_options.size();i++)
			{
				if (MainFrame.installer_options.get(i).equals("new")||MainFrame.installer_options.get(i).equals("update"))
				{
					visible=SystemVariables.RUN_AS.equals("");
					break;
				}
			}
			// Any pack key containing "application" must also hold a "[" before a "]", or
			// substring throws; for example, "application[Foo Bar]" gives "Foo Bar".
			Enumeration<String> tempEnum=SystemVariables.applicationsPack.get(
				MainFrame.installer_logic.get("packName")).keys();			
			aplicacion = new ArrayList<String>();
			String temp;
			while (tempEnum.hasMoreElements())
			{
				temp=tempEnum.nextElement();
				if (temp.contains("application"))
				{
					aplicacion.add(temp.substring(temp.indexOf("[") + 1, temp.indexOf("]")));
				}
			}
			// Sorting and then reversing leaves the application names in descending order, which
			// is the order they appear from left to right.
			Collections.sort(aplicacion);
			System.out.println(aplicacion);
			Collections.reverse(aplicacion);
			System.out.println(aplicacion);
			// The array has one slot more than there are applications, and the extra slot only
			// affects the spacing below; it never holds a label.
			imgLaunch = new JLabel[aplicacion.size() + 1];
			// Start x is 434 divided by the slot count (2 when there is only one slot), minus 66.
			// With two applications: 434/3=144, 144-66=78, so the icons sit at x=78 and x=238, 160
			// apart.
			int iconX = 434
					/ ((imgLaunch.length == 1) ? 2 : imgLaunch.length);
			iconX = iconX - 66;
			for (int i = 0; i < aplicacion.size(); i++) {
				imgLaunch[i] = new JLabel();
				// The icon file is the application name with spaces changed to underscores, plus
				// ".png"; the label's name keeps the original name so the listeners can rebuild
				// icon names and launch the right application.
				ImageIcon image = ImageGetter.getInstance().getImage(
						aplicacion.get(i).replace(" ", "_") + ".png");
				imgLaunch[i].setText("");
				imgLaunch[i].setIcon(image);
				imgLaunch[i].setName(aplicacion.get(i));
				imgLaunch[i].setVisible(visible);
				imgLaunch[i].setBounds(iconX, 140, 143, 143);
				iconX = iconX + 160;
				imgLaunch[i].addMouseListener(new MouseListener() {
					public void mouseClicked(MouseEvent arg0) {
						
						try {
							// The lock is released and the channel closed before the temp file is
							// deleted, so the delete is not refused on systems that will not
							// delete an open or locked file.
							FileAccess.lockOfFile.release();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
						File rawFile = new File(
								System.getProperty("java.io.tmpdir"),
								SystemProperties.APPLICATION_NAME + ".tmp");
						if (MainFrame.fileChannel.isOpen())
						{
							try {
								MainFrame.fileChannel.close();
							} catch (IOException e) {
								e.printStackTrace();
							}	
						}				
						rawFile.delete();
						
						// Launching happens before System.exit, so the application is started
						// before the installer's JVM ends.
						FinishPanelActions.getInstance().openHit(((JLabel)arg0.getSource()).getName());
						System.exit(0);
					}

					public void mouseEntered(MouseEvent arg0) {
						// On hover, the icon switches to "<name>_hover.png" and the tip shows the
						// launch text with "<name>" replaced by this application's name.
						ImageIcon image = ImageGetter.getInstance().getImage(
								((JLabel) arg0.getSource()).getName().replace(" ", "_") + "_hover.png");
						((JLabel) arg0.getSource()).setIcon(image);
						txtLaunchTip.setText("<html>"
													+ "\t<head><style type=\"text/css\">body{ font-family:\""
													+ SystemProperties.LABEL_FONT.getFontName()
													+ "\"; font-size:"
													+ (SystemProperties.CURRENT_LANGUAGE.getLanguage().equals("zh") ? "13": SystemProperties.LABEL_FONT.getSize()) + ";}"
													+ "a.val {text-decoration: none; color: blue; font-weight:bold;}"
													+ "</style>"
													+ "\t</head>"
													+ "\t<body>"
													+ SystemLanguage.tags.getString("dialog.FinishLaunch.button").replaceAll("<name>",((JLabel) arg0.getSource()).getName())
													+ "</body>" + "</html>");	
					}

					public void mouseExited(MouseEvent arg0) {
						// Restores the normal icon and clears the tip that mouseEntered set.
						ImageIcon image = ImageGetter.getInstance().getImage(
								((JLabel) arg0.getSource()).getName().replace(" ", "_") + ".png");
						((JLabel) arg0.getSource()).setIcon(image);
						txtLaunchTip.setText("");	
					}

					public void mousePressed(MouseEvent arg0) {

					}

					public void mouseReleased(MouseEvent arg0) {

					}
				});
				add(imgLaunch[i]);
			}
			// Added after the icons, so the text panes come after them among the panel's children;
			// updateUI then refreshes the rebuilt contents.
			initComponents();
			updateUI();
		}
		else
		{
			// In the error or no-pack case, no icons are built and setExitStatus is not called.
			removeAll();
			initComponents();
		}
	}
}
