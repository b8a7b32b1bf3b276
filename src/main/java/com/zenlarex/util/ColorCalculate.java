/*
 * Converts an AWT Color to hue, saturation and lightness, rescales the lightness, and converts the
 * result back to a Color. RGBToHSL works out hue in degrees and saturation and lightness on a
 * 0..255 scale. It stores them in a ColorCalculate instance and passes that to HSLToRGB, which
 * builds each channel with RGBFromHue and clamps it to 0..255.
 */
package com.zenlarex.util;

import java.awt.Color;

public class ColorCalculate {
	private double h;
	private double s;
	private double l;

	public double getH() {
		return h;
	}

	/**
	 * The setters take int while the fields and the constructor use double, so a value set here is
	 * always a whole number.
	 */
	public void setH(int h) {
		this.h = h;
	}

	public double getS() {
		return s;
	}

	public void setS(int s) {
		this.s = s;
	}

	public double getL() {
		return l;
	}

	public void setL(int l) {
		this.l = l;
	}

	@Override
	public String toString() {
		return "ColorCalculate [h=" + h + ", s=" + s + ", l=" + l + "]";
	}

	public ColorCalculate(double h, double s, double l) {
		this.h = h;
		this.s = s;
		this.l = l;
	}

	/**
	 * rgb转换为hsl，调整亮度后再转换回rgb
	 * @param color
	 *            颜色
	 * @param mod
	 *            亮度调整比例
	 * @param off
	 *            亮度偏移，为-1时使用mod
	 * @return Color
	 */
	public static Color RGBToHSL(Color color, int mod, int off) {
		double r = color.getRed();
		double g = color.getGreen();
		double b = color.getBlue();
		r /= 255;
		g /= 255;
		b /= 255;
		double maxcolor = 0;
		double mincolor = 0;
		if ((r >= g) && (r >= b)) {
			maxcolor = r;
			if (g >= b) {
				mincolor = b;
			} else {
				mincolor = g;
			}
		} else if ((g >= r) && (g >= b)) {
			maxcolor = g;
			if (r >= b) {
				mincolor = b;
			} else {
				mincolor = r;
			}
		} else if ((b >= g) && (b >= r)) {
			maxcolor = b;
			if (g >= r) {
				mincolor = r;
			} else {
				mincolor = g;
			}
		}

		// Lightness is the mean of the largest and smallest channel in 0..1; for example red 255,
		// green 128, blue 0 gives (1+0)/2 = 0.5.
		double h = 0, s, l = (maxcolor + mincolor) / 2.0;

		if (maxcolor == mincolor) {
			s = 0.0D;
		} else if (l >= 0.5D) {
			s = (maxcolor - mincolor) / (2.0 - maxcolor - mincolor);
		} else {
			s = (maxcolor - mincolor) / (maxcolor + mincolor);
		}

		if (r == maxcolor) {
			h = (g - b) / (maxcolor - mincolor);
		} else if (g == maxcolor) {
			h = 2.0 + (b - r) / (maxcolor - mincolor);
		} else if (b == maxcolor) {
			h = 4.0 + (r - g) / (maxcolor - mincolor);
		}

		h *= 60.0D;
		if (h < 0.0D)
			h += 360.0D;

		l *= 255.0;
		
		// When off is not -1 it is a relative change in units of 1/100000, so off 20000 scales l
		// by 1.2. Otherwise mod is the factor in the same units, so mod 75000 gives 0.75 times l.
		if (off != -1)
			l *= (1 + off / 100000.0);
		else {
			l = mod * l / 100000;
		}

		ColorCalculate hsl = new ColorCalculate(h, s * 255.0, l);

		return HSLToRGB(hsl);
	}
	
	/**
	 * HSL转换为RGB
	 * @param hsl
	 * @return Color
	 */
	private static Color HSLToRGB(ColorCalculate hsl) {
		if (hsl == null)
			return null;

		float H = (float) hsl.getH();
		float S = (float) hsl.getS();
		float L = (float) hsl.getL();

		float R, G, B;
		if (S == 0) {
			R = G = B = L;

		} else {

			float temp2, temp1;
			if (L < 128)
				temp2 = L * (256 + S) / 256;
			else
				temp2 = (L + S) - (L * S) / 256;

			if (temp2 > 255)
			{
				temp2 = (float) Math.round(temp2);
			}
			if (temp2 > 254) {
				temp2 = 255;
			}

			temp1 = 2 * L - temp2;

			// Red, green and blue sample the hue curve at 120-degree offsets. The resulting angles
			// stay within -120..480, which the single wrap in RGBFromHue covers.
			R = RGBFromHue(temp1, temp2, H + 120F);
			G = RGBFromHue(temp1, temp2, H);
			B = RGBFromHue(temp1, temp2, H - 120F);

		}
		R = (R<0F)?0F:R;R = (R>255F)?255F:R;
		G = (G<0F)?0F:G;G = (G>255F)?255F:G;
		B = (B<0F)?0F:B;B = (B>255F)?255F:B;
		
		return new Color(Math.round(R), Math.round(G), Math.round(B));

	}
	/**
	 * 根据色相计算单个颜色分量
	 */
	public static float RGBFromHue(float a, float b, float h) {
		// Wraps h by one turn only, then follows a piecewise line: it rises from a to b over
		// 0..60, stays at b up to 180, falls back to a by 240, and is a beyond that. For example
		// a=0, b=255, h=30 gives 127.5.
		if (h < 0F)
			h += 360F;
		if (h >= 360F)
			h -= 360F;
		if (h < 60F)
			return a + (b - a) * h / 60F;
		if (h < 180F)
			return b;
		if (h < 240F)
			return a + (b - a) * (240F - h) / 60F;
		else
			return a;
	}
}
