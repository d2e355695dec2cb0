/*
 * Edits a cropped photo loaded from the file path in the "cropImage" intent extra and saves the
 * result. The photo is shown in a square, screen-wide stack of layers inside displayRoot, with the
 * GPU image view at the bottom and the mosaic canvas, brush canvas and any overlays above it. Each
 * menu tool opens its own bottom panel in llFootRoot and gets a listener: item clicks change a
 * preview, confirm merges the preview into the bitmap field and rebuilds the image view through
 * initData, and cancel drops the preview. Every tool hides the title and menu bars through
 * startEditing when it opens, and every confirm or cancel restores them through endEditing. The
 * right title button writes the rendered image to a JPEG file, opens the detail screen and shuts
 * the app down.
 */
package com.selvomex.moecam.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.selvomex.moecam.MoeCamApplication;
import com.selvomex.moecam.R;
import com.selvomex.moecam.activitys.base.BasicActivity;
import com.selvomex.moecam.activitys.callback.HSImageCallback;
import com.selvomex.moecam.activitys.callback.InputCallback;
import com.selvomex.moecam.activitys.callback.OnSigDoubleClickListener;
import com.selvomex.moecam.activitys.listener.OnBeautifyListener;
import com.selvomex.moecam.activitys.views.HSuperImageView;
import com.selvomex.moecam.activitys.views.PhotoFrameView;
import com.selvomex.moecam.activitys.views.SearchEditText;
import com.selvomex.moecam.activitys.views.SignatureView;
import com.selvomex.moecam.activitys.views.beautiify.Bubble;
import com.selvomex.moecam.activitys.views.beautiify.Face;
import com.selvomex.moecam.activitys.views.beautiify.Filter;
import com.selvomex.moecam.activitys.views.beautiify.Mosaic;
import com.selvomex.moecam.activitys.views.beautiify.PhotoFrame;
import com.selvomex.moecam.activitys.views.beautiify.Scrawl;
import com.selvomex.moecam.activitys.views.beautiify.Signature;
import com.selvomex.moecam.activitys.views.beautiify.Stamp;
import com.selvomex.moecam.activitys.views.mosaic.MosaicView;
import com.selvomex.moecam.brushwork.SketchPadView;
import com.selvomex.moecam.filter.IImageFilter;
import com.selvomex.moecam.filter.Image;
import com.selvomex.moecam.utils.GPUImageFilterTools;
import com.selvomex.moecam.utils.ValidateHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * Activity for beautifying a photo.
 */
public class BeautifyActivity extends BasicActivity implements
		HSImageCallback, View.OnClickListener {

	/**
	 * What codes the save handler switches on to choose the success or failure toast.
	 */
	public static final int MESSAGE_SVAE_SUCCESS = 0;
	public static final int MESSAGE_SVAE_FAILURE = 1;
	/**
	 * Working copy of the photo, replaced by a new composite bitmap each time a tool is confirmed;
	 * it is null when the intent path is empty or after close().
	 */
	private Bitmap bitmap;
	private LinearLayout llRoot;
	/**
	 * Screen width in pixels, set in init(); the display square and every layer in it are screenW
	 * by screenW, so screenH is not used for sizing.
	 */
	public static int screenW;
	public static int screenH;
	private LinearLayout llMenuRoot;
	private TextView tvTitle;
	private ImageButton btnLeft;
	private ImageButton btnRight;
	private FrameLayout displayRoot;
	private RelativeLayout rlTitleRoot;
	private GPUImageView imageView;
	private MosaicView mosaicView;
	/**
	 * Frame drawables indexed by the id that the frame panel reports; that id must stay in the
	 * range 0 to 4.
	 */
	private int[] imageArray = new int[] { R.drawable.photo_frame_600_1,
			R.drawable.photo_frame_600_2, R.drawable.photo_frame_600_3,
			R.drawable.photo_frame_600_4, R.drawable.photo_frame_600_5,

	};

	/**
	 * Drawable names, resolved at click time with getIdentifier, indexed by the stamp panel's item
	 * id (0 to 41).
	 */
	public String[] stampArray = { "pic_organs0", "pic_organs1",
			"pic_organs2", "pic_organs3", "pic_organs4", "pic_organs5",
			"pic_organs6", "pic_organs7", "pic_organs8", "pic_organs9",
			"pic_organs10", "pic_organs11", "pic_organs12", "pic_organs13",
			"pic_organs14", "pic_organs15", "pic_organs16", "pic_organs17",
			"pic_organs18", "pic_organs19", "pic_organs20", "pic_organs21",
			"pic_organs22", "pic_organs23", "pic_organs24", "pic_organs25",
			"pic_organs26", "pic_organs27", "pic_organs28", "pic_organs29",
			"pic_organs30", "pic_organs31", "pic_organs32", "pic_organs33",
			"pic_organs34", "pic_organs35", "pic_organs36", "pic_organs37",
			"pic_organs38", "pic_organs39", "pic_organs40", "pic_organs41" };
	/**
	 * Same length and order as stampArray, one name for one name.
	 */
	public String[] stampArraySmall = { "pic_organs_s0", "pic_organs_s1",
			"pic_organs_s2", "pic_organs_s3", "pic_organs_s4", "pic_organs_s5",
			"pic_organs_s6", "pic_organs_s7", "pic_organs_s8", "pic_organs_s9",
			"pic_organs_s10", "pic_organs_s11", "pic_organs_s12",
			"pic_organs_s13", "pic_organs_s14", "pic_organs_s15",
			"pic_organs_s16", "pic_organs_s17", "pic_organs_s18",
			"pic_organs_s19", "pic_organs_s20", "pic_organs_s21",
			"pic_organs_s22", "pic_organs_s23", "pic_organs_s24",
			"pic_organs_s25", "pic_organs_s26", "pic_organs_s27",
			"pic_organs_s28", "pic_organs_s29", "pic_organs_s30",
			"pic_organs_s31", "pic_organs_s32", "pic_organs_s33",
			"pic_organs_s34", "pic_organs_s35", "pic_organs_s36",
			"pic_organs_s37", "pic_organs_s38", "pic_organs_s39",
			"pic_organs_s40", "pic_organs_s41" };
	/**
	 * Fifteen costume names followed by eleven toy names, indexed by the face panel's item id; all
	 * of them are added as overlay type 2.
	 */
	public String[] faceArray = { "pic_costume0", "pic_costume1",
			"pic_costume2", "pic_costume3", "pic_costume4", "pic_costume5",
			"pic_costume6", "pic_costume7", "pic_costume8", "pic_costume9",
			"pic_costume10", "pic_costume11", "pic_costume12",
			"pic_costume13", "pic_costume14", "pic_toy0", "pic_toy1",
			"pic_toy2", "pic_toy3", "pic_toy4", "pic_toy5", "pic_toy6",
			"pic_toy7", "pic_toy8", "pic_toy9", "pic_toy10" };
	/**
	 * Same length and order as faceArray.
	 */
	public String[] faceArraySmall = { "pic_costume_s0", "pic_costume_s1",
			"pic_costume_s2", "pic_costume_s3", "pic_costume_s4",
			"pic_costume_s5", "pic_costume_s6", "pic_costume_s7",
			"pic_costume_s8", "pic_costume_s9", "pic_costume_s10",
			"pic_costume_s11", "pic_costume_s12", "pic_costume_s13",
			"pic_costume_s14", "pic_toy_s0", "pic_toy_s1", "pic_toy_s2",
			"pic_toy_s3", "pic_toy_s4", "pic_toy_s5", "pic_toy_s6",
			"pic_toy_s7", "pic_toy_s8", "pic_toy_s9", "pic_toy_s10" };
	/**
	 * Bubble names at indexes 0 to 11 and text names at 12 to 22; the split decides the overlay
	 * type in the bubble listener.
	 */
	public String[] bubbleArray = { "pic_bubble0", "pic_bubble1",
			"pic_bubble2", "pic_bubble3", "pic_bubble4", "pic_bubble5",
			"pic_bubble6", "pic_bubble7", "pic_bubble8", "pic_bubble9",
			"pic_bubble10", "pic_bubble11", "pic_text0", "pic_text1",
			"pic_text2", "pic_text3", "pic_text4", "pic_text5", "pic_text6",
			"pic_text7", "pic_text8", "pic_text9", "pic_text10" };
	/**
	 * Same length and order as bubbleArray.
	 */
	public String[] bubbleArraySmall = { "pic_bubble_s0", "pic_bubble_s1",
			"pic_bubble_s2", "pic_bubble_s3", "pic_bubble_s4", "pic_bubble_s5",
			"pic_bubble_s6", "pic_bubble_s7", "pic_bubble_s8", "pic_bubble_s9",
			"pic_bubble_s10", "pic_bubble_s11", "pic_text_s0", "pic_text_s1",
			"pic_text_s2", "pic_text_s3", "pic_text_s4", "pic_text_s5",
			"pic_text_s6", "pic_text_s7", "pic_text_s8", "pic_text_s9",
			"pic_text_s10" };

	/**
	 * Overlays currently on the display, in the order they were added; compoundBitmaps draws them
	 * in this order, so later overlays end up on top.
	 */
	private List<HSuperImageView> hsivList;

	private LinearLayout llContentRoot;
	private LinearLayout llFootRoot;
	private PhotoFrameView photoFrameView;
	private Scrawl scrawlView;
	private Mosaic mscView;
	private Signature signature;
	private SignatureView signatureView;
	private Stamp stampView;
	private Bubble bubbleView;
	private Face faceView;
	private PhotoFrame frameView;
	private Filter filterView;
	private SketchPadView brushview;
	/** Whether a signature has been applied */
	private boolean hasSig = false;
	private String bmpPath;
	private ImageView ivDisplay;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registering with the application object lets its exit() call reach this activity after a
		// save.
		super.onCreate(savedInstanceState);
		MoeCamApplication.getInstance().addActivity(this);
		setContentView(R.layout.act_beautify);
		bmpPath = (String) getValue4Intent("cropImage");
		if (ValidateHelper.isNotEmptyString(bmpPath)) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decoding needs API 11 for inMutable, which is why the method suppresses the NewApi
			// lint check.
			options.inMutable = true;
			bitmap = BitmapFactory.decodeFile(bmpPath, options);
		}
		// init() must run before initData(), because initData replaces a view inside the
		// displayRoot that init creates.
		init();
		initData();
	}

	private void init() {
		// The order of the addView calls sets the layer order: imageView at 0, ivDisplay at 1, the
		// mosaic view inserted at 2, and the brush canvas at 3.
		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		screenW = dm.widthPixels;
		screenH = dm.heightPixels;
		llRoot = (LinearLayout) findViewById(R.id.ll_beautify_root);
		rlTitleRoot = (RelativeLayout) findViewById(R.id.rl_title_beautify);
		llContentRoot = (LinearLayout) findViewById(R.id.ll_content_beautify);
		llFootRoot = (LinearLayout) findViewById(R.id.ll_operation_beautify);
		llMenuRoot = (LinearLayout) findViewById(R.id.ll_menu_beautify);
		displayRoot = new FrameLayout(this);
		displayRoot.setLayoutParams(new ViewGroup.LayoutParams(screenW, screenW));
		llContentRoot.addView(displayRoot, 0);

		imageView = new GPUImageView(this);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(screenW, screenW));
		displayRoot.addView(imageView);

		ivDisplay = new ImageView(this);
		ivDisplay.setLayoutParams(new ViewGroup.LayoutParams(screenW, screenW));
		displayRoot.addView(ivDisplay);

		// At this point the mosaic view is built from the bitmap just decoded, which can be null.
		addMosaicView();

		brushview = new SketchPadView(this);
		brushview.setLayoutParams(new ViewGroup.LayoutParams(screenW, screenW));
		displayRoot.addView(brushview);
		brushview.setVisibility(View.GONE);

		btnLeft = (ImageButton) findViewById(R.id.btn_left_beautify);
		btnRight = (ImageButton) findViewById(R.id.btn_right_beautify);
		tvTitle = (TextView) findViewById(R.id.tv_title_beautify);
		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);
		// Created last, yet before any menu click can add an overlay to it.
		hsivList = new ArrayList<HSuperImageView>();
	}

	private void addMosaicView() {
		mosaicView = new MosaicView(this, bitmap, screenW, screenW);
		// Index 2 keeps the mosaic canvas above the two image layers and below the brush canvas
		// and overlays; it needs at least two children already in displayRoot.
		displayRoot.addView(mosaicView, 2);
		mosaicView.setVisibility(View.GONE);
	}

	private void initData() {
		// With a null bitmap the current view stays as it is.
		if (bitmap != null) {
			// A new GPUImageView is put back at index 0, so it stays below every preview layer and
			// overlay, and it shows the current bitmap.
			displayRoot.removeView(imageView);
			imageView = new GPUImageView(this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(screenW, screenW));
			displayRoot.addView(imageView, 0);
			imageView.setImage(bitmap);
		}
	}

	private void initOperations(DisplayMetrics dm) {
		float sc = dm.density;
		int titleH = (int) (960 / 10 * sc);
		int menuH = (int) (1980 / 10 * sc);
		int contentH = screenH - titleH - menuH;
		int i = (contentH - screenW) / 2;
	}

	/**
	 * Hides the title and menu bars while editing.
	 */
	private void startEditing() {
		// hintViewAsTop and hintViewAsBottom animate the bars out; endEditing runs the matching
		// show calls.
		imageView.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.translate_bottom_in));
		hintViewAsTop(rlTitleRoot);
		hintViewAsBottom(llMenuRoot);
	}

	/**
	 * Shows the title and menu bars again after editing.
	 */
	private void endEditing() {
		imageView.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.translate_top_in));
		showViewAsTop(rlTitleRoot);
		showViewAsBottom(llMenuRoot);
	}

	/**
	 * Click handler for the menu buttons.
	 * 
	 * @param v
	 */
	public void onMenuClick(View v) {
		switch (v.getId()) {
		// Tapping the content area clears focus from the overlays.
		case R.id.ll_content_beautify:
			hideHSIVSelector();
			break;
		case R.id.btn_filter_item_menu:
			MobclickAgent.onEvent( this , "filter_count" ) ;
			filterView = new Filter(this, llFootRoot);
			filterView.setListener(new OnBeautifyListener() {

				@Override
				public void onItemClick(int id) {
					// Ids 0 to 7 are GPU filters applied live on the image view; higher ids are
					// pixel filters run off the main thread by processImageTask.
					if (id <= 7) {
						// Resetting the source image before each pick means a new filter replaces
						// the last one instead of stacking on it. For example, choosing 3 and then
						// 5 shows only filter 5.
						imageView.setImage(bitmap);
						executeFilter(GPUImageFilterTools.doFilterForType(
								BeautifyActivity.this, id));
						imageView.requestRender();
					} else {
						// other filters run in a background task
						new processImageTask(BeautifyActivity.this,
								GPUImageFilterTools.doFilterForType(id))
								.execute();
					}
				}

				@Override
				public void onConfirm() {
					// The rendered output of the view is taken, so whatever the view shows is
					// kept: a GPU filter, or the background task's result.
					bitmap = imageView.getFilterBitmap();
					endEditing();
					filterView = null;
				}

				@Override
				public void onCancel() {
					imageView.setImage(bitmap);
					// Filter type 0 is set back on the unfiltered bitmap, and bitmap itself is
					// left unchanged.
					executeFilter(GPUImageFilterTools.doFilterForType(BeautifyActivity.this, 0));
					imageView.requestRender();
					endEditing();
					filterView = null;
				}
			});
			startEditing();
			filterView.show();
			break;
		case R.id.btn_bubble_item_menu:
			MobclickAgent.onEvent( this , "bubble_count" ) ;
			bubbleView = new Bubble(this, llFootRoot);
			bubbleView.setListener(new OnBeautifyListener() {
				@Override
				public void onItemClick(int id) {
					// Bubble ids 0 to 11 are added as type 0, the only type whose double-click
					// opens text input. Ids 12 to 22 are added as type -1.
					if (id < 12) {
						addEditView(getResources().getIdentifier(
								bubbleArray[id], "drawable",
								getPackageName()), 0,
								id);
					} else {
						addEditView(
								getResources().getIdentifier(
										bubbleArray[id], "drawable",
										getPackageName()),
								-1, id);
					}
				}

				@Override
				public void onConfirm() {
					// merge the overlay views into the source bitmap
					hideHSIVSelector();
					// The overlays must still be in hsivList while they are merged; they are
					// cleared only after initData has shown the merged image.
					bitmap = compoundBitmaps(bitmap, hsivList);
					initData();
					clearAllHSIView();
					endEditing();
					bubbleView = null;
				}

				@Override
				public void onCancel() {
					// remove the added overlay views
					clearAllHSIView();
					endEditing();
					bubbleView = null;
				}
			});
			startEditing();
			bubbleView.show();
			break;
		case R.id.btn_stamp_item_menu:
			MobclickAgent.onEvent( this , "stamp_count" ) ;
			stampView = new Stamp(this, llFootRoot);
			stampView.setListener(new OnBeautifyListener() {
				@Override
				public void onItemClick(int id) {
					// All stamps are added as type -1, so double-clicking one opens no text input.
					addEditView(getResources().getIdentifier(
							stampArray[id],
							"drawable", getPackageName()),
							-1, id);
				}

				@Override
				public void onConfirm() {
					// merge the overlay views into the source bitmap
					hideHSIVSelector();
					bitmap = compoundBitmaps(bitmap, hsivList);
					initData();
					clearAllHSIView();
					endEditing();
					stampView = null;
				}

				@Override
				public void onCancel() {
					// remove the added overlay views
					clearAllHSIView();
					endEditing();
					stampView = null;
				}
			});

			startEditing();
			stampView.show();
			break;
		case R.id.btn_face_item_menu:
			MobclickAgent.onEvent( this , "emoji_count" ) ;
			faceView = new Face(this, llFootRoot);
			faceView.setListener(new OnBeautifyListener() {
				@Override
				public void onItemClick(int id) {
					addEditView(getResources().getIdentifier(
							faceArray[id],
							"drawable", getPackageName()),
							2, id);
				}

				@Override
				public void onConfirm() {
					// merge the overlay views into the source bitmap
					hideHSIVSelector();
					bitmap = compoundBitmaps(bitmap, hsivList);
					initData();
					clearAllHSIView();
					endEditing();
					faceView = null;
				}

				@Override
				public void onCancel() {
					// remove the added overlay views
					clearAllHSIView();
					endEditing();
					faceView = null;
				}
			});
			startEditing();
			faceView.show();
			break;
		case R.id.btn_scrawl_item_menu:
			MobclickAgent.onEvent( this , "draw_count" ) ;
			scrawlView = new Scrawl(this, llFootRoot);
			// The brush canvas and the scrawl panel are wired to each other before the panel is
			// shown, and the canvas becomes visible only after show().
			brushview.setCallback(scrawlView);
			scrawlView.setBrushView(brushview);
			scrawlView.setListener(new OnBeautifyListener() {

				@Override
				public void onItemClick(int id) {

				}

				@Override
				public void onConfirm() {
					// merge the drawing into the bitmap
					bitmap = compoundBitmap(bitmap,
							brushview.getCanvasSnapshot());
					initData();
					// Clearing the strokes after the merge leaves the canvas empty for the next
					// time the tool is opened.
					brushview.clearAllStrokes();
					endEditing();
					hindBrushCanvas();
					scrawlView = null;
				}

				@Override
				public void onCancel() {
					brushview.clearAllStrokes();
					endEditing();
					hindBrushCanvas();
					scrawlView = null;
				}
			});
			startEditing();
			scrawlView.show();
			showBrushCanvas();
			break;
		case R.id.btn_signature_item_menu:
			MobclickAgent.onEvent( this , "sign_count" ) ;
			// A new signature layer is added on top of the display each time the tool is opened,
			// and it is removed again on both confirm and cancel.
			signatureView = new SignatureView(this);
			signatureView.setDoubleClick(signatureListener);
			displayRoot.addView(signatureView);
			signature = new Signature(this, llFootRoot);
			signature.setListener(new OnBeautifyListener() {
				@Override
				public void onItemClick(int id) {
					signatureView.setStyle(id);
				}

				@Override
				public void onConfirm() {
					// merge the signature into the bitmap
					hasSig = true;
					// preToBitmap is called before getCanvasBitmap so that the signature is drawn
					// to its canvas before that canvas is merged.
					signatureView.preToBitmap();
					bitmap = compoundBitmap(bitmap,
							signatureView.getCanvasBitmap());
					initData();
					displayRoot.removeView(signatureView);
					endEditing();
					signature = null;
				}

				@Override
				public void onCancel() {
					displayRoot.removeView(signatureView);
					endEditing();
					signature = null;
				}
			});
			startEditing();
			signature.show();
			break;
		case R.id.btn_mosaic_item_menu:
			MobclickAgent.onEvent( this , "mosaic_count" ) ;
			// The mosaic canvas is rebuilt from the current bitmap each time the tool opens, so
			// edits confirmed by earlier tools are the base it works on.
			displayRoot.removeView(mosaicView);
			addMosaicView();
			mosaicView.setBitmap(bitmap);
			mscView = new Mosaic(this, llFootRoot);
			mscView.setMosaicView(mosaicView);
			mscView.setListener(new OnBeautifyListener() {

				@Override
				public void onItemClick(int id) {
				}

				@Override
				public void onConfirm() {
					// The mosaic view's own bitmap is taken as the new image, instead of
					// compositing a layer.
					bitmap = mosaicView.getmBitmap();
					initData();
					mosaicView.setVisibility(View.GONE);
					endEditing();
					mscView = null;
					// exit() is called on both the confirm and cancel paths, after the view has
					// been hidden.
					mosaicView.exit();
				}

				@Override
				public void onCancel() {
					mosaicView.clearAll();
					mosaicView.setVisibility(View.GONE);
					endEditing();
					mscView = null;
					mosaicView.exit();
				}
			});
			startEditing();
			mscView.show();
			mosaicView.setVisibility(View.VISIBLE);
			mosaicView.invalidate();
			break;
		case R.id.btn_frame_item_menu:
			MobclickAgent.onEvent( this , "frame_count" ) ;
			// The frame preview gets the current bitmap and is added above every other layer.
			photoFrameView = new PhotoFrameView(this, bitmap);
			displayRoot.addView(photoFrameView);
			frameView = new PhotoFrame(this, llFootRoot);
			frameView.setListener(new OnBeautifyListener() {
				@Override
				public void onItemClick(int id) {
					photoFrameView.setPhotoFrame(imageArray[id]);
				}

				@Override
				public void onConfirm() {
					// merge the frame into the bitmap
					bitmap = compoundBitmap(bitmap,
							photoFrameView.getBoundBitmap());
					initData();
					displayRoot.removeView(photoFrameView);
					endEditing();
					frameView = null;
				}

				@Override
				public void onCancel() {
					displayRoot.removeView(photoFrameView);
					endEditing();
					frameView = null;
				}
			});
			startEditing();
			frameView.show();
			// Frame 0 is shown by default, so confirming without a pick merges frame 0.
			photoFrameView.setPhotoFrame(imageArray[0]);
			break;
		}
	}

	private void showInput(String defaultContent, final InputCallback callback) {
		View inputView = LayoutInflater.from(BeautifyActivity.this).inflate(
				R.layout.dialog_input, null);
		// A full-screen popup; the root view, the cancel button and the confirm button each
		// dismiss it.
		final PopupWindow pInput = new PopupWindow(inputView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		pInput.setFocusable(true);
		pInput.setOutsideTouchable(true);
		// Setting a background drawable is what lets a PopupWindow react to outside touches and
		// the back key.
		pInput.setBackgroundDrawable(new BitmapDrawable());
		ImageButton ibCancel = (ImageButton) inputView
				.findViewById(R.id.ib_cancel_input_dialog);
		ImageButton ibConfirm = (ImageButton) inputView
				.findViewById(R.id.ib_confirm_input_dialog);
		final SearchEditText etInput = (SearchEditText) inputView
				.findViewById(R.id.et_input_dialog);
		if (ValidateHelper.isNotEmptyString(defaultContent)) {
			etInput.setText(defaultContent);
			// Puts the cursor after any text already there, so typing continues it.
			etInput.setSelection(defaultContent.length());
		}
		inputView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pInput.dismiss();
			}
		});
		ibCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pInput.dismiss();
			}
		});
		ibConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The text is passed on only through the confirm button; dismissing by any other
				// route drops it.
				if (callback != null) {
					callback.onInput(etInput.getText().toString());
				}
				pInput.dismiss();
			}
		});
		// The popup is anchored to the activity's root layout, and showKeyBorad then brings up the
		// soft keyboard for the edit field.
		pInput.showAtLocation(llRoot, Gravity.BOTTOM, 0, 0);
		showKeyBorad();
	}

	private void showBrushCanvas() {
		brushview.setVisibility(View.VISIBLE);
		// A transparent background lets the merge at confirm add only the strokes, in red, over
		// the photo.
		brushview.setStrokeSize(2, 1);
		brushview.setBkColor(Color.TRANSPARENT);
		brushview.setStrokeColor(Color.RED);
	}

	private void hindBrushCanvas() {
		brushview.setVisibility(View.GONE);
	}

	private void addPhotoFrame(int frameRes) {
		if (photoFrameView == null) {
			photoFrameView = new PhotoFrameView(this, this.bitmap);
			photoFrameView.setLayoutParams(new ViewGroup.LayoutParams(screenW, screenW));
		}
		photoFrameView.setPhotoFrame(frameRes);
		photoFrameView.setVisibility(View.VISIBLE);
	}

	/**
	 * Applies the given GPU filter to the image view.
	 * 
	 * @param filter
	 */
	private void executeFilter(GPUImageFilter filter) {
		// A null filter leaves the view's current filter in place.
		if (filter != null) {
			imageView.setFilter(filter);
		}
	}

	private void hideHSIVSelector() {
		// Every confirm path runs this before merging, and it calls for a redraw once for each
		// overlay whose focus it clears.
		if (ValidateHelper.isNotEmptyCollection(hsivList)) {
			for (int i = 0; i < hsivList.size(); i++) {
				HSuperImageView hv = hsivList.get(i);
				if (hv.isOnFocus()) {
					hv.setOnFocus(false);
					onHSImageSizeChanged();
				}
			}
		}
	}

	/**
	 * Adds an overlay view to the display and keeps it in the list.
	 * 
	 * @param src
	 * @param hsivType
	 * @param id
	 */
	private void addEditView(int src, int hsivType, int id) {
		HSuperImageView hsiv = null;
		// Type 1 is the only type passed to the constructor with the id; the callers here pass 0,
		// -1 or 2, which use the four-argument form.
		if (hsivType == 1) {
			hsiv = new HSuperImageView(BeautifyActivity.this, src, hsivType,
					screenW, id);
		} else {
			hsiv = new HSuperImageView(BeautifyActivity.this, src, hsivType,
					screenW);
		}
		hsiv.setHSIVId(id);
		// The activity receives size-change, close and double-click callbacks for each overlay.
		hsiv.setHSICallback(this);
		displayRoot.addView(hsiv);
		hsivList.add(hsiv);
	}

	private void clearAllHSIView() {
		// Each overlay is removed from the display before the list is emptied, so no view stays on
		// screen without an entry in the list.
		if (ValidateHelper.isNotEmptyCollection(hsivList)) {
			int size = hsivList.size();
			for (int i = 0; i < size; i++) {
				HSuperImageView hv = hsivList.get(i);
				displayRoot.removeView(hv);
			}
			hsivList.clear();
		}
	}

	@Override
	public void onHSImageSizeChanged() {
		// postInvalidate can be called from any thread.
		displayRoot.postInvalidate();
	}

	@Override
	public void onHSImageClose(View v) {
		if (ValidateHelper.isNotEmptyCollection(hsivList)) {
			// The closed overlay leaves the list as well, so it is not merged on confirm.
			hsivList.remove(v);
		}
		displayRoot.removeView(v);
	}

	@Override
	public void onHSImageDoubleClick(View v) {
		final HSuperImageView hv = (HSuperImageView) v;
		// Only type 0 overlays, bubble ids 0 to 11, accept text; the input starts with their
		// current text.
		if (hv.getHsivType() == 0) {
			showInput(hv.getInputText(), new InputCallback() {

				@Override
				public void onInput(String content) {
					hv.setInputText(content);
				}
			});
		}
	}

	/**
	 * Double-clicking the signature layer opens the same text popup, and its result replaces the
	 * signature text.
	 */
	private OnSigDoubleClickListener signatureListener = new OnSigDoubleClickListener() {

		@Override
		public void onDoubleClick(String defaultContent) {
			showInput(defaultContent, new InputCallback() {

				@Override
				public void onInput(String content) {
					signatureView.setContent(content);
				}
			});
		}
	};

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_left_beautify:
			// close() frees the bitmap and the mosaic cache before finish().
			close();
			finish();
			break;
		case R.id.btn_right_beautify:
			MobclickAgent.onEvent( this , "pretty_photo_count" ) ;
			// The rendered view output is saved, so a filter previewed but not yet confirmed is
			// included too.
			saveBitmapSystemPhoto(imageView.getFilterBitmap());
			break;
		}
	}

	private void close() {
		// bitmap is set to null after recycle, so later initData or compound calls skip it or
		// return null instead of using a recycled bitmap.
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		if (mosaicView != null) {
			mosaicView.clearCache();
		}
		System.gc();
	}

	/**
	 * Renders the whole display root into the bitmap.
	 */
	@SuppressWarnings("unused")
	private void viewToBitmap() {
		hideHSIVSelector();
		Bitmap rootBmp = imageView.getFilterBitmap();
		ivDisplay.setImageBitmap(rootBmp);
		displayRoot.setDrawingCacheEnabled(true);
		displayRoot.setDrawingCacheBackgroundColor(1);
		displayRoot.buildDrawingCache();
		bitmap = displayRoot.getDrawingCache();
		ivDisplay.setImageBitmap(null);
		initData();
	}

	@SuppressLint("NewApi")
	public Bitmap compoundBitmaps(Bitmap src, List<HSuperImageView> subs) {
		Bitmap newBmp = null;
		// A null source gives null, which the confirm handlers then store in bitmap.
		if (src == null) {
			return null;
		}
		newBmp = Bitmap.createBitmap(src.getWidth(), src.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(newBmp);
		canvas.drawBitmap(src, 0, 0, null);
		if (ValidateHelper.isNotEmptyCollection(subs)) {
			int size = subs.size();
			for (int i = 0; i < size; i++) {
				HSuperImageView hv = subs.get(i);
				// Each overlay's bitmap is transformed by its matrix, with filtering, into a
				// temporary bitmap that is recycled once drawn.
				Bitmap b = Bitmap.createBitmap(hv.getmBitmap(), 0, 0,
						hv.getmBitmap().getWidth(), hv.getmBitmap().getHeight(),
						hv.getMatrix(), true);
				// The draw position is the overlay's left and top plus its getwW and getwH values,
				// all in display pixels.
				canvas.drawBitmap(b, hv.getViewL() + hv.getwW(), hv.getViewT()
						+ hv.getwH(), null);
				b.recycle();
			}
		}
		return newBmp;
	}

	/**
	 * The output always has the source's size; the target is drawn at (0,0) on top, and with a
	 * null target the result is a plain copy of the source.
	 */
	public static Bitmap compoundBitmap(Bitmap src, Bitmap target) {
		Bitmap newBmp = null;
		if (src == null) {
			return newBmp;
		}
		newBmp = Bitmap.createBitmap(src.getWidth(), src.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(newBmp);
		canvas.save();
		canvas.drawBitmap(src, 0, 0, null);
		canvas.restore();
		if (target != null) {
			canvas.save();
			canvas.drawBitmap(target, 0, 0, null);
			canvas.restore();
		}
		return newBmp;
	}

	/**
	 * Shows the result of saving the bitmap.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Runs on the thread that created the handler, the main thread here, so the toast can
			// be shown even though the message is only queued.
			switch (msg.what) {
			case MESSAGE_SVAE_SUCCESS:
				Toast.makeText(BeautifyActivity.this, "\u4fdd\u5b58\u6210\u529f", Toast.LENGTH_SHORT).show();
				break;
			case MESSAGE_SVAE_FAILURE:
				Toast.makeText(BeautifyActivity.this, "\u4fdd\u5b58\u5931\u8d25", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	// Saves the bitmap as a JPEG file and opens the detail screen
	public void saveBitmapSystemPhoto(Bitmap bitmap) {
		FileOutputStream fileOut = null;
		try {

			File dirs = null;
			// Saves go to a MoeCam folder on external storage when it is mounted, otherwise under
			// the app cache directory; mkdir creates just that one level.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				dirs = new File(Environment.getExternalStorageDirectory(),
						"MoeCam");
			} else {
				dirs = new File(getCacheDir(), "MoeCam");
			}
			if (!dirs.exists()) {
				dirs.mkdir();
			}
			File files = null;
			if (hasSig) {
				// The name is the current time in milliseconds, then "watermark" if a signature
				// was confirmed, then ".jpg".
				files = new File(dirs, System.currentTimeMillis() + "watermark"
						+ ".jpg");
			} else {
				files = new File(dirs, System.currentTimeMillis() + ".jpg");
			}
			fileOut = new FileOutputStream(files);
			// JPEG quality 100, the highest setting; compress returns false when it fails to
			// write.
			boolean isSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG,
					100, fileOut);
			if (isSuccess) {
				Bundle bundle = new Bundle();
				bundle.putString("path", files.getAbsolutePath());
				// The detail screen is started with the absolute path of the saved file before
				// close() frees the bitmap and the application's exit() is called.
				startActivityByClass(PhoneDetaileActivity.class, bundle);
				handler.sendEmptyMessage(MESSAGE_SVAE_SUCCESS);
				close();
				MoeCamApplication.getInstance().exit();
			} else {
				handler.sendEmptyMessage(MESSAGE_SVAE_FAILURE);
			}
			Log.i("tag", " \u4fdd\u5b58\u662f\u5426\u6210\u529f:" + isSuccess + "  file.exists:"
					+ files.exists());
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
			handler.sendEmptyMessage(MESSAGE_SVAE_FAILURE);
		} finally {
			// The stream is closed on every path, and an error from closing it is ignored.
			if (fileOut != null) {
				try {
					fileOut.close();
				} catch (IOException e1) {
				}
			}
		}
	}

	/**
	 * DIALOG_SHOW shows the loading indicator and DIALOG_DISMISS hides it. Both are handled on the thread
	 * that created the handler.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DIALOG_SHOW:
				BeautifyActivity.this.showLoading();
				break;
			case DIALOG_DISMISS:
				BeautifyActivity.this.dismissLoading();
				break;
			}
		}
	};

	/**
	 * Runs a pixel filter on the unfiltered bitmap off the main thread, and its result is shown in
	 * the GPU image view.
	 */
	public class processImageTask extends AsyncTask<Void, Void, Bitmap> {

		private IImageFilter filter;
		private Activity activity = null;

		public processImageTask(Activity activity, IImageFilter imageFilter) {
			this.filter = imageFilter;
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@SuppressLint("NewApi")
		@Override
		public Bitmap doInBackground(Void... params) {
			Bitmap bitmap = null;
			Image img = null;
			try {
				// The loading indicator is requested through mHandler because this method runs on
				// a worker thread, and the message is handled on the main thread.
				mHandler.sendEmptyMessage(DIALOG_SHOW);
				// The source is always the bitmap field, not what the view currently shows, so
				// pixel filters do not stack either.
				img = new Image(BeautifyActivity.this.bitmap);
				if (filter != null) {
					img = filter.process(img);
					// copyPixelsFromBuffer is called before getImage so the filtered pixels end up
					// in the returned bitmap.
					img.copyPixelsFromBuffer();
				}
				bitmap = img.getImage();
			} catch (Exception e) {
				// On failure the destination image is recycled and bitmap stays null, so
				// onPostExecute only hides the loading indicator.
				if (img != null && !img.destImage.isRecycled()) {
					img.destImage.recycle();
					img.destImage = null;
					System.gc();
				}
			} finally {
				if (img != null && img.image.isRecycled()) {
					img.image.recycle();
					img.image = null;
					System.gc();
				}
			}

			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// The loading indicator is hidden whether or not a result came back; a null result
			// leaves the displayed image unchanged.
			mHandler.sendEmptyMessage(DIALOG_DISMISS);
			if (result != null) {
				super.onPostExecute(result);
				// The result is shown as it is, not through the GPU filter picked before it.
				executeFilter(GPUImageFilterTools.doFilterForType(BeautifyActivity.this, 0));
				imageView.setImage(result);
			}
		}
	}
}
