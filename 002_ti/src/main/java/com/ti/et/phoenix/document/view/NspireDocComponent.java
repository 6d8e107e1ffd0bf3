/*
 * Contract for a document window component: name, tooltip, title, refresh, border highlight,
 * closing permission and listener registration.
 */
package com.ti.et.phoenix.document.view;

public interface NspireDocComponent {

    void setAllowClosing(boolean allow);

    String getName();

    String getToolTipText();

    String getTitleText();

    void update();

    void setBorderHighlighted(boolean selected);

    void unregisterListeners();
    
    void registerListeners();

}
