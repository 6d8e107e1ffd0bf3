/*
 * Stand-in for com.jidesoft.animation.CustomAnimation (commercial JIDE animation): the settings
 * of a popup's entrance or exit animation (type, effect, speed, smoothness, and the screen area
 * it may use).
 */
package com.jidesoft.animation;

import java.awt.Rectangle;

public class CustomAnimation implements Cloneable {

	public static final int TYPE_ENTRANCE = 0;
	public static final int TYPE_EXIT = 1;

	private int type = TYPE_ENTRANCE;
	private int effect;
	private int speed = 10;
	private int smoothness = 20;
	private Rectangle visibleBounds;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getEffect() {
		return effect;
	}

	public void setEffect(int effect) {
		this.effect = effect;
	}

	/** Steps per second of the animation. */
	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	/** Number of steps the animation takes. */
	public int getSmoothness() {
		return smoothness;
	}

	public void setSmoothness(int smoothness) {
		this.smoothness = smoothness;
	}

	public Rectangle getVisibleBounds() {
		return visibleBounds;
	}

	public void setVisibleBounds(Rectangle visibleBounds) {
		this.visibleBounds = visibleBounds == null ? null : new Rectangle(visibleBounds);
	}

	@Override
	public Object clone() {
		try {
			CustomAnimation copy = (CustomAnimation) super.clone();
			copy.visibleBounds = visibleBounds == null ? null : new Rectangle(visibleBounds);
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
