/*
 * Stand-in for the classroom network hub library (not available). The hub serves the
 * registered services to remote nodes over Java serialization on a TCP socket bound to
 * 127.0.0.1 only, and announces class sessions through files in a local folder.
 */
package com.ti.education.shiny;

import java.awt.Image;
import java.io.Serializable;

/**
 * An image that travels between nodes and the hub.
 */
public interface IShinyImageIcon extends Serializable {
	public Image getImage();

	public void dispose();
}
