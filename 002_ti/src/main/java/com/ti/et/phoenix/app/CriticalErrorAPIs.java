package com.ti.et.phoenix.app;

import com.ti.et.phoenix.utils.MessageUtils;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class CriticalErrorAPIs {
	/**
	 * A main frame with this name is a temporary frame, and it is disposed after the critical
	 * error has been shown.
	 */
	public static String TMP_JFRAME_NAME = "PHX_TMP_JFRAME";
	
	/**
	 * Shows the error with no parent window, then closes the application.
	 */
	public static void displayMissingFilesError() {	
		JOptionPane.showMessageDialog(null, MessageUtils
				.lookupMessage("app.run.error.missingFiles"), MessageUtils
				.lookupMessage("app.title"), JOptionPane.ERROR_MESSAGE);
		// call close to make sure close is called in stand alone mode too
		Application.getINSTANCE().closeApp();		
	}
	
	/**
	 *  Display an JOptionPane error to the user regarding an unsupported configuration
	 *  
	 */
	public static void displayUnSupportedConfigError()
	{	
		JOptionPane.showMessageDialog(null, MessageUtils
				.lookupMessage("app.run.error.unSupportedConfig"), MessageUtils.lookupMessage("app.title"),
				JOptionPane.ERROR_MESSAGE);
		// call close to make sure close is called in standalone mode too
		Application.getINSTANCE().closeApp();
	}
	
	/**
	 * execContext is not used; result is appended to the message in brackets.
	 */
	public static void displayCriticalError(int execContext, int result) {
		JFrame jf = Application.getINSTANCE().getMainFrame();
		JOptionPane.showMessageDialog(jf, MessageUtils
				.lookupMessage("app.jni.criticalError")
				+ "[" + result + "]", MessageUtils
				.lookupMessage("app.jni.criticalError.title"),
				JOptionPane.ERROR_MESSAGE);
		// Throws if getMainFrame returns null.
		if (TMP_JFRAME_NAME.equals(jf.getName())) {
			jf.dispose();
			jf = null;
		}
	}
	
}
