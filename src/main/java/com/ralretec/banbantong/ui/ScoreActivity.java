/*
 * Shows exam reports as stacked cards. Each card has a time header, then a name row, course rows,
 * an optional total row and an optional comment row. scores starts empty, and setupContent runs
 * during onCreate, so at first nothing is drawn. ScoreLoadTask is posted to a Handler, so it runs
 * only after onCreate returns and the views and loading dialog exist. Row backgrounds are chosen
 * so that only the bottom row of each card gets the closing background.
 */
package com.ralretec.banbantong.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.model.CourseScore;
import com.ralretec.banbantong.api.model.ExamReport;
import com.ralretec.banbantong.common.DateUtil;
import com.ralretec.banbantong.ui.base.BaseActivity;
import com.ralretec.banbantong.ui.widget.LoadingDialog;
import com.ralretec.banbantong.ui.widget.LoadingDialogBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ScoreActivity extends BaseActivity {

   List<ExamReport> scores;
    LoadingDialog loadingDialog;

    private LayoutInflater inflater;
    private LinearLayout contentLayout;

    @Override
    protected String getTAG() {
        return ScoreActivity.class.getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scores= new ArrayList<ExamReport>();
        setContentView(R.layout.activity_score);
        setupActionbar();
        setupViews();
        loadingDialog = new LoadingDialogBuilder(this).build();
        new Handler().post(new ScoreLoadTask(this));


    }

    private void setupActionbar() {
        ((TextView) findViewById(R.id.title_txt)).setText("成绩单");
        findViewById(R.id.action_close).setOnClickListener(new ScoreCloseListener(this));
        findViewById(R.id.action_btn).setVisibility(View.GONE);
    }



    private void setupViews() {
       inflater= LayoutInflater.from(this);
       contentLayout=(LinearLayout)findViewById(R.id.content);
       setupContent();
    }

	/**
	 * Appends to contentLayout and never clears it, so calling this again after scores changes
	 * would draw the cards again. Rows are added in the order course rows, total, comment.
	 * Background 3 (last) goes to the comment if there is one, otherwise to the total, otherwise
	 * to the final course. Example: three courses, total 540 and no comment: cl stays false until
	 * the total takes 3, so all courses get 2. With two courses and neither total nor comment, the
	 * second course gets 3.
	 */
	final void setupContent() {
		for (int i = 0; i < scores.size(); i++) {
			ExamReport score = scores.get(i);
			// Each report gets its own time header above its card.
			Date time = score.getSendTime();
			View timeView = inflater.inflate(
					R.layout.listview_message_queue_item, null);
			((TextView) timeView.findViewById(R.id.time_label)).setText(DateUtil
					.getMessageTime(time));
			contentLayout.addView(timeView);

			LinearLayout layout = (LinearLayout) inflater.inflate(
					R.layout.listview_score_item, null);

			layout.addView(getNameItemView(score.getStudentName(),
					score.getExamType(), score.getExamTime()));
			// 评语、总分、课程中最后显示的一项使用底部背景
			int mark = 3;
			boolean cl = false;
			View commentView = null;
			// cl becomes true once a row that is added after the courses has taken the last
			// background.
			if (!TextUtils.isEmpty(score.getComment())) {
				cl = true;
				commentView = getCommentItemView(score.getComment(), mark);
			}

			View totalView = null;
			// -1 means there is no total score, so no total row is shown.
			if (score.getTotalScore() != -1) {

				if (cl) {
					totalView = getTotalItemView(score.getTotalScore(),
							score.getTotalRank(), mark - 1);
				} else {
					totalView = getTotalItemView(score.getTotalScore(),
							score.getTotalRank(), mark);
					cl = true;
				}
			}

			if (score.getDetail() != null) {
				for (int j = 0; j < score.getDetail().size(); j++) {
					CourseScore c = score.getDetail().get(j);
					// A course gets the middle background unless it is the final course and no
					// total or comment follows it.
					if (cl || j != score.getDetail().size() - 1) {
						layout.addView(getCourseItemView(c.getCourseName(),
								c.getScore(), c.getRank(), c.getAverageScore(),
								mark - 1));
					} else {
						layout.addView(getCourseItemView(c.getCourseName(),
								c.getScore(), c.getRank(), c.getAverageScore(),
								mark));
					}

				}
			}

			if (totalView != null) {
				layout.addView(totalView);
			}

			if (commentView != null) {
				layout.addView(commentView);
			}

			contentLayout.addView(layout);
		}
	}

    /**
     * The name row always uses the first-item background because it tops every card.
     */
    private View getNameItemView(String name, String type, String date) {
    	 View itemView = inflater.inflate(R.layout.listview_score_name_item, null);
         TextView nameTV=(TextView)itemView.findViewById(R.id.course_name);
         TextView typeTV=(TextView)itemView.findViewById(R.id.exam_type);
         TextView dateTV=(TextView)itemView.findViewById(R.id.exam_time);
         nameTV.setText(name);
         typeTV.setText(type);
         dateTV.setText(date);
         itemView.setBackgroundResource(R.drawable.bg_chat_info_frist);
         return itemView;
	}
    
    /**
     * 1 is first, 2 is middle and 3 is last. Any other value leaves the layout's own background.
     */
    private void setItemBg(int index,View itemView){
    	 switch (index) {
         case 1:
                 itemView.setBackgroundResource(R.drawable.bg_chat_info_frist);
             break;
         case 2:
             itemView.setBackgroundResource(R.drawable.bg_chat_info);
             break;
         case 3:
             itemView.setBackgroundResource(R.drawable.bg_chat_info_last);
             break ;
     }
    }
    
    private View getCourseItemView(String courseName,String courseScore,int rankNumber,float averageScore,int index) {
        View itemView = inflater.inflate(R.layout.listview_score_course_item, null);
        TextView nameTV=(TextView)itemView.findViewById(R.id.course_name);
        TextView scoreTV=(TextView)itemView.findViewById(R.id.score);

        TextView rankTV=(TextView)itemView.findViewById(R.id.rank);
        TextView avreageTV=(TextView)itemView.findViewById(R.id.average_score);
       setItemBg(index, itemView);
        nameTV.setText(courseName);
        scoreTV.setText(courseScore+"分");

        // -1 means there is no rank, so the rank label is hidden, not printed as -1.
        if (rankNumber==-1){
            rankTV.setVisibility(View.GONE);
        }else {
        rankTV.setText("排名: "+rankNumber);
        }
        // The float is compared with -1 to mean there is no class average. Any other value is
        // printed in float form, so 85 shows as 85.0.
        if (averageScore==-1){
            avreageTV.setVisibility(View.GONE);
        }else {
            avreageTV.setText("班级平均分: "+averageScore);
        }
        return itemView;
    }

    private View getTotalItemView(float totalScroe,int rankNumber,int index) {
        View itemView = inflater.inflate(R.layout.listview_score_total_item, null);
        TextView rankTV=(TextView)itemView.findViewById(R.id.rank);
        TextView totalScoreTV=(TextView)itemView.findViewById(R.id.score);
        if (rankNumber!=-1){
        rankTV.setText("排名: "+rankNumber);
        }else{
            rankTV.setVisibility(View.GONE);
        }
        // The total is a float, so a score of 540 shows as "540.0分".
        totalScoreTV.setText(totalScroe+"分");
        setItemBg(index, itemView);
        return itemView;
    }

    private View getCommentItemView(String comment,int index) {
        View itemView = inflater.inflate(R.layout.listview_score_comment_item, null);
        TextView commentTV=(TextView)itemView.findViewById(R.id.comment);
        commentTV.setText(comment);
        setItemBg(index,itemView);
        return itemView;
    }


}
