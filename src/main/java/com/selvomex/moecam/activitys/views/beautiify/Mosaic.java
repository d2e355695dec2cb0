/*
 * Drives the controls of a mosaic panel: five brush sizes, a brush and eraser toggle, and cancel
 * and confirm buttons, all acting on a MosaicView supplied after construction. A size tap
 * highlights that size, sets a block size between 15 and 35 on the MosaicView, calls its init, and
 * leaves eraser mode if it was on. The brush and eraser taps switch the view's revert flag and
 * swap the highlighted icons, with the field current tracking the mode. Cancel and confirm reset
 * to brush mode before dismissing and notifying the listener. setMosaicView must be called before
 * any of these controls is tapped, because every handler uses mosaicView directly.
 */
package com.selvomex.moecam.activitys.views.beautiify;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.selvomex.moecam.R;
import com.selvomex.moecam.activitys.listener.OnBeautifyListener;
import com.selvomex.moecam.activitys.views.mosaic.MosaicView;

import java.util.ArrayList;
import java.util.List;

/**
 * 马赛克操作类
 */
public class Mosaic extends BeautifyOperation {
    // 马赛克绘制视图
    private MosaicView mosaicView;
    // 视图
    private View view;
    // 确认按钮
    private ImageButton btnConfirm;
    // 取消按钮
    private ImageButton btnCancel;
    // 回调对象
    private OnBeautifyListener listener;
    // 显示目标视图
    private ViewGroup parent;
    private Context context;
    // 画笔大小视图列表
    private List<ImageView> ivSizeList;

    private ImageView ivSize1;
    private ImageView ivSize2;
    private ImageView ivSize3;
    private ImageView ivSize4;
    private ImageView ivSize5;
    // 画笔
    private ImageView ivBrush;
    // 橡皮擦
    private ImageView ivEraser;
    // 当前选择类型 0：画笔模式 1：橡皮模式
    private int current = 0;
    /**
     * Mode values used for current and for changeBrushType.
     */
    private final int BRUSH = 0;
    private final int EARSER = 1;

    // 默认图片
    private int[] sizeDefArray = { R.drawable.ic_brush1_default, R.drawable.ic_brush2_default,
            R.drawable.ic_brush3_default, R.drawable.ic_brush4_default, R.drawable.ic_brush5_default };
    // 选中图片
    private int[] sizeSelArray = { R.drawable.ic_brush1_selected, R.drawable.ic_brush2_selected,
            R.drawable.ic_brush3_selected, R.drawable.ic_brush4_selceted, R.drawable.ic_brush5_selected };

    // 设置画笔大小
    private View.OnClickListener sizeListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // These defaults apply only to an unmatched id. In this file, only the five size views
            // are given this listener.
            int index = 0;
            int size = 10;
            // Size view i (0 to 4) maps to block size 15 + 5 * i, so the third view gives 25.
            switch (id) {
            case R.id.iv_size_mosaic1:
                index = 0;
                size = 15;
                break;
            case R.id.iv_size_mosaic2:
                index = 1;
                size = 20;
                break;
            case R.id.iv_size_mosaic3:
                index = 2;
                size = 25;
                break;
            case R.id.iv_size_mosaic4:
                index = 3;
                size = 30;
                break;
            case R.id.iv_size_mosaic5:
                index = 4;
                size = 35;
                break;
            }
            // Highlights first, then passes the block size to the view and calls its init.
            setBrushSize(index);
            mosaicView.setBlockSize(size);
            mosaicView.init();

            // Picking a size while erasing returns to brush mode and turns revert off, so the new
            // size paints.
            if (current == EARSER) {
                current = BRUSH;
                changeBrushType(BRUSH);
                mosaicView.setRevert(false);
            }
        }
    };

    // 改变画笔/橡皮类型
    private View.OnClickListener brushListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The brush sets revert to false and the eraser sets it to true. Each also updates the
            // icons and current through changeBrushType.
            if (id == R.id.iv_brush_mosaic) {
                mosaicView.setRevert(false);
                changeBrushType(BRUSH);
            } else if (id == R.id.iv_eraser_mosaic) {
                mosaicView.setRevert(true);
                changeBrushType(EARSER);
            }
        }

    };

    // 点击取消、确认按钮
    private View.OnClickListener operationListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Both buttons reset the panel to brush mode with revert off before closing, so the
            // next show starts in brush mode.
            if (id == R.id.ib_cancel_mosaic) {
                mosaicView.setRevert(false);
                changeBrushType(BRUSH);
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            } else if (id == R.id.ib_confirm_mosaic) {
                mosaicView.setRevert(false);
                changeBrushType(BRUSH);
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        }
    };

    public Mosaic(Context context, ViewGroup parent) {
        this.context = context;
        this.parent = parent;
        init();
    }

    // 初始化
    private void init() {
        view = LayoutInflater.from(context).inflate(R.layout.mv_mosaic, null);

        ivSizeList = new ArrayList<ImageView>();

        ivSize1 = (ImageView) view.findViewById(R.id.iv_size_mosaic1);
        ivSize2 = (ImageView) view.findViewById(R.id.iv_size_mosaic2);
        ivSize3 = (ImageView) view.findViewById(R.id.iv_size_mosaic3);
        ivSize4 = (ImageView) view.findViewById(R.id.iv_size_mosaic4);
        ivSize5 = (ImageView) view.findViewById(R.id.iv_size_mosaic5);

        ivBrush = (ImageView) view.findViewById(R.id.iv_brush_mosaic);
        ivEraser = (ImageView) view.findViewById(R.id.iv_eraser_mosaic);

        btnCancel = (ImageButton) view.findViewById(R.id.ib_cancel_mosaic);
        btnConfirm = (ImageButton) view.findViewById(R.id.ib_confirm_mosaic);

        ivSize1.setOnClickListener(sizeListener);
        ivSize2.setOnClickListener(sizeListener);
        ivSize3.setOnClickListener(sizeListener);
        ivSize4.setOnClickListener(sizeListener);
        ivSize5.setOnClickListener(sizeListener);

        ivBrush.setOnClickListener(brushListener);
        ivEraser.setOnClickListener(brushListener);

        btnCancel.setOnClickListener(operationListener);
        btnConfirm.setOnClickListener(operationListener);

        ivSizeList.add(ivSize1);
        ivSizeList.add(ivSize2);
        ivSizeList.add(ivSize3);
        ivSizeList.add(ivSize4);
        ivSizeList.add(ivSize5);

        // Highlights the first size, which matches the block size of 15 that setMosaicView
        // applies.
        setBrushSize(0);
        changeBrushType(BRUSH);
    }

    // 高亮选中的画笔大小
    private void setBrushSize(int index) {
        // An index outside 0 to 4 leaves all five sizes showing their default images.
        for (int i = 0; i < ivSizeList.size(); i++) {
            if (i == index) {
                ivSizeList.get(i).setImageResource(sizeSelArray[i]);
            } else {
                ivSizeList.get(i).setImageResource(sizeDefArray[i]);
            }
        }
    }

    // 改变画笔/橡皮状态
    private void changeBrushType(int type) {
        // Sets current and swaps the two icons. Values other than BRUSH or EARSER change nothing.
        if (type == EARSER) {
            current = EARSER;
            ivBrush.setImageResource(R.drawable.ic_brush_default);
            ivEraser.setImageResource(R.drawable.ic_eraser_selected);
        } else if (type == BRUSH) {
            current = BRUSH;
            ivBrush.setImageResource(R.drawable.ic_brush_selected);
            ivEraser.setImageResource(R.drawable.ic_eraser_default);
        }
    }

    @Override
    public void show() {
        // The width fills the parent and the height wraps the inflated content.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setAnimation(AnimationUtils.loadAnimation(context, R.anim.translate_bottom_in));
        parent.addView(view, lp);
    }

    @Override
    public void dismiss() {
        view.setAnimation(AnimationUtils.loadAnimation(context, R.anim.translate_bottom_out));
        parent.removeView(view);
    }

    /**
     * Sets block size 15 to match the size highlighted by init. It must run before any control is
     * tapped.
     */
    public void setMosaicView(MosaicView mosaicView) {
        mosaicView.setBlockSize(15);
        this.mosaicView = mosaicView;
    }

    public void setListener(OnBeautifyListener listener) {
        this.listener = listener;
    }
}
