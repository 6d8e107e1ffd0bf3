/*
 * Immutable record of one problem break, holding its name, vertical coordinate, problem number and
 * sheet number, set by the constructor and read through getters.
 */
package com.ti.et.phoenix.publisher.model;

public class ProblemBreakInfoElement
{
	private int coordY = 0;
	private int problemNumber  = 0;
	private int sheetNumber   = 0;
	private String problemName = " ";
	
	
	public ProblemBreakInfoElement( String problemName, int coordY, int problemNumber, int sheetNumber)
	{
		this.coordY			= coordY;
		this.problemNumber	= problemNumber;
		this.sheetNumber 	= sheetNumber;
		this.problemName 	= problemName;
	}


	public int getCoordY() {
		return coordY;
	}


	public int getProblemNumber() {
		return problemNumber;
	}


	public int getSheetNumber() {
		return sheetNumber;
	}


	public String getProblemName() {
		return problemName;
	}
}
