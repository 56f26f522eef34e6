/*
 * Checks that CaculateFunction.Evaluate, given an expression ending in "=", works operators of
 * equal rank from left to right and multiplies before it adds.
 */
package com.wellaza.easycalendar.bean;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CaculateFunctionTest {

	@Test
	public void operatorsOfOneRankRunLeftToRight() {
		// Grouping from the right would give 8/(4/2) = 4 instead of 1.
		assertEquals(1.0, Double.parseDouble(CaculateFunction.Evaluate("8/4/2=")), 1e-9);
		assertEquals(9.0, Double.parseDouble(CaculateFunction.Evaluate("6/2*3=")), 1e-9);
		assertEquals(7.0, Double.parseDouble(CaculateFunction.Evaluate("1+2*3=")), 1e-9);
		assertEquals(3.0, Double.parseDouble(CaculateFunction.Evaluate("10-4-3=")), 1e-9);
	}
}
