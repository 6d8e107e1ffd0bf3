package com.ti.et.phoenix.gui;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JComponent;

/**
 *
 * The PhxUI Interface is the primary method of
 * managing and controlling the GUI elements of PhoeniX.
 *
 */
public interface PhxUI
{
	//	DmitIconSocketIDs  -- Properties attached to an
	//						icon.attribute
	/** An icon that cannot be set.  (Default).
	 */
	static final int DMIT_NO_ICON = 0;
		/** Properties attached to an icon state.
	 */
		static final int DMSI_USER_SPECIFIED		=	-1;
		//		Bordered attribute definitions
		/** An invalid border. */
		static final int DMBT_INVALID 				= 	0;
		/** A First item marker. */
		static final int DMBT_FIRST_ITEM		=	70000;
		/** A has border property. */
		static final int DMBT_HAS_BORDER		=	70001;
		/** A no border property. */
		static final int DMBT_NO_BORDER	=	70002;
		/** A Last item marker. */
		static final int DMBT_LAST_ITEM		=	70003;

		// * * * * * * * * * * * * * * * * * * * * * *
		//	ShadedItemProperties attribute
		//	definitions

		/** An invalid shaded attribute property. */
		static final int DMST_INVALID				= 	0;
		/** A First item marker. */
		static final int DMST_FIRST_ITEM		=	71000;
		/** A Has Shadow property. */
		static final int DMST_HAS_SHADOW			=	71001;
		/** A no shadow is present property */
		static final int DMST_NO_SHADOW			=	71002;
		/** A Last item marker. */
		static final int DMST_LAST_ITEM		=	71003;

		// * * * * * * * * * * * * * * * * * * * * * *
		//	ModeItemTypes attribute definitions

		/** An invalid Modal attribute property. */
		static final int DMMT_INVALID				= 	0;
		/** A First item marker. */
		static final int DMMT_FIRST_ITEM		=	72000;
		/** A Modal property. */
		static final int DMMT_IS_MODAL				=	72001;
		/** A non-modal property */
		static final int DMMT_NON_MODAL			=	72002;
		/** A Last item marker. */
		static final int DMMT_LAST_ITEM		=	72003;

		// * * * * * * * * * * * * * * * * * * * * * *
		//	ResizeItemTypes attribute definitions

		/** An invalid ResizeItemTypes property. */
		static final int DMRST_INVALID				= 	0;
		/** A First item marker. */
		static final int DMRST_FIRST_ITEM		=	73000;
		/** A Resizeable property. */
		static final int DMRST_IS_RESIZABLE		=	73001;
		/** A non-resizeable property */
		static final int DMRST_NON_RESIZABLE		=	73002;
		/** A Last item marker. */
		static final int DMRST_LAST_ITEM		=	73003;

		// * * * * * * * * * * * * * * * * * * * * * *
		//	DragItemTypes attribute definitions

		/** An invalid DragItemTypes property. */
		static final int DMDT_INVALID		= 	0;
		/** A First item marker. */
		static final int DMDT_FIRST_ITEM		=	74000;
		/** A drag-able property. */
		static final int DMDT_IS_DRAGABLE			=	74001;
		/** A non-drag-able property */
		static final int DMDT_NOT_DRAGABLE		=	74002;
		/** A Last item marker. */
		static final int DMDT_LAST_ITEM			=	74003;

		// * * * * * * * * * * * * * * * * * * * * * *
		// Return values
		/** A failure return value. */
		static final int DMRT_FAILURE		=	75000;
		/** A success return value. */
		static final int DMRT_SUCCESS		=	75001;
		//
		// Dialog Layout methods
		// * * * * * * * * * * * * * * * * * * * * * *
		/** An invalid LayoutMethod property. */
		static final int DMLMT_INVALID		= 	0;
		/** A First item marker. */
		static final int DMLMT_FIRST_ITEM		=	76000;
		/** A HorizontalCenterJustify layout property. */
		static final int DMLMT_HORIZONTAL_CENTER_LAYOUT		=	76001;
		/** A HorizontalLeftJustify layout property. */
		static final int DMLMT_HORIZONTAL_LEFT_JUST_LAYOUT		=	76002;
		/** A HorizontalRightJustify layout property. */
		static final int DMLMT_HORIZONTAL_RIGHT_JUST_LAYOUT		=	76003;
		/** A LeftJustifyShrink layout property. */
		static final int DMLMT_HORIZONTAL_LJUST_SHRINK_LAYOUT	=	76004;
		/** A Vertical Variable Width layout property. */
		static final int DMLMT_VERTICAL_VAR_WIDTH_LAYOUT		=	76005;
		/** A Fixed Width layout property. */
		static final int DMLMT_VERTICAL_FIX_WIDTH_LAYOUT		=	76006;
		/** A Top justify layout property. */
					static final int DMLMT_VERTICAL_TOP_JUST_LAYOUT		=				76007;
		/** A BottomJustify layout property. */
		static final int DMLMT_VERTICAL_BOTTOM_JUST_LAYOUT		=	76008;
		/** A form based layout. */
		static final int DMLMT_FORM_LAYOUT					=	76009;

		/** An even sized cell grid layout mode. */
		static final int DMLMT_GRID_LAYOUT					=	76010;
		/** Dynamic grid layout*/
		static final int DMLMT_DYN_GRID_LAYOUT					=	76011;
		/** A Horizontal Frame Width layout based property. */
		static final int DMLMT_HORIZONTAL_FRAME_WIDTH_LAYOUT		=	76012;
		/** A Horizontal Left-Right justification layout mode. */
		static final int DMLMT_HORIZONTAL_LR_JUST_LAYOUT			=	76013;
		/** An ordered location Left justified shrink mode layout property. */
		static final int DMLMT_HORIZONTAL_ORDER_SHRINK_LAYOUT		=	76014;
		/** Renders a horizontal array of elements that are wrapped. */
		static final int DMLMT_HORIZONTAL_WRAPPING_LAYOUT		=	76015;

		/** A Last item marker. */
		static final int DMLMT_LAST_ITEM		=	76016;



		// * * * * * * * * * * * * * * * * * * * * * *
		//	Column layout method
		//
		/** An invalid column layout method property. */
		static final int DMCL_INVALID		= 	0;
		/** A First item marker. */
		static final int DMCL_FIRST_ITEM		=	77000;
		/** A Preferred column width for the table render. */
		static final int DMCL_PREFERRED		=	77001;
		/** A Minimum column width for the table render. */
		static final int DMCL_MINIMUM	=	77002;
		/** A Optimized using a smaller width for the table render. */
		static final int DMCL_OPTIMIZED	=	77003;
		/** A Last item marker. */
		static final int DMCL_LAST_ITEM		=	77004;

		// * * * * * * * * * * * * * * * * * * * * * *
		// H Layout Placement
		//
		/** An invalid horizontal placement property. */
		static final int DMHLP_INVALID		= 	0;
		/** A First item marker. */
		static final int DMHLP_FIRST_ITEM		=	78000;
		/** Left Placement. */
		static final int DMHLP_LEFT		=	78001;
		/** Right Placement. */
		static final int DMHLP_RIGHT	=	78002;
		/** Center Placement. */
		static final int DMHLP_CENTER	=	78003;
		/** A Last item marker. */
		static final int DMHLP_LAST_ITEM		=	78004;

		// * * * * * * * * * * * * * * * * * * * * * *
		// V Layout Placement
		//
		/** An invalid vertical placement property. */
		static final int DMVLP_INVALID		= 	0;
		/** A First item marker. */
		static final int DMVLP_FIRST_ITEM		=	79000;
		/** Top Placement. */
		static final int DMVLP_TOP		=	79001;
		/** Bottom Placement. */
		static final int DMVLP_BOTTOM	=	79002;
		/** Center Placement. */
		static final int DMVLP_CENTER	=	79003;
		/** A Last item marker. */
		static final int DMVLP_LAST_ITEM		=	79004;

		// * * * * * * * * * * * * * * * * * * * * * *
		// Editable Attribute
		//
		/** An invalid editable attribute property. */
		static final int DMET_INVALID		= 	0;
		/** A First item marker. */
		static final int DMET_FIRST_ITEM		=	80000;
		/** An Editable property. */
		static final int DMET_EDITABLE		=	80001;
		/** A Non Editable property. */
		static final int DMET_NON_EDITABLE	=	80002;
		/** A Last item marker. */
		static final int DMET_LAST_ITEM		=	80003;

		// * * * * * * * * * * * * * * * * * * * * * *
		// Checkbox Attribute
		//
		/** An invalid checkbox attribute property. */
		static final int DMCB_INVALID		= 	0;
		/** A First item marker. */
		static final int DMCB_FIRST_ITEM		=	81000;
		/** An Checked property. */
		static final int DMCB_CHECKED		=	81001;
		/** A Non Checked property. */
		static final int DMCB_NOT_CHECKED	=	81002;
		/** A Last item marker. */
		static final int DMCB_LAST_ITEM		=	81003;

		// * * * * * * * * * * * * * * * * * * * * * *
		// Picked Attribute
		//
		/** An invalid picked attribute property. */
		static final int DMPT_INVALID		= 	0;
		/** A First item marker. */
		static final int DMPT_FIRST_ITEM		=	81100;
		/** An Picked property. */
		static final int DMPT_IS_PICKED		=	81101;
		/** A Non Picked property. */
		static final int DMPT_NOT_PICKED	=	81102;
		/** A Last item marker. */
		static final int DMPT_LAST_ITEM		=	81103;

		// * * * * * * * * * * * * * * * * * * * * * *
		// Default Focus
		//
		/** An invalid default focus property. */
		static final int DMFT_INVALID		= 	0;
		/** A First item marker. */
		static final int DMFT_FIRST_ITEM		=	82000;
		/** An Allow Focus property. */
		static final int DMFT_ALLOW_FOCUS		=	82001;
		/** A Non Focusable property. */
		static final int DMFT_DISALLOW_FOCUS		=	82002;
		/** A Never Allow Focus property. */
		static final int DMFT_NEVER_ALLOW_FOCUS	=	82003;
		/** A Last item marker. */
		static final int DMFT_LAST_ITEM		=	82004;

		// * * * * * * * * * * * * * * * * * * * * * *
		// Vertical Scrolling Alternative
		//
		/** An invalid Vertical Scrolling item property. */
		static final int DMVST_INVALID		= 	0;
		/** A First item marker. */
		static final int DMVST_FIRST_ITEM		=	83000;
		/** An Vertical Scrollable property. */
		static final int DMVST_VERTICAL_SCROLL		=	83001;
		/** A Non Vertical Scrollable property. */
		static final int DMVST_NO_VERTICAL_SCROLL	=	83002;
		/** A Last item marker. */
		static final int DMVST_LAST_ITEM		=	83003;

		// * * * * * * * * * * * * * * * * * * * * * *
		//Horizontal  Scrolling Alternative
		//
		/** An invalid Horizontal Scrolling item property. */
		static final int DMHST_INVALID		= 	0;
		/** A First item marker. */
		static final int DMHST_FIRST_ITEM		=	84000;
		/** An Horizontal Scrollable property. */
		static final int DMHST_HORIZONTAL_SCROLL		=	84001;
		/** A Non Horizontal Scrollable property. */
		static final int DMHST_NO_HORIZONTAL_SCROLL	=	84002;
		/** A Horizontally wrapped property. */
		static final int DMHST_HORIZONTAL_WRAP	=	84003;
		/** A Last item marker. */
		static final int DMHST_LAST_ITEM		=	84004;

		// * * * * * * * * * * * * * * * * * * * * * *
		// Event Status Alternative
		//
		/** An invalid event property. */
		static final int DMELT_INVALID		= 	0;
		/** A First item marker. */
		static final int DMELT_FIRST_ITEM		=	85000;
		/** An GotFocus event. */
		static final int DMELT_GOT_FOCUS		=	85001;
		/**	An LostFocus event. */
		static final int DMELT_LOST_FOCUS	=	85002;
		/** A Enter event. */
		static final int DMELT_ENTER		=	85003;
		/** A Pointer Device Down  event. */
		static final int DMELT_POINTER_DOWN	=	85004;
		/** A Pointer Device Up  event. */
		static final int DMELT_POINTER_UP	=	85005;
		/** A Combobox Down  event. */
		static final int DMELT_COMBOBOX_DOWN	=	85006;
		/** A Combobox Enter on an item event. */
		static final int DMELT_COMBOBOX_ENTER	=	85007;
		/** A Combobox user input event. */
		static final int DMELT_COMBOBOX_INPUT	=	85008;
		/** A Tab Key  event. */
		static final int DMELT_TAB			=	85009;
		/** A Shift-Tab Key  event. */
		static final int DMELT_SHIFT_TAB	=	85010;

		/** A key typed event. */
		static final int DM_KEY_TYPED         =       85011;

		/** A character input event. */
		static final int DMELT_CHAR_INPUT	=	85011;
		/** A Function key input event. */
		static final int DMELT_FUNCT_INPUT	=	85012;
		/** A GUI Activated event. */
		static final int DMELT_ACTIVATE		=	85013;
		/** A GUI DeActivated event. */
		static final int DMELT_DEACTIVATE	=	85014;
		/** A Last item marker. */
		static final int DMELT_LAST_ITEM	=	85015;
		/** A Equation Editor Add Answer event. */
		static final int CP_EQ_ADD_ANSWER         =       85016;
		/** An add item event. */
		static final int DMELT_ADD_ITEM		=	85016;
		/** A Equation Editor Remove Answer event. */
		static final int CP_EQ_REMOVE_ANSWER      =       85017;
		/** A remove item event. */
		static final int DMELT_REMOVE_ITEM		=	85017;



		// * * * * * * * * * * * * * * * * * * * * * *
		//Table Border Type  Alternative
		//
		/** An invalid table border property. */
		static final int DMTB_INVALID		= 	0;


		// * * * * * * * * * * * * * * * * * * * * * *
		//Table Picker Type  Alternative
		//
		/** A check box picker. */
		static final int DMTP_CHECK			=	86000;
		/** A radio button picker. */
		static final int DMTP_RADIO			=	86001;
		/** A Last item marker. */
		static final int DMTP_LAST_ITEM		=	86002;

		/** An invalid table picker type property. */
		static final int DMTPT_INVALID		= 	0;

		// * * * * * * * * * * * * * * * * * * * * * *
		//Cell Text Display  Alternative
		//
		/** A Single line ellipsis text. */
		static final int DMCBT_SINGLE_ELLIPSIS		=	87000;
		/** A multi-line text. */
		static final int DMCBT_MULTI_LINE		=	87001;
		/** A two-dimensional multi-line text. */
		static final int DMCBT_MULTI_LINE_2D		=	87002;
		/** A no text displayed. */
		static final int DMCBT_NOTEXT		=	87003;
		/** A Last item marker. */
		static final int DMCBT_LAST_ITEM		=	87004;

		// * * * * * * * * * * * * * * * * * * * * * *
		//Quiz Window  Feedback Alternative
		//
		/** An invalid quiz window feedback property. */
		static final int DM_QW_INVALID		= 	0;
		/** A show the correct answer option. */
		static final int DMQW_SHOW_CORRECT		=	88000;
		/** A do try again option. */
		static final int DMQW_TRY_AGAIN	=	88001;
		/** A Last item marker. */
		static final int DMQW_LAST_ITEM		=	88002;

        /** Collapsible Phx Panel expanded status*/
		public static final int CP_COLLAPSIBLE_PHXPANEL_STATUS_EXPANDED= 1;
		/** Collapsible Phx Panel collapsed status*/
		public static final int CP_COLLAPSIBLE_PHXPANEL_STATUS_COLLAPSED= 0;



	// API Function Declarations

	/** Set the border property of a window.
	 * @param    bdrtyp the border type
	 */
	void setBorder(int bdrtyp);

	  /**
	   *   The DefaultButton is used to indicate that the button is the default
	   *   button and it is activated by the RETURN key.
	   *
	   *
	   */
	void	setDefaultButton(JButton defaultBtn);

	/**
	 *
	 *  The EscapeButton is used to indicate that the button is the escape
	 *  button and it is activated by the ESCAPE key.
	 *
	 */
	void	setEscapeButton(JButton escapeBtn);

	/**
	 *  Sets the callback type and id used for the default action.
	 */
    void	setDefaultCallback(int mxtPdgParamType, int mxtPdgParamId );

	/**
	 *  Sets the callback type and id used for the escape action.
	 */
	void	setEscapeCallback(int mxtPdgParamType, int mxtPdgParamId );

	/**
	 *  Finds the callback information attached to a button.
	 */
	CallbackInfo findCallback(JButton cb);

	/**
	 *  Does the callback for the escape button.
	 */
	void doEscapeButtonCallback(int dlgSource );

     /**
      *  does callback event for escape event
*	@param component
*	@param dlgSource
*/
	void doEscapeCallback(Component component, int dlgSource );

	/**
	 * @param dlgSource
	 */
	void doDefaultCallback(JComponent component, int dlgSource);

	/**
	 * Marks which component should get focus when the dialog is first shown. setFocusComponent
	 * below moves focus at any later time.
	 */
	void setInitialFocusComponent( JComponent component );

	void setFocusComponent( JComponent component );

	/**
	 * Takes an int flag for visibility rather than a boolean. The accepted values are defined by
	 * each implementation.
	 */
	void dlgSetVisible( int visibility  );

	boolean isVisible();

	/**
	 * Returns the font of the parent component, so that child controls can match it.
	 */
	Font getParentFont( );

	JComponent getParentComponent( );

    /**
     * Asks the implementation to lay out and size its components again. Call it after contents or
     * layout attributes change.
     */
    void  doResize() ;

    /**
	 * Security check:  for use in a sequential checking of a series of components w/ OR
	 */
	public void isComponentVisible(Object oObj);

}
