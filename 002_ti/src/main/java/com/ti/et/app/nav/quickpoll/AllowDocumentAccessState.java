/*
 * Mutable holder for the allow-document-access option; the controller reads it in
 * statusAllowDocumentAccessState and persists the value as 1 or 0.
 */
package com.ti.et.app.nav.quickpoll;

public class AllowDocumentAccessState 
{
    private boolean docAccessState;
    
    public AllowDocumentAccessState(boolean state) {
        setDocumentAccessState(state);
    }

    /**
     * @param state the docAccessState to set
     */
    public void setDocumentAccessState(boolean state) {
        docAccessState = state;
    }

    /**
     * @return the docAccessState
     */
    public boolean getDocumentAccessState() {
        return docAccessState;
    }
    
    
}
