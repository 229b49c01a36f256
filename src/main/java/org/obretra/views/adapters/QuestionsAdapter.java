/*
 * Binds a list of quiz questions to RecyclerView rows. Each row shows the question number over a
 * coloured bar: purple for the current question, green for an answered one and red for the rest.
 * The adapter keeps the list, context and listener given to its constructor. The inner holder
 * reads the context and listener from its enclosing adapter when binding. A tap on a row is passed
 * to the listener with the question and its current adapter position.
 */
package org.obretra.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.obretra.R;
import org.obretra.views.modules.Questions;

public class QuestionsAdapter extends RecyclerView.Adapter<QuestionsAdapter.QuestionsHolder> {


    private static final String TAG = QuestionsAdapter.class.getSimpleName();

    private OnMachineClickListener mOnMachineClickedListener;
    /**
     * Kept by reference as passed in, not copied; may be null, which the count and bind methods
     * treat as an empty list. Changes to it only appear after the adapter is notified.
     */
    private List<Questions.Question> mDataList;
    private Context mContext;

    /**
     * Constructor for adapter
     *
     * @param mContext                context
     * @param mDataList               Questions dataList
     * @param mOnMachineClickListener listener notified when a question is clicked
     */
    public QuestionsAdapter(Context mContext, List<Questions.Question> mDataList, OnMachineClickListener mOnMachineClickListener) {
        this.mDataList = mDataList;
        this.mContext = mContext;
        this.mOnMachineClickedListener = mOnMachineClickListener;
    }

    @NonNull
    @Override
    public QuestionsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout params resolve against it.
        return new QuestionsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_questions, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull QuestionsHolder holder, int position) {
        // Guards against a null or empty list. getItemCount returns 0 in that case, so
        // RecyclerView should not bind at all.
        if (mDataList == null || mDataList.size() == 0) {
            return;
        }
        holder.initView(mDataList.get(position));
    }


    @Override
    public int getItemCount() {
        // A null list and an empty list both report 0 items.
        if (mDataList != null && mDataList.size() > 0) {
            return mDataList.size();
        }
        return 0;
    }

    /**
     * Unlike the bind and count methods, this has no null guard: the list must be non-null and pos
     * must be in 0..size-1.
     */
    public Questions.Question getItem(int pos) {
        return mDataList.get(pos);
    }

    /**
     * Non-static inner class, so initView can use mContext and mOnMachineClickedListener of the
     * adapter that created it.
     */
    class QuestionsHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlQuestion;
        private TextView tvQuestionNumber;
        private View viewQuestionNumberBottom;

        public QuestionsHolder(@NonNull View itemView) {
            super(itemView);
            rlQuestion = itemView.findViewById(R.id.rl_question);
            tvQuestionNumber = itemView.findViewById(R.id.tv_question_number);

            viewQuestionNumberBottom = itemView.findViewById(R.id.view_question_number_bottom);
        }

        void initView(Questions.Question question) {

            if (question == null) {
                return;
            }

            tvQuestionNumber.setText(question.getQuestionNo());
            // The current flag is checked before the answered flag. A question that is both
            // current and answered is drawn purple.
            if (question.isCurrentQuestion()) {
                viewQuestionNumberBottom.setBackgroundColor(mContext.getResources().getColor(android.R.color.holo_purple));
            } else {
                tvQuestionNumber.setText(question.getQuestionNo());
                if (question.isAnswered()) {
                    viewQuestionNumberBottom.setBackgroundColor(mContext.getResources().getColor(android.R.color.holo_green_light));
                } else {
                    viewQuestionNumberBottom.setBackgroundColor(mContext.getResources().getColor(android.R.color.holo_red_light));
                }

            }

            // A new listener replaces the old one on every bind, so a recycled row never reports
            // its previous question. getAdapterPosition is read at click time, so it gives the
            // row's present position, or NO_POSITION (-1) while the row is being removed.
            rlQuestion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnMachineClickedListener.onQuestionClicked(question, getAdapterPosition());
                }
            });
        }
    }

    /*interface to communicate between activity and adapter*/
    public interface OnMachineClickListener {
        /**
         * position is the adapter position at the moment of the click, not the position at bind
         * time.
         */
        void onQuestionClicked(Questions.Question question, int position);
    }
}
