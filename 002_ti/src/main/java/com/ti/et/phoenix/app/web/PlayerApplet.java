package com.ti.et.phoenix.app.web;

/**
 * State of the web player (the program shown in a web page). The desktop program is not the web
 * player: it loads its native code as a library, no card id is given and the undo/redo state is
 * only kept.
 */
public class PlayerApplet {

	/**
	 * Nothing here sets it, so it stays false in the desktop program.
	 */
	private static boolean loadNativeCodeFile = false;
	/**
	 * -1 means no card given; isCardIdSet treats 0 as unset too, since cards count from 1.
	 */
	private static int cardIdParameter = -1;
	private static boolean undoState = false;
	private static boolean redoState = false;

	/**
	 * True when the native code comes with the web player rather than as the library of the
	 * installed program.
	 */
	public static boolean isLoadNativeCodeFile() {
		return loadNativeCodeFile;
	}

	/** True when the page named the card to show. */
	public static boolean isCardIdSet() {
		return cardIdParameter > 0;
	}

	/** The card to show, counted from 1. */
	public static int getCardIdParameter() {
		return cardIdParameter;
	}

	public static void setUndoState(boolean state) {
		undoState = state;
	}

	public static void setRedoState(boolean state) {
		redoState = state;
	}
}
