package com.ti.et.assessment;

/**
 * Named properties exposed for analysis. Callers must accept a null names array when there are
 * none.
 */
public interface ContextProperties {
	/**
	 * Get the names of the context properties in this object.
	 * 
	 * @return an array of containing the names of the context properties that
	 *         this object has. May return <code>null</code> if there are no
	 *         context properties.
	 * @see #getAnalysisContextProperty
	 */
	Object[] getAnalysisContextPropertyNames();

	/**
	 * Get the value for the context property with the specified name.
	 * 
	 * @param name
	 *            the context property name to look up
	 * @return the context property value or null if the named context property
	 *         is not defined
	 * @see #getAnalysisContextPropertyNames
	 */
	Object getAnalysisContextProperty(Object name);
}
