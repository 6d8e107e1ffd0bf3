/*
 * Callbacks fired when a quick poll starts or stops.
 */
package com.ti.et.app.nav.quickpoll;

public interface QuickPollStartStopListenerInterface
{
    public void quickPollStarted(QuickPollStartStopEvent e);
    public void quickPollStoped(QuickPollStartStopEvent e);

}
