/*
 * RecyclerView adapter listing call-show videos. Each row shows the item's name and a rounded
 * thumbnail taken from the downloaded video file. It shows a play icon when that file's path is
 * the one saved under "CallPhoneVideo", and a checkbox that shows or hides with the adapter-wide
 * flag. The adapter holds the list by reference, so callers change dataList and then notify the
 * adapter. The listeners and hideCheckBox are public fields read during each bind, so set them
 * before binding or rebind after changing them.
 */
package app.video.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.data.model.CallShowResponse;
import com.xd.callshow.starrysky.R;

import java.util.Calendar;
import java.util.List;

import common.util.AppPrefs;

import app.callshow.call.DialerUtils;
import app.download.task.DownloadHelper;
import app.image.loader.ImageLoader;
import app.image.loader.ImageRequest;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class CallHistoryAdapter extends RecyclerView.Adapter {

    /**
     * Changing this only affects rows as they are rebound, for example after notifyDataSetChanged.
     */
    public boolean hideCheckBox = true;

    public Context context;
    public List<CallShowResponse.DataDTO> dataList;

    public OnItemClickListener itemClickListener;
    public CheckChangeListener checkListener;

    public CallHistoryAdapter(Context context, List<CallShowResponse.DataDTO> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ItemViewHolder.
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        CallShowResponse.DataDTO model = dataList.get(position);

        // The click listener is only attached when one is set, and the position is captured at
        // bind time. A recycled holder keeps an older handler if the listener is later cleared,
        // and moved items report their old position until rebound.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }

        if (hideCheckBox) {
            viewHolder.checkBox.setVisibility(View.GONE);
        } else {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
        }

        // When the app is not the default dialer, the saved video path is blanked, so no row's
        // video path matches it and every play icon hides; this write runs on every bind.
        if (!DialerUtils.INSTANCE.isDefaultDialer(context)){
            AppPrefs.put("CallPhoneVideo", "");
        }
        if(DownloadHelper.getVideoPath(model.getUrl()).equals(AppPrefs.getString("CallPhoneVideo"))){
            viewHolder.playIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.playIcon.setVisibility(View.GONE);
        }

        /**
         * 显示名称
         */
        viewHolder.nameText.setText(model.getNm());
        /**
         * 加载视频缩略图
         */
        viewHolder.thumbnail.setImageDrawable(null);
        // Any failure is logged and the thumbnail stays empty. For example, insertImage can return
        // null, and Uri.parse then throws.
        try {
            Bitmap videoFrame = null;
            String path = DownloadHelper.getVideoPath(model.getUrl());
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            try {
                // A missing or unreadable file throws IllegalArgumentException here, which leaves
                // videoFrame null.
                media.setDataSource(path);
                videoFrame = media.getFrameAtTime();
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            } finally {
                // Releasing in finally frees the retriever's native resources even when
                // setDataSource fails.
                media.release();
            }
            // If no frame was read, the thumbnail stays empty.
            if (null != videoFrame) {
                // Every bind of a row with a readable frame inserts a new image into MediaStore,
                // titled from the current time's toString. The thumbnail is then loaded back from
                // the returned content URI.
                String name = "IMG" + Calendar.getInstance().getTime().toString();
                String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), videoFrame, name, null);

                Uri uri = Uri.parse(url);
                ImageRequest request = new ImageRequest(ImageLoader.getInstance(), uri, 0);
                // Glide's RoundedCorners takes a corner radius in pixels, here 12.
                request.transform(new RoundedCorners(12));
                request.into(viewHolder.thumbnail, null);
            }
        } catch (Exception exception) {
            Log.e("HistoryAdapter", "file exception " + exception.getMessage());
        }

        // The tick comes from the model rather than the recycled view, so a reused row does not
        // keep an old item's state.
        viewHolder.checkBox.setChecked(model.isSelected());
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model is updated before the callback, so the listener finds the new
                // selection in the data as well as on the checkbox.
                model.setSelected(viewHolder.checkBox.isChecked());
                if (checkListener != null) {
                    checkListener.onCheckChanged(model.getId(), viewHolder.checkBox);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against the parent for layout params but not attached, because
        // RecyclerView adds rows itself.
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_layout_callshow, parent, false));
    }

    /**
     * 自定义的ViewHolder，持有每个Item的的所有界面元素
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;
        public ImageView thumbnail;
        public TextView nameText;
        public ImageView playIcon;

        /**
         * Looks up the four child views once per holder, so binds reuse them instead of searching
         * the layout each time.
         */
        public ItemViewHolder(View view) {
            super(view);
            checkBox = view.findViewById(R.id.checkbox);
            thumbnail = view.findViewById(R.id.thumbnail);
            nameText = view.findViewById(R.id.title);
            playIcon = view.findViewById(R.id.play_icon);
        }
    }

    /**
     * 条目点击回调
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * 选择改变
     */
    public interface CheckChangeListener {
        /**
         * dataId is the bound item's getId(), and checkBox is the row's checkbox after the click
         * has already toggled it.
         */
        void onCheckChanged(String dataId, CheckBox checkBox);
    }

}
