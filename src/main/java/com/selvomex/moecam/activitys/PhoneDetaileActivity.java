/*
 * Shows one photo, whose file path arrives in the intent as "path", and lets the user leave,
 * delete it, export it to the system gallery, open it in the beautify screen, or share it. initWeb
 * sets pathString and decodes it once into bitmap, and every later click reads those two fields,
 * so initWeb has to run in onCreate before any click can arrive. Export runs on a background
 * thread: from KitKat on, the decoded bitmap is re-encoded into DCIM/Camera, and on older systems
 * the file is inserted through MediaStore. Sharing opens a bottom popup grid whose choices come
 * back through onShareListener, which fills the single shareParams object and hands it to a
 * ShareSDK platform. MyPlatformActionListener then closes the popup.
 */
package com.selvomex.moecam.activitys;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.umeng.analytics.MobclickAgent;
import com.selvomex.moecam.MoeCamApplication;
import com.selvomex.moecam.R;
import com.selvomex.moecam.activitys.adapter.ShareGridViewAdapter;
import com.selvomex.moecam.activitys.base.BaseActivity;
import com.selvomex.moecam.activitys.callback.OnShareListener;
import com.selvomex.moecam.activitys.views.Settingdialog;
import com.selvomex.moecam.framework.ULog;
import com.selvomex.moecam.utils.FileUtil;
import com.selvomex.moecam.utils.ImageUtils;
import com.selvomex.moecam.utils.ValidateHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
public class PhoneDetaileActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    private ImageView showImage;
    private Button btnSave;
    private Button btnBeautify;
    private Button btnShare;
    private ImageButton btnLeft;
    private ImageButton btnRight;
    // Decoded from pathString in initWeb. It is the source for KitKat-and-later export and the
    // base image for watermarked shares, and it is null when the file cannot be decoded.
    private Bitmap bitmap;
    // Absolute file path taken from the intent. It is used for delete, beautify, pre-KitKat export
    // and share, and its text decides whether a share adds a watermark.
    private String pathString;

    private ProgressBar progressBar;
    private GridView shreGrid;
    private ShareGridViewAdapter adapter;
    private Button shareCancel;
    private List<Drawable> listDrawables;
    // Five labels. The switch in onShareListener has one case for each index from 0 to 4.
    private String[] shareName = { "微博", "QQ", "微信", "朋友圈", "豆瓣" };
    private PopupWindow popupWindow;
    // Path of the watermarked copy written for the most recent Weibo or QQ share. Each such share
    // overwrites it.
    private String savePath = null;// 保存路径
    // Decoded once in initWeb from a drawable resource, and drawn onto bitmap when the shared path
    // does not contain "watermark".
    private Bitmap watermarkBitmap = null;

    private MediaScannerConnection mscs;

    // Created once in initWeb and reused by the Weibo, QQ, Wechat and WechatMoments shares, not
    // only by Weibo.
    private SinaWeibo.ShareParams shareParams;// 微博分享

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MoeCamApplication.getInstance().addActivity(this);
        setContentView(R.layout.act_phone_beautify);
        // Has to come after setContentView, because initWeb looks up views in that layout.
        initWeb();

    }

    private void initWeb() {
        pathString = (String) getValue4Intent("path");
        showImage = (ImageView) findViewById(R.id.iv_showiamge);
        btnSave = (Button) findViewById(R.id.btn_phone_save);
        btnBeautify = (Button) findViewById(R.id.btn_phone_beautify);
        btnShare = (Button) findViewById(R.id.btn_phone_share);
        btnLeft = (ImageButton) findViewById(R.id.btn_photo_left_imagebtn);
        btnRight = (ImageButton) findViewById(R.id.btn_photo_right_imagebtn);
        
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnBeautify.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        // decodeFile returns null when the path is missing or cannot be decoded. The image view
        // then shows nothing and bitmap stays null.
        bitmap = BitmapFactory.decodeFile(pathString);
        showImage.setImageBitmap(bitmap);
        // The SDK is initialised here so that the ShareSDK.getPlatform calls in onShareListener
        // find it ready.
        ShareSDK.initSDK(this);
        shareParams = new SinaWeibo.ShareParams();
        watermarkBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_watermark);
    }

    /**
     * 保存到系统相册
     */
    private void saveImage() {
        // The file write and JPEG encoding run off the UI thread, so the click returns at once and
        // the toast reports the result later.
        new Thread(new Runnable() {
            public void run() {
                // DCIM/Camera is made first where it does not exist yet.
                File sdCardDir = Environment.getExternalStorageDirectory();
                String dirstring = sdCardDir + File.separator
                        + Environment.DIRECTORY_DCIM + File.separator + "Camera";
                // mkdirs returns false both when the directory already exists and when it cannot
                // be made. The result is ignored, and a real failure shows up as an exception from
                // FileOutputStream below.
                new File(dirstring).mkdirs();
                long dateTaken = System.currentTimeMillis();
                // The name has one-second resolution, so a second export within the same second
                // writes to the same file as the first.
                String filename = new SimpleDateFormat("yyyyMMdd_HHmmss")
                        .format(new Date(dateTaken)) + ".jpg";
                File savefile = new File(dirstring, filename);
                FileOutputStream os = null;
                try {
                    os = new FileOutputStream(savefile);
                    // This re-encodes the decoded bitmap at quality 100 rather than copying the
                    // source file. If decodeFile returned null in initWeb, this throws, and the catch
                    // shows the failure toast.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                    os.flush();
                    os.close();
                    // The media-scanner broadcast for this one file URI lets the gallery index the
                    // new JPEG.
                    Intent intent = new Intent(
                            "android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    Uri uri = Uri.fromFile(savefile);
                    intent.setData(uri);
                    showToast("照片已导入系统相册");
                    PhoneDetaileActivity.this.sendBroadcast(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("照片导入系统相册失败!");
                } finally {
                    // On success the stream is already closed. FileOutputStream's flush does
                    // nothing and a second close has no effect, so this block only matters when
                    // compress or the first close threw.
                    if (os != null) {
                        try {
                            os.flush();
                            os.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btn_photo_left_imagebtn:
            // Goes back to ShowRellActivity with a slide animation and finishes this screen, so it
            // does not stay on the back stack.
            startActivityByClass(ShowRellActivity.class);
            overridePendingTransition(R.anim.push_left_out, R.anim.push_left_in);
            finish();
            break;
        case R.id.btn_photo_right_imagebtn:
            // Deleting needs confirmation. Only the positive button removes the file; the negative
            // button just closes the dialog.
            Settingdialog.Builder dMydialog = new Settingdialog.Builder(this);
            dMydialog
                    .setTitle("确定删除照片？")
                    // 设置标题
                    .setSpaceLine(true)
                    .setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialoginterface, int i) {
                                    dialoginterface.dismiss();
                                }
                            })
                    // 设置 取消按钮
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialoginterface, int i) {
                                    dialoginterface.dismiss();
                                    // The file is removed before leaving. The in-memory bitmap is
                                    // not used again because the activity finishes right after.
                                    FileUtil.deleteFile(pathString);
                                    startActivityByClass(ShowRellActivity.class);
                                    overridePendingTransition(
                                            R.anim.push_left_out,
                                            R.anim.push_left_in);
                                    finish();
                                }
                            });
            dMydialog.Create().show();
            break;
        case R.id.btn_phone_save:
            MobclickAgent.onEvent(PhoneDetaileActivity.this, "batch_export");
            int lastIndex = pathString.lastIndexOf("/");
            String name = pathString.substring(lastIndex + 1,
                    pathString.length());
            name.substring(0, name.length() - 4);
            // The export path is chosen by API level: 19 and above use saveImage, and anything
            // lower uses MediaStore.insertImage on the original file.
            int sysVersion = android.os.Build.VERSION.SDK_INT;
            if (sysVersion >= Build.VERSION_CODES.KITKAT) {
                saveImage();
            } else {
                // android 4.4 以下版本
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            // insertImage adds a copy of the file at pathString to the media store
                            // and returns its URI string, or null. On null, the failure toast is
                            // shown.
                            String urlString = MediaStore.Images.Media
                                    .insertImage(getContentResolver(),
                                            pathString, null, null);
                            if (ValidateHelper.isNotEmptyString(urlString)) {
                                // Below KitKat, a media-mounted broadcast for the whole external
                                // storage root makes the gallery rescan and pick up the new entry.
                                sendBroadcast(new Intent(
                                        Intent.ACTION_MEDIA_MOUNTED, Uri
                                                .parse("file://"
                                                        + Environment
                                                                .getExternalStorageDirectory())));
                                showToast("照片已导入系统相册");
                            } else {
                                showToast("照片导入系统相册失败!");
                            }
                        } catch (FileNotFoundException e) {
                            showToast("照片导入系统相册失败!");
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
            break;
        case R.id.btn_phone_beautify:
            Bundle bundle = new Bundle();
            // The beautify screen gets the path under "cropImage". This activity is not finished,
            // so back returns here.
            bundle.putString("cropImage", pathString);
            startActivityByClass(BeautifyActivity.class,bundle);
            break;
		case R.id.btn_phone_share:
			showPopupwindow();
			break;
		// This button is inside the popup, and showPopupwindow wires it to this same onClick.
		case R.id.btn_share_pop_cancel: 
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			break;
		default:
			break;
		}
	}

	// Builds a new popup from share_popupwindow on every call, fills the grid with the drawables
	// from addSharePic and the labels in shareName, and shows it.
	public void showPopupwindow() {
		View popupView = getLayoutInflater().inflate(R.layout.share_popupwindow, null);
		shreGrid = (GridView) popupView.findViewById(R.id.share_pop_gridview);
		shareCancel = (Button) popupView.findViewById(R.id.btn_share_pop_cancel);
		shreGrid.setBackgroundDrawable(new BitmapDrawable());
		shreGrid.setOnItemClickListener(this);
		shareCancel.setOnClickListener(this);
		addSharePic();
		adapter = new ShareGridViewAdapter(PhoneDetaileActivity.this, listDrawables, popupWindow, shareName,onShareListener);
		shreGrid.setAdapter(adapter);
		// Full width and wrap-content height. The final argument makes the window focusable, so it
		// takes key events such as back.
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setAnimationStyle(R.style.share_popwindow_anim_style);
		// Anchored to the bottom edge of ll_photo_main with no offset, and it slides in using the
		// share animation style.
		popupWindow.showAtLocation((View) this.findViewById(R.id.ll_photo_main),Gravity.BOTTOM, 0, 0);

	}

    // Rebuilds listDrawables from the share_background_btn array in array order, so the icon at
    // each grid index matches the array entry at that index.
    @SuppressLint("Recycle")
    public void addSharePic() {
        TypedArray sharePicArray = getResources().obtainTypedArray(
                R.array.share_background_btn);
        listDrawables = new ArrayList<Drawable>();
        for (int i = 0; i < sharePicArray.length(); i++) {
            Drawable darawable = sharePicArray.getDrawable(i);
            listDrawables.add(darawable);
        }
        // The TypedArray has to be recycled once it has been read. The drawables already taken
        // from it remain usable.
        sharePicArray.recycle();

    }

    // Receives the index of the chosen share item. Indexes 0 and 1 (Weibo, QQ) get a watermarked
    // copy written to a file, 2 and 3 (WeChat, Moments) get the watermarked bitmap as data, and 4
    // opens DoubanShareActivity.
    private OnShareListener onShareListener = new OnShareListener() {
        @Override
        public void onItemClick(int ItemId) {
            // One analytics event is counted per share tap, whichever platform is picked.
            MobclickAgent.onEvent(PhoneDetaileActivity.this, "share_count");
            switch (ItemId) {
            case 0:
                // 微博
                Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                shareParams
                        .setText("#萌拍#我抓到了一张萌照，http://app.example");
                // A path containing "watermark" anywhere, including in a folder name, is shared as
                // it is. Any other path is first composited with watermarkBitmap.
                if (pathString.contains("watermark")) {
                    shareParams.setImagePath(pathString);
                } else {
                    // CanvasString draws watermarkBitmap onto bitmap. The result is saved through
                    // ImageUtils, whose returned path becomes the image path for this share.
                    savePath = ImageUtils.saveBitmapReturnPath(
                            new ImageUtils().CanvasString(bitmap,
                                    watermarkBitmap),
                            PhoneDetaileActivity.this);
                    shareParams.setImagePath(savePath);
                }
                weibo.setPlatformActionListener(new MyPlatformActionListener());
                weibo.share(shareParams);
                break;
            case 1:
                // QQ
                Platform qq = ShareSDK.getPlatform(PhoneDetaileActivity.this,
                        QQ.NAME);
                qq.SSOSetting(true);
                if (pathString.contains("watermark")) {
                    shareParams.setImagePath(pathString);
                } else {
                    savePath = ImageUtils.saveBitmapReturnPath(
                            new ImageUtils().CanvasString(bitmap,
                                    watermarkBitmap),
                            PhoneDetaileActivity.this);
                    shareParams.setImagePath(savePath);
                }
                qq.setPlatformActionListener(new MyPlatformActionListener());
                qq.share(shareParams);
                break;
            case 2:
                // 微信
                Platform weixin = ShareSDK.getPlatform(
                        PhoneDetaileActivity.this, Wechat.NAME);
                if (pathString.contains("watermark")) {
                    shareParams.setImagePath(pathString);
                } else {
                    // Here the watermarked bitmap is passed as image data, so no file is written,
                    // unlike the Weibo and QQ cases.
                    shareParams
                            .setImageData(new ImageUtils().CanvasString(bitmap,
                                    watermarkBitmap));
                }
                weixin.setPlatformActionListener(new MyPlatformActionListener());
                weixin.share(shareParams);
                break;
            case 3:
                // 朋友圈
                Platform weixinFriend = ShareSDK.getPlatform(
                        PhoneDetaileActivity.this, WechatMoments.NAME);
                if (pathString.contains("watermark")) {
                    shareParams.setImagePath(pathString);
                } else {
                    shareParams
                            .setImageData(new ImageUtils().CanvasString(bitmap,
                                    watermarkBitmap));
                }
                weixinFriend
                        .setPlatformActionListener(new MyPlatformActionListener());
                weixinFriend.share(shareParams);
                break;
            case 4:
                // 豆瓣
                Bundle bundle = new Bundle();
                bundle.putString("image_share_path", pathString);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                
                startActivityByClass(
                        com.selvomex.moecam.activitys.DoubanShareActivity.class,
                        bundle);
                
                break;
            default:
                break;
            }
            // Closes the popup after any case, including index values that match no case.
            // MyPlatformActionListener also closes it when the SDK calls back.
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    };

    // Registered on the grid in showPopupwindow, but it has an empty body. Share choices are
    // handled in onShareListener, which is passed to the adapter.
    @Override
    public void onItemClick(AdapterView<?> viewGrounp, View view, int position,
            long id) {

    }

    @Override
    protected void onResume() {
        super.onResume();

        ULog.E("onResume");
        // Returning from a sharing app or the Douban screen brings back the photo with the share
        // menu already closed.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        ULog.E("onStop");
    }

    // ShareSDK result callbacks. Cancel, complete and error all do the same thing: close the popup
    // if it is showing and log. Nothing is shown to the user.
    class MyPlatformActionListener implements PlatformActionListener {

        @Override
        public void onCancel(Platform arg0, int arg1) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }

            ULog.E("onCancel");
        }

        @Override
        public void onComplete(Platform arg0, int arg1,
                HashMap<String, Object> arg2) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
                
            }
            ULog.E("onComplete");
        }

        @Override
        public void onError(Platform arg0, int arg1, Throwable arg2) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
                
            }
            ULog.E("onError");
        }
    }

    // Returns the app's versionName with a label in front, or fixed fallback text when the package
    // lookup throws.
    public String getVersion() {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            String version = info.versionName;
            return "版本好为：" + version;
        } catch (Exception e) {
            e.printStackTrace();
            return "没有版本号";
        }
    }


}
