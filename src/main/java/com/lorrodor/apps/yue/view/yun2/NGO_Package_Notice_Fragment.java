/*
 * Shows one card-exchange request as a pager page. newInstance stores the message index and list
 * in the arguments Bundle; onCreate reads them back, and onCreateView binds the sender's name. The
 * skip and close buttons report pass=false to the listener the host sets, and a tap on the card
 * image reports pass=true, each with the message index. A touch listener on the card layout tracks
 * vertical movement and sets an exit animation after an upward drag. The static appContext, shared
 * by all instances, supplies the context for loading that animation.
 */
package com.lorrodor.apps.yue.view.yun2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.data_model.Message_Model;

import java.util.ArrayList;

public class NGO_Package_Notice_Fragment extends Fragment implements View.OnClickListener{

	/**
	 * Position of this page's message in messages; also sent back in every callback.
	 */
	private int index;
	private Activity hostActivity;
	private TextView titleText;
	private TextView descText;
	private Button skipButton;
	private Button cancelButton;
	private ImageView cardImage;
	private LinearLayout touchLayout;
	/**
	 * Static, so all instances share one value; newInstance and onCreate set it, and onDestroy
	 * clears it only while it still refers to this fragment's host.
	 */
	static Context appContext;
	/**
	 * Becomes true on the first onBecomeVisible call and stays true.
	 */
	private boolean entered = false;
	private ArrayList<Message_Model> messages;
	private NGO_Package_Notice_Fragment$Notice_Fragment_Listener listener;

	/**
	 * Values go into the arguments Bundle so onCreate can read them back; the pager adapter also
	 * reads "index" as the page's item id.
	 */
	static NGO_Package_Notice_Fragment newInstance(Context context, int index,ArrayList<Message_Model> b) {
		
		appContext = context;
		NGO_Package_Notice_Fragment fragment = new NGO_Package_Notice_Fragment();
		Bundle args = new Bundle();
		args.putInt("index", index);
		args.putSerializable("dateList", b);
		fragment.setArguments(args);

		return fragment;
	}
	private void bindData(){
		
		titleText.setText("交换名片");
		// Needs index within messages' size; initTabs passes 0 to size-1.
		descText.setText(messages.get(index).getsenderName()+"想与你交换名片");
		
	}
	public void onBecomeVisible() {
		
		if (!entered) {
			entered = true;
		}
	}
	public void setListener(NGO_Package_Notice_Fragment$Notice_Fragment_Listener listener){
		this.listener = listener;
	}
	
	/**
	 * currentY and downY are written by CardTouchListener: both at press, currentY again on every
	 * move.
	 */
	float currentY = 0;
	float downY = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// The cast means this fragment can only be hosted by NGO_Package_Notice; any other host
		// throws ClassCastException.
		appContext = (NGO_Package_Notice) this.getActivity();
		hostActivity = (Activity)appContext;

		Bundle arguments = getArguments();
		index = arguments.getInt("index");
		// The list is read back under the same "dateList" key that newInstance used.
		messages = (ArrayList<Message_Model>)arguments.getSerializable("dateList");
	}
	@Override
	public void onDestroy() {
		// The shared context is left alone if a fragment with another host has since replaced it.
		if (appContext == hostActivity) {
			appContext = null;
		}
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		
		case R.id.btn_first:
			
			if(listener!=null){
				
				// Skip and close both report pass=false, so the host keeps this page and only
				// moves on.
				listener.onCardHandled(false, index);
				
			}
			
			
			break;
		case R.id.header_left_btn:
			
			if(listener!=null){
				
				listener.onCardHandled(false, index);
				
			}
			
			break;
		case R.id.card_image:
			
			if(listener!=null){
				
				// A tap on the card image reports pass=true, which makes the host remove this
				// page.
				listener.onCardHandled(true, index);
				
			}
			
			
			
			break;
		
		}
		
	}
	
	
	/*----------------------------
	 * 
	 * 生命周期，初始化设置
	 * 
	 */

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Inflated without a parent, so layout parameters on the XML root are not applied.
		View view = inflater.inflate(R.layout.fragment_card_notice, null);

		titleText = (TextView) view.findViewById(R.id.card_title);
		descText = (TextView) view.findViewById(R.id.card_desc);
		skipButton = (Button) view.findViewById(R.id.btn_first);
		cancelButton = (Button) view.findViewById(R.id.header_left_btn);
		cardImage = (ImageView) view.findViewById(R.id.card_image);
		
		skipButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		cardImage.setOnClickListener(this);
		
		// Must run after the lookups above, since bindData writes into titleText and descText.
		bindData();
		touchLayout = (LinearLayout) view.findViewById(R.id.card_info_layout);
		touchLayout.setOnTouchListener(new CardTouchListener(this));

		return view;
	}

	static class CardTouchListener implements View.OnTouchListener {

	    final NGO_Package_Notice_Fragment fragment;

	    CardTouchListener(NGO_Package_Notice_Fragment fragment) {
	        super();
	        this.fragment = fragment;
	    }

	    final public boolean onTouch(final View v, final MotionEvent event) {
	        switch(event.getAction()) {
	            // Action 0 is ACTION_DOWN; both marks start at the press point, so a tap without
	            // movement gives a distance of zero.
	            case 0: {
	                fragment.currentY = event.getY();
	                fragment.downY = fragment.currentY;
	                break;
	            }
	            // Action 1 is ACTION_UP, and the distance uses the last move position, not this
	            // event's y; pressed at y=300 and moved to y=250 gives 50 > 40, so the animation
	            // is set, while a move to 270 gives 30 and nothing happens.
	            case 1: {
	                // 向上滑动超过40像素时播放移出动画
	                float downMove = fragment.downY-fragment.currentY;
	                if(downMove > 40) {
	                    final Animation getAnimation = AnimationUtils.loadAnimation(NGO_Package_Notice_Fragment.appContext, R.anim.card_out_up);
	                    v.setAnimation(getAnimation);
	                }
	                break;
	            }
	            // Action 2 is ACTION_MOVE.
	            case 2: {
	                fragment.currentY = event.getY();
	                break;
	            }
	            default:
	                break;
	        }
	        // Returning false leaves the event unconsumed, so the view's own touch handling still
	        // runs.
	        return false;
	    }
	}

}
