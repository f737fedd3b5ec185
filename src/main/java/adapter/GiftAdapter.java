/*
 * Shows promoted apps in a RecyclerView, each row inflated from the layout resource given at
 * construction and holding an icon and a title. onBindViewHolder fills a GiftHolder from the gift
 * at its position and wires the row's tap to onItemClickListener. The listener is a plain mutable
 * field, read only when a row is tapped, so it may be set before or after the rows are bound.
 */
package adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import fg.ImageLoader;

import gift.GiftAdUtils;

import java.util.ArrayList;

import model.GiftItem;

import net.fenvaro.promotionsdk.R;

import widget.ImageTarget;

/**
 * The gift grid: icon and title of each promoted app; a tap hands the gift to the listener.
 */
public final class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.GiftHolder> {

    public interface OnItemClickListener {
        void onItemClick(GiftItem gift);
    }

    public final Context context;
    public final ArrayList<GiftItem> gifts;
    public final int layoutRes;
    public final boolean showTitle;
    public OnItemClickListener onItemClickListener;

    public GiftAdapter(Context context, ArrayList<GiftItem> gifts, int layoutRes, boolean showTitle) {
        this.context = context;
        // A null list becomes an empty one, so getItemCount returns 0 instead of failing.
        this.gifts = gifts == null ? new ArrayList<>() : gifts;
        this.layoutRes = layoutRes;
        this.showTitle = showTitle;
    }

    @NonNull
    @Override
    public GiftHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GiftHolder(LayoutInflater.from(context).inflate(layoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GiftHolder holder, int position) {
        GiftItem gift = gifts.get(position);
        holder.titleView.setText(gift.title);
        holder.titleView.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        // A non-null bitmap from loadIcon is set on the icon view at once; on null this method
        // leaves the icon view as it is.
        Bitmap icon = new ImageLoader(4).loadIcon(GiftAdUtils.iconDirPath, gift, new ImageTarget(holder.iconView, 7));
        if (icon != null) {
            holder.iconView.setImageBitmap(icon);
        }
        // The lambda captures this row's gift and reads onItemClickListener at tap time, so a
        // listener assigned after binding still receives the tap.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(gift);
            }
        });
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    public static final class GiftHolder extends RecyclerView.ViewHolder {
        public final ImageView iconView;
        public final TextView titleView;

        public GiftHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_gift_icon);
            titleView = itemView.findViewById(R.id.tv_gift_title);
        }
    }
}
