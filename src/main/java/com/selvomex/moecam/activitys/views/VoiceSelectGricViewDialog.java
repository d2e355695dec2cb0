/*
 * Shows a dialog grid of eight voice drawables, with the choice saved under "voiceNum" in
 * SystemParams handed to the adapter as the selection. Tapping a cell updates the adapter's
 * selection, tells the owning CameraActivity to play and record that voice, saves the position and
 * refreshes the grid. The close button dismisses the dialog.
 */
package com.selvomex.moecam.activitys.views;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;

import com.selvomex.moecam.R;
import com.selvomex.moecam.activitys.CameraActivity;
import com.selvomex.moecam.activitys.adapter.VoiceGridViewSelectAdapter;
import com.selvomex.moecam.framework.ULog;
import com.selvomex.moecam.utils.SystemParams;

import java.util.ArrayList;
import java.util.List;

public class VoiceSelectGricViewDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageButton ibClose; 
	private GridView lvVoice;
	private VoiceGridViewSelectAdapter adapter;
	private CameraActivity activity;
	private int width;
	private List<Object>  voiceNameArray;
	private int selectNum;
	private static int index;
	/**
	 * Grid order follows this array, so a cell's position is also the index passed to the activity
	 * and stored as "voiceNum".
	 */
	private int[] voiceBg = {R.drawable.ic_voice_item_01,R.drawable.ic_voice_item_02,
			R.drawable.ic_voice_item_03,R.drawable.ic_voice_item_04,
			R.drawable.ic_voice_item_05,R.drawable.ic_voice_item_06,
			R.drawable.ic_voice_item_07,R.drawable.ic_voice_item_08, };
	
	public VoiceSelectGricViewDialog(CameraActivity activity) {
		super(activity, R.style.mydialogstyle);
		this.activity = activity;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_select_voice_gridview);
		
		ibClose = (ImageButton) findViewById(R.id.ib_dialog_gridview_close);
		lvVoice = (GridView) findViewById(R.id.lv_dialog_gridview__voice);
		lvVoice.setOnItemClickListener(this);
		
		// Must be built before the adapter, which receives this list.
		voiceNameArray = getVoiceName();
	
		int selectNum = SystemParams.getInstance().getInt("voiceNum");
		//获取屏幕的宽度
		Display display = this.getWindow().getWindowManager().getDefaultDisplay();
		int width= display.getWidth();
		// The saved selection and screen width passed here are read into local variables of this
		// method.
		adapter = new VoiceGridViewSelectAdapter(activity,voiceNameArray, selectNum,width);
		
		lvVoice.setAdapter(adapter);
		ibClose.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.ib_dialog_gridview_close:
			dismiss();
			break;
		}
	}
	
	/**
	 * Boxes each drawable id into the list as an Integer and logs it; returns null only when the
	 * array is empty.
	 */
	public List<Object> getVoiceName() {
		List<Object> arrayList  = null;
		if(voiceBg.length != 0){
			arrayList = new ArrayList<Object>();
			for (int i = 0; i < voiceBg.length; i++) {
				ULog.E("VoiceSelectGricViewDialog" + voiceBg[i]);
				arrayList.add(voiceBg[i]);
			}
			return arrayList;	
		}	
		return arrayList;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Highlights the cell first, then lets the activity play the voice and update its index,
		// persists the position so the next dialog opens with it selected, and finally redraws the
		// grid with the same list.
		adapter.setVoice(position);
		activity.setVoicePlay(position);
		activity.setVoiceAndCurrentIndex(position);
		SystemParams.getInstance().setInt("voiceNum",position);
		adapter.update(voiceNameArray);
	}
	
	
	@Override
	public void dismiss() {
		super.dismiss();
	}
}
