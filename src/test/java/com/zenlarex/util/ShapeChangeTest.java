/*
 * Pins the name tables in ShapeChange: Chinese and English shape names map to output names, and
 * the type filters keep the known kinds and fold the rest into "Predefined".
 */
package com.zenlarex.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ShapeChangeTest {
	@Test
	public void findNameMapsChineseNames() {
		assertEquals("Rectangle", ShapeChange.findName("矩形"));
		// An unknown name gives the string "false", not null, so callers must compare against that
		// text.
		assertEquals("false", ShapeChange.findName("不存在"));
	}

	@Test
	public void changNameMapsEnglishNames() {
		// Flowchart names are rewritten with "Flow Chart" as two words, and Ribbon:TiltedUp
		// becomes Up Ribbon.
		assertEquals("Flow Chart Decision", ShapeChange.changName("Flowchart:Decision"));
		assertEquals("Flow Chart Card", ShapeChange.changName("Flowchart:Card"));
		assertEquals("Up Ribbon", ShapeChange.changName("Ribbon:TiltedUp"));
		assertEquals("false", ShapeChange.changName("Unknown"));
	}

	@Test
	public void changeTypeKeepsBasicShapes() {
		assertEquals("Rectangle", ShapeChange.changeType("Rectangle"));
		assertEquals("Triangle", ShapeChange.changeType("Triangle"));
		assertEquals("Circle", ShapeChange.changeType("Circle"));
		// Only the kinds checked above pass through unchanged; Heart is folded into "Predefined".
		assertEquals("Predefined", ShapeChange.changeType("Heart"));
	}

	@Test
	public void lineTypeKeepsLines() {
		assertEquals("Line", ShapeChange.lineType("Line"));
		assertEquals("Arrow", ShapeChange.lineType("Arrow"));
		assertEquals("LineDash", ShapeChange.lineType("LineDash"));
		assertEquals("LineArrowDash", ShapeChange.lineType("LineArrowDash"));
		// Curve Line is not one of the four line kinds that are kept, so it becomes "Predefined".
		assertEquals("Predefined", ShapeChange.lineType("Curve Line"));
	}
}
