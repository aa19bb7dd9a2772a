package com.ixdetro.student.activity.personal;

import android.content.Intent;
import android.view.View;

import com.ixdetro.base.activity.MyApplication;
import com.ixdetro.base.bean.ChildBean;
import com.ixdetro.base.net.NetConstant;

/**
 * Opens the wrong-question view for one knowledge point, found by its group and child position.
 */
class PersonalErrorActivity$ItemAdapter$1 implements View.OnClickListener
{
    
    private final PersonalErrorActivity$ItemAdapter adapter;
    final int childPosition;
    final int groupPosition;

    public void onClick(View view)
    {
        // The positions are looked up when the click happens, so groups must still contain them
        // then.
        ChildBean child = (ChildBean)adapter.activity.groups.get(groupPosition).getChilds().get(childPosition);
        Intent intent = new Intent(adapter.activity, ErrorViewActivity.class);
        intent.putExtra("name", child.getName());
        StringBuilder stringbuilder = new StringBuilder();
        // The query carries type=fault-complex, the knowledge id and the access token, appended
        // without URL encoding.
        stringbuilder.append(NetConstant.questionView).append("?type=fault-complex&knowledge_id=").append(child.getKnowledge_id()).append("&access-token=").append(MyApplication.newInstance().getUserInfo().getAccess_token());
        intent.putExtra("url", stringbuilder.toString());
        adapter.activity.startActivity(intent);
    }

    PersonalErrorActivity$ItemAdapter$1(PersonalErrorActivity$ItemAdapter adapter, int groupPosition, int childPosition)
    {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }
}
