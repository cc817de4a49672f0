package com.lansator.queopAppSurveyDisplayTablet.theme;

import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

/**
 * One implementation per theme id, chosen by SurveyThemeResolver; the supports checks only switch
 * visual styling on or off.
 */
public interface SurveyTheme {

    // ===== 1️⃣ Theme genérico =====
    boolean isCustom();

    // ===== 2️⃣ Features (solo afectan visual) =====
    boolean supportsDoubleClickTheme(int idQuestion);
    boolean supportsNpsTheme(int idQuestion);
    boolean supportsCommentTheme();
    boolean supportsIsnTheme(int idQuestion);
    boolean supportsOpenFieldsTheme();

    /**
     * Overload for callers that have no question id.
     */
    boolean supportsDoubleClickTheme();

    // ===== 3️⃣ Estilos NPS =====
    void applyNpsScale(RadioGroup npsGroup, int from, int to);
    void applyNpsLimitText(TextView textView);

    // ===== 4️⃣ Five-scale (emoticonos) =====
    int getFiveScaleDrawable(int value, boolean selected, int version);

    // ===== 5️⃣ Botones =====
    void applyPrimaryButton(Button btn, String label);
    void applySecondaryButton(Button btn, String label);
    void applySkipButton(Button btn);
    void applySendButton(Button btn);
    void applyFiveScaleButton(Button btn);

    // ===== 6️⃣ Texto / inputs =====
    void applyQuestionText(TextView tv);
    void applyInput(EditText editText);


}
