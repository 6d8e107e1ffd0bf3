/*
 * Read-only view of a participant's name, student ID and integer id.
 */
package com.ti.eps.assessment;

public interface Participant {

    public String getName();
    public String getStudentID();
    public int getId();
}
