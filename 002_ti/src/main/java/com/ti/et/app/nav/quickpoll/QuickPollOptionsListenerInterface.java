/*
 * Callbacks that receive changes to the two quick poll options.
 */
package com.ti.et.app.nav.quickpoll;

public interface QuickPollOptionsListenerInterface
{
    public void statusAllowResubmit(AllowResubmitState e);
    public void statusAllowDocumentAccessState(AllowDocumentAccessState e); 
}
