/*
 * List adapter that shows payment channels, one row per PayChannelData with a name and an icon.
 * getView reuses row views through a ViewHolder kept in the view's tag, and loads each icon on two
 * paths. A plain thread sets the downloaded bitmap only when the row has no image. An
 * ImageDownloader sets a scaled drawable from its cache, or downloads it. selectedPosition, which
 * the adapter never changes itself, decides which row is highlighted.
 */
package app.paylist;

import app.imageutil.ImageDownloadTask;
import app.imageutil.ImageDownloader;
import app.imageutil.ImageSetHandler;
import app.imageutil.MemoryCache;
import app.sdk.core.SdkUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensatia.gamesdk.net.bean.PayChannelData;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;

public class PayChannelAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    public List<PayChannelData> payChannels;
    /**
     * -1 means no row is selected, since no position equals it.
     */
    public int selectedPosition = -1;
    public Context context;

    public PayChannelAdapter(Context context, List<PayChannelData> payChannels) {
        this.payChannels = payChannels;
        this.context = context;
        // 这些对象创建后未被保存
        new MemoryCache();
        Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
        new Handler();
        SdkUtils.getResourceId("drawable", "ic_launcher");
        // The cache folder is LazyList on mounted external storage, otherwise the app's internal
        // cache directory. It is created if it is absent.
        File cacheDir;
        if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
            cacheDir = new File(android.os.Environment.getExternalStorageDirectory(), "LazyList");
        else
            cacheDir = context.getCacheDir();
        if (!cacheDir.exists())
            cacheDir.mkdirs();
        Executors.newFixedThreadPool(5);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        // The adapter holds the caller's list, so changes to it show up after
        // notifyDataSetChanged.
        return payChannels.size();
    }

    @Override
    public Object getItem(int position) {
        return payChannels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Drawable drawable = null;
        View view = convertView;
        ViewHolder holder;
        // Only a fresh row is inflated and searched. A recycled convertView brings its holder from
        // the tag, so the findViewById calls run once per row view.
        if (view == null) {
            view = inflater.inflate(SdkUtils.getResourceId("layout", "fensatia_list_pay_item"), null);
            holder = new ViewHolder();
            holder.icon = (ImageView) view.findViewById(SdkUtils.getResourceId("id", "fensatia_iv_pay"));
            holder.name = (TextView) view.findViewById(SdkUtils.getResourceId("id", "fensatia_tv_pay"));
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }


        holder.name.setText(payChannels.get(position).getPay_name());

        // Any failure here, such as a bad URL or I/O error, is printed and the row keeps whatever
        // image it had. The icon is read on its own thread, as the main thread may make no network
        // call, and shown only while the row has none, so the loader's scaled icon below stays.
        final ImageView rowIcon = holder.icon;
        final String rowIconUrl = payChannels.get(position).getIco_url();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL imageUrl = new URL(rowIconUrl);
                    InputStream inputStream = imageUrl.openStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                    rowIcon.post(new Runnable() {
                        @Override
                        public void run() {
                            if (rowIcon.getDrawable() == null) {
                                rowIcon.setImageBitmap(bitmap);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

        // 先查缓存，没有则异步下载
        String icoUrl = payChannels.get(position).getIco_url();
        ImageView iconView = holder.icon;
        ImageDownloader imageLoader = new ImageDownloader();
        AdapterImageCallback callback = new AdapterImageCallback(this, iconView);
        Drawable cached;
        // A cache hit needs both the key and a reference that has not been cleared. A cleared
        // entry falls through to a new download.
        if (imageLoader.cache.containsKey(icoUrl) && (cached = imageLoader.cache.get(icoUrl).get()) != null) {
            drawable = cached;
        } else {
            ImageSetHandler imageSetHandler = new ImageSetHandler(imageLoader, callback, icoUrl);
            // On a miss, the download runs on the loader's executor. ImageSetHandler gets the URL
            // and the callback that holds this adapter and the ImageView.
            imageLoader.executor.execute(new ImageDownloadTask(imageLoader, context, icoUrl, imageSetHandler));
        }
        if (drawable != null) {
            // A cached drawable is scaled to 83 dp square, converted to pixels for this screen's
            // density.
            iconView.setImageDrawable(ImageDownloader.scaleDrawable(drawable, ImageDownloader.dpToPx(context, 83), ImageDownloader.dpToPx(context, 83)));
        }

        // The background and the view's selected state both follow selectedPosition, so a recycled
        // row drops an earlier highlight.
        if (position == selectedPosition) {
            // 设置选中状态的背景色或样式
            view.setBackgroundColor(context.getResources().getColor(SdkUtils.getResourceId("color", "fensatia_save")));
        } else {
            // 未选中状态为白色
            view.setBackgroundColor(Color.WHITE);
        }

        // 设置选中状态
        view.setSelected(position == selectedPosition);
        return view;

    }

    public class ViewHolder {
        public ImageView icon;
        public TextView name;
    }

}
