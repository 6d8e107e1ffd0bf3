package com.ti.et.lb.metadata;

/**
 * Storage for the metadata of a lesson bundle. Lesson bundle files hand it out through
 * getMetadata(); no caller reads from it yet.
 */
public interface IMetadataStorage {
}
