package com.ti.eps.pxconnect.gui;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JProgressBar;

public class ConnectedDeviceIndicator extends Box
{
    private JProgressBar mProgressBar = null;
    private String mText = "";

    /**
     * Constructor for new ConnectedDeviceIndicator.
     */
    public ConnectedDeviceIndicator()
    {
        super(BoxLayout.X_AXIS);
        // The bar stays indeterminate until some non-empty text is set.
        mProgressBar = new IndeterminateProgressBar (0, 100);
        add(mProgressBar);
        mProgressBar.setValue(0);
    }


    /**
     * Shows the given text; a missing or empty text makes the bar indeterminate.
     */
    public void setText(String text )
    {
        mText = text;
        mProgressBar.setString(mText);
        // No device name means still searching, so the bar animates; a name makes it stop.
        if ((text == null) || text.isEmpty()) {

            mProgressBar.setIndeterminate(true);
        } else {
            mProgressBar.setIndeterminate(false);
        }
    }

}
