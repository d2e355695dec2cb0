/*
 * Shows and changes whether the Sina Weibo and QZone share accounts are bound, using ShareSDK for
 * the sign-in. initWeb reads the saved flags "sina_share" and "qq_share" into fields, and
 * setSinaBind and setQQBind draw each row from its flag. Tapping a row for an account that is
 * already authorized asks for confirmation. Confirming clears and saves the flag, redraws the row
 * and removes the account. Otherwise the tap starts authorization. A successful authorization sets
 * and saves the flag, then posts a message so the handler redraws the row from the same field.
 */
package com.selvomex.moecam.activitys;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.selvomex.moecam.R;
import com.selvomex.moecam.activitys.base.BaseActivity;
import com.selvomex.moecam.activitys.views.Settingdialog;
import com.selvomex.moecam.framework.ULog;
import com.selvomex.moecam.utils.SystemParams;

import java.util.HashMap;

/**
 * 
 * 类描述：分享绑定
 */
@SuppressLint("SetJavaScriptEnabled")
public class SetShareActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Message codes for the handler; only SEND_MESS_WEIBO is tested there, so any other code
	 * redraws the QQ row.
	 */
	private static final int SEND_MESS_WEIBO = 291;
	private static final int SEND_MESS_QQ = 292;
	/**
	 * Set on each tap of a row and kept in fields so the dialog's confirm listener can call
	 * removeAccount on the same instance.
	 */
	private Platform weibo;
	private Platform qq;
	private Platform douban;
	private RelativeLayout sinaLayou;
	private RelativeLayout qqLayou;
	private RelativeLayout doubanLayou;
	private TextView tvWeiboName;
	private TextView tvQQName;
	private TextView tvWeiboHint;
	private TextView tvQQHint;
	private ImageView ivWeiboPic;
	private ImageView ivQQPic;
	/**
	 * In-memory copies of the saved bind flags; the handler reads them rather than taking a value
	 * in the message.
	 */
	private boolean isWeiboShare = false;
	private boolean isQQShare = false;
	private boolean isDoubanShare = false;

	/**
	 * Created with the activity on the main thread, so handleMessage runs where the views may be
	 * changed, even when a ShareSDK callback arrives from another thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == SEND_MESS_WEIBO) {
				setSinaBind(isWeiboShare);
			} else {
				setQQBind(isQQShare);
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.act_share_activity);
		setBaseBackground(getResources().getColor(R.color.webview_bg));
		setTopicName("分享设置");
		// Initializes ShareSDK before onClick asks it for platforms.
		ShareSDK.initSDK(this);
		setLeftImageButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}, R.drawable.bg_activity_back_selected);
		initWeb();

	}

	/***************************************************************************
	 * 方法描述：初始化布局
	 ***************************************************************************/
	private void initWeb() {
		sinaLayou = (RelativeLayout) findViewById(R.id.rl_sina_web_layout);
		qqLayou = (RelativeLayout) findViewById(R.id.rl_qq_layout);
		tvWeiboName = (TextView) findViewById(R.id.tv_sina_visble_name);
		tvQQName = (TextView) findViewById(R.id.tv_qq_visble_name);
		tvWeiboHint = (TextView) findViewById(R.id.tv_weibo_bind_hint);
		tvQQHint = (TextView) findViewById(R.id.tv_qq_bind_hint);
		ivWeiboPic = (ImageView) findViewById(R.id.iv_sina_image);
		ivQQPic = (ImageView) findViewById(R.id.iv_qq_image);
		sinaLayou.setOnClickListener(this);
		qqLayou.setOnClickListener(this);

		// Each flag defaults to false when it was never saved, so on a first run both rows show as
		// unbound.
		isWeiboShare = SystemParams.getInstance().getBoolean("sina_share",
				false);
		isQQShare = SystemParams.getInstance().getBoolean("qq_share",
				false);
		isDoubanShare = SystemParams.getInstance().getBoolean(
				"douban_share", false);
		// Draws both rows from the saved flags before the user taps anything.
		setSinaBind(isWeiboShare);
		setQQBind(isQQShare);
	}

	/***************************************************************************
	 * 方法描述：设置新浪微博ui
	 * 
	 * @param isBind
	 ***************************************************************************/
	private void setSinaBind(boolean isBind) {
		// Bound shows the name in font_black with the hint and hides the picture; unbound uses
		// font_black_message, hides the hint and shows the picture. For example,
		// setSinaBind(false) leaves only the picture visible next to the grey name.
		if (isBind) {
			tvWeiboName.setTextColor(getResources().getColor(R.color.font_black));
			tvWeiboHint.setVisibility(View.VISIBLE);
			ivWeiboPic.setVisibility(View.GONE);
		} else {
			tvWeiboName.setTextColor(getResources().getColor(R.color.font_black_message));
			tvWeiboHint.setVisibility(View.GONE);
			ivWeiboPic.setVisibility(View.VISIBLE);

		}
	}

	/***************************************************************************
	 * 方法描述：设置QQui
	 * 
	 * @param isBind
	 ***************************************************************************/
	private void setQQBind(boolean isBind) {
		if (isBind) {
			tvQQName.setTextColor(getResources().getColor(R.color.font_black));
			tvQQHint.setVisibility(View.VISIBLE);
			ivQQPic.setVisibility(View.GONE);
		} else {
			tvQQName.setTextColor(getResources().getColor(R.color.font_black_message));
			tvQQHint.setVisibility(View.GONE);
			ivQQPic.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// Each case fetches its platform, then either offers to unbind it or authorizes it, and
		// attaches a listener that records a successful bind.
		switch (v.getId()) {
		// 新浪微博
			case R.id.rl_sina_web_layout:
				weibo = ShareSDK.getPlatform(SetShareActivity.this,
						SinaWeibo.NAME);
				ULog.E("isValid:" + weibo.isValid());
				// isValid is true when the platform already holds an authorization, so this tap is
				// taken as a request to unbind.
				if (weibo.isValid()) {
					Settingdialog.Builder dMydialog = new Settingdialog.Builder(
							this);
					dMydialog
							.setTitle("确定取消绑定？")
							.setSpaceLine(true)
							.setNegativeButton("取消", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();

								}
							})
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Clears and saves the flag and redraws the row before
									// removing the account, so the screen and the saved value
									// agree even though no callback reports the removal.
									dialog.dismiss();
									isWeiboShare = false;
									SystemParams.getInstance().setBoolean(
											"sina_share", isWeiboShare);
									setSinaBind(isWeiboShare);
									weibo.removeAccount();
								}
							});
					dMydialog.Create().show();
				} else {
					// Starts authorization; the result is reported through the
					// PlatformActionListener below.
					weibo.authorize();
				}
				// A new listener is set on each tap and replaces the one from the previous tap.
				weibo.setPlatformActionListener(new PlatformActionListener() {

					@Override
					public void onError(Platform plat, int arg1, Throwable t) {
						t.printStackTrace();
						ULog.E("微信绑定错误");

					}

					@Override
					public void onComplete(Platform plat, int arg1,
							HashMap<String, Object> arg2) {
						// Saves the flag before the message is posted, so the handler and a later
						// initWeb both see true.
						isWeiboShare = true;
						SystemParams.getInstance().setBoolean("sina_share",
								isWeiboShare);
						// Sends a message instead of changing views in this callback; the handler
						// reads isWeiboShare when it runs.
						handler.sendEmptyMessage(SEND_MESS_WEIBO);
						ULog.E("微信绑定成功");

					}

					@Override
					public void onCancel(Platform arg0, int arg1) {
						ULog.E("微信取消绑定");

					}
				});
				break;
			// QQ
			case R.id.rl_qq_layout:
				// Uses the same unbind-or-authorize flow as the Weibo row, with the QZone platform
				// and the "qq_share" key.
				qq = ShareSDK.getPlatform(SetShareActivity.this, QZone.NAME);
				if (qq.isValid()) {
					// 取消授权
					Settingdialog.Builder dMydialog = new Settingdialog.Builder(
							this);
					dMydialog
							.setTitle("确定取消绑定？")
							.setSpaceLine(true)
							.setNegativeButton("取消", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							})
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									isQQShare = false;
									SystemParams.getInstance().setBoolean("qq_share",
											isQQShare);
									setQQBind(isQQShare);
									qq.removeAccount();
								}
							});
					dMydialog.Create().show();
				} else {
					// 开始授权
					qq.authorize();
				}
				qq.setPlatformActionListener(new PlatformActionListener() {

					@Override
					public void onError(Platform plat, int arg1, Throwable t) {
						t.printStackTrace();
						ULog.E("QQ绑定错误");

					}

					@Override
					public void onComplete(Platform plat, int arg1,
							HashMap<String, Object> arg2) {
						isQQShare = true;
						ULog.E("QQ绑定成功");
						SystemParams.getInstance().setBoolean("qq_share",
								isQQShare);
						// Sends SEND_MESS_QQ, which handleMessage's else branch turns into a QQ
						// row redraw.
						handler.sendEmptyMessage(SEND_MESS_QQ);
					}

					@Override
					public void onCancel(Platform arg0, int arg1) {
						ULog.E("QQ取消绑定");

					}
				});
				break;
		}
	}

}
