/*
 * Declares read and write access to the state of a second login: its type, its account string, and
 * whether it is in use.
 */
package com.lorririx.login.spigot.segundo_login;

public interface SegundoLogin
{
	public abstract SegundoLoginType getType();

	public abstract boolean isUsing();

	public abstract String getAccount();

	public abstract void setType(SegundoLoginType type);

	public abstract void setAccount(String conta);

	public abstract void setUsing(boolean isUsing);
}
