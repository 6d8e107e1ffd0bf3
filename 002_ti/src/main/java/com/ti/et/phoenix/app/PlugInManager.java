package com.ti.et.phoenix.app;

import com.ti.education.nspirejdk.IPlugIn;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.reviewws.contributionListPlugin.ActivityTablePlugin;
import com.ti.et.reviewws.testplugin.TestPlugIn;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Scans predefined directories for external plugins to Nspire. On the start of the application we will scan the
 * plug-ins directory looking for any files ending in .properties. These files should have the following keys.
 * 
 * PlugIn.workdir - base directory for all relative paths in the property file PlugIn.classpath - list of classpath
 * entries either relative our absolute. If relative they are relative to workdir PlugIn.class - name of the class used
 * to implement the plug-in. This class must implement IPlugIn and supply a no-arg constructor
 * 
 */
public class PlugInManager {

	private static final Logger LOGGER = Logger.getLogger("PlugInManager");

	private static final String MAC_PLUGIN_DIR_SUFFIX = "/TI Education/TI-Nspire/plugins";
	private static final String WIN_PLUGIN_DIR_SUFFIX = "\\TI Shared\\TI-Nspire\\plugins";

	private static final String PLUGIN_WORKDIR = "PlugIn.workdir";
	private static final String PLUGIN_CLASSPATH = "PlugIn.classpath";
	private static final String PLUGIN_CLASS = "PlugIn.class";

	public void init() {
		LOGGER.info("Loading plugins");
		File plugInFolder = locatePlugInFolder();

		// do first since any plug-in could override.
		loadHardCodedPlugins();

		// scan external folder
		loadPlugins(new File("plugins"));

		// load any plugins we find in the shared tools folder.
		if (plugInFolder != null) {
			loadPlugins(plugInFolder);
		}
	}

	/**
	 * Locate the folder we will search for plug-in property files.
	 * 
	 * @return location of where plugin property files should exist
	 */
	private File locatePlugInFolder() {
		File plugInFolder = null;
		String appSupportFolder = PlatformManagement.getSystemAppSupportFolder();
		LOGGER.info("appSupportFoler=" + appSupportFolder);
		// get the plugin folder
		if (PlatformManagement.isMac()) {
			plugInFolder = new File(appSupportFolder + MAC_PLUGIN_DIR_SUFFIX);
		} else if (PlatformManagement.isWindows()) {
			plugInFolder = new File(appSupportFolder + WIN_PLUGIN_DIR_SUFFIX);
		} else {
			LOGGER.severe("Unsupported Platform");
		}
		// On an unsupported platform plugInFolder is still null here: there is no shared plug-in
		// folder to scan.
		LOGGER.info("plugInFolder=" + plugInFolder);
		return plugInFolder;
	}

	/**
	 * Load all hard coded plug-ins.
	 */
	private void loadHardCodedPlugins() {
		if (System.getProperty("ResponseSimulator") != null) {
			new TestPlugIn().init();
		}

		new ActivityTablePlugin().init();
	}

	/**
	 * Scans the given directory for any property files.
	 * 
	 * @param plugInFolder
	 *            directory we should look in for property files
	 */
	private void loadPlugins(File plugInFolder) {

		// Made absolute so relative workdir and classpath entries resolve against a fixed base,
		// whatever the current directory is later.
		plugInFolder = plugInFolder.getAbsoluteFile();
		try {
			File[] propFiles = findPropertyFiles(plugInFolder);
			for (File propFile : propFiles) {
				Properties props = new Properties();
				// Each property file is loaded in its own try block, so one bad plug-in is logged
				// and skipped without stopping the others.
				try {
					props.load(new FileInputStream(propFile));
					String workdir = props.getProperty(PLUGIN_WORKDIR);
					String classpath = props.getProperty(PLUGIN_CLASSPATH);
					// A file without PlugIn.class throws here and that plug-in is skipped by the
					// catch below.
					String classname = props.getProperty(PLUGIN_CLASS).trim();
					List<URL> pathURLs = getClasspathURLs(plugInFolder, workdir, classpath);
					// Each plug-in gets its own class loader built from only its own classpath
					// entries.
					URLClassLoader cl = new URLClassLoader(pathURLs.toArray(new URL[pathURLs.size()]));
					@SuppressWarnings("rawtypes")
					Class loadedClass = cl.loadClass(classname);
					LOGGER.info("Loading plugin '" + classname + "'");
					// The class needs a public no-arg constructor and must implement IPlugIn, or
					// the cast fails and the plug-in is skipped.
					IPlugIn newObject = (IPlugIn) loadedClass.newInstance();
					newObject.init();
				} catch (Throwable t) {
					LOGGER.log(Level.SEVERE, "Could not load plugin from:" + propFile.getName(), t);
				}
			}
		} catch (Exception e) {
			LOGGER.warning("Error loading external tools from dir:" + plugInFolder + "\n" + e.getMessage());
		}
	}

	private List<URL> getClasspathURLs(File plugInFolder, String workdir, String classpath) {

		// create the workdir
		File workdirFile = new File(workdir);

		if (!workdirFile.isAbsolute()) {
			workdirFile = new File(plugInFolder, workdir);
		}
		// parse the classpath
		List<URL> pathURLs = new ArrayList<URL>();
		// Entries are separated by ";" on every platform; a relative entry resolves against
		// workdir, e.g. "lib/a.jar" with workdir "x" becomes plugInFolder/x/lib/a.jar.
		for (String path : classpath.split(";")) {
			File file = new File(path);
			if (!file.isAbsolute()) {
				file = new File(workdirFile, path);
			}
			try {
				URL url = file.toURI().toURL();
				pathURLs.add(url);
				LOGGER.info("adding classpath entry for:" + url.toString());
			} catch (MalformedURLException e) {
				LOGGER.severe("Unable to create URI/URL for " + path);
			}
		}
		return pathURLs;
	}

	private File[] findPropertyFiles(File directory) {
		if (!directory.isDirectory()) {
			LOGGER.warning("plugin directory is not a directory");
			return new File[] {};
		}

		// A missing directory already fails the isDirectory check above, so this branch is reached
		// only when both checks disagree.
		if (!directory.exists()) {
			LOGGER.warning("plugin directory does not exist");
			return new File[] {};
		}
		FilenameFilter filter = new FilenameFilter() {

			@Override
			public boolean accept(File dir, String name) {
				return name.toLowerCase().endsWith(".properties");
			}
		};
		return directory.listFiles(filter);
	}

}
