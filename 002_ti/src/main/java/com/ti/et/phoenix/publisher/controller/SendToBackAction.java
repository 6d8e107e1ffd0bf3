package com.ti.et.phoenix.publisher.controller;

import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.publisher.view.DrawPanel;

/**
 * "send to back" a NspirePopupMenu menu: as "bring to front", to the bottom position.
 */
public class SendToBackAction extends BringToFrontAction
{
    private static final long serialVersionUID = 2813560380958451974L;
    /**
     * "send to back" a NspirePopupMenu menu
     * 
     * @param app AppDocument
     */
    public SendToBackAction(ADocumentApplication app, String resourceKey) 
    {
        super(app, resourceKey);
    }

    /**
     * The highest z-order index is the bottom position in the layered pane.
     */
    @Override
    protected int zOrder(DrawPanel drawPanel)
    {
        // With 4 components the bottom index is 3; with none the result is -1.
        return drawPanel.getLayeredPane().getComponentCount() - 1;
    }
}
