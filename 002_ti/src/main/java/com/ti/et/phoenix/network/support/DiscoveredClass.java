/*
 * Describes one class session found on the network as a node ID, a class name and a display name.
 * Values are fixed at construction, and equality compares all three fields, which the holder
 * relies on to spot duplicates.
 */
package com.ti.et.phoenix.network.support;

import com.ti.education.nav.shiny.ShinyNodeID;
import com.ti.et.education.commproxy.INodeID;

public class DiscoveredClass {

    private final INodeID  nodeID;
    private final String className;
    private final String classDisplayName;

    public DiscoveredClass(INodeID nodeID, String className, String classDisplayName) {
        if (null == nodeID || null == className) {
            throw new IllegalArgumentException("nodeID and classname cannot be null !!!");
        }
        this.nodeID = nodeID;
        this.className = className;
        // A null display name falls back to the class name, so toString and equals never see null;
        // for example ("Algebra", null) displays as "Algebra".
        this.classDisplayName = null == classDisplayName ? className : classDisplayName;
    }


    public String toString() {
        return classDisplayName;
    }

    public INodeID getNodeID() {
        return nodeID;
    }

    public String getClassName() {
        return className;
    }

    public String getClassDisplayName() {
        return classDisplayName;
    }

    /**
     * Any node ID that is not a ShinyNodeID counts as auto-discovered.
     */
    public boolean wasAutoDiscovered() {
      boolean wasAutoDiscovered = true;
      if (nodeID instanceof ShinyNodeID) {
          wasAutoDiscovered = ((ShinyNodeID) nodeID).autoDiscovered();
      }
      return wasAutoDiscovered;
    }

    @Override
    public boolean equals(Object obj) {
         boolean equals = false;
         if (obj instanceof DiscoveredClass) {
             DiscoveredClass anotherClass = (DiscoveredClass) obj;
             equals = getNodeID().equals(anotherClass.getNodeID()) && getClassName().equals(anotherClass.getClassName()) && getClassDisplayName().equals(anotherClass.getClassDisplayName());
         }
         return equals;
    }
}
