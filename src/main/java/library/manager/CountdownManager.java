/*
 * Keeps the countdown timers it creates in creation order, so a screen can look them up by index
 * and halt them together.
 */
package library.manager;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class CountdownManager {

	private List<CountdownTimer> timers;

	public CountdownManager() {
		init();
	}

	private void init() {
		timers = new ArrayList<>();
		Log.e("countdownHelpers", "init");
	}

	public CountdownTimer createTimer(CountdownTimer.Listener listener) {
		CountdownTimer timer = new CountdownTimer(listener);
		timers.add(timer);
		return timer;
	}
	/**
	 * Halts every timer and drops the list, so the manager must not be used afterwards.
	 */
	public void destroy(){
		for (int i = 0; i < timers.size(); i++) {
			timers.get(i).pause();
		}
		Log.e("countdownHelpers", "ondestroy");
		timers = null;
	}
	public void pauseAll(){
		for(int i=0;i<timers.size();i++){
			timers.get(i).release();
		}
	}
    /**
     * pos counts from the first timer created; a pos past the last returns null.
     */
    public CountdownTimer getTimer(int pos){
        Log.e("countdownHelpers",timers.toString());
        if(pos<=timers.size()-1)
           return    timers.get(pos);
        else
            return null;
    }
	public void stopAll() {
		for (int i = 0; i < timers.size(); i++) {
			timers.get(i).release();
		}
		// After clearing, getTimer indexes count only timers created after this call.
		timers.clear();
	}

}
