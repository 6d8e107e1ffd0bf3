package com.ti.eps.pxconnect.gui.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.DefaultButtonModel;

/**
 * Ensures that all buttons act together in two different ButtonGroups (used by GUI to ensure that soft key buttons
 * always display the same texts)
 */
public class ButtonGroupGroup implements ActionListener {
    /** Two groups which we control the buttons in */
    private ButtonGroup mGroup1, mGroup2;

    /**
     * Ensures that all buttons act together in two different ButtonGroups
     *
     * @param group1 first button group
     * @param group2 second button group
     */
    public ButtonGroupGroup(ButtonGroup group1, ButtonGroup group2) {
        // Both groups are kept so that actionPerformed can tell which group a clicked button
        // belongs to.
        mGroup1 = group1;
        mGroup2 = group2;

        // Every button in both groups gets this listener. Buttons added to a group later are not
        // synchronised.
        Enumeration<AbstractButton> enum1 = group1.getElements();
        while (enum1.hasMoreElements()) {
            AbstractButton button = enum1.nextElement();
            button.addActionListener(this);
        }

        Enumeration<AbstractButton> enum2 = group2.getElements();
        while (enum2.hasMoreElements()) {
            AbstractButton button = enum2.nextElement();
            button.addActionListener(this);
        }
    }

    /**
     * Used internally to ensure that the same button is selected in the other group Uses the buttons actions that
     * correspond to the button selected to find the correct "twin" button in the other group.
     *
     * @param e action that occurred for this button
     */
    public void actionPerformed(ActionEvent e) {
        AbstractButton button = (AbstractButton) e.getSource();
        // This assumes each button uses a DefaultButtonModel. Any other model makes the cast
        // throw.
        ButtonGroup groupForButtonAction = ((DefaultButtonModel) button.getModel()).getGroup();
        // A button that is in neither group is treated as belonging to the second group, so the
        // first group gets synchronised.
        ButtonGroup groupToSync = (groupForButtonAction == mGroup1) ? mGroup2 : mGroup1;

        // button must have an action set so it has something to do when
        // pressed and it must be used to synchronize the group.
        Action action = button.getAction();

        // find the button that corresponds to the same action in the
        // other group and ensure it is selected
        Enumeration<AbstractButton> enumeration = groupToSync.getElements();
        while (enumeration.hasMoreElements()) {
            AbstractButton curButton = enumeration.nextElement();
            // Twin buttons are matched by the identity of their shared Action object, not by equal
            // text. A button with a null action matches only other buttons that also have a null
            // action.
            if (curButton.getAction() == action) {
                // Selecting a button in a ButtonGroup deselects the others, so this does not fire
                // the twin's action listeners.
                curButton.setSelected(true);
            }
        }
    }
}
