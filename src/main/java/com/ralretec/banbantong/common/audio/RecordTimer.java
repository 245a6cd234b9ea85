/*
 * Polls a recording every 200 ms on the recorder's Handler and acts on the first state that
 * matches, in this order: a pending cancel, the 60-second cap, a normal stop, or otherwise an
 * elapsed-time refresh. Each of the first three branches removes itself from the Handler and
 * dismisses the popup.
 */
package com.ralretec.banbantong.common.audio;

import com.renvovan.BanbantongApp;
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.common.FileUtils;

import java.util.Date;

final class RecordTimer implements Runnable {
	final AudioRecorder recorder;

	RecordTimer(AudioRecorder audioRecorder) {
		this.recorder = audioRecorder;
	}

	public final void run() {
		long recordPeriod = System.currentTimeMillis()-recorder.startTime;
		
		if (recorder.sendPending) {	//检测手指是否离开发送按钮
			recorder.stopRecorder();
			
			recorder.popup.dismiss();
			recorder.handler.removeCallbacks(this);

			FileUtils.deleteFile(BanbantongApp.getInstance().getMediaDir()
					+ recorder.fileName);
		} else if(recordPeriod >= 1000*60){	//检测时长
			recorder.handler.removeCallbacks(this);
						
			if(recorder.recorder!=null){
				recorder.recorder.stop();
				recorder.releaseRecorder();
			}

			if(recorder.recordTimeMs>=1000){
				recorder.listener.onRecordFinished(recorder.fileName, recorder.getRecordDuration(), new Date());
			}
			
			recorder.popup.dismiss();
			recorder.button.setText(R.string.record_hold_to_talk);
			recorder.button.setSelected(false);
			recorder.recording = false;
		} else if (!recorder.recording) {	//录音已正常结束
			recorder.handler.removeCallbacks(this);

			recorder.stopRecorder();
			
			// recordTimeMs only advances in steps of at least a second, so a clip released at 900
			// ms still counts 0 and is not delivered, although its file is kept.
			if(recorder.recordTimeMs>=1000){
				
				recorder.listener.onRecordFinished(recorder.fileName, recorder.getRecordDuration(), new Date());
			}

			recorder.popup.dismiss();
		} else {
			// Example: a tick at 1000 ms sets recordTimeMs to 1000 and shows 1"; a tick at 1200 ms
			// is less than a second ahead, so it changes nothing.
			if(recordPeriod-recorder.recordTimeMs >= 1000){	//检测至少过了一秒
				recorder.recordTimeMs = recordPeriod;
				recorder.popupTimeText.setText(recorder.recordTimeMs
						/ 1000 + "\"");
			}
			
			recorder.handler.postDelayed(this, 200);
		}
	}
}
