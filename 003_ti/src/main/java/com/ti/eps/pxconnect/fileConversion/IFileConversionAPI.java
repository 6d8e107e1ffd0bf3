package com.ti.eps.pxconnect.fileConversion;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXHostFile;

/**
 * The conversion service, implemented by the native-backed FileConversionAPI and by
 * MockFileConversionAPI.
 */
public interface IFileConversionAPI
{
    /**
     * Tells whether the File Converter Library could be loaded or not.
     * @return true if the library Works (this is the correct behaviour) or
     *         false if the library does not exist, damaged or loaded twice etc.
     */
    public boolean isFileConversionAPIAvailable();

    /**
     * Decides whether a given <srcFile> OldFile can be converted or copied to <destFile> NewFile.
     * Both <srcFile> and <destFile> are assumed to physicallly exist.
     * @param srcFile OldFile
     * @param destFile NewFile
     * @return true if possible to convert/copy, false if not
     */
    public boolean isConversionAllowed(IPXFile srcFile, IPXFile destFile);

    /**
     * Answers the question: Can I convert something from Native File Format e.g .wav to .tns or .edc ... ??
     * @param nativeFileExtension The file extension of the native file e.g. ".wav"
     * @return true if there is a Converter that converts "FROM" nativeFileExtension "TO" .tns ... :-)
     */
    public boolean isConverterAvailableToSupportedFormat(String nativeFileExtension );


    /**
     * Answers the question: Can something be converted from supported format to native format
     * e.g. .edc to .wav
     * @param nativeFileExtension The file extension of the native file e.g. ".wav"
     * @return true if there is a Converter that converts "FROM" .tns "TO" nativeFileExtension "???"
     */
    public boolean isConverterAvailableFromSupportedFormat(String nativeFileExtension);

    /**
     * Answers the question: If I have this File (e.g. .tns) can it be converted to any file
     * e.g. huh.tns can be converted to .gif or .wav or .fig
     * @param file The file to check e.g. huh.tns
     * @return true if a converter is available to convert this file e.g. "FROM" .tns "TO" any other files e.g. .gif .wav
     */
    public boolean isConvertibleFromSupported(IPXFile file);

    /**
     * Answers: If I have this File (e.g .gif) can it be converted to "TNS"
     * e.g. huh.gif can be converted to tns
     * @param file The file to check eg huh.gif
     * @return true if a converter is available to convert the given file "TO" (to a .tns file that is..)
     */
    boolean isConvertibleToSupported(IPXFile file);


    /**
     * Perform the convertion
     * @param fromFile the source of the conversion
     * @param toFile the target NewFile
     * @throws com.ti.eps.pxconnect.app.DeviceException
     *
     */
    public void convert(PXHostFile fromFile, PXHostFile toFile) throws DeviceException;
}
