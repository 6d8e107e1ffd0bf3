package com.ti.et.phoenix.jni;

/**
 * Math templates catalog. Stand-in: the table is not part of this source, so it is empty.
 */
public class CatalogMathResIds {

    /**
     * Empty, so any row index throws; check the length before indexing.
     */
    public static final int ID_CATALOGMATHRESIDS [][] = {};
}
