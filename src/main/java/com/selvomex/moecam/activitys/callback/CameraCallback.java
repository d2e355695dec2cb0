/*
 * Runs one android.hardware.Camera behind a SurfaceView and keeps it in step with that surface.
 * The constructor registers for holder events: surfaceCreated opens the camera, surfaceChanged
 * configures it, and surfaceDestroyed releases it. Configuring stops the preview, sets rotation,
 * flash, JPEG quality and matched picture and preview sizes, then restarts the preview; flash
 * changes and camera switches go through the same steps. The static flag isTackPictrue holds off
 * this configuring and releasing while a capture runs. takePicture saves a turned, scaled and
 * cropped JPEG and reports through the caller's Handler, and autoFocus draws a focus frame that
 * handler hides later.
 */
package com.selvomex.moecam.activitys.callback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.hardware.Camera.Size;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selvomex.moecam.R;
import com.selvomex.moecam.activitys.CameraActivity;
import com.selvomex.moecam.framework.ULog;
import com.selvomex.moecam.utils.ValidateHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class CameraCallback implements SurfaceHolder.Callback {

	private android.hardware.Camera mCamera;
	private SurfaceHolder mHolder;
	private Parameters mParameters;
	private Bitmap bitmap;
	/**
	 * Static, so every instance shares it; it is false from the start of takePicture until the
	 * capture ends or fails, and while false, surfaceChanged, setPictureSize, SetFlashMode,
	 * switchCamera and destroyCamera return without acting.
	 */
	public static boolean isTackPictrue = true;
	private boolean isShowFrame;
	/**
	 * Codes taken by SetFlashMode; any other value leaves the flash mode unchanged, but the
	 * parameters are still reapplied and the preview restarted.
	 */
	private final int FLASH_MODE_AUTO = 0;
	private final int FLASH_MODE_OFF = 1;
	private final int FLASH_MODE_ON = 2;
	/**
	 * Message code the autoFocus timer thread posts to handler to hide the focus frame.
	 */
	private final int SEND_IMAAGE_CHANGE = 0x123;
	private Activity activity;
	private SurfaceView surfaceView;
	private RelativeLayout rlCarame;
	/**
	 * Preview size chosen by setPictureSize; both stay 0 until a size with a matching ratio is
	 * found.
	 */
	private int previewWidth = 0;
	private int previewHeight = 0;
	/**
	 * Rewritten by switchCamera: 1 for front, 0 for back.
	 */
	private int cameraId = 1;
	/** True while startPreview is reopening and reconfiguring the camera after a failed start. */
	private boolean isRestartingPreview;
	/**
	 * Picks the direction captured pictures are turned in: -90 degrees for front, 90 for back.
	 */
	private boolean isFrontCamera ;
	private static final int CAMERA_FACING_BACK = 0;
	private static final int CAMERA_FACING_FRONT = 1;
	/**
	 * Picture size chosen alongside the preview size in setPictureSize.
	 */
	int pictureWidth = 0;
	int pictureHeight = 0;
	/**
	 * Focus frame remembered by autoFocus so handler can hide it later; null until autoFocus first
	 * draws a frame.
	 */
	private ImageView imageView1;

	/**
	 * Only registers this object for the holder's events; the camera itself is opened later, in
	 * surfaceCreated.
	 */
	public CameraCallback(Activity acitvity, SurfaceView surfaceView,
			RelativeLayout relativeLayout, Display display) {
		ULog.I("djl","CameraCallback is init。。。");
		this.activity = acitvity;
		this.surfaceView = surfaceView;
		this.rlCarame = relativeLayout;
		mHolder = surfaceView.getHolder();
		mHolder.addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		ULog.I("djl","surfaceCreated。。。");
		openCamera();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		ULog.I("djl", "surfaceChanged....");
		// No reconfiguring while a capture is running.
		if (!isTackPictrue) {
			ULog.I("djl", "isTackPictrue:" + isTackPictrue
					+ "  so return!");
			return;
		}
		// If the camera was released or never opened, one more try is made; openCamera leaves
		// mCamera null on failure, so the method stops there.
		if (mCamera == null) {
			ULog.I("djl", "mCamera is null...");
			openCamera();
			if (mCamera == null) {
				return;
			}
		}
		setParameters();
	}

	/**
	 * Opens the default camera only when none is held, then binds it to the holder; on any
	 * exception destroyCamera releases it, so callers must check mCamera for null afterwards.
	 */
	public void openCamera() {
		try {
			if (mCamera == null) {
				mCamera = android.hardware.Camera.open();
			}
			if (mCamera != null) {
				mCamera.setPreviewDisplay(mHolder);
			}
		} catch (Exception e) {
			ULog.I("djl", "openCamera() mCamera is exception...");
			destroyCamera();
			e.printStackTrace();
		}
	}

	/**
	 * The preview is stopped before parameters change, and startPreview is called at the end even
	 * when configuring threw.
	 */
	private void setParameters() {
		 ULog.I("djl", "setParameters()...");
		try {
			mCamera.stopPreview();
			setDisplayOrientation(mCamera);

			mParameters = mCamera.getParameters();
			mParameters.getSupportedPreviewSizes();

			// Flash is forced off on every reconfigure, so a mode chosen through SetFlashMode does
			// not survive switchCamera or the retry in startPreview.
			if (checkCameraHardware(activity)) {
				mParameters.setFlashMode(android.hardware.Camera.Parameters.FLASH_MODE_OFF);
			}

			// Set by raw key; together with the JPEG format, onPictureTaken receives JPEG bytes.
			mParameters.set("jpeg-quality", 85);
			mParameters.setPictureFormat(PixelFormat.JPEG);
			// 设置预览生成图片大小
			setPictureSize(mParameters);
			mCamera.setParameters(mParameters);
		} catch (Exception e) {
			ULog.I("djl", "setParameters() error!");
			e.printStackTrace();
		}
		// 开启预览
		startPreview();
	}

	/**
	 * 开启预览
	 */
	private void startPreview() {
		try {
			mCamera.startPreview();
		} catch (Exception e) {
			// If starting fails the camera is reopened and fully reconfigured once, and setParameters
			// ends by calling startPreview again; if that start fails too, the preview stays stopped.
			if (!isRestartingPreview) {
				// Set before the nested setParameters so that its startPreview does not start
				// another reopen if it fails; cleared afterwards so a later failure can retry once
				// more.
				isRestartingPreview = true;
				openCamera();
				setParameters();
				isRestartingPreview = false;
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		ULog.I("djl", "surfaceDestroyed...");
		destroyCamera();
	}

	/**
	 * Acts only when not capturing. The holder callback is removed first, so after a release
	 * surfaceCreated and surfaceChanged no longer reach this object. mCamera is nulled last so
	 * that openCamera opens a fresh camera.
	 */
	public void destroyCamera() {
		if (mCamera != null) {
			if (isTackPictrue) {
				ULog.I("djl", "destroyCamera。。。");
				mHolder.removeCallback(this);
				mCamera.setPreviewCallback(null);
				mCamera.stopPreview();
				mCamera.release();
				mCamera = null;
			}

		}
	}

	/**
	 * Calls Camera.setDisplayOrientation through reflection with a fixed 90 degrees, whatever the
	 * display rotation; if the lookup or call throws, only a stack trace is printed.
	 */
	private void setDisplayOrientation(android.hardware.Camera camera) {
		Method downPolymorphic;
		try {
			downPolymorphic = android.hardware.Camera.class.getMethod(
					"setDisplayOrientation", new Class[] { int.class });
			if (downPolymorphic != null)
				downPolymorphic.invoke(camera, new Object[] { 90 });
			ULog.I("djl", "方法名：" + downPolymorphic.getName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取预览图片旋转角度
	 * 
	 * @return
	 */
	public static int getPreviewDegree(Activity activity) {
		// 获得手机的方向
		int rotation = activity.getWindowManager().getDefaultDisplay()
				.getRotation();
		// Maps display rotation to a preview angle: ROTATION_0 gives 90, ROTATION_90 gives 0,
		// ROTATION_180 gives 270, ROTATION_270 gives 180; any other value leaves 0.
		int degree = 0;
		// 根据手机的方向计算相机预览画面应该选择的角度
		switch (rotation) {
		case Surface.ROTATION_0:
			degree = 90;
			break;
		case Surface.ROTATION_90:
			degree = 0;
			break;
		case Surface.ROTATION_180:
			degree = 270;
			break;
		case Surface.ROTATION_270:
			degree = 180;
			break;
		}
		return degree;
	}

	/**
	 * Calls the static Camera.open(int) through reflection; invoke ignores the mCamera receiver
	 * for a static method, and null is returned when the lookup or open throws.
	 */
	public Camera open(int i) {
		Method downPolymorphic;
		android.hardware.Camera camera = null;
		try {
			downPolymorphic = android.hardware.Camera.class.getMethod("open",
					new Class[] { int.class });
			if (downPolymorphic != null)
				camera = (Camera) downPolymorphic.invoke(mCamera,
						new Object[] { i });
			return camera;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return camera;
	}

	/** 检查是否有flash **/
	public boolean checkCameraHardware(Context context) {
		// True when the device reports PackageManager.FEATURE_CAMERA_FLASH.
		if (context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA_FLASH)) {
			return true;
		} else {
			return false;
		}
	}

	/** 查询数组中与指定值最近的一个值 **/
	private int searchNum(List<Integer> zarr, int num) { // 要处理数组zar,目标值num
		// Returns the element closest to num, and the earliest wins a tie; a list that
		// ValidateHelper counts as empty returns num itself. Example: [480, 720, 1080] with num
		// 700 gives 720.
		if (!ValidateHelper.isEmptyCollection(zarr)) {
			ULog.I("djl", "要匹配的照片或预览大小列表为0");
			int result = zarr.get(0); // 预设第一个数差值最少
			int j = Math.abs(result - num);
			for (int s : zarr) {
				int k = Math.abs(s - num);
				if (k < j) {
					j = k;
					result = s;
				}

			}

			return result;
		}
		return num;
	}

	/** 设置拍照生成图片大小 **/
	private void setPictureSize(Parameters parameters) {
		if (!isTackPictrue) {
			return;
		}
		ULog.I("djl", " 进入设置 setPictureSize？");
		// Both lists are needed; if either is null, the camera keeps its current sizes.
		List<Size> previewSizes = parameters.getSupportedPreviewSizes();
		List<Size> supsizes = parameters.getSupportedPictureSizes();
		if (previewSizes == null || supsizes == null) {
			return;
		}
		// 先找出图片宽匹配的
		List<Integer> pzarrList = new ArrayList<Integer>();
		Camera.Size pz = null;
		Camera.Size ps = null;
		for (int i = 0; i < supsizes.size(); i++) {
			pzarrList.add(supsizes.get(i).height);
		}
		// Picture heights are matched against the view width, since the preview is shown turned a
		// quarter turn. Example: width 1080 with heights [720, 1080, 1536] gives r = 1080. A width
		// of 0 before layout picks the smallest height.
		int r = searchNum(pzarrList, getSurfaceViewWhitd());

		for (int i = 0; i < supsizes.size(); i++) {
			if (supsizes.get(i).height == r) { // 匹配取得大小
				pz = supsizes.get(i);
				double pscale = (double) pz.width / pz.height;
				// 根据图片取预览
				double pscale2 = 0.0;
				List<Camera.Size> tlist = new ArrayList<Camera.Size>();
				for (int j = 0; j < previewSizes.size(); j++) {
					pscale2 = (double) previewSizes.get(j).width
							/ previewSizes.get(j).height;
					// Ratios are compared with ==, so only preview sizes whose width/height gives
					// exactly the same double qualify; e.g. 1920x1080 and 1280x720 both divide to
					// the same value.
					if (pscale2 == pscale) {
						tlist.add(previewSizes.get(j));
					}
				}
				List<Integer> psarrList = new ArrayList<Integer>();
				for (int k = 0; k < tlist.size(); k++) {
					psarrList.add(tlist.get(k).height);
				}
				// Among the preview sizes with that ratio, the one whose height is closest to the
				// view width wins; for 1280x720 and 1920x1080 with width 1080 that is 1920x1080.
				int r2 = searchNum(psarrList, getSurfaceViewWhitd());
				for (int m = 0; m < tlist.size(); m++) {
					if (tlist.get(m).height == r2) {
						ps = tlist.get(m);
						pscale = (double) ps.width / ps.height;
					}
				}
				// The first picture size that has a matching preview ends the search; otherwise
				// its height is replaced by -1 in pzarrList.
				if (ps != null) {
					break;
				} else { // 预览没有通过就跳过此尺寸
					for (int o = 0; o < pzarrList.size(); o++) {
						if (pzarrList.get(o) == r) {
							pzarrList.remove(o);
							pzarrList.add(o, -1);
						}
					}
				}
			}
		}

		// With no preview of a matching ratio the camera keeps the sizes it has.
		if (ps == null) {
			return;
		}
		previewWidth = ps.width;
		previewHeight = ps.height;
		pictureWidth = pz.width;
		pictureHeight = pz.height;
		parameters.setPreviewSize(previewWidth, previewHeight);
		parameters.setPictureSize(pictureWidth, pictureHeight);
		// Sets the view height so it shows the preview turned upright at full width: width 1080
		// with a 1920x1080 preview gives 1080 * 1920 / 1080 = 1920.
		int ssh = (int) (surfaceView.getWidth() * ((double) previewWidth / previewHeight));
		surfaceView.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, ssh));
	}

	/**
	 * Null when no camera is open.
	 */
	public Camera getCamera() {
		return mCamera;
	}

	/**
	 * False when no camera is open.
	 */
	public boolean isSupportedZoom() {
		boolean isSupport = false;
		if (mCamera != null) {
			android.hardware.Camera.Parameters params = mCamera.getParameters();
			isSupport = params.isZoomSupported();
		}
		return isSupport;
	}

	/**
	 * Reflective call to the static Camera.getNumberOfCameras; returns 0 when the lookup or call
	 * fails.
	 */
	public int getNumberOfCameras() {
		Method downPolymorphic;
		try {
			downPolymorphic = android.hardware.Camera.class.getMethod(
					"getNumberOfCameras", new Class[] {});
			if (downPolymorphic != null) {
				Object o = downPolymorphic.invoke(mCamera, new Object[] {});
				if (o != null) {
					return (Integer) o;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Opens the default camera when none is held, without binding it to the holder.
	 */
	public int getMaxZoom() {
		if (mCamera == null) {
			mCamera = android.hardware.Camera.open();
		}
		android.hardware.Camera.Parameters params = mCamera.getParameters();
		return params.getMaxZoom();
	}

	/**
	 * Handler() takes the Looper of the thread that builds this object, so the frame is hidden on
	 * that thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SEND_IMAAGE_CHANGE:
				if (imageView1.getVisibility() == View.VISIBLE) {
					imageView1.setVisibility(View.GONE);
				}
				break;
			}
		};
	};

	/** 聚焦框 **/
	public void autoFocus(final ImageView imageView, MotionEvent event,
			SurfaceView surfaceView, int titleHeight) {

		if (!isShowFrame) {
			imageView1 = imageView;
			Bitmap bitmap = BitmapFactory.decodeResource(
					activity.getResources(), R.drawable.foucs_big_white);
			imageView.setImageBitmap(bitmap);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					bitmap.getWidth(), bitmap.getHeight());
			// With a touch and no surfaceView argument, the frame is centred on the touch, moved
			// up by titleHeight. Example: a touch at (300, 500), titleHeight 100 and a 200-px
			// frame give margins 200 and 300. Whenever a surfaceView is passed, the frame is
			// centred in rlCarame. With neither, both margins stay 0.
			if (event != null) {
				int touchX = (int) event.getX();
				int touchY = (int) event.getY() - titleHeight;
				if (surfaceView == null) {
					params.leftMargin = touchX - bitmap.getWidth() / 2;
					params.topMargin = touchY - bitmap.getHeight() / 2;
				} else {
					params.leftMargin = rlCarame.getWidth() / 2
							- bitmap.getWidth() / 2;
					params.topMargin = rlCarame.getHeight() / 2
							- bitmap.getHeight() / 2;
				}
			} else {
				if (surfaceView != null) {
					params.leftMargin = rlCarame.getWidth() / 2
							- bitmap.getWidth() / 2;
					params.topMargin = rlCarame.getHeight() / 2
							- bitmap.getHeight() / 2;
				}
			}
			AnimationSet animationSet = new AnimationSet(true);
			// Shrinks from 1.5x to actual size around its own centre.
			ScaleAnimation scaleAnimation = new ScaleAnimation(1.5f, 1f, 1.5f,
					1f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			scaleAnimation.setDuration(500);
			animationSet.addAnimation(scaleAnimation);
			imageView.setVisibility(View.VISIBLE);
			imageView.setLayoutParams(params);
			imageView.startAnimation(scaleAnimation);
			if (mCamera != null) {
				mCamera.autoFocus(new android.hardware.Camera.AutoFocusCallback() {

					@Override
					public void onAutoFocus(boolean success, Camera camera) {
						// Stops any scale still running, then the frame shows green on success and
						// white otherwise.
						imageView.clearAnimation();
						if (success) {
							Bitmap bitmap = BitmapFactory.decodeResource(
									activity.getResources(),
									R.drawable.foucs_big_green);
							imageView.setImageBitmap(bitmap);
						} else {
							Bitmap bitmap = BitmapFactory.decodeResource(
									activity.getResources(),
									R.drawable.foucs_big_white);
							imageView.setImageBitmap(bitmap);
						}
						// The wait of 1.5 s runs on a background thread, and the hide is posted to
						// handler so the view is changed only on handler's thread.
						new Thread(new Runnable() {

							@Override
							public void run() {
								try {
									Thread.sleep(1500);
									handler.sendEmptyMessage(SEND_IMAAGE_CHANGE);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}

							}
						}).start();
					}
				});
			}

		}
	}

	/**
	 * For codes 0 to 2, mParameters must already be set by setParameters, since it is used outside
	 * the try.
	 */
	public void SetFlashMode(int flashMode) {
		 ULog.I("djl", "SetFlashMode:" + flashMode);
		if (!isTackPictrue) {
			return;
		}
		switch (flashMode) {

		case FLASH_MODE_AUTO:
			mParameters.setFlashMode(android.hardware.Camera.Parameters.FLASH_MODE_AUTO);
			break;
		case FLASH_MODE_OFF:
			mParameters.setFlashMode(android.hardware.Camera.Parameters.FLASH_MODE_OFF);
			break;
		case FLASH_MODE_ON:
			mParameters.setFlashMode(android.hardware.Camera.Parameters.FLASH_MODE_ON);
			break;
		}
		try {
			mCamera.setParameters(mParameters);
		} catch (Exception e) {
			e.printStackTrace();
		}
		startPreview();
	}

	public void switchCamera(SurfaceView surfaceView, boolean isFrontCamera) {
		if (!isTackPictrue) {
			return;
		}
		// The old camera is released before another is opened; open returns null on failure.
		destroyCamera();
		this.isFrontCamera = isFrontCamera;
		cameraId = isFrontCamera ? CAMERA_FACING_FRONT : CAMERA_FACING_BACK;
		ULog.I("djl","后置摄像头"+isFrontCamera);
		mCamera = open(cameraId);
		try {
			mCamera.setPreviewDisplay(mHolder);
		} catch (Exception e) {
			e.printStackTrace();
		}
		setParameters();
	}

	public int getSurfaceViewWhitd() {
		// 0 when there is no view, or before it has been laid out.
		return surfaceView != null ? surfaceView.getWidth() : 0;
	}

	public int getSurfaceViewHeight() {
		return surfaceView != null ? surfaceView.getHeight() : 0;
	}

	/**
	 * Clears isTackPictrue before capturing so release and reconfiguration wait; it is set back in
	 * the callback's finally block, or at once when no camera is open or it refuses to capture.
	 */
	public void takePicture(final Handler handler, final int titleHeight,final CameraActivity cameraActivity) {
		isTackPictrue = false;
		if (mCamera == null) {
			isTackPictrue = true;
			return;
		}
		// Locks on the Camera class object, which all instances share. Only the request is
		// covered, not the callback that comes later.
		synchronized (Camera.class) {
			ULog.I("djl", "synchronized (mCamera)");
			try {
				// The shutter callback does nothing and no raw callback is given; only the JPEG
				// callback does work.
				mCamera.takePicture(myShutterCallback, null,
						new PictureCallback() {
							public void onPictureTaken(final byte[] data,
									Camera camera) {
								FileOutputStream flieout = null;
								try {
									File filepath = null;
									// Saves under MoeCam on external storage when it is mounted,
									// otherwise in the app cache dir; the file is named by
									// System.currentTimeMillis() plus .jpg.
									if (Environment.getExternalStorageState().equals(
											Environment.MEDIA_MOUNTED)) {
										filepath = new File(
												Environment
												.getExternalStorageDirectory(),
												"MoeCam");
									} else {
										filepath = new File(activity.getCacheDir(),
												"MoeCam");
									}
									if (!filepath.exists())
										filepath.mkdir();
									File file = new File(filepath,
											System.currentTimeMillis() + ".jpg");
									bitmap = BitmapFactory.decodeByteArray(data, 0,
											data.length);
									Matrix matrix = new Matrix();
									DisplayMetrics metric = getmetric();
									// Turns the decoded picture a quarter turn: counter-clockwise
									// for the front camera, clockwise for the back.
									if(isFrontCamera){
										matrix.preRotate(-90);
									}else{
										matrix.preRotate(90);
									}

									bitmap = Bitmap.createBitmap(bitmap, 0, 0,
											bitmap.getWidth(), bitmap.getHeight(),
											matrix, true);
									// Scales by screen width / picture width on both axes, so a
									// 1080x1920 turned picture on a 720-px screen becomes
									// 720x1280.
									bitmap = CameraCallback.zoomImage(bitmap,
											metric.widthPixels, previewWidth);
									// The picture is now in screen pixels, so the cut starts right under the
									// top bar, as the preview shows it.
									ULog.E("titleHeight" + titleHeight);
									// Crops a square as wide as rlCarame, starting titleHeight pixels from the
									// top.
									bitmap = Bitmap.createBitmap(bitmap, 0, titleHeight,
											rlCarame.getWidth(),
											rlCarame.getWidth());
									flieout = new FileOutputStream(file);
									// The activity gets the bitmap either way; MESSAGE_SVAE_SUCCESS or MESSAGE_SVAE_FAILURE tells
									// the handler whether the file was written.
									boolean isSucess = bitmap.compress(
											Bitmap.CompressFormat.JPEG,
											100,
											flieout);
									if (isSucess) {
										cameraActivity.setImageBitmap(bitmap);
										handler.sendEmptyMessage(CameraActivity.MESSAGE_SVAE_SUCCESS); // 生成成功

									}else{
										cameraActivity.setImageBitmap(bitmap);
										handler.sendEmptyMessage(CameraActivity.MESSAGE_SVAE_FAILURE); // 生成失败

									}

									// The camera stops its preview after a capture, so it is
									// restarted here.
									startPreview();
									Log.i("tag",
											" 保存是否成功:" + isSucess
													+ "  file.exists:"
													+ file.exists());
								} catch (FileNotFoundException e) {
									startPreview();
									handler.sendEmptyMessage(CameraActivity.MESSAGE_SVAE_FAILURE); // 生成失败
									e.printStackTrace();
								} finally {
									isTackPictrue = true;
									if (flieout != null) {
										try {
											flieout.close();
										} catch (IOException e) {
										}
										flieout = null;
									}
								}

							}
						});
			} catch (RuntimeException e) {
				// The camera refused to capture (e.g. its preview is not running), so no callback comes:
				// configuration is allowed again and the screen is told the picture failed.
				isTackPictrue = true;
				handler.sendEmptyMessage(CameraActivity.MESSAGE_SVAE_FAILURE);
			}
		}
	}

	/**
	 * Works out the display angle for camera 0 from the display rotation. Example: a back camera
	 * with orientation 90 at ROTATION_0 gives (90 - 0 + 360) % 360 = 90; a front camera with 270
	 * gives (360 - 270) % 360 = 90.
	 */
	private void setDisplayOrientation() {
		// 获得手机的方向
		int rotation = activity.getWindowManager().getDefaultDisplay()
				.getRotation();
		int degree = 0;
		ULog.I("djl","setDisplayOrientation "+rotation);
		// 根据手机的方向计算相机预览画面应该选择的角度
		switch (rotation) {
		case Surface.ROTATION_0:
			degree = 0;
			break;
		case Surface.ROTATION_90:
			degree = 90;
			break;
		case Surface.ROTATION_180:
			degree = 180;
			break;
		case Surface.ROTATION_270:
			degree = 270;
			break;
		}
		// Reads the info of camera id 0, whatever cameraId holds.
		android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
		android.hardware.Camera.getCameraInfo(0, info);
		int result;
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			result = (info.orientation + degree) % 360;
			result = (360 - result) % 360; // compensate the mirror
		} else { // back-facing
			result = (info.orientation - degree + 360) % 360;
		}

		mCamera.setDisplayOrientation(result);
	}

	/**
	 * Scales both axes by newWidth / width. Example: 1080x1920 with newWidth 720 gives about 0.667
	 * and 720x1280.
	 */
	public static Bitmap zoomImage(Bitmap bgimage, double newWidth,
			double newHeight) {
		// 获取这个图片的宽和高
		float width = bgimage.getWidth();
		float height = bgimage.getHeight();
		// 创建操作图片用的matrix对象
		Matrix matrix = new Matrix();
		// 计算缩放率，新尺寸除原始尺寸
		float scaleWidth = ((float) newWidth) / width;
		// 缩放图片动作
		matrix.postScale(scaleWidth, scaleWidth);
		Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,
				(int) height, matrix, true);
		return bitmap;
	}

	/**
	 * Converts titleHeight from screen pixels to preview pixels: a preview height of 1920 on a
	 * 1280-px screen turns 100 into 150.
	 */
	public int getBitmapY(int titleHeight, int privewHeght) {
		DisplayMetrics metric = getmetric();
		return (int) ((float) privewHeght / metric.heightPixels * titleHeight);
	}

	/**
	 * Reads fresh metrics of the activity's default display on each call.
	 */
	public DisplayMetrics getmetric() {
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		return metric;
	}

	/**
	 * Passed to takePicture; does nothing on shutter.
	 */
	ShutterCallback myShutterCallback = new ShutterCallback() {

		@Override
		public void onShutter() {
		}
	};

	PictureCallback myRawCallback = new PictureCallback() {

		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
		}
	};
	PictureCallback myJpegCallback = new PictureCallback() {

		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
		}
	};
}
