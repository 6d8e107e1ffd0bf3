package com.ti.et.phoenix.screenCapture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.Workspace;
import com.ti.et.nspirews.view.NspireMenuBar;
import com.ti.et.phoenix.utils.UserPropertyManagement;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.ListModel;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The document workspace's Tools > Screen Capture > Capture Selected Handheld captures the
 * selected handheld's screen into the capture window: first on a new start with no document open,
 * then with a document open.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HandheldCaptureTest {

	/**
	 * Shared program. Name-ascending order runs the a test, with no document open, before the b
	 * test opens one.
	 */
	private static NspireApplication nspire;

	@BeforeClass
	public static void startWithARedHandheldScreen() throws Exception {
		// A 320 by 240 all-red PNG serves as the handheld's screen. The property naming its folder
		// is set before Workspace.start so the started program sees it.
		File handheld = Workspace.folder("handheld");
		BufferedImage screen = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = screen.createGraphics();
		g.setColor(Color.RED);
		g.fillRect(0, 0, 320, 240);
		g.dispose();
		ImageIO.write(screen, "png", new File(handheld, "screen.png"));
		System.setProperty("navnet.handheld.dir", handheld.getPath());
		nspire = Workspace.start();
	}

	/**
	 * The user selects the attached handheld and clicks the menu item; the capture window gets one
	 * more shot, the handheld's red screen in the handheld's own colours.
	 */
	private static void captureTheSelectedHandheld() throws Exception {
		// One 30-second deadline covers all three waits: a device appearing, the menu item
		// enabling and the new shot arriving.
		long end = System.currentTimeMillis() + 30000;
		while (PXConnectApp.getInstance().enumerateConnectedDevices().length == 0 && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		final JMenuItem[] item = new JMenuItem[1];
		Workspace.onEdt(new Runnable() {
			public void run() {
				// Index 0 throws if no device appeared before the deadline.
				PXConnectApp.getInstance().connect(PXConnectApp.getInstance().enumerateConnectedDevices()[0]);
				Object action = nspire.getActionManager().getAction("action.captureSelectedHandheld");
				for (Component c : ((NspireMenuBar) nspire.getPerspective().getMenuBar()).getMenu("menu.screenCapture")
						.getMenuComponents()) {
					if (c instanceof JMenuItem && ((JMenuItem) c).getAction() == action) {
						item[0] = (JMenuItem) c;
					}
				}
			}
		});
		assertNotNull(item[0]);
		while (!item[0].isEnabled() && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		assertTrue(item[0].isEnabled());
		// Counted before the click, so the new shot sits at index shots.
		final int shots = shots().getSize();
		Workspace.onEdt(new Runnable() {
			public void run() {
				item[0].doClick();
			}
		});
		while (shots().getSize() == shots && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		assertEquals(shots + 1, shots().getSize());
		Color pixel = new Color(((ScreenShot) shots().getElementAt(shots)).getScreenShot().getRGB(2, 2));
		// Loose bounds at pixel (2, 2) accept a red that has been shifted into the handheld's own
		// colours.
		assertTrue(pixel.toString(), pixel.getRed() > 150 && pixel.getGreen() < 80 && pixel.getBlue() < 80);
	}

	private static ListModel<?> shots() {
		return ScreenShotWindow.getInstance().getscreenShotsList().getModel();
	}

	@Test
	public void aCaptureWithNoDocumentOpenShowsInTheCaptureWindow() throws Exception {
		// the user has turned the welcome screen off, so none shows when the last document closes
		UserPropertyManagement.setUserProperty("showWelcomeScreen", "no");
		// This loop has no deadline; it ends only once every window has closed.
		while (nspire.getWindowCount() > 0) {
			Workspace.onEdt(new Callable<Object>() {
				public Object call() {
					nspire.getActionManager().getAction("action.close")
							.actionPerformed(new ActionEvent(nspire.getMainFrame(), ActionEvent.ACTION_PERFORMED, ""));
					return null;
				}
			}, JOptionPane.NO_OPTION);
		}
		// as on a first start, no document has been the current one yet (the tests' start opens an
		// untitled document, and the focus manager keeps naming a closed one)
		nspire.focusManager().setCurrentDocController(null);
		captureTheSelectedHandheld();
	}

	@Test
	public void bCaptureWithADocumentOpen() throws Exception {
		Workspace.perform(nspire, "action.newDocument");
		captureTheSelectedHandheld();
	}
}
