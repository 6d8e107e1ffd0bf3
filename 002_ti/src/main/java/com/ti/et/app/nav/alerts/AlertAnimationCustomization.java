/*
 * Holds a CustomAnimation together with an animation type fixed at construction. Every getter and
 * setter goes through internalGetAnimation, which creates the animation on first use and then
 * reapplies the stored type. getAnimation hands out a clone, so callers can change the result
 * without altering the settings kept here.
 */
package com.ti.et.app.nav.alerts;

import com.jidesoft.animation.CustomAnimation;
import com.jidesoft.icons.JideIconsFactory;

/**
 * Holds the animation settings used by an alert.
 */
public class AlertAnimationCustomization {

	private static final long serialVersionUID = 1L;
	private CustomAnimation _animation;
	private int _type;
	public JideIconsFactory AnimationIconsFactory;

	public AlertAnimationCustomization(int type) {
		this._type = type;
	}

	void update() {
		// Needs _animation to be non-null; internalGetAnimation creates it before calling this.
		_animation.setType(_type);

	}

	public void setAnimation(CustomAnimation animation) {
		this._animation = animation;

	}

	public CustomAnimation getAnimation() {
		// A clone is returned so callers can set per-use values, such as visible bounds, without
		// touching the stored settings.
		return (CustomAnimation) internalGetAnimation().clone();
	}

	private CustomAnimation internalGetAnimation() {
		if (_animation == null) {

			_animation = new CustomAnimation();
		}
		// The stored type is reapplied on each access, so it replaces whatever type an animation
		// passed to setAnimation carried.
		update();
		return _animation;
	}

	public int getEffectAnimation() {
		return internalGetAnimation().getEffect();
	}

	public void setEffectAnimation(int effectAnimation) {
		internalGetAnimation().setEffect(effectAnimation);

	}

	public int getSpeedAnimation() {
		return internalGetAnimation().getSpeed();
	}

	public void setSpeedAnimation(int speedAnimation) {
		internalGetAnimation().setSpeed(speedAnimation);

	}

	public int getSmoothnessAnimation() {
		return internalGetAnimation().getSmoothness();
	}

	public void setSmoothnessAnimation(int smoothnessAnimation) {
		internalGetAnimation().setSmoothness(smoothnessAnimation);

	}

}
