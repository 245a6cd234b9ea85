package com.ralretec.banbantong.ui;

final class CaptchaCountdownRunnable implements Runnable {  
	final CaptchaCountdownHandler handler;  
	  
	CaptchaCountdownRunnable(CaptchaCountdownHandler captchaCountdownHandler){  
		handler = captchaCountdownHandler;  
	}  
	
	@Override  
	public void run() {  
		CaptchaCountdownHandler countdownHandler = handler;
		// The count drops before the check, so from 120 the label shows 119 down to 1, and the
		// tick that reaches 0 sends message 2.
		countdownHandler.countdown -= 1;   
		if (handler.countdown > 0){ // 计时结束前  
			handler.activity.getCaptchaButton.setText(String.valueOf(handler.countdown) + "\"后重新发送");  
			// Message 1 carries the new count back, so the handler stores it again and schedules
			// the next tick.
			handler.obtainMessage(1, Integer.valueOf(handler.countdown)).sendToTarget();          
		}  
		else{  
			handler.obtainMessage(2).sendToTarget();          
		}          
	}  

}
