package com.ti.eps.pxconnect.gui.deviceExplorer;

/**
 * A file table model that hides the last column
 */
class DeviceFileTableModel extends FileTableModel
{
	private static final long	serialVersionUID	=	1L;

	@Override
	public int getColumnCount()
	{
		// Hides the last column of the parent model by reporting one fewer column.
		return super.getColumnCount() - 1;
	}	
}
