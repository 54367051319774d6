package com.gallanex.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

public class AppUtils {
    // The audio cutter app that "Cut audio" sends the user to
    public static final String CUTTER_PACKAGE = "com.gallanex.audio.cutter";
    private static final String DEVELOPER = "Gallanex";

    public static void openStorePage(Context context, String packageName) {
        openLink(context, "market://details?id=" + packageName);
    }

    public static void openMoreApps(Context context) {
        openLink(context, "market://search?q=pub:" + DEVELOPER);
    }

    private static void openLink(Context context, String link) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    /**
     * Opens an e-mail to the given address with the given subject.
     */
    public static void sendFeedback(Activity activity, String subject, String address) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        activity.startActivity(intent);
    }

    /**
     * Launches the app when it is installed, else opens its store page.
     */
    public static void openApp(Activity activity, String id) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(id);
        if (intent != null) {
            activity.startActivity(intent);
        } else {
            openStorePage(activity, id);
        }
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // No analytics service is here, so the screen view goes to the log.
    public static void logScreenView(Activity activity) {
        Logger.log("screen view: " + activity.getClass().getSimpleName());
    }
}
