/*
 * Maps shape names between naming schemes and sorts names into a few basic kinds. The three static
 * arrays are parallel tables: position i in pptx, pptxEn and fshape describes one shape. changName
 * and findName search one table for the input and return the fshape entry at the same index.
 * changeType and lineType use no table; they keep a few known names and turn every other name into
 * "Predefined". Nothing in the class writes to the tables, so the methods share them without any
 * required call order.
 */
package com.zenlarex.util;

public class ShapeChange {

	/**
	 * Chinese shape labels searched by findName. An index here must line up with the same index in
	 * pptxEn and fshape. Some labels appear more than once, such as "直接连接符0".
	 */
	static String pptx[] =  { "平行四边形", "梯形", "菱形", "圆角矩形", "等腰三角形", "加号", "右箭头", "左右箭头",
		"燕尾形箭头", "虚尾箭头", "圆角右箭头", "五边形", "燕尾形", "直角上箭头", "直角双向箭头", "丁字箭头",
		"十字箭头", "十字箭头标注", "上箭头标注", "减号", "除号", "乘号", "等于号", "不等于号", "流程图:资料带", "流程图:延期",
		"矩形标注", "圆角矩形标注", "五角星", "上凸带形", "矩形", "直接连接符0", "直接箭头连接符1", "双括号",
		"左中括号", "右中括号", "双大括号", "左大括号", "右大括号", "肘形连接符2", "肘形连接符1", "肘形连接符0",
		"直接箭头连接符2", "剪去单角的矩形", "剪去同侧角的矩形", "同侧圆角矩形", "对角圆角矩形", "图文框", "闪电形", "斜纹",
		"新月形", "同心圆", "太阳形", "半闭框", "L形", "笑脸", "心形", "泪滴形", "禁止符", "折角形", "立方体",
		"波形", "双波形", "流程图:库存数据", "流程图:预定义过程", "流程图:或者", "流程图:多文档", "流程图:文档",
		"流程图:对照", "流程图:排序", "流程图:合并", "流程图:顺序访问存储器", "流程图:直接访问存储器", "流程图:磁盘",
		"云形", "棱台", "流程图:内部贮存", "流程图:手动输入", "流程图:汇总连接", "弦形", "左弧形箭头", "右弧形箭头",
		"下弧形箭头", "上弧形箭头", "直角三角形", "流程图:摘录", "椭圆", "爆炸形1", "爆炸形2", "线形标注1",
		"线形标注2", "Oval", "Rectangle", "左箭头", "上箭头", "下箭头", "十字形", "剪去对角的矩形", "左右箭头标注",
		"流程图:决策", "流程图:数据", "流程图:终止", "流程图:联系", "流程图:卡片", "流程图:离页连接符", "流程图:显示",
		"圆柱形", "单圆角矩形", "上下箭头", "右箭头标注", "下箭头标注", "左箭头标注", "前凸带形", "上凸弯带形",
		"前凸弯带形", "竖卷形", "横卷形", "椭圆形标注", "云形标注", "流程图:准备", "曲线连接符0", "曲线连接符1",
		"曲线连接符2", "直接连接符0", "流程图:过程" };

	/**
	 * English shape labels searched by changName, aligned by index with pptx and fshape. Some
	 * entries repeat: "Oval" and "Rectangle" each occur twice.
	 */
	static String pptxEn[] = { "Parallelogram", "Flowchart:ManualOperation",
			"Diamond", "Rectangle:RoundedCorners", "IsoscelesTriangle",
			"PlusSign", "Arrow:Right", "Arrow:Left-Right",
			"Arrow:NotchedRight", "Arrow:StripedRight", "Arrow:Bent",
			"Arrow:Pentagon", "Arrow:Chevron", "Arrow:Bent-Up",
			"Arrow:Left-Up", "Arrow:Left-Right-Up", "Arrow:Quad",
			"Callout:QuadArrow", "Callout:UpArrow", "MinusSign",
			"DivisionSign", "MultiplicationSign", "Equals", "NotEqual",
			"Flowchart:PunchedTape", "Flowchart:Delay", "SpeechBubble:Rectangle",
			"SpeechBubble:RectanglewithCornersRounded", "Star:5Points",
			"Ribbon:TiltedUp", "Rectangle", "StraightConnector0",
			"StraightArrowConnector1", "双括号", "LeftBracket", "RightBracket",
			"DoubleBrace", "LeftBrace", "RightBrace", "Connector:Elbow2",
			"Connector:Elbow1", "Connector:Elbow0", "StraightArrowConnector2",
			"Rectangle:SingleCornerSnipped", "Rectangle:TopCornersSnipped",
			"Rectangle:TopCornersRounded", "Rectangle:DiagonalCornersRounded",
			"Frame", "LightningBolt", "DiagonalStripe", "Moon", "Circle:Hollow",
			"Sun", "HalfFrame", "L-Shape", "SmileyFace", "Heart", "Teardrop",
			"\"NotAllowed\"Symbol", "Rectangle:FoldedCorner", "Cube", "Wave",
			"DoubleWave", "Flowchart:StoredData",
			"Flowchart:PredefinedProcess", "Flowchart:Or",
			"Flowchart:Multidocument", "Flowchart:Document",
			"Flowchart:Collate", "Flowchart:Sort", "Flowchart:Merge",
			"Flowchart:SequentialAccessStorage",
			"Flowchart:DirectAccessStorage", "Flowchart:MagneticDisk", "Cloud",
			"Rectangle:Beveled", "Flowchart:InternalStorage",
			"Flowchart:ManualInput", "Flowchart:SummingJunction",
			"PartialCircle", "Arrow:CurvedRight", "Arrow:CurvedLeft",
			"Arrow:CurvedUp", "Arrow:CurvedDown", "RightTriangle",
			"Flowchart:Extract", "Oval", "Explosion:8Points",
			"Explosion:14Points", "Callout:Line", "Callout:BentLine", "Oval",
			"Rectangle", "Arrow:Left", "Arrow:Up", "Arrow:Down", "Cross",
			"Rectangle:DiagonalCornersSnipped", "Callout:Left-RightArrow",
			"Flowchart:Decision", "Flowchart:Data", "Flowchart:Terminator",
			"Flowchart:Connector", "Flowchart:Card",
			"Flowchart:Off-pageConnector", "Flowchart:Display", "Cylinder",
			"Rectangle:SingleCornerRounded", "Arrow:Up-Down",
			"Callout:RightArrow", "Callout:DownArrow", "Callout:LeftArrow",
			"Ribbon:TiltedDown", "Ribbon:CurvedandTiltedUp",
			"Ribbon:CurvedandTiltedDown", "Scroll:Vertical",
			"Scroll:Horizontal", "SpeechBubble:Oval", "ThoughtBubble:Cloud",
			"Flowchart:Preparation", "Connector:Curved0", "Connector:Curved1",
			"Connector:Curved2", "Line0", "Flowchart:Process" };

	/**
	 * Target names returned by both lookups. The entry at index i is the result for pptx[i] or
	 * pptxEn[i], so inserting or removing an entry in one table shifts every later mapping unless
	 * the other two tables change the same way.
	 */
	static String[] fshape = {
			"Parallelogram",
			"Trapezoid",
			"Prismatic",
			"Rounded Rectangle",
			"Triangle",
			"Arithmetics Plus",
			"Block Right Arrow",
			"Block Double Arrow",
			"Block Notched Arrow",
			"Block Striped Arrow",
			"Block Bent Arrow",
			"Block Pentagon Arrow",
			"Block Chevron Arrow",
			"Block Bent Up Arrow",
			"Block Left Up Arrow",
			"Block Left Right Up Arrow",
			"Block Quad Arrow",
			"Block Quad Callout Arrow",
			"Block Up Callout Arrow",
			"Arithmetics Minus",
			"Arithmetics Division",
			"Arithmetics Multiply",
			"Arithmetics Equality",
			"Arithmetics Inequality",
			"Flow Chart Data Tape",
			"Flow Chart Delay",
			"Callout Rectangle",
			"Callout Rounded Rectangle",
			"Polygon Star",
			"Up Ribbon",
			"Rectangle",
			"Line",
			"Arrow",
			"Round Bracket",
			"Round Bracket Left",
			"Round Bracket Right",
			"Curly Braces",
			"Curly Braces Left",
			"Curly Braces Right",
			"Fold Double Direction Line",
			"Fold Direction Line",
			"Fold Line",
			"Straight Double Direction Line",
			"Cut Single Angle Rectangle",
			"Cut Off The Apex Rectangle",
			"Rounded Top Rectangle",
			"Rounded Rectangle On The Side",
			"Rectangular Square Hole",
			"Bolt",
			"Twill",
			"New Moon",
			"Hollow Round",
			"Sun",
			"Half Dosed Frame",
			"L Shape",
			"Smiling Face",
			"Heart",
			"Teardrop",
			"Forbidden Character",
			"Angular Rectangle",
			"Cube",
			"Wave",
			"Double Wave",
			"Flow Chart Storing Data",
			"Flow Chart Predefined Procedures",
			"Flow Chart Or",
			"Flow Chart Multiple Documents",
			"Flow Chart Documentation",
			"Flow Chart Control",
			"Flow Chart Sort",
			"Flow Chart Merge",
			"Flow Chart Sequentially Accesses The Memory",
			"Flow Chart Directly Accesses The Memory",
			"Flow Chart Disk",
			"Cloud2",
			"Edge Table",
			"Flow Chart Internal Storage",
			"Flow Chart Enter It Manually",
			"Flow Chart Summarize Connections",
			"String Shape",
			"Arrow Left Arc",
			"Arrow Right Arc",
			"Arrow Down Arc",
			"Arrow Up Arc",
			"Right Angled Triangle",
			"Triangle",
			"Circle",
			"Explosive",
			"Explosive_16pt",
			"Linear Labeling",
			"Curved Linear Labeling",
			"Circle",
			"Rectangle",
			"Block Left Arrow",
			"Block Up Arrow",
			"Block Down Arrow",
			"Cross Polygon",
			"Cut The Diagonal Rectangle",
			"Block Left Right Callout Arrow",
			"Flow Chart Decision",
			"Flow Chart Data",
			"Flow Chart Terminator",
			"Flow Chart Connector",
			"Flow Chart Card",
			"Flow Chart Off-page Connector",
			"Flow Chart Display",
			"Cylindrical",
			"Rectangle Single Corner Rounded",
			"Block Up Down Arrow",
			"Block Right Callout Arrow",
			"Block Down Callout Arrow",
			"Block Left Callout Arrow",
			"Lordosis Ribbon",
			"Up Curved Ribbon",
			"Lordosis Curved Ribbon",
			"Vertical Roll",
			"Horizontal Scroll",
			"Elliptical Dialogue Bubbles",
			"Thought Bubble Cloud",
			"Flow Chart Preparation",
			"Curve Line",
			"Curve Direction Line",
			"Curve Double Direction Line",
			"Line",
			"Rectangle" };

	/**
	 * Returns the fshape name at the index where name equals a pptxEn entry. It returns the string
	 * "false", not a boolean, when nothing matches. A null name throws NullPointerException
	 * because equals is called on it.
	 */
	public static String changName(String name) {
		// The sentinel stays "false" unless some table entry matches.
		String flag = "false";

		// The loop is bounded by pptx.length but reads pptxEn and fshape, so those two arrays must
		// be at least as long as pptx. The loop has no break, so for a repeated label such as
		// "Oval" the last matching index decides the result.
		for (int i = 0; i < pptx.length; i++) {
			if (name.equals(pptxEn[i])) {
				flag = fshape[i];
			}
		}

		return flag;
	}

	/**
	 * Keeps "Rectangle", "Triangle" and "Circle" as they are and returns "Predefined" for any
	 * other name.
	 */
	public static String changeType(String name) {
		String result = null;

		// Calling equals on the literals means a null name matches none of them and yields
		// "Predefined" rather than an exception.
		if ("Rectangle".equals(name) || "Triangle".equals(name) || "Circle".equals(name)) {
			result = name;
		} else {
			result = "Predefined";
		}

		return result;
	}

	/**
	 * Keeps the line kinds "Line", "Arrow", "LineDash" and "LineArrowDash" unchanged and turns any
	 * other name into "Predefined". For example, "Curve Line" gives "Predefined".
	 */
	public static String lineType(String name) {
		String result = null;
		// Unlike changeType, equals is called on name here, so a null name throws
		// NullPointerException.
		if (name.equals("Line") || name.equals("Arrow")||name.equals("LineDash")||name.equals("LineArrowDash")) {
			result = name;
		} else {
			result = "Predefined";
		}
		return result;
	}

	/**
	 * Works like changName but matches the Chinese labels in pptx instead of pptxEn. It returns
	 * the aligned fshape name, or "false" when no label matches.
	 */
	public static String findName(String name) {
	
		String flag = "false";
		// There is no early exit, so when a label is duplicated, such as "直接连接符0", the later index
		// wins. A null name throws on the first comparison.
		for (int i = 0; i < pptx.length; i++) {
			if (name.equals(pptx[i])) {
				flag = fshape[i];
			}
		}

		return flag;
	}

}
