/*
 * Creates the classroom toolbar controls and places them on the main frame. The picker and the
 * actions button are static, so every GlobalToolBar shares one of each. They are created lazily by
 * init or by the getters, and the toolbar that creates the picker becomes its parent. init does
 * its work only in the classroom edition, adding both controls to the frame's toolbar panel. It
 * also marks the button idle when class periods exist.
 */
package com.ti.et.app.nav.view;

import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.app.ProductConfig;

import javax.swing.JPanel;

public class GlobalToolBar
{
    private static final long serialVersionUID = 6613451644628866331L;

    private IApplication mApp = null;

    /** Shared class picker */
    private static ClassPicker classPicker = null;

    /** Shared class actions button */
    private static ClassActionsButton classActionsButton = null;

    public GlobalToolBar(IApplication app)
    {
        super();

        mApp = app;
    }

    public void init()
    {
        if (ProductConfig.isClassroomEdition())
        {
            // Create the pick list
            if (null == classPicker)
                classPicker = new ClassPicker(this);

            // Create the class actions button
            if (null == classActionsButton)
                classActionsButton = new ClassActionsButton(mApp, this);



            JPanel globalToolBarPanel = mApp.getMainFrame().getGlobalToolBarPanel();
            globalToolBarPanel.setOpaque(false);

            globalToolBarPanel.add(classPicker);
            globalToolBarPanel.add(classActionsButton);


            // Check for class periods
            if(classPicker.getAll() != null && classPicker.getAll().size() > 0)
            {
                classActionsButton.changeToClassIdle();
            }

        }
    }

    /**
     * Return a reference to the classPicker
     */
    public ClassPicker getClassPicker()
    {
        if (null == classPicker)
            classPicker = new ClassPicker(this);

        return classPicker;
    }

    public ClassActionsButton getClassActionsButton()
    {
        if (null == classActionsButton)
            classActionsButton = new ClassActionsButton(mApp, this);

        return classActionsButton;
    }

}
