/*
 * Builds the fixed 434 by 380 screen shown while an uninstall or a rollback runs, with a title,
 * wrapped instructions, the current file name and two progress bars. The background image is
 * looked up once, when the class loads, from the XML panel list. The constructor lays out the
 * widgets and fills their text through updateComponents, which reads the current language and
 * checks whether "rollBack" is present in MainFrame.installer_logic. When the screen is reached,
 * autoExecuteSteps refreshes that text, clears the "cancelTask" flag, resets progress and hands
 * control to UninstallPanelActions.
 */
package com.ti.leshyinstaller.gui.panels;

import com.ti.leshyinstaller.actions.UninstallPanelActions;
import com.ti.leshyinstaller.core.SystemProperties;
import com.ti.leshyinstaller.gui.MainFrame;
import com.ti.leshyinstaller.helpers.gui.ImagePanel;
import com.ti.leshyinstaller.helpers.gui.Updatable;
import com.ti.leshyinstaller.helpers.xml.XMLGetter;
import com.ti.leshyinstaller.images.ImageGetter;
import com.ti.leshyinstaller.languages.SystemLanguage;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.MissingResourceException;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * <p>
 * Panel para la realizacion de la desinstalacion.
 * </p>
 * <p>
 * En este panel se exhibe una imagen de fondo generalmente, y unicamente se
 * visualizan informaciones sobre la tarea de desinstalacion a realizar.
 * </p>
 */
public class UninstallPanel extends ImagePanel implements Updatable {

	private static final long serialVersionUID = 6570481145554086013L;
	static String PANEL_NAME = "UninstallPanel";
        
        /**
         * Evaluated once, when the class first loads, so every instance shares this list; only its
         * first entry is used below.
         */
        static ArrayList<String> images = XMLGetter.iterateXMLPanels(SystemProperties.xmlMainFile, "ordered", PANEL_NAME, "images", "name");
        static  ImageIcon BKG_UNINSTALL = null;
        static
        {
            try
            {
                // An empty list makes get(0) throw, and a null list throws a NullPointerException;
                // the catch handles both and leaves BKG_UNINSTALL null.
                BKG_UNINSTALL = ImageGetter.getInstance().getImage(images.get(0));
            }
            catch(Exception e)
            {
                // Only prints the message; construction still goes ahead without a background.
                System.out.println("Image loading error"+e.getMessage());
            }           
        }

	public UninstallPanel()
	{
		// When no background was loaded, a null image is passed so the panel is still built, just
		// without a picture.
		super(BKG_UNINSTALL != null ? 
			BKG_UNINSTALL.getImage() : null, 434, 380);
		// The widget fields declared below already exist here, because Java runs instance field
		// initializers right after super(...) returns and before the rest of the constructor.
		initComponents();
	}
	private JLabel lblUninstallTitle = new JLabel();
	private JTextArea lblUninstallInstructions = new JTextArea();
	private JScrollPane jScrollPane1 = new JScrollPane();
	private JLabel lblUninstallDescription = new JLabel();
	private JLabel lblOverallDescription = new JLabel();
	/**
	 * Static, so it holds the most recently constructed UninstallPanel, shared across instances.
	 */
	public static ImagePanel parent = null;

	/**
	 * Inicializa los componentes del panel.
	 */
	private void initComponents()
	{
		// Coloca el minimo y maximo tamano del panel.
		this.setMaximumSize(new Dimension(434, 380));
		this.setMinimumSize(new Dimension(434, 380));
		
		// Le coloca el nombre.
		this.setName(PANEL_NAME);
		parent = this;

		// Le coloca el nombre a los componentes.
		lblUninstallTitle.setName("lblInstallTittle");
		lblUninstallTitle.setForeground(new Color(37, 157, 215));
		lblUninstallDescription.setName("lblInstallDescription");
                
                // A read-only, transparent, word-wrapping text area serves as a multi-line label,
                // so long instructions show over the background image.
                lblUninstallInstructions.setEditable(false);
                lblUninstallInstructions.setOpaque(false);
                lblUninstallInstructions.setLineWrap(true);
                lblUninstallInstructions.setWrapStyleWord(true);
                
                jScrollPane1.setViewportView(lblUninstallInstructions);
                jScrollPane1.getViewport().setOpaque(false);
                jScrollPane1.setBorder(null);
                jScrollPane1.setOpaque(false);
                // With the horizontal bar removed and word wrap on, long text only scrolls
                // vertically; the box layout may stretch the pane from 20 up to 45 px high.
                jScrollPane1.setHorizontalScrollBar(null);
                jScrollPane1.getViewport().setOpaque(false);
                jScrollPane1.setMaximumSize(new Dimension(380,45));
                jScrollPane1.setPreferredSize(new Dimension(380,20));

		// lblCurrentFile and both progress bars are not declared in this class, so they are
		// inherited from ImagePanel; here they are only named, sized and styled.
		lblCurrentFile.setName("lblInstallCurrentFile");
		lblCurrentFile.setMaximumSize(new Dimension(270, 19));
		lblCurrentFile.setPreferredSize(new Dimension(270, 19));

		prgSingleTaskStatus.setName("prgSingleTaskStatus");
		prgSingleTaskStatus.setFont(SystemProperties.LABEL_FONT);
		// Makes each bar draw its percentage text.
		prgSingleTaskStatus.setStringPainted(true);
		lblOverallDescription.setName("lblOverallDescription");

		prgOverallStatus.setName("prgOverallStatus");
		prgOverallStatus.setFont(SystemProperties.LABEL_FONT);
		prgOverallStatus.setStringPainted(true);

		// Coloca el layout del panel.
		this.setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));

		// Coloca los componentes en una caja vertical.
		Box boxMainVertical = Box.createVerticalBox();
		// Every row below follows one pattern: a 23 px left margin, the content, glue that pushes
		// the content left, and a 28 px right margin, so content gets at most 434 − 23 − 28 = 383
		// px; the 380-wide rigid areas between rows give vertical gaps of 25, 17, 15, 5, 15 and 5
		// px.
		boxMainVertical.add(Box.createRigidArea(new Dimension(380, 25)));

		Box boxTitleHorizontal = Box.createHorizontalBox();
		boxTitleHorizontal.add(Box.createRigidArea(new Dimension(23, 0)));
		boxTitleHorizontal.add(lblUninstallTitle);
		boxTitleHorizontal.add(Box.createHorizontalGlue());
		boxTitleHorizontal.add(Box.createRigidArea(new Dimension(28, 0)));
		boxMainVertical.add(boxTitleHorizontal);
		boxMainVertical.add(Box.createRigidArea(new Dimension(380, 17)));

		Box boxInstructionsHorizontal = Box.createHorizontalBox();
		boxInstructionsHorizontal.add(Box.createRigidArea(new Dimension(23, 0)));
		boxInstructionsHorizontal.add(jScrollPane1);
		boxInstructionsHorizontal.add(Box.createHorizontalGlue());
		boxInstructionsHorizontal
				.add(Box.createRigidArea(new Dimension(28, 0)));
		boxMainVertical.add(boxInstructionsHorizontal);
		boxMainVertical.add(Box.createRigidArea(new Dimension(380, 15)));

		Box boxTaskDescriptionHorizontal = Box.createHorizontalBox();
		boxTaskDescriptionHorizontal.add(Box.createRigidArea(new Dimension(23,
				0)));
		boxTaskDescriptionHorizontal.add(lblUninstallDescription);
		// A 3 px gap separates the description label from the current-file label on the same row.
		boxTaskDescriptionHorizontal.add(Box.createRigidArea(new Dimension(3, 0)));
		boxTaskDescriptionHorizontal.add(lblCurrentFile);
		boxTaskDescriptionHorizontal.add(Box.createHorizontalGlue());
		boxTaskDescriptionHorizontal.add(Box.createRigidArea(new Dimension(28,
				0)));
		boxMainVertical.add(boxTaskDescriptionHorizontal);
		boxMainVertical.add(Box.createRigidArea(new Dimension(380, 5)));

		Box boxSingleTaskHorizontal = Box.createHorizontalBox();
		boxSingleTaskHorizontal.add(Box.createRigidArea(new Dimension(23, 0)));
		boxSingleTaskHorizontal.add(prgSingleTaskStatus);
		boxSingleTaskHorizontal.add(Box.createRigidArea(new Dimension(28, 0)));
		boxMainVertical.add(boxSingleTaskHorizontal);
		boxMainVertical.add(Box.createRigidArea(new Dimension(380, 15)));

		Box boxOverallDescriptionHorizontal = Box.createHorizontalBox();
		boxOverallDescriptionHorizontal.add(Box.createRigidArea(new Dimension(
				23, 0)));
		boxOverallDescriptionHorizontal.add(lblOverallDescription);
		boxOverallDescriptionHorizontal.add(Box.createHorizontalGlue());
		boxOverallDescriptionHorizontal.add(Box.createRigidArea(new Dimension(
				28, 0)));
		boxMainVertical.add(boxOverallDescriptionHorizontal);
		boxMainVertical.add(Box.createRigidArea(new Dimension(380, 5)));

		Box boxOverallStatusHorizontal = Box.createHorizontalBox();
		boxOverallStatusHorizontal.add(Box.createRigidArea(new Dimension(23, 0)));
		boxOverallStatusHorizontal.add(prgOverallStatus);
		boxOverallStatusHorizontal
				.add(Box.createRigidArea(new Dimension(28, 0)));
		boxMainVertical.add(boxOverallStatusHorizontal);

		// The glue soaks up any extra height, so the rows stay packed at the top above a fixed 5
		// px bottom margin.
		boxMainVertical.add(Box.createVerticalGlue());
		boxMainVertical.add(Box.createRigidArea(new Dimension(380, 5)));
		add(boxMainVertical);
		// Fills fonts and text for the first time; autoExecuteSteps calls it again so the wording
		// matches the rollBack state at that moment.
		updateComponents();
	}

	/**
	 * Actualiza los componentes del panel con los valores propios del lenguaje
	 * actual.
	 */
	@Override
	public void updateComponents() throws MissingResourceException
	{
		String language = SystemProperties.CURRENT_LANGUAGE.getLanguage();
		// Si el lenguaje es chino.
		if (language.equals("zh"))
		{
			// A null font makes each Swing component fall back to its parent's font, used for
			// Chinese instead of the custom fonts.
			lblUninstallTitle.setFont(null);
			lblUninstallInstructions.setFont(null);
			lblUninstallDescription.setFont(null);
			lblOverallDescription.setFont(null);
			lblCurrentFile.setFont(null);
		}
		// Si no.
		else
		{
			lblUninstallTitle.setFont(SystemProperties.SUBTITTLES_FONT);
			lblUninstallInstructions.setFont(SystemProperties.LABEL_FONT);
			lblUninstallDescription.setFont(SystemProperties.LABEL_FONT);
			lblOverallDescription.setFont(SystemProperties.LABEL_FONT);
			lblCurrentFile.setFont(SystemProperties.LABEL_FONT);
		}
		// The key prefix depends only on whether "rollBack" is present in installer_logic: present
		// gives "dialog.RollBackPanelSideDisplay.label", absent gives
		// "dialog.UninstallPanelSideDisplay.label"; the title, instructions and description below
		// make the same choice.
		this.setSidePanelDisplay(SystemLanguage.tags.getString("dialog."
				+ ((MainFrame.installer_logic.get("rollBack") != null) ? "RollBack"
						: "Uninstall") + "PanelSideDisplay.label"));
		lblUninstallTitle.setText(SystemLanguage.tags.getString("dialog."
				+ ((MainFrame.installer_logic.get("rollBack") != null) ? "RollBack"
						: "Uninstall") + "Title.label"));
		lblUninstallInstructions.setText(SystemLanguage.tags.getString("dialog."
				+ ((MainFrame.installer_logic.get("rollBack") != null) ? "RollBack"
						: "Uninstall") + "Instructions.label"));
		lblUninstallDescription.setText(SystemLanguage.tags.getString("dialog."
				+ ((MainFrame.installer_logic.get("rollBack") != null) ? "RollBack"
						: "Uninstall") + "Description.label"));
		// One key serves both uninstall and rollback for the overall-progress label.
		lblOverallDescription.setText(SystemLanguage.tags
				.getString("dialog.OverallDescription.label"));
		// Re-applies the look-and-feel delegate to this panel after its fonts and texts change.
		this.updateUI();
	}

	/**
	 * Does nothing; blocking or unblocking has no effect on this panel.
	 */
	@Override
	public void setBlockComponents(boolean block)
	{
	}

	/**
	 * Es llamado para que se empiecen a ejecutar las tareas automaticamente.
	 */
	@Override
	public void autoExecuteSteps()
	{
		// Refreshes the text first, since the "rollBack" flag may have changed after the panel was
		// built, and that flag picks between rollback and uninstall wording.
		this.updateComponents();
		// Clears a cancel request left by an earlier run so that it cannot stop this one.
		MainFrame.installer_logic.remove("cancelTask");
		// Resets the file name and both bars to zero so that a repeated run starts blank.
		lblCurrentFile.setText("");
		prgSingleTaskStatus.setValue(0);
		prgOverallStatus.setValue(0);
		// Starts the actual uninstall work; this panel only displays its status.
		UninstallPanelActions.getInstance().startUninstall();
	}
}
