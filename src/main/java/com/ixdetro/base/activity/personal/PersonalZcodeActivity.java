/*
 * Shows the signed-in user's name, user number and a QR code of the uid, square and two thirds as
 * wide as dm.widthPixels. createQRCode turns the ZXing bit matrix into a black-on-white ARGB
 * bitmap, one pixel per matrix entry. When no user info is stored, the views are left as the
 * layout sets them.
 */
package com.ixdetro.base.activity.personal;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdetro.base.R;
import com.ixdetro.base.activity.MyApplication;
import com.ixdetro.base.activity.ToolBarActivity;
import com.ixdetro.base.bean.UserInfo;
import com.ixdetro.base.util.ValidateUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * 我的二维码：二维码内容为用户编号（uid）
 */
public class PersonalZcodeActivity extends ToolBarActivity {

	ImageView iv_zcode;
	TextView tv_name;
	TextView tv_uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_zcode);
		setTopBar(R.string.my_qrcode);
		iv_zcode = (ImageView) findViewById(R.id.iv_zcode);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_uid = (TextView) findViewById(R.id.tv_uid);
		UserInfo userInfo = MyApplication.newInstance().getUserInfo();
		// Without stored user info nothing is filled in and no code is made.
		if (userInfo != null) {
			tv_name.setText(ValidateUtil.convertToChinese(userInfo.getRealname()));
			tv_uid.setText("用户编号：" + userInfo.getUid());
			// The int uid becomes text by concatenation; for example a width of 1080 asks for a
			// 720 by 720 code.
			iv_zcode.setImageBitmap(createQRCode(userInfo.getUid() + "", dm.widthPixels * 2 / 3));
		}
	}

	/**
	 * 生成二维码图片
	 */
	public Bitmap createQRCode(String content, int size) {
		try {
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
			int width = matrix.getWidth();
			int height = matrix.getHeight();
			// Row-major buffer: entry (x, y) sits at y * width + x, the layout setPixels reads
			// with stride width.
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
			// On an encoding failure null is returned, and setImageBitmap(null) leaves the image
			// view empty.
			return null;
		}
	}
}
