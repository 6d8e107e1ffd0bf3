package com.ti.eps.util;

/**
 * A marker interface to differentiate between real and virtual files.
 *
 * Real files have an underlying filesystem in which their data is
 * stored.  However, virtual files do not - their data is stored
 * elsewhere, and all the operations that would normally be done
 * against a file are instead done internally.
 */
public interface VirtualFile {}
