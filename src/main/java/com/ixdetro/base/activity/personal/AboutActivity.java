/*
 * Shows the installed app's version name, read from the package manager, behind a fixed label.
 */
package com.ixdetro.base.activity.personal;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixdetro.base.R;
import com.ixdetro.base.activity.ToolBarActivity;

/** <li><strong>类描述:</strong>关于我们</li>
 */
public class AboutActivity extends ToolBarActivity implements View.OnClickListener {
    TextView versionTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setTopBar(R.string.about);
        versionTv = (TextView) findViewById(R.id.versionTv);
        versionTv.setText("当前版本:" + getVersionName());

    }

    //获取app版本名
    private String getVersionName() {
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo;
        // Kept as the result when getPackageInfo throws, so the label then reads "1.0".
        String versionName = "1.0";
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
