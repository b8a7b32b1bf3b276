/*
 * Stand-in for the maker's utility library Leo (no registry serves it):
 * only the members this project calls.
 */
package Leo.utils;

import java.util.regex.Pattern;

public class StringUtil {
	private static final Pattern CH = Pattern.compile("[\u4e00-\u9fa5]");
	private static final Pattern EN = Pattern.compile("[a-zA-Z]");

	// 含字母或数字
	public static boolean CheckCharacter(String str) {
		return str.codePoints().anyMatch(Character::isLetterOrDigit);
	}

	// 含中文
	public static boolean CheckTextCh(String str) {
		return CH.matcher(str).find();
	}

	// 含英文字母
	public static boolean CheckTextEn(String str) {
		return EN.matcher(str).find();
	}
}
