/*
 * Returns the integers 0 to maximo-1 in random order, so 3 gives some order of 0, 1 and 2, and
 * zero or a negative value gives an empty list.
 */
package com.lansator.queopAppSurveyDisplayTablet.helper;

import java.util.ArrayList;
import java.util.Collections;

public class RandomArray {
	public static ArrayList<Integer> getRandomInteger(int maximo) {  
		
        ArrayList<Integer> numbers = new ArrayList<Integer>();  
        
        for (int i=0; i < maximo; i++) {  
        	
            numbers.add(i);  
        }   
        Collections.shuffle(numbers);
        return numbers;  
    }   
}
