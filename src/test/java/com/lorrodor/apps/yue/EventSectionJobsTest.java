/*
 * Robolectric tests of event section screens opened straight from intents, with data seeded
 * through download(), which fetches one section of event 2001 and stores it in the database.
 * Results are awaited with the inherited waitFor instead of idling the looper, and some tests call
 * server.stop() partway through so later replies fail. The tests share the login session, the
 * database, the latest dialog and toast, and the server's own state, which surveyAnswers() reads
 * by reflection. Login helpers accept a start intent, so a login started for a result can be
 * finished and its result handed back.
 */
package com.lorrodor.apps.yue;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorrodor.apps.yue.data.DataBaseHelper;
import com.lorrodor.apps.yue.data.Event_Downloader;
import com.lorrodor.apps.yue.data.SharePreferenceUtil;
import com.lorrodor.apps.yue.data_model.Exhibit_Model;
import com.lorrodor.apps.yue.data_model.SubItem_Model;
import com.lorrodor.apps.yue.survey.SurveyActivity;
import com.lorrodor.apps.yue.view.common.Common_Comment_Detail;
import com.lorrodor.apps.yue.view.common.Common_Picture_Browser;
import com.lorrodor.apps.yue.view.common.Common_Picture_Grid;
import com.lorrodor.apps.yue.view.common.Common_Sponsor_Message;
import com.lorrodor.apps.yue.view.common.Common_Touch_Gallery;
import com.lorrodor.apps.yue.view.personal1.NGO_Login;
import com.lorrodor.apps.yue.view.yun2.NGO_Package_Contact;
import com.lorrodor.apps.yue.view.yun2.NGO_Package_Form;
import com.lorrodor.apps.yue.view.yun2.NGO_Package_Hotel;
import com.lorrodor.apps.yue.view.yun2.NGO_Package_Transfer;
import com.lorrodor.apps.yue.view.yun2.NGO_TuCao;
import com.lorrodor.apps.yue.view.yun2.NGO_TuCao_Subject;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Change;
import com.lorrodor.apps.yue.viewhelper.mywidget.Dialog_Waitting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

import server.Server;

/** An event's service, contact, form, survey, discussion, picture wall and organiser sections. */
@RunWith(RobolectricTestRunner.class)
public class EventSectionJobsTest extends ServerTest {

    /**
     * Opens the login screen with a plain intent, not one started for a result.
     */
    private static NGO_Login login(String account) {
        return login(account, new Intent(RuntimeEnvironment.getApplication(), NGO_Login.class));
    }

    /**
     * Fills the form and waits until the screen finishes, the sign of an accepted login. The
     * returned activity's result intent can be passed back to a caller that started it for a
     * result.
     */
    private static NGO_Login login(String account, Intent intent) {
        NGO_Login login = open(NGO_Login.class, intent);
        ((EditText) login.findViewById(R.id.ngo_login_user_tel)).setText(account);
        ((EditText) login.findViewById(R.id.ngo_login_user_pwd)).setText("123456");
        login.findViewById(R.id.ngo_login_login_btn).performClick();
        assertTrue(waitFor(login::isFinishing));
        return login;
    }

    /** Downloads one section of event 2001 and stores it as NGO_Activity_Home does. */
    private static void download(String sub) {
        download(sub, null);
    }

    /**
     * style is null for plain sections and "8" for the form. initTables runs first because these
     * tests never start NGO_Launch.
     */
    private static void download(String sub, String style) {
        Context c = RuntimeEnvironment.getApplication();
        DataBaseHelper.initTables(c);   // as NGO_Launch does at the start
        SubItem_Model item = new SubItem_Model();
        item.setsubItem(sub);
        item.setStyle(style);
        // A one-element array, so the callback lambda can set the flag that waitFor polls.
        boolean[] done = {false};
        new Event_Downloader(c).downloadEvent("2001", "1", item, (err, name, label, st, json) -> {
            Exhibit_Model m = new Exhibit_Model();
            m.setexhibitId("2001");
            m.setsubItem(name);
            m.setLabel(label);
            m.setStyle(st);
            m.setvalue(json.toString());
            // optString gives an empty string when the JSON has no versionId.
            m.setversionId(json.optString("versionId"));
            // Every section seeded here is stored under role "1".
            m.setExhibitRoleId("1");
            DataBaseHelper.insertExhibit(c, m);
            // Records the event's use only once, on the first section downloaded.
            if (!DataBaseHelper.hasEventUse(c, "2001")) DataBaseHelper.insertEventUse(c, "2001", "1");
            done[0] = true;
        });
        assertTrue(waitFor(() -> done[0]));
    }

    private static Intent section(Class<? extends Activity> screen, String sub, String title) {
        // Extras shared by the service screens, including the account and name of user 10003.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("eventid", "2001").putExtra("subitem", sub)
                .putExtra("userAccount", "10003").putExtra("userName", "王五").putExtra("title", title);
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Lays the rows out, then maps the adapter position to a child index. For example, position 0
     * with the first visible position 0 gives child 0; a row scrolled out of view gives null.
     */
    private static View row(ListView lv, int position) {
        shadowOf(lv).populateItems();
        return lv.getChildAt(position - lv.getFirstVisiblePosition());
    }

    /** Rows of a list without its header and footer views (0 before the list has an adapter). */
    private static int shown(ListView lv) {
        // For example, 12 adapter items with one header and one footer show 10 rows.
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    @Test
    public void rateAndCommentOnServices() {
        login("10001");
        download("hotel");
        Intent intent = section(NGO_Package_Hotel.class, "hotel", "住宿指导");
        NGO_Package_Hotel hotel = open(NGO_Package_Hotel.class, intent);
        ListView lv = (ListView) hotel.findViewById(R.id.listview);
        // Waits until the hotel list holds its one row.
        assertTrue(waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1));
        row(lv, 0).findViewById(R.id.starLayout).performClick();
        Dialog rating = ShadowDialog.getLatestDialog();
        ((RatingBar) rating.findViewById(R.id.w_rating)).setRating(4);
        rating.findViewById(R.id.dialog_confirm).performClick();
        // The toast shows once the rating reply arrives, while the hotel screen stays open.
        assertTrue(waitFor(() -> !hotel.isFinishing() && ShadowToast.getLatestToast() != null));

        // the grade shows when the section opens again
        ListView again = (ListView) open(NGO_Package_Hotel.class, intent).findViewById(R.id.listview);
        assertTrue(waitFor(() -> again.getAdapter() != null));
        // A newly opened screen must draw the saved grade of 4.
        assertEquals(4f, ((RatingBar) row(again, 0).findViewById(R.id.ratingBar)).getRating(), 0.01);
        row(again, 0).findViewById(R.id.phoneButton).performClick();
        // The phone button dials the hotel's number, started through the application.
        assertEquals("tel:020-10000001", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // comment on the hotel in Common_Comment_Detail
        row(again, 0).findViewById(R.id.commentLayout).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Common_Comment_Detail.class.getName(), next.getComponent().getClassName());
        assertEquals("h1", next.getStringExtra("transitId"));
        Common_Comment_Detail detail = open(Common_Comment_Detail.class, next);
        detail.findViewById(R.id.comment_edit).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());   // logged in: the box stays, no login screen
        ((EditText) detail.findViewById(R.id.comment_edit)).setText("离会场很近");
        detail.findViewById(R.id.push_comment_btn).performClick();
        // The box clears after a sent comment, which is what the wait watches for.
        assertTrue(waitFor(() -> ((EditText) detail.findViewById(R.id.comment_edit)).length() == 0));
        ListView comments = (ListView) open(Common_Comment_Detail.class, next).findViewById(R.id.pull_refresh_list);
        // A newly opened detail screen lists the one comment.
        assertTrue(waitFor(() -> shown(comments) == 1));

        // ten comments make the list offer more; a load-more that fails ends loading (it stayed on "loading")
        for (int i = 2; i <= 10; i++) {
            ((EditText) detail.findViewById(R.id.comment_edit)).setText("第" + i + "条评论");
            detail.findViewById(R.id.push_comment_btn).performClick();
            assertTrue(waitFor(() -> ((EditText) detail.findViewById(R.id.comment_edit)).length() == 0));
        }
        ListView ten = (ListView) open(Common_Comment_Detail.class, next).findViewById(R.id.pull_refresh_list);
        assertTrue(waitFor(() -> shown(ten) == 10));
        // For the footer position, the wrapping adapter returns the list's own footer view, so
        // clicking it taps the real "load more" footer.
        TextView more = (TextView) ten.getAdapter().getView(ten.getAdapter().getCount() - 1, null, ten);   // the footer
        assertEquals(hotel.getString(R.string.widget_load_more), more.getText().toString());
        // Transfer is downloaded while the server is still up.
        download("traffic");
        ListView transfer = (ListView) open(NGO_Package_Transfer.class, section(NGO_Package_Transfer.class, "traffic", "交通说明"))
                .findViewById(R.id.PackageActivity_List);
        assertTrue(waitFor(() -> transfer.getAdapter() != null));
        // a row drawn for the transfer without a start (image only, 100x70 dp) gets the layout's image back for a named one
        int first = transfer.getHeaderViewsCount();
        View named = transfer.getAdapter().getView(first, transfer.getAdapter().getView(first + 1, null, transfer), transfer);
        assertEquals(transfer.getAdapter().getView(first, null, transfer).findViewById(R.id.image).getLayoutParams().height,
                named.findViewById(R.id.image).getLayoutParams().height);
        // Stopping the server makes the load-more request fail. Clearing toasts makes the later
        // wait see only the failure's toast.
        server.stop();
        ShadowToast.reset();
        more.performClick();
        // The footer shows the loading text at once and returns to load-more after the failure.
        assertEquals(hotel.getString(R.string.widget_loading), more.getText().toString());
        assertTrue(waitFor(() -> ShadowToast.getLatestToast() != null));
        assertEquals(hotel.getString(R.string.widget_load_more), more.getText().toString());

        // a rating whose reply is a failure closes the waiting dialog (it stayed up), on the hotel and transfer screens
        for (ListView list : new ListView[] {again, transfer}) {
            row(list, 0).findViewById(R.id.starLayout).performClick();
            ((RatingBar) ShadowDialog.getLatestDialog().findViewById(R.id.w_rating)).setRating(3);
            ShadowToast.reset();
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
            // The dialog shown right after confirm must be the waiting dialog.
            Dialog wait = ShadowDialog.getLatestDialog();
            assertTrue(wait instanceof Dialog_Waitting);
            assertTrue(waitFor(() -> ShadowToast.getLatestToast() != null));
            assertFalse(wait.isShowing());
        }
    }

    @Test
    public void emptyServiceCommentIsNotSent() {
        // A comment screen opened directly, with the event id under "eventID".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Common_Comment_Detail.class).putExtra("eventID", "2001")
                .putExtra("subMessageType", "hotel").putExtra("transitId", "h1").putExtra("title", "会展酒店");
        Common_Comment_Detail detail = open(Common_Comment_Detail.class, intent);
        ListView comments = (ListView) detail.findViewById(R.id.pull_refresh_list);
        assertTrue(waitFor(() -> comments.getAdapter() != null));
        // Counts dialogs already shown, so a new waiting dialog would raise the count.
        int dialogs = ShadowDialog.getShownDialogs().size();
        detail.findViewById(R.id.push_comment_btn).performClick();
        // An empty send still shows a toast.
        assertNotNull(ShadowToast.getLatestToast());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());   // no waiting dialog: nothing sent
    }

    private static NGO_Package_Contact contacts() {
        download("phoneBook");
        // Opens the contact list with sponsor and organiser extras.
        return open(NGO_Package_Contact.class, new Intent(RuntimeEnvironment.getApplication(), NGO_Package_Contact.class)
                .putExtra("eventid", "2001").putExtra("subitem", "phoneBook").putExtra("sponsor", "10003").putExtra("sponsorName", "王五")
                .putExtra("exhibitId", "2001").putExtra("exhibitName", "广州科技博览会").putExtra("organizationNo", "501"));
    }

    /** Taps "exchange cards" and returns the list of the card dialog once it shows. */
    private static ListView exchangeDialog(NGO_Package_Contact screen) {
        // Keeps the current dialog so the wait passes only for a new Dialog_Change. The second
        // call in exchangeNameCards would otherwise match the first dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        screen.findViewById(R.id.ubku).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof Dialog_Change && ShadowDialog.getLatestDialog() != before));
        return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.w_list);
    }

    @Test
    public void exchangeNameCards() {
        login("10003");
        NGO_Package_Contact screen = contacts();
        // User 10003's contact list has one row, and the card dialog offers two cards.
        assertEquals(1, shown((ListView) screen.findViewById(R.id.list_content)));
        ListView cards = exchangeDialog(screen);
        assertEquals(2, shown(cards));
        // Picks the first card before assure.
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
        // assure with no card picked shows the refusal toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.assure).performClick();
        assertTrue(waitFor(() -> "没有选择名片".equals(ShadowToast.getTextOfLatestToast())));
    }

    private static NGO_Package_Form form() {
        // Seeds the form section "c2" with style "8" and opens it with the same values.
        download("c2", "8");
        return open(NGO_Package_Form.class, new Intent(RuntimeEnvironment.getApplication(), NGO_Package_Form.class)
                .putExtra("eventid", "2001").putExtra("subitem", "c2").putExtra("stytle", "8").putExtra("title", "参会反馈"));
    }

    @Test
    public void fillFormAndSurvey() {
        login("10001");
        NGO_Package_Form form = form();
        ViewGroup table = (ViewGroup) form.findViewById(R.id.table_layout);
        // The form has two questions: a text question, then a radio question.
        assertEquals(2, table.getChildCount());
        ((EditText) table.getChildAt(0).findViewById(R.id.text)).setText("多安排茶歇");
        View again = ((ViewGroup) table.getChildAt(1)).getChildAt(2);   // the second option of the radio question
        again.performClick();
        assertTrue(((CheckBox) again.findViewById(R.id.checkbox)).isChecked());
        // Submitting needs a login; formSentWithoutLoginFails shows the refusal.
        shadowOf(form).clickMenuItem(R.id.package_form_submit);
        assertTrue(waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast())));
        // Reads the answers from the server's state, since no request returns them.
        assertEquals(2, surveyAnswers().size());   // both answers reached the server

        // The survey shows the same success text, so toasts are cleared to make its wait see a new
        // toast.
        ShadowToast.reset();
        download("survey");
        SurveyActivity survey = open(SurveyActivity.class, section(SurveyActivity.class, "survey", "活动调查"));
        ViewGroup question = (ViewGroup) ((ViewGroup) survey.findViewById(R.id.survey_option_layout)).getChildAt(0);
        // Child 2 of the first survey question is picked and must show as checked.
        question.getChildAt(2).performClick();
        assertTrue(((CheckBox) question.getChildAt(2).findViewById(R.id.option_item_cb)).isChecked());
        shadowOf(survey).clickMenuItem(R.id.menu_survey_submit);
        assertTrue(waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** The answers the replacement server keeps for event 2001 (read from its state, as nothing serves them back). */
    @SuppressWarnings("unchecked")
    private JsonArray surveyAnswers() {
        try {
            // Reads Server's private field "st", then the "events" map on that field's type, keyed
            // by event id. The test breaks if those field names change.
            Field st = Server.class.getDeclaredField("st");
            st.setAccessible(true);
            Field events = st.getType().getDeclaredField("events");
            events.setAccessible(true);
            // Throws if the map has no entry for "2001".
            return ((Map<String, JsonObject>) events.get(st.get(server))).get("2001").getAsJsonArray("surveyAnswers");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void formSentWithoutLoginFails() {
        // No login in this test, so the submit fails with the retry toast.
        NGO_Package_Form form = form();
        shadowOf(form).clickMenuItem(R.id.package_form_submit);
        assertTrue(waitFor(() -> "提交失败，请重试".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** Opens the first topic from NGO_TuCao, checks its comment count and returns the thread screen. */
    private static NGO_TuCao_Subject topic(String count) {
        NGO_TuCao tucao = open(NGO_TuCao.class, new Intent(RuntimeEnvironment.getApplication(), NGO_TuCao.class).putExtra("eventid", "2001"));
        TextView counter = (TextView) tucao.findViewById(R.id.tv_subject1_count);
        // The first topic's comment count grows through discussAnEvent: "0", then "1", then "2".
        assertTrue(waitFor(() -> count.equals(counter.getText().toString())));
        tucao.findViewById(R.id.ll_subject1).performClick();
        NGO_TuCao_Subject thread = open(NGO_TuCao_Subject.class, shadowOf(tucao).getNextStartedActivity());
        // Returns once the comment list has an adapter.
        assertTrue(waitFor(() -> ((ListView) thread.findViewById(R.id.TuCao_Subject_commentlist)).getAdapter() != null));
        return thread;
    }

    /** Types into the Dialog_EditText that just opened and sends it. */
    private static void write(String text) {
        // Uses whichever dialog opened last, so the caller must have just opened the edit dialog.
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.w_input)).setText(text);
        edit.findViewById(R.id.w_send).performClick();
    }

    @Test
    public void discussAnEvent() {
        login("10001");
        NGO_TuCao_Subject thread = topic("0");
        ListView list = (ListView) thread.findViewById(R.id.TuCao_Subject_commentlist);
        // The action bar's custom view opens the post dialog.
        thread.getSupportActionBar().getCustomView().performClick();
        write("场馆很大");
        assertTrue(waitFor(() -> shown(list) == 1));

        login("10002");
        NGO_TuCao_Subject other = topic("1");
        ListView others = (ListView) other.findViewById(R.id.TuCao_Subject_commentlist);
        assertEquals(1, shown(others));
        // User 10002 replies to the first comment, making two rows.
        row(others, 0).findViewById(R.id.listitem_comment_detail_reply).performClick();
        write("同意");
        assertTrue(waitFor(() -> shown(others) == 2));
        topic("2");

        // logged out, a reply to the second row goes to that row's comment once logged in
        SharePreferenceUtil.getInstance(other).putBoolean("login_status", false, other);
        // Reads the author's name before replying, because a reply's text is prefixed with it.
        String name = ((TextView) row(others, 1).findViewById(R.id.textview_name)).getText().toString();
        row(others, 1).findViewById(R.id.listitem_comment_detail_reply).performClick();
        Intent toLogin = shadowOf(other).getNextStartedActivityForResult().intent;
        // Completes the login started for a result and returns its result intent, after which the
        // pending reply dialog is shown.
        shadowOf(other).receiveResult(toLogin, Activity.RESULT_OK, shadowOf(login("10002", toLogin)).getResultIntent());
        write("好的");
        assertTrue(waitFor(() -> shown(others) == 3));
        boolean replied = false;
        // Checks all three rows because the order of the new reply is not fixed.
        for (int i = 0; i < 3; i++)
            replied |= (name + ":好的").equals(((TextView) row(others, i).findViewById(R.id.listitem_comment_detail_content)).getText().toString());
        assertTrue(replied);
    }

    @Test
    public void postingWithoutLoginOpensLogin() {
        NGO_TuCao_Subject thread = topic("0");
        thread.getSupportActionBar().getCustomView().performClick();
        Intent toLogin = shadowOf(thread).getNextStartedActivityForResult().intent;
        assertEquals(NGO_Login.class.getName(), toLogin.getComponent().getClassName());

        // logged in from there, the user's post is their own: it can be deleted, not replied to (it was someone else's)
        shadowOf(thread).receiveResult(toLogin, Activity.RESULT_OK, shadowOf(login("10001", toLogin)).getResultIntent());
        write("场馆很大");
        ListView list = (ListView) thread.findViewById(R.id.TuCao_Subject_commentlist);
        assertTrue(waitFor(() -> shown(list) == 1));
        // The delete button shows on the logged-in user's own post.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.button_activity_cancel).getVisibility());
    }

    private static Common_Picture_Grid wall() {
        Common_Picture_Grid grid = open(Common_Picture_Grid.class, new Intent(RuntimeEnvironment.getApplication(), Common_Picture_Grid.class)
                .putExtra("eventid", "2001").putExtra("exhibitName", "广州科技博览会"));
        // Returns once the grid has an adapter.
        assertTrue(waitFor(() -> ((GridView) grid.findViewById(R.id.grid)).getAdapter() != null));
        return grid;
    }

    @Test
    public void pictureWall() {
        login("10002");
        Common_Picture_Grid grid = wall();
        GridView cells = (GridView) grid.findViewById(R.id.grid);
        assertEquals(1, cells.getAdapter().getCount());
        shadowOf(cells).populateItems();
        cells.performItemClick(cells.getChildAt(0), 0, 0);
        // The picture browser is started for a result.
        Intent browse = shadowOf(grid).getNextStartedActivityForResult().intent;
        Common_Picture_Browser browser = open(Common_Picture_Browser.class, browse);
        // Child 0 of the pager is the page of the tapped picture.
        View page = ((ViewPager) browser.findViewById(R.id.vp_picturewall)).getChildAt(0);
        TextView likes = (TextView) page.findViewById(R.id.needviewer_like_count);
        assertTrue(waitFor(() -> "1".equals(likes.getText().toString())));
        page.findViewById(R.id.needviewer_like_layout).performClick();
        // A tap on like raises the count from 1 to 2.
        assertTrue(waitFor(() -> "2".equals(likes.getText().toString())));

        ViewGroup comments = (ViewGroup) page.findViewById(R.id.needviewer_comment_list_layout);
        int before = comments.getChildCount();
        ((EditText) page.findViewById(R.id.needviewer_comment_edit)).setText("拍得真好");
        page.findViewById(R.id.needviewer_comment_send).performClick();
        // A sent comment adds one row to the page's comment list.
        assertTrue(waitFor(() -> comments.getChildCount() == before + 1));

        page.findViewById(R.id.viewer_picture_detail_photo).performClick();
        Intent gallery = shadowOf(browser).getNextStartedActivity();
        assertEquals(Common_Touch_Gallery.class.getName(), gallery.getComponent().getClassName());
        // The full-screen gallery opens with the one picture.
        assertEquals(1, ((ViewPager) open(Common_Touch_Gallery.class, gallery).findViewById(R.id.viewer)).getAdapter().getCount());

        shadowOf(browser).clickMenuItem(R.id.action_delete);
        assertTrue(waitFor(browser::isFinishing));
        // Deleting finishes the browser with the deleted picture's position, 0, as its result.
        assertEquals(0, shadowOf(browser).getResultIntent().getIntExtra("position", -1));
        // A newly opened wall no longer has the picture.
        assertEquals(0, ((GridView) wall().findViewById(R.id.grid)).getAdapter().getCount());
    }

    @Test
    public void emptyPictureCommentIsNotSent() {
        login("10002");
        Common_Picture_Grid grid = wall();
        GridView cells = (GridView) grid.findViewById(R.id.grid);
        shadowOf(cells).populateItems();
        cells.performItemClick(cells.getChildAt(0), 0, 0);
        Common_Picture_Browser browser = open(Common_Picture_Browser.class, shadowOf(grid).getNextStartedActivityForResult().intent);
        View page = ((ViewPager) browser.findViewById(R.id.vp_picturewall)).getChildAt(0);
        // Send with the comment box empty.
        page.findViewById(R.id.needviewer_comment_send).performClick();
        assertEquals("请填写评论", ShadowToast.getTextOfLatestToast());
    }

    private static Common_Sponsor_Message board() {
        Common_Sponsor_Message board = open(Common_Sponsor_Message.class, new Intent(RuntimeEnvironment.getApplication(),
                Common_Sponsor_Message.class).putExtra("title", "广州科协").putExtra("exhibitId", "2001").putExtra("organizationNo", "501"));
        // rl_wait being hidden marks the board as loaded.
        assertTrue(waitFor(() -> board.findViewById(R.id.rl_wait).getVisibility() == View.GONE));
        return board;
    }

    @Test
    public void messageTheOrganiser() {
        login("10001");
        Common_Sponsor_Message board = board();
        board.findViewById(R.id.et_content).performClick();
        // With a login, tapping the box starts no login screen.
        assertNull(shadowOf(board).getNextStartedActivity());   // logged in: no login screen
        ((EditText) board.findViewById(R.id.et_content)).setText("请问几点开门？");
        board.findViewById(R.id.btn_content_send).performClick();
        // The box clears after a sent message, and a newly opened board lists one message.
        assertTrue(waitFor(() -> ((EditText) board.findViewById(R.id.et_content)).length() == 0));
        assertEquals(1, shown((ListView) board().findViewById(R.id.lv_asks_ask)));

        // a send whose reply is a failure closes the waiting dialog (it stayed up)
        server.stop();
        ShadowToast.reset();
        ((EditText) board.findViewById(R.id.et_content)).setText("还有门票吗？");
        board.findViewById(R.id.btn_content_send).performClick();
        // The waiting dialog is the one shown right after send, checked before the failure reply
        // arrives.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait instanceof Dialog_Waitting);
        assertTrue(waitFor(() -> ShadowToast.getLatestToast() != null));
        assertFalse(wait.isShowing());
    }

    @Test
    public void emptyOrganiserMessageIsNotSent() {
        login("10001");
        Common_Sponsor_Message board = board();
        // Counts dialogs already shown, so a waiting dialog would raise the count.
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Send with the box empty: a toast shows and no new dialog opens.
        board.findViewById(R.id.btn_content_send).performClick();
        assertNotNull(ShadowToast.getLatestToast());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());   // no waiting dialog: nothing sent
    }
}
