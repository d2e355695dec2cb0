/*
 * Forwards log calls to android.util.Log at the matching level, only while bOutPutLog is true. The
 * forms without a tag argument take both the tag and a message prefix from the caller's stack
 * frame, so each entry names the calling class and method. The forms that take a tag pass the tag
 * and message through unchanged.
 */
package com.selvomex.moecam.framework;

import android.util.Log;

public class ULog {
	protected static final String TAG = "UtopiaApplication";
	
	/**
	 * Master switch checked by every method; false drops all output.
	 */
	private static boolean bOutPutLog = true;	
	/**
	 * When true, getTag returns the fixed TAG instead of the caller's class name.
	 */
	private static boolean bDefaultTag = false;

	public static void V(String msg) {
		if (bOutPutLog){
			Log.v(getTag(), buildMessage(msg));
		}
	}

	public static void V(String msg, Throwable thr) {
		if (bOutPutLog){
			Log.v(getTag(), buildMessage(msg), thr);
		}
	}

	public static void D(String msg) {
		if (bOutPutLog){
			Log.d(getTag(), buildMessage(msg));
		}
	}

	public static void D(String msg, Throwable thr) {
		if (bOutPutLog){
			Log.d(getTag(), buildMessage(msg), thr);
		}
	}

	public static void I(String msg) {
		if (bOutPutLog){
			Log.i(getTag(), buildMessage(msg));
		}
	}

	public static void I(String msg, Throwable thr) {
		if (bOutPutLog){
			Log.i(getTag(), buildMessage(msg), thr);
		}
	}

	public static void E(String msg) {
		if (bOutPutLog){
			Log.e(getTag(), buildMessage(msg));
		}
	}
	
	public static void W(String msg) {
		if (bOutPutLog){
			Log.w(getTag(), buildMessage(msg));
		}
	}
	
	public static void W(String msg, Throwable thr) {
		if (bOutPutLog){
			Log.w(getTag(), buildMessage(msg), thr);
		}
	}
	
	public static void W(Throwable thr) {
		if (bOutPutLog){
			Log.w(getTag(), buildMessage(""), thr);
		}
	}
	
	public static void W(String tag, String message, Throwable thr) {
		if (bOutPutLog){
			Log.w(tag, message, thr);
		}		
	}
	
	public static void E(String msg, Throwable thr) {
		if (bOutPutLog){
			Log.e(getTag(), buildMessage(msg), thr);
		}
	}
	
	public static void E(String tag, String message, Throwable thr) {
		if (bOutPutLog){
			Log.e(tag, message, thr);
		}
	}

	
	public static void V(String tag, String msg) {
		if (bOutPutLog)
			Log.v(tag, msg);
	}

	public static void I(String tag, String msg) {
		if (bOutPutLog)
			Log.i(tag, msg);
	}

	public static void D(String tag, String msg) {
		if (bOutPutLog)
			Log.d(tag, msg);
	}

	public static void W(String tag, String msg) {
		if (bOutPutLog)
			Log.w(tag, msg);
	}

	public static void E(String tag, String msg) {
		if (bOutPutLog)
			Log.e(tag, msg);
	}
	


	protected static String getTag() {
        String tag = TAG;
        if (!bDefaultTag) {
            // Frame 0 is getTag, frame 1 is the ULog method that called it, and frame 2 is that
            // method's caller, so this must be called directly from a public ULog method.
            StackTraceElement calledFrom = new Throwable().fillInStackTrace().getStackTrace()[2];
            tag = calledFrom.getClassName();
        }
        return tag;
    }

    protected static String buildMessage(String message) {
        StackTraceElement calledFrom = new Throwable().fillInStackTrace().getStackTrace()[2];
        // A call ULog.D("ready") from a method named onCreate yields the message "onCreate():
        // ready".
        return new StringBuilder().append(calledFrom.getMethodName()).append("(): ").append(message).toString();
    }

}
