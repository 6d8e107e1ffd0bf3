package com.ti.et.phoenix.jni;

/**
 * Event Class for UI to generate events to Remote Engine
 */
public class EventClass {
  /**
   * Event ids are shared with the native engine, so changing an existing value breaks that
   * agreement.
   */
  public static final int EV_TOOLPALETTE_CMD = 20; // old style key event

  // Graphical pen events
  public static final int EV_DRAG_DOWN = 101;
  public static final int EV_DRAG_MOVE = 102; // slight move <3pixels to allow
                  // for shaky pen
  public static final int EV_DRAG_UP = 103;
  public static final int EV_PEN_MOVE = 104; // free drag to allow drawing
  public static final int EV_PEN_ACTION = 105; // event accumulates pen movements
                    // and sends them for
                    // processing
  public static final int EV_DRAG_DOWN_RIGHT = 106;
  public static final int EV_DRAG_UP_RIGHT = 107;

  // Keyboard events
  public static final int EV_KEYDOWN = 120;

  public static final int EV_KEY_ENTER = 121;
  public static final int EV_KEY_ESCAPE = 122;
  public static final int EV_KEY_TAB = 123;
  public static final int EV_KEY_LEFT = 124;
  public static final int EV_KEY_RIGHT = 125;
  public static final int EV_KEY_UP = 126;
  public static final int EV_KEY_DOWN = 127;
  public static final int EV_KEY_BACKSPACE = 128;
  public static final int EV_KEY_DELETE = 129;
  public static final int EV_KEY_THETA = 130;
  public static final int EV_KEY_FLAG = 131;
  public static final int EV_KEY_SHIFT = 132;
  public static final int EV_KEY_STORE = 133;
  public static final int EV_KEY_PAREN_LEFT = 134;
  public static final int EV_KEY_PAREN_RIGHT = 135;
  public static final int EV_KEY_CATALOG = 136;
  public static final int EV_KEY_PI = 137;
  /**
   * Kept apart from the 120-197 key range.
   */
  public static final int EV_KEY_CAPS_OFF = 750; // JAWS toggle capslock off
  public static final int EV_KEY_CAPS = 138;
  public static final int EV_KEY_PIPE = 139; // '|'
  public static final int EV_KEY_2D_BRACKETS = 140;
  public static final int EV_KEY_2D_BRACES = 141;
  public static final int EV_KEY_2D_TEMPLATE = 142;
  public static final int EV_KEY_CARET = 143; // '^
  public static final int EV_KEY_SIN = 144;
  public static final int EV_KEY_COS = 145;
  public static final int EV_KEY_TAN = 146;
  public static final int EV_KEY_DIVIDE = 147;
  public static final int EV_KEY_NTH_ROOT = 148;
  public static final int EV_KEY_INV_SIN = 149;
  public static final int EV_KEY_INV_COS = 150;
  public static final int EV_KEY_INV_TAN = 151;
  public static final int EV_KEY_FRACTION = 152;
  public static final int EV_KEY_EE = 153;
  public static final int EV_KEY_SQRT = 154;
  public static final int EV_KEY_MULTIPLY = 155;
  public static final int EV_KEY_X_SQUARED = 156;
  public static final int EV_KEY_ABS = 157;
  public static final int EV_KEY_IMAGINARY = 158;
  public static final int EV_KEY_LOG = 159;
  public static final int EV_KEY_MINUS = 160;
  public static final int EV_KEY_TEN_POWER_X = 161;
  public static final int EV_KEY_LN = 162;
  public static final int EV_KEY_PLUS = 163;
  public static final int EV_KEY_E_POWER_X = 164;
  public static final int EV_KEY_NEGATE = 165;
  public static final int EV_KEY_ANS = 166;
  public static final int EV_KEY_RETURN = 167;
  public static final int EV_KEY_APPROX = 169; // Approx Alt-I;
  public static final int EV_KEY_HOME = 170;

  public static final int EV_KEY_END = 171;

  public static final int EV_KEY_CLEAR = 172;

  public static final int EV_KEY_INTEGRATION = 173;

  public static final int EV_KEY_DERIVATIVE = 174;
  public static final int EV_KEY_LESSTHANEQUAL = 175;
  public static final int EV_KEY_GREATERTHANEQUAL = 176;
  public static final int EV_KEY_NOTEQUAL = 177;
  public static final int EV_KEY_INFINITY = 178;
  public static final int EV_KEY_PAGE_UP = 179;
  public static final int EV_KEY_PAGE_DOWN = 180;
  public static final int EV_KEY_DEGREE = 181;
  public static final int EV_KEY_SYMBOL_PALETTE = 182;
  public static final int EV_KEY_TEMPLATE_PALETTE = 183;
  public static final int EV_KEY_CUT = 184;
  public static final int EV_KEY_COPY = 185;
  public static final int EV_KEY_PASTE = 186;
  public static final int EV_ADD_NEW_CARD = 187;
  public static final int EV_DISMISS_DIALOGS = 188;
  public static final int EV_PROBE_CONNECTED = 189;
  public static final int EV_KEY_CSC = 190;
  public static final int EV_KEY_SEC = 191;
  public static final int EV_KEY_COT = 192;
  public static final int EV_KEY_INV_CSC = 193;
  public static final int EV_KEY_INV_SEC = 194;
  public static final int EV_KEY_INV_COT = 195;
  public static final int EV_KEY_RADIAN = 196;
  public static final int EV_KEY_GRADIAN = 197;

  // Events to coordinate timing between natives
  public static final int EV_HEART_BEAT = 200;

  // Events to notify UI that native drawing should happen now
  public static final int EV_UPDATE_PAINTING = 300;
  public static final int EV_UPDATE_PAINTING_MINICARD = 301;

  public static final int EV_GET_FOCUS = 400;
  public static final int EV_LOSE_FOCUS = 401;

  public static final int EV_VAR_LINK = 500;
  public static final int EV_OPEN_FUNCTION_TABLE = 501;
  public static final int EV_GOTO_OR_TOGGLE = 502;
  public static final int EV_DATA_SAMPLE_TRIGGER = 503;
  public static final int EV_RECALCULATE = 504;
  public static final int EV_CHECK_SYNTAX_AND_STORE = 505;
  public static final int EV_FIND = 506;
  public static final int EV_SELECT_ALL = 507;
  public static final int EV_FIND_AND_REPLACE = 508;
  public static final int EV_INSERT_MATH_EXPR_BOX = 509;
  public static final int EV_HINTS_DIALOG = 510;
  public static final int EV_SETTINGS_CHANGED = 511; 


  public static final int EV_TOOLS = 600;
  public static final int EV_PAGE_EDIT = 601;
  public static final int EV_HOME_DIALOG = 602;
  public static final int EV_CONTEXT_MENU = 603; // post a context menu
  public static final int EV_SWITCH_VIEW = 604;
  public static final int EV_ZOOMIN = 605;
  public static final int EV_ZOOMOUT = 606;
  public static final int EV_GRAB_DOWN = 607; // grab toolkit key from left
                      // side-bar -used by JAWS
  public static final int EV_SELECT_KEY = 608; // handle a regular left-hand
                      // toolkit key button press
  public static final int EV_DATA_CHANGE_ZONE = 609; // respond to a change of
                            // data_change_zone
  public static final int EV_NEW_DOC = 610;
  public static final int EV_SAVE_DOC = 611;
  public static final int EV_GRAB_UP = 612; // grab toolkit key from left
                      // side-bar -used by JAWS
  public static final int EV_POINTER_DOWN = 613; // pointer argument should be
                            // able to select cursor -
                            // used for navigation
                            // support
  public static final int EV_POINTER_SELECT = 614; // pointer selects cursor,
                           // USB argument should be
                           // able to select cursor -
                           // used for navigation
                           // support
  public static final int EV_POINTER_UP = 615; // pointer argument should be
                           // able to select cursor -
                           // used for navigation
                           // support
  public static final int EV_POINTER_GRAB_DOWN = 616; // pointer grabs toolkit
                            // key from left
                            // side-bar - used for
                            // navigation support
  public static final int EV_POINTER_GRAB_UP = 617; // high level - based on
                            // pointer_grab_down
  public static final int EV_CENTER_CLICK_DOWN = 618;
  public static final int EV_CENTER_CLICK_UP = 619;
  public static final int EV_CLOSE_DOC = 620;

 

  public static final int EV_PREV_CARD = 700;
  public static final int EV_NEXT_CARD = 701;
  public static final int EV_SELECT_WIDGET = 702;

  public static final int EV_UNDO = 703;
  public static final int EV_REDO = 704;
  public static final int EV_TEMPLATE_PALETTE = 705; // Show template palette
                             // EvTemplatePanel

  public static final int EV_KEY_TRIG = 706;
  public static final int EV_KEY_EQUALS = 707;
  public static final int EV_KEY_MARKS = 708;
  public static final int EV_KEY_PIPOPUP = 709;
  public static final int EV_KEY_HINTS = 710;
  public static final int EV_OPEN_DOC = 711;
  public static final int EV_KEY_DEFINE = 712;
  public static final int EV_KEY_QUOTE = 713;
  public static final int EV_SHOW_SCRATCHAPPS = 714;
  public static final int EV_PAGE_BAR = 715;


  public static final int EV_CAT_2D_STRING = 800;
  public static final int EV_TEST = 999;

  public static final int EV_UPDATE_LINE_COLOR = 1000;
  public static final int EV_UPDATE_FILL_COLOR = 1001;
  public static final int EV_UPDATE_TEXT_COLOR = 1002;
  
  public static final int EV_DCC_DIALOG = 1003;
  public static final int EV_DICTIONARY = 1004;


  /**
   * Fields left unset by the chosen constructor stay 0.
   */
  private int what;

  private int where_x;

  private int where_y;

  private int timestamp;

  private int modifiers;

  private int keycode;

  private int param1;

  private int param2;

  private int param3;

  private int param4;

  ///////////////////////////////////////////////////////////////////////////////////////////////////
  // Pen, Pointer Event constructor
  // Event contains all attributes of EvEventRecord but no machine dependent
  ///////////////////////////////////////////////////////////////////////////////////////////////////
  public EventClass(int whichEvt, int x, int y, int param1, int param2, int param3, int param4) {
    this.what = whichEvt;
    this.where_x = x;
    this.where_y = y;
    this.param1 = param1;
    this.param2 = param2;
    this.param3 = param3;
    this.param4 = param4;
  }

  /**
   * param4 defaults to 0.
   */
  public EventClass(int whichEvt, int x, int y, int param1, int param2, int param3) {
    this(whichEvt, x, y, param1, param2, param3, 0);
  }

  ///////////////////////////////////////////////////////////////////////////////////////////////////
  // Keyboard Event constructor
  // Event contains all attributes of EvEventRecord but no machine dependent
  ///////////////////////////////////////////////////////////////////////////////////////////////////
  public EventClass(int whichEvt, int x, int y, int modifierKeys, int evtTime) {
    what = whichEvt;
    where_x = x;
    where_y = y;
    this.modifiers = modifierKeys;
    this.timestamp = evtTime;
  }

  ///////////////////////////////////////////////////////////////////////////////////////////////////
  // Keyboard Event constructor
  // Event contains all attributes of EvEventRecord but no machine dependent
  ///////////////////////////////////////////////////////////////////////////////////////////////////
  public EventClass(int whichEvt, int keyPressed, int modifierKeys, int evtTime) {
    what = whichEvt;
    this.keycode = keyPressed;
    modifiers = modifierKeys;
    timestamp = evtTime;
  }

  ///////////////////////////////////////////////////////////////////////////////////////////////////
  // used to trigger a paint the UI does not have to map out the event
  ///////////////////////////////////////////////////////////////////////////////////////////////////
  public EventClass(int whichEvt, int x, int y) {
    this(whichEvt, x, y, 0, 0, 0, 0);
  }

  ///////////////////////////////////////////////////////////////////////////////////////////////////
  // To allow heartbeat tickCount
  ///////////////////////////////////////////////////////////////////////////////////////////////////
  public EventClass(int whichEvt, int timestamp) {
    // The value goes into keycode, not timestamp, because this calls the (whichEvt, keyPressed,
    // modifierKeys, evtTime) constructor; the timestamp field stays 0.
    this(whichEvt, 0, 0, timestamp);
  }

  public EventClass(int whichEvt) {
    this(whichEvt, 0, 0, 0, 0, 0, 0);
  }

  @Override
  public String toString() {
    StringBuffer buf = new StringBuffer();
    buf.append("Event:" + what);
    buf.append(" x=" + where_x);
    buf.append(" y=" + where_y);
    buf.append(" modifiers=" + modifiers);
    buf.append(" keycode=" + keycode);
    buf.append(" timestamp=" + timestamp);
    return buf.toString();
  }

  public int getWhat() {
    return what;

  }
}
