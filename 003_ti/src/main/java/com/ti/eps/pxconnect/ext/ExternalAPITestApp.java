package com.ti.eps.pxconnect.ext;

import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.util.LoggerUtil;
import com.ti.et.navnetcommproxy.NavNetCommProxy;

import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

public class ExternalAPITestApp
{
	private static void initPLAFFonts()
	{
		// Each property is expected to already hold a FontUIResource; any other value or a missing
		// one fails the cast or throws on null.
		changeFontFamilyForUIProperty("TextField", Arial);
		changeFontFamilyForUIProperty("Label", Arial);
		changeFontFamilyForUIProperty("List", Arial);
		changeFontFamilyForUIProperty("TabbedPane", Arial);
		changeFontFamilyForUIProperty("TextPane", Arial);
		changeFontFamilyForUIProperty("Tree", Arial);
		changeFontFamilyForUIProperty("Menu", Arial);
		changeFontFamilyForUIProperty("Table", Arial);
	}

	private static void initLAFTweaks()
	{
		UIManager.put("TabbedPane.tabInsets", new Insets(2, 5, 2, 5));
	}

	private static void changeFontFamilyForUIProperty(String UIPropertyName, String familyName)
	{
		changeFontFamilyForUIProperty(UIPropertyName, familyName, false);
	}

	private static void changeFontFamilyForUIProperty(String UIPropertyName, String familyName, boolean increaseFontSize)
	{
		String fontPropertyName = UIPropertyName + ".font";
		FontUIResource origFont = (FontUIResource) UIManager.get(fontPropertyName);
		// Keeps the original style and size, adding 1 point only when requested; only the family
		// changes here.
		UIManager.put(fontPropertyName, new FontUIResource(familyName, origFont.getStyle(), origFont.getSize() + (increaseFontSize ? 1 : 0)));
	}

	private static void initCommonDialogStrings()
	{
		UIManager.getDefaults().addResourceBundle("resources/SwingResources");
	}

	private static final String Arial = "Arial";

	/**
	 * Application Main.
	 * 
	 * @param args
	 *            Command line arguments.
	 */
	public static void main(String[] args)
	{
		try
		{
			// The log name uses java.util.logging patterns: %g is the rotation generation and %u a
			// unique number against conflicts.
			LoggerUtil.setupLogging(PlatformManagement.getApplicationLogsFolder() + "%gTi-CLinkAPITestApp%u.log");
		}
		catch(IOException e1)
		{
			e1.printStackTrace();
		}
		try
		{
			// Falls back silently to the default look and feel if the system one cannot be set.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch(Exception e1)
		{
		}
		// Font and insets defaults are set after choosing the look and feel, since setting it
		// replaces the defaults.
		initPLAFFonts();
		initCommonDialogStrings();
		initLAFTweaks();
		// All frame construction runs on the event dispatch thread.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				try
				{
					// Test frame simulating an external client of the api
					TestMainFrame mainFrame = new TestMainFrame();
					SaveableFactory saveableFactory = new TestSaveableFactory();
					// No preferences or logs folder is passed, so platform management is left as
					// is; handheld specifics are enabled.
					PXConnectExternalAPI.getInstance().init(mainFrame, "Test App Title", PlatformManagement.getTempFolder(), null,
								saveableFactory, null, true);
					// The handheld link, started as the main program's network starts it
					((PXConnectExternalAPI) PXConnectExternalAPI.getInstance()).nspireNetworkInterfaceAvailable(
							NavNetCommProxy.init(PlatformManagement.getTempFolder(), "Test App Title", -1));
					// Without this, the device check thread would wait indefinitely once the API
					// is initialized.
					PXConnectExternalAPI.getInstance().allowDeviceUpgradeChecks();
					mainFrame.addBrowserPanels(PXConnectExternalAPI.getInstance().getComputerFileBrowser(),
							PXConnectExternalAPI.getInstance().getHandheldFileBrowser());
							
					// Handheld specifics are enabled above, so getActiveHandheld does not throw
					// for that reason; a null result would throw here and be caught below.
					if(PXConnectExternalAPI.getInstance().getActiveHandheld().isNonResponsive())
					{
						mainFrame.setDefaultValues();
					}

					mainFrame.addOpenFilesPanel();
					mainFrame.addActions(new Action[]
					{
						PXConnectExternalAPI.getInstance().getCheckOSUpdateAction(), PXConnectExternalAPI.getInstance().getSaveAsToHandheldAction(),
							PXConnectExternalAPI.getInstance().getSelectHandheldAction()
					});

					mainFrame.addDeviceLabel(PXConnectExternalAPI.getInstance().getSelectHandheldAction().getSelectHandheldStatusLabel());

					mainFrame.addWindowListener(new WindowAdapter()
					{

						public void windowClosing(WindowEvent e)
						{
							// Shutdown runs before the frame closes and the exit-on-close
							// operation ends the process.
							PXConnectExternalAPI.getInstance().shutdown();
						}
					});
					mainFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
					mainFrame.setVisible(true);

				}
				catch(Exception e)
				{
					final String message = "Exception caught in main: " + e;
					System.out.println(message);
					e.printStackTrace();
				}
			}
		});
	}

}
