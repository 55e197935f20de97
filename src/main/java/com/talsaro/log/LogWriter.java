package com.talsaro.log;

import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writes log lines to a PrintWriter. Each kind of line has a level
 * (error 1, log 2, tlog 3, debug 4) and is written when that level is
 * within the writer's level, after a header of time, name, kind and tag.
 */
public class LogWriter {

	private String name;
	private int level;
	private PrintWriter out;

	/**
	 * A writer to standard error at level 2.
	 */
	public LogWriter() {
		this("", 2, new PrintWriter(System.err, true));
	}

	public LogWriter(String name, int level, PrintWriter out) {
		this.name = name;
		this.level = level;
		this.out = out;
	}

	public void error(String tag, String msg) {
		write(1, "ERROR", tag, msg);
	}

	public void log(String tag, String msg) {
		write(2, "LOG", tag, msg);
	}

	public void tlog(String tag, String msg) {
		write(3, "TRACE", tag, msg);
	}

	public void debug(String tag, String msg) {
		write(4, "DEBUG", tag, msg);
	}

	/**
	 * Writes the text alone, with no header.
	 */
	public synchronized void nhlog(String text) {
		out.println(text);
		out.flush();
	}

	/**
	 * Lower numbers are more severe; at level 2 error and log lines are written, trace and debug
	 * dropped.
	 */
	private void write(int kindLevel, String kind, String tag, String msg) {
		if (kindLevel <= level)
			nhlog(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date())
					+ " [" + name + "] " + kind + " " + tag + ": " + msg);
	}
}
