package com.ti.et.education.commproxy;

/**
 * Marker for events a comm proxy can send to a node.
 */
public interface IEvent
{
}
