/*
 * Hosts one native ad view inside a RecyclerView row: create inflates the placeholder row without
 * attaching it, and bindViewHolder moves a given ad view into the row's LinearLayout.
 */
package com.talnodex.geekchat.core.ads;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talnodex.geekchat.R;

public class ActivityAdViewHolder extends RecyclerView.ViewHolder {
    private LinearLayout rootView;

    public ActivityAdViewHolder(View itemView) {
        super(itemView);
        rootView = itemView.findViewById(R.id.ad_root_view);
    }

    public static ActivityAdViewHolder create(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        return new ActivityAdViewHolder(layoutInflater.inflate(R.layout.ad_placeholder, parent, false));
    }

    public LinearLayout getRootView() {
        return rootView;
    }

    public void bindViewHolder(View ad) {
        // A View can have only one parent, so the ad is detached from any earlier row first;
        // addView would otherwise throw.
        if (ad.getParent() != null) {
            ((ViewGroup) ad.getParent()).removeView(ad);
        }

        // Clears whatever ad was bound before, so the row shows exactly one.
        getRootView().removeAllViews();
        getRootView().addView(ad, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
