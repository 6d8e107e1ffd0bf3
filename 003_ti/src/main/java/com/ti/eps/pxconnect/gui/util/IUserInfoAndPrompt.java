package com.ti.eps.pxconnect.gui.util;

import javax.swing.JFrame;

/**
 * Provides common functionality for prompting, setting info, etc. between the 2 implementations of the application (CLI
 * / GUI)
 */
public interface IUserInfoAndPrompt {

    /**
     * Values overlap between prompt types, for example YES, OK and REPLACE are all 0. Compare
     * results only against the constants of the prompt that was shown.
     */
    public static final int NO = 1;
    public static final int YES = 0;
    public static final int CANCEL = 2;
    public static final int OK = 0;
    /**
     * YESTOALL and REPLACEALL share the value 3, and NO and SKIP share 1.
     */
    public static final int YESTOALL = 3;
    public static final int SKIP = 1;
    public static final int REPLACE = 0;
    public static final int REPLACEALL = 3;

    /**
     * Display an error dialog
     *
     * @param msg error message
     */
    void displayError(String msg);

    /**
     * Display an informational dialog
     *
     * @param msg information message
     */
    void displayInfo(String msg);

    /**
     * Display a yes/no prompt. returns YES or NO (corresponding to user action)
     */
    int displayYesNoPrompt(String msg);

    /**
     * Display a yes/no/cancel prompt. returns YES, NO, or CANCEL (corresponding to user action)
     */
    int displayYesNoCancelPrompt(String msg);

    /**
     * Display a yes/no warning dialog. returns YES or NO (corresponding to user action)
     *
     * @param msg warning message
     */
    int displayYesNoWarning(String msg);

    /**
     * Display a yes/yes to all/no/cancel prompt. returns YES, YESTOALL, NO, or CANCEL (corresponding to user action)
     */
    int displayYesYesToAllNoCancelPrompt(String msg);

    /**
     * Display a OK/Cancel prompt. returns OK or CANCEL (corresponding to user action)
     */
    int displayOKCancelPrompt(String msg);

    /**
     * Display a Replace/Replace All/Skip/Cancel prompt. returns REPLACE, REPLACEALL, SKIP, or CANCEL (corresponding to
     * user action)
     */
    int displayReplaceReplaceAllSkipCancelPrompt(String msg);

    /**
     * Display a modal dialog prompting for output file format. returns the format
     * chosen by the user.
     */
    String displayFileFormatPrompt(String[] formats);

    /**
     * Access to the main frame of the GUI app as needed by progress dialogs
     *
     * @return Frame corresponding to the GUI main window
     */
    JFrame getMainFrame();
}
