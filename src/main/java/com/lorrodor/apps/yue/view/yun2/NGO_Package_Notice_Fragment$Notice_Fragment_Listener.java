/*
 * Callback a notice page uses to report a user action, with a pass flag and the message index.
 */
package com.lorrodor.apps.yue.view.yun2;

public interface NGO_Package_Notice_Fragment$Notice_Fragment_Listener {

    abstract public void onCardHandled(boolean pass, int index);
}
