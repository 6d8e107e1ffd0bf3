/*
 * Contract for parts that release their children and references on teardown.
 */
package com.ti.et.phoenix.configPanel;

public interface EditableStructure 
{
	void destroy();
}
