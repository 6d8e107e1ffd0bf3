package com.ti.et.phoenix.jni;

/**
 * Units catalog: row 0 is the conversion operator, the other rows the units. Stand-in: the table
 * is not part of this source, so it is empty.
 */
public class CatalogUnitsResIds {

    /**
     * Empty, so not even row 0 exists; check the length before indexing.
     */
    public static final int ID_CATALOGUNITSRESIDS [][] = {};
}
