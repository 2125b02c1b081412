/*
 * Filter section that lets the user pick energy types as toggle tiles in an expanded grid. It
 * collects the distinct energy types of the stored vehicle models and marks those already in the
 * shared filter as selected. After each tap, or when execute clears every tile, the full selected
 * set is written back to the shared vehicle filters. The adapter keeps a map from position to
 * entry, whose boolean is the selection state that the click listener flips in place. The section
 * is hidden when there is at most one type to choose.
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

import com.melrivio.carshare.whed.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.model.ActionCallback;
import app.model.EnergyType;
import app.model.Logger;
import app.model.VehicleModel3;
import app.model.SdkCore;

public class FilterEnergyTypeFragment extends Fragment implements ActionCallback {

    @BindView(R.id.energy_type_grid_view)
    ExpandableHeightGridView gridView;

    private EnergyTypeAdapter adapter;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.filter_energy_type_fragment, container, false);
        ButterKnife.bind(this, view);

        List<EnergyType> energyTypes = new ArrayList<>();
        List<VehicleModel3> vehicleModel3s = SdkCore.realmStore.loadModelFilters();
        for (VehicleModel3 type : vehicleModel3s) {
            // contains compares with equals, so each energy type appears once, in the order it is
            // first met among the models.
            if (!energyTypes.contains(type.energyType))
                energyTypes.add(type.energyType);
        }
        // Types in the saved filter that no stored model has get no tile, so they are left out the
        // next time the selection is applied.
        adapter = new EnergyTypeAdapter(getContext(), energyTypes, SdkCore.vehicleFilters.filters.energyTypes);
        gridView.setAdapter(adapter);
        gridView.setExpanded(true);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Flips the tapped tile in place, redraws the grid, then pushes the whole
                // selection rather than just this change.
                adapter.entries.get(i).setValue(!adapter.entries.get(i).getValue());
                adapter.notifyDataSetChanged();

                applySelection();
            }
        });
        // With zero or one type there is nothing to choose, so the section is hidden even though
        // its views are already built.
        if (energyTypes.size() <= 1) view.setVisibility(View.GONE);
        return view;
    }

    /**
     * Reads the map values, whose iteration order HashMap does not guarantee, so the array is not
     * promised to follow grid order.
     */
    public final void applySelection() {
        List<EnergyType> list = new ArrayList<>();
        for (AbstractMap.SimpleEntry<EnergyType, Boolean> entry : adapter.entries.values()) {
            if (entry.getValue()) list.add(entry.getKey());
        }
        SdkCore.vehicleFilters.setEnergyTypes(list.toArray(new EnergyType[list.size()]));
    }

    @Override
    public final void execute() {
        // Clears every tile before applying, so the filters receive an empty energy-type array.
        for (AbstractMap.SimpleEntry<EnergyType, Boolean> entry : adapter.entries.values()) {
            entry.setValue(false);
        }
        adapter.notifyDataSetChanged();
        applySelection();
    }

    final class EnergyTypeAdapter extends BaseAdapter {

        private final Context context;
        /**
         * Maps grid positions 0 to n-1 to mutable pairs of type and selected flag; the click
         * listener and execute change the flags directly.
         */
        final Map<Integer, AbstractMap.SimpleEntry<EnergyType, Boolean>> entries;

        @Override
        public final Object getItem(int position) {
            return getEntry(position);
        }

        public EnergyTypeAdapter(Context context, List<EnergyType> energyTypes, List<EnergyType> filter) {
            this.context = context;
            entries = new HashMap<>();
            for (int i = 0; i < energyTypes.size(); i++) {
                EnergyType energyType = energyTypes.get(i);
                // A type starts out selected if the current filter list already contains it.
                entries.put(i, new AbstractMap.SimpleEntry<>(energyType, filter.contains(energyType)));
            }
        }

        @Override
        public final int getCount() {
            return entries.size();
        }

        @Override
        public final long getItemId(int position) {
            // The enum ordinal serves as the item id; it is distinct for each tile because the
            // types were deduplicated.
            return getEntry(position).getKey().ordinal();
        }

        private AbstractMap.SimpleEntry<EnergyType, Boolean> getEntry(int position) {
            return entries.get(position);
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            FilterItemView itemView;

            // Icon and title are set on every call, since a recycled view may have shown another
            // type. The selected state is refreshed below.
            if (convertView == null) {
                convertView = new FilterItemView(context);
            }
            itemView = (FilterItemView) convertView;
                // Each of the three handled types maps to its own tinted icon and title string;
                // any other type only logs a warning.
                switch (getEntry(position).getKey()) {
                    case FUEL:
                        itemView.setImageWithTint(R.drawable.img_general_petrol);
                        itemView.setTitle(R.string.TXT_GENERAL_PETROL);
                        break;
                    case ELECTRIC:
                        itemView.setImageWithTint(R.drawable.img_general_electric);
                        itemView.setTitle(R.string.TXT_GENERAL_ELECTRIC);
                        break;
                    case HYBRID:
                        itemView.setImageWithTint(R.drawable.img_general_hybrid);
                        itemView.setTitle(R.string.TXT_GENERAL_HYBRID);
                        break;
                    default:
                        Logger.warn("Unknown Energy Type");
                }

            // Selection styling is set on every bind, so a recycled tile does not keep the
            // highlight of the position it showed before.
            itemView.setItemSelected(getEntry(position).getValue());
            return convertView;
        }
    }
}
