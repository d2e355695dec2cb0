/*
 * Backs a list or grid of photo frame thumbnails given as drawable resource ids, one cell per id.
 * It reuses the filter item layout but binds only its image. The cell at currIndex gets the photo
 * bounds drawable as its background and every other cell a transparent one. setCurrIndex changes
 * that index and triggers a redraw.
 */
package com.selvomex.moecam.activitys.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selvomex.moecam.R;

public class PhotoFrameAdapter extends BaseAdapter{
	
	private Context context;
	// 图片数组
	private int[] imageArray;
	private int currIndex = 0;  
	
	public PhotoFrameAdapter(Context context, int[] imageArray){
		this.context = context;
		this.imageArray = imageArray;
	}
	 /**
	  * Inflates item_filter only for a new cell; a recycled cell brings its holder in its tag.
	  */
	 @Override  
    public View getView(int position, View convertView, ViewGroup parent)  
    {  
        ViewHolder holder;  
          
        if (convertView == null) {  
            holder = new ViewHolder();  
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_filter, null);  
             
            holder.iv = (ImageView)convertView.findViewById(R.id.iv_filter_preview);  
            convertView.setTag(holder);  
        } else {  
            holder = (ViewHolder)convertView.getTag();  
        }  
        
        if(position < imageArray.length){
	        holder.iv.setImageResource(imageArray[position]);  
	        
	        // Both branches set the background because a recycled cell may still show the
	        // highlight from its previous position.
	        if (position == currIndex)  
	        {  
	            holder.iv.setBackgroundResource(R.drawable.photo_bounds);  
	        }  
	        else  
	        {  
	            holder.iv.setBackgroundColor(Color.TRANSPARENT);
	        }
        }
    
        return convertView;  
    }  
	 
	@Override
	public int getCount() {
		// A null array means zero cells.
		return (null == imageArray) ? 0 : imageArray.length;
	}

	@Override
	public Object getItem(int position) {
		return imageArray[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	static class ViewHolder {  
        ImageView iv;   
    }
	
	public int getCurrIndex() {  
        return currIndex;  
    }  
  
    /**
     * For example, moving from 0 to 2 turns cell 0 transparent and gives cell 2 the bounds on the
     * redraw.
     */
    public void setCurrIndex(int currIndex) {  
        this.currIndex = currIndex;  
        notifyDataSetChanged();  
    }  

}
