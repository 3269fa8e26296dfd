package app.fullscreen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.player.setup.ViewFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class FullscreenTest {
    /**
     * setup takes the activity through create, start and resume, so the pause and resume calls
     * below act on a running activity.
     */
    private final ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
    private final AppCompatActivity activity = controller.get();

    @Test
    public void viewMovesIntoDialogAndBack() {
        FrameLayout box = new FrameLayout(activity);
        View before = new View(activity), player = new View(activity);
        box.addView(before);
        // Explicit 100x50 layout params let the test check that the placeholder takes them over
        // and the player gets them back.
        box.addView(player, new FrameLayout.LayoutParams(100, 50));
        activity.setContentView(box);
        Dialog dialog = new Dialog(activity);
        DialogFullscreen full = new DialogFullscreen(player, dialog, new ViewFactory());

        // Fullscreen moves the player into the dialog's window and puts the placeholder at the
        // player's old index in its parent.
        full.setFullscreen(true);
        assertSame(dialog.getWindow().getDecorView(), player.getRootView());
        assertSame(full.placeholder, box.getChildAt(1));
        assertEquals(100, full.placeholder.getLayoutParams().width);
        // Dialog mode hides the content behind the dialog. Leaving fullscreen restores visibility
        // and dismisses the dialog.
        assertEquals(View.INVISIBLE, full.contentGroup.getVisibility());
        full.setFullscreen(false);
        assertSame(player, box.getChildAt(1));
        assertEquals(100, player.getLayoutParams().width);
        assertEquals(View.VISIBLE, full.contentGroup.getVisibility());
        assertFalse(dialog.isShowing());

        // DirectFullscreen leaves the content shown
        DirectFullscreen direct = new DirectFullscreen(player, new Dialog(activity));
        direct.setFullscreen(true);
        assertSame(direct.placeholder, box.getChildAt(1));
        // The content box stays shown while the player is away.
        assertTrue(box.isShown());
        direct.setFullscreen(false);
        assertSame(player, box.getChildAt(1));

        // RecyclerFullscreen hides it, for a view inside a list item
        FrameLayout item = new FrameLayout(activity);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                return new RecyclerView.ViewHolder(item) {};
            }
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {}
            public int getItemCount() { return 1; }
        });
        // The player moves into a list item so RecyclerFullscreen has to find it inside a
        // RecyclerView.
        box.removeView(player);
        item.addView(player);
        activity.setContentView(list);
        // The RecyclerView is laid out and its item attached before fullscreen starts.
        ShadowLooper.idleMainLooper();
        RecyclerFullscreen recycler = new RecyclerFullscreen(player, new Handler(Looper.getMainLooper()), new Dialog(activity));
        recycler.setFullscreen(true);
        assertSame(recycler.placeholder, item.getChildAt(0));
        assertEquals(View.INVISIBLE, recycler.contentGroup.getVisibility());
        recycler.setFullscreen(false);
        assertSame(player, item.getChildAt(0));
        assertEquals(View.VISIBLE, recycler.contentGroup.getVisibility());
    }

    @Test
    public void immersiveModeAndOrientationLockFollowTheLifecycle() {
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // The fake accelerometer gives OrientationLock a sensor to listen to.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        Handler handler = new Handler(Looper.getMainLooper());
        View decor = activity.getWindow().getDecorView();
        ImmersiveMode immersive = new ImmersiveMode(activity, activity.getLifecycle(), handler, decor);
        OrientationLock lock = new OrientationLock(activity, activity.getLifecycle(), handler);
        // Work posted to the handler runs here, and after it one sensor listener is registered.
        ShadowLooper.idleMainLooper();
        assertEquals(1, shadowOf(sensors).getListeners().size());

        immersive.setImmersive(true);
        // The flags are cleared by hand before the pause, so the check after resume shows that
        // resume sets them again while immersive is on.
        decor.setSystemUiVisibility(0);
        controller.pause();
        // The sensor listener is dropped on pause and registered again on resume.
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        controller.resume();
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
        assertEquals(1, shadowOf(sensors).getListeners().size());

        immersive.setImmersive(false);
        // With immersive and auto-rotate both off, resume sets no UI flags and registers no sensor
        // listener.
        lock.setAutoRotateEnabled(false);
        controller.pause().resume();
        assertEquals(0, decor.getSystemUiVisibility());
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }
}
