package com.ixdetro.teacher.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixdetro.teacher.R;

/**
 * Row holder shared by both resource adapters. It is bound once per inflated row and stored in the
 * row's tag.
 */
public class ResourceIntroFragment$ViewHolder {
    @Bind(R.id.image_url)
    ImageView imageUrl;
    @Bind(R.id.subject)
    TextView subject;
    @Bind(R.id.dateline)
    TextView dateline;
    @Bind(R.id.downnum)
    TextView downnum;

    public ResourceIntroFragment$ViewHolder(View rootView) {
        // Binds the row views immediately, so the getters below can be used as soon as the holder
        // is constructed.
        ButterKnife.bind(this, rootView);
    }

    public ImageView getImageUrl() {
        return imageUrl;
    }

    public TextView getSubject() {
        return subject;
    }

    public TextView getDateline() {
        return dateline;
    }

    public TextView getDownnum() {
        return downnum;
    }
}
