package com.ti.et.education.commproxy;

/**
 * Told when a node changes or submits its answer to a question.
 */
public interface IResponseChangeListener
{
	/**
	 * The guid identifies the question that the response answers.
	 */
	public void responseChanged( INodeID node, String guid, String response );

	public void responseSubmitted( INodeID node, String guid, String response );
}
