package com.ti.et.assessment;

import java.util.ArrayList;

/**
 * A structure to hold the results model for student results.
 */
public class ResultsCollection extends ArrayList<StudentResultsModel> {
    /**
     * serial ID
     */
    private static final long serialVersionUID = 1L;
    
    public ResultsCollection() {
        super();
    }
    
    public ResultsCollection(int initialCapacity) {
        super(initialCapacity);
    }
    
    public void addStudentResultsModel(StudentResultsModel srm) {
        this.add(srm);
    }
    
    public StudentResultsModel getStudentResultsModel(int index) {
        return this.get(index);
    }
}
