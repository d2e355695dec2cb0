package com.selvomex.moecam.activitys.views.beautiify;

/**
 * 此类为所有美化操作的基类定义了所有操作类的公共接口
 */
public abstract class BeautifyOperation {

    /**
     * 显示美化操作
     */
    public abstract void show();

    /**
     * 取消美化操作
     */
    public abstract void dismiss();

}
