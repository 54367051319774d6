/*
 * Starts MainActivity under Robolectric with AsyncTask work held on a paused executor, so
 * background loading runs only when runBackground() is called. create() must run before
 * runBackground(), since it sets the shared executor. The test checks the loading dialog, the home
 * fragment, the tab bar, the listed file and the media scan, then saves a drawn picture of the
 * screen.
 */
package com.gallanex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.gallanex.activity.MainActivity;
import com.gallanex.fragment.HomeFragment;
import com.gallanex.music.editor.voice.editor.R;
import com.gallanex.util.AudioFiles;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The host's part of the app's start: launches MainActivity, runs its background load to the home
 * screen and saves a picture of it to target/home.png. README's start command runs this class.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    // The AsyncTasks' background thread, run when the host says
    static PausedExecutorService background;

    static ActivityController<MainActivity> create() {
        background = new PausedExecutorService();
        // The executor is swapped in before setup(), so that AsyncTasks started while the activity
        // is created wait in the queue instead of running at once.
        ShadowPausedAsyncTask.overrideExecutor(background);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    static void runBackground() {
        // Running the queued work first and then idling lets the results that the background work
        // posts to the main looper reach the UI.
        background.runAll();
        idle();
    }

    static void idle() {
        // Moves the clock on one second, so delayed main-thread tasks due within it also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    // Draws the screen a frame at a time for a second, so that animations such as the drawer's run
    static void drawFrames(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        // Needs a laid-out window, because Bitmap.createBitmap throws on a zero width or height.
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        // 60 frames of 16 ms come to 960 ms, about one second.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            screen.draw(canvas);
        }
    }

    static HomeFragment launch() {
        MainActivity activity = create().get();
        runBackground();
        // The cast is null when main_container holds no fragment, and it throws if the fragment
        // there is not a HomeFragment.
        return (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    @Test
    public void startShowsHomeScreen() throws IOException {
        // The file is made before create(), so the background load finds it.
        File file = new File(AudioFiles.folder(RuntimeEnvironment.getApplication()), "one.mp3");
        file.getParentFile().mkdirs();
        file.createNewFile();
        ActivityController<MainActivity> controller = create();
        // While the executor is paused the load cannot finish, so the dialog must still be up.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        runBackground();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(controller.get().getSupportFragmentManager().findFragmentById(R.id.main_container));
        assertTrue(controller.get().findViewById(R.id.tab_layout).isShown());
        assertEquals("one.mp3", AudioFiles.audioList.get(0).title);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.getPath()));

        // Loads the promoted apps, where the stand-in server runs (README)
        runBackground();
        View screen = controller.get().getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, so the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
