/*
 * Keeps the list of class sessions reported found or lost through the listener callbacks and hands
 * out copies of it. A found event adds a DiscoveredClass unless an equal one is already listed,
 * and a lost event removes the equal one. Each check and its change run under one lock, so they
 * cannot interleave.
 */
package com.ti.et.phoenix.network.support;

import com.ti.et.education.commproxy.ICommClassSessionListener;
import com.ti.et.education.commproxy.INodeID;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class DiscoveredClassHolder implements ICommClassSessionListener {

    /**
     * The list is static, but the private constructor leaves the singleton as its only user.
     */
    private static final List<DiscoveredClass> discoveredClasses = Collections.synchronizedList(new LinkedList<DiscoveredClass>());
    private final Object addRemoveLock = new Object();

    /**
     * Returns the shared instance of this class.
     */
    public static DiscoveredClassHolder getInstance() {
        return SingletonInstanceHolder.INSTANCE;
    }
    private static class SingletonInstanceHolder {
        private static final DiscoveredClassHolder INSTANCE = new DiscoveredClassHolder();
    }

    private DiscoveredClassHolder() {
    }

    public List<DiscoveredClass> getAvailablesClassesNow() {
        List<DiscoveredClass> snapShot = new LinkedList<DiscoveredClass>();
        // The copy is made under the lock, so later found or lost events do not change the
        // caller's snapshot.
        synchronized (addRemoveLock) {
            snapShot.addAll(discoveredClasses);
        }
        return snapShot;
    }

    public void classSessionFound(String className, String classDisplayName,  INodeID node) {
        DiscoveredClass discoveredClass = new DiscoveredClass(node, className, classDisplayName);
        synchronized (addRemoveLock) {
            if (!isAlreadyInList(discoveredClass)) {
               discoveredClasses.add(discoveredClass);
            }
        }
    }

     public void classSessionLost(String className, String classDisplayName, INodeID node) {
        DiscoveredClass discoveredClass = new DiscoveredClass(node, className, classDisplayName);
        synchronized (addRemoveLock) {
            if (isAlreadyInList(discoveredClass)) {
                discoveredClasses.remove(discoveredClass);
            }
        }
     }

     /**
      * Callers hold addRemoveLock. Because the scan uses equals, a lost event removes an entry
      * only if its node, name and display name all match.
      */
     private boolean isAlreadyInList(DiscoveredClass discoveredClass) {
        boolean alreadyFound = false;
        for (DiscoveredClass classInList : discoveredClasses) {
            if (classInList.equals(discoveredClass)) {
                alreadyFound = true;
                break;
            }
        }
        return  alreadyFound;
     }
}
