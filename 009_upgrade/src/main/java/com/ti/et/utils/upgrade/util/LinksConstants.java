/*
 * Holds web links for guidebooks, the education home page, registration, the knowledge base and
 * the activities exchange, each read once through ResourceManagement.getLink from the links
 * bundle. A key missing from that bundle leaves its constant null, because getLink swallows the
 * lookup exception.
 */
package com.ti.et.utils.upgrade.util;

public class LinksConstants {
    /**
     * These are assigned at class initialization, so a later change of default locale leaves every
     * value unchanged.
     */
    public final static String TI_NSPIRE_GUIDEBOOKS = ResourceManagement.getLink("get.nspire.guidebooks");
    public final static String TI_EDUCATION_HOME = ResourceManagement.getLink("ti.education.home");
    public final static String TI_NSPIRE_CAS_GUIDEBOOKS = ResourceManagement.getLink("get.nspirecas.guidebooks");
    public final static String TI_COMPUTERLINK_GUIDEBOOKS = ResourceManagement.getLink("get.computerlink.guidebook");
    public final static String TI_C2C_GUIDEBOOKS = ResourceManagement.getLink("get.c2c.guidebook");
    public final static String TI_NSPIRE_TE_GUIDEBOOKS = ResourceManagement.getLink("get.nspirete.guidebooks");
    public final static String TI_NSPIRE_CAS_TE_GUIDEBOOKS = ResourceManagement.getLink("get.nspirecaste.guidebooks");
    public final static String TI_REGISTER_ALL_APPS = ResourceManagement.getLink("register.allapps");
    public final static String TI_KNOWLEDGE_BASE_ALL_APPS = ResourceManagement.getLink("kbase.allapps");
    public final static String TI_ACTIVITIES_EXCHANGE_ALL_APPS = ResourceManagement.getLink("activitiesexchange.allapps");
}
