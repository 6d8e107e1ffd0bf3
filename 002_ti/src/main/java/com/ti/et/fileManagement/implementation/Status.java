/*
 * Carries an error string; errorOccured is true whenever that string is non-null.
 */
package com.ti.et.fileManagement.implementation;

import com.ti.et.fileManagement.exports.IStatus;

public class Status implements IStatus
{
	public Status (String error)
	{
		setError(error);
	}
	
	String error = null;
	
	public void setError(String error)
	{
		this.error = error;
	}
	
	public boolean errorOccured()
	{
		return (error != null);
	}
		
	public String getError()
	{
		return error;
	}
	
}
