package com.ti.leshyinstaller.helpers.gui;

import com.ti.leshyinstaller.core.SystemProperties;
import com.ti.leshyinstaller.gui.MainFrame;
import com.ti.leshyinstaller.languages.SystemLanguage;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/**
 * This class is a customized ComboBoxModel to be used in order to modify the
 * available items within the combo box.
 *
 */

public class CustomComboboxModel extends AbstractListModel implements ComboBoxModel {

	private static final long serialVersionUID = 578287314511845377L;
		/**
		 * Shared by every instance, so all combo boxes list the same languages.
		 */
		static String[] languages = SystemProperties.AVAILABLE_LANGUAGES; //available languages.
		String selection = null;

	    public Object getElementAt(int index) {
	      return languages[index];
	    }
	    public int getSize() {
	      return languages.length;
	    }
	    public void setSelectedItem(Object anItem) {
	    	// Any item that is not a String throws ClassCastException.
	    	selection = (String) anItem;
	    }
	    /**
	     * Reading the selection also applies it. The check against the current language means the
	     * frame is notified only when the language really changes, even if Swing calls this many
	     * times.
	     */
	    public Object getSelectedItem() {
	    	//this should be replaced with an observer that gets notified that the language has changed.
	    	if(selection!=null && !SystemProperties.CURRENT_LANGUAGE.equals(SystemLanguage.availableLanguages.get(selection))){
	    		SystemProperties.CURRENT_LANGUAGE = SystemLanguage.availableLanguages.get(selection);
	    		MainFrame.notifyLanguageChange();
	    	}
	      return selection;
	    }

}
