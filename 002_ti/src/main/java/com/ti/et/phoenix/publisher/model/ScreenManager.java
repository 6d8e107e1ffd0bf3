package com.ti.et.phoenix.publisher.model;

/* This utility may be used for converting the screen resolutions from/to inches/pixels etc.
 **/
 
public class ScreenManager {
	
	private static ScreenManager instance = new ScreenManager();
	
	private ScreenManager() {
	}
	
	
	// converts inches to pixels
	public int inchesToPixels(double inches) { 
		double pixels = 0;
		
		// PublisherView coordinates assume 72 PPI
		
		pixels = inches * 72.0;
		return (int)pixels;
	}
	
	//Singleton
	public static ScreenManager getInstance() { 
		return instance;
	}
}
