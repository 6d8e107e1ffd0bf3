/*
 * On any action event, retitles Main's host frame as activated and prints a console reminder.
 */
package com.ti.eps.activation;

import java.awt.event.ActionEvent;

class ActivationListenerAdapter implements ActivationListener{
	
	 public void actionPerformed(ActionEvent event) {		
		com.ti.eps.activation.Main.hostFrame.setTitle("Host Frame - activated ");
		System.out.println("Need to set the title bar and about box after activation is done...");
	 }  
}
