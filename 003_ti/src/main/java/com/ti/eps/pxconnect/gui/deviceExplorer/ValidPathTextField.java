/*
 * A text field whose document refuses any insertion containing a character from BAD_CHARS. When it
 * refuses, it tells the user why instead of inserting anything.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.util.ResourceManagement;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class ValidPathTextField extends JTextField {
    /**
     * Used both for the check and as the list shown in the user message, so editing it changes
     * both.
     */
    static final String BAD_CHARS="/\\:*?\"<>|";
    
    public ValidPathTextField() {
        super();
        setDocument(new PlainDocument() {
            @Override
            public void insertString(int offset,String str,AttributeSet a) throws BadLocationException { 
                boolean bfound = false;
                // Stops at the first bad character, and a paste of "a/b" is rejected whole rather
                // than stripped to "ab". An empty string finds nothing and passes through to the
                // document.
                for (int i = 0; i < str.length() && !bfound; i++) {
                    char c = str.charAt(i);
                    if (BAD_CHARS.indexOf(c) >= 0) {
                        bfound = true;
                    }                  
                }

                if (bfound) {
                    String msg = ResourceManagement.getFormattedString("Error.RenameBadChars"
                            , new String[] { BAD_CHARS });
                    PXConnectApp.getInstance().getUserInfoAndPrompt().displayInfo(msg);
                } else {
                    super.insertString(offset, str, a);
                }           
            }

        });
    }
}
