/*
 * Sets up the main screen. onCreate inflates the layout and calls loadData, which shows a progress
 * dialog, runs the audio load and storage scan on a background thread, and then puts a
 * HomeFragment into main_container. The static wasStopped flag links the lifecycle to that last
 * step: onStop sets it, and a load that finishes after a stop commits with state loss allowed,
 * then clears it.
 */
package com.gallanex.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.a.a.f;
import com.b.a.e;
import com.littleboy.NB;
import com.gallanex.fragment.HomeFragment;
import com.gallanex.music.editor.voice.editor.R;
import com.gallanex.util.AudioFiles;
import com.gallanex.util.StorageScanner;

public class MainActivity extends AppCompatActivity {
    // Set once the activity has been stopped, so the next fragment commit may lose state
    public static boolean wasStopped;
    /**
     * The layout must be set before loadData, because the load's last step replaces the contents
     * of main_container from that layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NB.victory(this);
        NB.loadAndShowLoading("start_app", this);
        setContentView(R.layout.activity_main);
        e.a(this);
        loadData();
        setupViews();
    }

    private void setupViews() {
    }

    /**
     * The steps run in a fixed order. onPreExecute shows the dialog on the main thread,
     * doInBackground runs AudioFiles.loadAudio and then StorageScanner.scan with the application
     * context, and onPostExecute closes the dialog and attaches the home screen. HomeFragment
     * therefore appears only after both calls return.
     */
    private void loadData() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(android.supportp.v7.appcompat.R.style.Base_Widget_AppCompat_CompoundButton_RadioButton));
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                AudioFiles.loadAudio(getApplicationContext());
                StorageScanner.scan(getApplicationContext());
                return null;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog.show();
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // A finished or rotated activity is destroyed along with its window and fragments;
                // the activity that replaced it runs its own load.
                if (getSupportFragmentManager().isDestroyed()) {
                    return;
                }
                progressDialog.dismiss();
                // A plain commit after the state has been saved throws IllegalStateException, so
                // after an onStop the lossy commit is used once and the flag is cleared.
                if (wasStopped) {
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.main_container, HomeFragment.newInstance())
                            .commitAllowingStateLoss();
                    wasStopped = false;
                } else {
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.main_container, HomeFragment.newInstance())
                            .commit();
                }
            }
        }.execute();
    }

    @Override
    protected void onStop() {
        super.onStop();
        wasStopped = true;
    }

    /**
     * The callback passed in calls MainActivity.super.onBackPressed, which runs the framework's
     * back handling directly rather than this class's override.
     */
    private void showExitAd() {
        com.a.a.a_2.a(this)
                .b(0)
                .a(1)
                .c(99)
                .f(false)
                .a(new f() {
                    @Override
                    public void a(int i) {
                        MainActivity.super.onBackPressed();
                    }
                }).c();
    }

    /**
     * The callback passed in finishes the activity; the fragment is shown with its simple class
     * name as tag.
     */
    private void showQuitDialog() {
        e fragment = new e()
                .a(new e.d() {

                    @Override
                    public void a() {
                        finish();
                    }
                });

        fragment.setCancelable(false);
        fragment.show(getSupportFragmentManager(), e.class.getSimpleName());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
