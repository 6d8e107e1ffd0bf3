/*
 * ActionListener subtype that redeclares actionPerformed and adds nothing else.
 */
package com.ti.eps.activation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public interface ActivationListener extends ActionListener {

	public void actionPerformed(ActionEvent actionEvent); 	
	
}
