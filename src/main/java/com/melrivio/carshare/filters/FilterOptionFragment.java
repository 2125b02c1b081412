/*
 * Shows the vehicle options loaded from the local store as a grid of toggleable icon tiles and
 * keeps the shared option filter in step with the ticks. onCreateView builds a FilterAdapter whose
 * entries pair each option with a flag seeded from the stored option IDs. A tap flips one flag,
 * and updateSelection then pushes every ticked option to SdkCore.vehicleFilters. execute, reached
 * through ActionCallback, clears every flag and pushes the empty selection. The adapter and its
 * entries map are the state shared by the click handler, getView, execute and updateSelection, so
 * onCreateView must have run before execute is called.
 */
package com.melrivio.carshare.filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.ImageViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.transition.Transition;

import com.melrivio.carshare.whed.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.model.ActionCallback;
import app.model.DensityFolder;
import app.model.VehicleOption3;
import app.model.SdkCore;

public class FilterOptionFragment extends Fragment implements ActionCallback {

    @BindView(R.id.options_grid_view)
    ExpandableHeightGridView gridView;

    private FilterAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.filter_option_fragment, container, false);
        ButterKnife.bind(this, view);
        // Entries are keyed by their index in this loaded list, so a grid position maps straight
        // to an entry key.
        adapter = new FilterAdapter(getContext(),
                SdkCore.realmStore.loadOptionFilters(),
                SdkCore.vehicleFilters.filters.optionsId);

        gridView.setAdapter(adapter);
        gridView.setExpanded(true);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Toggles the tapped entry in place. notifyDataSetChanged makes getView redraw the
                // selected state, and updateSelection then publishes the new set.
                adapter.getEntry(position).setValue(!adapter.getEntry(position).getValue());
                adapter.notifyDataSetChanged();
                updateSelection();
            }
        });
        // With no options, the whole panel is hidden instead of showing an empty grid. This check
        // loads the list again, separately from the load that built the adapter.
        if (SdkCore.realmStore.loadOptionFilters().isEmpty()) {
            view.setVisibility(View.GONE);
        }
        return view;
    }

    final class FilterAdapter extends BaseAdapter {

        private final Context context;

        /**
         * Keyed by grid position 0..n-1. Each value pairs the option with its ticked flag, and
         * clicks and execute change that flag in place.
         */
        final Map<Integer, AbstractMap.SimpleEntry<VehicleOption3, Boolean>> entries;

        public FilterAdapter(Context context, List<VehicleOption3> options, List<Integer> selection) {
            this.context = context;
            entries = new HashMap<>();
            for (int i = 0; i < options.size(); i++) {
                VehicleOption3 option = options.get(i);
                // Example: options with IDs 3, 5 and 9 and a stored selection of [5] give entries
                // 0→(3,false), 1→(5,true) and 2→(9,false).
                entries.put(i, new AbstractMap.SimpleEntry<>(option, selection.contains(option.optionId)));
            }
        }

        @Override
        public final int getCount() {
            return entries.size();
        }

        @Override
        public final Object getItem(int position) {
            return getEntry(position);
        }

        @Override
        public final long getItemId(int position) {
            // Uses the option's own ID, so row IDs follow options rather than positions.
            return getEntry(position).getKey().optionId;
        }

        private AbstractMap.SimpleEntry<VehicleOption3, Boolean> getEntry(int position) {
            return entries.get(position);
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {

            View view = convertView;

            // The item view and its image target are created only once; icon, title and selected
            // state are bound for the current position every time.
            if (view == null) {
                FilterItemView itemViewlayout = new FilterItemView(context, getResources().getDimensionPixelSize(R.dimen.filter_model_image_height));
                view = itemViewlayout;
                // There is one Glide target per recycled view. Loading a new URL into the same
                // target lets Glide replace the request still pending for the row's previous
                // position, so a late icon does not land on the wrong tile.
                BaseTarget<Drawable> target = new BaseTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        BitmapDrawable bitmapDrawable = (BitmapDrawable) resource;
                        Bitmap bitmap = bitmapDrawable.getBitmap();
                        itemViewlayout.imageView.setImageBitmap(bitmap);
                        // Tints the bitmap with the item view's colour state list, so the icon
                        // follows the tile's state.
                        ImageViewCompat.setImageTintList(itemViewlayout.imageView, itemViewlayout.getColorStateList());
                    }

                    @Override
                    public void getSize(SizeReadyCallback cb) {
                        // Integer.MIN_VALUE is Glide's original-size value, so the icon loads at
                        // its own size without waiting for a measured view.
                        cb.onSizeReady(Integer.MIN_VALUE, Integer.MIN_VALUE);
                    }

                    @Override
                    public void removeCallback(SizeReadyCallback cb) {
                        // do nothing
                    }
                };
                // Stored with the grid's ID as tag key, so the shared code below fetches the same
                // target for a recycled view.
                view.setTag(R.id.options_grid_view, target);
            }
            FilterItemView itemViewlayout = (FilterItemView) view;
            @SuppressWarnings("unchecked")
            BaseTarget<Drawable> target = (BaseTarget<Drawable>) view.getTag(R.id.options_grid_view);
            {
                // iconUrl is a format pattern, and its placeholder receives the density folder
                // name that DensityFolder chooses for this context.
                String url = String.format(getEntry(position).getKey().iconUrl,
                        DensityFolder.getDrawableFolder(context, "normal.png"));
                Glide.with(context).load(url)
                        .apply(new RequestOptions())
                        .apply(RequestOptions.placeholderOf(R.drawable.default_placeholder))
                        .into(target);

                itemViewlayout.setTitle(getEntry(position).getKey().name);
            }

            ((FilterItemView) view).setItemSelected(getEntry(position).getValue());

            return view;
        }
    }

    @Override
    public final void execute() {
        // Clears the flags instead of rebuilding the adapter, so the grid keeps its entries and
        // only redraws them unticked.
        for (AbstractMap.SimpleEntry<VehicleOption3, Boolean> e : adapter.entries.values()) {
            e.setValue(false);
        }
        adapter.notifyDataSetChanged();
        updateSelection();
    }

    public final void updateSelection() {
        List<VehicleOption3> newSelection = new ArrayList<>();
        // Rebuilds the whole selection from the flags each time, so after a tap or a reset the
        // stored filter matches the grid. An empty array means no option is selected.
        for (AbstractMap.SimpleEntry<VehicleOption3, Boolean> e : adapter.entries.values())
            if (e.getValue())
                newSelection.add(e.getKey());
        SdkCore.vehicleFilters.setOptionFilters(newSelection.toArray(new VehicleOption3[newSelection.size()]));
    }
}
