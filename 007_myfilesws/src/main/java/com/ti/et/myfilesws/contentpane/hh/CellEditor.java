/*
 * Inline editor that renames a file, or sets the nickname of a device when the edited item is that
 * device's root. Editing starts in getCommonCellEditorComponent, which records the file and its
 * name without the extension, fills one shared text field, and then focuses and selects it.
 * Pressing Enter or leaving the field calls stopCellEditing, after which the table reads
 * getCellEditorValue. That method validates the text and then runs the rename or the nickname
 * change. The recorded file and name are the state shared between the start and the end of an
 * edit, and editing happens only after setCellEditingEnable(true).
 */
package com.ti.et.myfilesws.contentpane.hh;

import com.ti.eps.pxconnect.gui.util.CouldTakeAwhile;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.implementation.Status;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.leftpanel.controller.LeftTreeModifyNodeEvent;
import com.ti.et.myfilesws.view.MyFilesFocusManager;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.EventObject;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractCellEditor;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

class CellEditor extends AbstractCellEditor implements TableCellEditor
{
	private static final long serialVersionUID = 1L;
	JTextField mComponent = new JTextField();
	/**
	 * This is kept across edits, so a value that is not an IFile edits the previously recorded
	 * file.
	 */
	IFile mCurrentFile = null;
	private String mOrigFilename = "";
	private MyFilesApplication mApp;
	private static Logger LOG = Logger.getLogger("HHContentPane.CellEditor");
	private IResourceManagement mResourceManagement;
	private boolean mCellEditingEnable = false;

	public CellEditor(MyFilesApplication mApp)
	{
		this.mApp = mApp;

		mComponent.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent e)
			{
				super.keyPressed(e);
				if (e.getKeyCode() == KeyEvent.VK_ENTER)
				{
					stopCellEditing();
				}
			}
		});

		mComponent.addFocusListener(new FocusListener()
		{
			@Override
			public void focusGained(FocusEvent e)
			{
			}

			@Override
			public void focusLost(FocusEvent e)
			{
				stopCellEditing();
			}
		});
	}

	protected Component getCommonCellEditorComponent(Object value)
	{
		if (value instanceof IFile)
			mCurrentFile = (IFile) value;

		// Identity with the device root is what separates a device rename from a file rename, here
		// and in both later checks.
		if (mCurrentFile == mCurrentFile.getDevice().getRoot())
		{
			// An empty nickname falls back to the device's toString text.
			setmOrigFilename(mCurrentFile.getDevice().getDeviceNickname().equals("") ? mCurrentFile
					.getDevice().toString() : mCurrentFile.getDevice().getDeviceNickname());
		}
		else
		{
			setmOrigFilename(mCurrentFile.getName());

			// When the name ends with the extension, that many characters are cut, so only the
			// base name is editable; the extension is not added back before renameFile.
			if (getmOrigFilename().endsWith(mCurrentFile.getExtension()))
			{
				setmOrigFilename(getmOrigFilename().substring(0,
						getmOrigFilename().length() - mCurrentFile.getExtension().length()));
			}
		}

		mComponent.setText(getmOrigFilename());
		
		// Focus and selection are deferred so they happen after the table has placed the field on
		// screen.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				LOG.info("Start Editing");
				mComponent.requestFocus();
				mComponent.select(0, getmOrigFilename().length());
			}
		});

		return mComponent;
	}

	public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected,
			boolean expanded, boolean leaf, int row)
	{
		return getCommonCellEditorComponent(value);
	}

	public boolean isCellEditable(EventObject evt)
	{
		// Editing is allowed only when it has been enabled.
		return mCellEditingEnable;
	}

	public Object getCellEditorValue()
	{
		// Surrounding spaces are ignored, so a name that differs only in leading or trailing
		// spaces counts as unchanged.
		String mNewFilename = mComponent.getText().trim();
		LOG.info("Stop Editing");

		// Any one of these characters rejects the edit: no rename happens and the warning is shown
		// later on the event thread.
		if ((mNewFilename.contains("?")) || (mNewFilename.contains("/"))
				|| (mNewFilename.contains("<")) || (mNewFilename.contains(">"))
				|| (mNewFilename.contains("\\")) || (mNewFilename.contains("*"))
				|| (mNewFilename.contains(":")) || (mNewFilename.contains("|")))
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					mResourceManagement = mApp.getResourceManager();
					String error = "";
					String errorTitle = mResourceManagement.lookupMessage("Error.Title");

					// Device and file renames get different messages; only the device case also
					// replaces the dialog title.
					if (mCurrentFile == mCurrentFile.getDevice().getRoot())
					{
						error = mResourceManagement.lookupMessage("Error.RenameHHBadChars");
						errorTitle = mResourceManagement.lookupMessage("Error.RenameHHBadCharsTitle");
					} else
					{
						error = mResourceManagement.lookupMessage("Error.RenameBadChars");
					}
					JOptionPane.showMessageDialog(null, error, errorTitle,
							JOptionPane.WARNING_MESSAGE);
				}
			});
		}
		else if (!getmOrigFilename().equals(mNewFilename))
		{
			// Status collects any error reported by renameFile so it can be checked after the work
			// finishes.
			Status status = new Status(null);

			CouldTakeAwhile ctar =
					new CouldTakeAwhile(new Runnable()
					{

						@Override
						public void run()
						{
							if (mCurrentFile == mCurrentFile.getDevice().getRoot())
							{
								// This is a rename operation on a device
								String currentNickname = mCurrentFile.getDevice()
										.getDeviceNickname().equals("") ? mCurrentFile.getDevice()
										.toString() : mCurrentFile.getDevice()
										.getDeviceNickname();

								LeftTreeModifyNodeEvent event = null;
								// An empty name clears the nickname, and the left tree then shows
								// the device's toString text instead.
								if (mNewFilename.equals(""))
								{
									mCurrentFile.getDevice().setDeviceNickname("");
									event =
											new LeftTreeModifyNodeEvent(this,
													0,
													currentNickname,
													mCurrentFile.getDevice().toString());
								}
								else
								{
									// The left tree node is found by the old displayed name and
									// relabelled through the event fired below.
									mCurrentFile.getDevice().setDeviceNickname(mNewFilename);
									event =
											new LeftTreeModifyNodeEvent(this,
													0,
													currentNickname, mNewFilename);
								}
								((MyFilesFocusManager) mApp.getFocusManager())
										.getLeftTreeModifyNodeIterator().fireLeftTreeModifyNodeEvent(
												event);
								LOG.info("Device Renamed: " + getmOrigFilename() + " to new NickName: "
										+ mNewFilename);
							}
							else
							{
								mApp.getFileManager().renameFile(mCurrentFile, mNewFilename, status);
								LOG.info("File Renamed: " + getmOrigFilename() + " to new name: "
										+ mNewFilename);
							}
						}
					});
			ctar.start();

			// start() returns only once the rename has finished (CouldTakeAwhile waits for it),
			// so the status is final here.
			if (status.errorOccured())
			{
				LOG.log(Level.SEVERE, status.getError(), status);
			}
			// The table is refreshed even when the rename failed, so it shows the real state on
			// disk.
			mApp.getContentPaneManager().getCurrentPane().getTreeTable().refresh();
		}

		
		// The file object is returned, not the new name, including when the text was rejected or
		// unchanged.
		return mCurrentFile;
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
			int row, int col)
	{
		return getCommonCellEditorComponent(value);
	}

	/**
	 * @param mCellEditingEnable
	 *            the mCellEditingEnable to set
	 */
	public void setCellEditingEnable(boolean mCellEditingEnable)
	{
		this.mCellEditingEnable = mCellEditingEnable;
	}

	/**
	 * @param mOrigFilename
	 *            the mOrigFilename to set
	 */
	private void setmOrigFilename(String mOrigFilename)
	{
		this.mOrigFilename = mOrigFilename;
	}

	/**
	 * @return the mOrigFilename
	 */
	private String getmOrigFilename()
	{
		return mOrigFilename;
	}

}
