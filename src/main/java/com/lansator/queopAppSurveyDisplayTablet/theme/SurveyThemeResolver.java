package com.lansator.queopAppSurveyDisplayTablet.theme;

import com.lansator.queopAppSurveyDisplayTablet.dto.UsuarioDTO;

public class SurveyThemeResolver {

    public static final String THEME_SURA = "sura";

    /**
     * A null user falls back to the default theme.
     */
    public static SurveyTheme from(UsuarioDTO dto) {
        if (dto == null) {
            return new SurveyThemeDefault();
        }
        return from(dto.getTheme());
    }

    /**
     * Resuelve el theme según el ID recibido
     * @param themeId ID del theme
     */
    public static SurveyTheme from(String themeId) {

        // Matching trims the id and ignores case, so " SURA " selects Sura, while null or unknown
        // ids give the default; each call returns a new instance.
        if (themeId != null && THEME_SURA.equalsIgnoreCase(themeId.trim())) {
            return new SurveyThemeSura();
        }

        // Valor por defecto
        return new SurveyThemeDefault();
    }
}
