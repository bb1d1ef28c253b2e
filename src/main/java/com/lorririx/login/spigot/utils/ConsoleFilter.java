/*
 * Filters java.util.logging records so that any message LoggerFilterManager reports as a login
 * command is dropped, while every other record is logged, including null records and null
 * messages.
 */
package com.lorririx.login.spigot.utils;

import java.util.logging.Filter;
import java.util.logging.LogRecord;

public class ConsoleFilter implements Filter
{
	private static int[] boolValues;

	@Override
	public boolean isLoggable(LogRecord record)
	{
		if ((isNotNull(record)) && (isNotNull(record.getMessage())))
		{
			return toBoolean(LoggerFilterManager.isLoginCommand(record.getMessage()) ? 1 : 0) ? boolValues[1] != 0 : boolValues[0] != 0;
		}
		return boolValues[0] != 0;
	}

	private static void initBoolValues()
	{
		(boolValues = new int[" ".length() << " ".length()])[0] = " ".length();
		boolValues[1] = " ".length() << " ".length() & (" ".length() << " ".length() ^ -" ".length());
	}

	private static boolean isNotNull(Object o)
	{
		return o != null;
	}

	private static boolean toBoolean(int value)
	{
		return value != 0;
	}

	static
	{
		initBoolValues();
	}
}
