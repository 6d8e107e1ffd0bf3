package com.ti.et.fileManagement.factory;

import com.ti.eps.pxconnect.connectivity.IConnectivityAPI;
import com.ti.et.fileConversion.exports.IFileConversion;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.exports.IFileManagement;
import com.ti.et.fileManagement.implementation.FileManagement;
import com.ti.et.fileManagement.implementation.HostFile;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.web.handler.IWebHandler;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Singleton factory that manages the fileManagement instance and the registration and creation
 * of host file types.
 */
public class FileManagementFactory {

    private static IFileManagement sFileManagement = null;
    private static IFileConversion sFileConversion = null;
    private static IResourceManagement sResourceManagement = null;
    private static IConnectivityAPI sConnectivityAPI = null;
    private static IWebHandler sWebHandler = null;
    /**
     * Maps a file extension to the IFile class built for it; a later registration for the same
     * extension replaces the earlier one.
     */
    private static Map<String, Class> sExtensionToClassMap = new HashMap<String, Class>();

    final static Logger LOGGER = Logger.getLogger(FileManagementFactory.class.getName());


    /**
     * Prevent outsider instantiation
     */
    private FileManagementFactory() {

    }

    /**
     * Only stores the collaborators. It must run before the first getFileManagement() call,
     * because the singleton reads these fields once and a later call never reaches an instance
     * that already exists.
     */
    public static void configureFactory(IFileConversion fileConversion, IResourceManagement resourceManagement,
            IConnectivityAPI connectivityAPI, IWebHandler webHandler) {
        FileManagementFactory.sFileConversion = fileConversion;
        FileManagementFactory.sResourceManagement = resourceManagement;
        FileManagementFactory.sConnectivityAPI = connectivityAPI;
        FileManagementFactory.sWebHandler = webHandler;
    }

    /**
     * Returns the singleton fileManagement instance, creating and configuring it on first use.
     *
     * @return the fileManagement implementation
     */
    public static synchronized IFileManagement getFileManagement() {
        // Lazy creation under the class lock, so concurrent first callers still share one
        // instance.
        if (null == sFileManagement) {
            sFileManagement = new FileManagement();
            sFileManagement.setFileConversionAPI(FileManagementFactory.sFileConversion);
            sFileManagement.setResourceManagement(FileManagementFactory.sResourceManagement);
            sFileManagement.setConnectAPI(FileManagementFactory.sConnectivityAPI);
            sFileManagement.setWebHandler(FileManagementFactory.sWebHandler);
        }
        return sFileManagement;
        
    }

    /**
     * Registers a IFile implementation class to associate with a particular file extension.
     * The class must have a constructor(String) that takes a full path.
     *
     * @param extension
     *            the file extension to use for this registration "java" or "txt"
     * @param theClass
     *            The IFile implementation class to register for the extension.
     * @return true if the class was registered, false if it has no usable constructor
     */
    public static synchronized <T extends IFile> boolean registerHostFileType(String extension, Class<T> theClass) {
        boolean badClass = false;

        // Test the class constructor
        try {
            // Checks for the String constructor up front, so hostFileFactory can rely on it
            // existing for every registered class.
            theClass.getConstructor(new Class[] { String.class });
        } catch (SecurityException e) {
            badClass = true;
        } catch (NoSuchMethodException e) {
            badClass = true;
        }

        if (!badClass) {
            sExtensionToClassMap.put(extension, theClass);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns an instance of the IFile type class registered for the extension of the given path,
     * falling back to a generic HostFile.
     *
     * @param fullPath
     *            the full path of the file
     * @return a class instance to handle file actions. Always returns a valid instance; returns
     *         the generic file to handle any unknown file types.
     */
    public static synchronized IFile hostFileFactory(String fullPath) {

        // Built first both to read the extension and to serve as the fallback when the extension
        // is unregistered or construction fails.
        IFile instance = new HostFile(fullPath);
        String extension = instance.getExtension();
        Class theClass = sExtensionToClassMap.get(extension);
        if (theClass != null) {

            // get the constructor for this class

            try {
                Constructor constructor;
                constructor = theClass.getConstructor(new Class[] { String.class });

                instance = (IFile) constructor.newInstance(new Object[] { fullPath });
            } catch (Exception e) {
                // The failure is only logged; the generic HostFile built above is returned
                // instead.
                LOGGER.log(Level.SEVERE, "Unable to construct IFile instance for: " + fullPath, e);
            }
        }

        return instance;
    }

}
