/*
 * Status bar item that shows the class login state in one label, which static methods update. Each
 * construction replaces the shared static label, so the setters affect the most recently built
 * item. An item must be constructed before any setter runs.
 */
package com.ti.et.phoenix.statusBar;

import com.jidesoft.status.StatusBarItem;
import com.jidesoft.swing.JideBoxLayout;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class ClassLoginStatusBarItem extends StatusBarItem {
    
    private static final long serialVersionUID = 3127358345818320L;
    private static JLabel classLoginLabel;
    
    public ClassLoginStatusBarItem(IDocumentApplication app) {
        
    	 setPreferredWidth(10);
         setLayout(new JideBoxLayout(this));
         String labelText = "";
         classLoginLabel = new JLabel(labelText);
         classLoginLabel.putClientProperty("JComponent.sizeVariant", "small");
         Dimension space = new Dimension(4,4);
         add(Box.createRigidArea(space));
         add(classLoginLabel);
         add(Box.createRigidArea(space));

    }

    public String getItemName() {
        return null;
    }
    
    public static void setLoginText(final String host, final String username) {
    	// The text is set on the Swing event thread through invokeLater. These setters can
    	// therefore be called from any thread, and they take effect later, in call order.
    	SwingUtilities.invokeLater(new Runnable() {
			public void run() {
			    // The message is formatted with host and username as its two arguments.
			    String labelText = MessageUtils.formatMessage("statusBar.classLoginItem.classLoginLabel.login.text", new String[] {host, username});
			    classLoginLabel.setText(labelText);
			}
    	});
    }
    
    public static void setLogoutText() {
    	SwingUtilities.invokeLater(new Runnable() {
			public void run() {
			    // Logout clears the label to an empty string.
			    String labelText = "";
			    classLoginLabel.setText(labelText);
			}
    	});
    }
    
    public static void setErrorText(final String host) {
    	SwingUtilities.invokeLater(new Runnable() {
			public void run() {
			    String labelText = MessageUtils.formatMessage("statusBar.classLoginItem.classLoginLabel.error.text", host);
			    classLoginLabel.setText(labelText);
			}
    	});
    }
}
