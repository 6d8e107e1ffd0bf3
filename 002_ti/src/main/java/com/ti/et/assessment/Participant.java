package com.ti.et.assessment;

import com.ti.education.nspirejdk.activity.model.IParticipant;

/**
 * This class is the Participant definition within a statistics model.
 * 
 */
public interface Participant extends IParticipant {
    
    /**
     * This function gets the Name of the participant
     * 
     * @return the participant's name
     */
    public String getName();
    
    /**
     * Returns the school-assigned student ID.
     */
    public String getStudentID();
    
    /**
     * Returns a unique id used by the teacher to identify
     * the student
     */
    public int getId();
    
    /**
     * Returns a string identifier for the participant 
     * which can be visually consumed in the teacher UIs
     */
    public String getDisplayID();
}
