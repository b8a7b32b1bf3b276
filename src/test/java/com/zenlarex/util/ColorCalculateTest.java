/*
 * Checks RGBToHSL's luminance modifiers, given in thousandths of a percent, with -1 passed where
 * no offset applies.
 */
package com.zenlarex.util;

import static org.junit.Assert.assertEquals;

import java.awt.Color;

import org.junit.Test;

public class ColorCalculateTest {
	@Test
	public void lumModAndLumOffKeepTheHue() {
		// lumMod 75%:蓝色变暗仍为蓝色
		assertEquals(new Color(0, 0, 191), ColorCalculate.RGBToHSL(new Color(0, 0, 255), 75000, -1));
		// lumOff 40%:变亮
		assertEquals(new Color(102, 102, 255), ColorCalculate.RGBToHSL(new Color(0, 0, 255), 60000, 40000));
		// Grey 128 at lumMod 50% halves its lightness to 64; likewise blue's lightness 0.5 becomes
		// 0.375 (191) at 75%, and 0.5*0.6 + 0.4 = 0.7 gives (102,102,255).
		assertEquals(new Color(64, 64, 64), ColorCalculate.RGBToHSL(new Color(128, 128, 128), 50000, -1));
	}
}
