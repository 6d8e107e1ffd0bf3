package com.ti.et.phoenix.jni;

/**
 * Key symbols catalog of the CAS edition, rows { unicode, nDataFormat, nTabString, nHelpString }
 * as in CatalogNCASSymbolsResIds. Stand-in: the table of the CAS edition is not part of this
 * source, so it is empty and has no subcategories.
 */
public class CatalogSymbolsResIds {

    /**
     * Empty: callers find no rows.
     */
    public static final int ID_CATALOGSYMBOLSRESIDS [][] = {};

    /**
     * Both return 0, which fits an empty table with no subcategories.
     */
    public static int getSubcategoriesStart() { return 0; }
    public static int getMathOpSubcategory() { return 0; }
}
