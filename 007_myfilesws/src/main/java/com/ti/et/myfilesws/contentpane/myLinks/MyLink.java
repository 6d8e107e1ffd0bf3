package com.ti.et.myfilesws.contentpane.myLinks;

import javax.swing.Icon;

/**Class representing a link with a name and a path
 * 
 * 
 */
public class MyLink   
{

	private String name  ="";
	private String path  ="";
	private String emptyNameDes = "";
	private boolean  isDefault = false;
	
	/**
	 * Constructor, with the different description whether the name of the link is empty
	 * @param description Description to be shown when the name of the link is empty
	 */
	public MyLink(String description)
	{
		// Name and path stay empty strings, so isDataValid returns false until both are set.
		emptyNameDes = description;
	}
	
	/** 
	 * Constructor, with the description shown when the name is empty
	 * @param name - name of the link
	 * @param path - path of the file
	 * @param description - description shown when the name is empty
	 */
	public MyLink(String name, String path, String description)
	{
		
		this.name = name;
		this.path = path;
		emptyNameDes = description;
	}
	
	/**
	 * This constructor leaves the empty-name description as "", so toString returns an empty
	 * string for an unnamed link.
	 */
	public MyLink(String name, String path, boolean mIsDefault)
    {
		this.name = name;
        this.path = path;
        this.isDefault = mIsDefault;
      
    }
	
	/**
	 * Tells whether the name of the link is empty
	 * @return true if it's empty,false otherwise
	 */
	public boolean isNameEmpty()
	{
		// Only the name is checked for null; isPathEmpty and isDataValid throw if the name or path
		// is null.
		return ((name == null) || name.equalsIgnoreCase(""));
	}
	
	/**
	 * Tells whether the path of the link is empty
	 * @return true if it's empty,false otherwise
	 */
	public boolean isPathEmpty()
	{
		return (path.equalsIgnoreCase(""));
	}
	
	/**return link icon
	 * 
	 * @return Icon - always null
	 */
	public Icon getIcon()
	{   
		return null;
	}
	
	
	public void setAsDefaultLink(boolean mIsDefault)
    {
        this.isDefault = mIsDefault;
    }   
    
    public boolean isDefaultLink()
    {
        return isDefault;
    }
	
	/**
	 * Checks if the model has both the name and Path of the Link
	 * @return
	 */
	public boolean isDataValid()
	{
		// Valid only when both name and path are non-empty; whitespace counts as content here.
		if(! (name.equalsIgnoreCase("")|| path.equalsIgnoreCase("") ))
		{ 
		   return true;
		}
		else
		{
			return false;
		}
	}
	
	/** Function to return the name of the Link
	 * 
	 * @return name of the link
	 */
	public String getNameText()
	{
		return name;
	}
	
	/**	Function to set the name of the Link to a variable name
	 * 
	 * @param name - name of the link
	 */
	public void setNameText(String name)
	{
		// The value is stored trimmed, so "  a " becomes "a"; a null argument throws.
		this.name = name.trim();
	}
	
	
	/** get path of the link
	 * 
	 * @return
	 */
	public String getPath()
	{
		return path;
	}
	
	/** set path of the link
	 * 
	 * @param path
	 */
	public void setPath(String path)
	{
		this.path = path.trim();
	}
	
	
	public String toString()
	{  
		
		// An empty name falls back to the description given at construction.
		if ( isNameEmpty() ) {
			return emptyNameDes;
		}
		
		return name;
	}
	
	
}
