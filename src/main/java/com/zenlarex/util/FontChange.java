/*
 * Maps a display font label to the face name at the same index in the parallel face array.
 */
package com.zenlarex.util;

public class FontChange {
	 static String [] face={"思源黑体","FangSong","DFPShaoNvW5-GB","STZhongsong","STFangsong","STSong","STCaiyun","STXinwei","STKaiti","STHupo","STXihei","STXingkai","STLiti","SimSun","YouYuan","Microsoft YaHei","Microsoft YaHei Light","文鼎新細黑","NSimSun","FZYaoTi","FZShuTi","KaiTi","DengXian","DengXian Light","LiSu","SimHei","Adobe Heiti Std R","Adobe Kaiti Std R","Adobe Ming Std L","Adobe Song Std L","Adobe Fangsong Std R"};
	 static String [] label={"思源黑体","仿宋","华康少女文字W5(P)","华文中宋","华文仿宋","华文宋体","华文彩云","华文新魏","华文楷体","华文琥珀","华文细黑","华文行楷","华文隶书","宋体","幼圆","微软雅黑","微软雅黑 Light","文鼎新細黑","新宋体","方正姚体","方正舒体","楷体","等线","等线 Light","隶书","黑体","Adobe 黑体 Std R","Adobe 楷体 Std R","Adobe 明體 Std L","Adobe 宋体 Std L","Adobe 仿宋 Std R"};
	 
	 /**
	  * Scans every label without stopping early and returns the face for a match, or the input
	  * unchanged when nothing matches. The loop runs to face.length, so label must be at least
	  * that long, and a null name throws.
	  */
	 public static String changName(String name){
		 for(int i=0;i<face.length;i++){
			 if(name.equals(label[i])){
				 name=face[i];
			 }
		 }
		 return name;
	 }
}
