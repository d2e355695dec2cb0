/*
 * Builds a bottom panel with a horizontal list fed five frame drawables, plus cancel and confirm
 * buttons, and reports choices to an OnBeautifyListener. The constructor inflates the layout and
 * wires the list and buttons; show() attaches the panel to the given parent and dismiss() detaches
 * it. A list tap marks that row in the adapter and passes its position on. Cancel and confirm
 * detach the panel before notifying the listener, so the listener runs with it already removed.
 */
package com.selvomex.moecam.activitys.views.beautiify;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.selvomex.moecam.R;
import com.selvomex.moecam.activitys.adapter.PhotoFrameAdapter;
import com.selvomex.moecam.activitys.listener.OnBeautifyListener;
import com.selvomex.moecam.activitys.views.HorizontalListView;

public class PhotoFrame extends BeautifyOperation implements OnClickListener{
	private Context context;
	private ViewGroup parent;
	private View view;
	private ImageButton btnCancel;
	private ImageButton btnConfirm;
	private LinearLayout llOperationRoot;
	private TextView botoomText;
	private HorizontalListView hlvPhoto;
	private PhotoFrameAdapter adapter;
	/**
	 * Frame drawables in display order; a tapped row's position indexes this array, so it runs
	 * from 0 to 4.
	 */
	private int[] imageArray = new int[]{R.drawable.photo_frame_200_1,R.drawable.photo_frame_200_2,R.drawable.photo_frame_200_3,R.drawable.photo_frame_200_4,R.drawable.photo_frame_200_5};
	private OnBeautifyListener listener;
	public PhotoFrame(Context context, ViewGroup parent) {
		this.context = context;
		this.parent = parent;
		this.init();
	}
	private void init() {
		// Inflated with no root, so the layout params of the XML root are dropped; show() supplies
		// its own.
		this.view = LayoutInflater.from(context).inflate(R.layout.mv_photo, null);
        this.btnCancel = (ImageButton) this.view.findViewById(R.id.ib_cancel_photo_view);
        this.botoomText = (TextView) this.view.findViewById(R.id.tv_topic_photo_view);
        this.botoomText.setText(R.string.item_frame);
        this.btnCancel.setOnClickListener(this);
        this.btnConfirm = (ImageButton) this.view.findViewById(R.id.ib_confirm_photo_view);
        this.btnConfirm.setOnClickListener(this);
        hlvPhoto = (HorizontalListView) this.view.findViewById(R.id.hlv_photo);
        adapter = new PhotoFrameAdapter(context,imageArray);
        hlvPhoto.setAdapter(adapter);
        // hlvListener is a field initializer, which runs before the constructor body calls init(),
        // so it is already set here.
        hlvPhoto.setOnItemClickListener(hlvListener);
	}
	
	 private OnItemClickListener hlvListener = new OnItemClickListener() {

	        @Override
	        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	        	// The adapter is told of the selection first, then the listener; a null listener
	        	// only skips the notification.
	        	adapter.setCurrIndex(position);
	        	if(listener != null){
	        		listener.onItemClick(position);
	        	}
	           
	        }
	 };
	
	@Override
	public void show() {
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		Animation ani = AnimationUtils.loadAnimation(context, R.anim.translate_bottom_in);
    	view.setAnimation(ani);
		// A view may have only one parent, so show() must not run again before dismiss(); a second
		// addView throws IllegalStateException.
		this.parent.addView(this.view, lp);
	}

	@Override
	public void dismiss() {
		Animation ani = AnimationUtils.loadAnimation(context, R.anim.translate_bottom_out);
    	view.setAnimation(ani);
		this.parent.removeView(this.view);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		   case R.id.ib_cancel_photo_view:
        	   dismiss();
               if(this.listener != null)
            	   this.listener.onCancel();
        	   break;
		   case R.id.ib_confirm_photo_view:
        	   dismiss();
               if(this.listener != null)
            	   this.listener.onConfirm();
        	   break;
        	   default:
        		   break;
      
		
		}
		
	}
	
	public void setListener(OnBeautifyListener listener) {
		this.listener = listener;
	}

}
