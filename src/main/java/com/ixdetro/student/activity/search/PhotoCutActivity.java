/*
 * Shows the image whose path arrives in the "image" extra in a crop view, scaled to the screen,
 * with buttons to rotate, cancel or confirm. Confirming crops the image, recompresses it as JPEG,
 * writes it to a new file and posts that file as "image" to the photo search request.
 * handleHttpMessage takes the reply, builds a result URL from the "new" and "old" id arrays,
 * deletes the source image, saves a search history record and opens the result screen. filePath is
 * set only by the confirm click and imagepath only in onCreate, and the reply handler reads both.
 */
package com.ixdetro.student.activity.search;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ixdetro.base.activity.BaseActivity;
import com.ixdetro.base.bean.BaseBean;
import com.ixdetro.base.bean.SearchHistory;
import com.ixdetro.base.net.NetConstant;
import com.ixdetro.base.util.AbViewUtil;
import com.ixdetro.base.util.TimeUtils;
import com.ixdetro.base.util.ToastUtil;
import com.ixdetro.student.R;
import com.ixdetro.student.camera.FileOperateUtil;
import com.ixdetro.student.db.SearchHistoryDao;
import com.edmodo.cropper.CropImageView;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhotoCutActivity extends BaseActivity{
	CropImageView cropImageView;
	ImageView view_refresh,view_ok,view_delete;
	
	String imagepath,filePath,words;
	
	public int IO_BUFFER_SIZE=2048;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_cut);
		cropImageView=(com.edmodo.cropper.CropImageView)findViewById(R.id.CropImageView);
		cropImageView.setAspectRatio(5, 2);
		view_ok=(ImageView)findViewById(R.id.imageview_ok);
		view_refresh=(ImageView)findViewById(R.id.imageview_refresh);
		view_refresh.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// Each tap turns the image a further 90 degrees, and a later crop uses the turned
				// image.
				cropImageView.rotateImage(90);
				
			}
		});
		view_delete=(ImageView)findViewById(R.id.delete);
		view_delete.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{	 
				// Closes without uploading and leaves the source image file in place.
				finish();	
			}
		});
		view_ok.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				 //文件名格式
	        	String filename=FileOperateUtil.createFileNmae(".jpg");
	        	//文件存储目录
	        	String folder = FileOperateUtil.getFolderPath(getApplicationContext(), FileOperateUtil.TYPE_IMAGE, "cnjy_student/pic");
	        	// Kept in a field so that handleHttpMessage can store this cropped file's path in
	        	// the history record.
	        	filePath=folder+File.separator+filename;
	        	File file = new File(filePath);
				try
				{	
		        	// If writing the file throws, the catch below only prints the stack trace and
		        	// no request is posted.
		        	showProgressDialog(R.string.search_ing);
			     	Bitmap bitmap = cropImageView.getCroppedImage();
			     	FileOutputStream fos = new FileOutputStream(file);
					// compress keeps lowering JPEG quality until the cropped bitmap fits in about
					// 300 KB.
					fos.write(compress(bitmap).toByteArray());
					fos.flush();
					fos.close(); 
					RequestParams params = new RequestParams();
					params.put("image", file);
					netHelper.postRequest(params, NetConstant.photoSearch, NetConstant.PHOTO_SEARCH);
					
				}catch (Exception e)
				{
				  e.printStackTrace();
				}
				
			}
		});
		// All three buttons get the same square size, which AbViewUtil.scale derives from 152.
		ViewGroup.LayoutParams params = view_delete.getLayoutParams();
		params.width=AbViewUtil.scale(this.getApplicationContext(), 152);
		params.height=AbViewUtil.scale(this.getApplicationContext(), 152);
		view_delete.setLayoutParams(params);
		
		ViewGroup.LayoutParams params1 = view_ok.getLayoutParams();
		params1.width=AbViewUtil.scale(this.getApplicationContext(), 152);
		params1.height=AbViewUtil.scale(this.getApplicationContext(), 152);
		view_ok.setLayoutParams(params1);
		
		ViewGroup.LayoutParams params2 = view_refresh.getLayoutParams();
		params2.width=AbViewUtil.scale(this.getApplicationContext(), 152);
		params2.height=AbViewUtil.scale(this.getApplicationContext(), 152);
		view_refresh.setLayoutParams(params2);
		imagepath = getIntent().getStringExtra("image");
		// The photo is decoded with subsampling and then stretched to the exact screen size before
		// it is cropped.
		Bitmap bitmap=convertToBitmap(imagepath);
		cropImageView.setImageBitmap(bitmap);
		cropImageView.setAspectRatio(10, 5);
		
	}
	 /**
	  * Picks the largest unit the size reaches and drops the decimal above 100. For example, 1536
	  * bytes gives "1.5 KB", 153600 bytes gives "150 KB", and anything under 1024 is printed in
	  * bytes.
	  */
	 public String convertFileSize(long size) {
         long kb = 1024;
         long mb = (kb * 1024);
         long gb = (mb * 1024);
         if (size >= gb) {
                 return String.format("%.1f GB", (float) size / gb);
         } else if (size >= mb) {
                 float f = (float) size / mb;
                 return String.format(f > 100 ? "%.0f MB" : "%.1f MB", f);
         } else if (size >= kb) {
                 float f = (float) size / kb;
                 return String.format(f > 100 ? "%.0f KB" : "%.1f KB", f);
         } else
                 return String.format("%d B", size);
	 }
	  
         /**
          * Starts at quality 100 and steps down by 10 while the integer kilobyte count is above
          * 300, so at most 11 encodings run. Because of the integer division, 307199 bytes counts
          * as 300 and is accepted. If even quality 0 is too large, quality then reaches -10, the
          * loop breaks and the quality 0 output is returned.
          */
         public ByteArrayOutputStream compress(Bitmap bitmap) { 
           int quality = 100; 
           ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
           bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
           // 逐步降低质量，直到不超过300KB
           while (baos.toByteArray().length / 1024 > 300) {
               quality -= 10;
               if (quality<0) {
				break;
               }
               baos.reset(); 
               bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos); 
           } 
           return baos; 
         }
         
         /**
     	 * 从网络路径url上面得到Bitmap对象
     	 * @param urlString
     	 * @return
     	 */
     	public Bitmap createBitmap(String urlString) {
     		// Reads the whole URL body into memory before decoding. It returns null if any step
     		// throws or the bytes are not a decodable image.
     		Bitmap thumb = null;
     		try {
     			InputStream is = 
     					new BufferedInputStream(new URL(urlString).openStream(),IO_BUFFER_SIZE);
     			ByteArrayOutputStream bos = new ByteArrayOutputStream();
     			BufferedOutputStream out = new BufferedOutputStream(bos,IO_BUFFER_SIZE);
     			copy(is, out);
     			out.flush();
     			byte[] data = bos.toByteArray();
     			thumb = BitmapFactory.decodeByteArray(data, 0, data.length);
     		} catch (Exception e) {
     		  e.printStackTrace();
     		}
     		return thumb;
     	}
     	/**
     	 * 转换流的工具类 
     	 * @param in
     	 * @param out
     	 */
     	private void copy(InputStream in, OutputStream out) throws IOException{
     		// Copies chunks of up to IO_BUFFER_SIZE bytes until read returns -1 and leaves both
     		// streams open.
     		byte[] b = new byte[IO_BUFFER_SIZE];
     		int read;
     		while(( read = in.read(b)) != -1){
     			out.write(b, 0, read);
     		}
     	}
     	
     	/**
     	 * 从文件路径加载图片，并缩放成屏幕大小的Bitmap
     	 */
     	public Bitmap convertToBitmap(String path) 
     	{
     			WindowManager wm = this.getWindowManager();
     			int width = wm.getDefaultDisplay().getWidth();
     			int height = wm.getDefaultDisplay().getHeight();
     			float scaleWidth = 0;
     			float scaleHeight = 0;
     			BitmapFactory.Options opts = new BitmapFactory.Options();
     			// This first pass only fills outWidth and outHeight and does not allocate pixels.
     			opts.inJustDecodeBounds = true; 
     			opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
     			BitmapFactory.decodeFile(path, opts); 
     			// 得到图片的宽，高 
     			int imageWidth = opts.outWidth; 
     			int imageHight = opts.outHeight;
     			// Ratios are set only when the image is larger than the screen in some dimension;
     			// otherwise the scale stays 0 and inSampleSize 0 is treated as 1.
     			if (imageWidth > width || imageHight > height) {
     				scaleWidth = (float) imageWidth /  width;
     				scaleHeight = (float) imageHight / height;
     			}
     			opts.inJustDecodeBounds = false;
     			float scale = Math.max(scaleWidth, scaleHeight); 
     			// The larger ratio is truncated. For a 4000x3000 image on a 1080x1920 screen the
     			// ratios are 3.70 and 1.56, so inSampleSize becomes 3.
     			opts.inSampleSize = (int) scale; 
     			WeakReference<Bitmap> weak = new WeakReference<Bitmap>(BitmapFactory.decodeFile(path, opts),null); 
     			// The result is always exactly the screen's width and height, so the image's
     			// aspect ratio is not kept.
     			Bitmap mBitmap=Bitmap.createScaledBitmap(weak.get(), width, height, true);
     			return mBitmap;
     		}
     	
     	@Override
     	public void handleHttpMessage(BaseBean baseBean) {
     		String errmsg;
     		Object obj;
     		JSONArray jsonArray;
     		boolean success = baseBean.isSuccess();
     		int requestCode = baseBean.getRequestCode();
     		errmsg = baseBean.getErrmsg();
     		try {
     			int errorCode = baseBean.getErrcode();
     			if (success) {
     				if (NetConstant.RESULT_OK == errorCode) {
     					if (baseBean.getData() == null) {
     						ToastUtil.showToast(this.getApplicationContext(), "搜题结果为空!");
     						return;
     					}
     					if (NetConstant.PHOTO_SEARCH == requestCode) {
     						Gson gson=new Gson();
     						JSONObject jsonObject2=baseBean.getJsonObject();
     						JSONObject json=jsonObject2.getJSONObject("data");
     						Bundle bundle=new Bundle();
     						//拼接url
    						words=json.getString("words");
    						// Ids are appended as query pairs. For example, new [3,7] and old [9]
    						// give base+"new[]=3&new[]=7&old[]=9&", and number becomes 3.
    						String temp=NetConstant.photoSearchResult;
    								
							int number=0;
							obj=json.get("new");
							if (obj!=null)
							{
								jsonArray=(JSONArray)obj;
								if (jsonArray!=null)
								{
									for(int i = 0; i < jsonArray.length(); i++ )
									{
										temp+="new[]="+jsonArray.getInt(i)+"&"; 
										number++;
									} 
								}
					    	}
							
							obj=json.get("old");
							if (obj!=null)
							{
								jsonArray=(JSONArray)obj;
								if (jsonArray!=null)
								{
									for(int i = 0; i < jsonArray.length(); i++ )
								    { 
										temp+="old[]="+jsonArray.getInt(i)+"&"; 
										number++;
								    } 
								}
					    	}
							bundle.putString("url", temp);
     						
     						// Only the original image is deleted here; the cropped file at
     						// filePath stays, because the history record points to it.
     						if(new File(imagepath).exists()){
     							new File(imagepath).delete();
     						}
     						SearchHistory history = new SearchHistory();
     						history.setText("");
     						history.setType(0);
     						history.setImg(filePath);
     						history.setUrl(temp);
     						history.setWords(words);
     						// number is the total count of ids from both arrays.
     						history.setCount(number);
     						history.setDate(format.format(new Date()));
     						history.setTime(TimeUtils.timeStamp());
     						SearchHistoryDao dao = new SearchHistoryDao(getApplicationContext());
     						dao.add(history);
     						openActivity(SearchResultActivity.class, bundle);
     					}
     				}
     			}else {
     				ToastUtil.showToast(this.getApplicationContext(), errmsg);
     			}
     		} catch (Exception e) {
     			e.printStackTrace();
     		}
     	}
     	
		@Override
		protected void onDestroy(){
			super.onDestroy();
		}
		@Override
		protected void onResume()
		{
			super.onResume();
		}
}
