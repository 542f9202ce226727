/*
 * Each face is an equally weighted TextView. A tap stores its index, and reselected is true only
 * when the same face is tapped twice in a row; with no listener set, the tap only updates the
 * selection.
 */
package com.hsalf.smilerating;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the smiley rating view: a row of five smileys, from 0 (terrible) to 4 (great).
 * Tapping one tells the listener its index and whether it was already the selected one.
 */
public class SmileRating extends LinearLayout {
    private static final String[] FACES = {":'(", ":(", ":|", ":)", ":D"};
    private OnSmileySelectionListener listener;
    private int selected = -1;

    public interface OnSmileySelectionListener {
        void onSmileySelected(int smiley, boolean reselected);
    }

    public SmileRating(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < FACES.length; i++) {
            final int smiley = i;
            TextView face = new TextView(context);
            face.setText(FACES[i]);
            face.setTextSize(28);
            face.setGravity(Gravity.CENTER);
            face.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean reselected = smiley == selected;
                    selected = smiley;
                    if (listener != null) {
                        listener.onSmileySelected(smiley, reselected);
                    }
                }
            });
            addView(face, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setOnSmileySelectionListener(OnSmileySelectionListener listener) {
        this.listener = listener;
    }
}
