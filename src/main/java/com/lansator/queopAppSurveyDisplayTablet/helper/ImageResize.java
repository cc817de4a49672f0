/*
 * Scales Android bitmaps in three ways: uniformly to a target width, stretched to an exact width
 * and height, or uniformly to fit inside a target box while keeping the aspect ratio.
 */
package com.lansator.queopAppSurveyDisplayTablet.helper;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class ImageResize {
	
	
	/**
	 * Height is scaled by the same factor as width, so an 800x600 bitmap with newWidth 400 gets
	 * factor 0.5 and comes out 400x300, without filtering.
	 */
	public static Bitmap redimensionarImagen(Bitmap bitmap, float newWidth) {
		
	    int width = bitmap.getWidth();
	    int height = bitmap.getHeight();
	    float factor = newWidth / width;

	    // create a matrix for the manipulation
	    Matrix matrix = new Matrix();
	    // resize the bit map
	    matrix.postScale(factor, factor);
	    // recreate the new Bitmap
	    Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
	    
	    return resizedBitmap;
	}
	
	/**
	 * Produces exactly newWidth by newHeight pixels, with fractions truncated and filtering on, so
	 * the aspect ratio can change.
	 */
	public static Bitmap redimensionarImagen(Bitmap bitmap, float newWidth, float newHeight) {
		
	    int width = bitmap.getWidth();
	    int height = bitmap.getHeight();

	    Matrix matrix = new Matrix();
	    matrix.postScale(newWidth / width, newHeight / height);
	    
	    // recreate the new Bitmap
	    Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, (int) newWidth, (int) newHeight, true);
	    
	    return resizedBitmap;
	}
	
	/**
	 * Returns null when the image is null.
	 */
	public static Bitmap redimensionarImagenAspecto (Bitmap imagen, float anchoObjetivo, float altoObjetivo) {
	
		Bitmap resizedBitmap = null;
		float factor;
		if (imagen != null) {
			
			int anchoOriginal  = imagen.getWidth();
			int altoOriginal   = imagen.getHeight();
			float aspectoOriginal = (float) anchoOriginal / (float) altoOriginal;
			float aspectoObjetivo = anchoObjetivo / altoObjetivo;
			Matrix matrix = new Matrix();
			
			// A source wider than the target is limited by width, otherwise by height; 1600x900
			// into an 800x800 box has aspect 1.78 against 1.0, so factor is 0.5 and the result is
			// 800x450.
			if (aspectoOriginal > aspectoObjetivo) {
				
				factor = anchoObjetivo / anchoOriginal;
			}
			else {
				
				factor = altoObjetivo / altoOriginal;
			}
		    
			matrix.postScale(factor, factor);
		    resizedBitmap = Bitmap.createScaledBitmap(imagen, (int) (anchoOriginal * factor), (int) (altoOriginal * factor), true);	
		}
		return resizedBitmap;
	}
}
