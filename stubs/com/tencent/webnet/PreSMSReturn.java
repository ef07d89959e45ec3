/* Stand-in for the SMS billing SDK (com.tencent.webnet): what a billing point is, as text. */
package com.tencent.webnet;

public class PreSMSReturn {
	public String m_contents;
}
