package com.ti.eps.assessment;

/**
 * Supplies named properties describing the analysis context.
 */
public interface ContextProperties {
	/**
	 * The names of all the analysis context properties
	 * 
	 * @return The list of all the property names
	 */
	public Object[] getAnalysisContextPropertyNames();

	/**
	 * Retrieve the specific context property
	 * 
	 * @param name The property name
	 * @return The property data
	 */
	public Object getAnalysisContextProperty(Object name);

}
