package com.ti.et.assessment;

public class StudentName {
    private final String resultsId;
    private final String studentName;
    
    /**
     * Constructor 
     */
    public StudentName(String resultsId, String studentName) {
        this.resultsId = resultsId;
        this.studentName = studentName;
    }
    
    /**
     * Returns the resultsId
     * @return String
     */
    public String getResultsId() {
        return this.resultsId;
    }
    
    public String getStudentName() {
        return this.studentName;
    }

    public String toString() {
        return this.studentName;
    }
    
    /**
     * Equality is by results ID only. The student name is ignored, and a null resultsId is never
     * equal to anything. hashCode is derived from the results ID, so equal instances hash
     * the same.
     */
    public boolean equals(Object obj) {
        return (obj instanceof StudentName) && this.equals((StudentName)obj);
    }

    public int hashCode() {
        return (this.resultsId == null) ? 0 : this.resultsId.hashCode();
    }
    
    public boolean equals(StudentName studentName) {
        
        boolean equals = false;
        
        if(studentName != null) {
            String id1, id2;
            id1 = this.getResultsId();
            id2 = studentName.getResultsId();
            
            if((id1 != null) && (id1.equals(id2))) {
                equals = true;
            }
        }
        
        return equals;
    }
}
