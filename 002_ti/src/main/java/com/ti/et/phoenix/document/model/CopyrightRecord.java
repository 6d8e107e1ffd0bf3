package com.ti.et.phoenix.document.model;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.utils.UserPropertyManagement;

import java.util.logging.Level;
import java.util.logging.Logger;

public class CopyrightRecord {

    private int type;

    private String author;

    private String year;

    private String owner;

    private String comments;

    static final Logger LOG = Logger.getLogger("CopyrightRecord");

    /**
     * Returns the record fetched from the native layer, not this instance, but also copies that
     * record's five fields into this instance so either object can be used afterwards.
     */
    public CopyrightRecord getDocCopyright() {
        CopyrightRecord docCopyrightRecord = null;
        try {
            // The focused document's execution-context id selects which document the native layer
            // reads; with no focused document the resulting RuntimeException lands in the catch
            // below.
            DocController mWnd = Application.getINSTANCE().getDocumentApp()
            .focusManager().getCurrentDocController();
            docCopyrightRecord = ApplWrapper.GetDocCopyright(mWnd.getExecContext()
            .getId());
            // A null answer from the native call makes this line throw, so the fields are only
            // overwritten when a record actually came back.
            author = docCopyrightRecord.author;
            year = docCopyrightRecord.year;
            owner = docCopyrightRecord.owner;
            comments = docCopyrightRecord.comments;
            type = docCopyrightRecord.type;
        } catch (RuntimeException e) {
            // Failures are logged, not rethrown: the method then returns null and this instance
            // keeps its previous field values.
            LOG.log(Level.SEVERE, "Getting Document Copyright in CopyrightRecord.java failed:)", e);

        }
        return docCopyrightRecord;
    }

    public static CopyrightRecord getDefaultCopyright() {
        // A NumberFormatException from parsing the type property is not caught here and reaches
        // the caller.
        return getDefaultCopyrightFromFile();
    }

    public static boolean isDefaultCopyrightEnabled() {
        // A missing property yields the fallback "noCopyRight" and means disabled; otherwise the
        // property must read exactly "1", so "0", "true" or " 1" all return false.
        if (!(UserPropertyManagement.getString("Copyright.Default", "noCopyRight").
        equals("noCopyRight"))) {
            if (UserPropertyManagement.getUserProperty("Copyright.Default").equals("1")) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    private static CopyrightRecord getDefaultCopyrightFromFile() {
        CopyrightRecord copyrightRecord = new CopyrightRecord();
        copyrightRecord.setType(Integer.parseInt(UserPropertyManagement
        .getUserProperty("Copyright.CopyrightType")));
        copyrightRecord.setAuthor(UserPropertyManagement
        .getUserProperty("Copyright.Author"));
        copyrightRecord.setYear(UserPropertyManagement
        .getUserProperty("Copyright.Year"));
        copyrightRecord.setOwner(UserPropertyManagement
        .getUserProperty("Copyright.Owner"));
        copyrightRecord.setComments(UserPropertyManagement
        .getUserProperty("Copyright.Comments"));
        return copyrightRecord;
    }

    public boolean isDocumentCopyrighted() {
        if (getAuthor() == null && getYear() == null && getOwner() == null
        && getComments() == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * @param type The type to set.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * @return Returns the type.
     */
    public int getType() {
        return type;
    }

    /**
     * @param author The author to set.
     */
    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * @return Returns the author.
     */
    public String getAuthor() {
        return author;
    }

    /**
     * @param year The year to set.
     */
    public void setYear(String year) {
        this.year = year;
    }

    /**
     * @return Returns the year.
     */
    public String getYear() {
        return year;
    }

    /**
     * @param owner The owner to set.
     */
    public void setOwner(String owner) {
        this.owner = owner;
    }

    /**
     * @return Returns the owner.
     */
    public String getOwner() {
        return owner;
    }

    /**
     * @param comments The comments to set.
     */
    public void setComments(String comments) {
        this.comments = comments;
    }

    /**
     * @return Returns the comments.
     */
    public String getComments() {
        return comments;
    }
}
