/*
 * Builds a JIDE Alert popup for screen capture. The popup has a camera icon on the leading side, a
 * close button at the top trailing edge, and a hint label in the center that shows highlight text
 * on hover and opens the screen shot window when clicked. getCaptureScreenAlert assembles this
 * content and sets a ten-second timeout and a fixed size. It then attaches entrance and exit
 * animations cloned from the two customization fields, each limited to the local screen bounds.
 */
package com.ti.et.app.nav.alerts;

import com.jidesoft.alert.Alert;
import com.jidesoft.animation.CustomAnimation;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.PaintPanel;
import com.jidesoft.utils.PortingUtils;
import com.ti.et.phoenix.screenCapture.ScreenShotWindow;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Alert that opens when capture screen button is pressed, with extra hints
 * textt
 */
public class ScreenCaptureAlert {

	private IResourceManagement mResourceManager;

	/**
	 * These public fields are shared by every alert this instance builds, so changes made here
	 * reach later alerts through getAnimation clones.
	 */
	public AlertAnimationCustomization _entranceAnimation = new AlertAnimationCustomization(0);

	public AlertAnimationCustomization _exitAnimation = new AlertAnimationCustomization(1);

	public ScreenCaptureAlert(IResourceManagement resourceManagement) {
		mResourceManager = resourceManagement;
	}

	private JComponent createScreenCaptureAlert(final Alert alert, ActionListener closeAction) {
		AlertAnimationCustomization slideFreeEntranceAnimation = _entranceAnimation;
		// These values are written before getCaptureScreenAlert reads the animations, because this
		// method runs first, inside the content-pane add call. Each call writes the same values
		// again.
		slideFreeEntranceAnimation.setEffectAnimation(201);
		slideFreeEntranceAnimation.setSpeedAnimation(10);
		slideFreeEntranceAnimation.setSmoothnessAnimation(20);

		AlertAnimationCustomization slideFreeExitAnimation = _exitAnimation;
		slideFreeExitAnimation.setEffectAnimation(201);
		slideFreeExitAnimation.setSpeedAnimation(10);
		slideFreeExitAnimation.setSmoothnessAnimation(20);

		// CAMERA ICON PANEL
		JPanel panel1 = new JPanel(new BorderLayout(6, 6));
		JLabel cameraIcon = new JLabel(mResourceManager.getImageIcon("alert.screenCapture.mediumIcon"));
		panel1.add(cameraIcon);

		// X ICON PANEL
		JPanel panel2 = new JPanel(new GridLayout(1, 2, 0, 0));
		JideButton xButton = createButton(mResourceManager.getImageIcon("alert.screenCapture.closeIcon"));
		xButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Closes the alert at once through hidePopupImmediately rather than hidePopup.
				alert.hidePopupImmediately();
			}
		});
		panel2.add(xButton);

		// TEXT PANEL
		final String text = mResourceManager.lookupMessage("alert.screenCapture.text");
		final String highlightText = mResourceManager.lookupMessage("alert.screenCapture.text.highlightText");
		// The label starts with the plain text; the listener below swaps it for the highlight text
		// only while the pointer is over it.
		final JLabel message = new JLabel(text);
		message.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				message.setText(highlightText);
			}

			public void mouseExited(MouseEvent e) {
				message.setText(text);
			}

			public void mouseClicked(MouseEvent e) {
				// A click opens the screen shot window; this listener does not hide the alert.
				ScreenShotWindow.getInstance().showWindow();
			}
		});
		// PUTTING ALL PANELS TOGETHER
		PaintPanel alertPanel = new PaintPanel(new BorderLayout(7, 7));
		alertPanel.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
		alertPanel.add(message, BorderLayout.CENTER);
		JPanel topPanel = JideSwingUtilities.createTopPanel(panel2);
		// The line-relative constraints put the close button at the trailing edge and the icon at
		// the leading edge, which swap sides in right-to-left layouts.
		alertPanel.add(topPanel, BorderLayout.AFTER_LINE_ENDS);
		alertPanel.add(panel1, BorderLayout.BEFORE_LINE_BEGINS);

		// set the opaque to Paint Property so that the renderer won't paint the
		// backgroun twice.
		for (int i = 0; i < alertPanel.getComponentCount(); i++) {
			// Only direct children are looped over, but each is made non-opaque recursively, so
			// the whole subtree shows the panel's gradient.
			JideSwingUtilities.setOpaqueRecursively(alertPanel.getComponent(i), false);
		}
		// The gradient runs from transparent light gray at the top to opaque white at the
		// preferred height. That height is read only after all children are added, so it matches
		// the content.
		alertPanel.setBackgroundPaint(new GradientPaint(0, 0, new Color(240, 240, 240, 0), 0, (int) alertPanel
				.getPreferredSize().getHeight(), new Color(255, 255, 255, 255), true));

		return alertPanel;
	}

	private JideButton createButton(Icon icon) {
		return new JideButton(icon);
	}

	public Alert getCaptureScreenAlert() {
		final Alert alert = new Alert();

		alert.getContentPane().setLayout(new BorderLayout());
		alert.getContentPane().add(createScreenCaptureAlert(alert, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				CustomAnimation animation = _exitAnimation.getAnimation();
				// set animation with visible bound
				animation.setVisibleBounds(PortingUtils.getLocalScreenBounds());
				alert.setHideAnimation(animation);
				alert.hidePopup();
			}
		}));
		alert.setResizable(false);
		// The timeout is given in milliseconds, so 10000 is ten seconds.
		alert.setTimeout(10000);
		alert.setTransient(false);
		alert.setPopupBorder(BorderFactory.createLineBorder(new Color(189, 189, 189)));

		// Each getAnimation call returns a fresh clone, so setting visible bounds here leaves the
		// shared customization unchanged.
		CustomAnimation animation = _entranceAnimation.getAnimation();
		animation.setVisibleBounds(PortingUtils.getLocalScreenBounds());
		alert.setShowAnimation(animation);
		animation = _exitAnimation.getAnimation();
		animation.setVisibleBounds(PortingUtils.getLocalScreenBounds());
		alert.setHideAnimation(animation);
		return alert;
	}
}
