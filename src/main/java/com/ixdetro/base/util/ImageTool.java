/*
 * Provides static Bitmap transforms: rotation and scaling through a Matrix, a circular crop with a
 * centre cross and white ring, greyscale, an alpha scale, a brightness/saturation filter, and a
 * black-and-white threshold. The methods taking a Bitmap return null for null input. Otherwise
 * they return a new image, except on the paths noted below that hand back the input unchanged. The
 * circular crop reads ConfigPhone.density, so its ring width and inset depend on ConfigPhone.init
 * having run.
 */
package com.ixdetro.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class ImageTool {
	public static enum ProcessQualityType {// 图像处理精度
		ProcessQualityTypeLow,
		ProcessQualityTypeHigh;
	}

	private ImageTool() {
		throw new UnsupportedOperationException("cannot be instantiated");
	}
	
	/**
	 * 旋转并返回一个新的图片
	 */
	public static Bitmap rotateImage(Bitmap bitmap, int degrees) {
		// Zero degrees returns the very same object, not a copy, so a caller must not recycle one
		// reference while keeping the other.
		if (degrees != 0) {
			return rotateImage(bitmap, degrees * 1.0f);
		}
		return bitmap;
	}

	/**
	 * 旋转并返回一个新的图片
	 */
	public static Bitmap rotateImage(Bitmap bitmap, float degrees) {
		if (bitmap == null) {
			return null;
		} else {
			Matrix matrix = new Matrix();
			matrix.setRotate(degrees);
			int bmWidth = bitmap.getWidth();
			int bmHeight = bitmap.getHeight();
			// The matrix applies to the whole source, so a 90 or 270 degree turn swaps width and
			// height in the result; filtering is off.
			return Bitmap.createBitmap(bitmap, 0, 0, bmWidth, bmHeight, matrix, false);
		}
	}

	/**
	 * 缩放并返回一个新的图片
	 */
	public static Bitmap scaleImage(Bitmap bitmap, int newWeight) {
		if (bitmap == null) {
			return null;
		}else{
			// For example, a 2000 px wide image with newWeight 1000 gives 0.5 on both axes, which
			// keeps the aspect ratio. A target wider than the image returns the original, so this
			// never enlarges.
			float scale = newWeight * 1.0f / bitmap.getWidth();// 缩放倍数
			if(scale>1){
				return bitmap;
			}else{
				return scaleImage(bitmap, scale, scale);
			}
		
		}
	}
	/**
	 * 缩放
	 * */
	public static Drawable scaleDrawable(Context context,Drawable drawable, int BitMapW, int BitMapH){
		// The cast requires a BitmapDrawable. The target size is exact, so the aspect ratio is not
		// preserved, and filtering is on.
		Bitmap oldBmp = ((BitmapDrawable) drawable).getBitmap();
		// 建立新的bitmap，其内容是对原bitmap的缩放后的图
		Bitmap newBmp = Bitmap.createScaledBitmap(oldBmp, BitMapW, BitMapH,
				true);
		BitmapDrawable newMap = new BitmapDrawable(context.getResources(), newBmp);
		return newMap;
	}

	/**
	 * 缩放并返回一个新的图片
	 */
	public static Bitmap scaleImage(Bitmap bitmap, float scaleWidth,float scaleHeight) {
		if (bitmap == null) {
			return null;
		} else {
			Matrix matrix = new Matrix();
			matrix.setScale(scaleWidth, scaleHeight);
			int bmWidth = bitmap.getWidth();
			int bmHeight = bitmap.getHeight();
			return Bitmap.createBitmap(bitmap, 0, 0, bmWidth, bmHeight, matrix, false);
		}
	}

	private static float getPercent2(float a, float b, float c, float d) {
		float i = a / c;
		float j = b / d;
		if (i > j) {
			return j;
		} else {
			return i;
		}
	}

	private static boolean ValueAreaContainsValue(int a, int b, int c) {
		return (c >= a && c < b);
	}

	private static int linearColor(int startColor, int endColor, float percent) {
		int a = (int) ((Color.alpha(startColor) * (1 - percent)) + (Color.alpha(endColor) * percent));
		int r = (int) ((Color.red(startColor) * (1 - percent)) + (Color.red(endColor) * percent));
		int g = (int) ((Color.green(startColor) * (1 - percent)) + (Color.green(endColor) * percent));
		int b = (int) ((Color.blue(startColor) * (1 - percent)) + (Color.blue(endColor) * percent));
		return Color.argb(a, r, g, b);
	}

	/**
	 * 切图
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int imageSize,
			int leftOffset, int topOffset) {
		if (bitmap == null) {
			return null;
		}
		// Output is an imageSize square; a rounded rect whose radius is half the side is a full
		// circle, used here as a mask.
		Bitmap output = Bitmap.createBitmap(imageSize, imageSize,Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, imageSize, imageSize);
		RectF rectF = new RectF(rect);
		float roundPx = imageSize * 0.5f;
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(Color.BLACK);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// SRC_IN keeps the source only where the black circle was drawn, so the offsets pick which
		// part of the input lands inside the circle.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, leftOffset, topOffset, paint);

		paint.setColor(Color.GREEN);
		// Draws a 20 px green cross at the centre, then a white ring. The ring's stroke is 2 dp
		// and its radius is inset by 1 dp, so the outer edge of the stroke meets the square's
		// edge.
		canvas.drawLine(imageSize / 2 - 10, imageSize / 2, imageSize / 2 + 10, imageSize / 2, paint);
		canvas.drawLine(imageSize / 2, imageSize / 2 - 10, imageSize / 2, imageSize / 2 + 10, paint);
		paint.setStrokeWidth(2 * ConfigPhone.density);
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawCircle(imageSize / 2, imageSize / 2, imageSize / 2 - 1* ConfigPhone.density, paint);
		return output;
	}

	/**
	 * 灰度
	 * */
	public static Bitmap greyscale(Bitmap src) {
		if (src == null) {
			return null;
		}
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(0);// 灰度
		// 获取位图的宽和长;
		// 创建相同的位图，为灰色位图;
		int w = src.getWidth();
		int h = src.getHeight();
		// 处理失败时返回原图
		Bitmap outbitmap = src;
		try {
			// RGB_565 has no alpha channel, so transparent areas of the source come out opaque. If
			// creating or drawing throws an Exception, the source is returned.
			Bitmap greyBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(greyBitmap);
			// 创建画笔
			Paint paint = new Paint();
			paint.setColorFilter(new ColorMatrixColorFilter(cm));
			canvas.drawBitmap(src, 0, 0, paint);
			outbitmap = greyBitmap;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return outbitmap;
	}

	public static Bitmap setAlpha(Bitmap src, int percent) {
		if (src == null) {
			return null;
		}
		int[] oldPixels = new int[src.getWidth() * src.getHeight()];// 原来
		src.getPixels(oldPixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
		Out.println("alpha:" + percent);
		for (int i = 0; i < oldPixels.length; i++) {
			int oldA = Color.alpha(oldPixels[i]);
			// Each pixel keeps its RGB while its alpha is scaled by percent/100; for example,
			// alpha 255 at 50 becomes 127. The result is a new ARGB_8888 bitmap.
			int newA = (int) ((oldA * percent) / 100f);
			oldPixels[i] = newA << 24 | (oldPixels[i] & 0x00FFFFFF);
		}
		Bitmap newbm;
		newbm = Bitmap.createBitmap(oldPixels, src.getWidth(),src.getHeight(), Bitmap.Config.ARGB_8888);
		return newbm;
	}

	/**
	 * 滤镜 亮度 , 饱和度
	 */
	public static Bitmap filter(Bitmap src, int light, int saturation) {
		if (src == null) {
			return null;
		}
		int width = src.getWidth();
		int height = src.getHeight();
		int[] oldPixels = null;
		int[] newPixels = null;
		Bitmap newbm = null;
		// If the two pixel buffers cannot be allocated, the source is returned. If the output
		// bitmap cannot be allocated later, the method returns null instead.
		try {
			oldPixels = new int[width * height];
			newPixels = new int[width * height];
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return src;
		}
		src.getPixels(oldPixels, 0, width, 0, 0, width, height);
		// Light 50 and saturation 20 both give a factor of 1, leaving colours unchanged apart from
		// rounding. Saturation -20 gives 0, which flattens every pixel to the scaled mean colour.
		float lightFactor = light / 50f;
		float saturationFactor = (saturation + 20) / 40f;
		int average[] = new int[] { 0, 0, 0 };
		// 找到平均值
		double sum0 = 0;
		double sum1 = 0;
		double sum2 = 0;
		double size = height * width;
		// The first pass sums each RGB channel over all pixels to get the mean colour; alpha is
		// ignored.
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int val = y * width + x;
				int p0 = (oldPixels[val] >> 16) & 0xFF;
				int p1 = (oldPixels[val] >> 8) & 0xFF;
				int p2 = oldPixels[val] & 0xFF;
				sum0 += p0;
				sum1 += p1;
				sum2 += p2;
			}
		}
		/**
		 * 将平均值取整, 并且代入公式计算
		 */
		average[0] = (int) (sum0 / size);
		average[1] = (int) (sum1 / size);
		average[2] = (int) (sum2 / size);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int val = y * width + x;
				int A = (oldPixels[val] >> 24) & 0xFF;
				int R = (oldPixels[val] >> 16) & 0xFF;
				int G = (oldPixels[val] >> 8) & 0xFF;
				int B = oldPixels[val] & 0xFF;

				int dr = R - average[0];
				int dg = G - average[1];
				int db = B - average[2];

				// Each channel becomes its distance from the mean times the saturation factor,
				// plus the mean times the light factor. For example, R 200, mean 100 and factors
				// 1.5 and 1 give 150 + 100 = 250, which clamp then holds within 0 to 255. Alpha is
				// copied unchanged.
				R = (int) (dr * saturationFactor) + (int) (average[0] * lightFactor);
				G = (int) (dg * saturationFactor) + (int) (average[1] * lightFactor);
				B = (int) (db * saturationFactor) + (int) (average[2] * lightFactor);

				R = clamp(R);
				G = clamp(G);
				B = clamp(B);

				A = A << 24;
				R = R << 16;
				G = G << 8;
				newPixels[val] = (A | R | G | B);
			}
		}
		try {
			newbm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		}
		newbm.setPixels(newPixels, 0, width, 0, 0, width, height);
		return newbm;
	}

	/**
	 * Limits a channel to 0..255; for example, 300 becomes 255 and -4 becomes 0.
	 */
	public static int clamp(int value) {
		int i = value;
		if (value > 255) {
			i = 255;
		} else if (value < 0) {
			i = 0;
		}
		return i;
	}

	/**
	 * Produces pure black and white in RGB_565. It returns the input object itself when the grey
	 * levels do not split into two nonempty groups.
	 */
	public static Bitmap binarization(Bitmap bm) { // 该算法虽然不能实现完美的二值化，但是能最大程度保存原始图像该有的边数和内容
		if (bm == null) {
			return null;
		}
		int[][] gray;
		int[] pixies;
		int width = bm.getWidth();
		int height = bm.getHeight();
		int size = width * height;
		int average = 0;
		int average_total = 0;
		gray = new int[width][height];
		pixies = new int[width * height];
		int front_num = 0, background_num = 0;// 前景像素数、背景像素数
		int front_total = 0, background_total = 0;// 前景、背景灰度总和

		bm.getPixels(pixies, 0, width, 0, 0, width, height);

		for (int i = 0; i < width; i++) {// 计算灰度值及平均灰度
			for (int j = 0; j < height; j++) {
				int index = width * j + i;
				int R = (pixies[index] >> 16) & 0xFF;
				int G = (pixies[index] >> 8) & 0xFF;
				int B = (pixies[index] >> 0) & 0xFF;
				// Grey uses the weights 0.3/0.59/0.11. The value is copied into the low three
				// bytes, but only the low byte is read afterwards.
				int res = (int) (R * 0.3 + G * 0.59 + B * 0.11);
				int tem_gray = 0x00000000;
				tem_gray = res;
				tem_gray = tem_gray + (tem_gray << 8);
				tem_gray = tem_gray + (res << 16);
				gray[i][j] = tem_gray;
				average_total = average_total + (tem_gray & 0x000000ff);
			}
		}

		// Integer mean grey level. Pixels below it count as background and the rest as foreground,
		// which gives the two group means that bound the threshold search.
		average = average_total / size;
		Out.println("Average:" + average);
		for (int i = 0; i < width; i++) {
			for (int j = 0; j < height; j++) {
				if ((gray[i][j] & 0x000000ff) < average) {
					background_total = background_total + (gray[i][j] & 0x000000ff);
					background_num++;
				} else {
					front_total = front_total + (gray[i][j] & 0x000000ff);
					front_num++;
				}
			}
		}
		if (front_num > 0 && background_num > 0) {
			int front_mean = front_total / front_num;//前景平均灰度
			int background_mean = background_total / background_num;//背景平均灰度
			float adv[] = new float[front_mean - background_mean + 1];
			int count = 0;
			Out.println("Front:" + front_num + "**Frontvalue:" + front_mean + "**Backvalue:" + background_mean);
			// Tries each threshold k from the background mean to the foreground mean, splitting
			// the pixels at grey <= k. For each k it records the between-group variance: each
			// group's share of pixels times the squared distance of its mean from the overall
			// mean.
			for (int k = background_mean; k < front_mean + 1; k++) {//计算adv[];
				int f_n = 0, b_n = 0;// 前景像素数、背景像素数
				int f_t = 0, b_t = 0;// 前景、背景灰度总和
				float fre = 0, back = 0;// 前景方差，背景方差
				for (int i = 0; i < width; i++) {
					for (int j = 0; j < height; j++) {
						if ((gray[i][j] & 0x000000ff) < k + 1) {
							b_t = b_t + (gray[i][j] & 0x000000ff);
							b_n++;
						} else {
							f_t = f_t + (gray[i][j] & 0x000000ff);
							f_n++;
						}
					}
				}
				if (f_n > 0 && b_n > 0) {
					int f_m = f_t / f_n;
					int b_m = b_t / b_n;
					fre = ((float) f_n / size) * (f_m - average) * (f_m - average);
					back = ((float) b_n / size) * (b_m - average) * (b_m - average);
					adv[count] = fre + back;
					count++;
				} else {
					// If any candidate threshold leaves one side empty, the input is returned
					// unchanged.
					return bm;
				}

			}
			// Picks the first k with the largest variance; index is its offset from
			// background_mean.
			float adv_max = adv[0];
			int index = 0;
			for (int i = 1; i < front_mean - background_mean + 1; i++) {//寻找方差最大的值
				if (adv_max < adv[i]) {
					adv_max = adv[i];
					index = i;
				}
			}
			for (int i = 0; i < width; i++) {//实现二值化
				for (int j = 0; j < height; j++) {
					int mark = width * j + i;
					// Pixels with grey below background_mean + index become black and the rest
					// white. For example, with background mean 60 and index 25, grey 84 turns
					// black and grey 85 turns white.
					if ((gray[i][j] & 0x000000ff) < index + background_mean) {
						pixies[mark] = Color.rgb(0, 0, 0);
					} else {
						pixies[mark] = Color.rgb(255, 255, 255);
					}
				}
			}
			Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
			output.setPixels(pixies, 0, width, 0, 0, width, height);
			return output;
		} else {
			return bm;
		}
	}
}
