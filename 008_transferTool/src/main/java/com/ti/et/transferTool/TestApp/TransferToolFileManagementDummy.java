package com.ti.et.transferTool.TestApp;

import com.ti.et.fileConversion.factory.FileConversionFactory;
import com.ti.et.transferTool.exports.ITransferToolFileManagement;
import com.ti.et.transferTool.utils.FileUtils;

import java.io.File;

/*******************************************************************************
 * 
 * This is a dummy class for retrieving the file name, whether it is an NSpire file, NSpire
 * document file, NSpire OS file or an NSpire OS CAS file.
 */

public class TransferToolFileManagementDummy implements ITransferToolFileManagement {

        // NSpire File Extensions
        // Document Extension
        /**
         * Constant for valid document extension.
         */
        public static final String DOCUMENT_EXTENSION = ".tns";
        // CAS OS
        public static final String TI_NSPIRE_CAS_OS_EXTENSION = ".tnc";
        // Non-CAS OS
        public static final String TI_NSPIRE_NONCAS_OS_EXTENSION = ".tno";
        // CAS Color OS
        public static final String TI_NSPIRE_CAS_COLOR_OS_EXTENSION = ".tcc";
        // Non-CAS Color OS
        public static final String TI_NSPIRE_NONCAS_COLOR_OS_EXTENSION = ".tco";
        // NSpire file
        public static final String TI_NSPIRE_FILE_EXTENSION = ".tns";

        // CAS CM OS
        public static final String TI_NSPIRE_CAS_CM_OS_EXTENSION = ".tmc";

        // Non-CAS CM OS
        public static final String TI_NSPIRE_NONCAS_CM_OS_EXTENSION = ".tmo";

        // Lab Cradle OS
        public static final String TI_NSPIRE_LAB_CRADLE = ".tlo";

        /**
         * Returns false for a null file or a name with no extension; otherwise a .tns name, in any
         * case, is supported without asking the conversion factory.
         */
        public boolean isFileSupported(File source) {
            boolean isSupported = false;
            if (null != source) {
                String extension = FileUtils.getExtension(source.getName());
                if (null != extension) {
                    // The conversion factory is consulted only when the extension is not the
                    // document extension.
                    if (extension.equalsIgnoreCase(DOCUMENT_EXTENSION)
                            || FileConversionFactory.getFileConversion().isConversionSupported(source)) {
                        isSupported = true;
                    }
                }
            }
            return isSupported;
        }

        /**
         * Method that returns <code>true</code> if the given string is a valid CAS OS file; else
         * returns <code>false</code>
         * 
         * @param fileName
         *            - The file name.
         * @return <code>true</code> if the given string is a valid CAS OS file.<br>
         *         <code>false</code> otherwise.
         */
        public boolean isNSpireCASOSFile(String fileName) {
            // A name without a dot yields an empty extension, so the answer is false rather than
            // an exception; a null name throws.
            final String extension = getExtension(fileName);
            return extension.equalsIgnoreCase(TI_NSPIRE_CAS_OS_EXTENSION);
        }

        /**
         * Method that returns <code>true</code> if the given string is a valid Document file; else
         * returns <code>false</code>
         * 
         * @param fileName
         *            - The file name.
         * @return <code>true</code> if the given string is a valid Document file.<br>
         *         <code>false</code> otherwise.
         */
        public boolean isNSpireDocumentFile(String fileName) {
            final String extension = getExtension(fileName);
            return extension.equalsIgnoreCase(DOCUMENT_EXTENSION);
        }

        /**
         * Method that returns <code>true</code> if the given string is a valid NSpire file; else
         * returns <code>false</code>
         * 
         * @param fileName
         *            - The file name.
         * @return <code>true</code> if the given string is a valid NSpire file.<br>
         *         <code>false</code> otherwise.
         */
        public boolean isNSpireFile(String fileName) {
            // Only documents and the CAS and non-CAS OS types count here; the color, CM and lab
            // cradle checks below always answer false.
            return this.isNSpireDocumentFile(fileName) || this.isNSpireOSFile(fileName);
        }

        /**
         * Method that returns <code>true</code> if the given string is a valid Non-CAS OS file;
         * else returns <code>false</code>
         * 
         * @param fileName
         *            - The file name.
         * @return <code>true</code> if the given string is a valid Non-CAS OS file.<br>
         *         <code>false</code> otherwise.
         */
        public boolean isNSpireNonCASOSFile(String fileName) {
            final String extension = getExtension(fileName);
            return extension.equalsIgnoreCase(TI_NSPIRE_NONCAS_OS_EXTENSION);
        }

        /**
         * Method that returns <code>true</code> if the given string is a valid NSpire OS file; else
         * returns <code>false</code>
         * 
         * @param fileName
         *            - The file name.
         * @return <code>true</code> if the given string is a valid NSpire OS file.<br>
         *         <code>false</code> otherwise.
         */
        public boolean isNSpireOSFile(String fileName) {
            return this.isNSpireCASOSFile(fileName) || this.isNSpireNonCASOSFile(fileName);
        }

        /**
         * Method that retrieves the extension for the given file name.
         * 
         * @param fileName
         *            - The file name.
         * @return The extension.
         */
        protected static String getExtension(String fileName) {
            // Keeps the leading dot, so "a.b.tns" gives ".tns" and "file" gives the empty string.
            String extension = "";
            int index = fileName.lastIndexOf(".");
            if (-1 != index) {
                extension = fileName.substring(index);
            }
            return extension;
        }

        /**
         * Only the folder's own name is returned, not a nested path.
         */
        public String getFolderName(File folder) {
            return folder.getName();
        }

        /**
         * No nicknames are known, so callers fall back to the raw node ID.
         */
        public String getSystemNickname4INodeElectronicID(String nodeElectronicID) {
            return null;
        }

        public boolean isNSpireCASColorOSFile(String fileName) {
            return false;
        }

        public boolean isNSpireNonCASColorOSFile(String fileName) {
            return false;
        }

        public boolean isNSpireCASCmOSFile(String fileName) {
            return false;
        }

        public boolean isNSpireNonCASCmOSFile(String fileName) {
            return false;
        }

        public boolean isNSpireLabCradleOSFile(String fileName) {
            return false;
        }

}
