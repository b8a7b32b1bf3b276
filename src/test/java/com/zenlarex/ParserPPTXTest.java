/*
 * Builds a two-slide .pptx covering text, named auto shapes, a bordered text box, pictures with
 * and without a shadow, rotated and flipped connectors, a translucent fill, nested groups and a
 * table, converts it through Main and checks each slide's data.xml. The expected numbers are
 * derived from the anchors and DrawingML units set here, so changing an anchor means recomputing
 * the matching asserts.
 */
package com.zenlarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.io.File;

import javax.xml.namespace.QName;

import org.apache.poi.sl.usermodel.PictureData.PictureType;
import org.apache.poi.sl.usermodel.ShapeType;
import org.apache.poi.sl.usermodel.StrokeStyle.LineDash;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFAutoShape;
import org.apache.poi.xslf.usermodel.XSLFConnectorShape;
import org.apache.poi.xslf.usermodel.XSLFGroupShape;
import org.apache.poi.xslf.usermodel.XSLFPictureData;
import org.apache.poi.xslf.usermodel.XSLFPictureShape;
import org.apache.poi.xslf.usermodel.XSLFSlide;
import org.apache.poi.xslf.usermodel.XSLFTable;
import org.apache.poi.xslf.usermodel.XSLFTableRow;
import org.apache.poi.xslf.usermodel.XSLFTextBox;
import org.apache.xmlbeans.XmlCursor;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openxmlformats.schemas.drawingml.x2006.main.CTOuterShadowEffect;
import org.openxmlformats.schemas.presentationml.x2006.main.CTConnector;
import org.openxmlformats.schemas.presentationml.x2006.main.CTPicture;
import org.openxmlformats.schemas.presentationml.x2006.main.CTShape;
import org.w3c.dom.Document;

public class ParserPPTXTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	// 以PowerPoint的命名方式创建填充形状
	private static XSLFAutoShape Filled(XSLFSlide slide, ShapeType type, String name, Rectangle2D anchor) {
		XSLFAutoShape shape = slide.createAutoShape();
		shape.setShapeType(type);
		shape.setAnchor(anchor);
		shape.setFillColor(Color.ORANGE);
		((CTShape) shape.getXmlObject()).getNvSpPr().getCNvPr().setName(name);
		return shape;
	}

	private XMLSlideShow deck() throws Exception {
		XMLSlideShow pptx = new XMLSlideShow();
		XSLFSlide slide = pptx.createSlide();
		XSLFTextBox text = slide.createTextBox();
		text.setAnchor(new Rectangle2D.Double(20, 20, 300, 40));
		text.setText("Hello").setFontColor(new Color(0, 128, 255));

		// The red fill replaces the orange set by Filled; the expected fillColor is the hex text
		// "0xff0000".
		Filled(slide, ShapeType.RECT, "Rectangle 3", new Rectangle2D.Double(20, 80, 100, 60)).setFillColor(Color.RED);
		Filled(slide, ShapeType.HEART, "AutoShape 2", new Rectangle2D.Double(350, 80, 60, 40));
		// The arrow is expected as an image at x 450, followed directly by an MText that carries
		// its text, with x 450.0 and width 120.0.
		Filled(slide, ShapeType.RIGHT_ARROW, "Right Arrow 5", new Rectangle2D.Double(450, 200, 120, 50)).setText("Next step");

		XSLFTextBox boxed = slide.createTextBox();
		boxed.setAnchor(new Rectangle2D.Double(20, 300, 200, 40));
		boxed.setText("Boxed");
		// Expected border linewidth is "3.0" and linecolor is 16711680, the decimal form of
		// 0xff0000, unlike the hex text used for the MShape fill.
		boxed.setLineWidth(3);
		boxed.setLineColor(Color.RED);

		XSLFPictureData png = pptx.addPicture(Decks.Png(4, 3), PictureType.PNG);
		// This unshadowed copy at x 150 must produce no imageshadow element.
		slide.createPicture(png).setAnchor(new Rectangle2D.Double(150, 80, 40, 30));
		XSLFPictureShape shadowed = slide.createPicture(png);
		shadowed.setAnchor(new Rectangle2D.Double(250, 80, 40, 30));
		// Shadow direction is in 60000ths of a degree and distance in EMU (12700 per point):
		// 2700000 / 60000 = 45 and 38100 / 12700 = 3, the angel and distance asserted below.
		CTOuterShadowEffect shadow = ((CTPicture) shadowed.getXmlObject()).getSpPr().addNewEffectLst().addNewOuterShdw();
		shadow.setDir(2700000);
		shadow.setDist(38100);
		shadow.addNewSrgbClr().setVal(new byte[] {0, 0, 0});

		XSLFConnectorShape line = slide.createConnector();
		// The unrotated connector runs from the anchor's top-left (20,200) to its bottom-right
		// (120,250), giving startPointx 20 and endPointy 250.
		line.setAnchor(new Rectangle2D.Double(20, 200, 100, 50));
		line.setLineColor(Color.BLACK);
		line.setLineDash(LineDash.SOLID);
		((CTConnector) line.getXmlObject()).getNvCxnSpPr().getCNvPr().setName("Straight Connector 4");
		// 旋转90度:一条如PowerPoint写作flipH="1" flipV="1",一条无翻转
		XSLFConnectorShape flipped = slide.createConnector();
		flipped.setAnchor(new Rectangle2D.Double(300, 400, 100, 50));
		// A clockwise turn of 90 degrees about the centre (350,425) maps the box to x 325 to 375
		// and y 375 to 475; with both flips the line starts at the bottom-right (400,450), which
		// turns to (325,475).
		flipped.setRotation(90);
		XmlCursor xfrm = ((CTConnector) flipped.getXmlObject()).getSpPr().getXfrm().newCursor();
		xfrm.setAttributeText(new QName("flipH"), "1");
		xfrm.setAttributeText(new QName("flipV"), "1");
		XSLFConnectorShape turned = slide.createConnector();
		turned.setAnchor(new Rectangle2D.Double(500, 400, 100, 50));
		// Without flips the start is the top-left (500,400); rotating it about the centre
		// (550,425) gives (575,375).
		turned.setRotation(90);
		// DrawingML alpha counts 100000 as fully opaque, so the 5000 set on the next line is 5%
		// and must come out as fillAlpha 0.05.
		XSLFAutoShape faint = Filled(slide, ShapeType.RECT, "Rectangle 9", new Rectangle2D.Double(20, 400, 100, 60));
		((CTShape) faint.getXmlObject()).getSpPr().getSolidFill().getSrgbClr().addNewAlpha().setVal(5000);

		XSLFGroupShape group = slide.createGroup();
		group.setAnchor(new Rectangle2D.Double(450, 50, 200, 100));
		// Outer group scale is 200/100 = 2 horizontally and 100/50 = 2 vertically, so Inside at
		// (10,5,50,20) lands at x 450 + 10*2 = 470 with width 50*2 = 100.
		group.setInteriorAnchor(new Rectangle2D.Double(0, 0, 100, 50));
		XSLFTextBox inner = group.createTextBox();
		inner.setAnchor(new Rectangle2D.Double(10, 5, 50, 20));
		inner.setText("Inside");
		XSLFGroupShape nested = group.createGroup();
		// The nested group's anchor is in the outer group's child space: x 450 + 60*2 = 570, y 50
		// + 25*2 = 100, size 80 by 40.
		nested.setAnchor(new Rectangle2D.Double(60, 25, 40, 20));
		// An interior of 80 by 40 against that 80 by 40 size gives scale 1, offset by the interior
		// origin (10,10): Nested at (30,20) lands at 570 + 20 = 590 and 100 + 10 = 110, with width
		// 20.
		nested.setInteriorAnchor(new Rectangle2D.Double(10, 10, 80, 40));
		XSLFTextBox deep = nested.createTextBox();
		deep.setAnchor(new Rectangle2D.Double(30, 20, 20, 10));
		deep.setText("Nested");

		XSLFSlide second = pptx.createSlide();
		XSLFTable table = second.createTable();
		table.setAnchor(new Rectangle2D.Double(20, 20, 300, 90));
		// The first column and the header row become the chart axes: North and South as xAxis
		// nodes, Q1 and Q2 as yAxis nodes; the second value under Q2 is South's 4.
		String[][] cells = {{"", "Q1", "Q2"}, {"North", "1", "2"}, {"South", "3", "4"}};
		for (String[] row : cells) {
			XSLFTableRow tableRow = table.addRow();
			for (String cell : row) {
				tableRow.addCell().setText(cell);
			}
		}
		return pptx;
	}

	@Test
	public void convertsDeck() throws Exception {
		// The .pptx extension sends Main to ParserPPTX.
		File out = Decks.Convert(deck(), tmp, "deck.pptx");
		Document first = Decks.Read(new File(out, "0/data.xml"));
		assertTrue(new File(Decks.Value(first, "/SlideXml/Background/imageurl")).isFile());
		assertEquals("Hello", Decks.Value(first, "/SlideXml/MText[1]/text"));
		// 128 is 0x80 and 255 is 0xff, hence '#0080ff'.
		assertTrue(Decks.Value(first, "/SlideXml/MText[1]/htmlText").contains("COLOR='#0080ff'>Hello"));
		assertEquals("Rectangle", Decks.Value(first, "/SlideXml/MShape/@type"));
		assertEquals("0xff0000", Decks.Value(first, "/SlideXml/MShape/fill/@fillColor"));
		assertTrue(new File(Decks.Value(first, "/SlideXml/MImage[@x='150.0']/imageurl")).isFile());
		assertEquals("0", Decks.Value(first, "count(/SlideXml/MImage[@x='150.0']/imageshadow)"));
		assertEquals("45.0", Decks.Value(first, "/SlideXml/MImage[@x='250.0']/imageshadow/@angel"));
		assertEquals("3.0", Decks.Value(first, "/SlideXml/MImage[@x='250.0']/imageshadow/@distance"));
		assertEquals("true", Decks.Value(first, "/SlideXml/MText[text='Boxed']/border/@border"));
		assertEquals("3.0", Decks.Value(first, "/SlideXml/MText[text='Boxed']/border/@linewidth"));
		assertEquals("16711680", Decks.Value(first, "/SlideXml/MText[text='Boxed']/border/@linecolor"));
		// 未知名称的形状绘制为图片
		assertTrue(Decks.Value(first, "/SlideXml/MImage[@x='350.0']/imageurl").endsWith(".png"));
		assertTrue(new File(Decks.Value(first, "/SlideXml/MImage[@x='350.0']/imageurl")).isFile());
		// 绘制为图片的形状保留其文本
		assertEquals("Next step", Decks.Value(first, "/SlideXml/MImage[@x='450.0']/following-sibling::*[1][self::MText]/text"));
		assertEquals("450.0", Decks.Value(first, "/SlideXml/MText[text='Next step']/@x"));
		assertEquals("120.0", Decks.Value(first, "/SlideXml/MText[text='Next step']/@width"));
		assertEquals("Line", Decks.Value(first, "/SlideXml/MLine/@type"));
		assertEquals("20.0", Decks.Value(first, "/SlideXml/MLine/points/@startPointx"));
		assertEquals("250.0", Decks.Value(first, "/SlideXml/MLine/points/@endPointy"));
		assertEquals("325.0", Decks.Value(first, "/SlideXml/MLine[@x='300.0']/points/@startPointx"));
		assertEquals("475.0", Decks.Value(first, "/SlideXml/MLine[@x='300.0']/points/@startPointy"));
		assertEquals("575.0", Decks.Value(first, "/SlideXml/MLine[@x='500.0']/points/@startPointx"));
		assertEquals("375.0", Decks.Value(first, "/SlideXml/MLine[@x='500.0']/points/@startPointy"));
		assertEquals("0.05", Decks.Value(first, "/SlideXml/MShape[@y='400.0']/fill/@fillAlpha"));
		// 组内文本:组位置加上内部偏移乘以缩放比例
		assertEquals("470.0", Decks.Value(first, "/SlideXml/MText[text='Inside']/@x"));
		assertEquals("100.0", Decks.Value(first, "/SlideXml/MText[text='Inside']/@width"));
		// 嵌套组:内层组位置与缩放叠加到外层
		assertEquals("590.0", Decks.Value(first, "/SlideXml/MText[text='Nested']/@x"));
		assertEquals("110.0", Decks.Value(first, "/SlideXml/MText[text='Nested']/@y"));
		assertEquals("20.0", Decks.Value(first, "/SlideXml/MText[text='Nested']/@width"));

		Document second = Decks.Read(new File(out, "1/data.xml"));
		assertEquals("North", Decks.Value(second, "/SlideXml/MGraph/xAxis/node[1]/@name"));
		assertEquals("Q2", Decks.Value(second, "/SlideXml/MGraph/yAxis/node[2]/@name"));
		assertEquals("4", Decks.Value(second, "/SlideXml/MGraph/yAxis/node[2]/values/value[2]"));
	}
}
