/*
 * Callback that receives, via onRegistriesReaded, how many registries were read.
 */
package com.dornevan.web.loaders;

public interface IQuatenusWSLoaderNotifier
{
	void onRegistriesReaded(int readed);
}
