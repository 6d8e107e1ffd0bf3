/*
 * Append-only list of problem-break records built from separate fields and read back by index.
 */
package com.ti.et.phoenix.publisher.model;

import java.util.List;
import java.util.Vector;

public class ProblemBreakList
{
	List<ProblemBreakInfoElement> list;
	/**
	 * Kept alongside the list and incremented on each add, the only place either of them changes.
	 */
	int size = 0;
	
	public ProblemBreakList()
	{
		list = new Vector< ProblemBreakInfoElement >();
	}

	public void addListElement( String problemName, int coordY, int problemNumber, int sheetNumber)
	{
		ProblemBreakInfoElement element = new ProblemBreakInfoElement(  problemName,  coordY,  problemNumber, sheetNumber);
		size++;
		list.add(element);
	}

	public int getSize()
	{
		return size;
	}
	
	
	public ProblemBreakInfoElement getProblemBreakInfoElement( int indx )
	{
		ProblemBreakInfoElement problemBreakInfoElement = null;
		
		// Any out-of-range index, negative included, returns null instead of throwing.
		if ( indx >= 0 && indx <= size -1  )
		{
			problemBreakInfoElement = list.get( indx );
		}
		
		return problemBreakInfoElement;
	}
}
