/*
 * Builds a two-slide .ppt in memory, with a text box, a blue rectangle and a picture on the first
 * slide and text on the second, converts it through Main and checks each slide's data.xml.
 */
package com.zenlarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.File;

import org.apache.poi.hslf.usermodel.HSLFAutoShape;
import org.apache.poi.hslf.usermodel.HSLFPictureShape;
import org.apache.poi.hslf.usermodel.HSLFSlide;
import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.apache.poi.hslf.usermodel.HSLFTextBox;
import org.apache.poi.sl.usermodel.PictureData.PictureType;
import org.apache.poi.sl.usermodel.ShapeType;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

public class ParserPPTTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private HSLFSlideShow deck() throws Exception {
		HSLFSlideShow ppt = new HSLFSlideShow();
		HSLFSlide slide = ppt.createSlide();
		HSLFTextBox text = slide.createTextBox();
		text.setText("Hello");
		text.setAnchor(new Rectangle(20, 20, 300, 40));
		// Green 200 is 0xc8, so the htmlText must carry COLOR='#00c800' around Hello.
		text.getTextParagraphs().get(0).getTextRuns().get(0).setFontColor(new Color(0, 200, 0));
		HSLFAutoShape rect = slide.createAutoShape();
		rect.setShapeType(ShapeType.RECT);
		rect.setAnchor(new Rectangle(20, 200, 100, 60));
		// Pure blue packs to 0<<16 | 0<<8 | 255 = 255, which is the fillColor the test expects.
		rect.setFillColor(new Color(0, 0, 255));
		HSLFPictureShape picture = slide.createPicture(ppt.addPicture(Decks.Png(4, 3), PictureType.PNG));
		picture.setAnchor(new Rectangle(150, 80, 40, 30));
		ppt.createSlide().createTextBox().setText("Second");

		return ppt;
	}

	@Test
	public void convertsDeck() throws Exception {
		// The .ppt extension sends Main to ParserPPT; the slide folders are named by zero-based
		// index, 0 and 1.
		File out = Decks.Convert(deck(), tmp, "deck.ppt");
		Document first = Decks.Read(new File(out, "0/data.xml"));
		// imageurl holds a file path, so its existence is checked on disk and not just in the XML.
		assertTrue(new File(Decks.Value(first, "/SlideXml/Background/imageurl")).isFile());
		assertEquals("Hello", Decks.Value(first, "/SlideXml/MText/text"));
		assertTrue(Decks.Value(first, "/SlideXml/MText/htmlText").contains("COLOR='#00c800'>Hello</FONT>"));
		assertEquals("Rectangle", Decks.Value(first, "/SlideXml/Shape/@type"));
		assertEquals("255", Decks.Value(first, "/SlideXml/Shape/fillColor"));
		// Coordinates are written as doubles: anchor x 150 becomes "150.0".
		assertEquals("150.0", Decks.Value(first, "/SlideXml/MImage/@x"));
		assertTrue(new File(Decks.Value(first, "/SlideXml/MImage/imageurl")).isFile());
		assertEquals("Second", Decks.Value(Decks.Read(new File(out, "1/data.xml")), "/SlideXml/MText/text"));
	}
}
