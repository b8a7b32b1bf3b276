/*
 * Stand-in for the maker's utility library Leo (no registry serves it):
 * only the members this project calls.
 */
package Leo.utils;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.apache.poi.hwmf.usermodel.HwmfPicture;
import org.freehep.graphicsio.emf.EMFInputStream;
import org.freehep.graphicsio.emf.EMFRenderer;

public class ImageUtil {
	// 宽度超过maxWidth时按比例缩小
	public static BufferedImage CompressionImage(BufferedImage img, int maxWidth) {
		if (img.getWidth() <= maxWidth) {
			return img;
		}
		int height = Math.max(1, (int) Math.round((double) img.getHeight() * maxWidth / img.getWidth()));
		BufferedImage out = new BufferedImage(maxWidth, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D graphics = out.createGraphics();
		graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		graphics.drawImage(img, 0, 0, maxWidth, height, null);
		graphics.dispose();
		return out;
	}

	public static BufferedImage EMFStreamToPNGImage(byte[] bytes) throws IOException {
		EMFRenderer renderer = new EMFRenderer(new EMFInputStream(new ByteArrayInputStream(bytes)));
		Dimension size = renderer.getSize();
		BufferedImage img = NewImage(size);
		Graphics2D graphics = img.createGraphics();
		renderer.paint(graphics);
		graphics.dispose();
		return img;
	}

	public static BufferedImage WMFStreamToPngImage(byte[] bytes) throws IOException {
		HwmfPicture picture = new HwmfPicture(new ByteArrayInputStream(bytes));
		BufferedImage img = NewImage(picture.getSize());
		Graphics2D graphics = img.createGraphics();
		picture.draw(graphics);
		graphics.dispose();
		return img;
	}

	private static BufferedImage NewImage(Dimension size) {
		return new BufferedImage(Math.max(1, size.width), Math.max(1, size.height), BufferedImage.TYPE_INT_ARGB);
	}
}
