/*
 * Evaluates one expression string by passing it to ApplWrapper.evalExpression on the Swing event
 * dispatch thread and returning the resulting string to the caller. A null input gives null, and
 * an empty input is returned as is without being evaluated.
 */
package com.ti.et.nav.math;

import com.ti.education.nspirejdk.math.IMathEngine;
import com.ti.education.nspirejdk.math.TIMathException;
import com.ti.et.phoenix.jni.ApplWrapper;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

public class TINSpireCASMathEngine implements IMathEngine {

	public String eval(final String expression) throws TIMathException {
		if (null == expression)
			return null;
		if (expression.length() == 0)
			return expression;
		// A one-element array lets the anonymous Runnable, which can capture only final locals,
		// hand its result back to this method.
		final String[] result = { null };
		Runnable runner = new Runnable() {
			@Override
			public void run() {
				result[0] = ApplWrapper.evalExpression(expression);
			}
		};
		// Run the evaluation on the event dispatch thread, waiting for its result
		if (SwingUtilities.isEventDispatchThread()) {
			// The caller is already on the dispatch thread, where invokeAndWait would throw an
			// Error, so the runner is called directly.
			runner.run();
		} else {
			try {
				// Blocks the calling thread until the dispatch thread has run the runner, so
				// result[0] holds its value once this returns.
				SwingUtilities.invokeAndWait(runner);
			} catch (InterruptedException e) {
				// An interrupt while waiting is rethrown as an unchecked exception, not as
				// TIMathException.
				throw new RuntimeException("Interrupted", e);
			} catch (InvocationTargetException e) {
				// An exception thrown inside evalExpression arrives wrapped in
				// InvocationTargetException and is wrapped again here.
				throw new RuntimeException("ITE", e);
			}
		}
		return result[0];
	}

	@Override
	public String[] eval(String[] expressions) throws TIMathException {
		throw new RuntimeException("Not implemented");
	}

	@Override
	public AngleFormat getAngleFormatMode() {
		throw new RuntimeException("Not implemented");
	}

	@Override
	public Complex getComplexMode() {
		throw new RuntimeException("Not implemented");
	}

	@Override
	public Computation getComputationMode() {
		throw new RuntimeException("Not implemented");
	}

	@Override
	public String getName() {
		throw new RuntimeException("Not implemented");
	}

	@Override
	public NumberFormat getNumberFormatMode() {
		throw new RuntimeException("Not implemented");
	}

	@Override
	public Units getUnitsMode() {
		throw new RuntimeException("Not implemented");
	}

	@Override
	public void release() throws TIMathException {
		throw new RuntimeException("Not implemented");
	}

	@Override
	public void setAngleFormatMode(AngleFormat mode) {
		throw new RuntimeException("Not implemented");
	}

	@Override
	public void setComplexMode(Complex mode) {
		throw new RuntimeException("Not implemented");
	}

	@Override
	public void setComputationMode(Computation mode) {
		throw new RuntimeException("Not implemented");

	}

	@Override
	public void setDefaultModes() {
		throw new RuntimeException("Not implemented");

	}

	@Override
	public void setNumberFormatMode(NumberFormat mode) {
		throw new RuntimeException("Not implemented");
	}

	@Override
	public void setUnitsMode(Units mode) {
		throw new RuntimeException("Not implemented");
	}

}
