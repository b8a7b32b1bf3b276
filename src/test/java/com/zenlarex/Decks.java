/*
 * Test helpers that build a PNG, save a POI slideshow to a temporary file, run Main on it and
 * check the shared document.xml, then read XML files and query them by XPath.
 */
package com.zenlarex;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.poi.sl.usermodel.SlideShow;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

/**
 * 测试工具:图片数据、经Main转换与xml查询
 */
public class Decks {
	/**
	 * A fresh TYPE_INT_RGB image is all black, so only the size makes one PNG's bytes differ from
	 * another's.
	 */
	public static byte[] Png(int width, int height) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	// 保存幻灯片并经Main转换:document.xml列出两页及文件的MD5,返回输出目录
	public static File Convert(SlideShow<?, ?> show, TemporaryFolder tmp, String name) throws Exception {
		File deck = tmp.newFile(name);
		try (FileOutputStream out = new FileOutputStream(deck)) {
			show.write(out);
		}
		// The output folder name is fixed, so each TemporaryFolder can hold only one conversion.
		File out = tmp.newFolder("out");
		Main.main(new String[] {deck.getPath(), out.getPath()});
		Document doc = Read(new File(out, "document.xml"));
		// Every deck passed here must have exactly two slides; the XPath count comes back as the
		// string "2".
		assertEquals("2", Value(doc, "count(/xml/slide)"));
		// The MD5 attribute must equal the lowercase hex digest of the saved file's bytes.
		assertEquals(DigestUtils.md5Hex(Files.readAllBytes(deck.toPath())), Value(doc, "/xml/@MD5"));
		return out;
	}

	public static Document Read(File file) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
	}

	public static String Value(Document doc, String xpath) throws Exception {
		// Returns the XPath result as a string, so numbers such as 150.0 are compared as text.
		return XPathFactory.newInstance().newXPath().evaluate(xpath, doc);
	}
}
