/*
 * Shows a screen for sharing a photo to Douban, with a 200 by 200 preview, an editable message
 * prefilled with a hashtag, and a live character count. The image path comes from the
 * "image_share_path" extra, and initView decodes both that image and a watermark resource into
 * fields that the send handler later uses. Pressing send shows a loading dialog and fills the
 * share params with either the image file or a watermarked copy built in memory. It then sets the
 * message text, registers the result callbacks and starts the share. Success and error close the
 * screen, and cancel leaves it open.
 */
package com.selvomex.moecam.activitys;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.douban.Douban;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.selvomex.moecam.R;
import com.selvomex.moecam.activitys.base.BasicActivity;
import com.selvomex.moecam.framework.ULog;
import com.selvomex.moecam.utils.ImageUtils;
import com.selvomex.moecam.utils.ValidateHelper;

import java.util.HashMap;

public class DoubanShareActivity extends BasicActivity implements View.OnClickListener, TextWatcher
{	private ImageButton leftBtn;
	private Button   rightBtn;
	private TextView tvFontNum;
	private String pathString;
	private ImageView ivImageView;
	private EditText edText;

	private SinaWeibo.ShareParams Params;
	private Bitmap watermarkBitmap = null;
	Bitmap bitmap=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_share_douban);
		initView() ;
	}

	private void initView()
	{
		edText = (EditText)findViewById(R.id.et_douban_edit);
		// Replaces the EditText's layout params with full-width, wrap-content LinearLayout params.
		edText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		tvFontNum = (TextView) findViewById(R.id.tv_douban_fontNum);
		ivImageView = (ImageView) findViewById(R.id.iv_douban_image);
		leftBtn=(ImageButton)findViewById(R.id.btn_douban_share_left_imagebtn);
		rightBtn=(Button) findViewById(R.id.btn_douban_share_right_btn);
		
		leftBtn.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
		// The watcher is attached before setText below, so setting the hashtag already fires
		// onTextChanged; tvFontNum is looked up first so that callback has a view to write to.
		edText.addTextChangedListener(this);		
		
		edText.setText("#我用萌拍美化了一张照片");
		String text = edText.getText().toString();
		int lenght = text.length();
		// Places the cursor after the prefilled text so the user's typing is appended to the
		// hashtag.
		edText.setSelection(lenght);
		tvFontNum.setText(""+lenght);
		
		//            得到传递过来的图片路径
		 pathString = (String) getValue4Intent("image_share_path");
		// Decoding only happens for a non-empty path, and the full-size bitmap is kept in the
		// field for watermarking at send time.
		if(ValidateHelper.isNotEmptyString(pathString))
		{
			bitmap= BitmapFactory.decodeFile(pathString);
			// Scaled to exactly 200 by 200 whatever the source aspect ratio, and used only for the
			// preview.
			Bitmap newBitmap=Bitmap.createScaledBitmap(bitmap, 200, 200, true);// 调用bitmap的缩放方法，此处是缩小
			ivImageView.setImageBitmap(newBitmap);
		}
		
		// The SDK is initialised here so that ShareSDK.getPlatform in onClick works.
		ShareSDK.initSDK(this);
		Params = new SinaWeibo.ShareParams();
		
		watermarkBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_watermark); 
	}
	
	@Override
	public void onClick(View view)
	{
		// One listener serves both buttons, so the clicked view's id chooses between closing the
		// screen and sharing.
		int id=view.getId();
		switch (id)
		{
			case R.id.btn_douban_share_left_imagebtn:
				this.finish();
			break;
			case R.id.btn_douban_share_right_btn:
				showLoading();
			 	Platform doubanPlatform=ShareSDK.getPlatform(Douban.NAME);
			 	
			 	
			 	// A path that contains "watermark" is sent as a file as it is; any other path
			 	// sends image data that CanvasString makes from the full bitmap and the watermark.
			 	if (pathString.contains("watermark"))
			 	{
			 		Params.setImagePath(pathString);
				}
			 	else
			 	{
			 		Params.setImageData(new ImageUtils().CanvasString(bitmap, watermarkBitmap));
				}
					
			 	// The text is read at click time, so the latest edits are shared.
			 	Params.setText(edText.getText().toString());	  
			   // The listener must be set before share so the result callbacks reach this screen.
			   // Both error and success close it; a cancel only closes the loading dialog.
			   doubanPlatform.setPlatformActionListener(new PlatformActionListener()
				{
					@Override
					public void onError(Platform arg0, int arg1, Throwable throwable)
					{
						ULog.E("失败");
						showToast("分享失败");
						finish();
						dismissLoading();
					}
					@Override
					public void onComplete(Platform platform, int action, HashMap<String, Object> arg2)
					{
						showToast("分享成功");
						finish();
						dismissLoading();
					}
					@Override
					public void onCancel(Platform arg0, int arg1)
					{
						ULog.E("取消");
						// Cancel only hides the dialog, so the user can edit and press send again.
						dismissLoading();
					}
				});
				doubanPlatform.share(Params);				
			break;
			default:
				break;
		}
	}

	@Override
	public void afterTextChanged(Editable edit)
	{	
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
	{
		
	}

	@Override
	public void onTextChanged(CharSequence cc, int arg1, int arg2, int arg3)
	{
		String string = cc.toString();
		// The count is the String length in UTF-16 units, so the prefilled "#我用萌拍美化了一张照片" counts
		// as 12.
		int num =string.length();
		tvFontNum.setText(""+num);
	}
	
}
