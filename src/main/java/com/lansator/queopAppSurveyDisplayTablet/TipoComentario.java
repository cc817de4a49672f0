package com.lansator.queopAppSurveyDisplayTablet;

/**
 * Tipo de comentario; solo lo nombra CamposAbiertosLayoutInterface, que nada implementa.
 */
public class TipoComentario {
}
