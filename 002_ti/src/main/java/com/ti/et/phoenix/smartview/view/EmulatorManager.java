/*
 * Picks the keypad emulator set for the active license and keeps the user's stored keypad type and
 * color. The constructor runs initEmulatorSettings, which switches to the China set and its stored
 * preferences when the license is Chinese or the ChineseActivation system property is set. It then
 * builds display names from each option's window title. The option set, stored type and color, and
 * the application are static and shared, so storeEmulatorSettings needs a constructor to have set
 * mApp first.
 */
package com.ti.et.phoenix.smartview.view;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.smartview.controller.KeypadMode;
import com.ti.et.phoenix.utils.UserPropertyManagement;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.util.ArrayList;
import java.util.List;

/**
 * Class for managing the emulator setting.
 * 
 */
public class EmulatorManager {
  private static NspireApplication mApp;
  private String[] emulatorDisplayNameList;
  private IResourceManagement mResourceManager;
  /**
   * Computed once at class load; with CAS enabled, option 3 looks up "keypad.cas.3.window.title".
   */
  private static String casPrefix = ProductConfig.isCASEnabled() ? "cas." : "";
  
  private static final int[] WW_ACTIVATION_EMULATOR_OPTIONS = new int[] {3,2,1};
  private static final int[] CHINA_ACTIVATION_EMULATOR_OPTIONS = new int[] {4,5,2};
  private static int[] currentEmulatorOptions = WW_ACTIVATION_EMULATOR_OPTIONS;
  
  public static final String WW_ACTIVATION_KEYPAD_TYPE = "WW_Activation_Keypad_Type";
  public static final String WW_ACTIVATION_KEYPAD_COLOR = "WW_Activation_Keypad_Color";
  public static final String CHINA_ACTIVATION_KEYPAD_TYPE = "China_Activation_Keypad_Type";
  public static final String CHINA_ACTIVATION_KEYPAD_COLOR = "China_Activation_Keypad_Color";
  
  /**
   * These defaults use the worldwide keys at class load and are replaced only when
   * initEmulatorSettings picks the China set.
   */
  private static int storedEmulatorType = UserPropertyManagement.getInteger(WW_ACTIVATION_KEYPAD_TYPE,3);
  private static int storedEmulatorColor = UserPropertyManagement.getInteger(WW_ACTIVATION_KEYPAD_COLOR,KeypadMode.COLOR_NORMAL);
  
  
  /**
   * Inits the emulator settings
   * 
   */
  public EmulatorManager(NspireApplication app) {
    mApp = app;
    mResourceManager = mApp.getResourceManager();
    initEmulatorManager();
  }
  
 /**
  * Initialize the emulator names.
  * 
  */
  private void initEmulatorManager()
  {
      initEmulatorSettings();
      java.util.List<String> emulatorOptions = new ArrayList<String>();
      for(int emulatorIndex : getEmulatorOptions()){
        String emulatorDisplayName = mResourceManager.lookupMessage("keypad." + casPrefix+emulatorIndex + ".window.title");
        
        // Null or "###" titles are dropped, so the display list can be shorter than the option
        // array and its positions may not line up with it.
        if((emulatorDisplayName!=null) && !emulatorDisplayName.equals("###")){
          emulatorOptions.add(emulatorDisplayName);
        }
      }
      
      emulatorDisplayNameList = new String[emulatorOptions.size()];
      int i=0;
      for(String emulatorName :  emulatorOptions )
      {
          emulatorDisplayNameList[i++]=emulatorName;
      }
  }
  
  private void initEmulatorSettings() {
    if(mApp.getParentApp().license().isChineseLicense() || System.getProperty("ChineseActivation")!=null){
      currentEmulatorOptions = CHINA_ACTIVATION_EMULATOR_OPTIONS;
      storedEmulatorType = UserPropertyManagement.getInteger(CHINA_ACTIVATION_KEYPAD_TYPE,4);
      storedEmulatorColor = UserPropertyManagement.getInteger(CHINA_ACTIVATION_KEYPAD_COLOR,KeypadMode.COLOR_NORMAL);
    }
    
  }
  
  /**
   * Preferences are written only when keypadType belongs to the active set; with the China set
   * active, type 3 stores nothing. The static storedEmulatorType and storedEmulatorColor fields
   * are left unchanged.
   */
  public static void storeEmulatorSettings(int keypadType, int keypadColor) {
    if(mApp.getParentApp().license().isChineseLicense() || System.getProperty("ChineseActivation")!=null){
      for(int option : CHINA_ACTIVATION_EMULATOR_OPTIONS){
        if(option==keypadType){
          UserPropertyManagement.setInteger(CHINA_ACTIVATION_KEYPAD_TYPE, keypadType);
          UserPropertyManagement.setInteger(CHINA_ACTIVATION_KEYPAD_COLOR, keypadColor);
        }
      }
      
    } else{
      for(int option : WW_ACTIVATION_EMULATOR_OPTIONS){
        if(option==keypadType){
          UserPropertyManagement.setInteger(WW_ACTIVATION_KEYPAD_TYPE, keypadType);
          UserPropertyManagement.setInteger(WW_ACTIVATION_KEYPAD_COLOR, keypadColor);
        }
      }
    }
    
    
  }
  /**
   * Method to Get the list of available emulators in list.
   * 
   * @return string list of emulator names.
   */
  public String[] getEmulatorList() {
      return emulatorDisplayNameList;
  }

  /**
   * Returns the count of emulators available.
   * 
   * @return emulators count.
   */
  public int getEmulatorListCount() {
      return emulatorDisplayNameList.length;
  }
  
  public static int[] getEmulatorOptions(){
    return currentEmulatorOptions;
  }
  
  public static int getStoredEmulatorType() {
    return storedEmulatorType;
  }

  public static int getStoredEmulatorColor() {
    return storedEmulatorColor;
  }
  
  /**
   * Gives the position of emulatorType in the active option array, keeping the last match. A
   * missing type gives 0. For example, with {3,2,1}, type 2 gives 1 and type 5 gives 0.
   */
  public static int getSelectedEmulatorIndex(int emulatorType){
    int index=0;
    for(int i=0; i<currentEmulatorOptions.length; i++){
      if(currentEmulatorOptions[i]==emulatorType)
        index=i;
    }
    return index;
  }
}
