/*
 * Extends Connect_Result with a list of My_Gifts$results entries; getResultss returns that list
 * reference, setResults replaces it, and it is null until set.
 */
package com.lorrodor.apps.yue.data_model;

import java.util.List;

public class My_Gifts extends Connect_Result{
 private List<My_Gifts$results> results;

  public List<My_Gifts$results> getResultss() {
  return results;
 }

  public void setResults(List<My_Gifts$results> results) {
  this.results = results;
 }
 
}
