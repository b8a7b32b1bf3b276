/*
 * Shared base for the deck parsers. The constructor stores the input file, creates the output
 * folder if it is missing, makes an empty DOM document and font list, and only then calls the
 * subclass's InitPPT, so all parsing runs inside construction. Because Java runs the superclass
 * constructor first, field initializers declared in a subclass have not run yet when InitPPT
 * starts. CreateSlideFold adds one slide entry per call to the element it is given, XmlToString
 * serializes a document, and RGB packs colour channels into one int.
 */
package com.zenlarex.fileType;

import java.awt.Color;
import java.io.File;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 解析基类:输出目录、xml文档与颜色工具
 */
public abstract class Parser {
	protected File thisfile;
	protected File dataFold;
	protected Document datadocument;
	protected Document xmldocument;
	protected List<String> fontList;

	public Parser(File file, String url) throws Exception {
		thisfile = file;
		dataFold = new File(url);
		if (!dataFold.exists()) {
			dataFold.mkdirs();
		}
		datadocument = CreateXMLDocument();
		fontList = new ArrayList<>();
		InitPPT();
	}

	protected abstract void InitPPT() throws Exception;

	// 创建幻灯片目录,并在列表中记录
	protected File CreateSlideFold(String name, Element xml, Document document) {
		// The slide folder sits directly under the output folder; the url attribute names a
		// data.xml inside it, which this method only records and does not write.
		File fold = new File(dataFold.getAbsoluteFile() + File.separator + name);
		if (!fold.exists()) {
			fold.mkdirs();
		}
		Element slide = document.createElement("slide");
		slide.setAttribute("pageNum", name);
		slide.setAttribute("url", fold.getPath() + File.separator + "data.xml");
		xml.appendChild(slide);
		return fold;
	}

	protected Document CreateXMLDocument() {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (ParserConfigurationException e) {
			// Wraps the checked configuration error so that callers need not declare it.
			throw new IllegalStateException(e);
		}
	}

	protected String XmlToString(Document document) {
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			StringWriter writer = new StringWriter();
			transformer.transform(new DOMSource(document), new StreamResult(writer));
			return writer.toString();
		} catch (TransformerException e) {
			throw new IllegalStateException(e);
		}
	}

	protected void trace(String str) {
		System.out.println(str);
	}

	protected int RGB(int r, int g, int b) {
		// Packs channels as 0xRRGGBB with no masking: red (255,0,0) gives 0xff0000, that is
		// 16711680; channels outside 0 to 255 would spill into the neighbouring bytes.
		return r << 16 | g << 8 | b;
	}

	protected int ColorToRGB(Color color) {
		return RGB(color.getRed(), color.getGreen(), color.getBlue());
	}
}
