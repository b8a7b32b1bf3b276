/*
 * Exports the pictures of a legacy PowerPoint slideshow to files and decodes a single picture
 * shape into an image.
 */
package com.zenlarex.util;

import Leo.utils.FileOperation;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.poi.hslf.usermodel.HSLFPictureData;
import org.apache.poi.hslf.usermodel.HSLFPictureShape;
import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.apache.poi.sl.usermodel.PictureData;

public class HSLFUtil {
	public static void GetAllPictureData(HSLFSlideShow ppt,String folderUrl)
	{
		List<HSLFPictureData> picdata= ppt.getPictureData();
		for(int i=0;i<picdata.size();i++)
		{
			HSLFPictureData pict=picdata.get(i);
			byte[] data=pict.getData();
			PictureData.PictureType picType=pict.getType();
			String ext=null;
			// The extension comes from the MIME content type. Other types are skipped, but the
			// index still advances, so file names can have gaps, for example pict_0.png then
			// pict_2.jpg.
			switch(picType.contentType)
			{
			    case "image/png":ext=".png";break;
			    case "image/jpeg":ext=".jpg";break;
			    case "image/gif":ext=".gif";break;
			    case "image/emf":ext=".emf";break;
			    case "image/wmf":ext=".wmf";break;
			    case "image/pict":ext=".pict";break;
			    default:continue;
			}
			File picFile=new File(folderUrl+File.separator+"pict_"+i+ext);
			FileOperation.WriteBytesToFile(picFile, data);
			
		}
	}

	// 图片数据解码为BufferedImage(DIB数据即BMP),无法解码时返回null
	public static BufferedImage GetImageBuffer(HSLFPictureShape shape)
	{
		HSLFPictureData pict=shape.getPictureData();
		if(pict==null)
		{
			return null;
		}
		try
		{
			// ImageIO picks a reader from the bytes themselves, so the stored picture type is not
			// consulted here.
			return ImageIO.read(new ByteArrayInputStream(pict.getData()));
		}
		catch(IOException e)
		{
			return null;
		}
	}

}
