/*
 * Feeds a list of pay channels into a list view. Each row shows the channel's pay_name and an icon
 * fetched from its ico_url. The row whose position matches selectedItem gets the fensatia_save
 * colour and the selected state, and every other row turns white. Layout, view and colour IDs are
 * looked up by type and name through BzUtils.addRInfo, and rows are recycled through a ViewHolder
 * kept as the view's tag.
 */
package com.fensatia.gamesdk.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensatia.gamesdk.net.bean.PayChannelData;
import com.fensatia.gamesdk.utils.BzUtils;
import com.fensatia.gamesdk.utils.ImageAsyncLoader;
import com.fensatia.gamesdk.utils.ImageLoader;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

public class PayChannelAdapter extends BaseAdapter{

	private List<PayChannelData> mData;
	private Context mContext;
	private ImageLoader loader;
	private LayoutInflater mInflater;
	/**
	 * Position of the highlighted row. The starting value of -1 matches no position, so no row is
	 * highlighted until setSelectedItem is called.
	 */
	private int selectedItem = -1;

	
	public PayChannelAdapter(Context context,List<PayChannelData> data) {
		this.mData = data;
		this.mContext = context;
		this.loader = new ImageLoader(context);
		this.mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
	
	/**
	 * Only stores the position; getView reads it the next time it binds a row.
	 */
	public void setSelectedItem(int selectedItem){
		this.selectedItem = selectedItem;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A fresh row is inflated and its two views are cached in a ViewHolder tag, so recycled
		// rows skip the findViewById lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(BzUtils.addRInfo(mContext,
					"layout", "fensatia_list_pay_item"), null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView
					.findViewById(BzUtils.addRInfo(mContext, "id", "fensatia_iv_pay"));
			holder.textView = (TextView) convertView
					.findViewById(BzUtils.addRInfo(mContext, "id", "fensatia_tv_pay"));
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
			holder.textView.setText(mData.get(position).getPay_name());
			try (InputStream in = new URL(mData.get(position).getIco_url()).openStream()) {
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				holder.imageView.setImageBitmap(bitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
				 // loadImage runs after the direct decode, so a drawable it gets from
				 // ImageAsyncLoader replaces the icon set just above.
				 loadImage(mData.get(position).getIco_url(), holder.imageView);
			// Both branches set the background and the selected state, because a recycled row may
			// still carry the highlight of the position it showed before.
			if (position == selectedItem) {		
				convertView.setBackgroundColor(mContext.getResources().getColor(BzUtils.addRInfo(mContext, "color", "fensatia_save")));
				convertView.setSelected(true);
			}else{
				convertView.setBackgroundColor(Color.WHITE);
				convertView.setSelected(false);
			}


		return convertView;
	}

		/**
		 * 加载图片
		 *
		 * @param url
		 * @param imageView
		 */
		private void loadImage(String url, final ImageView imageView){
			// A non-null return is set at once; otherwise the callback sets the drawable when it
			// arrives. Both paths scale the image to 83 dp square, converted to pixels with
			// dip2px.
			Drawable cacheImage = new ImageAsyncLoader()
					.loadDrawable(mContext, url, new ImageAsyncLoader.ImageCallback() {
						@Override
						public void imageLoaded(Drawable imageDrawable, String
								imageUrl) {
							if (imageDrawable != null) {
								imageView.setImageDrawable(ImageAsyncLoader
										.zoomDrawable(imageDrawable, ImageAsyncLoader.dip2px
												(mContext, 83), ImageAsyncLoader.dip2px(mContext, 83)));
							}

						}
					});
			if (cacheImage != null) {
				imageView.setImageDrawable(ImageAsyncLoader.zoomDrawable(cacheImage,
						ImageAsyncLoader.dip2px(mContext, 83), ImageAsyncLoader.dip2px
								(mContext, 83)));
			}
		}
	public class ViewHolder{
		ImageView imageView;
		TextView textView;
	}
}
