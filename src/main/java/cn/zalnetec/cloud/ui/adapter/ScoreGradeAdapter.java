/*
 * Lists grade rules as rows of class name and score line, with the holder class kept inside the
 * adapter. refreshData replaces all rows and redraws. Each bind passes the row position so the
 * holder can shade alternate rows.
 */
package cn.zalnetec.cloud.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.ScoreGradeData;

import java.util.ArrayList;
import java.util.List;

public class ScoreGradeAdapter extends RecyclerView.Adapter{
    private List<ScoreGradeData.ClassRulesBean> mList = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mInflater;

    public ScoreGradeAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void refreshData(List<ScoreGradeData.ClassRulesBean> classRules) {
        mList.clear();
        mList.addAll(classRules);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemScoreGradeViewHolder(mInflater.inflate(R.layout.item_score_grade, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemScoreGradeViewHolder)holder).updateView(mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private class ItemScoreGradeViewHolder extends RecyclerView.ViewHolder {
        private TextView grade_name;
        private TextView grade_score;
        private ItemScoreGradeViewHolder(View itemView) {
            super(itemView);
            grade_name = (TextView) itemView.findViewById(R.id.grade_name);
            grade_score = (TextView) itemView.findViewById(R.id.grade_score);
        }
        public void updateView(ScoreGradeData.ClassRulesBean data, int position){

            // The background is set on both branches because a recycled holder keeps the colour of
            // its last row; even positions get one grey and odd positions the other.
            if(position % 2 == 0){
                grade_name.setBackgroundColor(Color.parseColor("#e5e5e5"));
            }else{
                grade_name.setBackgroundColor(Color.parseColor("#eeeeee"));
            }
            // An empty or null name shows a single space, which also overwrites any text left over
            // from a recycled row.
            if(!TextUtils.isEmpty(data.getClassName())) {
                grade_name.setText(data.getClassName());
            }else{
                grade_name.setText(" ");
            }
            // Concatenating with "" turns the value into a String, so setText takes it as text
            // rather than as a resource id when the value is an int.
            grade_score.setText(""+ data.getScoreLine());
        }
    }
}
