/*
 * Shows the roster's class periods in a combo box, sorted by name, and keeps the chosen period in
 * step with the application's selection manager and with the "lastClassPeriod" user property.
 * Starting, ending, pausing and resuming a session for the selected period are delegated to the
 * navigator actions facade. updateList rebuilds the items, and on a user selection actionPerformed
 * pushes the choice onward. Both then notify the static Listener list through informUpdated. The
 * box also listens to ClassSession, disabling itself while a session is open, and it refreshes the
 * list each time it gains focus.
 */
package com.ti.et.app.nav.view;

import com.ti.eps.nav.host.gui.selection.EmptySelection;
import com.ti.eps.nav.host.model.HostModelManager;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.ClassPeriodName;
import com.ti.eps.nav.host.model.roster.Roster;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.PauseManager;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.eps.nav.integration.NavOneHomeFactory;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.utils.UserPropertyManagement;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

public class ClassPicker extends JComboBox
    implements ActionListener, FocusListener, ClassSession.Listener
{
    private static final long serialVersionUID = 4841223503932871076L;

    private static final Logger logger = Logger.getLogger(ClassPicker.class.getName());

    /** Class type ID for CAS classes */
    public static final int CLASS_TYPE_CAS = 4;

    /**
     * Cached copy of the chosen class period; it is assigned by setSelectedClassPeriod and read
     * back from the selection manager in updateList.
     */
    private ClassPeriod selectedClass;

    /** The global toolbar that is parent to this ClassPicker */
    private GlobalToolBar mParent = null;

    private static final int comboBoxHeight = 22;
    private static final int comboBoxWidth = 140;

    /**
     * Static, so listeners registered from anywhere are notified by informUpdated no matter which
     * picker instance triggers the update.
     */
    private static List<Listener> listeners = new LinkedList<Listener>();

    /**
     * @param aParent - the class picker's parent control
     */
    public ClassPicker(GlobalToolBar aParent)
    {
        selectedClass = null;

        setName(Application.getINSTANCE().getAppDelegateManager().getDelegate(Application.NAV_APP).getResourceManager().lookupMessage(
            "class.classPicker.name"));

        // mParent must be set before updateList runs, because updateList calls
        // mParent.getClassActionsButton().
        mParent = aParent;

        updateList(false);

        addFocusListener(this);

        ClassSession.addListener(this);

        // Using the same value for the minimum, maximum and preferred size keeps layouts from
        // stretching or shrinking the box to anything other than 140 by 22.
        Dimension fixedSize = new Dimension(comboBoxWidth, comboBoxHeight);
        setMaximumSize(fixedSize);
        setMinimumSize(fixedSize);
        setSize(fixedSize);
        setPreferredSize(fixedSize);
    }

    /**
     * Makes the currently selected combo box item the selected class period.
     * If nothing is selected, no action is taken.
     */
    public void setSelectedClassPeriod()
    {
        // The selection manager is updated only when the combo's item is a different object from
        // the one it already holds. The comparison uses ==, not equals. The stored row index is
        // written in either case.
        if (getSelectedItem() != null)
        {
            ClassPeriod previousClass = NavCompLocator.getInstance().getAppSelectionManager().getSelectedClassPeriod();

            selectedClass = (ClassPeriod) getSelectedItem();

            UserPropertyManagement.setInteger("lastClassPeriod", this.getSelectedIndex());

            if (previousClass == selectedClass)
            {
                // don't set the class period again
            }
            else
            {
                NavCompLocator.getInstance().getAppSelectionManager().setSelectedClassPeriod(selectedClass);
                UserPropertyManagement.setInteger("lastClassPeriod", this.getSelectedIndex());
            }
        }
    }



    /**
     * Returns the selected period's plain name, or an empty string when the combo has nothing
     * selected.
     */
    public String getSelectedClassPeriod()
    {
        if ((ClassPeriod)this.getSelectedItem() == null)
        {
            return "";
        }
        else
        {
            return (((ClassPeriod)this.getSelectedItem()).getName().getName());
        }
    }

    /**
     * Moves the combo to aIndex and then passes the new item to the selection manager.
     */
    public void setSelectedClassPeriod(int aIndex)
    {
        this.setSelectedIndex(aIndex);
        setSelectedClassPeriod();
    }


    /**
     * Finds cp in the roster by equals and selects the row with that roster position in the combo.
     * If cp is not found, the selection stays as it was.
     */
    public void setAddedClass(ClassPeriod cp)
    {
         HostModelManager hostModelManager = NavCompLocator.getInstance().getHostModelManager();
         Roster roster = hostModelManager.getRoster();
         List<ClassPeriod> classList = roster.getClassPeriods();

         for (int classIndex = 0; classIndex < classList.size(); classIndex++)
         {
             // when the newly added "cp" class period is found in the class list, set it as the selected class period
             ClassPeriod newClassPeriod = classList.get(classIndex);

            if (cp.equals(newClassPeriod)) //found the class; now select it
            {
                setSelectedIndex(classIndex);
                setSelectedClassPeriod(getSelectedIndex());

            }
         }

    }

    /**
     * Starts the currently selected class period.
     * If there is no currently selected class period, or if the class period was already started,
     * this action has no effect.
     */
    public synchronized void startSelectedClassPeriod()
    {
        ClassPeriod classPeriod = NavCompLocator.getInstance().getAppSelectionManager().getSelectedClassPeriod();
        // Requires a period in the selection manager and no running session. When either condition
        // fails, nothing starts and only the warning is logged.
        if (classPeriod != null && ClassSession.getCurrent() == null)
        {
            // The wait cursor set here is reset by open and closed when the session callbacks
            // arrive.
            Application.getINSTANCE().setWaitCursor();

            // Use the licensed seat count when laptop support is enabled; otherwise unlimited.
            int licenseSeats = Integer.MAX_VALUE;
            // Without laptop support the seat count stays at Integer.MAX_VALUE, so the session is
            // started with no practical seat limit.
            if (ProductConfig.isLaptopEnabled())
            {
                 licenseSeats = ApplWrapper.getNavSeats();
            }
            // Copy of the seat count that is passed to the log message and to startSession.
            final int licSeatsArg = licenseSeats;

            logger.log(Level.INFO, "Starting session for class period '" + classPeriod.getNameString() +
                "' with " + licSeatsArg + " seats");

            NavOneHomeFactory.getInstance().getNavActionsFacade().startSession(licSeatsArg);
        }
        else
        {
	    logger.warning("Start Class action invoked without a currently selected class period");	
        }


    }

    /**
     * Requires a selected period; otherwise it logs a warning and returns without touching the
     * session.
     */
    public void endSelectedClassPeriod()
    {
        ClassPeriod classPeriod = NavCompLocator.getInstance().getAppSelectionManager().getSelectedClassPeriod();
        if ( classPeriod == null)
        {
            logger.warning("End Class action invoked without a currently selected class period");
            return;
        }

        Application.getINSTANCE().setWaitCursor();
        NavOneHomeFactory.getInstance().getNavActionsFacade().stopSession();
    }

    /**
     * Reports success only when PauseManager is in the PAUSED state as soon as pauseSession
     * returns. With no selected period it returns false without calling the facade.
     */
    public boolean pauseSelectedClassPeriod()
    {
        ClassPeriod classPeriod = NavCompLocator.getInstance().getAppSelectionManager().getSelectedClassPeriod();
        if ( classPeriod == null)
        {
            logger.warning("Pause Class action invoked without a currently selected class period");
            return false;
        }

        NavOneHomeFactory.getInstance().getNavActionsFacade().pauseSession();

        if (PauseManager.getInstance().getState() == PauseManager.PAUSED)
        {
            logger.finer("The class was paused successfully!");
            return true;
        }
        else
        {
            logger.finer("The Pause Manager couldn't pause the Class!");
            return false;
        }
    }

    /**
     * Mirrors pauseSelectedClassPeriod, succeeding only when PauseManager reads RUNNING
     * immediately after resumeSession.
     */
    public boolean resumeSelectedClassPeriod()
    {
        ClassPeriod classPeriod = NavCompLocator.getInstance().getAppSelectionManager().getSelectedClassPeriod();
        if ( classPeriod == null)
        {
            logger.warning("Resume Class action invoked without a currently selected class period");
            return false;
        }

        NavOneHomeFactory.getInstance().getNavActionsFacade().resumeSession();

        if (PauseManager.getInstance().getState() == PauseManager.RUNNING)
        {
            logger.finer("The class was resumed successfully!");
            return true;
        }
        else
        {
            logger.finer("The Pause Manager couldn't resume the Class!");
            return false;
        }
    }


    /**
     * Returns the roster's list, or null instead of an empty list when there are no periods.
     * Callers therefore test for null before they look at the size.
     */
    public List<ClassPeriod> getAll()
    {
        HostModelManager hostModelManager = NavCompLocator.getInstance().getHostModelManager();
        Roster roster = hostModelManager.getRoster();
        List<ClassPeriod> classList = roster.getClassPeriods();

        if (classList.size() == 0)
        {
            logger.warning("no classperiods defined");
            return null;
        }
        return classList;
    }


    /**
     * Reads the combo's own selected item, not the selection manager.
     */
    public ClassPeriod getActive()
    {
        if (this.getSelectedItem() == null)
        {
            logger.warning("start session action invoked without a currently selected class period");
            return null;
        }

        return (ClassPeriod) this.getSelectedItem();
    }


    /**
     * Orders periods by name, ignoring case, so "algebra" sorts before "Biology".
     */
    static final Comparator<ClassPeriod> CLASSPERIOD_ORDER = new Comparator<ClassPeriod>()
    {
        public int compare(ClassPeriod c1, ClassPeriod c2)
        {
            return c1.getNameString().compareToIgnoreCase(c2.getNameString());
        }
    };


    /**
     * Repopulates the drop-down list, sorted by name, unless a session is active.
     *
     * @param wasClassErased true if classes were just erased, false otherwise
     */
    public void updateList(boolean wasClassErased)
{
    // Returns before the listener is removed, so the listener stays attached when a session is
    // active.
    if (ClassSession.getCurrent() != null)
    {
        // Leave the list untouched while a session is active.
        return;
    }

    removeActionListener(this);

    // Retrieve the last class period that was selected.
    int lastSelection = UserPropertyManagement.getInteger("lastClassPeriod", -1);

    // A stored value of -1, or a missing property, is treated as row 0.
    if (-1 == lastSelection)
    {
        lastSelection = 0;
    }

    removeAllItems();
    HostModelManager hostModelManager = NavCompLocator.getInstance().getHostModelManager();
    Roster roster = hostModelManager.getRoster();
    List<ClassPeriod> classList = roster.getClassPeriods();

    // With no periods the box is disabled, the stored row is reset to -1 and the application
    // selection is cleared. The listener is re-attached before returning, and listeners are still
    // notified so that views can show the empty state.
    if (classList.size() == 0)
    {
        this.setEnabled(false);
        mParent.getClassActionsButton().changeToNoneSelected();
        UserPropertyManagement.setInteger("lastClassPeriod",-1);

        NavCompLocator.getInstance().getAppSelectionManager().setSelection(new EmptySelection());
        NavCompLocator.getInstance().getAppSelectionManager().setSelectedClassPeriod(null);
        addActionListener(this);
        informUpdated();

        return;
    }

    // Sorts the roster's list in place by CLASSPERIOD_ORDER, so combo row n is element n of that
    // list.
    Collections.sort(classList, CLASSPERIOD_ORDER);
    for (int classIndex = 0; classIndex < classList.size(); classIndex++)
    {
        addItem(classList.get(classIndex));
    }

    this.setEnabled(true);
    mParent.getClassActionsButton().setEnabled(true);
    mParent.getClassActionsButton().changeToClassIdle();

    //  If a class was erased, select the entry before the last selection.
    if (wasClassErased)
    {
        // Steps back one row and clamps to the last row. For example, a stored row 3 with 5
        // periods left selects row 2, while a stored row 5 with only 3 left selects min(4, 2) = 2.
        // A stored row 0 selects row 0.
        if(lastSelection > 0)
            this.setSelectedIndex(Math.min(lastSelection - 1, classList.size() - 1));
        else
        {
            this.setSelectedIndex(0);
        }

        // Must call this to set up any selections.
        this.setSelectedClassPeriod();

        // Make sure that the selection is written to the preferences.
        UserPropertyManagement.setInteger("lastClassPeriod", this.getSelectedIndex());
    }
    else
    {
        // An out-of-range stored row, such as 4 when only 3 periods exist, falls back to row 0 and
        // is saved.
        if (lastSelection >= classList.size())
        {
            lastSelection = 0;
            // Set the last preference to 0, if it was greater than the current class
            //      size.
            UserPropertyManagement.setInteger("lastClassPeriod", lastSelection);
        }

        selectedClass = NavCompLocator.getInstance().getAppSelectionManager().getSelectedClassPeriod();

        // With nothing chosen in the selection manager, the stored row is selected and pushed to
        // the selection manager.
        if (selectedClass == null)
        {
            logger.warning("start session action invoked without a currently selected class period; Selecting first by default");
            this.setSelectedItem(lastSelection);
            this.setSelectedIndex(lastSelection);
            this.setSelectedClassPeriod();
            addActionListener(this);
            informUpdated();

            return;
        }

        // Restore the selected class at its sorted row, else the last stored row.
        int selectedRow = classList.indexOf(selectedClass);
        if (selectedRow >= 0)
        {
            lastSelection = selectedRow;
            UserPropertyManagement.setInteger("lastClassPeriod", lastSelection);
        }
        this.setSelectedIndex(lastSelection);
    }

    // Listeners are notified before this box's action listener is attached again.
    informUpdated();
    addActionListener(this);
}

    public void disableList()
    {
        this.setEnabled(false);
    }
    public void enableList()
    {
        this.setEnabled(true);
    }

    /**
     * Adds a new period to the roster and appends it to the end of the combo without sorting. The
     * selection is not changed and listeners are not notified.
     */
    public void createClass (String aName)
    {
        ClassPeriod cp = new ClassPeriod(new ClassPeriodName(aName), ClassPicker.CLASS_TYPE_CAS, NavCompLocator.getInstance().getNavDataStoreService());
        NavCompLocator.getInstance().getHostModelManager().getRoster().add(cp);

        addItem(cp);


    }

    /**
     * Returns true when closing may go ahead. During a session it asks the user first. The first
     * option has index 0, which equals YES_OPTION, so choosing it ends the session and allows the
     * close. Cancel, or dismissing the dialog, returns false.
     */
    public boolean shouldClose()
    {
        if (null != ClassSession.getCurrent())
        {
            IResourceManagement mNavResourceManager = Application.getINSTANCE().getAppDelegateManager().getDelegate(Application.NAV_APP).getResourceManager();
            Object[] options = {
                mNavResourceManager.lookupMessage("class.navigatorws.dialog.closeAppWithSessionDialog.ok"),
                mNavResourceManager.lookupMessage("class.navigatorws.dialog.closeAppWithSessionDialog.cancel") };

            int choice = JOptionPane.showOptionDialog(Application.getINSTANCE().getMainFrame(),
                mNavResourceManager.lookupMessage("class.navigatorws.dialog.closeAppWithSessionDialog.text"),
                mNavResourceManager.lookupMessage("class.navigatorws.dialog.closeAppWithSessionDialog.title"),
                JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.WARNING_MESSAGE,
                null, options, options[0]);

            if (choice == JOptionPane.YES_OPTION)
                this.endSelectedClassPeriod();
            else
                return false;
        }

        return true;
    }

	/**
	 * Runs for user selections, because updateList detaches it during its rebuild. It pushes the
	 * item to the selection manager and notifies listeners. The actions button is reset to idle
	 * even when nothing is selected.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
	    if (getSelectedIndex() >= 0)
	    {
	        this.setSelectedClassPeriod();
	        informUpdated();
	    }

	    mParent.getClassActionsButton().changeToClassIdle();
	}


    // ============================================================================
    // FOCUS LISTENER METHODS
    // ============================================================================
    public void focusGained(FocusEvent arg0)
    {
        //refresh the classpicker list
        this.updateList(false);
        // Refreshing on every focus gain brings in roster changes made elsewhere. During a session
        // updateList returns early, so the list stays as it is.
        this.repaint();
    }



    public void focusLost(FocusEvent arg0)
    {
    }

	/**
	 * Called when a session opens; it restores the cursor set by startSelectedClassPeriod and
	 * locks the choice of class.
	 */
	public void open(ClassPeriod period)
	{
		Application.getINSTANCE().setDefaultCursor();
		
		// disable to box
		this.setEnabled(false);
	}

	public void close()
	{
	}

	/**
	 * Called after the session ends; it restores the cursor set by endSelectedClassPeriod and lets
	 * a class be chosen again.
	 */
	public void closed()
	{
		Application.getINSTANCE().setDefaultCursor();
		
		//re-enable the combo box
		this.setEnabled(true);
	}

    public void removeUserSession(UserSession us)
    {
    }

    public void addUserSession(UserSession us)
    {
    }

    public static void addListener(Listener listener)
    {
        listeners.add(listener);
    }

    public static void removeListener(Listener listener)
    {
        listeners.remove(listener);
    }

    public static void removeAllListeners()
    {
        listeners.clear();
    }

    /**
     * Iterates over a copy of the listener list, so a listener may add or remove listeners during
     * notification without breaking the loop.
     */
    public static void informUpdated()
    {
        for (Iterator<Listener> i = new LinkedList<Listener>(listeners).iterator(); i.hasNext();)
        {
            Listener l = i.next();
            l.updated();
        }
    }


    public interface Listener
    {
        public void updated();
    }



}
