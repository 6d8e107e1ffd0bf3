/*
 * Returns fixed product and app IDs. ProductConfig.getProductID and getAppID pick one pair per
 * edition, such as getProdIDNavigatorL with getAppIDNavigatorL for the laptop classroom variant.
 */
package com.ti.et.phoenix.app;

/**
 * Java wrapper for C Product and App IDs Used by SDA
 */
public class SDAConstantsWrapper {

	public static int getProdIDNavigatorL()
	{
		return 0x30;
	}
	public static int getProdIDNavigatorHH()
	{
		return 0x25;
	}
	public static int getProdIDTECAS()
	{
		return 0x24;
	} 
	public static int getProdIDTE()
	{
		return 0x23;
	} 
	public static int getProdIDCAS()
	{
		return 0x22;
	} 
	public static int getProdIDNONCAS()
	{
		return 0x21;
	} 

	/**
	 * The string IDs line up one for one with the product ID getters above, in the same order.
	 */
	public static String getAppIDNavigatorL()
	{
	    return "NavigatorL";
	}
	public static String getAppIDNavigatorHH()
	{
	    return "Navigator";
	}
	public static String getAppIDTECAS()
	{
		return "TECAS";
	}    
	public static String getAppIDTE()
	{
		return "TE";
	}    
	public static String getAppIDCAS()
	{
		return "CAS";
	}    
	public static String getAppIDNONCAS()
	{
		return "nonCAS";
	}

}
