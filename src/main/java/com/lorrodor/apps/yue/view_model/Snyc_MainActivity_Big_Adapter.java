/*
 * Lists exhibit cards, each a cell_view1 row whose root is sized to the full screen width at a
 * fixed aspect ratio. getView inflates a row and caches its views in a holder only when no
 * recycled row is given. It then attaches a fresh join-button handler that carries the row
 * position. That handler forwards taps to the listener set through
 * setMainActivity_Big_AdapterClickListener, which it reads from the package-private
 * joinClickListener field. Image-load callbacks refresh the whole list.
 */
package com.lorrodor.apps.yue.view_model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.data.Global;
import com.lorrodor.apps.yue.data_model.Exhibit_Model;
import com.lorrodor.apps.yue.util.ImageLoader_Normal;
import com.lorrodor.apps.yue.util.ImageLoader_Normal.OnImageLoadedListener;
import com.lorrodor.apps.yue.viewhelper.mywidget.RoundProgressBar;

import java.util.ArrayList;

public class Snyc_MainActivity_Big_Adapter extends BaseAdapter implements
        ImageLoader_Normal.OnImageLoadedListener {

    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<Exhibit_Model> mylist;
    private ImageLoader_Normal imageloader;

    public Snyc_MainActivity_Big_Adapter(Context context, ArrayList<Exhibit_Model> events) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        // Held by reference and must be non-null, since getCount and getView read it directly.
        mylist = events;
        if (imageloader == null) {
            imageloader = new ImageLoader_Normal(context);
        }
    }

    @Override
    public int getCount() {
        return mylist.size();
    }

    @Override
    public Object getItem(int position) {

        // Returns the position boxed as an Integer, not the Exhibit_Model.
        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Snyc_MainActivity_Big_Adapter$ViewHolder holder = null;
        if (convertView == null) {
            holder = new Snyc_MainActivity_Big_Adapter$ViewHolder(this);

            convertView = mInflater.inflate(R.layout.cell_view1, null);
            holder.container = (RelativeLayout) convertView
                    .findViewById(R.id.top_layout);
            holder.timeView = (TextView) convertView
                    .findViewById(R.id.top_text1);
            holder.priceView = (TextView) convertView.findViewById(R.id.text1);
            holder.dateView = (TextView) convertView.findViewById(R.id.top_text);
            holder.locationView = (TextView) convertView
                    .findViewById(R.id.text2);
            holder.countView = (TextView) convertView.findViewById(R.id.top_text2);
            holder.progressBar = (RoundProgressBar) convertView
                    .findViewById(R.id.roundProgressBar);
            holder.joinButton = convertView.findViewById(R.id.button1);
            holder.statusView = (TextView) convertView.findViewById(R.id.button_text);
            // The height is width divided by 1.88, truncated to an int. On a 1080 px wide screen
            // that gives 574 (1080 / 1.88 ≈ 574.47). If Global.screenWidth is still 0, the card
            // gets zero size.
            int width = Global.screenWidth;
            int height = (int) (Global.screenWidth / 1.88);
            // Applied only when a row is inflated, so recycled rows keep the size they were
            // created with.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    width, height);
            holder.container.setLayoutParams(params);
            convertView.setTag(holder);
        } else {
            holder = (Snyc_MainActivity_Big_Adapter$ViewHolder) convertView
                    .getTag();
        }

        Exhibit_Model exhibit = mylist.get(position);
        // A new handler is set on every bind and replaces the old one, so a recycled button
        // reports its current position rather than the one it was created for.
        holder.joinButton.setOnClickListener(new Snyc_MainActivity_Big_Adapter$JoinButtonClickListener(this, position));

        return convertView;
    }

    @Override
    public void onImageLoaded(Drawable drawable, String imgUrl) {
        // Any loaded image rebinds every visible row.
        notifyDataSetChanged();
    }

    /**
     * Package-private so the join handler can read it at click time; it is null until the setter
     * is called.
     */
    Snyc_MainActivity_Big_Adapter$MainActivity_Big_AdapterClickListener joinClickListener;

    /**
     * Replaces the listener; passing null makes join taps do nothing.
     */
    public void setMainActivity_Big_AdapterClickListener(
            Snyc_MainActivity_Big_Adapter$MainActivity_Big_AdapterClickListener mListener) {
        joinClickListener = mListener;
    }
}
