/*
 * Defines the points-and-lists group of the question picker: a localised header name and an enum
 * of three templates. Each template pairs a localised name and description with a command code and
 * an icon. Text is looked up through MessageUtils from the resource keys below. Each icon key is
 * first looked up to an icon path, which the application's resource manager turns into an
 * ImageIcon. The constants implement TemplateInfoProvider, so code such as
 * InsertQuestionAction.update can read a template's command without knowing its group.
 */
package com.ti.et.phoenix.questionPicker.questions;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.jni.CommandClass;
import com.ti.et.phoenix.questionPicker.controler.TemplateInfoProvider;
import com.ti.et.phoenix.utils.MessageUtils;

import javax.swing.ImageIcon;

/** Container which allow points and lists question picking */
public class CoordinatePointsAndListsQuestions{
	
	/** CoordinatePointsAndLists header*/
	private static final String POINTS_AND_LISTS_HEADER = "questionPicker.pointsAndLists.header.name";
	/** CoordinatePointsAndLists questions*/
	private static final String NUMERICAL_INPUT_CHOICE_NAME = "questionPicker.pointsAndLists.numericalInput.text";
    /**
     * Each template uses four constants: a message key for its name, a command code from
     * CommandClass, a message key that resolves to an icon path, and a message key for its
     * description.
     */
    private static final int NUMERICAL_INPUT_CHOICE_COMMAND = CommandClass.CMD_NUMERICAL_INPUT_CHOICE;
	private static final String NUMERICAL_INPUT_CHOICE_ICON = "questionPicker.pointsAndLists.numericalInput.icon";
	private static final String NUMERICAL_INPUT_CHOICE_DESCRIPTION = "questionPicker.pointsAndLists.numericalInput.description";
	private static final String DROP_POINTS_CHOICE_NAME = "questionPicker.pointsAndLists.dropPoints.text";
    private static final int DROP_POINTS_CHOICE_COMMAND = CommandClass.CMD_DROP_POINTS_CHOICE;
	private static final String DROP_POINTS_CHOICE_ICON = "questionPicker.pointsAndLists.dropPoints.icon";
	private static final String DROP_POINTS_CHOICE_DESCRIPTION = "questionPicker.pointsAndLists.dropPoints.description";
	private static final String LISTS_CHOICE_NAME = "questionPicker.pointsAndLists.list.text";
    private static final int LISTS_CHOICE_COMMAND = CommandClass.CMD_LISTS_CHOICE;
	private static final String LISTS_CHOICE_ICON = "questionPicker.pointsAndLists.list.icon";
	private static final String LISTS_CHOICE_DESCRIPTION = "questionPicker.pointsAndLists.list.description";
	
	/** CoordinatePointsAndLists header*/
	private static String headerName = MessageUtils.lookupMessage(POINTS_AND_LISTS_HEADER);
	
	
	/**
	 * Enum containing available CoordinatePointsAndLists types
	 *
	 */
	public static enum PointsAndLists implements TemplateInfoProvider{
		/** PointsAndLists numerical input choice*/
		NUMBER_CHIOCE(NUMERICAL_INPUT_CHOICE_NAME, NUMERICAL_INPUT_CHOICE_COMMAND, NUMERICAL_INPUT_CHOICE_ICON, NUMERICAL_INPUT_CHOICE_DESCRIPTION),
		/** PointsAndLists drop points choice*/
		VARIABLE_EXPRESSION_CHOICE(DROP_POINTS_CHOICE_NAME, DROP_POINTS_CHOICE_COMMAND, DROP_POINTS_CHOICE_ICON, DROP_POINTS_CHOICE_DESCRIPTION),
		/**
		 * This constant and VARIABLE_EXPRESSION_CHOICE above take the list and drop-points
		 * constants respectively, so each constant's data comes from the arguments here, not from
		 * its name.
		 */
		LISTS_CHOICE(LISTS_CHOICE_NAME, LISTS_CHOICE_COMMAND, LISTS_CHOICE_ICON, LISTS_CHOICE_DESCRIPTION)
		;
		
		// templat infos
		private String typeName;
		private int typeCommand;
		private ImageIcon typeIcon;
		private String typeDescription;

		/**
		 * Runs once for each constant when the enum is first used, so the application instance and
		 * its resource manager must exist by then.
		 */
		PointsAndLists(String name, int actionCommand, String iconPath, String desciption){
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
