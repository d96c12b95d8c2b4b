package com.lorrodor.apps.yue;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.RatingBar;
import android.widget.EditText;
import android.widget.ListView;

import com.lorrodor.apps.yue.data.DataBaseHelper;
import com.lorrodor.apps.yue.data.Event_Downloader;
import com.lorrodor.apps.yue.data_model.Exhibit_Model;
import com.lorrodor.apps.yue.data_model.SubItem_Model;
import com.lorrodor.apps.yue.view.common.Common_Comment_Detail;
import com.lorrodor.apps.yue.view.personal1.NGO_Login;
import com.lorrodor.apps.yue.view.yun2.NGO_Package_Contact;
import com.lorrodor.apps.yue.view.yun2.NGO_Package_Hotel;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Change;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.Server;

/** J20-J25: an event's service, contact, form, survey, discussion, picture wall and organiser sections. */
@RunWith(RobolectricTestRunner.class)
public class EventSectionJobsTest {
    private Server server;

    @Before
    public void startServer() {
        server = Server.start(0);
        System.setProperty("yue.server", server.base());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static boolean waitFor(BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) return true;
        }
        return false;
    }

    private static void login(String account) {
        NGO_Login login = Robolectric.buildActivity(NGO_Login.class).setup().get();
        ((EditText) login.findViewById(R.id.ngo_login_user_tel)).setText(account);
        ((EditText) login.findViewById(R.id.ngo_login_user_pwd)).setText("123456");
        login.findViewById(R.id.ngo_login_login_btn).performClick();
        assertTrue(waitFor(login::isFinishing));
    }

    /** Downloads one section of event 2001 and stores it as NGO_Activity_Home does. */
    private static void download(String sub) {
        Context c = RuntimeEnvironment.getApplication();
        DataBaseHelper.initTables(c);   // as NGO_Launch does at the start
        SubItem_Model item = new SubItem_Model();
        item.setsubItem(sub);
        boolean[] done = {false};
        new Event_Downloader(c).downloadEvent("2001", "1", item, (err, name, label, style, json) -> {
            Exhibit_Model m = new Exhibit_Model();
            m.setexhibitId("2001");
            m.setsubItem(name);
            m.setLabel(label);
            m.setStyle(style);
            m.setvalue(json.toString());
            m.setversionId(json.optString("versionId"));
            m.setExhibitRoleId("1");
            DataBaseHelper.insertExhibit(c, m);
            if (!DataBaseHelper.hasEventUse(c, "2001")) DataBaseHelper.insertEventUse(c, "2001", "1");
            done[0] = true;
        });
        assertTrue(waitFor(() -> done[0]));
    }

    private static Intent section(Class<? extends Activity> screen, String sub, String title) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("eventid", "2001").putExtra("subitem", sub)
                .putExtra("userAccount", "10003").putExtra("userName", "王五").putExtra("title", title);
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static View row(ListView lv, int position) {
        shadowOf(lv).populateItems();
        return lv.getChildAt(position - lv.getFirstVisiblePosition());
    }

    /** Rows of a list without its header and footer views (0 before the list has an adapter). */
    private static int shown(ListView lv) {
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    @Test
    public void rateAndCommentOnServices() {
        login("10001");
        download("hotel");
        Intent intent = section(NGO_Package_Hotel.class, "hotel", "住宿指导");
        NGO_Package_Hotel hotel = open(NGO_Package_Hotel.class, intent);
        ListView lv = (ListView) hotel.findViewById(R.id.listview);
        assertTrue(waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1));
        row(lv, 0).findViewById(R.id.starLayout).performClick();
        Dialog rating = ShadowDialog.getLatestDialog();
        ((RatingBar) rating.findViewById(R.id.w_rating)).setRating(4);
        rating.findViewById(R.id.dialog_confirm).performClick();
        assertTrue(waitFor(() -> !hotel.isFinishing() && ShadowToast.getLatestToast() != null));

        // the grade shows when the section opens again
        ListView again = (ListView) open(NGO_Package_Hotel.class, intent).findViewById(R.id.listview);
        assertTrue(waitFor(() -> again.getAdapter() != null));
        assertEquals(4f, ((RatingBar) row(again, 0).findViewById(R.id.ratingBar)).getRating(), 0.01);

        // comment on the hotel in Common_Comment_Detail
        row(again, 0).findViewById(R.id.commentLayout).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Common_Comment_Detail.class.getName(), next.getComponent().getClassName());
        assertEquals("h1", next.getStringExtra("transitId"));
        Common_Comment_Detail detail = open(Common_Comment_Detail.class, next);
        ((EditText) detail.findViewById(R.id.comment_edit)).setText("离会场很近");
        detail.findViewById(R.id.push_comment_btn).performClick();
        assertTrue(waitFor(() -> ((EditText) detail.findViewById(R.id.comment_edit)).length() == 0));
        ListView comments = (ListView) open(Common_Comment_Detail.class, next).findViewById(R.id.pull_refresh_list);
        assertTrue(waitFor(() -> shown(comments) == 1));
    }

    @Test
    public void emptyServiceCommentIsNotSent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Common_Comment_Detail.class).putExtra("eventID", "2001")
                .putExtra("subMessageType", "hotel").putExtra("transitId", "h1").putExtra("title", "会展酒店");
        Common_Comment_Detail detail = open(Common_Comment_Detail.class, intent);
        ListView comments = (ListView) detail.findViewById(R.id.pull_refresh_list);
        assertTrue(waitFor(() -> comments.getAdapter() != null));
        int dialogs = ShadowDialog.getShownDialogs().size();
        detail.findViewById(R.id.push_comment_btn).performClick();
        assertNotNull(ShadowToast.getLatestToast());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());   // no waiting dialog: nothing sent
    }

    private static NGO_Package_Contact contacts() {
        download("phoneBook");
        return open(NGO_Package_Contact.class, new Intent(RuntimeEnvironment.getApplication(), NGO_Package_Contact.class)
                .putExtra("eventid", "2001").putExtra("subitem", "phoneBook").putExtra("sponsor", "10003").putExtra("sponsorName", "王五")
                .putExtra("exhibitId", "2001").putExtra("exhibitName", "广州科技博览会").putExtra("organizationNo", "501"));
    }

    /** Taps "exchange cards" and returns the list of the card dialog once it shows. */
    private static ListView exchangeDialog(NGO_Package_Contact screen) {
        Dialog before = ShadowDialog.getLatestDialog();
        screen.findViewById(R.id.ubku).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof Dialog_Change && ShadowDialog.getLatestDialog() != before));
        return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.w_list);
    }

    @Test
    public void exchangeNameCards() {
        login("10003");
        NGO_Package_Contact screen = contacts();
        assertEquals(1, shown((ListView) screen.findViewById(R.id.list_content)));
        ListView cards = exchangeDialog(screen);
        assertEquals(2, shown(cards));
        cards.performItemClick(row(cards, 0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.assure).performClick();
        assertTrue(waitFor(() -> "交换成功".equals(ShadowToast.getTextOfLatestToast())));
        // the exchanged card now shows as added
        assertEquals(View.VISIBLE, row(exchangeDialog(screen), 0).findViewById(R.id.item_added_change).getVisibility());
    }

    @Test
    public void exchangeWithoutPickingACardFails() {
        login("10003");
        NGO_Package_Contact screen = contacts();
        exchangeDialog(screen);
        ShadowDialog.getLatestDialog().findViewById(R.id.assure).performClick();
        assertTrue(waitFor(() -> "没有选择名片".equals(ShadowToast.getTextOfLatestToast())));
    }
}
