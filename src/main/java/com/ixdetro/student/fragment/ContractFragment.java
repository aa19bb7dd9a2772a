/*
 * Shows the activity_home_person layout with no other behaviour; newInstance stores the given id
 * under the "hello" argument key, and onCreateView does not read it.
 */
package com.ixdetro.student.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdetro.base.fragment.BaseFragment;
import com.ixdetro.student.R;

public class ContractFragment extends BaseFragment {
    private static final String TAG = "ContractFragment";
    public static ContractFragment newInstance(String id) {
        ContractFragment fragment = new ContractFragment();
        Bundle args = new Bundle();
        args.putString("hello",id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "TestFragment-----onCreateView");
        getArguments();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.activity_home_person, container,false);
        return view;
    }
}
