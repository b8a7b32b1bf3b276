/*
 * Stand-in for the maker's utility library Leo (no registry serves it):
 * only the members this project calls.
 */
package Leo.utils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

public class FileOperation {
	public static void WriteStringToFile(File file, String str) {
		WriteBytesToFile(file, str.getBytes(StandardCharsets.UTF_8));
	}

	public static void WriteBytesToFile(File file, byte[] bytes) {
		try {
			Files.write(file.toPath(), bytes);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	// 图片格式取自路径的扩展名:png或jpg
	public static void SaveImageToFile(BufferedImage img, String path) {
		String format = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
		try {
			if (!ImageIO.write(img, format, new File(path))) {
				throw new IOException("No writer for " + format + ": " + path);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
