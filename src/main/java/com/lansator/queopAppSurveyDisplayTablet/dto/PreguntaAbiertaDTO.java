package com.lansator.queopAppSurveyDisplayTablet.dto;

/**
 * Pregunta abierta; solo la nombra CamposAbiertosLayoutInterface, que nada implementa.
 */
public class PreguntaAbiertaDTO {
}
