/*
 * Offers a split button whose menu holds one check item for each student-name format, each built
 * from a navigator action. A ButtonGroup makes the six items mutually exclusive, so checking one
 * clears the others. The button registers with NameFormatManager. When the format changes, it
 * reads the manager's current format and checks the matching item, so the menu follows changes
 * made from anywhere. A format type outside 0 to 5 matches no case and leaves the current check as
 * it is.
 */
package com.ti.et.app.nav.view;

import com.jidesoft.swing.JideSplitButton;
import com.ti.eps.nav.host.actionSupport.INameFormatListener;
import com.ti.eps.nav.host.actionSupport.NameFormat;
import com.ti.eps.nav.host.actionSupport.NameFormatManager;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.app.controller.IActionManager;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;

public class StudentFormatButton extends JideSplitButton implements INameFormatListener
{
    private static final long serialVersionUID = 5435871050493999938L;

    /**
     * These values must equal the format types returned by NameFormat.getFormatType, because
     * nameFormatChanged switches on them.
     */
    final int HIDDEN = 0;
    final int LASTNAME_FIRSTNAME = 1;
    final int FULL_NAME = 2;
    final int USERNAME = 3;
    final int DISPLAY_NAME = 4;
    final int STUDENT_ID = 5;

    JCheckBoxMenuItem menuItemHideNames;
    JCheckBoxMenuItem menuItemLastNameFirstName;
    JCheckBoxMenuItem menuItemDisplayName;
    JCheckBoxMenuItem menuItemUserName;
    JCheckBoxMenuItem menuItemFullName;
    JCheckBoxMenuItem menuItemStudentId;

    IActionManager navActionMgr;
    IResourceManagement resourceManager;


    public StudentFormatButton(IApplication mApp, String name)
    {
        super();

        NameFormatManager.addNameFormatListener(this);

        navActionMgr = mApp.getParentApp().getAppDelegateManager().getDelegate(
            Application.NAV_APP).getActionManager();
        resourceManager = mApp.getResourceManager();

        // Group the components
        ButtonGroup btnGroup = new ButtonGroup();

        setName(name);

        // Each item takes its label and behaviour from the shared navigator action registered
        // under that key.
        menuItemHideNames = new JCheckBoxMenuItem(navActionMgr
            .getAction("action.navigatorws.classroom.hideStudentNames"));
        menuItemLastNameFirstName = new JCheckBoxMenuItem(navActionMgr
            .getAction("action.navigatorws.classroom.lastNameFirstName"));
        menuItemDisplayName = new JCheckBoxMenuItem(navActionMgr
            .getAction("action.navigatorws.classroom.displayName"));
        menuItemUserName = new JCheckBoxMenuItem(navActionMgr
            .getAction("action.navigatorws.classroom.userName"));
        menuItemFullName = new JCheckBoxMenuItem(navActionMgr
            .getAction("action.navigatorws.classroom.fullName"));
        menuItemStudentId = new JCheckBoxMenuItem(navActionMgr
            .getAction("action.navigatorws.classroom.studentID"));

        // Grouping makes checking one format clear the others.
        btnGroup.add(menuItemHideNames);
        btnGroup.add(menuItemLastNameFirstName);
        btnGroup.add(menuItemDisplayName);
        btnGroup.add(menuItemUserName);
        btnGroup.add(menuItemFullName);
        btnGroup.add(menuItemStudentId);

            // The order of these add calls sets the menu order, which differs from the order of
            // the group.
            add(menuItemFullName);
            add(menuItemLastNameFirstName);
            add(menuItemUserName);
            add(menuItemDisplayName);
            add(menuItemStudentId);
            add(menuItemHideNames);

        setName(name);
        setIcon(resourceManager.getImageIcon("action.studentFormat.mediumIcon"));
        setToolTipText(resourceManager.lookupMessage("action.studentFormat.text"));
    }

    /**
     * Ignores the argument and reads the current format from NameFormatManager instead. Only the
     * matching item is set to checked; the ButtonGroup clears the rest.
     */
    public void nameFormatChanged(NameFormat newNameFormat)
    {
        NameFormat nameFormat = NameFormatManager.getCurrenNameFormat();

        int currentFormat = nameFormat.getFormatType();

        switch (currentFormat)
        {
        case HIDDEN:
            menuItemHideNames.setSelected(true);
           
            break;
        case LASTNAME_FIRSTNAME:
            menuItemLastNameFirstName.setSelected(true);
            break;

        case FULL_NAME:
            menuItemFullName.setSelected(true);
            break;

        case USERNAME:
            menuItemUserName.setSelected(true);
            break;

        case DISPLAY_NAME:
            menuItemDisplayName.setSelected(true);
            break;

        case STUDENT_ID:
            menuItemStudentId.setSelected(true);
            break;
        }

    }
}
