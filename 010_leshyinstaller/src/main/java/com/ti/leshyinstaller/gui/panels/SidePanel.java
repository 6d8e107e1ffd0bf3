/*
 * Draws the installer's side column: a vertical list of step names with a status icon beside each
 * one, plus a language combo box. setLabelsFor rebuilds the list for a stage name from the String
 * pairs that SidePanelActions fills in. syncLabelsWithPanel then highlights the current step,
 * marks earlier steps as done or failed, and decides whether the combo is visible. The combo box
 * is a static field shared by all instances, and each new instance replaces it.
 */
package com.ti.leshyinstaller.gui.panels;

import com.ti.leshyinstaller.actions.SidePanelActions;
import com.ti.leshyinstaller.core.SystemProperties;
import com.ti.leshyinstaller.gui.MainFrame;
import com.ti.leshyinstaller.helpers.gui.CustomComboboxModel;
import com.ti.leshyinstaller.helpers.gui.ImagePanel;
import com.ti.leshyinstaller.helpers.gui.Updatable;
import com.ti.leshyinstaller.helpers.xml.XMLGetter;
import com.ti.leshyinstaller.images.ImageGetter;
import com.ti.leshyinstaller.languages.SystemLanguage;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboPopup;

/**
 *
 * This class manages side panel, i.e., steps box and combo box for language selection
 */
public class SidePanel extends ImagePanel implements Updatable
{
    private static final long serialVersionUID = -7976010099329431088L;
    public static final String PANEL_NAME = "SidePanel";
    /* Current side image */
    static ArrayList<String> images = XMLGetter.iterateXMLPanels(SystemProperties.xmlMainFile, "fixed", PANEL_NAME, "images", "name");
    /**
     * Loaded once in the static block below, so the constructor's super call can use it.
     */
    static ImageIcon IMG_SIDE_BACKGROUND = null;
    /* Flow images */
    ImageIcon IMG_OK_STEP = null;
    ImageIcon IMG_WRONG_STEP = null;
    /* GUI Components */
    private static JComboBox cboLanguages;
    /**
     * Parallel lists indexed by step. Each flowLabels entry holds the step's panel name at [0] and
     * its display text at [1]. The matching text label and icon label share the same index.
     */
    private ArrayList<JLabel> lblTxtFlow;
    private ArrayList<String[]> flowLabels;
    private ArrayList<JLabel> lblImgFlow;

    /**
     * A failed load is only printed, so class initialization still succeeds and the constructor
     * passes a null background.
     */
    static
    {
        try
        {
            SidePanel.IMG_SIDE_BACKGROUND = ImageGetter.getInstance().getImage(images.get(0));
        }
        catch (Exception e)
        {
            System.out.println("Image loading error" + e.getMessage());
        }
    }

    /** Creates new form SidePanel */
    public SidePanel()
    {
        super(IMG_SIDE_BACKGROUND != null ? IMG_SIDE_BACKGROUND.getImage() : null, 216, 380);
        try
        {
            IMG_OK_STEP = ImageGetter.getInstance().getImage(images.get(1));
            IMG_WRONG_STEP = ImageGetter.getInstance().getImage(images.get(2));
        }
        catch (Exception e)
        {
            System.out.println("Image loading error" + e.getMessage());
        } // end try/catch

        // The lists start empty, so the first setLabelsFor call skips its removeAll branch.
        this.lblTxtFlow = new ArrayList<JLabel>();
        this.flowLabels = new ArrayList<String[]>();
        this.lblImgFlow = new ArrayList<JLabel>();
        initComponents();
    }//end Constructor

    /*
     * Inits all gui components
     */
    private void initComponents()
    {
        // Replaces the shared static combo with a fresh one for this instance.
        cboLanguages = new JComboBox(new CustomComboboxModel());
        cboLanguages.setName("cboLanguages");
        try
        {
            // JComboBox throws IllegalArgumentException for an index outside the model. In that
            // case the combo keeps its default selection.
            cboLanguages.setSelectedIndex(SystemLanguage.getLanguageIndex());
        }
        catch (IllegalArgumentException e)
        {

        }

        setFocusable(false);
        setMaximumSize(new Dimension(216, 394));
        setMinimumSize(new Dimension(216, 394));
        setName(PANEL_NAME); // NOI18N
        setPreferredSize(new Dimension(216, 394));

        cboLanguages.setName("cboLanguages"); // NOI18N

        add(cboLanguages);
        cboLanguages.setBounds(32, 295, 150, 20);
        cboLanguages.setFont(null);

        // Assumes the look and feel's popup is a BasicComboPopup exposed as accessible child 0, so
        // that the popup list's selection colour can be set.
        BasicComboPopup popup = (BasicComboPopup) cboLanguages.getAccessibleContext().getAccessibleChild(0);
        JList list = popup.getList();
        list.setSelectionBackground(new java.awt.Color(87, 157, 215));

        // The step labels must exist before updateComponents, which loops over them.
        setLabelsFor(MainFrame.getCurrentStageName());
        updateComponents();
    }//end initComponents

    /**
     * Updates the flow of steps
     * @param name Panel name
     */
    public void setLabelsFor(String name)
    {
        // On a rebuild, every child is removed and the shared combo is added back at its fixed
        // position. Only the step labels are recreated.
        if (this.lblTxtFlow.size() > 0)
        {
            removeAll();
            add(cboLanguages);
            cboLanguages.setBounds(32, 295, 150, 20);
            cboLanguages.setFont(null);
        }//end if

        this.flowLabels = new ArrayList<String[]>();
        this.lblTxtFlow = new ArrayList<JLabel>();
        this.lblImgFlow = new ArrayList<JLabel>();

        // Fills the new list in place with the steps for this stage.
        SidePanelActions.getInstance().getFlowLabels(this.flowLabels, name);

        // Rows start at y 19 and are spaced 36 pixels apart, so the third step (i = 2) sits at y
        // 91.
        int y = 19;
        for (int i = 0; i < this.flowLabels.size(); i++)
        {
            this.lblTxtFlow.add(new JLabel(flowLabels.get(i)[1]));
            this.lblImgFlow.add(new JLabel());

            this.lblTxtFlow.get(i).setBounds(48, y, 163, 32);
            this.lblTxtFlow.get(i).setName(flowLabels.get(i)[0]);

            this.lblImgFlow.get(i).setBounds(25, y, 34, 32);

            add(this.lblTxtFlow.get(i));
            add(this.lblImgFlow.get(i));

            y += 36;
        }//end for

        syncLabelsWithPanel(name);
        updateUI();
    }//end setLabelsFor

    /**
     * Syncs labels and images with specified panel name
     * @param name Panel name
     */
    public void syncLabelsWithPanel(String name)
    {
        boolean found = false;
        for (int i = 0; i < this.flowLabels.size(); i++)
        {
            // Name matching ignores case. Steps before the match get the OK icon, while the
            // matched step and all later steps get none. If no step matches, every step shows OK.
            if (this.flowLabels.get(i)[0].equalsIgnoreCase(name))
            {
                if (SystemProperties.CURRENT_LANGUAGE.getLanguage().contains("zh"))
                {
                    this.lblTxtFlow.get(i).setFont(null);
                }
                else
                {
                    this.lblTxtFlow.get(i).setFont(SystemProperties.STEPS_FONT);
                }//end if/else
                this.lblTxtFlow.get(i).setEnabled(true);
                this.lblTxtFlow.get(i).setForeground(new Color(37, 157, 215));
                // With an "error" status, the step just before the current one has its OK icon,
                // set earlier in this same loop, replaced by the wrong-step icon. For steps A, B,
                // C with B current, A shows the error icon.
                if ((MainFrame.installer_logic.get("status") != null) && (MainFrame.installer_logic.get("status").equals("error")) && (i - 1 >= 0))
                {
                    this.lblImgFlow.get(i - 1).setIcon(IMG_WRONG_STEP);
                } //end if
                this.lblImgFlow.get(i).setIcon(null);
                found = true;
            }
            else
            {
                if (SystemProperties.CURRENT_LANGUAGE.getLanguage().contains("zh"))
                {
                    this.lblTxtFlow.get(i).setFont(null);
                }
                else
                {
                    this.lblTxtFlow.get(i).setFont(SystemProperties.STEPS_INACTIVE_FONT);
                }
                this.lblTxtFlow.get(i).setForeground(new Color(85, 85, 85));
                if (found)
                {
                    this.lblImgFlow.get(i).setIcon(null);
                }
                else
                {
                    this.lblImgFlow.get(i).setIcon(IMG_OK_STEP);
                }//end if
            }//end if/else
        }//end for

        // The language combo shows only on the first stage, and not even there when
        // "mutable.face.for" equals "uninstall", compared ignoring case.
        if (MainFrame.getCurrentStageIndex() > 0)
        {
            cboLanguages.setVisible(false);
        }
        else if (!SystemProperties.CONFIGURATION_MAIN.getProperty("mutable.face.for").equalsIgnoreCase("uninstall"))
        {
            cboLanguages.setVisible(true);
        }
        else
        {
            cboLanguages.setVisible(false);
        }
    }//end syncLabelsWithPanel

    /**
     * Updates all gui components
     */
    public void updateComponents()
    {
        // Re-styles every step label with the active font and blue colour, and sets its text from
        // "dialog." + panel name + "SideDisplay.label". For a step named "SelectorPanel" the key
        // is "dialog.SelectorPanelSideDisplay.label".
        for (int i = 0; i < this.flowLabels.size(); i++)
        {
            if (SystemProperties.CURRENT_LANGUAGE.getLanguage().contains("zh"))
            {
                this.lblTxtFlow.get(i).setFont(null);
            }
            else
            {
                this.lblTxtFlow.get(i).setFont(SystemProperties.STEPS_FONT);
            }
            this.lblTxtFlow.get(i).setText(SystemLanguage.tags.getString("dialog." + this.lblTxtFlow.get(i).getName() + "SideDisplay.label"));
            this.lblTxtFlow.get(i).setForeground(new Color(37, 157, 215));
        }//end for
    }//end updateComponents

    /**
     * Executes required steps for Panel
     */
    public void autoExecuteSteps()
    {
    }//end autoExecuteSteps

    /**
     * Sets enabled/disabled or blocks elements that in actual context cannot be modified
     */
    public void setBlockComponents(boolean block)
    {
    }//end setBlockComponents
}//end class
