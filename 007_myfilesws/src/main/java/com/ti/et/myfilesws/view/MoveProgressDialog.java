package com.ti.et.myfilesws.view;

/**
 * The Move Progress Dialog handles moving files and/or folders between folders
 */
class MoveProgressDialog extends CopyProgressDialog{
	/** Constants */	
	public final String MOVE_PROGRESS_DIALOG_INIT = "MoveFile.Progress.PrepPhase.Title";

	/** The resource key that represents the title of this progress dialog */
	public final String MOVE_PROGRESS_TITLE_KEY = "MoveFile.Progress.Title";
	
	/** The resource key that represents the message on this progress dialog */
	public final String MOVE_PROGRESS_KEY = "MoveFile.Progress.Message";	

	/**
	 * Moving reuses the copy dialog's layout and animations, changing only its three resource
	 * keys.
	 */
	@Override
	protected String getProgressKey(){
		return MOVE_PROGRESS_KEY;
	}
	
	@Override
	protected String getProgressTitleKey(){
		return MOVE_PROGRESS_TITLE_KEY;
	}
	
	@Override
	protected String getProgressDialogInit(){
		return MOVE_PROGRESS_DIALOG_INIT;
	}	
}
