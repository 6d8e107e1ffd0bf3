package com.ti.eps.pxconnect.fileConversion;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXFile;
import com.ti.eps.pxconnect.app.PXHostFile;

public class MockFileConversionAPI implements IFileConversionAPI
{
    /**
     * Created on the first getInstance call and shared after that, with no locking.
     */
    private static IFileConversionAPI instance=null;

    public static IFileConversionAPI getInstance()
    {
         if( null == instance )
         {
             instance = new MockFileConversionAPI( );
         }
        return instance;
    }
    private MockFileConversionAPI()
    {
    }


    /**
     *   Assumes Loaded Properly
     */
    public boolean isFileConversionAPIAvailable()
    {
        // Always true, so callers take the conversion path without any native library present.
        return true;
    }

    /**
     * Decides whether a given <srcFile> OldFile can be converted or copied to <destFile> NewFile.
     * Both <srcFile> and <destFile> are assumed to physicallly exist.
     * @param srcFile OldFile
     * @param destFile NewFile
     * @return true if possible to convert/copy, false if not
     */
    public boolean isConversionAllowed(IPXFile srcFile, IPXFile destFile)
    {
        //
        // Check if one of the files is a PXHostFile and the other is a PXFile
        // (i.e. oposed ends of a paste operation, no unknown file). If not the case, it
        // means the files are of the same class and therefore no conversion/copying is
        // allowed..
        //
        return srcFile instanceof PXHostFile && destFile instanceof PXFile;
    }

    /**
     * Answers the question: Can I convert something from PC to FN?
     * @return true if there is a Converter (XFile) that converts "FROM" nativeFileExtension "TO" tns
     */
    public boolean isConverterAvailableToSupportedFormat(String nativeFileExtension )
    {
        // Throws a NullPointerException on a null extension, whereas the native version returns
        // false.
        return (nativeFileExtension.equalsIgnoreCase(".fig") || nativeFileExtension.equalsIgnoreCase(".edc")  )   ;
    }

    public boolean isConverterAvailableFromSupportedFormat(String nativeFileExtension)
    {
        // No reverse conversion is supported, so isConvertibleFromSupported is false for every
        // file.
        return false;
    }

     public boolean isConvertibleFromSupported(IPXFile file)
    {
        return false;
    }

    public boolean isConvertibleToSupported(IPXFile file)
    {
        boolean isConvertible=false;

        try
        {
            // Directories and .tns files are not converted; every other file depends on its
            // extension.
            if(!file.isFile()|| file.getExtension().equalsIgnoreCase(".tns") )
                return isConvertible;
            return isConverterAvailableToSupportedFormat(file.getExtension());
        }
        catch (DeviceException e)
        {
            return isConvertible;
        }
    }

    /**
     * Perform the convertion
     * @param fromFile the source of the conversion
     * @param toFile the target NewFile
     * @throws com.ti.eps.pxconnect.app.DeviceException
     *
     */
    public void convert(PXHostFile fromFile, PXHostFile toFile) throws DeviceException
    {
        // Unlike the native version, this decides by the .tns extension instead of by document
        // type.
        if (!isOnlyOneFileSupportedOnDevice(fromFile, toFile))
            throw new DeviceException("Error.FileConversionFailed");
        if( !fromFile.isConvertibleToSupported() && !toFile.isConvertibleFromSupported() )
            throw new DeviceException("");

        // No file is written here; the target is only marked as converted once the checks pass.
        toFile.setIsConverted(true);
    }

    /**
     * Checks if only one of the two given files is supported on the device.
     * @param fromFile       the file to be used as the source of the conversion
     * @param toFile    the file to be used as the target of the conversion
     * @return true  if exactly one of the two files is "tns"
     */
    private boolean isOnlyOneFileSupportedOnDevice(IPXFile fromFile, IPXFile toFile)
    {
        return fromFile.getExtension().equalsIgnoreCase(".tns") ^ toFile.getExtension().equalsIgnoreCase(".tns");
    }
}
