/*
 * Drives the showreel grid of image file paths, in which position 0 is a fixed entry showing a
 * built-in picture. Outside selection mode, a tap on position 0 asks the callback to open the
 * system photo picker. Other cells load their file through loadImage with the ImageLoader handed
 * to BasicAdapter. In normal mode a tap calls callBack.gridItemClick. In selection mode a tap
 * toggles the position's flag in the state map, adds or removes the path in deleteList and reports
 * the new count to the activity. setShowCheckBox(true) must come before any selection because it
 * creates deleteList; switching the mode off drops the list and clears every flag.
 */
package com.selvomex.moecam.activitys.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selvomex.moecam.R;
import com.selvomex.moecam.activitys.ShowRellActivity;
import com.selvomex.moecam.activitys.base.BasicAdapter;
import com.selvomex.moecam.activitys.callback.ShowRellCallback;
import com.selvomex.moecam.framework.ULog;
import com.selvomex.moecam.framework.loadcache.cache.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 工作轮适配器
 */
public class ShowreelAdapter extends BasicAdapter<String> {

	private ShowRellActivity activity;
	private List<String> lists;
	/**
	 * Selection flag per position, filled with false for each index of the list at construction.
	 * Positions added to the list later have no entry.
	 */
	private HashMap<Integer, Boolean> state = new HashMap<Integer, Boolean>();
	private ShowRellCallback callBack;
	private int screenW;
	private boolean isShowCheck;
	private List<String> deleteList = null;
	private ViewHolder holder = null;

	public ShowreelAdapter(final ShowRellActivity context, List<String> lists, int screenW, ShowRellCallback callBack) {
		super(lists, new ImageLoader(context));
		this.activity = context;
		this.screenW = screenW;
		this.lists = lists;
		this.callBack = callBack;
		for (int i = 0; i < lists.size(); i++) {
			state.put(i, false);
		}
		initImageLoader(R.drawable.bg_form_system_pictrue_selected);
	}

	@Override
	public View getBaseView(final int position, View convertView, ViewGroup parent) {
		String url = "file://" + getItem(position);
		if(state.get(position) == null){
			
		}
		
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_gridview_showrell, null);
			holder.ivShowPic = (ImageView) convertView.findViewById(R.id.iv_gridview_item_img);
			// Each thumbnail is a square half the screen width; for example, a screenW of 1080
			// gives 540 x 540.
			holder.ivShowPic.setLayoutParams(new RelativeLayout.LayoutParams(screenW/2, screenW/2));
			holder.ivShowPic.setScaleType(ImageView.ScaleType.FIT_CENTER);
			holder.ivDeletePic = (ImageView) convertView.findViewById(R.id.iv_gridview_item_delete_pic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Position 0 never loads a file and never shows the delete marker.
		if (position == 0) {
			holder.ivShowPic.setImageResource(R.drawable.bg_form_system_pictrue_selected);
			holder.ivDeletePic.setVisibility(View.GONE);
		} else {
			if(isShowCheck){
				holder.ivDeletePic.setVisibility(View.VISIBLE);
				if(getHashMap(position)){
					holder.ivDeletePic.setImageResource(R.drawable.ic_delete_selected);
				}else {
					holder.ivDeletePic.setImageResource(R.drawable.ic_delete_default);
				}
			}else {
				holder.ivDeletePic.setVisibility(View.GONE);
			}
			loadImage(holder.ivShowPic, url);
		}
		
		holder.ivShowPic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ULog.E("position:"+position);
				if(position != 0){
					if(isShowCheck){
						if(getHashMap(position)){
							// Removal is by value, so if the same path appears twice only its
							// first occurrence leaves the list.
							deleteList.remove((String) getItem(position));
							setHashMap(position, false);
							holder.ivDeletePic.setImageResource(R.drawable.ic_delete_default);
							activity.setDeleteText(deleteList.size());
							// Redraws all cells so every marker matches the state map.
							notifyDataSetChanged();
						}else {
							deleteList.add((String) getItem(position));
							setHashMap(position, true);
							holder.ivDeletePic.setImageResource(R.drawable.ic_delete_selected);
							activity.setDeleteText(deleteList.size());
							notifyDataSetChanged();
						}
					}else {
						callBack.gridItemClick(position);
					}
				}else {
					if(!isShowCheck)
						callBack.gotoSystemPhoto();
				}
			}
		});
		
		holder.ivShowPic.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
		return convertView;
	}
	
	/**
	 * Does not call notifyDataSetChanged, so markers change on the next rebind.
	 */
	public void setShowCheckBox(boolean isShowCheck){
		if(isShowCheck){
			deleteList = new ArrayList<String>();
		}else {
			deleteList = null;
			for (int i = 0; i < lists.size(); i++) {
				state.put(i, false);
			}
		}
		this.isShowCheck = isShowCheck;
	}
	
	public List<String> getDeleteList(){
		return deleteList;
	}
	
	/**
	 * Does nothing outside selection mode, when deleteList is null. It adds the path without
	 * setting any position's flag in the state map.
	 */
	public void setDeleteList(String filePath){
		if(deleteList != null){
			deleteList.add(filePath);
			activity.setDeleteText(deleteList.size());
		}
	}
	
	public void setHashMap(Integer position, boolean select){
		state.put(position, select);
	}
	
	/**
	 * Unboxes the stored Boolean, so a position with no entry throws NullPointerException.
	 */
	public boolean getHashMap(Integer position){
		return state.get(position);
	}
	
	static class ViewHolder {
		ImageView ivShowPic;
		ImageView ivDeletePic;
	}
}
