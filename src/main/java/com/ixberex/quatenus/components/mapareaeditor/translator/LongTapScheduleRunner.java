/*
 * Timer task that EventTranslator schedules on each touch-down; unless cancelled first, run
 * reports a long tap for the stored down event on the timer's thread.
 */
package com.ixberex.quatenus.components.mapareaeditor.translator;

import android.view.MotionEvent;

import java.util.TimerTask;

public class LongTapScheduleRunner extends TimerTask {
	private EventTranslator translator;
	private MotionEvent event;

	public LongTapScheduleRunner(EventTranslator translator, MotionEvent event){
		this.translator = translator;
		this.event = event;
	}
	@Override
	public void run() {
		translator.doLongTap(event);

	}

}
