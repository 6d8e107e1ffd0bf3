/*
 * Empty implementations of both start/stop callbacks, so a subclass overrides only the ones it
 * needs.
 */
package com.ti.et.app.nav.quickpoll;

public class QuickPollStartStopListenerAdapter implements QuickPollStartStopListenerInterface
{

    @Override
    public void quickPollStarted(QuickPollStartStopEvent e) {
    }

    @Override
    public void quickPollStoped(QuickPollStartStopEvent e) {
    }

}
