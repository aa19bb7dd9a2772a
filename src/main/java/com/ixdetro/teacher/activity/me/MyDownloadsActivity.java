package com.ixdetro.teacher.activity.me;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixdetro.base.activity.ToolBarActivity;
import com.ixdetro.base.util.ToastUtil;
import com.ixdetro.teacher.R;

import java.io.File;

/**
 * 已下载的文件：列出解压目录里的文件，点击用设备上能打开该类文件的应用打开，点击文件夹进入该文件夹
 */
public class MyDownloadsActivity extends ToolBarActivity {
    File[] files;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_downloads);
        setTopBar(R.string.downloaded_files);

        files = new File(getIntent().getStringExtra("directory")).listFiles();
        if (files == null) {
            files = new File[0];
        }
        String[] names = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            names[i] = files[i].getName();
        }
        ListView listView = (ListView) findViewById(android.R.id.list);
        listView.setEmptyView(findViewById(android.R.id.empty));
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openFile(files[position]);
            }
        });
    }

    /**
     * 利用系统自带的方法打开文件
     */
    private void openFile(File file) {
        if (file.isDirectory()) {
            Bundle bundle = new Bundle();
            bundle.putString("directory", file.getPath() + "/");
            openActivity(MyDownloadsActivity.class, bundle);
            return;
        }
        String name = file.getName();
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), mime != null ? mime : "*/*");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(this, R.string.open_file_no_app);
        }
    }
}
