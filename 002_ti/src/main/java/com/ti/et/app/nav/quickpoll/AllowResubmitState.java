/*
 * Mutable holder for the allow-resubmit option; the controller reads it in statusAllowResubmit,
 * keeps it for the next poll start and persists it as 1 or 0.
 */
package com.ti.et.app.nav.quickpoll;

public class AllowResubmitState 
{
    private boolean resubmitState;
    
    public AllowResubmitState(boolean state) {
        setResubmitState(state);
        
    }

    /**
     * @param resubmitState the resubmitState to set
     */
    public void setResubmitState(boolean resubmitState) {
        this.resubmitState = resubmitState;
    }

    /**
     * @return the resubmitState
     */
    public boolean getResubmitState() {
        return resubmitState;
    }
    
    
}
