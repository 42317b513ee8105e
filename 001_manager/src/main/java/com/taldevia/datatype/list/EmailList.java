package com.taldevia.datatype.list;

import com.taldevia.datatype.email.Email;

import java.util.ArrayList;

/**
 * A list of e-mail addresses.
 */
public class EmailList extends ArrayList<Email>
{
	private static final long serialVersionUID=1L;
}
