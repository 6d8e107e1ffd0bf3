/*
 * Defines the two open-response question kinds offered by the question picker, each an enum
 * constant that carries a localized name, a native command id, an icon and a description, plus the
 * localized header for their group. Every message key is resolved through MessageUtils while the
 * class and enum initialize, so the text stays fixed for the life of the class. The enum
 * constructor also builds each icon through the running application's resource manager, so
 * Application.getINSTANCE().getApp() must be ready before OpenResponse is first used.
 */
package com.ti.et.phoenix.questionPicker.questions;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.jni.CommandClass;
import com.ti.et.phoenix.questionPicker.controler.TemplateInfoProvider;
import com.ti.et.phoenix.utils.MessageUtils;

import javax.swing.ImageIcon;

public class OpenResponseQuestions {
	
	private static final String OPEN_RESPONSE_HEADER = "questionPicker.openResponse.header.name";  
	/**
	 * Looked up once during static initialization; getHeaderName returns this cached string and
	 * never looks the key up again.
	 */
	private static String headerName = MessageUtils.lookupMessage(OPEN_RESPONSE_HEADER);
	
	public static String getHeaderName() {
		return headerName;
	}
	
	private static final String EXPLANATION_CHOICE_NAME = "questionPicker.openResponse.explanation.text";
	/**
	 * Command ids are handed on untouched; QuestionListPanel passes getTypeCommand as the argument
	 * of CMD_AUTOLAUNCH_APPLICATION when the question is inserted.
	 */
	private static final int EXPLANATION_CHOICE_COMMAND = CommandClass.CMD_EXPLANATION_CHOICE;
	/**
	 * This key names a message whose text is the icon resource path, so the path is localizable
	 * like the other strings.
	 */
	private static final String EXPLANATION_CHOICE_ICON = "questionPicker.openResponse.explanation.icon";
	private static final String EXPLANATION_CHOICE_DESCRIPTION = "questionPicker.openResponse.explanation.description";
	
	private static final String TEXT_MATCH_CHOICE_NAME = "questionPicker.openResponse.textMatch.text";
	private static final int TEXT_MATCH_CHOICE_COMMAND = CommandClass.CMD_TEXT_MATCH_CHOICE;
	private static final String TEXT_MATCH_CHOICE_ICON = "questionPicker.openResponse.textMatch.icon";
	private static final String TEXT_MATCH_CHOICE_DESCRIPTION = "questionPicker.openResponse.textMatch.description";

	
	/**
	 * This Enum is responsible for represent all open choices questions allowed in the application
	 */

	public static enum OpenResponse implements TemplateInfoProvider {
		
		EXPLANATION_CHIOCE(EXPLANATION_CHOICE_NAME,EXPLANATION_CHOICE_COMMAND,EXPLANATION_CHOICE_ICON,EXPLANATION_CHOICE_DESCRIPTION),
		
		TEXT_MATCH_CHOICE(TEXT_MATCH_CHOICE_NAME,TEXT_MATCH_CHOICE_COMMAND,TEXT_MATCH_CHOICE_ICON,TEXT_MATCH_CHOICE_DESCRIPTION);
	
		private String typeName;
		private int typeCommand;
		private ImageIcon typeIcon;
		private String typeDescription;

		private OpenResponse(String name, int actionCommand, String iconPath, String desciption) {
			typeName = MessageUtils.lookupMessage(name);
			typeCommand = actionCommand;
			// Two-step resolution: the key is looked up to get a path, then the resource manager
			// turns that path into an ImageIcon.
			typeIcon = Application.getINSTANCE().getApp().getResourceManager().createImageIcon(MessageUtils.lookupMessage(iconPath));
			typeDescription = MessageUtils.lookupMessage(desciption);
		}

		public String getTypeName() {
			return typeName;
		}

		public int getTypeCommand() {
			return typeCommand;
		}
		
		public ImageIcon getTypeIcon() {
			return typeIcon;
		}

		public String getTypeDescription() {
			return typeDescription;
		}
	}
}
