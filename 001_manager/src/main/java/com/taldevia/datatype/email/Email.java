package com.taldevia.datatype.email;

/**
 * An e-mail address, as read by EmailConverter.
 */
public class Email
{
	private final String address;

	public Email(String anAddress)
	{
		address=anAddress;
	}

	@Override
	public String toString()
	{
		return address;
	}
}
