/*
 * Robolectric tests of the Home screen's bottom navigation and view pager, with no server or
 * device involved. The first selects the menu items in an order that ends back on the first page,
 * and after each one checks the pager index, the checked menu item, the adapter's current fragment
 * and that the tab is shown. The second rebuilds a page's view by detaching and attaching it, then
 * checks that the tab still shows and that back has nothing to pop.
 */
package lock_app.kas.com.au.kas_manager_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import lock_app.kas.com.au.kas_manager_app.base.BaseFragment;
import lock_app.kas.com.au.kas_manager_app.features.home.HomeActivity;

/** Issue 7: the Home screen opens and its bottom navigation switches the four tabs. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
    @Test
    public void homeSwitchesLocksGatewaysSetupAndAccount() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        BottomNavigationView navigation = home.findViewById(R.id.home_bottom_navigation);
        ViewPager pager = home.findViewById(R.id.pager);
        // Menu items and the pages they select, paired by position: home_menu_b goes to page 1,
        // and home_menu_a, tried last, goes back to page 0.
        int[] items = {R.id.home_menu_b, R.id.home_menu_c, R.id.home_menu_d, R.id.home_menu_a};
        int[] pages = {1, 2, 3, 0};
        Fragment[] tabs = {home.getGatewayFragment(), home.getSetupFragment(), home.getAccountFragment(),
                home.getLocksFragment()};
        for (int i = 0; i < items.length; i++) {
            navigation.setSelectedItemId(items[i]);
            // Drains queued main-thread work so the page change has happened before the pager is
            // read.
            ShadowLooper.idleMainLooper();
            assertEquals(pages[i], pager.getCurrentItem());
            assertTrue(navigation.getMenu().getItem(pages[i]).isChecked());
            HomeActivity.HomePageAdapter adapter = (HomeActivity.HomePageAdapter) pager.getAdapter();
            // The fragment the adapter reports as current must be the very instance the activity
            // hands out for that tab.
            assertSame(tabs[i], adapter.getPrimaryFragment().getCurrentFragment());
            assertTrue(tabs[i].getView().isShown());
        }
    }

    @Test
    public void aPageWhoseViewIsCreatedAgainShowsItsTabWithNoEntryToPop() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.home_bottom_navigation)).setSelectedItemId(R.id.home_menu_c);
        ShadowLooper.idleMainLooper();
        BaseFragment page = ((HomeActivity.HomePageAdapter) ((ViewPager) home.findViewById(R.id.pager)).getAdapter()).getPrimaryFragment();
        FragmentManager pages = home.getSupportFragmentManager();
        // Detach and attach rebuild the page's view while the fragment instance stays.
        pages.beginTransaction().detach(page).commitNow();
        pages.beginTransaction().attach(page).commitNow();
        ShadowLooper.idleMainLooper();
        assertTrue(home.getSetupFragment().getView().isShown());
        // False means the page had no entry of its own for back to pop.
        assertFalse(page.onBackPressed());
    }
}
