/*
 * Binds media models to list rows and reuses each inflated row through a holder in its tag. Every
 * bind gives the icon a fixed centered layout, hides the name and job lines, and fills the intro
 * text, falling back to the media name. The function area is shown only for a media with an
 * account, and it opens a name card screen for that account. click_type then fades the intro and
 * bottom bar in or out. Icons come from a shared loader whose callback redraws all rows.
 */
package com.lorrodor.apps.yue.view_model;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.data_model.Media_Model;
import com.lorrodor.apps.yue.util.DevicesUtil;
import com.lorrodor.apps.yue.util.ImageLoader_Normal;
import com.lorrodor.apps.yue.util.ImageLoader_Normal.OnImageLoadedListener;
import com.lorrodor.apps.yue.view.common.Common_NameCard;

import java.util.ArrayList;

/**
 * 媒体
 *
 */

public class Package_Media_Adapter extends BaseAdapter implements ImageLoader_Normal.OnImageLoadedListener
{
	private Animation alpha_to_0, alpha_to_1;
	private ArrayList<Media_Model> mylist;
	/**
	 * Package-private so the name card listener can start its screen from this context.
	 */
	Context mContext;
	private LayoutInflater mInflater;
	private ImageLoader_Normal imageloader;

	public Package_Media_Adapter(Context context, ArrayList<Media_Model> list)
	{
		this.mContext = context;
		mInflater = LayoutInflater.from(this.mContext);
		mylist = list;

		alpha_to_0 = AnimationUtils.loadAnimation(this.mContext, R.anim.alpha_to_0);
		alpha_to_1 = AnimationUtils.loadAnimation(this.mContext, R.anim.alpha_to_1);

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
		Package_Media_Adapter$ViewHolder holder;

		if (convertView == null)
		{
			holder = new Package_Media_Adapter$ViewHolder(this);
			convertView = mInflater.inflate(R.layout.n0_view_public_article_item_3, null);
			holder.image = (ImageView)convertView.findViewById(R.id.v0_p_a_article_image);
			holder.userName = (TextView)convertView.findViewById(R.id.v0_p_a_article_username);
			holder.userJob = (TextView)convertView.findViewById(R.id.v0_p_a_article_userjob);
			holder.bottomView = convertView.findViewById(R.id.v0_p_a_article_bottom_short);
			holder.introText = (TextView)convertView.findViewById(R.id.v0_p_a_article_bottom_txt_content);
			holder.funcLayout = (RelativeLayout)convertView.findViewById(R.id.v0_p_a_article_func_layout);
			convertView.setTag(holder);
		}
		else
		{
			holder = (Package_Media_Adapter$ViewHolder)convertView.getTag();
		}

		holder.image.setImageResource(R.drawable.n0_defaultmediaiconloading);
		Media_Model m = mylist.get(position);

		// Rebuilt on every bind as full width, 70 dp high and centered in its parent. The name and
		// job lines are never shown in this list.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DevicesUtil.dpToPx(mContext, 70.0));
		lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		holder.image.setLayoutParams(lp);
		holder.userName.setVisibility(View.GONE);
		holder.userJob.setVisibility(View.GONE);

		// The intro falls back to the media name when it is null, empty or the literal text
		// "null". For example, an intro of "null" shows the name instead.
		if (m.getmediaIntro() == null || m.getmediaIntro().length() == 0 || m.getmediaIntro().equals("null"))
		{
			holder.introText.setText(m.getmediaName());
		}
		else
		{
			holder.introText.setText(m.getmediaIntro());
		}

		// When the loader returns null, the loading drawable set above stays until onImageLoaded
		// redraws the list.
		Drawable drawable = imageloader.loadDrawable(m.getmediaIcon(), this);
		if (drawable != null)
		{
			holder.image.setImageDrawable(drawable);
		}

		// Captured per bind, so the listener opens the card for this row's account even after the
		// row is recycled.
		final String userAccount = m.getUserAccount();
		
		//有人才可以点击
		if (m.getUserAccount() != null && !m.getUserAccount().equals(""))
		{
			holder.funcLayout.setVisibility(View.VISIBLE);
			holder.funcLayout.setOnClickListener(new NameCardClickListener(this, userAccount));
		}
		else
		{
			holder.funcLayout.setVisibility(View.GONE);
		}

		// Runs after the account check and can override it: 0 and 2 hide the function area even
		// when an account exists, and 1 leaves it as set above. Any other value changes nothing
		// here, so a recycled row keeps the intro and bottom bar state of its previous item.
		switch (m.getclick_type())
		{
			case 0:
				holder.bottomView.setVisibility(View.GONE);
				holder.introText.setVisibility(View.GONE);
				holder.funcLayout.setVisibility(View.GONE);
				break;
			case 1:
				// The fade animations start on each bind with this type, so they replay whenever
				// the list redraws, for example after an icon loads.
				holder.bottomView.startAnimation(alpha_to_1);
				holder.introText.startAnimation(alpha_to_1);
				holder.bottomView.setVisibility(View.VISIBLE);
				holder.introText.setVisibility(View.VISIBLE);
				break;
			case 2:
				holder.bottomView.startAnimation(alpha_to_0);
				holder.introText.startAnimation(alpha_to_0);
				holder.bottomView.setVisibility(View.GONE);
				holder.introText.setVisibility(View.GONE);
				holder.funcLayout.setVisibility(View.GONE);
				break;
		}

		return convertView;
	}

	/**
	 * Redraws every row, whichever icon arrived.
	 */
	@Override
	public void onImageLoaded(Drawable drawable, String image_key)
	{
		notifyDataSetChanged();
	}

	static class NameCardClickListener
	    implements android.view.View.OnClickListener
	{

	    final Package_Media_Adapter mediaAdapter;
	    final String userAccount;

	    NameCardClickListener(Package_Media_Adapter media_adapter, String s)
	    {
	        mediaAdapter = media_adapter;
	        userAccount = s;
	    }

	    /**
	     * Opens the name card screen with the account passed as the "friendid" extra.
	     */
	    @Override
	    public void onClick(View view)
	    {
	        Intent intent = new Intent(mediaAdapter.mContext, Common_NameCard.class);
	        intent.putExtra("friendid", userAccount);
	        mediaAdapter.mContext.startActivity(intent);
	    }
	}
}
