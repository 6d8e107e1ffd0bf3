package com.ti.et.transferTool.gui;

import com.ti.et.education.commproxy.CommProxyMux;
import com.ti.et.education.commproxy.ICommProxy;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Renderer that paints the combo box list. The renderer displays the recent folder paths in
 * readable form.
 */
class ComboBoxRenderer extends JLabel implements ListCellRenderer {
    /*
     * Having the file separator makes it easier to compare path using the path equals method
     * readability issues should be addressed on the displaying routine
     */
    private static final long serialVersionUID = 1L;
    /**
     * Shared by all renderers and used by the static display helper.
     */
    static ICommProxy commProxy = CommProxyMux.getInstance();

    /**
     * Constructs the object with the component's opaqueness to true.
     */
    public ComboBoxRenderer() {
 
        setOpaque(true);
    }

    /**
     * Small helper method useful to display the path displayed within the combo box in a readable
     * way
     * 
     * @param path
     *            - The path.
     */
    static String toDisplayValue(String path) {
        // A null path is returned unchanged.
        String displayValue = path;

        if (null != displayValue) {
            // The root is compared as a plain string; paths equal to it are shown in full.
            final String root = commProxy.getRoot(null);
            /*
             * The root itself is shown as is
             */
            if (!displayValue.equals(root)) {
                if (displayValue.startsWith(root)) {
                    /*
                     * The root represents /, and it is dropped
                     */
                    displayValue = displayValue.substring(root.length());
                }

                // One trailing separator is dropped, so with root "R/" the path "R/docs/" displays
                // as "docs".
                if (displayValue.endsWith(commProxy.getFileSeparator(null))) {
                    displayValue = displayValue.substring(0, displayValue.lastIndexOf(commProxy
							.getFileSeparator(null)));
                }
            }
        }

        return displayValue;

    }

    /**
     * {@inheritDoc}
     */
    public Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {
        /* Do the default behavior first */

        if (isSelected) {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
        } else {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
        }

        // Every list value must be a RecentlyUsedDestinationFolder, otherwise the cast throws.
        final RecentlyUsedDestinationFolder folder = (RecentlyUsedDestinationFolder) value;
        setText(toDisplayValue(folder.getDescription()));

        // The font is always reset to plain, so a style left from an earlier cell never carries
        // over.
        int fontStyle = Font.PLAIN;

        /* Update font */
        setFont(getFont().deriveFont(fontStyle));
        return this;
    }
}
