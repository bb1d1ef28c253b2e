/*
 * Builds a SegundoLogin from a type name: DISCORD and EMAIL keep the given usage flag and account,
 * while a null name or any other constant yields NENHUM with no account and a usage flag read from
 * flagValues, which the static initializer fills once.
 */
package com.lorririx.login.spigot.segundo_login;

public class SegundoLoginUtils
{
	private static int[] flagValues;

	public static SegundoLogin getSegundoLogin(String tipoLogin, boolean isUsing, String conta)
	{
		if (isNull(tipoLogin))
			return new SegundoLoginManager(flagValues[0] != 0, null, SegundoLoginType.NENHUM);
		SegundoLoginType tipo;
		// valueOf throws IllegalArgumentException for a name matching no constant, so only null
		// reaches NENHUM without an exception.
		if (isSame(tipo = SegundoLoginType.valueOf(tipoLogin), SegundoLoginType.DISCORD))
			return new SegundoLoginManager(isUsing, conta, SegundoLoginType.DISCORD);
		if (isSame(tipo, SegundoLoginType.EMAIL))
			return new SegundoLoginManager(isUsing, conta, SegundoLoginType.EMAIL);
		return new SegundoLoginManager(flagValues[0] != 0, null, SegundoLoginType.NENHUM);
	}

	private static void initFlagValues()
	{
		flagValues = new int[1];
		flagValues[0] = (0x4a ^ 0x17) & ~(0x12 ^ 0x4f);
	}

	private static boolean isSame(Object o1, Object o2)
	{
		// Reference comparison is enough for enum constants, each being a single instance.
		return o1 == o2;
	}

	private static boolean isNull(Object o)
	{
		return o == null;
	}

	static {
		initFlagValues();
	}
}
