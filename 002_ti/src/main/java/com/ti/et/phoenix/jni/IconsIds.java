/*
 * Holds a static lookup from ten integer module identifiers to ordered arrays of PNG file names.
 * An icon is addressed by a pair: a module identifier and a zero-based position in that module's
 * array. Each array is built by its own field initializer, and the static block at the end then
 * stores every array in MODULE_ICON_MAP under its identifier constant. The map is therefore filled
 * when the class is first initialized, before any outside code can read it. A lookup is
 * MODULE_ICON_MAP.get(id)[index]. Nothing here loads or checks an image; the class only supplies
 * names, so array positions are the contract with whatever consumes them.
 */
package com.ti.et.phoenix.jni;

import java.util.HashMap;

/**
 * Has only static members, so no instance is ever needed; all state is the map and the arrays,
 * shared by every user in the process. The fields are public and both the map and the arrays are
 * mutable objects, so a write such as TBLT_ICON_IDS[0] = "x.png" changes what later map lookups
 * return too. This is because the static block puts these same array objects into the map, not
 * copies of them.
 */
public class IconsIds {
    /**
     * Keyed by Integer: an int such as TI_RM_ID_WGT_GEOG is autoboxed on put and on get, and
     * Integer compares by value, so any int with the same value finds the entry. get returns null
     * for a value outside the ten stored keys, so get(id)[index] then throws NullPointerException.
     * An index below 0 or at or past the length throws ArrayIndexOutOfBoundsException; for example
     * get(TI_RM_ID_WGT_PGED)[8] fails on the eight-entry PGED_ICON_IDS. final fixes only the
     * reference, so entries can still be added or replaced at run time.
     */
    public static final HashMap<Integer, String[]> MODULE_ICON_MAP = new HashMap<>();
    /**
     * Each identifier is a plain 32-bit int used only as a map key, and its numeric value carries
     * no meaning inside this class. The ten values are all different, so the ten puts in the
     * static block yield ten separate entries. A value must stay equal to the identifier that
     * lookups use: if a constant is changed, a lookup with the old number returns null at run time
     * instead of failing to compile.
     */
    public static final int TI_RM_ID_WGT_TBLT = 0x74626c74;//Table
    /**
     * Keys QUES_ICON_IDS, whose 21 names sit at positions 0 to 20.
     */
    public static final int TI_RM_ID_WGT_QUES = 0x71756573;//Questions
    /**
     * Keys SCPD_ICON_IDS, whose 35 names sit at positions 0 to 34.
     */
    public static final int TI_RM_ID_WGT_SCPD = 0x73637064;//Scratchpad
    /**
     * Keys PGED_ICON_IDS, the shortest table after HWLD_ICON_IDS, with 8 names at positions 0 to
     * 7.
     */
    public static final int TI_RM_ID_WGT_PGED = 0x70676564;//Program Editor
    /**
     * Keys NTPD_ICON_IDS, whose 49 names sit at positions 0 to 48.
     */
    public static final int TI_RM_ID_WGT_NTPD = 0x6e747064;//Notepad
    /**
     * Keys GEOG_ICON_IDS, the longest table after SYST_ICON_IDS, with 222 names at positions 0 to
     * 221.
     */
    public static final int TI_RM_ID_WGT_GEOG = 0x67656f67;//Geometry & Graphing
    /**
     * Keys DTST_ICON_IDS, whose 51 names sit at positions 0 to 50.
     */
    public static final int TI_RM_ID_WGT_DTST = 0x64747374;//Data & Stats
    /**
     * Keys DCOL_ICON_IDS, whose 121 names sit at positions 0 to 120.
     */
    public static final int TI_RM_ID_WGT_DCOL = 0x64636f6c;//Data Collection
    /**
     * Keys SYST_ICON_IDS, the largest table, with 450 names at positions 0 to 449.
     */
    public static final int TI_RM_ID_WGT_SYST = 0x73797374;//System
    /**
     * Carries no trailing name comment, unlike its neighbours; the static block pairs it with
     * HWLD_ICON_IDS, a seven-entry table.
     */
    public static final int TI_RM_ID_WGT_HWLD = 0x68776c64;

    /**
     * Positions are implied by order alone, because the trailing comments here name menu items
     * rather than indices. Counting gives 24 names at positions 0 to 23: 0 to 3 column and share
     * items, 4 to 7 insert, 8 to 10 select, 11 to 14 delete, then 15 to 16, 17 to 18 and 19 to 20
     * each repeat one file twice. So position 21 is ICN_TOOL_BOX_FUNCTIONTABLE.png and 23 is
     * ICN_ARROW_LEFT.png. The trailing comma after the last name adds no element. Inserting a name
     * anywhere but the end shifts every later position by one.
     */
    public static final String[] TBLT_ICON_IDS = new String[]{
            "ColumnActions.png",//newLabel,
            "ColumnFormula.png",//newFormula,
            "NameShare.png",//shareData,
            "aICN_TOOL_ITEM_MIDPOINT.png",//settings,

            "Insert.png",//mnuInsert,
            "InsertCell.png",//mnuInsertCell,
            "InsertRow.png",//mnuInsertRow,
            "InsertColumn.png",//mnuInsertCol,

            "select.png",//mnuSelect,
            "SelectRow.png",//mnuSelectRow,
            "SelectColumn.png",//mnuSelectCol,

            "Delete.png",//mnuDelete,
            "DeleteCell.png",//mnuDeleteCells,
            "DeleteRow.png",//mnuDeleteRow,
            "DeleteColumn.png",//mnuDeleteCol,

            "SequenceGeneration.png",//autoGen,
            "SequenceGeneration.png",//autoGen,

            "aICN_TOOL_ITEM_LINK.png",//linkData,
            "aICN_TOOL_ITEM_LINK.png",//linkData,
    
            "statistics.png",//calculateData,
            "statistics.png",//calculateData,

            "ICN_TOOL_BOX_FUNCTIONTABLE.png",//functionTable,
            "ICN_ARROW_RIGHT.png",//plotTable,
            "ICN_ARROW_LEFT.png",//deplotTable
    };
    /**
     * The trailing comments give each position, from 0 to 20. ICN_QW_CORRECTANSWERGHOST.png sits
     * at 20, not beside ICN_QW_CORRECTANSWER.png at 4; moving it next to 4 would renumber
     * positions 5 through 19 and change what every lookup in that range returns. The blank lines
     * between groups are only layout and occupy no position, so adding a name keeps the numbering
     * intact only when it goes after position 20.
     */
    public static final String[] QUES_ICON_IDS = new String[]{
         "ICN_QW_COMPLETE.png",//0
         "ICN_QW_INCOMPLETE.png",//1
         "ICN_QW_RIGHT.png",//2
         "ICN_QW_WRONG.png",//3
         "ICN_QW_CORRECTANSWER.png",//4
         "ICN_QW_BLANK.png",//5

         "ICN_QW_CHECKANSWERS.png",//6
         "ICN_QW_CLEARANSWERS.png",//7
         "ICN_TOOL_ITEM_QW_CLEARCURRENT.png",//8
         "ICN_TOOL_ITEM_QW_CLEARDOCUMENT.png",//9

         "ICN_QW_INSERT.png",//10
         "ICN_TOOL_ITEM_QW_EXPRBOX.png",//11
         "ICN_TOOL_ITEM_QW_SBSCPT.png",//12
         "ICN_TOOL_ITEM_QW_SPSCPT.png",//13
         "ICN_QW_FORMAT.png",//14//icon for bold/italic/underline

         "ICN_TOOL_ITEM_QW_TEACHERTOOL.png",//15
         "ICN_TOOL_ITEM_QW_RESPTYPE.png",//16
         "ICN_TOOL_ITEM_QW_PROPDIAL.png",//17
         "ICN_TOOL_ITEM_QW_SHOWHIDE.png",//18
         "ICN_TOOL_ITEM_QW_ALLOWMULT.png",//19
         "ICN_QW_CORRECTANSWERGHOST.png",//20

    };
    /**
     * The 35 names run from 0 to 34, and the blank lines between groups take no position. Several
     * files here also appear in other tables at different positions. For example, ICN_NUMBER.png
     * is position 32 here but 33 in NTPD_ICON_IDS, and ICN_TOOL_BOX_CALC.png is 1 here but 23 in
     * NTPD_ICON_IDS and 178 in SYST_ICON_IDS. A position is therefore only meaningful together
     * with the module identifier used to pick the array.
     */
    public static final String[] SCPD_ICON_IDS = new String[]{
         "ICN_TOOL_BOX_ALGEBRA.png",//0
         "ICN_TOOL_BOX_CALC.png",//1
         "ICN_TOOL_BOX_INTEGRAL.png",//2
         "ICN_TOOL_BOX_SPSYMBOLS.png",//3
         "ICN_TOOL_BOX_STATS.png",//4
         "ICN_TOOL_BOX_TOOLS.png",//5
         "ICN_TOOL_BOX_SUM.png",//6
         "ICN_TOOL_BOX_SPTEMPLATES.png",//7

         "ICN_TOOL_BOX_PRODUCT.png",//8
         "ICN_TOOL_BOX_PIECEWISE.png",//9
         "ICN_TOOL_BOX_NXNMATRIX.png",//10
         "ICN_TOOL_BOX_NPIECEPIECEWISE.png",//11
         "ICN_TOOL_BOX_NPIECEEQUATION.png",//12
         "ICN_TOOL_BOX_MATRIX.png",//13
         "ICN_TOOL_BOX_LIMIT.png",//14
         "ICN_TOOL_BOX_EQUATION.png",//15
         "ICN_TOOL_BOX_DERIVATIVE.png",//16

         "ICN_TOOL_BOX_2X1MATRIX.png",//17
         "ICN_TOOL_BOX_1X2MATRIX.png",//18
         "ICN_TOOL_BOX_CONTROL.png",//19

         "ICN_TOOL_ITEM_CONTROL.png",//20
         "ICN_TOOL_ITEM_DERIVATIVE.png",//21
         "ICN_TOOL_ITEM_EQUATION.png",//22
         "ICN_TOOL_ITEM_LIMIT.png",//23
         "ICN_TOOL_ITEM_MATRIX.png",//24
         "ICN_TOOL_ITEM_PIECEWISE.png",//25
         "ICN_TOOL_ITEM_SPTEMPLATES.png",//26
         "ICN_TOOL_ITEM_SUM.png", //27

         "ICN_TOOL_ITEM_PRODUCT.png",//28


         "ICN_STATUSLINE_WARNING.png", //29
         "ICN_COMPLEX.png", //30    
         "ICN_TOOL_BOX_PGED.png", //31
         "ICN_NUMBER.png",//32
         "ICN_PROBABILITY.png",//33
         "ICN_FINANCE.png",//34
    };
    /**
     * Eight names at positions 0 to 7, so get(TI_RM_ID_WGT_PGED)[7] returns CheckStore.png and [8]
     * is out of range. Unlike most tables here, these names mostly lack the ICN_ prefix; the class
     * stores them verbatim and applies no naming rule.
     */
    public static final String[] PGED_ICON_IDS = new String[]{
    "ProgramEditor.png",//0
    "Mode.png",//1
    "IO.png",//2
    "Transfer.png",//3
    "ICN_FUNCTION_LOGIC.png",//4
    "Var.png",//5
    "Libraries.png",//6
    "CheckStore.png",//7
    };
    /**
     * Forty-nine names at positions 0 to 48; the two blank lines after position 39 take no slot,
     * so position 40 follows 39 directly. Position 23 repeats ICN_TOOL_BOX_CALC.png, which is also
     * SCPD position 1. Position 48 repeats ICN_STATUSLINE_WARNING.png, which is also SCPD position
     * 29. Sharing a file across tables has no effect on lookups, because each table is indexed on
     * its own.
     */
    public static final String[] NTPD_ICON_IDS = new String[]{
    "ICN_TOOL_ITEM_NP_ANGLE.png",//0
    "ICN_TOOL_ITEM_NP_CIRCLE.png",//1
    "ICN_TOOL_ITEM_NP_EDIT.png",//2
    "ICN_TOOL_ITEM_NP_EVAL.png",//3
    "ICN_TOOL_ITEM_NP_KEYWD.png",//4
    "ICN_TOOL_ITEM_NP_LINE.png",//5
    "ICN_TOOL_ITEM_NP_POINT.png",//6
    "ICN_TOOL_ITEM_NP_RAY.png",//7
    "ICN_TOOL_ITEM_NP_VECTOR.png",//8
    "ICN_TOOL_ITEM_NP_REVIEW.png",//9
    "ICN_TOOL_ITEM_NP_SBSCPT.png",//10
    "ICN_TOOL_ITEM_NP_SEGMENT.png",//11
    "ICN_TOOL_ITEM_NP_SHOW.png",//12
    "ICN_TOOL_ITEM_NP_SPSCPT.png",//13
    "ICN_TOOL_ITEM_NP_STO.png",//14
    "ICN_TOOL_ITEM_NP_SUBHD.png",//15
    "ICN_TOOL_ITEM_NP_TEACH.png",//16
    "ICN_TOOL_ITEM_NP_TITLE.png",//17
    "ICN_TOOL_ITEM_NP_TRIANGLE.png",//18
    "ICN_TOOL_ITEM_NP_QATEMP.png",//19
    "ICN_TOOL_ITEM_NP_PROOF.png",//20
    "ICN_TOOL_ITEM_NP_HIDEANS.png",//21
    "ICN_TOOL_BOX_ACTIONS.png",//22
    "ICN_TOOL_BOX_CALC.png",//23
    "ICN_TOOL_BOX_TXTOPT.png",//24
    "ICN_TOOL_BOX_GEOOPT.png",//25
    "ICN_TOOL_BOX_TPLT.png",//26
    "ICN_TOOL_BOX_EXPRS.png",//27
    "ICN_TOOL_BOX_ROLE.png",//28
    "ICN_SHOWANSWER.png",//29
    "ICN_HIDEANSWER.png",//30
    "insert.png",//31
    "expressionBox.png",//32
    "ICN_NUMBER.png",//33
    "ICN_TOOL_BOX_ALGEBRA.png",//34
    "ICN_TOOL_BOX_IN_CALC.png",//35
    "ICN_PROBABILITY.png",//36
    "ICN_TOOL_BOX_STATS.png",//37
    "ICN_FINANCE.png",//38
    "ICN_TOOL_BOX_MATRIX.png",//39


    "ICN_TOOL_ITEM_IN_ACTIVATE.png",//40
    "ICN_TOOL_ITEM_IN_ACTIVATEALL.png",//41
    "ICN_TOOL_ITEM_IN_APPROXIMATE.png",//42
    "ICN_TOOL_ITEM_IN_EVAL_REPLACE.png",//43
    "ICN_TOOL_ITEM_IN_DEACTIVATE.png",//44
    "ICN_TOOL_ITEM_IN_DEACTIVATEALL.png",//45
    "ICN_TOOL_ITEM_IN_MBOX_ATTRIBUTES.png",//46
    "ICN_STATUSLINE_ERROR.png",//47
    "ICN_STATUSLINE_WARNING.png",//48
    };


    /**
     * Each trailing comment gives the position; the list opens with a blank line and runs from 0
     * to 221. Names are kept exactly as written, including the upper-case extension at position
     * 184 (ICN_ATTRIBUTE_DISCRETE.PNG), so any code that turns a name into a resource path
     * receives that case unchanged. Example: get(TI_RM_ID_WGT_GEOG)[215] returns
     * ICN_ARROW_RIGHT.png. The same file is position 22 in TBLT_ICON_IDS and 7 in SYST_ICON_IDS.
     */
    public static final String[] GEOG_ICON_IDS = new String[]{

    "ICN_ADD_DATA_COLLECTOR.png",//0
    "ICN_TOOL_ITEM_ALPHANUM.png",//1
    "ICN_TOOL_ITEM_ANGLE.png",//2
    "ICN_TOOL_ITEM_ANGLEBISECTOR.png",//3
    "ICN_TOOL_ITEM_AREA.png",//4
    "ICN_TOOL_ITEM_ATTRIBUTES.png",//5
    "ICN_TOOL_ITEM_ATTRIBUTES_GRAYED.png",//6	
    "ICN_TOOL_ITEM_AXIS.png",//7
    "ICN_TOOL_ITEM_CALCULATE.png",//8
    "ICN_TOOL_ITEM_CIRCLE.png",//9
    "ICN_TOOL_ITEM_COORDEQ.png",//10
    "ICN_TOOL_ITEM_DELETE.png",//11
    "ICN_TOOL_ITEM_DELETEALL.png",//12
    "ICN_GG_TOOL_ITEM_DIFFEQ.png",//13
    "ICN_TOOL_ITEM_DILATION.png",//14
    "ICN_TOOL_ITEM_FUNCTION.png",//15
    "ICN_TOOL_ITEM_INTEGRAL.png",//16
    "ICN_TOOL_ITEM_LENGTH.png",//17
    "ICN_TOOL_ITEM_LINE.png",//18
    "ICN_TOOL_ITEM_LOCUS.png",//19
    "ICN_TOOL_ITEM_LOCK.png",//20
    "ICN_TOOL_ITEM_MEASURETRANSFERT.png",//21
    "ICN_TOOL_ITEM_MIDPOINT.png",//22
    "ICN_TOOL_ITEM_PARALLEL.png",//23
    "ICN_TOOL_ITEM_PARAMETRIC.png",//24
    "ICN_TOOL_ITEM_PERPBISECTOR.png",//25
    "ICN_TOOL_ITEM_PERPENDICULAR.png",//26
    "ICN_TOOL_ITEM_POINT.png",//27
    "ICN_TOOL_ITEM_POINTER.png" ,//28
    "ICN_TOOL_ITEM_POINTINTERSECT.png",//29
    "ICN_TOOL_ITEM_POINTON.png",//30
    "ICN_TOOL_ITEM_POLAR.png" ,//31
    "ICN_TOOL_ITEM_POLYGON.png" ,//32
    "ICN_TOOL_ITEM_RAY.png",//33
    "ICN_TOOL_ITEM_RECTANGLE.png" ,//34
    "ICN_TOOL_ITEM_REDEFINE.png",//35
    "ICN_TOOL_ITEM_SLIDER.png",//36
    "ICN_TOOL_ITEM_REFLEXION.png",//37
    "ICN_TOOL_ITEM_REGPOLYGON.png",//38
    "ICN_TOOL_ITEM_ROTATION.png",//39
    "ICN_TOOL_ITEM_SCATTERPLOT.png",//40
    "ICN_TOOL_ITEM_SEQUENCE.png",//41
    "ICN_TOOL_ITEM_SEGMENT.png" ,//42
    "ICN_TOOL_ITEM_SLOPE.png",//43
    "ICN_TOOL_ITEM_SYMMETRY.png",//44
    "ICN_TOOL_ITEM_TANGENT.png",//45
    "ICN_TOOL_ITEM_TRANSLATION.png",//46
    "ICN_TOOL_ITEM_TRIANGLE.png" ,//47
    "ICN_TOOL_ITEM_VECTOR.png" ,//48
    "ICN_TOOL_ITEM_COMPASS.png" ,//49
    "ICN_TOOL_ITEM_GRID.png",//50
    "ICN_TOOL_ITEM_AXESZOOM.png",//51  //zoom box
    "ICN_TOOL_ITEM_ZOOMDEFAULT.png",//52
    "ICN_TOOL_ITEM_ZOOMTRIG.png",//53
    "ICN_TOOL_ITEM_ZOOMSTAT.png",//54
    "ICN_TOOL_ITEM_ZOOMSTD.png",//55
    "ICN_TOOL_ITEM_ZOOMUSER.png",//56
    "ICN_TOOL_ITEM_ZOOMBOX.png",//57
    "ICN_TOOL_ITEM_ZOOMIN.png",//58
    "ICN_TOOL_ITEM_ZOOMOUT.png" ,//59
    "ICN_TOOL_ITEM_ZOOMFIT.png",//60
    "ICN_TOOL_ITEM_ZOOMSQUARE.png",//61
    "ICN_TOOL_ITEM_ZOOMDEC.png",//62
    "ICN_TOOL_ITEM_GRAPHBOX.png",//63
    "ICN_TOOL_ITEM_GRAPHTRACE.png",//64
    "ICN_TOOL_ITEM_GRAPHTRACEALL.png" ,//65
    "ICN_TOOL_ITEM_SCALE.png" ,//66
    "ICN_TOOL_BOX_FUNCTIONTABLE.png",//67
    "ICN_TOOL_ITEM_AXESSETTINGS_DLG.png",//68
    "ICN_TOOL_ITEM_ATTRIBUTES_12g.png",//69
    "ICN_TOOL_ITEM_ATTRIBUTES_GRAYED_12g.png",//70
    "ICN_TOOL_RECENT.png",//71
    "ICN_TOOL_ITEM_TOOLS.png" ,//72
    "ICN_TOOL_ITEM_VIEW.png",//73
    "ICN_TOOL_ITEM_VIEW2.png" ,//74
    "ICN_TOOL_ITEM_GRAPHTYPE.png" ,//75
    "ICN_TOOL_ITEM_WINDOW.png",//76
    "ICN_TOOL_ITEM_ANAWINDOW.png" ,//77
    "ICN_TOOL_ITEM_EMPTY.png",//78 //dummy icon
    "ICN_TOOL_ITEM_TRACE_STEP.png" ,//79
    "ICN_TOOL_ITEM_MARQUEE.png",//80
    "ICN_TOOL_ITEM_CIRCLEARC.png",//81
    "ICN_TOOL_ITEM_ANALYZEPLOT.png" ,//82
    "ICN_TOOL_ITEM_POIZERO.png",//83
    "ICN_TOOL_ITEM_POIMINIMUM.png",//84
    "ICN_TOOL_ITEM_POIMAXIMUM.png" ,//85
    "ICN_TOOL_ITEM_POIINTERSECTION.png",//86
    "ICN_TOOL_ITEM_POIINFLECTION.png",//87
    "ICN_TOOL_ITEM_DYDX.png",//88

    "ICN_GG_ATTRIBUTE_3DAXES_ARROWFULL.png",//89
    "ICN_GG_ATTRIBUTE_3DAXES_ARROWNORM.png",//90
    "ICN_GG_ATTRIBUTE_3DAXES_ARROWSHIDDEN.png",//91
    "ICN_GG_ATTRIBUTE_3DAXES_ARROWSSHOWN.png",//92
    "ICN_GG_ATTRIBUTE_3DAXISVALUES_HIDE.png",//93
    "ICN_GG_ATTRIBUTE_3DAXISVALUES_SHOW.png",//94
    "ICN_GG_ATTRIBUTE_3DSURFACE_CONT_ONLY.png",//95
    "ICN_GG_ATTRIBUTE_3DSURFACE_CONT_WIRE.png",//96
    "ICN_GG_ATTRIBUTE_3DSURFACE_SURF_ONLY.png",//97
    "ICN_GG_ATTRIBUTE_3DSURFACE_SURF_WIRE.png" ,//98
    "ICN_GG_ATTRIBUTE_3DSURFACE_WIRE_ONLY.png",//99

    "ICN_GG_TOOL_ITEM_3DASPECTRATIO_DLG.png",//100
    "ICN_GG_TOOL_ITEM_3DAUTOROTATE.png",//101
    "ICN_GG_TOOL_ITEM_3DAXIS.png",//102
    "ICN_GG_TOOL_ITEM_3DBOX.png",//103
    "ICN_GG_TOOL_ITEM_3DCOORD.png",//104
    "ICN_GG_TOOL_ITEM_3DFUNCTION.png",//105
    "ICN_GG_TOOL_ITEM_3DGRAPHTRACE.png",//106
    "ICN_GG_TOOL_ITEM_3DINTEGRAL.png",//107
    "ICN_GG_TOOL_ITEM_3DLEGEND.png",//108
    "ICN_GG_TOOL_ITEM_3DLOADEXAMPLE_DLG.png",//109
    "ICN_GG_TOOL_ITEM_3DMAGNIFYBOX.png",//110

    "ICN_GG_TOOL_ITEM_3DMANUALROTATE.png",//111
    "ICN_GG_TOOL_ITEM_3DPARAMETRIC.png",//112
    "ICN_GG_TOOL_ITEM_3DPLOTPARAMS.png",//113
    "ICN_GG_TOOL_ITEM_3DPOINT.png" ,//114
    "ICN_GG_TOOL_ITEM_3DPOINTON.png",//115
    "ICN_GG_TOOL_ITEM_3DRANGE_DLG.png",//116
    "ICN_GG_TOOL_ITEM_3DSCATTERPLOT.png",//117
    "ICN_GG_TOOL_ITEM_3DSHRINKBOX.png" ,//118
    "ICN_GG_TOOL_ITEM_3DSURFACEAREA.png",//119
    "ICN_GG_TOOL_ITEM_3DTIMEVARSETUP_DLG.png",//120
    "ICN_GG_TOOL_ITEM_3DTRACE_SETUP.png",//121

    "ICN_GG_TOOL_ITEM_3DTRACE_SLICE.png",//122
    "ICN_GG_TOOL_ITEM_3DTRACE_Z.png",//123
    "ICN_GG_TOOL_ITEM_3DZOOMFIT.png",//124
    "ICN_GG_TOOL_ITEM_3DZOOMSTD.png",//125
    "ICN_GG_TOOL_ITEM_ZOOM3DXY.png",//126
    "ICN_GG_TOOL_ITEM_ZOOM3DXYZ.png" ,//127
    "ICN_GG_TOOL_ITEM_ZOOM3DXZ.png",//128
    "ICN_GG_TOOL_ITEM_ZOOM3DZY.png",//129

    "ICN_ATTRIBUTE_ANIM_BACKF.png",//130
    "ICN_ATTRIBUTE_ANIM_LOOP.png",//131
    "ICN_ATTRIBUTE_ANIM_NONE.png" ,//132
    "ICN_ATTRIBUTE_ANIM_START.png",//133
    "ICN_ATTRIBUTE_ANIM_STOP.png" ,//134
    "ICN_ATTRIBUTE_ANIM_RESET.png",//135

    "ICN_ATTRIBUTE_AXES_CARTESIAN_GRID.png",//136
    "ICN_ATTRIBUTE_AXES_EUROPEAN.png",//137
    "ICN_ATTRIBUTE_AXES_NOARROW.png",//138
    "ICN_ATTRIBUTE_AXES_NO_GRID.png",//139
    "ICN_ATTRIBUTE_AXES_POLAR_GRID.png",//140
    "ICN_ATTRIBUTE_AXES_US.png",//141
    "ICN_ATTRIBUTE_AXES_ZOOM.png",//142

    "ICN_ATTRIBUTE_AXES_ZOOMDEFAULT.png",//143
    "ICN_ATTRIBUTE_AXES_ZOOMTRIG.png",//144
    "ICN_ATTRIBUTE_AXES_ZOOMSTAT.png",//145
    "ICN_ATTRIBUTE_AXES_ZOOMSTD.png",//146
    "ICN_ATTRIBUTE_AXES_ZOOMDEC.png",//147

    "ICN_ATTRIBUTE_CIRCLEEQSTYLE_0.png",//148
    "ICN_ATTRIBUTE_CIRCLEEQSTYLE_1.png",//149
    "ICN_ATTRIBUTE_DOTCONNECT_1.png",//150
    "ICN_ATTRIBUTE_DOTCONNECT_2.png",//151
    "ICN_ATTRIBUTE_DOTSTYLE_1.png",//152
    "ICN_ATTRIBUTE_DOTSTYLE_2.png",//153
    "ICN_ATTRIBUTE_DOTSTYLE_3.png",//154
    "ICN_ATTRIBUTE_DOTSTYLE_4.png",//155
    "ICN_ATTRIBUTE_DOTSTYLE_5.png",//156
    "ICN_ATTRIBUTE_DOTSTYLE_6.png",//157
    "ICN_ATTRIBUTE_DOTSTYLE_7.png",//158
    "ICN_ATTRIBUTE_DOTSTYLE_8.png",//159
    "ICN_ATTRIBUTE_DOTSTYLE_9.png",//160
    "ICN_ATTRIBUTE_DISPLAY_DECIMAL.png",//161
    "ICN_ATTRIBUTE_CALC_MODE_SETTING.png",//162
    "ICN_ATTRIBUTE_HIDE.png",//163
    "ICN_ATTRIBUTE_LABELSTYLE_1.png",//164
    "ICN_ATTRIBUTE_LABELSTYLE_2.png",//165
    "ICN_ATTRIBUTE_LABELSTYLE_3.png",//166
    "ICN_ATTRIBUTE_LABELSTYLE_4.png",//167
    "ICN_ATTRIBUTE_LABELSTYLE_5.png",//168
    "ICN_ATTRIBUTE_LINEEQSTYLE_0.png",//169
    "ICN_ATTRIBUTE_LINEEQSTYLE_1.png",//170
    "ICN_ATTRIBUTE_LOCK.png",//171
    "ICN_ATTRIBUTE_PENSTYLE_1.png",//172
    "ICN_ATTRIBUTE_PENSTYLE_2.png",//173
    "ICN_ATTRIBUTE_PENSTYLE_3.png",//174
    "ICN_ATTRIBUTE_PENTHICKNESS_1.png",//175
    "ICN_ATTRIBUTE_PENTHICKNESS_2.png",//176
    "ICN_ATTRIBUTE_PENTHICKNESS_3.png",//177
    "ICN_ATTRIBUTE_POINTACTIVATED.png",//178
    "ICN_ATTRIBUTE_POINTDEACTIVATED.png",//179
    "ICN_ATTRIBUTE_SHOW.png",//180
    "ICN_ATTRIBUTE_SHOW_GRAYED.png",//181
    "ICN_ATTRIBUTE_UNLOCK.png",//182
    "ICN_ATTRIBUTE_CONTINUOUS.png",//183
    "ICN_ATTRIBUTE_DISCRETE.PNG",//184
    "ICN_ATTRIBUTE_DISCRETE_STEP.png",//185
    "ICN_ATTRIBUTE_DISCRETE_NUMPTS.png",//186
    "ICN_ATTRIBUTE_GRAPH_MIN.png",//187
    "ICN_ATTRIBUTE_GRAPH_MAX.png",//188
    "ICN_ATTRIBUTE_DOTCONNECT_PARAM.png",//189

    "ICN_ATTRIBUTE_HIDE_12g.png",//190
    "ICN_ATTRIBUTE_SHOW_12g.png",//191
    "ICN_ATTRIBUTE_SHOW_GRAYED_12g.png",//192
    "ICN_ATTRIBUTE_CABRI_TRACE_OFF.png",//193
    "ICN_ATTRIBUTE_CABRI_TRACE_ON.png" ,//194

    "ICN_ATTRIBUTE_ANGLE_180.png" ,//195
    "ICN_ATTRIBUTE_ANGLE_360.png",//196
    "ICN_ATTRIBUTE_ANGLE_NEG180.png",//197
    "ICN_ATTRIBUTE_TICLABELS_SHOW.png",//198
    "ICN_ATTRIBUTE_TICLABELS_HIDE.png",//199
    "ICN_ATTRIBUTE_COORD_POLAR.png",//200
    "ICN_ATTRIBUTE_COORD_RECTANGULAR.png" ,//201
    "ICN_ATTRIBUTE_AXISVALUES_SHOW.png",//202
    "ICN_ATTRIBUTE_AXISVALUES_HIDE.png",//203
    "ICN_ATTRIBUTE_SEQWEB.png",//204
    "ICN_ATTRIBUTE_SEQTIME.png",//205

    "ICN_XLIST.png"	,//206
    "ICN_YLIST.png",//207

    "ICN_SHOW_MORE.png" ,//208
    "ICN_SHOW_LESS.png",//209
    "ICN_GG_TOOL_ITEM_PLOT_PARAMS.png",//210
    "ICN_GG_TOOL_ITEM_ADD_INITIAL_COND.png",//211
    "ICN_ARROW_UP.png" ,//212
    "ICN_ARROW_DOWN.png" ,//213
    "ICN_ARROW_LEFT.png",//214
    "ICN_ARROW_RIGHT.png",//215
    "ICN_REMOTE_CONTROL_START.png",//216
    "ICN_REMOTE_CONTROL_PAUSE.png",//217
    "ICN_REMOTE_CONTROL_RESET.png",//218
    "ICN_AMBIGUITY_HINT.png",//219
    "ICN_SHOW_MORE_RIGHT.png",//220
    "ICN_SHOW_LESS_LEFT.png",//221
    };
    /**
     * Only some lines carry a position comment, so unmarked entries are found by counting from 0.
     * For example, the entry after DG_ICN_TEST.png (0) is position 1,
     * DG_ICN_TOOL_BOX_PLOTTYPE.PNG, and position 7 is DG_ICN_TOOL_ITEM_PIE_CHART.png, between the
     * marked 6 and 8. The table holds 51 names, 0 to 50. Extensions mix .png and .PNG, and both
     * are stored exactly as written.
     */
    public static final String[] DTST_ICON_IDS = new String[]{
     "DG_ICN_TEST.png",//    0
     "DG_ICN_TOOL_BOX_PLOTTYPE.PNG",
     "DG_ICN_TOOL_BOX_ACTIONS.PNG",
     "DG_ICN_TOOL_BOX_ATTRIBUTES.PNG",//    3

     "DG_ICN_TOOL_ITEM_WINDOW_ZOOM.PNG",
     "DG_ICN_TOOL_ITEM_DOTCHART.png",//    5
     "DG_ICN_TOOL_ITEM_BAR_CHART.png",//   6
     "DG_ICN_TOOL_ITEM_PIE_CHART.png",
     "DG_ICN_TOOL_ITEM_DOTPLOT.PNG",//8
     "DG_ICN_TOOL_ITEM_BOXPLOT.PNG",//9
     "DG_ICN_TOOL_ITEM_MODBOXPLOT.PNG",

     "DG_ICN_TOOL_ITEM_HISTOGRAM.PNG",//    11
     "DG_ICN_TOOL_ITEM_NORMPROBABILITY.PNG",
     "DG_ICN_TOOL_ITEM_SCATPLOT.PNG",
     "DG_ICN_TOOL_ITEM_XYPLOT.PNG",

     "DG_ICN_TOOL_ITEM_LINE.PNG",//    15
     "DG_ICN_TOOL_ITEM_DELETE.PNG",
     "DG_ICN_TOOL_ITEM_REGRESSION.PNG",
     "DG_ICN_TOOL_ITEM_RESIDUALSQUARES.PNG",
     "DG_ICN_TOOL_ITEM_LOCK.PNG",//19
     "DG_ICN_TOOL_ITEM_RESIDUALPLOT.PNG",// 20
     "DG_ICN_TOOL_ITEM_PLOT_VALUE.PNG",// 21
     "DG_ICN_TOOL_ITEM_PLOT_FUNCTION.PNG",// 22
     "DG_ICN_TOOL_ITEM_NORMALPDF.PNG",// 23
     "DG_ICN_TOOL_ITEM_SHOW.PNG",// 24
     "DG_ICN_TOOL_ITEM_HIDE.PNG",// 25

     "DG_ICN_TOOL_ITEM_ALPHANUM.png",// 26
     "DG_ICN_TOOL_ITEM_ADD_SLIDER.png",// 27
     "DG_ICN_TOOL_ITEM_DOTCONNECT.PNG",// 28   
     "DG_ICN_TOOL_ITEM_SELECT_ALL.PNG",// 29   
     "DG_ICN_TOOL_ITEM_SHADE_FUNCTION.PNG",// 30
     "DG_ICN_TOOL_ITEM_GRAPHTRACE.PNG",// 31

     "DG_ICN_TOOL_ITEM_STARTOVER.PNG",// 32
     "DG_ICN_TOOL_ITEM_ADD_X.PNG",// 33
     "DG_ICN_TOOL_ITEM_ADD_Y.PNG",// 34
     "DG_ICN_TOOL_ITEM_REMOVE_X.PNG",// 35
     "DG_ICN_TOOL_ITEM_REMOVE_Y.PNG",// 36
     "DG_ICN_TOOL_ITEM_FORCE_NUM_X.PNG",// 37

     "DG_ICN_TOOL_ITEM_FORCE_NUM_Y.PNG",// 38
     "DG_ICN_TOOL_ITEM_AXESSETTINGS_DLG.PNG",// 39
     "DG_ICN_TOOL_ITEM_WINDOW_ZOOMDEFAULT.PNG",// 40
     "DG_ICN_TOOL_ITEM_ZOOMIN.PNG",// 41
     "DG_ICN_TOOL_ITEM_ZOOMOUT.PNG",// 42
     "DG_ICN_TOOL_ITEM_ADD_X_FREQ.PNG",// 43
     "DG_ICN_TOOL_ITEM_ADD_Y_FREQ.PNG",// 44

     "DG_ICN_PLOTSTATUS_SIGMA.png",// 45
     "DG_ICN_TOOL_ITEM_SHOW_LABELS.png",// 46
     "DG_ICN_TOOL_ITEM_SELECT_IMAGE.png",// 47
     "DG_ICN_TOOL_ITEM_SORT.png",// 48
     "DG_ICN_TOOL_ITEM_SPLIT_ATTR.png",// 49
     "DG_ICN_TOOL_ITEM_REMOVE_SPLIT.png",// 50

    };
    /**
     * Only positions 84, 94, 104, 114 and 120 are marked, and counting from 0 confirms each mark;
     * the table holds 121 names. Position 64 is ICN_SCIAPP_BLANK.png. From 65 to 94, each colour
     * takes a plain name at an odd position and its _CHK form at the next even one: BLACK is 65
     * and BLACK_CHK is 66, YELLOW is 93 and YELLOW_CHK is 94. From 95 to 120, each marker shape
     * follows the same odd/even pattern with _SLCT, ending with TRIUP_FILL at 119 and
     * TRIUP_FILL_SLCT at 120.
     */
    public static final String[] DCOL_ICON_IDS = new String[]{
    "ICN_SCIAPP_METER16_BW.png",	
    "ICN_SCIAPP_METER16.png",
    "ICN_SCIAPP_METER24.png",		
    "ICN_SCIAPP_GRAPH16_BW.png",	
    "ICN_SCIAPP_GRAPH16.png",	
    "ICN_SCIAPP_GRAPH24.png",		
    "ICN_SCIAPP_TABLE16_BW.png",	
    "ICN_SCIAPP_TABLE16.png", 	
    "ICN_SCIAPP_TABLE24.png",		
    "ICN_SCIAPP_START16_BW.png",
    "ICN_SCIAPP_START16_BW_DISABLED.png",
    "ICN_SCIAPP_START16.png",	
    "ICN_SCIAPP_START16_DISABLED.png",
    "ICN_SCIAPP_START24.png",		
    "ICN_SCIAPP_STOP16_BW.png",
    "ICN_SCIAPP_STOP16.png",
    "ICN_SCIAPP_STOP24.png",
    "ICN_SCIAPP_CLOSE16.png",
    "ICN_SCIAPP_CLOSE16_BW.png",
    "ICN_SCIAPP_EXPERIMENT16_BW.png",
    "ICN_SCIAPP_EXPERIMENT16.png",
    "ICN_SCIAPP_EXPERIMENT24.png",
    "ICN_SCIAPP_SCROLL_DOWN_16.png",
    "ICN_SCIAPP_SCROLL_UP_16.png",
    "ICN_SCIAPP_SCROLL_LEFT_16.png",
    "ICN_SCIAPP_SCROLL_RIGHT_16.png",
    "ICN_SCIAPP_SPIN_DOWN_16.png",
    "ICN_SCIAPP_SPIN_UP_16.png",	
    "ICN_SCIAPP_RADIOBUTTON_ON.png",
    "ICN_SCIAPP_CHECKBOX_ON.png",
    "ICN_SCIAPP_STORUN_16_BW.png",
    "ICN_SCIAPP_STORUN_16_BW_DISABLED.png",
    "ICN_SCIAPP_STORUN_16.png",
    "ICN_SCIAPP_STORUN_16_DISABLED.png",
    "ICN_SCIAPP_STORUN_24.png",
    "ICN_SCIAPP_ANALYZE16_BW.png",
    "ICN_SCIAPP_ANALYZE16.png",
    "ICN_SCIAPP_ANALYZE24.png",
    "ICN_SCIAPP_VIEW16_BW.png",
    "ICN_SCIAPP_VIEW16.png",
    "ICN_SCIAPP_VIEW24.png",
    "ICN_SCIAPP_OPTIONS16_BW.png",
    "ICN_SCIAPP_OPTIONS16.png",
    "ICN_SCIAPP_OPTIONS24.png",
    "ICN_SCIAPP_KEEP16_BW.png",
    "ICN_SCIAPP_KEEP16_BW_DISABLED.png",
    "ICN_SCIAPP_KEEP16.png",
    "ICN_SCIAPP_KEEP16_DISABLED.png",
    "ICN_SCIAPP_KEEP24.png",		
    "ICN_SCIAPP_REPLAY_ADVANCE16_BW.png",
    "ICN_SCIAPP_REPLAY_ADVANCE16_BW_DISABLED.png",
    "ICN_SCIAPP_REPLAY_ADVANCE16.png",
    "ICN_SCIAPP_REPLAY_ADVANCE16_DISABLED.png",
    "ICN_SCIAPP_REPLAY_ADVANCE24.png",
    "ICN_SCIAPP_REPLAY_PAUSE16_BW.png",
    "ICN_SCIAPP_REPLAY_PAUSE16_BW_DISABLED.png",
    "ICN_SCIAPP_REPLAY_PAUSE16.png",
    "ICN_SCIAPP_REPLAY_PAUSE16_DISABLED.png",
    "ICN_SCIAPP_REPLAY_PAUSE24.png",
    "ICN_SCIAPP_REPLAY_RESUME16_BW.png",
    "ICN_SCIAPP_REPLAY_RESUME16_BW_DISABLED.png",
    "ICN_SCIAPP_REPLAY_RESUME16.png",
    "ICN_SCIAPP_REPLAY_RESUME16_DISABLED.png",
    "ICN_SCIAPP_REPLAY_RESUME24.png",
    "ICN_SCIAPP_BLANK.png",
    "ICN_SCIAPP_COLOR_BLACK.png"	,	
    "ICN_SCIAPP_COLOR_BLACK_CHK.png",	
    "ICN_SCIAPP_COLOR_BLUE.png",        
    "ICN_SCIAPP_COLOR_BLUE_CHK.png",     
    "ICN_SCIAPP_COLOR_BROWN.png",        
    "ICN_SCIAPP_COLOR_BROWN_CHK.png",    
    "ICN_SCIAPP_COLOR_DARKGRAY.png",     
    "ICN_SCIAPP_COLOR_DARKGRAY_CHK.png", 
    "ICN_SCIAPP_COLOR_DODGER_BLUE.png",  
    "ICN_SCIAPP_COLOR_DODGER_BLUE_CHK.png",
    "ICN_SCIAPP_COLOR_GRAY.png",          
    "ICN_SCIAPP_COLOR_GRAY_CHK.png",       
    "ICN_SCIAPP_COLOR_GREEN.png",     
    "ICN_SCIAPP_COLOR_GREEN_CHK.png",
    "ICN_SCIAPP_COLOR_LIGHTGRAY.png",
    "ICN_SCIAPP_COLOR_LIGHTGRAY_CHK.png",
    "ICN_SCIAPP_COLOR_MAGENTA.png"	,
    "ICN_SCIAPP_COLOR_MAGENTA_CHK.png",
    "ICN_SCIAPP_COLOR_MEDIUMGRAY.png",
    "ICN_SCIAPP_COLOR_MEDIUMGRAY_CHK.png",//84
    "ICN_SCIAPP_COLOR_NAVY.png"	,
    "ICN_SCIAPP_COLOR_NAVY_CHK.png",
    "ICN_SCIAPP_COLOR_ORANGE.png"	,
    "ICN_SCIAPP_COLOR_ORANGE_CHK.png",
    "ICN_SCIAPP_COLOR_RED.png"		,
    "ICN_SCIAPP_COLOR_RED_CHK.png",
    "ICN_SCIAPP_COLOR_WHITE.png",
    "ICN_SCIAPP_COLOR_WHITE_CHK.png",
    "ICN_SCIAPP_COLOR_YELLOW.png"	,	
    "ICN_SCIAPP_COLOR_YELLOW_CHK.png",//94
    "ICN_SCIAPP_PP_TRI.png",
    "ICN_SCIAPP_PP_TRI_SLCT.png",
    "ICN_SCIAPP_PP_DMD.png",
    "ICN_SCIAPP_PP_DMD_SLCT.png",
    "ICN_SCIAPP_PP_SQR.png",		
    "ICN_SCIAPP_PP_SQR_SLCT.png",
    "ICN_SCIAPP_PP_TRIUP.png",
    "ICN_SCIAPP_PP_TRIUP_SLCT.png",
    "ICN_SCIAPP_PP_CIRC_FILL.png",
    "ICN_SCIAPP_PP_CIRC_FILL_SLCT.png",//104
    "ICN_SCIAPP_PP_TRI_FILL.png",
    "ICN_SCIAPP_PP_TRI_FILL_SLCT.png",
    "ICN_SCIAPP_PP_SQR_FILL.png",
    "ICN_SCIAPP_PP_SQR_FILL_SLCT.png",
    "ICN_SCIAPP_PP_RECT_FILL.png",
    "ICN_SCIAPP_PP_RECT_FILL_SLCT.png",
    "ICN_SCIAPP_PP_CIRC.png",
    "ICN_SCIAPP_PP_CIRC_SLCT.png",
    "ICN_SCIAPP_PP_X.png",
    "ICN_SCIAPP_PP_X_SLCT.png",//114
    "ICN_SCIAPP_PP_DMD_FILL.png",	
    "ICN_SCIAPP_PP_DMD_FILL_SLCT.png",
    "ICN_SCIAPP_PP_RECT.png",			
    "ICN_SCIAPP_PP_RECT_SLCT.png",
    "ICN_SCIAPP_PP_TRIUP_FILL.png",
    "ICN_SCIAPP_PP_TRIUP_FILL_SLCT.png",//120

    };
    public static final String[] SYST_ICON_IDS = new String[]{
     "ICN_ADD_DATA_COLLECTOR.png",//0
     "ICN_ADD_GEOGRAPHER.png",//1
     "ICN_ADD_NOTEPAD.png",//2
     "ICN_ADD_SCRATCHPAD.png",//3
     "ICN_ADD_TABULATOR.png",//4
     "ICN_ARROW_DOWN.png",//5
     "ICN_ARROW_UP.png",//6
     "ICN_ARROW_RIGHT.png",//7

     "ICN_TP_ARROW_UP.png",//8
     "ICN_TP_ARROW_DOWN.png",//9

     "ICN_ATTRIBUTE_ANIM_BACKF.png" ,//10
     "ICN_ATTRIBUTE_ANIM_LOOP.png" ,//11
     "ICN_ATTRIBUTE_ANIM_NONE.png" ,//12
     "ICN_ATTRIBUTE_ANIM_START.png" ,//13
     "ICN_ATTRIBUTE_ANIM_STOP.png" ,//14


     "ICN_ATTRIBUTE_AXES_ZOOM.png",//15
     "ICN_ATTRIBUTE_AXES_ZOOMDEFAULT.png" ,//16
     "ICN_ATTRIBUTE_AXES_ZOOMSTAT.png" ,//17
     "ICN_ATTRIBUTE_AXES_ZOOMSTD.png",//18
     "ICN_ATTRIBUTE_AXES_ZOOMTRIG.png",//19

     "ICN_ATTRIBUTE_CIRCLEEQSTYLE_0.png",//20	
     "ICN_ATTRIBUTE_CIRCLEEQSTYLE_1.png",//21
     "ICN_ATTRIBUTE_DOTCONNECT_1.png",//22
     "ICN_ATTRIBUTE_DOTCONNECT_2.png",//23
     "ICN_ATTRIBUTE_DOTSTYLE_1.png" ,//24
     "ICN_ATTRIBUTE_DOTSTYLE_2.png" ,//25
     "ICN_ATTRIBUTE_DOTSTYLE_3.png" ,//26
     "ICN_ATTRIBUTE_DOTSTYLE_4.png",//27
     "ICN_ATTRIBUTE_DOTSTYLE_5.png" ,//28
     "ICN_ATTRIBUTE_DOTSTYLE_6.png" ,//29
     "ICN_ATTRIBUTE_DOTSTYLE_7.png",//30

     "ICN_ATTRIBUTE_FILLCOLOR_0.png",//31              
     "ICN_ATTRIBUTE_FILLCOLOR_1.png",//32              
     "ICN_ATTRIBUTE_FILLCOLOR_2.png",//33              
     "ICN_ATTRIBUTE_FILLCOLOR_3.png",//34              
     "ICN_ATTRIBUTE_FILLCOLOR_4.png",//35              
     "ICN_ATTRIBUTE_FILLCOLOR_5.png",//36              
     "ICN_ATTRIBUTE_FILLCOLOR_6.png",//37              


     "ICN_ATTRIBUTE_HIDE.png" ,//38
     "ICN_ATTRIBUTE_LABELSTYLE_1.png" ,//39
     "ICN_ATTRIBUTE_LABELSTYLE_2.png" ,//40
     "ICN_ATTRIBUTE_LABELSTYLE_3.png" ,//41    
     "ICN_ATTRIBUTE_LABELSTYLE_4.png" ,//42    
     "ICN_ATTRIBUTE_LABELSTYLE_5.png" ,//43    
     "ICN_ATTRIBUTE_LINEEQSTYLE_0.png" ,//44
     "ICN_ATTRIBUTE_LINEEQSTYLE_1.png",//45
     "ICN_ATTRIBUTE_LOCK.png",//46              


     "ICN_ATTRIBUTE_PENSTYLE_1.png" ,//47
     "ICN_ATTRIBUTE_PENSTYLE_2.png" ,//48
     "ICN_ATTRIBUTE_PENSTYLE_3.png" ,//49
     "ICN_ATTRIBUTE_PENTHICKNESS_1.png",//50
     "ICN_ATTRIBUTE_PENTHICKNESS_2.png",//51
     "ICN_ATTRIBUTE_PENTHICKNESS_3.png",//52
     "ICN_ATTRIBUTE_POINTACTIVATED.png" ,//53
     "ICN_ATTRIBUTE_POINTDEACTIVATED.png" ,//54
     "ICN_ATTRIBUTE_SHOW.png",//55              
     "ICN_ATTRIBUTE_UNLOCK.png",//56            

     //CardLayout
     "ICN_CARD_LAYOUT_1.png",//57
     "ICN_CARD_LAYOUT_2.png",//58
     "ICN_CARD_LAYOUT_3.png",//59
     "ICN_CARD_LAYOUT_4.png",//60
     "ICN_CARD_LAYOUT_5.png",//61
     "ICN_CARD_LAYOUT_6.png",//62
     "ICN_CARD_LAYOUT_7.png",//63
     "ICN_CARD_LAYOUT_8.png",//64  

     "ICN_CUSTOM_LAYOUT.png" ,//65
     "ICN_CARD_SORTER.png" ,//66
     "ICN_CHANGE_LAYOUT.png" ,//67  
     "ICN_DOCUMENT_SETTINGS.png" ,//68
     "ICN_DOC_BROWSER.png" ,//69

     "ICN_EXPAND_ALL.png",//70
     "ICN_NEW_CARD.png" ,//71
     "ICN_NEW_DOCUMENT.png" ,//72  
     "ICN_NEW_PROBLEM.png" ,//73                  
     "ICN_SAVE_DOCUMENT.png" ,//74   
     "ICN_TESTMODE.png" ,//75  

     "ICN_SAVE_DOCUMENT_AS.png" ,//76
     "ICN_SELECT_CARD.png" ,//77   
     "ICN_SELECT_WIDGET.png" ,//78     


     "ICN_SEND.png" ,//79
     "ICN_SWAP_WIDGETS.png" ,//80
     "ICN_SYSTEM_CTRL.png",//81
     "ICN_SYSTEM_SHIFT.png" ,//82
     "ICN_SYSTEM_CAPS.png",//83
     "ICN_SYSTEM_CTRL_CAPS.png",//84
     "ICN_SYSTEM_SHIFT_CAPS.png",//85
     "ICN_SYSTEM_CTRL_SHIFT.png",//86

     "ICN_STATUS_BATTERY_GOOD.png",//87
     "ICN_STATUS_BATTERY_LOW.png",//88
     "ICN_STATUS_BATTERY_CRITICAL.png",//89
     "LowStorage16.png",//90
     "LowStorage24.png",//91
     "ICN_STATUS_WIRELESS.png",//92
     "ICN_STATUS_WIRELESS.png",//93
     "ICN_STATUS_WIRELESS_AUTO.png",//94
     "ICN_STATUS_WIRELESS_RESLED.png",//95
     "ICN_STATUS_WIRELESS_CRITICAL.png",//96
     "ICN_STATUS_BATTERY_FULL.png",//97
     "ICN_STATUS_BATTERY_75_PCT.png",//98
     "ICN_STATUS_BATTERY_50_PCT.png",//99
     "ICN_STATUS_BATTERY_25_PCT.png",//100
     "ICN_STATUS_BATTERY_EMPTY.png",//101

     "ICN_STATUS_NAVIGATOR.png" ,//102

     "PressToTest_home_16.png" ,//103
     /*********************************************/
     "Button_1.png",//104
     "Button_1_focus.png",//105
     "Button_2.png",//106
     "Button_2_focus.png",//107
     "Button_3.png",//108
     "Button_3_focus.png",//109
     "Button_4.png",//110
     "Button_4_focus.png",//111
     "Button_5.png",//112
     "Button_5_focus.png",//113

     "Button_A.png",//114
     "Button_A_focus.png",//115
     "Button_B.png",//116
     "Button_B_focus.png",//117
     "Button_C.png",//118
     "Button_C_focus.png",//119
     "Button_D.png",//120
     "Button_D_focus.png",//121
     /*********************************************/

     "ICN_TOOL_ITEM_ALPHANUM.png" ,//122
     "ICN_TOOL_ITEM_ANGLE.png",//123
     "ICN_TOOL_ITEM_ANGLEBISECTOR.png",//124
     "ICN_TOOL_ITEM_ANIMATE.png",//125
     "ICN_TOOL_ITEM_AREA.png",//126
     "ICN_TOOL_ITEM_ATTRIBUTES.png",//127
     "ICN_TOOL_ITEM_AXIS.png",//128
     "ICN_TOOL_ITEM_CALCULATE.png",//129
     "ICN_TOOL_ITEM_CIRCLE.png" ,//130
     "ICN_TOOL_ITEM_COORDEQ.png",//131
     "ICN_TOOL_ITEM_COPY.png" ,//132
     "ICN_TOOL_ITEM_CUT.png",//133
     "ICN_TOOL_ITEM_DELETE.png" ,//134
     "ICN_TOOL_ITEM_DILATION.png" ,//135
     "ICN_TOOL_ITEM_GRAPH.png",//136
     "ICN_TOOL_ITEM_GRID.png" ,//137
     "ICN_TOOL_ITEM_HIDESHOW.png",//138
     "ICN_TOOL_ITEM_INSERT.png",//139
     "ICN_TOOL_ITEM_INTEGRAL.png",//140
     "ICN_TOOL_ITEM_LENGTH.png",//141
     "ICN_TOOL_ITEM_LINE.png",//142
     "ICN_TOOL_ITEM_LINK.png",//143
     "ICN_TOOL_ITEM_LOCK.png",//144
     "ICN_TOOL_ITEM_LOCUS.png" ,//145
     "ICN_TOOL_ITEM_MEASURETRANSFERT.png",//146
     "ICN_TOOL_ITEM_MIDPOINT.png",//147
     "ICN_TOOL_ITEM_PARALLEL.png" ,//148
     "ICN_TOOL_ITEM_PERPBISECTOR.png" ,//149
     "ICN_TOOL_ITEM_PERPENDICULAR.png",//150
     "ICN_TOOL_ITEM_POINT.png",//151
     "ICN_TOOL_ITEM_POINTER.png",//152
     "ICN_TOOL_ITEM_POINTINTERSECT.png" ,//153
     "ICN_TOOL_ITEM_POINTON.png",//154
     "ICN_TOOL_ITEM_POLYGON.png",//155
     "ICN_TOOL_ITEM_RAY.png",//156
     "ICN_TOOL_ITEM_RECTANGLE.png",//157
     "ICN_TOOL_ITEM_REDEFINE.png",//158
     "ICN_TOOL_ITEM_REDO.png" ,//159
     "ICN_TOOL_ITEM_REFLEXION.png" ,//160
     "ICN_TOOL_ITEM_REGPOLYGON.png",//161
     "ICN_TOOL_ITEM_ROTATION.png",//162
     "ICN_TOOL_ITEM_SCATTERPLOT.png" ,//163
     "ICN_TOOL_ITEM_SEGMENT.png" ,//164
     "ICN_TOOL_ITEM_SLOPE.png" ,//165
     "ICN_TOOL_ITEM_SYMMETRY.png",//166
     "ICN_TOOL_ITEM_TABLE.png",//167
     "ICN_TOOL_ITEM_TANGENT.png" ,//168
     "ICN_TOOL_ITEM_TRANSLATION.png",//169
     "ICN_TOOL_ITEM_TRIANGLE.png",//170
     "ICN_TOOL_ITEM_UNDO.png",//171
     "ICN_TOOL_ITEM_VECTOR.png" ,//172
     "ICN_TOOL_BOX_1X2MATRIX.png" ,//173
     "ICN_TOOL_BOX_2X1MATRIX.png",//174
     "ICN_TOOL_BOX_10EXPONENT.png",//175
     "ICN_TOOL_BOX_ABSOLUTEVALUE.png",//176
     "ICN_TOOL_BOX_ALGEBRA.png" ,//177
     "ICN_TOOL_BOX_CALC.png",//178
     "ICN_TOOL_BOX_CALCULUS.png",//179
     "ICN_TOOL_BOX_CATALOG.png" ,//180
     "ICN_TOOL_BOX_CATALOG_AZ.png" ,//181
     "ICN_TOOL_BOX_CONTROL.png",//182
     "ICN_TOOL_BOX_DEGMINSEC.png" ,//183
     "ICN_TOOL_BOX_DERIVATIVE.png" ,//184
     "ICN_TOOL_BOX_EEXPONENT.png" ,//185
     "ICN_TOOL_BOX_EQUATION.png" ,//186
     "ICN_TOOL_BOX_EXPONENT.png",//187
     "ICN_TOOL_BOX_FRACTION.png" ,//188
     "ICN_TOOL_BOX_INTEGRAL.png" ,//189
     "ICN_TOOL_BOX_LIBRARIES.png" ,//190
     "ICN_TOOL_BOX_LIMIT.png" ,//191
     "ICN_TOOL_BOX_LOG.png" ,//192
     "ICN_TOOL_BOX_MATRIX.png",//193
     "ICN_TOOL_BOX_NPIECEEQUATION.png" ,//194
     "ICN_TOOL_BOX_NPIECEPIECEWISE.png",//195
     "ICN_TOOL_BOX_NTHROOT.png",//196
     "ICN_TOOL_BOX_NXNMATRIX.png",//197
     "ICN_TOOL_BOX_PIECEWISE.png" ,//198
     "ICN_TOOL_BOX_PRODUCT.png" ,//199
     "ICN_TOOL_BOX_SPSYMBOLS.png" ,//200
     "ICN_TOOL_BOX_SPSYMBOLS1.png",//201
     "ICN_TOOL_BOX_SPTEMPLATES.png",//202
     "ICN_TOOL_BOX_SQROOTTEMPLATE.png" ,//203
     "ICN_TOOL_BOX_STATS.png" ,//204
     "ICN_TOOL_BOX_STRING.png",//205
     "ICN_TOOL_BOX_SUM.png",//206
     "ICN_TOOL_BOX_SYMBOLPALETTE.png" ,//207
     "ICN_TOOL_BOX_TOOLS.png",//208
     "ICN_TOOL_BOX_UNITS.png",//209
     "ICN_TOOL_BOX_WARNING.png" ,//210
     "ICN_TOOL_BOX_WIZARD.png",//211
     "ICN_TOOL_BOX_WAND.png" ,//212
     "ICN_TOOL_BOX_WAND_G.png",//213
     "ICN_TOOL_BOX_1X2MATRIX_R.png",//214
     "ICN_TOOL_BOX_2X1MATRIX_R.png",//215
     "ICN_TOOL_BOX_10EXPONENT_R.png",//216
     "ICN_TOOL_BOX_ABSOLUTEVALUE_R.png" ,//217
     "ICN_TOOL_BOX_ALGEBRA_R.png",//218
     "ICN_TOOL_BOX_CALC_R.png",//219
     "ICN_TOOL_BOX_CALCULUS_R.png",//220
     "ICN_TOOL_BOX_CATALOG_R.png",//221
     "ICN_TOOL_BOX_CATALOG_AZ_R.png",//222
     "ICN_TOOL_BOX_CONTROL_R.png",//223
     "ICN_TOOL_BOX_DEGMINSEC_R.png",//224
     "ICN_TOOL_BOX_DERIVATIVE_R.png",//225
     "ICN_TOOL_BOX_EEXPONENT_R.png",//226
     "ICN_TOOL_BOX_EQUATION_R.png",//227
     "ICN_TOOL_BOX_EXPONENT_R.png",//228
     "ICN_TOOL_BOX_FRACTION_R.png",//229
     "ICN_TOOL_BOX_INTEGRAL_R.png",//230
     "ICN_TOOL_BOX_LIMIT_R.png",//231
     "ICN_TOOL_BOX_LOG_R.png",//232
     "ICN_TOOL_BOX_MATRIX_R.png",//233
     "ICN_TOOL_BOX_NPIECEEQUATION_R.png",//234
     "ICN_TOOL_BOX_NPIECEPIECEWISE_R.png",//235
     "ICN_TOOL_BOX_NTHROOT_R.png" ,//236
     "ICN_TOOL_BOX_NXNMATRIX_R.png" ,//237
     "ICN_TOOL_BOX_PIECEWISE_R.png",//238
     "ICN_TOOL_BOX_PRODUCT_R.png",//239
     "ICN_TOOL_BOX_SPSYMBOLS_R.png" ,//240
     "ICN_TOOL_BOX_SPSYMBOLS1_R.png",//241
     "ICN_TOOL_BOX_SPTEMPLATES_R.png",//242
     "ICN_TOOL_BOX_SQROOTTEMPLATE_R.png",//243
     "ICN_TOOL_BOX_STATS_R.png" ,//244
     "ICN_TOOL_BOX_STRING_R.png",//245
     "ICN_TOOL_BOX_SUM_R.png",//246
     "ICN_TOOL_BOX_SYMBOLPALETTE_R.png" ,//247
     "ICN_TOOL_BOX_TOOLS_R.png" ,//248
     "ICN_TOOL_BOX_UNITS_R.png",//249
     "ICN_TOOL_BOX_WARNING_R.png",//250
     "ICN_TOOL_BOX_WIZARD_R.png" ,//251
     "ICN_TOOL_BOX_WAND_R.png",//252
     "ICN_TOOL_BOX_HINTS.png",//253

     "ICN_MAIN_TOOL.png" ,//254
     "ICN_WIDGET_MANAGEMENT.png",//255
     "ICN_DELETE_CARD.png" ,//256
     "ICN_TYPE_EQUATION.png" ,//257
     "ICN_TYPE_SEQUENCE.png",//258
     "ICN_TYPE_MATRIX.png",//259
     "ICN_TYPE_EXPRESSION.png" ,//260
     "ICN_TYPE_LIST.png",//261
     "ICN_TYPE_STRING.png",//262
     "ICN_TYPE_NUMBER.png",//263
     "ICN_DOCUMENT.png" ,//264
     "ICN_FOLDEREXPANDED.png",//265
     "ICN_FOLDERCOLLAPSED.png",//266
     "ICN_COLLAPSE_ALL.png" ,//267

     "ICN_NEW_FOLDER.png" ,//268

     "ICN_OPEN.png" ,//269
     "ICN_DEVICE_STATUS.png" ,//270
     "ICN_RENAME.png" ,//271

     "ICN_SYMBOL_PALETTE.png" ,//272
     "ICN_TEMPLATE_PALETTE.png" ,//273

     "ICN_SEND_OS.png" ,//274
     "ICN_ABOUT.png" ,//275

     "ICN_EXPAND_FOLDER.png" ,//276
     "ICN_COLLAPSE_FOLDER.png" ,//277

     "ICN_DRAG_GRAB.png" ,//278
     "ICN_LAYOUT_SPLITTER.png" ,//279

     "ICN_ARROW_LEFT.png" ,//280
     "ICN_ARROW_LEFT_NARROW.png" ,//281
     "ICN_ARROW_RIGHT_NARROW.png" ,//282

     "ICN_TOOL_BOX_DERIVATIVE_TEXTONLY.png" , //283
     "ICN_TOOL_BOX_DERIVATIVE_TEXTONLY_R.png" , //284

     "ICN_TOOL_BOX_DMS.png" , //285//degrees, minutes seconds 
     "ICN_TOOL_BOX_DMS_R.png" , //286 //degrees, minutes seconds 

     "ICN_TOOL_BOX_NTH_DERIVATIVE.png",//287
     "ICN_TOOL_BOX_NTH_DERIVATIVE_R.png",//288
     "ICN_TOOL_BOX_NTH_DERIVATIVE_TEXTONLY.png",//289
     "ICN_TOOL_BOX_NTH_DERIVATIVE_TEXTONLY_R.png",//290
     "ICN_TOOL_BOX_2ND_DERIVATIVE.png",//291
     "ICN_TOOL_BOX_2ND_DERIVATIVE_R.png",//292
     "ICN_TOOL_BOX_DERIVATIVE_APPROX.png",//293
     "ICN_TOOL_BOX_DERIVATIVE_APPROX_R.png",//294
     "ICN_TOOL_BOX_2ND_DERIVATIVE_APPROX.png",//295
     "ICN_TOOL_BOX_2ND_DERIVATIVE_APPROX_R.png",//296
     "ICN_TOOL_BOX_INTEGRAL_APPROX.png",//297
     "ICN_TOOL_BOX_INTEGRAL_APPROX_R.png",//298
     "ICN_TOOL_BOX_INDEF_INTEGRAL.png",//299
     "ICN_TOOL_BOX_INDEF_INTEGRAL_R.png",//300
     "ICN_TOOL_BOX_INDEF_INTEGRAL_TEXTONLY.png",//301
     "ICN_TOOL_BOX_INDEF_INTEGRAL_TEXTONLY_R.png",//302

     "ICN_TOOL_BOX_INTEGRAL_TEXTONLY.png",//303
     "ICN_TOOL_BOX_INTEGRAL_TEXTONLY_R.png",//304
     "ICN_TOOL_BOX_LIMIT_TEXTONLY.png",//305
     "ICN_TOOL_BOX_LIMIT_TEXTONLY_R.png",//306

     "ICN_TOOL_BOX_EQUATION_TEXTONLY.png",//307
     "ICN_TOOL_BOX_EQUATION_TEXTONLY_R.png",//308
     "ICN_TOOL_BOX_NPIECEEQUATION_TEXTONLY.png",//309
     "ICN_TOOL_BOX_NPIECEEQUATION_TEXTONLY_R.png",//310

     "ICN_SHOW_MORE.png",//311
     "ICN_SHOW_LESS.png",//312

     "ICN_checkbox_on.png",// 313
     "ICN_checkbox_off.png",// 314
     "ICN_radiobutton_on.png",// 315
     "ICN_radiobutton_off.png",// 316

     "ICN_TAB.png",// 317

     "ICN_TYPE_STRING_LOCKED.png",//318
     "ICN_TYPE_EQUATION_LOCKED.png",//319
     "ICN_TYPE_SEQUENCE_LOCKED.png",//320
     "ICN_TYPE_EXPRESSION_LOCKED.png" ,//321
     "ICN_TYPE_LIST_LOCKED.png",//322

     "ICN_TYPE_MATRIX_LOCKED.png",//323
     "ICN_TYPE_NUMBER_LOCKED.png" ,//324

     "ProgramEditor16.png",//325
     "ProgramEditor_LOCKED16.png",//326
     /*********************Battery Status****************************/
     "Battery[0]16.png",//327
     "Battery[100]16.png",//328
     "Battery[25]16.png",//329
     "Battery[50]16.png",//330
     "Battery[75]16.png",//331
     "Battery[critical]16.png",//332
     "Li-IonBattery[0]16.png",//333
     "Li-IonBattery[100]16.png",//334
     "Li-IonBattery[25]16.png",//335
     "Li-IonBattery[50]16.png",//336
     "Li-IonBattery[75]16.png",//337
     "Li-IonBattery[Critical]16.png",//338
     "Li-IonBattery[Charging]16.png",//339
     "Clear_16x16.png",//340

     "CradleLi-Ion[0]24.png",//341
     "CradleLi-Ion[100]24.png",//342
     "CradleLi-Ion[25]24.png",//343
     "CradleLi-Ion[50]24.png",//344
     "CradleLi-Ion[75]24.png",//345
     "CradleLi-Ion[Charging]24.png",//346
     "CradleLi-Ion[Critical]24.png",//347
     "CradleLi-Ion[NA]24.png",//348

     "DeviceBatteries[0]24.png",//349
     "DeviceBatteries[100]24.png",//350
     "DeviceBatteries[25]24.png",//351
     "DeviceBatteries[50]24.png",//352
     "DeviceBatteries[75]24.png",//353
     "DeviceBatteries[Critical]24.png",//354
     "DeviceBatteries[NA]24.png",//355

     "DeviceLi-Ion[0]24.png",//356
     "DeviceLi-Ion[100]24.png",//357
     "DeviceLi-Ion[25]24.png",//358
     "DeviceLi-Ion[50]24.png",//359
     "DeviceLi-Ion[75]24.png",//360
     "DeviceLi-Ion[Critical]24.png",//361
     "DeviceLi-Ion[Charging]24.png",//362
     "DeviceLi-Ion[NA]24.png",//363

     "ExternalPower16.png",//364
     "CradleLi-Ion[Critical]16.png",//365

     "Home_icon16.png" ,//366

     "addScratchPad34.png",//367
     "addScratchPad50.png",//368
     "addGeometry34.png",//369
     "addGeometry50.png",//370
     "addGraphing34.png",//371
     "addGraphing50.png",//372
     "addDataStats34.png",//373
     "addDataStats50.png",//374
     "addTabulator34.png",//375
     "addTabulator50.png",//376
     "addNotePad34.png",//377
     "addNotePad50.png",//378
     "addDataQuest34.png",//379
     "addDataQuest50.png",//380

     "addGeometry16.png",//381
     "addGraphing16.png",//382
     "addNotePad16.png",//383
     "addTabulator16.png",//384
     "addDataStats16.png",//385
     "addDataQuest16.png",//386
     "addScratchPad16.png",//387

     "Scratchpad16.png",//388
     "ScratchCalc16.png",//389
     "ScratchGraph16.png",//390

     "Close16.png",//391
     "Close16[b].png",//392

     "CurrentDoc16.png",//393
     "DocMenuArrow[Black]16.png",//394
     "DocMenuArrow[White]16.png",//395
     "Document16.png",//396
     "MyDocs16.png",//397

     "NewDoc16.png",//398
     "RecentDocs16.png",//399

     "NextPageArrow16.png",//400
     "NextPageArrow[gray]16.png",//401
     "PrevPageArrow16.png",//402
     "PrevPageArrow[gray]16.png",//403

     "PageTab34x32.png",//404
     "PageTab[Focus]34x32.png",//405

     "ICN_SLIDER_THUMB_HOR_FOCUS.png",//406
     "ICN_SLIDER_THUMB_HOR_NOFOCUS.png",//407
     "ICN_SLIDER_THUMB_HOR_GHOST.png",//408
     "ICN_SLIDER_THUMB_VER_FOCUS.png",//409
     "ICN_SLIDER_THUMB_VER_NOFOCUS.png",//410

     "ICN_SLIDER_ARROW_UP_ACTIVATED.png",//411
     "ICN_SLIDER_ARROW_UP_ENABLED.png",//412
     "ICN_SLIDER_ARROW_UP_DISABLED.png",//413
     "ICN_SLIDER_ARROW_UP_BLUE.png",//414

     "ICN_SLIDER_ARROW_DOWN_ACTIVATED.png",//415
     "ICN_SLIDER_ARROW_DOWN_ENABLED.png",//416
     "ICN_SLIDER_ARROW_DOWN_DISABLED.png",//417
     "ICN_SLIDER_ARROW_DOWN_BLUE.png",//418

     "ICN_SLIDER_ARROW_LEFT_ACTIVATED.png",//419
     "ICN_SLIDER_ARROW_LEFT_ENABLED.png",//420
     "ICN_SLIDER_ARROW_LEFT_DISABLED.png",//421
     "ICN_SLIDER_ARROW_LEFT_BLUE.png",//422

     "ICN_SLIDER_ARROW_RIGHT_ACTIVATED.png",//423
     "ICN_SLIDER_ARROW_RIGHT_ENABLED.png",//424
     "ICN_SLIDER_ARROW_RIGHT_DISABLED.png",//425
     "ICN_SLIDER_ARROW_RIGHT_BLUE.png",//426


     "ICN_COLOR_BLACK.png",//427
     "ICN_COLOR_DARKGRAY.png",//428
     "ICN_COLOR_GRAY.png",//429
     "ICN_COLOR_MEDIUMGRAY.png",//430
     "ICN_COLOR_LIGHTGRAY.png",//431
     "ICN_COLOR_WHITE.png",//432
     "ICN_COLOR_NAVY.png",//433
     "ICN_COLOR_BLUE.png",//434
     "ICN_COLOR_BROWN.png",//435
     "ICN_COLOR_RED.png",//436
     "ICN_COLOR_MAGENTA.png",//437
     "ICN_COLOR_LIME.png",//438
     "ICN_COLOR_AQUA.png",//439
     "ICN_COLOR_ORANGE.png",//440
     "ICN_COLOR_YELLOW.png",//441
     "ICN_COLOR_GREEN.png",//442
     "ICN_COLOR_DODGER_BLUE.png",//443


     "Up_ime_16x11.png",//444
     "Up_ime_Disable_16x11.png",//445
     "Down_ime_16x11.png",//446
     "Down_ime_Disable_16x11.png",//447
     "ICN_System_CH_IME.png",//448

     "Poll_16.png",//449
    };
    /**
     * Seven names at positions 0 to 6. The last string has no trailing comma, so appending a name
     * first needs a comma after ICN_TOOL_ITEM_HW_TEXT.png. Java does not join adjacent string
     * literals, so leaving the comma out is a compile error rather than a merged name.
     */
    public static final String[] HWLD_ICON_IDS = new String[]{
        
        "ICN_HW_CHANGE.png", //0
        "ICN_HW_ATTACH.png", //1
        "ICN_TOOL_ITEM_HW_SHAPELOCATION.png", //2
        "ICN_TOOL_ITEM_HW_SHAPESIZE.png", //3
        "ICN_TOOL_ITEM_HW_SEPARATION.png", //4
        "ICN_TOOL_ITEM_HW_TEXTLOCATION.png", //5
        "ICN_TOOL_ITEM_HW_TEXT.png" //6
    };

    static {
        // Runs once, when the class is initialized. Java runs static initializers in textual
        // order, so every array field declared above is already assigned when these puts read it,
        // and no value stored here is null. The order of the ten puts does not matter, because no
        // two keys are equal. If two constants were ever given the same value, the later put would
        // replace the earlier array and one module's table would become unreachable through the
        // map.
        MODULE_ICON_MAP.put(TI_RM_ID_WGT_TBLT,TBLT_ICON_IDS);
        MODULE_ICON_MAP.put(TI_RM_ID_WGT_QUES,QUES_ICON_IDS);
        MODULE_ICON_MAP.put(TI_RM_ID_WGT_SCPD,SCPD_ICON_IDS);
        MODULE_ICON_MAP.put(TI_RM_ID_WGT_PGED,PGED_ICON_IDS);
        MODULE_ICON_MAP.put(TI_RM_ID_WGT_NTPD,NTPD_ICON_IDS);
        // After this put, get(TI_RM_ID_WGT_GEOG) returns the very GEOG_ICON_IDS object, so a 3D
        // item such as position 105, ICN_GG_TOOL_ITEM_3DFUNCTION.png, is reached as
        // get(TI_RM_ID_WGT_GEOG)[105].
        MODULE_ICON_MAP.put(TI_RM_ID_WGT_GEOG,GEOG_ICON_IDS);
        MODULE_ICON_MAP.put(TI_RM_ID_WGT_DTST,DTST_ICON_IDS);
        MODULE_ICON_MAP.put(TI_RM_ID_WGT_DCOL,DCOL_ICON_IDS);
        // SYST_ICON_IDS cannot be indexed by adding a fixed offset to a plain tool-box name to
        // reach its _R form. ICN_TOOL_BOX_INTEGRAL.png is 189 and its _R form is 230, 41 apart,
        // but ICN_TOOL_BOX_LIMIT.png is 191 and its _R form is 231, only 40 apart. The gap shrinks
        // because LIBRARIES at 190 has no _R counterpart, so each _R position has to be looked up
        // directly.
        MODULE_ICON_MAP.put(TI_RM_ID_WGT_SYST,SYST_ICON_IDS);
        // Last of the ten puts. As this class leaves it, the map holds exactly ten entries, one
        // per identifier constant, and any other identifier yields null from get.
        MODULE_ICON_MAP.put(TI_RM_ID_WGT_HWLD,HWLD_ICON_IDS);
    }
}
