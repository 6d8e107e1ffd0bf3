package com.ti.et.assessment;

import com.ti.eps.nav.host.actionSupport.NameFormatManager;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.Roster;
import com.ti.eps.nav.host.model.roster.Teacher;
import com.ti.eps.nav.host.model.roster.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Every instance ever constructed is registered in a static list. Instances are never removed, so
 * the list grows for the life of the class.
 */
public class PersonParticipant implements Participant {
    private static PersonParticipant teacher = null;

    /**
     * Every participant created so far, searched by findPersonParticipant.
     */
    private static List<PersonParticipant> participants =
            new ArrayList<PersonParticipant>();

    private Person person;

    /**
     * Creates a new PersonParticipant.
     * @param p Source Person object.
     */
    public PersonParticipant(Person p) {
        this.person = p;
        // Registration happens in the constructor, which makes every participant, including the
        // teacher, findable by display ID.
        participants.add(this);
    }

    /**
     * The first participant whose display ID matches, ignoring case, is returned, or null if none
     * matches. A null displayID never matches.
     */
    public static PersonParticipant findPersonParticipant(String displayID) {
        for (PersonParticipant participant : participants)
            if (participant.getDisplayID().equalsIgnoreCase(displayID))
                return participant;
        return null;
    }

    /**
     * Get the user name of the student.
     *
     * userInfo may be null for users that were unable to be matched with any data
     * generated from the roster
     *
     * @return the user name
     */
    private String getUserName() {
        String userName = null;
        Person person = null;
        UserInfo userInfo = null;

        // Any missing link in person, then userInfo, then userName yields "". Because of this,
        // display IDs are never null.
        if ((person = this.getPerson()) != null
                && (userInfo = person.getUserInfo()) != null) {
            userName = userInfo.getUserName();
        }

        if (userName == null) {
            userName = "";
        }

        return userName;
    }

    /**
     * Set the teacher participant.
     *
     * @param theTeacher the teacher as a person
     */
    public static void setTeacher(PersonParticipant theTeacher) {
        teacher = theTeacher;
    }

    public static PersonParticipant getTeacher() {
        if (teacher == null) {
            // The teacher is created lazily from the roster on first use and then cached. This
            // path is not synchronized.
            setTeacher(new PersonParticipant(Roster.getInstance().getTeacher()));
        }
        return teacher;
    }

    /**
     * Get the Person object for this participant.
     *
     * @return Person object of the participant.
     */
    public Person getPerson() {
        return person;
    }

    public String getName() {
        return person.getFirstName() + " " + person.getLastName();
    }

    public int getId() {
        return person.getUserID();
    }

    public String toString() {
        return getDisplayID();
    }

    public String getStudentID() {
        return person.getSchoolStudentID();
    }

    public String getDisplayID() {
        return getUserName();
    }

    /**
     * The order uses the formatted display name, ignoring case, while equals uses the display ID.
     * The two can disagree.
     */
    public int compareTo(Object o) {
        if (o instanceof Participant) {
            Participant other = (Participant) o;
            return getDisplayableName().compareToIgnoreCase(other.getDisplayableName());
        } else {
            throw new RuntimeException("Can only compare Participants to other Participants");
        }
    }

    /**
     * Two participants are considered equal if their display IDs match.
     */
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        } else if (other instanceof Participant) {
            // Participants whose user names cannot be resolved all have display ID "", so they
            // compare equal to each other.
            return getDisplayID().equals(((Participant) other).getDisplayID());
        } else {
            return false;
        }
    }
    
    @Override
    public int hashCode() {
    	// The hash comes from the display ID, matching equality.
    	return getDisplayID().hashCode();
    }

    /**
     * Returns the person's identifier formatted with the current name format.
     *
     * @return String
     */
    public String getDisplayableName() {
        return person.getFormattedIdentifier(
                NameFormatManager.getCurrenNameFormat().getFormatType());
    }

    // IParticipant //
    public boolean isTeacher() {
        return (person instanceof Teacher);
    }
}
