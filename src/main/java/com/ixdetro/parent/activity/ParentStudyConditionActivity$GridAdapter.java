package com.ixdetro.parent.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.ixdetro.R;

/**
 * Fixed four-cell grid: total answers, correct rate, highest answer count and rank, all read from
 * the "count" object.
 */
class ParentStudyConditionActivity$GridAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    JSONObject countObject;
    final private ParentStudyConditionActivity activity;

    public ParentStudyConditionActivity$GridAdapter(ParentStudyConditionActivity activity, Context context, JSONObject jsonobject) {
        super();
        this.activity = activity;
        // May be null, in which case only the cell labels are filled.
        countObject = jsonobject;
        mInflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    public int getCount() {
        // Always four cells, whatever the data holds.
        return 4;
    }

    public Object getItem(int i) {
        return Integer.valueOf(i);
    }

    public long getItemId(int i) {
        return (long) i;
    }

    @SuppressWarnings("StatementWithEmptyBody")
    public View getView(int position, View convertView, ViewGroup parent) {
        ParentStudyConditionActivity$GridAdapter$GridHolder girdholder;
        if (convertView == null) {
            girdholder = new ParentStudyConditionActivity$GridAdapter$GridHolder(this);
            convertView = mInflater.inflate(R.layout.study_condition_grid_item_layout, null);
            girdholder.typeName = (TextView) convertView.findViewById(R.id.type_name);
            girdholder.countTxt = (TextView) convertView.findViewById(R.id.count);
            girdholder.unitTxt = (TextView) convertView.findViewById(R.id.grid_unit);
            convertView.setTag(girdholder);
        } else {
            girdholder = (ParentStudyConditionActivity$GridAdapter$GridHolder) convertView.getTag();
        }
        try {
            if (countObject != null) {

                // Read before the position check, so a missing "rank" array leaves every cell
                // without a value, even cell 0.
                JSONArray jsonarray = countObject.getJSONArray("rank");
                if (position == 0) {//总答题量
                    if (countObject != null) {
                        int i = countObject.getInt("had_done");
                        girdholder.countTxt.setText((new StringBuilder()).append(i).append("").toString());
                        girdholder.unitTxt.setText("\u9053");
                    }
                } else if (1 == position) {//正确率
                    if (countObject != null) {
                        double correctRate = countObject.getDouble("total_right");
                        int totalAmount = countObject.getInt("had_done");
                        // no answers yet: avoid NaN, which BigDecimal rejects
                        double rightRatioDouble = totalAmount == 0 ? 0D : (correctRate / (double) totalAmount) * 100D;
                        // Rounding mode 4 is ROUND_HALF_UP, so 66.6666 becomes 66.67.
                        rightRatioDouble = (new BigDecimal(rightRatioDouble)).setScale(2, 4).doubleValue();
                        String rightRatio = String.valueOf(rightRatioDouble);
                        girdholder.countTxt.setText(rightRatio);
                        girdholder.unitTxt.setText("%");

                    }

                } else if (2 == position) {//最高答题量
                    if (countObject != null) {
                        // Cell 2 shows the rank array's element 2 in the unit text, followed by
                        // the count-word suffix.
                        girdholder.unitTxt.setText((new StringBuilder()).append(jsonarray.get(2)).append("\u9053").toString());
                    }
                } else if (3 == position) {//排名
                    if (countObject != null) {
                        // Cell 3 shows rank elements 0 and 1 as "0/1", for example 3/40.
                        girdholder.unitTxt.setText((new StringBuilder()).append(jsonarray.get(0)).append("/").append(jsonarray.get(1)).toString());
                    }
                }
            }
            return convertView;
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
            return convertView;
        } finally {
            // The labels are set in finally, so every cell keeps its label even when the JSON is
            // missing or malformed.
            if (position == 0) {//总答题量
                girdholder.typeName.setText("\u603B\u7B54\u9898\u91CF");
            } else if (1 == position) {//正确率
                girdholder.typeName.setText("\u6B63\u786E\u7387");
            } else if (2 == position) {//最高答题量
                girdholder.typeName.setText("\u6700\u9AD8\u7B54\u9898\u91CF");
            } else if (3 == position) {//排名
                girdholder.typeName.setText("\u6211\u7684\u6392\u540D");
            }
        }
    }
}
