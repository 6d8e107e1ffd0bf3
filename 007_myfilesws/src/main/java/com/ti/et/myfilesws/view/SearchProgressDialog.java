/*
 * The search variant of MyFilesProgressDialog. init() opens a modal, indeterminate, cancelable
 * ProgressDialog titled and labelled from the search resource keys, and stop() hides and disposes
 * it on the EDT. confirm always returns 1, and percentage updates are ignored because search
 * progress has no known total.
 */
package com.ti.et.myfilesws.view;

import com.ti.et.fileManagement.exports.IFile;

import java.util.EnumMap;

import javax.swing.SwingUtilities;

class SearchProgressDialog extends MyFilesProgressDialog
{
	public final String PROGRESS_TITLE = "Search.Progress.Title";
	public final String PROGRESS_MESSAGE = "Search.Progress.Message";

	public void configure(EnumMap<DialogSettings, Object> configurationMap)
	{
		super.configure(configurationMap);
	}
	
	
	public int confirm(IFile file)
	{
        return 1;
	}
	
	protected String getTitle()
	{
		return resMgmt.lookupMessage(PROGRESS_TITLE);
	}
	
	protected String getMessage()
	{
		return resMgmt.lookupMessage(PROGRESS_MESSAGE);
	}
	
	public void init()
	{
		isIndeterminate = true;
		// Modal, so setVisible(true) below blocks the calling thread until the dialog is hidden,
		// for example by stop(). setCancelable must come before it so the button exists while the
		// dialog is shown.
		progressDialog = new ProgressDialog(resMgmt, parentFrame, true, 0, 100);
		progressDialog.setIndeterminate(true);

		String title = getTitle();
		progressDialog.setTitle(title);
		progressDialog.setMessage(getMessage());
		progressDialog.setSize(400, 150);
		progressDialog.setCancelable(true);
		progressDialog.setVisible(true);
	}
	
	public void stop()
	{
		// Runs on the EDT, and the null check covers stop() being called before init() created the
		// dialog.
		SwingUtilities.invokeLater(new Runnable() {
			public void run()
			{
				if(null != progressDialog)
				{
				   progressDialog.setVisible(false);
				   progressDialog.dispose();
				}
			}
		});
	}

	/**
	 * Ignored, because the search dialog always stays indeterminate.
	 */
	public void setPercentage(int percentage){}
	
	protected DialogType getType()
	{
		return DialogType.SEARCH_DIALOG;
	}
}
