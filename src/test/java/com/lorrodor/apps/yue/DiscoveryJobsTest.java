/*
 * Robolectric tests of the browsing screens. They cover the feed with its ad header, likes,
 * new-post badge and photo posting; keyword, category, city and QR search; invite-code events;
 * venue, theme and organiser lists; paging; daily picks; and the map. Each screen is built from
 * the intent the previous one started, and results go back through receiveResult. Server replies
 * arrive asynchronously, so checks poll with waitFor, and feed state is also read from the
 * ActiveAndroid cache with Select.
 */
package com.lorrodor.apps.yue;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.lorrodor.apps.yue.data_model.DynamicMessage.DynamicMessage;
import com.lorrodor.apps.yue.data_model.DynamicMessage.PictureWall;
import com.lorrodor.apps.yue.view.common.Common_Map;
import com.lorrodor.apps.yue.view.common.Common_Picture_Share;
import com.lorrodor.apps.yue.view.common.Common_Select_Event;
import com.lorrodor.apps.yue.view.common.Every_Day_Push;
import com.lorrodor.apps.yue.view.common.Common_QrCode_Scanner;
import com.lorrodor.apps.yue.view.main.NGO_City;
import com.lorrodor.apps.yue.view.main.NGO_Launch;
import com.lorrodor.apps.yue.view.main.NGO_Search;
import com.lorrodor.apps.yue.view.main.NGO_Search_Result;
import com.lorrodor.apps.yue.view.main.YueMain;
import com.lorrodor.apps.yue.view.personal1.NGO_Login;
import com.lorrodor.apps.yue.view.yun2.NGO_Activity_Home;
import com.lorrodor.apps.yue.view.yun2.NGO_List_Organization;
import com.lorrodor.apps.yue.view.yun2.NGO_Subject_Center;
import com.lorrodor.apps.yue.view.yun2.NGO_Subject_Organization;
import com.lorrodor.apps.yue.view.yun2.NGO_Subject_Theme;
import com.lorrodor.apps.yue.viewhelper.listview.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Discovery feed, photo post, search, venue/organiser/theme lists, daily picks, map. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryJobsTest extends ServerTest {

    @After
    public void clearCity() {
        // Runs after every test, failed ones included, so the city the search test sets cannot
        // leak into other tests.
        System.clearProperty("yue.city");
    }

    private void login(String account) {
        // No pageindex extra is passed here; the screen finishing is the only sign of success that
        // is awaited.
        NGO_Login login = Robolectric.buildActivity(NGO_Login.class).setup().get();
        ((EditText) login.findViewById(R.id.ngo_login_user_tel)).setText(account);
        ((EditText) login.findViewById(R.id.ngo_login_user_pwd)).setText("123456");
        login.findViewById(R.id.ngo_login_login_btn).performClick();
        assertTrue(waitFor(login::isFinishing));
    }

    /** Another user posts a picture, straight to the server. */
    private void postAs(String account, String text) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.base()
                + "/ngoappserver/ngoapp/login.do?userPassword=123456&userAccount=" + account).openConnection();
        // getHeaderField sends the login request. The part before the first semicolon is the
        // name=value pair that is replayed as the session cookie.
        String cookie = c.getHeaderField("Set-Cookie").split(";")[0];
        c = (HttpURLConnection) new URL(server.base()
                + "/ngoappserver/ngoaccess/postPhotoToEventImageWall.do?exhibitId=2001&imagePath=p.jpg&imageDescribe=" + text).openConnection();
        c.setRequestProperty("Cookie", cookie);
        // Reading the response code is what sends the post; 200 means the server accepted it for
        // exhibit 2001.
        assertEquals(200, c.getResponseCode());
    }

    /** The program's start: NGO_Launch sets up the database and opens YueMain. */
    private YueMain start() {
        NGO_Launch launch = Robolectric.buildActivity(NGO_Launch.class).setup().get();
        // peek leaves the intent in place while polling. getNextStartedActivity then takes it, so
        // a later next() call cannot see it again.
        assertTrue(waitFor(() -> shadowOf(launch).peekNextStartedActivity() != null));
        return Robolectric.buildActivity(YueMain.class, shadowOf(launch).getNextStartedActivity()).setup().get();
    }

    private YueMain openFeed() {
        YueMain main = start();
        ((RadioButton) main.findViewById(R.id.rb_tab_2)).performClick();
        ListView lv = (ListView) main.findViewById(R.id.lv_dynamicmessage);
        // More than one row is needed because the ad header counts as row 0; posts start at row 1.
        assertTrue(waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 1));
        return main;
    }

    private static int badge(YueMain main) {
        // Reads the drawable resource the tab background was made from, which tells icon_tab_2
        // apart from icon_tab_2_new.
        return shadowOf(main.findViewById(R.id.rb_tab_2).getBackground()).getCreatedFromResId();
    }

    @Test
    public void feedShowsAdsCachesPostsLikesAndBadgesNewPosts() throws Exception {
        login("10001");
        YueMain main = openFeed();
        ListView lv = (ListView) main.findViewById(R.id.lv_dynamicmessage);
        assertEquals(1, lv.getHeaderViewsCount());
        main.findViewById(R.id.iv_viewpager).performClick();   // the ad opens its page
        assertEquals("http://127.0.0.1/ad1", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        // Exactly one post is cached locally after the first load.
        assertEquals(1, new Select().from(DynamicMessage.class).execute().size());
        // 10001 has liked the seed picture: a tap takes the like back on the server and in the cache
        View row = lv.getAdapter().getView(1, null, lv);
        row.findViewById(R.id.ll_like).performClick();
        assertTrue(waitFor(() -> ((PictureWall) new Select().from(PictureWall.class).executeSingle()).getIsLike() == 0));

        postAs("10002", "new");
        // Moves the main looper's clock 31 seconds ahead so that delayed tasks due within that
        // span run. The badge must then switch to icon_tab_2_new.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(waitFor(() -> badge(main) == R.drawable.icon_tab_2_new));
        main.findViewById(R.id.rb_tab_2).performClick();   // second tap refreshes
        assertTrue(waitFor(() -> badge(main) == R.drawable.icon_tab_2
                && new Select().from(DynamicMessage.class).execute().size() == 2));
        // Picture 3001 still reads 0 after the refresh, so the refreshed data keeps the earlier
        // unlike.
        assertEquals(0, new Select().from(PictureWall.class).where("imageID=?", 3001).<PictureWall>executeSingle().getIsLike());
    }

    @Test
    public void likeWithoutLoginShowsServerRefusal() {
        YueMain main = openFeed();
        ListView lv = (ListView) main.findViewById(R.id.lv_dynamicmessage);
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.ll_like).performClick();
        // The toast shows the server's refusal text unchanged.
        assertTrue(waitFor(() -> "not_login_yet".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void photoWithTextReachesTheFeed() {
        login("10001");
        YueMain main = openFeed();
        assertTrue(((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_photo).isVisible());
        shadowOf(main).clickMenuItem(R.id.action_photo);
        ShadowDialog.getLatestDialog().findViewById(R.id.w_option1).performClick();   // camera
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Common_Picture_Share.class.getName(), share.getComponent().getClassName());
        Common_Picture_Share screen = Robolectric.buildActivity(Common_Picture_Share.class, share).setup().get();
        // The camera result is faked as a 4x4 bitmap under the data extra, the key a thumbnail
        // capture returns its image in.
        Intent shot = new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // Answering the capture intent makes the share screen start the event chooser next.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, shot);
        Intent pick = shadowOf(screen).getNextStartedActivity();
        Common_Select_Event chooser = Robolectric.buildActivity(Common_Select_Event.class, pick).setup().get();
        ListView events = (ListView) chooser.findViewById(R.id.common_select_event_lv);
        assertTrue(waitFor(() -> rows(events) > 0));
        events.getAdapter().getView(0, null, events).performClick();
        // Picking the first event returns exhibit 2001, and that result is then fed back into the
        // share screen.
        assertEquals("2001", shadowOf(chooser).getResultIntent().getStringExtra("exhibitId"));
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        ((EditText) screen.findViewById(R.id.share_text)).setText("开幕照片");
        screen.findViewById(R.id.share_send).performClick();
        // The share screen finishing marks the upload as sent.
        assertTrue(waitFor(screen::isFinishing));

        main.findViewById(R.id.rb_tab_2).performClick();   // refresh the feed
        // The post is confirmed by its text appearing in the cached PictureWall rows after the
        // refresh.
        assertTrue(waitFor(() -> new Select().from(PictureWall.class).where("imageDescribe=?", "开幕照片").executeSingle() != null));
    }

    @Test
    public void photoWithoutLoginAsksToLogIn() {
        YueMain main = openFeed();
        shadowOf(main).clickMenuItem(R.id.action_photo);
        // Without a login, the photo action's dialog leads to NGO_Login when confirmed.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        assertEquals(NGO_Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private <T extends Activity> T next(Activity from, Class<T> cls) {
        // Takes the next started intent, so each call consumes it; the class check fails the test
        // if a different screen opened.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    private static int rows(android.widget.AdapterView<?> lv) {
        // A list without an adapter counts as zero rows, so waitFor can poll before the first
        // reply arrives.
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount();
    }

    /** The group headers of an expandable list, as its adapter draws them. */
    private static List<String> headers(ExpandableListView lv) {
        List<String> titles = new ArrayList<>();
        for (int g = 0; g < lv.getExpandableListAdapter().getGroupCount(); g++) {
            // Builds each group view as expanded and reads its top_text, the way the list would
            // draw it.
            View header = lv.getExpandableListAdapter().getGroupView(g, true, null, lv);
            titles.add(((TextView) header.findViewById(R.id.top_text)).getText().toString());
        }
        return titles;
    }

    @Test
    public void keywordSuggestionsCategoryCityAndQrOpenEvents() {
        // The pushed keywords and the located-city results below follow from this city, and
        // clearCity removes it after the test.
        System.setProperty("yue.city", "深圳市");
        YueMain main = start();
        shadowOf(main).clickMenuItem(R.id.action_search);
        NGO_Search search = next(main, NGO_Search.class);
        ListView words = (ListView) search.findViewById(R.id.search_list_result);
        assertTrue(waitFor(() -> rows(words) == 2));   // the keywords pushed for the city (深圳: "音乐", "展览")
        search.onQueryTextChange("展览");                // live suggestions: the three public events' names
        assertTrue(waitFor(() -> rows(words) == 3));
        // Suggestion row 1 is 深圳创客音乐节, which becomes the keywords extra of the result screen.
        shadowOf(words).performItemClick(1);
        NGO_Search_Result result = next(search, NGO_Search_Result.class);
        assertEquals("深圳创客音乐节", result.getIntent().getStringExtra("keywords"));
        ListView found = ((PullToRefreshListView) result.findViewById(R.id.aNGO_Search_Result_List)).getRefreshableView();
        assertTrue(waitFor(() -> rows(found) == 2));   // its header and the one event
        shadowOf(found).performItemClick(1);
        assertEquals("2002", shadowOf(result).getNextStartedActivity().getStringExtra("eventid"));

        GridView cate = (GridView) search.findViewById(R.id.grid);
        assertTrue(waitFor(() -> rows(cate) == 6));
        shadowOf(cate).performItemClick(1);             // 教育
        result = next(search, NGO_Search_Result.class);
        ListView typed = ((PullToRefreshListView) result.findViewById(R.id.aNGO_Search_Result_List)).getRefreshableView();
        // Three rows: the header and two events of that category.
        assertTrue(waitFor(() -> rows(typed) == 3));

        // The bottom bar of the result screen opens the city picker.
        result.findViewById(R.id.ll_bottom).performClick();
        NGO_City city = next(result, NGO_City.class);
        ExpandableListView cities = (ExpandableListView) city.findViewById(R.id.eListView);
        assertTrue(waitFor(() -> rows(cities) > 2));
        // only the hot group is titled 热门; the letter groups keep their letters though their cities are hot too
        assertEquals(Arrays.asList("热门", "G", "S"), headers(cities));
        shadowOf(cities).performItemClick(1);           // first city row
        result = next(city, NGO_Search_Result.class);
        ListView local = ((PullToRefreshListView) result.findViewById(R.id.aNGO_Search_Result_List)).getRefreshableView();
        assertTrue(waitFor(() -> rows(local) == 3));    // 广州's two public events
        // rl_location searches the located city, which is 深圳 because of yue.city.
        city.findViewById(R.id.rl_location).performClick();
        result = next(city, NGO_Search_Result.class);
        ListView located = ((PullToRefreshListView) result.findViewById(R.id.aNGO_Search_Result_List)).getRefreshableView();
        assertTrue(waitFor(() -> rows(located) == 2));  // 深圳's one public event

        search.findViewById(R.id.ll_bottom).performClick();   // scan a QR code
        // The scanner reads this frame while it is being set up, so the property is set just
        // before building it and cleared right after.
        System.setProperty("yue.camera.frame", "2001");
        Intent scan = shadowOf(search).getNextStartedActivity();
        Common_QrCode_Scanner scanner = Robolectric.buildActivity(Common_QrCode_Scanner.class, scan).setup().get();
        System.clearProperty("yue.camera.frame");
        // The scanner's own result code and intent go back to the search screen, which then opens
        // event 2001.
        shadowOf(search).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertTrue(waitFor(() -> shadowOf(search).peekNextStartedActivity() != null));
        assertEquals("2001", shadowOf(search).getNextStartedActivity().getStringExtra("eventid"));
    }

    @Test
    public void privateEventByInviteCodeAndAWrongCode() {
        NGO_Search search = Robolectric.buildActivity(NGO_Search.class).setup().get();
        GridView cate = (GridView) search.findViewById(R.id.grid);
        assertTrue(waitFor(() -> rows(cate) == 6));
        shadowOf(cate).performItemClick(5);             // 私人
        // The private category asks for an invite code in a dialog. A wrong code only gives a
        // toast, so the category is clicked again for the second try.
        Dialog code = ShadowDialog.getLatestDialog();
        ((EditText) code.findViewById(R.id.w_input)).setText("0000");
        code.findViewById(R.id.dialog_confirm).performClick();
        assertTrue(waitFor(() -> "邀请码无效".equals(ShadowToast.getTextOfLatestToast())));
        shadowOf(cate).performItemClick(5);
        code = ShadowDialog.getLatestDialog();
        ((EditText) code.findViewById(R.id.w_input)).setText("INV2004");
        code.findViewById(R.id.dialog_confirm).performClick();
        // A valid code opens its private event, 2004, directly.
        assertTrue(waitFor(() -> shadowOf(search).peekNextStartedActivity() != null));
        assertEquals("2004", shadowOf(search).getNextStartedActivity().getStringExtra("eventid"));
    }
    private <T extends Activity> T open(Class<T> cls, String... extras) {
        Intent i = new Intent();
        // Extras come as name, value pairs, and an odd count throws on the missing last value.
        // Every value is put as a String, lat and lng included.
        for (int n = 0; n < extras.length; n += 2) i.putExtra(extras[n], extras[n + 1]);
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    private static String eventOpened(Activity from, ListView lv, int position) {
        shadowOf(lv).performItemClick(position);
        // Consumes the intent that the row click started and returns its eventid.
        return shadowOf(from).getNextStartedActivity().getStringExtra("eventid");
    }

    @Test
    public void eventsOfVenueOrganiserThemeAndACitysOrganisers() {
        NGO_Subject_Center center = open(NGO_Subject_Center.class, "lat", "23.1", "lng", "113.2", "centerId", "1", "centerName", "广州会展中心");
        ListView lv = (ListView) center.findViewById(R.id.list_content);
        assertTrue(waitFor(() -> rows(lv) == 3));   // header, 2003, 2001
        assertEquals("2003", eventOpened(center, lv, 1));

        NGO_Subject_Theme theme = open(NGO_Subject_Theme.class, "eventsSubjectId", "601", "subjectName", "科技");
        ListView themed = (ListView) theme.findViewById(R.id.list_content);
        assertTrue(waitFor(() -> rows(themed) == 3));
        // Row 2 because the header takes row 0; 2001 is the second event listed.
        assertEquals("2001", eventOpened(theme, themed, 2));

        NGO_List_Organization orgs = open(NGO_List_Organization.class, "city", "深圳");
        ListView ol = (ListView) orgs.findViewById(R.id.list_content);
        assertTrue(waitFor(() -> rows(ol) == 1));
        // The organisation list has no header, so its only organisation is row 0.
        shadowOf(ol).performItemClick(0);
        NGO_Subject_Organization org = next(orgs, NGO_Subject_Organization.class);
        ListView events = (ListView) org.findViewById(R.id.list);
        assertTrue(waitFor(() -> rows(events) == 2));   // header, 2002
        assertEquals("2002", eventOpened(org, events, 1));
    }

    @Test
    public void loadingPastTheLastPageSaysThereIsNoMore() {
        NGO_Subject_Center center = open(NGO_Subject_Center.class, "lat", "23.1", "lng", "113.2", "centerId", "1", "centerName", "广州会展中心");
        ListView lv = (ListView) center.findViewById(R.id.list_content);
        assertTrue(waitFor(() -> rows(lv) == 3));
        // onLoad is called directly to ask for the next page. Past the last page, a toast says
        // there is no more and the rows stay at 3.
        center.onLoad();
        assertTrue(waitFor(() -> "别拉了，没有了啦~".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(3, rows(lv));
    }
    private View followButton(Every_Day_Push push) {
        ListView lv = (ListView) push.findViewById(R.id.listview_push_all);
        assertTrue(waitFor(() -> rows(lv) == 1));
        // Waits for the single daily pick, then builds its row with a null convertView to reach
        // the follow button the adapter bound.
        return lv.getAdapter().getView(0, null, lv).findViewById(R.id.everyday_adapter_follow);
    }

    @Test
    public void dailyPickFollowedInOneTap() {
        login("10003");
        Every_Day_Push push = Robolectric.buildActivity(Every_Day_Push.class).setup().get();
        followButton(push).performClick();
        // One tap both follows, confirmed by the 已关注 toast, and opens the event home for 2001.
        assertTrue(waitFor(() -> "已关注".equals(ShadowToast.getTextOfLatestToast())));
        Intent home = shadowOf(push).getNextStartedActivity();
        assertEquals(NGO_Activity_Home.class.getName(), home.getComponent().getClassName());
        assertEquals("2001", home.getStringExtra("eventid"));
    }

    @Test
    public void followWithoutLoginOpensLogin() {
        Every_Day_Push push = Robolectric.buildActivity(Every_Day_Push.class).setup().get();
        followButton(push).performClick();
        // Without a login, the follow tap goes straight to NGO_Login.
        assertEquals(NGO_Login.class.getName(), shadowOf(push).getNextStartedActivity().getComponent().getClassName());
    }
    @Test
    public void nearbyEventsOnTheMapAndAMarkersSummary() {
        start();   // the launcher saves the location the map opens on
        Common_Map map = Robolectric.buildActivity(Common_Map.class).setup().get();
        BaiduMap baidu = ((MapView) map.findViewById(R.id.map_view)).getMap();
        // overlays and markerClickListener are fields of BaiduMap that the test reads directly.
        assertTrue(waitFor(() -> baidu.overlays.size() == 3));   // the three public events
        Marker nearest = (Marker) baidu.overlays.get(0);
        // Calling the click listener with the first overlay fills the info panel; its title
        // arrives asynchronously, hence the wait.
        baidu.markerClickListener.onMarkerClick(nearest);
        TextView name = (TextView) map.findViewById(R.id.text_info_title);
        assertTrue(waitFor(() -> name.getText().length() > 0));
        assertEquals(View.VISIBLE, map.findViewById(R.id.layout_info).getVisibility());
        map.findViewById(R.id.layout_info).performClick();
        // The marker's title carries the id of the event the info panel opens.
        assertEquals(nearest.getTitle(), shadowOf(map).getNextStartedActivity().getStringExtra("eventid"));
    }

    @Test
    public void withoutASavedLocationTheMapAsksNothing() {
        Common_Map map = Robolectric.buildActivity(Common_Map.class).setup().get();
        // Two seconds of looper time let any posted request run; with no saved location, no marker
        // may appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(((MapView) map.findViewById(R.id.map_view)).getMap().overlays.isEmpty());
    }
}
