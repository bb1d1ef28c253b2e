/*
 * Hides login commands from the server log with a Log4j filter on the root logger. Each filter
 * overload turns its input into a message string and hands it to
 * LoggerFilterManager.isLoginCommand. A match returns DENY, which drops the line. Anything else
 * returns NEUTRAL, which leaves the decision to other filters. Nothing is filtered until
 * setupFilter has run.
 */
package com.lorririx.login.spigot.utils;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Marker;
import org.apache.logging.log4j.core.Filter;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.filter.AbstractFilter;
import org.apache.logging.log4j.message.Message;

public class Log4JFilter extends AbstractFilter {
    /**
     * Casts to the core Logger because only that type offers addFilter; calling this again
     * attaches a second identical filter.
     */
    public static void setupFilter() {
        Logger rootLogger = (Logger)LogManager.getRootLogger();
        rootLogger.addFilter(new Log4JFilter());
    }

    private Result validateMessage(final Message message) {
        return isNotNull(message) ? this.validateMessage(message.getFormattedMessage()) : Result.NEUTRAL;
    }

    private Result validateMessage(final String message) {
        // A null message, or one the manager does not flag, gives NEUTRAL and never ACCEPT, so
        // this filter can only suppress events.
        return isNotNull(message) && isNonZero(LoggerFilterManager.isLoginCommand(message) ? 1 : 0) ? Result.DENY : Result.NEUTRAL;
    }

    public Result filter(final LogEvent event) {
        return this.validateMessage(isNotNull(event) ? event.getMessage() : null);
    }

    public Result filter(final Logger logger, final Level level, final Marker marker, final Message msg, final Throwable t) {
        return this.validateMessage(msg);
    }

    public Result filter(final Logger logger, final Level level, final Marker marker, final String msg, final Object... params) {
        return this.validateMessage(msg);
    }

    public Result filter(final Logger logger, final Level level, final Marker marker,
                         final Object msg, final Throwable t) {
        // Non-string message objects are judged by their toString text; a null object ends in
        // NEUTRAL.
        return this.validateMessage(isNotNull(msg) ? msg.toString() : null);
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }
}
