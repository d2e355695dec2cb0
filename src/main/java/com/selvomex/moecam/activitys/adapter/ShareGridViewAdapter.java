/*
 * Fills a share grid in which each cell shows an icon drawable from a list and the name at the
 * same index of a string array. A tap on the icon is reported to an OnShareListener with that
 * cell's position. The list goes to BasicAdapter and is also kept here for binding.
 */
package com.selvomex.moecam.activitys.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selvomex.moecam.R;
import com.selvomex.moecam.activitys.base.BasicAdapter;
import com.selvomex.moecam.activitys.callback.OnShareListener;

import java.util.List;

public class ShareGridViewAdapter  extends BasicAdapter<Drawable>{

	private List<Drawable> list = null;
	private Context context;
	/**
	 * Indexed by position alongside the drawable list, so it needs at least as many entries as the
	 * list.
	 */
	private String[] shareName;
	private PopupWindow popupWindow;
	private OnShareListener onShareListener; 
	
	public ShareGridViewAdapter(Context context, List<Drawable> list, PopupWindow popupWindow
			, String[] shareName,OnShareListener onShareListener) {
		super(list);
		this.list = list;
		this.context = context;
		this.popupWindow = popupWindow ;
		this.shareName = shareName;
		this.onShareListener = onShareListener;
	}
	
	@Override
	public View getBaseView(final int position, View convertView, ViewGroup parent) {
		final Drawable drawable = list.get(position);
		final String name = shareName[position];
		final ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_share_gridview, null);
			holder.ibsharepic = (ImageButton) convertView.findViewById(R.id.ib_share_pic);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_share_name);
			holder.ibsharepic.setFocusable(true);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Set on every bind, so a recycled view reports the position it now shows.
		holder.ibsharepic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onShareListener.onItemClick(position);
			}
		});
		holder.ibsharepic.setImageDrawable(drawable);

		holder.tvName.setText(name);
		return convertView;
	}
	
	/**
	 * Caches the two child views in the cell's tag so that rebinding skips the lookups.
	 */
	private static class ViewHolder{
		ImageButton ibsharepic;
		TextView tvName;
	}

}
