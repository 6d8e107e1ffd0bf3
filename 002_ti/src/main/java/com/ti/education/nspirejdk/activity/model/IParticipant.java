package com.ti.education.nspirejdk.activity.model;

/**
 * A participant of a class activity: a student or the teacher. Participants sort by the name
 * shown for them.
 */
public interface IParticipant extends Comparable {

	/** The name shown for the participant in the current name format. */
	String getDisplayableName();

	/**
	 * Teachers and students are both participants; this tells them apart.
	 */
	boolean isTeacher();
}
