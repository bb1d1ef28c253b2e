/*
 * Holds a mutable second-login state: whether it is in use, the account string and the
 * SegundoLoginType, all set by the constructor and replaceable through the SegundoLogin setters.
 */
package com.lorririx.login.spigot.segundo_login;

public class SegundoLoginManager implements SegundoLogin
{
	private boolean isUsing;
	private String conta;
	private SegundoLoginType type;

	/**
	 * No argument is checked, so a null account or type is stored as given.
	 */
	public SegundoLoginManager(boolean isUsing, String conta, SegundoLoginType type)
	{
		this.isUsing = isUsing;
		this.conta = conta;
		this.type = type;
	}

	@Override
	public SegundoLoginType getType()
	{
		return type;
	}

	@Override
	public boolean isUsing()
	{
		return isUsing;
	}

	@Override
	public String getAccount()
	{
		return conta;
	}

	@Override
	public void setAccount(String conta)
	{
		this.conta = conta;
	}

	@Override
	public void setUsing(boolean isUsing)
	{
		this.isUsing = isUsing;
	}

	@Override
	public void setType(SegundoLoginType type)
	{
		this.type = type;
	}
}
