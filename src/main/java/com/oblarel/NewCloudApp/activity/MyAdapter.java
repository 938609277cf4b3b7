/*
 * Builds one right_item row per MenuInfo, reusing a recycled row when given one. It sets the row's
 * text and decodes the icon file on every call. The list is kept by reference, so edits to it show
 * once the list view is told the data changed.
 */
package com.oblarel.NewCloudApp.activity;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblarel.NewCloudApp.appbywta.R;
import com.oblarel.NewCloudApp.utility.MenuInfo;

import java.io.File;
import java.util.List;
import java.util.Map;

// The side menu's rows: the name, and the icon from the unpacked resources when it is there
public class MyAdapter extends BaseAdapter {

	private Context context;
	private List<MenuInfo> mData;
	private String imagurlpathunzip;

	public MyAdapter(Context context, List<MenuInfo> mData,
			List<Map<String, String>> receiveDate, String imagurlpathunzip) {
		this.context = context;
		this.mData = mData;
		this.imagurlpathunzip = imagurlpathunzip;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.right_item, parent, false);
		}
		MenuInfo info = mData.get(position);
		((TextView) convertView.findViewById(R.id.textview)).setText(info.getName());
		ImageView icon = (ImageView) convertView.findViewById(R.id.imageview);
		// Built before the null check, so a null icon gives a path ending in "/null", which the
		// check below rejects. With folder "/data/res" and icon "a.png" the file is
		// "/data/res/a.png".
		File file = new File(imagurlpathunzip + "/" + info.getIcon());
		if (info.getIcon() != null && file.isFile()) {
			icon.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
		} else {
			// Clearing is needed because a recycled row would otherwise keep the icon of the item
			// it showed before.
			icon.setImageDrawable(null);
		}
		return convertView;
	}
}
