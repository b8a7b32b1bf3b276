/*
 * Stand-in for the maker's utility library Leo (no registry serves it):
 * only the members this project calls.
 */
package Leo.utils;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

public class ImageConvert {
	// 抗锯齿并填充白色的画布
	public static Graphics2D CreateImgGraphics(BufferedImage img) {
		Graphics2D graphics = img.createGraphics();
		graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		graphics.setPaint(Color.white);
		graphics.fillRect(0, 0, img.getWidth(), img.getHeight());
		return graphics;
	}
}
