package com.lorrodor.apps.yue.view.main;

import android.content.Intent;
import android.view.View;

import com.lorrodor.apps.yue.view.personal1.NGO_Login;

class Fragment_Date$1 implements View.OnClickListener {
    final Fragment_Date fragment;

    Fragment_Date$1(Fragment_Date date) {
        this.fragment = date;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.fragment.context, NGO_Login.class);
        intent.putExtra("slideindex", -1);
        // A negative request code means no result is delivered back to this fragment.
        this.fragment.startActivityForResult(intent, -1);
    }
}
