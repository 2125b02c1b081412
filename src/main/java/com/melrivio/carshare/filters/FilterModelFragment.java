/*
 * Filter section that lists the stored vehicle models as selectable tiles, each with a downloaded
 * image and a name. The adapter pairs each model with a flag that starts true when its model id is
 * in the shared filter's id list. Taps flip that flag and push all selected models to the shared
 * vehicle filters, and execute clears every flag and pushes the empty selection. The section is
 * hidden when there is one model or none.
 */
package com.melrivio.carshare.filters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.melrivio.carshare.whed.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.model.ActionCallback;
import app.model.DensityFolder;
import app.model.VehicleModel3;
import app.model.SdkCore;

public class FilterModelFragment extends Fragment implements ActionCallback {

    @BindView(R.id.models_grid_view)
    ExpandableHeightGridView gridView;
    private ModelAdapter adapter;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.filter_model_fragment, container, false);
        ButterKnife.bind(this, view);

        Context context = getContext();

        // Selection is matched on model id, so saved ids of models that are no longer stored are
        // ignored here and are left out on the next apply.
        adapter = new ModelAdapter(context, SdkCore.realmStore.loadModelFilters(), SdkCore.vehicleFilters.filters.modelsId);
        gridView.setAdapter(adapter);
        gridView.setExpanded(true);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Flips the tapped model's flag in place, redraws, then sends the full selection.
                adapter.entries.get(i).setValue(!adapter.entries.get(i).getValue());
                adapter.notifyDataSetChanged();

                applySelection();
            }
        });
        // loadModelFilters is called again here instead of reusing the adapter's list; the section
        // is hidden when it holds at most one model.
        if (SdkCore.realmStore.loadModelFilters().size() <= 1)
            view.setVisibility(View.GONE);
        return view;
    }

    @Override
    public final void execute() {
        // Deselects every model before applying, so the filters receive an empty model array.
        for (AbstractMap.SimpleEntry<VehicleModel3, Boolean> entry : adapter.entries.values()) {
            entry.setValue(false);
        }
        adapter.notifyDataSetChanged();
        applySelection();
    }

    public final void applySelection() {
        List<VehicleModel3> list = new ArrayList<>();
        for (AbstractMap.SimpleEntry<VehicleModel3, Boolean> entry : adapter.entries.values()) {
            if (entry.getValue()) list.add(entry.getKey());
        }
        // Sends the whole selection as an array of model objects, in the map's value order.
        SdkCore.vehicleFilters.setModelFilters(list.toArray(new VehicleModel3[list.size()]));
    }

    final class ModelAdapter extends BaseAdapter {

        private final Context context;
        final Map<Integer, AbstractMap.SimpleEntry<VehicleModel3, Boolean>> entries;

        @Override
        public final Object getItem(int position) {
            return getEntry(position);
        }

        public ModelAdapter(Context context, List<VehicleModel3> models, List<Integer> filter) {
            this.context = context;
            entries = new HashMap<>();
            for (int i = 0; i < models.size(); i++) {
                VehicleModel3 model = models.get(i);
                // The filter list holds Integer values, so contains compares the boxed model id
                // with equals.
                entries.put(i, new AbstractMap.SimpleEntry<>(model, filter.contains(model.modelId)));
            }
        }

        @Override
        public final int getCount() {
            return entries.size();
        }

        @Override
        public final long getItemId(int position) {
            // The item id is the model id, widened to long.
            return getEntry(position).getKey().modelId.longValue();
        }

        private AbstractMap.SimpleEntry<VehicleModel3, Boolean> getEntry(int position) {
            return entries.get(position);
        }

        @Override
        public final View getView(final int position, View convertView, ViewGroup parent) {
            FilterItemView itemView;

            if (convertView == null) {

                // The fixed image height is applied only when a tile is created; a recycled tile
                // already has it.
                convertView = new FilterItemView(this.context, getResources().getDimensionPixelSize(R.dimen.filter_model_image_height));
            }
            itemView = (FilterItemView) convertView;

            // iconUrl is used as a String.format pattern, and its first placeholder is filled with
            // the density folder string for model.png; a pattern without a placeholder is used
            // unchanged.
            String url = String.format(getEntry(position).getKey().iconUrl, DensityFolder.getDrawableFolder(this.context, "model.png"));

            // The car placeholder shows until the model image loads. Image and title are set
            // each time the view is bound to a position.
            Glide.with(this.context).load(url).apply(new RequestOptions()).apply(RequestOptions.placeholderOf(R.drawable.img_general_car)).into(itemView.imageView);

            itemView.setTitle(getEntry(position).getKey().name);

            // Selection styling is reapplied on each bind from the entry flag that the click
            // listener flipped.
            itemView.setItemSelected(getEntry(position).getValue());
            return convertView;
        }
    }
}
