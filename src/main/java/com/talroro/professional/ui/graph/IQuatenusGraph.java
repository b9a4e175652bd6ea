/*
 * Chart contract: execute returns an Intent for a context, alongside name and description
 * accessors.
 */
package com.talroro.professional.ui.graph;

import android.content.Context;
import android.content.Intent;

public interface IQuatenusGraph {
	Intent execute(Context context);

	String getName();

	void getName(String name);

	String getDesc();

	void getDesc(String desc);
}
