/*
 * A settings screen with four notification checkboxes kept in the app's SharedPreferences.
 * initViews finds each box, gives all of them the same scaled size, and sets this activity as
 * their click listener. initData then loads the stored states into the boxes. It must run after
 * initViews, because it uses the boxes that initViews looked up. Each tap on a box writes the
 * current state of every box back to the preferences.
 */
package com.ixdetro.base.activity.personal;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.ixdetro.base.R;
import com.ixdetro.base.activity.MyApplication;
import com.ixdetro.base.activity.ToolBarActivity;
import com.ixdetro.base.util.AbViewUtil;

/** <li><strong>类描述:</strong>消息设置</li>
 */
public class MsgSettingActivity extends ToolBarActivity implements View.OnClickListener {

    /**
     * Maps to the keys notifyVoice, notifyVibrate, msgNotify and wurao, in the order these four
     * fields are declared.
     */
    CheckBox tv_notify_voice;
    CheckBox tv_notify_vibrate;
    CheckBox tv_msg_notify;
    CheckBox tv_wurao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_notify);
        setTopBar(R.string.my_rate_manager);

        initViews();
        initData();
    }

    public void initViews() {

        // Worked out once from base sizes of 125 and 80, then used for the width and height of all
        // four boxes.
        int scale = AbViewUtil.scale(MsgSettingActivity.this, 125);
        int scale1 = AbViewUtil.scale(MsgSettingActivity.this, 80);

        tv_notify_vibrate = (CheckBox) this.findViewById(R.id.tv_notify_vibrate);
        // Each box's params are changed and then set back on the box, so the new size takes
        // effect.
        ViewGroup.LayoutParams layoutParams = tv_notify_vibrate.getLayoutParams();
        layoutParams.width = scale;
        layoutParams.height = scale1;
        tv_notify_vibrate.setLayoutParams(layoutParams);

        tv_msg_notify = (CheckBox) this.findViewById(R.id.tv_msg_notify);
        ViewGroup.LayoutParams layoutParams1 = tv_msg_notify.getLayoutParams();
        layoutParams1.width = scale;
        layoutParams1.height = scale1;
        tv_msg_notify.setLayoutParams(layoutParams1);

        tv_wurao = (CheckBox) this.findViewById(R.id.tv_wurao);
        ViewGroup.LayoutParams layoutParams2 = tv_wurao.getLayoutParams();
        layoutParams2.width = scale;
        layoutParams2.height = scale1;
        tv_wurao.setLayoutParams(layoutParams2);

        tv_notify_voice = (CheckBox) this.findViewById(R.id.tv_notify_voice);
        ViewGroup.LayoutParams layoutParams3 = tv_notify_voice.getLayoutParams();
        layoutParams3.width = scale;
        layoutParams3.height = scale1;
        tv_notify_voice.setLayoutParams(layoutParams3);

        // All four boxes share one listener, so onClick runs the same save for whichever box is
        // tapped.
        tv_msg_notify.setOnClickListener(this);
        tv_notify_voice.setOnClickListener(this);
        tv_notify_vibrate.setOnClickListener(this);
        tv_wurao.setOnClickListener(this);
    }

    /**
     * Loads the four boxes from the preferences; with nothing stored they keep their layout
     * defaults (all on but do-not-disturb).
     */
    public void initData() {
        SharedPreferences preference = MyApplication.newInstance().getPreference();
        tv_msg_notify.setChecked(preference.getBoolean("msgNotify", true));
        tv_notify_voice.setChecked(preference.getBoolean("notifyVoice", true));
        tv_notify_vibrate.setChecked(preference.getBoolean("notifyVibrate", true));
        // A missing key falls back to the default given in code: true for the three notify boxes
        // and false for wurao, whatever the layout sets.
        tv_wurao.setChecked(preference.getBoolean("wurao", false));
    }

    /** A tap on any box saves all four; MessageNotificationFragment reads them. */
    @Override
    public void onClick(View v) {
        // commit writes to storage synchronously on the UI thread. Since every tap saves all four
        // boxes, the stored values match the boxes after any click.
        MyApplication.newInstance().getPreference().edit()
                .putBoolean("msgNotify", tv_msg_notify.isChecked())
                .putBoolean("notifyVoice", tv_notify_voice.isChecked())
                .putBoolean("notifyVibrate", tv_notify_vibrate.isChecked())
                .putBoolean("wurao", tv_wurao.isChecked()).commit();
    }

}
