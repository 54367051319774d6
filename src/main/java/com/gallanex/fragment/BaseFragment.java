/*
 * Base for the app's fragments. onViewCreated calls the abstract init, so subclasses wire up their
 * views there once the view exists, and helpers look up views and push fragments into the
 * activity's main_container.
 */
package com.gallanex.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gallanex.music.editor.voice.editor.R;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    /**
     * Searches the fragment's own view, so it throws while getView() is null, before onCreateView
     * or after the view is destroyed.
     */
    protected View findViewById(int id) {
        return getView().findViewById(id);
    }


    public abstract void init();

    @Override
    public void onClick(View v) {

    }

    /**
     * Adds on top of the current fragment rather than replacing it, on the back stack under the
     * class's simple name, so Back removes it.
     */
    public void addMainFragment(Fragment f) {
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.main_container, f)
                .addToBackStack(f.getClass().getSimpleName())
                .commit();
    }

    public Fragment getMainFragment() {
        return getActivity() != null ? getActivity().getSupportFragmentManager().findFragmentById(R.id.main_container) : null;
    }
}
