package com.b.a;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * Stand-in for the quit-dialog library: a plain dialog whose one button reports to the callback.
 * It preloads nothing, so a(Activity) does nothing.
 */
public class e extends DialogFragment {
    private d callback;

    public static void a(Activity activity) {
    }

    public e a(d callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.a();
                    }
                }).create();
    }

    public interface d {
        void a();
    }
}
