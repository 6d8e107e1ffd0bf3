/*
 * Checks the platform, resource and user-property services through their factories, against a
 * temporary app-data folder. Setup creates that folder and points the user.appdata.path system
 * property at it, so the folders and property files these services make land there. The factories
 * are expected to return one instance per application name, and one instance for bundle names and
 * paths that differ only by surrounding spaces. The property tests write through one instance and
 * read through a new one, which shows the values reached disk.
 */
package com.ti.et.platform;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import javax.swing.ImageIcon;

import org.junit.BeforeClass;
import org.junit.Test;

import com.ti.et.platformManagement.exports.IPlatformManagement;
import com.ti.et.platformManagement.implementation.PlatformManagementFactory;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.resourceManagement.factory.ResourceManagementFactory;
import com.ti.et.userPropertyManagement.implementation.IUserPropertyManagement;
import com.ti.et.userPropertyManagement.implementation.UserPropertyManagement;
import com.ti.et.userPropertyManagement.implementation.UserPropertyManagementFactory;

/** The platform services of 006 through their factories, as the programs call them. */
public class PlatformServicesTest {

	private static File appData;

	@BeforeClass
	public static void pointAppDataAtTempFolder() throws Exception {
		appData = Files.createTempDirectory("appdata").toFile();
		// This must be set before the factories are used, because the tests expect every folder to
		// be under this path.
		System.setProperty("user.appdata.path", appData.getPath());
	}

	@Test
	public void platformFoldersAreMadeUnderTheAppDataPath() {
		IPlatformManagement pm = PlatformManagementFactory.getInstance("FolderApp", "help");
		// The second call names a different help folder, yet it must return the same object as the
		// first.
		assertSame(pm, PlatformManagementFactory.getInstance("FolderApp", "other"));
		File tiData = pm.getTIDataDirectory();
		assertTrue(tiData.isDirectory());
		assertEquals(appData, tiData.getParentFile());
		assertTrue(pm.getTIApplicationPreferencesFolder().startsWith(tiData.getPath()));
	}

	@Test
	public void aProgramWithoutAHelpFolderNameHasTheFolderOfTheHelpFoldersAsItsHelpRoot() {
		File withHelp = PlatformManagementFactory.getInstance("HelpApp", "help").getHelpRoot();
		// Each call uses a new application name, so the two roots come from separate instances;
		// the root without a help folder name must be the parent of the named one.
		assertEquals(withHelp.getParentFile(), PlatformManagementFactory.getInstance("NoHelpApp", null).getHelpRoot());
	}

	@Test
	public void stringsAndIconsComeFromTheBundle() {
		IResourceManagement rm = ResourceManagementFactory.getResourceManagement("com.ti.et.platform.strings", "/com/ti/et/platform/");
		assertSame(rm, ResourceManagementFactory.getResourceManagement(" com.ti.et.platform.strings", "/com/ti/et/platform/ "));
		assertEquals("File Suite", rm.lookupMessage("menu.file"));
		// An unknown key returns the DEFAULT_MSG constant, not null and not an exception.
		assertEquals(IResourceManagement.DEFAULT_MSG, rm.lookupMessage("no.such.key"));
		assertEquals(70, rm.lookupMnemonic("menu.file.mnemonic"));
		ImageIcon icon = rm.getImageIcon("icon.open");
		assertEquals(4, icon.getIconWidth());
		// A missing icon yields the same object that createNullIcon returns, so createNullIcon
		// must hand out one shared instance.
		assertSame(rm.createNullIcon(), rm.getImageIcon("no.such.icon"));
	}

	@Test
	public void userPropertiesAreSavedAndReadBack() {
		IUserPropertyManagement up = UserPropertyManagementFactory.getUserPropertyManagement("PropsApp", "prefs", "help");
		up.setUserProperty("color", "blue");
		up.setInteger("size", 12);
		// No explicit save is called, yet the file exists, so each setter writes the file straight
		// away.
		assertTrue(new File(up.getUserDataPath(), "prefs.properties").isFile());

		// Built directly rather than through the factory, so the values come from the file on disk
		// and not from the factory's shared instance.
		IUserPropertyManagement again = new com.ti.et.userPropertyManagement.implementation.UserPropertyManagement("PropsApp", "prefs", "help");
		assertTrue(again.loadUserProperties());
		assertEquals("blue", again.getUserProperty("color"));
		assertEquals(12, again.getInteger("size", 0));
		// getInteger returns the given default for a key that was never set.
		assertEquals(5, again.getInteger("missing", 5));
	}

	@Test
	public void readingTheLocaleFirstKeepsTheSavedProperties() {
		// One instance writes color=red. A second instance reads the locale first and then saves
		// size. A third must still see red, so the second save must not overwrite the file with
		// only what the second instance held.
		new UserPropertyManagement("PropsApp", "localeFirst", "help").setUserProperty("color", "red");
		IUserPropertyManagement atStart = new UserPropertyManagement("PropsApp", "localeFirst", "help");
		atStart.getLocaleProperty("locale");
		atStart.setUserProperty("size", "12");
		assertEquals("red", new UserPropertyManagement("PropsApp", "localeFirst", "help").getUserProperty("color"));
	}
}
