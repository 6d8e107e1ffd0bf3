/*
 * Lets the user rename a file in place from a table or tree cell. getCommonCellEditorComponent
 * records the edited IFile and its name without extension in shared fields, which
 * getCellEditorValue later compares against the typed text, so the editor must be installed before
 * a value is read. Pressing Enter or leaving the text field ends editing through stopCellEditing.
 * A changed name goes through a path-length check for folder contents, then a rename, a refresh
 * notification and a reload of the current pane's tree table. Editing starts only once
 * setCellEditingEnable(true) has been called.
 */
package com.ti.et.myfilesws.contentpane.computer;

import com.ti.eps.pxconnect.gui.util.CouldTakeAwhile;
import com.ti.eps.util.FilePathValidator;
import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.implementation.Status;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.controller.MyFilesRefreshMgmt;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.EventObject;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

public class CellEditor extends AbstractCellEditor implements TableCellEditor
{
	private static final long	serialVersionUID	= 1L;

	/**
	 * A single text field is reused for every edit made through this editor.
	 */
	JTextField					mComponent			= new JTextField();

	IFile						mCurrentFile		= null;

	String						mOrigFilename		= "";

	private MyFilesApplication	mApp;

	/**
	 * Starts false, so isCellEditable refuses every edit until the flag is switched on.
	 */
	private boolean				mCellEditingEnable	= false;

	private static Logger		LOG					= Logger.getLogger("ComputerContentPane.CellEditor");

	public CellEditor(MyFilesApplication myApp)
	{
		mApp = myApp;
		mComponent.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e)
			{
				super.keyPressed(e);
				if (e.getKeyCode() == KeyEvent.VK_ENTER)
				{
					stopCellEditing();
				}
			}
		});
		mComponent.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent arg0)
			{
				// do nothing
			}

			public void focusLost(FocusEvent arg0)
			{
				stopCellEditing();
			}
		});
	}

	protected Component getCommonCellEditorComponent(Object value)
	{
		if (value instanceof IFile)
		{
			mCurrentFile = (IFile) value;
		}
		// If the value is not an IFile, the file from the previous edit is used again.
		mOrigFilename = mCurrentFile.getName();

		// For example, a name "report.txt" with extension ".txt" becomes "report". An extension
		// that is not at the end leaves the name whole.
		if (mOrigFilename.endsWith(mCurrentFile.getExtension()))
		{
			mOrigFilename = mOrigFilename.substring(0, mOrigFilename.length()
					- mCurrentFile.getExtension().length());
		}

		mComponent.setText(mOrigFilename);
		// Focus and selection are deferred until the table has put the editor component in place;
		// otherwise the request could happen before the field is showing.
		SwingUtilities.invokeLater(new Runnable() {
			public void run()
			{
				LOG.info("Start Editing");
				mComponent.requestFocus();
				// Selects the whole base name, so typing replaces it while the extension stays
				// untouched.
				mComponent.select(0, mOrigFilename.length());
			}
		});

		return mComponent;
	}

	public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded,
			boolean leaf, int row)
	{
		return getCommonCellEditorComponent(value);
	}

	// implements javax.swing.CellEditor
	public boolean isCellEditable(EventObject evt)
	{
		return mCellEditingEnable;
	}

	// implements javax.swing.CellEditor
	public Object getCellEditorValue()
	{
		// The typed text is read only here, when editing stops.
		final String mNewFilename = mComponent.getText();
		LOG.info("Stop Editing");

		// An unchanged name skips the rename and refresh, and the same file is returned.
		if (!mOrigFilename.equals(mNewFilename))
		{
			final Status status = new Status(null);

			new CouldTakeAwhile(new Runnable() {
				public void run()
				{
					// The path is captured before the rename so the refresh notification can still
					// find the old entry.
					final String originalFullPath = mCurrentFile.getFullPath();
					boolean childsInLimits = true;
					try
					{
						if (mCurrentFile.doesExist() && mCurrentFile.isFolder())
						{
							for (IFile f : mCurrentFile.listFiles(false, null))
							{
								// Builds the path each child would have after the rename: parent
								// path, new name, child name.
								FilePathValidator validator = new FilePathValidator(new File(
										mCurrentFile.getParentPath()
												+ File.separator + mNewFilename
												+ File.separator + f.getName()));
								// One child failing either length check blocks the whole rename.
								if (!validator.isFileNameLengthValid() || !validator.isPathLengthValid())
								{
									LOG.log(Level.INFO, "Can not rename:" + mOrigFilename + " to new name: "
											+ mNewFilename);
									LOG.log(	Level.INFO,
												"Child outside bounds:"
														+ (mCurrentFile.getParentPath()
																+ File.separator + mNewFilename
																+ File.separator + f.getName() + "."));
									childsInLimits = false;
									break;
								}
							}
						}
					}
					catch (FileManagementException e)
					{
						// If the check itself throws, childsInLimits stays true, so the rename is
						// still attempted.
						LOG.log(Level.WARNING, "File Renamed:" + mOrigFilename + " to new name: "
								+ mNewFilename, e);
					}
					if (childsInLimits)
					{
						// Errors from the rename are recorded in status rather than thrown.
						mApp.getFileManager().renameFile(mCurrentFile, mNewFilename, status);
						LOG.fine("File Renamed:" + mOrigFilename + " to new name: " + mNewFilename);
						MyFilesRefreshMgmt.getInstance().notifyLBRename(originalFullPath, mCurrentFile);
					}
				}
			}).start();

			// start() returns only once the rename has finished (CouldTakeAwhile waits for it),
			// so the status is final here.
			if (status.errorOccured())
			{
				LOG.log(Level.SEVERE, status.getError(), status);
			}
			// The table is refreshed even when an error was logged.
			mApp.getContentPaneManager().getCurrentPane().getTreeTable().refresh();
		}
		return mCurrentFile;
	}

	// implements javax.swing.table.TableCellEditor
	public Component getTableCellEditorComponent(	JTable table, Object value, boolean arg2, int row,
			int col)
	{
		return getCommonCellEditorComponent(value);
	}

	public void setCellEditingEnable(boolean b)
	{
		mCellEditingEnable = b;
	}
}
