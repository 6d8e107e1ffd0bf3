package com.ti.eps.pxconnect.ext;

/**
	Test factory creating TestSaveable instances.
*/
class TestSaveableFactory implements SaveableFactory {
	public Saveable createSaveable() {
		return new TestSaveable();
	}
	
	/**
	 * Unlike createSaveable, this one comes with a default handheld filename set.
	 */
	public Saveable createSaveableForCurrentDoc() {
		Saveable saveable = new TestSaveable();
		// default handheld filename for the current document
		saveable.setHandheldFilename("Untitled.tns");
		return saveable;
	}
	
	public void doSendToClass() {
		System.out.println("doSendToClass...");
	}
}
