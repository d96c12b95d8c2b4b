/*
 * Shows bill records, one row per Bill_Model, with the record's content, a bracketed description
 * followed by the amount, its date and the balance after it. Each getView call inflates a new row
 * instead of reusing one. setNotify swaps in a new list and balance, then redraws.
 */
package com.lorrodor.apps.yue.view_model;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.data_model.Bill_Model;

import java.util.ArrayList;

public class MyChange_Adapter extends BaseAdapter{  
 
    private ArrayList<Bill_Model> billList; 
    private String balance;
    private Context context; 
    private Activity activity;
    private TextView tv_money;
    private Button btn_charge; 

    public MyChange_Adapter(Context mcontext, ArrayList<Bill_Model> billList,
			String balance) {
    	this.context = mcontext; 
		// The context passed in must be an Activity; any other Context makes this cast throw
		// ClassCastException.
		this.activity = (Activity) context;
    	this.billList = billList;
    	this.balance = balance;
	}

	@Override  
    public int getCount() {  
        return billList.size();  
    }  

    @Override  
    public Object getItem(int position) {  
        // Returns the boxed position rather than the Bill_Model.
        return position;  
    }  

    @Override  
    public long getItemId(int position) {  
        return position;  
    }  

    @Override  
    public View getView(final int position, View convertView, ViewGroup parent) {  
    	ViewHolder holder = new ViewHolder();  
    	// convertView is ignored and a new row is inflated each time, so any text color not set
    	// below comes from the layout.
    	convertView = LayoutInflater.from(context).inflate(R.layout.mychange_item, null);
		holder.contentText = (TextView) convertView
				.findViewById(R.id.mycharge_content_text);
		holder.moneyText = (TextView) convertView
				.findViewById(R.id.mycharge_money_text);
		holder.dateText = (TextView) convertView
				.findViewById(R.id.mycharge_date_text);
		holder.balanceText = (TextView) convertView
				.findViewById(R.id.mycharge_balance_text);

		convertView.setTag(holder);
		

    	holder.contentText.setText(billList.get(position).getContent());
		
		// Deal types "2" and "3" get blue_color and "1" and "4" get popup_text_name; any other
		// value keeps the layout's color, and a null deal type throws NullPointerException here.
		if(billList.get(position).getDealType().equals("2")||billList.get(position).getDealType().equals("3")){
			holder.moneyText.setTextColor(context.getResources().getColor(R.color.blue_color));
    	}else if(billList.get(position).getDealType().equals("1")||billList.get(position).getDealType().equals("4")){
    		holder.moneyText.setTextColor(context.getResources().getColor(R.color.popup_text_name));
    	}
    	// Puts the description in brackets before the amount, so dscr "A" with money "50" shows
    	// "[A]50".
    	holder.moneyText.setText("["+billList.get(position).getDscr()+"]"+billList.get(position).getMoney());
    	holder.dateText.setText(billList.get(position).getDealDate());
    	// Each row shows the balance stored on its own record, not the adapter's balance field.
    	holder.balanceText.setText("余额"+billList.get(position).getBalance());
    	
    	return convertView;  
    }
    
    
    final class ViewHolder {
    	public TextView contentText;
		public TextView moneyText;
		public TextView dateText;
		public TextView balanceText;
	}
    
    public interface MyChange_AdapterListener {
	}
    private MyChange_AdapterListener myChange_adapterListener;
	public void setMyChange_AdapterListener(MyChange_AdapterListener listener) {
		myChange_adapterListener = listener;
	}

	/**
	 * Stores the given list reference as is, then notifies so every visible row is rebuilt from
	 * it.
	 */
	public void setNotify(ArrayList<Bill_Model> billList, String balance){
		this.billList = billList;
		this.balance = balance;
		super.notifyDataSetChanged();
	}
}
