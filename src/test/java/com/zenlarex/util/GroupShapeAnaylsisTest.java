/*
 * Checks that GroupShapeAnaylsis places the children of a group whose interior has a non-zero
 * origin onto slide coordinates, and records each direct child once.
 */
package com.zenlarex.util;

import static org.junit.Assert.assertEquals;

import java.awt.geom.Rectangle2D;

import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFGroupShape;
import org.apache.poi.xslf.usermodel.XSLFTextBox;
import org.junit.Test;

public class GroupShapeAnaylsisTest {
	@Test
	public void placesChildrenOnTheSlide() {
		XSLFGroupShape group = new XMLSlideShow().createSlide().createGroup();
		group.setAnchor(new Rectangle2D.Double(450, 50, 200, 100));
		// The scale is 200/100 = 2 and 100/50 = 2, measured from the interior origin (100,100).
		group.setInteriorAnchor(new Rectangle2D.Double(100, 100, 100, 50));
		XSLFTextBox first = group.createTextBox();
		// (110,105) is offset (10,5) inside the group, so it lands at 450 + 10*2 = 470 and 50 +
		// 5*2 = 60.
		first.setAnchor(new Rectangle2D.Double(110, 105, 20, 10));
		XSLFTextBox second = group.createTextBox();
		// Offset (50,20) gives 450 + 100 = 550 and 50 + 40 = 90; getPww and getPwh are expected to
		// equal the scale factors, 2 and 2.
		second.setAnchor(new Rectangle2D.Double(150, 120, 20, 10));
		// 组内嵌套组之前的形状只记录一次
		XSLFGroupShape nested = group.createGroup();
		nested.setAnchor(new Rectangle2D.Double(160, 110, 40, 20));
		nested.setInteriorAnchor(new Rectangle2D.Double(0, 0, 80, 40));
		nested.createTextBox().setAnchor(new Rectangle2D.Double(20, 10, 8, 4));

		GroupShapeAnaylsis analysis = new GroupShapeAnaylsis();
		analysis.getGXY(group, 1);
		// Three direct children are expected in getEShape: the two text boxes and the nested
		// group.
		assertEquals(3, analysis.getEShape().size());
		int found = 0;
		for (GShap gshap : analysis.getGShap()) {
			if (first.getShapeName().equals(gshap.getSname())) {
				assertEquals(470, gshap.getSx(), 1e-9);
				assertEquals(60, gshap.getSy(), 1e-9);
				found++;
			} else if (second.getShapeName().equals(gshap.getSname())) {
				assertEquals(550, gshap.getSx(), 1e-9);
				assertEquals(90, gshap.getSy(), 1e-9);
				assertEquals(2, gshap.getPww(), 1e-9);
				assertEquals(2, gshap.getPwh(), 1e-9);
				found++;
			}
		}
		// Both text boxes must be matched by name, so a missing entry fails the test instead of
		// passing silently.
		assertEquals(2, found);
	}
}
