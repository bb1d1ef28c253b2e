/*
 * Reports whether a class with the given fully qualified name can be loaded, returning a flag from
 * boolValues, which the static initializer fills once.
 */
package com.lorririx.login.spigot.utils;

public class ClassUtils
{
	private static int[] boolValues;

	public static boolean exists(String classe)
	{
		try
		{
			// forName also initializes the class, running its static initializers; errors other
			// than ClassNotFoundException propagate to the caller.
			Class.forName(classe);
			return boolValues[0] != 0;
		}
		catch (ClassNotFoundException ex)
		{
		}
		return boolValues[1] != 0;
	}

	private static void initBoolValues()
	{
		(boolValues = new int[" ".length() << " ".length()])[0] = " ".length();
		boolValues[1] = ((0x7d ^ 0x4a) << " ".length() ^ (0x66 ^ 0xd)) << (" ".length() << " ".length())
				& (((0x83 ^ 0xa6) << " ".length() ^ (0x12 ^ 0x5d)) << (" ".length() << " ".length()) ^ -" ".length());
	}

	static
	{
		initBoolValues();
	}
}
