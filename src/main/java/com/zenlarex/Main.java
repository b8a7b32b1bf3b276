/*
 * Dispatches on the first argument's extension, case-insensitively, to ParserPPTX or ParserPPT
 * with the second argument as the output folder, then prints where document.xml should be;
 * anything else prints usage and exits with status 1.
 */
package com.zenlarex;

import com.zenlarex.fileType.ParserPPT;
import com.zenlarex.fileType.ParserPPTX;

import java.io.File;
import java.util.Locale;

/**
 * 启动:<deck.ppt|deck.pptx> <output folder>
 */
public class Main {
	public static void main(String[] args) throws Exception {
		// With fewer than two arguments the name stays empty, which matches neither extension and
		// so ends in the usage branch.
		String name = args.length < 2 ? "" : args[0].toLowerCase(Locale.ROOT);
		if (name.endsWith(".pptx")) {
			new ParserPPTX(new File(args[0]), args[1]);
		} else if (name.endsWith(".ppt")) {
			new ParserPPT(new File(args[0]), args[1]);
		} else {
			System.err.println("usage: Main <deck.ppt|deck.pptx> <output folder>");
			System.exit(1);
		}
		System.out.println("document.xml written to "
				+ new File(args[1], "document.xml").getAbsolutePath());
	}
}
