package com.ti.eps.activation;

import javax.swing.JFrame;

/**
 * The program that hosts the activation: its frame is retitled once the activation is done.
 */
public class Main {

	/**
	 * Null until the hosting program assigns its frame.
	 */
	public static JFrame hostFrame;
}
