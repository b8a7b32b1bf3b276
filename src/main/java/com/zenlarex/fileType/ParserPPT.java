/*
 * Converts a legacy binary PowerPoint file into a folder tree of XML descriptions and extracted
 * images. InitPPT opens the slide show, creates one folder per slide through the inherited
 * CreateSlideFold, has GetSlideContent fill it, and finally writes document.xml into dataFold.
 * GetSlideContent puts a fresh per-slide document into the inherited xmldocument field, adds a
 * Background element, hands each shape to a builder chosen by its runtime type, writes data.xml
 * and then clears the field. Every element builder creates nodes through xmldocument, so they only
 * work while GetSlideContent has it set. Text runs become an HTML-like string of P and FONT tags,
 * and every font face met is recorded once in the inherited fontList.
 */
package com.zenlarex.fileType;

import Leo.math.MD5;
import Leo.utils.ImageConvert;
import Leo.utils.ImageUtil;

import Leo.utils.FileOperation;
import Leo.utils.StringUtil;

import com.zenlarex.util.HSLFUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.poi.hslf.model.OLEShape;
import org.apache.poi.hslf.usermodel.HSLFAutoShape;
import org.apache.poi.hslf.usermodel.HSLFBackground;
import org.apache.poi.hslf.usermodel.HSLFFill;
import org.apache.poi.hslf.usermodel.HSLFFreeformShape;
import org.apache.poi.hslf.usermodel.HSLFGroupShape;
import org.apache.poi.hslf.usermodel.HSLFPictureData;
import org.apache.poi.hslf.usermodel.HSLFPictureShape;
import org.apache.poi.hslf.usermodel.HSLFShape;
import org.apache.poi.hslf.usermodel.HSLFSlide;
import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.apache.poi.hslf.usermodel.HSLFTextBox;
import org.apache.poi.hslf.usermodel.HSLFTextParagraph;
import org.apache.poi.hslf.usermodel.HSLFTextRun;
import org.apache.poi.sl.usermodel.PictureData;
import org.apache.poi.sl.usermodel.ShapeType;
import org.w3c.dom.Element;

@SuppressWarnings("deprecation")
public class ParserPPT extends Parser {
	/**
	 * Set by InitPPT; GetSlideContent, CreateBackXml and BackToImg read the page size from it, so
	 * InitPPT must run before any of them.
	 */
	private HSLFSlideShow ppt;
	private List<HSLFSlide> slides;

	public ParserPPT(File file, String url) throws Exception {
		super(file, url);
	}

	@Override
	protected void InitPPT() throws Exception {
		// Every slide is sized from this presentation's single page size, read again for each
		// slide rather than stored.
		ppt = new HSLFSlideShow(new FileInputStream(thisfile));
		slides = ppt.getSlides();
		// The root is filled with one child per slide by CreateSlideFold and is attached to
		// datadocument only after the loop, so document.xml is written once with all slides.
		Element xml = datadocument.createElement("xml");
		xml.setAttribute("FileName", thisfile.getName());
		xml.setAttribute("MD5", MD5.getFileMD5(thisfile));
		for (int i = 0; i < slides.size(); i++) {
			// The folder name is the zero-based slide index as text, so the first slide gets
			// folder "0", and its data.xml carries pageNum="0".
			File file = CreateSlideFold(i + "", xml, datadocument);
			GetSlideContent(slides.get(i), i, file);
		}
		datadocument.appendChild(xml);
		FileOperation.WriteStringToFile(new File(dataFold.getAbsoluteFile()
				+ File.separator + "document.xml"), XmlToString(datadocument));
	}

	// 解析幻灯片内容
	private void GetSlideContent(HSLFSlide hslfSlide, int pageNum, File file) {
		// A new document per slide; all builders below append into this field, and it is set back
		// to null at the end, so calling a builder outside this method would fail with a
		// NullPointerException on createElement.
		xmldocument = CreateXMLDocument();
		Element slideXml = xmldocument.createElement("SlideXml");
		Dimension dimension = ppt.getPageSize();
		slideXml.setAttribute("width", String.valueOf(dimension.width));
		slideXml.setAttribute("height", String.valueOf(dimension.height));
		slideXml.setAttribute("pageNum", String.valueOf(pageNum));
		// 获取背景节点信息
		Element backMode = CreateBackXml(hslfSlide, file);
		// The background goes in first so it precedes every shape element in data.xml; shapes
		// follow in the order getShapes returns them.
		slideXml.appendChild(backMode);

		List<HSLFShape> shapes = hslfSlide.getShapes();
		// The instanceof checks are tried in this order and only the first match runs, so a shape
		// that is an instance of several checked types is handled by the earliest branch.
		for (int i = 0; i < shapes.size(); i++) {
			// TextBox
			if (shapes.get(i) instanceof HSLFTextBox) {
				HSLFTextBox textBox = ((HSLFTextBox) shapes.get(i));
				// Text boxes whose text is null or empty add nothing to the slide.
				if (textBox.getText() != null && textBox.getText().length() != 0) {
					Element textMode = CreateTextBoxXml(textBox);
					if (textMode != null) {
						slideXml.appendChild(textMode);
					}
				}
			}
			// Image
			else if (shapes.get(i) instanceof HSLFPictureShape) {
				HSLFPictureShape picture = (HSLFPictureShape) shapes.get(i);
				// CreatePicture yields null when the shape has no picture data, when the format is
				// neither JPEG, PNG, EMF nor WMF, or when EMF/WMF conversion throws; only then is
				// the shape rendered through SaveAsPicture instead.
				Element pictureMode = CreatePicture(picture, file);
				if (pictureMode != null) {
					slideXml.appendChild(pictureMode);
				} else {
					// pictureMode == null时需要保存为Picture处理
					trace("Other shapes will be saved to picture");
					Element otherModel = SaveAsPicture(shapes.get(i), file);
					if (otherModel != null) {
						slideXml.appendChild(otherModel);
					}
				}
			}
			// AutoShape
			else if (shapes.get(i) instanceof HSLFAutoShape) {
				HSLFAutoShape autoShape = ((HSLFAutoShape) shapes.get(i));
				Element shapeMode = CreateAutoShapeXml(autoShape, file);
				if (shapeMode != null) {
					slideXml.appendChild(shapeMode);
				}

				// The shape outline and its text are emitted as two separate elements, and the
				// text is added even when CreateAutoShapeXml returned null.
				if (autoShape.getText() != null
						&& autoShape.getText().length() > 0) {
					Element textMode = CreateAutoTextXml(autoShape);
					slideXml.appendChild(textMode);
				}
			}
			// GroupShape
			else if (shapes.get(i) instanceof HSLFGroupShape) {
				HSLFGroupShape groShape = (HSLFGroupShape) shapes.get(i);
				Element groupMode = CreateGroupShapeXml(groShape, file);
				if (groupMode != null) {
					slideXml.appendChild(groupMode);
				}
			}
			// FreeForm
			else if (shapes.get(i) instanceof HSLFFreeformShape) {
				HSLFFreeformShape freeform = (HSLFFreeformShape) shapes.get(i);
				trace("It's FreeForm");
				Element otherMode = SaveAsPicture(freeform, file);
				if (otherMode != null) {
					slideXml.appendChild(otherMode);
				}
			}
			// OleShape
			else if (shapes.get(i) instanceof OLEShape) {
				OLEShape oleshape = (OLEShape) shapes.get(i);
				Element oleMode = SaveAsPicture(shapes.get(i), file);
				if (oleMode != null) {
					slideXml.appendChild(oleMode);
				} else {
					CreateOleXml(oleshape, i);
				}
			}
		}
		xmldocument.appendChild(slideXml);
		// Each slide's elements end up in data.xml inside that slide's own folder, next to the
		// background image and the files subfolder.
		FileOperation.WriteStringToFile(
				new File(file.getAbsoluteFile() + File.separator + "data.xml"),
				XmlToString(xmldocument));
		trace(XmlToString(xmldocument));
		xmldocument = null;
	}

	private void CreateOleXml(OLEShape oleshape, int i) {
		// TODO OleShape 解析不解决
		trace("It's OleShape");
	}

	// 解析GroupShape
	private Element CreateGroupShapeXml(HSLFGroupShape groShape, File file) {
		groShape.getShapes();

		return null;
	}

	// 解析
	private Element CreateAutoTextXml(HSLFAutoShape autoShape) {
		Rectangle2D textRect = autoShape.getAnchor();
		return TextXml(textRect, autoShape.getRotation(), autoShape.getText(),
				autoShape.getTextParagraphs(), autoShape.getFill());
	}

	private Element CreateAutoShapeXml(HSLFAutoShape autoShape, File file) {
		// A shape that cannot be described as a simple triangle, rectangle or ellipse falls back
		// to a picture export, but only if its fill carries picture data.
		Element shapeElement = GetAutoShapeShape(autoShape);
		if (shapeElement == null) {
			HSLFPictureData picdata = autoShape.getFill().getPictureData();
			// 多为AutoShape设置了一个背景的图片
			if (picdata != null) {
				shapeElement = SaveAsPicture(autoShape, file);
			}
		}
		return shapeElement;
	}

	private Element GetAutoShapeShape(HSLFAutoShape autoShape) {
		ShapeType type = autoShape.getShapeType();
		// Returns null for non-primitive shapes, when both line colour and fill foreground colour
		// are null, and for any shape type other than the three handled in the switch.
		if (type == ShapeType.NOT_PRIMITIVE) {
			return null;
		}
		Color lineC = autoShape.getLineColor();
		String lineW = String.valueOf(autoShape.getLineWidth());
		// get fill colors
		Color fillCf = autoShape.getFill().getForegroundColor();
		Color fillCb = autoShape.getFill().getBackgroundColor();
		// From here on at least one of the two colours is set, so the fallbacks further down can
		// always fill the other.
		if (lineC == null && fillCf == null) {
			return null;
		}
		Rectangle2D rect = autoShape.getAnchor();
		// Init element
		Element shapeElement = xmldocument.createElement("Shape");
		shapeElement.setAttribute("x", String.valueOf(rect.getX()));
		shapeElement.setAttribute("y", String.valueOf(rect.getY()));
		shapeElement.setAttribute("width", String.valueOf(rect.getWidth()));
		shapeElement.setAttribute("height", String.valueOf(rect.getHeight()));
		shapeElement.setAttribute("rotation",
				String.valueOf(autoShape.getRotation()));
		// The position attributes are already set at this point, but for other types the element
		// is dropped by returning null, so nothing is attached to the slide.
		switch (type) {
		case TRIANGLE:
			shapeElement.setAttribute("type", "Triangle");
			break;
		case RECT:
			shapeElement.setAttribute("type", "Rectangle");
			break;
		case ELLIPSE:
			shapeElement.setAttribute("type", "Circle");
			break;
		default:
			return null;
		}
		// Fill types map as solid to "Pure", shade-scale to "Gradient", anything else to "None".
		String fillT = "None";
		int type1 = autoShape.getFill().getFillType();
		if (type1 == HSLFFill.FILL_SOLID) {
			fillT = "Pure";
		} else if (type1 == HSLFFill.FILL_SHADE_SCALE) {
			fillT = "Gradient";
		} else {
			fillT = "None";
		}
		float fillA = 0;
		float lineA = 0;
		// Missing colours borrow from each other: with no line colour and a red foreground fill,
		// the line becomes red, and a missing background fill colour copies the foreground, so
		// none of the three is null when written below.
		lineC = lineC != null ? lineC : fillCf;
		fillCf = fillCf != null ? fillCf : lineC;
		fillCb = fillCb != null ? fillCb : fillCf;
		// The line alpha is taken from the fill foreground colour, not from the line colour; an
		// alpha of 128 gives 128/255 = 0.502, written as "0.50".
		lineA = fillCf.getAlpha() / 255f;
		// With no fill colour the fill alpha is written as "0.00".
		fillA = (autoShape.getFillColor() == null ? 0 : (autoShape
				.getFillColor().getAlpha() / 255f));
		Element lineColor = xmldocument.createElement("lineColor");
		Element lineThickness = xmldocument.createElement("lineThickness");
		Element lineAlpha = xmldocument.createElement("lineAlpha");
		Element fillType = xmldocument.createElement("fillType");
		Element fillColor = xmldocument.createElement("fillColor");
		Element fillColor2 = xmldocument.createElement("fillColor2");
		Element fillAlpha = xmldocument.createElement("fillAlpha");
		lineColor.appendChild(xmldocument.createTextNode(String.valueOf(RGB(
				lineC.getRed(), lineC.getGreen(), lineC.getBlue()))));
		lineThickness.appendChild(xmldocument.createTextNode(lineW));
		lineAlpha.appendChild(xmldocument.createTextNode(String.format("%.2f",
				lineA)));
		fillType.appendChild(xmldocument.createTextNode(fillT));
		fillColor.appendChild(xmldocument.createTextNode(String.valueOf(RGB(
				fillCf.getRed(), fillCf.getGreen(), fillCf.getBlue()))));
		fillColor2.appendChild(xmldocument.createTextNode(String.valueOf(RGB(
				fillCb.getRed(), fillCb.getGreen(), fillCb.getBlue()))));
		fillAlpha.appendChild(xmldocument.createTextNode(String.format("%.2f",
				fillA)));
		shapeElement.appendChild(lineColor);
		shapeElement.appendChild(lineThickness);
		shapeElement.appendChild(lineAlpha);
		shapeElement.appendChild(fillType);
		shapeElement.appendChild(fillColor);
		shapeElement.appendChild(fillColor2);
		shapeElement.appendChild(fillAlpha);
		return shapeElement;
	}

	/**
	 * Only picture shapes are handled; any other shape returns null before the folder is touched,
	 * so the caller appends nothing for it.
	 */
	private Element SaveAsPicture(HSLFShape shape, File file) {
		if (!(shape instanceof HSLFPictureShape)) {
			return null;
		}
		// Images go into a "files" subfolder of the slide folder, created on first use; PictureXml
		// writes into the same subfolder.
		file = new File(file.getAbsolutePath() + File.separator + "files"
				+ File.separator);
		if (!file.exists()) {
			file.mkdirs();
		}
		// Named after the shape id, so shape 7 becomes files/7.png; a second export of the same
		// shape overwrites the file.
		File imageFile = new File(file.getPath() + File.separator
				+ shape.getShapeId() + ".png");
		BufferedImage img = HSLFUtil.GetImageBuffer((HSLFPictureShape) shape);
		if (img == null) {
			return null;
		}
		// 图片宽度默认最大为1000px
		img = ImageUtil.CompressionImage(img, 1000);
		FileOperation.SaveImageToFile(img, imageFile.getAbsolutePath());

		Rectangle2D rect = shape.getAnchor();
		// Rotation is always written as 0.00 here, while the anchor keeps the shape's position and
		// size.
		return ImageXML(rect, 0.00, imageFile.getAbsolutePath());
	}

	private Element CreatePicture(HSLFPictureShape picture, File file) {
		HSLFPictureData picdata = picture.getPictureData();
		if (picdata == null) {
			return null;
		}
		// The shape id becomes the file name, so each picture file in a slide folder is tied to
		// one shape.
		return PictureXml(picdata, file,
				String.valueOf(picture.getShapeId()), picture.getAnchor(),
				picture.getRotation());
	}

	/*
	 * 截取Picture节点:图片类型为JPEG和PNG的直接输出,
	 * 若为EMF或WMF类型的图片,均保存为PNG输出,其他类型不支持
	 */
	private Element PictureXml(HSLFPictureData picdata, File file,
			String name, Rectangle2D picrect, double rotation) {
		// Example: a JPEG picture on shape 5 is written as files/5.jpg, and an EMF or WMF one is
		// rendered and saved as files/5.png.
		byte[] bytes = picdata.getData();
		String suffix = ".png";
		file = new File(file.getAbsolutePath() + File.separator + "files"
				+ File.separator);
		if (!file.exists()) {
			file.mkdirs();
		}
		PictureData.PictureType picType = picdata.getType();
		if (picType.contentType == PictureData.PictureType.JPEG.contentType) {
			suffix = ".jpg";
		} else if (picType.contentType == PictureData.PictureType.PNG.contentType) {
			suffix = ".png";
		} else if (picType.contentType == PictureData.PictureType.EMF.contentType) {
			suffix = ".emf";
		} else if (picType.contentType == PictureData.PictureType.WMF.contentType) {
			suffix = ".wmf";
		} else if (picType.contentType == PictureData.PictureType.GIF.contentType) {
			suffix = ".gif";
		}
		File imageFile = null;
		// JPEG and PNG bytes are written unchanged; the suffix chosen above is used only in this
		// branch, since the other branch always writes ".png".
		if (picType == PictureData.PictureType.JPEG
				|| picType == PictureData.PictureType.PNG) {
			imageFile = new File(file.getPath() + File.separator + name
					+ suffix);
			try (FileOutputStream out = new FileOutputStream(imageFile)) {
				out.write(bytes);
			} catch (IOException e) {
				// A write failure is only traced; the MImage element below is still returned with
				// this path.
				trace("Failed to write image: " + imageFile.getAbsolutePath());
			}
		} else {
			BufferedImage img = null;
			try {
				if (picType == PictureData.PictureType.EMF) {
					img = ImageUtil.EMFStreamToPNGImage(picdata.getData());
				} else if (picType == PictureData.PictureType.WMF) {
					img = ImageUtil.WMFStreamToPngImage(picdata.getData());
				} else {
					trace("The type of image is not supported!!!");
					return null;
				}
				// Converted vector images get the same width limit of 1000 pixels as
				// SaveAsPicture.
				img = ImageUtil.CompressionImage(img, 1000);
				imageFile = new File(file.getPath() + File.separator + name
						+ ".png");
				FileOperation.SaveImageToFile(img, imageFile.getAbsolutePath());
			} catch (Exception e) {
				// Any failure during conversion or saving yields null, which makes GetSlideContent
				// fall back to SaveAsPicture.
				return null;
			}
		}
		return ImageXML(picrect, rotation, imageFile.getAbsolutePath());
	}

	private Element ImageXML(Rectangle2D imgRect, double rotation, String out) {
		// Position, size and rotation go in attributes, while the absolute image path goes in an
		// imageurl child element.
		Element imageElement = xmldocument.createElement("MImage");
		imageElement.setAttribute("x", String.valueOf(imgRect.getX()));
		imageElement.setAttribute("y", String.valueOf(imgRect.getY()));
		imageElement.setAttribute("width", String.valueOf(imgRect.getWidth()));
		imageElement
				.setAttribute("height", String.valueOf(imgRect.getHeight()));
		imageElement.setAttribute("rotation", String.valueOf(rotation));
		Element imageurl = xmldocument.createElement("imageurl");
		imageurl.appendChild(xmldocument.createTextNode(out));
		imageElement.appendChild(imageurl);
		return imageElement;
	}

	private Element CreateTextBoxXml(HSLFTextBox textBox) {
		return TextXml(textBox.getAnchor(), textBox.getRotation(),
				textBox.getText(), textBox.getTextParagraphs(),
				textBox.getFill());
	}

	private Element TextXml(Rectangle2D rect, double rotation,
			String plainText, List<HSLFTextParagraph> paragraph, HSLFFill fill) {
		Element textElement = xmldocument.createElement("MText");
		textElement.setAttribute("x", String.valueOf(rect.getX()));
		textElement.setAttribute("y", String.valueOf(rect.getY()));
		textElement.setAttribute("width", String.valueOf(rect.getWidth()));
		textElement.setAttribute("height", String.valueOf(rect.getHeight()));
		textElement.setAttribute("rotation", String.valueOf(rotation));
		Element fillElement = xmldocument.createElement("fill");
		int type = fill.getFillType();
		String fillType = null;
		Color color = null;
		// Same fill type mapping as GetAutoShapeShape: solid to "Pure", shade-scale to "Gradient",
		// others "None".
		if (type == HSLFFill.FILL_SOLID) {
			fillType = "Pure";
		} else if (type == HSLFFill.FILL_SHADE_SCALE) {
			fillType = "Gradient";
		} else {
			fillType = "None";
		}
		// The foreground colour wins over the background colour; with neither, String.valueOf
		// receives null and the attribute holds the literal text "null".
		if (fill.getForegroundColor() != null) {
			color = fill.getForegroundColor();
		} else if (fill.getBackgroundColor() != null) {
			color = fill.getBackgroundColor();
		}
		fillElement.setAttribute("fillType", fillType);
		fillElement.setAttribute(
				"fillColor",
				String.valueOf(color != null ? ColorToRGB(color) : null));

		Element text = xmldocument.createElement("text");
		// The plain text and its formatted HTML form are both kept, in sibling text and htmlText
		// elements.
		text.appendChild(xmldocument.createTextNode(plainText));
		Element htmlText = xmldocument.createElement("htmlText");
		htmlText.appendChild(xmldocument
				.createTextNode(GetHtmlText(paragraph)));
		textElement.appendChild(fillElement);
		textElement.appendChild(text);
		textElement.appendChild(htmlText);
		return textElement;
	}

	private String GetHtmlText(List<HSLFTextParagraph> paragraph) {
		List<HSLFTextRun> runs = null;
		HSLFTextRun textrun = null;
		String runHtml = null;
		String htmlText = "";
		for (int paragraphIndex = 0; paragraphIndex < paragraph.size(); paragraphIndex++) {
			runs = paragraph.get(paragraphIndex).getTextRuns();
			// Each run becomes its own P element carrying its paragraph's alignment, so a
			// paragraph with three non-empty runs yields three P elements.
			for (int runIndex = 0; runIndex < runs.size(); runIndex++) {
				textrun = runs.get(runIndex);
				runHtml = "<P ALIGN='"
						+ textrun.getTextParagraph().getTextAlign() + "'>";
				// Runs of length zero are skipped; the opening P built just above is discarded
				// with them.
				if (textrun.getLength() == 0)
					continue;
				String color = "000000"
						+ Integer.toHexString(RGB(
								textrun.getFontColor().getSolidColor()
										.getColor().getRed(), textrun
										.getFontColor().getSolidColor()
										.getColor().getGreen(), textrun
										.getFontColor().getSolidColor()
										.getColor().getBlue()));
				// The hex value is left-padded with zeros and cut to its last six characters: a
				// value of 0xFF gives "ff", then "000000ff", then "0000ff".
				color = color.substring(color.length() - 6, color.length());
				String font = GetFitFont(textrun);
				// fontList is kept free of duplicates, so each face appears once however many runs
				// use it.
				if (fontList.indexOf(font) < 0) {
					fontList.add(font);
				}
				runHtml = runHtml
						+ ("<FONT FACE='" + font + "'" + "SIZE='"
								+ textrun.getFontSize() + "'" + "COLOR='#"
								+ color + "'>" + (textrun.isBold() ? "<B>" : "")
								+ (textrun.isItalic() ? "<I>" : "")
								+ (textrun.isUnderlined() ? "<U>" : "") + CheckParagraph(
									textrun, runIndex));
				runHtml = runHtml + ("</P>");
				htmlText = htmlText + runHtml;
			}
		}
		return htmlText;
	}

	private String GetFitFont(HSLFTextRun textrun) {
		String font = null;
		// The run's own font family is used only when CheckCharacter accepts the raw text; when it
		// does not, or when CheckTextCh accepts the font name and CheckTextEn the text, "Droid
		// Sans Fallback" is used instead.
		if (StringUtil.CheckCharacter(textrun.getRawText())) {
			font = textrun.getFontFamily();
			if (StringUtil.CheckTextCh(font)
					&& StringUtil.CheckTextEn(textrun.getRawText())) {
				font = "Droid Sans Fallback";
			}
		} else {
			font = "Droid Sans Fallback";
		}
		return font;
	}

	private String CheckParagraph(HSLFTextRun textrun, int i) {
		/*
		 * 检测RawText中是否存在"\n"
		 * 若存在时,根据各个textrun都有的<P ALIGN=''></P>对其定义,进行\n的替换
		 */
		String escaped = textrun.getRawText().replaceAll("<", "&lt")
				.replaceAll(">", "&gt");
		String html = escaped;
		int index = escaped.indexOf("\n");
		// Closing tags come in the reverse order of the opening ones in GetHtmlText (U, then I,
		// then B, then FONT), so the nesting stays balanced.
		html = html + (textrun.isUnderlined() ? "</U>" : "")
				+ (textrun.isItalic() ? "</I>" : "")
				+ (textrun.isBold() ? "</B>" : "") + "</FONT>";
		// A line break at position 0 is left untouched, because only an index above zero enters
		// this branch.
		if (index > 0) {
			if (index < textrun.getLength()) {
				// Example: raw text "ab\ncd" has its break at index 2, below the length 5, so the
				// break is replaced by a sequence that closes the current P and opens a new one
				// with the same formatting.
				html = html.replace("\n", GetInsertStr(textrun, i));
			} else {
				html = html.replace("\n", "");
				html = html + "</P><P Align='"
						+ textrun.getTextParagraph().getTextAlign().name()
						+ "'>";
			}
		}
		return html;
	}

	private String GetInsertStr(HSLFTextRun textrun, int i) {
		String html = "";
		String color = "000000"
				+ Integer.toHexString(RGB(
						textrun.getFontColor().getSolidColor().getColor()
								.getRed(), textrun.getFontColor()
								.getSolidColor().getColor().getGreen(), textrun
								.getFontColor().getSolidColor().getColor()
								.getBlue()));
		color = color.substring(color.length() - 6, color.length());
		String font = GetFitFont(textrun);
		if (fontList.indexOf(font) < 0) {
			fontList.add(font);
		}
		html = html + ((textrun.isUnderlined() ? "</U>" : "")
				+ (textrun.isItalic() ? "</I>" : "")
				+ (textrun.isBold() ? "</B>" : "") + "</FONT>" + "</P>"
				+ "<P ALIGN='" + textrun.getTextParagraph().getTextAlign()
				+ "'>" + "<FONT FACE='" + font + "'" + " SIZE='"
				+ textrun.getFontSize() + "'" + " COLOR='#" + color + "'>"
				+ (textrun.isBold() ? "<B>" : "")
				+ (textrun.isItalic() ? "<I>" : "")
				+ (textrun.isUnderlined() ? "<U>" : ""));
		return html;
	}

	private Element CreateBackXml(HSLFSlide slide, File file) {
		Dimension dimension = ppt.getPageSize();
		// The background always spans the full page from the origin, using the same size as the
		// SlideXml element.
		Element backElement = xmldocument.createElement("Background");
		backElement.setAttribute("x", String.valueOf(0));
		backElement.setAttribute("y", String.valueOf(0));
		backElement.setAttribute("width", String.valueOf(dimension.width));
		backElement.setAttribute("height", String.valueOf(dimension.height));
		// BackToImg adds the image reference to this same element and returns it.
		backElement = BackToImg(backElement, slide, file);
		return backElement;
	}

	private Element BackToImg(Element backElement, HSLFSlide slide, File file) {
		String suffix = ".jpg";
		File imagefile = new File(file.getPath() + File.separator + "background"
				+ suffix);
		// The image path is background.jpg inside the slide folder, and that same path is written
		// to imageurl.
		DrawBack(slide, ppt.getPageSize(), imagefile.getAbsolutePath());
		backElement.setAttribute("fillType", "FILL_PICTURE");
		Element imageUrl = xmldocument.createElement("imageurl");
		imageUrl.appendChild(xmldocument.createTextNode(imagefile
				.getAbsolutePath()));
		backElement.appendChild(imageUrl);
		return backElement;
	}

	@SuppressWarnings("deprecation")
	// TODO 尚待完善背景绘制
	private void DrawBack(HSLFSlide slide, Dimension dimension, String out) {
		File outfile = new File(out);
		String fileName = outfile.getName();
		String ext = fileName.substring(fileName.lastIndexOf(".") + 1,
				fileName.length());
		// The extension after the last dot chooses the pixel format: "background.jpg" gives "jpg"
		// and so TYPE_INT_RGB, while a ".png" target would get TYPE_INT_ARGB to keep transparency.
		int imageType = "png".equals(ext) ? BufferedImage.TYPE_INT_ARGB
				: BufferedImage.TYPE_INT_RGB;
		// 创建图片大小
		BufferedImage img = new BufferedImage(dimension.width, dimension.height,
				imageType);
		ImageConvert.CreateImgGraphics(img);
		HSLFBackground background = slide.getBackground();
		SaveAsPicture(background, null);
		slide.getMasterSheet();
		FileOperation.SaveImageToFile(img, out);
	}
}
