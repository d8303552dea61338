/*
 * Shows a list of promoted apps in a RecyclerView, one row per AdsModel, with the app name, an
 * image loaded by Picasso, and a tap on the image that opens the entry's play URL. The square
 * image size is measured once, from the first bound row's layout, and kept in a static field.
 * Every later row, in this or any other adapter instance, is then resized at once without waiting
 * for layout. Each row's image container stays hidden until Picasso reports the image loaded.
 */
package com.bridarex.display.amoled.edge.lighting.startapp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bridarex.display.amoled.edge.lighting.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public final class AdsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Zero means not yet measured. Once set to the first row's measured width it is never reset,
     * so it holds for every row and adapter for the rest of the process.
     */
    public static int imageSize;
    List<AdsModel> ads = new ArrayList<>();
    Context context;

    /**
     * The caller's list is stored by reference, replacing the empty list from the field
     * initializer.
     */
    public AdsAdapter(Context context, List<AdsModel> apps) {
        this.context = context;
        this.ads = apps;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.splash_row_ad_data, parent, false);
        return new AdViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final AdViewHolder holder = (AdViewHolder) viewHolder;


        // Rows are not reused for other positions, so the Picasso callback and click listener,
        // which capture this holder and position, only ever touch the row they were bound for.
        holder.setIsRecyclable(false);
        // Stays hidden until callback onSuccess() runs, so a partly loaded image is never shown.
        holder.adImageContainer.setVisibility(View.INVISIBLE);
        holder.appNameText.setText(ads.get(position).getName());
        // Before the first measurement the width is unknown until a layout pass, so sizing is
        // deferred to a global layout listener; afterwards rows are sized during bind.
        if (imageSize == 0
        ) {
            ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // The listener removes itself on its first call so it runs once per row;
                        // API 16 and up use the newer method name.
                        holder.adImageLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        holder.adImageLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }

                    // Example: a measured width of 360 makes the container 360 by 360 for this and
                    // all later rows.
                    imageSize = holder.adImageLayout.getMeasuredWidth();
                    resizeAdViews(holder);
                }
            };

            holder.adImageLayout.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        } else {

            resizeAdViews(holder);
        }

        //loading ad image
        Picasso.with(context).load(ads.get(position).getImgurl()).into(holder.adImage, new Callback.EmptyCallback() {
            @Override
            public void onSuccess() {
                System.gc();

                //setting view visible after setting the ad image. (To avoid the ad image loading effect.)
                holder.adImageContainer.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.INVISIBLE);
                holder.appNameText.setVisibility(View.VISIBLE);
            }
        });


        holder.adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // FLAG_ACTIVITY_NEW_TASK lets the start work when the stored context is not an
                // Activity.
                context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(ads.get(position).getPlayurl())).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
    }


    private static void resizeAdViews(AdViewHolder holder) {

        //setting image size and height for all ad image container.
        holder.adImageContainer.getLayoutParams().height = imageSize;
        holder.adImageContainer.getLayoutParams().width = imageSize;
        // Corner width is imageSize / 3.6 and height is that times 90/87. Example: 360 gives width
        // 100 and height 100 * 90 / 87 = 103.4, truncated to 103.
        holder.cornerImage.getLayoutParams().height = (int) (((double) imageSize / 3.6) * 90 / 87);
        holder.cornerImage.getLayoutParams().width = (int) ((double) imageSize / 3.6);
    }


    @Override
    public int getItemCount() {
        return ads.size();
    }

    /**
     * Looks up each row's views once at creation so binding does not search the view tree again.
     */
    public final class AdViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout adImageContainer;
        ImageView adImage, cornerImage;
        TextView appNameText;
        LinearLayout mainLayout;

        RelativeLayout adImageLayout;
        ProgressBar progressBar;

        public AdViewHolder(View itemView) {

            super(itemView);

            adImage = (ImageView) itemView.findViewById(R.id.iv_ad_image);
            adImageContainer = (RelativeLayout) itemView.findViewById(R.id.fl_ad_image);
            cornerImage = (ImageView) itemView.findViewById(R.id.iv_corner_ad);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            appNameText = (TextView) itemView.findViewById(R.id.tv_app_name);
            mainLayout = itemView.findViewById(R.id.sfl_main);
            adImageLayout = itemView.findViewById(R.id.rll_ad_image);

        }
    }
}
