/*
 * Counts down to an absolute end time on a worker thread and reports on the thread that built the
 * timer. start sets the end time and launches a ticker thread only when none is running. That
 * thread posts a tick message every 70 ms and a finish message once time is up, and the Handler
 * turns these into Listener calls. stop, pause and release only clear the running flag, which ends
 * the loop without a finish call. Static helpers turn a millisecond count into display strings.
 */
package library.manager;

import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;

public class CountdownTimer {
	/**
	 * Wall-clock milliseconds, as from System.currentTimeMillis(), not a duration.
	 */
	private long endTime;
	private Listener listener;
	private volatile boolean running;
	/**
	 * Only the thread stored here may post; a thread replaced by a newer start stops at its next
	 * check.
	 */
	private volatile Thread ticker;

	private static final int INTERVAL_MS = 70;

	public CountdownTimer(Listener countDownListener) {
		this.listener = countDownListener;
	}

	/**
	 * Handler() binds to the Looper of the constructing thread, so the timer must be built on a
	 * Looper thread such as the main one, and the listener runs there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Remaining time is measured when the message is handled, so the last tick can
				// report zero or less before onFinish.
				listener.onTick(endTime - System.currentTimeMillis());
				break;
			case 2:
				listener.onFinish(0);
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	private void startTicking() {
		running = true;
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				// Ticks every 70 ms while time remains; an interrupted sleep is swallowed and the
				// loop goes on.
				while ((endTime - System.currentTimeMillis()) > 0 && running && ticker == Thread.currentThread()) {
					try {
						Thread.sleep(INTERVAL_MS);
						if (ticker == Thread.currentThread()) {
							handler.sendEmptyMessage(1);
						}
					} catch (Exception e) {

					}
				}
				// A stopped or superseded thread sends no finish.
				if (running && ticker == Thread.currentThread()) {
					handler.sendEmptyMessage(2);
					running = false;
				}
			}
		});
		ticker = t;
		t.start();
	}

	public interface Listener {
		public void onTick(long l);

		public void onFinish(long l);
	}

	public void start(long time) {
		endTime = time;
		// Calling start while running only moves the end time, which the running loop reads on its
		// next pass.
		if (!running) {
			startTicking();
		}
	}

	public void stop() {
		this.running = false;
	}

	public void pause() {
		this.running = false;
	}

	public void release() {
		this.running = false;
	}

	/***
	 * 格式为 mm:ss:SS（百分之一秒）
	 */
	public static String formatMinutesSecondsHundredths(long u) {
		StringBuilder s = new StringBuilder();

		// Minutes are not capped at an hour: 3723450 ms gives 62 min, 3 s and 45 hundredths,
		// "62:03:45".
		s.append(u / 1000 / 60 == 0 ? "00" : (u / 1000 / 60 < 10 ? ("0" + u / 1000 / 60) : u / 1000 / 60)).append(":");
		s.append(u / 1000 % 60 == 0 ? "00" : (u / 1000 % 60 < 10 ? ("0" + u / 1000 % 60) : u / 1000 % 60)).append(":");
		s.append((u % 1000 / 10) < 10 ? ("0" + u % 1000 / 10) : u % 1000 / 10);

		return s.toString();
	}
    /***
     * 格式为 hh:mm:ss
     */
    public static String formatHourMinuteSecond(long u) {

        // Hours wrap at a day, so 90000000 ms (25 h) gives "01:00:00".
        String hour=""+(u%DateUtils.DAY_IN_MILLIS/DateUtils.HOUR_IN_MILLIS)+"";
        hour=u%DateUtils.DAY_IN_MILLIS/DateUtils.HOUR_IN_MILLIS<10?"0"+hour:hour;

        String minute=""+(u%DateUtils.HOUR_IN_MILLIS)/DateUtils.MINUTE_IN_MILLIS+"";
        minute=(u%DateUtils.HOUR_IN_MILLIS)/DateUtils.MINUTE_IN_MILLIS<10?"0"+minute:minute;

        String second=""+(u%DateUtils.MINUTE_IN_MILLIS)/1000+"";
        second=(u%DateUtils.MINUTE_IN_MILLIS)/1000<10?"0"+second:second;
        return hour+":"+minute+":"+second;
    }

    /***
     * 格式为 " hh  :  mm  :  ss "
     */
    public static String formatSpacedTime(long u) {

        // Same fields as formatHourMinuteSecond, with spaces around the colons and at both ends.
        String hour = "" + (u % DateUtils.DAY_IN_MILLIS / DateUtils.HOUR_IN_MILLIS) + "";
        hour = u % DateUtils.DAY_IN_MILLIS / DateUtils.HOUR_IN_MILLIS < 10 ? "0" + hour : hour;

        String minute = "" + (u % DateUtils.HOUR_IN_MILLIS) / DateUtils.MINUTE_IN_MILLIS + "";
        minute = (u % DateUtils.HOUR_IN_MILLIS) / DateUtils.MINUTE_IN_MILLIS < 10 ? "0" + minute : minute;

        String second = "" + (u % DateUtils.MINUTE_IN_MILLIS) / 1000 + "";
        second = (u % DateUtils.MINUTE_IN_MILLIS) / 1000 < 10 ? "0" + second : second;
        return " " + hour + "  :  " + minute + "  :  " + second + " ";
    }
    /***
     * 格式为 mm:ss
     */
    public static String formatMinutesSeconds(long u) {

        StringBuilder s = new StringBuilder();

        // Like the hundredths format without its last field: 3723450 ms gives "62:03".
        s.append(u / 1000 / 60 == 0 ? "00" : (u / 1000 / 60 < 10 ? ("0" + u / 1000 / 60) : u / 1000 / 60)).append(":");
        s.append(u / 1000 % 60 == 0 ? "00" : (u / 1000 % 60 < 10 ? ("0" + u / 1000 % 60) : u / 1000 % 60));

        return s.toString();
    }


    /***
     * 格式为 mm:ss 中文
     */
    public static String formatMinutesSecondsCn(long u) {

        StringBuilder s = new StringBuilder();

        s.append(u / 1000 / 60 == 0 ? "00" : (u / 1000 / 60 < 10 ? ("0" + u / 1000 / 60) : u / 1000 / 60)).append("分");
        s.append(u / 1000 % 60 == 0 ? "00" : (u / 1000 % 60 < 10 ? ("0" + u / 1000 % 60) : u / 1000 % 60)).append("秒");

        return s.toString();
    }

    /***
     * 格式为 N 天 hh:mm:ss（不足一天时不显示天数）
     */
    public static String formatDayTime(long u) {
        // 90000000 ms gives " 1 天 01:00:00"; under a day the day part is empty but the leading
        // space stays.
        String day = u / DateUtils.DAY_IN_MILLIS >= 1 ? u / DateUtils.DAY_IN_MILLIS + " 天 " : "";

        String hour = "" + (u % DateUtils.DAY_IN_MILLIS / DateUtils.HOUR_IN_MILLIS) + "";
        hour = u % DateUtils.DAY_IN_MILLIS / DateUtils.HOUR_IN_MILLIS < 10 ? "0" + hour : hour;

        String minute = "" + (u % DateUtils.HOUR_IN_MILLIS) / DateUtils.MINUTE_IN_MILLIS + "";
        minute = u % DateUtils.HOUR_IN_MILLIS / DateUtils.MINUTE_IN_MILLIS < 10 ? "0" + minute : minute;

        String second = "" + (u % DateUtils.MINUTE_IN_MILLIS) / 1000 + "";
        second = u % DateUtils.MINUTE_IN_MILLIS / 1000 < 10 ? "0" + second : second;

        return " " + day + hour + ":" + minute + ":" + second;
    }
}
