/*
 * Shows image files from a list of paths in a grid. Each file is decoded when its cell is bound,
 * then compressed and scaled to the width given at construction before it is displayed. Each cell
 * also holds a checkbox whose visibility follows a flag set through setShowCheckBox.
 */
package com.selvomex.moecam.activitys.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.selvomex.moecam.R;
import com.selvomex.moecam.activitys.base.BasicAdapter;
import com.selvomex.moecam.utils.FileUtil;

import java.util.List;

public class ShowRellGridViewAdapter  extends BasicAdapter<String>{

	private List<String> list = null;
	private Context context;
	/**
	 * Target width passed to FileUtil.getScaledBitmap for every thumbnail.
	 */
	private int witdh = 0;
	private boolean isShowCheck;
	
	public ShowRellGridViewAdapter(Context context, List<String> list, int witdh) {
		super(list);
		this.list = list;
		this.witdh = witdh;
		this.context = context;
	}
	
	@Override
	public View getBaseView(int position, View convertView, ViewGroup parent) {
		final String pathName = list.get(position);
		final ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_gridview_showrell, null);
			holder.ivShowPic = (ImageView) convertView.findViewById(R.id.iv_gridview_item_img);
			holder.ivDeletePic = (CheckBox) convertView.findViewById(R.id.iv_gridview_item_delete_pic);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// decodeFile returns null for a missing or undecodable file. That null reaches
		// setImageBitmap, which clears the image instead of leaving the recycled cell's old bitmap
		// in place.
		Bitmap image = BitmapFactory.decodeFile(pathName);
		if(null != image)
			image = FileUtil.getScaledBitmap(FileUtil.compressBmpFromBmp(image), witdh);
		holder.ivShowPic.setImageBitmap(image);
		// MATRIX draws the bitmap at its own size from the top-left corner, so the scaling above
		// decides the visible size.
		holder.ivShowPic.setScaleType(ImageView.ScaleType.MATRIX);
		// Visibility is set in both branches because a recycled cell may come from either state.
		if(isShowCheck){
			holder.ivDeletePic.setVisibility(View.VISIBLE);
		}else {
			holder.ivDeletePic.setVisibility(View.GONE);
		}
		holder.ivDeletePic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
			}
		});
		return convertView;
	}
	
	public void setSelectPosition(int position){
	}
	
	/**
	 * Does not notify the adapter, so visible cells change only when they are next rebound.
	 */
	public void setShowCheckBox(boolean isShowCheck){
		this.isShowCheck = isShowCheck;
	}
	
	private static class ViewHolder{
		ImageView ivShowPic;
		CheckBox ivDeletePic;
	}

}
