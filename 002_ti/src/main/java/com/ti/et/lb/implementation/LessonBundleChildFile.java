/*
 * Marks a HostFile as lying inside a lesson bundle, so LBFileRefreshMgmt treats changes to it as
 * updates of its bundle.
 */
package com.ti.et.lb.implementation;

import com.ti.et.fileManagement.implementation.HostFile;

import java.io.File;

public class LessonBundleChildFile extends HostFile {

    public LessonBundleChildFile(File file) {
        super(file);
    }

    public LessonBundleChildFile(HostFile file) {
        this(file.getFullPath());
    }

    private LessonBundleChildFile(String fullPath) {
        super(fullPath);
    }
}
