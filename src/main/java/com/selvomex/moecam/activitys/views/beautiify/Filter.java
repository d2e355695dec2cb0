/*
 * Shows a bottom panel with a horizontal list of filter previews and their labels, taken from two
 * parallel arrays. The constructor inflates the layout, sets the title, wires the cancel and
 * confirm buttons, and binds the arrays to the list through FilterAdapter. Tapping a list item
 * marks it as current in the adapter and passes its position to the listener. show adds the panel
 * to the parent with a slide-in animation, and dismiss removes it. Cancel and confirm both close
 * the panel before notifying the listener.
 */
package com.selvomex.moecam.activitys.views.beautiify;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvomex.moecam.R;
import com.selvomex.moecam.activitys.adapter.FilterAdapter;
import com.selvomex.moecam.activitys.listener.OnBeautifyListener;
import com.selvomex.moecam.activitys.views.HorizontalListView;

/**
 * 滤镜操作类
 */
public class Filter extends BeautifyOperation implements OnClickListener {
    // 视图
    private View view;
    // 标题文字
    private TextView botoomText;
    // 滤镜列表数据适配器
    private FilterAdapter adapter;
    // 确认按钮
    private ImageButton btnConfirm;
    // 取消按钮
    private ImageButton btnCancel;
    // 操作项根布局
    private LinearLayout llOperationRoot;
    // 显示目标视图
    private ViewGroup parent;
    // 点击事件
    private OnBeautifyListener listener;
    private Context context;
    // 滤镜横向列表
    private HorizontalListView hlvFilter;
    // 默认数据
    private int[] imageArray = { R.drawable.iv_filter_preview0, R.drawable.iv_filter_preview1,
            R.drawable.iv_filter_preview2, R.drawable.iv_filter_preview3, R.drawable.iv_filter_preview4,
            R.drawable.iv_filter_preview5, R.drawable.iv_filter_preview6, R.drawable.iv_filter_preview7,
            R.drawable.iv_filter_preview9, R.drawable.iv_filter_preview10, R.drawable.iv_filter_preview11 };
    private String[] strArray = { "原图", "晨曦", "流年", "黑白", "暖黄", "黄昏", "透镜", "清冷", "迷离", "夜色", "怀旧" };
    /**
     * Reads adapter and listener only when a tap happens, so setListener can be called any time
     * after construction. The adapter is assigned in init.
     */
    private AdapterView.OnItemClickListener hlvListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parentView, View itemView, int position, long id) {
            // Updates the adapter's current item before forwarding the position, which indexes
            // both imageArray and strArray.
            adapter.setCurrIndex(position);
            if (listener != null) {
                listener.onItemClick(position);
            }
        }
    };

    public Filter(Context context, ViewGroup parent) {
        this.context = context;
        this.parent = parent;
        init();
    }

    // 初始化
    private void init() {
        view = LayoutInflater.from(context).inflate(R.layout.mv_filter, null);
        btnCancel = (ImageButton) view.findViewById(R.id.ib_cancel_filter_view);
        botoomText = (TextView) view.findViewById(R.id.tv_topic_filter_view);
        botoomText.setText(R.string.item_filter);
        btnCancel.setOnClickListener(this);

        btnConfirm = (ImageButton) view.findViewById(R.id.ib_confirm_filter_view);
        btnConfirm.setOnClickListener(this);

        hlvFilter = (HorizontalListView) view.findViewById(R.id.hlv_filter);
        // The adapter receives both arrays and builds one list item per position.
        adapter = new FilterAdapter(context, imageArray, strArray);
        hlvFilter.setAdapter(adapter);
        hlvFilter.setOnItemClickListener(hlvListener);
    }

    @Override
    public void show() {
        // Height wraps the content, unlike the fixed heights used by the sticker panels.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setAnimation(AnimationUtils.loadAnimation(context, R.anim.translate_bottom_in));
        parent.addView(view, lp);
    }

    @Override
    public void dismiss() {
        view.setAnimation(AnimationUtils.loadAnimation(context, R.anim.translate_bottom_out));
        parent.removeView(view);
    }

    // 点击响应
    @Override
    public void onClick(View v) {

        // Only the two buttons are registered with this handler. List taps go through hlvListener
        // instead.
        switch (v.getId()) {
        case R.id.ib_cancel_filter_view:
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
            break;
        case R.id.ib_confirm_filter_view:
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
            break;
        }
    }

    public void setListener(OnBeautifyListener listener) {
        this.listener = listener;
    }
}
