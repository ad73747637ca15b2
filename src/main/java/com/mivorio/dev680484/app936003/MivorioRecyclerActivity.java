/*
 * A menu screen. After the base setup it fills a one-column RecyclerView with the entries of
 * getActivityClasses. MenuAdapter turns each relative class name into a ComponentName, labels the
 * row from the manifest and, on a tap, starts that activity through Navigator.
 */
package com.mivorio.dev680484.app936003;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A screen that lists the menu screens, each labelled as in the manifest; a tap opens one.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupActivity sets dashboard_main through setContentLayout, so R.id.recycler can only be
        // found after it.
        setupActivity();

        RecyclerView recyclerView = findViewById(R.id.recycler);
        // ColumnGridLayoutManager is asked for a single column.
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 1));
        recyclerView.setAdapter(new MenuAdapter(getActivityClasses()));
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.dashboard_main);
    }

    private final class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Held as given; its length is the row count.
         */
        private final String[] activities;

        MenuAdapter(String[] activities) {
            this.activities = activities;
        }

        @Override
        public int getItemCount() {
            return activities.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_entry, parent, false);
            // ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Menu entries are class names relative to the package.
            final ComponentName component = new ComponentName(MivorioRecyclerActivity.this, getPackageName() + "." + activities[position]);
            // This cast requires the root of dashboard_entry to be a TextView.
            TextView label = (TextView) holder.itemView;
            try {
                // ActivityInfo.loadLabel gives the activity's manifest label, or the application's
                // label when the activity has none.
                label.setText(getPackageManager().getActivityInfo(component, 0).loadLabel(getPackageManager()));
            } catch (PackageManager.NameNotFoundException e) {
                // A name with no matching activity in the manifest is shown as its raw string,
                // such as "Gallery195367".
                label.setText(activities[position]);
            }
            // The listener is set again on every bind, so a recycled row opens its current entry.
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigator.open(MivorioRecyclerActivity.this, new Intent().setComponent(component));
                }
            });
        }
    }
}
