package com.taldevia.datatype.list;

import java.util.ArrayList;

/**
 * A list of texts.
 */
public class StringList extends ArrayList<String>
{
	private static final long serialVersionUID=1L;
}
