/*
 * Builds the Graph and Geometry page of the settings dialog and copies values between its controls
 * and a Settings object. getContents creates every combo box and check box, so it must run before
 * loadSettings or persistSettings, which otherwise dereference null fields. The combo boxes use
 * raw indices into the APP_ lists of SettingValue, where index 0 is the leading "auto" entry. The
 * check boxes map to 1 when checked and 0 when not.
 */
package com.ti.et.phoenix.settings;

import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Graph and Geometry setting page impl.
 *
 */
public class GGSettingsPage implements SettingsPage {

    private static Logger LOG = Logger.getLogger(GGSettingsPage.class.getName());

    private JComboBox mDisplayDigits;
    private JComboBox mGraphingAngle;
    private JComboBox mGeometryAngle;
    private JCheckBox mHidePlotLabels;
    private JCheckBox mAxisEndValues;
    private JCheckBox mToolTipFuncManip;
    private JCheckBox mAutofindPOI;

    private JPanel mContentPanel;

    /**
     * Each call builds a new panel and new controls and replaces the fields, so values loaded into
     * an earlier panel do not carry over to the new one.
     */
    public Component getContents() {
        mContentPanel = new JPanel();
        mContentPanel.setBorder(BorderFactory.createTitledBorder(
                MessageUtils.lookupMessage("settingsDialog.ggPage.border")));
        mContentPanel.setName("ContentPanel");
        mContentPanel.setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.anchor = GridBagConstraints.WEST;

        // add components to the wrapper panel
        final Insets CELL_SPACING = new Insets(2, 10, 4, 4);
        // One Insets object is shared by every cell, because all later components are added from
        // this same constraints object or a clone of it.
        constraints.insets = CELL_SPACING;
        // The first pair keeps the default gridy of GridBagConstraints. Later rows set gridy
        // explicitly from 1 to 6, one pair or one check box per row.
        addLabelControlPair(MessageUtils.lookupMessage("settingsDialog.ggPage.displayDigits"),
                mDisplayDigits = new JComboBox<>(SettingValue.APP_DISPLAY_DIGITS.getValues()), constraints);
        constraints.gridy = 1;
        // Graphing and geometry can use different angle format
        addLabelControlPair(MessageUtils.lookupMessage("settingsDialog.ggPage.graphingAngle"),
                mGraphingAngle = new JComboBox<>(SettingValue.APP_ANGLE_FORMAT.getValues()), constraints);
        constraints.gridy = 2;
        addLabelControlPair(MessageUtils.lookupMessage("settingsDialog.ggPage.geometryAngle"),
                mGeometryAngle = new JComboBox<>(SettingValue.APP_ANGLE_FORMAT.getValues()), constraints);

        mAxisEndValues = new JCheckBox(MessageUtils.lookupMessage("settingsDialog.ggPage.axisEndValues"));
        constraints.gridy = 3;
        // The gridwidth of 2 and the horizontal fill set here stay on the shared constraints, so
        // each later check box also spans both the label and control columns.
        constraints.gridwidth = 2;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        mContentPanel.add(mAxisEndValues, constraints);

        mHidePlotLabels = new JCheckBox(MessageUtils.lookupMessage("settingsDialog.ggPage.hidePlotLabels"));
        constraints.gridy = 4;
        mContentPanel.add(mHidePlotLabels, constraints);

        mToolTipFuncManip = new JCheckBox(MessageUtils.lookupMessage("settingsDialog.ggPage.toolTipFuncManip"));
        constraints.gridy = 5;
        mContentPanel.add(mToolTipFuncManip, constraints);

        // setup autofind point of interest check box for graphing
        mAutofindPOI = new JCheckBox(MessageUtils.lookupMessage("settingsDialog.ggPage.autoFindPOI.nonCAS"));
        constraints.gridy = 6;
        mContentPanel.add(mAutofindPOI, constraints);

        return mContentPanel;
    }

    public String getName() {
        return MessageUtils.lookupMessage("settingsDialog.ggPage.name");
    }

    public String getTitle() {
        return MessageUtils.lookupMessage("settingsDialog.ggPage.title");
    }

    public void loadSettings(Settings settings) {

        if (settings == null) return;

        // No offset is applied here, unlike on the general page. A stored 0 selects the auto entry
        // and 1 selects the first real choice. With 27 entries the valid range is 0 to 26, and
        // JComboBox throws IllegalArgumentException above that.
        mDisplayDigits.setSelectedIndex(settings.getGGDisplayDigits());

        mGraphingAngle.setSelectedIndex(settings.getGGGraphingAngle());
        // Graphing and geometry have their own angle format settings
        mGeometryAngle.setSelectedIndex(settings.getGGGeometryAngle());

        // Only a stored 1 checks a box; 0 or any other value leaves it cleared.
        mAxisEndValues.setSelected(settings.getGGAxisEndValues() == 1);
        mHidePlotLabels.setSelected(settings.getGGHidePlotLabels() == 1);
        mToolTipFuncManip.setSelected(settings.getGGToolTipFuncManip() == 1);
        mAutofindPOI.setSelected(settings.getGGAutoFindPOI() == 1);
    }

    /**
     * settings must not be null, since there is no null guard here as in loadSettings. Values are
     * written into the given object, which is then returned.
     */
    public Settings persistSettings(Settings settings) {

        settings.setGGDisplayDigits(mDisplayDigits.getSelectedIndex());

        settings.setGGGraphingAngle(mGraphingAngle.getSelectedIndex());
        // Graphing and geometry have their own angle format settings
        settings.setGGGeometryAngle(mGeometryAngle.getSelectedIndex());

        settings.setGGAxisEndValues(mAxisEndValues.isSelected() ? 1 : 0);
        settings.setGGHidePlotLabels(mHidePlotLabels.isSelected() ? 1 : 0);
        settings.setGGToolTipFuncManip(mToolTipFuncManip.isSelected() ? 1 : 0);
        settings.setGGAutoFindPOI(mAutofindPOI.isSelected() ? 1 : 0);

        return settings;
    }

    /**
     * Puts a right-aligned label in column 0 and the control in column 1, left-aligned and
     * stretched horizontally, both in the row given by the caller's gridy. Changes are made on a
     * clone, so gridx, anchor and fill never leak back into the caller's constraints for the next
     * row.
     */
    private void addLabelControlPair(String label, JComponent component, GridBagConstraints constraints) {
        // use localconstraints to avoid update the input 'constraints'
        GridBagConstraints localconstraints = (GridBagConstraints)constraints.clone();
        localconstraints.gridx = 0;
        localconstraints.anchor = GridBagConstraints.EAST;
        mContentPanel.add(new JLabel(label), localconstraints);
        localconstraints.anchor = GridBagConstraints.WEST;
        localconstraints.gridx = 1;
        localconstraints.fill = GridBagConstraints.HORIZONTAL;
        mContentPanel.add(component, localconstraints);
    }
}
