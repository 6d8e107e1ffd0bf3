/*
 * Reads optional override flags from a plain key=value file whose name comes from the
 * message-bundle entry app.keyFile.name. activateKeyFile(true) must be called first; until then
 * readFile returns an empty string and every check is false. Each isCorrect method compares the
 * value stored under its short key with a fixed string and opens the file again for each
 * comparison. The false-activation check also needs a positive trial count set through
 * setTrialLeft. A file that is missing or cannot be read switches the reader off for the rest of
 * the run.
 */
package com.ti.eps.activation.utils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.logging.Logger;

public class KeyConfFileReader {
  private static boolean KEY_FILE_ACTIVATED = false;
  private static String KEY_SKIP_IV = "K1";
  private static String KEY_FALSE_ACTIVATION = "K2";
  private static String KEY_PREPRODUCTION_URL = "K3";
  private static String KEY_LICENSE_AGREEMENT = "K4";

  private static int TRIAL_LEFT = 0;

  private static Logger LOG = Logger.getLogger("KeyConfFileReader");

  private static String FILE_NAME;

  private KeyConfFileReader() {
  }

  /**
   * Scans the file line by line and returns the first non-empty value for the key, skipping blank
   * lines and lines that start with #. For example, "K1 = abc" splits into "K1 " and " abc": the
   * trimmed key matches, and " abc" is returned as it is, with its leading space. Text after a
   * second '=' is dropped by the split.
   */
  private static String readFile(String key){
    String line;

    // Callers treat the empty string as "not found", so it never equals any expected value.
    if (!KEY_FILE_ACTIVATED) return "";

    try (BufferedReader br = new BufferedReader(new FileReader(FILE_NAME))) {
      while ((line = br.readLine()) != null) {
       if (line.length()>0 && !line.startsWith("#")) {
         String[] words = line.split("=");

         if (words.length>1 && words[0].trim().equals(key)) {
           if (words[1].length() > 0) {
             return words[1];
           }
         }
       }
      }
    } catch (FileNotFoundException e) {
        LOG.fine("KeyFile is not used");
        // Clearing the flag makes every later check false without opening the file again.
        KEY_FILE_ACTIVATED = false;
        return "";
    } catch (IOException e) {
        LOG.fine("KeyFile is not used");
        KEY_FILE_ACTIVATED = false;
        return "";
    }
    return "";
  }

  public static void activateKeyFile(boolean activate){
    KEY_FILE_ACTIVATED = activate;
    if (KEY_FILE_ACTIVATED) {
     // The file name is resolved once here; if the bundle has no such entry, the lookup gives
     // "###" and opening that name is what follows.
     FILE_NAME = ActivationMessageUtils.lookupMessage("app.keyFile.name");
      LOG.fine("Key File Active looking for File : " + FILE_NAME);
    }
    else  LOG.fine("KeyFile not Activated");
  }

  public static void setTrialLeft(String trialDays){
    // Non-numeric input throws NumberFormatException and leaves TRIAL_LEFT unchanged.
    TRIAL_LEFT = Integer.parseInt(trialDays);
  }

  public static void setTrialLeft(int  trialDays){
    TRIAL_LEFT = trialDays;
  }

  public static int getTrialLeft(){
    return TRIAL_LEFT;
  }

  public static boolean isCorrectKeyFalseActivation(){
    // The same condition is evaluated twice, once for the log line and once for the result, so the
    // file can be read twice per call; the other checks below work the same way.
    if (KEY_FILE_ACTIVATED && TRIAL_LEFT > 0 && readFile(KEY_FALSE_ACTIVATION).equals("62315b6e46207c587350582e50663054")) {
      LOG.fine("Doing False Activation...");
    }
    return (KEY_FILE_ACTIVATED && TRIAL_LEFT > 0 && readFile(KEY_FALSE_ACTIVATION).equals("62315b6e46207c587350582e50663054"));
  }

  public static boolean isCorrectKeySkipIV(){
    if (KEY_FILE_ACTIVATED && readFile(KEY_SKIP_IV).equals("3e2e5f2b544c2b504d50325f446c415b")) {
      LOG.fine("Skiping IV....");
    }
    return (KEY_FILE_ACTIVATED && readFile(KEY_SKIP_IV).equals("3e2e5f2b544c2b504d50325f446c415b"));
  }

  public static boolean isCorrectPreproductionURL(){
    if (KEY_FILE_ACTIVATED && readFile(KEY_PREPRODUCTION_URL).equals("5b3236273a7c59707a70385e74556528")) {
      LOG.fine("Activation URL set to PreProduction");
    }
    return (KEY_FILE_ACTIVATED && readFile(KEY_PREPRODUCTION_URL).equals("5b3236273a7c59707a70385e74556528"));
  }

  public static boolean isCorrectLicenseAgreement(){
    if (KEY_FILE_ACTIVATED && readFile(KEY_LICENSE_AGREEMENT).equals("3e27615e5e2645582d4c3a3b2133717d")) {
      LOG.fine("Show always License Agreement");
    }

    return (KEY_FILE_ACTIVATED && readFile(KEY_LICENSE_AGREEMENT).equals("3e27615e5e2645582d4c3a3b2133717d"));
  }

  public static boolean isKeyFileActivated() {
    return KEY_FILE_ACTIVATED;
  }

  public static String getKeySkipIV() {
    return KEY_SKIP_IV;
  }

  public static String getKeyFalseActivation() {
    return KEY_FALSE_ACTIVATION;
  }

  public static String getKeyPreproductionURL() {
    return KEY_PREPRODUCTION_URL;
  }

  public static String getKeyLicenseAgreement() {
    return KEY_LICENSE_AGREEMENT;
  }
}
