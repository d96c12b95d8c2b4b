/*
 * Binds a list of guest models to list rows and reuses each inflated row through a holder kept in
 * its tag. Each bind first restores the row's layout. It then picks one of three layouts from
 * whether a name and an icon URL are present. Last, it shows or hides the top image strip, the
 * function area and the intro from the model. Icons come from an image loader that has this
 * adapter as its listener, and each loaded image redraws all rows. Clicks on the content or
 * function area go to one listener, with the area's view id and the row position.
 */
package com.lorrodor.apps.yue.view_model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.data_model.Guests_Model;
import com.lorrodor.apps.yue.util.DevicesUtil;
import com.lorrodor.apps.yue.util.ImageLoader_Normal;
import com.lorrodor.apps.yue.util.ImageLoader_Normal.OnImageLoadedListener;

import java.util.ArrayList;

public class Package_Guests_Adapter extends BaseAdapter implements ImageLoader_Normal.OnImageLoadedListener
{
	private Context mContext;
	private Animation alpha_to_0, alpha_to_1;
	private Animation rorate_90, rorate_fu90;
	/**
	 * Kept as passed in. Row positions index straight into it, so changes to it show only after
	 * notifyDataSetChanged.
	 */
	private ArrayList<Guests_Model> mylist;
	private LayoutInflater mInflater;
	private ImageLoader_Normal imageloader;

	public Package_Guests_Adapter(Context context, ArrayList<Guests_Model> list)
	{
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mylist = list;

		alpha_to_0 = AnimationUtils.loadAnimation(mContext, R.anim.alpha_to_0);
		alpha_to_1 = AnimationUtils.loadAnimation(mContext, R.anim.alpha_to_1);
		rorate_90 = AnimationUtils.loadAnimation(mContext, R.anim.rotate_90);
		rorate_90.setFillAfter(true);
		rorate_fu90 = AnimationUtils.loadAnimation(mContext, R.anim.rotate_fu90);
		rorate_fu90.setFillAfter(true);

		if (imageloader == null)
		{
			imageloader = new ImageLoader_Normal(context);
		}
	}

	@Override
	public int getCount()
	{
		return mylist.size();
	}

	/**
	 * Returns the row index itself, not the guest model, so callers read the model from the list
	 * they supplied.
	 */
	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int id)
	{
		return id;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		Package_Guests_Adapter$ViewHolder holder;

		if (convertView == null)
		{
			holder = new Package_Guests_Adapter$ViewHolder(this);
			convertView = mInflater.inflate(R.layout.n0_view_public_article_item_2, null);
			holder.image = (ImageView)convertView.findViewById(R.id.v0_p_a_article_image);
			holder.userName = (TextView)convertView.findViewById(R.id.v0_p_a_article_username);
			holder.userJob = (TextView)convertView.findViewById(R.id.v0_p_a_article_userjob);
			holder.contentLayout = (RelativeLayout)convertView.findViewById(R.id.v0_p_a_article_content);
			holder.topImageLayout = (LinearLayout)convertView.findViewById(R.id.v0_a_top_image_layout);
			holder.introText = (TextView)convertView.findViewById(R.id.v0_p_a_article_bottom_txt_content);
			holder.funcLayout = (RelativeLayout)convertView.findViewById(R.id.v0_p_a_article_func_layout);
			// These are the params from the inflated layout. Later binds restore them before a
			// branch below swaps in new ones.
			holder.imageParams = holder.image.getLayoutParams();
			holder.userNameParams = holder.userName.getLayoutParams();
			holder.userJobParams = holder.userJob.getLayoutParams();
			convertView.setTag(holder);
		}
		else
		{
			holder = (Package_Guests_Adapter$ViewHolder)convertView.getTag();
		}

		// A recycled row still shows the previous guest's icon, so the loading drawable goes in
		// before any new image.
		holder.image.setImageResource(R.drawable.n0_defaultheadiconloading);
		// The layout's own sizes and places come back first, as the branches below change them.
		holder.image.setLayoutParams(holder.imageParams);
		holder.userName.setLayoutParams(holder.userNameParams);
		holder.userJob.setLayoutParams(holder.userJobParams);
		Guests_Model m = mylist.get(position);

		// A guest whose name is null or empty gets a full-width image 120 dp high and no name or
		// job lines. Whether that image is shown still depends on the icon check near the end.
		if (m.getusername() == null || m.getusername().equals(""))
		{
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DevicesUtil.dpToPx(mContext, 120.0));
			holder.image.setLayoutParams(lp);

			holder.userName.setVisibility(View.GONE);
			holder.userJob.setVisibility(View.GONE);
		}
		else
		{
			holder.userName.setVisibility(View.VISIBLE);
			holder.userJob.setVisibility(View.VISIBLE);
			// A named guest without an icon has the image hidden. The name is pinned to the top
			// left and the job to the bottom left, each 5 dp in from the edges.
			if (m.getuserIconURL() == null || m.getuserIconURL().equals(""))
			{
				holder.image.setVisibility(View.GONE);
				RelativeLayout.LayoutParams lp0 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				lp0.leftMargin = DevicesUtil.dpToPx(mContext, 5.0);
				lp0.topMargin = DevicesUtil.dpToPx(mContext, 5.0);
				lp0.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				lp1.leftMargin = DevicesUtil.dpToPx(mContext, 5.0);
				lp1.bottomMargin = DevicesUtil.dpToPx(mContext, 5.0);
				lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

				holder.userName.setText(m.getusername());
				holder.userJob.setText(m.getjob());
				holder.userName.setLayoutParams(lp0);
				holder.userJob.setLayoutParams(lp1);
			}
			else
			{
				holder.userName.setText(m.getusername());
				holder.userJob.setText(m.getjob());
			}
		}

		// click_type 1 shows the top image strip, and 0 and 2 hide it. Type 0 also hides the
		// function area when there is no account. Other values leave the top image strip as it is.
		holder.funcLayout.setVisibility(View.VISIBLE);
		switch (m.getclick_type())
		{
			// With no account (null or empty), the function area is hidden, overriding the reset
			// to visible just above. In every other case it stays visible.
			case 0:
				holder.topImageLayout.setVisibility(View.GONE);

				if (m.getUserAccount() == null || m.getUserAccount().equals(""))
				{
					holder.funcLayout.setVisibility(View.GONE);
				}
				break;
			case 1:
				holder.topImageLayout.setVisibility(View.VISIBLE);
				break;
			case 2:
				holder.topImageLayout.setVisibility(View.GONE);
				break;
		}

		// An empty intro hides the text view. Any other value is set and shown, so a recycled row
		// never keeps an old intro.
		if (m.getintro().equals(""))
		{
			holder.introText.setVisibility(View.GONE);
		}
		else
		{
			holder.introText.setText(m.getintro());
			holder.introText.setVisibility(View.VISIBLE);
		}

		// New listeners are made on each bind, so a recycled row reports its current position
		// rather than the one it was built for.
		holder.contentLayout.setOnClickListener(new ContentClickListener(this, position));

		holder.funcLayout.setOnClickListener(new FuncClickListener(this, position));

		// This check runs last and decides the image's visibility for every branch above,
		// including the no-name layout. When the loader returns null the loading drawable stays,
		// and onImageLoaded later redraws the list.
		if (m.getuserIconURL() == null || m.getuserIconURL().equals(""))
		{
			holder.image.setVisibility(View.GONE);
		}
		else
		{
			holder.image.setVisibility(View.VISIBLE);
			Drawable drawable = imageloader.loadDrawable(m.getuserIconURL(), this);
			if (drawable != null)
			{
				holder.image.setImageDrawable(drawable);
			}
		}

		return convertView;
	}

	/**
	 * One receiver for both click kinds. It is null until set, and while it is null, clicks do
	 * nothing.
	 */
	Package_Guests_AdapterClickListener	joinClickListener;

	public void setPackage_Guests_AdapterClickListener(Package_Guests_AdapterClickListener listener)
	{
		this.joinClickListener = listener;
	}

	/**
	 * Ignores which image arrived and redraws every row. Each row then asks the loader again for
	 * its own icon.
	 */
	@Override
	public void onImageLoaded(Drawable drawable, String image_key)
	{
		notifyDataSetChanged();
	}

	/**
	 * Receives the id of the clicked area, either the content layout or the function layout,
	 * together with the row position.
	 */
	public interface Package_Guests_AdapterClickListener
	{
	    void package_Guests_AdapterOnClickListener(int tag, int pos);
	}

	/**
	 * Reports the content area's id with the row position it was created for.
	 */
	static class ContentClickListener implements View.OnClickListener {
	    final Package_Guests_Adapter guestsAdapter;

	    final int position;
	    
	    ContentClickListener(Package_Guests_Adapter guests_adapter, int i)
	    {
	        guestsAdapter = guests_adapter;
	        position = i;
	    }

	    @Override
	    public void onClick(View view)
	    {
	        if(guestsAdapter.joinClickListener != null)
	            guestsAdapter.joinClickListener.package_Guests_AdapterOnClickListener(R.id.v0_p_a_article_content, position);
	    }
	}

	/**
	 * Same as the content listener, but it reports the function area's id.
	 */
	static class FuncClickListener
	    implements android.view.View.OnClickListener
	{

	    final Package_Guests_Adapter guestsAdapter;
	    final int position;

	    FuncClickListener(Package_Guests_Adapter guests_adapter, int i)
	    {
	        guestsAdapter = guests_adapter;
	        position = i;
	    }

	    @Override
	    public void onClick(View view)
	    {
	        if(guestsAdapter.joinClickListener != null)
	            guestsAdapter.joinClickListener.package_Guests_AdapterOnClickListener(R.id.v0_p_a_article_func_layout, position);
	    }
	}
}
