/*
 * Declares a math engine that evaluates expressions given as strings, one at a time or as an
 * array. It runs under five modes: angle, complex results, computation, number format and units,
 * each with a getter and a setter. setDefaultModes resets all five, and eval and release report
 * failures as TIMathException.
 */
package com.ti.education.nspirejdk.math;

/**
 * A math engine evaluating expressions in the calculator's modes.
 */
public interface IMathEngine {

	enum AngleFormat { RADIAN, DEGREE, GRADIAN }

	enum Complex { REAL, RECTANGULAR, POLAR }

	enum Computation { AUTO, EXACT, APPROXIMATE }

	enum NumberFormat { FLOAT, FIX, SCIENTIFIC, ENGINEERING }

	enum Units { SI, ENGLISH }

	String eval(String expression) throws TIMathException;

	String[] eval(String[] expressions) throws TIMathException;

	String getName();

	void release() throws TIMathException;

	void setDefaultModes();

	AngleFormat getAngleFormatMode();

	void setAngleFormatMode(AngleFormat mode);

	Complex getComplexMode();

	void setComplexMode(Complex mode);

	Computation getComputationMode();

	void setComputationMode(Computation mode);

	NumberFormat getNumberFormatMode();

	void setNumberFormatMode(NumberFormat mode);

	Units getUnitsMode();

	void setUnitsMode(Units mode);
}
