/*
 * Orders package tiles by ascending order number, so Collections.sort lays the grid out by it.
 * Comparing order 3 with order 5 gives 3 - 5 = -2, which puts the order-3 tile first, and equal
 * numbers give 0.
 */
package com.lorrodor.apps.yue.view.yun2;

import com.lorrodor.apps.yue.data_model.Downloaded_Package_Model;

import java.util.Comparator;

// 比较事件 compare by order 排序用
class FoodOrderComparator
  implements Comparator
{
  public int compareOrder(Downloaded_Package_Model first, Downloaded_Package_Model second)
  {
    int i = 0;
    int j = i;
    if (first.getordernumber() != second.getordernumber()) {
      j = first.getordernumber() - second.getordernumber();
    }
    return j;
  }
  
  @Override
  public int compare(Object first, Object second)
  {
    return compareOrder((Downloaded_Package_Model)first, (Downloaded_Package_Model)second);
  }
}
