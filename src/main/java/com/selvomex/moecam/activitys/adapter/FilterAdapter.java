/*
 * Supplies a list or grid with one cell for each entry in an array of image resource ids. Each
 * cell shows that image and, when a label exists at the same index, the string from a parallel
 * array. One index, currIndex, marks the selected cell: it gets a bounds drawable as its
 * background, and every other in-range cell gets a transparent one. setCurrIndex stores a new
 * index and asks the attached view to redraw, which is how the highlight moves.
 */
package com.selvomex.moecam.activitys.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvomex.moecam.R;

public class FilterAdapter extends BaseAdapter{
	
	private Context context;
	// 图片数组
	private int[] imageArray;
	private String[] strArray;
	/**
	 * Starts at 0, so the first cell is highlighted before any selection is made.
	 */
	private int currIndex = 0;  
	
	public FilterAdapter(Context context, int[] imageArray, String[] strArray){
		this.context = context;
		this.imageArray = imageArray;
		this.strArray = strArray;
		
	}
	 /**
	  * Inflates the item layout only when no recycled cell is passed in. Otherwise it reads the
	  * holder cached in the cell's tag, so the child views are not looked up again on each bind.
	  */
	 @Override  
    public View getView(int position, View convertView, ViewGroup parent)  
    {  
        ViewHolder holder;  
          
        if (convertView == null) {  
            holder = new ViewHolder();  
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_filter, null);  
             
            holder.iv = (ImageView)convertView.findViewById(R.id.iv_filter_preview);  
            holder.tv = (TextView)convertView.findViewById(R.id.tv_filter_preview_lab);
            convertView.setTag(holder);  
        } else {  
            holder = (ViewHolder)convertView.getTag();  
        }  
        
        if(position < imageArray.length){
	        holder.iv.setImageResource(imageArray[position]);  
	        
	        // The background is set in both branches because a recycled cell may still carry the
	        // highlight from the position it showed before.
	        if (position == currIndex)  
	        {  
	            holder.iv.setBackgroundResource(R.drawable.filter_bounds);  
	        }  
	        else  
	        {  
	            holder.iv.setBackgroundColor(Color.TRANSPARENT);
	        }
        }
        
        // The label array may be shorter than the image array, and cells past its end get no new
        // label.
        if(position < strArray.length){
        	holder.tv.setText(strArray[position]);
        }
    
        return convertView;  
    }  
	 
	@Override
	public int getCount() {
		// A null image array yields zero cells instead of a NullPointerException.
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
        TextView  tv; 
    }
	
	public int getCurrIndex() {  
        return currIndex;  
    }  
  
    /**
     * notifyDataSetChanged makes the view rebind the visible cells, moving the highlight to the
     * new index.
     */
    public void setCurrIndex(int currIndex) {  
        this.currIndex = currIndex;  
        notifyDataSetChanged();  
    }  

}
