/*
 * Defines the visual hooks a survey screen asks of a theme. The boolean checks say whether a
 * themed look applies, either globally or per question id. The apply methods style given widgets
 * in place, and getFiveScaleDrawable maps a five-point value, a selection state and a version to a
 * drawable resource.
 */
package com.lansator.queopAppSurveyDisplayTablet.theme;

import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

public interface SurveyTheme {

    // ===== Theme genérico =====
    boolean isCustom();

    // ===== Features (solo afectan visual) =====
    boolean supportsDoubleClickTheme(int idQuestion);
    boolean supportsNpsTheme(int idQuestion);
    boolean supportsCommentTheme();
    boolean supportsIsnTheme(int idQuestion);
    boolean supportsOpenFieldsTheme();

    /**
     * Overload of the per-question check that takes no question id.
     */
    boolean supportsDoubleClickTheme();

    // ===== Estilos NPS =====
    void applyNpsScale(RadioGroup npsGroup, int from, int to);
    void applyNpsLimitText(TextView textView);

    // ===== Five-scale (emoticonos) =====
    int getFiveScaleDrawable(int value, boolean selected, int version);

    // ===== Botones =====
    void applyPrimaryButton(Button btn, String label);
    void applySecondaryButton(Button btn, String label);
    void applySkipButton(Button btn);
    void applySendButton(Button btn);
    void applyFiveScaleButton(Button btn);

    // ===== Texto / inputs =====
    void applyQuestionText(TextView tv);
    void applyInput(EditText editText);


}
