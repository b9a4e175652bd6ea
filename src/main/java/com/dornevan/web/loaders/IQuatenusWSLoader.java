/*
 * Lets a caller stop a running web service loader through abort.
 */
package com.dornevan.web.loaders;

public interface IQuatenusWSLoader 
{
	void abort();
}
