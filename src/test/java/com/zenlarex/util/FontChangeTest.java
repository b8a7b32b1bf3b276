/*
 * Checks that changName replaces Chinese font labels with English names, also inside a longer
 * name, and returns names without Chinese unchanged.
 */
package com.zenlarex.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FontChangeTest {
	@Test
	public void changNameMapsChineseLabels() {
		assertEquals("Microsoft YaHei", FontChange.changName("微软雅黑"));
		assertEquals("Adobe Fangsong Std R", FontChange.changName("Adobe 仿宋 Std R"));
		assertEquals("Arial", FontChange.changName("Arial"));
	}
}
