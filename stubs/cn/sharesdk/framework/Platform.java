/*
 * Stand-in for a ShareSDK platform (a sharing and sign-in service). There is no sign-in server:
 * authorize grants at once and removeAccount revokes. share succeeds when the params carry an
 * image (a path to an existing file, or image data) and fails otherwise. Every outcome is posted
 * to the main thread after the call returns, as the SDK answers later, and goes to the listener
 * set by then.
 */
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.util.HashMap;

public class Platform {
	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_SHARE = 9;

	private String name;
	private boolean valid;
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Single sign-on goes through the service's own app, which is not here.
	 */
	public void SSOSetting(boolean disable) {
	}

	public boolean isValid() {
		return valid;
	}

	public void authorize() {
		valid = true;
		Log.i("Platform", name + " authorized");
		post(ACTION_AUTHORIZING, null);
	}

	public void removeAccount() {
		valid = false;
		Log.i("Platform", name + " account removed");
	}

	public void share(ShareParams params) {
		boolean hasImage = params.getImageData() != null
				|| (params.getImagePath() != null && new File(params.getImagePath()).isFile());
		Log.i("Platform", name + " share, image: " + hasImage + ", text: " + params.getText());
		post(ACTION_SHARE, hasImage ? null : new IllegalArgumentException("nothing to share: no image"));
	}

	private void post(final int action, final Throwable error) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (error == null) {
					listener.onComplete(Platform.this, action, new HashMap<String, Object>());
				} else {
					listener.onError(Platform.this, action, error);
				}
			}
		});
	}

	public static class ShareParams {
		private String text;
		private String imagePath;
		private Bitmap imageData;

		public void setText(String text) {
			this.text = text;
		}

		public String getText() {
			return text;
		}

		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}

		public String getImagePath() {
			return imagePath;
		}

		public void setImageData(Bitmap imageData) {
			this.imageData = imageData;
		}

		public Bitmap getImageData() {
			return imageData;
		}
	}
}
