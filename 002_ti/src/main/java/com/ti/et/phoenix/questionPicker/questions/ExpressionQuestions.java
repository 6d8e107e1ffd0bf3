/*
 * Defines the expression group of the question picker: a localised header name and an enum of two
 * templates. The enum constructor resolves each template's name, icon and description from the
 * message keys below and stores its command code. The constants implement TemplateInfoProvider, so
 * InsertQuestionAction can take the command from whichever template is selected.
 */
package com.ti.et.phoenix.questionPicker.questions;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.jni.CommandClass;
import com.ti.et.phoenix.questionPicker.controler.TemplateInfoProvider;
import com.ti.et.phoenix.utils.MessageUtils;

import javax.swing.ImageIcon;

/** Container which allow expression question picking */
public class ExpressionQuestions{
	
	/** ExpressionQuestions header*/
	private static final String EXPRESSION_HEADER = "questionPicker.expression.header.name";
	/** ExpressionQuestions questions*/
	private static final String NUMBER_CHOICE_NAME = "questionPicker.expression.number.text";
    /**
     * Per template: a name key, a CommandClass code, an icon key whose message holds the icon
     * path, and a description key.
     */
    private static final int NUMBER_CHOICE_COMMAND = CommandClass.CMD_NUMBER_CHOICE;
	private static final String NUMBER_CHOICE_ICON = "questionPicker.expression.number.icon";
	private static final String NUMBER_CHOICE_DESCRIPTION = "questionPicker.expression.number.description";
	private static final String VARIABLE_EXPRESSION_CHOICE_NAME = "questionPicker.expression.variableExpression.text";
    private static final int VARIABLE_EXPRESSION_CHOICE_COMMAND = CommandClass.CMD_VARIABLE_EXPRESSION_CHOICE;
	private static final String VARIABLE_EXPRESSION_CHOICE_ICON = "questionPicker.expression.variableExpression.icon";
	private static final String VARIABLE_EXPRESSION_CHOICE_DESCRIPTION = "questionPicker.expression.variableExpression.description";
	
	/** Expression header*/
	private static String headerName = MessageUtils.lookupMessage(EXPRESSION_HEADER);
	
	
	/**
	 * Enum containing available Expression types
	 *
	 */
	public static enum Expression implements TemplateInfoProvider{
		/** Expression number choice*/
		NUMBER_CHIOCE(NUMBER_CHOICE_NAME, NUMBER_CHOICE_COMMAND, NUMBER_CHOICE_ICON, NUMBER_CHOICE_DESCRIPTION),
		/** Expression variable expression choice*/
		VARIABLE_EXPRESSION_CHOICE(VARIABLE_EXPRESSION_CHOICE_NAME, VARIABLE_EXPRESSION_CHOICE_COMMAND, VARIABLE_EXPRESSION_CHOICE_ICON, VARIABLE_EXPRESSION_CHOICE_DESCRIPTION),
		/**
		 * Declaration order gives values() as NUMBER_CHIOCE, VARIABLE_EXPRESSION_CHOICE.
		 */
		;
		
		// templat infos
		private String typeName;
		private int typeCommand;
		private ImageIcon typeIcon;
		private String typeDescription;

		/**
		 * All lookups happen here, so each getter simply returns a stored value.
		 */
		Expression(String name, int actionCommand, String iconPath, String desciption){
			typeName = MessageUtils.lookupMessage(name);
			typeCommand = actionCommand;
			// Two steps: the message for iconPath gives the icon's resource path, and the resource
			// manager loads it.
			typeIcon = Application.getINSTANCE().getApp().getResourceManager().createImageIcon(MessageUtils.lookupMessage(iconPath));
			typeDescription = MessageUtils.lookupMessage(desciption);
		}
		
		@Override
		public String getTypeName() {
			return typeName;
		}

		@Override
		public int getTypeCommand() {
			return typeCommand;
		}

		@Override
		public ImageIcon getTypeIcon() {
			return typeIcon;
		}
		
		@Override
		public String getTypeDescription(){
			return typeDescription;
		}
		
	}

	/**
	 * @return the headerName
	 */
	public static String getHeaderName() {
		return headerName;
	}

}
