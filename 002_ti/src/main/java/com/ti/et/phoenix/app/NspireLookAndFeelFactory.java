/*
 * Installs the application's Swing look and feel and the UI defaults its JIDE components and file
 * chooser rely on. setLookAndFeel must run before any components are built. It registers
 * Synthetica license data and window properties, sets NspireLookAndFeel, and adds a JIDE
 * customizer for tab, dockable-frame and painter defaults. It also maps Space and Enter so that
 * either one presses a focused button, and routes both file chooser keys to NspireFileChooserUI.
 */
package com.ti.et.phoenix.app;

import com.jidesoft.plaf.LookAndFeelFactory;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.et.plaf.NspireJidePainter;
import com.ti.et.plaf.NspireLookAndFeel;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingConstants;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;

public class NspireLookAndFeelFactory implements ILookAndFeelFactory {

	private static Logger LOG = Logger.getLogger(NspireLookAndFeelFactory.class.getSimpleName());
			
    public void setLookAndFeel() {
    	try{
    		//smartview licensing
    		String[] li = new String[]{"Licensee=Example Licensee Org", "LicenseRegistrationNumber=<REGISTRATION_NUMBER>", "Product=Synthetica", "LicenseType=Enterprise Site License", "ExpireDate=--.--.----", "MaxVersion=2.999.999"};
    		// The license info and key go into UIManager before setLookAndFeel, so Synthetica can
    		// read them while it installs.
    		UIManager.put("Synthetica.license.info", li);
    		UIManager.put("Synthetica.license.key", "<SYNTHETICA_LICENSE_KEY>");  
    	    System.setProperty("synthetica.window.respectMinimumYPos", "true");
    	    System.setProperty("synthetica.window.respectMaximumYPos", "true"); 
    	    
    		UIManager.put("Synthetica.extendedFileChooser.rememberPreferences", false);
    	    UIManager.setLookAndFeel(NspireLookAndFeel.class.getName());
    	    
    		// The customizer is only registered here; LookAndFeelFactory applies it to the
    		// defaults later. On Mac the accelerator delimiter is cleared so that shortcut text
    		// has no separator.
    		LookAndFeelFactory.addUIDefaultsCustomizer(new LookAndFeelFactory.UIDefaultsCustomizer() { 
    			public void customize(UIDefaults defaults) { 
    				defaults.put("JideTabbedPane.textIconGap", 0);
    				defaults.put("JideTabbedPane.tabInsets", new Insets(5, 24, 5, 24));
    				defaults.put("JideTabbedPane.contentBorderInsets", new Insets(0, 0, 0, 0));
    				defaults.put("JideTabbedPane.fixedStyleRectSize", 40);
    				defaults.put("DockableFrameTitlePane.titleAlignment", SwingConstants.CENTER);
					defaults.put("DockableFrame.activeTitleForeground", Color.WHITE);
					defaults.put("DockableFrame.inactiveTitleForeground", Color.WHITE);
					defaults.put("DocumentPane.boldActiveTab", false);
					defaults.put("Theme.painter", new NspireJidePainter());
					defaults.put("TabbedPane.focus", new ColorUIResource(0xFFDB43));
					if(PlatformManagement.isMac()){
						defaults.put("MenuItem.acceleratorDelimiter", "");
					} 
    			} 
    		});
    	} catch (Throwable e) {
    		// Any Throwable in the setup above is logged, and the button key map and file chooser
    		// settings below are still applied.
    		LOG.log(Level.SEVERE, e.getMessage(), e);
        }

        //let space and enter keys submit the button
        UIManager.put("Button.focusInputMap", new UIDefaults.LazyInputMap(new Object[] {
 			   "SPACE", "pressed",
 			   "released SPACE", "released",
 			   "ENTER", "pressed",
 			   "released ENTER", "released" }));
    	// Both the standard key and the Synthetica key point to the same chooser UI class, so
    	// either lookup uses it.
    	UIManager.put("FileChooserUI", "com.ti.et.plaf.NspireFileChooserUI");

        UIManager.put("Synthetica.fileChooserUI", "com.ti.et.plaf.NspireFileChooserUI");
    }
    
   public Component findComponent(String name, Container container) {
	   // Looks up a component by name inside the container using Synthetica's helper.
	   return SyntheticaLookAndFeel.findComponent(name, container);
   }
   
}
