/*
 * Robolectric tests of the file options sheet opened from tab 0. Before each test, start creates
 * two empty files with a stubbed duration, launches the app through StartTest, selects tab 0 and
 * keeps its FirstTabFragment. clickRow opens the sheet for list entry 1 and clicks one row, and
 * each test checks the intent, dialog, toast, file or media store insert that row causes. path()
 * reads entry 1 anew after each action, so the checks follow renames and deletions.
 */
package com.gallanex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gallanex.activity.MainActivity;
import com.gallanex.fragment.FileOptionsFragment;
import com.gallanex.fragment.FirstTabFragment;
import com.gallanex.fragment.HomeFragment;
import com.gallanex.music.editor.voice.editor.R;
import com.gallanex.util.AppUtils;
import com.gallanex.util.AudioFiles;
import com.gallanex.util.Prefs;

import java.io.File;
import java.io.IOException;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

/**
 * From the start through tab 0 and an entry of the list to the file options sheet; the audio
 * folder holds a.mp3 and b.mp3.
 */
@RunWith(RobolectricTestRunner.class)
public class FileOptionsTest {
    /**
     * The application context; its audio folder and preferences are the ones the launched app
     * uses.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private File folder;
    private FirstTabFragment page;
    private ShadowActivity activity;

    @Before
    public void start() throws IOException {
        folder = AudioFiles.folder(context);
        folder.mkdirs();
        for (String name : new String[]{"a.mp3", "b.mp3"}) {
            File file = new File(folder, name);
            file.createNewFile();
            // The files hold no audio, so the duration the app reads comes from this metadata stub
            // alone; 61000 ms shows as 01:01.
            ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "61000");
        }
        HomeFragment home = StartTest.launch();
        activity = shadowOf(home.getActivity());
        ((TabLayout) home.getView().findViewById(R.id.tab_layout)).getTabAt(0).select();
        StartTest.idle();
        page = (FirstTabFragment) home.getFragmentAt(0);
    }

    // Opens the sheet of entry 1 and clicks one of its rows
    private void clickRow(int row) {
        // Calls the item click listener for position 1 and id 1 without a view; the listener reads
        // only the position, so the null view does no harm.
        list().performItemClick(null, 1, 1);
        StartTest.idle();
        FileOptionsFragment sheet = (FileOptionsFragment) page.getChildFragmentManager().findFragmentByTag("FileOptionsFragment");
        sheet.getView().findViewById(row).performClick();
        StartTest.idle();
    }

    /**
     * Read fresh each time, since a rename replaces item.path and a delete shifts the entries.
     */
    private String path() {
        return AudioFiles.audioList.get(1).path;
    }

    private ListView list() {
        return page.getView().findViewById(R.id.lvAudio);
    }

    @Test
    public void openViewsFileUnlessRecording() {
        clickRow(R.id.viewOpenFile);
        Intent intent = activity.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.fromFile(new File(path())), intent.getData());
        assertEquals("audio/mp3", intent.getType());

        // With key_running_record set in the app's preferences file, the same row must start
        // nothing and show a toast instead; commit writes the flag at once, so the next click sees
        // it.
        context.getSharedPreferences(Prefs.PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean("key_running_record", true).commit();
        clickRow(R.id.viewOpenFile);
        assertNull(activity.getNextStartedActivity());
        assertEquals("Base_Widget_AppCompat_CompoundButton_CheckBox", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void renameRenamesFileKeepingExtension() {
        String old = path();
        clickRow(R.id.viewRename);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtName)).setText("song");
        dialog.findViewById(R.id.viewOK).performClick();
        // OK must close the dialog and leave song.mp3 in the same folder: the name from the
        // dialog, the extension from the old file.
        assertFalse(dialog.isShowing());
        assertFalse(new File(old).exists());
        assertTrue(new File(folder, "song.mp3").exists());
        assertEquals(new File(folder, "song.mp3").getPath(), path());
        // Adapter item 1 shows the new name, so the list was rebuilt after the rename.
        assertEquals("song.mp3", list().getAdapter().getItem(1));
    }

    @Test
    public void renameCancelOrEmptyNameKeepsFile() {
        String old = path();
        clickRow(R.id.viewRename);
        // Cancel closes without renaming; OK pressed without typing a name must also keep the old
        // path and both files.
        ShadowDialog.getLatestDialog().findViewById(R.id.viewCancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        clickRow(R.id.viewRename);
        ShadowDialog.getLatestDialog().findViewById(R.id.viewOK).performClick();
        assertTrue(new File(old).exists());
        assertEquals(old, path());
        assertEquals(2, folder.list().length);
    }

    @Test
    public void shareSendsFileThroughChooser() {
        clickRow(R.id.viewShare);
        Intent chooser = activity.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT, and that intent carries the file URI
        // as EXTRA_STREAM.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(new File(path())), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void detailsShowEntryAndClose() {
        clickRow(R.id.viewDetails);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Each detail line is a label string, a colon and the entry's value; the time only has to
        // match the yyyy-MM-dd HH:mm shape, since it comes from the file's modification time.
        assertEquals("Base_Widget_AppCompat_Button: " + new File(path()).getName(), text(dialog, R.id.tvNameDetail));
        assertEquals("Base_Widget_AppCompat_ButtonBar: " + path(), text(dialog, R.id.tvPathDetail));
        assertEquals("RtlOverlay_Widget_AppCompat_Search_DropDown_Query: 01:01", text(dialog, R.id.tvDurationDetail));
        assertEquals("Base_Widget_AppCompat_Spinner: " + AudioFiles.audioList.get(1).size, text(dialog, R.id.tvSizeDetail));
        assertTrue(text(dialog, R.id.tvCreateTimeDetail).matches("TextAppearance_StatusBar_EventContent_Time: \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        dialog.findViewById(R.id.viewOkDetail).performClick();
        assertFalse(dialog.isShowing());
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void deleteAsksThenDeletes() {
        // Kept before the delete, since path() cannot read index 1 once only one entry is left.
        String doomed = path();
        clickRow(R.id.viewdele);
        // The negative button must keep both the file and the entry; the positive one must remove
        // the file, the entry and one adapter row.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(new File(doomed).exists());
        assertEquals(2, AudioFiles.audioList.size());
        clickRow(R.id.viewdele);
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(doomed).exists());
        assertEquals(1, AudioFiles.audioList.size());
        assertEquals(1, list().getAdapter().getCount());
    }

    private static void press(int button) {
        // The latest dialog must be the AlertDialog asking to confirm; idle lets the click's
        // effects run before the dialog is checked.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        StartTest.idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cutAudioOpensCutterStorePage() {
        clickRow(R.id.viewCutAudio);
        Intent intent = activity.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=" + AppUtils.CUTTER_PACKAGE, intent.getDataString());
    }

    @Test
    public void setAsRingtoneInsertsRingtone() {
        clickRow(R.id.viewSetDefaultRingtones);
        // The first insert made through the content resolver must mark the entry's path as a
        // ringtone, not music, with the stubbed 61000 ms duration.
        ContentValues values = shadowOf(context.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals(path(), values.getAsString(MediaStore.MediaColumns.DATA));
        assertTrue(values.getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
        assertFalse(values.getAsBoolean(MediaStore.Audio.Media.IS_MUSIC));
        assertEquals(61000L, (long) values.getAsLong(MediaStore.Audio.Media.DURATION));
        assertEquals("Base_Widget_AppCompat_RatingBar", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setAsRingtoneWithoutNewEntryShowsFailure() {
        // A media store that adds no entry
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
            public String getType(Uri uri) { return null; }
            // An insert that returns null is the case the app must report with the
            // ringtone_not_set toast.
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String selection, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
        clickRow(R.id.viewSetDefaultRingtones);
        assertEquals(context.getString(R.string.ringtone_not_set), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sheetRestoredBeforeListLoadsCloses() {
        // The sheet is open when the state is saved, so the restored activity would bring it back;
        // with audioList null it must be gone instead.
        list().performItemClick(null, 1, 1);
        StartTest.idle();
        Bundle state = new Bundle();
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(page.getActivity(), state);
        // The process is gone, and with it the loaded list
        AudioFiles.audioList = null;
        // setup(state) rebuilds MainActivity from the saved bundle, as the system does after the
        // process has ended.
        MainActivity restored = Robolectric.buildActivity(MainActivity.class).setup(state).get();
        StartTest.idle();
        // main_container holds the HomeFragment, and page 0's child manager is where the sheet
        // would have been restored.
        HomeFragment home = (HomeFragment) restored.getSupportFragmentManager().findFragmentById(R.id.main_container);
        assertNull(home.getFragmentAt(0).getChildFragmentManager().findFragmentByTag("FileOptionsFragment"));
    }
}
