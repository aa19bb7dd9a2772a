package com.ixdetro.student.activity.personal;

import android.content.Intent;
import android.view.View;

import com.ixdetro.base.activity.MyApplication;
import com.ixdetro.base.bean.ChildBean;
import com.ixdetro.base.net.NetConstant;

/**
 * Opens the detail screen for one collected knowledge point, found by its group and child
 * position.
 */
class PersonalCollectActivity$ItemAdapter$1 implements View.OnClickListener
{
    
    private final PersonalCollectActivity$ItemAdapter adapter;
    final int childPosition;
    final int groupPosition;

    public void onClick(View view)
    {
        // The positions are looked up at click time, so they must still be valid in groups when
        // the click happens.
        ChildBean child = (ChildBean)adapter.activity.groups.get(groupPosition).getChilds().get(childPosition);
        Intent intent = new Intent(adapter.activity, KnowledgeViewActivity.class);
        intent.putExtra("name", child.getName());
        StringBuilder stringbuilder = new StringBuilder();
        // The query carries type=collect-questions, the knowledge id and the user's access token,
        // appended without URL encoding.
        stringbuilder.append(NetConstant.questionView).append("?type=collect-questions&knowledge_id=").append(child.getKnowledge_id()).append("&access-token=").append(MyApplication.newInstance().getUserInfo().getAccess_token());
        intent.putExtra("url", stringbuilder.toString());
        adapter.activity.startActivity(intent);
    }

    PersonalCollectActivity$ItemAdapter$1(PersonalCollectActivity$ItemAdapter adapter, int groupPosition, int childPosition)
    {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }
}
