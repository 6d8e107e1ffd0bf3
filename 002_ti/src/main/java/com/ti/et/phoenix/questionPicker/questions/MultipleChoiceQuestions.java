/*
 * Defines the multiple-choice group of the question picker: a localised header name and an enum of
 * seven templates. Each template ties a CommandClass command code to a localised name, an icon and
 * a localised description, all built from the resource keys below. Message and icon lookups happen
 * once, in the enum constructor, and the getters return the stored results. The constants
 * implement TemplateInfoProvider, so the command of a selected template can reach
 * InsertQuestionAction through a QuestionSelectedEvent.
 */
package com.ti.et.phoenix.questionPicker.questions;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.jni.CommandClass;
import com.ti.et.phoenix.questionPicker.controler.TemplateInfoProvider;
import com.ti.et.phoenix.utils.MessageUtils;

import javax.swing.ImageIcon;

/** Container which allow multi-choice question picking */
public class MultipleChoiceQuestions{
	
	/** Multiple choice header's name*/
	private static final String MULTIPLE_CHOICE_NAME = "questionPicker.multipleChoice.header.name";
	/** Custom choice questions's name*/
	private static final String CUSTOM_CHOICE_NAME = "questionPicker.multipleChoice.customChoice.text";
	/**
	 * Command code that InsertQuestionAction passes as the autolaunch argument when this template
	 * is selected; the code after it is handled the same way.
	 */
	private static final int CUSTOM_CHOICE_COMMAND = CommandClass.CMD_CUSTOM_CHOICE;
	/**
	 * Message key whose value is an icon resource path, not the path itself.
	 */
	private static final String CUSTOM_CHOICE_ICON = "questionPicker.multipleChoice.customChoice.icon";
	private static final String CUSTOM_CHOICE_DESCRIPTION = "questionPicker.multipleChoice.customChoice.description";
	/** ABCD choice questions's name*/
	private static final String ABCD_CHOICE_NAME = "questionPicker.multipleChoice.abcd.text";
	private static final int ABCD_CHOICE_COMMAND = CommandClass.CMD_ABCD_CHOISE;
	private static final String ABCD_CHOICE_ICON = "questionPicker.multipleChoice.abcd.icon";
	private static final String ABCD_CHOICE_DESCRIPTION = "questionPicker.multipleChoice.abcd.description";
	/** True false choice questions's name*/
	private static final String TRUE_FALSE_CHOICE_NAME = "questionPicker.multipleChoice.trueFalse.text";
	/**
	 * Same four-part pattern for each remaining template: name key, command code, icon key,
	 * description key.
	 */
	private static final int TRUE_FALSE_CHOICE_COMMAND = CommandClass.CMD_TRUE_FALSE_CHOICE;
	private static final String TRUE_FALSE_CHOICE_ICON = "questionPicker.multipleChoice.trueFalse.icon";
	private static final String TRUE_FALSE_CHOICE_DESCRIPTION = "questionPicker.multipleChoice.trueFalse.description";
	/** Yes No choice questions's name*/
	private static final String YES_NO_CHOICE_NAME = "questionPicker.multipleChoice.yesNo.text";
	private static final int YES_NO_CHOICE_COMMAND = CommandClass.CMD_YES_NO_CHOISE;
	private static final String YES_NO_CHOICE_ICON = "questionPicker.multipleChoice.yesNo.icon";
	private static final String YES_NO_CHOICE_DESCRIPTION = "questionPicker.multipleChoice.yesNo.description";
	/** ASN choice questions's name*/
	private static final String ASN_CHOICE_NAME = "questionPicker.multipleChoice.asn.text";
	private static final int ASN_CHOICE_COMMAND = CommandClass.CMD_ASN_CHOICE;
	private static final String ASN_CHOICE_ICON = "questionPicker.multipleChoice.asn.icon";
	private static final String ASN_CHOICE_DESCRIPTION = "questionPicker.multipleChoice.asn.description";
	/** AGREE DISAGREE choice questions's name*/
	private static final String AGREE_DISAGREE_CHOICE_NAME = "questionPicker.multipleChoice.agreeDisagree.text";
	private static final int AGREE_DISAGREE_CHOICE_COMMAND = CommandClass.CMD_AGREE_DISAGREE_CHOICE;
	private static final String AGREE_DISAGREE_CHOICE_ICON = "questionPicker.multipleChoice.agreeDisagree.icon";
	private static final String AGREE_DISAGREE_CHOICE_DESCRIPTION = "questionPicker.multipleChoice.agreeDisagree.description";
	/** SAGREE SDISAGREE choice questions's name*/
	private static final String SAGREE_SDISAGREE_CHOICE_NAME = "questionPicker.multipleChoice.sagreeSdisagree.text";
	private static final int SAGREE_SDISAGREE_CHOICE_COMMAND = CommandClass.CMD_SAGREE_SDISAGREE_CHOICE;
	private static final String SAGREE_SDISAGREE_CHOICE_ICON = "questionPicker.multipleChoice.sagreeSdisagree.icon";
	private static final String SAGREE_SDISAGREE_CHOICE_DESCRIPTION = "questionPicker.multipleChoice.sagreeSdisagree.description";
	
	/** Multiple choice header*/
	private static String headerName = MessageUtils.lookupMessage(MULTIPLE_CHOICE_NAME);
	
	
	/**
	 * Enum containing available MultipleChoice types
	 *
	 */
	public static enum MultipleChoice implements TemplateInfoProvider{
		/** Custom choice*/
		CUSTOM_CHIOCE(CUSTOM_CHOICE_NAME, CUSTOM_CHOICE_COMMAND, CUSTOM_CHOICE_ICON, CUSTOM_CHOICE_DESCRIPTION),
		/** ABCD choice*/
		ABCD_CHOICE(ABCD_CHOICE_NAME, ABCD_CHOICE_COMMAND, ABCD_CHOICE_ICON, ABCD_CHOICE_DESCRIPTION),
		/** True False choice*/
		TRUE_FALSE_CHOICE(TRUE_FALSE_CHOICE_NAME, TRUE_FALSE_CHOICE_COMMAND, TRUE_FALSE_CHOICE_ICON, TRUE_FALSE_CHOICE_DESCRIPTION),
		/** Yes No choice*/
		YES_NO_CHOICE(YES_NO_CHOICE_NAME, YES_NO_CHOICE_COMMAND, YES_NO_CHOICE_ICON, YES_NO_CHOICE_DESCRIPTION),
		/** ASN choice*/
		ASN_CHOICE(ASN_CHOICE_NAME, ASN_CHOICE_COMMAND, ASN_CHOICE_ICON, ASN_CHOICE_DESCRIPTION),
		/** AGREE DISAGREE choice*/
		AGREE_DISAGREE_CHOICE(AGREE_DISAGREE_CHOICE_NAME, AGREE_DISAGREE_CHOICE_COMMAND, AGREE_DISAGREE_CHOICE_ICON, AGREE_DISAGREE_CHOICE_DESCRIPTION),
		/** SAGREE SDISAGREE choice*/
		SAGREE_SDISAGREE_CHOICE(SAGREE_SDISAGREE_CHOICE_NAME, SAGREE_SDISAGREE_CHOICE_COMMAND, SAGREE_SDISAGREE_CHOICE_ICON, SAGREE_SDISAGREE_CHOICE_DESCRIPTION),
		/**
		 * The trailing comma before this semicolon is allowed; values() returns the seven
		 * constants in declaration order, from CUSTOM_CHIOCE to SAGREE_SDISAGREE_CHOICE.
		 */
		;
		
		// templat infos
		private String typeName;
		/**
		 * Set once per constant in the constructor and never changed afterwards.
		 */
		private int typeCommand;
		private ImageIcon typeIcon;
		private String typeDescription;

		/**
		 * Runs for each constant when the enum is first used, so MessageUtils and the
		 * application's resource manager must be available by then.
		 */
		MultipleChoice(String name, int actionCommand, String iconPath, String desciption){
			typeName = MessageUtils.lookupMessage(name);
			typeCommand = actionCommand;
			// The icon message is resolved to a path first, and the resource manager then builds
			// the ImageIcon from that path.
			typeIcon = Application.getINSTANCE().getApp().getResourceManager().createImageIcon(MessageUtils.lookupMessage(iconPath));
			typeDescription = MessageUtils.lookupMessage(desciption);
		}
		
		@Override
		public String getTypeName() {
			return typeName;
		}

		/**
		 * This value is what update in InsertQuestionAction copies into its pending command.
		 */
		@Override
		public int getTypeCommand() {
			return typeCommand;
		}

		@Override
		public ImageIcon getTypeIcon() {
			return typeIcon;
		}

		@Override
		public String getTypeDescription() {
			return typeDescription;
		}
		
	}

	/**
	 * @return the headerName
	 */
	public static String getHeaderName() {
		// Returns the header text resolved during class initialisation.
		return headerName;
	}

}
