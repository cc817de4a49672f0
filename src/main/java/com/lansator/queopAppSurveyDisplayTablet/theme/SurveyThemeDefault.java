/*
 * Supplies the plain look: every support check returns false and every apply method leaves its
 * widget untouched, so the only real work is choosing a five-scale face drawable, from a v3 set
 * for version 3 and a v2 set otherwise.
 */
package com.lansator.queopAppSurveyDisplayTablet.theme;

import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lansator.queopAppSurveyDisplayTablet.R;

public class SurveyThemeDefault implements SurveyTheme {

    @Override
    public boolean isCustom() {
        // Returning false tells callers that this theme adds no custom styling.
        return false;
    }

    @Override
    public boolean supportsDoubleClickTheme(int idQuestion) {
        return false;
    }

    @Override
    public boolean supportsDoubleClickTheme() {
        return false;
    }

    @Override
    public boolean supportsNpsTheme(int idQuestion) {
        return false;
    }

    @Override
    public boolean supportsCommentTheme() {
        return false;
    }

    @Override
    public boolean supportsIsnTheme(int idQuestion) {
        return false;
    }

    @Override
    public boolean supportsOpenFieldsTheme() {
        return false;
    }

    // ===== NPS =====
    @Override
    public void applyNpsScale(RadioGroup npsGroup, int from, int to) {
        // No hace nada
    }

    /**
     * Empty, like every apply method here, so the widgets keep whatever appearance they already
     * have.
     */
    @Override
    public void applyNpsLimitText(TextView textView) {
    }

    // ===== Five scale =====
    @Override
    public int getFiveScaleDrawable(int value, boolean selected, int version) {
        // version 3 usa la variante v3 de los emoticonos
        if (version == 3) {
            // For version 3, values outside 1 to 5 fall through to the v2 switch below, which
            // returns 0.
            if (value == 1) {
                return selected ? R.drawable.face5_1_sel_v3 : R.drawable.face5_1_v3;
            } else if (value == 2) {
                return selected ? R.drawable.face5_2_sel_v3 : R.drawable.face5_2_v3;
            } else if (value == 3) {
                return selected ? R.drawable.face5_3_sel_v3 : R.drawable.face5_3_v3;
            } else if (value == 4) {
                return selected ? R.drawable.face5_4_sel_v3 : R.drawable.face5_4_v3;
            } else if (value == 5) {
                return selected ? R.drawable.face5_5_sel_v3 : R.drawable.face5_5_v3;
            }
        }

        // Reached for every version other than 3, and for version 3 with an out-of-range value;
        // for example, value 4, selected, version 1 gives face5_4_sel_v2.
        switch (value) {
            case 1:
                return selected ? R.drawable.face5_1_sel_v2 : R.drawable.face5_1_v2;
            case 2:
                return selected ? R.drawable.face5_2_sel_v2 : R.drawable.face5_2_v2;
            case 3:
                return selected ? R.drawable.face5_3_sel_v2 : R.drawable.face5_3_v2;
            case 4:
                return selected ? R.drawable.face5_4_sel_v2 : R.drawable.face5_4_v2;
            case 5:
                return selected ? R.drawable.face5_5_sel_v2 : R.drawable.face5_5_v2;
            default:
                // Values outside 1 to 5, such as 0 or 6, return 0, which Android never assigns as
                // a resource id, so the caller gets no drawable to load.
                return 0;
        }
    }

    // ===== Buttons =====
    @Override
    public void applyPrimaryButton(Button btn, String label) {
        // default → no hace nada
    }

    @Override
    public void applySecondaryButton(Button btn, String label) {
        // default → no hace nada
    }

    /**
     * Skip, send and five-scale buttons are left as they are in the default theme.
     */
    @Override
    public void applySkipButton(Button btn) {
    }

    @Override
    public void applySendButton(Button btn) {
    }

    @Override
    public void applyFiveScaleButton(Button btn) {
    }

    // ===== Text / input =====
    @Override
    public void applyQuestionText(TextView tv) {
    }

    @Override
    public void applyInput(EditText editText) {
    }

}
