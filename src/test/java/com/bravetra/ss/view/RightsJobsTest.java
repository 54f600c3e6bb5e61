/*
 * Opens each of the four rights entries on the main tabs and checks the screen it starts: the
 * title, matching cities in the city strip and the view pager, and a per-city image under the base
 * path that Glide is asked to load and then loads. For types with more than one city it also
 * checks that the strip follows the pager after a swipe. The last page shown is kept after the
 * loop, and its login button must open the login screen when no user id is stored and the social
 * query screen once one is.
 */
package com.bravetra.ss.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravetra.ss.view.app.UrlConstants;
import com.bravetra.ss.view.ui.activity.MainTabActivity;
import com.bravetra.ss.view.ui.activity.QueryLoginActivity;
import com.bravetra.ss.view.ui.activity.QuerySocialMainActivity;
import com.bravetra.ss.view.utils.PrefsHelper;
import com.bumptech.glide.request.GenericRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import server.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RightsJobsTest {

    @Before
    public void setUp() throws Exception {
        Host.boot();
    }

    @After
    public void end() {
        Host.end();
    }

    /** The URL Glide was asked to load into the view. */
    private static Object imageUrl(View image) throws Exception {
        // The URL is read by reflection from GenericRequest's private "model" field, through the
        // request Glide stored as the view's tag; callers wait for a non-null tag because before
        // that there is no request to read.
        Field model = GenericRequest.class.getDeclaredField("model");
        model.setAccessible(true);
        return model.get(image.getTag());
    }

    @Test
    public void rightsByCity() throws Exception {
        Activity main = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
        Host.run(500);
        int[] entries = {R.id.buy_house_tv, R.id.buy_car_tv, R.id.into_school_tv, R.id.birth_tv};
        String[] titles = {"买房", "买车", "上学", "落户"};
        // Each row pairs a city name with an image stem, so row length / 2 is the city count: row
        // three maps 北京 to sx_1 and 广州 to sx_3 (two cities), and row four has a single city.
        String[][] pages = {{"北京", "mf_1", "上海", "mf_2"}, {"北京", "mc_1", "上海", "mc_2"}, {"北京", "sx_1", "广州", "sx_3"}, {"北京", "lh_1"}};
        Activity rights = null;
        View page = null;
        for (int type = 0; type < 4; type++) {
            main.findViewById(entries[type]).performClick();
            // The rights screen is the one the entry click started from main.
            rights = Host.follow(main);
            assertEquals(titles[type], ((TextView) rights.findViewById(R.id.title_bar)).getText().toString());
            ViewPager pager = rights.findViewById(R.id.viewpager);
            AdapterView<?> strip = rights.findViewById(R.id.city_select_gl);
            // The adapter is set only once the city list has arrived, so counting before this
            // would read a null adapter.
            assertTrue(Host.waitFor(() -> pager.getAdapter() != null, 5000));
            assertEquals(pages[type].length / 2, strip.getCount());
            assertEquals(strip.getCount(), pager.getAdapter().getCount());
            for (int i = 0; i < strip.getCount(); i++) {
                assertEquals(pages[type][2 * i], strip.getItemAtPosition(i));
                pager.setCurrentItem(i);
                // page is reassigned on every pass, so after the loops it holds the last city of
                // the last type, whose login button is used below.
                page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
                ImageView image = page.findViewById(R.id.logo_iv);
                assertTrue(Host.waitFor(() -> image.getTag() != null, 5000));
                // For example, the second city of the first type must request basePath +
                // "rights/mf_2.png".
                assertEquals(UrlConstants.basePath + "rights/" + pages[type][2 * i + 1] + ".png", imageUrl(image));
                // A tag only means a load was requested; a drawable means it finished.
                assertTrue(Host.waitFor(() -> image.getDrawable() != null, 5000));
            }
            // A single-city type has nothing to switch to, so the sync check is skipped for it.
            if (strip.getCount() > 1) {
                // a tap on the city already shown, then a swipe: the strip follows the page
                strip.performItemClick(null, strip.getCount() - 1, 0);
                pager.setCurrentItem(0);
                Host.run(100);
                // Position 0 shows the strip moved with the pager and did not stay on the last
                // city it was tapped to.
                assertEquals(0, strip.getSelectedItemPosition());
            }
        }

        // With no ss_user_id stored, the button starts QueryLoginActivity with a plain start.
        // After an id is stored, it starts QuerySocialMainActivity for a result, so the two checks
        // read different shadow queues.
        page.findViewById(R.id.loginBtn).performClick();
        assertEquals(QueryLoginActivity.class.getName(), shadowOf(rights).getNextStartedActivity().getComponent().getClassName());
        PrefsHelper.putString("ss_user_id", "SS1");
        page.findViewById(R.id.loginBtn).performClick();
        assertEquals(QuerySocialMainActivity.class.getName(), shadowOf(rights).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
