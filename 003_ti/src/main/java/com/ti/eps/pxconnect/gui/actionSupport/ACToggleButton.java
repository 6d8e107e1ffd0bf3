/*
 * Builds an icon-only toggle button from an ACAction and adds it to a button group, so selecting
 * it deselects the group's other buttons. Its icons come from values stored on the action: the
 * large set on Mac and the medium set elsewhere, each with a separate pressed icon.
 */
package com.ti.eps.pxconnect.gui.actionSupport;

import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.pxconnect.util.TIAppResources;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JToggleButton;

/**
 * ACToggle button which can be used as an ACButton but can be selected as well
 *
 *
 */
public class ACToggleButton
   extends JToggleButton 
{
  protected      TIAppResources resources;
	
  /**
   * The group must not be null, since it is used directly.
   */
  public ACToggleButton(ACAction action, ButtonGroup group) {
    super(action);
    group.add(this);
	   resources = ResourceManagement.getRes();
  }

  /**
   * Final so that subclasses cannot skip the icon setup. Swing calls this from the super
   * constructor, before resources is assigned, so this path must not rely on that field.
   */
  protected final void configurePropertiesFromAction(Action  action){
	  super.configurePropertiesFromAction(action);
	  configurePropertiesFromAction(this, action) ;
  }


  /**
   * A null action changes nothing. A missing icon value leaves the button's current icon as it is.
   * The text is cleared last, so any label set earlier by the action is removed.
   */
  public void configurePropertiesFromAction(AbstractButton     button, Action    action){
      if(action!=null){
    	  Icon   icon;
    	  if (PlatformManagement.isMac()){
    		   icon = (Icon  ) action.getValue("LargeIcon");
    	  } else {
    		   icon = (Icon  ) action.getValue("MediumIcon");
    	  }
    	  if (icon != null){
    		  button.setIcon(icon);
    	  }

    	  if (PlatformManagement.isMac()){
    		  button.setBorderPainted(false);
    		  icon = (Icon ) action.getValue("LargeIconDown");
    	  } else {
    		  icon = (Icon ) action.getValue("MediumIconDown");
    	  }
    	  if(icon != null){
    		  button.setPressedIcon(icon);
    	  }
    	  // Show only the image, no text
      	  button.setText(null);
      }
  }


}
