/*
 * Checks the filter strip under the preview: choosing by tap, by horizontal fling and at random,
 * that every listed filter can be reached, the tilt-shift shader text, and the vignette toggle.
 * assertChosen reads the strip's item views, the adapter's current position and the filter name
 * label together, and every choice is measured against it. Flings are fed as real touch sequences
 * through dispatchTouchEvent, while the rejected cases call onFling directly with chosen
 * velocities. The shown filter is read by reflection from the private mFilter field, a filter
 * group whose first member is the chosen filter.
 */
package com.brilano.filtercamera2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilano.filtercamera2.controller.FilterController;
import com.brilano.filtercamera2.filter.GPUImageFilterTools;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

/** Jobs 2, 3 and 4: choosing a filter, a random one, and the vignette. */
public class FilterTest extends AppTestBase {

    private ViewGroup strip() {
        // The scroll view holds a single container whose children are the filter items in adapter
        // order.
        return (ViewGroup) ((ViewGroup) view(R.id.filter_scroll_view)).getChildAt(0);
    }

    private int chosen() {
        return activity.filterListAdapter.getCurrentPosition();
    }

    /** The chosen item alone shows its mask, and the chosen filter's name flashes. */
    private void assertChosen(int position) {
        assertEquals(position, chosen());
        for (int i = 0; i < strip().getChildCount(); i++) {
            // Every item other than the chosen one must have its mask GONE, not merely invisible.
            assertEquals(i == position ? View.VISIBLE : View.GONE,
                    strip().getChildAt(i).findViewById(R.id.filter_image_mask).getVisibility());
        }
        TextView name = (TextView) view(R.id.filter_name_text_view);
        assertEquals(View.VISIBLE, name.getVisibility());
        assertEquals(activity.filterListAdapter.getItem(position).get(FilterController.FILTER_NAME),
                name.getText().toString());
    }

    private void tapItem(int position) {
        strip().getChildAt(position).performClick();
    }

    /** Drags across the preview from x to x + dx (y stays) in the given time. */
    private void fling(int dx, long millis) {
        // Runs queued main-looper work first, so that work does not land inside the gesture's
        // timed steps.
        idle();
        long down = SystemClock.uptimeMillis();
        float x = 160;
        float y = 200;
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Five equal steps, the last one ACTION_UP. For example, dx = -150 over 100 ms moves the
        // finger through 160, 130, 100, 70, 40 and 10, with 20 ms between events.
        for (int step = 1; step <= 5; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis / 5));
            activity.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(),
                    step == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE,
                    x + dx * step / 5f, y, 0));
        }
    }

    @Test
    public void flingsAndTapsChooseFiltersAndWrap() {
        launch();
        int last = activity.filterListAdapter.getCount() - 1;
        tapItem(last);
        assertChosen(last);
        // A leftward fling from the last item wraps to the first, so negative dx moves forward and
        // positive dx moves back.
        fling(-150, 100);
        assertChosen(0);
        fling(-150, 100);
        assertChosen(1);
        fling(150, 100);
        assertChosen(0);
        fling(150, 100);
        assertChosen(last);

        // Too slow, then too short.
        MotionEvent from = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 160, 200, 0);
        // Travels 160 px left but reports only -150 px/s, and must not change the filter.
        activity.onFling(from, MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 0, 200, 0), -150, 0);
        // Fast at 900 px/s but travels only 90 px, so it is rejected too.
        activity.onFling(from, MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 250, 200, 0), 900, 0);
        assertEquals(last, chosen());
    }

    @Test
    public void everyShippedFilterIsBuiltAndReachable() {
        launch();
        List<HashMap<String, String>> list = FilterController.loadFilterFromJson(activity);
        // The JSON must list as many entries as FilterType has values.
        assertEquals(GPUImageFilterTools.FilterType.values().length, list.size());
        HashSet<String> types = new HashSet<>();
        for (int i = 0; i < list.size(); i++) {
            types.add(list.get(i).get(FilterController.FILTER_TYPE));
            tapItem(i);
            assertChosen(i);
        }
        // Equal sizes mean no two entries share a type string.
        assertEquals(list.size(), types.size());
    }

    @Test
    public void randomPicksNeitherTheFirstNorTheCurrentFilter() {
        launch();
        // Fifty rounds give a pick of item 0 or of the current item many chances to appear.
        for (int i = 0; i < 50; i++) {
            int before = chosen();
            click(R.id.button_random);
            assertNotEquals(0, chosen());
            assertNotEquals(before, chosen());
            // A random choice must update the mask and the name just as a tap does.
            assertChosen(chosen());
        }
    }

    private List<GPUImageFilter> shownFilters() {
        // mFilter must hold a GPUImageFilterGroup for this cast to succeed.
        GPUImageFilter filter = ReflectionHelpers.getField(activity, "mFilter");
        return ((GPUImageFilterGroup) filter).getFilters();
    }

    @Test
    public void tiltShiftBlendIsBuiltAsAFragmentShader() {
        launch();
        tapItem(activity.filterListAdapter.getCount() - 1);
        // For the last item, the group's first member is itself a group, and its second member is
        // the blend filter whose fragment shader is checked.
        GPUImageFilter blend = ((GPUImageFilterGroup) shownFilters().get(0)).getFilters().get(1);
        String shader = ReflectionHelpers.getField(blend, "mFragmentShader");
        assertTrue(shader.contains("gl_FragColor = mix("));
        // (?s) lets the dot cross line breaks. The pattern matches a uniform that is given a value
        // with = before its semicolon, which the shader must not contain.
        assertFalse(shader.matches("(?s).*uniform[^;]*=.*"));
    }

    @Test
    public void vignetteFollowsTheFilterWithoutFlashingItsName() {
        launch();
        // Two seconds let the name flash from launch end, so the later GONE checks test the
        // vignette toggle alone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TextView name = (TextView) view(R.id.filter_name_text_view);
        assertEquals(View.GONE, name.getVisibility());

        click(R.id.button_vignette);
        // The vignette is appended after the chosen filter as the group's second member.
        assertEquals(2, shownFilters().size());
        assertTrue(shownFilters().get(1) instanceof GPUImageVignetteFilter);
        assertEquals(R.drawable.button_vignette_on,
                imageOf(R.id.button_vignette));
        assertEquals(View.GONE, name.getVisibility());

        // Choosing another filter keeps the vignette second and does flash the new name.
        tapItem(3);
        assertTrue(shownFilters().get(1) instanceof GPUImageVignetteFilter);
        assertChosen(3);

        click(R.id.button_vignette);
        // Switching the vignette off leaves only the chosen filter in the group.
        assertEquals(1, shownFilters().size());
        assertEquals(R.drawable.button_vignette,
                imageOf(R.id.button_vignette));
    }
}
