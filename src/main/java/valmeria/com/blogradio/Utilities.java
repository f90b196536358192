/*
 * Converts playback times between milliseconds, clock strings and 0-100 progress values.
 */
package valmeria.com.blogradio;

public class Utilities {
	public String milliSecondsToTimer(long milliseconds) {
		String finalTimerString = "";
		String secondsString = "";
		// For example, 3725000 ms gives 1 hour, 2 minutes and 5 seconds, so the result is
		// "1:2:05"; minutes are not zero-padded, and hours appear only when above zero.
		int hours = (int) (milliseconds / (1000 * 60 * 60));
		int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
		int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
		if (hours > 0) {
			finalTimerString = hours + ":";
		}

		if (seconds < 10) {
			secondsString = "0" + seconds;
		} else {
			secondsString = "" + seconds;
		}

		finalTimerString = finalTimerString + minutes + ":" + secondsString;
		return finalTimerString;
	}

	public int getProgressPercentage(long currentDuration, long totalDuration) {
		Double percentage = (double) 0;

		long currentSeconds = (int) (currentDuration / 1000);
		long totalSeconds = (int) (totalDuration / 1000);

		// Both durations are cut to whole seconds first, so 30500 of 120000 gives 30/120, which is
		// 25. A total under 1000 ms makes the divisor 0, and intValue then returns
		// Integer.MAX_VALUE or 0.
		percentage = (((double) currentSeconds) / totalSeconds) * 100;

		return percentage.intValue();
	}

	 
	public int progressToTimer(int progress, int totalDuration) {
		int currentDuration = 0;
		totalDuration = totalDuration / 1000;
		// Works in whole seconds: progress 25 of 120500 ms gives 0.25 * 120 = 30, which is
		// returned as 30000.
		currentDuration = (int) ((((double)progress) / 100) * totalDuration);
		return currentDuration * 1000;
	}
}
