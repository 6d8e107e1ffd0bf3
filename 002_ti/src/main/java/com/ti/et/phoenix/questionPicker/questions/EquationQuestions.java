/*
 * Defines the equation group of the question picker: a localised header name and an enum of two
 * templates. Each template carries a localised name, a command code, an icon and a localised
 * description, built from the resource keys below. The constants implement TemplateInfoProvider,
 * so a selection can be handled like that of any other group.
 */
package com.ti.et.phoenix.questionPicker.questions;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.jni.CommandClass;
import com.ti.et.phoenix.questionPicker.controler.TemplateInfoProvider;
import com.ti.et.phoenix.utils.MessageUtils;

import javax.swing.ImageIcon;

/** Container which allow equation question picking */
public class EquationQuestions{
	
	/** Equation header*/
	private static final String EQUATION_HEADER = "questionPicker.equation.header.name";
	/** Equation questions*/
	private static final String Y_CHOICE_NAME = "questionPicker.equation.y.text";
    /**
     * Command sent by InsertQuestionAction as the autolaunch argument when this template is
     * chosen.
     */
    private static final int Y_CHOICE_COMMAND = CommandClass.CMD_Y_CHOICE;
	private static final String Y_CHOICE_ICON = "questionPicker.equation.y.icon";
	private static final String Y_CHOICE_DESCRIPTION = "questionPicker.equation.y.description";
	private static final String FX_CHOICE_NAME = "questionPicker.equation.fx.text";
    private static final int FX_CHOICE_COMMAND = CommandClass.CMD_FX_CHOICE;
	private static final String FX_CHOICE_ICON = "questionPicker.equation.fx.icon";
	private static final String FX_CHOICE_DESCRIPTION = "questionPicker.equation.fx.description";
	
	/** Equation header*/
	private static String headerName = MessageUtils.lookupMessage(EQUATION_HEADER);
	
	
	/**
	 * Enum containing available Equation types
	 *
	 */
	public static enum Equation implements TemplateInfoProvider{
		/** Equation y choice*/
		Y_CHIOCE(Y_CHOICE_NAME, Y_CHOICE_COMMAND, Y_CHOICE_ICON, Y_CHOICE_DESCRIPTION),
		/** Equation fx choice*/
		FX_CHOICE(FX_CHOICE_NAME, FX_CHOICE_COMMAND, FX_CHOICE_ICON, FX_CHOICE_DESCRIPTION),
		/**
		 * values() returns Y_CHIOCE then FX_CHOICE, in declaration order.
		 */
		;
		
		// templat infos
		private String typeName;
		private int typeCommand;
		private ImageIcon typeIcon;
		private String typeDescription;

		/**
		 * The icon key is looked up to get a path, which is then loaded; runs when the enum is
		 * first used and needs the application instance by then.
		 */
		Equation(String name, int actionCommand, String iconPath, String desciption){
			typeName = MessageUtils.lookupMessage(name);
			typeCommand = actionCommand;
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
