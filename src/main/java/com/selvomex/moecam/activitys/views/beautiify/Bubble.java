/*
 * Builds a bottom panel for picking bubble images. The constructor inflates a layout, wires click
 * handling and fills a horizontal strip with thumbnails named in the hosting BeautifyActivity's
 * bubbleArraySmall. Two text tabs split that array into index ranges 0 to 11 and 12 to 22, and
 * each tab click recolors the tabs, scrolls back to the start and rebuilds the strip. show adds
 * the panel to the given parent with a slide-in animation, and dismiss removes it. Thumbnail
 * clicks report their array index to the listener, while the cancel and confirm buttons close the
 * panel before notifying it.
 */
package com.selvomex.moecam.activitys.views.beautiify;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvomex.moecam.R;
import com.selvomex.moecam.activitys.BeautifyActivity;
import com.selvomex.moecam.activitys.listener.OnBeautifyListener;

/**
 * 气泡选择操作类
 */
public class Bubble extends BeautifyOperation implements OnClickListener {
    // 视图
    private View view;
    // 操作项根布局
    private LinearLayout llOperationRoot;
    // 气泡标签
    private TextView tvBubble;
    // 文字气泡标签
    private TextView tvTxt;
    // 气泡列表滚动视图
    private HorizontalScrollView hsvBubbles;
    // 确认按钮
    private ImageButton btnConfirm;
    // 取消按钮
    private ImageButton btnCancel;
    // 点击事件
    private OnBeautifyListener listener;
    // 显示目标视图
    private ViewGroup parent;
    /**
     * Must be a BeautifyActivity, because getBubbleView casts it to read the bubble name array and
     * the screen width.
     */
    private Context context;

    public Bubble(Context context, ViewGroup parent) {
        this.context = context;
        this.parent = parent;
        init();
    }

    // 初始化
    private void init() {
        // Inflated without a parent, so the panel gets its size only when show adds it with
        // explicit layout params.
        view = LayoutInflater.from(context).inflate(R.layout.mv_bubble, null);

        btnCancel = (ImageButton) view.findViewById(R.id.ib_cancel_bubble);
        btnConfirm = (ImageButton) view.findViewById(R.id.ib_confirm_bubble);
        llOperationRoot = (LinearLayout) view.findViewById(R.id.ll_bubble_item_root);
        hsvBubbles = (HorizontalScrollView) view.findViewById(R.id.hsv_bubbles_bubble);

        tvBubble = (TextView) view.findViewById(R.id.tv_bubble_lab);
        tvTxt = (TextView) view.findViewById(R.id.tv_bubble_txt_lab);
        hsvBubbles = (HorizontalScrollView) view.findViewById(R.id.hsv_bubbles_bubble);

        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);

        tvBubble.setOnClickListener(this);
        tvTxt.setOnClickListener(this);

        // Opens on the first tab, indices 0 to 11, to match the tab colours set next.
        getBubbleView(0, 12);
        setLabStyle(0);
    }

    // 生成从 start 到 lenght - 1 的气泡图
    private void getBubbleView(int start, int lenght) {
        BeautifyActivity ba = (BeautifyActivity) context;
        // Cleared first so that switching tabs replaces the strip instead of appending to it.
        llOperationRoot.removeAllViews();
        int margin = (int) context.getResources().getDimension(R.dimen.camera_px_16);
        // Each thumbnail is a square one sixth of the screen width, for example 180 px on a 1080
        // px wide screen.
        int wh = BeautifyActivity.screenW / 6;
        for (int i = start; i < ba.bubbleArraySmall.length; i++) {
            ImageView iv = new ImageView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(wh, wh));
            lp.leftMargin = margin;
            lp.rightMargin = margin;
            iv.setLayoutParams(lp);
            // The array holds drawable names, which are resolved to resource ids at runtime.
            iv.setImageResource(context.getResources().getIdentifier(ba.bubbleArraySmall[i], "drawable",
                    context.getPackageName()));
            iv.setOnClickListener(this);
            // The tag keeps the absolute array index, so a thumbnail on the second tab reports 12
            // or more, not its position in the strip.
            iv.setTag(i);
            llOperationRoot.addView(iv);
            // Stops after index lenght - 1, so (0, 12) adds indices 0 to 11. A shorter array ends
            // the loop at its last entry, and if lenght - 1 is below start the break never fires
            // and items run to the end of the array.
            if (i == lenght - 1) {
                break;
            }
        }
    }

    @Override
    public void show() {
        // The width fills the parent, and the height comes from the camera_px_360 dimension.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) context
                .getResources().getDimension(R.dimen.camera_px_360));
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

        switch (v.getId()) {
        case R.id.ib_cancel_bubble:
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
            break;
        case R.id.ib_confirm_bubble:
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
            break;
        case R.id.tv_bubble_lab:
            setLabStyle(0);
            // Scrolls back to the left edge before refilling, so the new range is shown from its
            // first item.
            hsvBubbles.smoothScrollTo(0, 0);
            getBubbleView(0, 12);
            break;
        case R.id.tv_bubble_txt_lab:
            setLabStyle(1);
            hsvBubbles.smoothScrollTo(0, 0);
            getBubbleView(12, 23);
            break;
        default:
            // Any other clicked view is a thumbnail. Its Integer tag is turned back into the array
            // index through its string form.
            listener.onItemClick(Integer.valueOf(String.valueOf(v.getTag())));
            break;
        }
    }

    // 标签样式切换
    private void setLabStyle(int index) {
        // White marks the active tab and gray the other one. Any other index leaves both colours
        // as they are.
        switch (index) {
        case 0:
            tvBubble.setTextColor(Color.WHITE);
            tvTxt.setTextColor(Color.GRAY);
            break;
        case 1:
            tvBubble.setTextColor(Color.GRAY);
            tvTxt.setTextColor(Color.WHITE);
            break;
        default:
            break;
        }
    }

    public void setListener(OnBeautifyListener listener) {
        this.listener = listener;
    }

}
