package com.lansator.queopAppSurveyDisplayTablet.helper;

/**
 * Solo lo nombra un campo de StartApp que nada usa.
 */
public class BloqueoHelper {
}
