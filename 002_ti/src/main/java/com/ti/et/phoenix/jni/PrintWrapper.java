/*
 * Forwards print requests to native routines without keeping any state. Each public method passes
 * its int context handles straight to a native call and returns that call's int result. There are
 * two exceptions: getSheetInfo hands a new DocumentInformation to the native side to fill, and
 * isDataCollectionActive turns the native int into a boolean.
 */
package com.ti.et.phoenix.jni;

import com.ti.et.phoenix.print.model.DocumentInformation;

public class PrintWrapper {

    //numbers of sheets
    public static native int CalculateSheetsN(int docConext, int width, int height);
    public static native int PrepareSheetN(int gContext, int docConext, int sheet);
    
    public static native int PrepareCardN(int gc, int docContext, int sheet, int width, int height);
    public static native int GetSheetInfoN(int docContext, int sheet,DocumentInformation docInfo);
    public static native int PrintAllDoneN(int docContext);
    public static native int IsDataCollectionActiveN(int docContext);
    public static native int IsPrintDialogVisibleN(boolean bVisible);
    

    public static int getNumberOfSheets(int docConext, int paperWidth, int paperHeight)
	{
		return CalculateSheetsN(docConext, paperWidth, paperHeight);
	}
    
    /**
     * PrepareSheetN
     * @param gContext
     * @param docConext
     * @param sheet
     */
    public static int getRenderedImage(int gContext, int docConext, int sheet)
    {
    	return PrepareSheetN(gContext,docConext,sheet);
    }

    public static int getCardImage(int gContext, int docConext,int cardNumber, int pageWidth,int pageHeight)
    {
    	return PrepareCardN(gContext,docConext, cardNumber,pageWidth,pageHeight);
    }
    /**
     * The int returned by GetSheetInfoN is not checked, so the caller receives the newly created
     * object whatever the native call reports.
     */
    public static DocumentInformation  getSheetInfo(int docConext,int sheetNumber)
    {
    	DocumentInformation documentInformation = new DocumentInformation();
    	GetSheetInfoN(docConext, sheetNumber, documentInformation);
    	return documentInformation;
    }
    
    public static int printAllDone(int docConext)
    {
    	return PrintAllDoneN(docConext);
    }

    public static boolean isDataCollectionActive(int docConext)
    {
        // Any nonzero native value counts as active, so 1 and -1 both yield true, and only 0
        // yields false.
        return IsDataCollectionActiveN(docConext) != 0;
    }

    /**
     * Despite the name, this method returns nothing: it passes the flag on and drops the native
     * int result.
     */
    public static void isPrintDialogVisible(boolean bVisible)
    {
        IsPrintDialogVisibleN(bVisible);
    }
}
