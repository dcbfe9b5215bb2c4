/*
 * A stack of activity controllers mirrors the back stack. The top one takes each step, and any
 * activity it starts is built and pushed after the one below is paused and stopped. Finished
 * activities are popped and the one beneath is restarted. Each step is followed by two seconds of
 * main-looper time, so delayed work settles before the screen is printed and captured. The other
 * tests here call knowSounds too.
 */
package miterex.com.baucua2018;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The start: Robolectric, this project's Android host, runs the app from its launcher activity
 * and takes the steps given in the system property "steps", separated by commas: an id to tap,
 * id=text to type into a field, back for the Back key. After each step it prints the visible
 * views and writes a screenshot to target/start/.
 * Run: mvn -q test -Dtest=Launcher -Dsteps="imgDatCuoc,editUser1Bau=10,back"
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Launcher {
    /**
     * Used as a stack: peek is the visible activity. Push happens on start and pop on finish.
     */
    private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();

    /**
     * Makes the app's sounds (res/raw) known to Robolectric's media player, as a device has them.
     * Each lasts ten minutes: Robolectric 4.18.1's ShadowMediaPlayer doubles the pending completion
     * events of a looping player on every loop, so short looping music soon floods the main looper
     * and idling never returns; no session of a few hundred steps reaches the end of ten minutes.
     */
    static void knowSounds(Context context) throws IllegalAccessException {
        // Each R.raw field's int value is a resource id, and the key is the android.resource URI
        // built from package and id, so players using these resources find a duration. The second
        // MediaInfo argument, 0, is the preparation delay.
        for (Field sound : R.raw.class.getFields())
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                    + context.getPackageName() + "/" + sound.getInt(null)),
                    new ShadowMediaPlayer.MediaInfo((int) Duration.ofMinutes(10).toMillis(), 0));
    }

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        knowSounds(context);
        // The launch intent names the launcher activity; open needs that component to load the
        // class.
        open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        screen("0-start");
        int n = 0;
        // With no steps property, the split gives one empty string, which is skipped, so the run
        // only captures the start screen.
        for (String step : System.getProperty("steps", "").split(",")) {
            if (step.isEmpty())
                continue;
            Activity top = activities.peek().get();
            if (step.equals("back")) {
                // Down then up, as in a real key press, so a handler on either event runs.
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else {
                // The limit of 2 keeps any = inside the text to type.
                String[] idText = step.split("=", 2);
                View view = top.findViewById(top.getResources().getIdentifier(idText[0], "id", top.getPackageName()));
                if (idText.length == 1)
                    view.performClick();
                else
                    ((TextView) view).setText(idText[1]);
            }
            // Runs work posted up to two seconds ahead, so a step's delayed effects are in place
            // before the started activity and finishing state are checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Intent started = shadowOf(top).getNextStartedActivity();
            // An intent with a component is one of this app's screens and is opened here. One
            // without a component, such as a view intent for a web page, is only printed.
            if (started != null && started.getComponent() != null) {
                activities.peek().pause().stop();
                open(started);
            } else if (started != null) {
                System.out.println("handed to another app: " + started);
            }
            // Several screens may finish in one step, so popping goes on until the top is live;
            // each screen exposed this way is restarted and resumed.
            while (activities.peek().get().isFinishing()) {
                activities.pop().pause().stop().destroy();
                activities.peek().restart().resume();
            }
            // Non-word characters become _ so the step can go in a file name, and n keeps the
            // files in step order.
            screen(++n + "-" + step.replaceAll("\\W", "_"));
        }
    }

    private void open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        activities.push(Robolectric.buildActivity(type, intent).setup());
    }

    private void screen(String name) throws Exception {
        Activity top = activities.peek().get();
        View root = top.getWindow().getDecorView();
        System.out.println("== " + name + ": " + top.getClass().getSimpleName());
        print(root);
        // Draws the whole decor view. The NATIVE graphics mode gives real pixels, and the
        // qualifiers give a 360 by 640 dp window.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File file = new File("target/start/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private void print(View view) {
        if (!view.isShown())
            return;
        // Only ids whose top byte is 0x7f, the package byte of the app's own resources, have an
        // entry name to print. Framework ids and the no-id value -1 are skipped.
        if (view.getId() >>> 24 == 0x7f)
            System.out.println("  " + view.getResources().getResourceEntryName(view.getId())
                    + (view instanceof TextView ? ": " + ((TextView) view).getText() : ""));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
