package com.talsaro.crontab;

/**
 * This interface must be implemented by classes that will be added to the
 * crontab scheduler. The nextEvent() method MUST return the next time an event
 * should occur, NOT a time interval. There is only one parameter to the
 * nextEvent() method. It is the time when the last event occurred in
 * milliseconds since 01/01/1970 GMT. The execute() method runs the entry.
 */
public interface CrontabEntryInterface {
    public long nextEvent(long lastEvent);
    public void execute();
}
