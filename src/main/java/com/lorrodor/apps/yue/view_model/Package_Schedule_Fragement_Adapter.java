/*
 * Binds a list of schedule entries to rows of listitem_schedule. Each row shows a name, a
 * begin–end time span, a status from comparing those times with now, optional location and food
 * lines, an address, a comment count and a strip of picture thumbnails. getView reuses row views
 * through the ViewHolder kept in each row's tag. Clicks on the row, join, action, comment and
 * picture areas go to one registered listener as (id, position), where the id tells which area was
 * tapped. Loading of the first picture calls back into onImageLoaded, which redraws the list.
 */
package com.lorrodor.apps.yue.view_model;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.data_model.Package_Schedule_Fragement_Model;
import com.lorrodor.apps.yue.data_model.Schedule_Picture_Model;
import com.lorrodor.apps.yue.util.DataFormatHelper;
import com.lorrodor.apps.yue.util.DevicesUtil;
import com.lorrodor.apps.yue.util.ImageLoader_Normal;
import com.lorrodor.apps.yue.util.ImageLoader_Normal.OnImageLoadedListener;
import com.lorrodor.apps.yue.util.ImageManager2;
import com.lorrodor.apps.yue.viewhelper.mywidget.MyToast;

import java.util.ArrayList;
import java.util.List;

public class Package_Schedule_Fragement_Adapter extends BaseAdapter implements ImageLoader_Normal.OnImageLoadedListener {
    private LayoutInflater mInflater;
    private ArrayList<Package_Schedule_Fragement_Model> mylist;
    Package_Schedule_Fragement_AdapterClickListener joinClickListener;
    Context mContext;
    private Animation alpha_to_0, alpha_to_1;
    /**
     * Shared across getView calls rather than local: each call overwrites it with the holder of
     * the row being bound, so it only means something during that call.
     */
    private Package_Schedule_Fragement_Adapter$ViewHolder holder;
    /**
     * Used in getView to fetch each entry's first picture, with this adapter passed as the
     * callback.
     */
    private ImageLoader_Normal imageloader;

    public Package_Schedule_Fragement_Adapter(Context context, ArrayList<Package_Schedule_Fragement_Model> list) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mylist = list;
        alpha_to_0 = AnimationUtils.loadAnimation(mContext,
                R.anim.alpha_to_0);
        alpha_to_1 = AnimationUtils.loadAnimation(mContext,
                R.anim.alpha_to_1);

        if (imageloader == null) {
            imageloader = new ImageLoader_Normal(mContext);
        }
    }


    public int getCount() {
        return mylist.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new Package_Schedule_Fragement_Adapter$ViewHolder(this);
            convertView = mInflater.inflate(R.layout.listitem_schedule, null);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.name = (TextView) convertView.findViewById(R.id.tv_title);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.pictureLayout = (RelativeLayout) convertView.findViewById(R.id.rl_picture);
            holder.pictureList = (LinearLayout) convertView.findViewById(R.id.ll_list);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_item);
            holder.stateLayout = (LinearLayout) convertView.findViewById(R.id.ll_time);
            // The action layout's raw id is the same constant ActionClickListener reports, and the
            // join button's raw id is the one JoinClickListener reports.
            holder.actionLayout = (LinearLayout) convertView.findViewById(2131625020);
            holder.location = (TextView) convertView.findViewById(R.id.tv_location);
            holder.locationLayout = (LinearLayout) convertView.findViewById(R.id.ll_location);
            holder.food = (TextView) convertView.findViewById(R.id.tv_food);
            holder.foodLayout = (LinearLayout) convertView.findViewById(R.id.ll_food);
            holder.commentButton = (Button) convertView.findViewById(R.id.bt_comment);
            holder.joinButton = (Button) convertView.findViewById(2131624982);
            holder.commentLayout = (LinearLayout) convertView.findViewById(R.id.ll_comment);
            holder.joinLayout = (LinearLayout) convertView.findViewById(2131624863);
            holder.address = (TextView) convertView.findViewById(R.id.tv_address);
            // The image's inflated layout params and the status's original text colors are saved
            // in their tags once per new row. Later binds restore them after an unnamed item or a
            // running status has changed them.
            holder.image.setTag(holder.image.getLayoutParams());
            holder.status.setTag(holder.status.getTextColors());
            convertView.setTag(holder);
        } else {
            holder = (Package_Schedule_Fragement_Adapter$ViewHolder) convertView.getTag();
        }
        // Hidden by default; shown again only if the first picture's drawable is already
        // available.
        holder.image.setVisibility(View.GONE);
        Package_Schedule_Fragement_Model m = null;
        m = mylist.get(position);
        try {
            List<Schedule_Picture_Model> list = m.getList();
            // With no pictures the strip is hidden and the join controls are disabled with their
            // listener removed. This keeps a recycled row from holding a join listener for an
            // earlier position.
            if (list == null || list.size() == 0) {
                holder.pictureLayout.setVisibility(View.GONE);
                holder.joinButton.setEnabled(false);
                holder.joinLayout.setEnabled(false);
                holder.joinLayout.setOnClickListener(null);
            } else {
                holder.pictureLayout.setVisibility(View.VISIBLE);
                holder.joinButton.setEnabled(true);
                holder.joinLayout.setEnabled(true);
                ArrayList<String> imageView_list2 = new ArrayList<String>();
                for (Schedule_Picture_Model p : list) {
                    imageView_list2.add(p.getPicture());
                }
                // Clears thumbnails left by a previous item on a recycled row; without this, each
                // rebind would add another set.
                holder.pictureList.removeAllViews();
                for (int x = 0; x < imageView_list2.size(); x++) {
                    ImageView picture = null;
                    picture = new ImageView(mContext);
                    picture.setScaleType(ImageView.ScaleType.FIT_XY);
                    picture.setTag(x);
                    // Each thumbnail is a 44dp square with a 5dp gap on its right and is tagged
                    // with its index. Three pictures take 3×44 + 3×5 = 147dp of strip width.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DevicesUtil.dpToPx(mContext, 44.0), DevicesUtil.dpToPx(mContext, 44.0));
                    params.setMargins(0, 0, DevicesUtil.dpToPx(mContext, 5.0), 0);
                    picture.setLayoutParams(params);
                    
                    ImageManager2.getInstance(mContext).displayImage(picture, imageView_list2.get(x), -1);
                    holder.pictureList.addView(picture);
                }
                holder.joinLayout.setOnClickListener(new JoinClickListener(this, position));
            }
            // A missing name centres the image at 100dp by 70dp and hides name and time. Otherwise
            // the params saved when the row was created are restored.
            if (m.getname() == null || m.getname().equals("")) {
                RelativeLayout.LayoutParams image_params = new RelativeLayout.LayoutParams(DevicesUtil.dpToPx(mContext, 100.0), DevicesUtil.dpToPx(mContext, 70.0));
                image_params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                holder.image.setLayoutParams(image_params);
                holder.name.setVisibility(View.GONE);
                holder.time.setVisibility(View.GONE);
            } else {
                holder.image.setLayoutParams((ViewGroup.LayoutParams) holder.image.getTag());
                holder.name.setVisibility(View.VISIBLE);
                holder.time.setVisibility(View.VISIBLE);
            }

            if (list != null && list.size() != 0) {
                LogUtils.v("===url=======" + list.get(0).getPicture());
                // When loadDrawable returns null the image stays hidden. This adapter is the
                // listener, and onImageLoaded redraws the list, so this bind runs again and
                // repeats the call.
                Drawable drawable = imageloader.loadDrawable(list.get(0).getPicture(), this);
                if (drawable != null) {
                    holder.image.setImageDrawable(drawable);
                    holder.image.setVisibility(View.VISIBLE);
                } else {
                    holder.image.setVisibility(View.GONE);
                }
                holder.name.setText(m.getname());
                // Begin and end are parsed with Long.parseLong. A null or non-numeric value throws
                // into the catch below, which leaves the row without listeners.
                holder.time.setText(DataFormatHelper.formatHourMinute(Long.parseLong(m.getBeginTime())) + "-" + DataFormatHelper.formatHourMinute(Long.parseLong(m.getEndTime())));
            } else {
                holder.name.setText(m.getname());
                holder.time.setText(DataFormatHelper.formatHourMinute(Long.parseLong(m.getBeginTime())) + "-" + DataFormatHelper.formatHourMinute(Long.parseLong(m.getEndTime())));
            }

            // click_type 1 shows the state layout in place of the time; 0 and 2 show the time, and
            // other values keep the recycled row's settings. This runs after the name check, so
            // for type 0 or 2 the time becomes visible even when an empty name hid it above.
            switch (m.getclick_type()) {
            case 0:
                holder.stateLayout.setVisibility(View.GONE);
                holder.time.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.stateLayout.setVisibility(View.VISIBLE);
                holder.time.setVisibility(View.GONE);
                break;
            case 2:
                holder.stateLayout.setVisibility(View.GONE);
                holder.time.setVisibility(View.VISIBLE);
                break;

            default:
                break;
            }

            // The location and food rows appear only for non-empty values, and their text is set
            // only when shown.
            if (m.getlocation() == null || m.getlocation().equals("")) {
                holder.locationLayout.setVisibility(View.GONE);
            } else {
                holder.locationLayout.setVisibility(View.VISIBLE);
                holder.location.setText(m.getlocation());
            }

            if (m.getfood() == null || m.getfood().equals("")) {
                holder.foodLayout.setVisibility(View.GONE);
            } else {
                holder.foodLayout.setVisibility(View.VISIBLE);
                holder.food.setText(m.getfood());
            }

            holder.address.setText(m.getaddress());
            // Status comes from two checks on begin and end. With begin 10:00, end 12:00 and now
            // 11:00, dateIsNotPass is false and dateIsRuning is true, so the row says 正在进行 in
            // orange and hides the action area. Only an entry that has not yet started keeps the
            // action area visible.
            boolean dateIsNotPass = DataFormatHelper.isAfterNow(Long.parseLong(m.getBeginTime()));
            boolean dateIsRuning = DataFormatHelper.isAfterNow(Long.parseLong(m.getEndTime()));
            if (dateIsNotPass) {
                holder.status.setText("即将开始");
                // Restores the colors saved at row creation, undoing any orange a running status
                // left on a recycled row.
                holder.status.setTextColor((ColorStateList) holder.status.getTag());
                holder.actionLayout.setVisibility(View.VISIBLE);
            } else if (dateIsRuning) {
                holder.status.setText("正在进行");
                holder.actionLayout.setVisibility(View.GONE);
                holder.status.setTextColor(Color.rgb(245, 160, 24));
            } else {
                holder.status.setText("已过期");
                holder.status.setTextColor((ColorStateList) holder.status.getTag());
                holder.actionLayout.setVisibility(View.GONE);
            }
            holder.itemLayout.setOnClickListener(new ItemClickListener(this, position));
            holder.actionLayout.setOnClickListener(new ActionClickListener(this, dateIsNotPass, position));

            // Only a null count leaves the bare label; unlike the news adapter, "0" is shown as "
            // 评论  0".
            if (m.getcomment() != null) holder.commentButton.setText("  评论  " + m.getcomment());
            else holder.commentButton.setText("  评论  ");
            holder.commentLayout.setOnClickListener(new CommentClickListener(this, position));
            holder.pictureLayout.setOnClickListener(new PictureClickListener(this, position));
        } catch (Exception e) {
            e.printStackTrace();
            holder.itemLayout.setOnClickListener(null);
            holder.actionLayout.setOnClickListener(null);
            holder.commentLayout.setOnClickListener(null);
            holder.pictureLayout.setOnClickListener(null);
        }
        return convertView;
    }

    /**
     * Holds one receiver only: a later call replaces it, and null silences all callbacks.
     */
    public void setPackage_Schedule_Fragement_AdapterClickListener(Package_Schedule_Fragement_AdapterClickListener joinClickListener) {
        this.joinClickListener = joinClickListener;
    }

    @Override
    public void onImageLoaded(Drawable drawable, String url) {
        // Ignores the drawable and url and redraws every visible row, which rebinds them through
        // getView.
        this.notifyDataSetChanged();
    }

    /**
     * id names the tapped area as one of the fixed constants sent by the nested listeners, and
     * position is the row index.
     */
    public interface Package_Schedule_Fragement_AdapterClickListener {
        public abstract void onItemViewClick(int id, int position);
    }

    /**
     * Reports a tap on the join area with the join button's id constant. It is attached only when
     * the entry has pictures.
     */
    static class JoinClickListener implements View.OnClickListener {
        final Package_Schedule_Fragement_Adapter adapter;
        final int position;

        JoinClickListener(Package_Schedule_Fragement_Adapter adapter, int position) {
            super();
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (this.adapter.joinClickListener != null) {
                this.adapter.joinClickListener.onItemViewClick(2131624982, this.position);
            }
        }
    }

    /**
     * Row taps carry the same id constant as the news adapter's row taps.
     */
    static class ItemClickListener implements View.OnClickListener {
        final Package_Schedule_Fragement_Adapter adapter;
        final int position;

        ItemClickListener(Package_Schedule_Fragement_Adapter adapter, int position) {
            super();
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (this.adapter.joinClickListener != null) {
                this.adapter.joinClickListener.onItemViewClick(2131624854, this.position);
            }
        }
    }

    static class ActionClickListener implements View.OnClickListener {
        final Package_Schedule_Fragement_Adapter adapter;
        /**
         * Holds dateIsNotPass from getView, which is true while the begin time is still in the
         * future.
         */
        final boolean expired;
        final int position;

        ActionClickListener(Package_Schedule_Fragement_Adapter adapter, boolean expired, int position) {
            super();
            this.adapter = adapter;
            this.expired = expired;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Forwards the tap with the action layout's id only for entries not yet started.
            // Otherwise it shows a toast saying the activity has expired or is in progress.
            if (this.expired) {
                if (this.adapter.joinClickListener != null) {
                    this.adapter.joinClickListener.onItemViewClick(2131625020, this.position);
                }
            } else {
                MyToast.show(this.adapter.mContext, "活动已过期或者正在进行中");
            }
        }
    }

    /**
     * Comment taps carry the same id constant as the news adapter's comment taps.
     */
    static class CommentClickListener implements View.OnClickListener {
        final Package_Schedule_Fragement_Adapter adapter;
        final int position;

        CommentClickListener(Package_Schedule_Fragement_Adapter adapter, int position) {
            super();
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (this.adapter.joinClickListener != null) {
                this.adapter.joinClickListener.onItemViewClick(2131624888, this.position);
            }
        }
    }

    /**
     * Reports taps on the picture area with its own id constant. getView sets this listener even
     * when the area is hidden.
     */
    static class PictureClickListener implements View.OnClickListener {
        final Package_Schedule_Fragement_Adapter adapter;
        final int position;

        PictureClickListener(Package_Schedule_Fragement_Adapter adapter, int position) {
            super();
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (this.adapter.joinClickListener != null) {
                this.adapter.joinClickListener.onItemViewClick(2131624612, this.position);
            }
        }
    }
}
