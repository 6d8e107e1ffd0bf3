/*
 * AWT event given to start/stop listeners; the controller creates it with itself as source and id
 * 0.
 */
package com.ti.et.app.nav.quickpoll;

import java.awt.AWTEvent;

public class QuickPollStartStopEvent extends AWTEvent
{

    private static final long serialVersionUID = 5430977458925211673L;

    public QuickPollStartStopEvent(Object source, int id)
    {
        super(source, id);
    }

}
