/*
 * Draws one answer option of a test question as a row: a letter label, a ring mark that shows only
 * while the row is checked, the answer text, and a result icon added after the label once the row
 * is graded. Every checked-state change goes through onCheckedChanged, which shows or hides the
 * ring and tells the listener whether a click caused it. A click can only check a row, never
 * uncheck it, so unchecking is left to the owner through setChecked. setAnswer resets the state to
 * Empty each time it sets new text.
 */
package com.bratenix.dictionarylibrary.Test;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.eflatoolkit.helpers.Settings;
import com.bratenix.eflatoolkit.shapes.EllipseView;

class AnswerView extends LinearLayout implements Checkable {

    // Fields
    private final Context mContext;
    private final TextView mTxtChoice;
    private final EllipseView mEllipseView;
    private final RelativeLayout mChoiceLayout;
    private final TextView mTxtAnswer;

    private QuestionStates mState;
    private String mAnswer;
    private int mIndex = 0;
    private boolean mIsChecked = false;
    /**
     * Read by setIndex; five entries, so valid indexes are 0 to 4 and anything else makes the
     * lookup throw.
     */
    private String[] choices = new String[] { "A-)", "B-)", "C-)", "D-)", "E-)" };
    private OnCheckedChangedListener mOnCheckedChangedListener;

    // Constructor
    public AnswerView(Context context) {
        super(context);

        // Set context
        mContext = context;

        // Set state
        mState = QuestionStates.Empty;

        // Set orientation
        this.setOrientation(LinearLayout.HORIZONTAL);

        // Set clickable
        setClickable(true);

        // Create text view choice
        RelativeLayout.LayoutParams paramsChoice = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        paramsChoice.addRule(RelativeLayout.CENTER_IN_PARENT);
        mTxtChoice = new TextView(mContext);
        mTxtChoice.setTextSize(Settings.getFontSize() + 4);
        mTxtChoice.setPadding(8, 3, 3, 3);
        mTxtChoice.setTextColor(Settings.getFontColor());
        mTxtChoice.setLayoutParams(paramsChoice);

        // Create ellipse choice
        RelativeLayout.LayoutParams paramsEllipseView = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The ring's diameter is twice the font size turned from sp into pixels, e.g. font size 14
        // at scaledDensity 2 gives 56 px; the height copies the width so the ring is round.
        paramsEllipseView.width = (int)(Settings.getFontSize() * 2 * mContext.getResources().getDisplayMetrics().scaledDensity);
        paramsEllipseView.height = paramsEllipseView.width;
        mEllipseView = new EllipseView(mContext);
        mEllipseView.setStrokeColor(Settings.getThemeColor());
        mEllipseView.setStrokeWidth(3);
        // INVISIBLE rather than GONE, so the label layout keeps its size whether the row is
        // checked or not.
        mEllipseView.setVisibility(INVISIBLE);
        mEllipseView.setLayoutParams(paramsEllipseView);

        // Create layout choice
        LinearLayout.LayoutParams paramsLayoutChoice = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        paramsLayoutChoice.gravity = Gravity.CENTER_VERTICAL;
        mChoiceLayout = new RelativeLayout(mContext);
        mChoiceLayout.setLayoutParams(paramsLayoutChoice);
        mChoiceLayout.addView(mTxtChoice);
        // The ring is added after the label so it draws over it; result icons are appended after
        // these two children.
        mChoiceLayout.addView(mEllipseView);

        // Create text view answer
        mTxtAnswer = new TextView(mContext);
        mTxtAnswer.setTextSize(Settings.getFontSize() + 4);
        mTxtAnswer.setPadding(5, 0, 80, 0);
        mTxtAnswer.setTextColor(Settings.getFontColor());
        mTxtAnswer.setLayoutParams(paramsLayoutChoice);

        // Add views to the layout
        addView(mChoiceLayout);
        addView(mTxtAnswer);

        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A click only ever checks: clicking a row that is already checked does nothing,
                // and fromUser is true so the owner stores it as the user's pick.
                if (!mIsChecked) {
                    mIsChecked = true;
                    onCheckedChanged(true);
                }
            }
        });
    }

    public String getAnswer() {
        return mAnswer;
    }

    public void setAnswer(String value) {
        mAnswer = value;
        mTxtAnswer.setText(mAnswer);
        // Resetting to Empty takes away an icon left over from the row's previous grading.
        setState(QuestionStates.Empty);
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int value) {
        mIndex = value;
        // Throws if the index is outside 0 to 4, since choices has five labels.
        mTxtChoice.setText(choices[mIndex]);
    }

    public QuestionStates getState() {
        return mState;
    }

    public void setState(QuestionStates value) {
        mState = value;
        onAnswerResultChanged();
    }

    private void onAnswerResultChanged() {
        // Empty removes the last child only if it is tagged "icon", so the label and ring are
        // never removed; any other state appends one more icon, and a single Empty call removes
        // only one.
        if (mState == QuestionStates.Empty) {
            if ("icon".equals(mChoiceLayout.getChildAt(mChoiceLayout.getChildCount() - 1).getTag())) {
                mChoiceLayout.removeViewAt(mChoiceLayout.getChildCount() - 1);
            }
        }
        else {
            TextView txtResult = new TextView(mContext);
            txtResult.setTextSize(Settings.getFontSize() + 8);
            txtResult.setPadding(8, 0, 0, 0);
            txtResult.setTag("icon");
            if (mState == QuestionStates.Right) {
                txtResult.setText("\u2714");
                txtResult.setTextColor(Color.argb(255, 12, 195, 32));
            }
            else if (mState == QuestionStates.Wrong) {
                txtResult.setText("\u2718");
                txtResult.setTextColor(Color.argb(255, 192, 23, 22));
            }
            mChoiceLayout.addView(txtResult);
        }
    }

    public void setOnCheckedChangedListener(OnCheckedChangedListener listener) {
        mOnCheckedChangedListener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // Only the two texts are dimmed; the ring and any icon keep full opacity.
        mTxtAnswer.setAlpha(enabled ? 1f : 0.7f);
        mTxtChoice.setAlpha(enabled ? 1f : 0.7f);
    }

    // Checkable interface
    @Override
    public void setChecked(boolean checked) {
        // Fires only on a real change and with fromUser false, so the owner does not treat it as a
        // user pick.
        if (mIsChecked != checked) {
            mIsChecked = checked;
            onCheckedChanged(false);

        }
    }

    @Override
    public boolean isChecked() {
        return mIsChecked;
    }

    @Override
    public void toggle() {
        // Unlike setChecked, this always fires, because the value flips on every call.
        mIsChecked = !mIsChecked;
        onCheckedChanged(false);
    }

    /**
     * Shared by clicks and programmatic changes; fromUser is the only thing that tells them apart
     * for the listener.
     */
    private void onCheckedChanged(boolean fromUser) {
        // Change mark
        mEllipseView.setVisibility(mIsChecked ? VISIBLE : INVISIBLE);

        if (mOnCheckedChangedListener != null) {
            mOnCheckedChangedListener.checkedChanged(this, mIsChecked, fromUser);
        }
    }

    // Interface OnCheckedChanged
    public interface OnCheckedChangedListener {
        void checkedChanged(AnswerView view, boolean value, boolean fromUser);
    }
}
