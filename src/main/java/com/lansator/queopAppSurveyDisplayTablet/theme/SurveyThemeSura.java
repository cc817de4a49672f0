/*
 * Styles survey widgets in place: question text, NPS limit labels, the NPS number scale, the text
 * input, five-option buttons and the send, skip, primary and secondary buttons. It uses a bundled
 * font, fixed colors and density-scaled sizes, and it reports which question types this styling
 * covers. Every apply method changes the view it is given and returns nothing; the public ones
 * ignore a null view. The primary and secondary buttons share applyButton and differ only in
 * background and text color. Text styling reloads the font through loadTypeface, and every size
 * passes through dp.
 */
package com.lansator.queopAppSurveyDisplayTablet.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lansator.queopAppSurveyDisplayTablet.R;

public class SurveyThemeSura implements SurveyTheme {
    private static final String FONT_PATH = "fonts/theme_sura_sans.ttf";

    @Override
    public boolean isCustom() {
        return true;
    }

    @Override
    public boolean supportsIsnTheme(int questionType) {
        return questionType == 6 || questionType == 7;
    }

    @Override
    public boolean supportsNpsTheme(int questionType) {
        return true;
    }

    @Override
    public boolean supportsDoubleClickTheme(int questionType) {
        // Type 12 is the only type excluded here, while the no-argument overload below answers
        // true without looking at a type.
        return questionType != 12;
    }

    @Override
    public boolean supportsDoubleClickTheme() {
        return true;
    }

    @Override
    public boolean supportsCommentTheme() {
        return true;
    }

    @Override
    public boolean supportsOpenFieldsTheme() {
        return true;
    }

    @Override
    public void applySendButton(Button button) {
        // The fixed label replaces any text already on the button; applySkipButton does the same
        // through the secondary style.
        applyPrimaryButton(button, "ENVIAR");
    }

    @Override
    public void applyQuestionText(TextView textView) {
        if (textView == null) {
            return;
        }

        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setTypeface(loadTypeface(textView.getContext()));

        // The margin is changed only for margin-capable layout params; a view without them still
        // gets its size and font.
        if (textView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
            params.topMargin = dp(textView.getContext(), 16);
            // The params are passed back so the view requests a new layout; changing the object
            // alone would not trigger one.
            textView.setLayoutParams(params);
        }
    }

    @Override
    public void applyNpsLimitText(TextView textView) {
        if (textView == null) {
            return;
        }

        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTypeface(loadTypeface(textView.getContext()));
        textView.setTextColor(Color.rgb(83, 86, 90));
        textView.setGravity(Gravity.CENTER);
        // The padding is 4 dp on each side and 6 dp on top, with none at the bottom.
        textView.setPadding(dp(textView.getContext(), 4), dp(textView.getContext(), 6),
                dp(textView.getContext(), 4), 0);
    }

    @Override
    public void applyNpsScale(RadioGroup radioGroup, int from, int to) {
        if (radioGroup == null) {
            return;
        }

        ViewGroup.LayoutParams groupParams = radioGroup.getLayoutParams();
        if (groupParams != null) {
            // Wrapping both dimensions lets the group shrink to its buttons so that center gravity
            // can place them.
            groupParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            groupParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            radioGroup.setLayoutParams(groupParams);
        }
        radioGroup.setGravity(Gravity.CENTER);

        // Numbers go only to RadioButton children, and other children do not use up a number. With
        // from=0, to=10 and 13 radio children, the first 11 show 0 to 10 and the last two keep
        // their old look; if from > to, none are styled.
        int value = from;
        for (int i = 0; i < radioGroup.getChildCount() && value <= to; i++) {
            if (radioGroup.getChildAt(i) instanceof RadioButton) {
                applyNpsRadioButton((RadioButton) radioGroup.getChildAt(i), value);
                value++;
            }
        }
    }

    @Override
    public int getFiveScaleDrawable(int order, boolean selected, int version) {
        switch (order) {
            case 1:
                return R.drawable.theme_sura_numeroc_1;
            case 2:
                return R.drawable.theme_sura_numeroc_2;
            case 3:
                return R.drawable.theme_sura_numeroc_3;
            case 4:
                return R.drawable.theme_sura_numeroc_4;
            case 5:
                return R.drawable.theme_sura_numeroc_5;
            default:
                // Orders outside 1 to 5 go to the default theme with selected and version
                // unchanged. Inside that range the same drawable is returned whether or not
                // selected is set.
                return new SurveyThemeDefault().getFiveScaleDrawable(order, selected, version);
        }
    }

    @Override
    public void applyPrimaryButton(Button button, String label) {
        applyButton(button, R.drawable.theme_sura_btn_enviar, label, Color.WHITE);
    }

    @Override
    public void applySkipButton(Button button) {
        applySecondaryButton(button, "OMITIR");
    }

    @Override
    public void applySecondaryButton(Button button, String label) {
        applyButton(button, R.drawable.theme_sura_btn_omitir, label, Color.rgb(0, 51, 160));
    }

    @Override
    public void applyInput(EditText editText) {
        if (editText == null) {
            return;
        }

        editText.setBackgroundResource(R.drawable.theme_sura_input);
        editText.setTextColor(Color.rgb(83, 86, 90));
        editText.setHintTextColor(Color.rgb(83, 86, 90));
        editText.setTypeface(loadTypeface(editText.getContext()));
        if (editText.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) editText.getLayoutParams();
            int topMargin = dp(editText.getContext(), 12);
            int height = dp(editText.getContext(), 150);
            // The width is 40% of the screen width in pixels, for example 1280 px wide gives 512
            // px.
            int width = (int) (editText.getResources().getDisplayMetrics().widthPixels * 0.4f);
            params.height = height;
            params.width = width;
            // The top margin is raised to at least 12 dp, and a larger existing margin is kept.
            params.setMargins(params.leftMargin, Math.max(params.topMargin, topMargin), params.rightMargin, params.bottomMargin);
            editText.setLayoutParams(params);
        }
    }

    @Override
    public void applyFiveScaleButton(Button button) {
        if (button == null) {
            return;
        }

        // The button is a 50 dp square, for example 100 px at density 2.0.
        int size = dp(button.getContext(), 50);
        ViewGroup.LayoutParams params = button.getLayoutParams();
        if (params != null) {
            params.width = size;
            params.height = size;
            button.setLayoutParams(params);
        }
        // Params are read again after the resize so the 2 dp side margins go onto the same object.
        if (button.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) button.getLayoutParams();
            int sideMargin = dp(button.getContext(), 2);
            marginParams.setMargins(sideMargin, marginParams.topMargin, sideMargin, marginParams.bottomMargin);
            button.setLayoutParams(marginParams);
        }
        // Zeroing the minimums and padding keeps the button's default floors from pushing it past
        // 50 dp.
        button.setMinWidth(0);
        button.setMinHeight(0);
        button.setMinimumWidth(0);
        button.setMinimumHeight(0);
        button.setPadding(0, 0, 0, 0);
    }

    /**
     * Both setMinWidth (TextView) and setMinimumWidth (View) are set because each is a separate
     * floor on the measured size.
     */
    private void applyButton(Button button, int backgroundId, String label, int textColor) {
        if (button == null) {
            return;
        }

        button.setBackgroundResource(backgroundId);
        button.setText(label);
        button.setTextColor(textColor);
        button.setAllCaps(false);
        button.setTypeface(loadTypeface(button.getContext()), Typeface.BOLD);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        button.setGravity(Gravity.CENTER);
        button.setMinWidth(dp(button.getContext(), 112));
        button.setMinHeight(dp(button.getContext(), 42));
        button.setMinimumWidth(dp(button.getContext(), 112));
        button.setMinimumHeight(dp(button.getContext(), 42));
        // There is horizontal padding only, so the text is centered within the fixed 42 dp height.
        button.setPadding(dp(button.getContext(), 16), 0, dp(button.getContext(), 16), 0);

        ViewGroup.LayoutParams params = button.getLayoutParams();
        if (params != null) {
            // The width wraps the label but cannot drop below the 112 dp minimums set above.
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = dp(button.getContext(), 42);
            button.setLayoutParams(params);
        }
    }

    /**
     * A new Typeface is built on every call. Any exception, such as a missing asset, falls back to
     * Typeface.DEFAULT so styling continues.
     */
    private Typeface loadTypeface(Context context) {
        try {
            return Typeface.createFromAsset(context.getAssets(), FONT_PATH);
        } catch (Exception ignored) {
            return Typeface.DEFAULT;
        }
    }

    private int dp(Context context, int value) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive values to the nearest pixel, for example 1
        // dp at density 1.5 gives 1.5 + 0.5 = 2.0, which is 2 px.
        return (int) (value * density + 0.5f);
    }

    private void applyNpsRadioButton(RadioButton radioButton, int number) {
        Context context = radioButton.getContext();
        // The radio indicator is removed so only the number on the circular background shows.
        radioButton.setButtonDrawable(null);
        radioButton.setCompoundDrawables(null, null, null, null);
        radioButton.setText(String.valueOf(number));
        radioButton.setGravity(Gravity.CENTER);
        radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        radioButton.setTypeface(loadTypeface(context), Typeface.BOLD);
        // The first matching state wins, so the empty state set, which matches everything, must
        // come last.
        radioButton.setTextColor(new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_checked},
                        new int[]{android.R.attr.state_pressed},
                        new int[]{}
                },
                new int[]{Color.rgb(0, 51, 160), Color.rgb(0, 51, 160), Color.rgb(0, 174, 199)}
        ));
        // Each button gets its own StateListDrawable, so buttons do not share drawable state.
        radioButton.setBackgroundDrawable(npsBackground(context));
        radioButton.setPadding(0, 0, 0, 0);
        radioButton.setMinWidth(0);
        radioButton.setMinHeight(0);
        radioButton.setMinimumWidth(0);
        radioButton.setMinimumHeight(0);

        // Any existing layout params are replaced with a 40 dp square that has 2 dp horizontal
        // margins.
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(dp(context, 40), dp(context, 40));
        params.setMargins(dp(context, 2), 0, dp(context, 2), 0);
        radioButton.setLayoutParams(params);
    }

    private StateListDrawable npsBackground(Context context) {
        StateListDrawable drawable = new StateListDrawable();
        // Checked and pressed use the same color for fill and stroke, so the border disappears,
        // while the default circle is white with a colored ring.
        drawable.addState(new int[]{android.R.attr.state_checked},
                npsCircle(context, Color.rgb(227, 232, 41), Color.rgb(227, 232, 41)));
        drawable.addState(new int[]{android.R.attr.state_pressed},
                npsCircle(context, Color.rgb(227, 232, 41), Color.rgb(227, 232, 41)));
        drawable.addState(new int[]{},
                npsCircle(context, Color.WHITE, Color.rgb(0, 174, 199)));
        return drawable;
    }

    private GradientDrawable npsCircle(Context context, int fillColor, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(fillColor);
        drawable.setStroke(dp(context, 1), strokeColor);
        return drawable;
    }
}
