package com.ti.et.transferTool.exports;

import java.io.File;

/******************************************************************************
 * This interface provides the file information for all the different types of files supported by
 * Transfer Tool. Moreover, it provides information like the device nick name and its node ID.
 */

public interface ITransferToolFileManagement {

    /**
     * Method that returns <code>true</code> if the given file is of supported format; else returns
     * <code>false</code>
     * 
     * @param file
     *            - The file object.
     * @return <code>true</code> if the given file is of supported format.<br>
     *         <code>false</code> otherwise.
     */
    boolean isFileSupported(File file);

    /**
     * Method that returns <code>true</code> if the given string is a valid NSpire file; else
     * returns <code>false</code>
     * 
     * @param fileName
     *            - The file name.
     * @return <code>true</code> if the given string is a valid NSpire file.<br>
     *         <code>false</code> otherwise.
     */
    boolean isNSpireFile(String fileName);

    /**
     * Method that returns <code>true</code> if the given string is a valid NSpire OS file; else
     * returns <code>false</code>
     * 
     * @param fileName
     *            - The file name.
     * @return <code>true</code> if the given string is a valid NSpire OS file.<br>
     *         <code>false</code> otherwise.
     */
    boolean isNSpireOSFile(String fileName);

    /**
     * Method that returns <code>true</code> if the given string is a valid NSpire Document file;
     * else returns <code>false</code>
     * 
     * @param fileName
     *            - The file name.
     * @return <code>true</code> if the given string is a valid NSpire Document file.<br>
     *         <code>false</code> otherwise.
     */
    boolean isNSpireDocumentFile(String fileName);

    /**
     * Method that returns <code>true</code> if the given string is a valid CAS OS file; else
     * returns <code>false</code>
     * 
     * @param fileName
     *            - The file name.
     * @return <code>true</code> if the given string is a valid CAS OS file.<br>
     *         <code>false</code> otherwise.
     */
    boolean isNSpireCASOSFile(String fileName);

    /**
     * Method that returns <code>true</code> if the given string is a valid Non-CAS OS file; else
     * returns <code>false</code>
     * 
     * @param fileName
     *            - The file name.
     * @return <code>true</code> if the given string is a valid Non-CAS OS file.<br>
     *         <code>false</code> otherwise.
     */
    boolean isNSpireNonCASOSFile(String fileName);

    /**
     * Method that returns <code>true</code> if the given string is a valid CAS Color OS file; else
     * returns <code>false</code>
     * 
     * @param fileName
     *            - The file name.
     * @return <code>true</code> if the given string is a valid CAS Color OS file.<br>
     *         <code>false</code> otherwise.
     */
    boolean isNSpireCASColorOSFile(String fileName);

    /**
     * Method that returns <code>true</code> if the given string is a valid Non-CAS Color OS file;
     * else returns <code>false</code>
     * 
     * @param fileName
     *            - The file name.
     * @return <code>true</code> if the given string is a valid Non-CAS Color OS file.<br>
     *         <code>false</code> otherwise.
     */
    boolean isNSpireNonCASColorOSFile(String fileName);

    /**
     * Method that returns <code>true</code> if the given string is a valid CAS CM OS file; else
     * returns <code>false</code>
     * 
     * @param fileName
     *            - The file name.
     * @return <code>true</code> if the given string is a valid CAS CM OS file.<br>
     *         <code>false</code> otherwise.
     */
    boolean isNSpireCASCmOSFile(String fileName);

    /**
     * Method that returns <code>true</code> if the given string is a valid Non-CAS CM OS file; else
     * returns <code>false</code>
     * 
     * @param fileName
     *            - The file name.
     * @return <code>true</code> if the given string is a valid Non-CAS CM OS file.<br>
     *         <code>false</code> otherwise.
     */
    boolean isNSpireNonCASCmOSFile(String fileName);

    /**
     * Method that returns <code>true</code> if the given string is a valid Lab Cradle OS file;
     * else returns <code>false</code>
     * 
     * @param fileName
     *            - The file name.
     * @return <code>true</code> if the given string is a valid Lab Cradle OS file.<br>
     *         <code>false</code> otherwise.
     */
    boolean isNSpireLabCradleOSFile(String fileName);

    /**
     * Gets the nested folder hierarchy within the specified folder
     * 
     * @param folder
     *            - the top level handle
     * @return folder relative path (including itself)
     */
    String getFolderName(File folder);

    /**
     * Returns system nick name for the given INodeElectronicID. It is important to understand the
     * difference between node and system. <br>
     * IOpenNode NODE [GUID] Entity that can be communicated via IOpenConnection. Ex: Serial
     * connections to a tablet, a client application, etc.<br>
     * IOpenSystem SYSTEM [GUID] Logical abstraction for NODES IOpenSystem can have multiple
     * IOpenNode that represent various communication protocols and capabilities to the system. A
     * classroom tablet and a computer application (simulator) can be connected to a classroom base
     * IOpenConnection session.
     * 
     * @param nodeElectronicID
     *            - The node electronic ID.
     * @return system nick name
     */
    String getSystemNickname4INodeElectronicID(String nodeElectronicID);

}
