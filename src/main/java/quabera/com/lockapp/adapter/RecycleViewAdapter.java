/*
 * Binds a list of AppItem rows to views that show the icon, a short name, the package name and a
 * lock toggle. The adapter holds the lists it is given rather than copies, so a toggle changes the
 * caller's lists. Locking sets the item's flag, appends it to the locked list and saves it through
 * LADatabase. Unlocking clears the flag and removes entries with the same package from the locked
 * list and the database.
 */
package quabera.com.lockapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.orm.SugarContext;

import quabera.com.lockapp.R;
import quabera.com.lockapp.config.LADatabase;
import quabera.com.lockapp.object.AppItem;

import java.util.List;

public class RecycleViewAdapter extends RecyclerView.Adapter<RecycleViewAdapter.ViewHolder> {

    private static final String TAG = RecycleViewAdapter.class.getName();
    /**
     * Rows shown by position; getItemCount and every bind read from this list.
     */
    private List<AppItem> AppItems;
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public TextView appName;
        public TextView packageName;
        public ToggleButton button;

        public ViewHolder(View v) {
            super(v);
            imageView = (ImageView) v.findViewById(R.id.item_image);
            appName = (TextView) v.findViewById(R.id.tv_appname);
            packageName = (TextView) v.findViewById(R.id.tv_pkn);
            button =  (ToggleButton) v.findViewById(R.id.toggle_lock);
        }
    }

    private List<AppItem> lockedList;
    public RecycleViewAdapter(Context context, List<AppItem> AppItems,List<AppItem> lockedList) {
        // Sugar ORM is initialised here, before any row can trigger the LADatabase calls.
        SugarContext.init(context);
        this.AppItems = AppItems;
        this.lockedList = lockedList;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.app_view_adapter, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.imageView.setImageBitmap(AppItems.get(position).getBitmap());
        // Keeps the text after the last dot, upper-cased, so com.example.mail shows as MAIL; with
        // no dot, lastIndexOf gives -1 and the whole name is used.
        holder.appName.setText(AppItems.get(position).getPackageName().substring(AppItems.get(position).getPackageName().lastIndexOf(".")+1).toUpperCase());
        holder.packageName.setText(AppItems.get(position).getPackageName());
        // Both branches set the state because a recycled holder still shows the toggle of the row
        // it held before.
        if(AppItems.get(position).getLocked()){
            holder.button.setChecked(true);
        }else{
            holder.button.setChecked(false);
        }
        // Each bind replaces the recycled holder's listener; the new one uses the position
        // captured at bind time.
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A ToggleButton flips its checked state before onClick runs, so this reads the
                // state the user just chose.
                if(holder.button.isChecked()){
                    AppItems.get(position).setLock(true);
                    lockedList.add(AppItems.get(position));
                    LADatabase.lockApp(AppItems.get(position));
                }else{
                    AppItems.get(position).setLock(false);

                    // Matches by package name, not object identity, so a locked entry held as a
                    // different AppItem object is still unlocked.
                    for(int i=0;i<lockedList.size();i++){
                       if(lockedList.get(i).getPackageName().equals(AppItems.get(position).getPackageName())){
                            LADatabase.unlockApp(lockedList.get(i));
                            lockedList.remove(i);
                       }
                    }
                }
            }
        });
    }
    @Override
    public int getItemCount() {
        return AppItems.size();
    }
}
