/*
 * Runs the main capture screen. onResume builds a fresh CameraCallback on the preview surface,
 * onPause calls destroyCamera, and button clicks go to flash, lens switch, gallery, sound picker
 * and shutter. A tap on the shutter plays the selected sound once, then calls takePicture from a
 * background thread after a 500 ms sleep. A long press loops that sound until release, which
 * either takes the picture or cancels it. The saved flag blocks a second capture until mHandler
 * receives a result message, and the static CameraCallback.isTackPictrue flag gates focus and
 * capture. The selected sound index lives in staticStyleNum and is stored under the "voiceNum" key
 * of SystemParams, and the same index drives which shutter image the ViewFlipper shows.
 */
package com.selvomex.moecam.activitys;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.selvomex.moecam.R;
import com.selvomex.moecam.activitys.base.BasicActivity;
import com.selvomex.moecam.activitys.callback.CameraCallback;
import com.selvomex.moecam.activitys.views.Settingdialog;
import com.selvomex.moecam.activitys.views.VoiceSelectGricViewDialog;
import com.selvomex.moecam.framework.ULog;
import com.selvomex.moecam.utils.SystemParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 拍照界面【拍照主页】
 */
@SuppressLint("NewApi")
public class CameraActivity extends BasicActivity implements View.OnClickListener,
		View.OnLongClickListener, View.OnTouchListener, ViewPager.OnPageChangeListener {
	// ---------------------------------------------------拍照界面主要功能按钮
	/**
	 * 闪光灯
	 */
	private ImageButton btnFlashlight;
	/**
	 * 静音或者选择声音
	 */
	private ImageButton btnVoice;
	/**
	 * 图库图片
	 */
	private ImageButton btnPictrues;
	/**
	 * 向右切换声音样式
	 */
	private ImageButton btnStyleRight;
	/**
	 * 向左切换声音样式
	 */
	private ImageButton btnStyleLeft;
	/**
	 * 拍照按钮
	 */
	private ImageButton btnTakePictrue;
	/**
	 * 拍照中间按钮动画
	 */
	private ViewFlipper viewFlipper;

	private List<ImageView> mImageViews;
	/**
	 * 切换前后摄像头按钮
	 */
	private ImageButton switchLens;
	/**
	 * 拍照动画效果
	 */
	private ImageView imageAnimation;
	/**
	 * 最上面一层
	 */
	private RelativeLayout rlCarame, rlCameraTop;
	// 中间按钮动画集合
	private TypedArray btnCameraBtn;

	// ----------------------------------------------------------------拍照相关
	private boolean isFrontage = true;
	/**
	 * 是否拍照
	 */
	private boolean saved = true;
	/**
	 * 当前手机闪光灯状态 FLASH_MODE_AUTO 自动模式 FLASH_MODE_OFF 关灯模式
	 * FLASH_MODE_ON 开灯模式
	 */
	private int mFlashMode = 1;
	/**
	 * 退出事件
	 */
	private long mExitTime;
	// 拍照回调函数
	private CameraCallback mCallback;

	// ---------------------------------------------------拍照相关界面对象
	/**
	 * 对焦函数
	 */
	private ImageView foucsImage;

	/**
	 * Looked up again on each initSurfaceView call, then passed to CameraCallback for the preview
	 * and to autoFocus and switchCamera.
	 */
	private SurfaceView surfaceView;

	// ----------------------------------------------------拍照异步返回相关处理
	/**
	 * 保存图片成功消息类型
	 */
	public final static int MESSAGE_SVAE_SUCCESS = 0;
	/**
	 * 保存图片失败消息类型
	 */
	public final static int MESSAGE_SVAE_FAILURE = 1;
	/**
	 * mHandler has no case for this value, so such a message only resets saved, counts the photo
	 * event and runs the hide animation.
	 */
	public final static int MESSAGE_TAKE_SUCCESS = 2;
	/**
	 * 动画图片
	 */
	private Bitmap animationBitmap;
	/**
	 * 保存闪光灯模式 0 auto,1.off,2.open;
	 */
	private int saveFlashMode = 1;
	/**
	 * 判断是否是前置摄像头
	 */
	private boolean isFrontCamera;
	// ------------------------------------静态全局变量
	/**
	 * 闪光灯模式的自动模式
	 */
	private final int FLASH_MODE_AUTO = 0;
	/**
	 * 关灯模式
	 */
	private final int FLASH_MODE_OFF = 1;
	/**
	 * 开闪光灯模式
	 */
	private final int FLASH_MODE_ON = 2;
	/**
	 * 设置当前声音 第几个
	 */
	private static int staticStyleNum;
	/**
	 * 标记长按才播放声音
	 */
	private static boolean isPress;
	/**
	 * 记录播放的第几个音 用来停止音乐用
	 */
	private static int loopStreamId;
	/**
	 * 声音池
	 */
	private SoundPool soundPool;
	/**
	 * 音乐序列
	 */
	private int[] voiceArray = new int[] { R.raw.voice_yellow01,
			R.raw.voice_green02, R.raw.voice_blue03, R.raw.voice_orange04,
			R.raw.voice_pink05, R.raw.voice_red06, R.raw.voice_purple07,
			R.raw.voice_not08 };
	/**
	 * 声音ID集合
	 */
	private Map<Integer, Integer> spMap;

	/**
	 * Back needs two presses within 2000 ms to finish. mExitTime starts at 0, so the first press
	 * always exceeds 2000 ms, shows the toast and records the time. A second press 1500 ms later
	 * finishes the activity, while one 2500 ms later only shows the toast again. Returning true
	 * consumes Back; other keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (System.currentTimeMillis() - mExitTime > 2000) {
				showToast("再按一次退出程序");
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		ULog.I("cam", "onRestart");
	}

	@Override
	protected void onStop() {
		super.onStop();
		ULog.I("cam", "onstop");
	}

	/**
	 * Pairs with onResume, which creates a new CameraCallback, so each pause and resume releases
	 * the old camera and builds another.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		ULog.I("cam", "onPause");
		mCallback.destroyCamera();
	}

	/**
	 * The SoundPool created once in initView is released here rather than in onPause, so the
	 * sounds stay loaded while the activity is paused or stopped.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		soundPool.release();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ULog.I("cam", "onResume()。。。");
		// 重新拍照
		CameraCallback.isTackPictrue = true;
		saved = true;
		// isTackPictrue and saved are set first, so the rebuilt callback and touch handlers start
		// with capture allowed, even when a shot was dropped because the camera was released.
		initSurfaceView();
	}

	/**
	 * Allows the Umeng update check off Wi-Fi, then builds the views and checks the volume. The
	 * camera itself is opened later, in onResume.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// umeng 自动更新
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setUpdateCheckConfig(false);
		UmengUpdateAgent.update(getApplicationContext());
		setContentView(R.layout.activity_camera_02);
		initView();
		getIsSilence();
	}

	/**
	 * Every button reports to this activity's onClick. The shutter also gets long-click and touch
	 * listeners for hold-to-capture.
	 */
	private void initView() {
		rlCameraTop = (RelativeLayout) findViewById(R.id.rl_carame_acivity_top);
		rlCarame = (RelativeLayout) findViewById(R.id.ll_carame);
		imageAnimation = (ImageView) findViewById(R.id.take_phone_animation);
		btnPictrues = (ImageButton) findViewById(R.id.btn_carame_pictrues);
		switchLens = (ImageButton) findViewById(R.id.btn_camera_switch_changelens);
		btnVoice = (ImageButton) findViewById(R.id.btn_carame_voice);
		btnStyleLeft = (ImageButton) findViewById(R.id.btn_carame_style_left);
		btnStyleRight = (ImageButton) findViewById(R.id.btn_carame_style_right);
		btnFlashlight = (ImageButton) findViewById(R.id.btn_carame_flashlight);
		btnTakePictrue = (ImageButton) findViewById(R.id.btn_camera_take_btn);
		viewFlipper = (ViewFlipper) findViewById(R.id.btn_camera_take_ViewFlipper);
		btnTakePictrue.setOnLongClickListener(this);
		btnTakePictrue.setOnTouchListener(this);
		btnFlashlight.setOnClickListener(this);
		btnStyleLeft.setOnClickListener(this);
		btnStyleRight.setOnClickListener(this);
		btnVoice.setOnClickListener(this);
		btnPictrues.setOnClickListener(this);

		switchLens.setOnClickListener(this);
		btnTakePictrue.setOnClickListener(this);
		foucsImage = (ImageView) findViewById(R.id.iv_focus_image);
		// Each drawable in the camera_middle array becomes one flipper child. The displayed child
		// index is later stored as the sound index and used as a key into spMap.
		btnCameraBtn = getResources().obtainTypedArray(R.array.camera_middle);
		// maxStreams equals the number of sounds (eight) and plays on the music stream, which is
		// also the stream getIsSilence checks.
		soundPool = new SoundPool(voiceArray.length, AudioManager.STREAM_MUSIC,
				5);
		spMap = new HashMap<Integer, Integer>();
		// spMap maps each voiceArray index to the sound ID returned by load. SoundPool loads
		// asynchronously, so a sound may not be ready right after startup.
		for (int i = 0; i < voiceArray.length; i++) {
			spMap.put(i, soundPool.load(this, voiceArray[i], 1));
		}
		// 循环添加
		getCarmeraImageView();
		// The stored index, default 0, picks both the shutter image shown first and the sound that
		// will play.
		staticStyleNum = getVoiceNum();
		viewFlipper.setDisplayedChild(staticStyleNum);
	}

	/**
	 * 获取上次声音参数
	 * 
	 * @return
	 */
	private int getVoiceNum() {
		return SystemParams.getInstance().getInt("voiceNum", 0);
	}

	/**
	 * Returns the top bar's measured height, or 96 if the bar was not found; before layout,
	 * getHeight gives 0. autoFocus and takePicture receive this value as an offset.
	 */
	public int getCamearTopHeight() {
		int mCamearTopHeight = 96;
		Rect frame = null;
		if (rlCameraTop != null) {
			frame = new Rect();
			getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			mCamearTopHeight = rlCameraTop.getHeight();
		}

		return mCamearTopHeight;
	}

	/**
	 * 获取当前索引位置
	 * 
	 * @return
	 */
	private int getCurrentindex() {
		// Returns the stored "currentIndex", or 100 times the number of views when none is stored;
		// with 4 views that default is 400.
		return SystemParams.getInstance().getInt("currentIndex",
				mImageViews.size() * 100);
	}

	/**
	 * 获取拍照界面按钮动画
	 */
	private void getCarmeraImageView() {
		// mImageViews is replaced with a new list on each call, and one ImageView per drawable in
		// btnCameraBtn is added to the flipper.
		mImageViews = new ArrayList<ImageView>();
		for (int i = 0; i < btnCameraBtn.length(); i++) {
			ImageView imageView = new ImageView(this);
			imageView.setImageDrawable(btnCameraBtn.getDrawable(i));
			viewFlipper.addView(imageView);
		}
	}

	/**
	 * 初始化相机对象
	 */
	private void initSurfaceView() {
		// Runs on every onResume and hides the lens-switch button when at most one camera exists.
		// It also hides the flash button when checkCameraHardware returns false or throws, since
		// any exception leaves isFlash false.
		Display display = getWindowManager().getDefaultDisplay();
		surfaceView = (SurfaceView) findViewById(R.id.sv_carame_surface);
		mCallback = new CameraCallback(CameraActivity.this, surfaceView,
				rlCarame, display);
		surfaceView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Tap-to-focus fires only on finger lift, only on the rear camera and only while
				// capture is allowed. Every touch on the surface is consumed.
				if (event.getAction() == MotionEvent.ACTION_UP
						&& !isFrontCamera && CameraCallback.isTackPictrue) {
					mCallback.autoFocus(foucsImage, event, null,
							getCamearTopHeight());
				}
				return true;
			}
		});
		if (mCallback != null) {
			if (mCallback.getNumberOfCameras() <= 1) {
				switchLens.setVisibility(View.GONE);
			}
		}

		if (mCallback != null) {
			boolean isFlash = false;
			try {
				isFlash = mCallback.checkCameraHardware(this);
			} catch (Exception e) {

			}
			if (!isFlash) {
				btnFlashlight.setVisibility(View.GONE);
			}
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The gallery opens only while capture is allowed, and this activity is finished behind
		// it.
		case R.id.btn_carame_pictrues:
			// 拍照界面图库按钮
			if (CameraCallback.isTackPictrue) {
				startActivityByClass(ShowRellActivity.class);
				finish();
			}

			break;
		case R.id.btn_camera_switch_changelens:
			/**
			 * 
			 * 点击前后摄像头的按钮
			 */
			if (mCallback.getCamera() != null
					&& CameraCallback.isTackPictrue) {
				// A lens switch is ignored while a capture is pending (saved false) or when no
				// camera is open.
				if (saved) {
					// The front lens forces flash off and disables the button without touching
					// saveFlashMode, so the rear camera's choice survives the round trip.
					isFrontCamera = !isFrontCamera;
					if (isFrontCamera) {
						Log.i("moecam", "isFrontCamera:" + isFrontCamera);
						mCallback.SetFlashMode(FLASH_MODE_OFF);
						btnFlashlight
								.setImageResource(R.drawable.bg_flashlight_close_selected);
						btnFlashlight.setEnabled(false);
						foucsImage.setVisibility(View.GONE);
					} else {
						Log.i("moecam", "isFrontCamera:" + isFrontCamera);
						// Switching back to the rear camera restores the flash mode last chosen
						// there; the button stays hidden on a phone without flash.
						btnFlashlight.setEnabled(true);
						btnFlashlight.setVisibility(mCallback.checkCameraHardware(this)
								? View.VISIBLE : View.GONE);
						switch (saveFlashMode) {
						case FLASH_MODE_AUTO:
							btnFlashlight
									.setImageResource(R.drawable.bg_flashlight_auto_selected);
							break;
						case FLASH_MODE_OFF:
							btnFlashlight
									.setImageResource(R.drawable.bg_flashlight_close_selected);
							break;
						case FLASH_MODE_ON:
							btnFlashlight
									.setImageResource(R.drawable.bg_flashlight_open_selected);
							break;
						}
					}
					// Runs after the icon is updated for the new lens. The new camera starts with its
					// flash off, so the mode last chosen on the back camera is set on it afterwards.
					mCallback.switchCamera(surfaceView, isFrontCamera);
					if (!isFrontCamera) {
						mCallback.SetFlashMode(saveFlashMode);
					}
				}
			} else {
				ULog.I("cam", "// 摄像头切换 camera is null");
			}
			break;

		case R.id.btn_carame_flashlight:
			/**
			 * 
			 * 点击当前摄像头的闪黑灯
			 */
			if (mCallback.getCamera() == null) {
				ULog.I("cam", "// 摄像头切换 camera is null");
			} else {
				ULog.I("cam", "闪光灯按钮");
				// 闪光灯状态在切换中切换变化。
				mFlashMode = (mFlashMode + 1) % 3;
				switch (mFlashMode) {
				case FLASH_MODE_AUTO:
					saveFlashMode = FLASH_MODE_AUTO;
					btnFlashlight
							.setImageResource(R.drawable.bg_flashlight_auto_selected);
					break;
				case FLASH_MODE_OFF:
					saveFlashMode = FLASH_MODE_OFF;
					btnFlashlight
							.setImageResource(R.drawable.bg_flashlight_close_selected);
					break;
				case FLASH_MODE_ON:
					saveFlashMode = FLASH_MODE_ON;
					btnFlashlight
							.setImageResource(R.drawable.bg_flashlight_open_selected);
					break;
				}
				mCallback.SetFlashMode(mFlashMode);
			}
			break;

		case R.id.btn_carame_voice:// 设置系统声音
			// 打开声音选择界面弹出框。
			VoiceSelectGricViewDialog voiceSelectGricViewDialog = new VoiceSelectGricViewDialog(
					this);
			// The sound-picker dialog is stretched to fill the whole window.
			voiceSelectGricViewDialog.getWindow().setLayout(
					WindowManager.LayoutParams.FILL_PARENT,
					WindowManager.LayoutParams.FILL_PARENT);
			voiceSelectGricViewDialog.setCancelable(true);
			voiceSelectGricViewDialog.show();
			break;

		case R.id.btn_carame_style_left:// 向左切换声音样式按钮
			/**
			 * 向左对象切换 上一个对象为显示
			 */
			viewFlipper.setInAnimation(this, R.anim.in_leftright);
			viewFlipper.setOutAnimation(this, R.anim.out_leftright);
			viewFlipper.showPrevious();
			// showPrevious wraps from the first child to the last. The new displayed index is read
			// back and stored, so the choice survives restarts.
			staticStyleNum = viewFlipper.getDisplayedChild();
			SystemParams.getInstance().setInt("voiceNum", staticStyleNum);
			break;

		case R.id.btn_camera_take_btn:// 拍照按钮
			// saved doubles as a busy flag. It is cleared here and set again only in mHandler, so
			// taps while a shot is in flight do nothing.
			if (saved) {
				saved = false;
				staticStyleNum = SystemParams.getInstance().getInt(
						"voiceNum");
				// Index 7, the last of the eight voiceArray entries, is neither counted nor
				// played. Any other index logs an analytics event and plays its sound once (loop
				// 0).
				if (staticStyleNum != 7) {
					onSoundEvent(staticStyleNum);
					soundPool.play(spMap.get(staticStyleNum), 1, 1, 1, 0, 1);
				}
				if (CameraCallback.isTackPictrue) {
					mCallback.autoFocus(foucsImage, null, surfaceView,
							getCamearTopHeight());
				}
				/**
				 * 拍照 500毫秒后 线程开始拍照
				 */
				new Thread(new Runnable() {
					@SuppressLint("NewApi")
					@Override
					public void run() {
						try {
							// After the sleep, the capture flag and the camera are checked again,
							// because onPause may have released the camera meanwhile. If either
							// check fails, saved stays false until onResume resets it. takePicture
							// runs off the main thread, and its result comes back through
							// mHandler.
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						if (CameraCallback.isTackPictrue
								&& mCallback.getCamera() != null) {
							mCallback.takePicture(mHandler,
									getCamearTopHeight(),
									CameraActivity.this);
						}
					}
				}).start();
			}
			break;

		case R.id.btn_carame_style_right:// 向右切换声音样式按钮
			/**
			 * 向右对象切换 下一个对象显示
			 */
			viewFlipper.setInAnimation(this, R.anim.in_rightleft);
			viewFlipper.setOutAnimation(this, R.anim.out_rightleft);
			// showNext wraps from the last child to the first; the new index is stored the same
			// way as in the left button's handler.
			viewFlipper.showNext();

			staticStyleNum = viewFlipper
					.getDisplayedChild();
			SystemParams.getInstance().setInt("voiceNum",
					staticStyleNum);
			break;
		}
	}

	// --------------------------------拍照层对象事件

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		// Every message counts a photo in analytics and sets saved, ending the busy state. Only a
		// failure adds a toast. The hide animation then runs on the bitmap last passed to
		// setImageBitmap.
		@Override
		public void handleMessage(Message msg) {
			MobclickAgent.onEvent(CameraActivity.this, "take_photo_count");
			saved = true;
			switch (msg.what) {
			case MESSAGE_SVAE_SUCCESS: {
				break;
			}
			case MESSAGE_SVAE_FAILURE: {
				showToast("保存失败!");
			}
			}
			// 设置动画效果切换过来 动态图片.
			imageAnimation.setImageBitmap(animationBitmap);
			imageAnimation.setVisibility(ImageView.GONE);
			Animation myAnimation = AnimationUtils.loadAnimation(
					CameraActivity.this, R.anim.takephone_image_hide);
			imageAnimation.startAnimation(myAnimation);
		}
	};

	/**
	 * Indexes 0 to 6 each log their own analytics event name; any other index logs nothing.
	 */
	private void onSoundEvent(int staticStyleNum) {
		switch (staticStyleNum) {// 统计
		case 0:
			MobclickAgent.onEvent(this, "duck");
			break;
		case 1:
			MobclickAgent.onEvent(this, "dog_cry");
			break;
		case 2:
			MobclickAgent.onEvent(this, "dog_wuwu");
			break;
		case 3:
			MobclickAgent.onEvent(this, "cat_calling");
			break;
		case 4:
			MobclickAgent.onEvent(this, "cat_charming");
			break;
		case 5:
			MobclickAgent.onEvent(this, "cat_moe");
			break;
		case 6:
			MobclickAgent.onEvent(this, "doorbell");
			break;
		}
	}

	/**
	 * Acts only after onLongClick has set isPress. While the finger is held, every touch event,
	 * not just the lift, goes to autoFocus. Returning false lets the button's own click and
	 * long-click detection keep running, and because onLongClick returns true, the framework does
	 * not also deliver a click on release.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		/**
		 * 长按点击拍照事件
		 */
		if (v.getId() == R.id.btn_camera_take_btn) {
			if (isPress) {
				if (CameraCallback.isTackPictrue) {
					mCallback.autoFocus(foucsImage, event, surfaceView,
							getCamearTopHeight());
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Y is relative to the button, so lifting above its top edge cancels: the
					// looping sound stops, the press ends and no picture is taken.
					if ((int) event.getY() < 0) {
						Log.i("asd", "event.getY():" + (int) event.getY());
						soundPool.stop(loopStreamId);
						isPress = false;
					} else {
						// loopStreamId is the stream ID from onLongClick.
						if (loopStreamId >= 0) {
							soundPool.stop(loopStreamId);
							isPress = false;
							// With no capture pending, the shot is taken from a worker thread
							// after 500 ms. If saved is already false, takePicture is called at
							// once on the UI thread with no delay.
							if (saved) {
								saved = false;
								new Thread(new Runnable() {
									@Override
									public void run() {
										try {
											Thread.sleep(500);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
										if (mCallback.getCamera() != null) {
											mCallback.takePicture(mHandler,
													getCamearTopHeight(),
													CameraActivity.this);

										}
									}
								}).start();
							} else {
								if (mCallback.getCamera() != null) {
									mCallback.takePicture(mHandler,
											getCamearTopHeight(),
											CameraActivity.this);
								}
							}
						}

					}
				}
			}
		}
		return false;
	}

	@Override
	public boolean onLongClick(View v) {
		/**
		 * 长按点击拍照事件
		 */
		if (v.getId() == R.id.btn_camera_take_btn) {
			isPress = true;
			Toast toast = Toast.makeText(CameraActivity.this, "往上移动可取消拍照", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 100);
			toast.show();
			// Loop -1 repeats the selected sound until onTouch stops it. The stream ID is kept in
			// the static loopStreamId for that stop.
			loopStreamId = soundPool.play(spMap.get(staticStyleNum), 1, 1, 1, -1, 1);
		}
		return isPress;
	}

	/**
	 * voiceNum must be a key of spMap (0 to 7), because the looked-up Integer is unboxed before
	 * play.
	 */
	public void setVoicePlay(int voiceNum) {
		soundPool.play(spMap.get(voiceNum), 1, 1, 1, 0, 1);
	}

	/**
	 * Reports 1000 pages that wrap onto mImageViews by position modulo its size; for example,
	 * position 1003 with 4 views uses view 3.
	 */
	public class MyAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return 1000;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mImageViews.get(position
					% mImageViews.size()));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(
					mImageViews.get(position % mImageViews.size()), 0);
			return mImageViews.get(position % mImageViews.size());
		}

		/**
		 * POSITION_NONE makes the pager recreate every page whenever notifyDataSetChanged is
		 * called.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public void startUpdate(View container) {

		}

		@Override
		public void finishUpdate(View container) {

		}

	}

	/**
	 * The page-change callbacks are empty, so page changes cause no action here.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {

	}

	/**
	 * 设置当前声音
	 */
	public void setVoiceAndCurrentIndex() {
		// Reloads only the sound index from storage; the flipper keeps showing whatever child it
		// had.
		staticStyleNum = getVoiceNum();
	}

	/**
	 * 设置当前声音和偏移量
	 */
	public void setVoiceAndCurrentIndex(int arg0) {
		// Updates the index, the displayed flipper child and the stored "voiceNum" together,
		// keeping all three in step.
		staticStyleNum = arg0;
		viewFlipper.setDisplayedChild(staticStyleNum);
		// 保存到本地
		SystemParams.getInstance().setInt("voiceNum", staticStyleNum);
	}

	/**
	 * Preview rotation is set to 0 degrees for landscape and 90 degrees for any other orientation.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// 判断是横屏
			mCallback.getCamera().setDisplayOrientation(0);
		} else {
			mCallback.getCamera().setDisplayOrientation(90);
		}
	}

	@Override
	public int getRequestedOrientation() {
		return super.getRequestedOrientation();
	}

	/**
	 * Logs landscape and portrait requests, then always forwards every request to the superclass.
	 */
	@Override
	public void setRequestedOrientation(int requestedOrientation) {
		switch (requestedOrientation) {
		case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
			ULog.E("SCREEN_ORIENTATION_LANDSCAPE");
			break;
		case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
			ULog.E("SCREEN_ORIENTATION_PORTRAIT");
			break;
		default:
			break;
		}
		super.setRequestedOrientation(requestedOrientation);
	}

	/**
	 * A null bitmap is ignored, so the previous animation image is kept.
	 */
	public void setImageBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			animationBitmap = bitmap;
		}
	}

	public void getIsSilence() {
		AudioManager mAudioManager = (AudioManager) this
				.getSystemService(this.AUDIO_SERVICE);
		int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int current = mAudioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		Log.d("MUSIC", "max : " + max + "current : " + current);
		// The hint is based on the absolute music-stream level, whatever the maximum: 2 of 15
		// shows it, 3 of 15 does not.
		if (current <= 2) {
			Settingdialog.Builder dMydialog = new Settingdialog.Builder(this);
			dMydialog
					.setTitle("温馨提示")
					.setSpaceLine(true)
					.setContent("您的手机当前音量过小，赶快增加音量来召唤您的小宠物吧")
					.setNegativeButton("好的",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int arg1) {
									dialog.dismiss();
								}
							});

			dMydialog.Create().show();
		}
	}

}
