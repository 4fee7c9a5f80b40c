/*
 * Builds the apps page. It queries the package manager for activities that answer a main launcher
 * intent and wraps each in an AppItem with its icon drawn to a bitmap. An item is marked locked
 * when a stored locked record has the same package name. The adapter gets both this list and the
 * stored locked records.
 */
package quabera.com.lockapp.page;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import quabera.com.lockapp.R;
import quabera.com.lockapp.adapter.RecycleViewAdapter;
import quabera.com.lockapp.config.LADatabase;
import quabera.com.lockapp.object.AppItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The installed launchable apps, each with its lock toggle.
 */
public class AppsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View appsFragment = inflater.inflate(R.layout.layout_apps, container, false);
        RecyclerView recyclerView = (RecyclerView) appsFragment.findViewById(R.id.rv_apps);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The stored locked records are read once here, before the loop, and the adapter then gets
        // the same list.
        List<AppItem> lockedList = LADatabase.getLockedApps();
        PackageManager pm = getActivity().getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<AppItem> appItems = new ArrayList<>();
        for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
            // The name stored here is the activity class name, not a label.
            AppItem item = new AppItem(info.activityInfo.packageName, info.activityInfo.name, toBitmap(info.loadIcon(pm)));
            // The match is by package only, so every launcher activity of a locked package is
            // shown as locked.
            for (AppItem locked : lockedList) {
                if (locked.getPackageName().equals(item.getPackageName())) {
                    item.setLock(true);
                }
            }
            appItems.add(item);
        }
        recyclerView.setAdapter(new RecycleViewAdapter(getContext(), appItems, lockedList));
        return appsFragment;
    }

    private Bitmap toBitmap(Drawable icon) {
        // Drawables without an intrinsic size report -1, and createBitmap rejects a width or
        // height of zero or less, so each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(icon.getIntrinsicWidth(), 1), Math.max(icon.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Setting the bounds to the whole canvas makes the icon scale to fill the bitmap.
        icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        icon.draw(canvas);
        return bitmap;
    }
}
