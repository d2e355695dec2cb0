/*
 * Stores user settings in the private SharedPreferences file named "UserParamters" through one
 * shared instance. init must run before any getter or setter, since they all read the static
 * preferences it sets, and getInstance does not call it. Getters without a default return 0, null
 * or false for missing keys, and each setter writes its single value with a synchronous commit.
 */
package com.selvomex.moecam.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SystemParams {
	
	private static SharedPreferences sysSharedPrerers = null;
	private static SystemParams instance = null;
	private static Object lockSys = new Object();
	private SystemParams(){}
	
	public static void init(Context context){
		// Calling init again replaces the preferences for every holder of the instance, because
		// the field is static.
		sysSharedPrerers = context.getSharedPreferences("UserParamters", Context.MODE_PRIVATE);		
	}
	
	public static SystemParams getInstance(){
		// The null check is repeated inside the lock on lockSys, so two threads that both pass the
		// first check still create the instance only once.
		if(instance == null){
			synchronized(lockSys){
				if(instance == null) instance = new SystemParams();
			}
		}
		return instance;
	}
	
	public int getInt(String key){
		return sysSharedPrerers.getInt(key, 0);
	}
	
	public int getInt(String key,int defaultVal){
		return sysSharedPrerers.getInt(key, defaultVal);
	}
	
	public float getFloat(String key){
		return sysSharedPrerers.getFloat(key, 0);
	}
	
	public float getFloat(String key,float defaultVal){
		return sysSharedPrerers.getFloat(key, defaultVal);
	}
	
	public long getLong(String key){
		return sysSharedPrerers.getLong(key, 0);
	}
	
	public long getLong(String key,long defaultVal){
		return sysSharedPrerers.getLong(key, defaultVal);
	}
	
	public String getString(String key){
		return sysSharedPrerers.getString(key, null);
	}
	
	public String getString(String key,String defaultVal){
		return sysSharedPrerers.getString(key, defaultVal);
	}
	
	public boolean getBoolean(String key){
		return sysSharedPrerers.getBoolean(key, false);
	}
	
	public boolean getBoolean(String key,boolean defaultVal){
		return sysSharedPrerers.getBoolean(key, defaultVal);
	}
	
	public void setInt(String key,int value){
		SharedPreferences.Editor editor = sysSharedPrerers.edit();
		editor.putInt(key, value);
		editor.commit();
	}
	
	public void setFloat(String key,float value){
		SharedPreferences.Editor editor = sysSharedPrerers.edit();
		editor.putFloat(key, value);
		editor.commit();
	}
	
	public void setLong(String key,long value){
		SharedPreferences.Editor editor = sysSharedPrerers.edit();
		editor.putLong(key, value);
		editor.commit();
	}
	
	public void setString(String key,String value){
		SharedPreferences.Editor editor = sysSharedPrerers.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	public void setBoolean(String key,boolean value){
		SharedPreferences.Editor editor = sysSharedPrerers.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	public void clear(){
		SharedPreferences.Editor editor = sysSharedPrerers.edit();
		// Removes every key in the file, not just those written through this class.
		editor.clear().commit();
	}
}
