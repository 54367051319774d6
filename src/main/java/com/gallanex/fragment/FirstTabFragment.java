/*
 * Lists the titles of the shared AudioFiles.audioList and lets the user rename or delete an entry
 * through a FileOptionsFragment sheet. A click on the list passes the clicked position to the
 * sheet under "key_pos_audio" and registers this fragment as its listener, and the sheet calls
 * back onRename or onDelete with that position. Both callbacks change the file and the shared list
 * in place, then rebuild the adapter with showTitles, so list position i stays audioList index i.
 */
package com.gallanex.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.gallanex.model.AudioItem;
import com.gallanex.music.editor.voice.editor.R;
import com.gallanex.util.AudioFiles;

import java.io.File;
import java.util.ArrayList;

/**
 * Page 0 of the home screen's tabs: the titles of AudioFiles.audioList. A click on an entry opens
 * its file options.
 */
public class FirstTabFragment extends BaseFragment implements FileOptionsFragment.FileOptionsListener {
    private ListView listView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_first_tab, container, false);
    }

    @Override
    public void init() {
        listView = (ListView) findViewById(R.id.lvAudio);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle args = new Bundle();
                args.putInt("key_pos_audio", position);
                FileOptionsFragment fragment = FileOptionsFragment.newInstance();
                fragment.setArguments(args);
                fragment.setListener(FirstTabFragment.this);
                // The sheet goes into the child fragment manager under the class's simple name,
                // which is the tag the tests look it up by.
                fragment.show(getChildFragmentManager(), FileOptionsFragment.class.getSimpleName());
            }
        });
        showTitles();
    }

    // Shows nothing while the list is not loaded, as when restored before MainActivity's load ends
    private void showTitles() {
        if (AudioFiles.audioList == null) {
            return;
        }
        ArrayList<String> titles = new ArrayList<>();
        for (AudioItem item : AudioFiles.audioList) {
            titles.add(item.title);
        }
        // A new adapter on each call, so a rename or delete shows at once.
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, titles));
    }

    public void onTabHidden() {
    }

    /**
     * Renames the file to newName in the folder newPath, keeping its extension. An empty name
     * leaves the file as it is.
     */
    @Override
    public void onRename(String newName, String newPath, int position) {
        AudioItem item = AudioFiles.audioList.get(position);
        File file = new File(item.path);
        String name = file.getName();
        // Example: for "b.mp3" and newName "song", dot is 1, so the new file is newPath/song.mp3;
        // a name with no dot gets no extension.
        int dot = name.lastIndexOf('.');
        File renamed = new File(newPath, newName + (dot < 0 ? "" : name.substring(dot)));
        // renameTo runs only for a non-empty name, and the entry changes only when it returns
        // true, so a failed rename leaves title and path untouched.
        if (!newName.isEmpty() && file.renameTo(renamed)) {
            item.title = renamed.getName();
            item.path = renamed.getPath();
            showTitles();
        }
    }

    @Override
    public void onDelete(int position) {
        // The entry leaves the list whatever delete() returns.
        new File(AudioFiles.audioList.get(position).path).delete();
        AudioFiles.audioList.remove(position);
        showTitles();
    }
}
