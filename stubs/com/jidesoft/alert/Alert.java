/*
 * Stand-in for com.jidesoft.alert.Alert (commercial JIDE alerts): a popup (jide-oss JidePopup)
 * that shows a message near a screen corner and goes away after its timeout. It keeps the
 * entrance and exit animations it is given; it shows and hides without animating.
 */
package com.jidesoft.alert;

import com.jidesoft.animation.CustomAnimation;
import com.jidesoft.popup.JidePopup;

public class Alert extends JidePopup {

	private static final long serialVersionUID = 1L;

	private CustomAnimation showAnimation;
	private CustomAnimation hideAnimation;

	public Alert() {
	}

	public CustomAnimation getShowAnimation() {
		return showAnimation;
	}

	public void setShowAnimation(CustomAnimation showAnimation) {
		this.showAnimation = showAnimation;
	}

	public CustomAnimation getHideAnimation() {
		return hideAnimation;
	}

	public void setHideAnimation(CustomAnimation hideAnimation) {
		this.hideAnimation = hideAnimation;
	}
}
