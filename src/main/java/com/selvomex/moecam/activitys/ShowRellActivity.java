/*
 * Shows the images found under MoeCam on external storage as a grid. The path list always begins
 * with an empty placeholder entry. Long-pressing any other entry switches the adapter into
 * check-box mode and shows a popup at the top of the screen. The popup's delete button deletes the
 * selected paths, and its close button leaves that mode; both reload the list. The adapter calls
 * back through ShowRellCallback to open a photo or to pick one from the system gallery. A picked
 * photo's path is passed on to ZoomAndCutActivity. getlistPathListPath rebuilds the shared
 * listPathList field, and onCreate, onResume and both popup actions call it.
 */
package com.selvomex.moecam.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selvomex.moecam.R;
import com.selvomex.moecam.activitys.adapter.ShowreelAdapter;
import com.selvomex.moecam.activitys.base.BaseActivity;
import com.selvomex.moecam.activitys.callback.ShowRellCallback;
import com.selvomex.moecam.framework.ULog;
import com.selvomex.moecam.utils.FileUtil;
import com.selvomex.moecam.utils.PhotoUtil;
import com.selvomex.moecam.utils.ValidateHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ShowRellActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemLongClickListener, ShowRellCallback {

	private GridView gridView;
	public static Map<String, Bitmap> gridviewBitmapCaches = new HashMap<String, Bitmap>();

	private PopupWindow popupWindow; // 显示popupWindow
	private ImageButton ibClose;
	private ImageButton ibDelete;
	private TextView popTitle;

	/**
	 * Static check-box mode flag; it is set on long press and cleared when the popup closes or
	 * files are deleted.
	 */
	private static boolean isShowCheck;
	/**
	 * Static screen width in pixels, set in onCreate, so other classes can read it.
	 */
	public static int width;
	private final static int CAMERA_SELECT = 1;
	private String imagePath;
	private ShowreelAdapter adapter;
	private List<String> listPathList;
	/**
	 * Time of the last back press that showed the exit hint, compared against the 2000 ms window.
	 */
	private long mExitTime;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isFined = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Example: with mExitTime set at t, a press at t+1500 finishes; a press at t+2500
			// shows the hint again and restarts the window.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				showToast("再按一次退出程序");
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			// The back key is always consumed here, so the default back handling never runs.
			isFined = true;

		} else {
			isFined = super.onKeyDown(keyCode, event);
		}
		
		return isFined;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.act_showreel_activity);
		setLeftImageButton(this, R.drawable.bg_goto_camera_selected);
		setRightImageButton(this, R.drawable.bg_right_settting_selected);
		setTopicName("相册");
		gridView = (GridView) findViewById(R.id.gv_showrell_gridview);
		gridView.setOnItemLongClickListener(this);
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		// Must run before the adapter is built because it fills listPathList, which the adapter
		// receives.
		getlistPathListPath();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		adapter = new ShowreelAdapter(ShowRellActivity.this, listPathList,
				dm.widthPixels, this);
		gridView.setAdapter(adapter);

		// Only builds the popup; it is shown later by onItemLongClick.
		showPopupWindow();
	}

	private void showPopupWindow() {
		// 自定义一个View在popupWindow中显示：
		View popupView = getLayoutInflater().inflate(
				R.layout.item_popupwindow, null);
		ibClose = (ImageButton) popupView
				.findViewById(R.id.ib_popupwindow_close);
		popTitle = (TextView) popupView
				.findViewById(R.id.iv_popupwindow_title);
		ibDelete = (ImageButton) popupView
				.findViewById(R.id.ib_popupwindow_delete);
		// 创建popupWindow
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setAnimationStyle(R.style.Widget_AppCompat_ListView_DropDown);
		popupWindow.setFocusable(false);
		ibClose.setOnClickListener(this);
		ibDelete.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Going to the camera finishes the gallery, while opening settings keeps it on the
			// stack.
			case R.id.btn_left_imagebtn :
				startActivityByClass(CameraActivity.class);
				finish();
				break;
			case R.id.btn_right_imagebtn :
				startActivityByClass(CameraSettingActivity.class);
				break;
			case R.id.ib_popupwindow_close :
				// Only acts while the popup is showing: it leaves check-box mode and reloads the
				// paths from disk.
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
					isShowCheck = false;
					adapter.setShowCheckBox(isShowCheck);
					adapter.update(getlistPathListPath());
					adapter.notifyDataSetChanged();
				}
				break;
			case R.id.ib_popupwindow_delete :
				listTransformFile(adapter.getDeleteList());
				break;
		}
	}

	/**
	 * 方法描述：长按进入多选删除模式（第0项除外）
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		isShowCheck = true;
		// Position 0 holds the empty placeholder path, so it can never be selected or deleted.
		if (position != 0) {
			if (popupWindow != null && !popupWindow.isShowing()) {
				popupWindow.setFocusable(false);
				Rect frame = new Rect();
				getWindow().getDecorView().getWindowVisibleDisplayFrame(
						frame);
				// The top of the visible frame is the status bar height, so the popup is placed
				// just below the status bar.
				int statusBarHeight = frame.top;
				popupWindow
						.setAnimationStyle(R.style.delete_popwindow_anim_style);
				popupWindow.showAtLocation(
						(View) findViewById(R.id.rl_main),
						android.view.Gravity.TOP, 0, statusBarHeight);
			}
			// Marks the pressed position as checked, adds its path to the adapter's delete list,
			// then refreshes the grid.
			adapter.setHashMap(position, true);
			adapter.setShowCheckBox(isShowCheck);
			adapter.setDeleteList(listPathList.get(position));
			adapter.update(listPathList);
		}
		return true;
	}

	/**
	 * 方法描述：设置popupwindow的标题
	 * 
	 * @param i
	 */
	public void setDeleteText(int i) {
		if (popTitle != null) {
			popTitle.setText("您选择了" + i + "张相片");
		}
	}

	/**
	 * 方法描述：删除文件夹中的文件
	 * 
	 * @param deleteList
	 */
	public void listTransformFile(List<String> deleteList) {
		// A null or empty selection deletes nothing, but the popup is still dismissed and the list
		// reloaded.
		if (!ValidateHelper.isEmptyCollection(deleteList)) {
			Iterator<String> iterator = deleteList.iterator();
			while (iterator.hasNext()) {
				String pathString = iterator.next();
				File file = new File(pathString);
				deleteFile(file);
			}
		}
		popupWindow.dismiss();
		isShowCheck = false;
		adapter.setShowCheckBox(isShowCheck);
		adapter.update(getlistPathListPath());
	}

	/**
	 * 方法描述：递归删除文件或文件夹
	 * 
	 * @param file
	 * @return Boolean
	 */
	public Boolean deleteFile(File file) {
		// For a directory, the children are deleted first and their results ignored; only the
		// result of deleting the directory itself is returned. A path that does not exist returns
		// false.
		Boolean isDeleteSuccess = false;
		if (file.exists()) {
			if (file.isFile()) {
				isDeleteSuccess = file.delete();
			} else {
				if (file.isDirectory()) {
					File files[] = file.listFiles();
					for (int i = 0; i < files.length; i++) {
						deleteFile(files[i]);
					}
				}
				isDeleteSuccess = file.delete();
			}
		}
		return isDeleteSuccess;
	}

	/**
	 * 方法描述：获取MoeCam目录下的图片路径列表，首项为空占位
	 * 
	 * @return List<String>
	 */
	public List<String> getlistPathListPath() {
		imagePath = Environment.getExternalStorageDirectory().toString()
				+ "/" + "MoeCam";
		listPathList = FileUtil.getListImagePath(imagePath);
		// Index 0 becomes the placeholder, so real images start at position 1; for example, two
		// images on disk give a list of three.
		listPathList.add(0, "");
		return listPathList;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only successful results are handled. The picked Uri is turned into a file path and sent
		// as the "data" extra, which ZoomAndCutActivity reads.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case CAMERA_SELECT :
					final Uri uri = data.getData();
					Bundle b = new Bundle();
					String pathString = PhotoUtil.getPath(this, uri);
					b.putString("data", pathString);
					startActivityByClass(ZoomAndCutActivity.class, b);
					break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	protected void onResume() {
		// onResume also runs right after onCreate. It leaves check-box mode and rereads the
		// directory so files added or removed elsewhere show up.
		adapter.setShowCheckBox(false);
		adapter.update(getlistPathListPath());
		super.onResume();
	}

	@Override
	public void gridItemClick(int position) {
		String path = (String) adapter.getItem(position);
		Bundle bundle = new Bundle();
		bundle.putString("path", path);
		startActivityByClass(PhoneDetaileActivity.class, bundle);
	}

	@Override
	public void gotoSystemPhoto() {
		ULog.E("跳转系统相册");
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, CAMERA_SELECT);
	}

}
