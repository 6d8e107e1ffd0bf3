/*
 * Forwards every value change of a JSpinner to doCallback on the PhxPanel that directly contains
 * it, using the same code as ordinary keys.
 */
package com.ti.et.phoenix.gui;

import java.util.logging.Logger;

import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SpinnerListener
        implements ChangeListener
{
    private static final Logger LOG = Logger.getLogger("PhxPanel");
    public void stateChanged(ChangeEvent evt)
    {
        LOG.finer("Spinner state changed...doing callback");
        JSpinner spinner = (JSpinner)evt.getSource();
        ((PhxPanel)spinner.getParent()).doCallback(spinner,85005);
    }
}
