/*
 * Lists voice choices as a grid of drawable resource ids, each drawn in a square a third of the
 * given width. A selected marker is shown only on the cell whose position equals voiceNum.
 * voiceNum is static, so every instance shares it, and the constructor or setVoice of any one
 * instance changes the selection for all of them.
 */
package com.selvomex.moecam.activitys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selvomex.moecam.R;
import com.selvomex.moecam.activitys.base.BasicAdapter;
import com.selvomex.moecam.framework.ULog;

import java.util.List;

public class VoiceGridViewSelectAdapter  extends BasicAdapter<Object>{

	private int width;
	private List<Object> list = null;
	private static int voiceNum;
	private Context context;
	
	public VoiceGridViewSelectAdapter(Context context, List<Object> list,int selectNum, int width) {
		super(list);
		this.list = list;
		this.context = context;
		voiceNum = selectNum;
		this.width = width;
	}
	
	@Override
	public View getBaseView(int position, View convertView, ViewGroup parent) {
		// Items must be Integer resource ids; the cast below throws ClassCastException otherwise.
		final Object idRes = list.get(position);
		final ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_voice_dialog_gridview, null);
			holder.ivVoicePic = (ImageView) convertView.findViewById(R.id.iv_item_voice_gridview_pic);
			holder.ibSelectedPic = (ImageButton) convertView.findViewById(R.id.ib_item_voice_isselected_pic);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.ivVoicePic.setImageResource((Integer) idRes);
		// For example, a width of 720 gives cells of 240 x 240 px.
		holder.ivVoicePic.setLayoutParams(new RelativeLayout.LayoutParams(width/3, width/3));
		holder.ivVoicePic.setScaleType(ImageView.ScaleType.CENTER);
		// Both branches set visibility so that a recycled cell does not keep the marker.
		if(position == voiceNum){
			holder.ibSelectedPic.setVisibility(View.VISIBLE);
		}else {
			holder.ibSelectedPic.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * Does not notify the adapter; the marker moves when cells are next rebound.
	 */
	public void setVoice(int selectNum){
		voiceNum = selectNum;
		ULog.I("voiceNum:"+voiceNum);
	}
	
	private static class ViewHolder{
		ImageView ivVoicePic;
		ImageButton ibSelectedPic;
	}

}
