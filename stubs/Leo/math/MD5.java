/*
 * Stand-in for the maker's utility library Leo (no registry serves it):
 * only the members this project calls.
 */
package Leo.math;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.codec.digest.DigestUtils;

public class MD5 {
	// 文件内容的MD5,小写十六进制
	public static String getFileMD5(File file) throws IOException {
		try (InputStream in = new FileInputStream(file)) {
			return DigestUtils.md5Hex(in);
		}
	}
}
