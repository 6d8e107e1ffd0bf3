/*
 * Supplies NspireSaveable objects through the SaveableFactory interface, either a new instance or
 * the one for the current document. doSendToClass only checks the teacher edition.
 */
package com.ti.et.phoenix.app;

import com.ti.eps.pxconnect.ext.Saveable;
import com.ti.eps.pxconnect.ext.SaveableFactory;
import com.ti.et.phoenix.clink.NspireSaveable;

public class MySaveableFactory implements SaveableFactory {

  public Saveable createSaveable() {
    return new NspireSaveable();
  }

  public Saveable createSaveableForCurrentDoc() {
    return NspireSaveable.getInstanceForCurrentDocument();
  }

  /**
   * Currently performs no work for any edition.
   */
  public void doSendToClass() {
	  if (ProductConfig.isTeacherEdition()) {

	  }

  }
  
}
