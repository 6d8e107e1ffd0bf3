package com.ti.leshyinstaller.helpers.gui;

import javax.swing.JPanel;

/**
 * This Swing Component contains a series of JComponents (also called faces) depending
 * on the current installation phase, the language in use and the user's choices.
 * 
 * In some way it's supposed to be flexible but do not use it as a real CardLayout 
 * because it's not created for that purpose.
 * 
 */
public class KimeraPanel extends JPanel{

	private static final long serialVersionUID = 1868482140669573069L;
	private String currentFaceName = "";
	
	/** Method that allows subclasses to be added dynamically to KimeraPanel as if it was a faces layout */
	public void mutateKimeraPanel(JPanel newFace, int x, int y, int width, int height){
		// Only one face is ever shown; the previous one is removed first.
		this.removeAll();
		this.setBounds(x, y, width, height);
		// With a null layout, the face is placed only by its explicit bounds, which fill the whole
		// panel.
		this.setLayout(null);
		this.setOpaque(false);
		this.add(newFace);
		// The face name comes from getName and is null if the face was never named.
		this.setCurrentFaceName(newFace.getName());
		newFace.setBounds(0, 0, width, height);
		// Refreshes the panel after the face swap.
		this.updateUI();
	}

	/** Sets the name of the current face */
	public void setCurrentFaceName(String currentFaceName) {
		this.currentFaceName = currentFaceName;
	}

	/** Gets the name of the current displayed face */
	public String getCurrentFaceName() {
		return currentFaceName;
	}
}
