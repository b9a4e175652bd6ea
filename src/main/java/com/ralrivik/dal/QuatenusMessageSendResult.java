/*
 * Holds one mutable string that starts null and can be set, copied from another result, or cleared
 * back to null.
 */
package com.ralrivik.dal;

/**
 * Result of a send request: the id the server gave the new message, as text. A null value means
 * nothing was sent.
 */
public class QuatenusMessageSendResult
{
    private String value;

    public QuatenusMessageSendResult()
    {
        value = null;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public void copy(QuatenusMessageSendResult quatenusMessageSendResult)
    {
        // Copies the reference; a null argument throws NullPointerException.
        this.value = quatenusMessageSendResult.value;
    }

    public void clear()
    {
        this.value = null;
    }
}
