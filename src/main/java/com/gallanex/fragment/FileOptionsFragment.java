/*
 * Shows a bottom sheet of actions for one audio entry, taken from AudioFiles.audioList by the
 * index passed in the arguments. Open and share hand the file's path to other apps through
 * intents, and the ringtone action rewrites the media store entry. Rename, details and delete
 * first dismiss the sheet and then show a dialog built on the activity. That dialog's buttons
 * route back to this class's onClick, so the dialog fields and rename input stay in use after the
 * sheet is gone. Rename and delete do no file work here: they report to the FileOptionsListener,
 * which must be set before the sheet is used.
 */
package com.gallanex.fragment;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gallanex.customview.Toaster;
import com.gallanex.model.AudioItem;
import com.gallanex.music.editor.voice.editor.R;
import com.gallanex.util.AppUtils;
import com.gallanex.util.AudioFiles;
import com.gallanex.util.Logger;
import com.gallanex.util.Prefs;

import java.io.File;

public class FileOptionsFragment extends BottomSheetDialogFragment implements View.OnClickListener {
    private static final int requestCode = 1;
    private AudioItem audio;
    private TextView nameView;
    /**
     * Index into AudioFiles.audioList; it is handed back unchanged to the listener so the caller
     * can update the same row.
     */
    private int position;
    private FileOptionsListener listener;
    private EditText renameInput;
    private AlertDialog renameDialog;
    private AlertDialog detailDialog;
    private SharedPreferences prefs;
    /**
     * Read from shared preferences when the view is built and not read again, so a recording
     * started while the sheet is open does not block Open.
     */
    private boolean isRecording;
    /**
     * Static, so every sheet shares one value; it picks dismissAllowingStateLoss over dismiss
     * before each dialog, and initViews resets it to false.
     */
    private static boolean allowStateLoss;

    public static FileOptionsFragment newInstance() {
        return new FileOptionsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null) {
            // Requires arguments holding "key_pos_audio"; an index outside audioList throws here.
            // A sheet restored before the list is loaded again has no entry to act on and closes.
            position = getArguments().getInt("key_pos_audio");
            if (AudioFiles.audioList != null) {
                audio = AudioFiles.audioList.get(position);
            } else {
                dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    /**
     * Needs the activity and the view, so it runs from onViewCreated; the title stays as laid out
     * when no entry was resolved.
     */
    private void initViews() {
        allowStateLoss = false;
        prefs = getActivity().getSharedPreferences(Prefs.PREFS_NAME, Context.MODE_PRIVATE);
        isRecording = prefs.getBoolean("key_running_record", false);
        nameView = getView().findViewById(R.id.tvNameFile);
        getView().findViewById(R.id.viewOpenFile).setOnClickListener(this);
        getView().findViewById(R.id.viewRename).setOnClickListener(this);
        getView().findViewById(R.id.viewShare).setOnClickListener(this);
        getView().findViewById(R.id.viewDetails).setOnClickListener(this);
        getView().findViewById(R.id.viewdele).setOnClickListener(this);
        getView().findViewById(R.id.viewCutAudio).setOnClickListener(this);
        getView().findViewById(R.id.viewSetDefaultRingtones).setOnClickListener(this);
        if (audio != null) {
            nameView.setText(audio.title);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bottom_sheet, container, false);
    }

    /**
     * Handles the sheet's rows and also the buttons of the rename and detail dialogs, since those
     * dialogs give their views this same listener when they are built.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.viewOpenFile:
                // While the key_running_record preference was set at view creation, Open only
                // shows a toast.
                if (isRecording) {
                    Toaster.show(getContext(), getContext().getString(android.supportp.v7.appcompat.R.style.Base_Widget_AppCompat_CompoundButton_CheckBox));
                } else {
                    openFile(audio.path);
                }
                break;
            case R.id.viewOkDetail:
                Logger.log("VIEWOKDETAILLLLLLLLLL " + getActivity());
                detailDialog.dismiss();
                break;
            case R.id.viewCancel:
                renameDialog.dismiss();
                break;
            // The typed name and the path from AudioFiles.renamedPath go to the listener along
            // with the index; with no listener set, the rename is dropped once the dialog closes.
            case R.id.viewOK:
                renameDialog.dismiss();
                if (listener != null) {
                    listener.onRename(renameInput.getText().toString(), AudioFiles.renamedPath(audio.path), position);
                }
                break;
            case R.id.viewRename:
                showRenameDialog();
                break;
            case R.id.viewShare:
                shareFile(audio.path);
                break;
            case R.id.viewDetails:
                showDetailDialog();
                break;
            case R.id.viewdele:
                // The delete dialog calls listener.onDelete without a null check, so it is only
                // offered when a listener is set.
                if (listener != null) {
                    showDeleteDialog();
                }
                break;
            case R.id.viewCutAudio:
                AppUtils.openStorePage(getActivity(), AppUtils.CUTTER_PACKAGE);
                break;
            case R.id.viewSetDefaultRingtones:
                setAsRingtone();
                break;
        }
    }

    /**
     * Sends a file URI built from the raw path with ACTION_VIEW and type audio/mp3, so the system
     * picks a player. startActivity throws ActivityNotFoundException if no app handles it; a null
     * path does nothing.
     */
    private void openFile(String pathFileOpen) {
        if (pathFileOpen != null) {
            File file = new File(pathFileOpen);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "audio/mp3");
            startActivity(intent);
        }
    }

    /**
     * Wraps the send intent in a chooser so the user picks the target app each time; a null path
     * does nothing.
     */
    private void shareFile(String pathFileShare) {
        if (pathFileShare != null) {
            File file = new File(pathFileShare);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("audio/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            startActivity(Intent.createChooser(intent, "Share Audio File"));
        }
    }

    /**
     * The sheet is dismissed first and the dialog is built from the activity, so it stays up on
     * its own. Its OK button comes back to onClick, which closes detailDialog. Each row is a
     * label, ": " and one field of the entry.
     */
    private void showDetailDialog() {
        if (allowStateLoss) {
            dismissAllowingStateLoss();
        } else {
            dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom);
        View viewDetail = getActivity().getLayoutInflater().inflate(R.layout.fragment_detail_file, null);
        viewDetail.findViewById(R.id.viewOkDetail).setOnClickListener(this);
        TextView tvName = viewDetail.findViewById(R.id.tvNameDetail);
        TextView tvPath = viewDetail.findViewById(R.id.tvPathDetail);
        TextView tvDuration = viewDetail.findViewById(R.id.tvDurationDetail);
        TextView tvSize = viewDetail.findViewById(R.id.tvSizeDetail);
        TextView tvCreateTime = viewDetail.findViewById(R.id.tvCreateTimeDetail);
        tvName.setText(getString(android.supportp.v7.appcompat.R.style.Base_Widget_AppCompat_Button) + ": " + audio.title);
        tvPath.setText(getString(android.supportp.v7.appcompat.R.style.Base_Widget_AppCompat_ButtonBar) + ": " + audio.path);
        tvDuration.setText(getString(android.supportp.v7.appcompat.R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Query) + ": " + audio.durationText);
        tvSize.setText(getString(android.supportp.v7.appcompat.R.style.Base_Widget_AppCompat_Spinner) + ": " + audio.size);
        tvCreateTime.setText(getString(android.supportp.v7.appcompat.R.style.TextAppearance_StatusBar_EventContent_Time) + ": " + audio.createTime);
        builder.setTitle(getString(android.supportp.v7.appcompat.R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1));
        builder.setView(viewDetail);
        detailDialog = builder.show();
    }

    /**
     * Same pattern as the details dialog. OK and Cancel land in onClick, which reads renameInput,
     * so renameInput and renameDialog are set here before either button can fire.
     */
    private void showRenameDialog() {
        if (allowStateLoss) {
            dismissAllowingStateLoss();
        } else {
            dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom);
        View viewRename = getActivity().getLayoutInflater().inflate(R.layout.fragment_rename_file, null);
        renameInput = viewRename.findViewById(R.id.edtName);
        viewRename.findViewById(R.id.viewOK).setOnClickListener(this);
        viewRename.findViewById(R.id.viewCancel).setOnClickListener(this);
        builder.setTitle(getString(android.supportp.v7.appcompat.R.style.Base_Widget_AppCompat_Light_PopupMenu));
        builder.setView(viewRename);
        renameDialog = builder.show();
    }

    /**
     * setCancelable(false) means only a button closes it. The negative one just closes the dialog,
     * and the positive one reports the stored index to the listener.
     */
    private void showDeleteDialog() {
        if (allowStateLoss) {
            dismissAllowingStateLoss();
        } else {
            dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertDialogCustom);
        builder.setCancelable(false)
                .setMessage(android.supportp.v7.appcompat.R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2)
                .setNegativeButton(android.supportp.v7.appcompat.R.style.Base_V11_Theme_AppCompat_Light_Dialog, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton(android.supportp.v7.appcompat.R.style.Base_Animation_AppCompat_Dialog, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onDelete(position);
                    }
                });
        builder.show();
    }

    /**
     * Describes the file as a ringtone and not music, keyed by its path in DATA. It goes into the
     * audio table that getContentUriForPath picks: the external table for paths under external
     * storage, otherwise the internal one. SIZE comes from file.length(), which is 0 for a missing
     * file.
     */
    private void setAsRingtone() {
        File file = new File(audio.path);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DURATION, audio.durationMillis);
        values.put(MediaStore.MediaColumns.TITLE, audio.title);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.Audio.Media.ARTIST, "voicechanger");
        values.put(MediaStore.MediaColumns.DATA, audio.path);
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
        // Remove any earlier media entry for this file before inserting it again
        getContext().getContentResolver().delete(uri,
                MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
        // insert returns the new entry's URI, or null when the provider adds nothing.
        Uri newUri = getContext().getContentResolver().insert(uri, values);
        // Setting the default ringtone needs the write-settings grant on newer Android. Without
        // it, or without a new entry, the ringtone stays as it was and the toast says so.
        boolean set = newUri != null;
        // Catching Throwable turns any failure of the settings write, such as a SecurityException,
        // into the not-set toast instead of a crash.
        try {
            if (set) {
                RingtoneManager.setActualDefaultRingtoneUri(getContext(), RingtoneManager.TYPE_RINGTONE, newUri);
            }
        } catch (Throwable ignored) {
            set = false;
        }
        Toaster.show(getContext(), getString(set ? android.supportp.v7.appcompat.R.style.Base_Widget_AppCompat_RatingBar : R.string.ringtone_not_set));
    }

    /**
     * Without a listener, rename results are dropped and the delete row does nothing.
     */
    public void setListener(FileOptionsListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the caller to carry out rename and delete; position is the index the sheet
     * was opened with.
     */
    public interface FileOptionsListener {
        void onRename(String newName, String newPath, int position);

        void onDelete(int position);
    }
}
