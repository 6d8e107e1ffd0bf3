package com.ti.eps.pxconnect.ext.gui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;

/**
 * This class can be used to ensure (at runtime) that the keyboard mnemonic
 * does not get duplicated to create a "fool-proof" way to create mnemonics
 * for components
 * 
 */
public class MnemonicGroup
{
    List<AbstractButton> group = new ArrayList<AbstractButton>();

    public MnemonicGroup()
    {
        super();
    }
    
    public void addComponent(AbstractButton component)
    {
        String text = component.getText();
        int mnemonic = adjustMnemonic(component.getMnemonic());
        boolean matched = false;
        // A mnemonic of 0 means none, so there is nothing to check for a clash.
        if (mnemonic != 0)
        {
            for (AbstractButton item : group)
            {
                if (item.getMnemonic() == mnemonic)
                {
                    matched = true;
                    break;
                }
            }
        }

        boolean nextLetterAvailable = false;
        if (matched || mnemonic == 0)
        {
            // search text to find first available letter for mnemonic
            int ii;
            // Each character of the text is tried in order, and the first one that no member of
            // the group already uses becomes the mnemonic. A text with no free character ends up
            // with no mnemonic.
            for (ii = 0; ii < text.length(); ++ii)
            {
                mnemonic = adjustMnemonic(text.charAt(ii));

                boolean match = false;
                for (AbstractButton item : group)
                {
                    // Characters that adjustMnemonic maps to 0 (such as spaces, 'i' and 'l') are
                    // treated as taken, so they are skipped.
                    if (item.getMnemonic() == mnemonic || mnemonic == 0)
                    {
                        match = true;
                        break;
                    }
                }

                if (!match)
                {
                    nextLetterAvailable = true;
                    break;
                }                
            }
            
            if (!nextLetterAvailable)
                mnemonic = 0;
        }
        
        component.setMnemonic(mnemonic);
        group.add(component);
    }
    
    public void removeComponent(AbstractButton component)
    {
        group.remove(component);
    }
    
    private int adjustMnemonic(int mnemonic)
    {
        // Only lowercase 'i' and 'l' are excluded here, so an uppercase 'I' or 'L' is still
        // accepted. Printable ASCII is upper-cased to match key codes, and everything else becomes
        // 0.
        if (mnemonic == 'i' || mnemonic == 'l')   // 'i' and 'l' are never used as mnemonics
            mnemonic = 0;
        else if (mnemonic >= '!' && mnemonic <= '~')
            mnemonic = (int)Character.toUpperCase((char)mnemonic);
        else
            mnemonic = 0;
        return mnemonic;
    }
}
