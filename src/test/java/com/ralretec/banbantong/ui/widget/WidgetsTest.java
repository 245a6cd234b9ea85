/*
 * Robolectric tests that inflate the app's layouts into activities, lay them out at a fixed size
 * and drive the custom widgets they contain. Touch input is synthesized through drag and timed
 * work is advanced on the paused main looper through idle. Callbacks from every widget record into
 * the shared events list, and each test then asserts on that list and on widget state. Small
 * fragment and activity classes supply a tab host with two tabs.
 */
package com.ralretec.banbantong.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralretec.banbantong.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The shared widgets, inflated from the layouts that name them, doing what their screens ask.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * Each test gets a fresh instance of this class, so the list starts empty in every test.
     */
    private final List<Object> events = new ArrayList<Object>();

    /**
     * The decor view is measured and laid out right away so that views have real bounds before the
     * test reads children or positions.
     */
    private static Activity activity(int layout) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(layout);
        layout(activity.getWindow().getDecorView(), 480, 800);
        return activity;
    }

    /**
     * Both specs are EXACTLY, so the view is forced to the given size no matter what it asks for.
     */
    private static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /**
     * The main looper does not run on its own here; this runs the posted and delayed tasks that
     * fall due within the given span.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The gesture is one DOWN, ten MOVEs at 10 ms steps along a straight line, and an UP at 110
     * ms. From x 460 to 200, the first MOVE lands at 434 and the tenth at 200. A drag whose start
     * and end points match acts as a tap.
     */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 10, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void loadingDialogShowsWhenAskedAndRemembersItWasCanceled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialog dialog = new LoadingDialogBuilder(activity).setMessage("wait").create();
        assertTrue(dialog.isShowing());
        assertFalse(dialog.isCanceled());
        // cancel() has to set the flag that isCanceled() reports.
        dialog.cancel();
        assertTrue(dialog.isCanceled());
        // build() only makes it: MeInfoActivity builds one at start and shows it for each upload
        assertFalse(new LoadingDialogBuilder(activity).build().isShowing());
    }

    @Test
    public void pullDownLoadsOnceUntilStopped() {
        Activity activity = activity(R.layout.activity_history);
        PullDownView view = (PullDownView) activity.findViewById(R.id.list_history);
        view.setOnRefreshAdapterDataListener(new PullDownCompleteListener() {
            public void onComplete() {
                events.add("load");
            }
        });
        // The layout is run again after these settings so the view measures with them before
        // refresh is called.
        view.setIsNeedStartThread(false);
        view.setTopViewInitialize(true);
        layout(activity.getWindow().getDecorView(), 480, 800);
        view.refresh();
        assertTrue(events.isEmpty()); // not allowed yet
        view.setAllowRefersh(true);
        view.refresh();
        // The second refresh arrives while the first load is still running and must not trigger
        // another load, so the count stays at 1.
        view.refresh();
        assertEquals(1, events.size());
        assertTrue(view.isLoadingData());
        view.stopRefresh();
        // The view is expected to settle through posted work, which runs only when the looper is
        // idled.
        idle(10);
        assertFalse(view.isLoadingData());
        // Once the view settles, it should be scrolled by exactly the top view height.
        assertEquals(view.getTopViewHeight(), view.getScrollY());
    }

    @Test
    public void switchTapTogglesAndReportsButTheSetterIsSilent() {
        Activity activity = activity(R.layout.activity_talk_setting);
        MySwitchButton button = (MySwitchButton) activity.findViewById(R.id.to_top_switch_Button);
        button.setOnSwitchChangeListener(new DrawerToggleListener() {
            public void onToggle(boolean on) {
                events.add(on);
            }
        });
        // The setter changes the state without calling the listener, which is why events stays
        // empty.
        button.setSwitchOn(true);
        assertTrue(events.isEmpty());
        // This tap flips the switch from on to off, and the listener should report false.
        drag(button, 5, 5, 5, 5);
        assertFalse(button.getIsOn());
        assertEquals(false, events.get(0));
    }

    @Test
    public void swipeOpensOnlyTheRowsTheCheckerAllows() {
        final Activity activity = activity(R.layout.op_service_account_list);
        SwipeListView list = (SwipeListView) activity.findViewById(R.id.swipe_list_view);
        list.setAdapter(new BaseAdapter() {
            public int getCount() {
                return 3;
            }

            public Object getItem(int position) {
                return position;
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                return convertView != null ? convertView : LayoutInflater.from(activity)
                        .inflate(R.layout.message_list_item, parent, false);
            }
        });
        // Position 1 is the only row the checker refuses, so the same gesture must open row 0 but
        // leave row 1 alone.
        list.setItemScrollConfig(new ItemSelectableChecker() {
            public boolean isSelectable(int position) {
                return position != 1;
            }
        });
        layout(activity.getWindow().getDecorView(), 480, 800);
        ViewGroup row0 = (ViewGroup) list.getChildAt(0);
        ViewGroup row1 = (ViewGroup) list.getChildAt(1);
        // Both drags run leftward at the vertical middle of their row, from x 460 to 200. Row 1 is
        // dragged first, so a refused row cannot block the later drag on row 0.
        drag(list, 460, row1.getTop() + row1.getHeight() / 2, 200, row1.getTop() + row1.getHeight() / 2);
        drag(list, 460, row0.getTop() + row0.getHeight() / 2, 200, row0.getTop() + row0.getHeight() / 2);
        // A negative translation on the row's second child means that row slid open; row 1's stays
        // at 0.
        assertTrue(row0.getChildAt(1).getTranslationX() < 0);
        assertEquals(0, (int) row1.getChildAt(1).getTranslationX());
        list.closeOpenedItems();
        assertEquals(0, (int) row0.getChildAt(1).getTranslationX());
    }

    /**
     * The fragment returns an empty View, because only the fragment's visibility matters here.
     */
    public static class First extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            return new View(getActivity());
        }
    }

    public static class Second extends First {
    }

    public static class Home extends FragmentActivity {
        CustomFragmentTabHost tabHost;

        @Override
        protected void onCreate(Bundle state) {
            super.onCreate(state);
            setContentView(R.layout.activity_home);
            tabHost = (CustomFragmentTabHost) findViewById(R.id.tabhost);
            // setup must come before addTab, since it supplies the fragment manager and the
            // container id where tab fragments are placed.
            tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
            tabHost.addTab(tabHost.newTabSpec("message").setIndicator("message"), First.class);
            tabHost.addTab(tabHost.newTabSpec("contact").setIndicator("contact"), Second.class);
        }
    }

    @Test
    public void tabHostShowsTheFragmentOfTheCurrentTabOnly() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        home.tabHost.setCurrentTabByTag("contact");
        // Tab changes go through fragment transactions, so they are flushed before the fragments
        // are looked up.
        home.getSupportFragmentManager().executePendingTransactions();
        Fragment message = home.getSupportFragmentManager().findFragmentByTag("message");
        Fragment contact = home.getSupportFragmentManager().findFragmentByTag("contact");
        assertNotNull(contact);
        // The message fragment counts as out of view if it was never created or is hidden.
        assertTrue(message == null || message.isHidden());
        assertFalse(contact.isHidden());
        assertEquals("contact", home.tabHost.getCurrentTabTag());
    }

    /**
     * Ten rounds of 100 ms give the page-turn animation a second to finish.
     */
    private static void settle(FlipPageWidget widget) {
        for (int i = 0; i < 10; i++) {
            idle(100);
            widget.computeScroll(); // the page-turn scroller advances on draw
        }
    }

    @Test
    public void flipWidgetTurnsPagesUnlessThatSideIsBlocked() {
        Activity activity = activity(R.layout.activity_nofity);
        FlipPageWidget widget = (FlipPageWidget) activity.findViewById(R.id.fpw_main);
        widget.setBulletinPageFlipListener(new BulletinPageFlipListener() {
            public void onPageFlipped() {
                events.add("flip");
            }
        });
        layout(widget, 480, 700);
        View current = widget.getCurrentView();
        View next = widget.getNextView();
        // The two page views are expected in rising id order, so the current page is the earlier
        // one.
        assertTrue(current.getId() < next.getId());
        drag(widget, 400, 100, 50, 100);
        settle(widget);
        assertSame(next, widget.getCurrentView());
        assertTrue(widget.getIsFlipNext());
        // Argument 1 blocks flipping to the previous side, so the rightward drag that follows must
        // leave the current page unchanged.
        widget.hideFlipControl(1);
        drag(widget, 50, 100, 400, 100);
        settle(widget);
        assertSame(next, widget.getCurrentView()); // the previous side is blocked
        // Two flip events are expected in all, even though only the first drag changes the current
        // page.
        assertEquals(2, events.size());
    }

    @Test
    public void cropTakesTheHighlightedPartAndRotates() throws Exception {
        Activity activity = activity(R.layout.activity_crop_img);
        CropImageView view = (CropImageView) activity.findViewById(R.id.cropImageView);
        final CropHelper crop = new CropHelper(activity, view, new Handler(Looper.getMainLooper()));
        crop.setBitmap(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
        // The highlight appears after setBitmap returns, so the loop idles the looper and sleeps
        // in turn for up to 300 rounds, about 6 seconds.
        for (int i = 0; i < 300 && crop.cropHighlight == null; i++) {
            idle(10);
            Thread.sleep(10);
        }
        // The expected rect is a 240 by 240 square centered in the 400 by 300 bitmap: x from 200
        // minus 120 to 200 plus 120, y from 150 minus 120 to 150 plus 120.
        assertEquals(new Rect(80, 30, 320, 270), crop.cropHighlight.getCropRect());
        crop.rotate(90f);
        // A 90 degree turn swaps the sides, so the 400 by 300 bitmap becomes 300 wide; the loop
        // waits for that.
        for (int i = 0; i < 300 && crop.bitmap.getWidth() != 300; i++) {
            idle(10);
            Thread.sleep(10);
        }
        idle(10);
        assertEquals(300, crop.bitmap.getWidth());
        // The crop is expected to stay 240 wide after the bitmap is rotated.
        assertEquals(240, crop.crop().getWidth());
    }
}
