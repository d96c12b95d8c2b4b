/*
 * Opens the picture grid screen when any thumbnail in the activity's picture strip is tapped. It
 * passes the brief's picture URLs, its full picture models, the event id and type "brief". The
 * tapped position is not used, and the brief must already be parsed.
 */
package com.lorrodor.apps.yue.view.yun2;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorrodor.apps.yue.view.common.Common_Picture_Grid;

class PictureGridClickListener
  implements AdapterView.OnItemClickListener
{
  private final NGO_Downloaded_Package activity;

  PictureGridClickListener(NGO_Downloaded_Package activity) {
    this.activity = activity;
  }
  
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    Intent intent = new Intent(this.activity, Common_Picture_Grid.class);
    intent.putExtra("pictures", this.activity.event_Brief_Model.getpictures());
    intent.putExtra("picturelist", this.activity.event_Brief_Model.getPictureList());
    intent.putExtra("eventid", this.activity.eventid);
    intent.putExtra("type", "brief");
    this.activity.startActivity(intent);
  }
}
