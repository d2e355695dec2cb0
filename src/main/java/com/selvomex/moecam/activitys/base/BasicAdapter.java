/*
 * List adapter base that keeps its rows in a public list and leaves row views to subclasses
 * through getBaseView. The update methods append, insert or replace rows, then call
 * notifyDataSetChanged so the bound list view redraws. loadImage passes a row's image path to the
 * ImageLoader given at construction.
 */
package com.selvomex.moecam.activitys.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvomex.moecam.framework.loadcache.cache.ImageLoader;
import com.selvomex.moecam.utils.ValidateHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class BasicAdapter<T> extends BaseAdapter
{

	/** 列表数据 */
	public List<T> list = new ArrayList<T>();

	private ImageLoader imageLoader;

	private DisplayImageOptions options;

	public BasicAdapter(List<T> list)
	{
		// A null argument keeps the empty ArrayList, so getCount returns 0 instead of failing.
		if (list != null) this.list = list;
	}

	public BasicAdapter(List<T> list, ImageLoader loader)
	{
		if (list != null) this.list = list;
		this.imageLoader = loader;
	}

	public void initImageLoader(int stub_id)
	{
	}

	public void updateToLast(List<T> datalist)
	{
		// When the current list is empty, the incoming list becomes the backing list itself, so
		// later appends also change the caller's list.
		if (ValidateHelper.isNotEmptyCollection(list)) list.addAll(datalist);
		else
			list = datalist;
		notifyDataSetChanged();
	}

	public void updateToFirst(int position, List<T> datalist)
	{
		// position indexes the current list. With 5 rows and position 0, the new rows come before
		// all 5.
		if (ValidateHelper.isNotEmptyCollection(list)) list.addAll(position, datalist);
		else
			list = datalist;
		notifyDataSetChanged();
	}

	public void update(List<T> datalist)
	{
		// The list is copied, so later changes to datalist do not reach the adapter until the next
		// update.
		list = new ArrayList<T>(datalist);
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return ValidateHelper.isNotEmptyCollection(list) ? list.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The id is just the position, so ids shift whenever rows are inserted before it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		return getBaseView(position, convertView, parent);
	}

	public abstract View getBaseView(int position, View convertView, ViewGroup parent);

	/**
	 * 需要加载的imageView引用及其路径
	 */
	public void loadImage(ImageView iv, String path)
	{
		// Empty paths are skipped, leaving the ImageView's current image.
		if (!ValidateHelper.isEmptyString(path)) imageLoader.displayImage(path, iv, false);
	}
}
