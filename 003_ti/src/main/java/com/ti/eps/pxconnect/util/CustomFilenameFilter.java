/*
 * Filters file names by extension, grouping extensions under a description so that one filter can
 * offer several named file types. The first type added becomes the default until
 * setPreferedfilenameFilter picks another one by description. Extensions are stored in lower case,
 * and accept tests the extension of each name against every stored extension of every type. The
 * types sit in a HashSet, so the order of the arrays returned by the getters is not tied to the
 * order in which types were added.
 */
package com.ti.eps.pxconnect.util;

import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

public class CustomFilenameFilter implements FilenameFilter {

    /**
     * FileType does not override equals, so adding the same description and extensions twice keeps
     * two separate entries.
     */
    private HashSet<FileType> fileTypes = null;

    /**
     * Stays null until the first addFileType call, so getDescription throws NullPointerException
     * on a filter built with the no-argument constructor and never filled.
     */
    private FileType defaultType = null;

    public CustomFilenameFilter()
    {

        fileTypes = new HashSet<FileType>();
    }

    /**
     * Extensions must be given; an empty list makes the FileType constructor throw
     * IllegalArgumentException.
     */
    public CustomFilenameFilter(String name, String... extensions)
    {

        this();

        addFileType(name, extensions);
    }

    public void addFileType(String description, String... extensions) {

        FileType ft = new FileType(description, extensions);
        fileTypes.add(ft);
            
        // Only the first type added becomes the default; later additions leave it unchanged.
        if(defaultType == null)
        {
            defaultType = ft;
        }
    }

    /**
     * Tests if a specified file should be included in a file list.
     * 
     * @param dir
     *            the directory in which the file was found.
     * @param name
     *            the name of the file.
     * @return <code>true</code> if and only if the name should be included in
     *         the file list; <code>false</code> otherwise.
     */
    public boolean accept(File dir, String name) 
    {
        String fileext = SupportedFileTypes.getFileExtension(name);

        fileext = fileext.toLowerCase();

        for(CustomFilenameFilter.FileType fileType: this.fileTypes)
        {
            for(String extension: fileType.extensions)
            {
                // The test is a substring match on the stored extension, so a name ending in
                // ".htm" is accepted when a type lists "html".
                if(fileext != null && extension.contains(fileext))
                {
                    return true;
                }
                
            }
            
        }
        
        return false;
    }

    /**
     * Flattens the extensions of all types into one array; duplicates across types are kept, and
     * the order follows the set's iteration order.
     */
    public String[] getExtensions() {

        ArrayList<String> list = new ArrayList<String>();

        for(FileType fileType: fileTypes)
        {
            for(String extension: fileType.extensions)
            {
                list.add(extension);
            }
        }

        String[] extArray = new String[list.size()];
        extArray = list.toArray(extArray);

        return extArray;
    }

    public String[] getDescriptions() {

        ArrayList<String> list = new ArrayList<String>();

        for(FileType fileType: fileTypes)
        {
            list.add(fileType.description);
        }

        String[] descArray = new String[list.size()];
        descArray = list.toArray(descArray);

        return descArray;
    }

    public String getDescription() {

        return defaultType.description;
    }

    /**
     * Matches descriptions ignoring case and returns the extensions of the first match found; an
     * unknown description throws IllegalArgumentException.
     */
    public String[] getExtensions(String desc) {

        for(FileType fileType: fileTypes)
        {
            if(fileType.description.equalsIgnoreCase(desc))
            {
                ArrayList<String> list = fileType.extensions;
                String[] extArray = new String[list.size()];
                extArray = list.toArray(extArray);
                return extArray;
            }
        }
        
        throw new IllegalArgumentException("The description must be from a fileType already in the filter");
    }

    /**
     * The loop does not stop at a match, so when two types share a description (ignoring case),
     * whichever the set iterates last becomes the default.
     */
    public void setPreferedfilenameFilter(String description) {

        boolean notFound = true;

        for(FileType fileType: fileTypes)
        {
            if(fileType.description.equalsIgnoreCase(description))
            {
                defaultType = fileType;
                notFound = false;
            }
        }

        if(notFound)
        {
            throw new IllegalArgumentException("The description must be from a fileType already in the filter");
        }
    }

    /**
     * An inner class, so each FileType holds a reference to the filter that created it.
     */
    class FileType {

        private String description;
        private ArrayList<String> extensions = new ArrayList<String>();

        FileType(String description, String... extensions)
        {

            if((extensions == null) || (extensions.length == 0))
            {
                throw new IllegalArgumentException("Extensions must be non-null and not empty");
            }

            for(String extension: extensions)
            {
                // Locale.ENGLISH keeps lower-casing the same under every default locale; for
                // example "TXT" always becomes "txt".
                this.extensions.add(extension.toLowerCase(Locale.ENGLISH));
            }

            // A null description becomes an empty string, so the equalsIgnoreCase lookups never
            // meet a null stored description.
            if(description != null)
            {
                this.description = description;
            }
            else
            {
                this.description = "";
            }
        }
    }
}
