/*
 * Shows an answer card as a grid of numbered circles, one for each CardBean in the "datas"
 * argument, coloured by whether the question was answered and whether it was right. Tapping a cell
 * opens AnswerAnalyticsActivity with "resultId" and that cell's x1 and x2 values. The button opens
 * the same activity with only "resultId". onCreateView must bind gridView before onViewCreated
 * reads the arguments and attaches the adapter.
 */
package com.ixdetro.student.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdetro.base.bean.CardBean;
import com.ixdetro.base.fragment.BaseFragment;
import com.ixdetro.student.R;
import com.ixdetro.student.activity.task.AnswerAnalyticsActivity;

import java.util.List;

public class CardFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "TaskFragmentMe";
    GridView gridView;
    Button btnLook;
    ListView taskList;

    /**
     * No arguments are set here, but onViewCreated reads "datas" and "resultId" from
     * getArguments(), so the caller must set that Bundle before the fragment is shown.
     */
    public static CardFragment newInstance() {
        CardFragment fragment = new CardFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "TestFragment-----onCreateView");
        View view = inflater.inflate(R.layout.card_fragment, container,false);
        gridView = (GridView) view.findViewById(R.id.gridView);
        btnLook = (Button) view.findViewById(R.id.btn_look_answer);
        btnLook.setOnClickListener(this);
        return view;
    }

    List<CardBean> cardBeanList;
    String resultId;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // The same list backs the adapter and the item-click listener, so a grid position is
        // always a valid index into it.
        cardBeanList = bundle.getParcelableArrayList("datas");
        resultId = bundle.getString("resultId");
        gridView.setAdapter(new GridAdapter(cardBeanList));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's getCount is this list's size, so position maps straight to the
                // CardBean drawn in that cell.
                CardBean cardBean = cardBeanList.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("resultId", resultId);
                bundle.putInt("x1", cardBean.getX1());
                bundle.putInt("x2", cardBean.getX2());
                openActivity(AnswerAnalyticsActivity.class,bundle);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_look_answer:
                // Unlike a cell tap, this passes no x1 or x2, so the opened activity gets only the
                // result id.
                Bundle bundle = new Bundle();
                bundle.putString("resultId", resultId);
                openActivity(AnswerAnalyticsActivity.class,bundle);
                break;
        }
    }

    public class GridAdapter extends  BaseAdapter {
        List<CardBean> cats;

        public GridAdapter() {
        }

        /**
         * getCount and getView read cats directly, so the adapter must be built with a list
         * through this constructor.
         */
        public GridAdapter(List cats) {
            this.cats=cats;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewgroup)
        {

            ViewHolder viewHolder;
            // Recycled cells keep their ViewHolder in the view tag, so findViewById runs only when
            // a new cell is inflated.
            if(view == null){
                view = LayoutInflater.from(getActivity()).inflate( R.layout.item_card, null);
                viewHolder = new ViewHolder();
                viewHolder.numView = (TextView)view.findViewById(R.id.num);
                viewHolder.posView = (TextView)view.findViewById(R.id.posi);
                view.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) view.getTag();
            }
            CardBean cardBean = cats.get(i);
            // 未作答为灰色，答对为蓝色，答错为红色
            if ("0".equals(cardBean.getIs_check())){
                viewHolder.numView.setBackgroundResource(R.drawable.circle_grey);
            }else{
                // This is only reached when is_check is not "0". is_right is then compared as a
                // string, so any value other than "1", including null, draws red. For example,
                // is_check "1" with is_right "0" gives a red circle.
                if ("1".equals(cardBean.getIs_right())){
                    viewHolder.numView.setBackgroundResource(R.drawable.circle_blue);
                }else{
                    viewHolder.numView.setBackgroundResource(R.drawable.circle_red);
                }
            }

            // Labels are 1-based: the cell at index 0 shows "1".
            viewHolder.posView.setText(i+1+"");
            viewHolder.numView.setTextColor(getResources().getColor(android.R.color.white));
            return view;
        }

        @Override
        public int getCount()
        {
            return cats.size();
        }

        /**
         * This returns the position, not the CardBean; the click listener reads the bean from
         * cardBeanList itself.
         */
        @Override
        public Object getItem(int i)
        {
            return i;
        }

        @Override
        public long getItemId(int i)
        {
            return i;
        }

        class ViewHolder
        {
            TextView numView;
            TextView posView;
        }
    }

}
