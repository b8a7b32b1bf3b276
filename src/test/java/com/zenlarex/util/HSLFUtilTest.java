/*
 * Saves a .ppt with two pictures, reloads it from those bytes, and checks that GetAllPictureData
 * writes each picture into the folder as pict_ plus its index with a .png extension.
 */
package com.zenlarex.util;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import com.zenlarex.Decks;

import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.apache.poi.sl.usermodel.PictureData.PictureType;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HSLFUtilTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void writesEveryPictureIntoTheFolder() throws Exception {
		HSLFSlideShow ppt = new HSLFSlideShow();
		ppt.createSlide().createPicture(ppt.addPicture(Decks.Png(4, 3), PictureType.PNG));
		// A different size gives different PNG bytes, so the deck holds two separate pieces of
		// picture data.
		ppt.createSlide().createPicture(ppt.addPicture(Decks.Png(5, 3), PictureType.PNG));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ppt.write(out);

		File folder = tmp.newFolder("pictures");
		// The pictures come from a slideshow parsed from the written bytes, not from the in-memory
		// show.
		HSLFUtil.GetAllPictureData(new HSLFSlideShow(new ByteArrayInputStream(out.toByteArray())), folder.getPath());
		// Names are zero-based: pict_0.png for the first picture and pict_1.png for the second.
		assertTrue(new File(folder, "pict_0.png").isFile());
		assertTrue(new File(folder, "pict_1.png").isFile());
	}
}
