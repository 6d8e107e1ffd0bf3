/*
 * Builds the general settings page and converts between its combo boxes and a Settings object,
 * whose values are 1-based while combo indices are 0-based. getContents creates every control and
 * must be called before loadSettings or persistSettings. The exact-or-approximate control takes
 * its list from SettingValue.EXACT_OR_APPROX, and both load and persist remap its index when CAS
 * is off. The unit system box is created and kept in sync in either case, but it is only placed on
 * the panel when CAS is enabled.
 */
package com.ti.et.phoenix.settings;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * General setting page impl.
 *
 */
public class GeneralSettingsPage implements SettingsPage {
	
	private static final Logger LOG = Logger.getLogger("GeneralSettingsPage");

    private JComboBox mDisplayDigits;
    private JComboBox mAngle;
    private JComboBox mExpFormat;
    private JComboBox mComplexFormat;
    private JComboBox mExactOrApproximate;
    private JComboBox mUnitSystem;
    private JComboBox mVectorFormat;
    private JComboBox mBase;

    private JPanel mContentPanel;

    public String getTitle() {
        return MessageUtils.lookupMessage("settingsDialog.generalPage.title");
    }

    public Component getContents() {
        mContentPanel = new JPanel();
        mContentPanel.setBorder(BorderFactory.createTitledBorder(
                MessageUtils.lookupMessage("settingsDialog.generalPage.border")));
        mContentPanel.setName("ContentPanel");
        mContentPanel.setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        // gridy starts at GridBagConstraints.RELATIVE, which is -1, so the increment below puts
        // the first row at 0. Each later increment moves down one row: digits 0, angle 1,
        // exponential 2, complex 3, exact-or-approximate 4, vector 5, base 6 and unit system 7.
        constraints.anchor = GridBagConstraints.WEST;

        // add components to the wrapper panel
        constraints.gridy++;
        final Insets CELL_SPACING = new Insets(2, 10, 4, 4);
        constraints.insets = CELL_SPACING;
        addLabelControlPair(MessageUtils.lookupMessage("settingsDialog.generalPage.displayDigits"),
                mDisplayDigits = new JComboBox<>(SettingValue.DISPLAY_DIGITS.getValues()), constraints);
        // Component names identify the controls within the component tree; they are not the labels
        // the user sees.
        mDisplayDigits.setName("Digits");

        constraints.gridy++;
        addLabelControlPair(MessageUtils.lookupMessage("settingsDialog.generalPage.angle"),
                mAngle = new JComboBox<>(SettingValue.ANGLE_FORMAT.getValues()), constraints);
        mAngle.setName("Angle");

        constraints.gridy++;
        addLabelControlPair(MessageUtils.lookupMessage("settingsDialog.generalPage.exponentialFormat"),
                mExpFormat = new JComboBox<>(SettingValue.EXPONENTIAL_FORMAT.getValues()), constraints);
        mExpFormat.setName("Exponential");

        constraints.gridy++;
        addLabelControlPair(MessageUtils.lookupMessage("settingsDialog.generalPage.complexFormat"),
                mComplexFormat = new JComboBox<>(SettingValue.COMPLEX_FORMAT.getValues()), constraints);
        mComplexFormat.setName("Complex");

        constraints.gridy++;
        addLabelControlPair(MessageUtils.lookupMessage("settingsDialog.generalPage.exactOrApproximate"),
                mExactOrApproximate = new JComboBox<>(SettingValue.EXACT_OR_APPROX.getValues()), constraints);
        mExactOrApproximate.setName("ExactOrApprox");

        constraints.gridy++;
        addLabelControlPair(MessageUtils.lookupMessage("settingsDialog.generalPage.vectorFormat"),
                mVectorFormat = new JComboBox<>(SettingValue.VECTOR_FORMAT.getValues()), constraints);
        mVectorFormat.setName("Vector");

        constraints.gridy++;
        addLabelControlPair(MessageUtils.lookupMessage("settingsDialog.generalPage.base"),
                mBase = new JComboBox<>(SettingValue.BASE.getValues()), constraints);
        mBase.setName("Base");

        constraints.gridy++;

        // Created outside the CAS check so loadSettings and persistSettings can always read and
        // write it. When the box is not on the panel, the stored unit system still passes
        // unchanged through a load followed by a persist.
        mUnitSystem = new JComboBox<>(SettingValue.UNIT_SYSTEM.getValues());
        mUnitSystem.setName("UnitSystem");

        Application.getINSTANCE().productConfig();
        // the unit system is only shown when CAS is enabled
        if (ProductConfig.isCASEnabled())
        {
            addLabelControlPair(
                    MessageUtils.lookupMessage("settingsDialog.generalPage.unitSystem"), mUnitSystem, constraints);
        }

        return mContentPanel;
    }

    // This requires the control parent to have a GridBagLayout set on it.
    private void addLabelControlPair(String label, JComponent component, GridBagConstraints constraints) {
        // use localconstraints to avoid update the input 'constraints'
        GridBagConstraints localconstraints = (GridBagConstraints)constraints.clone();
        // The row comes from the caller's gridy. Only the clone gets the column, anchor and fill
        // values.
        localconstraints.gridx = 0;
        localconstraints.anchor = GridBagConstraints.EAST;
        mContentPanel.add(new JLabel(label), localconstraints);
        localconstraints.anchor = GridBagConstraints.WEST;
        localconstraints.gridx = 1;
        localconstraints.fill = GridBagConstraints.HORIZONTAL;
        mContentPanel.add(component, localconstraints);
    }

    public String getName() {
        return MessageUtils.lookupMessage("settingsDialog.generalPage.name");
    }

    public void loadSettings(Settings settings) {
        // A null settings object leaves the controls with whatever selection they already had.
        if (settings == null) return;

        // stored settings are 1-based, combo box indices are 0-based
        mDisplayDigits.setSelectedIndex(settings.getDisplayDigits() - 1);

        // A stored 0 becomes index -1, which clears the selection. A value above the item count
        // makes setSelectedIndex throw IllegalArgumentException.
        mAngle.setSelectedIndex(settings.getAngle() - 1);

        mExpFormat.setSelectedIndex(settings.getExponentialFormat() - 1);

        mComplexFormat.setSelectedIndex(settings.getComplexFormat() - 1);

        Application.getINSTANCE().productConfig();
        // The item count of mExactOrApproximate was fixed when SettingValue was initialized, but
        // CAS is checked again on each call. This mapping therefore assumes the CAS state has not
        // changed since then.
        if (ProductConfig.isCASEnabled())
        {
        mExactOrApproximate.setSelectedIndex(settings.getExactOrApproximate() - 1);
        }
        else
        {
            // without CAS the "exact" option is missing: remap to the available options
            if (settings.getExactOrApproximate() > mExactOrApproximate.getItemCount())
            {
                LOG.severe("Exact or Approx setting is out of range:" + settings.getExactOrApproximate());
                // Without CAS the list is automatic, approximate. A stored 3 exceeds the two
                // items, so it is logged and selects index 1. Stored values 1 and 2 take the else
                // branch and select index 0 and index 1.
                mExactOrApproximate.setSelectedIndex(settings.getExactOrApproximate() - 2);
            }
            else
                mExactOrApproximate.setSelectedIndex(settings.getExactOrApproximate() - 1);
        }

        // Loaded even without CAS, when the box is not on the panel.
        mUnitSystem.setSelectedIndex(settings.getUnitSystem() - 1);

        mVectorFormat.setSelectedIndex(settings.getVectorFormat() - 1);

        mBase.setSelectedIndex(settings.getBase() - 1);
    }

    /**
     * settings must be non-null. Each value is written into the given object, which is also
     * returned.
     */
    public Settings persistSettings(Settings settings) {
        // combo box indices are 0-based, stored settings are 1-based
        settings.setDisplayDigits(mDisplayDigits.getSelectedIndex() + 1);

        settings.setAngle(mAngle.getSelectedIndex() + 1);

        settings.setExponentialFormat(mExpFormat.getSelectedIndex() + 1);

        settings.setComplexFormat(mComplexFormat.getSelectedIndex() + 1);

        Application.getINSTANCE().productConfig();
        if (ProductConfig.isCASEnabled())
        {
        settings.setExactOrApproximate(mExactOrApproximate.getSelectedIndex() + 1);
        }
        else
        {
            // without CAS the second entry is "approximate", skip the missing "exact" value
            int adjust = 1;
            // Index 0 stores 1 and index 1 stores 3, so saving approximate without CAS writes the
            // same 3 that the CAS list uses. Loading that 3 again goes through the logging branch
            // of loadSettings.
            if (mExactOrApproximate.getSelectedIndex() == 1) {
                adjust = 2;
            }
            settings.setExactOrApproximate(mExactOrApproximate.getSelectedIndex() + adjust);
        }

        // Written even when the unit system box is hidden, so it returns whatever loadSettings
        // selected.
        settings.setUnitSystem(mUnitSystem.getSelectedIndex() + 1);

        settings.setVectorFormat(mVectorFormat.getSelectedIndex() + 1);

        settings.setBase(mBase.getSelectedIndex() + 1);

        return settings;
    }
}
