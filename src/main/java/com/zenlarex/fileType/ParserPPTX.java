/*
 * Converts a .pptx presentation, loaded through Apache POI's XSLF model, into one XML description
 * per slide plus the image files those descriptions point to. InitPPT opens the deck and, for each
 * slide, gets a folder from CreateSlideFold and calls GetSlideContent. GetSlideContent builds a
 * SlideXml root in xmldocument, adds a rendered background and layout image, then sends each shape
 * by type to builders that emit MText, MImage, MShape, MLine or MGraph elements. Group members
 * come flattened from GroupShapeAnaylsis, and the per-member geometry it returns is kept in gshape
 * and gs for the builders to apply. Because these fields, sc and xmldocument are shared, slides
 * must be processed one at a time.
 */
package com.zenlarex.fileType;

import Leo.math.MD5;
import Leo.utils.FileOperation;
import Leo.utils.ImageUtil;
import Leo.utils.StringUtil;

import com.zenlarex.util.ColorCalculate;
import com.zenlarex.util.FontChange;
import com.zenlarex.util.GShap;
import com.zenlarex.util.GroupShapeAnaylsis;
import com.zenlarex.util.ShapeChange;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.sl.usermodel.ColorStyle;
import org.apache.poi.sl.usermodel.FillStyle;
import org.apache.poi.sl.usermodel.PaintStyle;
import org.apache.poi.sl.usermodel.PictureData;
import org.apache.poi.sl.usermodel.StrokeStyle;
import org.apache.poi.sl.usermodel.TextParagraph;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFAutoShape;
import org.apache.poi.xslf.usermodel.XSLFBackground;
import org.apache.poi.xslf.usermodel.XSLFConnectorShape;
import org.apache.poi.xslf.usermodel.XSLFFreeformShape;
import org.apache.poi.xslf.usermodel.XSLFGraphicFrame;
import org.apache.poi.xslf.usermodel.XSLFGroupShape;
import org.apache.poi.xslf.usermodel.XSLFPictureData;
import org.apache.poi.xslf.usermodel.XSLFPictureShape;
import org.apache.poi.xslf.usermodel.XSLFShadow;
import org.apache.poi.xslf.usermodel.XSLFShape;
import org.apache.poi.xslf.usermodel.XSLFSheet;
import org.apache.poi.xslf.usermodel.XSLFSimpleShape;
import org.apache.poi.xslf.usermodel.XSLFSlide;
import org.apache.poi.xslf.usermodel.XSLFSlideLayout;
import org.apache.poi.xslf.usermodel.XSLFTable;
import org.apache.poi.xslf.usermodel.XSLFTableRow;
import org.apache.poi.xslf.usermodel.XSLFTextBox;
import org.apache.poi.xslf.usermodel.XSLFTextParagraph;
import org.apache.poi.xslf.usermodel.XSLFTextRun;
import org.apache.xmlbeans.XmlObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * pptx文件解析
 */
public class ParserPPTX extends Parser {
    /**
     * The whole deck, opened in InitPPT; its page size sizes every slide root and every rendered
     * background and layout image.
     */
    private XMLSlideShow pptx;
    /**
     * Slides in deck order; a slide's position here becomes its folder name and its pageNum
     * attribute.
     */
    private List<XSLFSlide> slides;
    /**
     * Shapes returned by GroupShapeAnaylsis.getEShape for the group being processed; emptied after
     * that group's elements are appended.
     */
    private List<XSLFShape> listShape;
    /**
     * Geometry entries matched by shape name against GShap.getSname; a match replaces a shape's x,
     * y and rotation and multiplies its width and height. Set to a new list per slide, replaced by
     * a group's list only when that group's flag is set, and emptied at the end of the slide.
     */
    private List<GShap> gshape;
    /**
     * Taken from each group's getflag; ShapeToImage, FreeShapeToImage, ShapeXml and TextXml look
     * in gshape only while it is true.
     */
    private boolean gs;
    /**
     * Counter appended to the file names of rendered shape images so files in one slide folder get
     * distinct names; reset to 0 at the start of each slide.
     */
    private int sc;

    /**
     * Only forwards the file and url to Parser; parsing happens in InitPPT.
     */
    public ParserPPTX(File file, String url) throws Exception {
        super(file, url);
    }

    //将所有的页解析到对应的路径下
    @Override
    protected void InitPPT() throws Exception {
        // Loads the whole file into memory; every later method reads shapes, layouts and the page
        // size from this object.
        pptx = new XMLSlideShow(new FileInputStream(thisfile));
        slides = pptx.getSlides();
        //记录所有幻灯片列表信息
        Element xml = datadocument.createElement("xml");
        xml.setAttribute("FileName", thisfile.getName());
        xml.setAttribute("MD5", MD5.getFileMD5(thisfile));

        //解析到每一页
        for (int i = 0; i < slides.size(); i++) {
            // The folder name is the zero-based slide index, so the third slide gets "2"; the
            // returned File is the directory that receives that slide's data.xml and images.
            File file = CreateSlideFold(String.valueOf(i), xml, datadocument);
            GetSlideContent(slides.get(i), i, file);
        }
        //列表信息写入
        datadocument.appendChild(xml);
        FileOperation.WriteStringToFile(new File(dataFold.getAbsoluteFile() + File.separator + "document.xml"), XmlToString(datadocument));
    }

    /**
     * 获取页面内容
     * @param slide
     * @param pageNum
     * @param file
     */
    private void GetSlideContent(XSLFSlide slide, int pageNum, File file) {
        // Restarts image numbering so each slide folder starts its rendered shape files at 0.
        sc = 0;
        //新建一个xml文档
        xmldocument = CreateXMLDocument();
        Element slideXml = xmldocument.createElement("SlideXml");//根元素
        //记录文档元素的宽度、高度和页数
        Dimension dimension = pptx.getPageSize();
        slideXml.setAttribute("width", String.valueOf(dimension.width));
        slideXml.setAttribute("height", String.valueOf(dimension.height));
        slideXml.setAttribute("pageNum", String.valueOf(pageNum));
        //创建背景
        Element backMode = CreateBackXml(slide, file);
        slideXml.appendChild(backMode);
        //创建母版
        Element masterMode = CreateMasterXml(slide.getMasterSheet(), file);
        if (masterMode != null) {
            slideXml.appendChild(masterMode);
        }
        //处理成组信息
        gshape = new ArrayList<>();
        //得到元素的每个形状并进行解析
        List<XSLFShape> shapes = slide.getShapes();
        // Groups on this slide are numbered from 1 in the order met and the number is passed to
        // getGXY.
        int groupNum = 1;
        for (int i = 0; i < shapes.size(); i++) {
            //遍历slide中的每个shape，并对每个shape进行分类处理
            if (shapes.get(i) instanceof XSLFTextBox) {
                //对文本框类型进行处理
                XSLFTextBox textbox = (XSLFTextBox) shapes.get(i);
                Element txtMode = CreateTextBoxXml(textbox);
                slideXml.appendChild(txtMode);
            } else if (shapes.get(i) instanceof XSLFPictureShape) {
                //对图片类型进行处理
                XSLFPictureShape picture = (XSLFPictureShape) shapes.get(i);
                Element picMode = CreatePictureXml(picture, file);
                if (picMode != null) {
                    slideXml.appendChild(picMode);
                }
            } else if (shapes.get(i) instanceof XSLFFreeformShape) {
                //对自定义形状进行处理
                XSLFFreeformShape freeform = (XSLFFreeformShape) shapes.get(i);
                String name = freeform.getShapeName();
                Element freeMode = null;
                // A freeform whose name contains "AutoShape" becomes a text element when it has
                // text and goes through CreateShape when it has none; every other freeform is
                // rasterized by FreeToImage.
                if (name.indexOf("AutoShape") != -1) {
                    if (!freeform.getText().equals("")) {
                        freeMode = CreateAutoShapeXml(freeform);
                    } else {
                        freeMode = CreateShape(freeform, file, i);
                    }
                } else {
                    freeMode = FreeToImage(freeform, file, i);
                }
                if (freeMode != null) {
                    slideXml.appendChild(freeMode);
                }
            } else if (shapes.get(i) instanceof XSLFAutoShape) {
                //对自动形状进行处理
                XSLFAutoShape autoshape = (XSLFAutoShape) shapes.get(i);
                //ShapeToImage会清空文本,先生成文本节点
                Element autoMode = autoshape.getText() != null && autoshape.getText().length() > 0
                        ? CreateAutoShapeXml(autoshape) : null;
                // A solid fill or a line color is enough to emit the shape itself.
                if (autoshape.getFillColor() != null || autoshape.getLineColor() != null) {
                    Element shapeMode = CreateShape(autoshape, file, i);
                    if (shapeMode != null) {
                        slideXml.appendChild(shapeMode);
                    }
                } else if (autoshape.getFillColor() == null) {
                    String xml = autoshape.getXmlObject().toString();
                    int k = CutXML(xml);
                    if (k == 1) {
                        Element shapeMode = CreateShape(autoshape, file, i); // 图片填充
                        if (shapeMode != null) {
                            slideXml.appendChild(shapeMode);
                        }
                    } else {
                        // Any other fill is tried as a gradient; if the paint is not a
                        // GradientPaint the cast throws and the catch leaves the shape out,
                        // keeping only its text element if one was built.
                        try {
                            FillStyle fillStyle = autoshape.getFillStyle();
                            PaintStyle.GradientPaint gradient = (PaintStyle.GradientPaint) fillStyle.getPaint();
                            ColorStyle[] colors = gradient.getGradientColors();
                            if (colors.length > 0 && colors != null) {
                                Element shapeMode = CreateShape(autoshape, file, i); // 渐变填充
                                if (shapeMode != null) {
                                    slideXml.appendChild(shapeMode);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }
                // Appended after the shape so the text follows, and sits above, the shape image or
                // MShape in document order.
                if (autoMode != null) {
                    slideXml.appendChild(autoMode);
                }
            } else if (shapes.get(i) instanceof XSLFConnectorShape) {
                //对线形状进行处理
                XSLFConnectorShape connector = (XSLFConnectorShape) shapes.get(i);
                // Connectors become MLine elements built from their anchor, line style and flip
                // attributes.
                Element connectMode = CreateSimpleShapeXml(connector);
                if (connectMode != null) {
                    slideXml.appendChild(connectMode);
                }
            } else if (shapes.get(i) instanceof XSLFGroupShape) {
                //对组合进行处理
                XSLFGroupShape groupShape = (XSLFGroupShape) shapes.get(i);
                // The analysis takes the group and its number; the shapes it returns are emitted
                // directly on the slide rather than nested under a group element.
                GroupShapeAnaylsis analysis = new GroupShapeAnaylsis();
                analysis.getGXY(groupShape, groupNum);
                groupNum++;
                listShape = analysis.getEShape();//组合中的元素
                gs = analysis.getflag();
                // When the flag is false, gshape keeps whatever list it held before this group.
                if (gs) {
                    gshape = analysis.getGShap();//组合中的信息适配（被放大缩小等）
                }
                // Member dispatch differs from the top level: freeforms are always rasterized,
                // auto shapes with text emit only the text element, and the XSLFSimpleShape branch
                // comes last because in POI auto shapes are also simple shapes.
                for (int h = 0; h < listShape.size(); h++) {
                    if (listShape.get(h) instanceof XSLFTextBox) {
                        //文本框
                        XSLFTextBox textbox = (XSLFTextBox) listShape.get(h);
                        Element txtMode = CreateTextBoxXml(textbox);
                        if (txtMode != null) {
                            slideXml.appendChild(txtMode);
                        }
                    } else if (listShape.get(h) instanceof XSLFPictureShape) {
                        //图片
                        XSLFPictureShape picture = (XSLFPictureShape) listShape.get(h);
                        Element picMode = CreatePictureXml(picture, file);
                        if (picMode != null) {
                            slideXml.appendChild(picMode);
                        }
                    } else if (listShape.get(h) instanceof XSLFFreeformShape) {
                        //自定义形状
                        XSLFFreeformShape freeform = (XSLFFreeformShape) listShape.get(h);
                        Element freeMode = FreeToImage(freeform, file, h);
                        if (freeMode != null) {
                            slideXml.appendChild(freeMode);
                        }
                    } else if (listShape.get(h) instanceof XSLFAutoShape) {
                        //自动形状
                        XSLFAutoShape autoshape = (XSLFAutoShape) listShape.get(h);
                        if (autoshape.getText() != null && autoshape.getText().length() > 0) {
                            Element autoMode = CreateAutoShapeXml(autoshape);
                            if (autoMode != null) {
                                slideXml.appendChild(autoMode);
                            }
                        } else {
                            Element shapeMode = CreateShape(autoshape, file, i);
                            if (shapeMode != null) {
                                slideXml.appendChild(shapeMode);
                            }
                        }
                    } else if (listShape.get(h) instanceof XSLFSimpleShape) {
                        //形状即线
                        XSLFSimpleShape simpleShape = (XSLFSimpleShape) listShape.get(h);
                        Element simpleMode = CreateSimpleShapeXml(simpleShape);
                        if (simpleMode != null) {
                            slideXml.appendChild(simpleMode);
                        }
                    }
                }
                // Emptied once every member is appended, before the next top-level shape.
                listShape.clear();
            } else if (shapes.get(i) instanceof XSLFTable) {
                //对表格处理
                XSLFTable table = (XSLFTable) shapes.get(i);
                // Tables are emitted as MGraph chart data, with rows as categories and columns as
                // series.
                Element tableMode = CreateTableXml(table);
                if (tableMode != null) {
                    slideXml.appendChild(tableMode);
                }
            } else if (shapes.get(i) instanceof XSLFGraphicFrame) {
                //图表暂不处理
            }
        }
        // The geometry list is emptied once the slide is finished.
        gshape.clear();
        xmldocument.appendChild(slideXml);
        // Each slide's XML is written as data.xml inside its own folder and also passed to trace.
        FileOperation.WriteStringToFile(new File(file.getAbsoluteFile() + File.separator + "data.xml"), XmlToString(xmldocument));
        trace(XmlToString(xmldocument));
        //清空Document对象
        xmldocument = null;
    }

    /**
     * Starts an MImage element from the layout background's anchor; MasterToImg then either
     * attaches the rendered layout image or turns the result into null.
     */
    private Element CreateMasterXml(XSLFSlideLayout masterSheet, File file) {
        Rectangle2D backRect = masterSheet.getBackground().getAnchor();
        Element backElement = xmldocument.createElement("MImage");
        backElement.setAttribute("x", String.valueOf(backRect.getX()));
        backElement.setAttribute("y", String.valueOf(backRect.getY()));
        backElement.setAttribute("width", String.valueOf(backRect.getWidth()));
        backElement.setAttribute("height", String.valueOf(backRect.getHeight()));
        backElement = MasterToImg(backElement, masterSheet, file);
        return backElement;
    }

    /**
     *  母版背景页绑image
     */
    private Element MasterToImg(Element backElement, XSLFSlideLayout master, File file) {
        // The layout image is always named master.png; different slides write to different
        // folders, so names do not clash.
        String suffix = ".png";
        File imageFile = new File(file.getPath() + File.separator + "master" + suffix);
        // The loop changes text runs on the deck's own layout shapes, so these changes also show
        // when DrawBack later draws the same layout under the slide background.
        List<XSLFShape> shapes = master.getShapes();
        for (int i = 0; i < shapes.size(); i++) {
            if (shapes.get(i) instanceof XSLFTextBox) {
                XSLFTextBox textbox = (XSLFTextBox) shapes.get(i);
                List<XSLFTextParagraph> textPar = textbox.getTextParagraphs();
                changeFont(textPar);
            } else if (shapes.get(i) instanceof XSLFAutoShape) {
                XSLFAutoShape autoshape = (XSLFAutoShape) shapes.get(i);
                String name = autoshape.getShapeName();
                // Shapes whose names contain placeholder, number or title terms, in Chinese or
                // English, are taken out of the list; i is stepped back so the shape that moves
                // into position i is not skipped.
                if (name.indexOf("占位符") != -1 || name.indexOf("编号") != -1 || name.indexOf("标题") != -1
                        || name.indexOf("Placeholder") != -1 || name.indexOf("Title") != -1 || name.indexOf("Subtitle") != -1) {
                    shapes.remove(i);
                    i--;
                    continue;
                }
                List<XSLFTextParagraph> textPar = autoshape.getTextParagraphs();
                changeFont(textPar);
            }
        }
        // The emptiness test counts only the shapes left after filtering; the layout is rendered
        // only if at least one remains.
        if (shapes.size() != 0) {
            int m = DrawMaster(master, pptx.getPageSize(), imageFile.getAbsolutePath());
            backElement.setAttribute("fillType", "FILL_PICTURE");
            Element imageurl = xmldocument.createElement("imageurl");
            imageurl.appendChild(xmldocument.createTextNode(imageFile.getAbsolutePath()));
            backElement.appendChild(imageurl);
            // DrawMaster returns 1 when drawing or saving threw, and then the element is dropped
            // even though imageurl was already added.
            if (m == 1) {
                backElement = null;
            }
        } else {
            // A layout with no remaining shapes yields no layout element.
            backElement = null;
        }
        return backElement;
    }

    //改变字体
    private static void changeFont(List<XSLFTextParagraph> textPar) {
        // For every run, the font is set to 宋体 before the text is checked, and any run whose raw
        // text contains 母版, Master, level, 级 or # is set to "", so that text is not drawn into the
        // layout image.
        for (int i = 0; i < textPar.size(); i++) {
            for (int j = 0; j < textPar.get(i).getTextRuns().size(); j++) {
                textPar.get(i).getTextRuns().get(j).setFontFamily("宋体");
                String txt = textPar.get(i).getTextRuns().get(j).getRawText();
                if (txt != null && !txt.equals("")) {
                    if (txt.indexOf("母版") != -1 || txt.indexOf("Master") != -1) {
                        textPar.get(i).getTextRuns().get(j).setText("");
                    }
                    if (txt.indexOf("level") != -1 || txt.indexOf("级") != -1) {
                        textPar.get(i).getTextRuns().get(j).setText("");
                    }
                    if (txt.indexOf("#") != -1) {
                        textPar.get(i).getTextRuns().get(j).setText("");
                    }
                }
            }
        }
    }

    /**
     * Returns 2 after a successful draw and save and 1 if either throws; the caller treats 1 as
     * failure.
     */
    private int DrawMaster(XSLFSlideLayout master, Dimension pageSize, String out) {
        int j = 0;
        //创建缓冲图片
        BufferedImage bufferImage = new BufferedImage((int) pageSize.getWidth(), (int) pageSize.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = bufferImage.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        graphics.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        // 将图片画到graphics 上面
        try {
            master.draw(graphics);
            // 保存成图片文件
            FileOperation.SaveImageToFile(bufferImage, out);
            j = 2;
        } catch (Exception e) {
            j = 1;
        }
        return j;
    }

    /**
     *  自定义形状绑image
     */
    private Element FreeToImage(XSLFFreeformShape freeform, File file, int i) {
        // A freeform at most 1 unit wide or tall is skipped; for example a 0.5 by 40 anchor
        // returns null and adds nothing to the slide.
        Rectangle2D rect = freeform.getAnchor();
        double width = rect.getWidth();
        double height = rect.getHeight();
        if (width > 1 && height > 1) {
            return FreeShapeToImage(freeform, file, freeform.getAnchor(), freeform.getShapeName());
        } else {
            return null;
        }
    }

    //线类型
    private Element CreateSimpleShapeXml(XSLFSimpleShape simpleShape) {
        // Combines three readings of the shape: DealXml gives the line kind (0, 1 or 2) used in
        // the name lookup, GetLineDirection gives the flip case used to place the end points, and
        // the dash style turns the mapped name into "LineDash" for "Line" or "LineArrowDash" for
        // any other name.
        XmlObject xml = simpleShape.getXmlObject();
        StrokeStyle.LineDash linedash = simpleShape.getLineDash();
        int i = DealXml(xml);
        int m = GetLineDirection(xml);
        String name = GetShapeName(simpleShape.getShapeName(), i);
        if (linedash != StrokeStyle.LineDash.SOLID) {
            if (name.equals("Line")) {
                name = name + "Dash";
            } else {
                name = "LineArrowDash";
            }
        }
        return SimpleXml(name, simpleShape.getAnchor(), simpleShape.getFillColor(), simpleShape.getLineColor(),
                simpleShape.getLineWidth(), simpleShape.getRotation(), m);
    }

    /**
     * 得到线段的方向
     * @param xml
     * @return int
     */
    private int GetLineDirection(XmlObject xml) {
        // Returns 0 when the shape's a:xfrm tag has no attributes at all. The XML must contain an
        // a:xfrm tag: without one, k is -1 and substring throws.
        String linexml = xml.toString();
        if (linexml.indexOf("<a:xfrm>") != -1) {
            return 0;
        }
        int k = linexml.indexOf("<a:xfrm");
        // Only the opening tag, up to its first '>', is searched, so flip attributes on other
        // elements are not counted.
        linexml = linexml.substring(k, linexml.indexOf(">", k));
        // Cases: flipH alone gives 1, flipV alone gives 2, both give 3, and neither gives 0;
        // GetPoint uses these to choose which corners are the start and end points.
        if (linexml.indexOf("flipH=\"1\"") != -1 && linexml.indexOf("flipV=\"1\"") == -1) {
            return 1;
        } else if (linexml.indexOf("flipH=\"1\"") == -1 && linexml.indexOf("flipV=\"1\"") != -1) {
            return 2;
        } else {
            return linexml.indexOf("flipH=\"1\"") != -1 ? 3 : 0;
        }
    }

    //写出线类型元素
    private Element SimpleXml(String name, Rectangle2D rect, Color fillColor, Color lineColor, double lineWidth,
                              double rotation, int m) {
        // The type attribute comes from ShapeChange.lineType; only the four straight-line types
        // get a points child, and the fillColor argument is not written.
        Element simple = xmldocument.createElement("MLine");
        simple.setAttribute("name", name);
        simple.setAttribute("type", ShapeChange.lineType(name));
        simple.setAttribute("x", String.valueOf(rect.getX()));//起始横坐标
        simple.setAttribute("y", String.valueOf(rect.getY()));//起始纵坐标
        simple.setAttribute("width", String.valueOf(rect.getWidth()));//线段的宽度
        simple.setAttribute("height", String.valueOf(rect.getHeight()));//线段的长度
        if (ShapeChange.lineType(name).equals("Line") || ShapeChange.lineType(name).equals("Arrow")
                || ShapeChange.lineType(name).equals("LineArrowDash") || ShapeChange.lineType(name).equals("LineDash")) {
            simple = GetPoint(rect, m, simple, rotation);
        }
        Element simplefill = xmldocument.createElement("fill");
        // A missing line color is written as the "cc" marker from dealShapeColor.
        simplefill.setAttribute("lineColor", dealShapeColor(lineColor));//边框颜色
        simplefill.setAttribute("lineWidth", String.valueOf(lineWidth));//边框宽度
        simple.appendChild(simplefill);
        return simple;
    }

    //记录线的起始点、结束点、曲点和旋转角度等信息。
    private Element GetPoint(Rectangle2D rect, int m, Element simple, double rotation) {
        // The middle point is always the rectangle centre. m chooses the corners: 0 runs from
        // top-left to bottom-right, 1 from top-right to bottom-left, 2 from bottom-left to
        // top-right, and 3 from bottom-right to top-left.
        double cx = rect.getWidth() / 2 + rect.getMinX();
        double cy = rect.getHeight() / 2 + rect.getMinY();
        double x1;
        double y1;
        double x2 = cx;
        double y2 = cy;
        double x3;
        double y3;
        Element points = xmldocument.createElement("points");
        if (m == 0) {
            x1 = rect.getMinX();
            y1 = rect.getMinY();
            x3 = rect.getMaxX();
            y3 = rect.getMaxY();
        } else if (m == 1) {
            x1 = rect.getMaxX();
            y1 = rect.getMinY();
            x3 = rect.getMinX();
            y3 = rect.getMaxY();
        } else if (m == 2) {
            x1 = rect.getMinX();
            y1 = rect.getMaxY();
            x3 = rect.getMaxX();
            y3 = rect.getMinY();
        } else {
            x1 = rect.getMaxX();
            y1 = rect.getMaxY();
            x3 = rect.getMinX();
            y3 = rect.getMinY();
        }

        // The start point is moved into y-up coordinates about the centre and rotated by minus the
        // angle, which is a clockwise turn on screen.
        if (rotation != 0) {
            rotation = rotation % 360;

            double x4 = x1 - x2;
            double y4 = -(y1 - y2);
            // Example: a 100-wide, 0-high anchor at (0,0) with m 0 and rotation 90 has centre
            // (50,0) and start offset (-50,0); rotated, this gives x5 0 and y5 50, so start
            // becomes (50,-50) and end (50,50), a vertical line.
            double x5 = x4 * Math.cos(-rotation * Math.PI / 180) - y4 * Math.sin(-rotation * Math.PI / 180);
            double y5 = x4 * Math.sin(-rotation * Math.PI / 180) + y4 * Math.cos(-rotation * Math.PI / 180);
            x1 = x5 + x2;
            y1 = y2 - y5;

            // The end point is the reflection of the rotated start through the centre, because
            // start and end are symmetric about it.
            x3 = -x5 + x2;
            y3 = y2 + y5;
        }
        points.setAttribute("startPointx", String.valueOf(x1));
        points.setAttribute("startPointy", String.valueOf(y1));
        points.setAttribute("curvePointx", String.valueOf(x2));
        points.setAttribute("curvePointy", String.valueOf(y2));
        points.setAttribute("endPointx", String.valueOf(x3));
        points.setAttribute("endPointy", String.valueOf(y3));
        if (points != null) {
            simple.appendChild(points);
        }
        return simple;
    }

    //线段名字处理：删除数字。
    private String GetShapeName(String shapeName, int i) {
        // Digits and spaces are stripped before matching, so "Straight Connector 12" becomes
        // "StraightConnector" and then "Line", and "Curved Connector 3" becomes
        // "Connector:Curved".
        shapeName = shapeName.replaceAll("\\d+", "");
        shapeName = shapeName.replaceAll(" ", "");
        if (shapeName.equals("CurvedConnector")) {
            shapeName = "Connector:Curved";
        }
        if (shapeName.equals("StraightConnector")) {
            shapeName = "Line";
        }
        if (shapeName.equals("直接连接")) {
            shapeName = "直接连接符";
        }

        // The name is saved before the suffix is added so the changName fallback gets the same
        // base name.
        String name = shapeName;
        // Straight lines always look up with suffix 0 whatever DealXml returned, so "Line" is
        // looked up as "Line0"; other names keep the kind, as in "Connector:Curved2" for a
        // triangle head end.
        if (shapeName.equals("直接连接符")) {
            i = 0;
        } else if (shapeName.equals("Line")) {
            i = 0;
        }
        shapeName = ShapeChange.findName(shapeName + i);
        // findName reports no match with the text "false", and changName is then tried with the
        // same key.
        if (shapeName.equals("false")) {
            shapeName = ShapeChange.changName(name + i);
        }
        return shapeName;
    }

    /**
     * Returns 1 when the first "<a:ln" is the a:ln element itself (followed by a space or '>') and
     * not a longer tag such as a:lnRef, and 2 whenever a triangle head end appears anywhere, which
     * overrides 1; otherwise 0.
     */
    private int DealXml(XmlObject xml) {
        String txt = xml.toString();
        int k = 0;
        if (txt.indexOf("<a:ln") != -1) {
            char c = txt.charAt(txt.indexOf("<a:ln") + 5);
            if (c == ' ' || c == '>') {
                k = 1;
            }
            if (txt.indexOf("<a:headEnd type=\"triangle\"/>") != -1) {
                k = 2;
            }
        } else {
            k = 0;
        }
        return k;
    }

    /**
     * 按需存储图片。
     * @param autoshape
     * @param file
     * @param i
     * @return Element
     */
    private Element CreateShape(XSLFAutoShape autoshape, File file, int i) {
        // An anchor whose width or height truncates to 0, for example 0.7 wide, is treated as a
        // line and goes to CreateSimpleShapeXml.
        Rectangle2D rect = autoshape.getAnchor();
        String xml = autoshape.getXmlObject().toString();
        double alpha = GetAlpha(xml);
        if ((int) rect.getWidth() == 0 || (int) rect.getHeight() == 0) {
            return CreateSimpleShapeXml(autoshape);
        }
        List<XSLFTextParagraph> para = autoshape.getTextParagraphs();
        String name = autoshape.getShapeName();
        String shapeName = name;
        // The last space-separated word, usually the shape's number, is dropped and remaining
        // spaces removed, so "Rounded Rectangle 5" gives "RoundedRectangle" as typeName.
        int l = name.lastIndexOf(" ");
        if (l != -1) {
            name = name.substring(0, l);
        }
        name = name.replaceAll(" ", "");
        String typeName = name;
        name = ShapeChange.findName(name);
        if (name == "false") {
            if (name.matches("[a-zA-Z]+") || name.contains(":") || name.contains("-")) {
                name = ShapeChange.changName(typeName);
            }
        }
        // A name that is still "false" means no mapping was found; the shape is rasterized and
        // typeName seeds the image file name.
        if (name.equals("false")) {
            return ShapeToImage(autoshape, file, autoshape.getAnchor(), typeName);
        } else {
            Color color = autoshape.getFillColor();
            // Without a solid fill, CutXML decides: a picture fill is rasterized, a group fill
            // gets a fixed light blue (137, 207, 240), and anything else is tried as a gradient.
            if (color == null) {
                int k = CutXML(xml);
                if (k == 1) {
                    return ShapeToImage(autoshape, file, autoshape.getAnchor(), name);
                } else if (k == 2) {
                    return ShapeXml(rect, new Color(137, 207, 240), null, autoshape.getTextHeight(),
                            autoshape.getLineColor(), autoshape.getLineWidth(), 0, para, name, autoshape.getRotation(),
                            autoshape.getLineWidth(), alpha, shapeName);
                } else {
                    // For a gradient, the first stop becomes the fill color, the last stop becomes
                    // fillColor2 and the angle is kept; with stops red, white and blue, ShapeXml
                    // gets red and blue and the middle stop is lost. If the paint is not a
                    // gradient, color stays null and the shape is written with no fill.
                    Color fillColor = null;
                    double fillangle = 0;
                    if (autoshape.getFillStyle() != null) {
                        try {
                            FillStyle fillStyle = autoshape.getFillStyle();
                            PaintStyle.GradientPaint gradient = (PaintStyle.GradientPaint) fillStyle.getPaint();
                            ColorStyle[] colors = gradient.getGradientColors();
                            color = colors[0].getColor();
                            fillangle = gradient.getGradientAngle();
                            fillColor = colors[colors.length - 1].getColor();
                        } catch (Exception e) {
                        }
                    }
                    return ShapeXml(rect, color, fillColor, autoshape.getTextHeight(), autoshape.getLineColor(),
                            autoshape.getLineWidth(), fillangle, para, name, autoshape.getRotation(),
                            autoshape.getLineWidth(), alpha, shapeName);
                }
            }
            // Solid fill: a single color and angle 0, so no gradient attributes are written.
            return ShapeXml(rect, autoshape.getFillColor(), null, autoshape.getTextHeight(), autoshape.getLineColor(),
                    autoshape.getLineWidth(), 0, para, name, autoshape.getRotation(), autoshape.getLineWidth(), alpha,
                    shapeName);
        }
    }

    /**
     * A picture fill is checked before a group fill, so XML containing both returns 1.
     */
    private int CutXML(String xml) {
        if (xml.indexOf("<a:blipFill") != -1) {
            return 1;
        } else if (xml.indexOf("<a:grpFill") != -1) {
            return 2;
        } else {
            return 0;
        }
    }

    //透明度
    protected double GetAlpha(String xml) {
        // Reads the opacity from the last p:spPr block. When the opening tag exists but no closing
        // tag follows (a self-closing p:spPr), it returns 1; callers must pass XML that contains
        // p:spPr, since otherwise substring receives -1.
        int k = xml.lastIndexOf("</p:spPr>");
        int l = xml.lastIndexOf("<p:spPr");
        if (l > 0 && k < 0) {
            return 1;
        }
        xml = xml.substring(l, k);
        // The last a:alpha in the block is used and its quoted value divided by 100000, so
        // val="50000" gives 0.5; anything above 1 is divided by 10 until it is not, so 250000
        // gives 0.25. An empty value gives 0 and no a:alpha gives 1.
        if (xml.indexOf("<a:alpha val=") != -1) {
            k = xml.lastIndexOf("<a:alpha");
            xml = xml.substring(k, xml.length());
            l = xml.indexOf("/>");
            xml = xml.substring(0, l);
            k = xml.indexOf("\"");
            l = xml.lastIndexOf("\"");
            xml = xml.substring(k + 1, l);
            if (xml.equals("")) {
                return 0;
            }
            double alpha = Double.parseDouble(xml) / 100000;
            while (alpha > 1) {
                alpha = alpha / 10;
            }
            return alpha;
        } else {
            return 1;
        }
    }

    //将自定义或部分自动形状转化为图片。
    private Element ShapeToImage(XSLFAutoShape autoshape, File file, Rectangle2D rect, String name) {
        // The original anchor is read before setAnchor moves the shape to the origin, so the
        // element is positioned where the shape was on the slide.
        Rectangle2D anchor = autoshape.getAnchor();
        Rectangle2D canvas = new Rectangle2D.Double(0, 0, rect.getWidth(), rect.getHeight());
        if ((int) rect.getWidth() == 0 || (int) rect.getHeight() == 0) {
            return null;
        }
        // The image is sized to the anchor truncated to whole pixels, so 120.6 by 40.2 gives a 120
        // by 40 PNG.
        BufferedImage img = new BufferedImage((int) rect.getWidth(), (int) rect.getHeight(), BufferedImage.TYPE_INT_ARGB);
        try {
            // Clearing the text changes the shape in the loaded deck so only its geometry is
            // drawn; failures are ignored and drawing continues.
            autoshape.setText("");
        } catch (Exception e) {
        }
        Graphics2D graphics = img.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        graphics.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        // The shape is re-anchored at (0,0) with its own size so it draws inside the image rather
        // than at its slide position.
        autoshape.setAnchor(canvas);
        graphics.setColor(autoshape.getFillColor());
        autoshape.draw(graphics, canvas);
        graphics.dispose();
        String suffix = ".png";
        String shapeName = autoshape.getShapeName();
        boolean flag = false;
        // Every gshape entry with the same name overwrites rect with the group position and scaled
        // size and sets the shape's rotation; flag then makes the element use rect instead of the
        // original anchor.
        if (gs) {
            for (GShap gsh : gshape) {
                if (shapeName.equals(gsh.getSname())) {
                    rect.setRect(gsh.getSx(), gsh.getSy(), rect.getWidth() * gsh.getPww(),
                            rect.getHeight() * gsh.getPwh());
                    autoshape.setRotation(gsh.getRotation());
                    flag = true;
                }
            }
        }
        // The file name is at most four characters of the name with punctuation such as - , . : ;
        // / * + < > and quotes removed, followed by sc, so name "RoundRect" with sc 3 gives
        // "Roun3.png".
        if (name.length() > 4) {
            name = name.substring(0, 4);
        }
        name = name.replaceAll("[-,.?:;\'\"!\'\\//*+<>]", "");
        File imageFile = new File(file.getPath() + File.separator + name + sc + suffix);
        sc = sc + 1;
        FileOperation.SaveImageToFile(img, imageFile.getAbsolutePath());
        if (flag) {
            anchor = rect;
        }
        // Rotation 0 and a null shape name are passed, so ImageXML does not look in gshape again.
        return ImageXML(anchor, 0, imageFile.getAbsolutePath(), null);
    }

    // 自定义图片按需存储成图片。
    private Element FreeShapeToImage(XSLFFreeformShape freeform, File file, Rectangle2D rect, String name) {
        // The image is sized from the bounds of the freeform's path; if getPath throws, the anchor
        // is used instead.
        Rectangle2D bounds;
        try {
            Path2D.Double path = freeform.getPath();
            bounds = path.getBounds2D();
        } catch (Exception e) {
            bounds = freeform.getAnchor();
        }
        Rectangle2D canvas = new Rectangle2D.Double(0, 0, bounds.getWidth(), bounds.getHeight());
        if ((int) bounds.getWidth() == 0 || (int) bounds.getHeight() == 0) {
            return null;
        }
        BufferedImage img = new BufferedImage((int) bounds.getWidth(), (int) bounds.getHeight(),
                BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = img.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        graphics.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        // Text is cleared before drawing so only the outline and fill appear; failures to clear
        // are ignored.
        if (!freeform.getText().equals("")) {
            try {
                freeform.setText("");
            } catch (Exception e) {
            }
        }
        // The shape is re-anchored at the origin, which changes its anchor in the loaded deck.
        freeform.setAnchor(canvas);
        try {
            freeform.draw(graphics, bounds);
            graphics.dispose();
            String suffix = ".png";
            // A matching entry resizes rect, which is the caller's anchor, and sets the shape's
            // rotation; adding "finish" to the name stops later entries with the same name from
            // matching, so only the first match applies.
            if (gs) {
                for (GShap gsh : gshape) {
                    if (name.equals(gsh.getSname())) {
                        rect.setRect(gsh.getSx(), gsh.getSy(), rect.getWidth() * gsh.getPww(),
                                rect.getHeight() * gsh.getPwh());
                        freeform.setRotation(gsh.getRotation());
                        name = name + "finish";
                    }
                }
            }
            // Only the first four characters survive, so the "finish" suffix shows in the file
            // name only when the original name was shorter than four characters.
            if (name.length() >= 4) {
                name = name.substring(0, 4);
            }
            name = name.replaceAll("[-,.?:;\'\"!\'\\//*+<>]", "");
            File imageFile = new File(file.getPath() + File.separator + name + sc + suffix);
            sc++;
            FileOperation.SaveImageToFile(img, imageFile.getAbsolutePath());
            return ImageXML(rect, 0, imageFile.getAbsolutePath(), null);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Writes MShape geometry, using the first gshape entry whose name matches when gs is set,
     * followed by a fill child; the type attribute comes from ShapeChange.changeType applied to
     * the mapped name.
     */
    private Element ShapeXml(Rectangle2D rect, Color fillColor, Color fillColor2, double textHeight, Color lineColor,
                             double lineWidth, double fillAngle, List<XSLFTextParagraph> para, String name, double rotation,
                             double strokeWidth, double alpha, String shapeName) {
        Element shape = xmldocument.createElement("MShape");
        if (rect == null) {
            return null;
        }
        double x = rect.getX();
        double y = rect.getY();
        double w = rect.getWidth();
        double h = rect.getHeight();
        if (gs) {
            for (GShap gsh : gshape) {
                if (shapeName.equals(gsh.getSname())) {
                    x = gsh.getSx();
                    y = gsh.getSy();
                    w = w * gsh.getPww();
                    h = h * gsh.getPwh();
                    rotation = gsh.getRotation();
                    break;
                }
            }
        }

        shape.setAttribute("x", String.valueOf(x));
        shape.setAttribute("y", String.valueOf(y));
        shape.setAttribute("width", String.valueOf(w));
        shape.setAttribute("height", String.valueOf(h));
        shape.setAttribute("name", name);
        shape.setAttribute("type", ShapeChange.changeType(name));
        shape.setAttribute("rotation", String.valueOf(rotation));

        Element basicshape = xmldocument.createElement("fill");
        basicshape.setAttribute("fillColor", dealShapeColor(fillColor));
        // dealShapeColor returns the literal "cc" for a null color, and Java interns string
        // literals, so this identity test holds exactly when there is no fill; fillType is then
        // None.
        if (dealShapeColor(fillColor) == "cc") {
            basicshape.setAttribute("fillType", "None");
        }
        // A second color marks a gradient; the angle is truncated to an integer, so 45.7 is
        // written as 45.
        if (fillColor2 != null) {
            basicshape.setAttribute("fillType", "Gradient");
            basicshape.setAttribute("fillColor2", dealShapeColor(fillColor2));
            basicshape.setAttribute("fillAngle", String.valueOf((int) fillAngle));
        }
        basicshape.setAttribute("lineColor", dealShapeColor(lineColor));
        // The linewidth attribute takes strokeWidth; callers pass the line width for both it and
        // lineWidth.
        basicshape.setAttribute("linewidth", String.valueOf(strokeWidth));
        basicshape.setAttribute("fillAlpha", String.valueOf(alpha));
        shape.appendChild(basicshape);
        return shape;
    }

    //将颜色值用0x加XXXXXX表示。
    private String dealShapeColor(Color color) {
        // A missing color becomes the "cc" marker instead of a hex value.
        if (color == null) {
            return "cc";
        } else {
            // The hex of RGB(...) is left-padded with zeros and its last six digits kept, so a
            // value whose hex is "80ff" becomes "0x0080ff".
            String colorStr = "000000"
                    + Integer.toHexString(RGB(color.getRed(), color.getGreen(), color.getBlue()));
            colorStr = colorStr.substring(colorStr.length() - 6, colorStr.length());
            return "0x" + colorStr;
        }
    }

    //解析表格成xml
    private Element CreateTableXml(XSLFTable table) {
        Rectangle2D tableRec = table.getAnchor();
        // Tables are written as chart data: the attributes are fixed settings for the consumer,
        // and only position and size come from the table.
        Element tableElement = xmldocument.createElement("MGraph");     //创建graph节点
        tableElement.setAttribute("x", String.valueOf(tableRec.getX()));
        tableElement.setAttribute("y", String.valueOf(tableRec.getY()));
        tableElement.setAttribute("originWidth", String.valueOf(tableRec.getWidth()));
        tableElement.setAttribute("originHeight", String.valueOf(tableRec.getHeight()));
        tableElement.setAttribute("rotation", String.valueOf(0));
        tableElement.setAttribute("alpha", String.valueOf(1));
        tableElement.setAttribute("isLock", "false");
        tableElement.setAttribute("graphType", "table");
        tableElement.setAttribute("isAnimate", "true");
        tableElement.setAttribute("isShowData", "true");
        tableElement.setAttribute("legendDirection", "Bottom");
        tableElement.setAttribute("scaleX", String.valueOf(1));
        tableElement.setAttribute("scaleY", String.valueOf(1));
        tableElement.setAttribute("contentObjectVisible", "true");
        tableElement.setAttribute("axisType", String.valueOf(0));
        Element update = xmldocument.createElement("updataShadow");
        update.setTextContent("true");
        Element show = xmldocument.createElement("showHideContent");
        show.setTextContent("true");
        tableElement.appendChild(update);
        tableElement.appendChild(show);
        //表格数据
        List<XSLFTableRow> tableRows = table.getRows();
        //准备一个二维表
        int d = 0;
        // d is the widest row's cell count; every row is expected to have d cells, since a shorter
        // row makes get(j) throw below.
        for (int i = 0; i < tableRows.size(); i++) {
            int k = tableRows.get(i).getCells().size();
            if (k > d) {
                d = k;
            }
        }
        String[][] tabledata = new String[tableRows.size()][d];
        for (int j = 0; j < d; j++) {
            for (int o = 0; o < tableRows.size(); o++) {
                tabledata[o][j] = tableRows.get(o).getCells().get(j).getText();
            }
        }
        // 取x轴显示文本
        String[] xhead = new String[tableRows.size()];
        for (int p = 0; p < tableRows.size(); p++) {
            xhead[p] = tabledata[p][0];
        }
        //设置 x轴 和 y轴 数据
        tableElement.appendChild(dealXline(xhead));
        tableElement.appendChild(dealYline(tabledata));
        return tableElement;
    }

    // 生成Y轴xml
    private Node dealYline(String[][] tabledata) {
        Element yAxis = xmldocument.createElement("yAxis");
        // Column 0 is skipped because it holds the labels; a table with no rows makes tabledata[0]
        // throw.
        for (int i = 1; i < tabledata[0].length; i++) {
            Element node = xmldocument.createElement("node");
            Element values = xmldocument.createElement("values");
            for (int j = 0; j < tabledata.length; j++) {
                // Row 0 holds the series names; type and color are written empty.
                if (j == 0) {
                    node.setAttribute("name", tabledata[j][i]);
                    node.setAttribute("type", "");
                    node.setAttribute("color", "");
                } else {
                    Element value = xmldocument.createElement("value");
                    value.setTextContent(tabledata[j][i]);
                    values.appendChild(value);
                }
            }
            node.appendChild(values);
            yAxis.appendChild(node);
        }
        return yAxis;
    }

    // 生成X轴xml
    private Node dealXline(String[] xhead) {
        Element xAxis = xmldocument.createElement("xAxis");
        // Index 0, the top-left cell, is skipped so only data rows become category nodes.
        for (int i = 1; i < xhead.length; i++) {
            Element node = xmldocument.createElement("node");
            node.setAttribute("name", xhead[i]);
            node.setAttribute("visible", "true");
            xAxis.appendChild(node);
        }
        return xAxis;
    }

    /**
     * Text inside an auto shape is placed at the anchor's y plus the top inset. The "shape" flag
     * makes the fill type None, and a border width of 0 means no border element is written.
     */
    private Element CreateAutoShapeXml(XSLFAutoShape autoshape) {
        Rectangle2D textRec = autoshape.getAnchor();
        String flag = "shape";
        if (textRec == null) {
            return null;
        }
        double h = autoshape.getTopInset() + textRec.getY();
        return TextXml(textRec, autoshape.getRotation(), autoshape.getText(), autoshape.getTextParagraphs(),
                autoshape.getFillColor(), 0, null, flag, h, autoshape.getShapeName());
    }

    private Element CreatePictureXml(XSLFPictureShape picture, File file) {
        // The shape id is used as the image file name, so two pictures with the same id in one
        // slide folder would write the same file.
        XSLFPictureData picData = picture.getPictureData();
        String name = picture.getShapeName();
        XSLFShadow shadow = picture.getShadow();
        Element imageElement = PictureXml(picData, file, String.valueOf(picture.getShapeId()), picture.getAnchor(),
                picture.getRotation(), name);
        // A shadow is added only when the picture has one and its image element was created.
        if (shadow != null && imageElement != null) {
            JudgeShadow(shadow, imageElement);
        }
        return imageElement;
    }

    /**
     * Shadow angle, distance and color are copied as read; the attribute is spelled "angel" in the
     * output.
     */
    private Element JudgeShadow(XSLFShadow shadow, Element imageElement) {
        Element shadowElement = xmldocument.createElement("imageshadow");
        shadowElement.setAttribute("angel", String.valueOf(shadow.getAngle()));
        shadowElement.setAttribute("distance", String.valueOf(shadow.getDistance()));
        shadowElement.setAttribute("fillcolor", dealShapeColor(shadow.getFillColor()));
        imageElement.appendChild(shadowElement);
        return imageElement;
    }

    private Element PictureXml(XSLFPictureData picData, File file, String name, Rectangle2D imgRect, double rotation,
                               String shapeName) {
        // Raster formats are copied byte for byte; EMF and WMF are converted to PNG through
        // ImageUtil and passed through CompressionImage with 1000. Any other picture type returns
        // null and the picture is left out.
        byte[] bytes = picData.getData();
        // Images go into a files subfolder of the slide folder, created when absent.
        file = new File(file.getAbsolutePath() + File.separator + "files" + File.separator);
        if (!file.exists()) {
            file.mkdirs();
        }
        PictureData.PictureType picType = picData.getType();
        String suffix;
        if (picType == PictureData.PictureType.JPEG) {
            suffix = ".jpg";
        } else if (picType == PictureData.PictureType.PNG) {
            suffix = ".png";
        } else if (picType == PictureData.PictureType.GIF) {
            suffix = ".gif";
        } else if (picType == PictureData.PictureType.EMF) {
            suffix = ".emf";
        } else if (picType == PictureData.PictureType.WMF) {
            suffix = ".wmf";
        } else {
            return null;
        }
        File imageFile;
        // For example, a JPEG picture with shape id 7 is written as files/7.jpg.
        if (picType == PictureData.PictureType.JPEG || picType == PictureData.PictureType.PNG || picType == PictureData.PictureType.GIF) {
            imageFile = new File(file.getPath() + File.separator + name + suffix);
            FileOperation.WriteBytesToFile(imageFile, bytes);
        } else {
            BufferedImage img = null;
            try {
                if (picType == PictureData.PictureType.EMF) {
                    try {
                        img = ImageUtil.EMFStreamToPNGImage(picData.getData());
                    } catch (Exception e) {
                        img = null;
                    }
                } else if (picType == PictureData.PictureType.WMF) {
                    img = ImageUtil.WMFStreamToPngImage(picData.getData());
                } else {
                    trace("The type of image is not supported");
                    return null;
                }
                img = ImageUtil.CompressionImage(img, 1000);
                // Converted EMF and WMF images are always saved with a .png extension.
                imageFile = new File(file.getPath() + File.separator + name + ".png");
                FileOperation.SaveImageToFile(img, imageFile.getAbsolutePath());
            } catch (Exception e) {
                return null;
            }
        }
        return ImageXML(imgRect, rotation, imageFile.getAbsolutePath(), shapeName);
    }

    /**
     * Builds the MImage element; a gshape override is looked up only when a shape name is passed,
     * without checking gs, and the rendering methods pass null because they have already adjusted
     * their geometry.
     */
    private Element ImageXML(Rectangle2D imgRect, double rotation, String out, String shapeName) {
        Element imageElement = xmldocument.createElement("MImage");
        if (imgRect == null) {
            return null;
        }

        double w = imgRect.getWidth();
        double h = imgRect.getHeight();
        double x = imgRect.getX();
        double y = imgRect.getY();

        if (shapeName != null) {
            for (GShap gsh : gshape) {
                if (shapeName.equals(gsh.getSname())) {
                    x = gsh.getSx();
                    y = gsh.getSy();
                    w = w * gsh.getPww();
                    h = h * gsh.getPwh();
                    rotation = gsh.getRotation();
                    break;
                }
            }
        }

        imageElement.setAttribute("x", String.valueOf(x));
        imageElement.setAttribute("y", String.valueOf(y));
        imageElement.setAttribute("width", String.valueOf(w));
        imageElement.setAttribute("height", String.valueOf(h));
        imageElement.setAttribute("rotation", String.valueOf(rotation));
        Element imageurl = xmldocument.createElement("imageurl");
        imageurl.appendChild(xmldocument.createTextNode(out));
        // The last three characters of the path identify GIFs, which get an empty GIF child before
        // the imageurl.
        String ext = out.substring(out.length() - 3);
        if (ext.equals("gif")) {
            Element gifurl = xmldocument.createElement("GIF");
            imageElement.appendChild(gifurl);
        }
        imageElement.appendChild(imageurl);
        return imageElement;
    }

    //解析文本框成 Xml
    private Element CreateTextBoxXml(XSLFTextBox textbox) {
        // Text boxes use the anchor's y without the top inset, get fill type Pure, and get a
        // border element when the line width is not zero.
        Rectangle2D textRec = textbox.getAnchor();
        String flag = "txt";
        double h = textRec.getY();
        return TextXml(textRec, textbox.getRotation(), textbox.getText(), textbox.getTextParagraphs(),
                textbox.getFillColor(), textbox.getLineWidth(), textbox.getLineColor(), flag, h, textbox.getShapeName());
    }

    /**
     * 文本xml整合
     * @param textRec
     * @param rotation
     * @param textStr
     * @param textParagraphs
     * @param color
     * @param borderWidth
     * @param borderColor
     * @param flag
     * @param h
     * @param name
     * @return Element
     */
    private Element TextXml(Rectangle2D textRec, double rotation, String textStr, List<XSLFTextParagraph> textParagraphs,
                            Color color, double borderWidth, Color borderColor, String flag, double h, String name) {
        //创建text节点
        Element textElement = xmldocument.createElement("MText");
        // h is the y value chosen by the caller; a matching gshape entry replaces it with the
        // group y, so the top inset added for auto shapes is not kept then.
        double x = textRec.getX();
        double w = textRec.getWidth();
        double sh = textRec.getHeight();
        if (gs) {
            for (GShap gsh : gshape) {
                if (name.equals(gsh.getSname())) {
                    x = gsh.getSx();
                    h = gsh.getSy();
                    w = w * gsh.getPww();
                    sh = sh * gsh.getPwh();
                    rotation = gsh.getRotation();
                    break;
                }
            }
        }
        textElement.setAttribute("x", String.valueOf(x));
        textElement.setAttribute("y", String.valueOf(h));
        textElement.setAttribute("width", String.valueOf(w));
        textElement.setAttribute("height", String.valueOf(sh));
        textElement.setAttribute("rotation", String.valueOf(rotation));
        //是否需要边框属性
        if (borderWidth != 0) {
            Element border = xmldocument.createElement("border");
            border.setAttribute("border", "true");
            border.setAttribute("linewidth", String.valueOf(borderWidth));
            border.setAttribute("linecolor", String.valueOf(ColorToRGB(borderColor)));
            textElement.appendChild(border);
        }
        //填充颜色属性
        Element fillElement = xmldocument.createElement("fill");
        // Callers pass the literals "txt" or "shape", and interned literals make this identity
        // test tell them apart.
        if (flag == "txt") {
            fillElement.setAttribute("fillType", "Pure");
        } else {
            fillElement.setAttribute("fillType", "None");
        }
        // With no fill color, String.valueOf receives null and writes the text "null".
        fillElement.setAttribute("fillColor", String.valueOf(color != null ? ColorToRGB(color) : null));
        // 文本内容创建
        Element text = xmldocument.createElement("text");
        // Both the plain text and an HTML form are stored, the latter built from the paragraphs'
        // runs.
        text.appendChild(xmldocument.createTextNode(textStr));
        Element htmlText = xmldocument.createElement("htmlText");
        htmlText.appendChild(xmldocument.createTextNode(GetHtmlText(textParagraphs)));
        // 添加子节点
        textElement.appendChild(fillElement);
        textElement.appendChild(text);
        textElement.appendChild(htmlText);
        return textElement;
    }

    /**
     * Paragraph HTML is joined with no separator; each paragraph carries its own P wrapper.
     */
    private String GetHtmlText(List<XSLFTextParagraph> textParagraphs) {
        String str = "";
        for (XSLFTextParagraph textParagraph : textParagraphs) {
            str = str + TextParagraph(textParagraph);
        }
        return str;
    }

    /**
     * Runs with no raw text are skipped, so an empty paragraph becomes an empty P element with its
     * alignment.
     */
    private String TextParagraph(XSLFTextParagraph textParagraph) {
        List<XSLFTextRun> textrun = textParagraph.getTextRuns();
        String alignment = GetAlignment(textParagraph.getTextAlign());
        String str = "<P ALIGN='" + alignment + "'>";
        for (int i = 0; i < textrun.size(); i++) {
            XSLFTextRun textr = textrun.get(i);
            if (textr != null && textr.getRawText() != null && textr.getRawText().length() != 0) {
                str = str + GetTextRunStr(textr, alignment);
            }
        }
        str = str + "</P>";
        return str;
    }

    /**
     * The color comes from the run's solid paint; if lumMod or lumOff is set, ColorCalculate
     * adjusts it. A non-solid paint or any exception falls back to black.
     */
    private String GetTextRunStr(XSLFTextRun textRun, String alignment) {
        String str = "";
        Color color = null;
        try {
            PaintStyle.SolidPaint paintStyle = (PaintStyle.SolidPaint) textRun.getFontColor();
            ColorStyle colorStyle = paintStyle.getSolidColor();
            color = colorStyle.getColor();
            int mod = colorStyle.getLumMod();
            int off = colorStyle.getLumOff();
            if (mod != -1 || off != -1) {
                color = ColorCalculate.RGBToHSL(color, mod, off);
            }
        } catch (Exception e) {
            color = new Color(0, 0, 0);
        }
        String colorStr = "000000"
                + Integer.toHexString(RGB(color.getRed(), color.getGreen(), color.getBlue()));
        colorStr = colorStr.substring(colorStr.length() - 6, colorStr.length());
        String font = GetFitFont(textRun);
        // Each font face used is recorded once in fontList.
        if (fontList.indexOf(font) < 0) {
            fontList.add(font);
        }
        // When the raw text matches the "\n" test, the run closes the current P and opens a new
        // one with the same alignment instead of emitting a FONT tag.
        if (textRun.getRawText() == "\n") {
            str = "</P><P ALIGN='" + alignment + "'>";
        } else {
            // Bold, italic and underline open in that order and close in reverse, and only < and >
            // are escaped; a bold italic run "a<b" gives <B><I>a&lt;b</I></B> inside the FONT tag.
            str = "<FONT FACE='" + font + "' SIZE='" + textRun.getFontSize()
                    + "' COLOR='#" + colorStr + "'>" + (textRun.isBold() ? "<B>" : "")
                    + (textRun.isItalic() ? "<I>" : "") + (textRun.isUnderlined() ? "<U>" : "")
                    + textRun.getRawText().replaceAll("<", "&lt;").replaceAll(">", "&gt;")
                    + (textRun.isUnderlined() ? "</U>" : "") + (textRun.isItalic() ? "</I>" : "")
                    + (textRun.isBold() ? "</B>" : "") + "</FONT>";
        }
        return str;
    }

    private String GetFitFont(XSLFTextRun textRun) {
        String font = null;
        // When CheckCharacter fails on the run text, the face is always Droid Sans Fallback.
        if (StringUtil.CheckCharacter(textRun.getRawText())) {
            font = textRun.getFontFamily();
            // A face name containing a CJK ideograph (U+4E00 to U+9FA5) is mapped through
            // FontChange.changName.
            Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
            Matcher m = p.matcher(font);
            if (m.find()) {
                font = FontChange.changName(font);
            } else if (StringUtil.CheckTextEn(font) && StringUtil.CheckTextCh(textRun.getRawText())) {
                if (font.equals("Calibri")) {
                    font = "SimSun";
                } else {
                    font = "Droid Sans Fallback";
                }
            }
        } else {
            font = "Droid Sans Fallback";
        }
        return font;
    }

    /**
     * Only LEFT, CENTER and RIGHT carry over; null and every other alignment, such as justified,
     * become LEFT.
     */
    private String GetAlignment(TextParagraph.TextAlign textAlign) {
        String str = "LEFT";
        if (textAlign != null) {
            if (textAlign.name() == "LEFT") {
                str = "LEFT";
            } else if (textAlign.name() == "CENTER") {
                str = "CENTER";
            } else if (textAlign.name() == "RIGHT") {
                str = "RIGHT";
            }
        }
        return str;
    }

    /**
     * Always returns an element: BackToImg adds the picture reference without checking whether
     * rendering succeeded.
     */
    private Element CreateBackXml(XSLFSlide slide, File file) {
        Rectangle2D backRect = slide.getBackground().getAnchor();
        Element backElement = xmldocument.createElement("Background");
        backElement.setAttribute("x", String.valueOf(backRect.getX()));
        backElement.setAttribute("y", String.valueOf(backRect.getY()));
        backElement.setAttribute("width", String.valueOf(backRect.getWidth()));
        backElement.setAttribute("height", String.valueOf(backRect.getHeight()));
        backElement = BackToImg(backElement, slide, file);
        return backElement;
    }

    private Element BackToImg(Element backElement, XSLFSlide slide, File file) {
        // The background is saved as background.jpg in the slide folder.
        String suffix = ".jpg";
        File imageFile = new File(file.getPath() + File.separator + "background" + suffix);
        DrawBack(slide, pptx.getPageSize(), imageFile.getAbsolutePath());
        backElement.setAttribute("fillType", "FILL_PICTURE");
        Element imageurl = xmldocument.createElement("imageurl");
        imageurl.appendChild(xmldocument.createTextNode(imageFile.getAbsolutePath()));
        backElement.appendChild(imageurl);
        return backElement;
    }

    private void DrawBack(XSLFSlide slide, Dimension imgSize, String out) {
        XSLFBackground background = slide.getBackground();
        File outFile = new File(out);
        String fileName = outFile.getName();
        String ext = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
        // For the .jpg name used here the image has no alpha channel, so the page is first filled
        // white and transparent parts of the background come out white.
        int imgType = ext == "png" ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB;

        BufferedImage img = new BufferedImage(imgSize.width, imgSize.height, imgType);
        Graphics2D graphics = img.createGraphics();
        graphics.setPaint(Color.white);
        Rectangle2D rect = new Rectangle2D.Double(0, 0, imgSize.getWidth(), imgSize.getHeight());
        graphics.fill(rect);

        // The background is drawn over the whole page, and the layout is drawn on top only when
        // the slide follows master graphics; the layout text was already changed by MasterToImg.
        background.setAnchor(rect);
        XSLFSheet master = slide.getMasterSheet();
        if (background != null) {
            background.draw(graphics, rect);
        }
        if (slide.getFollowMasterGraphics() && master != null) {
            master.draw(graphics);
        }
        FileOperation.SaveImageToFile(img, out);
    }
}
