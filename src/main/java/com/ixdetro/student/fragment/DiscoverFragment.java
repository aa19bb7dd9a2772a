package com.ixdetro.student.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdetro.base.fragment.BaseFragment;
import com.ixdetro.student.R;

/**
 * Use the {@link DiscoverFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class DiscoverFragment extends BaseFragment {
    private static final String TAG="DiscoverFragment";
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment DiscoverFragment.
     */
    public static DiscoverFragment newInstance(String msg) {
        // The message is stored under the "hello" key in the arguments Bundle, so it survives the
        // fragment being recreated by the system.
        DiscoverFragment fragment = new DiscoverFragment();
        Bundle args = new Bundle();
        args.putString("hello",msg);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework recreates fragments through this no-argument constructor, so state must go
     * through newInstance arguments, not constructor parameters.
     */
    public DiscoverFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(TAG, "TestFragment-----onCreateView");
        // The returned arguments are discarded here, so the "hello" message never reaches the
        // view.
        getArguments();
        View view = inflater.inflate(R.layout.fragment_discover, container, false);

        return view;
    }



}
