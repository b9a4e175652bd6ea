/*
 * Represents one named setting: a string payload, a last-change time in milliseconds, a company id
 * and an ordered list of prefixes. getCode joins the prefixes and the name into a key, for example
 * "a_b_name". Ordering and equality use the name first and then the timestamp. Reading and writing
 * the setting through the web service are passed straight to the access interface given at
 * construction.
 */
package com.dornevan.dal;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.loaders.WSSettingPost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class QCloudSettings implements Comparable<QCloudSettings>, Comparator<QCloudSettings>
{
	protected final static String DEFAULT_SEPARATOR = "_";
	
	private WSSettingPost.AccessInterface mWSSettingInterface;
	private String mName;
	private String mData;
	/**
	 * Milliseconds; null means unknown.
	 */
	private Long mLastChangeEpoch;
	private int mCompanyId;

	private List<String> mPrefixes;

	public QCloudSettings(WSSettingPost.AccessInterface wsSettingInterface, String name, String data, Long lastChangeEpoch, String... prefixes)
	{
		mWSSettingInterface = wsSettingInterface;

		mData = data;
		mName = name;
		mLastChangeEpoch = lastChangeEpoch;

		// The varargs are copied into a private list, so the later addPrefix and setPrefix calls
		// never touch the caller's array.
		mPrefixes = new ArrayList<>();
		mPrefixes.addAll(Arrays.asList(prefixes));
	}

	public void setCompanyId(int companyId) { this.mCompanyId = companyId; }
	public int getCompanyId() { return mCompanyId; }

	public String getData() { return mData; }
	public void setData(String data) { this.mData = data; }

	public String getName() { return this.mName; }
	
	public void setName(String name) { this.mName = name; }
	
	public Long getLastChangeEpoch()
	{
		return mLastChangeEpoch;
	}

	public Long getLastChangeEpochSeconds()
	{
		// Integer division truncates, so 1999 ms gives 1 second. Null stays null.
		return (mLastChangeEpoch != null) ? Long.valueOf(mLastChangeEpoch / 1000) : null;
	}
	
	public void setLastChangeEpoch(Long lastChangeEpoch)
	{
		mLastChangeEpoch = lastChangeEpoch;
	}

	public void setLastChangeEpochSeconds(Long lastChangeEpochSeconds)
	{
		// Multiplies by 1000, so 2 seconds becomes 2000 ms. Null stays null.
		mLastChangeEpoch = (lastChangeEpochSeconds != null) ? Long.valueOf(lastChangeEpochSeconds * 1000) : null;
	}
	
	public String getPrefix(int index)
	{
		return(mPrefixes.get(index));
	}

	public int getPrefixesSize()
	{
		return (mPrefixes.size());
	}
	
	protected void addPrefix(int index, String prefix)
	{
		// Inserts and shifts later prefixes right. An index greater than the size throws
		// IndexOutOfBoundsException.
		mPrefixes.add(index, prefix);
	}
	
	protected void setPrefix(int index, String prefix)
	{
		// Pads with empty prefixes up to the index, so setting index 2 on an empty list gives "",
		// "", then the prefix. In getCode this produces a key like "__x_name".
		while(mPrefixes.size() <= index)
			mPrefixes.add("");
		
		mPrefixes.set(index, prefix);
	}

	public String getCode()
	{
		StringBuilder key = new StringBuilder();
		
		int size = mPrefixes.size();
		for(int i = 0; i < size; i++)
		{
			key.append(mPrefixes.get(i));
			key.append(DEFAULT_SEPARATOR);
		}
		
		// With no prefixes the key is just the name. A null name is appended as the text "null".
		key.append(this.mName);

		return(key.toString());
	}

	@Override
	public String toString()
	{
		return(getCode());
	}
	
	public String getCompareTitle()
	{
		return(getName());
	}
	
	@Override
	public int compareTo(QCloudSettings another)
	{
		return(compare(this, another));

	}
	
	@Override
	public int compare(QCloudSettings first, QCloudSettings second)
	{
		// The name comparison is case-sensitive. When names tie, timestamps break the tie only if
		// both are non-null; otherwise the result stays 0. For example, equal names at 1000 and
		// 2000 give -1.
		int comp = first.getCompareTitle().compareTo(second.getCompareTitle());
		if(comp == 0)
		{
			if((first.getLastChangeEpoch() != null) && (second.getLastChangeEpoch() != null))
			{
				if(first.getLastChangeEpoch() < second.getLastChangeEpoch())
					comp = -1;
				else if(first.getLastChangeEpoch().equals(second.getLastChangeEpoch()))
					comp = 0;
				else
					comp = 1;
			}
		}

		return comp;
	}

	@Override
	public boolean equals(Object obj)
	{
		// Equality follows compare, so the data, prefixes and company id are ignored. Same name
		// with both timestamps null counts as equal.
		return((obj != null) && (obj instanceof QCloudSettings) && (this.compareTo((QCloudSettings) obj) == 0));
	}

	public boolean getSettingWS(Context ctx,
							 ApplicationPreferences prefs,
							 String loadKey,
							 String cloudName,
							 boolean unwrapKeyValues,
							 int[] companies,
							 List<QCloudSettings> cloudSettings,
							 QuatenusWSUtils.onWebServiceResult onWSResult)
	{
		return mWSSettingInterface.getSettingWS(ctx, prefs, loadKey, cloudName, unwrapKeyValues, companies, cloudSettings, onWSResult);
	}

	public boolean setSettingWS(Context ctx,
								ApplicationPreferences prefs,
								QCloudSettings cloudSettings,
								QuatenusWSUtils.onWebServiceResult onWSResult)
	{
		return mWSSettingInterface.setSettingWS(ctx, prefs, cloudSettings, onWSResult);
	}
}
