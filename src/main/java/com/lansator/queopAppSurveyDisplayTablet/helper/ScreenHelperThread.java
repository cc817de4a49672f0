/*
 * Runs one shell command as superuser through Shell.SU on its own thread; any exception is printed
 * and swallowed, and the command's output is not kept.
 */
package com.lansator.queopAppSurveyDisplayTablet.helper;

import com.lansator.queopAppSurveyDisplayTablet.helper.libsuperuser.Shell;

public class ScreenHelperThread extends Thread {

	private String comando = "";
	
	public ScreenHelperThread(String comando) {
		
		this.comando = comando;
	}

	@Override
	public void run() {
		
		try {
		 
			Shell.SU.run(this.comando);
			
		} catch (Exception e) {
			
				e.printStackTrace();
		} 			
	}		
}
