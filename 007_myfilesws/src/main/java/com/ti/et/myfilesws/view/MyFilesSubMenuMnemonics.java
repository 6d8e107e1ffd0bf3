/*
 * Maps a localized column or preview-field title to the keyboard mnemonic of its submenu entry. It
 * compares the title against resource strings looked up on each call, and on a match fetches the
 * paired subMenuMnemonic resource. The result is the first character of that resource, or '$' when
 * nothing matched or the resource is empty.
 */
package com.ti.et.myfilesws.view;

import com.ti.et.myfilesws.MyFilesApplication;

/**
 * Stateless helper; its single static method needs no instance.
 */
public class MyFilesSubMenuMnemonics {
	
	/**
	 * Both title and mApp must be non-null, because title.equals and mApp.getResourceManager are
	 * called on them directly. Every branch repeats the lookup through the resource manager, so
	 * the cost grows with how far down the chain a title matches.
	 */
	public static char getMnemonic(String title, MyFilesApplication mApp){
		// Starting from the empty string means an unmatched title falls through to the '$' result
		// at the end.
		String mnemonic = "";
		//Computer columns
		if(title.equals(mApp.getResourceManager().lookupMessage("ContentPane.computer.columnName.date"))){
			mnemonic = mApp.getResourceManager().lookupMessage("ContentPane.computer.columnName.date.subMenuMnemonic");
		} else if(title.equals(mApp.getResourceManager().lookupMessage("ContentPane.computer.columnName.size"))){
			mnemonic = mApp.getResourceManager().lookupMessage("ContentPane.computer.columnName.size.subMenuMnemonic");
		} else if(title.equals(mApp.getResourceManager().lookupMessage("ContentPane.computer.columnName.type"))){
			mnemonic = mApp.getResourceManager().lookupMessage("ContentPane.computer.columnName.type.subMenuMnemonic");
		} else if(title.equals(mApp.getResourceManager().lookupMessage("ContentPane.computer.columnName.name"))){
			mnemonic = mApp.getResourceManager().lookupMessage("ContentPane.computer.columnName.name.subMenuMnemonic");
		}
		//My links columns
		if(title.equals(mApp.getResourceManager().lookupMessage("ContentPane.myLinks.table.col2Name"))){
			mnemonic = mApp.getResourceManager().lookupMessage("ContentPane.myLinks.table.col2Name.subMenuMnemonic");
		}
		//Preview panel fields
		if(title.equals(mApp.getResourceManager().lookupMessage("preview.details.Author.text"))){
			mnemonic = mApp.getResourceManager().lookupMessage("preview.details.Author.subMenuMnemonic");
		} else if(title.equals(mApp.getResourceManager().lookupMessage("preview.details.DatePosted.text"))){
			mnemonic = mApp.getResourceManager().lookupMessage("preview.details.DatePosted.subMenuMnemonic");
		} else if(title.equals(mApp.getResourceManager().lookupMessage("preview.details.Size.text"))){
			mnemonic = mApp.getResourceManager().lookupMessage("preview.details.Size.subMenuMnemonic");
		} else if(title.equals(mApp.getResourceManager().lookupMessage("preview.details.Source.text"))){
			mnemonic = mApp.getResourceManager().lookupMessage("preview.details.Source.subMenuMnemonic");
		} else if(title.equals(mApp.getResourceManager().lookupMessage("preview.details.Description.text"))){
			mnemonic = mApp.getResourceManager().lookupMessage("preview.details.Description.subMenuMnemonic");
		} else if(title.equals(mApp.getResourceManager().lookupMessage("preview.details.GradeLevel.text"))){
			mnemonic = mApp.getResourceManager().lookupMessage("preview.details.GradeLevel.subMenuMnemonic");
		} else if(title.equals(mApp.getResourceManager().lookupMessage("preview.details.SubjectArea.text"))){
			mnemonic = mApp.getResourceManager().lookupMessage("preview.details.SubjectArea.subMenuMnemonic");
		} else if(title.equals(mApp.getResourceManager().lookupMessage("preview.details.Devices.text"))){
			mnemonic = mApp.getResourceManager().lookupMessage("preview.details.Devices.subMenuMnemonic");
		} else if(title.equals(mApp.getResourceManager().lookupMessage("preview.details.ActivityTime.text"))){
			mnemonic = mApp.getResourceManager().lookupMessage("preview.details.ActivityTime.subMenuMnemonic");
		} else if(title.equals(mApp.getResourceManager().lookupMessage("preview.details.Subject.text"))){
			mnemonic = mApp.getResourceManager().lookupMessage("preview.details.Subject.subMenuMnemonic");
		} else if(title.equals(mApp.getResourceManager().lookupMessage("preview.details.Topic.text"))){
			mnemonic = mApp.getResourceManager().lookupMessage("preview.details.Topic.subMenuMnemonic");
		} else if(title.equals(mApp.getResourceManager().lookupMessage("preview.details.Category.text"))){
			mnemonic = mApp.getResourceManager().lookupMessage("preview.details.Category.subMenuMnemonic");
		}
		//Columns when in HH mode
		if(title.equals(mApp.getResourceManager().lookupMessage("ContentPane.hhParent.columnName.batteryLion"))){
			mnemonic = mApp.getResourceManager().lookupMessage("ContentPane.hhParent.columnName.batteryLion.subMenuMnemonic");
		} else if(title.equals(mApp.getResourceManager().lookupMessage("ContentPane.hhParent.columnName.batteryAAA"))){
			mnemonic = mApp.getResourceManager().lookupMessage("ContentPane.hhParent.columnName.batteryAAA.subMenuMnemonic");
		} else if(title.equals(mApp.getResourceManager().lookupMessage("ContentPane.hhParent.columnName.size"))){
			mnemonic = mApp.getResourceManager().lookupMessage("ContentPane.hhParent.columnName.size.subMenuMnemonic");
		} else if(title.equals(mApp.getResourceManager().lookupMessage("ContentPane.hhParent.columnName.osVersion"))){
			mnemonic = mApp.getResourceManager().lookupMessage("ContentPane.hhParent.columnName.osVersion.subMenuMnemonic");
		}
		// Only the first character is used: a resource of "Sz" yields 'S', and an empty resource
		// yields '$'.
		char[] mnemonicChar  = mnemonic.toCharArray();
		return mnemonicChar.length>0?mnemonicChar[0]:'$';
	}
}
